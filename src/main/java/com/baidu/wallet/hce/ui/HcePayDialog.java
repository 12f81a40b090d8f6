/*
 * Shows the HCE payment panel as a bottom-anchored system-level window and switches it between
 * password entry, waiting, near-POS prompt, success and user-status error states. show() inflates
 * the layout, caches its views and resource ids, attaches it through WindowManager and fills the
 * pay-type row from the PayInfoManager singleton. The state methods only toggle visibility and
 * text on those cached views, so show() must have run first. Delayed follow-ups go to a
 * main-looper handler as messages 5 and 12. The close and error buttons dismiss the window, and
 * the error button also opens the wallet.
 */
package com.baidu.wallet.hce.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.wallet.LoginFlow;
import com.baidu.wallet.base.widget.NetImageView;
import com.baidu.wallet.core.utils.DisplayUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.hce.payinfo.PayInfoManager;
import com.baidu.wallet.hce.ui.widget.HCESafeKeyBoardEditText;
import com.baidu.wallet.hce.ui.widget.HCESafeScrollView;
import com.baidu.wallet.hce.ui.widget.HCESixNumberPwdView;
import com.baidu.wallet.paysdk.datamodel.O2OBankInfo;

/**
 * 封装Dialog 统一样式，dialog状态变化统一在这里处理
 *
 */
public class HcePayDialog implements View.OnClickListener {

    int pwdMaxRetry = 3;

    /**
     * Obtained lazily in show() and kept; together with dialogView it decides whether the window
     * has to be built or reattached.
     */
    private WindowManager windowManager;
    /**
     * Inflated once and reused; dismiss() sets it to null, so the next show() inflates the layout
     * and looks up every view again.
     */
    private View dialogView;

    private TextView errorTipView;
    private LinearLayout rootLayout;
    private ImageView closeButton;

    private HCESafeScrollView scrollView;
    private LinearLayout pwdLayout;
    private HCESixNumberPwdView pwdInputBox;
    private HCESafeKeyBoardEditText pwdInput;

    private Context context;
    private HCESixNumberPwdView.SixNumberPwdChangedListener pwdListener;

    private LinearLayout payTypeLayout;

    private LinearLayout userStatusErrorLayout;

    private TextView errorTipsText;
    private Button errorTipsButton;

    private TextView bankInfoText;
    private NetImageView bankIcon;

    private LinearLayout posTipsLayout;

    private LinearLayout pwdPanel;

    private RelativeLayout nearPosLayout;

    private ImageView posTipsAnimImage;
    private ProgressBar loadingProgress;
    private ImageView statusImage;

    private int payOkIconRes;

    /**
     * Resource ids resolved by name in show(); they stay 0 until the layout is first built.
     */
    private int amountLackResId;
    private int waitingResId;
    private int loginTipResId;
    private int nearPosTipResId;
    private String connSuccessText;
    private int phoneAnimRes;
    private int rmbIconRes;

    private ImageView phoneTipsAnimImage;

    /**
     * Bound to the main looper, so the delayed messages 5 and 12 are delivered on the UI thread
     * whichever thread posts them.
     */
    private final Handler uiHandler = new UiHandler(this, Looper.getMainLooper());
    private TextView statusText;
    /**
     * The entry displayed in the pay-type row, recomputed from PayInfoManager by refreshPayType().
     */
    private O2OBankInfo currentBankInfo;

    public HcePayDialog(Context context, HCESixNumberPwdView.SixNumberPwdChangedListener pwdListener) {
        this.context = context;
        this.pwdListener = pwdListener;
    }

