/*
 * Reads a picture's EXIF orientation through the content resolver and applies it.
 * getImageOrientation maps the tag to 0, 90, 180 or 270 degrees, rotate turns a bitmap by such an
 * angle, and rotateIfNeed chains the two. saveImage turns a bitmap by a given angle, writes it as
 * a JPEG and can tell the media scanner about the file. Every method is static and no state is
 * kept.
 */
package com.baidu.box.utils.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the rotation a photo was taken with, turns bitmaps upright and saves bitmaps as JPEG.
 */
public class ImageFile {

    /**
     * @return the photo's rotation in degrees from its EXIF data, 0 when it has none
     */
    public static int getImageOrientation(Context context, Uri imageUri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(imageUri);
            // A null stream is treated like an upright photo.
            if (in == null) {
                return 0;
            }
            ExifInterface exif = new ExifInterface(in);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Normal, undefined and the mirrored or transposed orientations all give 0, so
                // mirrored photos are not corrected.
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // closing quietly
                }
            }
        }
    }

    /**
     * @return the bitmap turned by the photo's rotation, or the same bitmap when it is upright
     */
    public static Bitmap rotateIfNeed(Context context, Uri imageUri, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return rotate(bitmap, getImageOrientation(context, imageUri));
    }

    /**
     * Returns the same instance for 0 and a new bitmap otherwise; the source is left untouched. At
     * 90 or 270 the sides swap, so 400×300 becomes 300×400. The filter flag smooths the resampled
     * pixels.
     */
    static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    /**
     * Saves the bitmap, turned by degree, as a JPEG of the given quality.
     *
     * @param addToGallery whether the media scanner is told of the new file, so the gallery
     *                     shows it
     */
    public static void saveImage(Context context, Bitmap bitmap, String filePath, int degree,
                                 int quality, boolean addToGallery) throws IOException {
        Bitmap rotated = rotate(bitmap, degree);
        File file = new File(filePath);
        File parent = file.getParentFile();
        // Missing parent folders are created first so that FileOutputStream can open the file.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            rotated.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            // Closing in finally frees the file even if compress throws. An IOException thrown
            // here skips the scanner broadcast below.
            out.close();
        }
        if (addToGallery) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
        }
    }
}
