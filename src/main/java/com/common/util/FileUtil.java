/*
 * Writes an HTTP response body to a file in a fixed folder on external storage, and extracts zip
 * archives into a directory. downloadFile copies the body stream in chunks and returns the File,
 * or null on any I/O failure, closes included. unzip walks the archive entries, creating
 * directories and files under the output directory. It skips any entry whose canonical path falls
 * outside that directory, using isInsideDir. unzip returns false on any IOException and true
 * otherwise.
 */
package com.common.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.ResponseBody;

public class FileUtil {

    /**
     * 将响应体写入外部存储根目录下的文件
     * 读写或关闭流失败时返回null
     */
    public static File downloadFile(ResponseBody response, String fileName) {
        File file;
        try {
            //create path
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "YourRootFile");
            if (!mediaStorageDir.exists()) {
                //然后在new FileOutputStream()写文件时就不会报错 FileNotFoundException
                mediaStorageDir.mkdirs();
            }
            // An existing file with the same name is truncated and overwritten.
            file = new File(mediaStorageDir.getAbsolutePath(), fileName);
            Logger2.logDebugMessage("file download: " + file.getAbsolutePath());

            InputStream inputStream = null;
            OutputStream outputStream = null;
            // A read, write, open or close failure reaches the outer catch and yields null.
            try {
                byte[] buffer = new byte[4096];
                inputStream = response.byteStream();
                outputStream = new FileOutputStream(file);
                int byteRead;
                while ((byteRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteRead);
                }
                outputStream.flush();
            } catch (IOException e) {
                //写入失败时交由外层返回null
                throw e;
            } finally {
                // Both streams are closed. A failure while closing also reaches the outer catch,
                // so even a fully written file returns null.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            file = null;
        }
        return file;
    }


    /**
     * 解压zip包
     *
     * @param ZipFileName zip文件在文件系统中的绝对路径
     * @param OutputDir   解压到哪个目录
     * @return 解压失败（包损坏、写入失败）时为 false
     */
    public static boolean unzip(String ZipFileName, String OutputDir) {
        try {
            // A corrupt or missing archive throws ZipException or IOException here, and unzip
            // returns false.
            ZipFile zipFile = new ZipFile(ZipFileName);

            Enumeration<?> emu = zipFile.entries();

            ZipEntry theFile = null;
            File destDir = null;
            while (emu.hasMoreElements()) {
                //获取下一个ZipEntry
                theFile = (ZipEntry) emu.nextElement();
                String filePath = theFile.getName();
                // Path check: with OutputDir "/data/x", the entry "../evil.txt" resolves to
                // "/data/evil.txt" and is skipped, while "a/b.txt" resolves to "/data/x/a/b.txt"
                // and is extracted. An IOException from the check makes the whole unzip return
                // false.
                if (!isInsideDir(OutputDir, OutputDir + "/" + filePath)) {
                    Logger2.logDebugMessage("跳过目录外的条目 - " + filePath);
                    continue;
                }
                if (theFile.isDirectory()) {
                    Logger2.logDebugMessage("正在创建解压目录 - " + filePath);
                    String dirplace = OutputDir + "/" + theFile.getName();
                    destDir = new File(dirplace);
                    if (!destDir.exists()) {
                        destDir.mkdirs();
                    }
                } else {
                    Logger2.logDebugMessage("正在创建解压文件 - " + filePath);
                    String filedir = OutputDir + "/" + theFile.getName();
                    // Entry names use "/" as separator, so the parent folder is the name up to the
                    // last "/".
                    File folder = new File(filedir.substring(0, filedir.lastIndexOf("/")));
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // Existing files at the target path are overwritten.
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(OutputDir + "/" + theFile.getName()));
                    BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(theFile));
                    byte[] readContent = new byte[1024];
                    int readCount = bis.read(readContent);
                    while (readCount != -1) {
                        bos.write(readContent, 0, readCount);
                        readCount = bis.read(readContent);
                    }
                    // If a later entry fails, the method returns false, but entries already
                    // extracted stay on disk.
                    bos.close();
                }
            }
            zipFile.close();
        } catch (IOException e) {
            Logger2.logDebugMessage("faile to unzip file");
            return false;
        }
        return true;
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symlinks. The separator is
     * appended so that a sibling such as "/data/x2" does not count as inside "/data/x". A path
     * equal to the base counts as inside.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath();
        String targetPath = new File(path).getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

}
