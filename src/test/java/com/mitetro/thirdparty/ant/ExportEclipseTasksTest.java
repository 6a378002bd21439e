/*
 * Runs the exportclasspath and exportproject Ant tasks from a build file written at run time. Each
 * test first gets a fresh temporary tree: a src folder holding minimal .classpath and .project
 * files, a dest folder, and three jars. The tests then parse the files those tasks write into dest
 * with XMLUtil and check their entries.
 */
package com.mitetro.thirdparty.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.jdom.Element;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.mitetro.util.XMLUtil;

public class ExportEclipseTasksTest {
	/**
	 * Ant expands ${basedir} when a task runs, so every path resolves inside the temporary folder.
	 * The three filesets find a jar in a subfolder of dest, a jar in dest itself and a jar in a
	 * sibling folder. The empty item in 'common,,util' tests how blank dependencies are handled.
	 */
	private static final String BUILD = "<project name='export'>"
			+ "<taskdef name='exportclasspath' classname='com.mitetro.thirdparty.ant.ExportEclipseClassPathTask'/>"
			+ "<taskdef name='exportproject' classname='com.mitetro.thirdparty.ant.ExportEclipseProjectTask'/>"
			+ "<target name='classpath'><exportclasspath src='${basedir}/src' dest='${basedir}/dest'>"
			+ "<classpathentry kind='con' path='JRE_CONTAINER' exported=''/>"
			+ "<fileset dir='${basedir}/dest/lib' includes='*.jar'/>"
			+ "<fileset dir='${basedir}/dest' includes='*.jar'/>"
			+ "<fileset dir='${basedir}/dest-lib' includes='*.jar'/></exportclasspath></target>"
			+ "<target name='project'><exportproject src='${basedir}/src' dest='${basedir}/dest'"
			+ " name='exported' comment='By Ant' dependency='common,,util'/></target>"
			+ "<target name='missing'><exportproject src='${basedir}/dest/lib' dest='${basedir}/dest' name='x'/></target>"
			+ "</project>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A new Project comes with each test instance, so targets run in one test leave no state for
	 * the next.
	 */
	private Project project = new Project();

	private File dest;

	@Before
	public void configure() throws Exception {
		File src = folder.newFolder("src");
		dest = folder.newFolder("dest");
		// Files for the filesets: dest/lib/a.jar, dest/b.jar and dest-lib/c.jar. The name dest-lib
		// begins with "dest" but is not under it.
		new File(folder.newFolder("dest", "lib"), "a.jar").createNewFile();
		new File(dest, "b.jar").createNewFile();
		new File(folder.newFolder("dest-lib"), "c.jar").createNewFile();
		write(new File(src, ".classpath"), "<classpath><classpathentry kind='src' path='src'/></classpath>");
		write(new File(src, ".project"), "<projectDescription><name>old</name><comment/><projects/></projectDescription>");
		File build = new File(folder.getRoot(), "build.xml");
		write(build, BUILD);
		project.init();
		// A user property can't be overridden by the build file, so basedir stays the temporary
		// root.
		project.setUserProperty("basedir", folder.getRoot().getPath());
		ProjectHelper.configureProject(project, build);
	}

	private static void write(File file, String xml) throws Exception {
		Files.write(file.toPath(), xml.getBytes("UTF-8"));
	}

	@Test
	public void exportsClassPathWithNestedEntriesAndFilesets() throws Exception {
		project.executeTarget("classpath");
		List entries = XMLUtil.build(new File(dest, ".classpath")).getChildren("classpathentry");
		// Five entries: the src entry copied from the source .classpath, the nested con entry and
		// the three jars.
		assertEquals(5, entries.size());
		Element nested = (Element) entries.get(1), jar = (Element) entries.get(2);
		assertEquals("con", nested.getAttributeValue("kind"));
		// The nested entry had exported='' and is written without that attribute.
		assertEquals(null, nested.getAttributeValue("exported"));
		assertEquals("lib", jar.getAttributeValue("kind"));
		assertEquals("lib/a.jar", jar.getAttributeValue("path"));
		assertEquals("true", jar.getAttributeValue("exported"));
		// Jar paths are relative to dest when the jar lies under it, "lib/a.jar" and "./b.jar".
		// The jar in dest-lib keeps its full path, so a shared string prefix is not taken as
		// containment.
		assertEquals("./b.jar", ((Element) entries.get(3)).getAttributeValue("path"));
		assertEquals(folder.getRoot().getPath() + "/dest-lib/c.jar", ((Element) entries.get(4)).getAttributeValue("path"));
	}

	@Test
	public void exportsProjectWithNameCommentAndDependencies() throws Exception {
		project.executeTarget("project");
		Element root = XMLUtil.build(new File(dest, ".project"));
		assertEquals("exported", root.getChildText("name"));
		assertEquals("By Ant", root.getChildText("comment"));
		List projects = root.getChild("projects").getChildren("project");
		// 'common,,util' gives two project entries, so the empty item between the commas is
		// dropped.
		assertEquals(2, projects.size());
		assertEquals("util", ((Element) projects.get(1)).getText());
		try {
			// The src of this target is dest/lib, which holds no .project, and the task must fail
			// with BuildException.
			project.executeTarget("missing");
			fail();
		} catch (BuildException expected) {
		}
	}
}
