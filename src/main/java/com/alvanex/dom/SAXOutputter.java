package com.alvanex.dom;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.ContentHandler;

/**
 * The SAXOutputter converts/outputs a DOM tree into SAX events.
 */
public class SAXOutputter extends BasicVisitor
	{
	/**
	 * SAX handler.
	 */
	protected ContentHandler handler_;
	
	/**
	 * Construct a SAXOutputter.
	 */
	public SAXOutputter(ContentHandler handler)
		{
		handler_ = handler;
		}

	/**
	 * Traverses the DOM tree, sending its events to the handler.
	 * An exception from the handler stops the walk and is passed on to the caller.
	 */
	public void output(Document doc) throws Exception
		{
		try
			{
			new DOMWalker(this).traverse(doc);
			}
		catch(Exception ex)
			{
			throw ex;
			}
		}

	/**
	 * Reports a processing instruction.
	 */
	public Node process(ProcessingInstruction pi) throws java.lang.Exception
		{
		handler_.processingInstruction(pi.getTarget(), pi.getData());
		return pi;
		}

	/**
	 * Reports the characters of a text node.
	 */
	public Node process(Text text) throws java.lang.Exception
		{
		String txt=text.getData();
		// The whole text goes to the handler in a single characters call.
		handler_.characters(txt.toCharArray(), 0, txt.length());
		return text;
		}

	/**
	 * Reports the start of the document.
	 */
	public Node preProcess(Document doc) throws java.lang.Exception
		{
		handler_.startDocument();
		return doc;
		}

	/**
	 * Reports the end of the document.
	 */
	public Node postProcess(Document doc) throws java.lang.Exception
		{
		handler_.endDocument();
		return doc;
		}

	/**
	 * Reports the start of an element.
	 */
	public Node preProcess(Element elem) throws java.lang.Exception
		{
		String fullname = elem.getTagName();
		// Split at the first colon. For "a:b", localName is "b" and fullname stays "a:b". Without a
		// colon both hold the full name.
		int p = fullname.indexOf(':');
		String localName = (p<0 ? fullname : fullname.substring(p + 1));
		// The namespace URI is always empty.
		handler_.startElement("", localName, fullname, new SAXAttributes(elem.getAttributes()));
		return elem;
		}

	/**
	 * Reports the end of an element.
	 */
	public Node postProcess(Element elem) throws java.lang.Exception
		{
		String fullname = elem.getTagName();
		int p = fullname.indexOf(':');
		String localName = (p<0 ? fullname : fullname.substring(p + 1));
		handler_.endElement("", localName, fullname);
		return elem;
		}

	}
