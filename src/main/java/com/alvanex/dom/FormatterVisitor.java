/*
 * Writes a DOM tree as indented XML text by overriding BasicVisitor's process methods. preProcess
 * prints an element's start tag and raises the indent, postProcess lowers it and prints the end
 * tag, and each text node or processing instruction goes on its own line. current_ holds the
 * running indent and is shared across calls, so every preProcess must be matched by its
 * postProcess. format escapes markup characters in text and attribute values and writes non-ASCII
 * characters as numeric references.
 */
package com.alvanex.dom;

import java.io.PrintWriter;

public class FormatterVisitor extends BasicVisitor {

  protected PrintWriter writer_;

  /**
   * Running indentation in spaces, raised by indent_ after each start tag and lowered before each
   * end tag.
   */
  protected int       current_ = 0;

  /**
   * Spaces per nesting level; 0 also turns off newLine, so the whole document comes out on one
   * line.
   */
  protected int       indent_  = 2;

  public FormatterVisitor(PrintWriter writer, int indent) {
    writer_ = writer;
    indent_ = indent;
  }

  public FormatterVisitor(PrintWriter writer) {
    this(writer, 2);
  }

  /**
   * Each text node, whitespace-only ones included, is escaped and printed on its own indented
   * line.
   */
  public org.w3c.dom.Node process(org.w3c.dom.Text text) {
    indent();
    writer_.print(format(text.getNodeValue()));
    newLine();

    return text;
  }

  public org.w3c.dom.Node process(org.w3c.dom.ProcessingInstruction instruction) {
    indent();
    writer_.print("<?");
    writer_.print(instruction.getTarget());

    String data = instruction.getData();
    // The space is written only when there is data, which gives <?t?> instead of <?t ?>.
    if (!"".equals(data)) {
      writer_.print(' ');
      writer_.print(data);
    }

    writer_.print("?>");
    newLine();

    return instruction;
  }

  public org.w3c.dom.Node preProcess(org.w3c.dom.Element element) {
    indent();

    String tag = element.getTagName();

    writer_.print('<');
    writer_.print(tag);

    org.w3c.dom.NamedNodeMap map = element.getAttributes();
    int length = map.getLength();

    for (int index = 0; index < length; index++) {
      org.w3c.dom.Attr attribute = (org.w3c.dom.Attr)map.item(index);

      writer_.print(' ');
      writer_.print(attribute.getName());
      writer_.print("=\"");
      writer_.print(format(attribute.getValue()));
      writer_.print('"');
    }

    // An element with no children closes in its start tag, as in <a x="1"/>, and postProcess then
    // writes no end tag.
    if (element.getFirstChild() == null) {
      writer_.print('/');
    }
    writer_.print('>');
    newLine();

    current_ += indent_;

    return element;
  }

  public org.w3c.dom.Node postProcess(org.w3c.dom.Element element) {
    // The indent is lowered first so that the end tag lines up with its start tag.
    current_ -= indent_;

    if (element.getFirstChild() != null) {
      indent();

      String tag = element.getTagName();

      writer_.print("</");
      writer_.print(tag);
      writer_.print('>');
      newLine();
    }

    return element;
  }

  public org.w3c.dom.Node postProcess(org.w3c.dom.Document document) {
    newLine();
    writer_.flush();

    return document;
  }

  protected String format(String value) {
    StringBuffer result = new StringBuffer();
    boolean indent = false;

    for (int index = 0; index < value.length(); index++) {
      char c = value.charAt(index);

      // After a newline, the leading whitespace of the next line is dropped and the current indent
      // is placed before its first other character, so text spanning several lines follows the
      // tree's indentation.
      if (indent) {
        if (Character.isWhitespace(c))
          continue;
        String string = indentString();
        if (string != null)
          result.append(string);
        indent = false;
      }

      switch (c) {
      case '<':
        result.append("&lt;");
        continue;
      case '>':
        result.append("&gt;");
        continue;
      case '&':
        result.append("&amp;");
        continue;
      case '"':
        result.append("&quot;");
        continue;
      // A carriage return is dropped, while a newline falls through, is appended as ASCII and
      // turns on re-indenting for the next line.
      case '\r':
        continue;
      case '\n':
        indent = true;
        break;
      }
      
      // ASCII passes through. Other characters become decimal references, e.g. 233 becomes
      // "&#233;".
      if (c < 128) {
        result.append(c);
      } else if (0xd800 <= c && c < 0xdc00) {
        // Surrogate Pair

        index++;
        // A low surrogate is expected to follow; a high surrogate at the end of value makes charAt
        // throw StringIndexOutOfBoundsException.
        int next = value.charAt(index);
        // Joins a high and low surrogate into one code point: 0xD83D, 0xDE00 gives 0x1F600,
        // written as "&#x1f600;".
        next = (((c - 0xd800)<<10) + (next - 0xdc00)) + 0x10000;

        // surrogate pair
        result.append("&#x");
        result.append(Integer.toHexString(next));
        result.append(';');
      } else {
        result.append("&#");
        result.append(Integer.toString(c));
        result.append(';');
      }
    }

    return result.toString();
  }

  protected void indent() {
    String string = indentString();
    if (string != null)
      writer_.print(string);
  }

  protected void newLine() {
    if (indent_ != 0)
      writer_.println();
  }

  /**
   * Returns null at depth zero, so the callers print nothing there.
   */
  protected String indentString() {
    if (current_ == 0)
      return null;

    StringBuffer result = new StringBuffer();
    for (int index = 0; index < current_; index++)
      result.append(' ');

    return result.toString();
  }

}
