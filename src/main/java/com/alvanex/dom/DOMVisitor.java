/*
 * Callbacks DOMWalker makes while walking a tree, plus a string-keyed parameter map. For
 * Node-returning callbacks, returning the given node keeps it, another node replaces it, and null
 * removes it; any other result from a pre-visit callback skips the node's children.
 */
package com.alvanex.dom;

import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public interface DOMVisitor
{
  public void process(Attr attribute, Element element) throws Exception;


  public Node process(ProcessingInstruction pi) throws Exception;


  public Node process(Text text) throws Exception;


  public Node process(Exception ex, Element element) throws Exception;


  public Node preProcess(Document doc) throws Exception;


  public Node postProcess(Document doc) throws Exception;


  public Node preProcess(Element e) throws Exception;


  public Node postProcess(Element e) throws Exception;

  
  public Object setParameter(String key, Object value);

  public Object getParameter(String key);
  
  public Map getParameters();

  public Object removeParameter(String key);

}
