/*
 * Writes one whole jar and one cut short in a subfolder, runs JarValidator.main on the temporary
 * root and reads its captured System.out. Only the cut jar may be reported.
 */
package com.mitetro.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarValidatorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reportsOnlyJarsCutShortBeforeTheirManifest() throws Exception {
        File good = new File(folder.getRoot(), "good.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Created-By", "JarValidatorTest with some words to deflate");
        new JarOutputStream(new FileOutputStream(good), manifest).close();
        // the local header of META-INF/MANIFEST.MF takes 54 bytes; its data stops after 4
        File cut = new File(folder.newFolder("lib"), "cut.jar");
        // Keeping 58 bytes cuts the jar inside the manifest's data, and it sits in lib, so the
        // validator must look into subfolders.
        Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(good.toPath()), 58));

        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped to capture the report and restored in finally, even if main
        // throws.
        System.setOut(new PrintStream(out, true));
        try {
            JarValidator.main(new String[] {folder.getRoot().getPath()});
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out.toString().contains(cut.getAbsolutePath() + " is a bad jar"));
        // The whole jar's path must not appear in the output at all.
        assertFalse(out.toString().contains(good.getAbsolutePath()));
    }
}
