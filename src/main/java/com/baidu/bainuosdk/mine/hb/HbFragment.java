/*
 * Shows the user's lucky-money balance with pull-to-refresh and lets the user redeem a recharge
 * code. After the view is created, and only when there is no cache flag and a user is logged in,
 * initViews wires the widgets to shared listeners and loadData issues an HbMainRequest. On success
 * that request's handler stores the bean in mainHolder, records the static helpUrl, writes the
 * balance and finishes the refresh. Submitting a code sends an HbExchangeRequest whose success
 * just reruns loadData, so the balance text is set only from the main request.
 */
package com.baidu.bainuosdk.mine.hb;

import com.baidu.solretec.mine.hb.HbDetailFragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.SdkConstants;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.TextFormatter;
import com.baidu.solretec.util.ToastManager;
import com.baidu.bainuosdk.webview.BasicWebFragment;
import com.baidu.pulltorefresh.library.PullToRefreshBase;
import com.baidu.pulltorefresh.library.PullToRefreshScrollView;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

public class HbFragment extends LoadingPage {
    private PullToRefreshScrollView pullToRefreshView;
    private TextView balanceCountView;
    private TextView balanceDetailView;
    private RelativeLayout balanceLayout;
    private EditText chargeEdit;
    private ImageView chargeCancelButton;
    private TextView chargeCommitButton;

    private HbMainRequest pageRequest;
    private HbExchangeRequest exchangeRequest;

    /**
     * Static, so it is shared by every instance and outlives this fragment. It stays null until a
     * main page load succeeds, and until then the help button opens nothing.
     */
    public static String helpUrl = null;

