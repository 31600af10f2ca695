package com.alvanex.dom;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Fragment built on NodeListImpl that also reports its owner document.
 */
public class DocumentFragmentImpl extends NodeListImpl implements DocumentFragment
{
  protected DocumentImpl document_;

  protected DocumentFragmentImpl(DocumentImpl document)
  {
    document_ = document;
  }

  /**
   * This is a short constant for a DocumentFragment node
   * @return node type
   */
  public short getNodeType()
  {
    return Node.DOCUMENT_FRAGMENT_NODE;
  }

  /**
   * 
   * @return the attached Document 
   */
  public Document getOwnerDocument()
  {
    // Always the document given at construction.
    return document_;
  }
}
