/*
 * Rewrites a JPEG file upright. It reads the EXIF orientation, decodes the whole file, rotates the
 * pixels by 90, 180 or 270 degrees and overwrites the same path at full quality. Any other
 * orientation leaves the file untouched.
 */
package com.baidu.box.utils.photo.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns a camera photo upright in its file.
 */
public class ExifUtils {

    /**
     * JPEG quality on the 0–100 scale. 100 keeps the most detail when the file is rewritten.
     */
    private static final int QUALITY = 100;

    /**
     * Turns the JPEG by the quarter turns its EXIF data asks for and writes it back upright. An
     * upright photo is left as it is.
     */
    public static void rotateImage90DegreeAndReplace(Context context, String path)
            throws IOException {
        // Throws IOException when the file cannot be read, before anything is changed.
        ExifInterface exif = new ExifInterface(path);
        int degree;
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            // Normal, missing and mirrored orientations return here and leave the file alone.
            default:
                return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A file that cannot be decoded is left as it is.
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        // Opening the stream truncates the original file, so the rotated bitmap has to exist
        // before this step.
        OutputStream out = new FileOutputStream(path);
        try {
            rotated.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            out.close();
        }
        // The check keeps one bitmap from being recycled twice if createBitmap handed back its
        // source. Both bitmaps are recycled because neither leaves this method.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        rotated.recycle();
    }
}
