package com.alvanex.dom;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

public class NikuDOMImplementationImpl implements DOMImplementation {

  /**
   * A single shared instance, created eagerly; the constructor is private.
   */
  private static NikuDOMImplementationImpl instance_ 
    = new NikuDOMImplementationImpl();
  
  private NikuDOMImplementationImpl() {
    
  }

  public static DOMImplementation getInstance() {
    return instance_;
  }
  
  public Document createDocument( String namespaceURI,
                                 String qualifiedName,
                                 DocumentType doctype)
  {
    // Registers the qualified name's prefix for namespaceURI in the new document, and creates
    // the document element of that name.
    return new DocumentImpl(namespaceURI, qualifiedName, doctype);
  }
  
  public DocumentType createDocumentType(String qualifiedName,
                                          String publicId,
                                          String systemId) {
    return null;
  }
  
  public boolean hasFeature(String feature, String version) {
    // Reports no support for any feature or version.
    return false;
  }
  
  /**********************************************
   * implemented methods of DOM Level 3
   **********************************************/

  public Object getFeature(String feature, String version) {
    // No feature is supported, as hasFeature answers.
    return null;
  }

}
