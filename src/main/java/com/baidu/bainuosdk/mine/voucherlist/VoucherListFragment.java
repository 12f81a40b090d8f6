/*
 * Shows the user's vouchers in a list, lets them add a voucher by code, and opens a help page from
 * the title bar. The root view is inflated once and kept: onDestroyView detaches it, and the next
 * onCreateView returns it with viewReused set, so the title, add row and list are bound only the
 * first time. After a pay-login check, whose failure or cancellation finishes the activity, a
 * PagedListController drives VoucherLoader. VoucherLoader fetches the voucher list and the help
 * URL together and stores that URL in the static wapUrl read by the help button. A successful add
 * sends the list back into loading, and onDestroy cancels every pending request.
 */
package com.baidu.bainuosdk.mine.voucherlist;

import com.baidu.solretec.mine.voucherlist.VoucherModel;

import com.baidu.solretec.mine.voucherlist.AddVoucherRequest;
import com.baidu.solretec.mine.voucherlist.VoucherHelpRequest;
import com.baidu.solretec.mine.voucherlist.VoucherListRequest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecBasePage;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.SdkConstants;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.LoadMoreHolder;
import com.baidu.bainuosdk.app.MainActivity;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PageTipHolder;
import com.baidu.bainuosdk.app.PagedListController;
import com.baidu.bainuosdk.app.R;
import com.baidu.solretec.home.FilterData;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.submit.promo.AddVoucher;
import com.baidu.solretec.submit.promo.Voucher;
import com.baidu.bainuosdk.tuanlist.DealListFragment;
import com.baidu.solretec.util.ActivityUtils;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.TextViewStyler;
import com.baidu.solretec.util.ToastManager;
import com.baidu.bainuosdk.webview.BasicWebFragment;
import com.baidu.pulltorefresh.library.PullToRefreshListView;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;

/**
 * 用戶中心我的代金券
 */
