package com.alvanex.dom;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Node;

/**
 * Only the reported node type differs from TextImpl.
 */
public class CDATASectionImpl extends TextImpl implements CDATASection
{
  protected CDATASectionImpl(String value)
  {
    super(value);
  }

  /**
   * This a short constant representing a CDATA section
   * @return the node type
   */  
  public short getNodeType()
  {
    return Node.CDATA_SECTION_NODE;
  }
}
