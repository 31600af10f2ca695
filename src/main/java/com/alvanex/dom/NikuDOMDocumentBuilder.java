/*
 * Parses XML with a JAXP SAX parser into a new DocumentImpl, with a DOMBuilder built around that
 * document serving as the SAX handler. The namespace and validating flags are fixed at
 * construction and configure a new SAXParserFactory on each parse, along with features that stop
 * external entities from being fetched. Every parse overload wraps its input in an InputSource and
 * ends in parse(InputSource, File), where only a File supplies the file name. Failures are thrown
 * again as new exceptions that carry only the message.
 */
package com.alvanex.dom;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NikuDOMDocumentBuilder extends javax.xml.parsers.DocumentBuilder {

  protected boolean nameSpaceAware_ = true;
  protected boolean validating_ = false;

  protected EntityResolver resolver_ = null;
  protected ErrorHandler errorHandler_ = null;

  public NikuDOMDocumentBuilder() {

  }

  public NikuDOMDocumentBuilder(boolean isNameSpaceAware, boolean isValidating) {
    this();

    nameSpaceAware_ = isNameSpaceAware;
    validating_ = isValidating;
  }

  public Document parse(InputSource source) throws SAXException, IOException {
    return parse(source, null);
  }

  public Document parse(InputSource source, File file) throws SAXException, IOException {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(nameSpaceAware_);
    factory.setValidating(validating_);

    try {
      // do not fetch external entities; the DTD is still loaded when validating
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      if (!validating_) {
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
    } catch (Exception e) {
      // the parser does not support these features
    }

    String filename = "";
    if (file != null){
      // Only the base name is passed on, so dir/a.xml gives a.xml; parses without a File pass the
      // empty string.
      filename = file.getName();
    }

    Document document = null;

    try {
      SAXParser parser = factory.newSAXParser();
      // Created before parsing; any other failure is raised as a SAXException, so a partly built
      // document is never returned.
      document = new DocumentImpl();
      DOMBuilder builder = new DOMBuilder(document, filename);
      
      // Hands over whatever was set on this builder, which is null when the setters were never
      // called.
      builder.setEntityResolver(this.resolver_);
      builder.setErrorHandler(this.errorHandler_);

      parser.parse(source, builder);
    } catch (SAXException se) {
      // Only the message is kept; the original exception, including a SAXParseException's line and
      // column, is not attached.
      throw new SAXException(se.getMessage());
    } catch (IOException ie) {
      throw new IOException(ie.getMessage());
    } catch (Throwable t) {
      // Any other Throwable, such as a ParserConfigurationException or a RuntimeException from the
      // handler, becomes a SAXException whose message is its toString.
      throw new SAXException(t.toString());
    }

    return document;
  }

  public org.w3c.dom.DOMImplementation getDOMImplementation() {
    return NikuDOMImplementationImpl.getInstance();
  }

  public Document newDocument() {
    return new DocumentImpl();
  }
  
  public boolean isNamespaceAware() {
    return nameSpaceAware_;
  }

  public boolean isValidating() {
    return validating_;
  }

  public Document parse(File file) throws SAXException, IOException {
    // try-with-resources closes the stream after parsing, whether parsing succeeds or throws.
    try (InputStream stream = new FileInputStream(file)) {
      InputSource src = new InputSource(stream);

      return parse(src, file);
    } catch (SAXException se) {
      throw new SAXException(se.getMessage());
    } catch (IOException ie) {
      throw new IOException(ie.getMessage());
    } catch (Throwable t) {
      // Reached only by a Throwable that is neither a SAXException nor an IOException, for which
      // the caller gets null instead of an exception.
      return null;
    }
  }

  public Document parse(InputStream stream) throws SAXException, IOException {
    try {
      return parse(new InputSource(stream));
    } catch (SAXException se) {
      throw new SAXException(se.getMessage());
    } catch (IOException ie) {
      throw new IOException(ie.getMessage());
    } catch (Throwable t) {
      return null;
    }
  }

  public Document parse(InputStream stream, String systemID) throws SAXException, IOException {
    try {
      InputSource source = new InputSource(stream);
      // The system ID gives the parser a base against which relative references are resolved.
      source.setSystemId(systemID);

      return parse(source);
    } catch (SAXException se) {
      throw new SAXException(se.getMessage());
    } catch (IOException ie) {
      throw new IOException(ie.getMessage());
    } catch (Throwable t) {
      return null;
    }
  }

  public Document parse(String uri) throws SAXException, IOException {
    try {
      // The string is used as a system identifier, which the parser opens itself.
      return parse(new InputSource(uri));
    } catch (SAXException se) {
      throw new SAXException(se.getMessage());
    } catch (IOException ie) {
      throw new IOException(ie.getMessage());
    } catch (Throwable t) {
      return null;
    }
  }

  /**
   * The resolver is read when a parse starts, so it applies to parses begun after this call.
   */
  public void setEntityResolver(EntityResolver resolver) {
    resolver_ = resolver;
  }

  public void setErrorHandler(ErrorHandler errorHandler) {
    errorHandler_ = errorHandler;
  }
  


}
