/*
 * Returns a fixed download cache directory path ending in a slash, creating the directory first if
 * it is absent. The directory sits under external storage when that is mounted and under the
 * system data directory otherwise.
 */
package com.teldatec.teldatec.chongxie.version.utils;

import android.os.Environment;

import java.io.File;

public class FileHelper {

    public static String getDownloadApkCachePath() {
        String path;
        if (checkSDCard()) {
            path = Environment.getExternalStorageDirectory() + "/AllenVersionPath/";
        } else {
            path = Environment.getDataDirectory().getPath() + "/AllenVersionPath/";
        }

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static boolean checkSDCard() {
        // Only the MEDIA_MOUNTED state counts, so read-only or absent storage falls back to the
        // data directory.
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

}
