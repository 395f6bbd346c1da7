/*
 * Maps logical file names to files under a per-app storage directory and reads, writes and deletes
 * them. Each subclass supplies getDir, its subdirectory, and getMD5Str, which turns a caller's
 * name into the on-disk name. Every path is built as getDir, then an optional dirName folder, then
 * that mapped name, so a file is found again only with the same dirName. Read and write failures
 * are logged, not thrown. Static helpers report free external storage and the size of a directory
 * tree in megabytes.
 */
package com.draleza.sdk.file;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzThreadManage;
import com.draleza.sdk.utility.SzUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class SzBaseFileService {

    /**
     * 获取 文件存储的目录
     */
    public static String getDataStorageDir() {
        // The path is the parent of the app files directory, then SzSdk_3.0, then the configured
        // app id, so each app id gets its own tree. The folder is created on any call that finds
        // it missing.
        String dir = SzApplication.getInstance().getFilesDir().getParent() + File.separator + "SzSdk_3.0" + File.separator + SzSdkConfigDm.getAppId();
        File dbFolder = new File(dir);
        if (!dbFolder.exists()) {
            dbFolder.mkdirs();
        }
        return dir;
    }

    public abstract String getDir();

    protected abstract String getMD5Str(String fileName);

    /**
     * Looks only directly under getDir. For a missing file, File.lastModified returns 0.
     */
    public long getLastModifiedTime(String url) {

        String fileName = getDir() + File.separator + getMD5Str(url);
        File file = new File(fileName);
        return file.lastModified();
    }

    public boolean checkFileExist(String fileName) {
        String filePath = getDir() + File.separator + getMD5Str(fileName);

        File file = new File(filePath);

        return file.exists();

    }

    /**
     * Returns null when the mapped file does not exist, so callers must check the result before
     * using it.
     */
    public File getFileByUrl(String fileName) {
        File file = null;
        if (checkFileExist(fileName)) {
            String filePath = getDir() + File.separator + getMD5Str(fileName);
            file = new File(filePath);
        }
        return file;
    }


    /**
     * When SzUtility.checkNull reports dirName as empty, the file goes directly under getDir;
     * otherwise the subfolder is created first. With append false, existing content is replaced.
     * The returned File is non-null once its path is built, even if the write then failed.
     */
    public File writeData(String dirName, String fileName, String dataStr, boolean append) {

        File file = null;
        String dir = "";
        if (!SzUtility.checkNull(dirName)) {
            dir = dirName + File.separator;
        }
        try {

            String dirPath = getDir() + File.separator + dir;
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            String filePath = dirPath + getMD5Str(fileName);
            file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }


            try (FileOutputStream fout = new FileOutputStream(filePath, append)) {

                // Encoded with the platform default charset, which is also what readData decodes
                // with, so text written here reads back unchanged.
                byte[] bytes = dataStr.getBytes();

                fout.write(bytes);
            }
        } catch (Exception e) {
            SzLogger.error(Log.getStackTraceString(e), false);
        }

        return file;
    }

    public void writeData(String fileName, String dataStr, boolean append) {
        writeData(null, fileName, dataStr, append);

    }


    /**
     * Copies the stream to the file in 1024-byte chunks until read returns -1. Unlike the String
     * variant, this method does not create the subfolder, so it must already exist. The input
     * stream is not closed here.
     */
    public void writeData(String dirName, String fileName, InputStream inputStream, boolean append) {

        String dir = "";

        if (!SzUtility.checkNull(dirName)) {
            dir = dirName + File.separator;
        }

        try {
            int len;
            byte[] buf = new byte[1024];


            String filePath = getDir() + File.separator + dir + getMD5Str(fileName);

            try (FileOutputStream fos = new FileOutputStream(new File(filePath), append)) {
                while ((len = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
            }

        } catch (Exception e) {
            SzLogger.error(Log.getStackTraceString(e), false);
        }

    }

    public void writeData(String fileName, InputStream inputStream, boolean append) {

        writeData(null, fileName, inputStream, append);
    }

    public String readData(String fileName) {
        return readData(null, fileName);
    }

    public String readData(String dirName, String fileName) {
        String dir = "";
        if (!SzUtility.checkNull(dirName)) {
            dir = dirName + File.separator;
        }
        String filePath = getDir() + File.separator + dir + getMD5Str(fileName);

        File file = new File(filePath);

        return readData(file);
    }

    /**
     * Returns an empty string when the file is absent or empty. On a read error, it logs the
     * error, closes the reader and returns whatever text had been read up to that point.
     */
    public String readData(File file) {

        StringBuilder strBuild = new StringBuilder();
        if (file.exists()) {


            // Read as characters, so a character split over two chunks is decoded whole.
            BufferedReader bufferedInput = null;
            char[] buffer = new char[1024];
            try {
                bufferedInput = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

                int chars = 0;

                while ((chars = bufferedInput.read(buffer)) != -1) {
                    strBuild.append(buffer, 0, chars);
                }
                bufferedInput.close();
            } catch (Exception e) {
                SzLogger.error(Log.getStackTraceString(e), true);
                if (bufferedInput != null) {
                    try {
                        bufferedInput.close();
                    } catch (Exception e1) {
                        SzLogger.error(Log.getStackTraceString(e1), true);
                    }
                }
            }
        }

        return strBuild.toString();

    }

    /**
     * 删除某个文件
     *
     * @param fileName
     */
    public void delete(String fileName) {

        delete(null, fileName);
    }

    /**
     * 删除某个文件
     *
     * @param dirName
     * @param fileName
     */

    public void delete(String dirName, String fileName) {

        String dir = "";
        if (!SzUtility.checkNull(dirName)) {
            dir = dirName + File.separator;
        }
        // A missing file is ignored without error.
        String filePath = getDir() + File.separator + dir + getMD5Str(fileName);
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    public abstract void checkAndClean();

    /**
     * Runs on a cached pool thread, so it returns before anything is deleted. It deletes only the
     * direct children of getDir, and File.delete fails on a non-empty directory, so files inside a
     * dirName subfolder remain.
     */
    public void clean() {
        SzThreadManage.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                String fileName = getDir();
                File file = new File(fileName);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        File[] files = file.listFiles();
                        if (files != null && files.length > 0) {
                            for (File cacheFile : files) {
                                cacheFile.delete();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Reads the external storage volume and returns 0 when it is not mounted. Free bytes are
     * available blocks times block size: 1000 blocks of 4096 bytes give 4096000 bytes, logged as
     * 4000 KB.
     */
    public static long getAvailableInternalMemorySize() {
        String state = Environment.getExternalStorageState();
        long count = 0;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            SzLogger.debug("block大小:" + blockSize + ",block数目:"
                    + blockCount + ",总大小:" + blockSize * blockCount / 1024 + "KB");
            SzLogger.debug("可用的block数目：:" + availCount + ",剩余空间:"
                    + availCount * blockSize / 1024 + "KB");
            count = availCount * blockSize;
        }
        return count;
    }


    /**
     * Sums recursively over the tree. Each file adds length/1024/1024, so a 1572864-byte file
     * counts as 1.5. A missing path gives 0.
     */
    public static double getDataStorageDirSize(File file) {

        double count = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null && children.length > 0) {
                    for (File child : children) {
                        count += getDataStorageDirSize(child);
                    }
                }
            } else {
                count = file.length() / 1024.0 / 1024.0;
            }
        }
        return count;
    }


}
