/*
 * Builds an account summary page on top of LoadingPage. On first creation it titles five reusable
 * row layouts, sends their clicks to onClick and fetches summary figures with MineMainRequest. A
 * response fills the row subtitles through showMineData and moves the page to status 2. A failure
 * maps the error code to a page status, and for two specific codes it registers a login listener
 * that reloads on success. Only one request is held in mainRequest, and each reload cancels the
 * previous one. Clicks open the order list, hb or voucher screens, or confirm a logout and finish
 * the activity.
 */
package com.baidu.solretec.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.mine.hb.HbFragment;
import com.baidu.bainuosdk.mine.voucherlist.VoucherListFragment;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.orderlist.OrderListFragment;
import com.baidu.solretec.submit.bind.DialogHelper;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.ToastManager;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

public class MineFragment extends LoadingPage implements View.OnClickListener {
    private RelativeLayout paidOrderLayout;
    private RelativeLayout unpaidOrderLayout;
    private RelativeLayout voucherLayout;
    private RelativeLayout hbLayout;
    private RelativeLayout logoutLayout;
    private TextView paidSubtitle;
    private TextView unpaidSubtitle;
    private TextView voucherSubtitle;
    private TextView hbSubtitle;
    private TextView logoutSubtitle;
    /**
     * The summary request currently in flight. It is replaced on every load, so a retry or a
     * re-login cancels the older request before a new one is sent.
     */
    private MineMainRequest mainRequest;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // mHaveCache comes from LoadingPage. When it is set, the existing views and fields are
            // kept, and neither the visit event nor a new request is made.
            if (!mHaveCache) {
                SolreTecUtil.onEventTracked("groupbuymypg.visit");
                initViews();
                loadMineData();
            }
        } catch (Exception e) {
            // Any exception while binding the rows or starting the request puts the page into
            // status 13 rather than escaping from view creation.
            onStatusChanged(13);
        }
    }

    /**
     * Every row layout uses the same child ids, txt_title and txt_subtitle, so each lookup is
     * scoped to its own row rather than to mContentView. The hb subtitle is the only one whose
     * text color is left as inflated.
     */
    private void initViews() {
        paidOrderLayout = (RelativeLayout) mContentView.findViewById(R.id.my_paid_order);
        TextView paidTitle = (TextView) paidOrderLayout.findViewById(R.id.txt_title);
        paidTitle.setText(SolreTecUtil.getString(R.string.mine_paid_title));
        paidSubtitle = (TextView) paidOrderLayout.findViewById(R.id.txt_subtitle);
        paidSubtitle.setTextColor(SolreTecUtil.getResources().getColor(R.color.text_font_black));

        unpaidOrderLayout = (RelativeLayout) mContentView.findViewById(R.id.my_unpaid_order);
        TextView unpaidTitle = (TextView) unpaidOrderLayout.findViewById(R.id.txt_title);
        unpaidTitle.setText(SolreTecUtil.getString(R.string.mine_unpaid_title));
        unpaidSubtitle = (TextView) unpaidOrderLayout.findViewById(R.id.txt_subtitle);
        unpaidSubtitle.setTextColor(SolreTecUtil.getResources().getColor(R.color.text_font_black));

        hbLayout = (RelativeLayout) mContentView.findViewById(R.id.my_hb);
        TextView hbTitle = (TextView) hbLayout.findViewById(R.id.txt_title);
        hbTitle.setText(SolreTecUtil.getString(R.string.mine_hongbao_title));
        hbSubtitle = (TextView) hbLayout.findViewById(R.id.txt_subtitle);

        voucherLayout = (RelativeLayout) mContentView.findViewById(R.id.my_voucher);
        TextView voucherTitle = (TextView) voucherLayout.findViewById(R.id.txt_title);
        voucherTitle.setText(SolreTecUtil.getString(R.string.mine_voucher_title));
        voucherSubtitle = (TextView) voucherLayout.findViewById(R.id.txt_subtitle);
        voucherSubtitle.setTextColor(SolreTecUtil.getResources().getColor(R.color.text_font_black));

        logoutLayout = (RelativeLayout) mContentView.findViewById(R.id.logout);
        TextView logoutTitle = (TextView) logoutLayout.findViewById(R.id.txt_title);
        logoutTitle.setText(SolreTecUtil.getString(R.string.mine_account_logout));
        logoutSubtitle = (TextView) logoutLayout.findViewById(R.id.txt_subtitle);
        logoutSubtitle.setTextColor(SolreTecUtil.getResources().getColor(R.color.text_font_black));
        logoutLayout.setOnClickListener(this);
        logoutLayout.setVisibility(View.VISIBLE);
        mContentView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
        mContentView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);

        paidOrderLayout.setOnClickListener(this);
        hbLayout.setOnClickListener(this);
        unpaidOrderLayout.setOnClickListener(this);
        voucherLayout.setOnClickListener(this);
    }

    /**
     * Cancels any outstanding request, then builds a new one whose listeners call back into this
     * fragment, executes it and sets status 12. The callbacks later replace that status with 2 on
     * success, or with 13 or 14 on failure. retryLoadingPage and both login listeners call this
     * method, so repeated calls never leave two requests delivering results.
     */
    private void loadMineData() {
        if (mainRequest != null) {
            mainRequest.cancel();
        }
        mainRequest = MineMainRequest.createRequest(NuomiApplication.mContext,
                new Response.Listener<MineMainData>() {
                    @Override
                    public void onResponse(MineMainData response) {
                        handleResult(response);
                    }

                    private void handleResult(final MineMainData result) {
                        showMineData(result);
                        // Status 2 is set only after showMineData has written the subtitles.
                        onStatusChanged(2);
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Both values are read from the same VolleyError. Code -1 maps to status
                        // 14, and every other code ends in status 13 with the server message.
                        int code = NetworkHelper.getErrorCode(error);
                        String errorMessage = NetworkHelper.getErrorMessage(error);
                        switch (code) {
                            case -1:
                                onStatusChanged(14);
                                break;
                            default:
                                // the server's message is shown with an option to log in again
                                if (code == 9510208
                                        && !CommonUtils.isEmptyOrNull(errorMessage)) {

                                    // The dialog is built from getActivity(). Any exception while
                                    // building or showing it is only logged, and the status 13
                                    // update below still runs.
                                    try {
                                        TextView textview = new TextView(getActivity());
                                        textview.setPadding(20, 20, 20, 20);
                                        textview.setText(errorMessage);
                                        new AlertDialog.Builder(getActivity())
                                                .setView(textview)
                                                .setPositiveButton("重新登录",

                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                // The positive button only registers a login
                                                                // listener. A later successful login calls
                                                                // loadMineData again, while a failed or cancelled
                                                                // login does nothing, so the page stays in status
                                                                // 13.
                                                                AccountHelper
                                                                        .setLoginListener(new AccountHelper.SimpleLoginListener() {
                                                                            @Override
                                                                            public void OnLoginSuccess() {
                                                                                loadMineData();
                                                                            }

                                                                            @Override
                                                                            public void OnLoginFailed() {

                                                                            }

                                                                            @Override
                                                                            public void OnLoginCanceled() {

                                                                            }

                                                                        });
                                                            }
                                                        })
                                                .setNegativeButton("取消",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                // The negative button leaves the page through
                                                                // goBack.
                                                                goBack();
                                                            }
                                                        }).show();
                                    } catch (Exception e) {
                                        ErrorLogger.log(e);
                                    }

                                } else if (code == 950012) {
                                    // For this code no dialog is shown. The listener is registered
                                    // directly, so a later successful login reloads the summary.
                                    AccountHelper
                                            .setLoginListener(new AccountHelper.SimpleLoginListener() {
                                                @Override
                                                public void OnLoginSuccess() {
                                                    loadMineData();
                                                }

                                                @Override
                                                public void OnLoginFailed() {

                                                }

                                                @Override
                                                public void OnLoginCanceled() {

                                                }

                                            });
                                }
                                // Reached for every code other than -1, including both login
                                // cases, so any dialog opens over a page already in status 13.
                                onStatusChanged(13, NetworkHelper
                                        .getErrorMessage(error));
                                break;
                        }
                    }
                });
        mainRequest.execute();
        onStatusChanged(12);
    }

    /**
     * Amounts arrive as cent strings and are converted with centsStringToYuan, while counts are
     * shown as they are. If parseInt throws (for example on a null or non-numeric toCommentNum),
     * the empty catch silently ends the method and the later subtitles keep their previous text. A
     * null mainData changes nothing.
     */
    private void showMineData(MineMainData mainData) {
        if (mainData != null) {
            try {
                if (hbSubtitle != null) {
                    // A non-empty hbWillExpire equal to 0 shows only the converted hongbaoRemain
                    // with the currency suffix. For example, hbWillExpire "0" drops the expiry
                    // note. An empty or nonzero value appends the converted hbWillExpire in
                    // parentheses.
                    if (!CommonUtils.isEmptyOrNull(mainData.hbWillExpire)
                            && Integer.parseInt(mainData.hbWillExpire) == 0) {
                        hbSubtitle.setText(CommonUtils.centsStringToYuan(mainData.hongbaoRemain)
                                + "元");
                    } else {
                        hbSubtitle
                                .setText(CommonUtils.centsStringToYuan(mainData.hongbaoRemain)
                                        + "元("
                                        + CommonUtils.centsStringToYuan(mainData.hbWillExpire)
                                        + "元即将过期)");
                    }
                }
                if (paidSubtitle != null) {
                    // A positive toCommentNum, such as "3", replaces the paid count with that
                    // number plus a to-comment suffix, drawn in white on blue with padding. Zero
                    // or a negative value shows payedNum instead.
                    if (Integer.parseInt(mainData.toCommentNum) > 0) {
                        paidSubtitle.setText(mainData.toCommentNum + "单待评价");
                        paidSubtitle.setBackgroundColor(SolreTecUtil.getResources()
                                .getColor(R.color.text_font_blue));
                        paidSubtitle.setTextColor(Color.WHITE);
                        paidSubtitle.setPadding(5, 5, 5, 5);
                    } else {
                        paidSubtitle.setText(String.valueOf(mainData.payedNum));
                    }
                }
                if (unpaidSubtitle != null) {
                    unpaidSubtitle.setText(String.valueOf(mainData.toPayNum));
                }
                if (voucherSubtitle != null) {
                    voucherSubtitle.setText(String.valueOf(mainData.voucherNum));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Retry simply restarts the summary request, which cancels any pending one first.
     */
    @Override
    public void retryLoadingPage() {
        loadMineData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_layout;
    }

    @Override
    public int getTitleResId() {
        return R.string.mine_title;
    }

    /**
     * Dispatches on the clicked row's id. Both order rows open OrderListFragment and differ only
     * in list_type: 1 for paid and 0 for unpaid. The voucher row records no tracking event.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_paid_order) {
            SolreTecUtil.onEventTracked("groupbuymypg.pay");
            Bundle bundle = new Bundle();
            bundle.putInt("list_type", 1);
            startActivity(OrderListFragment.class.getName(), bundle);
        } else if (v.getId() == R.id.my_unpaid_order) {
            SolreTecUtil.onEventTracked("groupbuymypg.not");
            Bundle bundle = new Bundle();
            bundle.putInt("list_type", 0);
            startActivity(OrderListFragment.class.getName(), bundle);
        } else if (v.getId() == R.id.my_hb) {
            SolreTecUtil.onEventTracked("groupbuymypg.redpacket");
            startActivity(HbFragment.class.getName());
        } else if (v.getId() == R.id.my_voucher) {
            startActivity(VoucherListFragment.class.getName());
        } else if (v.getId() == R.id.logout) {
            // The logout dialog needs an attached activity, so without one the click is ignored.
            // Any exception from showing the dialog is only logged.
            if (getActivity() != null) {
                try {

                    DialogHelper.showDialogWithButtons(getActivity(), null,
                            SolreTecUtil.getString(R.string.logout_title),
                            SolreTecUtil.getString(R.string.logout_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // On confirm, the user is logged out, a long toast is shown
                                    // and then the host activity is finished. getActivity() is
                                    // read again and null-checked before finish.
                                    AccountHelper.logOut(getActivity());
                                    ToastManager.getInstance().show(getActivity(),
                                            SolreTecUtil.getString(R.string.logout_success),
                                            Toast.LENGTH_LONG);
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                }
                            }, SolreTecUtil.getString(R.string.logout_cancel),
                            null);

                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }
}
