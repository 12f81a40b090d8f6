/*
 * Runs the download in doInBackground and relays results through AsyncTask's main-thread
 * callbacks. onPreExecute reports the start, publishProgress feeds onProgressUpdate with bytes
 * done and the total, and the Boolean result selects finish or fail in onPostExecute. A cancelled
 * task gets onCancelled instead of onPostExecute, so it reports stop. The listener may be null,
 * and every callback checks for that.
 */
package com.baidu.box.utils.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP to filePath and reports to the listener on the main thread:
 * start, progress (bytes so far out of the length, 0 while unknown), then finish with the path,
 * fail, or stop when cancelled. With an md5, a file whose digest differs counts as failed.
 */
public class DownloadSingleFileTask extends AsyncTask<Void, Integer, Boolean> {
    private final String url;
    private final String filePath;
    private final String md5;
    private final DownloadListener listener;

    public DownloadSingleFileTask(String url, String filePath, String md5, DownloadListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.md5 = md5;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onDownloadStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection connection = null;
        File file = new File(filePath);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // Creates any missing folders so FileOutputStream can open the path; an existing
                // file at the path is overwritten.
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Only 2xx codes pass: 404 / 100 is 4 and 304 / 100 is 3, so both fail.
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            // getContentLength returns -1 when the length is unknown; Math.max below turns that
            // into 0 for the listener.
            int length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read and before writing, so a cancel stops within one
                    // 8192-byte chunk; the false result is then ignored in favour of onCancelled.
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // For example, after two full reads of a 100000-byte file the listener gets
                    // 16384 of 100000.
                    publishProgress(done, Math.max(length, 0));
                }
            } finally {
                out.close();
                in.close();
            }
            // A null or empty md5 skips the check; otherwise the file's digest must match,
            // ignoring case.
            return TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(FileVerifyUtils.getFileMD5(file));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            // The third argument, action, is always 0 from this task.
            listener.onDownloadProgress(values[0], values[1], 0);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onDownloadFinish(filePath);
        } else {
            listener.onDownloadFail();
        }
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onDownloadStop();
        }
    }
}
