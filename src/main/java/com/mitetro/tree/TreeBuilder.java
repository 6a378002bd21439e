package com.mitetro.tree;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Helper to build tree in batch.
 *
 */
public class TreeBuilder {

	private static final Logger log = Logger.getLogger(TreeBuilder.class);

	private Tree tree;

	private Node root;

	// Map of parent ID and list of Node.
	private Map parentID_nodes_map = new HashMap();


	/**
	 * Constructor.
	 *
	 * @param inEmptyTree Empty tree.
	 */
	public TreeBuilder(Tree inEmptyTree) {

		this.tree = inEmptyTree;
	}


	/**
	 * Add a Node.
	 *
	 * @param inParentID ID of parent Node.
	 * @param inNode Node to be added.
	 */
	public void addNode(int inParentID, Node inNode) throws TreeStructureException {

		// Only direct self-parenting is rejected here. Nodes whose chain never reaches the root
		// are simply never attached.
		if (inNode.getId() == inParentID) {

			throw new TreeStructureException("Node["+inNode.getName()+"] can't be itself parent.");
		}

		Integer parentIdObj = new Integer(inParentID);
		
		List children = (List)parentID_nodes_map.get(parentIdObj);
		
		if (children == null) {

			children = new LinkedList();
			parentID_nodes_map.put(parentIdObj, children);
		}

		// Siblings are attached in the order added; duplicate names surface only in buildTree.
		children.add(inNode);
	}


	/**
	 * Set root node.
	 *
	 * @param inRootNode Root Node.
	 */
	public void setRootNode(Node inRootNode) throws TreeStructureException {

		// The root can be set only once; a second call throws.
		if (this.root == null) {

			this.root = inRootNode;
		}
		else {

			throw new TreeStructureException("Tree root node can't be null.");
		}
	}


	/**
	 * Start to build tree.
	 *
	 * @throws TreeStructureException In case of tree structure confict.
	 * @throws DuplicatePathException In case of tree structure confict.
	 */
	public void buildTree() throws TreeStructureException, DuplicatePathException {

		// setRootNode must have been called first. Children are attached depth-first, one
		// recursion level per tree level.
		this.tree.setRoot(root);

		List rootChildren = (List)parentID_nodes_map.get(new Integer(this.root.getId()));

		if (rootChildren != null) {

			for (Iterator itr = rootChildren.iterator(); itr.hasNext();) {

				Node child = (Node)itr.next();

				this.tree.addNode(this.root, child);

				buildSubTree(child);
			}
		}
	}


	/**
	 * Build tree.
	 *
	 * @param inParent Parent Node.
	 * @throws TreeStructureException In case of tree structure confict.
	 * @throws DuplicatePathException In case of tree structure confict.
	 */
	private void buildSubTree(Node inParent) throws DuplicatePathException, TreeStructureException {

		List childrenList = (List)parentID_nodes_map.get(new Integer(inParent.getId()));

		if (childrenList != null) {

			for (Iterator itr = childrenList.iterator(); itr.hasNext();) {

				Node subNode = (Node)itr.next();

				this.tree.addNode(inParent, subNode);

				buildSubTree(subNode);
			}
		}
	}
}
