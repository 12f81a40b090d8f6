/*
 * Runs a reply box with a text editor, a camera button with a photo thumbnail, and a send button,
 * and keeps a draft for each target id. The constructor binds the views and photo pickers, then
 * init restores the draft, draws the preview and sets the send button's state. Send calls submit,
 * which checks login and input, shows a cancellable waiting dialog, uploads the photo if there is
 * one, then calls sendReply. Both requests are stored in the call field, so cancelling the dialog
 * stops whichever one is running. The host must pass its activity results to onActivityResult for
 * the photo, login and captcha flows, and onDestroy saves the draft.
 */
package com.baidu.tuanzi.activity.message;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.file.FileUtils;
import com.baidu.box.common.log.CommonLog;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.photo.BitmapUtil;
import com.baidu.box.utils.widget.vcode.VcodeActivity;
import com.baidu.model.PapiMessageTalkreply;
import com.baidu.model.TapiAjaxPicture;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.ReplyDrafConfig;
import com.baidu.tuanzi.activity.photo.PhotoUtils;
import com.baidu.tuanzi.activity.subcontroller.FragmtSubCotroller;
import com.baidu.tuanzi.activity.user.UserFeedbackActivity;

import java.io.File;

public class SystemMessageReplyController extends FragmtSubCotroller {

    private static CommonLog log = CommonLog.getLog("SystemMessagesReplyController");

    private DialogUtil dialogUtil = new DialogUtil();
    private WindowUtils windowUtils = new WindowUtils();
    private PhotoUtils photoUtils = new PhotoUtils();

    private ImageView cameraButton;
    private ImageView photoView;
    private Button sendButton;
    private EditText contentEditor;
    /**
     * The attached photo. It is set from the draft or a picker result and cleared on delete or
     * after a successful reply; the preview and the send button's state follow it.
     */
    private File photoFile;

    /**
     * The latest upload or reply request, kept so the waiting dialog's cancel listener can cancel
     * it.
     */
    private OkHttpCall call;

    public static final int REQ_LOGIN = 10086;
    /**
     * The captcha values stay empty until the captcha activity returns them; after that they are
     * sent with every later reply.
     */
    private String vcodeStr = "";
    private String vcodeData = "";

    private String replyTargetId = "";
    /**
     * Together with replyTargetId, this is the key for loading and saving drafts; this class only
     * ever sets it to 0.
     */
    private int draftIndex = 0;

    /**
     * Used by the banned-account dialog. The left button only dismisses it, and the right button
     * also opens UserFeedbackActivity with argument 2.
     */
    private DialogUtil.ButtonClickListener feedbackDialogListener = new DialogUtil.ButtonClickListener() {
        @Override
        public void OnLeftButtonClick() {
            dialogUtil.dismissDialog();
        }

        @Override
        public void OnRightButtonClick() {
            dialogUtil.dismissDialog();
            Intent intent = UserFeedbackActivity.createIntent(activity, 2);
            activity.startActivity(intent);
        }
    };

    /**
     * executeOnExecutor, used in refreshPhotoPreview, needs API level 11 (Honeycomb).
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SystemMessageReplyController(final Activity activity, View rootView, Bundle savedInstanceState, String targetId) {
        super(activity, rootView, savedInstanceState);
        this.replyTargetId = targetId;
        this.cameraButton = (ImageView) rootView.findViewById(R.id.ask_ib_camera);
        this.photoView = (ImageView) rootView.findViewById(R.id.ask_ib_photo);
        this.sendButton = (Button) rootView.findViewById(R.id.circle_bt_article_reply);
        sendButton.setOnClickListener(sendClickListener);
        contentEditor = (EditText) rootView.findViewById(R.id.ask_et_content);
        // Binds the camera button as the photo picker for the REPLY slot, and the thumbnail view
        // as the place to show or delete the chosen photo.
        photoUtils.bindGetPhotoImageView(activity, PhotoUtils.PhotoId.REPLY, false, cameraButton, false, null);
        photoUtils.bindShowAndDeleteImageView(activity, PhotoUtils.PhotoId.REPLY, false, photoView,
                R.drawable.common_camera_normal, false, null);

        contentEditor.addTextChangedListener(textWatcher);

        // init runs last because loadDraft's setText fires the text watcher, and updateSendButton
        // reads views that must already be bound.
        init();
    }

    /**
     * The draft is loaded first so that photoFile is set before the preview is drawn, and the
     * button state is then based on both.
     */
    private void init() {
        loadDraft();
        refreshPhotoPreview();
        updateSendButton();
    }

    /**
     * Sending is enabled when the thumbnail is visible or the text is not blank after trimming.
     * For example, "  " with no photo disables it, and "a" enables it.
     */
    private void updateSendButton() {
        if (photoView.getVisibility() == View.VISIBLE) {
            sendButton.setEnabled(true);
        } else {
            if (contentEditor.getEditableText().toString() == null || contentEditor.getEditableText().toString().trim().equals("")) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
        }
    }

