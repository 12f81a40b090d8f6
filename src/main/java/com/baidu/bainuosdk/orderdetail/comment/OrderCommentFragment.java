/*
 * Lets a user rate and review one order: the page loads the order's review document, shows the
 * order summary, an overall rating with three sub-ratings, a 500-character text box and up to
 * eight photo slots, then posts everything back. On first creation it reads the order id, sets up
 * the title bar and views, and requests the document, whose reply fills every view. Photos from
 * the camera or an album are appended to model.thumbBeanList and uploaded at once. Upload
 * callbacks patch the matching entry and redraw the slots. Submission waits until no photo is
 * still pending, and the page closes with a result bundle holding the rating.
 */
package com.baidu.bainuosdk.orderdetail.comment;

import com.baidu.solretec.orderdetail.comment.EditListener;

import com.baidu.solretec.orderdetail.comment.CommentCreateDocNetBean;
import com.baidu.solretec.orderdetail.comment.CommentCreateModel;
import com.baidu.solretec.orderdetail.comment.CommentCreateResultBean;
import com.baidu.solretec.orderdetail.comment.UploadThumbBean;

import com.baidu.solretec.orderdetail.comment.AlbumGridFragment;
import com.baidu.solretec.orderdetail.comment.CommentCreateRequest;
import com.baidu.solretec.orderdetail.comment.CommentCreateUploadView;
import com.baidu.solretec.orderdetail.comment.CommentDocRequest;
import com.baidu.solretec.orderdetail.comment.ThumbnailLoader;
import com.baidu.solretec.orderdetail.comment.ThumbnailUploader;
import com.baidu.solretec.orderdetail.comment.WenquanItemView;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.interfaces.ShareInterface;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.bainuosdk.pay.PaidDoneOrderPageBeanData;
import com.baidu.solretec.tuandetail.comment.CommentListOverBean;
import com.baidu.solretec.tuandetail.comment.CommentListOverFragment;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.ImageUrlUtil;
import com.baidu.solretec.util.ToastManager;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;
import com.solretec.volley.extra.NImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论创建页面
 */
