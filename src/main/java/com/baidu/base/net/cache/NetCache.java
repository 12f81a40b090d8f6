/*
 * Persists the last answer for each url as Gson JSON in a netcache folder under the app's cache
 * directory, one file per url, named by the md5 of the url. saveCache writes on the calling
 * thread. readCacheAsync reads on a new thread and posts the result through a main-looper Handler.
 * clearCache deletes every entry. Reads and saves build their Gson from the same
 * GsonBuilderFactory, so a type must survive a round trip through that Gson.
 */
package com.baidu.base.net.cache;

import android.os.Handler;
import android.os.Looper;

import com.baidu.base.net.parser.GsonBuilderFactory;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.tool.TextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

/**
 * Keeps the last parsed answer of each url as JSON in the app's cache directory, so a page can show
 * it while offline.
 */
public class NetCache {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Bound to the main looper, so read results always reach the callback on the UI thread,
     * whichever thread did the read.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs mkdirs on every call, so a folder deleted in the meantime is made again before the next
     * write; when the folder exists, mkdirs just returns false.
     */
    private static File getCacheDir() {
        File dir = new File(AppInfo.application.getCacheDir(), "netcache");
        dir.mkdirs();
        return dir;
    }

    private static File getCacheFile(String url) {
        return new File(getCacheDir(), TextUtil.md5(url));
    }

    /**
     * Reads the cached answer of url off the main thread and hands it, or null when there is none,
     * to callback on the main thread.
     */
    public static <T> void readCacheAsync(final String url, final Class<T> type, final Callback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    File file = getCacheFile(url);
                    if (file.exists()) {
                        byte[] data = new byte[(int) file.length()];
                        FileInputStream in = new FileInputStream(file);
                        try {
                            int read = 0;
                            // A single read may return fewer bytes than asked for, so the loop
                            // repeats until the buffer is full or the stream ends (-1).
                            while (read < data.length) {
                                int n = in.read(data, read, data.length - read);
                                if (n < 0) {
                                    break;
                                }
                                read += n;
                            }
                        } finally {
                            in.close();
                        }
                        result = GsonBuilderFactory.createBuilder().create().fromJson(new String(data, UTF_8), type);
                    }
                } catch (Exception e) {
                    // Any failure, such as JSON that does not fit the given type, is only logged,
                    // and the callback still runs with null.
                    e.printStackTrace();
                }
                final T object = result;
                // Posted even when no file was found, so each read calls back exactly once.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(object);
                    }
                });
            }
        }).start();
    }

    public static void saveCache(String url, Object response) {
        // A null url or response writes nothing; otherwise the stream truncates the file, so each
        // save replaces the earlier answer for that url.
        if (url == null || response == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(getCacheFile(url));
            try {
                out.write(GsonBuilderFactory.createBuilder().create().toJson(response).getBytes(UTF_8));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearCache() {
        // Deletes every entry in the folder on the calling thread; a null listing is skipped.
        File[] files = getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
