package com.mitetro.tree;

/**
 * <p>
 * NodeNotFoundException will be thrown when user try to remove or rename
 * a Node but it can't be found.
 * </p>
 *
 */
public class NodeNotFoundException extends TreeException
{
	/**
	 * Constructor.
	 *
	 * @param inNodeName Node name.
	 */
	public NodeNotFoundException(String inNodeName) {

		// Tree.getNode passes "id=<n>" here, so the message shows the id.
		super("Node[" + inNodeName + "] can't be found.");
	}

	/**
	 * Constructor.
	 *
	 * @param inNode Node reference.
	 */
	public NodeNotFoundException(Node inNode) {

		// Takes the name from the node, which must not be null.
		super("Node[" + inNode.getName() + "] can't be found.");
	}
}
