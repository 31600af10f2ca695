/*
 * Base for child nodes that hang under a NodeListImpl parent in a doubly linked sibling list,
 * supplying the parent and sibling links and finding the owner document by walking up through the
 * parents.
 */
package com.alvanex.dom;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public abstract class NodeImpl extends BaseNodeImpl {

    protected NodeListImpl parent_;

    protected NodeImpl previousSibling_;

    protected NodeImpl nextSibling_;

    protected NodeImpl() {

    }

    /*************************
     * implement interfaces *
     *************************/

    public Document getOwnerDocument() {
        // Recurses up the parents until DocumentImpl answers with itself; a detached node, or a
        // tree whose top is not a document, gives null.
        return (parent_ != null) ? parent_.getOwnerDocument() : null;
    }

    public Node getParentNode() {
        return parent_;
    }

    public Node getPreviousSibling() {
        return previousSibling_;
    }

    public Node getNextSibling() {
        return nextSibling_;
    }

    /**
     * A node that is not an element adds nothing to tag searches; ElementImpl overrides this to
     * add itself.
     */
    protected void searchElements(NodeArrayImpl result, String name) {
    }

    public Node cloneNode(boolean deep) {
        NodeImpl result = (NodeImpl) super.cloneNode(deep);

        // The clone starts detached, so none of its links point into the original tree.
        result.parent_ = null;
        result.previousSibling_ = null;
        result.nextSibling_ = null;

        return result;
    }

    public String toString() {
        return "" + getNodeName() + " " + getNodeType() + " " + getNodeValue();
    }
}
