/*
 * Checks Tree through the Folder node type. Nodes are looked up by id and by name path, and
 * children are kept sorted, by name or by a set comparator. The tests also cover paths, moves,
 * renames and removals, including that refused changes leave the tree as it was.
 */
package com.mitetro.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TreeTest {

	/**
	 * Smallest concrete Node, so tests can make nodes from an id and a name.
	 */
	static class Folder extends Node<Folder> {
		Folder(int id, String name) {
			super(id, name);
		}
	}

	/**
	 * Child names in the order getChildren gives them, which lets tests check the sort order.
	 */
	static List<String> names(Folder node) {
		List<String> names = new ArrayList<String>();
		for (Folder child : node.getChildren()) {
			names.add(child.getName());
		}
		return names;
	}

	/**
	 * JUnit makes a new instance per test, so each test starts from the tree built in build().
	 */
	private Tree<Folder> tree = new Tree<Folder>();
	private Folder root = new Folder(0, "root");
	private Folder a = new Folder(1, "a");
	private Folder b = new Folder(2, "b");
	private Folder c = new Folder(3, "c");
	private Folder x = new Folder(4, "x");

	@Before
	public void build() {
		tree.setRoot(root);
		// Children are added as c, a, b, and the first test expects a, b, c back.
		tree.addNode(root, c);
		tree.addNode(root, a);
		tree.addNode(root, b);
		tree.addNode(a, x);
	}

	@Test
	public void buildsAndLooksUpNodes() {
		assertEquals(Arrays.asList("a", "b", "c"), names(root));
		assertSame(b, tree.getNode(2));
		// A String[] path is read from the root's children down, so {"a","x"} reaches x.
		assertSame(x, tree.getNode(new String[] {"a", "x"}));
		// The boolean selects a leading separator. The root's own name never appears, so the root
		// with false gives "".
		assertEquals("/a/x", x.getPath("/", true));
		assertEquals("a/x", x.getPath("/", false));
		assertEquals("", root.getPath("/", false));
		try {
			tree.getNode(99);
			fail();
		} catch (NodeNotFoundException expected) {
		}
		try {
			tree.getNode(new String[] {"a", "y"});
			fail();
		} catch (NodeNotFoundException expected) {
		}
		try {
			// A second "a" under root is refused, and id 5 must stay unregistered afterwards.
			tree.addNode(root, new Folder(5, "a"));
			fail();
		} catch (DuplicatePathException expected) {
		}
		try {
			tree.getNode(5);
			fail();
		} catch (NodeNotFoundException expected) {
		}
	}

	@Test
	public void ordersChildrenByBig5Strokes() {
		Tree<Folder> big5 = new Tree<Folder>();
		// With this comparator, children are ordered by stroke count rather than by name.
		big5.setComparator(new Big5Comparator());
		Folder top = new Folder(0, "top");
		big5.setRoot(top);
		// 龜 16 strokes, 王 4, 乙 1
		big5.addNode(top, new Folder(1, "\u9f9c"));
		big5.addNode(top, new Folder(2, "\u738b"));
		big5.addNode(top, new Folder(3, "\u4e59"));
		assertEquals(Arrays.asList("\u4e59", "\u738b", "\u9f9c"), names(top));
	}

	@Test
	public void movesNodesAndRefusedMovesChangeNothing() {
		tree.moveNode(x, b);
		assertEquals("/b/x", x.getPath("/", true));
		assertFalse(a.hasChild());

		Folder ax = tree.addNode(a, new Folder(5, "x"));
		try {
			// b already holds an x after the first move, so moving ax there is refused. ax must
			// still be under a and still found there by name.
			tree.moveNode(ax, b);
			fail();
		} catch (DuplicatePathException expected) {
		}
		assertSame(a, ax.getParent());
		assertSame(ax, a.getChild("x"));

		try {
			// Moving a node under its own descendant, or under itself, throws
			// TreeStructureException and leaves root's children unchanged.
			tree.moveNode(a, ax);
			fail();
		} catch (TreeStructureException expected) {
		}
		try {
			tree.moveNode(a, a);
			fail();
		} catch (TreeStructureException expected) {
		}
		assertSame(root, a.getParent());
		assertEquals(Arrays.asList("a", "b", "c"), names(root));
		assertFalse(ax.hasChild());
	}

	@Test
	public void renamesAndRemovesNodes() {
		// Renaming re-sorts the parent's children: b as "d" moves last and is found by the new
		// name.
		b.setName("d");
		assertEquals(Arrays.asList("a", "c", "d"), names(root));
		assertSame(b, tree.getNode(new String[] {"d"}));
		try {
			// Taking a sibling's name is refused and the old name is kept.
			a.setName("c");
			fail();
		} catch (DuplicatePathException expected) {
		}
		assertEquals("a", a.getName());

		tree.addNode(c, new Folder(5, "y"));
		// removeNode takes the whole subtree out, so ids 3 and 5 both stop resolving.
		tree.removeNode(c);
		assertFalse(root.hasChild("c"));
		for (int id : new int[] {3, 5}) {
			try {
				tree.getNode(id);
				fail();
			} catch (NodeNotFoundException expected) {
			}
		}
		try {
			// removeLeafNode refuses a, which still has child x, but removes x itself.
			tree.removeLeafNode(a);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		tree.removeLeafNode(x);
		assertFalse(a.hasChild());
	}
}