    /**
     * Does work only when the view is missing, detached or no window manager is held, so calling
     * it while already shown does nothing, including no pay-type refresh.
     */
    final void show() {
        if (dialogView == null || dialogView.getParent() == null || windowManager == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Full-width, 399 dp high window of system-error type, laid out in screen coordinates
            // with RGBA pixels; gravity BOTTOM pins it to the lower edge and portrait is held
            // while it shows.
            final WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 399.0f),
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.RGBA_8888);
            params.gravity = Gravity.BOTTOM;
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            // The layout must contain each named id, since several of the lookups below are used
            // immediately to attach listeners or settings.
            if (dialogView == null) {
                dialogView = inflater.inflate(ResUtils.layout(context, "wallet_base_hcepay_layout"), null);
                rootLayout = (LinearLayout) dialogView.findViewById(ResUtils.id(context,
                        "root_view"));
                scrollView = (HCESafeScrollView) dialogView.findViewById(ResUtils.id(context,
                        "scrollview"));
                pwdLayout = (LinearLayout) dialogView.findViewById(ResUtils.id(context,
                        "bd_wallet_pwd_layout"));
                errorTipView = (TextView) dialogView.findViewById(ResUtils.id(context,
                        "error_tip"));
                closeButton = (ImageView ) dialogView.findViewById(ResUtils.id(context, "hce_close_screen"));
                closeButton.setOnClickListener(this);
                pwdInputBox = (HCESixNumberPwdView) dialogView.findViewById(ResUtils.id(context,
                        "pwd_input_box"));
                pwdInputBox.setShowInputMethod(true);
                pwdInputBox.addSixNumberPwdChangedListenter(pwdListener);
                // pwd_input is looked up inside pwdInputBox rather than the whole dialog view.
                pwdInput = (HCESafeKeyBoardEditText) pwdInputBox.findViewById(ResUtils.id(context,
                        "pwd_input"));
                // showPwdInput() repeats this call with the same views each time password entry is
                // shown again.
                pwdInput.initSafeKeyBoardParams(rootLayout, scrollView, pwdLayout, true);
                pwdInput.setGap(20);

                payTypeLayout = (LinearLayout) dialogView.findViewById(ResUtils.id(context,
                        "wallet_hce_pay_type_layout"));

                userStatusErrorLayout = (LinearLayout) dialogView.findViewById(ResUtils.id(context,
                        "wallet_hce_user_status_error_tips_layout"));

                errorTipsText = (TextView) dialogView.findViewById(ResUtils.id(context,
                        "error_tips_text"));
                errorTipsButton = (Button) dialogView.findViewById(ResUtils.id(context,
                        "error_tips_btn"));
                errorTipsButton.setOnClickListener(this);
                bankInfoText = (TextView) dialogView.findViewById(ResUtils.id(context,
                        "bd_bank_info"));
                bankIcon = (NetImageView) dialogView.findViewById(ResUtils.id(context, "bd_wallet_auth_my_bank_card_icon"));

                posTipsLayout = (LinearLayout) dialogView
                        .findViewById(ResUtils.id(context, "pay_pos_tips_anim_layout"));
                nearPosLayout = (RelativeLayout) dialogView.findViewById(ResUtils.id(context, "pos_pay_near_pos_ll"));
                posTipsAnimImage = (ImageView) dialogView
                        .findViewById(ResUtils.id(context, "pay_pos_tips_anim_image"));
                phoneAnimRes = ResUtils.anim(context, "wallet_hce_pay_phone_anim");
                phoneTipsAnimImage = (ImageView) dialogView
                        .findViewById(ResUtils.id(context, "pay_phone_tips_anim_image"));
                // Resolves the same id as pwdLayout, so pwdPanel and pwdLayout refer to one view.
                pwdPanel = (LinearLayout) dialogView.findViewById(ResUtils.id(context, "bd_wallet_pwd_layout"));
                loadingProgress = (ProgressBar) dialogView
                        .findViewById(ResUtils.id(context, "loading_progress"));
                statusImage = (ImageView) dialogView.findViewById(ResUtils.id(context, "status_image"));
                statusText = (TextView) dialogView.findViewById(ResUtils.id(context, "status_text"));

                amountLackResId = ResUtils.string(context, "wallet_hce_amount_lack");
                waitingResId = ResUtils.string(context, "wallet_hce_waiting");
                loginTipResId = ResUtils.string(context, "wallet_hce_login_tips");
                nearPosTipResId = ResUtils.string(context, "wallet_hce_near_pos_tips");
                // Kept as a String, not an id, because showSuccess() appends the amount to it.
                connSuccessText = ResUtils.getString(context, "wallet_hce_conn_pos_succ");
                payOkIconRes = ResUtils.drawable(context, "wallet_hce_icon_pos_pay_ok");
                rmbIconRes = ResUtils.drawable(context, "wallet_hce_icon_rmb");
            }