    /**
     * For 4096, an OK result with an existing file path attaches that photo, and result code 100
     * shows a capture-failed toast.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (requestCode == 4096) {
            if (resultCode == Activity.RESULT_OK) {
                String path = intent.getStringExtra("RESULT_DATA_FILE_PATH");
                if (null != path && new File(path).exists()) {
                    photoFile = new File(path);
                    refreshPhotoPreview();
                }
            } else if (resultCode == 100) {
                dialogUtil.showToast(R.string.common_capture_failed);
            }
        } else if (requestCode == 4098) {
            if (intent != null) {
                boolean isDeleteImg = intent.getBooleanExtra("RESULT_DATA_IS_DELETED", false);
                boolean isSaveImg = intent.getBooleanExtra("RESULT_DATA_IS_SHOW_SAVE", false);
                if (isDeleteImg) {
                    photoFile = null;
                    refreshPhotoPreview();
                } else if (isSaveImg) {
                    String path = intent.getStringExtra("RESULT_DATA_FILE_PATH");
                    if (null != path && new File(path).exists()) {
                        photoFile = new File(path);
                        refreshPhotoPreview();
                    }
                }
            }
        } else if (requestCode == 3001) {
            if ((resultCode != Activity.RESULT_CANCELED) && LoginUtils.getInstance().isLogin()) {
                submit();
            }
        } else if (requestCode == 10087) {
            if (resultCode != Activity.RESULT_CANCELED) {
                vcodeStr = intent.getStringExtra("vcodeStr");
                vcodeData = intent.getStringExtra("vcodeData");
                sendButton.performClick();
            } else {
                dialogUtil.dismissWaitingDialog();
            }
        }
    }

    /**
     * Decodes a 30 dp thumbnail on the thread-pool executor and updates the views on the UI
     * thread. If decoding fails, it falls back to the camera button. The send state is updated
     * afterwards because it depends on whether the thumbnail is visible.
     */
    private void refreshPhotoPreview() {
        if (photoFile != null && photoFile.exists()) {
            new AsyncTask<File, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(File... args) {
                    int thumbSize = ScreenUtil.dp2px(30);
                    return BitmapUtil.getThumbnailBitmapFromFileLocal(args[0], thumbSize, thumbSize);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    if (bitmap == null || bitmap.isRecycled()) {
                        cameraButton.setVisibility(View.VISIBLE);
                        photoView.setVisibility(View.GONE);
                    } else {
                        cameraButton.setVisibility(View.GONE);
                        photoView.setVisibility(View.VISIBLE);
                        photoView.setImageBitmap(bitmap);
                    }

                    updateSendButton();
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photoFile);
        } else {
            // Without a usable photo, restores the camera icon and hides the thumbnail straight
            // away.
            cameraButton.setVisibility(View.VISIBLE);
            cameraButton.setImageResource(R.drawable.common_camera_normal);
            photoView.setVisibility(View.GONE);
            updateSendButton();
        }
    }

    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Drops taps that ViewUtils.isFastDoubleClick reports as a fast double click, so one
            // tap cannot start two submissions.
            if (!ViewUtils.isFastDoubleClick()) {
                submit();
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Re-checks the send button after every edit so that it follows blank or non-blank
            // text.
            updateSendButton();
        }
    };


    private void submit() {
        final TapiUserUserinfo.User loginUser = LoginUtils.getInstance().getUser();
        // When not logged in, starts login with request code 3001 and stops; onActivityResult
        // calls submit again after a successful login.
        if (!LoginUtils.getInstance().isLogin() || loginUser == null) {
            // not login, start the login interface
            LoginUtils.getInstance().login(activity, 3001);
            return;
        }

        if (!NetUtils.isNetworkConnected()) {
            dialogUtil.showToast(R.string.common_no_network);
        }

        final String content = contentEditor.getText().toString().trim();

        // Needs a photo or some text. The text is already trimmed, so whitespace alone counts as
        // empty.
        if ((null == photoFile || !photoFile.exists()) && (content == null || content.equals(""))) {
            dialogUtil.showToast("请至少输入一个字");
            return;
        }

        // The limit applies to the trimmed text: 3000 characters pass and 3001 are rejected.
        if (content.length() > 3000) {
            dialogUtil.showToast(R.string.ask_max_content_tip);
            return;
        }

        windowUtils.hideInputMethod(activity);

        // The dialog can be cancelled, and cancelling it cancels whichever request is stored in
        // call at that moment.
        dialogUtil.showWaitingDialog(activity, null, activity.getString(R.string.ask_submiting), true, false,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (null != call) {
                            call.cancel();
                        }
                    }
                });

        if (null != photoFile && photoFile.exists()) {
            // The photo is uploaded first and the reply is sent only after a picture id comes
            // back. A null or empty id shows a toast that depends on the network state and closes
            // the dialog.
            uploadPicture(photoFile, new Callback<String>() {
                @Override
                public void callback(final String pictureId) {
                    if (!TextUtils.isEmpty(pictureId)) {
                        sendReply(content, pictureId);
                    } else {
                        if (NetUtils.isNetworkConnected()) {
                            dialogUtil.showToast(R.string.ask_upload_picture_fail);
                        } else {
                            dialogUtil.showToast(R.string.common_no_network);
                        }
                        dialogUtil.dismissWaitingDialog();
                    }
                }
            });
        } else {
            // Without a photo, the reply is sent straight away with an empty picture id.
            sendReply(content, "");
        }
    }

    private void sendReply(final String content, String pictureId) {
        // The reply URL carries the text, the target id and the current captcha values.
        String url = PapiMessageTalkreply.Input.getUrlWithParam(content, replyTargetId, vcodeData, vcodeStr);
        call = API.post(url, PapiMessageTalkreply.class, new GsonCallBack<PapiMessageTalkreply>() {
            @Override
            public void onResponse(final PapiMessageTalkreply response) {
                // On success, clears the editor, deletes the photo file, resets the draft index
                // and photo, removes all drafts, and asks the host SystemMessageActivity to
                // reload. The cast requires the host to be that activity.
                dialogUtil.dismissWaitingDialog();
                dialogUtil.showToast("回复成功!");
                contentEditor.setText("");
                contentEditor.setHint(activity.getString(R.string.circle_article_reply_placeholder));
                FileUtils.delFile(photoFile);
                draftIndex = 0;
                photoFile = null;
                refreshPhotoPreview();
                ReplyDrafConfig.removeAllDraft();
                ((SystemMessageActivity) activity).loadData(true);
            }

            @Override
            public void onErrorResponse(APIError error) {
                dialogUtil.dismissWaitingDialog();
                ErrorCode errorCode = error.getErrorCode();
                // Both captcha errors open VcodeActivity for request 10087, and onActivityResult
                // then clicks send again with the new values.
                if (errorCode == ErrorCode.VCODE_NEED) {
                    activity.startActivityForResult(VcodeActivity.createIntent(activity, false), 10087);
                } else if (errorCode == ErrorCode.VCODE_ERROR) {
                    activity.startActivityForResult(VcodeActivity.createIntent(activity, true), 10087);
                } else if (errorCode == ErrorCode.ASK_ERROR) {
                    // Shows the error's own info text instead of the generic failure message.
                    dialogUtil.showToast(error.getErrorCode().getErrorInfo());
                } else if (errorCode == ErrorCode.USER_BEEN_BANNED) {
                    // A banned account may apply to be restored through the feedback page.
                    dialogUtil.showDialog(activity, activity.getString(R.string.common_cancel),
                            activity.getString(R.string.common_ok), feedbackDialogListener, errorCode.getErrorInfo());
                } else {
                    dialogUtil.showToast(R.string.common_fail);
                }
            }
        });
    }

    private void uploadPicture(File photoFile, final Callback<String> callback) {
        String url = TapiAjaxPicture.Input.getUrlWithParam();
        call = API.postImage(url, photoFile, TapiAjaxPicture.class, new GsonCallBack<TapiAjaxPicture>() {
            @Override
            public void onResponse(TapiAjaxPicture response) {
                // Passes the server's picture id on. The error path passes null, which submit
                // handles like an empty id.
                callback.callback(response.pid);
                log.e("submitPicture", response.pid);
            }

            @Override
            public void onErrorResponse(APIError error) {
                callback.callback(null);
                log.e("submitPicture", error.getMessage());
            }
        });
    }

    private void loadDraft() {
        // The saved photo path is restored only if the file still exists; otherwise any current
        // photo is dropped.
        String photoFileDraft = ReplyDrafConfig.getPFileDraft(activity, replyTargetId, draftIndex);
        if (photoFileDraft != null && new File(photoFileDraft).exists()) {
            photoFile = new File(photoFileDraft);
        } else {
            photoFile = null;
        }
        String txtDraft = ReplyDrafConfig.getTxtContentDraft(activity, replyTargetId, draftIndex);
        if (!TextUtils.isEmpty(txtDraft)) {
            // Restores the saved text with the cursor at its end, or clears the editor when there
            // is no saved text.
            contentEditor.setText(txtDraft);
            contentEditor.setSelection(contentEditor.getText().toString().length());
        } else {
            contentEditor.setText("");
            contentEditor.setSelection(0);
        }
    }

    private void saveDraft() {
        // An empty path is saved when there is no existing photo, and the saved text is trimmed.
        String photoFileDraft = "";
        if (null != photoFile && photoFile.exists()) {
            photoFileDraft = photoFile.getAbsolutePath();
        }
        String txtDraft = contentEditor.getText().toString().trim();

        ReplyDrafConfig.saveAllDraft(activity, replyTargetId, draftIndex, photoFileDraft, txtDraft);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the current text and photo under this target id and draft index, so loadDraft
        // restores them the next time the same target is opened.
        saveDraft();
    }

}
