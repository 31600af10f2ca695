package com.alvanex.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Element node. Its attributes live in a NamedNodeMapImpl that records this element as its parent.
 */
public class ElementImpl extends NodeListImpl implements Element {

    protected String name_;

    protected String fileName_;

    protected NamedNodeMapImpl attributes_ = new NamedNodeMapImpl(this);

    protected int lineNumber_;

    protected int endLineNumber_;

    protected ElementImpl(String name) {
        // Interned so that searchElements and attribute lookup can match by reference.
        name_ = name.intern();
    }

    public short getNodeType() {
        return Node.ELEMENT_NODE;
    }

    public String getNodeName() {
        return name_;
    }

    public NamedNodeMap getAttributes() {
        return attributes_;
    }

    public String getTagName() {
        return name_;
    }

    public String getAttribute(String name) {
        Attr attr = getAttributeNode(name);
        // A missing attribute yields "" rather than null.
        return (attr != null) ? attr.getNodeValue() : "";
    }

    public void setAttribute(String name, String value) {
        // A null value removes the attribute instead of storing it.
        if (value == null) {
            removeAttribute(name);
        } else {
            setAttributeNode(new AttrImpl(name, value));
        }
    }

    public void removeAttribute(String name) {
        attributes_.removeNamedItem(name);
    }

    public Attr getAttributeNode(String name) {
        return (Attr) attributes_.getNamedItem(name);
    }

    public Attr setAttributeNode(Attr newAttr) {
        return (Attr) attributes_.setNamedItem(newAttr);
    }

    public Attr removeAttributeNode(Attr oldAttr) {
        return (Attr) attributes_.removeNamedItem(oldAttr.getNodeName());
    }

    public boolean hasAttribute(String name) {

        if (attributes_.getNamedItem(name) != null) {
            return true;
        }

        return false;
    }

    public NodeList getElementsByTagName(String name) {
        NodeArrayImpl result = new NodeArrayImpl();
        name = ("*".equals(name)) ? null : name.intern();
        // Only the descendants are searched, not this element.
        super.searchElements(result, name);
        return result;
    }

