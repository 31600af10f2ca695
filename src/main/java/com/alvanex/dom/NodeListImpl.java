package com.alvanex.dom;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The class that all parent nodes will extend.
 */
public abstract class NodeListImpl extends NodeImpl implements NodeList
{
	/**
	 * The first node in the node list.
	 */
	protected NodeImpl firstChild_;

	/**
	 * The last node in the node list.
	 */
	protected NodeImpl lastChild_;

	/**
	 * Protected constructor, this class is to be extended.
	 */
	protected NodeListImpl()
	{
	}

	/**
	 * <b>W3C:</b> Tests whether this node has any children.
	 * 
	 * <p>
	 * 
	 * Returns true if this node has any children, false otherwise.
	 */
	public boolean hasChildNodes()
	{
		// The children form a doubly linked list through previousSibling_ and nextSibling_.
		// firstChild_ and lastChild_ are either both null or both set.
		return firstChild_ != null;
	}

	/**
	 * <b>W3C:</b> Get a NodeList of the sub nodes of this Node.
	 * 
	 * <p>
	 * 
	 * Returns a NodeList that contains all children of this node. If there are
	 * no children, this is a NodeList containing no nodes.
	 */
	public NodeList getChildNodes()
	{
		// The list is this node itself, so it is live and shows every later insert or removal.
		return this; // NodeList contains itself
	}

	/**
	 * <b>W3C:</b> Returns the first child of this node.
	 * 
	 * <p>
	 * 
	 * If there is no such node, this returns null.
	 */
	public Node getFirstChild()
	{
		return firstChild_;
	}

	/**
	 * <b>W3C:</b> Returns the last child of this node.
	 * 
	 * <p>
	 * 
	 * If there is no such node, this returns null.
	 */
	public Node getLastChild()
	{
		return lastChild_;
	}

	/**
	 * <b>W3C:</b> Inserts the node newChild before the existing child node
	 * refChild.
	 * 
	 * <p>
	 * 
	 * If refChild is null, insert newChild at the end of the list of children.
	 * If newChild is a DocumentFragment object, all of its children are
	 * inserted, in the same order, before refChild. If the newChild is already
	 * in the tree, it is first removed.
	 */
	public Node insertBefore(Node newChild, Node refChild)
	{
		if (newChild.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE)
		{
			DocumentFragmentImpl newDocFrag = (DocumentFragmentImpl) newChild;
			NodeImpl currentNewChild = newDocFrag.firstChild_;
			while (currentNewChild != null)
			{
				// Read the next sibling first, because inserting the child detaches it from the
				// fragment and clears its nextSibling_.
				NodeImpl nextNewChild = currentNewChild.nextSibling_;
				insertBefore(currentNewChild, refChild);
				currentNewChild = nextNewChild;
			}
			// The fragment is empty by now, since each child moved under this node.
			return newDocFrag;
		}

		NodeImpl newImpl = (NodeImpl) newChild;
		NodeImpl refImpl = (NodeImpl) refChild;

		// Detach from the old parent first so that parent's links and ends stay consistent. A node
		// that is already a child here is removed and then reinserted.
		if (newImpl.parent_ != null)
		{
			// remove it from parent
			newImpl.parent_.removeChild(newChild);
		}

		newImpl.parent_ = this;

		// If refImpl == null add as last child
		if (refImpl == null)
		{
			newImpl.previousSibling_ = lastChild_;
			newImpl.nextSibling_ = null;
		}
		else
		{
			// refChild is assumed to be a child of this node; nothing checks it.
			newImpl.previousSibling_ = refImpl.previousSibling_;
			newImpl.nextSibling_ = refImpl;
		}

		if (newImpl.previousSibling_ != null)
			newImpl.previousSibling_.nextSibling_ = newImpl;
		if (newImpl.nextSibling_ != null)
			newImpl.nextSibling_.previousSibling_ = newImpl;

		// An empty list gets the new node as both first and last.
		if (firstChild_ == null)
			firstChild_ = newImpl;
		if (lastChild_ == null)
			lastChild_ = newImpl;

		// If the node went in before the old head, the head now has a previous sibling, so step
		// back one. For example, inserting C before A in A,B makes C the first child.
		if (firstChild_.previousSibling_ != null)
			firstChild_ = firstChild_.previousSibling_;
		if (lastChild_.nextSibling_ != null)
			lastChild_ = lastChild_.nextSibling_;

		return newImpl;
	}

