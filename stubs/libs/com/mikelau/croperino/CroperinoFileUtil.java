// Stand-in for Croperino's CroperinoFileUtil: storage permission check, picture folder and temp file.
package com.mikelau.croperino;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

public class CroperinoFileUtil {
    static final int REQUEST_STORAGE = 1;

    /** True when storage may be used; otherwise asks for it (request code 1) and returns false. */
    public static boolean verifyStoragePermissions(Activity activity) {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : storage) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, storage, REQUEST_STORAGE);
                return false;
            }
        }
        return true;
    }

    public static void setupDirectory(Activity activity) {
        new File(CroperinoConfig.rawDirectory).mkdirs();
    }

    public static File getTempFile() {
        return new File(CroperinoConfig.rawDirectory, CroperinoConfig.imageName);
    }
}
