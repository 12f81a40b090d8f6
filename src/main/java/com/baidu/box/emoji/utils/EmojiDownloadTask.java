/*
 * Downloads one emoji package in the background. The zip from the given URL is saved under the
 * user's emoji directory and unpacked, and if it has a mapping file, that file is parsed into an
 * EmojiPackage, registered in EmojiDataBase and saved to preferences. Progress percentages drive
 * the progress bar, and the outcome switches between the download button, the progress bar and the
 * done label, with a toast on failure. The task removes its lookId entry from
 * EmojiDownloadProgress when it ends or is cancelled, and the view setters replace the views it
 * updates.
 */
package com.baidu.box.emoji.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.file.FileUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.emoji.EmojiDataBase;
import com.baidu.box.emoji.emojiData.EmojiDownloadProgress;
import com.baidu.box.emoji.emojiData.EmojiPackage;
import com.baidu.box.emoji.emojiData.EmojiPreference;
import com.baidu.box.event.EmojiDownloadEvent;
import com.baidu.box.utils.login.LoginUtils;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 下载表情包,并将保存包的信息
 *
 */
public class EmojiDownloadTask extends AsyncTask<String, Integer, Boolean> {

    private String lookId = null;// 表情包ID
    private ProgressBar progressBar = null;
    private TextView downloadDone = null;
    private TextView downloadBtn = null;
    private Context context = null;
    private PreferenceUtils preferenceUtils = null;
    private DialogUtil dialogUtil = new DialogUtil();

    public EmojiDownloadTask(Context context, String lookId, TextView downloadBtn,
                             ProgressBar progressBar, TextView downloadDone) {
        this.context = context;
        this.progressBar = progressBar;
        this.lookId = lookId;
        this.downloadBtn = downloadBtn;
        this.downloadDone = downloadDone;
        preferenceUtils = PreferenceUtils.getPreferences();
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            // Only urls[0] is used; a missing argument throws and is caught below as a failure.
            final EmojiDownloader downloader = new EmojiDownloader(urls[0]);
            // 返回结果
            int result = -1;
            // The total size is read before downloading, and each callback turns bytes into a
            // percent: 250000 of 1000000 bytes gives 25. With a length of 0, the division gives
            // Infinity, which the int cast makes Integer.MAX_VALUE, or NaN for 0 bytes, which the
            // cast makes 0.
            final float size = (float) downloader.getLength();
            final String path = EmojiDataBase.emojiPath
                    + LoginUtils.getInstance().getUid() + "/";
            String name = lookId + ".zip";
            // Saves the zip as lookId.zip in the per-user directory given by path.
            result = downloader.down2sd(path, name, downloader.new downhandler() {
                @Override
                public void setSize(int downloadedBytes) {
                    int percent = (int) (downloadedBytes / size * 100);
                    // 更新progressbar
                    publishProgress(percent);
                }
            });
            //下载失败的条件
            if (result == EmojiDownloader.STATUS_DOWNLOAD_FAILED) {
                return false;
            }

            // Built like path but with the SD card root in front; unzip reads lookId.zip from this
            // directory and extracts into it.
            String sdcardPath = SDcardUtils.getSdCardPath() + EmojiDataBase.emojiPath
                    + LoginUtils.getInstance().getUid() + "/";
            FileUtils.unzip(sdcardPath + lookId + ".zip", sdcardPath);

            XmlUtils xmlUtils = new XmlUtils();
            String emojiDir = sdcardPath + lookId;
            String mappingPath = emojiDir + "/mapping";
            File packageFile = new File(mappingPath);
            // Without a mapping file the task still reports success but registers nothing.
            if (packageFile.exists()) {// 如果存在表情包的映射文件
                EmojiPackage emojiPackage = xmlUtils.ParseJson(xmlUtils
                        .getJsonFromSD(mappingPath));
                // Fixed grid settings for every downloaded package: 2 rows of 4 cells, with the
                // padding and spacing values below.
                emojiPackage.setRow(2);
                emojiPackage.setColumn(4);
                emojiPackage.setItemPadding(20);
                emojiPackage.setHorizontalSpacing(19);
                emojiPackage.setVerticalSpacing(20);
                
                EmojiDataBase.addEmojiPackage(emojiPackage);
                // The package name is appended to the shared sequence list, and the whole per-user
                // map is then stored in preferences, serialized with the given Gson type.
                EmojiDataBase.getEmojiSeqList().add(emojiPackage.getName());
                
                EmojiDataBase.getEmojiPackageList().put(LoginUtils.getInstance().getUid().toString(), EmojiDataBase.getEmojiSeqList());
                preferenceUtils.setMap(EmojiPreference.Emoji_PACKAGE_SEQUENCE,
                        EmojiDataBase.getEmojiPackageList(), new TypeToken<HashMap<String, List<String>>>() {
                        }.getType());
                
                // Marks the package list as needing a reload and posts an event for subscribers;
                // the post happens on this background thread.
                EmojiDataBase.setIsNeedRefresh(true);
                
                EventBus.getDefault().post(new EmojiDownloadEvent(this.getClass()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread with the latest percent.
        progressBar.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // On success the button and bar are hidden and the done label shown; on failure the button
        // comes back and is made clickable again.
        if (result) {
            downloadBtn.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            downloadDone.setVisibility(View.VISIBLE);
        } else {
            downloadBtn.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            downloadDone.setVisibility(View.INVISIBLE);
            downloadBtn.setClickable(true);

            dialogUtil.showToast("下载失败");
        }
        // The entry is removed on both paths, so getProgress stops returning this task.
        EmojiDownloadProgress.getInstance().removeProgress(lookId);//移除该Task
    }

    @Override
    protected void onPreExecute() {
        // 重置progressbar
        progressBar.setProgress(0);
    }

    @Override
    protected void onCancelled() {
        // 重置progressbar
        progressBar.setProgress(0);
        // AsyncTask does not call onPostExecute after a cancel, so the entry has to be removed
        // here as well.
        EmojiDownloadProgress.getInstance().removeProgress(lookId);//移除该Task
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public String getLookId() {
        return lookId;
    }

    public void setDownloadDone(TextView downloadDone) {
        this.downloadDone = downloadDone;
    }

    public void setDownloadBtn(TextView downloadBtn) {
        this.downloadBtn = downloadBtn;
    }
}
