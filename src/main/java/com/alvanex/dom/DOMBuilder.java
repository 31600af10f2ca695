/*
 * Builds a DOM tree inside a caller-supplied Document from SAX events. startDocument makes the
 * document the current node, startElement appends a new element there and descends into it, and
 * endElement climbs back to its parent, so events must arrive in SAX order starting with
 * startDocument. Character data is buffered and becomes one trimmed text node whenever markup is
 * reached. Namespace declarations wait in a list until the next element; entity lookups and parse
 * errors go to the resolver or handler set here, else to DefaultHandler.
 */
package com.alvanex.dom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class DOMBuilder extends DefaultHandler
{

  private Document document_;
  /**
   * Current insertion point: the document, or the innermost element still open.
   */
  private Node node_;
  private Locator locator_;
  /**
   * Recorded on the document and on each element in debug mode; DOMParser passes the last path
   * segment of the source.
   */
  private String name_ = "";
  /**
   * Maps namespace URI to prefix, so a URI declared with two prefixes keeps only the later one.
   */
  protected HashMap URI_ = new HashMap(5);
  private EntityResolver resolver_ = null;
  private ErrorHandler errorHandler_ = null;
  /**
   * Declarations as "xmlns:p=uri" or "xmlns=uri" strings made since the last startElement; null
   * when none are pending.
   */
  private ArrayList uriStack = null;
  private StringBuffer text_ = new StringBuffer();
  /**
   * Static, so switching it affects every builder in the process.
   */
  protected static boolean debugMode_ = false;
  
  public static void setDebugMode(boolean debugMode)
  {
    debugMode_ = debugMode;
  }

  public void setDocumentLocator(Locator locator)
  {
    super.setDocumentLocator(locator);
    locator_ = locator;
  }

  public DOMBuilder(Document document)
  {
    document_ = document;
  }

  public DOMBuilder(Document document, String name)
  {
    this(document);
    name_ = name;
  }

 

  public void setEntityResolver(EntityResolver er)
  {
    resolver_ = er;
  }


  public void setErrorHandler(ErrorHandler eh)
  {
    errorHandler_ = eh;
  }

  public void startPrefixMapping(String prefix, String uri) throws SAXException
  {
    super.startPrefixMapping(prefix, uri);
    URI_.put(uri, prefix);

    if(document_ instanceof DocumentImpl)
    {
      ((DocumentImpl)document_).startPrefixMapping(prefix, uri);
    }

    if(uriStack == null)
    {
      uriStack = new ArrayList();
    }

    // Remember the declaration so it can be added to the next element.
    if(prefix == null || prefix.length() == 0)
    {
      uriStack.add("xmlns=" + uri);
    }
    else
    {
      uriStack.add("xmlns:" + prefix + "=" + uri);
    }

  }

  public void endPrefixMapping(String prefix, String uri) throws SAXException
  {
    super.endPrefixMapping(prefix);

    Iterator it = URI_.keySet().iterator();
    while(it.hasNext())
    {
      String URI = (String)it.next();
      // Removes every URI bound to this prefix, through the iterator so the key set can change
      // during the loop.
      if(prefix.equals(URI_.get(URI)))
      {
        it.remove();
      }
    }

    if(document_ instanceof DocumentImpl)
    {
      ((DocumentImpl)document_).endPrefixMapping(prefix);
    }
  }


  public void startDocument()
  {
    // Must run before any element event, as node_ is otherwise null.
    node_ = document_;

    if(debugMode_ && document_ instanceof DocumentImpl)
    {
      ((DocumentImpl)document_).setFilename(name_);
    }
  }



  public void startElement(String namespaceURI, String localName, String qName,
      Attributes atts)
  {
    // Flushes pending text first so it lands before the new element among the current node's
    // children.
    appendText();
    Element element = document_.createElement(qName);

    if(uriStack != null)
    {
      for(int i=0; i<uriStack.size(); i++)
      {
        String uriString = (String)uriStack.get(i);
        // Splits at the first '=': "xmlns:a=urn:x" gives name "xmlns:a" and value "urn:x".
        element.setAttribute(uriString.substring(0, uriString.indexOf("=")),
            uriString.substring(uriString.indexOf("=")+1));
      }

      // Cleared so the declarations go on this element only, not on its children.
      uriStack = null;
    }

    if(debugMode_ && element instanceof ElementImpl)
    {
      ((ElementImpl)element).setLineNumber(locator_.getLineNumber());
      ((ElementImpl)element).setFilename(name_);
    }


    int length = atts.getLength();

    for(int index = 0; index < length; index++)
    {
      String name = atts.getQName(index);
      String value = atts.getValue(index);

      element.setAttribute(name, value);
    }

    // appendChild returns the element, which becomes the parent for everything until its
    // endElement.
    node_ = node_.appendChild(element);
  }


  public void endElement(String namespaceURI, String localName, String qName)
  {
    appendText();
    // The end line is recorded for any ElementImpl, even outside debug mode.
    if(node_ instanceof ElementImpl)
    {
      ((ElementImpl)node_).setEndLineNumber(locator_.getLineNumber());
    }
    // After the root element closes, this brings node_ back to the document.
    node_ = node_.getParentNode();
  }


  public void processingInstruction(String target, String data)
  {
    appendText();
    node_.appendChild(document_.createProcessingInstruction(target, data));
  }

  public InputSource resolveEntity(String publicID, String systemID) 
  throws SAXException
  {
    // Both branches print a failure and return null, which tells the SAX parser to open the system
    // identifier itself.
    if (resolver_ == null)
    {
      try
      {
        return super.resolveEntity(publicID, systemID);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return null;
      }
    }

    try
    {
      return resolver_.resolveEntity(publicID, systemID);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  public void error(SAXParseException ex) throws SAXException
  {
    // DefaultHandler ignores error and warning but throws on fatalError, so without a handler only
    // fatal errors stop the parse.
    if (errorHandler_ == null)
    {
      super.error(ex);
    }
    else
    {
      errorHandler_.error(ex);
    }     
  }

  public void warning(SAXParseException ex) throws SAXException
  {
    if (errorHandler_ == null)
    {
      super.warning(ex);
    }
    else
    {
      errorHandler_.warning(ex);
    }  
  }

  public void fatalError(SAXParseException ex) throws SAXException
  {
    if (errorHandler_ == null)
    {
      super.fatalError(ex);
    }
    else
    {
      errorHandler_.fatalError(ex);
    }
  }

  public void characters(char[] ch, int start, int length)
  {
    // The parser may hand one text over in several calls (at entity and character references, at
    // CDATA sections, at the end of its buffer), so the pieces are gathered until the next markup.
    text_.append(ch, start, length);
  }

  /**
   * Makes a node of the text gathered since the last markup, trimmed at its edges.
   */
  private void appendText()
  {
    char[] ch = text_.toString().toCharArray();
    // Example: "  ab \n" leaves start 2 and length 2 after both loops, so the node holds "ab".
    int start = 0;
    int length = ch.length;
    // Cleared before trimming, so discarded whitespace never carries into the next text.
    text_.setLength(0);

    // trim leading whitespace
    for (; length > 0 && Character.isWhitespace(ch[start]);
         start++, length--);

    // trim trailing whitespace
    for (; length > 0 && Character.isWhitespace(ch[start + length - 1]);
         length--);

    // Whitespace-only text adds no node.
    if (length == 0)
    {
      return;
    }

    node_.appendChild(document_.createTextNode(new String(ch, start, length)));
  }
}
