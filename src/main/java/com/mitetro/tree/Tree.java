/*
 * Tree holds a root, an id-to-node index and the comparator that orders every child set. setRoot
 * and addNode link nodes, hand them this tree and index them by id. removeNode drops a whole
 * subtree from the index and unlinks it from its parent. Lookups go by id through the index or by
 * a name path walked down from the root.
 */
package com.mitetro.tree;

import java.util.Collection;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class Tree<T extends Node>
{
	private static Logger log = Logger.getLogger(Tree.class);
	private T root;
	private Comparator<Node> comparator = null;
	private Hashtable<Integer, T> id_node_map = new Hashtable();

	public Tree()
	{
		comparator = new SimpleComparator();
	}

	public T getRoot()
	{
		return this.root;
	}

	public void setRoot(T inRoot)
	{
		this.id_node_map.put(new Integer(inRoot.getId()), inRoot);
		inRoot.setTree(this);

		this.root = inRoot;
	}

	public T getNode(int nodeID) throws NodeNotFoundException
	{
		T node = this.id_node_map.get(new Integer(nodeID));

		if (node != null) {

			return node;
		}
		else {

			throw new NodeNotFoundException("id=" + nodeID);
		}
	}

	public T getNode(String[] inPath) throws NodeNotFoundException
	{
		Node node = this.root;

		// An empty path returns the root; a missing name ends the walk with NodeNotFoundException
		// from getChild.
		for (String nodeName : inPath) {

			node = node.getChild(nodeName);
		}

		return (T)node;
	}

	public T addNode(T inParent, T inNode) throws DuplicatePathException, TreeStructureException
	{
		inParent.addChild(inNode);
		
		// setTree runs after linking and rebuilds only this node's child set, ordered by this
		// tree's comparator.
		inNode.setTree(this);
		this.id_node_map.put(new Integer(inNode.getId()), inNode);

		return inNode;
	}

	public void removeNode(T inNode)
	{
		// The whole subtree leaves the id index; its links below inNode stay as they were.
		LinkedList<Node> nodes = new LinkedList<Node>();
		nodes.add(inNode);

		while (!nodes.isEmpty()) {

			Node node = nodes.removeFirst();
			this.id_node_map.remove(new Integer(node.getId()));
			nodes.addAll(node.getChildren());
		}

		try {

			inNode.getParent().removeChild(inNode);
		}
		catch (NodeNotFoundException e) {
			
			log.error("Node["+inNode.getName()+"] can't be found.", e);
		}
	}

	public void removeLeafNode(T inNode)
	{
		Collection<Node> children = inNode.getChildren();

		if (children.size() > 0) {

			throw new IllegalArgumentException("To be removed node must be leaf.");
		}

		this.removeNode(inNode);
	}

	public void moveNode(T inNodeToMove, T inToNode) throws DuplicatePathException, TreeStructureException
	{
		inNodeToMove.moveTo(inToNode);
	}

	public Comparator<Node> getComparator()
	{
		return comparator;
	}

	/**
	 * Existing child sets keep their order; only sets rebuilt later by setTree or sortChildren use
	 * the new comparator.
	 */
	public void setComparator(Comparator<Node> comparator)
	{
		this.comparator = comparator;
	}
}
