/*
 * Debug screen for switching the server environment the app talks to. onCreate checks the radio
 * button that matches the current Config environment, and shows the host field and confirm button
 * only for a custom environment. It then routes every radio button and the confirm button through
 * one shared listener. A preset choice applies to Config at once and stores a short name under the
 * "env" preference key; the custom choice applies only after a host is typed and confirmed.
 */
package com.baidu.tuanzi.activity.tst;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.config.Config;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.utils.CommonUtils;

public class ChangeEnvActivity extends TitleActivity {
    /**
     * The host input and confirm button are visible only while the custom environment is selected;
     * every branch that changes visibility toggles both together.
     */
    private EditText hostEditText;
    private Button closeButton;

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_env);

        RadioButton radio_online = (RadioButton) findViewById(R.id.radio_online);
        RadioButton radio_qas = (RadioButton) findViewById(R.id.radio_qas);
        RadioButton radio_https_qas = (RadioButton) findViewById(R.id.radio_https_qas);
        RadioButton radio_rds = (RadioButton) findViewById(R.id.radio_rds);
        RadioButton radio_fe = (RadioButton) findViewById(R.id.radio_fe);

        RadioButton radio_custom = (RadioButton) findViewById(R.id.radio_custom);
        hostEditText = (EditText) findViewById(R.id.ed_text);
        closeButton = (Button) findViewById(R.id.change_env_close);


        // Branches test the environment's string form in order and the first substring match wins,
        // so a name containing several of these tokens is decided by the earliest branch. A name
        // matching none of them is treated as custom.
        if (Config.getEnv().toString().contains("ONLINE")) {
            hostEditText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            radio_online.setChecked(true);
        } else if (Config.getEnv().toString().contains("QAS")) {
            hostEditText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            radio_qas.setChecked(true);
        } else if (Config.getEnv().toString().contains("RDS")) {
            hostEditText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            radio_rds.setChecked(true);
        } else if (Config.getEnv().toString().contains("HTTPS")) {
            hostEditText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            radio_https_qas.setChecked(true);
        } else if (Config.getEnv().toString().contains("FE")) {
            hostEditText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            radio_fe.setChecked(true);
        } else {
            radio_custom.setChecked(true);
            hostEditText.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            // Prefills the field with the host currently in use so it can be edited rather than
            // retyped.
            hostEditText.setText(Config.getHost());
        }

        radio_online.setOnClickListener(envClickListener);
        radio_qas.setOnClickListener(envClickListener);
        radio_https_qas.setOnClickListener(envClickListener);
        radio_rds.setOnClickListener(envClickListener);
        radio_fe.setOnClickListener(envClickListener);
        radio_custom.setOnClickListener(envClickListener);
        closeButton.setOnClickListener(envClickListener);
    }

    /**
     * Each preset case hides the custom controls, sets the Config environment immediately and
     * stores a short name under the "env" preference key. It then shows a toast asking the user to
     * go back and refresh, noting that RN pages need an app restart.
     */
    private View.OnClickListener envClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.radio_online:
                    hostEditText.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    Config.setEnv(Config.Env.ONLINE);
                    PreferenceUtils.getSharePreferences().edit().putString("env", "online").apply();
                    new DialogUtil().showToast("已修改为Online环境，请返回刷新页面, RN页面需要重启APP", false);
                    break;
                case R.id.radio_qas:
                    hostEditText.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    new DialogUtil().showToast("已修改为Qas环境，请返回刷新页面, RN页面需要重启APP", false);
                    Config.setEnv(Config.Env.SANDBOX_QAS);
                    PreferenceUtils.getSharePreferences().edit().putString("env", "qas").apply();
                    break;
                case R.id.radio_https_qas:
                    hostEditText.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    new DialogUtil().showToast("已修改为HTTPSQAS环境，请返回刷新页面, RN页面需要重启APP", false);
                    Config.setEnv(Config.Env.HTTPS_QAS);
                    PreferenceUtils.getSharePreferences().edit().putString("env", "https_qas").apply();
                    break;
                case R.id.radio_rds:
                    hostEditText.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    new DialogUtil().showToast("已修改为Rds环境，请返回刷新页面, RN页面需要重启APP", false);
                    Config.setEnv(Config.Env.SANDBOX_RDS);
                    PreferenceUtils.getSharePreferences().edit().putString("env", "rds").apply();
                    break;
                case R.id.radio_fe:
                    hostEditText.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    new DialogUtil().showToast("已修改为FE环境，请返回刷新页面, RN页面需要重启APP", false);
                    Config.setEnv(Config.Env.FEDEV);
                    PreferenceUtils.getSharePreferences().edit().putString("env", "fe").apply();
                    break;
                // Selecting custom only reveals the host field and confirm button; the environment
                // and preferences stay unchanged until the confirm button is pressed.
                case R.id.radio_custom:
                    closeButton.setVisibility(View.VISIBLE);
                    hostEditText.setVisibility(View.VISIBLE);
                    break;
                case R.id.change_env_close:
                    // An empty host aborts with a prompt and leaves the environment as it was.
                    if (TextUtils.isEmpty(hostEditText.getText())) {
                        new DialogUtil().showToast("请输入Host!", false);
                        return;
                    }
                    // Both the "custom" marker and the typed host under "cst_h" are written only
                    // in a debuggable build, each with its own apply. In other builds only the
                    // in-memory environment switches to CUSTOM.
                    if (CommonUtils.isDebuggable(ChangeEnvActivity.this)) {
                        PreferenceUtils.getSharePreferences().edit().putString("env", "custom").apply();
                        PreferenceUtils.getSharePreferences().edit().putString("cst_h", hostEditText.getText().toString()).apply();
                    }
                    new DialogUtil().showToast("已修改为自定义环境，请杀死APP重新启动", true);
                    // Config.setEnv receives only the CUSTOM value, not the typed host, and the
                    // toast asks for the app to be killed and restarted.
                    Config.setEnv(Config.Env.CUSTOM);
                    break;
            }
        }
    };
}
