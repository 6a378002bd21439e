/*
 * Ant task that copies an Eclipse .classpath file from src to dest and appends one classpathentry
 * element for each configured entry. Entries come from two places: nested classPathEntry elements,
 * which Ant creates through createClassPathEntry while configuring the task, and each file matched
 * by nested filesets, which execute turns into entries during the run. All entries are written
 * after the root element's existing children, with nested ones first. Any failure is rethrown as a
 * BuildException.
 */
package com.mitetro.thirdparty.ant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ExportEclipseClassPathTask extends Task {

	private static final String CP_NAME = ".classpath";

	private String src;

	private String dest;

	/**
	 * Fileset entries are appended here during execute, after the nested entries added during
	 * configuration.
	 */
	private List filesets = new ArrayList();

	private List entries = new ArrayList();

	public void setSrc(String src) {
		this.src = src;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}

	public ClassPathEntry createClassPathEntry() {
		ClassPathEntry entry = new ClassPathEntry();
		this.entries.add(entry);
		return entry;
	}

	public void addFileset(FileSet set) {
		this.filesets.add(set);
	}

	public void execute() throws BuildException {
		try {
			// read file
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = builder.build(new File(this.src, CP_NAME));
			for (int i = 0; i < this.filesets.size(); i++) {
				FileSet fs = (FileSet) this.filesets.get(i);
				DirectoryScanner ds = fs.getDirectoryScanner(getProject());
				/* find related dir path */
				String relatedDirPath = this.getRelatedDirPath(ds);

				String[] files = ds.getIncludedFiles();
				for (int j = 0; j < files.length; j++) {
					// With dest /work/proj and a fileset based at /work/proj/lib, a.jar becomes
					// lib/a.jar. Backslashes from Windows paths are then turned into forward
					// slashes.
					String path = relatedDirPath + "/" + files[j];
					path = StringUtils.replace(path, "\\", "/");
					ClassPathEntry entry = new ClassPathEntry();
					entry.setPath(path);
					this.entries.add(entry);
				}
			}
			for (int i = 0; i < this.entries.size(); i++) {
				ClassPathEntry entry = (ClassPathEntry) this.entries.get(i);
				Element element = new Element("classpathentry");
				addAttribute(element, "kind", entry.kind);
				addAttribute(element, "path", entry.path);
				addAttribute(element, "sourcepath", entry.sourcepath);
				addAttribute(element, "exported", entry.exported);
				addAttribute(element, "output", entry.output);
				// Null or empty attributes are left out, so setting exported to an empty value
				// omits that attribute.
				doc.getRootElement().getChildren().add(element);
			}

			// save
			XMLOutputter out = new XMLOutputter();
			out.getFormat().setIndent(" ");
			FileOutputStream output = new FileOutputStream(new File(this.dest, CP_NAME));
			try {
				out.output(doc, output);
			} finally {
				output.close();
			}
		} catch (Exception e) {
			throw new BuildException(e.getMessage(), e);
		}
	}

	/**
	 * Find related dir path
	 * @param ds directory scanner
	 * @return the related dir path
	 */
	private String getRelatedDirPath(DirectoryScanner ds) {
		// Returns "." when the fileset base is dest itself, the path below dest when the base lies
		// inside it, and the absolute base path otherwise. Appending the separator keeps
		// /work/proj2 from counting as inside /work/proj.
		String baseDirPath = "";
		try {
			baseDirPath = new File(this.dest).getCanonicalPath();
		} catch (IOException ignored) {
		}
		String relatedDirPath = ds.getBasedir().getAbsolutePath();
		if (relatedDirPath.equals(baseDirPath)) {
			relatedDirPath = ".";
		} else if (relatedDirPath.startsWith(baseDirPath + File.separator)) {
			relatedDirPath = relatedDirPath.substring(baseDirPath.length() + 1);
		}
		return relatedDirPath;
	}

	private void addAttribute(Element element, String name, String value) {
		if (value == null || "".equals(value)) {
			return;
		}
		element.getAttributes().add(new Attribute(name, value));
	}

	/**
	 * Settings for one nested entry: kind defaults to lib and exported to true, and the other
	 * attributes are omitted unless set.
	 */
	public static class ClassPathEntry {

		private String kind = "lib";

		private String path;

		private String sourcepath;

		private String exported = "true";

		private String output;

		public void setExported(final String exported) {
			this.exported = exported;
		}

		public void setKind(final String kind) {
			this.kind = kind;
		}

		public void setOutput(final String output) {
			this.output = output;
		}

		public void setPath(final String path) {
			this.path = path;
		}

		public void setSourcepath(final String sourcepath) {
			this.sourcepath = sourcepath;
		}
	}
}
