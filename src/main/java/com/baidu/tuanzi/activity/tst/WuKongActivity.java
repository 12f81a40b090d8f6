/*
 * Debug panel that shows device, app and login details and offers testing tools. Each onResume
 * rebuilds three HTML strings with wrapTitle and wrapValue, which share one scratch builder, and
 * renders them through Html.fromHtml. Changes made elsewhere, such as a new environment picked in
 * ChangeEnvActivity, therefore appear on return. One click listener opens the environment screen
 * or toggles a draggable floating test view. Two switches store A/B test preferences, and the
 * control switch decides whether the local switch is enabled.
 */
package com.baidu.tuanzi.activity.tst;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.common.widget.SwitchButton;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.preference.IndexPreference;
import com.baidu.box.utils.widget.floattoast.FloatToast;
import com.baidu.box.utils.widget.floattoast.FloatToastManager;
import com.baidu.config.Config;
import com.baidu.tuanzi.R;

import java.io.File;

public class WuKongActivity extends TitleActivity {

    private TextView sysInfoView, appInfoView, userInfoView;
    private Button modifyButton, floatViewButton, adMsspButton;
    private View floatToastView;
    private FloatToast floatToast;
    private SwitchButton abtestSwitch, abtestControlSwitch;
    private TextView abtestStateText;
    /**
     * Scratch buffer reused by wrapTitle and wrapValue. Each call clears it and returns a fresh
     * String, so a caller can append the result before the next call overwrites the buffer.
     */
    private StringBuilder htmlBuilder;

