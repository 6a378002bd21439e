/*
 * Checks that XMLUtil.build decodes a file in the charset given and throws IOException for
 * malformed XML, using JDOMUtilTest's writer.
 */
package com.mitetro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void buildsInTheGivenCharsetAndRefusesMalformedXml() throws Exception {
		String xml = "<conf><name>" + JDOMUtilTest.NAME + "</name></conf>";
		assertEquals(JDOMUtilTest.NAME, XMLUtil.build(JDOMUtilTest.write(folder, xml, "Big5"), "Big5").getChildText("name"));
		try {
			// The name element is never closed, and build must throw IOException.
			XMLUtil.build(JDOMUtilTest.write(folder, "<conf><name></conf>", "UTF-8"));
			fail();
		} catch (IOException expected) {
		}
	}
}