    public void normalize() {
        // next is read before the body runs because removeChild rewires the sibling chain.
        for (NodeImpl node = this.firstChild_, next = null; node != null; node = next) {
            next = node.nextSibling_;
            // Child elements are normalized recursively. Only adjacent TEXT_NODE pairs merge; any
            // other node type keeps texts apart.
            if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                node.normalize();
            } else if (next != null && node.getNodeType() == org.w3c.dom.Node.TEXT_NODE
                    && next.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
                ((Text) node).appendData(next.getNodeValue());
                removeChild(next);
                // Revisits the merged node against its new next sibling, so a run of texts "a",
                // "b", "c" collapses into one node "abc".
                next = node;
            }
        }
    }

    public Node cloneNode(boolean deep) {
        ElementImpl result = (ElementImpl) super.cloneNode(deep);
        // The attribute map is cloned too, and its clone copies each attribute, so the copy shares
        // no attributes with this element.
        result.attributes_ = (NamedNodeMapImpl) this.attributes_.clone();

        return result;
    }

    protected void searchElements(NodeArrayImpl result, String name) {
        // A null name matches every element. Any other name must be interned for the == test, and
        // the search then continues into children.
        if (name == null) {
            result.add(this);
        } else if (name_ == name) {
            result.add(this);
        }

        super.searchElements(result, name);
    }

    /**************************************
     * inplemented methods for DOM Level 2
     **************************************/

    /**
     * Retrieves an attribute value by local name and namespace URI.
     * 
     * @param namespaceURI
     *            The namespace URI of the attribute to retrieve.
     * @param localName
     *            The local name of the attribute to retrieve.
     * @return The Attr value as a string, or an empty string if that attribute
     *         does not have a specified or default value.
     */
    public String getAttributeNS(String namespaceURI, String localName) {
        // The key is prefix + ":" + localName. For prefix "x" and local name "id", the lookup is for
        // "x:id". This needs the owner document to be a DocumentImpl.
        return getAttribute(((DocumentImpl)this.getOwnerDocument()).getPrefix(namespaceURI) + ":" + localName);
    }

    /**
     * Adds a new attribute. If an attribute with that local name and that
     * namespace URI is already present in the element, it is replaced by the
     * new one.
     * 
     * @param namespaceURI
     *            The namespace URI of the attribute to create or alter.
     * @param qualifiedName
     *            The qualified name of the attribute to create or alter.
     * @param value
     *            The value to set in string form.
     */
    public void setAttributeNS(String namespaceURI, String qualifiedName, String value) {
        // qualifiedName is appended to the URI's prefix and a colon as given, so a name that already
        // has a prefix gains a second one.
        setAttribute(((DocumentImpl)this.getOwnerDocument()).getPrefix(namespaceURI) + ":" + qualifiedName, value);
    }

    /**
     * Removes an attribute by local name and namespace URI. If the removed
     * attribute has a default value it is immediately replaced.
     * 
     * @param namespaceURI
     *            The namespace URI of the attribute to remove.
     * @param localName
     *            The local name of the attribute to remove.
     */
    public void removeAttributeNS(String namespaceURI, String localName) {
        removeAttribute(((DocumentImpl)this.getOwnerDocument()).getPrefix(namespaceURI) + ":" + localName);
    }

    /**
     * Retrieves an attribute node by local name and namespace URI.
     * 
     * @param namespaceURI
     *            The namespace URI of the attribute to retrieve.
     * @param localName
     *            The local name of the attribute to retrieve.
     * @return The Attr node with the specified attribute local name and
     *         namespace URI or null if there is no such attribute.
     */
    public Attr getAttributeNodeNS(String namespaceURI, String localName) {
        return getAttributeNode(((DocumentImpl)this.getOwnerDocument()).getPrefix(namespaceURI) + ":" + localName);
    }

    /**
     * Adds a new attribute. If an attribute with the same name is already
     * present on the element, it is replaced by the new one.
     * 
     * @param newAttr
     *            The Attr node to add to the attribute list.
     * @return The added Attr node, or null if newAttr is null.
     */
    public Attr setAttributeNodeNS(Attr newAttr) {
        if (newAttr == null) {
            // A null argument is returned as is, and the map is left untouched.
            return newAttr;
        } else {
            return setAttributeNode(newAttr);
        }
    }

    /**
     * Returns a NodeList of all the descendant Elements with a given local name
     * and namespace URI in document order.
     * 
     * @param namespaceURI
     *            The namespace URI of the elements to match on.
     * @param localName
     *            The local name of the elements to match on.
     * @return A new NodeList object containing all the matched Elements.
     */
    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        return getElementsByTagName(((DocumentImpl)this.getOwnerDocument()).getPrefix(namespaceURI) + ":" + localName);
    }

    /**
     * Returns true when an attribute with a given local name and namespace URI
     * is specified on this element or has a default value, false otherwise.
     * 
     * @param namespaceURI
     *            The namespace URI of the attribute to look for.
     * @param localName
     *            The local name of the attribute to look for.
     * @return true if an attribute with the given local name and namespace URI
     *         is specified or has a default value, false otherwise.
     */
    public boolean hasAttributeNS(String namespaceURI, String localName) {
        // A detached element reports no attribute before the cast below is reached.
        if (this.getOwnerDocument() == null) {
            return false;
        }

        if (hasAttribute(((DocumentImpl)this.getOwnerDocument()).getPrefix(namespaceURI) + ":" + localName)) {
            return true;
        }

        return false;
    }

    /*****************************
     * Methods for namespace info
     *****************************/

    public String getNamespaceURI() {
        // Resolved through the owner document's prefix map on every call, so it follows later
        // changes to that map.
        // An element without a prefix asks for the default namespace, which SAX names "".
        return ((DocumentImpl)this.getOwnerDocument()).getURI(getPrefix() == null ? "" : getPrefix());
    }

    public String getPrefix() {
        // Text before the first colon, e.g. "a:b" gives "a". Null when the name has no colon.
        if (name_.indexOf(":") < 0) {
            return null;
        } else {
            return name_.substring(0, name_.indexOf(":"));
        }
    }

    public String getLocalName() {
        if (name_.indexOf(":") < 0) {
            return name_;
        } else {
            // Text after the first colon, e.g. "a:b:c" gives "b:c".
            return name_.substring(name_.indexOf(":") + 1);
        }
    }

    /******************************
     * Methods for line number info
     ******************************/
    public int getLineNumber() {
        return lineNumber_;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber_ = lineNumber;
        // Also resets the end line, so an element never given an end line spans a single line.
        this.endLineNumber_ = lineNumber;
    }

    public int getEndLineNumber() {
        return endLineNumber_;
    }

    public void setEndLineNumber(int lineNumber) {
        this.endLineNumber_ = lineNumber;
    }

    public void setFilename(String fileName) {
        fileName_ = fileName;
    }

    public String getFilename() {
        return fileName_;
    }

    /*************************************
     * implemented methods of DOM Level 3
     *************************************/

    public org.w3c.dom.TypeInfo getSchemaTypeInfo() {
        throw notSupported();
    }

    public void setIdAttribute(String name, boolean isId) {
        throw notSupported();
    }

    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) {
        throw notSupported();
    }

    public void setIdAttributeNode(Attr idAttr, boolean isId) {
        throw notSupported();
    }
}
