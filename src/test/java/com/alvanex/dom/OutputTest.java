/*
 * Tests the output side of the package: DOMFormatter's indented and compact text, DOMComparator's
 * equality rules against documents from this parser and from the JDK's, and SAXOutputter's replay
 * of a tree as handler events. Each test parses a literal string with DOMParser and checks one
 * exact result.
 */
package com.alvanex.dom;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OutputTest {

  private static String format(Document doc, int indent) {
    StringWriter out = new StringWriter();
    DOMFormatter.format(doc, new PrintWriter(out), indent);
    // Line endings become \n so the expected strings hold on any platform.
    return out.toString().replace(System.lineSeparator(), "\n");
  }

  private static Document parse(String xml) throws Exception {
    return DOMParser.parse(new StringReader(xml));
  }

  @Test
  public void formatterIndentsAndEscapes() throws Exception {
    Document doc = parse("<r a='&quot;x&quot;'><b>1 &lt; 2 &amp;&gt; caf\u00e9 \ud83d\ude00</b><e/><?pi data?></r>");
    StringWriter out = new StringWriter();
    DOMFormatter.format(doc, new PrintWriter(out));
    // The default indent is two spaces per level; text sits on its own line, é becomes a decimal
    // reference, the surrogate pair becomes one hex reference for the whole code point, and a
    // blank line ends the output.
    assertEquals("<r a=\"&quot;x&quot;\">\n"
        + "  <b>\n"
        + "    1 &lt; 2 &amp;&gt; caf&#233; &#x1f600;\n"
        + "  </b>\n"
        + "  <e/>\n"
        + "  <?pi data?>\n"
        + "</r>\n\n", out.toString().replace(System.lineSeparator(), "\n"));
  }

  @Test
  public void formatterReindentsLinesAndPrintsCompactly() throws Exception {
    // With indent 2 the text's second line loses its own leading spaces and takes the element's
    // depth; with 0 nothing is indented or broken, not even with a final newline.
    assertEquals("<r>\n  <a>\n    x\n    y\n  </a>\n</r>\n\n", format(parse("<r><a>x\r\n     y</a></r>"), 2));
    assertEquals("<r><a>x</a><e/></r>", format(parse("<r>\n <a>x</a>\n <e/>\n</r>"), 0));
  }

  @Test
  public void comparatorIgnoresOnlyWhitespaceAndMarkers() throws Exception {
    Document doc = parse("<r a='1'><b>x\n  y</b><c xc:ignoreKids='true'><d/></c></r>");
    // Differs from doc only in what the comparator skips: a namespace declaration, an xc: marker
    // attribute, attribute order, whitespace inside and around text, and the children of c, which
    // doc marks with xc:ignoreKids.
    Document same = parse("<r xmlns:q='urn:q' xc:id='9' a='1'>\n <b>  x\n\n y </b>\n <c><e/></c>\n</r>");
    assertTrue(DOMComparator.compare(doc, same));
    assertFalse(DOMComparator.compare(doc, parse("<r a='2'><b>x y</b><c/></r>")));
    assertFalse(DOMComparator.compare(doc, parse("<r a='1'><b>x\ny</b><z/></r>")));
    assertFalse(DOMComparator.compare(doc, parse("<r a='1'><b>x\nz</b><c/></r>")));
    assertFalse(DOMComparator.compare(doc, parse("<r a='1'><b>x\ny</b><c/><c/></r>")));
    assertFalse(DOMComparator.compare(parse("<r><a/></r>"), parse("<r><a/>text</r>")));
  }

  @Test
  public void comparatorMatchesAnotherDom() throws Exception {
    String xml = "<r a='1'>\n  <b>text</b>\n  <?pi data?>\n</r>";
    // The JDK's default builder keeps whitespace-only text between elements, which this package's
    // parser drops, so equality here shows the comparator skipping such text.
    Document other = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(xml)));
    assertTrue(DOMComparator.compare(parse(xml), other));
  }

  @Test
  public void saxOutputterReplaysTheTree() throws Exception {
    final StringBuilder events = new StringBuilder();
    DefaultHandler handler = new DefaultHandler() {
      public void startDocument() {
        events.append("start ");
      }
      public void startElement(String uri, String localName, String qName, Attributes atts) {
        events.append('<').append(localName).append('|').append(qName);
        for (int i = 0; i < atts.getLength(); i++) {
          events.append(' ').append(atts.getQName(i)).append('=').append(atts.getValue(i));
        }
        // Looked up by qualified name on every element, so r records 1 twice and b records null.
        events.append(atts.getValue("p:a")).append(' ');
      }
      public void characters(char[] ch, int start, int length) {
        events.append(new String(ch, start, length)).append(' ');
      }
      public void processingInstruction(String target, String data) {
        events.append('?').append(target).append(' ');
      }
      public void endElement(String uri, String localName, String qName) {
        events.append("</").append(qName).append(' ');
      }
      public void endDocument() {
        events.append("end");
      }
    };
    new SAXOutputter(handler).output(parse("<p:r p:a='1'><b>hi</b><?pi x?></p:r>"));
    assertEquals("start <r|p:r p:a=11 <b|bnull hi </b ?pi </p:r end", events.toString());

    // A handler's exception reaches the caller.
    try {
      new SAXOutputter(new DefaultHandler() {
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
          throw new SAXException("full");
        }
      }).output(parse("<a/>"));
      fail("handler exception dropped");
    } catch (SAXException expected) {
      assertEquals("full", expected.getMessage());
    }
  }
}
