/*
 * Checks jar archives from the command line. Given a directory, it recurses through the
 * subdirectories and every file ending in .jar; given any other path, it checks that file alone.
 * Each file is opened as a JarInputStream and its manifest requested. An IOException prints the
 * path as a bad jar, while readable files print nothing.
 */
package com.mitetro.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.jar.JarInputStream;

public class JarValidator {
    private File target;

    public JarValidator(File target) {
        this.target = target;
    }

    private void validate() {
        if (target.isDirectory()) {
            validateDir(target);
        } else {
            validateFile(target);
        }
    }

    private void validateDir(File dir) {
        // The suffix test is case-sensitive. Other files are skipped, but every subdirectory is
        // walked.
        File[] files = dir.listFiles(new FileFilter() {
            public boolean accept(File file) {
                if (file.isDirectory())
                    return true;
                if (file.getName().endsWith(".jar"))
                    return true;
                return false;
            }
        });
        for (int i=0; i<files.length; i++) {
            if (files[i].isDirectory()) {
                validateDir(files[i]);
            } else {
                validateFile(files[i]);
            }
        }
    }

    private void validateFile(File file) {
        FileInputStream fileIn = null;
        JarInputStream in = null;
        try {
            fileIn = new FileInputStream(file);
            in = new JarInputStream(fileIn);
            // Only an IOException marks a bad jar; other exceptions propagate out of validate.
            in.getManifest();
        } catch (IOException e) {
            System.out.println("File " + file.getAbsolutePath() + " is a bad jar : " + e.getMessage());
        } finally {
            if (in !=null) try { in.close(); } catch (IOException e) {}
            // The jar stream's constructor already reads the manifest, so it may throw before in is set.
            if (fileIn != null) try { fileIn.close(); } catch (IOException e) {}
        }
    }

    public static void main(String[] args) {
        // Without an argument it prints a message and exits with status 1.
        if (args.length == 0) {
            System.out.println("請給一個包含 jar 檔案的目錄或 jar 檔案路徑作為參數");
            System.exit(1);
        }
        JarValidator jarValidator = new JarValidator(new File(args[0]));
        jarValidator.validate();
    }
}
