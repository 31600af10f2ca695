package com.alvanex.dom;

import org.w3c.dom.Text;

/**
 * The implementation class for Text.
 */
public class TextImpl extends CharacterDataImpl implements Text
	{
	/**
	 * Protected constructor, this is intended to be created simply by the
	 * document class.
	 */
	protected TextImpl(String text)
		{
		super(text);
		}

	/**
	 * <b>W3C:</b> Get the node type of this node.
	 *
	 * @return short
	 *	<ul>
	 *  <li>{@link com.alvanex.dom.NodeImpl#ELEMENT_NODE ELEMENT_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#ATTRIBUTE_NODE ATTRIBUTE_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#TEXT_NODE TEXT_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#CDATA_SECTION_NODE CDATA_SECTION_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#ENTITY_REFERENCE_NODE ENTITY_REFERENCE_NODE}</li>
	 * 	<li>{@link com.alvanex.dom.NodeImpl#ENTITY_NODE ENTITY_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#PROCESSING_INSTRUCTION_NODE PROCESSING_INSTRUCTION_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#COMMENT_NODE COMMENT_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#DOCUMENT_NODE DOCUMENT_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#DOCUMENT_TYPE_NODE DOCUMENT_TYPE_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#DOCUMENT_FRAGMENT_NODE DOCUMENT_FRAGMENT_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#NOTATION_NODE NOTATION_NODE}</li>
	 *	</ul>
	 */
	public short getNodeType()
		{
		return TEXT_NODE;
		}

	/**
	 * <b>W3C:</b> Breaks this node into two nodes at the specified offset, keeping both in
	 * the tree as siblings.
	 *
	 * @param offset - The offset at which to split, starting from 0.
	 *
	 * @return Newly created Text node.
	 */
	public Text splitText(int offset)
		{
		// An offset below 0 or past the length throws here, before anything changes. An offset
		// equal to the length gives an empty new node.
		TextImpl newNode = new TextImpl(value_.substring(offset));
		if (parent_ != null)
			parent_.insertBefore(newNode, nextSibling_);
		// For "hello" with offset 2, this node keeps "he" and the new node holds "llo".
		value_ = value_.substring(0, offset);
		return newNode;
		}

	/*************************************
	 * implemented methods of DOM Level 3
	 *************************************/

	public boolean isElementContentWhitespace()
		{
		throw notSupported();
		}

	public String getWholeText()
		{
		throw notSupported();
		}

	public Text replaceWholeText(String content)
		{
		throw notSupported();
		}

	}
