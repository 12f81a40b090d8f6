/*
 * Hosts a SapiWebView bind widget for the action chosen by the bind_action argument. When the
 * widget reports it has finished, the page confirms the result in two steps: a sync request whose
 * bean must report error 0, then a user-info lookup. If that lookup returns a non-empty secure
 * mobile number, the page goes back with it in the same newphonenum/fromwhere bundle that the
 * native bind page uses. Back presses step through the web view's history before leaving, and a
 * pending sync request is cancelled when a new one starts or the page is destroyed.
 */
package com.baidu.solretec.submit.bind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecBasePage;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.bainuosdk.app.MainActivity;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.TextViewStyler;
import com.baidu.solretec.util.ToastManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.utils.enums.BindWidgetAction;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

public class PassBindFragment extends SolreTecBasePage {

    private BindWidgetAction bindAction;
    private String accountId;
    private SapiWebView webView;

    private TextView titleText;
    private TextView backButton;

    /**
     * Raw bind_action value; toBindWidgetAction maps it to the widget action, and the values 0 and
     * 2 also pick the title.
     */
    private int bindActionType;

    private SyncPassPhoneRequest loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // If the arguments are missing, the exception is swallowed and the type stays 0, which
            // maps to BIND_MOBILE.
            bindActionType = getArguments().getInt("bind_action");
        }catch(Exception e){}
        bindAction = toBindWidgetAction(bindActionType);
        // The session token is read once at creation and passed to the widget.
        accountId = AccountHelper.getBduss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        View view = SolreTecUtil.inflateView(R.layout.sapi_webview, mInflater);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != loadTask){
            loadTask.cancel();
        }
    }

    protected void initViews(View view){
        titleText = (TextView) view.findViewById(R.id.dh_title);
        TextViewStyler.applyStyle(titleText);

        // Titles are set only for 0 and 2; for any other action the title text is left as the
        // layout has it.
        switch(bindActionType){
            case 0:
                titleText.setText(SolreTecUtil.getString(R.string.order_phone_title));
                break;

            case 2:
                titleText.setText(SolreTecUtil.getString(R.string.change_phone_title));
                break;

            default:
                break;
        }

        backButton = (TextView) view.findViewById(R.id.left_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                goBack();
            }
        });
        TextView closeButton = (TextView) view.findViewById(R.id.close_btn);
        if(SolreTecUtil.isDumiaSdk()) {
            closeButton.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.releaseSession(getActivity());
            }
        });

        webView = (SapiWebView) view.findViewById(R.id.sapi_webview);
        SapiWebViewConfigurer.configure(getActivity(), webView);
        // When the widget completes, the page runs the server-side checks instead of leaving
        // straight away.
        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback(){
            @Override
            public void onFinish() {
                checkPhoneBound();
            }
        });

        // The widget's own back control first steps back through web history, then leaves the
        // page.
        webView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public void onBack() {
                if(webView.canGoBack()){
                    webView.goBack();
                }else {
                    goBack();
                }
            }
        });

        webView.loadBindWidget(bindAction, accountId, true);
    }

    /**
     * Unknown ids, including negative ones, fall back to BIND_MOBILE, so the result is never null.
     */
    private BindWidgetAction toBindWidgetAction(int id){
        BindWidgetAction result = null;
        switch (id){
            case 0:
                result = BindWidgetAction.BIND_MOBILE;
                break;
            case 2:
                result = BindWidgetAction.REBIND_MOBILE;
                break;
            case 1:
                result = BindWidgetAction.BIND_EMAIL;
                break;
            case 3:
                result = BindWidgetAction.REBIND_EMAIL;
                break;
            case 4:
                result = BindWidgetAction.UNBIND_MOBILE;
                break;
            case 5:
                result = BindWidgetAction.UNBIND_EMAIL;
                break;
            default:
                result = BindWidgetAction.BIND_MOBILE;
        }
        return result;
    }

    /**
     * Cancels any earlier sync so that only the latest response acts. Success needs a response
     * with error 0; any other response, or a network error, shows the same bind-error toast.
     */
    private void checkPhoneBound(){
        if(null != loadTask){
            loadTask.cancel();
        }
        loadTask = SyncPassPhoneRequest.syncPassPhone(NuomiApplication.mContext, null, null, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                CheckPhoneBaseBean res = (CheckPhoneBaseBean) o;
                if(null != res && res.error == 0){
                    fetchUserInfo();
                }else{
                    ToastManager.getInstance().showToastResource(NuomiApplication.mContext, R.string.order_phone_bind_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastManager.getInstance().showToastResource(NuomiApplication.mContext, R.string.order_phone_bind_error);
            }
        });
        loadTask.execute();
    }

    /**
     * Only a non-empty secureMobile closes the page. Failure, an expired session or an empty
     * number leave the user on the widget with no message.
     */
    private void fetchUserInfo() {
        SapiAccountManager.getInstance().getAccountService().getUserInfo(new GetUserInfoCallback() {

            @Override
            public void onStart() {}

            @Override
            public void onFinish() {}

            @Override
            public void onSuccess(SapiResult sapiResult) {
                GetUserInfoResult result = (GetUserInfoResult) sapiResult;
                onUserInfo(result);
            }

            @Override
            public void onFailure(SapiResult sapiResult) {
                onFailureResult((GetUserInfoResult) sapiResult);
            }

            @Override
            public void onBdussExpired(SapiResult sapiResult) {
                onBdussExpiredResult((GetUserInfoResult) sapiResult);
            }

            public void onUserInfo(GetUserInfoResult result) {
                String secureMobile = result.secureMobile;
                if(!TextUtils.isEmpty(secureMobile)){
                    Bundle b = new Bundle();
                    b.putString("newphonenum", secureMobile);
                    b.putInt("fromwhere", 3);
                    goBack(b);
                }
            }

            public void onFailureResult(GetUserInfoResult result) {
            }

            public void onBdussExpiredResult(GetUserInfoResult result) {
            }

        }, AccountHelper.getBduss());
    }

    /**
     * Always returns true, so the back press is consumed whether it moved back through web history
     * or left the page.
     */
    @Override
    public boolean onBackPressed() {
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            goBack();
        }
        return true;
    }
}
