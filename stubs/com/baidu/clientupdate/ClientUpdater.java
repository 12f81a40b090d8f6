// Stand-in for the vendor's client-update SDK (com.baidu.clientupdate.ClientUpdater). The vendor's
// update service is not here; a check asks the app's own host (Config.getHost(), the server
// stand-in in tests) at clientupdate/check, with the app's version, off the main thread:
// - an answer {"status":"1","isforce":..,"vername":..,"changelog":..,"downurl":..} (bare or as the
//   data of {"errno":0,...}) is a newer version; status "0" or a 404 is "no update"; both reach
//   onCompleted on the main thread;
// - a failed request or an unreadable answer reaches onError.
// A download fetches downurl into the app's files (update/) and reports through the SDK's
// STATUS_CHANGE and PROGRESS_CHANGE broadcasts (extra "download"); installing is left to the user.
package com.baidu.clientupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.config.Config;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ClientUpdater {

    public static final String ACTION_STATUS_CHANGE = "com.baidu.clientupdate.download.STATUS_CHANGE";
    public static final String ACTION_PROGRESS_CHANGE = "com.baidu.clientupdate.download.PROGRESS_CHANGE";

    private static ClientUpdater instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String osName = "";
    private String typeId = "";
    private String from = "";
    private boolean useRSA;
    private boolean useCFG;
    private boolean downloadPublicKey;

    private ClientUpdater(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ClientUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new ClientUpdater(context);
        }
        return instance;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setUseRSA(boolean useRSA) {
        this.useRSA = useRSA;
    }

    public void setUseCFG(boolean useCFG) {
        this.useCFG = useCFG;
    }

    public void setDownloadPublicKey(boolean downloadPublicKey) {
        this.downloadPublicKey = downloadPublicKey;
    }

    public void appLaunchedCheckUpdate(final IClientUpdaterCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                check(callback);
            }
        }, "ClientUpdater").start();
    }

    private void check(final IClientUpdaterCallback callback) {
        final ClientUpdateInfo info = new ClientUpdateInfo();
        info.mStatus = "0";
        info.mIsForceUpdate = "0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String url = Config.getHost() + "/clientupdate/check?osname=" + Uri.encode(osName)
                    + "&typeid=" + Uri.encode(typeId) + "&from=" + Uri.encode(from)
                    + "&versioncode=" + packageInfo.versionCode
                    + "&versionname=" + Uri.encode(String.valueOf(packageInfo.versionName));
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    final JSONObject json = new JSONObject(read(connection.getInputStream()));
                    JSONObject data = json.optJSONObject("data") != null ? json.optJSONObject("data") : json;
                    info.mStatus = data.optString("status", "0");
                    info.mIsForceUpdate = data.optString("isforce", "0");
                    info.mVername = data.optString("vername", null);
                    info.mChangelog = data.optString("changelog", null);
                    info.mDownurl = data.optString("downurl", null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFetched(json);
                        }
                    });
                } else if (code != HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new java.io.IOException("HTTP " + code);
                }
            } finally {
                connection.disconnect();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCompleted(info, null);
                }
            });
        } catch (final Exception e) {
            final JSONObject error = new JSONObject();
            try {
                error.put("msg", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }

    public void startDownload(final ClientUpdateInfo info, RuleInfo ruleInfo, boolean silent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        }, "ClientUpdater download").start();
    }

    private void download(ClientUpdateInfo info) {
        broadcast(ACTION_STATUS_CHANGE, DownloadState.DOWNLOADING, 0);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.mDownurl).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                File dir = new File(context.getFilesDir(), "update");
                dir.mkdirs();
                long total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(new File(dir, "update.apk"));
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            broadcast(ACTION_PROGRESS_CHANGE, DownloadState.DOWNLOADING, percent);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            broadcast(ACTION_STATUS_CHANGE, DownloadState.FINISH, 100);
        } catch (Exception e) {
            broadcast(ACTION_STATUS_CHANGE, DownloadState.FAILED, 0);
        }
    }

    private void broadcast(String action, DownloadState state, int progress) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("download", new Download(state, progress));
        context.sendBroadcast(intent);
    }

    private static String read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
