/*
 * Shows an emoji pack's intro page: it reads the pack id, name and icon path from the launch
 * Intent, fetches the pack details from the server and fills a grid of emoji thumbnails. onCreate
 * finishes at once if any extra is empty; otherwise it builds the views, wires the loading, error
 * and no-network switcher, works out the download state and starts loading, and onResume repeats
 * the load and state check. The download button asks the server for a download address, decodes
 * its suffix and starts an EmojiDownloadTask. That task is registered in EmojiDownloadProgress so
 * a later visit to this page can reattach its views. Touches on the grid pass through a
 * GestureDetector and a touch listener that together show a GIF preview popup over the held cell
 * and move it as the finger slides.
 */
package com.baidu.box.emoji;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.box.emoji.emojiData.EmojiDownloadProgress;
import com.baidu.box.emoji.utils.EmojiDownloadTask;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.common.R;
import com.baidu.model.PapiLookLookdl;
import com.baidu.model.PapiLookLookview;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情包介绍页面
 */
public class EmojiIntroActivity extends TitleActivity {
    public static final String TAG = "EmojiIntroActivity";
    
    /**
     * 启动表情包介绍页面的Intent。
     * @param context Activity
     * @param lookId 表情id
     * @param emojiName 表情名字
     * @param emojiIconPath 表情图标路径
     * @return 启动本页面的Intent
     */
    public static Intent createIntent(Context context, String lookId, String emojiName, String emojiIconPath) {
        // The three keys must match the ones read in onCreate, which closes the page if any value
        // is missing or empty.
        Bundle bundle = new Bundle();
        bundle.putString("lookId", lookId);
        bundle.putString("name", emojiName);
        bundle.putString("icon", emojiIconPath);
        Intent intent = new Intent(context, EmojiIntroActivity.class);
        intent.putExtras(bundle);
        
        return intent;
    }


    // 表情包的图标路径
    private String iconPath;

    // 表情包id
    private String lookId;

    // 表情包的名字
    private String emojiName;

    //表情图标
    private GlideImageView iconView = null;

    //展示表情的GridView
    private EmojiIntroGridView gridView = null;

    // 表情数据列表
    private List<PapiLookLookview.LookItem> items = new ArrayList<PapiLookLookview.LookItem>();

    /**
     * Handed to SwitchCommonLayoutUtil, so the loading, error and no-network pages stand in for it
     * until the details arrive.
     */
    private NonFocusScrollView scrollView;
    
    // 表情路径的前缀
    private String serverPrefix = null;
    
    //表情路径的后缀
    private String encodedSuffix = null;
    
    // 表情包的下载地址
    private String downloadUrl = null;

    /**
     * 该状态变量未被使用
     */
    private boolean unusedFlag = false;
    
    // 表情包的下载状态。该表情包没被下载：１，已经开始下载：２，已经下载完毕：３；
    private int downloadState = 0;
    
    private TextView titleView = null;
    private TextView isFreeView = null;
    private TextView downloadButton = null;
    private TextView detailView = null;
    
    // 下载进度条
    private ProgressBar downloadProgressBar = null;
    
    // 已下载完毕
    private TextView downloadDoneView = null;
    
    // 用于实例化布局
    private LayoutInflater inflater = null;
    
    // 用于网络请求布局的切换
    private SwitchCommonLayoutUtil layoutSwitcher;

    /**
     * Reads the shared items list, serverPrefix and lookId, so it should only be notified after
     * loadLookView has set all three.
     */
    private EmojiIntroDisplayAdapter displayAdapter = new EmojiIntroDisplayAdapter();

    // 自定义处理点击事件的类
    private GestureDetector gestureDetector;
    /**
     * Only its onShowPress is used to start a preview; EmojiDisListener handles move, up and
     * cancel after that.
     */
    private IntroGridGesture gridGesture;
    
    //PopupWindow
    private EmojiPopWindow popWindow;
    