	/**
	 * <b>W3C:</b> Replaces the child node oldChild with newChild in the list of
	 * children, and returns the inserted node.
	 * 
	 * <p>
	 * 
	 * If oldChild is null, newChild is appended. If the newChild is already in
	 * the tree, it is first removed.
	 */
	public Node replaceChild(Node newChild, Node oldChild)
	{
		if (oldChild == null)
			return appendChild(newChild);

		NodeImpl oldImpl = (NodeImpl) oldChild;
		// Capture this before removal, because removeChild clears nextSibling_. A null here means
		// oldChild was last, so the new child is appended.
		Node refChild = oldImpl.nextSibling_;

		removeChild(oldChild);
		return insertBefore(newChild, refChild);
	}

	/**
	 * <b>W3C:</b> Removes the child node indicated by oldChild from the list of
	 * children, and returns it.
	 */
	public Node removeChild(Node oldChild)
	{
		if (oldChild == null)
			return null;

		// The node is assumed to be a child of this node; nothing checks it.
		NodeImpl oldImpl = (NodeImpl) oldChild;

		if (oldImpl.previousSibling_ != null)
			oldImpl.previousSibling_.nextSibling_ = oldImpl.nextSibling_;
		if (oldImpl.nextSibling_ != null)
			oldImpl.nextSibling_.previousSibling_ = oldImpl.previousSibling_;

		// These use the old links, so they must run before the links are cleared below.
		if (firstChild_ == oldImpl)
			firstChild_ = oldImpl.nextSibling_;
		if (lastChild_ == oldImpl)
			lastChild_ = oldImpl.previousSibling_;

		oldImpl.parent_ = null;

		oldImpl.previousSibling_ = null;
		oldImpl.nextSibling_ = null;

		return oldImpl;

	}

	/**
	 * <b>W3C:</b> Adds the node newChild to the end of the list of children of
	 * this node.
	 * 
	 * <p>
	 * 
	 * If the newChild is already in the tree, it is first removed.
	 */
	public Node appendChild(Node newChild)
	{
		return insertBefore(newChild, null);
	}

	/**
	 * <b>W3C:</b> Returns a duplicate of this node, i.e., serves as a generic
	 * copy constructor for nodes.
	 * 
	 * <p>
	 * 
	 * The children are copied only for a deep clone.
	 * 
	 * @param deep
	 *            boolean, If true, recursively clone the subtree under the
	 *            specified node; if false, clone only the node itself.
	 */
	public Node cloneNode(boolean deep)
	{
		NodeListImpl newNode = (NodeListImpl) super.cloneNode(deep);

		// The clone starts with no children and never shares child links with this node.
		newNode.firstChild_ = null;
		newNode.lastChild_ = null;

		// Don't bother looping, if not deep, we already have no children
		if (deep)
		{
			NodeImpl currentChild = firstChild_;
			while (currentChild != null)
			{
				// appendChild makes the clone the parent of each copy, keeping the original order.
				newNode.appendChild(currentChild.cloneNode(true));
				currentChild = currentChild.nextSibling_;
			}
		}
		return newNode;
	}

	/**
	 * Internal method for searching elements
	 */
	protected void searchElements(NodeArrayImpl array, String tagName)
	{
		// Build a list of result elements
		NodeImpl currentChild = firstChild_;
		while (currentChild != null)
		{
			currentChild.searchElements(array, tagName);
			currentChild = currentChild.nextSibling_;
		}
	}

	/**
	 * <b>W3C:</b> Returns the indexth item in the collection. If index is
	 * greater than or equal to the number of nodes in the list, this returns
	 * null.
	 */
	public Node item(int index)
	{
		NodeImpl currentChild = firstChild_;
		// A negative index or one at or past the length ends on a null child, so this returns
		// null. Each call walks the list, so the cost grows with index.
		while (index-- != 0 && currentChild != null)
		{
			currentChild = currentChild.nextSibling_;
		}
		return currentChild;
	}

	/**
	 * <b>W3C:</b> The number of nodes in the list. The range of valid child
	 * node indices is 0 to length-1 inclusive.
	 */
	public int getLength()
	{
		int i = 0;
		NodeImpl currentChild = firstChild_;
		// Counted on every call, so a loop over item(i) up to getLength() is quadratic.
		while (currentChild != null)
		{
			i++;
			currentChild = currentChild.nextSibling_;
		}
		return i;
	}

}
