// Stand-in for the vendor's player plug-in unpacker (com.baidu.cyberplayer.utils.ZipUtils): unpacks a
// zip into a folder, handing the work on to ZipUtil (java.util.zip).
package com.baidu.cyberplayer.utils;

import android.content.Context;

import cn.jingling.motu.fileutils.ZipUtil;

import java.io.IOException;

public class ZipUtils {

    private static ZipUtils instance;

    public static synchronized ZipUtils getInstance() {
        if (instance == null) {
            instance = new ZipUtils();
        }
        return instance;
    }

    public void unZip(Context context, String zipPath, String outDir) throws IOException {
        ZipUtil.UnZipFolder(zipPath, outDir);
    }
}
