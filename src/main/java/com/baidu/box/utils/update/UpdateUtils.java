/*
 * Shows the app-update dialogs, wires their buttons to exit, postpone or download actions, and
 * configures the ClientUpdater singleton. On the update and checkUpgrade path, a click listener is
 * built from a ClientUpdateInfo and handed to showUpdateDialog, which uses the first changelog
 * line as the title. On the checkUpdate path, the same listener is built from a results array and
 * handed to showBDUpdateDialog, which adds a button that opens or fetches AppSearchUpdate. Both
 * listeners share the static UpdateReciever.isDonwloading flag and this instance's DialogUtil,
 * which shows each dialog and is also what the buttons use to dismiss it. setClientParam is static
 * and sets the updater's request parameters according to the environment.
 */
package com.baidu.box.utils.update;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.common.file.FileUtils;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.receiver.UpdateReciever;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.preference.IndexPreference;
import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.common.R;
import com.baidu.config.Config;

import java.util.ArrayList;
import java.util.List;

public class UpdateUtils {

    /**
     * One DialogUtil per UpdateUtils instance; the dialog buttons call dismissViewDialog on the
     * same object that showed the dialog, and toasts also go through it.
     */
    private DialogUtil dialogUtil = new DialogUtil();
	/** 操作系统名称 */
	public static final String OS_NAME = "tuanzi";

    private WindowUtils windowUtils = new WindowUtils();
    private boolean updateInProgress = false;

    /**
     * 检查App更新
     *
     * @param context
     * @param clientUpdateInfo
     *            更新信息
     */
    public void checkUpgrade(Activity context, ClientUpdateInfo clientUpdateInfo) {
            // Delegates to update with no extra checks, so the Activity is used only as a Context.
            update(context, clientUpdateInfo);
    }

