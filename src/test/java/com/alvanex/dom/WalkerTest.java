/*
 * Tests DOMWalker with two BasicVisitor subclasses: one records every hook call and replaces or
 * removes elements through its return values, the other throws on a text so the exception path can
 * be seen. Checks cover what the walk keeps, replaces and removes, blank-attribute stripping and
 * its root switch, and how an exception reaches an element hook or leaves traverse.
 */
package com.alvanex.dom;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class WalkerTest {

  /** Records each hook it sees; replaces "b" before its children and removes "c" after them. */
  static class RecordingVisitor extends BasicVisitor {
    StringBuilder seen = new StringBuilder();

    public void process(Attr attribute, Element element) {
      seen.append('@').append(attribute.getName()).append(' ');
    }

    public Node process(Text text) {
      seen.append(text.getData()).append(' ');
      return text;
    }

    public Node preProcess(Element e) {
      seen.append('<').append(e.getTagName()).append(' ');
      // A new node returned here replaces e; the walk then calls preProcess on the replacement
      // too, as the recorded <b2 shows.
      return e.getTagName().equals("b") ? e.getOwnerDocument().createElement("b2") : e;
    }

    public Node postProcess(Element e) {
      // A null return after the children removes the element.
      return e.getTagName().equals("c") ? null : e;
    }
  }

  /** Fails on the text "bad"; the nearest element's hook then decides. */
  static class FailingVisitor extends BasicVisitor {
    public Node process(Text text) throws Exception {
      if (text.getData().equals("bad")) {
        throw new DOMVisitorException(text);
      }
      return text;
    }

    public Node process(Exception ex, Element element) throws Exception {
      if (element.getTagName().equals("r")) {
        throw ex;
      }
      // The failing text comes back through the exception's node.
      setParameter("failed", ((DOMVisitorException) ex).getNode().getNodeValue());
      return element.getOwnerDocument().createElement("fixed");
    }
  }

  private static String names(Node parent) {
    StringBuilder result = new StringBuilder();
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      result.append(child.getNodeName()).append(' ');
    }
    return result.toString().trim();
  }

  @Test
  public void walkKeepsReplacesAndRemoves() throws Exception {
    Document doc = DOMParser.parse(new StringReader("<r><a x='1' blank=''>t</a><b/><c/></r>"));
    Element root = doc.getDocumentElement();
    root.insertBefore(doc.createComment("note"), root.getFirstChild());
    RecordingVisitor visitor = new RecordingVisitor();
    visitor.setParameter("key", "value");

    assertSame(doc, new DOMWalker(visitor).traverse(doc));
    // An element's attributes are recorded before its preProcess call, and c is still seen before
    // postProcess removes it.
    assertEquals("<r @x @blank <a t <b <b2 <c ", visitor.seen.toString());
    // The inserted comment is gone as well, leaving a and the replacement b2.
    assertEquals("a b2", names(root));
    Element a = (Element) root.getFirstChild();
    assertTrue(a.hasAttribute("x"));
    assertFalse(a.hasAttribute("blank"));
    assertEquals("value", visitor.getParameter("key"));
  }

  @Test
  public void rootAttributeKeepsBlankAttributes() throws Exception {
    // The root's stripBlankAttributes='false' keeps the child's blank attribute.
    Document doc = DOMParser.parse(new StringReader("<r stripBlankAttributes='false'><a blank=''/></r>"));
    new DOMWalker(new BasicVisitor()).traverse(doc);
    assertTrue(((Element) doc.getDocumentElement().getFirstChild()).hasAttribute("blank"));
  }

  @Test
  public void subtreeExceptionGoesToElementHook() throws Exception {
    Document doc = DOMParser.parse(new StringReader("<r><a><b>bad</b></a><c>ok</c></r>"));
    Element root = doc.getDocumentElement();
    FailingVisitor visitor = new FailingVisitor();
    Node a = root.getFirstChild();

    // Walking only a returns c, the node after it; the hook for b, the element around the failing
    // text, replaces b with fixed and leaves c untouched.
    assertSame(root.getLastChild(), new DOMWalker(visitor).traverse(root, a));
    assertEquals("a c", names(root));
    assertEquals("fixed", names(a));
    assertEquals("bad", visitor.getParameter("failed"));
  }

  @Test
  public void unhandledExceptionLeavesTheWalk() throws Exception {
    // The failing text's nearest element is r, whose hook rethrows, so the exception leaves
    // traverse.
    Document doc = DOMParser.parse(new StringReader("<r>bad</r>"));
    try {
      new DOMWalker(new FailingVisitor()).traverse(doc);
      fail("the failure was swallowed");
    } catch (DOMVisitorException expected) {
    }
  }
}
