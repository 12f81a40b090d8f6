/*
 * Asks a remote update service whether a newer build of this app exists, hands the result to a
 * listener, and can install or launch the store app named by appSearchPackage. checkUpdate posts
 * to apiUrl, takes the first url from the UpdateURL reply, extends it with screen size and API
 * level, and passes it to update, which posts again and stores the parsed UpdateInfo before
 * calling listener.onFinish. Both posts go through request, whose body describes this app: package
 * name, version code, a number derived from the signing certificate's MD5, and the MD5 of the
 * installed APK. invokeAppSearch reads the stored updateInfo, so it has data only after a
 * successful update.
 */
package com.baidu.box.utils.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.android.common.util.CommonParam;
import com.baidu.base.net.builder.PostStringBuilder;
import com.baidu.base.net.callback.Callback;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.parser.GsonBuilderFactory;
import com.baidu.base.net.utils.OkHttpUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.emoji.utils.SDcardUtils;
import com.baidu.box.utils.download.AppInstallListener;
import com.baidu.box.utils.download.DownloadListener;
import com.baidu.box.utils.download.DownloadTask;
import com.baidu.box.utils.download.DownloadTaskManager;
import com.baidu.box.utils.log.LogDebug;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 百度手机助手更新
 */
public class AppSearchUpdate {

    /**
     * Set only by the first getInstance call; later calls with another Context keep using the
     * first one.
     */
    private static Context context;
    // 手机助手更新检查接口
    private static String apiUrl = "http://m.baidu.com/api?";
    // 百度手机助手下载地址
    private static String downloadUrl = "http://downpack.baidu.com/appsearch_AndroidPhone_1014094y.apk";
    private static String apkFileName = "appsearch_AndroidPhone_1014094y.apk";
    private static String appSearchPackage = "com.baidu.appsearch"; // 应用商店包名
    private static AppSearchUpdate instance = null;
    /**
     * Replaced on every checkUpdate; both request stages report to whichever listener is current
     * when their reply arrives.
     */
    private UpdateListener listener;
    /**
     * Filled by a successful second-stage reply and read by invokeAppSearch; null until then.
     */
    private UpdateInfo updateInfo; // 更新信息

    /* 初始化 */

    private AppSearchUpdate(Context context) {
        AppSearchUpdate.context = context;
    }

    /**
     * 单例
     *
     * @param context
     * @return
     */
    public static synchronized AppSearchUpdate getInstance(Context context) {
        // Synchronized so that concurrent first calls create only one instance.
        if (instance == null) {
            instance = new AppSearchUpdate(context);
        }
        return instance;
    }

    /* 更新检查 */

