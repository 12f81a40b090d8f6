/*
 * Settings screen that builds five tappable rows plus a login/logout button, and shows and clears
 * locally cached files. onCreate calls initItemView, which inflates one row per entry of items,
 * tags each row with its icon id and keeps the cache row's size label in cacheSizeView. The shared
 * itemClickListener then switches on that tag to pick an action. onResume relabels the login
 * button and calls refreshCacheSize, which sums file sizes on MbabyHandlerThread and posts the
 * text back to the page. clearCache deletes files on that thread and recounts when done; both walk
 * the same directories and spare the same tuanzi.db file, so a change to one belongs in the other.
 */
package com.baidu.tuanzi.activity.user;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.common.file.FileUtils;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.thread.MbabyHandlerThread;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.emoji.EmojiDataBase;
import com.baidu.box.utils.feedback.FeedBackUtils;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.AddressMgmtActivity;
import com.bumptech.glide.Glide;

import java.io.File;

public class UserSettingActivity extends TitleActivity {
    /**
     * Shared by every toast, confirm dialog and waiting dialog on this screen; onDestroy sets it
     * to null after dismissing a showing view dialog.
     */
    private DialogUtil dialogUtil = new DialogUtil();
   
    private Button loginButton;
    /**
     * Size label inside the clear-cache row; assigned only in initItemView and written only by the
     * runnable that refreshCacheSize posts, which checks it for null.
     */
    private TextView cacheSizeView = null; 
    /**
     * One listener serves all rows: it reads the Integer tag set in initItemView, which is the
     * row's icon id, so each case label must match an itemIconId in items.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The unboxing cast assumes every view given this listener was tagged with an Integer.
            int id = (Integer)view.getTag();
            switch (id) {
                case R.drawable.common_index_index_knowledge: // 收货地址
                    // Without a network, the address and feedback rows only show a toast and stop.
                    if (!NetUtils.isNetworkConnected() && dialogUtil != null) {
                        dialogUtil.showToast(R.string.common_no_network);
                        break;
                    }
                    // 进入收货地址界面之前要先登录
                    if (LoginUtils.getInstance().isLogin()) {
                        startActivity(AddressMgmtActivity.createIntent(UserSettingActivity.this));
                    } else {
                        LoginUtils.getInstance().login(UserSettingActivity.this);
                    }
                    break;
                case R.drawable.index_index_message: // 意见反馈
                    if (!NetUtils.isNetworkConnected() && dialogUtil != null) {
                        dialogUtil.showToast(R.string.common_no_network);
                        break;
                    }
                    FeedBackUtils.getInstance().intoFeedbackPage();
                    break;
                case R.drawable.common_index_index_search: // 清除缓存
                    // Clearing starts only from the right-hand confirm button; the left button's
                    // handler is empty.
                    dialogUtil.showDialog(
                        UserSettingActivity.this,
                        "取消",
                        "确定",
                        new DialogUtil.ButtonClickListener() {
                            @Override
                            public void OnLeftButtonClick() {
                            }

                            @Override
                            public void OnRightButtonClick() {
                                clearCache();
                            }

                        }, "会清除缓存的页面和图片，确定清除吗？");
                    break;
                case R.drawable.common_index_index_video:
                    // The privacy-policy and user-agreement rows open the same activity and differ
                    // only in the string resource passed to it.
                    startActivity(UserAgreementActivity.createIntent(UserSettingActivity.this, R.string.settings_privacy_policy));
                    break;
                case R.drawable.common_index_index_user: // 用户协议
                    startActivity(UserAgreementActivity.createIntent(UserSettingActivity.this, R.string.user_protocol));
                    break;
            }
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, UserSettingActivity.class);
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain user_general_info_layout and user_profile_loginOrout_button,
        // which initItemView looks up next.
        setContentView(R.layout.user_activity_more_setting);
        setTitleText(R.string.common_user_settings);
        initItemView();

    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onResume() {
        super.onResume();
        // Relabelled on every resume rather than once, so returning from the login screen shows
        // the current state; loginButton is assigned in initItemView, so onCreate must have run
        // first.
        if (!LoginUtils.getInstance().isLogin()) {
            loginButton.setText(R.string.common_login);
        } else {
            loginButton.setText(R.string.common_logout);
        }
        // Recounted on each resume so the label reflects files written while the screen was
        // hidden.
        refreshCacheSize();
    }

    public void initItemView() {
        TableLayout layout = (TableLayout)findViewById(R.id.user_general_info_layout);

        // Row order follows items, and every row, including the last, is followed by a divider.
        for (int i = 0; i < items.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.user_fragment_list_item, null);
            // The cache row is found by its title id, not its icon id; it shows the extra_desc
            // size label and hides image1.
            if (items[i].itemTitleId == R.string.user_clear_cache) {
                cacheSizeView = (TextView) view.findViewById(R.id.extra_desc);
                cacheSizeView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.image1).setVisibility(View.GONE);
            }
            ((TextView)view.findViewById(R.id.user_fragment_list_item_title))
                .setText(items[i].itemTitleId);
            // Stored as a boxed Integer; itemClickListener unboxes it to choose the action.
            view.setTag(items[i].itemIconId);
            view.setOnClickListener(itemClickListener);
            layout.addView(view);

            View spaceView = new View(this);
            // A 1-pixel-high full-width line with 17dp side margins; LinearLayout.LayoutParams
            // fits because TableLayout is a LinearLayout subclass.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(ScreenUtil.dp2px(17), 0, ScreenUtil.dp2px(17), 0);
            spaceView.setLayoutParams(lp);
            spaceView.setBackgroundColor(getResources().getColor(R.color.common_light_fff0eae5));
            layout.addView(spaceView);
        }

        loginButton = (Button)findViewById(R.id.user_profile_loginOrout_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged out: login starts at once. Logged in: a confirm dialog must be accepted
                // before logging out.
                if (!LoginUtils.getInstance().isLogin()) {
                    LoginUtils.getInstance().login(UserSettingActivity.this);
                } else {
                    dialogUtil
                        .showDialog(UserSettingActivity.this,
                            "", "取消", "退出",
                            new DialogUtil.ButtonClickListener() {
                                @Override
                                public void OnRightButtonClick() {
                                    PreferenceUtils.getSharePreferences();
                                    // Logout is asynchronous; only when it completes does the
                                    // callback cancel every notification this app posted, reload
                                    // emoji data, close the waiting dialog and finish the screen.
                                    LoginUtils.getInstance().logoutAsync(UserSettingActivity.this,
                                        new Callback<Void>() {
                                            @Override
                                            public void callback(Void  aView) {
                                                NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 
                                                notificationManager.cancelAll();  
                                                EmojiDataBase.initEmojiData();
                                                dialogUtil.dismissWaitingDialog();
                                                finish();
                                            }
                                                
                                        });
                                }

                                @Override
                                public void OnLeftButtonClick() {
                                    dialogUtil.dismissDialog();
                                }
                            }, "确定退出此账号？");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            // The view dialog is dismissed before super.onDestroy so it is not left attached to a
            // destroyed window; any exception is only logged, so destruction always continues.
            if (dialogUtil != null && dialogUtil.isShowViewDialog()) {
                dialogUtil.dismissViewDialog();
                dialogUtil = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK is handled, and AccountManageActivity opens only
        // when getBduss returns a non-empty value.
        if (resultCode == RESULT_OK && requestCode == 101) {
            String uid = LoginUtils.getInstance().getBduss();
            if (!TextUtils.isEmpty(uid)) {
                startActivity(AccountManageActivity.createIntent(this, uid));
            }
        }
    }

    private void clearCache() {
        // The waiting dialog stays up until the completion runnable posted at the end of the
        // worker dismisses it.
        dialogUtil.showWaitingDialog(this, "正在清除");
        try {
            // Glide allows clearing its memory cache only on the main thread, so the call is
            // skipped elsewhere; its disk cache is cleared later inside the worker runnable.
            if(Looper.myLooper() == Looper.getMainLooper()){
                Glide.get(AppInfo
                        .application).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All file deletion and Glide.clearDiskCache run inside this runnable on
        // MbabyHandlerThread, not in the click handler.
        MbabyHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only top-level files in DATA are removed; subdirectories and tuanzi.db are
                    // kept. listFiles returns null for a missing directory, and the catch absorbs
                    // the resulting exception so the later directories are still cleared.
                    for(File file : DirectoryManager.getDirectory(DirectoryManager.DIR.DATA).listFiles()){
                        if(file.getName().equals("tuanzi.db"))continue;
                        if(!file.isDirectory()){
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                try {
                    // IMAGE gets the same top-level-only treatment without the database check; its
                    // webview subdirectory is emptied separately below.
                    for(File file : DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE).listFiles()){
                        if(!file.isDirectory()){
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // These directories are emptied whole through FileUtils.clearDir, matching the
                // totals added in refreshCacheSize.
                FileUtils.clearDir(DirectoryManager.getDirectory(DirectoryManager.DIR.TMP));
                FileUtils.clearDir(DirectoryManager.getDirectory(DirectoryManager.DIR.CACHE));
                FileUtils.clearDir(DirectoryManager.getDirectory(DirectoryManager.DIR.GIF));
                FileUtils.clearDir(DirectoryManager.getDirectory(DirectoryManager.DIR.SILIENCE_UPDATE));
                FileUtils.clearDir(DirectoryManager.getDirectory(DirectoryManager.DIR.VIDEO));
                FileUtils.clearDir(DirectoryManager.getDirectory(DirectoryManager.DIR.WEBVIEW));
                FileUtils.clearDir(DirectoryManager.getDirectory(DirectoryManager.DIR.UPDATE));
                FileUtils.clearDir(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE, "/webview"));

                Glide.get(AppInfo.application).clearDiskCache();
                // Views are touched only through postDelayedOnPage; the 500 ms delay keeps the
                // waiting dialog up a little longer before the toast and the recount.
                postDelayedOnPage(new Runnable() {
                    @Override
                    public void run() {
                        dialogUtil.dismissWaitingDialog();
                        dialogUtil.showToast("清除完成");
                        refreshCacheSize();
                    }
                }, 500);
            }
        });
    }
    
    private void refreshCacheSize(){
        // Sizes are summed on MbabyHandlerThread, and only the finished total is posted to the
        // page.
        MbabyHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                long totalSize = 0;
                
                File dataDir = DirectoryManager.getDirectory(DirectoryManager.DIR.DATA);
                File[] dataFiles = null;
                // Unlike clearCache, each directory is checked before listing, so a missing DATA
                // or IMAGE directory simply adds zero.
                if(dataDir != null && dataDir.exists() && !dataDir.isFile()){
                    dataFiles = dataDir.listFiles();
                }
                if(dataFiles != null && dataFiles.length > 0){
                    for(File file : dataFiles){
                        // Same exclusions as clearCache: tuanzi.db and subdirectories of DATA are
                        // not counted.
                        if(file.getName().equals("tuanzi.db"))continue;
                        if(!file.isDirectory()){
                            totalSize += FileUtils.getFileSize(file);
                        }
                    }
                }
                
                File imageDir = DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE);
                File[] imageFiles = null;
                if(imageDir != null && imageDir.exists() && !imageDir.isFile()){
                    imageFiles = imageDir.listFiles();
                }
                if(imageFiles != null && imageFiles.length > 0){
                    for(File file : imageFiles){
                        if(!file.isDirectory()){
                            totalSize += FileUtils.getFileSize(file);
                        }
                    }
                }
                // These whole-directory totals mirror the clearDir calls in clearCache.
                totalSize += FileUtils.getFileSize(DirectoryManager.getDirectory(DirectoryManager.DIR.TMP));
                totalSize += FileUtils.getFileSize(DirectoryManager.getDirectory(DirectoryManager.DIR.CACHE));
                totalSize += FileUtils.getFileSize(DirectoryManager.getDirectory(DirectoryManager.DIR.GIF));
                totalSize += FileUtils.getFileSize(DirectoryManager.getDirectory(DirectoryManager.DIR.SILIENCE_UPDATE));
                totalSize += FileUtils.getFileSize(DirectoryManager.getDirectory(DirectoryManager.DIR.VIDEO));
                totalSize += FileUtils.getFileSize(DirectoryManager.getDirectory(DirectoryManager.DIR.WEBVIEW));
                totalSize += FileUtils.getFileSize(DirectoryManager.getDirectory(DirectoryManager.DIR.UPDATE));
                totalSize += FileUtils.getFileSize(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE, "/webview"));
                final long size = totalSize;
                postOnPage(new Runnable() {
                    @Override
                    public void run() {
                        if(cacheSizeView != null){
                            // Bytes are shown in units of 1024 × 1024 with one decimal: 3,670,016
                            // / 1024 / 1024 = 3.5, shown as 3.5M. The null check covers a list
                            // with no clear-cache row.
                            cacheSizeView.setText(String.format("%.1fM", size / 1024.0d / 1024.0d));
                        }
                    }
                });
            }
        });
        
    }

    /**
     * Five rows in display order; each icon id doubles as the click key in itemClickListener and
     * must be unique among them.
     */
    private ItemData[] items = {
        new ItemData(R.drawable.common_index_index_user, R.string.user_protocol, false),
        new ItemData(R.drawable.common_index_index_knowledge, R.string.user_messaging_settings,
            false),
        new ItemData(R.drawable.common_index_index_search, R.string.user_clear_cache, false),
        new ItemData(R.drawable.index_index_message, R.string.user_my_feedback, false),
        new ItemData(R.drawable.common_index_index_video, R.string.settings_privacy_policy, false)};
    
    /**
     * Pairs the icon id, used as the row's tag and click key, with the title id, used for the row
     * text and for finding the cache row.
     */
    private class ItemData {
        public int itemTitleId;
        public int itemIconId;
       

        public ItemData(int itemIconId, int itemTitleId, boolean arrow) {
            this.itemIconId = itemIconId;
            this.itemTitleId = itemTitleId;
        }
    }
}
