package com.alvanex.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Attribute node that keeps only a name and a value; it has no link back to its element.
 */
public class AttrImpl extends BaseNodeImpl implements Attr
{
  protected String name_;
  protected String value_;

  protected AttrImpl(String name, String value)
  {
    // Names are interned so equal names share one String instance; a null name throws
    // NullPointerException here.
    name_ = name.intern();
    value_ = value;
  }

  protected AttrImpl(String name)
  {
    // The value starts as null, not empty, so getValue returns null until a value is set.
    this(name, null);
  }

  /**
   * This is the short constant name of the attribute
   * @return the node type
   */
  public short getNodeType()
  {
    return Node.ATTRIBUTE_NODE;
  }

  /**
   * The name of this attribute
   * @return the name
   */
  public String getNodeName()
  {
    return name_;
  }

  /**
   * The value of this attribute
   * @return the value
   */
  public String getNodeValue()
  {
    return value_;
  }

  /**
   * See Node spec for setValue behavior
   * @param nodeValue the value to set
   */ 
  public void setNodeValue(String nodeValue)
  {
    value_ = nodeValue;
  }

  /**
   * The name of the attribute
   * @return the name
   */
  public String getName()
  {
    return name_;
  }

  /**
   * 
   * @return the value
   */
  public String getValue()
  {
    return value_;
  }

  /**
   * 
   * @param value the value
   */
  public void setValue(String value)
  {
    value_ = value;
  }

  /**
   * We don't support non-specified attributes so all attributes will be 
   * specified.
   * @return true
   */
  public boolean getSpecified()
  {
    return true;
  }

  /**
   * The owner element is not tracked.
   * @return null
   */
  public Element getOwnerElement()
  {
    return null;
  }

  /*************************************
   * implemented methods of DOM Level 3
   *************************************/

  public org.w3c.dom.TypeInfo getSchemaTypeInfo()
  {
    throw notSupported();
  }

  /**
   * No attribute is known to be of type ID.
   * @return false
   */
  public boolean isId()
  {
    return false;
  }
}