            // A failing addView is caught and printed, so show() still returns normally; the view
            // stays detached and the next show() tries the attach again.
            if (dialogView.getParent() == null) {
                try {
                    windowManager.addView(dialogView, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs on every build or reattach so the row reflects the latest pay info.
            refreshPayType();
        }
    }

    public Handler getHandler() {
        return uiHandler;
    }

    /**
     * Replaces the pay area with the error panel; payTypeLayout becomes INVISIBLE, so it keeps its
     * space.
     */
    public void showStatusForCode(int code) {
        userStatusErrorLayout.setVisibility(View.VISIBLE);
        posTipsLayout.setVisibility(View.GONE);
        payTypeLayout.setVisibility(View.INVISIBLE);
        // Codes 8 and 9 show the button, whose click in onClick dismisses and opens the wallet for
        // both; 10 and 11 hide it. Any other code shows the panel with the text set by an earlier
        // call.
        switch (code) {
            case 8:
                //you are not login
                errorTipsText.setText("你尚未登录百度钱包，请登录后享用云闪付");
                errorTipsButton.setText("马上登录");
                errorTipsButton.setVisibility(View.VISIBLE);
                break;
            case 9:
                //data error
                errorTipsText.setText("数据异常，请重新打开钱包APP开启云闪付");
                errorTipsButton.setText("立即打开");
                errorTipsButton.setVisibility(View.VISIBLE);
                break;
            case 10:
                //server error
                errorTipsText.setText("服务器异常，我们在努力修复中…");
                errorTipsButton.setVisibility(View.GONE);
                break;
            case 11:
                //data on update
                errorTipsText.setText("正在更新数据，请联网重试");
                errorTipsButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * With cost "12.50" the status reads connSuccessText, two spaces, then the amount after a yuan
     * sign; a null or empty cost shows connSuccessText alone.
     */
    public void showSuccess(String cost) {
        userStatusErrorLayout.setVisibility(View.GONE);
        pwdPanel.setVisibility(View.GONE);
        posTipsLayout.setVisibility(View.VISIBLE);
        nearPosLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        statusImage.setVisibility(View.VISIBLE);
        statusImage.setImageResource(payOkIconRes);
        if (!TextUtils.isEmpty(cost)) {
            String sText = connSuccessText + "  需支付￥" + cost;
            statusText.setText(sText);
        } else {
            statusText.setText(connSuccessText);
        }
        // Message 5 is delivered after 4 s unless showPwdInput() removes it first.
        Message m = Message.obtain();
        m.what = 5;
        uiHandler.sendMessageDelayed(m, 4000);
        pwdInput.dismissKeyBorad();
    }

    public void resetPassword(boolean force) {
        pwdInputBox.resetPwd(force);
    }

    public String getPassword() {
        return pwdInputBox.getPwd();
    }

    public void showErrorTip(String stringText) {
        errorTipView.setVisibility(View.VISIBLE);
        errorTipView.setText(stringText);
    }

    /**
     * getSelectedPosition() returns 0 when there is no pay info, and getBankInfo(0) returns null,
     * so the row is hidden in that case.
     */
    public void refreshPayType() {
        int position = PayInfoManager.getInstance().getSelectedPosition();
        currentBankInfo = PayInfoManager.getInstance().getBankInfo(position);
        if (null != currentBankInfo) {
            payTypeLayout.setVisibility(View.VISIBLE);
            // An entry with an empty bank_url gets the local balance-type drawable instead of a
            // network image.
            if (!TextUtils.isEmpty(currentBankInfo.bank_url)) {
                bankIcon.setImageUrl(currentBankInfo.bank_url);
            } else {
                bankIcon.setImageDrawable(ResUtils.getDrawable(context, "ebpay_pwd_balance_type"));
            }
            bankInfoText.setText(currentBankInfo.display_name);
        } else {
            payTypeLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears the password without forcing and hides the keyboard before showing the prompt.
     */
    public void showNearPos() {
        userStatusErrorLayout.setVisibility(View.GONE);
        pwdPanel.setVisibility(View.GONE);
        posTipsLayout.setVisibility(View.VISIBLE);
        nearPosLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        statusImage.setVisibility(View.GONE);
        statusText.setText("请靠近POS机支付");
        resetPassword(false);
        pwdInput.dismissKeyBorad();
        // phoneAnimRes must resolve to a frame animation, since the drawable is cast to
        // AnimationDrawable. That animation starts only if not already running; the tilt on
        // phoneTipsAnimImage is replaced on each call and swings 3 s each way, reversing forever.
        if (null != posTipsAnimImage) {
            posTipsAnimImage.setImageResource(phoneAnimRes);
            AnimationDrawable animationDrawable = (AnimationDrawable) posTipsAnimImage.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
            CameraRotateAnimation animation = new CameraRotateAnimation();
            animation.setDuration(3000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            phoneTipsAnimImage.startAnimation(animation);
        }
    }

    public void showPwdInput() {
        // Cancels a pending message 5 from showSuccess(), so returning to password entry within 4
        // s of success stops it.
        uiHandler.removeMessages(5);
        userStatusErrorLayout.setVisibility(View.GONE);
        pwdPanel.setVisibility(View.VISIBLE);
        posTipsLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        pwdInput.initSafeKeyBoardParams(rootLayout, scrollView, pwdLayout, true);
    }

    public void showLoading() {
        userStatusErrorLayout.setVisibility(View.GONE);
        pwdPanel.setVisibility(View.GONE);
        posTipsLayout.setVisibility(View.VISIBLE);
        nearPosLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        statusImage.setVisibility(View.GONE);
        // Passes the resource id, so the text is resolved from resources here.
        statusText.setText(waitingResId);
        pwdInput.dismissKeyBorad();
    }

    /**
     * Posts message 12 after 4 s only while the view is attached and visible. Earlier 12s are not
     * removed, so each call queues one more.
     */
    public void scheduleTimeout() {
        if (dialogView == null || dialogView == null || windowManager == null ||
                !dialogView.isShown()) {
            return;
        }
        getHandler().sendEmptyMessageDelayed(12, 4000);
    }

    /**
     * Does nothing unless the view is showing. Pending handler messages are not cleared here, and
     * nulling dialogView makes the next show() rebuild the layout.
     */
    public void dismiss() {
        if (dialogView == null || windowManager == null || !dialogView.isShown()) {
            return;
        }
        windowManager.removeView(dialogView);
        dialogView = null;
        resetPassword(false);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss; only the error button goes on to open the wallet with the stored
        // context.
        if (v == closeButton) {
            dismiss();
        } else if (v == errorTipsButton) {
            dismiss();
            LoginFlow.getInstance().openWallet(context);
        }
    }

    /**
     * Tilts the view about the X axis in proportion to interpolated time, from 0 to 40 degrees; at
     * 0.5 the angle is 20 degrees.
     */
    class CameraRotateAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            // A new Camera is created on each frame, and its rotation is written into the
            // transformation's own matrix.
            Camera camera =  new Camera();

            camera.save();
            camera.rotateX(40 * interpolatedTime);
            camera.getMatrix(matrix);
            camera.restore();

            //旋转前沿y轴上移150像素，使旋转以y=150处为轴
            matrix.preTranslate(0, -150.0f);
            //旋转后再沿y轴移回150像素
            matrix.postTranslate(0, 150.0f);

            camera.save();
        }
    }
}