    /**
     * The float view case decides by the toast's current shown state, not by the button label, and
     * rewrites the label to offer the opposite action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_modify:
                    startActivity(new Intent(WuKongActivity.this, ChangeEnvActivity.class));
                    break;
                case R.id.btn_tst_view:
                    if (floatToast != null && floatToast.isShown()) {
                        dismissFloatToast();
                        floatViewButton.setText("打开测试浮窗");
                    } else {
                        showFloatToast();
                        floatViewButton.setText("关闭测试浮窗");
                    }
                    break;
            }
        }
    };

    private SwitchButton.OnCheckedChangeListener abtestCheckListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton button, boolean checked) {
            LogDebug.d("qwer", "isChecked:" + checked);
            // Stores the local A/B test flag; the switch is enabled only while the control switch
            // selects local control.
            PreferenceUtils.getPreferences().setBoolean(IndexPreference.INDEX_IS_AB_TEST, checked);
        }
    };
    /**
     * Checked means local control: the choice is stored, the local A/B switch is enabled or
     * disabled to match, and the label shows local or Server.
     */
    private SwitchButton.OnCheckedChangeListener controlSwitchListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton button, boolean checked) {
            PreferenceUtils.getPreferences().setBoolean(IndexPreference.AB_TEST_CONTROL_SWITCH, checked);
            abtestSwitch.setEnabled(checked);
            abtestStateText.setText(checked ? "ABTest控制：本地" : "ABTest控制：Server");
        }
    };

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wukong);
        htmlBuilder = new StringBuilder();
        sysInfoView = (TextView) findViewById(R.id.sys_info);
        appInfoView = (TextView) findViewById(R.id.app_info);
        userInfoView = (TextView) findViewById(R.id.user_info);
        abtestStateText = (TextView) findViewById(R.id.text_abtest_c);
        modifyButton = (Button) findViewById(R.id.btn_modify);
        floatViewButton = (Button) findViewById(R.id.btn_tst_view);
        adMsspButton = (Button) findViewById(R.id.btn_tst_ad_mssp);
        findViewById(R.id.btn_tst_hot_fix).setOnClickListener(clickListener);
        adMsspButton.setOnClickListener(clickListener);
        modifyButton.setOnClickListener(clickListener);
        floatViewButton.setOnClickListener(clickListener);
        abtestSwitch = (SwitchButton) findViewById(R.id.abtest_switch);
        // The local switch is forced on before its listener is attached, so this initial state is
        // displayed but not written to the preference.
        abtestSwitch.setChecked(true);
        abtestSwitch.setOnCheckedChangeListener(abtestCheckListener);
        abtestControlSwitch = (SwitchButton) findViewById(R.id.abtest_switch_c);
        // Restored from the stored preference before the listener is attached, so the label and
        // enabled state below are set by hand to mirror what controlSwitchListener would do.
        abtestControlSwitch.setChecked(PreferenceUtils.getPreferences().getBoolean(IndexPreference.AB_TEST_CONTROL_SWITCH));
        abtestControlSwitch.setOnCheckedChangeListener(controlSwitchListener);
        abtestStateText.setText(abtestControlSwitch.isChecked() ? "ABTest控制：本地" : "ABTest控制：Server");
        abtestSwitch.setEnabled(abtestControlSwitch.isChecked());

        // Inflated once and handed to the floating toast each time it is shown.
        floatToastView = View.inflate(this, R.layout.layout_tst_toast, null);
        floatToast = FloatToastManager.getFloatToast(WuKongActivity.class.getSimpleName());
        // The label reflects whether the toast obtained under this class's simple name is already
        // shown when the screen opens.
        floatViewButton.setText(floatToast != null && floatToast.isShown() ? "关闭测试浮窗" : "打开测试浮窗");
        Toast.makeText(this, "文字长按可复制", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so that values changed while away, such as the environment or
        // login state, are current.
        appInfoView.setText(Html.fromHtml(buildAppInfo()));
        userInfoView.setText(Html.fromHtml(buildUserInfo()));
        sysInfoView.setText(Html.fromHtml(buildSystemInfo()));
    }


    /**
     * Builds one HTML line per property, joined by <br>; for example API level 28 gives
     * "<strong>API Level: </strong><font color='#009999'>28</font><br>". Root and network status
     * come from isRoot and getNetworkState.
     */
    private String buildSystemInfo() {

        StringBuilder builder = new StringBuilder();
        builder.append(wrapTitle("Device: "));
        builder.append(wrapValue(Build.MANUFACTURER)).append(" ").append(wrapValue(Build.MODEL)).append("<br>");
        builder.append(wrapTitle("Android Version: "));
        builder.append(wrapValue(Build.VERSION.RELEASE)).append("<br>");
        builder.append(wrapTitle("API Level: "));
        builder.append(wrapValue("" + Build.VERSION.SDK_INT)).append("<br>");

        builder.append(wrapTitle("Build ID: "));
        builder.append(wrapValue(Build.ID)).append("<br>");
        builder.append(wrapTitle("Resolution: "));
        builder.append(wrapValue(ViewUtils.getResolution(this))).append("<br>");
        builder.append(wrapTitle("isRoot: "));
        builder.append(wrapValue("" + isRoot())).append("<br>");
        builder.append(wrapTitle("Network Type: "));
        builder.append(wrapValue(getNetworkState(this))).append("<br>");
        builder.append(wrapTitle("CPU: ")).append(wrapValue(Build.CPU_ABI));
        return builder.toString();
    }

    private String buildAppInfo() {

        StringBuilder builder = new StringBuilder();
        builder.append(wrapTitle("Version Name: "));
        builder.append(wrapValue(AppInfo.versionName)).append("<br>");
        builder.append(wrapTitle("Version Code: "));
        builder.append(wrapValue("" + AppInfo.versionCode)).append("<br>");
        builder.append(wrapTitle("Channel: "));
        builder.append(wrapValue(AppInfo.channel)).append("<br>");
        builder.append(wrapTitle("Environment: "));
        // The environment name and that environment's host field, both read from Config at build
        // time.
        builder.append(wrapValue(Config.getEnv().name())).append("<br>");
        builder.append(wrapTitle("Host: "));
        builder.append(wrapValue(Config.getEnv().host)).append("<br>");
        builder.append(wrapTitle("Sign: "));
        builder.append(wrapValue("" + Config.getSign())).append("<br>");
        builder.append(wrapTitle("Token: "));
        builder.append(wrapValue("YOUR_TOKEN"));
        builder.append(wrapValue("" + Config.getSign())).append("<br>");
        builder.append(wrapTitle("RN Bundle Version: "));
        builder.append(wrapTitle("Build Type: "));
        builder.append(wrapValue(Config.getBuildType().name()));
        return builder.toString();
    }

    private String buildUserInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append(wrapTitle("CUID: "));
        builder.append(wrapValue(AppInfo.cuid)).append("<br>");
        builder.append(wrapTitle("isLogin: "));
        builder.append(wrapValue("" + LoginUtils.getInstance().isLogin())).append("<br>");
        builder.append(wrapTitle("UID: "));
        builder.append(wrapValue("" + LoginUtils.getInstance().getUid())).append("<br>");
        builder.append(wrapTitle("User Name: "));
        builder.append(wrapValue(LoginUtils.getInstance().getUserName())).append("<br>");
        builder.append(wrapTitle("BDUSS: "));
        builder.append(wrapValue(LoginUtils.getInstance().getBduss()));
        return builder.toString();
    }


    /**
     * Wraps a label in bold, so "Host: " becomes "<strong>Host: </strong>"; the shared builder is
     * cleared first so earlier output does not leak in.
     */
    private String wrapTitle(String target) {
        htmlBuilder.delete(0, htmlBuilder.length());
        return htmlBuilder.append("<strong>").append(target).append("</strong>").toString();
    }

    /**
     * Wraps a value in colored font tags; StringBuilder appends a null value as the text "null"
     * rather than failing.
     */
    private String wrapValue(String target) {
        htmlBuilder.delete(0, htmlBuilder.length());
        return htmlBuilder.append("<font color='#009999'>").append(target).append("</font>").toString();
    }


    /**
     * Attaches the inflated test view, allows dragging, and anchors it at the top-left with zero
     * offset before showing it.
     */
    private void showFloatToast() {
        floatToast.setView(floatToastView);
        floatToast.setEnableDrag(true);
        floatToast.setGravity(Gravity.LEFT | Gravity.TOP, 0, 0);
        floatToast.show();
    }

    /**
     * Guarded so that a null or hidden toast is left alone.
     */
    private void dismissFloatToast() {
        if (floatToast != null && floatToast.isShown()) {
            floatToast.dismiss();
        }
    }

    /**
     * 判断手机是否root，不弹出root请求框<br/>
     */
    public boolean isRoot() {
        boolean bool = false;
        try {
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                bool = false;
            } else {
                bool = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * Returns "offline", "wifi", "4G", "3G", "2G" or "unknown". Once an active network is
     * available, Wi-Fi wins whenever it is connected or connecting. Otherwise a connected or
     * connecting mobile network is classified by the active network's subtype code through the
     * case lists below.
     */
    public static String getNetworkState(Context context) {
        // The literal "connectivity" is the value of Context.CONNECTIVITY_SERVICE; a null manager
        // is reported as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (null == connectivityManager) {
            return "offline";
        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not available, returns offline before either
            // transport is examined.
            if (null != activeNetworkInfo && activeNetworkInfo.isAvailable()) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (null != networkInfo) {
                    NetworkInfo.State wifiState = networkInfo.getState();
                    if (null != wifiState && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
                        return "wifi";
                    }
                }

                networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (null != networkInfo) {
                    NetworkInfo.State mobileState = networkInfo.getState();
                    // The subtype name comes from the mobile network entry, while the subtype code
                    // comes from the active network.
                    String subtypeName = networkInfo.getSubtypeName();
                    if (null != mobileState && (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING)) {
                        switch (activeNetworkInfo.getSubtype()) {
                            case 13:
                                return "4G";
                            case 14:
                            case 15:
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                                return "3G";
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                return "2G";
                            default:
                                // Unlisted codes fall back to the subtype name: TD-SCDMA, WCDMA or
                                // CDMA2000 in any letter case counts as 3G, and anything else as
                                // unknown.
                                return !subtypeName.equalsIgnoreCase("TD-SCDMA") && !subtypeName.equalsIgnoreCase("WCDMA") && !subtypeName.equalsIgnoreCase("CDMA2000") ? "unknown" : "3G";
                        }
                    } else {
                        return "offline";
                    }
                } else {
                    return "offline";
                }
            } else {
                return "offline";
            }
        }
    }


}
