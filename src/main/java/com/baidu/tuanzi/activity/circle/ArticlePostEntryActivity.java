/*
 * Presents a full-screen menu of post types (image-and-text article or video) and sends the chosen
 * one to the matching posting screen. onCreate initialises helper libraries, reads intent extras
 * into fields and builds a grid from two parallel icon and title arrays. A grid tap waits 210 ms
 * so the click animation can play, then handleItemClick dispatches on the item's title resource
 * id. The video path needs the dynamic resources reported by MvUtil; when they are missing it
 * starts a download through DownloadVideoSoHelper, and onDownloadFinish later re-enters the same
 * recorder-launch path. Recorder launches go through checkPermissionAndStart, and the activity
 * finishes with a fade only after that reports a successful start.
 */
package com.baidu.tuanzi.activity.circle;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.BaseFragmentActivity;
import com.baidu.box.app.AppInfo;
import com.baidu.box.camera.lib.CameraUtils;
import com.baidu.box.camera.lib.Directories;
import com.baidu.box.camera.lib.SettingUtil;
import com.baidu.box.camera.lib.ToastMaker;
import com.baidu.box.camera.motu.mv.MvUtil;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.download.DownloadCommonZipManager;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.log.StatisticsTuanziName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.preference.IndexPreference;
import com.baidu.box.utils.push.mi.MiUiUtils;
import com.baidu.box.utils.record.RecordUtils;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.video.FFmpegRecorderActivity;
import com.baidu.tuanzi.common.ui.widget.view.WaveDrawable;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.constants.FileConstants;

/**
 * Also registers itself as the DownloadVideoSoHelper listener, so the helper calls
 * onDownloadFinish back on this activity when the video plugin finishes downloading.
 */
public class ArticlePostEntryActivity extends BaseFragmentActivity implements View.OnClickListener, DownloadVideoSoHelper.DldListener {

    /**
     * Taken from the "CID" and "from" extras, defaulting to 0. Both are forwarded to
     * ArticlePostActivity and to the recorder intent.
     */
    private int circleId;
    private int fromType;
    private RelativeLayout enterPageBlock;
    private ImageView closeButton;
    private GridView postGridView;
    private DownloadVideoSoHelper soHelper;
    private AnimationSet clickAnimation;
    /**
     * Null when the intent was built without "circle_name", as two of the createIntent overloads
     * do.
     */
    private String circleName;
    private String circleImage;
    /**
     * Created with the field and initialised with the video icon in initViews. During a download
     * it replaces the tapped cell's icon and is handed to soHelper along with that cell.
     */
    private WaveDrawable waveDrawable = new WaveDrawable();
    /**
     * Built at the end of onCreate to fade sloganImage from alpha 1 to 0 over 200 ms.
     */
    private ObjectAnimator sloganAnimator;
    private ImageView sloganImage;
    private RelativeLayout picLayout;

    //发布菜单数据列表
    private ArrayList<PostItem> postItems;
    /**
     * Holds a reference to the same postItems list, so the grid's item count is the number of
     * PostItems built in initViews.
     */
    private GridViewAdapter gridAdapter;

    /**
     * Parallel to titleResIds: index i pairs an icon with a title. initViews loops over
     * iconResIds.length, so titleResIds must be at least as long.
     */
    private int[] iconResIds = new int[]{
            R.drawable.ic_article_entry_menu_normal,
            R.drawable.ic_article_entry_menu_video
    };

    private int[] titleResIds = new int[]{
            R.string.article_entry_article,
            R.string.article_entry_video
    };

    /**
     * Built once from themeResId and then reused by getTheme, so repeated calls return the same
     * Theme instance.
     */
    private Resources.Theme cachedTheme = null;

    private int themeResId = 0;

    @Override
    public Resources.Theme getTheme() {
        // When no theme id has been recorded (0), the platform theme from super is returned
        // instead of a cached one.
        if (themeResId != 0) {
            if (cachedTheme == null) {
                cachedTheme = getResources().newTheme();
                // The second argument (force = true) lets this style's attributes override values
                // already present in the new Theme.
                cachedTheme.applyStyle(this.themeResId, true);
            }

            return cachedTheme;
        }

        return super.getTheme();
    }

    @Override
    public void setTheme(int resid) {
        // Recorded before calling super so that a getTheme call made during super.setTheme can
        // already build from this id.
        themeResId = resid;
        super.setTheme(resid);
    }

