/*
 * Resolves the app's storage roots and hands out per-category subdirectories under them, creating
 * them on demand. External app-specific files and cache dirs are preferred when external storage
 * is mounted, with internal ones as the fallback. init computes the roots once and registers a
 * receiver for media mount and removal broadcasts; each broadcast recomputes the roots before
 * notifying the registered listeners, so listeners already see the new paths. filesDir and
 * cacheDir are static state guarded by the class lock in update and both getDirectory methods,
 * which also fill them lazily if init was never called.
 */
package com.baidu.box.common.file;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.baidu.box.app.AppInfo;
import com.baidu.box.emoji.utils.SDcardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责目录管理,此类中的
 * 目录操作多返回一个File对象,由调用者自行决定
 */
public class DirectoryManager {

    /**
     * Parent of every DIR subdirectory except CACHE.
     */
    private static File filesDir;
    /**
     * Returned as-is for DIR.CACHE; a null here makes the getDirectory methods resolve both roots
     * again on their next call.
     */
    private static File cacheDir;

    public enum DIR {
        IMAGE("image"), DATA("data"), ENTITY("entity"), WEBVIEW("webview"), TMP(
                "tmp"), CACHE("cache"), UPDATE("update"), GIF(
                "gif"), SILIENCE_UPDATE("silience_update"), VIDEO(
                "video");

        /**
         * The string is the subdirectory name under filesDir, so DIR.IMAGE maps to filesDir/image.
         */
        private DIR(String s) {
            this.name = s;
        }

        private String name;

        @Override
        public String toString() {
            return name;
        }
    }

