/*
 * Downloads a subtitle file with HTTP GET on an AsyncTask worker thread and reports the outcome to
 * a listener on the main thread. download starts a DownloadTask, and fetchSubtitle connects. On a
 * 200 response it hands the body to saveStream, which writes a .tmp sibling and then renames it
 * onto the target path. Failures are not thrown; each becomes a SubtitleResult carrying a
 * SubtitleError with a numeric code, and deliver passes the result to the listener if there is
 * one.
 */
package com.baidu.cyberplayer.utils;

import android.os.AsyncTask;

import com.baidu.cyberplayer.subtitle.utils.SubtitleError;
import com.baidu.cyberplayer.subtitle.utils.SubtitleResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SubtitleDownloader {
    /**
     * May be null; deliver then discards every result.
     */
    private SubtitleListener listener;

    public interface SubtitleListener {
        void onResult(SubtitleResult<String> result);
    }

    public SubtitleDownloader(SubtitleListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once and the outcome arrives later through the listener. Each call builds a fresh
     * task because an AsyncTask instance can run only once, and execute is meant to be called on
     * the main thread.
     */
    public void download(String url, String path) {
        new DownloadTask(url, path).execute();
    }

    private class DownloadTask extends AsyncTask<Void, Void, SubtitleResult<String>> {
        private String url;
        private String path;

        public DownloadTask(String url, String path) {
            this.url = url;
            this.path = path;
        }

        @Override
        protected SubtitleResult<String> doInBackground(Void... params) {
            return fetchSubtitle(params);
        }

        /**
         * Runs on the worker thread. Any status other than 200 gives code 3014, including other
         * 2xx codes such as 204. A malformed URL gives 3009, an I/O error while connecting or
         * opening the body stream gives 3010, and a 200 yields whatever saveStream returns.
         */
        protected SubtitleResult<String> fetchSubtitle(Void... params) {
            SubtitleResult<String> result;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoInput(true);
                conn.setDefaultUseCaches(false);
                // Both values are in milliseconds (15 s read, 30 s connect); a timeout raises a
                // SocketTimeoutException, which is an IOException and so ends as 3010.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(30000);
                conn.setRequestMethod("GET");
                conn.connect();
                // 获取响应码, 200-OK; 非200则表示连接错误
                int responseCode = conn.getResponseCode();
                if (200 != responseCode) {
                    String errorMsg = "down subtitle task, response error, code: " + responseCode;
                    LogUtil2.debug("SubtitleDownloader", errorMsg);
                    result = createErrorResult(3014, errorMsg);
                } else {
                    result = saveStream(conn.getInputStream(), path);
                }
            } catch (MalformedURLException e) {
                LogUtil2.logException("SubtitleDownloader", "MalformedURLException: ", e);
                result = createErrorResult(3009, "down subtitle, MalformedURLException");
            } catch (IOException e2) {
                LogUtil2.logException("SubtitleDownloader", "IOException: ", e2);
                result = createErrorResult(3010, "down subtitle, IOException");
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(SubtitleResult<String> result) {
            // onPostExecute runs on the main thread, so the listener is called there.
            deliver(result);
        }

        /**
         * Writes to path plus ".tmp" first, so "/x/a.srt" is written as "/x/a.srt.tmp" and no
         * partial file sits at the target. Failure codes: 3007 if the temp file can't be created,
         * 3011 or 3010 for write errors, 3008 if the rename fails. A null result means no error so
         * far.
         */
        private SubtitleResult<String> saveStream(InputStream is, String path) {
            SubtitleResult<String> result = null;
            BufferedOutputStream os = null;
            File tmpFile = new File(path + ".tmp");
            if (createFile(tmpFile)) {
                try {
                    // Append mode has no effect here because createFile has just made the file new
                    // and empty.
                    os = new BufferedOutputStream(new FileOutputStream(tmpFile, true));
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = is.read(data)) != -1) {
                        os.write(data, 0, count);
                    }
                    os.flush();
                } catch (FileNotFoundException e) {
                    LogUtil2.logException("SubtitleDownloader", "save stream to file, FileNotFoundException",
                            e);
                    result = createErrorResult(3011,
                            "save stream to file, FileNotFoundException");
                } catch (IOException e) {
                    LogUtil2.logException("SubtitleDownloader", "save stream to file, IOException", e);
                    result = createErrorResult(3010,
                            "save stream to file, IOException");
                } finally {
                    // The two streams are closed separately, so a failure closing one still lets
                    // the other close; close errors are only logged and don't change the result.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            LogUtil2.logException("SubtitleDownloader", "close input stream, IOException", e);
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            LogUtil2.logException("SubtitleDownloader", "close output stream, IOException", e);
                        }
                    }
                }
                // The target is replaced only after a full copy, and an existing file at path is
                // deleted first because File.renameTo may fail when the destination exists.
                if (result == null) {
                    File destFile = new File(path);
                    if (destFile.exists()) {
                        destFile.delete();
                    }
                    result = tmpFile.renameTo(destFile) ? SubtitleResult.success(destFile.getAbsolutePath())
                            : createErrorResult(3008, "rename subtitle fail");
                }
            } else {
                result = createErrorResult(3007, "create tmp subtitle fail");
            }
            return result;
        }

        protected void deliver(SubtitleResult<String> result) {
            if (listener != null) {
                listener.onResult(result);
            }
        }
    }

    /*
     * 创建文件, 已存在则先删除
     */
    private boolean createFile(File file) {
        // Returns true only when createNewFile made a new file. A false return or an IOException,
        // such as a missing parent directory, yields false, which saveStream maps to 3007.
        boolean ret = false;
        try {
            if (file.exists()) {// 如果存在，先删除
                file.delete();
            }
            ret = file.createNewFile();
            if (ret) {
                LogUtil2.info("SubtitleDownloader", "create file: " + file.toString());
            } else {
                LogUtil2.error("SubtitleDownloader", "error:createNewFile" + file.toString());
            }
        } catch (IOException e) {
            LogUtil2.error("SubtitleDownloader", "error:" + e.getMessage());
        }

        return ret;
    }

    /**
     * Builds the failure form of SubtitleResult: a null value paired with a SubtitleError holding
     * the code and message.
     */
    private SubtitleResult<String> createErrorResult(int errorCode, String errorMsg) {
        SubtitleError error = new SubtitleError(errorCode, errorMsg);
        return new SubtitleResult<String>(null, error);
    }
}
