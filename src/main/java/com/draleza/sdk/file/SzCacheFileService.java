/*
 * Keeps cached files in a txCache subfolder of the shared storage directory. Each file is named on
 * disk by the lowercase hex MD5 of the caller's name, so arbitrary strings such as URLs become
 * 32-character file names. The single instance is held only through a weak reference and is
 * recreated after it is collected. checkAndClean deletes files by comparing the calendar fields of
 * their modification time with the current time.
 */
package com.draleza.sdk.file;

import android.util.Log;

import com.draleza.sdk.utility.SzLogger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.Date;

public class SzCacheFileService extends SzBaseFileService {

    private SzCacheFileService() {

    }

    private static volatile WeakReference<SzCacheFileService> weakReference;

    public static SzCacheFileService getInstance() {

        // The instance is held in a local until returned, so it cannot be collected before that.
        SzCacheFileService instance = weakReference == null ? null : weakReference.get();
        if (instance == null) {
            synchronized (SzCacheFileService.class) {
                // Read again under the lock, so two threads that both saw null still create only
                // one instance.
                instance = weakReference == null ? null : weakReference.get();
                if (instance == null) {
                    instance = new SzCacheFileService();
                    weakReference = new WeakReference<SzCacheFileService>(instance);
                }
            }
        }

        return instance;
    }

    /**
     * 获取缓存文件目录
     *
     * @return 缓存文件目录
     */
    @Override
    public String getDir() {
        String dir = getDataStorageDir() + File.separator + "txCache";
        File dbFolder = new File(dir);
        if (!dbFolder.exists()) {
            dbFolder.mkdirs();
        }
        return dir;
    }


    /**
     * 检查并清理文件
     */
    @Override
    public void checkAndClean() {

        long currentTime = System.currentTimeMillis();
        Date curDate = new Date(currentTime);

        File cacheDirectoryText = new File(getDir());

        if (cacheDirectoryText.isDirectory()) {
            File[] texts = cacheDirectoryText.listFiles();
            if (texts != null && texts.length > 0 ) {
                for (File text : texts) {
                    Date fDate = new Date(text.lastModified());

                    // A file is deleted if its year or month differs from the current one. Within
                    // the same month, it is also deleted if its day of month is more than 5 below
                    // today's: on the 20th, a file from the 14th goes but one from the 15th stays.
                    // These Date getters use the device's local time zone.
                    if (
                            (curDate.getYear() != fDate.getYear()
                                    || curDate.getMonth() != fDate.getMonth())
                                    ||
                                    (curDate.getDate() - fDate.getDate() > 5)) {
                        text.delete();
                    }
                }
            }
        }
    }

    @Override
    protected String getMD5Str(String fileName) {

        // If hashing throws, the name maps to md5_fail, so every name that fails hashing shares
        // that one path.
        String md5 = "md5_fail";

        try {

            MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");

            messageDigest.reset();
            messageDigest.update(fileName.getBytes("UTF-8"));

            byte[] byteArray = messageDigest.digest();
            StringBuffer md5StrBuff = new StringBuffer();

            for (int i = 0; i < byteArray.length; i = i + 1) {
                // Each byte is masked to 0–255 and padded to two hex digits, so 0x0a gives 0a
                // rather than a. This keeps every name exactly 32 characters.
                if (Integer.toHexString(
                        0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0")
                            .append(Integer.toHexString(
                                    0xFF & byteArray[i]));
                } else {
                    md5StrBuff
                            .append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }

            md5 = md5StrBuff.toString();
        } catch (Exception e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }

        return md5;
    }
}
