/*
 * Ant task that copies an Eclipse .project file from src to dest. It replaces the name and
 * comment, and adds one project element under projects for each comma-separated name in
 * dependency. The source must have name, comment and projects children; otherwise the missing
 * child causes an exception that surfaces as a BuildException.
 */
package com.mitetro.thirdparty.ant;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ExportEclipseProjectTask extends Task {

	private static final String PRJ_NAME = ".project";

	private String src;

	private String dest;

	private String name;

	private String comment = "";

	private String dependency = "";

	public void setSrc(String src) {
		this.src = src;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setComment(final String comment) {
		this.comment = comment;
	}

	public void setDependency(final String dependency) {
		this.dependency = dependency;
	}

	public void execute() throws BuildException {
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = builder.build(new File(src, PRJ_NAME));
			doc.getRootElement().getChild("name").setText(name);
			doc.getRootElement().getChild("comment").setText(comment);
			// An empty dependency adds no elements, and repeated commas produce no empty names;
			// spaces around names are kept.
			String[] projects = StringUtils.split(dependency, ",");
			for (int i = 0; i < projects.length; i++) {
				Element project = new Element("project");
				project.setText(projects[i]);
				doc.getRootElement().getChild("projects").getChildren().add(project);
			}
			XMLOutputter out = new XMLOutputter();
			out.getFormat().setIndent(" ");
			// Any existing dest/.project is overwritten.
			FileOutputStream output = new FileOutputStream(new File(dest, PRJ_NAME));
			try {
				out.output(doc, output);
			} finally {
				output.close();
			}
		} catch (Exception e) {
			throw new BuildException(e.getMessage(), e);
		}
	}
}
