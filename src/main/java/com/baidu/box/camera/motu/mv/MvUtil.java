/*
 * Checks whether the MV module's two downloadable zips, the native libraries and the resources,
 * are ready, and builds paths for the module. Readiness is asked in two ways: by
 * DownloadCommonZipHelper's download state, and by checking for the expected file names in each
 * unzip folder. getSoZipRootPath hands out the libraries' folder only once that zip counts as
 * downloaded, and image paths are made fresh from the clock.
 */
package com.baidu.box.camera.motu.mv;

import android.content.Context;

import com.baidu.box.app.AppInfo;
import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.utils.download.DownloadCommonZipHelper;
import com.baidu.box.utils.download.FileVerifyUtils;

import java.io.File;

import tv.danmaku.ijk.media.player.constants.FileConstants;
import tv.danmaku.ijk.media.player.constants.FileConstants.DYNAMIC_ZIP;

/**
 * The MV (video effects) module's downloaded parts: its native libraries (SO_MOTU_MV) and its
 * resources (RES_MOTU_MV), both fetched as zips by DownloadCommonZipHelper.
 */
public class MvUtil {

    /**
     * True when both zips are downloaded, unpacked and verified.
     */
    public static boolean isDynamicResourcesReady() {
        return DownloadCommonZipHelper.isZipFileDownloaded(DYNAMIC_ZIP.SO_MOTU_MV)
                && DownloadCommonZipHelper.isZipFileDownloaded(DYNAMIC_ZIP.RES_MOTU_MV);
    }

    /**
     * True when the unpacked files of both zips are still there as verified.
     */
    public static boolean hasZipFinishfiles() {
        return isUnzipped(AppInfo.application, DYNAMIC_ZIP.SO_MOTU_MV)
                && isUnzipped(AppInfo.application, DYNAMIC_ZIP.RES_MOTU_MV);
    }

    private static boolean isUnzipped(Context context, DYNAMIC_ZIP zip) {
        // Passes FileVerifyUtils the zip's unzip folder and the file names listed for that zip;
        // both lookups go through FileConstants.
        return FileVerifyUtils.verify(FileConstants.getUnZipFilePath(context, zip), zip.getVerifyFileNames());
    }

    /**
     * The folder of the unpacked native libraries, or null while they are not there.
     */
    public static String getSoZipRootPath(Context context) {
        // A null context also gives null, so callers must check for null before loading libraries
        // from the path.
        if (context == null || !DownloadCommonZipHelper.isZipFileDownloaded(DYNAMIC_ZIP.SO_MOTU_MV)) {
            return null;
        }
        return FileConstants.getUnZipFilePath(context, DYNAMIC_ZIP.SO_MOTU_MV);
    }

    /**
     * A new file path for a cover image (JPEG) in the app's image directory.
     */
    public static String createImagePath(Context context) {
        // Named by the current time in milliseconds, e.g. a time of 1234 gives mv_1234.jpg, so two
        // calls in the same millisecond return the same path; the file itself is not created here.
        return new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE),
                "mv_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
