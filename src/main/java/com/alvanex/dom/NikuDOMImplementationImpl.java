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
    // Registers the qualified name's prefix for namespaceURI in the new document. No document
    // element is created.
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
  
}
