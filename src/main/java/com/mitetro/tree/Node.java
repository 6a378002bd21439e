/*
 * Node is a tree vertex that keeps its children twice: in a name-keyed Hashtable for lookup and
 * duplicate checks, and in a sorted TreeSet for iteration. Equality, hashing and natural ordering
 * go by id alone. Once setTree runs, the TreeSet is rebuilt with the owning Tree's comparator.
 * Structural changes lock on the name map, setParent refuses any parent that would close a cycle,
 * and getPath follows parent links up to the root.
 */
package com.mitetro.tree;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

public class Node<T extends Node<T>> implements Comparable<Node<T>>
{
	private static final Logger log = Logger.getLogger(Node.class);

	protected int id;
	protected String name;
	protected Tree<T> tree;
	protected T parent;
	
	/**
	 * Keyed by child name; only renameChild re-keys an entry, so setName must call it while the
	 * old name is still the key.
	 */
	private Hashtable<String, T> name_childNode_map = new Hashtable();
	
	/**
	 * Ordered by id until setTree installs the tree comparator; a TreeSet places elements on
	 * insert, so a renamed child stays misplaced until sortChildren rebuilds the set.
	 */
	private TreeSet<T> childNodes;
	
	@Override
	public boolean equals(final Object that) {
		if (!(that instanceof Node)) return false;

		Node thatNode = (Node)that;
		return new EqualsBuilder().
		append(id, thatNode.id).
		isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().
		append(id).
		toHashCode();
	}

	@Override
	public int compareTo(final Node<T> other) {
		return new CompareToBuilder().
		append(id, other.id).
		toComparison();
	}

	public Node(int inId, String inName)
	{
		this.id = inId;
		this.name = inName;
		childNodes = new TreeSet<T>();
	}

	public int getId()
	{
		return this.id;
	}

	protected void setId(int inId)
	{
		this.id = inId;
	}

	public String getName()
	{
		return this.name;
	}

	protected void setName(String inName) throws DuplicatePathException
	{
		if (!inName.equals(this.name)) {

			try {

				if (!this.isRoot()) {

					// Runs before the assignment below because the map still holds this node under
					// its old name; a DuplicatePathException from here leaves the name unchanged.
					parent.renameChild(this.name, inName);
				}
			}
			catch (NodeNotFoundException e) {

				log.error("Parent of Node[" + inName + "] can't not found.");
			}

			this.name = inName;

			// Re-sorting only after the assignment lets the tree comparator read the new name.
			if (!this.isRoot()) {

				((Node) this.parent).sortChildren();
			}
		}
	}

	/**
	 * Copies the children into a new set built with the tree's current comparator, so renamed
	 * children take their new position; it locks the same map as addChild.
	 */
	private void sortChildren()
	{
		synchronized (name_childNode_map) {

			TreeSet<T> newTreeSet = new TreeSet<T>(tree.getComparator());

			for (Iterator<T> iter = childNodes.iterator(); iter.hasNext();) {

				newTreeSet.add(iter.next());
			}

			childNodes = newTreeSet;
		}
	}

	public T getParent()
	{
		return this.parent;
	}

	protected void setParent(T inParent) throws TreeStructureException
	{
		if (inParent == null) {

			throw new IllegalArgumentException("Parent of Node[" + this.name + "] can not be null.");
		}

		// Prevents a cycle: neither the node itself nor its own descendant can become its parent.
		if (inParent == this || inParent.isDescendantOf(this)) {
			
			throw new TreeStructureException("Node[" + this.name + "] is descendant of it's parent.");
		}
		
		this.parent = inParent;
	}

	/**
	 * Walks this node's ancestors from its parent up to the root, comparing each one by reference.
	 * A node outside any tree, a node in a different tree, or the root is never a descendant. For
	 * root R > A > B, B.isDescendantOf(R) checks A, stops at R, and matches there.
	 */
	protected boolean isDescendantOf(Node<T> inParent)
	{
		if (this.tree == null || this.tree != inParent.tree) {

			return false;
		}

		if (isRoot()) {

			return false;
		}

		Node<T> n = parent;
		
		while (!n.isRoot()) {

			if (n == inParent) {

				return true;
			}

			n = n.getParent();
		}

		if (n == inParent) {

			return true;
		}

		return false;
	}

	public T getChild(String inName) throws NodeNotFoundException
	{
		T child = name_childNode_map.get(inName);

		if (child != null) {

			return child;
		}
		else {

			throw new NodeNotFoundException(inName);
		}
	}

