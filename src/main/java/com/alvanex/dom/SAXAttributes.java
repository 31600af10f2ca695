package com.alvanex.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.Attributes;

/**
 * The attributes class corresponding to NodeImpl.
 */
public class SAXAttributes implements Attributes
	{
	/*
	 * The map of the attributes.
	 */
	protected NamedNodeMap map_;

	/**
	 * Keeps the map itself, so later changes to the element's attributes show through.
	 */
	public SAXAttributes(NamedNodeMap theMap)
		{
		map_ = theMap;
		}


	/*
	 * ------------------------------------------------------------
	 * Required methods for org.xml.sax.Attributes
	 *
	 * Note getIndex(String) and getValue(String) are ambiguous,
	 * for the mapping between attributes and
	 * getIndex(String,String)/getValue(String,String) the
	 * uri part is ignored and the localName is matched to the qName.
	 * ------------------------------------------------------------
	 */

	/**
	 * Return the number of attributes.
	 */
	public int getLength()
	{
		return map_.getLength();
	}

	/**
	 * Look up an attribute's URI by index.
	 */
	public String getURI(int index)
	{
		// Namespaces are not tracked, so the URI is always the empty string.
		return "";
	}

	/**
	 * Look up an attribute's local name by index.
	 */
	public String getLocalName(int index)
	{
		// An index out of range gives a null item from the map, so this throws
		// NullPointerException.
		Attr attr = (Attr)map_.item(index);
		return attr.getName();
	}

	/**
	 * Look up an attribute's qualified (prefixed) name by index.
	 */
	public String getQName(int index)
	{
		return getLocalName(index);
	}

	/**
	 * Return the attributes type (by the index).
	 */
	public String getType(int index)
	{
		// Every attribute is reported as CDATA.
		return "CDATA";
	}

	/**
	 * Return an attribute's value by index.
	 */
	public String getValue(int index)
	{
		Attr attr = (Attr)map_.item(index);
		return attr.getValue();
	}

	/**
	 * Look up the index of an attribute by qName.
	 */
	public int getIndex(String qName)
	{
		// The match below compares references. It finds an attribute only if getName() returns
		// interned strings; otherwise it returns -1. A null qName throws.
		qName = qName.intern();
		int l = map_.getLength();
		for(int i=0; i<l; ++i)
		{
			Attr attr = (Attr)map_.item(i);
			if(attr.getName()==qName) return i;
		}
		return -1;
	}

	/**
	 * Look up an attribute's type by qualified (prefixed) name.
	 */
	public String getType(String qName)
	{
		return "CDATA";
	}

	/**
	 * Look up an attribute's value by qualified (prefixed) name.
	 */
	public String getValue(String qName)
	{
		Attr attr = (Attr)map_.getNamedItem(qName);
		return attr == null ? null : attr.getValue();
	}

	/**
	 * Look up the index of an attribute by Namespace name.
	 */
	public int getIndex(String uri, String localPart)
	{
		// The URI is ignored and localPart is matched against the full attribute name.
		return getIndex(localPart);
	}

	/**
	 * Look up an attribute's type by Namespace name.
	 */
	public String getType(String uri, String localName)
	{
		return getType(localName);
	}

	/**
	 * Lookup an attribute's value by Namespace name.
	 */
	public String getValue(String uri, String localName)
	{
		return getValue(localName);
	}
	}