public class VoucherListFragment extends SolreTecBasePage implements TextWatcher,
        View.OnClickListener, View.OnKeyListener {

    /**
     * 点击之后的跳转界面的链接
     */
    public static String wapUrl = null;

    /**
     * 是否已经加载过view
     */
    private boolean viewReused;
    /**
     * 我的主布局
     */
    private View rootView;
    private PullToRefreshListView voucherListView;
    private ListView listView;
    private View addItemView;
    private EditText promoEditText;
    private View promoClearButton;
    private View addPromoButton;
    private Context context = null;
    private VoucherAdapter voucherAdapter = null;
    /**
     * Backing list handed to the adapter and the controller at construction; reassigning this
     * field later does not change the list they hold.
     */
    private ArrayList<Voucher> vouchers = new ArrayList<Voucher>();
    private PagedListController<Voucher> listHelper = null;
    private VoucherLoader voucherLoader;
    /**
     * Only the latest add request is kept: addVoucher cancels the previous one before sending, and
     * onDestroy cancels it.
     */
    private AddVoucherRequest addVoucherRequest;

    /**
     * Read from the key_as_launcher argument (false when there are no arguments) and forwarded to
     * the deal list opened by a voucher's use button.
     */
    private boolean asLauncher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView outlives onDestroyView, so a later call returns the same tree; viewReused tells
        // loadVouchers whether its bindings already exist.
        if (rootView == null) {
            viewReused = false; // 首次加载
            rootView = SolreTecUtil.inflateView(
                    R.layout.page_mine_voucherlist, mInflater);
        } else {
            viewReused = true;
        }
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = NuomiApplication.mContext;
        // Vouchers load at once if the pay login check passes; otherwise they load after a
        // successful login. A failed or cancelled login finishes the host activity if it is still
        // attached.
        if (AccountHelper.checkPayLogin()) {
            loadVouchers();
        } else {
            AccountHelper.login(this, new AccountHelper.LoginListener() {
                @Override
                public void OnLoginSuccess() {
                    loadVouchers();
                }

                @Override
                public void OnLoginFailed() {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }

                @Override
                public void OnLoginCanceled() {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            asLauncher = bundle.getBoolean("key_as_launcher", false);
        }
    }

    private void loadVouchers() {

        // Binding is skipped on a reused view because listeners, adapter and controller are
        // already attached; binding again would add a second text watcher to the input.
        if (!viewReused) {
            bindTitleBar();
            bindAddItem();
            bindListView();

        }
    }

    protected void navigateBack() {
        ActivityUtils.onLeave(getActivity());
    }

    private void bindTitleBar() {
        TextView left_btn = (TextView) rootView.findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the activity leave hook before goBack leaves this page.
                navigateBack();
                goBack();
            }
        });
        TextView closeButton = (TextView) rootView.findViewById(R.id.close_btn);
        // The close button is shown only when SolreTecUtil.isDumiaSdk() is true, though its
        // listener is always set; tapping it releases the session through MainActivity.
        if (SolreTecUtil.isDumiaSdk()) {
            closeButton.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.releaseSession(getActivity());
            }
        });
        TextView top_title = (TextView) rootView.findViewById(R.id.dh_title);
        TextViewStyler.apply(top_title);
        top_title.setText(R.string.mine_voucher_title);
        TextView help_btn = (TextView) rootView.findViewById(R.id.btn_right_tv);
        help_btn.setText(SolreTecUtil.getString(R.string.mine_lucky_money_explain));
        help_btn.setVisibility(View.VISIBLE);
        help_btn.setBackgroundDrawable(null);
        help_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuynewcommentpg.my.redpacket.help");
                // The help page opens only after a help request has filled wapUrl; before that, or
                // with an empty URL, the tap only records the tracking event.
                if (!CommonUtils.isEmptyOrNull(wapUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", wapUrl);
                    bundle.putString("title", SolreTecUtil.getString(R.string.mine_lucky_money_explain));
                    startActivity(BasicWebFragment.class.getName(), bundle);
                }
            }
        });
    }

    private void bindAddItem() {
        addItemView = rootView.findViewById(R.id.mine_voucherlist_add_item);
        promoEditText = (EditText) addItemView.findViewById(R.id.promo_add);
        promoClearButton = addItemView.findViewById(R.id.promo_add_clear);
        addPromoButton = addItemView.findViewById(R.id.btn_promo_add);
        promoEditText.addTextChangedListener(this);
        promoEditText.setOnKeyListener(this);
        promoClearButton.setOnClickListener(this);
        addPromoButton.setOnClickListener(this);
        // The clear button starts hidden, and afterTextChanged shows it whenever the field holds
        // text.
        promoClearButton.setVisibility(View.GONE);
    }

    private void bindListView() {
        voucherListView = (PullToRefreshListView) rootView.findViewById(R.id.mine_voucher_listview);
        voucherListView.a(false);

        voucherAdapter = new VoucherAdapter(context, vouchers);
        // The adapter is set on the inner ListView from getRefreshableView, and the controller
        // gets the same adapter and backing list.
        listView = voucherListView.getRefreshableView();
        listView.setDivider(null);
        listView.setAdapter(voucherAdapter);
        listHelper = new PagedListController<Voucher>(voucherListView, voucherAdapter, vouchers);
        voucherLoader = new VoucherLoader(context);
        listHelper.setLoader(voucherLoader);
        // The empty tip, the load-more row and the first load are set up only for a logged-in
        // user.
        if (AccountHelper.isLoggedIn()) {
            PageTipHolder emptyTip = new PageTipHolder(R.string.voucher_empty_tip);
            LoadMoreHolder loadMoreHolder = new LoadMoreHolder();
            listHelper.setLoadMoreView(loadMoreHolder);
            listHelper.setEmptyView(emptyTip);
            listHelper.showLoading();
        }
    }

    @Override
    public void onDestroyView() {
        // Removing rootView from its old parent lets the next onCreateView return it to a new
        // container; Android throws if a view that still has a parent is added elsewhere.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both loader requests and any add request so their listeners do not run after the
        // fragment is destroyed.
        if (voucherLoader != null) {
            voucherLoader.cancel();
        }
        if (addVoucherRequest != null) {
            addVoucherRequest.cancel();
        }
    }

    /**
     * Each call loads the whole voucher list, ignoring the page index, and refreshes the help URL
     * alongside it.
     */
    class VoucherLoader implements PagedListController.PageLoader<Voucher> {

        VoucherListRequest listRequest;
        VoucherHelpRequest wapUrlRequest;

        public VoucherLoader(Context context) {
        }

        @Override
        public void loadPage(int index, final DataCallback<Voucher> callback) {
            // A list request still pending from an earlier call is cancelled first, so only the
            // latest reply reaches the controller.
            if (listRequest != null)
                listRequest.cancel();

            listRequest = VoucherListRequest.requestVoucherList(context, new Response.Listener<VoucherModel.VoucherBean>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(VoucherModel.VoucherBean bean) {
                    try {
                        // The returned list goes to the controller inside the PageResult. Any
                        // exception here, including one from a null bean, becomes a simple error
                        // with a fixed message instead of escaping the listener.
                        vouchers = bean.getVoucherList();
                        callback.onSuccess(new PageResult(vouchers, 0), true);
                    } catch (Exception e) {
                        callback.onError(NetworkHelper.createSimpleError("数据加载失败"));
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                    // For an error code that ErrorCodeChecker knows, a login listener is
                    // registered so a later successful login puts the list back into loading;
                    // failed or cancelled logins do nothing.
                    if (SdkConstants.ErrorCodeChecker.isKnownErrorCode(NetworkHelper.getErrorCode(error))) {
                        AccountHelper.setLoginListener(new AccountHelper.SimpleLoginListener() {
                            @Override
                            public void OnLoginSuccess() {
                                if (listHelper != null) {
                                    listHelper.showLoading();
                                }
                            }

                            @Override
                            public void OnLoginFailed() {
                            }

                            @Override
                            public void OnLoginCanceled() {
                            }
                        });
                    }
                }
            });
            listRequest.execute();

            // The help URL request is sent on every load, after the list request, and its previous
            // instance is cancelled the same way.
            if (wapUrlRequest != null)
                wapUrlRequest.cancel();
            wapUrlRequest = VoucherHelpRequest.requestVoucherHelp(context, new Response.Listener<VoucherModel.WapurlBean>() {
                @Override
                public void onResponse(VoucherModel.WapurlBean bean) {
                    try {
                        // Success only updates the static wapUrl; the list callback is used only
                        // when reading the bean throws.
                        wapUrl = bean.data.wapurl;
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                        callback.onError(NetworkHelper.createSimpleError("数据加载失败"));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Help request failures reach the same callback as list failures, so the
                    // controller gets an error even when the list itself loaded.
                    callback.onError(error);
                    if (SdkConstants.ErrorCodeChecker.isKnownErrorCode(NetworkHelper.getErrorCode(error))) {
                        AccountHelper.setLoginListener(new AccountHelper.SimpleLoginListener() {
                            @Override
                            public void OnLoginSuccess() {
                                if (listHelper != null) {
                                    listHelper.showLoading();
                                }
                            }

                            @Override
                            public void OnLoginFailed() {
                            }

                            @Override
                            public void OnLoginCanceled() {
                            }
                        });
                    }
                }
            });
            wapUrlRequest.execute();
        }

        @Override
        public void loadFirstPage(DataCallback<Voucher> callback) {
            loadPage(0, callback);
        }

        public void cancel() {
            if (listRequest != null) {
                listRequest.cancel();
            }
            if (wapUrlRequest != null) {
                wapUrlRequest.cancel();
            }
        }
    }

    /**
     * Builds one row per voucher: amount, deadline, description lines, source name and a use
     * button, then styles the row by status.
     */
    class VoucherAdapter extends ArrayAdapter<Voucher> {

        public VoucherAdapter(Context context, ArrayList<Voucher> vouchers) {
            super(context, 0, vouchers);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not read.
            final Voucher voucher = getItem(position);

            View result = SolreTecUtil.inflateView(
                    R.layout.mine_voucher_listview_item, VoucherListFragment.this.mInflater);
            VoucherViewHolder holder = new VoucherViewHolder();
            holder.leftBg = result.findViewById(R.id.voucher_left_bg);
            holder.money = (TextView) result.findViewById(R.id.voucher_money);
            holder.explore = (TextView) result.findViewById(R.id.voucher_explore);
            holder.used = (TextView) result.findViewById(R.id.voucher_used);
            holder.deadline = (TextView) result.findViewById(R.id.voucher_deadline);
            holder.condition = (LinearLayout) result.findViewById(R.id.voucher_condition);
            holder.source = (TextView) result.findViewById(R.id.voucher_source);
            result.setTag(holder);
            holder.money.setText(CommonUtils.centsStringToYuan(voucher.money));
            holder.deadline.setText(NuomiApplication.mContext.getString(R.string.mine_voucher_deadline, voucher.expire_time));
            // Description lines are grayed unless status is "0". The used label made visible here
            // is hidden again by applyStyle for usable vouchers.
            fillDescription(holder.condition, voucher.track_descript, !"0".equals(voucher.status));
            holder.source.setText(voucher.name);
            holder.used.setVisibility(View.VISIBLE);
            holder.explore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDeal(voucher);
                }
            });
            applyStyle(holder, voucher);
            return result;
        }

        /**
         * 根据状态加载样式
         */
        private void applyStyle(VoucherViewHolder holder, Voucher item) {
            // Status "0" is the usable state: pink text, normal backgrounds and no used label. Any
            // other status gets gray text and the invalid backgrounds, and the label reads used
            // for "1" and expired otherwise, so status "2" shows gray with the expired text.
            int colorRes = R.color.mine_pink;
            if (!"0".equals(item.status)) {
                colorRes = R.color.mine_gray2;
            }
            holder.money.setTextColor(SolreTecUtil.getResources().getColor(colorRes));
            holder.deadline.setTextColor(SolreTecUtil.getResources().getColor(colorRes));
            holder.explore.setTextColor(SolreTecUtil.getResources().getColor(colorRes));
            holder.leftBg.setBackgroundResource("0".equals(item.status) ?
                    R.drawable.mine_voucher_picking_left_bg : R.drawable.mine_voucher_picking_left_invalid_bg);
            holder.explore.setBackgroundResource("0".equals(item.status) ?
                    R.drawable.mine_voucher_right_normal : R.drawable.mine_voucher_right_invalid);
            holder.source.setTextColor(SolreTecUtil.getResources().getColor("0".equals(item.status) ? R.color.mine_yellow1 : R.color.mine_gray2));
            holder.source.setBackgroundResource("0".equals(item.status) ?
                    R.drawable.mine_voucher_source_bg : R.drawable.mine_voucher_source_invalid_bg);
            holder.used.setVisibility("0".equals(item.status) ? View.INVISIBLE : View.VISIBLE);
            holder.used.setText("1".equals(item.status) ? R.string.order_status_used : R.string.order_status_expired);
        }

        private void fillDescription(LinearLayout linearLayout, String description, boolean used) {
            // Old rows are removed first so the container holds only this voucher's lines.
            linearLayout.removeAllViews();
            if (!CommonUtils.isEmptyOrNull(description)) {
                // Each <br>-separated part becomes one row: "A<br>B" gives rows A and B, while
                // "A<br>" gives only A, because String.split drops trailing empty strings. A null
                // or empty description leaves the container empty.
                String[] texts = description.split("<br>");
                for (int i = 0; i < texts.length; i++) {
                    View textView = SolreTecUtil.inflateView(R.layout.mine_voucher_desc_item, VoucherListFragment.this.mInflater);
                    TextView desc = (TextView) textView.findViewById(R.id.voucher_desc);
                    desc.setTextColor(SolreTecUtil.getResources().getColor(used ? R.color.mine_gray2 : R.color.mine_gray1));
                    desc.setText(texts[i]);
                    linearLayout.addView(textView);
                }
            }
        }

        private class VoucherViewHolder {
            View leftBg;
            TextView money;
            TextView deadline;
            LinearLayout condition;
            TextView source;
            TextView used;
            TextView explore;
        }

        /**
         * 处理代金券的去使用按钮点击事件，当状态为可用的时候才跳转。其它状态不跳转
         */
        private void openDeal(Voucher voucher) {
            if ("0".equals(voucher.status)) {
                Bundle dealList = new Bundle();
                // The filter's key, name and value are copied into the bundle under those names,
                // and asLauncher is forwarded under key_as_launcher.
                FilterData filter = new FilterData(String.valueOf(0), "全部分类", "fst_cattag_id");
                if (filter != null) {
                    dealList.putString("key", filter.getKey());
                    dealList.putString("name", filter.getName());
                    dealList.putString("value", filter.getValue());
                }
                dealList.putBoolean("key_as_launcher", asLauncher);
                startActivity(DealListFragment.class.getName(), dealList);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            promoClearButton.setVisibility(View.VISIBLE);
        } else {
            promoClearButton.setVisibility(View.GONE);
        }
    }

    /**
     * 添加代金券
     */
    private void addVoucher(String promo) {
        // An empty or null code only shows a prompt toast; nothing is sent.
        if (CommonUtils.isEmptyOrNull(promo)) {
            ToastManager.getInstance().show(NuomiApplication.mContext,
                    SolreTecUtil.getString(R.string.submit_info_promo_sel_voucher_tips));
        } else {
            // A pending add request is cancelled so only the result for the latest code is shown.
            if (addVoucherRequest != null) {
                addVoucherRequest.cancel();
            }
            addVoucherRequest = AddVoucherRequest.requestAddVoucher(NuomiApplication.mContext,
                    promo, new Response.Listener<AddVoucher>() {
                        @Override
                        public void onResponse(AddVoucher result) {
                            handleResult(result);
                        }

                        public void handleResult(AddVoucher result) {
                            // On success the list goes back into loading so it is fetched again.
                            // Clearing the input also hides the clear button through
                            // afterTextChanged.
                            if (listHelper != null) {
                                listHelper.showLoading();
                            }
                            if (promoEditText != null) {
                                promoEditText.setText("");
                            }
                            ToastManager.getInstance().show(NuomiApplication.mContext, SolreTecUtil.getString(R.string.submit_info_promo_sel_voucher_succeed));
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            // On failure the progress view is hidden and the server's message is
                            // shown, with a generic failure string when that message is empty.
                            hideProgressView();
                            String toastText = NetworkHelper.getErrorMessage(error);
                            if (CommonUtils.isEmptyOrNull(toastText)) {
                                toastText = SolreTecUtil.getString(R.string.submit_info_promo_sel_voucher_failed);
                            }
                            ToastManager.getInstance().show(NuomiApplication.mContext,
                                    toastText);
                        }
                    }
            );
            addVoucherRequest.execute();

        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Enter submits, so one press sends one request; returning false lets
        // the EditText still handle the key.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            addVoucher(promoEditText.getText().toString());
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == promoClearButton) {
            promoEditText.setText("");
            // The keyboard is hidden only when the field is attached to a window, since a null
            // token gives the input method nothing to hide from.
            IBinder token = promoEditText.getWindowToken();
            if (token != null) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else if (v == addPromoButton) {
            addVoucher(promoEditText.getText().toString());
        }
    }
}
