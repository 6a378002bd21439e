/*
 * Checks JDOMUtil on XML files written in Big5 or UTF-8. It covers typed reads along
 * slash-separated paths, descendant search, and building a nested Node document from parallel
 * parent and child lists.
 */
package com.mitetro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JDOMUtilTest {
	/**
	 * XMLUtilTest uses this value too.
	 */
	static final String NAME = "\u4e2d\u6587\u6e2c\u8a66";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The declared encoding and the byte encoding are the same charset, so a parser that honours
	 * the declaration decodes NAME intact.
	 */
	static File write(TemporaryFolder folder, String xml, String encoding) throws IOException {
		File file = folder.newFile();
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>" + xml).getBytes(encoding));
		return file;
	}

	@Test
	public void readsValuesInTheGivenEncoding() throws Exception {
		String big5 = write(folder, "<conf><info><name>" + NAME + "</name></info></conf>", "Big5").getPath();
		// No encoding is given here, yet NAME reads back from the Big5 file, the same through
		// getConfiguration.
		assertEquals(NAME, JDOMUtil.getText("info/name", new JDOMUtil(big5).getRootElement()));
		assertEquals(NAME, JDOMUtil.getText("info/name", JDOMUtil.getConfiguration(big5).getRootElement()));

		String utf8 = write(folder, "<conf><db port=\"5432\"><name>" + NAME + "</name><pool> 8 </pool>"
				+ "<ratio>0.5</ratio><debug>TRUE</debug><cache>yes</cache></db></conf>", "UTF-8").getPath();
		Element root = new JDOMUtil(utf8, "UTF-8").getRootElement();
		assertEquals(NAME, JDOMUtil.getText("db/name", root));
		// " 8 " parses to 8, so the text is trimmed before parsing.
		assertEquals(8, JDOMUtil.getIntText("db/pool", root));
		assertEquals(0.5, JDOMUtil.getDoubleText("db/ratio", root), 0);
		assertEquals(0.5f, JDOMUtil.getFloatText("db/ratio", root), 0);
		// "TRUE" reads as true but "yes" as false, so only the word true counts, in any case.
		assertTrue(JDOMUtil.getBooleanText("db/debug", root));
		assertEquals(false, JDOMUtil.getBooleanText("db/cache", root));
		assertEquals("5432", JDOMUtil.getElementAttributeValue("db", root, "port"));
	}

	@Test
	public void searchesElementsBelowAnElement() throws Exception {
		String utf8 = write(folder, "<a><b><c><d>deep</d></c></b><e/></a>", "UTF-8").getPath();
		JDOMUtil util = new JDOMUtil(utf8, "UTF-8");
		// "d" sits three levels below the root and is still found. A missing name gives an element
		// named "ElementNotFound" rather than null.
		assertEquals("deep", util.searchElement("d").getText());
		assertEquals("ElementNotFound", util.searchElement("z").getName());
	}

	@Test
	public void convertsParentAndChildListsToNodes() {
		// Index i of "parent" is the parent of index i of "child": root→a, root→b, a→c.
		Hashtable tree = new Hashtable();
		tree.put("parent", new Vector(Arrays.asList("root", "root", "a")));
		tree.put("child", new Vector(Arrays.asList("a", "b", "c")));
		Element root = JDOMUtil.convertHashtableToJDOMDocument("root", tree,
				new Attribute("type", "node"), new Attribute("type", "leaf")).getRootElement();

		assertEquals("root", root.getAttributeValue("id"));
		// The root and a have children and get the first attribute; b and c have none and get the
		// second.
		assertEquals("node", root.getAttributeValue("type"));
		List nodes = root.getChildren("Node");
		Element a = (Element) nodes.get(0), b = (Element) nodes.get(1);
		assertEquals("a", a.getAttributeValue("id"));
		assertEquals("node", a.getAttributeValue("type"));
		assertEquals("b", b.getAttributeValue("id"));
		assertEquals("leaf", b.getAttributeValue("type"));
		Element c = a.getChild("Node");
		assertEquals("c", c.getAttributeValue("id"));
		assertEquals("leaf", c.getAttributeValue("type"));
	}
}
