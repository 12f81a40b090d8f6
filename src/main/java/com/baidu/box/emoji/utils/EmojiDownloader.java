/*
 * Downloads one URL into a file under the SD card root and reports progress while it writes. The
 * constructor opens an HttpURLConnection through getConnection, which uses the proxy from NetUtils
 * when one is set. It then sets a 3000 ms connect and read timeout, turns caching off and follows
 * redirects. down2sd reads that same connection into a file and returns STATUS_DOWNLOAD_SUCCESS or
 * STATUS_DOWNLOAD_FAILED, and getLength reads the content length from it.
 */
package com.baidu.box.emoji.utils;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.ApiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class EmojiDownloader {

    /**
     * Running total of bytes written by this instance; it is never reset, so the handler always
     * receives the cumulative count rather than the size of the last chunk.
     */
    private int downloadedBytes = 0;

    private int timeoutMillis = 3000;

    private String url;

    private String sdCardPath;

    private HttpURLConnection connection;

    public static final int STATUS_DOWNLOAD_FAILED = 0;
    public static final int STATUS_DOWNLOAD_SUCCESS = 1;

    /**
     * Progress callback for down2sd. Being a non-static inner class, an instance can only be
     * created from an existing EmojiDownloader.
     */
    public abstract class downhandler {
        public abstract void setSize(int value);
    }

    public EmojiDownloader(String url) {
        this.url = url;
        this.sdCardPath = SDcardUtils.getSdCardPath();
        this.connection = getConnection();
        this.connection.setConnectTimeout(timeoutMillis);
        this.connection.setReadTimeout(timeoutMillis);
        this.connection.setUseCaches(false);
        this.connection.setInstanceFollowRedirects(true);
    }

    /**
     * Returns null if building the URL or opening the connection throws; the exception is only
     * printed.
     */
    public HttpURLConnection getConnection() {
        HttpURLConnection connection = null;
        try {
            URL urlNetWork = new URL(this.url);
            Proxy proxy = NetUtils.getProxy();
            if (proxy != null) {
                connection = (HttpURLConnection) urlNetWork.openConnection(proxy);
            } else {
                connection = (HttpURLConnection) urlNetWork.openConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connection;
    }

    /**
     * Content-Length of the response as reported by HttpURLConnection, which is -1 when the server
     * sends none.
     */
    public int getLength() {
        return connection.getContentLength();
    }

    public int down2sd(String path, String filename, downhandler loadHandler) {
        // Parts are joined by plain concatenation, so path must carry its own separators: with
        // sdCardPath "/sdcard/", path "emoji/tmp/" and filename "a.gif", the directory is
        // "/sdcard/emoji/tmp/" and the file is "/sdcard/emoji/tmp/a.gif".
        StringBuilder stringBuilder = new StringBuilder(sdCardPath).append(path);
        File dir = new File(stringBuilder.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        stringBuilder.append(filename);
        File file = new File(stringBuilder.toString());
        int status = STATUS_DOWNLOAD_FAILED;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = connection.getInputStream();
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            byte[] bs = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(bs)) != -1) {
                fileOutputStream.write(bs, 0, len);
                downloadedBytes += len;
                if (loadHandler != null) {
                    loadHandler.setSize(downloadedBytes);
                }
            }
            inputStream.close();
            // Success is set only after the whole stream has been read. Any exception leaves the
            // status FAILED, and a partly written file is deleted below.
            status = STATUS_DOWNLOAD_SUCCESS;
        } catch (Exception e) {
            // download failed, status stays STATUS_DOWNLOAD_FAILED
            if (fileOutputStream != null) {
                // This branch runs only when the output stream was opened; a failure before that,
                // such as in getInputStream, leaves no file to delete.
                ApiHelper.closeSilently(fileOutputStream);
                file.delete();
            }
        } finally {
            ApiHelper.closeSilently(fileOutputStream);
        }
        return status;
    }
}
