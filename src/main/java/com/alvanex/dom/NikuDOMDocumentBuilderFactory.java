/*
 * Creates NikuDOMDocumentBuilder instances configured only by the namespace-aware and validating
 * flags, which default to true and false. Attributes and features are kept in two maps and are
 * returned only by their getters, which throw for any name that was never set.
 */
package com.alvanex.dom;

import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class NikuDOMDocumentBuilderFactory extends DocumentBuilderFactory {

  protected HashMap attributes_ = new HashMap();

  public NikuDOMDocumentBuilderFactory() {
    // set default values
    setNamespaceAware(true);
    setValidating(false);
  }

  /**
   * setAttribute rejects null values, so a null result here means the name was never set.
   */
  public Object getAttribute(String name) throws IllegalArgumentException {
    Object attr = attributes_.get(name);
    if (attr == null) {
      throw new IllegalArgumentException("Attribute " + name + " is not recognized.");
    }

    return attr;
  }

  public void setAttribute(String name, Object value) throws IllegalArgumentException {
    if (name == null) {
      throw new IllegalArgumentException("Null name not allowed.");
    }
    if (value == null) {
      throw new IllegalArgumentException("Null value for " + name + " not allowed.");
    }

    attributes_.put(name, value);
  }

  public DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
    // The flags are read when this is called, so later changes to the factory do not affect
    // builders already created.
    return new NikuDOMDocumentBuilder(isNamespaceAware(), isValidating());
  }

  /**********************************************
   * implemented methods of JAXP 1.3
   **********************************************/

  protected HashMap features_ = new HashMap();

  public void setFeature(String name, boolean value) throws ParserConfigurationException {
    // Stored as a Boolean so that getFeature can tell an unset name, which gives null, from false.
    features_.put(name, Boolean.valueOf(value));
  }

  /**
   * Only names stored through setFeature are known, and any other name throws.
   */
  public boolean getFeature(String name) throws ParserConfigurationException {
    Boolean feature = (Boolean) features_.get(name);
    if (feature == null) {
      throw new ParserConfigurationException("Feature " + name + " is not recognized.");
    }

    return feature.booleanValue();
  }

}
