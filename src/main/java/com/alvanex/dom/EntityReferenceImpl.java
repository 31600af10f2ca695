/*
 * Leaf node that reports the stored name as its node name and ENTITY_REFERENCE_NODE as its type.
 */
package com.alvanex.dom;

public class EntityReferenceImpl extends NodeImpl
    implements org.w3c.dom.EntityReference {

  protected String name_;
  
  protected EntityReferenceImpl(String name) {
    name_ = name;
  }

  public short getNodeType() {
    return ENTITY_REFERENCE_NODE;
  }
  
  public String getNodeName() {
    return name_;
  }

}
