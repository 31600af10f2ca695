package com.alvanex.dom;

import org.w3c.dom.CharacterData;

public abstract class CharacterDataImpl extends NodeImpl implements CharacterData
{
  protected String value_;

  protected CharacterDataImpl(String value)
  {
    value_ = value;
  }

  public String getNodeValue()
  {
    return value_;
  }

  public void setNodeValue(String nodeValue)
  {
    value_ = nodeValue;
  }

  /**
   * 
   * @return the data
   */
  public String getData()
  {
    return value_;
  }

  /**
   * 
   * @param data the data to set
   */  
  public void setData(String data)
  {
    value_ = data;
  }

  /**
   * 
   * @return the length of the attached data value
   */  
  public int getLength()
  {
    // The data methods below assume a non-null value and throw NullPointerException otherwise.
    return value_.length();
  }

  /**
   * 
   * @param offset the starting offset
   * @param count the length of the substring
   * @return the substring as a String
   */  
  public String substringData(int offset, int count)
  {
    // count is a length, not an end index: on "abcdef", offset 2 and count 3 give "cde".
    // Out-of-range values throw StringIndexOutOfBoundsException.
    return value_.substring(offset, offset + count);
  }

  /**
   * 
   * @param arg the string to append to the current data value
   */
  public void appendData(String arg)
  {
    value_ = value_ + arg;
  }

  /**
   * 
   * @param offset the offset to begin the insert
   * @param arg the string to insert
   */  
  public void insertData(int offset, String arg)
  {
    value_ = value_.substring(0, offset) + arg + value_.substring(offset);
  }

  /**
   * 
   * @param offset the start offset
   * @param count the length to delete
   */ 
  public void deleteData(int offset, int count)
  {
    // On "abcdef", offset 1 and count 2 leave "adef"; a count past the end throws rather than
    // clamping.
    value_ = value_.substring(0, offset) + value_.substring(offset + count);
  }

  /**
   * 
   * @param offset the offset into the original data to replace
   * @param count the length of the subset to replace
   * @param arg the string to insert
   */
  public void replaceData(int offset, int count, String arg)
  {
    value_ = value_.substring(0, offset) + arg + value_.substring(offset + count);
  }
}
