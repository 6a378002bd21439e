/*
 * Loads XML through JDOM with the Xerces SAX parser and keeps the resulting document and its root
 * for the instance methods, while the static helpers work on any element. getElement resolves
 * slash-separated paths: it counts separators with frequence and finds each one with a
 * case-insensitive KMP search built on initnext. The typed getters then trim and parse the element
 * text. searchElement finds elements by qualified name depth first, and
 * convertHashtableToJDOMDocument turns a pair of parallel parent and child vectors into nested
 * Node elements.
 */
package com.mitetro.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class JDOMUtil {

	protected org.jdom.Document doc;

	protected org.jdom.Element root;

	/**
	 * Defaults to Big5 decoding and no validation.
	 */
	public JDOMUtil(String inputsource) throws IOException, JDOMException {
		this(inputsource, "Big5", false);
	}

	public JDOMUtil(String inputsource, String encoding) throws IOException,
			JDOMException {
		this(inputsource, encoding, false);
	}

	/**
	 * The string is first opened as a local file. Only an IOException falls back to parsing it as
	 * a system ID, and parse errors propagate. The file goes to the parser as a byte stream, so
	 * the given encoding decodes it.
	 */
	public JDOMUtil(String inputsource, String encoding, boolean validate)
			throws JDOMException, IOException {
		org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder(
				"org.apache.xerces.parsers.SAXParser", validate);
		// Turns off expansion of external general entities while parsing.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);

		try {
			FileInputStream filestream = new FileInputStream(inputsource);
			BufferedInputStream bufferedstream = new BufferedInputStream(filestream);
			InputSource uri = new InputSource(bufferedstream);
			uri.setEncoding(encoding);
			doc = builder.build(uri);
		} catch (IOException ex) {
			doc = builder.build(inputsource);
		}
		root = doc.getRootElement();
	}

	public JDOMUtil(String inputsource, boolean validate) throws IOException,
			JDOMException {
		this(inputsource, "Big5", validate);
	}

	public JDOMUtil(Element emt) throws IOException, JDOMException {
		doc = new Document(emt);
		root = doc.getRootElement();
	}

	public static boolean getBooleanText(String path, Element root) {
		// Only text equal to "true", ignoring case, yields true. Any other text, including empty
		// text, yields false.
		return getText(path, root).equalsIgnoreCase("true");
	}

	/**
	 * Needs exactly two entries, each a Vector. The first one the enumeration returns is taken as
	 * the parents and the second as the children, pairing parent i with child i. Hashtable
	 * enumeration order follows the key hashes, not insertion order, so which is which depends on
	 * the keys. Any other size, or any exception while building, returns null.
	 */
	public static Document convertHashtableToJDOMDocument(Object root,
			Hashtable h_tree, Attribute node_attr, Attribute leaf_attr) {
		Element e_root = null;

		try {
			if (h_tree.size() == 2) {
				Enumeration enu = h_tree.elements();
				Vector v_parent = null, v_child = null;

				v_parent = (Vector) enu.nextElement();
				v_child = (Vector) enu.nextElement();
				System.out.println("v_parent=" + v_parent);
				System.out.println("v_child=" + v_child);

				e_root = getElementNode(root, v_parent, v_child, node_attr,
						leaf_attr);

				return (new Document(e_root));
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public java.util.Iterator getChildElementIterator() {
		return getChildElementIterator(root);
	}

	/**
	 * Iterates all content of the element, so text and comments come back alongside the child
	 * elements.
	 */
	public static java.util.Iterator getChildElementIterator(
			org.jdom.Element fatherElement) {
		return fatherElement.getContent().iterator();
	}

	/**
	 * Static form of the three-argument constructor, fixed to Big5 and no validation; it returns
	 * the document without keeping it.
	 */
	public static org.jdom.Document getConfiguration(String inputsource)
			throws JDOMException, IOException {
		org.jdom.Document doc;

		org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder(
				"org.apache.xerces.parsers.SAXParser", false);
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);

		try {
			FileInputStream filestream = new FileInputStream(inputsource);
			BufferedInputStream bufferedstream = new BufferedInputStream(filestream);
			InputSource uri = new InputSource(bufferedstream);
			uri.setEncoding("Big5");
			doc = builder.build(uri);
		} catch (IOException ex) {
			doc = builder.build(inputsource);
		}
		return doc;
	}

	public org.jdom.Document getDocument() {
		return doc;
	}

	public static double getDoubleText(String path, Element root) {
		return Double.parseDouble(getText(path, root));
	}

	/**
	 * Walks down one child per segment. For "a/b/c", frequence gives 2, so three passes use the
	 * substrings a, b and c; each end is found by searching for the next slash from just past the
	 * previous one. A missing segment makes getChild return null, and any further segment then
	 * throws NullPointerException.
	 */
	public static Element getElement(String p_path, Element p_root) {
		int m_freq = 0, m_begin = 0, m_end = 0;
		Element m_child_element, m_current_element;

		m_freq = frequence(p_path, "/");
		m_begin = 0;
		m_end = search(p_path, "/");
		m_current_element = p_root;

		for (int i = 0; i <= m_freq; i++) {
			// getChild finds the first child with this name in no namespace.
			m_child_element = m_current_element.getChild(p_path.substring(m_begin, m_end));
			m_begin = m_end + 1;
			m_end = search(p_path, "/", m_begin);
			m_current_element = m_child_element;
		}

		return m_current_element;
	}

	/**
	 * Steps one char past each hit, so overlapping matches all count.
	 */
	private static int frequence(String doc, String pattern) {
		int freq = 0, idx = 0;

		if (doc == null)
			return 0;
		while ((idx = doc.indexOf(pattern, idx)) != -1) {
			freq++;
			idx++;
			if (idx == doc.length())
				break;
		}

		return freq;
	}

	// Case-insensitive KMP search; returns the match index, or the document length if not found.
	private static int search(String document, String pattern) {
		int i, j, M, N;
		int[] next;

		next = initnext(pattern);

		M = pattern.length();
		N = document.length();

		i = j = 0;
		while (j < M && i < N) {
			while (j >= 0 && Character.toUpperCase(document.charAt(i)) != Character.toUpperCase(pattern.charAt(j))) {
				j = next[j];
			}
			i++;
			j++;
		}

		if (j == M)
			return i - M;
		else
			return i;

	}

	/**
	 * Same search, but starting at from_index, which is clamped to the length. After the last
	 * slash it returns the length, which ends the final segment.
	 */
	private static int search(String document, String pattern, int from_index) {
		int i, j;
		int M, N;
		int[] next;

		next = initnext(pattern);

		M = pattern.length();
		N = document.length();

		i = from_index;
		if (i > N)
			i = N;
		j = 0;

		while (j < M && i < N) {
			while (j >= 0 && Character.toUpperCase(document.charAt(i)) != Character.toUpperCase(pattern.charAt(j))) {
				j = next[j];
			}
			i++;
			j++;
		}

		if (j == M)
			return i - M;
		else
			return i;
	}

	/**
	 * next[i] is the length of the longest proper prefix of the first i pattern chars that is also
	 * their suffix, ignoring case, with -1 at index 0. For "abab" it is -1, 0, 0, 1, 2. On a
	 * mismatch the search resumes at next[j] instead of rescanning.
	 */
	private static int[] initnext(String pattern) {
		int[] next;
		int i = 0, j = 0;

		next = new int[pattern.length() + 1];
		next[0] = -1;

		i = 0;
		j = -1;
		while (i < pattern.length()) {
			while (j >= 0
					&& Character.toUpperCase(pattern.charAt(i)) != Character.toUpperCase(pattern.charAt(j)))
				j = next[j];
			i++;
			j++;
			next[i] = j;
		}

		return next;
	}

	public static String getElementAttributeValue(String p_path, Element p_root,
			String att_name) {
		return getElement(p_path, p_root).getAttributeValue(att_name);
	}

	public static float getFloatText(String path, Element root) {
		return Float.parseFloat(getText(path, root));
	}

	public static int getIntText(String path, Element root) {
		return Integer.parseInt(getText(path, root));
	}

	public org.jdom.Element getRootElement() {
		return root;
	}

	/**
	 * Returns the trimmed text of the element at the path. The int, float and double getters parse
	 * this text and throw NumberFormatException on text they cannot read.
	 */
	public static String getText(String p_path, Element p_root) {
		return getElement(p_path, p_root).getText().trim();
	}

	public static void printElementNameInIterator(java.util.Iterator i) {
		Object obj;
		String currElementName;

		while (i.hasNext()) {
			if ((obj = i.next()) instanceof org.jdom.Element) {
				Element emt = (Element) obj;
				currElementName = emt.getQualifiedName();
				System.out.println(currElementName);
			}
		}
	}

	public org.jdom.Element searchElement(String emtName) {
		return searchElement(emtName, root);
	}

	/**
	 * Checks each child element, then its subtree, before moving to the next sibling. On a miss
	 * the result is an element named ElementNotFound, so callers test the returned name rather
	 * than null.
	 */
	public static org.jdom.Element searchElement(String emtName,
			org.jdom.Element fatherElement) {
		Element emt = new Element("ElementNotFound");
		Object obj;
		String currElementName;

		for (java.util.Iterator i = fatherElement.getContent().iterator(); i.hasNext(); ) {
			if ((obj = i.next()) instanceof org.jdom.Element) {
				emt = (Element) obj;
				currElementName = emt.getQualifiedName();

				if (currElementName.equals(emtName))
					return emt;
				emt = searchElement(emtName, emt);
				if (emt.getQualifiedName().equals(emtName))
					return emt;
			}
		}

		return emt;
	}

	/**
	 * Adds one child Node for every position where node equals a parent entry, recursing on the
	 * child at that position, so the pairs must form a tree. index stays 0 only when no match was
	 * found, which marks a leaf. The attribute is cloned because a JDOM attribute can belong to
	 * only one element.
	 */
	private static org.jdom.Element getElementNode(Object node,
			Vector v_parent, Vector v_child, Attribute node_attr,
			Attribute leaf_attr) throws Exception {

		int index = 0;

		Element e_node = new Element("Node").setAttribute("id", node.toString());

		while (v_parent != null && v_parent.indexOf(node, index) != -1) {
			index = v_parent.indexOf(node, index);
			Object child_node = v_child.get(index);

			e_node.addContent(getElementNode(child_node, v_parent, v_child,
					node_attr, leaf_attr));

			index++;
		}

		if (index == 0) {
			e_node.setAttribute((Attribute) leaf_attr.clone());
		} else {
			e_node.setAttribute((Attribute) node_attr.clone());
		}

		return e_node;
	}
}
