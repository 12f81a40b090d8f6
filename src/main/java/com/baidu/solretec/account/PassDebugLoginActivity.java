/*
 * Hosts a SapiWebView that shows the SAPI login form and leaves the page when the web flow
 * finishes or when back is pressed with no web history left. The view is first passed to
 * SapiWebViewConfigurer, then the finish, back and authorization callbacks are attached, and
 * loadLogin runs last, so every listener is in place before the form loads. A successful
 * authorization toasts and goes back with a bundle whose "fromwhere" is 5; a failure only toasts
 * the code and message and keeps the page open.
 */
package com.baidu.solretec.account;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.bainuosdk.SolreTecBasePage;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.app.R;
import com.baidu.solretec.submit.bind.SapiWebViewConfigurer;
import com.baidu.solretec.util.ToastManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

/**
 * 登录页面
 */
public class PassDebugLoginActivity extends SolreTecBasePage {
    private SapiWebView webView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // The inflater given to onCreateView is not used; SolreTecUtil inflates the layout.
        View rootView = SolreTecUtil.inflateView(R.layout.layout_sapi_webview);
        initWebView(rootView);
        return rootView;
    }
    
    protected void initWebView(View rootView) {
    	webView = (SapiWebView)rootView.findViewById(R.id.sapi_webview);
    	SapiWebViewConfigurer.configure(getActivity(), webView);//配置SapiWebView
    	webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
			@Override
			public void onFinish() {
				// The qualified super call runs SolreTecBasePage.goBack directly and skips any
				// override in this class.
				PassDebugLoginActivity.super.goBack();
			}
		});
    	
    	webView.setOnBackCallback(new SapiWebView.OnBackCallback() {
			@Override
			public void onBack() {
				 // Back steps through the web view's own history first; with pages A then B
				 // loaded, the first back returns to A and the second leaves this page.
				 if (webView.canGoBack()) {
					 webView.goBack();
			        } else {
			        	PassDebugLoginActivity.super.goBack();
			        }
			}
		});
    	
    	webView.setAuthorizationListener(authListener);
    	webView.loadLogin();
    }
    
    /**
     * Built when the page is constructed, so it already exists when initWebView attaches it.
     */
    private AuthorizationListener authListener = new AuthorizationListener() {
        
        @Override
        public boolean onForgetPwd() {
            return false;
        }

        @Override
        public void onSuccess() {
        	ToastManager.getInstance().showToast(NuomiApplication.mContext, "登录成功");
        	
        	FragmentActivity activity = getActivity();
			Bundle bundle = new Bundle();
			bundle.putInt("fromwhere", 5);
			// A detached page has no activity, so it does not go back even though the login
			// succeeded and the toast was shown.
			if (activity != null) {
				goBack(bundle);
			}
        }
        
        @Override
        public void onFailed(int resultCode, String resultMsg) {
        	ToastManager.getInstance().showToast(NuomiApplication.mContext, "登录失败 " + resultMsg + " " + resultCode);
        }
    };

}
