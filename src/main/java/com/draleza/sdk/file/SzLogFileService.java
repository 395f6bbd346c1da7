/*
 * Keeps log files in a log subfolder of the shared storage directory under their given names.
 * checkAndClean deletes any file whose modification time falls in a different calendar month or
 * year from the current time. getInstance holds the object only through a weak reference and
 * recreates it after collection. The class has no instance state, so any new instance behaves the
 * same.
 */
package com.draleza.sdk.file;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

public class SzLogFileService extends SzBaseFileService {

    private SzLogFileService() {

    }

    private static volatile WeakReference<SzLogFileService> weakReference;

    public static SzLogFileService getInstance() {

        if (weakReference == null || weakReference.get() == null) {

            synchronized (SzLogFileService.class) {
                if (weakReference == null || weakReference.get() == null) {
                    weakReference = new WeakReference<SzLogFileService>(new SzLogFileService());
                }
            }
        }

        return weakReference.get();
    }

    /**
     * 获取日志文件目录
     *
     * @return 日志文件目录
     */
    @Override
    public String getDir() {
        String dir = getDataStorageDir() + File.separator + "log";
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
            if (texts != null && texts.length > 0) {
                for (File text : texts) {
                    Date fDate = new Date(text.lastModified());

                    // Only year and month are compared. A file from the 31st is deleted on the 1st
                    // of the next month, while a file from the 1st stays until that month ends.
                    // The getters use the local time zone.
                    if ((curDate.getYear() != fDate.getYear() || curDate.getMonth() != fDate.getMonth())) {
                        text.delete();
                    }
                }
            }
        }
    }

    @Override
    protected String getMD5Str(String fileName) {
        // Names pass through unchanged, so callers must supply names that are valid file names.
        return fileName;
    }


}
