/*
 * Gives every node class a leaf default for the whole org.w3c.dom.Node interface, so a subclass
 * overrides only what it stores. Child edits throw DOMException, reads give null, false or an
 * empty list, and most DOM Level 3 members throw NOT_SUPPORTED_ERR from one shared helper.
 * appendChild goes through insertBefore, and normalize walks getFirstChild and getNextSibling, so
 * a subclass that overrides those gets both without more code.
 */
package com.alvanex.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * The Node behaviour that no subclass writes: a node with no value, no links and no children.
 * Subclasses override what they hold.
 */
public abstract class BaseNodeImpl implements Node, Cloneable {

    protected BaseNodeImpl() {

    }

    /*************************
     * implement interfaces *
     *************************/

    /**
     * The DOM's names for the node types that carry no name of their own.
     */
    public String getNodeName() {
        // Element, attribute and processing-instruction types fall to the default and get null
        // here, so subclasses of those types need their own override to report a name.
        switch (getNodeType()) {
        case TEXT_NODE:
            return "#text";
        case CDATA_SECTION_NODE:
            return "#cdata-section";
        case COMMENT_NODE:
            return "#comment";
        case DOCUMENT_NODE:
            return "#document";
        case DOCUMENT_FRAGMENT_NODE:
            return "#document-fragment";
        default:
            return null;
        }
    }

    public String getNodeValue() {
        return null;
    }

    public void setNodeValue(String nodeValue) {
    }

    public Node getParentNode() {
        return null;
    }

    public NodeList getChildNodes() {
        // A new empty list on every call, so item(0) on it is null and adding to it changes
        // nothing the node holds.
        return new NodeArrayImpl();
    }

    public Node getFirstChild() {
        return null;
    }

    public Node getLastChild() {
        return null;
    }

    public Node getPreviousSibling() {
        return null;
    }

    public Node getNextSibling() {
        return null;
    }

    public NamedNodeMap getAttributes() {
        return null;
    }

    public Document getOwnerDocument() {
        return null;
    }

    public Node insertBefore(Node newChild, Node refChild) {
        throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, getNodeName() + " cannot hold children");
    }

    public Node replaceChild(Node newChild, Node oldChild) {
        throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, getNodeName() + " cannot hold children");
    }

    public Node removeChild(Node oldChild) {
        // NOT_FOUND_ERR rather than HIERARCHY_REQUEST_ERR: with no children, no node passed can be
        // one of them, this node included.
        throw new DOMException(DOMException.NOT_FOUND_ERR, getNodeName() + " has no children");
    }

    public Node appendChild(Node newChild) {
        // A null reference child means insert at the end, so overriding insertBefore alone also
        // gives appendChild; here it throws the same HIERARCHY_REQUEST_ERR.
        return insertBefore(newChild, null);
    }

    public boolean hasChildNodes() {
        return false;
    }

    /**
     * A field-by-field copy; subclasses clear or copy their own fields after it.
     */
    public Node cloneNode(boolean deep) {
        try {
            // Object.clone copies fields, so links such as parent or children are shared with the
            // original until the subclass resets them; the deep flag is not read here.
            return (Node) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR, e.getMessage());
        }
    }

    public void normalize() {
        // With the default getFirstChild this loop does nothing; it visits children only in
        // subclasses that link them.
        for (Node child = getFirstChild(); child != null; child = child.getNextSibling()) {
            child.normalize();
        }
    }

    /**
     * No feature is supported, as NikuDOMImplementationImpl.hasFeature answers.
     */
    public boolean isSupported(String feature, String version) {
        return false;
    }

    public String getNamespaceURI() {
        return null;
    }

    public String getPrefix() {
        return null;
    }

    public void setPrefix(String prefix) {
    }

    public String getLocalName() {
        return null;
    }

    public boolean hasAttributes() {
        // A null map, as this default returns, counts as no attributes.
        return getAttributes() != null && getAttributes().getLength() > 0;
    }

    /*************************************
     * implemented methods of DOM Level 3
     *************************************/

    public String getBaseURI() {
        throw notSupported();
    }

    public short compareDocumentPosition(Node other) {
        throw notSupported();
    }

    public String getTextContent() {
        throw notSupported();
    }

    public void setTextContent(String textContent) {
        throw notSupported();
    }

    public boolean isSameNode(Node other) {
        return this == other;
    }

    public String lookupPrefix(String namespaceURI) {
        throw notSupported();
    }

    public boolean isDefaultNamespace(String namespaceURI) {
        throw notSupported();
    }

    public String lookupNamespaceURI(String prefix) {
        throw notSupported();
    }

    public boolean isEqualNode(Node arg) {
        throw notSupported();
    }

    public Object getFeature(String feature, String version) {
        // Returns null instead of throwing, unlike the other Level 3 members here.
        return null;
    }

    public Object setUserData(String key, Object data, UserDataHandler handler) {
        throw notSupported();
    }

    public Object getUserData(String key) {
        throw notSupported();
    }

    protected static DOMException notSupported() {
        // Returned, not thrown, so callers write throw notSupported() and the compiler sees those
        // methods end there without a return value.
        return new DOMException(DOMException.NOT_SUPPORTED_ERR, "DOM Level 3 is not supported");
    }
}
