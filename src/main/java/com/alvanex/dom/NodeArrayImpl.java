/*
 * Holds result nodes in a raw ArrayList and answers NodeList reads from it; the protected
 * constructor limits creation to this package and subclasses.
 */
package com.alvanex.dom;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A NodeList kept in an ArrayList, for results that are not a node's own children.
 */
public class NodeArrayImpl extends java.util.ArrayList implements NodeList {

  protected NodeArrayImpl() {
    super();
  }

  public int getLength() {
    return size();
  }

  public Node item(int index) {
    // Out of range gives null, as NodeListImpl.item does.
    if (index < 0 || index >= size()) return null;

    return (Node)get(index);
  }
}
