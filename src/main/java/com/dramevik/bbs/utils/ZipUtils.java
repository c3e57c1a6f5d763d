/*
 * Extracts zip archives into a directory, packs a single file or a directory tree into a zip,
 * opens one entry as a stream, and lists entry names. Both extraction methods walk entries in
 * order from a ZipInputStream and resolve each name under the destination. Any entry whose
 * canonical path falls outside the destination is skipped, as decided by isInsideDir. zipFile
 * builds entry names relative to the source's parent directory by recursing through addFileToZip,
 * then finishes the archive.
 */
package com.dramevik.bbs.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static final String TAG = "ZIP";
    /**
     * Used only when writing archives; the extraction loops use their own 1024-byte buffers.
     */
    private static final int BUFFER_SIZE = 4096;

    public static void unzip(String zipPath, String destDir) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipPath));
        ZipEntry zipEntry;
        // The reference root for every containment check below; the trailing separator vanishes
        // once isInsideDir canonicalizes it.
        File baseDir = new File(destDir + File.separator);

        while ((zipEntry = inZip.getNextEntry()) != null) {
            String szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                // Directory entry names end in a slash, so the last character is dropped, e.g.
                // "img/" becomes "img".
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(destDir + File.separator + szName);
                // An entry such as "../x" resolves outside destDir and is skipped instead of being
                // created.
                if (!isInsideDir(baseDir, folder)) {
                    Log.e(TAG, "Skip entry outside target dir:" + szName);
                    continue;
                }
                folder.mkdirs();
            } else {
                Log.e(TAG, destDir + File.separator + szName);
                File dest = new File(destDir + File.separator + szName);
                if (!isInsideDir(baseDir, dest)) {
                    Log.e(TAG, "Skip entry outside target dir:" + szName);
                    continue;
                }
                if (!dest.exists()) {
                    Log.e(TAG, "Create the file:" + destDir + File.separator + szName);
                    // A file entry may come before, or without, an entry for its folder, so
                    // missing parent folders are made here.
                    dest.getParentFile().mkdirs();
                    dest.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at the end of the current entry, not the archive, so this loop
                // copies exactly one entry.
                while ((len = inZip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The prefix carries a
     * trailing separator so that base "/data/app" does not accept "/data/app2/f", while
     * "/data/app/f" and "/data/app" itself both pass.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Mirrors unzip step for step, so a change to one extraction loop needs the same change in the
     * other.
     */
    public static void unzipWithName(String zipPath, String destDir, String zipName) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipPath));
        ZipEntry zipEntry;
        // 每个条目按自己的名称解压到目标目录内，zipName 不决定文件名
        String szName = zipName;
        File baseDir = new File(destDir + File.separator);

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(destDir + File.separator + szName);
                if (!isInsideDir(baseDir, folder)) {
                    Log.e(TAG, "Skip entry outside target dir:" + szName);
                    continue;
                }
                folder.mkdirs();
            } else {
                Log.e(TAG, destDir + File.separator + szName);
                File dest = new File(destDir + File.separator + szName);
                if (!isInsideDir(baseDir, dest)) {
                    Log.e(TAG, "Skip entry outside target dir:" + szName);
                    continue;
                }
                if (!dest.exists()) {
                    Log.e(TAG, "Create the file:" + destDir + File.separator + szName);
                    dest.getParentFile().mkdirs();
                    dest.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inZip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
    }

    public static void zipFile(String srcPath, String zipPath) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));

        File file = new File(srcPath);
        // Entry names start at the source's own name: srcPath "/a/b/docs" gives basePath "/a/b/"
        // and entries like "docs/x.txt".
        String basePath = file.getParent() + File.separator;

        addFileToZip(basePath, file.getName(), out);
        // finish writes the archive's central directory; without it the zip cannot be read back.
        out.finish();
        out.close();
    }

    private static void addFileToZip(String basePath, String name, ZipOutputStream out) throws Exception {
        if (out == null) {
            return;
        }

        File file = new File(basePath + name);

        // Each file becomes one entry whose name is its path relative to basePath.
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(name);
            FileInputStream inputStream = new FileInputStream(file);
            out.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            inputStream.close();
            out.closeEntry();
        } else {
            String fileList[] = file.list();
            // An empty directory gets its own entry ending in a separator so it survives in the
            // archive; a non-empty directory gets no entry, only entries for its contents.
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(name + File.separator);
                out.putNextEntry(zipEntry);
                out.closeEntry();
            }

            for (int i = 0; i < fileList.length; i++) {
                // basePath stays fixed while the name grows by one segment per level, keeping
                // every entry name relative to the same root.
                addFileToZip(basePath, name + File.separator + fileList[i], out);
            }
        }
    }

    public static InputStream openZipEntry(String zipPath, String name) throws Exception {
        ZipFile zipFile = new ZipFile(zipPath);
        // The name must match the stored entry name exactly, including any folder prefix such as
        // "docs/x.txt".
        ZipEntry zipEntry = zipFile.getEntry(name);
        InputStream inputStream = zipFile.getInputStream(zipEntry);
        return inputStream;
    }

    /**
     * Nothing is extracted; each File is built from the bare entry name, with directory names
     * losing their trailing slash. The flags choose which kinds are kept.
     */
    public static List<File> listZipEntries(String zipPath, boolean includeDirs, boolean includeFiles) throws Exception {
        List<File> result = new ArrayList<>();

        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipPath));
        ZipEntry zipEntry;

        while ((zipEntry = inZip.getNextEntry()) != null) {
            String szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                szName = szName.substring(0, szName.length() - 1);
                File file = new File(szName);

                if (includeDirs) {
                    result.add(file);
                }
            } else {
                File file = new File(szName);
                if (includeFiles) {
                    result.add(file);
                }
            }
        }
        inZip.close();

        return result;
    }
}
