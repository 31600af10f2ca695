package com.alvanex.dom;

import org.w3c.dom.Node;

/**
 * Carries the node that caused the failure; the node may be null.
 */
public class DOMVisitorException extends Exception
{
  private Node node_;

  /**
   * 
   * @param node the org.w3c.Node which produced the exception
   */
  public DOMVisitorException(Node node)
  {
    node_ = node;
  }

  /**
   * 
   * @return the node attached to this exception
   */
  public final Node getNode()
  {
    return node_;
  }
}
