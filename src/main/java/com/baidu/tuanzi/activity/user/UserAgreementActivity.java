/*
 * Shows one of three legal texts in a WebView, chosen by the title resource id passed to
 * createIntent. The user-protocol title loads protocol.html from the app assets as a string. The
 * other titles load a remote page with JavaScript enabled and file-URL access turned off. After a
 * page finishes loading, a script writes the app version into the first element with class
 * "version".
 */
package com.baidu.tuanzi.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.box.activity.TitleActivity;
import com.baidu.box.app.AppInfo;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.web.WebViewUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

/**
 * 用户协议
 *
 */
public class UserAgreementActivity extends TitleActivity {

    /**
     * Any title other than the legal-agreement and privacy-policy strings gets "protocol.html" as
     * its URL; setupViews ignores that URL when the title is user_protocol and reads the asset
     * instead.
     */
    public static Intent createIntent(Context context, int titleId) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra("TITLE", titleId);
        if (titleId == R.string.settings_legal_agreement) {
            // 相关法律依据
            intent.putExtra("URL", "https://app.example/static/html/liveprotocol.html");
        } else if (titleId == R.string.settings_privacy_policy) {
            // 隐私政策
            intent.putExtra("URL", "https://portal.example/duty/wise/wise_secretright.html");
        } else {
            // 用户协议
            intent.putExtra("URL", "protocol.html");
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.user_activity_agreement);
        setupViews();
    }

    protected void setupViews() {
        Intent intent = getIntent();

        String url = intent.getStringExtra("URL");
        // Falls back to the user-protocol title when the extra is missing, which also selects the
        // asset branch below.
        int title = intent.getIntExtra("TITLE", R.string.user_protocol);
        setTitleText(getString(title));

        final WebView web = (WebView) findViewById(R.id.web);
        WebViewUtils.disableAccessibility(this);
        // 不保存密码
        WebSettings webSettings = web.getSettings();
        webSettings.setSavePassword(false);

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injects AppInfo.versionName prefixed with "V"; the trailing void(0) keeps the
                // javascript: URL from replacing the page content.
                web.loadUrl("javascript:document.getElementsByClassName('version')[0].textContent='V'+'" + AppInfo.versionName + "';void(0);");
            }
        });

        if (title == R.string.user_protocol) {
            web.loadDataWithBaseURL(null,
                    readProtocolFromAssets(), "text/html", "utf-8", null);
        } else {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            web.loadUrl(url);
        }
    }

    /**
     * Reads the asset one byte at a time into a growing buffer, decodes it as UTF-8 and replaces
     * the _VERSION_ placeholder with 1.0.0. If opening or reading fails, the exception is printed
     * and an empty string is returned.
     */
    private String readProtocolFromAssets() {
        String result = "";
        try {
            InputStream is = getAssets().open("protocol.html");
            ByteArrayBuffer arrayBuffer = new ByteArrayBuffer(500);
            int count = -1;
            while ((count = is.read()) != -1) {
                arrayBuffer.append(count);
            }
            result = EncodingUtils.getString(arrayBuffer.toByteArray(), "utf-8");
            result = result.replace("_VERSION_", "1.0.0");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
