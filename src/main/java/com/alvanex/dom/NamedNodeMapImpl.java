package com.alvanex.dom;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Attributes are kept in an ArrayList, so item(i) follows insertion order.
 */
public class NamedNodeMapImpl extends java.util.ArrayList implements NamedNodeMap{
  
  public ElementImpl parentElement_;

  protected NamedNodeMapImpl(ElementImpl parentElement) {
    super();
    parentElement_ = parentElement;
  }

  public int getLength() {
    return size();
  }

  public Node item(int index) {
    return (Node)get(index);
  }
  
  private final int indexOf(String name) {
    // Interned and compared by reference, so only nodes whose name is the interned instance match.
    name = name.intern();

    for (int index = 0; index < size(); index++) {
      Node node = (Node)get(index);
      if (node.getNodeName() == name) return index;
    }
    
    return -1;
  }

  public Node getNamedItem(String name) {
    int index = indexOf(name);
    if (index < 0) return null;
    
    return (Node)get(index);
  }

  public Node setNamedItem(Node node) {
    // Removing first keeps names unique. The replacement goes to the end of the list, and the new
    // node is returned, not the old one.
    removeNamedItem(node.getNodeName());
    add(node);
    
    return node;
  }

  public Node removeNamedItem(String name) {
    int index = indexOf(name);
    if (index < 0) return null;
    
    return (Node)remove(index);
  }
  
  public Object clone() {
    // super.clone copies the list shallowly, so each entry is then replaced by a deep clone.
    // parentElement_ still refers to the original element.
    NamedNodeMapImpl result = (NamedNodeMapImpl)super.clone();
    
    // deep clone
    for (int index = 0; index < size(); ++index) {
      Node node = (Node)get(index);
      result.set(index, node.cloneNode(true));
    }
    
    result.parentElement_ = this.parentElement_;
    
    return result;
  }
  
  
  /**********************************************
   * implemented methods of DOM Level 2
   **********************************************/
  
  /**
   * Retrieves a node specified by local name and namespace URI.
   * @param namespaceURI  The namespace URI of the node to retrieve. 
   * @param localName  The local name of the node to retrieve. 
   * @return  A Node (of any type) with the specified local name and namespace 
   *          URI, or null if they do not identify any node in this map. 
   */
  public Node getNamedItemNS(String namespaceURI, String localName) {
    // As in ElementImpl's namespace methods, a colon is placed between prefix and local name.
    return getNamedItem(((DocumentImpl)parentElement_.getOwnerDocument()).getPrefix(namespaceURI) + ":" + localName);
  }


  /**
   * Adds a node using its name. If a node with the same name is already
   * present in this map, it is replaced by the new one.
   * @param arg  A node to store in this map. 
   * @return  The added node. 
   */
  public Node setNamedItemNS(Node arg) {
    return setNamedItem(arg);
  }


  /**
   * Removes a node specified by local name and namespace URI.
   * @param namespaceURI  The namespace URI of the node to remove. 
   * @param localName  The local name of the node to remove. 
   * @return  The node removed from this map if a node with such a local name 
   *          and namespace URI exists, otherwise null. 
   */
  public Node removeNamedItemNS(String namespaceURI, String localName) {
    return removeNamedItem(((DocumentImpl)parentElement_.getOwnerDocument()).getPrefix(namespaceURI) + ":" + localName);
  }

}