    /**
     * 手机助手客户端检查更新接口
     *
     * @param listener
     */
    public void checkUpdate(UpdateListener listener) {
        this.listener = listener;
        StringBuffer sb = new StringBuffer();
        sb.append(apiUrl)
                .append("from=")
                .append("1014094y")
                .append("&token=")
                .append("YOUR_TOKEN")
                .append("&type=app&index=3&format=json");

        // First stage: the reply only supplies the address used for the second stage.
        request(sb.toString(), new Callback<UpdateURL>() {

            @Override
            public UpdateURL parseNetworkResponse(byte[] response) {
                try {
                    Gson gson = GsonBuilderFactory.createBuilder().create();
                    // Parse failures are swallowed here and yield null, which onResponse then
                    // ignores without notifying the listener.
                    return gson.fromJson(new String(response), UpdateURL.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onResponse(UpdateURL urlInfo) {
                try {
                    // A null urlInfo or an empty first url ends the check silently; a null or
                    // empty url array throws and is reported through onError.
                    if (urlInfo != null && !TextUtils.isEmpty(urlInfo.url[0])) {
                        StringBuffer sb = new StringBuffer(urlInfo.url[0]);
                        sb.append("&from=").append("1014094y")
                                .append("&token=").append("YOUR_TOKEN")
                                .append("&type=app&format=json")
                                .append("&dpi=")
                                .append(getScreenMetrics()[0]).append("_")
                                .append(getScreenMetrics()[1])
                                .append("&apilevel=").append(Build.VERSION.SDK_INT);
                        // Second stage; its result reaches the listener through update's own
                        // callback.
                        update(sb.toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    if (AppSearchUpdate.this.listener != null) {
                        AppSearchUpdate.this.listener.onError(e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (AppSearchUpdate.this.listener != null) {
                        AppSearchUpdate.this.listener.onError(e.getMessage());
                    }
                }
                isBDAppSearchInstalled();
            }

            @Override
            public void onErrorResponse(APIError error) {
                error.printStackTrace();
                if (AppSearchUpdate.this.listener != null) {
                    AppSearchUpdate.this.listener.onError(error.getMessage());
                }
            }
        });
    }

    /**
     * 更新url处理
     *
     * @param url
     */
    public void update(String url) {
        CommonParam.getCUID(AppInfo.application);
        // Posts the same app-describing body as the first stage, now to the extended url.
        request(url, new Callback<UpdateInfo>() {

            @Override
            public UpdateInfo parseNetworkResponse(byte[] response) {
                try {
                    Gson gson = GsonBuilderFactory.createBuilder().create();
                    return gson.fromJson(new String(response), UpdateInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onResponse(UpdateInfo response) {
                // A null result from a failed parse leaves updateInfo unchanged and calls neither
                // listener method.
                if (response != null) {
                    try {
                        updateInfo = response;
                        if (listener != null) {
                            listener.onFinish(updateInfo);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(APIError error) {
                error.printStackTrace();
                if (listener != null) {
                    listener.onError(error.getMessage());
                }
            }
        });
    }

    /**
     * Builds the same JSON body for every call from package name, version code, signature value
     * and APK file md5. A JSONException while filling it is only logged, and the post is still
     * sent with whichever keys were set.
     */
    public void request(String url, Callback callback) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("package", getPackageName());
            jsonObj.put("versioncode", getVersionCode());
            // signmd5 is not the raw digest but the decimal number creatSignInt derives from it; a
            // missing signature gives "-1".
            jsonObj.put("signmd5", creatSignInt(getMd5(getPackageInfo())));
            jsonObj.put("md5",
                    fileMD5(getPackageInfo().applicationInfo.publicSourceDir));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type",
                "application/x-www-form-urlencoded; charset=UTF-8");
        PostStringBuilder builder = (PostStringBuilder) OkHttpUtils.postString()
                .headers(headers).url(url);
        // The object is wrapped in brackets, so the server receives a JSON array holding one
        // element.
        builder.content("[" + jsonObj.toString() + "]").build()
                .execute(callback);
    }

    /**
     * 获取包名
     *
     * @return
     */
    private String getPackageName() {
        return context.getPackageName();
    }

    /**
     * 获取版本号
     *
     * @return
     */
    private String getVersionCode() {
        return getPackageInfo().versionCode + "";
    }

    /**
     * 获取应用信息
     *
     * @return
     */
    private PackageInfo getPackageInfo() {
        // Returns null when the package is not found; GET_SIGNATURES is requested so that getMd5
        // can read signatures[0].
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pi;
    }

    /**
     * 获取应用签名的md5
     *
     * @param packageInfo
     * @return
     */
    public String getMd5(PackageInfo packageInfo) {
        String md5 = null;
        if (packageInfo != null) {
            try {
                // 获得应用包的公钥
                PackageInfo packageinfo = packageInfo;
                // Only the first signature is hashed, taken as its hex character string.
                byte[] cert = packageinfo.signatures[0].toCharsString()
                        .getBytes();
                // 计算签名
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(cert);

                byte[] b = md.digest();
                char[] digit = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                        '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                StringBuilder sb = new StringBuilder(b.length * 2);
                // Each byte becomes two lowercase hex digits, high nibble first; e.g. byte 0xAB
                // gives "ab", so a 16-byte digest gives 32 characters.
                for (int i = 0; i < b.length; i++) {
                    sb.append(digit[(b[i] & 0xf0) >>> 4]);
                    sb.append(digit[b[i] & 0xf]);
                }
                md5 = sb.toString().toLowerCase();
            } catch (NoSuchAlgorithmException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when packageInfo is null or hashing fails.
        return md5;
    }

    /**
     * 生成对应的签名字符串
     *
     * @param md5_str
     * @return
     */
    public String creatSignInt(String md5_str) {
        String str = "-1";
        long hash = 0;
        long high4 = 0;
        // A null or shorter input returns "-1", which is what a missing signature digest produces.
        if (md5_str == null || md5_str.length() < 32) {
        } else {

            // Keeps characters 8 to 23, i.e. 16 hex digits; the first 8 become high4 and the last
            // 8 become hash, each worth at most 0xFFFFFFFF.
            md5_str = md5_str.substring(8, 24);

            for (int l = 0; l < 8; l++) {
                high4 = high4 * 16
                        + Integer.parseInt(
                        md5_str.substring(l, l + 1), 16);
            }
            // Starts at index 8 with hash still 0, so hash holds only the second half, not all 16
            // digits.
            for (int j = 8; j < md5_str.length(); j++) {
                hash = hash * 16
                        + Integer.parseInt(
                        md5_str.substring(j, j + 1), 16);
            }

            hash = hash + high4;
            // The sum is cut to its low 32 bits and printed as unsigned decimal. Example:
            // "0000000100000002" gives 1 + 2 = "3"; "ffffffff00000001" carries into 0x100000000
            // and gives "0".
            str = String.valueOf(hash & 0xffffffffL);
            str = str.toLowerCase();
        }

        return str;
    }

    /* 判断各种应用商店是否存在 */

    /**
     * 获取百度应用商店版本信息
     *
     * @return
     */
    public boolean isBDAppSearchInstalled() {
        // True only when the store package is installed with a version code above the fixed
        // threshold; a missing package is logged and gives false.
        boolean result = false;
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();

            PackageInfo info = packageManager.getPackageInfo(
                    appSearchPackage, PackageManager.GET_META_DATA);
            versionCode = info.versionCode;
            if (versionCode > 16782633) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogDebug.e("AppSearchUpdate", "com.baidu.appsearch NOT found!");
        }
        return result;
    }

    /**
     * 下载百度应用商店
     */
    public void downloadAppSearch() {
        // Looks for the store APK under the download folder of the SD card path; if it is already
        // there it goes to the system installer instead of being downloaded again.
        String filepath = SDcardUtils.getSdCardPath() + "/download/" + apkFileName;
        LogDebug.d("Test", "filepath:" + filepath);
        File apk = new File(filepath);
        if (apk != null && apk.exists()) {
            Intent intent = new Intent();
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(filepath)),
                    "application/vnd.android.package-archive");
            AppInfo.application.startActivity(intent);
            LogDebug.d("Test", "apk has downloaded install");
        } else {
            Toast.makeText(context, "正在下载百度手机助手...", Toast.LENGTH_SHORT).show();
            final DownloadTaskManager manager = DownloadTaskManager.getInstance();
            final DownloadTask task = new DownloadTask(downloadUrl, "", apkFileName, "", "");
            DownloadListener downloadListener = new DownloadListener() {

                @Override
                public void onDownloadStart() {

                }

                @Override
                public void onDownloadProgress(int progress, int downloadedSize, int totalSize) {

                }

                @Override
                public void onDownloadPause() {

                }

                @Override
                public void onDownloadStop() {

                }

                @Override
                public void onDownloadFinish(String filePath) {
                    // Only the finish event is handled: the finished task is removed from the
                    // manager, and the other callbacks do nothing.
                    manager.deleteDownloadTask(task);
                }

                @Override
                public void onDownloadFail() {

                }

            };
            // Both listeners are attached to the same task, after startDownload has been called.
            manager.startDownload(task);
            manager.registerListener(task, downloadListener);
            manager.registerListener(task, new AppInstallListener());
        }
    }

    /* 渠道跳转 */

    /**
     * 跳转到百度手机助手
     */
    public void invokeAppSearch() {

        // Stays false unless the first app in updateInfo is this app itself, and only then is the
        // store launched.
        boolean installedSelf = false;
        Intent launchIntent = new Intent("com.baidu.appsearch.extinvoker.LAUNCH");
        // INCLUDE_STOPPED_PACKAGES lets the intent reach the store even if it has never been
        // started or was force-stopped.
        launchIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = null;

        // Without stored update data the bundle stays null and nothing is launched.
        if (updateInfo != null && updateInfo.result != null
                && updateInfo.result.apps != null) {
            try {
                // Only the first listed app is used; an empty list throws, is caught, and leaves
                // installedSelf false.
                UpdateInfo.Result.App app = updateInfo.result.apps.get(0);
                installedSelf = getPackageName().equals(app.packagename);
                launchIntent.putExtra("id", app.packagename);
                launchIntent.putExtra("backop", "0");
                launchIntent.putExtra("func", "11");
                bundle = new Bundle();

                bundle.putString("sname", app.sname);
                bundle.putString("packagename", app.packagename);
                // versioncode and patch_size are parsed from strings; if either fails, the
                // exception is caught after installedSelf was set, so the intent can still be sent
                // with a partly filled bundle.
                bundle.putInt("versioncode", Integer.valueOf(app.versioncode));
                bundle.putString("downurl", app.download_url);
                bundle.putString("signmd5", app.signmd5);
                // tj is the signature md5 followed directly by sname, with no separator.
                bundle.putString("tj", app.signmd5 + app.sname);
                bundle.putString("versionname", app.versionname);
                bundle.putString("fparam", "lc"); // 调起是用来区分
                bundle.putString("iconurl", app.icon); // 调起是icon图标地址
                bundle.putString("updatetime", app.updatetime);
                bundle.putString("size", app.size);
                bundle.putString("changelog", app.changelog);
                bundle.putString("patch_url", app.patch);
                bundle.putLong("patch_size", Long.valueOf(app.patch_size));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        launchIntent.putExtra("extra_client_downloadinfo", bundle);
        if (installedSelf) {
            context.startActivity(launchIntent);
        }
    }

    /* 工具类 */

    /**
     * 获取屏幕尺寸，包括状态栏
     *
     * @return
     */
    public int[] getScreenMetrics() {
        int[] screenSize = new int[2];
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        // Above JELLY_BEAN the real display size, including system bars, is used; older versions
        // fall back to display metrics, which can leave those bars out. Index 0 is width and index
        // 1 is height, sent as dpi=width_height.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            Point realSize = new Point();
            wm.getDefaultDisplay().getRealSize(realSize);
            screenSize[0] = realSize.x;
            screenSize[1] = realSize.y;
        } else {
            screenSize[0] = context.getResources().getDisplayMetrics().widthPixels;
            screenSize[1] = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenSize;
    }

    /**
     * 获取文件的md5
     *
     * @param packageSourceDir
     * @return
     */
    public String fileMD5(String packageSourceDir) {
        MessageDigest digest;
        String value = null;
        DigestInputStream digestInputStream = null;
        FileInputStream in = null;
        try {
            // Streams the file through a DigestInputStream in 256 KB chunks, so the digest is
            // updated while reading and the APK is never held in memory whole.
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(packageSourceDir);
            digestInputStream = new DigestInputStream(in, digest);
            byte[] buffer = new byte[256 * 1024]; // 256kb
            // read returns -1 at end of file, which ends the loop; the buffer contents themselves
            // are not used.
            while (digestInputStream.read(buffer) > 0) {
                ;
            }
            digest = digestInputStream.getMessageDigest();
            value = byteArrayToHex(digest.digest());

        } catch (NoSuchAlgorithmException e) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                digestInputStream.close();
            } catch (Exception e) {
            }
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        // Null when the file cannot be opened or read.
        return value;
    }

    public String byteArrayToHex(byte[] byteArray) {
        String hexString = "";
        //iterating through each byte in the array
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF stops negative bytes from turning into eight-digit hex.
            String hex = Integer.toHexString(0xFF & byteArray[i]);
            // Pads one-digit values, e.g. 0x0A gives "0a", so every byte takes two characters.
            if (hex.length() == 1) {
                //if hex string has only one digit,fill starting position with zero
                hexString += '0' + hex;
            } else {
                hexString += hex;
            }
            if (i < byteArray.length - 1) {
                hexString = hexString + "";
            }
        }
        return hexString;
    }

    /**
     * GSON解析更新的URL
     */
    class UpdateURL {
        /**
         * Gson fills these from the first-stage reply by field name; only url[0] is read, as the
         * base of the second-stage address.
         */
        public String[] url;
        public String[] title;
        public String[] id;
        public String[] type;
        public String statusmessage;
        public int statuscode;
    }
}
