/*
 * Decides when several files go up as one zip, and writes that zip while reporting progress. The
 * callback gets a fraction for each block written, then exactly one of failure or success.
 */
package com.tormefen.xmservice.utils;

import com.tormefen.xmservice.xminterface.ZipCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs several files into one zip for a single upload.
 */
public class ZipUtil {

    /**
     * Several files are uploaded as one zip; a single file as it is.
     */
    public static boolean isZip(ArrayList<String> paths) {
        // Null, empty and one-element lists all give false; only two or more paths call for a zip.
        return paths != null && paths.size() > 1;
    }

    /**
     * Writes the files, each under its own name, into zipPath, reporting the share of bytes written.
     */
    public static void writeByApacheZipOutputStream(String[] files, String zipPath, ZipCallback callback) throws IOException {
        // All sizes are summed before any writing, so progress is a share of every byte to be
        // written; a path that does not exist has length 0.
        long total = 0;
        for (String path : files) {
            total += new File(path).length();
        }
        long done = 0;
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : files) {
                File file = new File(path);
                // Each entry is named by the file name alone, so two paths ending in the same name
                // give a duplicate entry, which ZipOutputStream rejects with an IOException.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Example: files of 3000 and 1000 bytes give total 4000, and after the
                        // first file done is 3000, so 0.75 is reported; the zero test keeps an
                        // all-empty set from dividing by zero.
                        callback.compressProgress(total == 0 ? 1f : (float) done / total);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            callback.compressFailed();
            return;
        }
        callback.compressSuccess();
    }
}
