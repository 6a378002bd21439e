/*
 * Checks TreeBuilder, which takes (parent id, node) pairs in any order plus one root, then links
 * them into a Tree with buildTree.
 */
package com.mitetro.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import com.mitetro.tree.TreeTest.Folder;

public class TreeBuilderTest {

	@Test
	public void buildsTreeFromPairsInAnyOrder() {
		Tree<Folder> tree = new Tree<Folder>();
		TreeBuilder builder = new TreeBuilder(tree);
		// Children are added before their parents and before the root, so linking waits until
		// buildTree.
		builder.addNode(2, new Folder(4, "leaf"));
		builder.addNode(0, new Folder(2, "b"));
		builder.addNode(0, new Folder(1, "a"));
		builder.addNode(1, new Folder(3, "c"));
		builder.setRootNode(new Folder(0, "root"));
		builder.buildTree();

		// Ids: 1 "a" and 2 "b" hang from 0, 3 "c" from 1, and 4 "leaf" from 2. Hence "/b/leaf",
		// "/a/c", and root children sorted by name although "b" came first.
		assertEquals(Arrays.asList("a", "b"), TreeTest.names(tree.getRoot()));
		assertEquals("/b/leaf", tree.getNode(4).getPath("/", true));
		assertEquals("/a/c", tree.getNode(3).getPath("/", true));
	}

	@Test
	public void refusesSelfParentAndSecondRoot() {
		TreeBuilder builder = new TreeBuilder(new Tree<Folder>());
		try {
			// A node whose parent id equals its own id is refused, and so is a second call to
			// setRootNode.
			builder.addNode(1, new Folder(1, "self"));
			fail();
		} catch (TreeStructureException expected) {
		}
		builder.setRootNode(new Folder(0, "root"));
		try {
			builder.setRootNode(new Folder(9, "other"));
			fail();
		} catch (TreeStructureException expected) {
		}
	}
}
