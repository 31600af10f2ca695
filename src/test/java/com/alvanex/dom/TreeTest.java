/*
 * Tests the tree model directly: building and editing a DocumentImpl by hand, keeping first, last
 * and sibling links right through moves and removals, leaf nodes refusing children, namespace
 * lookups on a parsed document, and creating a document through NikuDOMImplementationImpl. Child
 * order is checked through names, which walks the first-child and next-sibling links.
 */
package com.alvanex.dom;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class TreeTest {

  private static String names(Node parent) {
    StringBuilder result = new StringBuilder();
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      result.append(child.getNodeName()).append(' ');
    }
    return result.toString().trim();
  }

  private static Document parse(String xml) throws Exception {
    return new NikuDOMDocumentBuilderFactory().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
  }

  @Test
  public void buildAndEditTree() throws Exception {
    DocumentImpl doc = new DocumentImpl();
    Element root = doc.createElement("root");
    doc.appendChild(root);
    Element a = doc.createElement("a");
    Element c = doc.createElement("c");
    root.appendChild(a);
    root.appendChild(c);
    root.insertBefore(doc.createElement("b"), c);
    assertEquals("a b c", names(root));
    assertSame(doc, a.getOwnerDocument());

    root.replaceChild(doc.createElement("d"), c);
    root.removeChild(a);
    assertEquals("b d", names(root));
    // A removed node has its parent link cleared.
    assertNull(a.getParentNode());
    assertEquals("d", root.getChildNodes().item(1).getNodeName());
    assertEquals(2, root.getChildNodes().getLength());

    DocumentFragment fragment = doc.createDocumentFragment();
    fragment.appendChild(doc.createElement("x"));
    fragment.appendChild(doc.createElement("y"));
    // Inserting a fragment moves its children, in order, ahead of the reference child and leaves
    // the fragment empty.
    root.insertBefore(fragment, root.getFirstChild());
    assertEquals("x y b d", names(root));
    assertFalse(fragment.hasChildNodes());

    root.setAttribute("k", "v");
    assertEquals("v", root.getAttribute("k"));
    root.removeAttribute("k");
    // An absent attribute reads as the empty string, not null.
    assertEquals("", root.getAttribute("k"));

    Element b = (Element) root.getElementsByTagName("b").item(0);
    b.setAttribute("id", "1");
    b.appendChild(doc.createTextNode("he"));
    b.appendChild(doc.createTextNode("llo"));
    // normalize on the document reaches b and merges its two adjacent texts into one, hello.
    doc.normalize();
    assertEquals(1, b.getChildNodes().getLength());
    Text text = (Text) b.getFirstChild();
    // Splitting hello at 2 leaves he here and puts llo in a new sibling right after it.
    Text rest = text.splitText(2);
    assertEquals("he", text.getData());
    assertSame(rest, text.getNextSibling());
    // Trace: llo becomes Llo, then _Llo, then _lo after deleting one character at index 1, then
    // _lo!; substringData(1, 2) reads lo.
    rest.replaceData(0, 1, "L");
    rest.insertData(0, "_");
    rest.deleteData(1, 1);
    rest.appendData("!");
    assertEquals("_lo!", rest.getData());
    assertEquals("lo", rest.substringData(1, 2));

    // The deep clone has no parent, copies both text children as new nodes and has its own
    // attributes, so changing id on the copy leaves b at 1.
    Element copy = (Element) b.cloneNode(true);
    assertNull(copy.getParentNode());
    assertEquals("#text #text", names(copy));
    assertNotSame(b.getFirstChild(), copy.getFirstChild());
    copy.setAttribute("id", "2");
    assertEquals("1", b.getAttribute("id"));
    assertFalse(b.cloneNode(false).hasChildNodes());

    // Five elements: root, x, y, b and d; the document itself is not counted.
    assertEquals(5, doc.getElementsByTagName("*").getLength());
    assertSame(root, doc.getDocumentElement());
  }

  @Test
  public void childListKeepsItsEnds() {
    DocumentImpl doc = new DocumentImpl();
    Element root = doc.createElement("root");
    Element a = doc.createElement("a");
    Element b = doc.createElement("b");
    root.appendChild(a);
    root.appendChild(b);
    // Inserting a node already in the list moves it instead of duplicating it, and the first and
    // last links and a's next sibling follow.
    root.insertBefore(b, a);
    assertEquals("b a", names(root));
    assertSame(b, root.getFirstChild());
    assertSame(a, root.getLastChild());
    assertNull(a.getNextSibling());

    root.replaceChild(doc.createElement("z"), a);
    assertEquals("z", root.getLastChild().getNodeName());
    root.removeChild(b);
    root.removeChild(root.getFirstChild());
    assertNull(root.getFirstChild());
    assertNull(root.getLastChild());
    // Reads outside an empty list give null on both sides instead of throwing.
    assertNull(root.getChildNodes().item(0));
    assertNull(root.getChildNodes().item(-1));

    Element other = doc.createElement("other");
    other.appendChild(a);
    // a was detached by replaceChild above; appending it to root takes it out of other first.
    root.appendChild(a);
    assertFalse(other.hasChildNodes());
    assertSame(root, a.getParentNode());
  }

  @Test
  public void leafNodesHoldNoChildren() {
    DocumentImpl doc = new DocumentImpl();
    Text text = doc.createTextNode("t");
    assertEquals("#text", text.getNodeName());
    assertEquals("#document", doc.getNodeName());
    assertEquals(0, text.getChildNodes().getLength());
    assertNull(text.getChildNodes().item(0));
    try {
      text.appendChild(doc.createTextNode("u"));
      fail("a text took a child");
    } catch (DOMException e) {
      // Adding to a leaf is a hierarchy error, while removing from it is not-found.
      assertEquals(DOMException.HIERARCHY_REQUEST_ERR, e.code);
    }
    try {
      text.removeChild(text);
      fail("a text removed a child");
    } catch (DOMException e) {
      assertEquals(DOMException.NOT_FOUND_ERR, e.code);
    }
  }

  /** The namespace members, and getElementsByTagName on an element, which returns descendants only. */
  @Test
  public void namespaceLookupsFollowThePrefixMap() throws Exception {
    Document doc = parse("<root xmlns:x='urn:x' a='1'><x:item x:id='5'/><item/></root>");
    Element root = doc.getDocumentElement();
    Element item = (Element) root.getFirstChild();
    assertEquals("5", item.getAttributeNS("urn:x", "id"));
    assertTrue(item.hasAttributeNS("urn:x", "id"));
    assertEquals("5", item.getAttributeNodeNS("urn:x", "id").getValue());
    assertEquals("5", item.getAttributes().getNamedItemNS("urn:x", "id").getNodeValue());
    assertEquals("urn:x", item.getNamespaceURI());
    assertEquals("x", item.getPrefix());
    assertEquals("item", item.getLocalName());
    assertNull(root.getNamespaceURI());

    item.setAttributeNS("urn:x", "n", "7");
    // The namespace URI maps to the prefix declared in the document, so the attribute is stored
    // under x:n.
    assertEquals("7", item.getAttribute("x:n"));
    item.removeAttributeNS("urn:x", "n");
    assertFalse(item.hasAttribute("x:n"));

    NodeList items = root.getElementsByTagNameNS("urn:x", "item");
    assertEquals(1, items.getLength());
    assertSame(item, items.item(0));
    // Given only a local name, createElementNS takes the prefix from the same mapping.
    assertEquals("x:new", doc.createElementNS("urn:x", "new").getNodeName());

    // On an element the search covers descendants only, so root is not counted: x:item and item
    // give 2.
    assertEquals(2, root.getElementsByTagName("*").getLength());
    assertEquals(0, root.getElementsByTagName("root").getLength());

    Element inDefault = parse("<root xmlns='urn:d'/>").getDocumentElement();
    assertEquals("urn:d", inDefault.getNamespaceURI());
  }

  @Test
  public void implementationCreatesDocumentWithElement() {
    Document doc = NikuDOMImplementationImpl.getInstance().createDocument("urn:p", "p:root", null);
    assertTrue(doc instanceof DocumentImpl);
    Element root = doc.getDocumentElement();
    assertEquals("p:root", root.getTagName());
    assertEquals("urn:p", root.getNamespaceURI());
    // Creating the root also records the p prefix for urn:p in the new document.
    assertEquals("p", ((DocumentImpl) doc).getPrefix("urn:p"));
  }
}
