package com.mitetro.tree;

/**
 * Tree structure related exception.
 *
 */
public class TreeStructureException extends TreeException {


	/**
	 * Constructor.
	 */
	public TreeStructureException() {

		this("Tree structure conflict occured.");
	}

	/**
	 * Constructor.
	 *
	 * @param inMessage Error message.
	 */
	public TreeStructureException(String inMessage) {

		// Raised for cycles, self-parenting, and nodes outside the expected tree.
		super(inMessage);
	}
}
