/*
 * Shows a swipeable full-screen gallery of the photos passed in by intent, one fragment per page,
 * with back, save, rotate and delete buttons whose visibility depends on intent flags. onCreate
 * reads the photo list, start page and flags from the launching intent or, after recreation, from
 * the saved bundle, and closes at once if the list is empty; otherwise it builds the pager. Button
 * clicks go to the PhotoFragment on the current page, and back also closes with a result unless
 * save mode is on. onResume and onPause time each visit and log the stay length and how many
 * distinct pages were seen. A background rotate task reloads or rotates the shared bitmap field
 * while a mask view blocks touches.
 */
package com.baidu.tuanzi.activity.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.box.activity.BaseFragmentActivity;
import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.photo.core.MediaFragmentAdapter;
import com.baidu.box.utils.photo.core.MyViewPager;
import com.baidu.box.utils.photo.core.OnPhotoBack;
import com.baidu.box.utils.push.mi.MiUiUtils;
import com.baidu.tuanzi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于查看大图界面
 */
@SuppressLint("NewApi")
public class PhotoViewerActivity extends BaseFragmentActivity implements
		View.OnClickListener, OnPhotoBack {

    /**
     * Puts each argument under the extra key that onCreate reads back. INPUT_SHOW_IS_BOTTOM_LAYOUT
     * and INPUT_PHOTO_FILE_PATH are not set here, so callers using this builder get the bottom bar
     * shown and no photoId. Passing "feed" as from turns on stay-time logging in onPause.
     */
    public static Intent createShowIntent(Context context,
                                          ArrayList<PhotoInfo> photos, boolean canDelete, boolean needSave,
                                          boolean canSave, int position, String from) {
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putParcelableArrayListExtra("input_photos", photos);
        intent.putExtra("INPUT_SHOW_IS_DELETABLE", canDelete);
        intent.putExtra("INPUT_SHOW_IS_SAVE", needSave);
        intent.putExtra("INPUT_IS_CAN_SAVE", canSave);
        intent.putExtra("input_photo_position", position);
        intent.putExtra("INPUT_FROM", from);
        return intent;
    }

    /**
     * 完成后返回结果
     *
     * @param resultCode
     * @param isDeleted
     */
    private void finishWithResult(int resultCode, boolean isDeleted) {
        // Extras are added only when the viewer is deletable, and the file path is added only when
        // save mode is on and a photoId exists. Without deletable the caller gets just the result
        // code.
        Intent intent = new Intent();
        if (deletable) {
            intent.putExtra("RESULT_DATA_IS_DELETED", isDeleted);
            // 添加是否显示保存按钮的标记
            intent.putExtra("RESULT_DATA_IS_SHOW_SAVE", showSave);
            // 增加带图片路径的返回标记
            if (showSave && photoId != null) {
                intent.putExtra("RESULT_DATA_FILE_PATH", PhotoFileUtils.getPhotoFile(photoId).getAbsolutePath());
            }
        }
        setResult(resultCode, intent);
        finish();
    }

    /**
     * 结束本Activity并给用户提示
     *
     * @param toast
     */
    private void finishWithToast(String toast) {
        // A null or empty message shows no toast. The result code 0 has the same value as
        // RESULT_CANCELED.
        if (!TextUtils.isEmpty(toast)) {
            dialogUtil.showToast(toast);
        }
        setResult(0);
        finish();
    }

    /**
     * Set only when the intent or saved bundle carries a non-empty INPUT_PHOTO_FILE_PATH. It is
     * written with name() and read back with valueOf, so it survives recreation.
     */
    private PhotoUtils.PhotoId photoId;
    /**
     * 小图的路径
     */
    private String smallPath;
    /**
     * Handed to the adapter as-is, and its size drives the page indicator and the last-page check.
     */
    private ArrayList photos;

    /**
     * The page to open on. It is refreshed from the pager only when state is saved.
     */
    private int photoPosition;
    private boolean deletable;

    // 是否显示保存按钮
    private boolean showSave;
    // 是否允许保存图片
    private boolean canSave;
    
    /**
     * Both hold SystemClock.elapsedRealtime milliseconds, so the stay time is unaffected by
     * wall-clock changes.
     */
    private long resumeTime;
    private long pauseTime;
    private String from;

    private MediaFragmentAdapter adapter;
    // 当前图片旋转角度
    private int currentRotate = 0;
    // 是否显示底部布局
    private boolean showBottomLayout = true;
    // 对话框
    private DialogUtil dialogUtil = new DialogUtil();
    // 按钮
    private View backButton;
    private View cancelButton;
    private View okButton;
    private View saveButton;
    private View deleteButton;
    private View rotateRightButton;
    private View buttonsLayout;
    private View transparentView;
        // 图片相关
        private Bitmap bitmap;
        // 图片是否已从文件载入
        private boolean bitmapLoaded = false;
        private MyViewPager viewPager;
        private TextView pageIndicator;
        private RotateImageTask rotateTask;
        private PhotoActionUtils actionUtils = new PhotoActionUtils();
        private PhotoFileUtils fileUtils = new PhotoFileUtils();
    // 用于停留时长统计的标记
    private boolean showDigg = false;
    /**
     * Keys are page indexes, and every stored value is 1, so size() is the count of distinct pages
     * seen. For example, opening on page 2, swiping to 3 and back to 2 gives size 2.
     */
    private HashMap<Integer, Integer> viewedPages = new HashMap<Integer, Integer>();

    /** {@inheritDoc} */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	MiUiUtils.setStatusBarDarkMode(this,true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photos);
        // On the restore path canSave, showBottomLayout, from and currentRotate are not read back.
        // After recreation the save button stays hidden, the bottom bar keeps its default of
        // visible, and from is null, so the feed stay logging is skipped.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                photos = intent.getParcelableArrayListExtra("input_photos");
                photoPosition = intent.getIntExtra("input_photo_position", 0);
                showBottomLayout = intent.getBooleanExtra("INPUT_SHOW_IS_BOTTOM_LAYOUT", true);
                canSave = intent.getBooleanExtra("INPUT_IS_CAN_SAVE", false);
                showSave = intent.getBooleanExtra("INPUT_SHOW_IS_SAVE", false);
                // currentRotate is fetched only when a photo path is given and save mode is on;
                // otherwise it stays 0.
                if (!TextUtils.isEmpty(intent.getStringExtra("INPUT_PHOTO_FILE_PATH"))) {
                    photoId = PhotoUtils.PhotoId.valueOf(intent.getStringExtra("INPUT_PHOTO_FILE_PATH"));
                    if (showSave) {
                        currentRotate = actionUtils.getCurrentRotate();
                    }
                }
                deletable = intent.getBooleanExtra("INPUT_SHOW_IS_DELETABLE", false);
                from = intent.getStringExtra("INPUT_FROM");
            }
        } else {
            photos = savedInstanceState.getParcelableArrayList("input_photos");
            photoPosition = savedInstanceState.getInt("input_photo_position", 0);
            if (!TextUtils.isEmpty(savedInstanceState.getString("INPUT_PHOTO_FILE_PATH"))) {
                photoId = PhotoUtils.PhotoId.valueOf(savedInstanceState.getString("INPUT_PHOTO_FILE_PATH"));
            }
            deletable = savedInstanceState.getBoolean("INPUT_SHOW_IS_DELETABLE");
            showSave = savedInstanceState.getBoolean("INPUT_SHOW_IS_SAVE");
            smallPath = savedInstanceState.getString("INPUT_SHOW_SMALL_PATH");
        }
        // Returning before initViews leaves every view null, which is why onSaveInstanceState
        // checks viewPager for null.
        if (photos == null || photos.isEmpty()) {
            finish();
            return;
        }
        showDigg = true;
        // The opening page is recorded here because the pager listener is attached after
        // setCurrentItem and never reports that first page.
        viewedPages.put(photoPosition, 1);
        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.common_photo_activity_out);
    }

    /**
     * 初始化所有view
     */
    private void initViews() {
        // 1.透明view，主要用作遮罩作用，使点击其他部分不能动作
        transparentView = findViewById(R.id.common_photo_view_transparent);
        // 2.按钮
        cancelButton = findViewById(R.id.common_photo_bt_cancle);
        cancelButton.setOnClickListener(this);
        okButton = findViewById(R.id.common_photo_bt_ok);
        okButton.setOnClickListener(this);
        saveButton = findViewById(R.id.common_photo_save);
        saveButton.setOnClickListener(this);
        backButton = findViewById(R.id.common_photo_bt_back);
        backButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.common_photo_bt_delete);
        deleteButton.setOnClickListener(this);
        rotateRightButton = findViewById(R.id.common_photo_bt_rotate_right);
        rotateRightButton.setOnClickListener(this);
        // deletable is applied first and canSave second, so canSave wins. With deletable and
        // canSave both true, save and rotate are shown and delete is hidden. Without canSave, the
        // save button keeps whatever visibility the layout gives it.
        rotateRightButton.setVisibility(View.INVISIBLE);
        buttonsLayout = findViewById(R.id.common_photo_ll_buttons);
        buttonsLayout.setVisibility(showBottomLayout ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        if (deletable) {
            rotateRightButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
            rotateRightButton.setVisibility(View.GONE);
        }
        if (canSave) {
            saveButton.setVisibility(View.VISIBLE);
            rotateRightButton.setVisibility(View.VISIBLE);
            // 可以保存时去掉删除按钮
            cancelButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        pageIndicator = (TextView) findViewById(R.id.photos_text);
        // The indicator is 1-based: position 0 of 5 photos shows "1/5".
        pageIndicator.setText((photoPosition + 1) + "/" + photos.size());
        // 3.viewpager
        adapter = new MediaFragmentAdapter(getSupportFragmentManager(), photos);
        viewPager = (MyViewPager) findViewById(R.id.photos_viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(photoPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setText((position + 1) + "/" + photos.size());
                // 记录已浏览的页
                if(viewedPages.get(position)==null||viewedPages.get(position)==0)
                    viewedPages.put(position, 1);
                // Fires each time the last page is selected, including repeat visits.
                if (position + 1 == photos.size()) {
                    StatisticsBase.onViewEvent(PhotoViewerActivity.this, StatisticsName.STAT_EVENT.CARD_AD_VIEW_ISLAST);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * {@inheritDoc}
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoId != null) {
            outState.putString("INPUT_PHOTO_FILE_PATH", photoId.name());
        }
        outState.putBoolean("INPUT_SHOW_IS_DELETABLE", deletable);
        outState.putBoolean("INPUT_SHOW_IS_SAVE", showSave);
        outState.putParcelableArrayList("input_photos", photos);
        // Saves the page the user is on, not the starting page, so recreation reopens where they
        // left off.
        outState.putInt("input_photo_position", viewPager != null ? viewPager.getCurrentItem() : photoPosition);
        outState.putString("INPUT_SHOW_SMALL_PATH", smallPath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The logged value is pause minus resume in milliseconds. For example, resume at 10000 and
        // pause at 13500 gives 3500. showDigg picks which of the two stay events is sent.
        pauseTime = SystemClock.elapsedRealtime();
        Map<String, Object> infoMap = new HashMap<String, Object>();
        infoMap.put("article_page_view_time", (pauseTime - resumeTime));
        if ("feed".equals(from)) {
            if (showDigg)
                StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.ARTICLE_STAY_DIGG, infoMap);
            else
                StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.ARTICLE_STAY_PEOPLE, infoMap);
        }
        Map<String, Object> pageCountMap = new HashMap<String, Object>();
        // 页面浏览图片张数
        pageCountMap.put("num", viewedPages.size());
        // Sent on every pause. The count accumulates since onCreate, so a second pause reports the
        // running total, not only new pages.
        StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.CARD_AD_VIEW_VNUM, pageCountMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = SystemClock.elapsedRealtime();
            // Forces portrait each time the screen comes back to the foreground.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /*
     * 移除本页面挂起的回调
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Drops callbacks this screen posted to the shared UI handler so they do not run once it
        // is no longer visible.
        MbabyUIHandler.getInstance().removeCallbacksOnPageDestroy(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        dialogUtil.dismissViewDialog();
        // cancel(false) lets a running doInBackground finish without interruption. AsyncTask then
        // calls onCancelled instead of onPostExecute.
        if (rotateTask != null) {
            try {
                rotateTask.cancel(false);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Each branch looks up the fragment at the current pager index and does nothing if it is
        // not a PhotoFragment. Saving leaves the screen open.
        if (v.getId() == R.id.common_photo_save) {
            Fragment f = adapter.getFragment(viewPager.getCurrentItem());
            if (f instanceof PhotoFragment) {
                PhotoFragment fragment = ((PhotoFragment) f);
                fragment.saveImage();
            }
        } else if (v.getId() == R.id.common_photo_bt_rotate_right) {
            //旋转
            Fragment f = adapter.getFragment(viewPager.getCurrentItem());
            if (f instanceof PhotoFragment) {
                PhotoFragment fragment = ((PhotoFragment) f);
                fragment.rotate();
            }
        } else if (v.getId() == R.id.common_photo_bt_back) {
            // The rotated bitmap is saved through the fragment before closeBitmap decides whether
            // to leave.
            Fragment f = adapter.getFragment(viewPager.getCurrentItem());
            if (f instanceof PhotoFragment) {
                PhotoFragment fragment = ((PhotoFragment) f);
                fragment.saveRotateBitmap();
            }
            closeBitmap();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void closeBitmap() {
        // Also reached through the OnPhotoBack callback. In save mode it does nothing, so the
        // screen stays open; otherwise it finishes with code 0 and isDeleted false.
        if (!showSave) {
            finishWithResult(0, false);
        }
    }

    /**
     * The single Integer parameter is a count of quarter turns, multiplied by 90 to get degrees.
     * The mask view is shown before the work starts and hidden afterwards.
     */
    private class RotateImageTask extends AsyncTask<Integer, Void, Void> {
        /** {@inheritDoc} */

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            transparentView.setVisibility(View.VISIBLE);
        }

        /** {@inheritDoc} */
        @Override
        protected Void doInBackground(Integer... params) {
            int rotate = params[0];
            Matrix matrix = new Matrix();
            // On a reload the passed count is ignored and the remembered currentRotate is applied
            // instead. For example, currentRotate 1 reloads at 90 degrees, while an already loaded
            // bitmap with param 3 is turned 270 degrees.
            if (bitmap == null || bitmap.isRecycled() || !bitmapLoaded) {
                try {
                    // The bitmap is decoded from the copy file for photoId. If loading throws, the
                    // field keeps its previous value, and the null check below handles that case.
                    String path = PhotoFileUtils.getCopyPhotoFile(photoId).getAbsolutePath();
                    bitmap = fileUtils.getCompressedBitmap(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 在重新载入时，应该应用之前的旋转角度
                matrix.setRotate(currentRotate * 90);
                // Marked loaded even when the decode failed, so the next run takes the rotate
                // branch unless the bitmap is null or recycled.
                bitmapLoaded = true;
            } else {
                matrix.setRotate(rotate * 90);
            }
            if (bitmap == null) {
                finishWithToast(getString(R.string.photo_rotate_picture_error));
            } else {
                // Each out-of-memory retry passes a smaller source rectangle from the top-left
                // corner rather than scaling. For a 4000x3000 image, the second try copies
                // 2000x1500 pixels and the third copies 1000x750.
                try {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    try {
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight() / 2, matrix, false);
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                        try {
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 4, bitmap.getHeight() / 4, matrix, false);
                        } catch (OutOfMemoryError e2) {
                            e2.printStackTrace();
                            finishWithToast(getString(R.string.photo_rotate_picture_error));
                        }
                    }
                }
            }
            return null;
        }

        /** {@inheritDoc} */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            transparentView.setVisibility(View.GONE);
            // A null or recycled bitmap closes the screen with the load-error toast.
            if (bitmap == null || bitmap.isRecycled()) {
                finishWithToast(getString(R.string.photo_load_picture_error));
            }

            // Clearing the field means onDestroy will not try to cancel a task that has already
            // finished.
            rotateTask = null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Runs in place of onPostExecute after cancel, so only the dialog is closed here.
            dialogUtil.dismissViewDialog();
        }

    }

}
