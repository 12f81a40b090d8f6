/*
 * Maps each PhotoUtils.PhotoId to a fixed JPEG file and a copy file in the image directory, and
 * does the file work around photos. getCompressedBitmap decodes with a power-of-two downsample,
 * and compressedBitmapToFile uses it to shrink a file and rewrite it in place as JPEG. copy
 * streams bytes between files. saveToLocal uses copy to put a photo into the system DCIM directory
 * and asks the media scanner to index it, and saveToLocalAsync runs that on a new thread.
 * deleteTempFile empties the temp directory where other code writes working copies.
 */
package com.baidu.tuanzi.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.utils.photo.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片文件：每个 PhotoId 在图片目录下有一个文件和一个副本，另有压缩、拷贝、存入相册
 */
public class PhotoFileUtils {
    /** 压缩后图片的最长边 */
    private static final int MAX_SIDE = 1280;

    /**
     * The name comes from the enum constant, so the same id always yields the same path. A
     * constant named A gives A.jpg here and A_copy.jpg from getCopyPhotoFile.
     */
    public static File getPhotoFile(PhotoUtils.PhotoId photoId) {
        return new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), photoId.name() + ".jpg");
    }

    public static File getCopyPhotoFile(PhotoUtils.PhotoId photoId) {
        return new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), photoId.name() + "_copy.jpg");
    }

    public Uri getPhotoUri(PhotoUtils.PhotoId photoId) {
        return Uri.fromFile(getPhotoFile(photoId));
    }

    public boolean isFromInternet(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /**
     * 按最长边不超过 MAX_SIDE 读入图片
     */
    public Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the longest side fits. For a 4000x3000 image the longest side
        // goes 4000, 2000, then 1000 at sample 4, giving about 1000x750. If the bounds pass fails
        // the sizes are -1, so the loop never runs and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把 path 的图片缩小并以 quality 重新压缩，写回原文件
     */
    public void compressedBitmapToFile(String path, int quality) throws IOException {
        Bitmap bitmap = getCompressedBitmap(path);
        // A null decode becomes an IOException, so callers handle an unreadable file like any
        // other write failure.
        if (bitmap == null) {
            throw new IOException("can't decode " + path);
        }
        // Overwrites the source file with the downsampled JPEG. The bitmap is recycled only after
        // the write returns.
        BitmapUtil.writeToFileAsImage(bitmap, new File(path), quality, Bitmap.CompressFormat.JPEG);
        bitmap.recycle();
    }

    /**
     * Creates or truncates to, then copies in 8 KB chunks. The nested finally blocks close both
     * streams even when opening the output or a write fails.
     */
    public void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 把图片拷进系统相册目录并通知媒体库
     */
    public boolean saveToLocal(Context context, String path) {
        try {
            File dir = new File(DirectoryManager.getSystemDCIM());
            // Creates the DCIM directory when it is missing, and gives false only if it still
            // can't be made.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            // The timestamped name keeps saves made in different milliseconds from overwriting
            // each other.
            File target = new File(dir, "tuanzi_" + System.currentTimeMillis() + ".jpg");
            copy(new File(path), target);
            // The media-scan broadcast lets the gallery list the new file without a full rescan.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void saveToLocalAsync(final Context context, final String path) {
        // Holding the application context keeps the worker thread from retaining the activity. The
        // boolean result is discarded.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveToLocal(appContext, path);
            }
        }, "PhotoFileUtils#save").start();
    }

    /**
     * 删除临时目录中的图片
     */
    public void deleteTempFile() {
        // listFiles gives null when the temp directory is missing or unreadable. Subdirectories
        // and failed deletes are skipped silently.
        File[] files = DirectoryManager.getDirectory(DirectoryManager.DIR.TMP).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
