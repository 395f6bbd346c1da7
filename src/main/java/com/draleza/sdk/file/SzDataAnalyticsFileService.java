/*
 * Stores analytics files in a dataAnalytics subfolder of the shared storage directory, using the
 * caller's file name unchanged as the on-disk name. checkAndClean does nothing, so these files
 * stay until delete or clean removes them.
 */
package com.draleza.sdk.file;

import java.io.File;
import java.lang.ref.WeakReference;

public class SzDataAnalyticsFileService extends SzBaseFileService {

    private static volatile WeakReference<SzDataAnalyticsFileService> weakReference;
    private SzDataAnalyticsFileService() {
    }

    public static SzDataAnalyticsFileService getInstance() {

        // The instance is held only weakly and is built again after collection. The class holds no
        // instance state, so a new instance behaves the same as the old one.
        if (weakReference == null || weakReference.get() == null) {

            synchronized (SzDataAnalyticsFileService.class) {
                if (weakReference == null || weakReference.get() == null) {
                    weakReference = new WeakReference<>(new SzDataAnalyticsFileService());
                }
            }
        }
        return weakReference.get();
    }


    /**
     * 获取数据统计文件目录
     *
     * @return 数据统计文件目录
     */
    @Override
    public String getDir() {
        String dir = getDataStorageDir() + File.separator + "dataAnalytics";
        File dbFolder = new File(dir);
        if (!dbFolder.exists()) {
            dbFolder.mkdirs();
        }
        return dir;
    }


    @Override
    public void checkAndClean() {
    }


    @Override
    protected String getMD5Str(String fileName) {

        // Names are used as given, so they must already be valid file names.
        return fileName;
    }

}
