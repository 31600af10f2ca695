package com.alvanex.dom;

import java.io.PrintWriter;

import org.w3c.dom.Document;

public class DOMFormatter
{

  /**
   * 
   * @param doc a Document
   * @param pw a PrintWriter
   */
  public static void format(Document doc, PrintWriter pw)
  {
    // Two spaces per nesting level.
    format(doc, pw, 2);
  }


  /**
   * 
   * @param doc a Document
   * @param printWriter a printWriter
   * @param indentAmount the number of spaces to indent on each nested level
   */
  public static void format(Document doc, PrintWriter printWriter, int indentAmount)
  {
    try
    {
      // Any failure is swallowed, so output may stop partway with no error reported.
      DOMWalker walker = new DOMWalker(new FormatterVisitor(printWriter, indentAmount));
      walker.traverse(doc);
    }
    catch (Exception e)
    {
      // errors while formatting are ignored
    }
  }
}
