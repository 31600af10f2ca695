/*
 * Tests both ways into the package's parsing: DOMParser's static parse from a path, stream or
 * reader, and the JAXP route through NikuDOMDocumentBuilderFactory. Both should give DocumentImpl
 * trees with comments and whitespace-only text dropped and text trimmed, report malformed input as
 * SAXException, use a builder's error handler and entity resolver, and record file names and line
 * numbers while DOMBuilder's debug mode is on.
 */
package com.alvanex.dom;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private File write(String name, String xml) throws Exception {
    // The TemporaryFolder rule puts the file in a fresh folder for each test and deletes it
    // afterwards.
    File file = folder.newFile(name);
    try (FileWriter writer = new FileWriter(file)) {
      writer.write(xml);
    }
    return file;
  }

  private static Document jaxp(String xml) throws Exception {
    return new NikuDOMDocumentBuilderFactory().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
  }

  @Test
  public void domParserBuildsTrimmedTreeWithoutComments() throws Exception {
    String xml = "<r xmlns:p='urn:p'>\n  <!-- note -->\n  <a>  hi  </a>\n  <?pi data?>\n</r>";
    Document doc = DOMParser.parse(write("doc.xml", xml).getPath());
    assertTrue(doc instanceof DocumentImpl);

    Element root = doc.getDocumentElement();
    // Namespace declarations stay readable as plain attributes.
    assertEquals("urn:p", root.getAttribute("xmlns:p"));
    // The comment and the whitespace between elements leave no nodes, so only a and the processing
    // instruction remain.
    assertEquals(2, root.getChildNodes().getLength());
    // The text inside a is trimmed of its surrounding spaces.
    assertEquals("hi", root.getFirstChild().getFirstChild().getNodeValue());
    assertEquals(Node.PROCESSING_INSTRUCTION_NODE, root.getLastChild().getNodeType());
    assertEquals("data", root.getLastChild().getNodeValue());

    Document fromStream = DOMParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    assertTrue(DOMComparator.compare(doc, fromStream));
  }

  @Test
  public void jaxpBuilderMakesDocumentImpl() throws Exception {
    NikuDOMDocumentBuilderFactory factory = new NikuDOMDocumentBuilderFactory();
    // The factory stores attributes it knows, such as cache, and refuses others, as the next test
    // shows.
    factory.setAttribute("cache", Boolean.TRUE);
    assertEquals(Boolean.TRUE, factory.getAttribute("cache"));
    DocumentBuilder builder = factory.newDocumentBuilder();

    Document doc = builder.parse(write("jaxp.xml", "<a><b>x</b></a>"));
    assertTrue(doc instanceof DocumentImpl);
    assertEquals("x", doc.getDocumentElement().getFirstChild().getFirstChild().getNodeValue());
    assertTrue(builder.newDocument() instanceof DocumentImpl);
    // Builders share one DOMImplementation instance.
    assertSame(NikuDOMImplementationImpl.getInstance(), builder.getDOMImplementation());
  }

  @Test(expected = IllegalArgumentException.class)
  public void unknownFactoryAttributeIsRefused() {
    new NikuDOMDocumentBuilderFactory().getAttribute("unknown");
  }

  @Test
  public void errorHandlerAndEntityResolverAreUsed() throws Exception {
    DocumentBuilder builder = new NikuDOMDocumentBuilderFactory().newDocumentBuilder();
    final List<String> seen = new ArrayList<String>();
    builder.setErrorHandler(new ErrorHandler() {
      public void warning(SAXParseException e) {
      }
      public void error(SAXParseException e) {
      }
      public void fatalError(SAXParseException e) {
        seen.add("fatal");
      }
    });
    try {
      // fatalError returning normally does not let the parse go on; it still ends in SAXException.
      builder.parse(new ByteArrayInputStream("<a><b></a>".getBytes("UTF-8")), "mem.xml");
      fail("malformed XML parsed");
    } catch (SAXException expected) {
    }
    assertEquals("[fatal]", seen.toString());

    // A handler's runtime failure stops the parse as a SAXException, with no document returned.
    builder.setErrorHandler(new DefaultHandler() {
      public void fatalError(SAXParseException e) {
        throw new IllegalStateException("stop");
      }
    });
    try {
      builder.parse(new ByteArrayInputStream("<a><b></a>".getBytes("UTF-8")));
      fail("runtime failure returned a document");
    } catch (SAXException expected) {
    }

    // The DTD is loaded only when validating, and then through the resolver.
    NikuDOMDocumentBuilderFactory factory = new NikuDOMDocumentBuilderFactory();
    factory.setValidating(true);
    builder = factory.newDocumentBuilder();
    builder.setEntityResolver((publicId, systemId) -> {
      // Only the text after the last slash is kept, so the check holds however the system id was
      // made absolute; with no slash, lastIndexOf gives -1 and the whole id is kept.
      seen.add(systemId.substring(systemId.lastIndexOf('/') + 1));
      return new InputSource(new StringReader("<!ELEMENT a EMPTY>"));
    });
    builder.parse(new InputSource(new StringReader("<!DOCTYPE a SYSTEM 'a.dtd'><a/>")));
    // The list is shared, so it still starts with the first handler's entry; the second handler
    // threw instead of recording.
    assertEquals("[fatal, a.dtd]", seen.toString());
  }

  @Test
  public void malformedInputThrows() throws Exception {
    try {
      DOMParser.parse(new StringReader("<a><b></a>"));
      fail("DOMParser accepted malformed XML");
    } catch (SAXException expected) {
    }
    try {
      // An unclosed root counts as malformed too.
      jaxp("<a>");
      fail("JAXP accepted malformed XML");
    } catch (SAXException expected) {
    }
  }

  /** Text split by references stays one node; whitespace between elements adds none. */
  @Test
  public void textArrivingInPiecesMakesOneNode() throws Exception {
    String xml = "<r>\n  <a> Tom &amp; Jerry &lt;3 caf&#233; </a>\n  <b/>\n</r>";
    Document[] docs = { DOMParser.parse(new StringReader(xml)), jaxp(xml) };
    for (Document doc : docs) {
      Element root = doc.getDocumentElement();
      assertEquals(2, root.getChildNodes().getLength());
      Node a = root.getFirstChild();
      assertEquals(1, a.getChildNodes().getLength());
      // The entity and character references are resolved, the pieces joined and the outer spaces
      // trimmed.
      assertEquals("Tom & Jerry <3 caf\u00e9", a.getFirstChild().getNodeValue());
    }
  }

  @Test
  public void debugModeRecordsLinesAndFileName() throws Exception {
    File file = write("lines.xml", "<r>\n  <a>\n  </a>\n</r>\n");
    // Debug mode is a static switch, so the finally block turns it off again for the other tests.
    DOMBuilder.setDebugMode(true);
    try {
      Document[] docs = { DOMParser.parse(file.getPath()),
          new NikuDOMDocumentBuilderFactory().newDocumentBuilder().parse(file) };
      for (Document doc : docs) {
        // Only the file's own name is recorded, not the temporary folder's path.
        assertEquals("lines.xml", ((DocumentImpl) doc).getFilename());
        ElementImpl root = (ElementImpl) doc.getDocumentElement();
        ElementImpl a = (ElementImpl) root.getFirstChild();
        assertEquals("lines.xml", a.getFilename());
        assertEquals(2, a.getLineNumber());
        assertEquals(3, a.getEndLineNumber());
        assertEquals(1, root.getLineNumber());
        assertEquals(4, root.getEndLineNumber());
      }
    } finally {
      DOMBuilder.setDebugMode(false);
    }
  }
}