    /**
     * The createIntent overloads each put only some of the extras. readIntentExtras fills in
     * whatever is absent: 0 for "from" and "CID", and null for the string extras.
     */
    public static Intent createIntent(Context context, int from, int circleId,
                                      String circleName) {
        Intent intent = new Intent(context, ArticlePostEntryActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("CID", circleId);
        intent.putExtra("circle_name", circleName);
        return intent;
    }

    public static Intent createIntent(Context context, int from, int circleId,
                                      String circleName, String circleImage) {
        Intent intent = new Intent(context, ArticlePostEntryActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("CID", circleId);
        intent.putExtra("circle_name", circleName);
        intent.putExtra("circle_image", circleImage);
        return intent;
    }

    public static Intent createIntent(Context context, int from, int circleId) {
        Intent intent = new Intent(context, ArticlePostEntryActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("CID", circleId);
        return intent;
    }

    /**
     * Sets no "CID", so circleId falls back to 0 in readIntentExtras.
     */
    public static Intent createIntent(Context context, int from, long hostUid) {
        Intent intent = new Intent(context, ArticlePostEntryActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("host_uid", hostUid);
        return intent;
    }

    /**
     * Carries only "article_type", so fromType and circleId both read as 0.
     */
    public static Intent createIntent(Context context, int articleType) {
        Intent intent = new Intent(context, ArticlePostEntryActivity.class);
        intent.putExtra("article_type", articleType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With ADJUST_NOTHING, a soft keyboard does not resize or pan this layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        System.gc();
        StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.READY_FOR_SEND_VIDEO);
        setContentView(R.layout.activity_article_post_entry);
        MiUiUtils.setStatusBarDarkMode(this, true);
        // The order matters. readIntentExtras creates soHelper and clickAnimation, which the click
        // handlers use. The animator is built after initViews because sloganImage is only assigned
        // there.
        initLibraries();
        readIntentExtras();
        initViews();
        sloganAnimator = ObjectAnimator.ofFloat(sloganImage,"alpha",1f,0f).setDuration(200);
    }

    private void initLibraries() {
        // Each helper gets the application-wide context when AppInfo.application is set, otherwise
        // this activity's application context.
        SettingUtil.init(AppInfo.application == null ? getApplicationContext() : AppInfo.application);
        ToastMaker.init(AppInfo.application == null ? getApplicationContext() : AppInfo.application);
        Directories.init(AppInfo.application == null ? getApplicationContext() : AppInfo.application);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is forwarded, to LoginUtils; every other result stops after
        // super.
        switch (requestCode) {
            case 10001:
                LoginUtils.getInstance().onActivityResult(resultCode, data);
                break;
        }

    }

    private void initViews() {
        postGridView = (GridView) findViewById(R.id.post_grid_view);
        postItems = new ArrayList<>();
        PostItem postItem = null;
        // One PostItem is built per icon. With the two entries currently in the arrays, the grid
        // shows two items.
        for (int i = 0; i < iconResIds.length; i++) {
            postItem = new PostItem();
            postItem.setIconResId(iconResIds[i]);
            postItem.setTitleResId(titleResIds[i]);

            postItems.add(postItem);
        }
        // The adapter is attached to the grid only after the other views are looked up.
        // updateLayoutHeights runs last because it reads the adapter count and picLayout.
        gridAdapter = new GridViewAdapter(this, postItems);
        postGridView.setOnItemClickListener(itemClickListener);
        enterPageBlock = (RelativeLayout) this.findViewById(R.id.post_enter_page_block);
        enterPageBlock.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        enterPageBlock.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.post_article_btn_close);
        closeButton.setOnClickListener(this);
        waveDrawable.init(getResources(), R.drawable.ic_article_entry_menu_video);

        sloganImage = (ImageView) findViewById(R.id.img_post_slogan);
        picLayout = (RelativeLayout) findViewById(R.id.layout_post_pic);

        StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.TOTALSTATION_POST_BUTTON_SHOW);
        postGridView.setAdapter(gridAdapter);

        updateLayoutHeights();
    }

    /**
     * 根据菜单数量调整菜单列表的底部边距和图片区域的高度
     */
    private void updateLayoutHeights() {
        // Worked example: with 2 items, count <= 3 gives a 200 dp bottom margin and count <= 6
        // gives a 200 dp picture area. With 7 or more items the margin keeps its layout value and
        // the picture area shrinks to 150 dp. The try block absorbs a failed LayoutParams cast or
        // a missing view.
        try {
            RelativeLayout.LayoutParams postLayoutParams = (RelativeLayout.LayoutParams) postGridView.getLayoutParams();
            int count = gridAdapter.getCount();
            if (count <= 3) {
                postLayoutParams.setMargins(0, 0, 0, ScreenUtil.dp2px(200));
            } else if (count > 3 && count <= 6) {
                postLayoutParams.setMargins(0, 0, 0, ScreenUtil.dp2px(100));
            }
            postGridView.setLayoutParams(postLayoutParams);

            // 更新图片区域的高度
            RelativeLayout.LayoutParams picLayoutParams = (RelativeLayout.LayoutParams) picLayout.getLayoutParams();
            if (count <= 6) {
                picLayoutParams.height = ScreenUtil.dp2px(200);
            } else {
                picLayoutParams.height = ScreenUtil.dp2px(150);
            }
            picLayout.setLayoutParams(picLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    private void handleItemClick(View view, int position) {
        // Drops taps that follow the previous one too quickly, so a double tap cannot launch two
        // screens.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }

        // Bounds check needed because the adapter's getItem reads the list directly, with no range
        // check.
        if (gridAdapter == null || position >= gridAdapter.getCount()) {
            return;
        }

        PostItem postItem = (PostItem) gridAdapter.getItem(position);
        Intent intent = null;
        if(postItem == null) {
            return;
        }
        // The title string resource id doubles as the item's type key in both switches below.
        int type = postItem.getTitleResId();
        switch (type) {
            case R.string.article_entry_video:
                if (!MvUtil.isDynamicResourcesReady()) {
                    // If either zip is already running or done, only a toast is shown. Otherwise
                    // the download starts from the tapped cell.
                    if (DownloadCommonZipManager.getInstance().isRunningOrSuccess(FileConstants.DYNAMIC_ZIP.SO_MOTU_MV.getZipKey())
                            || DownloadCommonZipManager.getInstance().isRunningOrSuccess(FileConstants.DYNAMIC_ZIP.RES_MOTU_MV.getZipKey())) {
                        Toast.makeText(this, "正在加载视频插件,请稍后", Toast.LENGTH_SHORT).show();
                    } else {
                        StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.ENTRY_NO_VIDEO_SO);
                        try {
                            // The view is a grid cell built by GridViewAdapter.getView, whose tag
                            // is its PostViewHolder. The icon is swapped for waveDrawable before
                            // the download begins.
                            if (view.getTag() instanceof PostViewHolder) {
                                PostViewHolder holder = (PostViewHolder) view.getTag();
                                if (holder != null) {
                                    holder.mIcon.setImageDrawable(waveDrawable);
                                }
                            }
                            soHelper.downloadSo(view, waveDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (!AppInfo.canOpenPlugin) {
                    }
                    StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.ENTRY_HAS_VIDEO_SO);
                }
                break;
            default:
                StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.ENTRY_HAS_VIDEO_SO);
                break;
        }

        // This second switch still runs after a download was started. In that case
        // createVideoRecordIntent returns null, so nothing launches here, and onDownloadFinish
        // handles the launch later.
        switch (type) {
            case R.string.article_entry_article:
                intent = ArticlePostActivity
                        .createIntent(view.getContext(), fromType, circleId, 0, circleName);
                StatisticsBase.onClickEvent(this,
                        StatisticsTuanziName.STAT_EVENT.CIRCLE_PUBLISH_IMGTEXT_CLICK);
                break;
            case R.string.article_entry_video:
                StatisticsBase.onClickEvent(this,
                        StatisticsTuanziName.STAT_EVENT.CIRCLE_PUBLISH_VIDEO_CLICK);
                intent = createVideoRecordIntent();
                break;

            default:
                intent = ArticlePostActivity
                        .createIntent(view.getContext(), fromType, circleId, 0, circleName);
                break;
        }

        // Video launches go through the permission check. On success, finishing is delayed 500 ms
        // and RESULT_OK is set. On failure the click animation is cleared; its fillAfter would
        // otherwise leave the cell scaled up and transparent.
        if (intent != null) {
            if(type == R.string.article_entry_video) {
                checkPermissionAndStart(intent, this, new Callback<Boolean>() {
                    @Override
                    public void callback(Boolean isSuccess) {
                        if(isSuccess) {
                            if(enterPageBlock != null) {
                                enterPageBlock.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishWithAnim(R.anim.common_fade_in_anim, R.anim.articlepostentry_fade_out_anim);
                                    }
                                }, 500);
                            }
                            setResult(RESULT_OK);
                        } else {
                            if(view != null) {
                                view.clearAnimation();
                            }
                        }
                    }
                });
            } else {
                // Non-video items start at once, then the activity finishes with the post
                // fade-out.
                startActivity(intent);
                finishWithAnim(R.anim.common_fade_in_anim, R.anim.articlepostentry_fade_out_anim);
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * The scale-and-fade plays only when video resources are ready. The 210 ms delay lets the 200
     * ms animation finish before the screen changes.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            if (MvUtil.isDynamicResourcesReady()) {
                view.startAnimation(clickAnimation);
            }
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleItemClick(view, position);
                }
            }, 210);
        }
    };

