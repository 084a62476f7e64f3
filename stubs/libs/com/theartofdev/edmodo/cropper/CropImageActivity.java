// Stand-in for Android-Image-Cropper's CropImageActivity: crops the given image centred to the aspect ratio, saves it in the cache dir.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private static final int RESULT_ERROR = 204;
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library shows a cropping screen and waits for the user to confirm or cancel; this
        // stub crops the centre at once, with no screen, so the user never gets to cancel.
        Intent in = getIntent();
        try {
            Bitmap crop = crop(read((Uri) in.getParcelableExtra(CropImage.EXTRA_SOURCE)),
                    in.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), in.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0),
                    in.getIntExtra(CropImage.EXTRA_MIN_WIDTH, 0), in.getIntExtra(CropImage.EXTRA_MIN_HEIGHT, 0));
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream stream = new FileOutputStream(out);
            try {
                crop.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } finally {
                stream.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(out)));
        } catch (Exception e) {
            Log.e("CropImageActivity", "crop failed", e);
            // The library sends its error code with an intent holding the exception; here no
            // intent is sent, so CropImage.getActivityResult gives null on failure.
            setResult(RESULT_ERROR);
        }
        finish();
    }

    /** Decodes the image (sampled down to about MAX_SIDE), turned upright by its EXIF orientation. */
    private Bitmap read(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(uri, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        int degrees = rotation(uri);
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private int rotation(Uri uri) throws IOException {
        InputStream stream = getContentResolver().openInputStream(uri);
        try {
            switch (new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } finally {
            stream.close();
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream stream = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }

    /** The largest centred rectangle of the aspect ratio, scaled up if smaller than the minimum size. */
    static Bitmap crop(Bitmap image, int aspectX, int aspectY, int minWidth, int minHeight) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
        }
        Bitmap crop = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
        if (width >= minWidth && height >= minHeight) {
            return crop;
        }
        float scale = Math.max((float) minWidth / width, (float) minHeight / height);
        return Bitmap.createScaledBitmap(crop, Math.round(width * scale), Math.round(height * scale), true);
    }
}
