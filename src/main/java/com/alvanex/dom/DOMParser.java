package com.alvanex.dom;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Parses an XML file into a DOM Document
 */

public class DOMParser
{
  /**
   * Factories are shared; a new SAXParser is created for each call, because parser instances are
   * not thread-safe.
   */
  private static SAXParserFactory factory_ = SAXParserFactory.newInstance();
  private static DocumentBuilderFactory docFactory_ = DocumentBuilderFactory.newInstance();

  /**
   * 
   * @param url a URL
   * @return the Document constructed from the URL
   * @throws Exception
   */
  public static Document parse(URL url) throws Exception
  {
    // The URL string becomes the system ID, and its last segment becomes the recorded name.
    return parse(url.toString());
  }

  /**
   * 
   * @param fileName the system identifier of the document
   * @return the parsed document
   * @throws Exception
   */
  public static Document parse(String fileName) throws Exception
  {
    return parse(new InputSource(fileName), fileName);
  }

  /**
   * 
   * @param xmlStream an input stream
   * @return the parsed document
   * @throws Exception
   */
  public static Document parse(InputStream xmlStream) throws Exception
  {
    return parse(new InputSource(xmlStream));
  }

  /**
   * 
   * @param reader a reader
   * @return the parsed document
   * @throws Exception
   */
  public static Document parse(Reader reader) throws Exception
  {
    return parse(new InputSource(reader));
  }

  /**
   * Parses an XML file into a DOM Document
   * @param is the InputSource wrapper around the content to turn into a
   * parsed DOM tree
   * @param fileName the name whose last path segment is recorded for the document
   * @return the parsed document
   * @throws Exception
   */
  public static Document parse(InputSource is, String fileName)
      throws Exception
  {
    SAXParser saxParser = factory_.newSAXParser();
    XMLReader reader = saxParser.getXMLReader();
    // External entities and the external DTD are never fetched. The last feature is
    // Apache-specific; a reader that does not recognise it throws here.
    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder parser = docFactory_.newDocumentBuilder();
    // The DOM builder only supplies an empty document; the SAX pass fills it.
    Document document = parser.newDocument();
    String name = "";
    if(fileName != null)
    {
      // Split at the last '/' or File.separatorChar, so a URL or a path gives its last segment;
      // a name with neither is kept whole.
      name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf(File.separatorChar))+1);
    }
    
    saxParser.parse(is, new DOMBuilder(document, name));
    
    return document;
  }

  /**
   * Parses an XML file into a DOM Document
   * @param is the InputSource wrapper around the content to turn into a
   * parsed DOM tree
   * @return the parsed document
   * @throws Exception
   */
  public static Document parse(InputSource is) throws Exception
  {
    // Empty name: nothing is recorded as the file name.
    return parse(is, "");
  }
}