    public void update(final Context context, final ClientUpdateInfo clientUpdateInfo){
        // Nothing is shown unless mStatus is exactly "1"; mStatus and mIsForceUpdate must be
        // non-null because equals is called on them, and the update counts as forced only when
        // mIsForceUpdate is "1".
        if (clientUpdateInfo.mStatus.equals("1")) {
            final boolean isForceUpdate = clientUpdateInfo.mIsForceUpdate.equals("1");
            DialogUtil.ButtonClickListener updateDialogClickListener = new DialogUtil.ButtonClickListener() {
                @Override
                public void OnLeftButtonClick() {
                    // Closing a forced update quits the app through WindowUtils; closing an
                    // optional one records today's value from DateUtils.getCurrentDayLong under
                    // KEY_VERSION_LAST_IGNORE_TIME.
                    if (isForceUpdate) {
                        windowUtils.exitApp(context);
                    } else {
                        // 新版本提示忽略时间记录
                        PreferenceUtils.getPreferences().setLong(IndexPreference.KEY_VERSION_LAST_IGNORE_TIME, DateUtils.getCurrentDayLong());
                    }
                }

                @Override
                public void OnRightButtonClick() {
                    // The static flag is set before any work, so later taps here or in
                    // checkUpdate's listener do nothing while it stays true; the update directory
                    // is emptied before each download attempt.
                    if (!UpdateReciever.isDonwloading) {
                        UpdateReciever.isDonwloading = true;
                        FileUtils.clearDir(DirectoryManager.getDirectory(DirectoryManager.DIR.UPDATE));

                        // The download starts only when external storage reports MEDIA_MOUNTED;
                        // otherwise a toast shows the no-sdcard message.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            ClientUpdater.getInstance(context).startDownload(clientUpdateInfo, null, false);
                        } else {
                            dialogUtil.showToast(context
                                    .getString(R.string.common_update_fail_no_sdcard));
                        }
                    }
                }
            };
            // 创建弹出框
            TextView message = new TextView(context);
            message.setText(clientUpdateInfo.mVername);

            dialogUtil.dismissDialog();
            showUpdateDialog(context, clientUpdateInfo, updateDialogClickListener);
        }
    }

    private void showUpdateDialog(Context context, ClientUpdateInfo clientUpdateInfo, DialogUtil.ButtonClickListener clickListener) {
        View view;
        TextView updateVersion;
        TextView updateContent1;
        TextView updateContent2;
        TextView updateContent3;
        TextView updateContent4;
        ImageView updateImg1;
        ImageView updateImg2;
        ImageView updateImg3;
        ImageView updateImg4;
        Button updateNow;
        ImageView close;
        String[] updateContentString;
        TextView text_update_tip;

        view = View.inflate(context, R.layout.common_dialog_app_update, null);

        text_update_tip = (TextView) view.findViewById(R.id.text_update_tip);
        text_update_tip.setText(Html.fromHtml(context.getString(R.string.common_update_app_tip)));

        updateContentString = clientUpdateInfo.mChangelog.split("\n");
        updateVersion = (TextView) view.findViewById(R.id.update_title);
        close = (ImageView) view.findViewById(R.id.ic_close);
        updateVersion.setText(updateContentString[0]);
        // Both the close icon and the update-now button dismiss the dialog first, then run the
        // listener's left or right action respectively.
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogUtil.dismissViewDialog();
                clickListener.OnLeftButtonClick();
            }
        });
        updateNow = (Button) view.findViewById(R.id.btn_update_now);
        updateNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogUtil.dismissViewDialog();
                clickListener.OnRightButtonClick();
            }
        });

        // 获取更新内容的TextView
        updateContent1 = (TextView) view.findViewById(R.id.update_content1);
        updateContent2 = (TextView) view.findViewById(R.id.update_content2);
        updateContent3 = (TextView) view.findViewById(R.id.update_content3);
        updateContent4 = (TextView) view.findViewById(R.id.update_content4);

        updateImg1 = (ImageView) view.findViewById(R.id.ic_app_update_1);
        updateImg2 = (ImageView) view.findViewById(R.id.ic_app_update_2);
        updateImg3 = (ImageView) view.findViewById(R.id.ic_app_update_3);
        updateImg4 = (ImageView) view.findViewById(R.id.ic_app_update_4);

        List<TextView> contentViews = new ArrayList<>();
        contentViews.add(updateContent1);
        contentViews.add(updateContent2);
        contentViews.add(updateContent3);
        contentViews.add(updateContent4);

        List<ImageView> iconViews = new ArrayList<>();
        iconViews.add(updateImg1);
        iconViews.add(updateImg2);
        iconViews.add(updateImg3);
        iconViews.add(updateImg4);

        // 获取最多显示多少条
        int length = updateContentString.length >= 4 ? 4 : updateContentString.length;
        for (int i = 1; i < length; i++) {
            contentViews.get(i - 1).setVisibility(
                    View.VISIBLE);
            contentViews.get(i - 1).setText(updateContentString[i]);
            iconViews.get(i - 1).setVisibility(View.VISIBLE);
        }

        // 判断是否强制更新
        boolean isForceUpdate = "1".equals(clientUpdateInfo.mIsForceUpdate);

        // The layout supplies its own title, text and buttons, so the string arguments are empty;
        // the seventh argument is true only when the update is not forced.
        dialogUtil.showViewDialog(context, "",
                "", "", null, view, !isForceUpdate, false, null, 0);

    }

    /**
     * resuts must hold a ClientUpdateInfo at index 0 and an UpdateInfo whose result has at least
     * one app at index 1, which showBDUpdateDialog reads for the version name. The listener does
     * the same as the one in update, but each action is wrapped so exceptions are printed rather
     * than thrown.
     */
    public void checkUpdate(final Activity context, final Object[] resuts) {
        final ClientUpdateInfo clientUpdateInfo = (ClientUpdateInfo) resuts[0];
        final boolean isForceUpdate = "1".equals(clientUpdateInfo.mIsForceUpdate);
        DialogUtil.ButtonClickListener updateDialogClickListener
                = new DialogUtil.ButtonClickListener() {

            @Override
            public void OnLeftButtonClick() {
                try {
                    if (isForceUpdate) {
                        windowUtils.exitApp(context);
                    } else {
                        // 新版本提示忽略时间记录
                        PreferenceUtils.getPreferences()
                                .setLong(
                                        IndexPreference.KEY_VERSION_LAST_IGNORE_TIME,
                                        DateUtils.getCurrentDayLong());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnRightButtonClick() {
                try {
                    if (!UpdateReciever.isDonwloading) {
                        UpdateReciever.isDonwloading = true;
                        FileUtils.clearDir(DirectoryManager
                                .getDirectory(DirectoryManager.DIR.UPDATE));

                        if (Environment.MEDIA_MOUNTED.equals(Environment
                                .getExternalStorageState())) {
                            ClientUpdater.getInstance(context).startDownload(clientUpdateInfo, null, false);
                        } else {
                            dialogUtil.showToast(context
                                    .getString(R.string.common_update_fail_no_sdcard));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        showBDUpdateDialog(context, resuts, updateDialogClickListener);
    }

    private void showBDUpdateDialog(final Context context, Object[] results, final DialogUtil.ButtonClickListener clickListener) {
        View view;
        TextView updateTitle;
        TextView updateContent1;
        TextView updateContent2;
        TextView updateContent3;
        TextView updateContent4;
        ImageView updateImg1;
        ImageView updateImg2;
        ImageView updateImg3;
        ImageView updateImg4;
        Button updateNow;
        ImageView close;
        String[] updateContentString;
        Button updateNowS;

        view = View.inflate(context, R.layout.common_dialog_app_update_bd, null);

        ClientUpdateInfo info = (ClientUpdateInfo) results[0];

        LogDebug.d("Test", "showBDUpdateDialog");

        updateTitle = (TextView) view.findViewById(R.id.update_title);
        updateTitle.setText(context.getString(R.string.common_update_title, ((UpdateInfo) results[1]).result.apps.get(0).versionname));
        updateNowS = (Button) view.findViewById(R.id.btn_update_now_sheng);
        // This third button bypasses the listener: after dismissing the dialog it launches the
        // app-search client if it is installed, otherwise starts downloading it, and it does not
        // read or set isDonwloading.
        updateNowS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogUtil.dismissViewDialog();
                // 启动智能升级
                if (AppSearchUpdate.getInstance(context).isBDAppSearchInstalled()) {
                    AppSearchUpdate.getInstance(context).invokeAppSearch();
                } else {
                    AppSearchUpdate.getInstance(context).downloadAppSearch();
                }
            }
        });
        close = (ImageView) view.findViewById(R.id.ic_close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogUtil.dismissViewDialog();
                clickListener.OnLeftButtonClick();
            }
        });
        updateNow = (Button) view.findViewById(R.id.btn_update_now);
        updateNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogUtil.dismissViewDialog();
                clickListener.OnRightButtonClick();
            }
        });

        // 获取更新内容的TextView
        updateContent1 = (TextView) view.findViewById(R.id.update_content1);
        updateContent2 = (TextView) view.findViewById(R.id.update_content2);
        updateContent3 = (TextView) view.findViewById(R.id.update_content3);
        updateContent4 = (TextView) view.findViewById(R.id.update_content4);

        updateImg1 = (ImageView) view.findViewById(R.id.ic_app_update_1);
        updateImg2 = (ImageView) view.findViewById(R.id.ic_app_update_2);
        updateImg3 = (ImageView) view.findViewById(R.id.ic_app_update_3);
        updateImg4 = (ImageView) view.findViewById(R.id.ic_app_update_4);

        List<TextView> contentViews = new ArrayList<>();
        contentViews.add(updateContent1);
        contentViews.add(updateContent2);
        contentViews.add(updateContent3);
        contentViews.add(updateContent4);

        List<ImageView> iconViews = new ArrayList<>();
        iconViews.add(updateImg1);
        iconViews.add(updateImg2);
        iconViews.add(updateImg3);
        iconViews.add(updateImg4);
        if (!TextUtils.isEmpty(info.mChangelog)) {
            updateContentString = info.mChangelog.split("\n");
        } else {
            updateContentString = null;
        }

        // 获取最多显示多少条
        int length = updateContentString == null ? 0 : (updateContentString.length >= 4 ? 4 : updateContentString.length);
        for (int i = 0; i < length; i++) {
            iconViews.get(i).setVisibility(View.VISIBLE);
            contentViews.get(i).setVisibility(View.VISIBLE);
            contentViews.get(i).setText(updateContentString[i]);
        }

        // Unlike in showUpdateDialog, the seventh argument here is always false, whether or not
        // the update is forced.
        dialogUtil.showViewDialog(context, "", "", "", null, view, false, false, null, 0);
    }

    /**
     * Sets the request parameters on the ClientUpdater singleton: the OS name, type id "0" and the
     * channel from AppInfo.
     */
    public static final void setClientParam(Context context) {
        try {
            ClientUpdater.getInstance(context).setOsName(OS_NAME);
            ClientUpdater.getInstance(context).setTypeId("0");
            ClientUpdater.getInstance(context).setFrom(AppInfo.channel);
            // The ONLINE environment turns RSA and public-key download on and CFG off; every other
            // environment uses the opposite value for each of the three settings.
            if (Config.getEnv() == Config.Env.ONLINE) {
                ClientUpdater.getInstance(context).setUseRSA(true);
                ClientUpdater.getInstance(context).setUseCFG(false);
                ClientUpdater.getInstance(context).setDownloadPublicKey(true);
            } else {
                ClientUpdater.getInstance(context).setUseRSA(false);
                ClientUpdater.getInstance(context).setUseCFG(true);
                ClientUpdater.getInstance(context).setDownloadPublicKey(false);
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        }
    }
}
