/*
 * Supplies a pass-through DOMVisitor: each node callback hands back the node it was given, so
 * DOMWalker keeps every node in place, attributes are left untouched, and an exception reported
 * for an element is thrown again. Subclasses can override only the callbacks they need; parameters
 * live in a map made on first write.
 */
package com.alvanex.dom;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class BasicVisitor implements DOMVisitor
{
  /**
   * Stays null until setParameter or getParameters needs it; getParameter and removeParameter
   * return null instead of creating it.
   */
  private HashMap _parameters; 
  
  public void process(Attr attribute, Element element) throws Exception
  {
    return;
  }


  public Node process(ProcessingInstruction pi) throws Exception
  {
    return pi;
  }


  public Node process(Text text)
      throws Exception
  {
    return text;
  }


  public Node process(Exception ex, Element element) throws Exception
  {
    // Rethrowing leaves DOMWalker's catch, so the failure climbs to each enclosing element's
    // handler and, with this default, out of traverse.
    throw ex;
  }


  public Node preProcess(Document doc)
      throws Exception
  {   
    return doc;
  }


  public Node postProcess(Document doc)
      throws Exception
  {
    return doc;
  }


  public Node preProcess(Element e)
      throws Exception
  {
    return e;    
  }

    
  public Node postProcess(Element e)
      throws Exception
  {
    return e;    
  }
  
  public Object setParameter(String key, Object value)
  {
    if (_parameters == null)
    {
      _parameters = new HashMap();
    }
    return _parameters.put(key, value);
  }
     
  public Object getParameter(String key)
  {
    if (_parameters == null)
    {
      return null;
    }
    else
    {
      return _parameters.get(key);
    }
  }
  
  public Map getParameters()
  {
    if (_parameters == null)
    {
      _parameters = new HashMap();
    }
    return _parameters;
  }

  
  public Object removeParameter(String key)
  {
    if (_parameters == null)
    {
      return null;
    }
    else
    {
      return _parameters.remove(key);
    }
  }
}