    //圆形转换器
    private CircleTransformation circleTransformation;
    
    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * 无网络或加载出错页面的点击监听器。点击后显示加载动画并重新加载
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The no-network and loading-error pages share this listener, so either one retries
            // the same request.
            layoutSwitcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
            loadLookView();
        }
    };
    
    private View currentItemView;
    /**
     * Adapter position of the held cell, or -1 before any press; getChildAt(-1) returns null, so
     * the release handling skips it.
     */
    private int pressedPosition = -1;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Stays false unless all three extras are present and non-empty.
        boolean dataReady = false;
        //如果所需的数据都是存在的。
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            lookId = bundle.getString("lookId");
            emojiName = bundle.getString("name");
            iconPath = bundle.getString("icon");

            //dataReady为true表示所需的数据都是存在的。
            if (!TextUtils.isEmpty(lookId) && !TextUtils.isEmpty(emojiName)
                    && !TextUtils.isEmpty(iconPath)) {
                dataReady = true;
            }
        }
        if (!dataReady) {
            //如果 dataReady 为false，则表示所需的数据不存在。
            DialogUtil dialog = new DialogUtil();
            dialog.showToast(R.string.common_no_data);
            // Closes the page without showing it; nothing else in onCreate runs on this branch.
            finish();
        } else {
            //圆形转换器
            circleTransformation = new CircleTransformation(this);

            //初始化界面
            setContentView(R.layout.common_activity_emoji_intro);
            setTitleText(R.string.common_emoji_intro_title);
            setLeftButtonIcon(R.drawable.common_back_normal);
            // Must run before layoutSwitcher is built, because it assigns scrollView, and before
            // updateDownloadState, which uses the download views.
            initViews();

            layoutSwitcher = new SwitchCommonLayoutUtil(this, scrollView);
            layoutSwitcher.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK, itemClickListener);
            layoutSwitcher.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR, itemClickListener);
            // The loading animation stays until loadLookView's callback switches to the main page
            // or an error page.
            layoutSwitcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);

            updateDownloadState();
            setupDownloadButton();
            // onResume follows onCreate and calls loadLookView and updateDownloadState again, so
            // on first launch both run twice.
            loadLookView();
        }
    }

    /**
     *初始化该界面的View
     */
    private void initViews() {
        // Kept in a field because the adapter's getView inflates each cell with it.
        inflater = LayoutInflater.from(this);
        
        scrollView = (NonFocusScrollView) findViewById(R.id.emoji_intro_layout);

        iconView = (GlideImageView) findViewById(R.id.emoji_intro_icon);
        // Shows the icon path from the Intent straight away; loadLookView later rebinds it with
        // serverPrefix plus the decoded icon suffix.
        iconView.bind(iconPath, R.drawable.common_user_center_default, R.drawable.common_user_center_default, circleTransformation);
        
        titleView = (TextView) findViewById(R.id.emoji_intro_title);
        titleView.setText(emojiName);
        
        isFreeView = (TextView) findViewById(R.id.emoji_intro_isfree);
        detailView = (TextView) findViewById(R.id.emoji_intro_detail);
        
        //表情列表
        gridView = (EmojiIntroGridView) findViewById(R.id.emoji_intro_display);
        gridView.setAdapter(displayAdapter);
        
      //手势识别
        gridGesture = new IntroGridGesture();
        // onTouch hands every event to this detector first, so a held finger can trigger
        // onShowPress.
        gestureDetector = new GestureDetector(gridGesture);
        gridView.setOnTouchListener(new EmojiDisListener());
        
        //popWindow
        popWindow = new EmojiPopWindow(this, 104, 104);
        
        downloadButton = (TextView) findViewById(R.id.emiji_intro_download);
        downloadProgressBar = (ProgressBar) findViewById(R.id.emoji_intro_downloading);
        downloadDoneView = (TextView) findViewById(R.id.emoji_intro_download_done);
    }

    
    /**
     * 更新表情的下载状态
     */
    private void updateDownloadState() {

        // A pack found in the local database counts as downloaded (3), and no running task is
        // looked up.
        if (EmojiDataBase.findEmojiPackageByLookId(lookId) != null) {
            downloadState = 3;
        }

        if (downloadState != 3) {
            // A task left by an earlier visit to this page is found by lookId; it is given this
            // page's views so its progress shows here.
            EmojiDownloadTask downloadTask = EmojiDownloadProgress.getInstance().getProgress(lookId);
            // No task or a cancelled one means not downloaded (1); a live task means downloading
            // (2). Every path sets 1, 2 or 3, so the switch below always matches a case.
            if (downloadTask == null || downloadTask.isCancelled()) {
                downloadState = 1;
            } else {
                downloadTask.setProgressBar(downloadProgressBar);
                downloadTask.setDownloadBtn(downloadButton);
                downloadTask.setDownloadDone(downloadDoneView);
                downloadState = 2;
            }
        }

        switch (downloadState) {
            case 1:
                downloadDoneView.setVisibility(View.GONE);
                downloadProgressBar.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setClickable(true);
                break;
            case 2:
                downloadDoneView.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                downloadButton.setClickable(false);
                downloadProgressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                downloadDoneView.setVisibility(View.VISIBLE);
                downloadProgressBar.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                break;
        }
    }

    
    /**
     * 设置下载按钮的点击事件
     */
    private void setupDownloadButton() {
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps send no second request while one is pending;
                // only the error paths turn it back on.
                downloadButton.setClickable(false);
                StatisticsBase.onClickEvent(
                        EmojiIntroActivity.this, StatisticsName.STAT_EVENT.EMOTION_DOWNLOAD_CLICK);
                
                int id = 0;

                try{
                    // A lookId that is not an integer ends the click without any request.
                    id =Integer.valueOf(lookId);
                } catch (Exception e) {
                    return;
                }        
                API.post(PapiLookLookdl.Input.getUrlWithParam(id),
                        PapiLookLookdl.class, new GsonCallBack<PapiLookLookdl>() {
                    
                    // onResponse and onCacheResponse both route here, so a cached reply and a live
                    // reply take the same path.
                    private void onDataReceived(final PapiLookLookdl output){
                        try {
                            if (output.hasPrivilege) {
                                serverPrefix = output.serverPrefix;
                                encodedSuffix = output.zSuffix;
                                // The download URL is serverPrefix followed by the Base64-decoded
                                // zSuffix; for example, prefix "A/" and a suffix that decodes to
                                // "b" give "A/b".
                                final byte[] bytes = Base64.decode(encodedSuffix, Base64.DEFAULT);
                                // new String(bytes) decodes with the platform default charset.
                                final String suffix = new String(bytes);
                                downloadUrl = serverPrefix + suffix;

                                // 开始下载
                                downloadButton.setClickable(false);
                                downloadProgressBar.setVisibility(View.VISIBLE);
                                downloadButton.setVisibility(View.GONE);
                                downloadProgressBar.setMax(100);

                                EmojiDownloadTask downloadTask = new EmojiDownloadTask(EmojiIntroActivity.this,
                                        lookId, downloadButton,
                                        downloadProgressBar, downloadDoneView);

                                // Registered before it runs, so updateDownloadState on a later
                                // visit finds the running task under this lookId.
                                EmojiDownloadProgress.getInstance().putProgress(lookId, downloadTask);

                                // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks
                                // instead of queuing it on the serial default executor.
                                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadUrl);
                            } else {
                                String tag = "WYD";
                                String msg = "哥们由于没钱买不起表情包。。";

                                LogDebug.i(tag, msg);
                            }
                        } catch (Exception e) {
                            // Any exception on this path, such as malformed Base64 making decode
                            // throw IllegalArgumentException, restores the button and hides the
                            // progress bar.
                            e.printStackTrace();
                            dialogUtil.showToast("下载失败");

                            downloadButton.setClickable(true);
                            downloadProgressBar.setVisibility(View.GONE);
                            downloadButton.setVisibility(View.VISIBLE);
                        }
                    
                    }
                    
                    @Override
                    public void onErrorResponse(APIError error) {
                        // Both branches turn the button back on; only the toast differs with
                        // connectivity.
                        if (!NetUtils.isNetworkConnected()) {
                        	dialogUtil.showToast(R.string.common_no_network);
                            downloadButton.setClickable(true);
                        } else {
                        	dialogUtil.showToast("出错了");
                            downloadButton.setClickable(true);
                        }
                    }

                    @Override
                    public synchronized void onResponse(PapiLookLookdl output) {
                        onDataReceived(output);                       
                    }
                    
                    @Override
                    public void onCacheResponse(PapiLookLookdl output) {
                        onDataReceived(output);
                        
                    }
                });
            }
        });
    }
    

    @Override
    public void onLeftButtonClicked(View v) {
        super.onLeftButtonClicked(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so the details are refreshed and a download that
        // finished meanwhile shows as done.
        loadLookView();
        updateDownloadState();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 请求表情包详情并刷新界面
     */
    private void loadLookView() {
        int id = 0;

        try{
            // Same integer parse as the download click; a non-numeric id leaves the page on
            // whatever view it currently shows.
            id =Integer.valueOf(lookId);
        } catch (Exception e) {
            return;
        }
        
        API.post(PapiLookLookview.Input.getUrlWithParam(id), PapiLookLookview.class, new GsonCallBack<PapiLookLookview>() {

            private void onDataReceived(PapiLookLookview output) {
                // Leaves the loading or error page before the fields are filled.
                layoutSwitcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
                // Cleared and then refilled from output.look, so the grid never mixes items from
                // two responses.
                items.clear();

                // Replaced by the server's id; the thumbnail and GIF paths built later use this
                // value.
                lookId = output.lookId + "";

                titleView.setText(output.name);
                detailView.setText(output.detailDesc);

                try {
                    // If decoding fails, iconPath keeps its earlier value: the Intent's path, or
                    // the last path that decoded.
                    final byte[] bytes = Base64.decode(output.iconSuffix, Base64.DEFAULT);
                    iconPath = new String(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                serverPrefix = output.serverPrefix;
                
                // The icon address is serverPrefix plus the decoded icon path.
                final String icon = serverPrefix + iconPath;
                iconView.bind(icon, R.drawable.common_user_center_default, R.drawable.common_user_center_default, circleTransformation);

                // Only the free case sets text; otherwise the layout's own text stays.
                if (output.isFree) {
                    //免费
                    isFreeView.setText(R.string.common_emoji_isfree);
                }
                
                items.addAll(output.look);
                // Makes the grid call getView, which builds its addresses from the serverPrefix
                // and lookId set above.
                displayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(APIError error) {
                // Either page retries through itemClickListener.
                if (NetUtils.isNetworkConnected()) {
                    layoutSwitcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR);
                } else {
                    layoutSwitcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
                }
            }

            @Override
            public synchronized void onResponse(PapiLookLookview output) {
                onDataReceived(output);                
            }
        });
    }
    
    /**
     * 在指定位置的表情上方弹出预览窗口
     * @param index 表情在GridView中的位置
     */
    private void showPopupAt(int index) {        
        // getChildAt counts visible children while items.get uses adapter positions; they match
        // when the grid lays out every row from position 0.
        currentItemView = gridView.getChildAt(index);  
        // An index with no child, such as -1 from pointToPosition, shows nothing.
        if (currentItemView != null) {
            currentItemView.setPressed(true);

            int x = 0;
            // Holds for indexes 2, 3, 6, 7 and so on; for example 6/2 = 3 and 3%2 = 1, so it
            // shifts, while 4/2 = 2 and 2%2 = 0, so it does not.
            if (index/2%2  == 1) {
                // x becomes |popwindowWidth − cell width| and is passed negated, which moves the
                // popup left by that distance.
                x = popWindow.popwindowWidth - currentItemView.getWidth();
                if (x < 0) {
                    x = -x;
                }
            }
            // Cell height plus popup height plus 30 px, passed as a negative offset, places the
            // popup above the cell.
            int y = currentItemView.getHeight() + popWindow.popwindowHeight + 30;
            popWindow.showPupupWindow(currentItemView, -x, -y);
            String clickName = items.get(index).expressionId;
            // For example, prefix "P/", lookId "12" and expressionId "a" give "P/12/a.gif".
            String gifUrl = serverPrefix + lookId + "/" + clickName + ".gif";
            String fileGifName = clickName + ".gif";
            popWindow.setGifView(gifUrl, lookId, clickName, fileGifName);
        }
        
    }
    
    /**
     * 表情触摸事件监听
     */
    private class EmojiDisListener implements View.OnTouchListener {  
        @Override  
        public boolean onTouch(View v, MotionEvent ev) {  
            // Every event goes to the detector before the switch, so onShowPress can fire while
            // the finger is held.
            gestureDetector.onTouchEvent(ev);  
            int x=(int)ev.getX();  
            int y=(int)ev.getY();
            switch (ev.getAction())  
            {  
            // Cancel and up do the same thing: clear the grid's pressed flag, release the cell and
            // close any open popup.
            case MotionEvent.ACTION_CANCEL:
                gridView.setPressed(false);
                currentItemView = gridView.getChildAt(pressedPosition);
                if(currentItemView != null)
                    currentItemView.setPressed(false);
                if(popWindow.isShowing()){
                    popWindow.dismiss();
                    popWindow.clearPopupWindow();
                }
                  break;  
            case MotionEvent.ACTION_MOVE:
                // Sliding moves the preview only after onShowPress has set the grid's pressed
                // flag.
                if(gridView.getPressed()){
                    int preposition = pressedPosition;
                    int point = gridView.pointToPosition(x, y);
                    // A point of -1 (between cells) or the same cell keeps the current popup; any
                    // other cell replaces it.
                    if(point!=preposition && point>=0){
                        currentItemView = gridView.getChildAt(pressedPosition);
                        if(currentItemView != null){
                            currentItemView.setPressed(false);
                        }
                        pressedPosition = point;
                        popWindow.dismiss();
                        popWindow.clearPopupWindow();
                        showPopupAt(pressedPosition);
                    }
                }
                break;
                
            case MotionEvent.ACTION_UP:
                gridView.setPressed(false);
                currentItemView = gridView.getChildAt(pressedPosition);
                if(currentItemView != null)
                    currentItemView.setPressed(false);
                if(popWindow.isShowing()){
                    popWindow.dismiss();
                    popWindow.clearPopupWindow();
                }
                break;
  
            }  
            // Returning true consumes every event, so the GridView's own onTouchEvent never sees
            // these touches.
            return true;  
        }  
    } 
    
    /**
     * 按下表情时弹出预览窗口的手势监听
     */
    private class IntroGridGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onShowPress(MotionEvent e) {
            // Once this flag is set, EmojiIntroGridView stops the parent ScrollView from taking
            // over the moves that follow.
            gridView.setPressed(true);
            int x=(int)e.getX();  
            int y=(int)e.getY();
            // Is -1 when the press lands outside every cell; showPopupAt then finds no child and
            // shows nothing.
            pressedPosition = gridView.pointToPosition(x, y);
            showPopupAt(pressedPosition);
            super.onShowPress(e);
        }
    }

    /**
     * 展示表情的GridView的适配器
     */
    public class EmojiIntroDisplayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list, otherwise the item at the given position.
            return items.size() == 0 ? null : items.get(position);
        }

        @Override
        public long getItemId(int id) {
        	// The position doubles as the id.
        	return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            
            // A new cell stores its holder in the tag so a recycled convertView can skip
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.common_emoji_intro_item, null);
                holder.pic = (GlideImageView) convertView.findViewById(R.id.emoji_intro_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            final PapiLookLookview.LookItem item = items.get(position);
            // Built like the preview GIF path but ending in ".png"; for example "P/" + "12" + "/"
            // + "a" + ".png" gives "P/12/a.png".
            final String pic = serverPrefix + lookId + "/" + item.expressionId + ".png";
            holder.pic.bind(pic, R.drawable.common_user_center_default, R.drawable.common_user_center_default);
            
            return convertView;
        }
    }

    /**
     * 展示表情的GridView的数据管理者
     */
    class ViewHolder {
        public GlideImageView pic;
    }
}
