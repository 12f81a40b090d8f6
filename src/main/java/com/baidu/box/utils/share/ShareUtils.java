/*
 * Builds and shows a share sheet that sends a title, text, link and picture to WeChat friends or
 * timeline, QQ friends or Qzone, or SMS, and tags each outgoing link with tracking query
 * parameters. A share starts in showShareView, which downloads the cover image and then calls
 * showShareDialog. That method fills in defaults, copies the image to a temp file, inflates the
 * layout, lets applyShareWays hide channels and lets bindShareActions attach one click listener
 * per channel. When exactly one channel stays visible, its click fires at once and no dialog
 * opens. The two callback interfaces are held in static fields, so every instance shares them, and
 * the constructor clears shareCallback.
 */
package com.baidu.box.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.base.net.callback.FileCallback;
import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.common.file.FileUtils;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.share.core.QQShareUtil;
import com.baidu.box.utils.share.core.WxShareUtil;
import com.baidu.common.R;
import com.baidu.model.TapiAjaxSharecount;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ShareUtils {

    /**
     * Fallback picture written into the temp file whenever copying the supplied image throws.
     */
    private static final int defaultIconRes = com.baidu.common.R.drawable.common_ic_launcher;
    public static final String ICON_URL = "http://pic.example/share_cover.jpg";

    /**
     * The share types are single bits so they can be OR-ed into one mask for applyShareWays; for
     * example, SHARE_TYPE_WX | SHARE_TYPE_QQ = 9 shows WeChat friends and QQ friends only.
     */
    public static final int SHARE_TYPE_WX = 1;// 微信好友
    public static final int SHARE_TYPE_WX_FC = 2;// 微信朋友圈
    public static final int SHARE_TYPE_WEIBO = 4;// 新浪微博
    public static final int SHARE_TYPE_QQ = 8;// QQ/TIM好友
    public static final int SHARE_TYPE_QZONE = 16;// QQ/TIM空间
    public static final int SHARE_TYPE_SMS = 32;// 短信
    /**
     * Static flag set by the WeChat listener: false after a timeline share and true after a friend
     * share, so it holds the most recent WeChat target for the whole process.
     */
    public static boolean isWxFri = true;

    /**
     * 点击用户自行选择分享渠道分享，展示全部分享渠道
     */
    public static final int SHARE_TYPE_USER_CHOSE = 0;// 点击用户自行选择分享渠道分享，展示全部分享渠道

    /**
     * Only the QQ and Qzone listeners report through this interface, and the report comes from the
     * QQ result callback after the dialog has already been dismissed.
     */
    public interface ShareCallback {
        void onShareSuccess(int type);

        void onShareFail(int type);
    }

    /**
     * Static and cleared by each constructor call, so setShareCallback must be called after the
     * ShareUtils that will show the sheet has been created.
     */
    public static ShareCallback shareCallback = null;

    public interface ShareButtonClicked {
        void onShareButtonClicked(int type);
    }

    /**
     * Static as well; every channel listener reports the button type here right after starting its
     * share, before any result is known.
     */
    public static ShareButtonClicked shareButtonClicked;

    /**
     * Both temp files have fixed names in the TMP directory, so each new share overwrites the
     * picture of the previous one, even across instances.
     */
    private File tmpIconFile = new File(
            DirectoryManager.getDirectory(DirectoryManager.DIR.TMP), "icon.jpg");
    private File tmpImageFile = new File(
            DirectoryManager.getDirectory(DirectoryManager.DIR.TMP), "img.jpg");
    private Activity activity;
    private DialogUtil dialogUtil = new DialogUtil();
    /**
     * Passing this sentinel as the reason gives an empty reason, whereas null or an empty string
     * is replaced by the default reason text.
     */
    public static final String REASON_EMPTY = "REASON_EMPTY";
    /**
     * Read by the WeChat timeline branch: true sends the title as both title and description,
     * false sends the content instead.
     */
    public boolean isTitle = true;
    /**
     * When false, the SMS text carries no link and no share statistics are sent for the SMS
     * channel.
     */
    public boolean isNeedDefaultURL = true;
    /**
     * Phone numbers joined into the smsto: address when sharing text by SMS; each element is
     * turned into a string with string concatenation.
     */
    public HashSet contactList = new HashSet();

    public boolean isNeedDefaultURL() {
        return isNeedDefaultURL;
    }

    public void setNeedDefaultURL(boolean needDefaultURL) {
        this.isNeedDefaultURL = needDefaultURL;
    }

    public void setContactList(HashSet contactList) {
        this.contactList = contactList;
    }

    public void setIsTtile(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public ShareUtils(Activity activity) {
        super();
        this.activity = activity;
        // Clears the static callback so that a listener set for an earlier sheet does not receive
        // results for this one.
        shareCallback = null;
    }

    public void setShareCallback(ShareCallback callback) {
        shareCallback = callback;
    }

    public void setShareButtonClicked(ShareButtonClicked shareButtonClicked) {
        ShareUtils.shareButtonClicked = shareButtonClicked;
    }

    /**
     * Appends the fixed app marker with the right separator: "a/b" becomes "a/b?tuanzi=app" and
     * "a?x=1" becomes "a?x=1&tuanzi=app".
     */
    private String addTuanziParam(String url) {

        String param = url;

        if (url.contains("?")) {
            param += "&";
        } else {
            param += "?";
        }
        param += "tuanzi=app";

        return param;
    }

    /**
     * Argument order differs between overloads: the short forms take url before reason or
     * imageUrl, while the full form takes reason before url.
     */
    public void showShareView(String title, String desc, String url,
                              int shereType, String reason) {
        showShareView(title, desc, reason, url, ICON_URL, false, null, shereType);
    }

    public void showShareView(String title, String desc, String url,
                              String imageUrl, int shereType, String reason) {
        showShareView(title, desc, reason, url, imageUrl, false, null, shereType);
    }

    public void showShareView(String title, String desc, String url, int shereType) {
        showShareView(title, desc, null, url, ICON_URL, false, null, shereType);
    }

    public void showShareView(String title, String desc, String url,
                              String imageUrl, int shereType) {
        showShareView(title, desc, null, url, imageUrl, false, null, shereType);
    }

    /**
     * Entry point for a share. It does nothing but fetch the image, and the dialog is built
     * asynchronously in the download callback on both success and failure.
     */
    public void showShareView(final String title, final String desc,
                              final String reason, final String url, final String imageUrl,
                              final boolean isVideo, final DialogInterface.OnCancelListener onCancelListener
            , int shereType) {

        // Without an image URL there is nothing to download, so it shows a parameter error toast
        // and returns without opening any sheet.
        if (TextUtils.isEmpty(imageUrl)) {
            LogDebug.e("baby", "imageUrl is NULL !!!");
            if (activity != null){
                Toast.makeText(activity, "参数错误！", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // The download goes through FileCallback keyed by the image URL, and the resulting File is
        // handed to showShareDialog as the local thumbnail.
        API.get(imageUrl, File.class, new FileCallback(imageUrl) {

            @Override
            public void onResponse(File response) {
                showShareDialog(title, desc, reason, url, response, isVideo,
                        imageUrl, onCancelListener, shereType);

            }

            @Override
            public void onErrorResponse(APIError error) {
                // A failed download still opens the sheet, with a null file, so the copy step
                // below falls back to the launcher icon.
                showShareDialog(title, desc, reason, url, null, isVideo,
                        imageUrl, onCancelListener, shereType);
            }
        });

    }

    /**
     * imgFile is the downloaded picture that gets copied locally, while imgUr stays a remote URL
     * that the QQ listeners pass as the icon.
     */
    private void showShareDialog(String title, String content, String reason,
                                 String url, File imgFile, boolean isVideo, String imgUr,
                                 DialogInterface.OnCancelListener onCancelListener, int shereType) {

        if (TextUtils.isEmpty(title)) {
            title = "团子-可爱的女生社区";
        }

        if (TextUtils.isEmpty(content)) {
            content = "高颜值的小伙伴都在用团子社区，快来一起嗨。";
        }

        if (TextUtils.isEmpty(url)) {
            url = "http://home.example";
        }

        // Applied after the default URL is chosen, so even the default link carries the marker and
        // always contains "?" afterwards, which makes appendChannelParam always use "&".
        url = addTuanziParam(url);

        if (TextUtils.isEmpty(imgUr)) {
            imgUr = ICON_URL;
        }

        // Resolves the reason three ways: empty gives the default sentence, REASON_EMPTY gives "",
        // and any other text is kept.
        if (TextUtils.isEmpty(reason)) {
            reason = "我发现了一个有趣的社区，不好玩算我输。";
        } else if (reason.equals(REASON_EMPTY)) {
            reason = "";
        }

        // Every exception from the copy, including the null file left by a failed download, is
        // swallowed, and the raw launcher icon is written to the same temp file instead.
        try {
            // copy the downloaded image to the temp icon file
            FileUtils.copy(imgFile, tmpIconFile);
        } catch (Exception e) {
            // use default icon
            FileUtils.readRawIntoFile(activity, defaultIconRes, tmpIconFile);
            e.printStackTrace();
        }

        View viewContent = View.inflate(activity,
                R.layout.common_dialog_share, null);

        View clickedView = null;

        // Only a non-zero mask hides channels; with SHARE_TYPE_USER_CHOSE all five views keep
        // their layout visibility and clickedView stays null.
        if (shereType != SHARE_TYPE_USER_CHOSE) {
            clickedView = applyShareWays(viewContent, shereType);
        }

        // Listeners must be bound before performClick below, because the single-channel path
        // clicks a view without ever showing the dialog. shareLocalImage is false here, so this
        // flow shares a link and uses the file only as a thumbnail.
        bindShareActions(viewContent, title, content, url, tmpIconFile, imgUr,
                false, isVideo, reason);

        // With mask 8 only the QQ friend view is visible and is clicked directly; with mask 3 two
        // views are visible, clickedView is null, and the full dialog opens.
        if (clickedView != null) {
            clickedView.performClick();
        } else {
            dialogUtil.showViewDialog(activity,
                    activity.getString(R.string.common_share_share), null, null,
                    null, viewContent, true, true, onCancelListener);
        }

    }

    /**
     * Sets each of the five channel views to VISIBLE or GONE according to its bit in the mask and
     * collects the visible ones in view order.
     */
    private View applyShareWays(View contentView, int shareWays) {

        List<View> showShareViewList = new LinkedList<>();

        boolean showShareWx = (shareWays & SHARE_TYPE_WX) == SHARE_TYPE_WX;
        View shareWxView = contentView.findViewById(R.id.common_share_ll_wechat_friends);
        shareWxView.setVisibility(showShareWx ? View.VISIBLE : View.GONE);
        if (showShareWx) {
            showShareViewList.add(shareWxView);
        }

        boolean showShareWxFc = (shareWays & SHARE_TYPE_WX_FC) == SHARE_TYPE_WX_FC;
        View shareWxFcView = contentView.findViewById(R.id.common_share_ll_wechat_circle);
        shareWxFcView.setVisibility(showShareWxFc ? View.VISIBLE : View.GONE);
        if (showShareWxFc) {
            showShareViewList.add(shareWxFcView);
        }

        boolean showShareQQ = (shareWays & SHARE_TYPE_QQ) == SHARE_TYPE_QQ;
        View shareQQView = contentView.findViewById(R.id.common_share_ll_qq_friend);
        shareQQView.setVisibility(showShareQQ ? View.VISIBLE : View.GONE);
        if (showShareQQ) {
            showShareViewList.add(shareQQView);
        }

        boolean showShareQzone = (shareWays & SHARE_TYPE_QZONE) == SHARE_TYPE_QZONE;
        View shareQzoneView = contentView.findViewById(R.id.common_share_ll_qq_zone);
        shareQzoneView.setVisibility(showShareQzone ? View.VISIBLE : View.GONE);
        if (showShareQzone) {
            showShareViewList.add(shareQzoneView);
        }

        boolean showShareSms = (shareWays & SHARE_TYPE_SMS) == SHARE_TYPE_SMS;
        View shareSmsView = contentView.findViewById(R.id.common_share_ll_message);
        shareSmsView.setVisibility(showShareSms ? View.VISIBLE : View.GONE);
        if (showShareSms) {
            showShareViewList.add(shareSmsView);
        }

        // The view is returned only when exactly one channel is visible; zero or several visible
        // channels give null, and the caller then shows the dialog.
        return showShareViewList.size() == 1 ? showShareViewList.get(0) : null;
    }

    /**
     * Shares a local picture file rather than a downloaded cover. It opens the dialog
     * synchronously and never hides channels.
     */
    public void showImageShareView(String title, String content, String url,
                                   File file, final DialogInterface.OnCancelListener onCancelListener) {

        if (TextUtils.isEmpty(title)) {
            title = "团子-可爱的女生社区";
        }

        if (TextUtils.isEmpty(content)) {
            content = "高颜值的小伙伴都在用团子社区，快来一起嗨。";
        }

        if (TextUtils.isEmpty(url)) {
            url = "http://home.example";
        }

        url = addTuanziParam(url);

        try {
            // copy the image to the temp image file
            FileUtils.copy(file, tmpImageFile);
        } catch (Exception e) {
            // use default icon
            FileUtils.readRawIntoFile(activity, defaultIconRes, tmpImageFile);
            e.printStackTrace();
        }

        View viewContent = View.inflate(activity,
                R.layout.common_dialog_share, null);

        // Only seven arguments are passed, so bindShareActions keeps an empty reason;
        // shareLocalImage is true, which makes WeChat, QQ and SMS send the image file itself.
        bindShareActions(viewContent, title, content, url, tmpImageFile,
                ICON_URL, true, false);
        dialogUtil
                .showViewDialog(activity,
                        activity.getString(R.string.common_share_share), null,
                        null, null, viewContent, true, true, onCancelListener);
    }

    public void dismissShareView() {
        dialogUtil.dismissDialog();
    }

    /**
     * @param url,
     *            url地址
     * @param dimension
     *            分析参数-分类
     */
    public static String appendAnalyseParams(String url,
                                             ANALYSE_PARAM_DIMENSIONS dimension) {

        // Calls the full form with no sub-dimension, no content id and activity id 0, so only
        // dimension, cuid and uid can be appended.
        return appendAnalyseParams(url, dimension, null, null, 0).toString();
    }

    /**
     * @param url,
     *            url地址
     * @param dimension
     *            分析参数-分类, 不能为null
     * @param subDimension
     *            分析参数-子分类
     * @param contentId
     *            分析参数-id
     * @param activityId
     *            分析参数-活动id
     */
    public static StringBuilder appendAnalyseParams(String url,
                                                    ANALYSE_PARAM_DIMENSIONS dimension,
                                                    ARTICLE_DIMENSIONS_SUB subDimension, String contentId,
                                                    long activityId) {

        // The dimension is mandatory because its value is always written; the other tracking
        // parameters are optional.
        if (dimension == null) {
            throw new IllegalArgumentException("The dimension is null!");
        }

        StringBuilder param = new StringBuilder(url);

        // Chooses the separator: "p" gets "?", "p?" already ends in "?" and gets nothing, and
        // "p?a=1" gets "&". An empty URL also gets "?".
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            param.append("?");
        } else if (!url.trim().endsWith("?")) {

            param.append("&");
        }

        param.append("dimension=").append(dimension.getValue());

        if (subDimension != null) {
            param.append("&").append("dimensionsub=")
                    .append(subDimension.getValue());
        }

        if (!TextUtils.isEmpty(contentId)) {
            param.append("&").append("contentId=").append(contentId);
        }

        // Zero or a negative activity id is treated as absent.
        if (activityId > 0) {
            param.append("&").append("actid=").append(activityId);
        }

        // The device id is included only when it is known, with each "|" replaced by "-", so "a|b"
        // is sent as "a-b".
        if (!TextUtils.isEmpty(AppInfo.cuid)) {
            String v = AppInfo.cuid.replace("|", "-");
            param.append("&").append("cuid=").append(v);
        }

        // The uid is added only for a logged-in user, and it is passed through
        // TextUtil.getSecretValue before being appended.
        if (LoginUtils.UID_ERROR != LoginUtils.getInstance().getUid()) {
            param.append("&")
                    .append("uid=")
                    .append(TextUtil.getSecretValue(LoginUtils.getInstance()
                            .getUid().longValue()));
        }
        return param;
    }

    /*
     * 分享渠道
     */
    private enum ANALYSE_PARAM_CHANNELS {
        WEICHAT("wechat"), WEICHATCIRCLE("wechatcircle"), QQFRIEND(
                "qqfriend"), QQZONE("qqzone"), SINAWEIBO("sinaweibo"), SMS("sms");

        private ANALYSE_PARAM_CHANNELS(String v) {
            value = v;
        }

        private String value;

        public String getValue() {
            return value;
        }
    }

    /*
     * 分享一级组
     */
    public enum ANALYSE_PARAM_DIMENSIONS {
        KNOWLEDGE("knowledge"), DAILY("daily"), QUESTION("question"), ARTICLE(
                "article"), DUMASCHOOL("dumaschool"), SHAREBABY("sharebaby");

        private ANALYSE_PARAM_DIMENSIONS(String v) {
            value = v;
        }

        private String value;

        public String getValue() {
            return value;
        }
    }

    /*
     * 分享二级组
     */
    public enum ARTICLE_DIMENSIONS_SUB {
        ARTICLE_ERROR("article_error"),
        ARTICLE_NORMAL("article_normal"),
        ARTICLE_EXPERIENCE("article_experience"),
        ARTICLE_VOTE("article_vote"),
        ARTICLE_EXPERIENCE_VIDEO("article_experience_video"),
        ARTICLE_VIDEO("article_video");

        private ARTICLE_DIMENSIONS_SUB(String v) {
            value = v;
        }

        private String value;

        public String getValue() {
            return value;
        }

        /**
         * Maps a numeric article type to a sub-dimension; any id not listed, for example 5, gives
         * ARTICLE_ERROR, and 99 gives ARTICLE_EXPERIENCE_VIDEO.
         */
        public static ARTICLE_DIMENSIONS_SUB getInstance(int typeId) {
            ARTICLE_DIMENSIONS_SUB subDimension = ARTICLE_ERROR;
            switch (typeId) {
                case 0:
                    subDimension = ARTICLE_NORMAL;
                    break;

                case 2:
                    subDimension = ARTICLE_VOTE;
                    break;
                case 3:
                    subDimension = ARTICLE_VIDEO;
                    break;
                case 1:
                    subDimension = ARTICLE_EXPERIENCE;
                    break;
                case 99:
                    subDimension = ARTICLE_EXPERIENCE_VIDEO;
                    break;
            }

            return subDimension;
        }
    }

    /**
     * Sends at most one statistics event per share by looking for a sub-dimension value in the
     * outgoing URL; a URL without any of them sends nothing.
     */
    private void recordShareStats(String params) {

        if (TextUtils.isEmpty(params)) {
            return;
        }

        // The checks run in this fixed order and the first substring match wins, so the order
        // decides which event a URL counts under.
        if (params.contains(ARTICLE_DIMENSIONS_SUB.ARTICLE_EXPERIENCE
                .getValue())) {
            // 经验帖
            StatisticsBase.onViewEvent(activity,
                    StatisticsName.STAT_EVENT.CIRCLE_EXPERIENCE_SHARE);
        } else if (params.contains(ARTICLE_DIMENSIONS_SUB.ARTICLE_VOTE
                .getValue())) {
            // 投票帖
            StatisticsBase.onViewEvent(activity, StatisticsName.STAT_EVENT.CIRCLE_VOTE_SHARE);
        } else if (params.contains(ARTICLE_DIMENSIONS_SUB.ARTICLE_VIDEO
                .getValue())) {
            // 小视频
            StatisticsBase.onViewEvent(activity,
                    StatisticsName.STAT_EVENT.SMALL_VIDEO_SHARE_NUMBERS);
        } else if (params.contains(ARTICLE_DIMENSIONS_SUB.ARTICLE_EXPERIENCE_VIDEO
                .getValue())) {
            // 经验视频分享统计
            StatisticsBase.onViewEvent(activity,
                    StatisticsName.STAT_EVENT.EXP_VIDEO_SHARE_NUMBERS);
        }
    }

    /**
     * The arguments are positional: title, content, url, image file, icon URL, shareLocalImage,
     * shareVideo and an optional reason at index 7. Callers must pass at least seven values with
     * these types, or the casts below fail.
     */
    private void bindShareActions(View contentView, final Object... obj) {
        if (obj != null) {

            // wechat
            final View wechatFriends = contentView
                    .findViewById(R.id.common_share_ll_wechat_friends);
            final View wechatCircle = contentView
                    .findViewById(R.id.common_share_ll_wechat_circle);

            // QQ
            final View qqFriend = contentView
                    .findViewById(R.id.common_share_ll_qq_friend);
            final View qqZone = contentView
                    .findViewById(R.id.common_share_ll_qq_zone);

            // message
            final View message = contentView
                    .findViewById(R.id.common_share_ll_message);

            final String title = (String) obj[0];

            String c = (String) obj[1];

            // Long content is trimmed to at most 300 characters: a 350-character text keeps its
            // first 297 characters plus "...".
            if (c.length() > 300) {
                c = c.substring(0, 297) + "...";
            }

            final String content = c;

            final String url = (String) obj[2];
            final File imgFile = (File) obj[3];
            final String iconUrl = (String) obj[4];
            // Unboxed in the listeners, so both flags must be non-null Booleans.
            final Boolean shareLocalImage = (Boolean) obj[5];
            final Boolean shareVideo = (Boolean) obj[6];
            String reason = "";
            // Index 7 is read only when present, so seven-argument calls keep the empty reason.
            if (obj.length > 7) {
                reason = (String) obj[7];
            }

            // 微信
            View.OnClickListener wxClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newUrl = url;
                    WxShareUtil wx = new WxShareUtil();

                    String cacheTitle = title;
                    String cacheContent = content;
                    // 检测微信分享是不是有”[淘金计划]“字眼，有替换为“[微信红包]”
                    if (!TextUtils.isEmpty(cacheTitle)) {
                        cacheTitle = cacheTitle.replace("[淘金计划]", "[微信红包]");
                    }
                    if (!TextUtils.isEmpty(cacheContent)) {
                        cacheContent = cacheContent.replace("[淘金计划]", "[微信红包]");
                    }
                    // The timeline target gets a single text used as both title and description,
                    // chosen by isTitle, while the friend target gets the title and content
                    // separately.
                    if (v == wechatCircle) {
                        // 朋友圈分享
                        newUrl = appendChannelParam(url,
                                ANALYSE_PARAM_CHANNELS.WEICHATCIRCLE);

                        // For a local image only the picture is sent, and the text and link are
                        // ignored, although newUrl still carries the channel for the statistics
                        // below.
                        if (shareLocalImage) {
                            wx.sendImgToWx(activity, WxShareUtil.ShareType.TIMELINE,
                                    imgFile);
                        } else if (isTitle) {
                            if (shareVideo) {
                                wx.sendVideoToWx(activity, WxShareUtil.ShareType.TIMELINE,
                                        cacheTitle, cacheTitle, newUrl, imgFile);
                            } else {
                                wx.sendURLToWx(activity, WxShareUtil.ShareType.TIMELINE,
                                        cacheTitle, cacheTitle, newUrl, imgFile);
                            }
                        } else {
                            if (shareVideo) {
                                wx.sendVideoToWx(activity, WxShareUtil.ShareType.TIMELINE,
                                        cacheContent, cacheContent, newUrl,
                                        imgFile);
                            } else {
                                wx.sendURLToWx(activity, WxShareUtil.ShareType.TIMELINE,
                                        cacheContent, cacheContent, newUrl,
                                        imgFile);
                            }
                        }
                        isWxFri = false;
                    } else {
                        // 好友分享
                        isWxFri = true;
                        newUrl = appendChannelParam(url,
                                ANALYSE_PARAM_CHANNELS.WEICHAT);

                        if (shareLocalImage) {
                            wx.sendImgToWx(activity, WxShareUtil.ShareType.SESSION, imgFile);
                        } else if (shareVideo) {
                            wx.sendVideoToWx(activity, WxShareUtil.ShareType.SESSION,
                                    cacheTitle, cacheContent, newUrl, imgFile);
                        } else {
                            wx.sendURLToWx(activity, WxShareUtil.ShareType.SESSION,
                                    cacheTitle, cacheContent, newUrl, imgFile);
                        }
                    }

                    // Dismisses the sheet, logs the channel-tagged URL and records share
                    // statistics as soon as the send call returns; WeChat reports no success or
                    // failure through shareCallback.
                    dialogUtil.dismissViewDialog();
                    StatisticsBase.sendNlogWithParmsOnlyShareAnalyse(newUrl);
                    recordShareStats(newUrl);

                    if (shareButtonClicked != null) {
                        // Both WeChat targets report SHARE_TYPE_WX, so a listener cannot tell
                        // friend from timeline by the type.
                        shareButtonClicked
                                .onShareButtonClicked(SHARE_TYPE_WX);
                    }
                }
            };

            wechatFriends.setOnClickListener(wxClick);
            wechatCircle.setOnClickListener(wxClick);

            // QQ
            View.OnClickListener qqClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QQShareUtil qq = QQShareUtil.getInstance();
                    String newUrl;

                    // Runs when QQ returns a result, which is after the dialog below has been
                    // dismissed. It captures the clicked view to decide between the QQ and Qzone
                    // types.
                    Callback<QQShareUtil.ShareStatus> callback = new Callback<QQShareUtil.ShareStatus>() {

                        @Override
                        public void callback(QQShareUtil.ShareStatus result) {

                            // SUCCESS reports success and then runs defShareCallB; CANCEL does
                            // nothing; any other status reports failure and shows a failure toast.
                            if (result == QQShareUtil.ShareStatus.SUCCESS) {
                                // 成功
                                if (shareCallback != null) {
                                    if (v == qqFriend) {
                                        shareCallback
                                                .onShareSuccess(SHARE_TYPE_QQ);
                                    } else {
                                        shareCallback
                                                .onShareSuccess(SHARE_TYPE_QZONE);
                                    }
                                }

                                defShareCallB(activity, dialogUtil);
                            } else if (result != QQShareUtil.ShareStatus.CANCEL) {
                                // 分享异常
                                if (shareCallback != null) {
                                    if (v == qqFriend) {
                                        shareCallback
                                                .onShareFail(SHARE_TYPE_QQ);
                                    } else {
                                        shareCallback
                                                .onShareFail(SHARE_TYPE_QZONE);
                                    }
                                }
                                dialogUtil.showToast("分享失败");
                            }
                        }
                    };

                    // Each target uses its own channel value; with a local image only the file
                    // path is sent, otherwise the title, content, remote icon URL and tagged link.
                    if (v == qqFriend) {
                        newUrl = appendChannelParam(url,
                                ANALYSE_PARAM_CHANNELS.QQFRIEND);

                        if (shareLocalImage) {
                            qq.shareImageToQQ(activity,
                                    imgFile.getAbsolutePath(), callback);
                        } else {
                            qq.shareUrlToQQ(activity, title, content, iconUrl,
                                    newUrl, callback);
                        }
                    } else {
                        newUrl = appendChannelParam(url,
                                ANALYSE_PARAM_CHANNELS.QQZONE);

                        if (shareLocalImage) {
                            qq.shareImageToQzone(activity,
                                    imgFile.getAbsolutePath(), callback);
                        } else {
                            qq.shareUrlToQzone(activity, title, content,
                                    iconUrl, newUrl, callback);
                        }
                    }

                    // As with WeChat, statistics are sent when the share is started, not when QQ
                    // confirms it.
                    dialogUtil.dismissViewDialog();
                    StatisticsBase.sendNlogWithParmsOnlyShareAnalyse(newUrl);
                    recordShareStats(newUrl);
                    if (shareButtonClicked != null) {
                        if (v == qqFriend) {
                            shareButtonClicked
                                    .onShareButtonClicked(SHARE_TYPE_QQ);
                        } else {
                            shareButtonClicked
                                    .onShareButtonClicked(SHARE_TYPE_QZONE);
                        }

                    }

                }

            };
            qqFriend.setOnClickListener(qqClick);
            qqZone.setOnClickListener(qqClick);

            // 短信
            message.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Dismissed first because this listener starts another activity and has no
                    // result callback.
                    dialogUtil.dismissViewDialog();

                    // The message body is the title plus an attribution with the app name, then
                    // the SMS-tagged link on a new line when a link is wanted.
                    StringBuilder sb = new StringBuilder(title);
                    sb.append("（分享自@")
                            .append(activity
                                    .getString(R.string.common_app_name))
                            .append("）");

                    // Statistics for SMS are sent only in this branch, so a share without a link
                    // records nothing.
                    if (isNeedDefaultURL && !TextUtils.isEmpty(url)) {
                        String newUrl = appendChannelParam(url,
                                ANALYSE_PARAM_CHANNELS.SMS);
                        sb.append("\n").append(newUrl);
                        StatisticsBase
                                .sendNlogWithParmsOnlyShareAnalyse(newUrl);
                        recordShareStats(newUrl);
                    }

                    if (shareLocalImage) {

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.android.mms");
                        intent.setType("image/*");
                        List<ResolveInfo> resInfo = activity
                                .getPackageManager().queryIntentActivities(
                                intent, 0);

                        // If no activity in that package handles the intent, a fresh intent
                        // without a package is used, so the system can offer any app that accepts
                        // images.
                        if (resInfo.size() == 0) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                        }

                        // In this branch the body is a fixed string resource and not the built
                        // text in sb.
                        intent.putExtra(Intent.EXTRA_SUBJECT, title);
                        Uri uri = Uri.parse("file://" + imgFile.getAbsolutePath());
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.putExtra("sms_body",
                                activity.getString(R.string.common_share_from));
                        activity.startActivity(intent);
                    } else {
                        // Builds the smsto: address from contactList; for two numbers it becomes
                        // "smsto:123;456;", with a trailing ";" and an order that follows the
                        // HashSet iteration order.
                        String numbers = ("smsto:");
                        if (contactList != null && contactList.size() > 0) {

                            Iterator iterator = contactList.iterator();
                            while (iterator.hasNext()) {
                                Object phone = iterator.next();
                                numbers += (phone + ";");
                            }
                        }
                        Uri smsToUri = Uri.parse(numbers);
                        Intent intent = null;

                        intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        intent.putExtra(Intent.EXTRA_SUBJECT, title);
                        intent.putExtra("sms_body", sb.toString());
                        activity.startActivity(intent);
                    }

                    if (shareButtonClicked != null) {
                        shareButtonClicked
                                .onShareButtonClicked(SHARE_TYPE_SMS);
                    }
                }
            });

        }
    }

    /**
     * Adds the channel as a query parameter: "p" becomes "p?channel=sms" and "p?x=1" becomes
     * "p?x=1&channel=sms".
     */
    private String appendChannelParam(String url, ANALYSE_PARAM_CHANNELS channel) {

        StringBuilder param = new StringBuilder(url);
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            param.append("?");
        } else {
            param.append("&");
        }
        param.append("channel=").append(channel.getValue());
        return param.toString();
    }

    /**
     * Handles a confirmed share: for a guest it only shows a success toast, and for a logged-in
     * user it first posts to the share-count API.
     */
    public static void defShareCallB(Context context, DialogUtil dUtils) {
        if (LoginUtils.getInstance().getUser() == null) {
            dUtils.showToast("分享成功");

        } else {
            // The success toast appears only for a non-null response, and an API error shows a
            // failure toast even though the share itself already succeeded.
            API.post(TapiAjaxSharecount.Input.getUrlWithParam(), TapiAjaxSharecount.class,
                    new GsonCallBack<TapiAjaxSharecount>() {
                        @Override
                        public void onResponse(
                                TapiAjaxSharecount response) {
                            if (response != null) {
                                dUtils.showToast("分享成功");
                            }
                        }

                        @Override
                        public void onErrorResponse(APIError error) {
                            dUtils.showToast("分享失败");
                        }
                    });
        }

    }
}
