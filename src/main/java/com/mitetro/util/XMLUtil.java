/*
 * Parses XML from a file or stream and returns only the root element. Every build overload ends in
 * the stream form, which disables validation, external DTD loading and external entities. A null
 * charset leaves encoding detection to the parser. Parse errors come back as an IOException that
 * carries only the message.
 */
package com.mitetro.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class XMLUtil {
	/**
	 * Holds static helpers only; the private constructor blocks instances.
	 */
	private XMLUtil() {}

	public static Element build(File file) throws IOException {
		return build(new FileInputStream(file));
	}

	public static Element build(File file, String defaultCharset) throws IOException {
		return build(new FileInputStream(file), defaultCharset);
	}

	public static Element build(InputStream input) throws IOException {
		return build(input, null);
	}

	public static Element build(InputStream input, String defaultCharset) throws IOException {
		Document doc;
		SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
		builder.setValidation(false);
	    builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
	    					false);
	    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    try {
			InputSource is = new InputSource(input);
			if (defaultCharset != null)
				is.setEncoding(defaultCharset);
			doc = builder.build(is);
			if (doc == null)
				return null;
			return doc.getRootElement();
		}
		catch (JDOMException e) {
			throw new IOException(e.getMessage());
		}
	}
}
