/*
 * Orders nodes by name through StringComparator; Tree installs it as the default comparator for
 * child sets.
 */
package com.mitetro.tree;

import com.mitetro.util.StringComparator;

import java.util.Comparator;

/**
 * SimpleComparator comparing English strings.
 *
 */
public class SimpleComparator implements Comparator<Node> {

	StringComparator comparator = new StringComparator();
	
	public int compare(Node node1, Node node2) {
		
		String nodeName1 = node1.getName();
		String nodeName2 = node2.getName();

		return comparator.compare(nodeName1, nodeName2);
	}
}