public class OrderCommentFragment extends LoadingPage implements
        CommentCreateUploadView.UploadListener, ThumbnailUploader.UploadCallback, EditListener {
    // 请求的订单信息
    private String orderId;

    // 页面数据接口
    private CommentCreateDocNetBean.CommentCreateDocBean commentDoc;
    // 文泉选项
    private LinearLayout wenquanLayout;
    private View wenquanTopline;
    /**
     * One view per sub-rating option; bindViews creates three, and bindOrderData fills only as
     * many as the document supplies.
     */
    private List<WenquanItemView> wenquanViews;
    // 图片上传界面
    private LinearLayout photoLayout;
    /**
     * Eight slot views whose position in this list equals their index; slot i always shows
     * model.thumbBeanList entry i.
     */
    private List<CommentCreateUploadView> photoViews;
    // 图片缩略图帮助类
    private ThumbnailLoader thumbHelper;
    // 图片上传
    private ThumbnailUploader uploader;

    // UI 控件
    private NImageView tuanPic;
    private TextView tuanName, tuanPrice, tuanNum, buyTime, wordsLimit, scoreText;
    private EditText contentInput;
    private RatingBar ratingBar;

    // 数据请求接口
    private CommentDocRequest loadTask;
    private CommentCreateRequest submitTask;
    // 操作权限
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Paths handed back under the "result" key; each is appended and uploaded through addPic.
     */
    private ArrayList<String> resultPaths = new ArrayList<String>();
    /**
     * Paths handed back under the "imageFilePath" key; each removes the first photo whose big or
     * tiny URL equals it.
     */
    private ArrayList<String> imageFilePaths = new ArrayList<String>();

    // 提交数据模型
    private CommentCreateModel model = new CommentCreateModel();

    // 是否进行过重要操作
    private boolean refunded = false;
    /**
     * Set by rating, text and sub-rating changes; handleDocResult clears it after binding so that
     * values loaded from the server do not count.
     */
    private boolean edited = false;

    /**
     * Cancels both requests so that a reply arriving after the page is gone does not touch its
     * views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (submitTask != null) {
            submitTask.cancel();
        }
        if (loadTask != null) {
            loadTask.cancel();
        }
    }

    /**
     * Both URLs start as the local path, so onUploadStatusChanged can find this bean by bigPicUrl
     * when the upload reports back. uploadStatus 1 makes submitComment refuse to send until the
     * callback replaces it. Callers must create the uploader first; the cached branch of
     * onViewCreated, onCapturedPhoto and restoreFromBundle each do so.
     */
    private void addPic(String path) {

        UploadThumbBean bigImageBean = new UploadThumbBean();
        bigImageBean.tinyPicUrl = path;
        bigImageBean.bigPicUrl = path;
        bigImageBean.uploadStatus = 1;
        model.thumbBeanList.add(bigImageBean);
        // start upload immediately
        uploader.upload(bigImageBean);
    }

    /**
     * On a fresh page the setup steps must run in this order, because bindViews needs the inflated
     * content view and the document reply writes into the views bindViews found. When the page is
     * shown again from cache, the views and model are kept and only photos passed back from a
     * later page are applied.
     */
    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        if (!mHaveCache) {
            SolreTecUtil.onEventTracked("groupbuynewcommentpg.visit");
            initArguments();
            initTitleBar();
            bindViews();
            requestCommentDoc();
        } else {
            try {
                if (uploader == null) {
                    uploader = new ThumbnailUploader(this);
                }

                Bundle bundle = getBackwardArguments();
                if (bundle != null) {
                    resultPaths = bundle.getStringArrayList("result");
                    if (resultPaths != null && resultPaths.size() > 0) {
                        // Each new path is appended and then only its own slot is redrawn, because
                        // it is always the last entry.
                        for (int j = 0; j < resultPaths.size(); j++) {
                            addPic(resultPaths.get(j));

                            refreshSlot(model.thumbBeanList.size() - 1);
                        }
                    }

                    //判断图片是否已存在,如存在则删除model里的取新图图片数据
                    this.imageFilePaths = bundle.getStringArrayList("imageFilePath");
                    if (this.imageFilePaths != null && this.imageFilePaths.size() > 0) {
                        for (int j = 0; j < this.imageFilePaths.size(); j++) {
                            // Only the first bean matching each path is removed. For example, with
                            // beans [a, b, c] and paths [b], the list becomes [a, c], and
                            // refreshPhotos moves c into slot 1.
                            for (int item = 0; item < model.thumbBeanList.size(); item++) {
                                String imgPath = this.imageFilePaths.get(j);
                                if (imgPath.equals(model.thumbBeanList.get(item).bigPicUrl) || imgPath.equals(model.thumbBeanList.get(item).tinyPicUrl)) {
                                    model.thumbBeanList.remove(item);
                                    edited = true;
                                    break;
                                }
                            }

                        }
                        refreshPhotos();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * A missing arguments bundle throws here and is treated like a missing id. A null, empty or
     * "0" id shows a toast and leaves the page. The thumbnail loader is sized from the slot
     * dimensions so that loaded images fit a slot.
     */
    private void initArguments() {
        try {
            orderId = getArguments().getString("orderid");
        } catch (Exception ex) {
            orderId = null;
        }
        //检测orderId是否正确
        if (orderId == null || TextUtils.isEmpty(orderId) || "0".equals(orderId)) {
            ToastManager.getInstance().showToast(NuomiApplication.mContext, "订单信息获取失败！");
            goBack();
        }

        int maxWidth = SolreTecUtil.getResources().getDimensionPixelSize(R.dimen.comment_create_pic_width);
        int maxHeight = SolreTecUtil.getResources().getDimensionPixelSize(R.dimen.comment_create_pic_height);
        thumbHelper = new ThumbnailLoader(maxWidth, maxHeight);
    }

    /**
     * The back arrow hides the keyboard before leaving, and then takes the same goBack path as the
     * system back key. The right-hand title button becomes a plain text "submit" button with its
     * drawables and background removed.
     */
    protected void initTitleBar() {
        super.initTitle(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                hideKeyboard();
                goBack(null);
            }
        });

        btnRightTv.setVisibility(View.VISIBLE);
        btnRightTv.setText(SolreTecUtil.getString(R.string.comment_create_menu_submit));
        btnRightTv.setCompoundDrawables(null, null, null, null);
        btnRightTv.setBackgroundDrawable(null);
        btnRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuynewcommentpg.submitcomment");
                submitComment();
            }
        });
    }

    private void hideKeyboard() {
        if (contentInput != null) {
            // The work is posted to the input's message queue, and the field and activity are
            // checked again when it runs, because the page may be detached by then. Any failure is
            // only logged.
            contentInput.post(new Runnable() {
                @Override
                public void run() {
                    if (contentInput != null) {
                        if (getActivity() != null) {
                            try {
                                InputMethodManager imm = (InputMethodManager) getActivity()
                                        .getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
                                contentInput.clearFocus();
                            } catch (Exception e) {
                                ErrorLogger.logException(e);
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * The starting count of 500 matches the limit in WordCountWatcher. The photo layout starts
     * hidden because refreshPhotos shows it only once there are more than three photos.
     */
    private void bindViews() {
        // 订单信息
        tuanPic = (NImageView) mContentView.findViewById(R.id.comment_tuan_pic);
        tuanName = (TextView) mContentView.findViewById(R.id.comment_tuan_name);
        tuanPrice = (TextView) mContentView.findViewById(R.id.comment_tuan_price);
        tuanNum = (TextView) mContentView.findViewById(R.id.comment_tuan_num);
        buyTime = (TextView) mContentView.findViewById(R.id.comment_buy_time);
        // 打分
        ratingBar = (RatingBar) mContentView.findViewById(R.id.comment_ratingbar);
        ratingBar.setOnRatingBarChangeListener(new ScoreChangeListener());
        ratingBar.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        ratingBar.setDrawingCacheEnabled(true);
        scoreText = (TextView) mContentView.findViewById(R.id.comment_score_text);
        // 文字输入
        wordsLimit = (TextView) mContentView.findViewById(R.id.comment_words_limit);
        wordsLimit.setText(Integer.toString(500));
        contentInput = (EditText) mContentView.findViewById(R.id.comment_edit_input);
        contentInput.addTextChangedListener(new WordCountWatcher());
        contentInput.setFocusable(true);
        // 图片
        photoLayout = (LinearLayout) mContentView.findViewById(R.id.comment_photo_layout1);
        photoLayout.setVisibility(View.GONE);
        photoViews = new ArrayList<CommentCreateUploadView>();
        // The index given to each upload view is its slot number; onShowImage reads it back as the
        // position in the photo list.
        photoViews.add(new CommentCreateUploadView(0, mContentView.findViewById(R.id.comment_photo_0)));
        photoViews.add(new CommentCreateUploadView(1, mContentView.findViewById(R.id.comment_photo_1)));
        photoViews.add(new CommentCreateUploadView(2, mContentView.findViewById(R.id.comment_photo_2)));
        photoViews.add(new CommentCreateUploadView(3, mContentView.findViewById(R.id.comment_photo_3)));
        photoViews.add(new CommentCreateUploadView(4, mContentView.findViewById(R.id.comment_photo_4)));
        photoViews.add(new CommentCreateUploadView(5, mContentView.findViewById(R.id.comment_photo_5)));
        photoViews.add(new CommentCreateUploadView(6, mContentView.findViewById(R.id.comment_photo_6)));
        photoViews.add(new CommentCreateUploadView(7, mContentView.findViewById(R.id.comment_photo_7)));
        for (CommentCreateUploadView imageView : photoViews) {
            imageView.setListener(this);
        }
        // 文泉选项
        wenquanTopline = mContentView.findViewById(R.id.wenquan_topline);
        wenquanLayout = (LinearLayout) mContentView.findViewById(R.id.wenquan_layout);
        wenquanViews = new ArrayList<WenquanItemView>();
        wenquanViews.add(new WenquanItemView(mContentView.findViewById(R.id.wenquan_view_0), this));
        wenquanViews.add(new WenquanItemView(mContentView.findViewById(R.id.wenquan_view_1), this));
        wenquanViews.add(new WenquanItemView(mContentView.findViewById(R.id.wenquan_view_2), this));
        // 设置最优选项描述高亮显示
        TextView textView = (TextView) mContentView.findViewById(R.id.comment_create_superior);
        SpannableStringBuilder style = new SpannableStringBuilder(SolreTecUtil.getString(
                R.string.comment_create_superior));
        // The red span covers characters 22 up to 28, so the resource string must be at least 28
        // characters long or setSpan throws IndexOutOfBoundsException.
        style.setSpan(new ForegroundColorSpan(Color.RED), 22, 28, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style);
    }

    /**
     * Each part of the document is checked separately, so a reply without, for example, a ugc
     * block still fills the order summary. Exceptions thrown here, such as a non-numeric money or
     * time string, are caught in handleDocResult and shown as a load failure.
     */
    private void bindOrderData() {
        if (commentDoc != null && commentDoc.item != null) {
            tuanPic.setImageUrl(commentDoc.item.tiny_image);
            tuanName.setText(commentDoc.item.title_high_price);
        }
        if (commentDoc != null && commentDoc.order != null) {
            // totalMoney is parsed as a double in cents before conversion; payTime is in seconds
            // and is multiplied by 1000 to get milliseconds, so "120" becomes 120000.
            tuanPrice.setText(NuomiApplication.mContext.getString(R.string.comment_create_price_text, CommonUtils.centsToYuanTrimmed(Double.valueOf(commentDoc.order.totalMoney))));
            tuanNum.setText(String.valueOf(commentDoc.order.count));
            buyTime.setText(NuomiApplication.mContext.getString(R.string.comment_create_buy_time, CommonUtils.formatDateTime(Long.valueOf(commentDoc.order.payTime) * 1000)));
        }
        if (commentDoc != null && commentDoc.doc != null) {
            contentInput.setHint(commentDoc.doc.message);
            // The loop binds only the first min(3, item.length) sub-rating views; any extra views
            // stay unbound.
            for (int i = 0; i < wenquanViews.size(); i++) {
                if (i < commentDoc.doc.item.length) {
                    wenquanViews.get(i).bind(commentDoc.doc.item[i]);
                }
            }
        }
        // An earlier review is restored: its score triggers ScoreChangeListener, its text goes
        // into the input with the cursor placed at the end, and its pictures replace the photo
        // list.
        if (commentDoc != null && commentDoc.ugc != null) {
            ratingBar.setRating(commentDoc.ugc.score);
            if (!TextUtils.isEmpty(commentDoc.ugc.content)) {
                contentInput.setText(commentDoc.ugc.content);
                contentInput.setSelection(commentDoc.ugc.content.length());
            }
            loadPicsFromNet(commentDoc.ugc.pics);
        }
    }

    /**
     * A null or empty list keeps any photos already present. Otherwise the photo list is replaced
     * by the server's pictures, and each keeps its picId so that a resubmission sends the same ids
     * again.
     */
    private void loadPicsFromNet(ArrayList<CommentCreateDocNetBean.Pic> list) {
        if (list == null || list.size() == 0) {
            // do nothing
            return;
        }

        model.thumbBeanList.clear();
        for (int i = 0; i < list.size(); i++) {
            UploadThumbBean imageBean = new UploadThumbBean();
            imageBean.bigPicUrl = list.get(i).bigPicUrl;
            imageBean.tinyPicUrl = list.get(i).tinyPicUrl;
            imageBean.picId = list.get(i).picId;
            model.thumbBeanList.add(imageBean);
        }
        refreshPhotos();
    }

    /**
     * The photo layout is visible only when there are more than three photos. Each slot below the
     * list size shows its photo: status 0 shows an empty frame, status 2 shows the bean's status,
     * and a thumbnail load is started in every case. The slot just past the end shows the add
     * button, and later slots are hidden. With two photos, slots 0 and 1 show images, slot 2 shows
     * the add button, and slots 3 to 7 are hidden. With eight photos there is no add button.
     */
    private void refreshPhotos() {
        if (model.thumbBeanList.size() > 3) {
            photoLayout.setVisibility(View.VISIBLE);
        } else {
            photoLayout.setVisibility(View.GONE);
        }

        for (int i = 0; i < photoViews.size(); i++) {
            if (i < (model.thumbBeanList.size())) {
                UploadThumbBean imageBean = model.thumbBeanList.get(i);
                if (imageBean.uploadStatus == 0) {
                    photoViews.get(i).showEmpty();
                } else if (imageBean.uploadStatus == 2) {
                    photoViews.get(i).updateStatus(imageBean);
                }
                thumbHelper.load(imageBean, photoViews.get(i));
            } else if (i == model.thumbBeanList.size()) {
                photoViews.get(i).showAddButton();
            } else {
                photoViews.get(i).hide();
            }
        }
    }

    /**
     * The page status is set to 12 only when there is no cached view. Any earlier request is
     * cancelled so that two replies cannot both bind data.
     */
    private void requestCommentDoc() {
        // 显示进度条
        if (!mHaveCache) {
            onStatusChanged(12);
        }
        if (loadTask != null) {
            loadTask.cancel();
        }
        loadTask = CommentDocRequest.create(NuomiApplication.mContext, orderId, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleDocResult((PageResult<CommentCreateDocNetBean.CommentCreateDocBean>) response);
            }

            // Taking item 0 throws if the reply is empty, and a throw from bindOrderData ends up
            // in the same catch, which sets status 13 and shows a toast. edited is cleared last,
            // because setting the rating and text during binding fires the listeners that set it.
            public void handleDocResult(PageResult<CommentCreateDocNetBean.CommentCreateDocBean> result) {
                try {
                    onStatusChanged(2);
                    commentDoc = result.getItems().get(0);

                    bindOrderData();
                    edited = false;
                } catch (Exception ex) {
                    onStatusChanged(13);
                    ToastManager.getInstance().showToast(NuomiApplication.mContext, "评价信息获取失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null error and any error code other than -1 both lead to status 13; only code
                // -1 leads to 14.
                int errorCode = NetworkHelper.getErrorCode(error);
                if (error != null) {
                    if (errorCode == -1) {
                        onStatusChanged(14);
                    } else {
                        onStatusChanged(13);
                    }
                } else {
                    onStatusChanged(13);
                }
            }

        });
        loadTask.execute();
    }

    /**
     * The method builds the request from the current state. A photo still at status 1 stops it
     * with a toast before anything is sent. Picture ids are joined with a trailing comma, so ids
     * 11 and 12 become "11,12,". The rating is truncated to an int, so 3.5 is sent as 3, and a
     * result of zero shows a toast instead of sending.
     */
    public void submitComment() {
        String pics = "";
        for (UploadThumbBean item : model.thumbBeanList) {
            if (item.uploadStatus == 1) {
                ToastManager.getInstance().showToast(NuomiApplication.mContext, R.string.comment_submit_upload_loading);
                return;
            }
            pics += item.picId + ",";
        }
        final int score = (int) ratingBar.getRating();
        if (score <= 0) {
            ToastManager.getInstance().showToast(NuomiApplication.mContext, R.string.comment_submit_score_notyet);
        } else {
            // 汇总文泉选项评分
            JSONObject jsub = new JSONObject();
            for (WenquanItemView itemView : wenquanViews) {
                try {
                    jsub.put(String.valueOf(itemView.getItemId()),
                            String.valueOf(itemView.getRating()));
                } catch (JSONException e) {
                    ErrorLogger.logException(e);
                }
            }
            String subScoreJson = jsub.toString();
            // 文字内容
            String text = contentInput.getText().toString();
            // 提交评论
            if (!TextUtils.isEmpty(pics) && TextUtils.isEmpty(text)) {
                text = SolreTecUtil.getString(R.string.comment_submit_share_picture);
            }
            // Any earlier submission is cancelled before a new one starts, and the progress view
            // shown after execute is hidden by whichever listener fires.
            if (submitTask != null) {
                submitTask.cancel();
            }
            submitTask = CommentCreateRequest.createCommentRequest(NuomiApplication.mContext, orderId, score, text, pics,
                    subScoreJson, new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            handleCreateResult((CommentCreateResultBean.CommentCreateResultData) response);
                        }

                        // refunded is set as soon as the server accepts the review, so every later
                        // exit reports it. If the reply carries a share URL and a share service
                        // exists, the user is offered sharing. Confirming leaves the page only
                        // when the share completes, while declining leaves at once. Without share
                        // data the page closes straight away, and a null result leaves the page
                        // open.
                        public void handleCreateResult(final CommentCreateResultBean.CommentCreateResultData resultData) {
                            hideProgressView();
                            refunded = true; // 评论接口调用了，也算是进行过重要操作
                            ToastManager.getInstance().showToast(NuomiApplication.mContext, "评价成功");
                            try {
                                if (resultData != null) {
                                    final PaidDoneOrderPageBeanData.ShareInfo shareInfo = resultData.shareInfo;
                                    if (shareInfo != null && !TextUtils.isEmpty(shareInfo.url) &&
                                            NuomiApplication.mInstance.getSocialShareService() != null) {
                                        new AlertDialog.Builder(getActivity()).setTitle(SolreTecUtil.getString(R.string.dialog_title))
                                                .setPositiveButton(SolreTecUtil.getString(R.string.share_ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        SolreTecUtil.shareViaActivity(OrderCommentFragment.this , shareInfo.title, shareInfo.content, shareInfo.url ,shareInfo.img ,
                                                                new ShareInterface.ShareResultListener() {
                                                                    @Override
                                                                    public void onComplete(String responseString) {
                                                                        finishWithResult();
                                                                    }
                                                                    @Override
                                                                    public void onError(String errorCode) {

                                                                    }

                                                                    @Override
                                                                    public void onCancel(String msg) {

                                                                    }

                                                                    @Override
                                                                    public void onItemClicked(String itemName) {

                                                                    }
                                                                });
                                                    }

                                                }).setNegativeButton(SolreTecUtil.getString(R.string.share_cancel), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finishWithResult();
                                            }
                                        }).show();
                                    } else {
                                        finishWithResult();
                                    }
                                }
                            } catch (Exception e) {
                                ErrorLogger.logException(e);
                            }
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressView();
                            if (error != null) {
                                int errorCode = NetworkHelper.getErrorCode(error);
                                if (errorCode == -1) {
                                    onStatusChanged(14);
                                } else {
                                    onStatusChanged(13);
                                }
                            } else {
                                onStatusChanged(13);
                            }
                        }
                    });
            submitTask.execute();
            showProgressView();
        }
    }

    /**
     * Returning true consumes the back key, so only goBack's result-bearing exit runs.
     */
    @Override
    public boolean onBackPressed() {
        goBack(null);
        return true;
    }

    /**
     * Any bundle passed in is ignored; the exit is tracked and the page always closes with
     * finishWithResult's bundle.
     */
    @Override
    public void goBack(Bundle result) {
        SolreTecUtil.onEventTracked("groupbuynewcommentpg.back");
        finishWithResult();
    }

    /**
     * The rating is written as the text of the float, so three stars give "3.0"; refunded tells
     * the caller whether a submission went through.
     */
    private void finishWithResult() {
        Bundle result = new Bundle();
        result.putBoolean("refunded", refunded);
        result.putString("order_score",String.valueOf(ratingBar.getRating()));
        super.goBack(result);
    }


    @Override
    public void retryLoadingPage() {
        requestCommentDoc();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.comment_create_fragment;
    }

    @Override
    public int getTitleResId() {
        return R.string.comment_create_page_title;
    }

    /**
     * Every change sets edited, including ones made by bindOrderData. The first change made by the
     * user while the sub-rating layout is hidden reveals that layout and copies the overall rating
     * into each sub-rating; later changes leave the sub-ratings alone because the layout is then
     * visible. Ratings below 1 hide the score text.
     */
    private class ScoreChangeListener implements RatingBar.OnRatingBarChangeListener {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            edited = true;

            if (fromUser && wenquanLayout.getVisibility() == View.GONE) {
                wenquanLayout.setVisibility(View.VISIBLE);
                wenquanTopline.setVisibility(View.VISIBLE);
                for (WenquanItemView view : wenquanViews) {
                    view.setRating(rating);
                }
            }
            // 更新总评价
            int intRating = (int) rating;
            if (intRating < 1) {
                scoreText.setVisibility(View.GONE);
            } else {
                scoreText.setVisibility(View.VISIBLE);
                String str = getActivity().getString(R.string.comment_create_total_score, intRating);
                scoreText.setText(str);
            }
        }
    }

    /**
     * Relies on openCamera having set capturePhotoFile before launching the camera with request
     * code 0.
     */
    private void onCapturedPhoto() {
        if (uploader == null) {
            uploader = new ThumbnailUploader(this);
        }
        addPic(model.capturePhotoFile.getPath());
    }

    /**
     * The dialog is pinned to the bottom of the screen, and the large minimum width stretches it
     * across the window. The camera opens here only when requestPermissionIfNeeded returns false.
     * Otherwise onRequestPermissionsResult opens it for request code 1024 once every permission is
     * granted. The album opens without a permission check.
     */
    @Override
    public void onTakePhoto(CommentCreateUploadView view) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CommentCustomPhotoDialog);
        LinearLayout layout = (LinearLayout) SolreTecUtil.inflateView(R.layout.comment_dialog_photo, mInflater);
        layout.setMinimumWidth(10000);

        Button btnCapture = (Button) layout.findViewById(R.id.select_capture);
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuynewcommentpg.uploadpic.photo");
                if (!CommonUtils.requestPermissionIfNeeded(getActivity(), Manifest.permission.CAMERA)) {
                    openCamera();
                }
                dialog.dismiss();
            }
        });
        Button btnGallery = (Button) layout.findViewById(R.id.select_gallery);
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuynewcommentpg.uploadpic.album");
                openAlbum();
                dialog.dismiss();
            }
        });
        Button btnCancle = (Button) layout.findViewById(R.id.select_cancel);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuynewcommentpg.uploadpic.cancel");
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -1000; // 新位置Y坐标
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * The target file is stored in the model before the capture starts, and request code 0 is what
     * onActivityResult uses to send the result to onCapturedPhoto.
     */
    private void openCamera() {
        model.capturePhotoFile = ImageUrlUtil.createImageFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(model.capturePhotoFile));

        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * The album is told how many slots are free, so with three photos it may return at most 8 - 3
     * = 5.
     */
    private void openAlbum() {
        Bundle data = new Bundle();
        if (model != null) {
            data.putInt("limit", photoViews.size() - model.thumbBeanList.size());
        }
        startActivityForResult(AlbumGridFragment.class.getName(), data);
    }

    /**
     * The viewer gets the big URLs of all photos in list order and the tapped slot's index as its
     * start position, which matches because slot i shows entry i.
     */
    @Override
    public void onShowImage(CommentCreateUploadView view) {
        int position = view.getIndex();

        Bundle data = new Bundle();
        CommentListOverBean overInfo = new CommentListOverBean();

        overInfo.overUrls = new ArrayList<String>();
        for (int i = 0; i < model.thumbBeanList.size(); i++) {
            overInfo.overUrls.add(model.thumbBeanList.get(i).bigPicUrl);
        }
        overInfo.position = position;
        overInfo.fromType = 1;
        data.putSerializable("TAG_LIST_OVER", overInfo);
        startActivityForResult(CommentListOverFragment.class.getName(), data);
    }

    /**
     * The list is searched from the end for a bean with the same bigPicUrl, and that bean's status
     * and picId are copied from the callback. If none matches, the loop finishes with j at -1 and
     * the bean is appended. For example, with [A, B] a callback for B updates index 1, while one
     * for C adds a third entry. All slots are redrawn afterwards.
     */
    @Override
    public void onUploadStatusChanged(UploadThumbBean bean) {
        if (model.thumbBeanList.size() > 0) {
            int j = 0;
            for (j = model.thumbBeanList.size() - 1; j >= 0; j--) {
                if (bean.bigPicUrl.equals(model.thumbBeanList.get(j).bigPicUrl)) {
                    model.thumbBeanList.get(j).uploadStatus = bean.uploadStatus;
                    model.thumbBeanList.get(j).picId = bean.picId;
                    break;
                }
            }

            if (j == -1) {
                model.thumbBeanList.add(bean);
            }
        } else {
            model.thumbBeanList.add(bean);
        }

        refreshPhotos();
    }

    /**
     * Redraws only one slot plus the photo layout's visibility; positions of 8 or more have no
     * slot and are skipped.
     */
    private void refreshSlot(int position) {
        if (model.thumbBeanList.size() > 3) {
            photoLayout.setVisibility(View.VISIBLE);
        } else {
            photoLayout.setVisibility(View.GONE);
        }
        if (position < photoViews.size()) {
            photoViews.get(position).updateStatus((model.thumbBeanList.get(position)));
        }
    }

    @Override
    public void onEdited() {
        edited = true;
    }

    /**
     * Only successful results are handled. Request code 0 is the camera capture, and any other
     * code with data carries a bundle under "bundle_extra" holding picked or removed photo paths.
     * The superclass is called in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    onCapturedPhoto();
                    break;
                default:
                    if (data != null) {
                        restoreFromBundle(data.getBundleExtra("bundle_extra"));
                    }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies the same rules as the cached branch of onViewCreated: new paths are appended and
     * uploaded one slot at a time, then each removed path deletes the first matching photo and all
     * slots are redrawn. A null bundle does nothing, and exceptions are swallowed.
     */
    public void restoreFromBundle(Bundle bundle) {
        if (bundle != null) {
            try {
                if (uploader == null) {
                    uploader = new ThumbnailUploader(this);
                }

                resultPaths = bundle.getStringArrayList("result");
                if (resultPaths != null && resultPaths.size() > 0) {
                    for (int j = 0; j < resultPaths.size(); j++) {
                        addPic(resultPaths.get(j));

                        refreshSlot(model.thumbBeanList.size() - 1);
                    }
                }

                //判断图片是否已存在,如存在则删除model里的取新图图片数据
                this.imageFilePaths = bundle.getStringArrayList("imageFilePath");
                if (this.imageFilePaths != null && this.imageFilePaths.size() > 0) {
                    for (int j = 0; j < this.imageFilePaths.size(); j++) {
                        for (int item = 0; item < model.thumbBeanList.size(); item++) {
                            String imgPath = this.imageFilePaths.get(j);
                            if (imgPath.equals(model.thumbBeanList.get(item).bigPicUrl) || imgPath.equals(model.thumbBeanList.get(item).tinyPicUrl)) {
                                model.thumbBeanList.remove(item);
                                edited = true;
                                break;
                            }
                        }

                    }
                    refreshPhotos();
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * For codes 1024 and 1025 the loop stops at the first grant that is not PERMISSION_GRANTED.
     * Only when it runs to the end does the camera or album open. Empty arrays, which mean the
     * request was cancelled, and any denial both fall through to the "Permission Denied" toast;
     * for example, grants [granted, denied] stop at index 1. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        ErrorLogger.debug("aa", "order requestCode=" + requestCode);
        switch (requestCode) {
            case 1024:
                // If request is cancelled, the result arrays are empty.
                if (grantResults != null && grantResults.length > 0) {
                    int i;
                    for (i = 0; i < grantResults.length; i++) {
                        ErrorLogger.debug("aa", "grantResults[i]=" + grantResults[i]);
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            break;
                        }
                    }
                    if (i >= grantResults.length) {
                        openCamera();
                        break;
                    }
                }
                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                break;
            case 1025:
                // If request is cancelled, the result arrays are empty.
                if (grantResults != null && grantResults.length > 0) {
                    int i;
                    for (i = 0; i < grantResults.length; i++) {
                        ErrorLogger.debug("aa", "grantResults[i]=" + grantResults[i]);
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            break;
                        }
                    }
                    if (i >= grantResults.length) {
                        openAlbum();
                        break;
                    }
                }
                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Only afterTextChanged has work: it marks the page as edited and shows 500 minus the current
     * length. The value is not clamped here, so 510 characters would display -10.
     */
    private class WordCountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            edited = true;
            int leftCount = 500 - s.toString().length();
            wordsLimit.setText(Integer.toString(leftCount));
        }
    }

}
