package com.hospital.osdoctor.api;

import android.os.Environment;

import java.io.File;

/**
 * Fixed app settings.
 */
public final class Config {
    /**
     * Where the update APK is downloaded to and installed from (external storage, in the app's own
     * folder, as FileUtil uses).
     */
    public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "com.hospital.osdoctor" + File.separator + "osdoctor.apk";

    private Config() {
    }
}