    public static void init() {
        update(AppInfo.application);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        filter.addAction("android.intent.action.MEDIA_MOUNTED");
        filter.addAction("android.intent.action.MEDIA_REMOVED");
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        // Media broadcasts carry a file: URI, so without this data scheme the filter would match
        // none of them.
        filter.addDataScheme("file");

        // If registration throws, the roots from update stay in place and listeners are simply
        // never notified.
        try {
            AppInfo.application.getApplicationContext().registerReceiver(new SDCardListenerReceiver(), filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notified in registration order on each recognised media broadcast.
     */
    static List<SdcardStatusListener> sdcardListeners = new ArrayList<SdcardStatusListener>();

    public static void addSdCardListener(SdcardStatusListener listener) {
        sdcardListeners.add(listener);
    }

    public interface SdcardStatusListener {

        public enum SDCARD_STATUS {
            MEDIA_MOUNTED, MEDIA_REMOVED, MEDIA_UNMOUNTED, MEDIA_BAD_REMOVAL,
        }

        void onChange(SDCARD_STATUS status);
    }

    static class SDCardListenerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                // Roots are refreshed for any non-null action, before it is mapped, so listeners
                // that query directories get the updated ones.
                update(context);

                SdcardStatusListener.SDCARD_STATUS status = null;
                if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
                    status = SdcardStatusListener.SDCARD_STATUS.MEDIA_MOUNTED;
                } else if (action.equals("android.intent.action.MEDIA_REMOVED")) {
                    status = SdcardStatusListener.SDCARD_STATUS.MEDIA_REMOVED;
                } else if (action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
                    status = SdcardStatusListener.SDCARD_STATUS.MEDIA_UNMOUNTED;
                } else if (action.equals("android.intent.action.MEDIA_BAD_REMOVAL")) {
                    status = SdcardStatusListener.SDCARD_STATUS.MEDIA_BAD_REMOVAL;
                }

                // An unrecognised action leaves status null, so no listener is called even though
                // the roots were refreshed.
                if (status != null && sdcardListeners.size() > 0) {
                    for (SdcardStatusListener listener : sdcardListeners) {
                        listener.onChange(status);
                    }
                }
            }
        }
    }

    public static synchronized void update(Context context) {
        try {
            // External dirs are used only when storage reports mounted and getExternalFilesDir
            // returns non-null; otherwise, or on any exception, both roots fall back to internal
            // storage.
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                if (context.getExternalFilesDir(null) != null) {
                    filesDir = context.getExternalFilesDir(null);
                    cacheDir = context.getExternalCacheDir();
                } else {
                    filesDir = context.getFilesDir();
                    cacheDir = context.getCacheDir();
                }
            } else {
                filesDir = context.getFilesDir();
                cacheDir = context.getCacheDir();
            }
        } catch (Exception e) {
            filesDir = context.getFilesDir();
            cacheDir = context.getCacheDir();
        }

        // Every DIR subdirectory is created under filesDir, including "cache", although
        // getDirectory(CACHE) returns cacheDir instead.
        for (DIR dir : DIR.values()) {
            File file = new File(filesDir, dir.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static synchronized File getDirectory(DIR dir) {
        // Lazy resolution for callers that reach here before init or update has run, or after the
        // cache root came back null.
        if (cacheDir == null || filesDir == null) {
            try {
                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())
                        && AppInfo.application.getExternalFilesDir(null) != null) {
                    filesDir = AppInfo.application.getExternalFilesDir(null);
                    cacheDir = AppInfo.application.getExternalCacheDir();
                } else {
                    filesDir = AppInfo.application.getFilesDir();
                    cacheDir = AppInfo.application.getCacheDir();
                }
            } catch (Exception e) {
                e.printStackTrace();
                filesDir = AppInfo.application.getFilesDir();
                cacheDir = AppInfo.application.getCacheDir();
            }
        }

        File directory = null;
        // CACHE maps to the cache root itself rather than filesDir/cache, and that root can be
        // null.
        if (dir == DirectoryManager.DIR.CACHE) {
            directory = cacheDir;
        } else {
            directory = new File(filesDir, dir.toString());
        }
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    public static String getDir(DIR dir) {
        File file = getDirectory(dir);
        String path = file.getAbsolutePath();
        // Keeps the path from "Android" onward, e.g. ".../0/Android/data/pkg/files/image" becomes
        // "Android/data/pkg/files/image". An internal-storage path has no "Android", so the whole
        // path is returned.
        int index = path.indexOf("Android");
        return index >= 0 ? path.substring(index) : path;
    }

    /**
     * extra is appended to the name with no separator, e.g. IMAGE with "_small" gives
     * filesDir/image_small; it is ignored for CACHE.
     */
    public static synchronized File getDirectory(DIR dir, String extra) {
        // Same lazy resolution as the single-argument version, but with no exception fallback.
        if (cacheDir == null || filesDir == null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())
                    && AppInfo.application.getExternalFilesDir(null) != null) {
                filesDir = AppInfo.application.getExternalFilesDir(null);
                cacheDir = AppInfo.application.getExternalCacheDir();
            } else {
                filesDir = AppInfo.application.getFilesDir();
                cacheDir = AppInfo.application.getCacheDir();
            }
        }

        File directory = null;
        if (dir == DirectoryManager.DIR.CACHE) {
            directory = cacheDir;
        } else {
            directory = new File(filesDir, dir.toString() + extra);
        }
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * @return the system dcim
     */
    public static String getSystemDCIM() {
        // With an SD card present the path is built from the external storage root; otherwise a
        // fixed emulated-storage camera path is returned.
        if (SDcardUtils.isSdCardExist()) {
            return Environment.getExternalStorageDirectory()
                    + "/DCIM/Camera/";
        }
        return "/storage/emulated/0/DCIM/Camera/";
    }

    /**
     * Computed once at class load, so later mount changes do not alter it.
     */
    private static final String tuanziRootPath = Environment
            .getExternalStorageDirectory() + "/tuanzi/";

    /**
     * 临时文件目录.
     */
    public static String getTempPath() {
        // Only builds the path string; nothing here creates the directory.
        return tuanziRootPath + ".temp/";
    }
}
