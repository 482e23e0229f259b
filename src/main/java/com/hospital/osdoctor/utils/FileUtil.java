/*
 * Returns a Camera directory inside a folder named after the app package on external storage,
 * creating it when needed, or null if storage is unmounted or creation fails.
 */
package com.hospital.osdoctor.utils;

import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;

public class FileUtil {
    public static File getFile() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + AppUtils.getAppPackageName();
        File file = new File(path, "Camera");
        if (file.exists() || file.mkdirs()) {
            return file;
        }
        return null;
    }
}
