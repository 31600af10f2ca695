package com.alvanex.dom;

import org.w3c.dom.Comment;
import org.w3c.dom.Node;

/**
 * Only the reported node type differs from CharacterDataImpl.
 */
public class CommentImpl extends CharacterDataImpl implements Comment
{
  protected CommentImpl(String value)
  {
    super(value);
  }

  /**
   * This is the short constant for a comment node.
   * @return the node type
   */
  public short getNodeType()
  {
    return Node.COMMENT_NODE;
  }
}
