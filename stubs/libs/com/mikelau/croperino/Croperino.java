// Stand-in for Croperino's camera entry: takes a picture into CroperinoFileUtil.getTempFile() (result code 3).
package com.mikelau.croperino;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

/**
 * Only the camera entry exists here; the library's Croperino also offers prepareGallery and
 * runCropImage for picking and cropping.
 */
public class Croperino {
    static final int REQUEST_CAMERA_PERMISSION = 2;
    static final int REQUEST_CAMERA = 3;

    public static void prepareCamera(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".provider", CroperinoFileUtil.getTempFile()));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
