/*
 * Runs the reply box under an article: it tracks which floor is being replied to, keeps a text
 * draft per reply target, and posts the reply. A click on the reply button sets the submitting
 * flag, submitReply checks login, network and length, and sendReply rejects text found in a cached
 * list of recent replies before posting through API. On success the cached list is rewritten in
 * SharedPreferences, the field is cleared and drafts are removed; on captcha errors VcodeActivity
 * is started, and onActivityResult clicks the button again with its result. replyRid picks both
 * the server reply target and the draft slot, so replyToFloor and replyToMainFloor save or reload
 * drafts whenever they change it.
 */
package com.baidu.tuanzi.activity.circle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.base.net.parser.GsonBuilderFactory;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.IPhoneBack;
import com.baidu.box.common.listener.MbabyLimitTextWatcher;
import com.baidu.box.common.log.CommonLog;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.common.tool.AlertViewHelper;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.emoji.EmojiDataBase;
import com.baidu.box.event.EmojiDownloadEvent;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.widget.vcode.VcodeActivity;
import com.baidu.model.TapiArticleReply;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.model.common.ArticleReplyItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.photo.PhotoUtils;
import com.baidu.tuanzi.activity.subcontroller.FragmtSubCotroller;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.Type;
import com.baidu.tuanzi.common.utils.ExpressionUtils;
import com.baidu.tuanzi.common.utils.SpanUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailReplyController extends FragmtSubCotroller implements
        IPhoneBack{

    public static final int REQ_LOGIN = 10086;
    private static CommonLog log = CommonLog.getLog("ArticleAskActivity");
    /**
     * Static, so it is shared by every instance; the constructor resets it to 0.
     */
    public static int NEWER_REPLY_INDEX = 0;
    /**
     * Static and shared; submitReply sets it to 0 before sending the user to log in.
     */
    public static int IS_NEWER = 0;

    //添加重复回复
    private static String replyCacheKey = "artilce_list";
    /**
     * Once the cached list holds this many entries, each new reply drops the oldest before it is
     * appended, so the list stays at 10.
     */
    private static int maxCachedReplies = 10;

    private SharedPreferences preferences;
    private Context context;

    private DialogUtil dialogUtil = new DialogUtil();

    private WindowUtils windowUtils = new WindowUtils();
    private PhotoUtils photoUtils = new PhotoUtils();

    private LinearLayout expressionPanel;

    private EditText contentEditText;

    /**
     * True from the reply click until the request ends or an early check fails; every exit path in
     * submitReply and sendReply sets it back to false.
     */
    private boolean submitting;
    /**
     * Captcha values from VcodeActivity; they go with the next request and both response handlers
     * clear them, so each pair is used once.
     */
    private String vcodeStr = "";
    private String vcodeData = "";

    /**
     * Kept so that cancelling the waiting dialog can cancel the request in flight.
     */
    private OkHttpCall replyCall;

    private String articleId = "";

    private int articleType = 0;

    private ImageView expressionButton;

    private ExpressionUtils expressionUtils = new ExpressionUtils();

    private DialogUtil dialog = new DialogUtil();

    private LinearLayout footLayout;

    private Button replyButton;

    /**
     * 0 means the main floor; any other value is the reply being answered, and it also keys the
     * draft in ReplyDrafConfig.
     */
    private int replyRid = 0;

    /**
     * Part of the duplicate-reply key; replyToFloor sets it and setAskContentHint resets it, while
     * replyToMainFloor leaves it unchanged.
     */
    private int replyFloorNum = 0;

    /**
     * True only while restoreDraft rewrites the field, so the text watcher does not treat restored
     * text as typing and switch to the main floor.
     */
    private boolean restoringDraft = false;

    private Object[] args = {0, 0, "", ""};

    /**
     * rootView supplies the reply button, text field and expression button; expressionView
     * supplies the expression panel and foot layout.
     */
    public ArticleDetailReplyController(Activity activity, View rootView, View expressionView, Bundle initState,
                                        String articleId) {
        super(activity, rootView, initState);

        this.articleId = articleId;

        expressionButton = (ImageView) rootView.findViewById(R.id.ask_ib_expression);
        // 表情面板初始化
        expressionPanel = (LinearLayout) expressionView
                .findViewById(R.id.expression_panel_layout);

        footLayout = (LinearLayout) expressionView
                .findViewById(R.id.activity_circle_article_detail_foot_layout_id);

        replyButton = (Button) rootView.findViewById(R.id.circle_bt_article_reply);
        replyButton.setOnClickListener(replyClickListener);

        contentEditText = (EditText) rootView.findViewById(R.id.ask_et_content);
        NEWER_REPLY_INDEX = 0;
        // On press, shows the keyboard unless the expression panel is in use; returning false lets
        // the EditText still handle the touch for focus and cursor.
        contentEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(!expressionUtils.getExpressionInputState()){
                        windowUtils.showInputMethodResize(activity);
                    }
                    contentEditText.setSelected(false);
                }
                return false;
            }
        });
        contentEditText.addTextChangedListener(limitTextWatcher);

        // Runs after the watcher is attached, so the restored draft passes through it with
        // restoringDraft set.
        initReplyState();

        this.context = activity;
        preferences = PreferenceUtils.getSharePreferences();

    }

    /**
     * Called after every text change. Once the keyboard is hidden and the field holds non-blank
     * text that is not a draft being restored, it switches the reply target to the main floor.
     */
    private void replyToMainFloorIfIdle() {
        ArticleActivity aticle = (ArticleActivity) activity;
        if (aticle == null
                || !(activity instanceof ArticleActivity)
                || aticle.isSoftInputShow
                || restoringDraft
                || contentEditText.getEditableText().toString().trim().equals("")) {
            return;
        }
        // Passing true asks for the keyboard again, and replyToMainFloor saves the non-blank text
        // as the main-floor draft because replyRid becomes 0.
        replyToMainFloor(true);

    }

    /**
     * 初始化草稿和回复按钮的状态
     */
    private void initReplyState() {
        restoreDraft();
        refreshReplyButton();
    }

    public boolean isSubmiting() {
        return submitting;
    }

    /**
     * The base watcher calls the hooks below: the expression check may return changed text,
     * setNewText writes it back, and notifyTextLimit shows the expression-count toast.
     */
    private TextWatcher limitTextWatcher = new MbabyLimitTextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            if (contentEditText.isSelected()) {
                contentEditText.setSelected(false);
            }
        }

        @Override
        protected CharSequence checkTextLimitWhenTextChanged(CharSequence input,
                                                             int start, int count, int removed, int[] selection) {
            return SpanUtils.checkArticleReplyExpression(activity,
                    contentEditText, (Spannable) input, start, removed, selection);
        }

        @Override
        protected void setNewText(CharSequence temp) {
            contentEditText.setText(temp);
        }

        @Override
        protected void notifyTextLimit() {
            if (dialogUtil != null) {
                dialogUtil.dismissDialog();
                dialogUtil.showToast(R.string.expression_max_num);
            }
        }

        @Override
        protected void afterTextChanged() {
            // The cursor is placed first, then the reply target may switch, then the button state
            // follows the new text.
            setSelectionStart(contentEditText);
            replyToMainFloorIfIdle();
            refreshReplyButton();
        }

    };

    private View.OnClickListener replyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The flag is set before anything else, so a second click while a submit is running
            // returns at once. Every exit path clears it again.
            if (!submitting) {
                submitting = true;
            } else {
                return;
            }

            if (ViewUtils.isFastDoubleClick()) {
                submitting = false;
                return;
            }

            // 提交回复
            submitReply();
        }
    };

    /**
     * Whitespace-only text counts as empty and disables the button; enabling also casts the
     * activity to ArticleActivity to refresh its bottom layout.
     */
    private void refreshReplyButton() {
        if (!contentEditText.getEditableText().toString().trim().equals("")) {
            replyButton.setEnabled(true);
            ((ArticleActivity) activity).refreshBottomLayout();
        } else {
            replyButton.setEnabled(false);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3001 is the one submitReply passes to login; the submit resumes only if the
        // user is now logged in. submitReply is called directly here, so the submitting flag is
        // not set for this attempt.
        if (requestCode == 3001) { // 登陆
            if (resultCode != Activity.RESULT_CANCELED
                    && LoginUtils.getInstance().isLogin()) {
                submitReply();
            }
        } else if (requestCode == 10087) { // 验证码
            if (resultCode != Activity.RESULT_CANCELED) {
                vcodeStr = data.getStringExtra("vcodeStr");
                vcodeData = data.getStringExtra("vcodeData");
                replyButton.performClick();
            } else {
                dialogUtil.dismissWaitingDialog();
            }
        }

    }

    /**
     * 提交回复
     */
    private void submitReply() {
        // Checks run in the order login, network, content; each early return clears submitting so
        // the next click is accepted.
        TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();
        if (!LoginUtils.getInstance().isLogin() || user == null) {
            ArticleDetailReplyController.IS_NEWER = 0;
            LoginUtils.getInstance().login(activity, 3001);
            submitting = false;
            return;
        }

        if (!NetUtils.isNetworkConnected()) {
            dialogUtil.showToast(R.string.common_no_network);
            submitting = false;
            return;
        }

        // Content is trimmed before the length checks: "  hi  " becomes "hi" (2 chars) and passes,
        // while 501 characters after trimming are rejected.
        final String content = contentEditText.getText().toString().trim();

        if (content == null || content.equals("")) {
            dialogUtil.showToast("请至少输入一个字");
            submitting = false;
            return;
        } else if (content.length() > 500) {
            dialogUtil.showToast("评论最多500个字哦");
            submitting = false;
            return;
        }
        // Expression panel and keyboard are hidden before the waiting dialog appears.
        expressionUtils.hideAllInput();

        // The dialog can be cancelled, and cancelling it cancels replyCall.
        dialogUtil.showWaitingDialog(activity, null,
                activity.getString(R.string.ask_submiting), true, false,
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (replyCall != null) {
                            replyCall.cancel();
                        }
                    }
                });

        // An empty sign is sent with every reply.
        String opticsSign = "";
        sendReply(content, opticsSign);
    }

    /**
     * If the reply dialog view is in the window, it is removed with an animation and the back
     * press is consumed; otherwise the press is left to the activity.
     */
    @Override
    public boolean onPhoneKeyDownPressed() {

        if (activity != null) {
            View layout = activity.getWindow().getDecorView().findViewById(R.id.rlyt_dialog_reply_activity);
            if (layout != null) {
                AlertViewHelper.removeViewInParentWithAnim(layout);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the cached list once; that same string is reused in onResponse to build the updated
     * list.
     */
    private void sendReply(final String content, String opticsSign) {
        final Gson gson = GsonBuilderFactory.createBuilder()
                .create();

        final String value = preferences.getString(
                replyCacheKey, null);

        if (content != null && !content.trim().equals("")) {
            if (value != null) {
                List<String> conts = gson.fromJson(value.trim(),
                        new TypeToken<List<String>>() {
                        }.getType());
                // Example: article "123", floor 4 and content "ok" give the key "1234ok"; if it is
                // already cached, the reply is refused.
                if (conts.contains(articleId + replyFloorNum + content.trim())) {
                    // The waiting dialog is dismissed through the UI handler, while the toast and
                    // flag reset happen at once.
                    MbabyUIHandler.getInstance().postOnPage(activity, new Runnable() {
                        @Override
                        public void run() {
                            dialogUtil.dismissWaitingDialog();
                        }
                    });

                    dialogUtil.showToast("请不要重复回复内容");
                    submitting = false;
                    return;
                }
            }
        }

        // Only shows a toast; the request below is still sent.
        if (!NetUtils.isNetworkConnected()) {
            dialogUtil.showToast("网络断了");
        }

        // replyRid 0 targets the main floor; the captcha values are empty unless a captcha was
        // just solved.
        String urlWithParams = TapiArticleReply.Input.getUrlWithParam(content, opticsSign,
                articleId, replyRid, vcodeData, vcodeStr);

        replyCall = API.post(urlWithParams, TapiArticleReply.class,
                new GsonCallBack<TapiArticleReply>() {

                    @Override
                    public void onResponse(TapiArticleReply response) {
                        vcodeData = "";
                        vcodeStr = "";
                        //添加重复回复

                        List<String> conts;
                        // Builds on the list read before sending; with 10 entries, remove(0) drops
                        // the oldest and the append keeps the size at 10.
                        if (content != null && !content.trim().equals("") && value != null) {
                            //将内容转成集合
                            conts = gson.fromJson(value,
                                    new TypeToken<List<String>>() {
                                    }.getType());
                            if (conts.size() < maxCachedReplies) {
                                //如果集合里的数量小于规定的最大的数量，则添加进集合
                                conts.add(articleId + replyFloorNum + content.trim());
                            } else {
                                //超出最大数量时，先把第一个元素去掉
                                conts.remove(0);
                                conts.add(articleId + replyFloorNum + content.trim());
                            }
                        } else {
                            // No cached list yet, so a new one starts with just this reply.
                            conts = new ArrayList<>();

                            if (content != null && !content.trim().equals("")) {
                                conts.add(articleId + replyFloorNum + content.trim());
                            }
                        }

                        // apply writes the preference asynchronously.
                        if (conts.size() > 0) {
                            String toJson = gson.toJson(conts);
                            //利用SharedPreferences保存数据
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString(replyCacheKey, toJson);
                            edit.apply();
                        }

                        dialogUtil.dismissWaitingDialog();
                        dialogUtil.showToast("评论发布成功");
                        // Clearing the field runs the text watcher, and replyRid is reset
                        // afterwards, so the next reply goes to the main floor.
                        contentEditText.setText("");
                        contentEditText.setHint(activity.getString(R.string.circle_article_reply_placeholder));
                        replyRid = 0;
                        // 删除所有回复草稿
                        ReplyDrafConfig.removeAllDraft();
                        // Only an ArticleDetailActivity host reloads its last page and bottom
                        // layout.
                        if (activity instanceof ArticleDetailActivity) {
                            ArticleDetailActivity articleDetailActivity = (ArticleDetailActivity) activity;
                            // 刷新最后一页
                            articleDetailActivity.reFreshLastPage();
                            articleDetailActivity.refreshBottomLayout();
                        }

                        submitting = false;
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        vcodeData = "";
                        vcodeStr = "";
                        dialogUtil.dismissWaitingDialog();
                        // Both captcha errors open VcodeActivity with request code 10087 (true for
                        // a wrong code), and the result comes back through onActivityResult;
                        // ASK_ERROR and the fallback case also log to the exception monitor.
                        ErrorCode errorCode = error.getErrorCode();
                        if (errorCode == ErrorCode.VCODE_NEED) {
                            activity.startActivityForResult(VcodeActivity
                                            .createIntent(activity, false),
                                    10087);
                        } else if (errorCode == ErrorCode.VCODE_ERROR) {
                            activity.startActivityForResult(VcodeActivity
                                            .createIntent(activity, true),
                                    10087);
                        } else if (errorCode == ErrorCode.ASK_ERROR) {
                            dialogUtil.showToast(error.getErrorCode()
                                    .getErrorInfo());
                            // 异常数据监控log
                            StatisticsBase.sendNlogWithCustomParamsExceptionDataMonitor(StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.COMMENT_FAIL, error.getErrorInfo());
                        } else if (errorCode == ErrorCode.USER_BEEN_BANNED) {
                            dialogUtil.showToast(ErrorCode.USER_BEEN_BANNED.getErrorInfo());
                        } else if (errorCode.getErrorNo() == 99999) {
                            dialogUtil.showToast(error.getErrorCode().getErrorInfo());
                        } else {
                            dialogUtil.showToast(R.string.common_fail);
                            // 异常数据监控log
                            StatisticsBase.sendNlogWithCustomParamsExceptionDataMonitor(StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.COMMENT_FAIL, error.getErrorInfo());
                        }
                        submitting = false;
                    }
                });
    }


    /**
     * Loads the draft for the current articleId and replyRid and places the cursor at its end;
     * with no draft the field is cleared.
     */
    private void restoreDraft() {

        String txt = ReplyDrafConfig.getTxtContentDraft(activity, articleId, replyRid);
        restoringDraft = true;
        if (!TextUtils.isEmpty(txt)) {
            contentEditText.setText(txt);
            Editable ea = contentEditText.getText();
            int curPos = ea.toString().length();
            contentEditText.setSelection(curPos);
        } else {
            contentEditText.setText("");
            contentEditText.setSelection(0);
        }
        restoringDraft = false;
    }

    /**
     * Skipped while the field is disabled, because disableReply fills it with a deleted-floor
     * message that must not become a draft.
     */
    private void saveDraft() {

        if (contentEditText.isEnabled()) {

            String content = contentEditText.getText().toString().trim();
            ReplyDrafConfig.saveAllDraft(activity, articleId, replyRid, null, content);

        }
    }



    public boolean getExpressInputeState() {
        return expressionUtils.getExpressionInputState();
    }

    /**
     * The isRegistered check keeps repeated resumes from registering twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        //注册订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The expression panel is rebuilt only when the emoji database reports it needs a refresh.
        if(expressionUtils != null && EmojiDataBase.getIsNeedRefresh()){
            expressionUtils.refreshExpressionPanel();
        }

    }

    /**
     * EventBus delivers this on the main thread, so the panel can be rebuilt directly.
     */
    public void onEventMainThread(EmojiDownloadEvent event) {
        expressionUtils.refreshExpressionPanel();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unsubscribes, then stores the current text as the draft for the active reply target.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消订阅
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        saveDraft();
    }

    /**
     * Sets the floor number and a hint with the author's name before swapping drafts; reply null
     * does nothing.
     */
    public synchronized void replyToFloor(ArticleReplyItem reply, boolean needShowSoftInput) {
        if (reply == null) return;
        replyFloorNum = reply.floorNum;
        contentEditText.setHint(String.format(activity.getString(R.string.circle_article_reply_which_person), reply.uname));

        // For the same floor the typed text is kept, and the draft is reloaded only if the field
        // is empty. A different floor saves non-blank text as the previous floor's draft, then
        // replaces the field text with that floor's draft.
        if (replyRid == reply.rid) {
            if (TextUtils.isEmpty(contentEditText.getText())) {
                restoreDraft();
            }
        } else {
            if (!contentEditText.getText().toString().trim().equals("")) {
                saveDraft();
            }
            replyRid = reply.rid;
            restoreDraft();
        }
        // Shows the cursor and focuses the field, and opens the keyboard only when asked.
        contentEditText.setCursorVisible(true);
        contentEditText.requestFocus();
        if (needShowSoftInput) {
            windowUtils.showInputMethodResize(activity);
        }
    }

    /**
     * replyRid is set to 0 before saveDraft, so non-empty text is saved as the main-floor draft;
     * for example, "abc" typed for reply 57 ends up in slot 0.
     */
    public synchronized void replyToMainFloor(boolean needShowSoftInput) {

        contentEditText.setHint(activity.getString(R.string.circle_article_reply_main_floor));
        contentEditText.setHintTextColor(Color.parseColor("#cccccc"));

        replyRid = 0;
        if (TextUtils.isEmpty(contentEditText.getText())) {
            restoreDraft();
        } else {
            saveDraft();

        }
        contentEditText.setCursorVisible(true);
        contentEditText.requestFocus();
        if (needShowSoftInput) {
            windowUtils.showInputMethodResize(activity);
        }
    }

    /**
     * Shows a message with the deleted floor number in the field and disables the field, reply
     * button and expression button.
     */
    public void disableReply(int delFloorNum) {
        contentEditText.setEnabled(false);
        contentEditText.setText(context.getString(R.string.reply_floor_delete, delFloorNum));
        replyButton.setEnabled(false);
        expressionButton.setEnabled(false);
    }

    /**
     * Turns all three controls back on without clearing the message text or checking whether it is
     * blank.
     */
    public void enableReply(){
        contentEditText.setEnabled(true);
        replyButton.setEnabled(true);
        expressionButton.setEnabled(true);
    }

    /**
     * Resets floor number and replyRid and hides the expression input, but unlike replyToMainFloor
     * it neither saves nor restores a draft.
     */
    public void setAskContentHint() {
        replyFloorNum = 0;
        contentEditText.setHint(activity.getString(R.string.circle_article_reply_main_floor));
        contentEditText.setHintTextColor(Color.parseColor("#cccccc"));
        replyRid = 0;
        expressionUtils.hideAllInput();
    }

    public boolean hasTxtContent() {
        return contentEditText != null && !TextUtils.isEmpty(contentEditText.getText());
    }

    /**
     * Binds the expression helper to the field, button, panel and foot layout in REPLY mode;
     * getExpressInputeState and the touch listener read its state.
     */
    public void initExpressionInput() {
        expressionUtils.bind(activity, contentEditText, expressionButton,
                expressionPanel, footLayout, Type.REPLY);
    }

    /**
     * Stored only; no code here reads articleType.
     */
    public void setArticleType(int type){
        articleType = type;
    }
}
