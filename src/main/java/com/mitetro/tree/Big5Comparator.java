/*
 * Orders nodes by name, delegating to Big5StringComparator; an argument that is not a Node fails
 * the cast with ClassCastException.
 */
package com.mitetro.tree;

import com.mitetro.util.Big5StringComparator;

import java.util.Comparator;

/**
 * Big5Comparator comparing Chinese strings.(Big5)
 *
 */
public class Big5Comparator implements Comparator {

	Big5StringComparator comparator = new Big5StringComparator();

	public int compare(Object o1, Object o2) {

		String nodeName1 = ((Node)o1).getName();
		String nodeName2 = ((Node)o2).getName();

		return comparator.compare(nodeName1, nodeName2);
	}
}
