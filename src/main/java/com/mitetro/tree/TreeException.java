package com.mitetro.tree;

/**
 * Base tree related exception.
 *
 */
public class TreeException extends RuntimeException
{
	/**
	 * Constructor.
	 */
	public TreeException() {

		this("General tree exception or error occured.");
	}

	/**
	 * Construtor.
	 *
	 * @param inMessage Error message.
	 */
	public TreeException(String inMessage) {

		// Unchecked base, so tree errors need no throws clauses.
		super(inMessage);
	}
}
