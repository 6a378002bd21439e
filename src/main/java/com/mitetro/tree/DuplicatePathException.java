package com.mitetro.tree;

/**
 * <p>
 * This exception will be thrown when user try to add
 * a Node that has same name of an existing sibling Node.
 * </p>
 *
 */
public class DuplicatePathException extends TreeException
{

	/**
	 * Version id for serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Node name.
	 */
	private String nodeName;

	/**
	 * Parent of this Node.
	 */
	private Node parentNode;

	/**
	 * Constructor of this Exception
	 *
	 * @param inNodeName Node name.
	 * @param inParentNode Parent Node.
	 */
	public DuplicatePathException(String inNodeName, Node inParentNode) {

		// The message names the clashing child and the parent's id, so the parent must not be
		// null.
		super("Node[" + inNodeName + "] is duplicated under node " + inParentNode.getId());
		// Both are kept so callers can tell which name collided under which parent.
		this.nodeName = inNodeName;
		this.parentNode = inParentNode;
	}

	/**
	 * Get node name.
	 *
	 * @return Node name.
	 */
	public String getNodeName() {

		return this.nodeName;
	}

	/**
	 * Get parent Node.
	 *
	 * @return Parent Node.
	 */
	public Node getParentNode() {

		return this.parentNode;
	}
}
