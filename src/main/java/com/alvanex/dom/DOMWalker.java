package com.alvanex.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * Depth-first walk that lets the visitor keep, replace or remove each node. Comments are always
 * removed.
 */
public class DOMWalker
{
  private DOMVisitor _visitor;
  /** if true remove attributes with zero length value */
  private boolean _stripBlankAttributes = true;


  /**
   * 
   * @param visitor a visitor instance
   */
  public DOMWalker(DOMVisitor visitor)
  {
    _visitor = visitor;
  }


  /** document match, recurse, and replace if generated content occurs. */
  public final Node traverse(Document doc) throws Exception
  {
    try
    {
      inspectDocElement(doc);
      // The document has no parent, so its hooks must return it unchanged; a replacement would
      // call removeChild on null.
      traverseIntern(null, doc);
      return doc;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }

  /** document match, recurse, and replace if generated content occurs. */
  public final Node traverse(Node parent, Node node) throws Exception
  {
    // The node must belong to a document: a Document's own owner document is null, so use
    // traverse(Document) for one.
    inspectDocElement(node.getOwnerDocument());
    return traverseIntern(parent, node);
  }


  private void inspectDocElement(Document doc)
  {
    Element elem = doc.getDocumentElement();
    if (elem != null)
    {
      String str = elem.getAttribute("stripBlankAttributes");
      if (str.length() > 0)
      {
        // Set on the root element. Any non-empty value other than "true" (any case) turns
        // stripping off; absent or empty keeps the current setting.
        _stripBlankAttributes = str.equalsIgnoreCase("true");
      }
    }
  }

  private Node traverseIntern(Node parent, Node node) throws Exception
  {
    try
    {
      /// Handle parent first.
      Node result = preProcess(node);
      // Read before the visitor can change the siblings.
      Node next   = node.getNextSibling();

      if (result != node)
      {
        //Node is replaced.  Insert it, then dereference the original.
        if (result != null)
        {
          insertBeforeParent(parent, result, next);
        }

        // The replacement now sits right after node, so re-reading makes it the next node walked
        // and generated content is visited too.
        next = node.getNextSibling();
        parent.removeChild(node);
        return next;
      }

      /// recurse to children.
      for (Node child = node.getFirstChild(); child != null;
           child = traverseIntern(node, child) );

      /// Now do self.
      result = postProcess(node);
      // Here the replacement is inserted before the saved next, so it is not walked.
      if (result != node)
      {
        parent.removeChild(node);

        if (result != null)
        {
          insertBeforeParent(parent, result, next);
        }
      }

      return next;
    }

    catch (Exception ex)
    {
      //remove current node and process its content.
      Node next = node.getNextSibling();
      // Children already processed keep their changes; the element hook decides what replaces the
      // node.
      Node result = process(ex, node);

      if (result != node)
      {
        parent.removeChild(node);

        if (result != null)
        {
          insertBeforeParent(parent, result, next);
        }
      }

      return next;
    }
  }


  private static void insertBeforeParent(Node parent, Node node, Node next)
  {
    // Find owner document for parent and new node in case this is being
    // used to link between two documents (and the nodes need to be
    // imported).
    Document p = null;
    // A Document's own owner document is null, so use it directly.
    if (parent instanceof Document)
    {
      p = (Document) parent;
    }
    else
    {
      p = parent.getOwnerDocument();
    }

    Document n = node.getOwnerDocument();

    // Import node if it is from a different document than parent.
    Node tmp = null;
    if (p != n)
    {
      // A deep import copies the node into the parent's document; the original stays in its own
      // document.
      tmp = p.importNode(node, true);
    }
    else
    {
      tmp = node;
    }

    // insert newly imported node before its next sibling.
    parent.insertBefore(tmp, next);
  }

  /**
   * Returns the node itself if it is an element, otherwise the first
   * element found depth-first among its descendants.
   * @param node
   * @return the element, or null if there is none
   */
  public static Element getElement(Node node)
  {
    // Searches depth-first and returns the first element found.
    if (node == null)
    {
      return null;
    }
    else
    if (node.getNodeType() == Node.ELEMENT_NODE)
    {
      return (Element)node;
    }

    for (Node child = node.getFirstChild(); child != null;
         child = child.getNextSibling())
    {
      Element e = getElement(child);
      if (e != null)
      {
        return e;
      }
    }

    return null;
  }

  private final Node preProcess(Node node) throws Exception
  {
    switch (node.getNodeType())
    {
    case Node.ELEMENT_NODE:
      Element element = (Element)node;

      // Process each attribute.
      NamedNodeMap nnm = element.getAttributes();
      // The count is read once, so visitors should not add or remove attributes here.
      int len = nnm.getLength();

      for (int i = 0; i < len; i++)
      {
        Attr attr = (Attr)nnm.item(i);
        _visitor.process(attr, element);
      }

      return _visitor.preProcess(element);

    case Node.TEXT_NODE:
      return _visitor.process((Text)node);

    // Returning null makes the walk delete comments from the tree itself.
    case Node.COMMENT_NODE:
      // discard comments
      return null; 

    case Node.PROCESSING_INSTRUCTION_NODE:
      return _visitor.process((ProcessingInstruction)node);

    case Node.DOCUMENT_NODE:
      return _visitor.preProcess((Document)node);

    // CDATA sections land here and are kept unvisited, since their type differs from TEXT_NODE.
    default:
      return node;
    }
  }

  private final Node postProcess(Node node) throws Exception
  {
    switch (node.getNodeType())
    {
    case Node.ELEMENT_NODE:
      Node result = _visitor.postProcess((Element)node);
      // If the element is replaced, blank attributes are not stripped.
      if (result != node)
      {
        return result;
      }

      // Remove all attributes with blank values, if desired.
      Element element = (Element)node;
      NamedNodeMap nnm = element.getAttributes();
      int len = nnm.getLength();

      if (_stripBlankAttributes)
      {
        // Walking backwards keeps removals from shifting indexes not yet visited.
        for (int i = len; i > 0; i--)
        {
          Attr attr = (Attr)nnm.item(i-1);
          if ("".equals(attr.getValue()))
          {
            element.removeAttributeNode(attr);
          }
        }
      }

      return result;

    case Node.DOCUMENT_NODE:
      return _visitor.postProcess((Document)node);

    case Node.COMMENT_NODE:
      // discard comments
      return null; 

    default:
      return node;
    }
  }

  private final Node process(Exception ex, Node node) throws Exception
  {
    switch (node.getNodeType())
    {
    case Node.ELEMENT_NODE:
      return _visitor.process(ex, (Element)node);

    default:
      // Rethrown to the enclosing traverseIntern, whose catch hands it to the nearest element
      // ancestor.
      throw ex;
    }
  }
}