    /**
     * Collects the circle fields and a Class object (stored as a Serializable extra) into a
     * carrier intent for FFmpegRecorderActivity.createIntent. Returns null when resources are not
     * ready or building the intent throws.
     */
    private Intent createVideoRecordIntent() {
        Intent chuzhou = null;
        Intent mvCreate = new Intent();
        mvCreate.putExtra("NEXTPAGE_DATA_CLASS", ArticleVideoPostActivity.class);
        mvCreate.putExtra("CID", circleId);
        mvCreate.putExtra("FROM_TYPE", fromType);
        mvCreate.putExtra("C_NAME", circleName);
        mvCreate.putExtra("EXTRA_ALWAYS_HIDE_ALBUM", false);
        try {
            if (MvUtil.isDynamicResourcesReady()) {
                chuzhou = FFmpegRecorderActivity.createIntent(this, mvCreate, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chuzhou;
    }

    @Override
    public void onDownloadFinish() {
        Toast.makeText(this, "视频插件加载完成", Toast.LENGTH_SHORT).show();
        try {
            Intent chuzhou = createVideoRecordIntent();
            if (chuzhou != null) {
                checkPermissionAndStart(chuzhou, this, new Callback<Boolean>() {
                    @Override
                    public void callback(Boolean isSuccess) {
                        if(isSuccess) {
                            if(enterPageBlock != null) {
                                enterPageBlock.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishWithAnim(R.anim.common_fade_in_anim, R.anim.articlepostentry_fade_out_anim);
                                    }
                                }, 500);
                            }
                            setResult(RESULT_OK);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void readIntentExtras() {
        // Missing int extras default to 0.
        fromType = getIntent().getIntExtra("from", 0);
        circleId = getIntent().getIntExtra("CID", 0);
        try {
            // getStringExtra yields null when the extra is absent. The empty string is assigned
            // only if reading throws.
            circleName = getIntent().getStringExtra("circle_name");
        } catch (Exception e) {
            circleName = "";
            e.printStackTrace();
        }
        try {
            circleImage = getIntent().getStringExtra("circle_image");
        } catch (Exception e) {
            circleImage = "";
            e.printStackTrace();
        }
        soHelper = new DownloadVideoSoHelper(this, this);

        // Scales the cell from 1.1x to 1.5x about its centre while fading it from opaque to
        // transparent, both over 200 ms. With fillAfter the view stays in that end state until the
        // animation is cleared.
        clickAnimation = new AnimationSet(true);
        ScaleAnimation sAnme = new ScaleAnimation(1.1f, 1.5f, 1.1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sAnme.setDuration(200);
        sAnme.setInterpolator(new DecelerateInterpolator());
        AlphaAnimation aAnme = new AlphaAnimation(1f, 0f);
        aAnme.setDuration(200);
        clickAnimation.addAnimation(sAnme);
        clickAnimation.addAnimation(aAnme);
        clickAnimation.setFillAfter(true);
    }

    @Override
    public void onBackPressed() {
        // Back uses the common fade-out rather than the post-specific one used after launching a
        // screen.
        finishWithAnim(R.anim.common_fade_in_anim, R.anim.common_fade_out_anim);
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        // Tapping the backdrop block and tapping the close button both dismiss the menu the same
        // way.
        switch (v.getId()) {
            case R.id.post_enter_page_block: {
                finishWithAnim(R.anim.common_fade_in_anim, R.anim.common_fade_out_anim);
            }
            break;
            case R.id.post_article_btn_close: {
                finishWithAnim(R.anim.common_fade_in_anim, R.anim.common_fade_out_anim);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling enterPageBlock makes the delayed finish runnables in the launch callbacks skip
        // scheduling if they arrive after destruction.
        enterPageBlock = null;
        clickAnimation.setAnimationListener(null);
        clickAnimation = null;
        closeButton = null;
        super.onDestroy();
    }

    private class GridViewAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<PostItem> mPostItems;

        public GridViewAdapter(Context context, ArrayList<PostItem> postItems) {
            mContext = context;
            mPostItems = postItems;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which makes handleItemClick's bounds check reject every
            // position.
            return mPostItems == null ? 0 : mPostItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Throws IndexOutOfBoundsException for an out-of-range position, so callers check
            // getCount first.
            return mPostItems == null ? null : mPostItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PostViewHolder holder = null;
            // A view holder is created only for a freshly inflated cell. Recycled cells reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.layout_post_item, null);
                holder = new PostViewHolder();
                holder.mIcon = (ImageView) convertView.findViewById(R.id.img_post_icon);
                holder.mTitle = (TextView) convertView.findViewById(R.id.text_post_title);
                holder.mPostItemView = convertView.findViewById(R.id.layout_post_item);
                holder.mTag = (ImageView) convertView.findViewById(R.id.post_item_tag);
                convertView.setTag(holder);
            } else {
                holder = (PostViewHolder) convertView.getTag();
            }

            try {
                PostItem postItem = (PostItem) getItem(position);
                if (postItem != null) {
                    holder.mTitle.setText(postItem.getTitleResId());
                    holder.mIcon.setImageResource(postItem.getIconResId());
                    // The "exe" tag on the inner item view marks that its entry animation has
                    // played, so a recycled cell does not replay it.
                    if (!"exe".equals(holder.mPostItemView.getTag())) {
                        holder.mPostItemView.setTag("exe");
                        holder.mPostItemView.startAnimation(AnimationUtils.
                                loadAnimation(ArticlePostEntryActivity.this, R.anim.feed_add_record_item_anim));

                    }

                    // The assistant item shows a "new" badge until the preference recording its
                    // first click is true. All other items hide the badge.
                    if (postItem.getTitleResId() == R.string.article_entry_assistant) {
                        if (!PreferenceUtils.getPreferences().
                                getBoolean(IndexPreference.POST_ENTRANCE_ASSISTANT_CLICKED)) {
                            holder.mTag.setVisibility(View.VISIBLE);
                            holder.mTag.setImageResource(R.drawable.ic_article_entry_menu_assistant_new_tag);
                        } else {
                            holder.mTag.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mTag.setVisibility(View.GONE);
                    }
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Caches the cell's child views so getView does not repeat findViewById on recycled cells.
     */
    private class PostViewHolder {

        private ImageView mIcon;
        private TextView mTitle;
        private View mPostItemView;
        private ImageView mTag;
    }

    /**
     * One menu entry: an icon drawable id and a title string id, the title also serving as the
     * entry's type.
     */
    private class PostItem {

        private int iconResId;
        private int titleResId;

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public void setTitleResId(int titleResId) {
            this.titleResId = titleResId;
        }
    }

    /**
     * 检查相机和录音权限，都有权限时启动 intent，否则弹窗引导用户去设置
     *
     * @param intent 有权限时启动的页面
     * @param callback 启动成功回调 true，否则回调 false
     */
    public static void checkPermissionAndStart(final Intent intent, final Activity activity, final Callback<Boolean> callback) {
        // The camera is checked first, so a user lacking both permissions sees only the camera
        // dialog. The callback may be null.
        final DialogUtil dialogUtil = new DialogUtil();
        //相机权限
        if (!CameraUtils.canOpenCamera()) {
            dialogUtil.showDialog(activity, "取消", "去设置", new DialogUtil.ButtonClickListener() {
                @Override
                public void OnLeftButtonClick() {
                    dialogUtil.dismissDialog();
                    if (null != callback)
                        callback.callback(false);
                }

                @Override
                public void OnRightButtonClick() {
                    // Opens this app's system details screen. It still reports false, because the
                    // requested intent was not started.
                    dialogUtil.dismissDialog();
                    Intent cameraIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri cameraUri = Uri.parse("package:" + activity.getPackageName());
                    cameraIntent.setData(cameraUri);
                    activity.startActivity(cameraIntent);

                    if (null != callback)
                        callback.callback(false);
                }
            }, "无法获取摄像头数据，请检查是否已经打开摄像头权限。");
            return;
        }

        // Both checks passed: the intent starts immediately and true is reported.
        if (RecordUtils.hasPermission()) {
            activity.startActivity(intent);
            if (null != callback)
                callback.callback(true);
            return;
        }

        //录音权限
        dialogUtil.showDialog(activity, "取消", "去设置", new DialogUtil.ButtonClickListener() {
            @Override
            public void OnLeftButtonClick() {
                dialogUtil.dismissDialog();
                if (null != callback)
                    callback.callback(false);
            }

            @Override
            public void OnRightButtonClick() {
                dialogUtil.dismissDialog();
                Intent recordIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri recordUri = Uri.parse("package:" + activity.getPackageName());
                recordIntent.setData(recordUri);
                activity.startActivity(recordIntent);

                if (null != callback)
                    callback.callback(false);
            }
        }, "无法录音，请检查是否已经打开录音权限。");
        return;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 231:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限申请成功

                } else {
                    // 权限申请失败

                }
                break;
            default:
                break;
        }
    }
}
