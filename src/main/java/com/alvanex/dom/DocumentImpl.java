/*
 * Serves as the root node of the tree and as the factory for its nodes, and holds a namespace
 * table that maps each namespace URI to one prefix. The namespace methods here, and those in
 * ElementImpl and NamedNodeMapImpl, look up the prefix for a URI and build the key prefix:name, so
 * namespaced nodes are stored and found under that joined name. Tag searches intern the name
 * because ElementImpl compares names by reference. The XML declaration values are plain fields,
 * and the Level 3 getters and setters map onto them.
 */
package com.alvanex.dom;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class DocumentImpl extends NodeListImpl implements Document {

    /**
     * Keyed by namespace URI with the prefix as the value, so lookups from URI to prefix are
     * direct and lookups from prefix to URI need a scan.
     */
    protected HashMap URI_ = new HashMap(5);

    protected DocumentType docType_ = null;

    protected String fileName_;

    /**
     * Defaults are UTF-8, standalone and version 1.0; these fields are only stored here and
     * reported by their getters.
     */
    private String _encoding = "UTF-8";
    private boolean _strictErrorChecking = false;
    private boolean _standalone = true;
    private String _version = "1.0";

    public DocumentImpl() {

    }

    /**
     * The prefix is registered only when a colon appears after the first character, so for
     * namespaceURI u and qualifiedName x:root, u maps to x; a name with no colon, or one that
     * starts with a colon, registers nothing.
     */
    public DocumentImpl(String namespaceURI, String qualifiedName, DocumentType doctype) {
        docType_ = doctype;
        
        if (qualifiedName.indexOf(":") > 0) {
            startPrefixMapping(qualifiedName.substring(0, qualifiedName.indexOf(":")), namespaceURI);
        }
        appendChild(createElement(qualifiedName));
    }

    public short getNodeType() {
        return Node.DOCUMENT_NODE;
    }

    public Document getOwnerDocument() {
        return this;
    }

    /**
     * Skips comments and processing instructions that come before the root and returns the first
     * element child, or null when there is no element child.
     */
    public Element getDocumentElement() {
        for (NodeImpl node = this.firstChild_; node != null; node = node.nextSibling_) {
            if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                return (Element) node;
            }
        }
        return null;
    }

    /***************************
     * public methods for nodes
     ***************************/

    public Element createElement(String tagName) {
        // Nodes made here carry no link to this document; getOwnerDocument finds it through their
        // parents only after they are inserted.
        return new ElementImpl(tagName);
    }

    public DocumentFragment createDocumentFragment() {
        return new DocumentFragmentImpl(this);
    }

    public Text createTextNode(String data) {
        return new TextImpl(data);
    }

    public Comment createComment(String data) {
        return new CommentImpl(data);
    }

    public CDATASection createCDATASection(String data) {
        return new CDATASectionImpl(data);
    }

    public ProcessingInstruction createProcessingInstruction(String target, String data) {
        return new ProcessingInstructionImpl(target, data);
    }

    public Attr createAttribute(String name) {
        return new AttrImpl(name);
    }

    public EntityReference createEntityReference(String name) {
        return new EntityReferenceImpl(name);
    }

    public NodeList getElementsByTagName(String name) {
        NodeArrayImpl result = new NodeArrayImpl();
        // The name "*" becomes null, which ElementImpl.searchElements treats as matching every
        // element; other names are interned because that method compares with ==.
        name = ("*".equals(name)) ? null : name.intern();
        searchElements(result, name);
        return result;
    }

    public Node importNode(Node node, boolean deep) {
        // Returns the same node object whatever deep is, without copying it or assigning it to
        // this document; adoptNode behaves the same way because it delegates here.
        return node;
    }

    public DOMImplementation getImplementation() {
        return NikuDOMImplementationImpl.getInstance();
    }

    public DocumentType getDoctype() {
        return docType_;
    }

    public Element createElementNS(String namespaceURI, String qualifiedName) {
        // With u mapped to x, createElementNS(u, "a") creates an element named x:a.
        return createElement(URI_.get(namespaceURI) + ":" + qualifiedName);
    }

    public Attr createAttributeNS(String namespaceURI, String qualifiedName) {
        return createAttribute(URI_.get(namespaceURI) + ":" + qualifiedName);
    }

    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        return getElementsByTagName(URI_.get(namespaceURI) + ":" + localName);
    }

    public Element getElementById(String elementId) {
        return null;
    }

    public Node adoptNode(Node source) {
        return importNode(source, true);
    }

    /**
     * Returns null when no prefix was registered for uri.
     */
    public String getPrefix(String uri) {
        return (String) URI_.get(uri);
    }

    public String getURI(String prefix) {
        String URI;
        // prefix must not be null. When several URIs share the prefix, the one returned depends on
        // HashMap iteration order.
        for (Iterator it = URI_.keySet().iterator(); it.hasNext();) {
            URI = (String) it.next();
            if (prefix.equals(URI_.get(URI))) {
                return URI;
            }
        }
        return null;
    }

    /**
     * Registering the same URI again replaces its earlier prefix.
     */
    public void startPrefixMapping(String prefix, String uri) {
        URI_.put(uri, prefix);
    }

    public void endPrefixMapping(String prefix) {
        // Removes only the URI that getURI finds, so when several URIs share a prefix, one is
        // removed per call.
        URI_.remove(getURI(prefix));
    }

    public String getFilename() {
        return fileName_;
    }

    public void setFilename(String fileName) {
        fileName_ = fileName;
    }

    public String getEncoding() {
        return _encoding;
    }

    public boolean getStandalone() {
        return _standalone;
    }

    public boolean getStrictErrorChecking() {
        return _strictErrorChecking;
    }

    public String getVersion() {
        return _version;
    }

    public void setEncoding(String encoding) {
        this._encoding = encoding;
    }

    public void setStandalone(boolean standalone) {
        this._standalone = standalone;
    }

    public void setStrictErrorChecking(boolean strict) {
        this._strictErrorChecking = strict;
    }

    public void setVersion(String version) {
        this._version = version;
    }

    /*************************************
     * implemented methods of DOM Level 3
     *************************************/

    public String getInputEncoding() {
        throw notSupported();
    }

    /**
     * Both setter families write the same fields, so setXmlVersion and setVersion change the same
     * value.
     */
    public String getXmlEncoding() {
        return getEncoding();
    }

    public boolean getXmlStandalone() {
        return getStandalone();
    }

    public void setXmlStandalone(boolean xmlStandalone) {
        setStandalone(xmlStandalone);
    }

    public String getXmlVersion() {
        return getVersion();
    }

    public void setXmlVersion(String xmlVersion) {
        setVersion(xmlVersion);
    }

    public String getDocumentURI() {
        throw notSupported();
    }

    public void setDocumentURI(String documentURI) {
        throw notSupported();
    }

    public org.w3c.dom.DOMConfiguration getDomConfig() {
        throw notSupported();
    }

    public void normalizeDocument() {
        throw notSupported();
    }

    public Node renameNode(Node n, String namespaceURI, String qualifiedName) {
        throw notSupported();
    }

}
