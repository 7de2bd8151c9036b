/*
 * Wraps java.io.File checks, deletion and a buffered stream copy, each reporting failure as false
 * instead of throwing.
 */
package com.fennoro.cake.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Tests for, deletes and copies the saved images (flush.png, banner.png).
 */
public class MyFileUtils {

    public static boolean isFileExist(String path) {
        // Returns false for a directory as well as for a missing path.
        return new File(path).isFile();
    }

    public static boolean deleteFile(String dir, String fileName) {
        return deleteFile(new File(dir, fileName).getPath());
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A directory or missing path short-circuits to false without calling delete.
        return file.isFile() && file.delete();
    }

    /**
     * Copies srcPath to destDir/destFileName, creating destDir first. Returns false on failure.
     */
    public static boolean copyFile(String srcPath, String destDir, String destFileName) {
        File dir = new File(destDir);
        // The isDirectory test comes first because mkdirs returns false for a directory that
        // already exists. A path that is a plain file fails here.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(new File(dir, destFileName));
            byte[] buffer = new byte[8192];
            int len;
            // Only len bytes of each 8 KB read are written, so a short last chunk copies exactly.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after success and failure alike. A stream that never opened is still null and
            // is skipped.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