	public T getChildIfExist(String inName) throws NodeNotFoundException
	{
		return name_childNode_map.get(inName);
	}
	
	public boolean hasChild(String inName)
	{
		return name_childNode_map.containsKey(inName);
	}
	
	public Collection<T> getChildren()
	{
		// Returns the internal set itself, not a copy, so changes made through it skip the name
		// map.
		return childNodes;
	}

	protected void addChild(T child) throws DuplicatePathException, TreeStructureException
	{
		synchronized (name_childNode_map) {

			if (name_childNode_map.get(child.name) != null) {
	
				throw new DuplicatePathException(child.getName(), this);
			}
	
			// The cycle check runs before linking, so a refused child leaves this node as it was.
			child.setParent((T)this);
			name_childNode_map.put(child.name, child);
			childNodes.add(child);
		}
	}

	protected void removeChild(T inChild) throws NodeNotFoundException
	{
		synchronized (name_childNode_map) {

			if (this.name_childNode_map.get(inChild.name) == null) {
	
				throw new NodeNotFoundException(inChild);
			}
	
			name_childNode_map.remove(inChild.name);
			childNodes.remove(inChild);
		}
	}

	protected void renameChild(String inOldName, String inNewName) throws DuplicatePathException, NodeNotFoundException
	{
		synchronized (name_childNode_map) {

			T node = name_childNode_map.get(inOldName);

			if (node == null) {
	
				throw new NodeNotFoundException(inOldName);
			}
	
			if (name_childNode_map.get(inNewName) != null) {
	
				throw new DuplicatePathException(inNewName, this);
			}
	
			// Only the map is re-keyed here; setName re-sorts the TreeSet after it has changed the
			// name field.
			name_childNode_map.put(inNewName, node);
			name_childNode_map.remove(inOldName);
		}
	}

	public boolean isRoot()
	{
		// A node counts as root only once it belongs to a tree and has no parent, so a detached
		// node is not a root.
		return (tree != null && this.parent == null);
	}

	/**
	 * Detaches from the old parent, then attaches to the new one. On a name clash or a cycle the
	 * node is put back under the old parent and the exception is rethrown.
	 */
	protected void moveTo(T inNewParent) throws DuplicatePathException, TreeStructureException
	{
		if (this.tree == null) {

			throw new TreeStructureException("Node[" + this.name + "] don't exists in a tree.");
		}

		if (this.tree != inNewParent.tree) {

			throw new TreeStructureException("Parent Node[" + this.name + "] is not in the same tree.");
		}

		T me = (T)this;
		
		T oldParent = this.parent;

		try {
			
			oldParent.removeChild(me);
		}
		catch (NodeNotFoundException e) {

			log.error("Node[" + this.name + "] can't be found.", e);
		}

		try {
			
			inNewParent.addChild(me);
		}
		catch (TreeException e) {

			// Puts the node back under the old parent, restoring the link removed above, before
			// the failure is rethrown.
			oldParent.addChild(me);

			throw e;
		}
	}

	void setTree(Tree tree)
	{
		this.tree = tree;
		
		// Switches the child order from id to the tree's comparator, which is by name for the
		// default SimpleComparator.
		TreeSet<T> newTreeSet = new TreeSet<T>(tree.getComparator());
		
		newTreeSet.addAll(childNodes);
		childNodes = newTreeSet;
	}

	/**
	 * Collects nodes from just below the root down to this node, leaving out the root: for R > A >
	 * B, B.getPath() gives [A, B], and R gives an empty array.
	 */
	public T[] getPath()
	{
		LinkedList<Node<T>> nodes = new LinkedList<Node<T>>();
		Node<T> node = this;

		while (!node.isRoot()) {

			nodes.addFirst(node);

			node = node.getParent();
		}
		
		return (T[])nodes.toArray(new Node[nodes.size()]);
	}
	
	/**
	 * With splitter "/" and path a, b this gives "/a/b", or "a/b" when startWithSplitter is false.
	 * The root gives "".
	 */
	public String getPath(String splitter, boolean startWithSplitter)
	{
		T[] paths = getPath();
		StringBuilder sb = new StringBuilder();
		
		for (T node: paths) {
			sb.append(splitter + node.getName());
		}
		
		String path = sb.toString();
		
		// Drops the leading splitter; the length check leaves the root's empty string as it is.
		if (!startWithSplitter && paths.length > 0)
			path = path.substring(splitter.length());
		
		return path;
	}
	
	public boolean hasChild() {
		return childNodes.size() > 0;
	}
}