    @Override
    protected void initTitle(View.OnClickListener unused) {
        super.initTitle(null);
        btnRightTv.setText(SolreTecUtil.getString(R.string.mine_lucky_money_help));
        btnRightTv.setVisibility(View.VISIBLE);
        btnRightTv.setCompoundDrawables(null, null, null, null);
        btnRightTv.setBackgroundDrawable(null);
        btnRightTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SolreTecUtil.onEventTracked("groupbuynewcommentpg.my.redpacket.help");
                // The help page opens only once helpUrl is non-empty, but the tracking event above
                // is sent on every tap.
                if (!CommonUtils.isEmptyOrNull(helpUrl)) {
                    Bundle args = new Bundle();
                    args.putString("url", helpUrl);
                    args.putString("title", "帮助");
                    startActivity(BasicWebFragment.class.getName(), args);
                }
            }
        });
    }

    @Override
    public void retryLoadingPage() {
        // Reloads only for a logged-in user; otherwise the retry is ignored.
        if (AccountHelper.isLoggedIn())
            loadData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.hb_page_layout;
    }

    @Override
    public int getTitleResId() {
        return R.string.mine_hongbao_title;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the application-wide context from NuomiApplication, which is the context the
        // requests and toasts in this class receive.
        context = NuomiApplication.mContext;
        // Views are bound and the first load is started only when mHaveCache is false and a user
        // is logged in; otherwise the fields assigned in initViews stay null.
        if (!mHaveCache) {
            SolreTecUtil.onEventTracked("groupbuynewcommentpg.my.redpacket");
            if (AccountHelper.isLoggedIn()) {
                initViews();
                loadData();
            }
        }
    }

    private void initViews() {
        pullToRefreshView = (PullToRefreshScrollView) mContentView.findViewById(R.id.root_scrollview);
        balanceCountView = (TextView) mContentView.findViewById(R.id.balance_count);
        balanceDetailView = (TextView) mContentView.findViewById(R.id.balance_detail);
        balanceLayout = (RelativeLayout) mContentView.findViewById(R.id.balance_layout);

        // One clickListener serves the balance row, the clear and submit buttons and the title
        // back button, and it dispatches on the view id.
        balanceLayout.setOnClickListener(clickListener);

        chargeEdit = (EditText) mContentView.findViewById(R.id.balance_charge_edit);
        chargeCancelButton = (ImageView) mContentView.findViewById(R.id.balance_charge_cancel);
        chargeCommitButton = (TextView) mContentView.findViewById(R.id.balance_charge_commit);

        chargeEdit.addTextChangedListener(chargeTextWatcher);

        chargeCancelButton.setOnClickListener(clickListener);
        chargeCommitButton.setOnClickListener(clickListener);

        pullToRefreshView.setOnRefreshListener(refreshListener);

        // The back button is looked up in mView rather than in mContentView, unlike the other
        // widgets here.
        mView.findViewById(R.id.left_btn).setOnClickListener(clickListener);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view.getId() == R.id.balance_layout) {
                // 进入红包明细
                startActivity(HbDetailFragment.class.getName());
            } else if (view.getId() == R.id.balance_charge_cancel) {
                // 删除充值码
                chargeEdit.setText("");

            } else if (view.getId() == R.id.balance_charge_commit) {
                // 提交充值码
                submitCharge();

            } else if (view.getId() == R.id.left_btn) {
                hideSoftInput();
                goBack();
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // A pull gesture reruns the same full page load that runs on first display.
            loadData();
        }
    };

    // 充值码输入格式化，并保持光标位置
    private TextWatcher chargeTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon is shown and the submit button is enabled only while the field
            // contains text.
            if (chargeEdit.getText().toString().length() > 0) {
                chargeCancelButton.setVisibility(View.VISIBLE);
                chargeCommitButton.setEnabled(true);
            } else {
                chargeCancelButton.setVisibility(View.GONE);
                chargeCommitButton.setEnabled(false);
            }
            if (s != null) {
                try {
                    // The watcher detaches itself before setText and reattaches afterwards,
                    // because setText would otherwise call onTextChanged again and recurse.
                    chargeEdit.removeTextChangedListener(chargeTextWatcher);
                    int selectionStart = chargeEdit.getSelectionStart();
                    // Keeps the caret beside the same typed characters. The text before the caret
                    // is measured as typed, then measured again after its spaces are removed and
                    // it is reformatted, and the caret shifts by the difference. For example, if
                    // measure gives 5 for the prefix and 6 for its reformatted form, the caret
                    // moves from 5 to 6.
                    if (s.toString().length() >= selectionStart) {
                        String prefix = s.subSequence(0, selectionStart).toString();
                        int prefixLength = TextFormatter.measure(prefix);
                        int changedLength = TextFormatter.measure(TextFormatter.format(prefix.replace(" ", "")));
                        selectionStart += (changedLength - prefixLength);
                    }
                    // The whole field is rebuilt from the text with all spaces removed, so spaces
                    // the user types are discarded and only TextFormatter decides where spaces
                    // appear.
                    chargeEdit.setText(TextFormatter.format(s.toString().replace(" ", "")));
                    chargeEdit.setSelection(selectionStart);
                    chargeEdit.addTextChangedListener(chargeTextWatcher);
                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void submitCharge() {
        // Blank or whitespace-only input sends nothing, and the code that is sent has every space
        // removed, so the display formatting never reaches the server.
        if (chargeEdit != null && !TextUtils.isEmpty(chargeEdit.getText().toString().trim())) {
            String code = chargeEdit.getText().toString().replace(" ", "");
            exchangeRequest = HbExchangeRequest.create(context, code, new Response.Listener() {

                @Override
                public void onResponse(final Object response) {
                    handleExchangeResult((BaseNetBean) response);
                }

                // The exchange response body is not inspected; any success reloads the main page
                // so that the new balance is shown.
                public void handleExchangeResult(final BaseNetBean response) {
                    loadData();
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(final VolleyError error) {
                    // Prefers the server's error message and falls back to the generic wrong-code
                    // string when that message is empty.
                    String msg = NetworkHelper.getErrorMessage(error);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastManager.getInstance().show(context, msg);
                    } else {
                        ToastManager.getInstance().show(context, R.string.wrong_code);
                    }
                }
            });
            exchangeRequest.execute();
        }
    }

    /**
     * Passes data.remain through CommonUtils.centsToYuan. A null bean or null data throws inside
     * the try, is logged, and leaves the previous balance text in place.
     */
    public void updateBalance(MainHolder holder) {
        if (holder != null) {
            try {
                String remain = CommonUtils.centsToYuan(holder.bean.data.remain);
                balanceCountView.setText(remain);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    Context context = null;

    /**
     * Holds the latest main page bean, which each successful load replaces.
     */
    class MainHolder {
        HbModel.LuckyMoneyMainBean bean;
    }

    MainHolder mainHolder = new MainHolder();

    /**
     * 取消红包首页请求
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageRequest != null) {
            pageRequest.cancel();
        }
    }

    /**
     * Synchronized, and called only after a successful main load; it moves the page to status 2.
     */
    public synchronized void finishRefresh() {
        pullToRefreshView.o();
        onStatusChanged(2);
    }

    public void loadData() {
        // Status 12 is set before anything else, and any earlier page request is cancelled before
        // pageRequest is replaced.
        onStatusChanged(12);
        if (pageRequest != null) {
            pageRequest.cancel();
        }
        pageRequest = HbMainRequest.create(context, new Response.Listener() {

            @Override
            public void onResponse(final Object responseBean) {
                handleMainBean((HbModel.LuckyMoneyMainBean) responseBean);
            }

            // helpUrl is read before the balance is written. Any exception here, including one
            // from a null bean or null data after a failed parse, switches the page to status 13
            // instead of showing a balance.
            public void handleMainBean(final HbModel.LuckyMoneyMainBean bean) {
                try {
                    helpUrl = bean.data.remainUrl;
                    mainHolder.bean = bean;
                    updateBalance(mainHolder);//更新金额
                    finishRefresh();
                } catch (Exception ex) {
                    onStatusChanged(13);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError requestError) {
                // An error code of -1 leads to status 14; every other code ends in status 13
                // carrying the request's error message.
                int code = NetworkHelper.getErrorCode(requestError);
                pullToRefreshView.o();
                if (code == -1) {
                    onStatusChanged(14);
                } else {
                    SdkConstants.ErrorCodeChecker checker = null;
                    if (checker != null && checker.isKnownErrorCode(code)) {
                        if (pageRequest != null) {
                            pageRequest.cancel();
                        }
                        AccountHelper.setLoginListener(new AccountHelper.SimpleLoginListener() {

                            @Override
                            public void OnLoginSuccess() {
                                retryLoadingPage();
                            }

                            @Override
                            public void OnLoginFailed() {
                            }

                            @Override
                            public void OnLoginCanceled() {
                            }
                        });
                    }
                    onStatusChanged(13, NetworkHelper.getErrorMessage(requestError));
                }
            }
        });
        pageRequest.execute();
    }

}
