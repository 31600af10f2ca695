package com.alvanex.dom;

import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Compares two DOM trees, ignoring whitespace nodes.<p>
 * 
 * The nodes are compared by name, value, attribute and child nodes except:<ul>
 * <li>namespace declarations (xmlns: attributes)
 * <li>xc: attributes
 * <li>differences in whitespace (white nodes and multiline attributes/text)
 * </ul>
 */
public class DOMComparator
{
  /**
   * Compares n1 and n2 and all siblings that follow them, recursing into children. Pass two roots,
   * or two first children.
   */
  public static boolean compare(Node n1, Node n2)
  {
    // At sources and targets both exhausted, we must be done.
    if (n1 == null && n2 == null)
    {
      return true;
    }

    // Trailing whitespace?  Skip until one runs out.  If there's still
    // trouble toward the end, no use leaving work to be done over and over.
    if (n1 == null || n2 == null)
    {
      // One list has ended, so the other may hold only whitespace text.
      while (n2 != null && n2.getNodeType() == Node.TEXT_NODE)
      {
        if (n2.getNodeValue().trim().length() != 0)
        {
          return false;
        }

        n2 = n2.getNextSibling();
      }

      while (n1 != null && n1.getNodeType() == Node.TEXT_NODE)
      {
        if (n1.getNodeValue().trim().length() != 0)
        {
          return false;
        }

        n1 = n1.getNextSibling();
      }

      if (n1 == null && n2 == null)
      {
        return true;
      }

      if (n1 == null || n2 == null)
      {
        return false;
      }
    }

    // On mismatch, skip blank text on one side and compare once more; a second mismatch is final.
    if (!compareNode(n1, n2))
    {
      // See if skipping whitespace solves the problem.  If there is still
      // trouble after skipping white, no use doing more work later.

      // Figure out whether a text node follows before we skip white.
      int n2Type = n2.getNodeType();

      // Blank text in n2 is skipped only when n1 is not text.
      while (n2 != null && n1.getNodeType() != Node.TEXT_NODE &&
             n2.getNodeType() == Node.TEXT_NODE)
      {
        if (n2.getNodeValue().trim().length() != 0)
        {
          return false;
        }

        n2  = n2.getNextSibling();

        if (n2 != null)
        {
          // n2Type ends as the type of the node where skipping stopped, which decides whether n1's
          // text may be skipped.
          n2Type = n2.getNodeType();
        }
      }

      // Text vs. Element => anything unmatched must be white.  But don't
      // skip white when the next node was a text node.
      while (n1 != null && n1.getNodeType() == Node.TEXT_NODE &&
             n2Type != Node.TEXT_NODE)
      {
        if (n1.getNodeValue().trim().length() != 0)
        {
          return false;
        }

        n1 = n1.getNextSibling();
      }

      // Both lists may end together after skipping.
      if (n1 == null && n2 == null)
      {
        return true;
      }

      if (n1 == null || n2 == null)
      {
        return false;
      }

      if (!compareNode(n1, n2))
      {
        return false;
      }
    }

    // Don't process children of a node with an xc:ignoreKids attribute.
    boolean ignoreKids = false;

    if (n1.getNodeType() == Node.ELEMENT_NODE)
    {
      Element e1 = (Element) n1;
      if (e1.hasAttribute("xc:ignoreKids"))
      {
        // Only the exact value "true" on n1 is honoured; n2's attributes are not looked at.
        if (e1.getAttribute("xc:ignoreKids").equals("true"))
        {
          ignoreKids = true;
        }
      }
    }

    if (!ignoreKids)
    {
      if (!compare(n1.getFirstChild(), n2.getFirstChild()))
      {
        return false;
      }
    }

    if (!compare(n1.getNextSibling(), n2.getNextSibling()))
    {
      return false;
    }

    return true;
  }

  private static boolean compare(String s1, String s2)
  {
    return compare(s1, s2, false);
  }

  /**
   * Empty and null count as equal. With trim, lines are compared after dropping blank lines and
   * edge whitespace: "a\n\n  b " equals "a\nb".
   */
  private static boolean compare(String s1, String s2, boolean trim)
  {
    // Treat empty string as null.
    if ("".equals(s1))
    {
      s1 = null;
    }

    if ("".equals(s2))
    {
      s2 = null;
    }

    // null equals null.
    if (s1 == null && s2 == null)
    {
      return true;
    }

    // Exclusive or of nulls indicates a mismatch.
    if (s1 == null || s2 == null)
    {
      return false;
    }

    if (!trim)
    {
      return s1.equals(s2);
    }

    // Compare line by line, ignoring blank lines and surrounding whitespace.
    StringTokenizer st1 = new StringTokenizer(s1, "\n");
    StringTokenizer st2 = new StringTokenizer(s2, "\n");

    while (true)
    {
      s1 = nextToken(st1);
      s2 = nextToken(st2);

      if (s1 == null && s2 == null)
      {
        return true;
      }

      // If one side runs out of lines first, a non-null line meets a null and fails.
      if (!compare(s1, s2))
      {
        return false;
      }
    }
  }

  private static String nextToken(StringTokenizer st)
  {
    while(st.hasMoreTokens())
    {
      String s = st.nextToken().trim();
      if (!"".equals(s))
      {
        return s;
      }
    }

    return null;
  }

  /**
   * Only n1's attributes are checked against n2, so extra attributes on n2 pass. A missing
   * attribute reads as "", so it matches an empty one.
   */
  private static boolean compareNode(Node n1, Node n2)
  {
    int type = n1.getNodeType();

    if (n2.getNodeType() != type)
    {
      return false;
    }

    if (!compare(n1.getNodeName(), n2.getNodeName()))
    {
      return false;
    }

    // Ignore whitespace involved in multiline text.
    if (!compare(n1.getNodeValue(), n2.getNodeValue(), type == Node.TEXT_NODE))
    {
      return false;
    }

    if (type == Node.ELEMENT_NODE)
    {
      Element e1 = (Element) n1;
      Element e2 = (Element) n2;

      NamedNodeMap nnm = e1.getAttributes();
      int len = nnm.getLength();

      for (int i = 0; i < len; i++)
      {
        Attr a = (Attr) nnm.item(i);
        // xc: and xmlns: prefixes are skipped; a bare xmlns attribute is still compared.
        String name = a.getName();

        // Ignore xc: and xmlns: attributes.
        if (!name.startsWith("xc:") && !name.startsWith("xmlns:"))
        {
          // Test with both whitespace and comparing all whitespace all as one.
          if ( !compare(e2.getAttribute(name), a.getValue()) &&
               !compare(e2.getAttribute(name), a.getValue(), true))
          {
            return false;
          }
        }
      }
    }

    return true;
  }
}
