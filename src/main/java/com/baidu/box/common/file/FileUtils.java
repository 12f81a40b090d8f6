/*
 * Builds stream and file helpers on one copy loop: copyStream moves bytes in 8 KB chunks, and
 * copyStreamToFile adds parent creation and closing. The file, resource, in-memory and zip readers
 * all go through them. The size, clear and delete helpers recurse over directory trees and treat
 * null or missing files as nothing to do.
 */
package com.baidu.box.common.file;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers: copying, reading, sizes, deleting and unpacking zips.
 */
public class FileUtils {

    private static final int BUFFER_SIZE = 8192;

    /**
     * Copies until read returns -1, then flushes. Neither stream is closed, so the caller owns
     * both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    public static void copyStreamToFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        // Parents are made first because FileOutputStream cannot create directories; if mkdirs
        // fails, the open below throws FileNotFoundException.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            copyStream(in, out);
        } finally {
            out.close();
        }
    }

    public static void copy(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            copyStreamToFile(in, target);
        } finally {
            in.close();
        }
    }

    /**
     * Writes a raw (or image) resource into the file; a failure is only printed.
     */
    public static void readRawIntoFile(Context context, int resId, File target) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            copyStreamToFile(in, target);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // closing quietly
                }
            }
        }
    }

    /**
     * Reads to the end of the stream into memory, so the whole content must fit in the heap; in is
     * not closed.
     */
    public static byte[] readInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(in, out);
        return out.toByteArray();
    }

    /**
     * @return the size of the file, or of all files under the directory, in bytes
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null on an I/O error or missing permission, which then counts as 0.
        // Example: files of 100 and 250 bytes plus an empty subdirectory give 350.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything in the directory and keeps the directory.
     */
    public static void clearDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // clearDir and delFile call each other, so each subtree is emptied bottom-up
                // before its directory's own delete. This order is needed because File.delete
                // refuses a non-empty directory.
                delFile(child);
            }
        }
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static boolean delFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            clearDir(file);
        }
        return file.delete();
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageCanWrite() {
        File dir = Environment.getExternalStorageDirectory();
        return dir != null && dir.canWrite();
    }

    /**
     * @return the bytes free for this app on the file's volume
     */
    public static long getFreeSpace(File file) {
        return file == null ? 0 : file.getUsableSpace();
    }

    /**
     * Unpacks the zip into the directory.
     */
    public static void unzip(String zipPath, String targetDir) throws IOException {
        File target = new File(targetDir);
        // The canonical form resolves .. and symbolic links, so the containment check below
        // compares real paths.
        String targetPath = target.getCanonicalPath();
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                String outPath = out.getCanonicalPath();
                // Each entry must resolve to the target or to somewhere below it. A name like ../x
                // aborts the whole unzip with an IOException, and entries written before it stay
                // on disk.
                if (!outPath.equals(targetPath) && !outPath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Reads only the current entry, since ZipInputStream reports end of stream at
                    // each entry's end, and leaves zip open for the next one.
                    copyStreamToFile(zip, out);
                }
            }
        } finally {
            zip.close();
        }
    }
}
