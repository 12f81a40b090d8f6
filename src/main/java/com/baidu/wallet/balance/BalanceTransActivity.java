/*
 * Lists balance transactions page by page in a pull-to-refresh list. queryRecords sends a paged
 * BalanceTransBean with this activity as its callback. handleResponse appends each returned page
 * to records, advances pageIndex and decides whether more data exists. handleFailure treats code
 * 5003 as not logged in and handles other errors by page. The empty view shows the text chosen by
 * errorState, and its button and the list events are passed to helper listener classes. Beans
 * carry the tag "BalanceTransActivity" so onDestroy can remove them.
 */
package com.baidu.wallet.balance;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.balance.beans.BalanceBeanFactory;
import com.baidu.wallet.balance.beans.BalanceTransBean;
import com.baidu.wallet.balance.datamodel.BalanceTransResponse;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.widget.NetImageView;
import com.baidu.wallet.base.widget.PullToRefreshListView;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.plugins.pluginfake.PluginBeanActivity;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.ResUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BalanceTransActivity extends PluginBeanActivity {
	private PullToRefreshListView listView;
	private ListView contentListView;
	private RecordAdapter adapter;
	/* 列表数据源 */
	private List records;

	private View emptyView;
	/* 列表分页查询的页码，第一页从0开始 */
	int pageIndex = 0;

	/* 0－正常状态，无数据时提示没有交易记录
	 * 1－未登录
	 * 2－加载出错
	 */
	int errorState = 0;

	/**
	 * Positions whose goods name is shown on several lines; getView reads this set, and it is
	 * cleared when page 0 is loaded again.
	 */
	Set expandedItems;

	/**
	 * Set once a query is sent; onCreate creates records and sends the first query only while this
	 * is false.
	 */
	private boolean queryStarted = false;
	/**
	 * Formats the last-refresh label as month-day hour:minute.
	 */
	@SuppressLint("SimpleDateFormat")
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Lets other classes start a query by forwarding to the private queryRecords.
	 */
	static void queryRecordsOf(BalanceTransActivity activity, boolean showLoading) {
		activity.queryRecords(showLoading);
	}

	/**
	 * 展示错误提示，根据当前状态展示不同的提示消息
	 */
	private void showErrorState(String errMsg) {
		// The views may not exist yet or the activity may be gone; nothing is shown in that case.
		if (emptyView == null || getActivity() == null) {
			return;
		}
		TextView errTip = (TextView) emptyView
				.findViewById(ResUtils.id(getActivity(), "bd_wallet_error_tip"));
		Button doButton = (Button) emptyView
				.findViewById(ResUtils.id(getActivity(), "bd_wallet_do"));
		if (errorState == 2) { // 错误或者异常
			if(TextUtils.isEmpty(errMsg))
				errMsg = ResUtils.getString(getActivity(), "bd_wallet_load_error");
			errTip.setText(errMsg);
			doButton.setVisibility(View.VISIBLE);
			doButton.setText(ResUtils.getString(getActivity(), "bd_wallet_reload"));
		} else if (errorState == 1) {
			errTip.setText(ResUtils.getString(getActivity(), "bd_wallet_not_login"));
			doButton.setVisibility(View.VISIBLE);
			doButton.setText(ResUtils.getString(getActivity(), "bd_wallet_login_now"));
		} else { // no trans records
			errTip.setText(ResUtils.getString(getActivity(), "bd_wallet_no_record"));
			doButton.setVisibility(View.GONE);
		}
		// Any error state also empties the list, so no stale rows remain behind the message.
		emptyView.setVisibility(View.VISIBLE);
		records.clear();
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("HandlerLeak")
	private void queryRecords(boolean showLoading) {
		if (getActivity() == null) {
			return;
		}
		LogUtil.d("BDWalletContentFragement. queryRecords. curr page = "
				+ pageIndex);
		if(showLoading)
			GlobalUtils.safeShowDialog(getActivity(), -1, "");
		// Marked as soon as the request is sent, before any reply arrives.
		queryStarted = true;
		// Bean type 4 from the factory, tagged with the same name that onDestroy uses to remove
		// beans.
		BalanceTransBean mHttpBean = (BalanceTransBean) BalanceBeanFactory
				.getInstance().getBean(mAct, 4,
						"BalanceTransActivity");
		// Requests the page held in pageIndex; handleResponse advances it after each non-empty
		// page, so reloading from the top needs pageIndex set back to 0.
		mHttpBean.setPageIndex(pageIndex);
		mHttpBean.setResponseCallback(this);
		mHttpBean.execBean();
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
    @SuppressWarnings("deprecation")
	private void initViews() {
		listView = (PullToRefreshListView) findViewById(ResUtils.id(mAct, "bd_wallet_pull_up_view"));
		// Pull-down refresh and loading on scroll are on; loading by the pull-up gesture is off.
		listView.setPullLoadEnabled(false);
		listView.setPullRefreshEnabled(true);
		listView.setScrollLoadEnabled(true);

		contentListView = listView.getRefreshableView();
		contentListView.setBackgroundColor(ResUtils.getColor(mAct, "bd_wallet_white"));
		contentListView.setAlwaysDrawnWithCacheEnabled(true);
		contentListView.setCacheColorHint(ResUtils.getColor(mAct, "bd_wallet_white"));
		ColorDrawable color =  new ColorDrawable(Color.TRANSPARENT);
		contentListView.setSelector(color);
		contentListView.setDivider(null);
		contentListView.setFadingEdgeLength(0);
		contentListView.setFooterDividersEnabled(false);
		contentListView.setHeaderDividersEnabled(false);
        // setOverScrollMode exists only from API level 9, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD){
            contentListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

		// 数据为空时的提示页面和按钮
		emptyView = findViewById(ResUtils.id(mAct, "bd_wallet_empty_list"));
		emptyView.findViewById(ResUtils.id(mAct, "bd_wallet_do")).setOnClickListener(
				new RetryClickListener(this));
		// The adapter reads records directly, but onCreate creates records only after initViews
		// returns; getCount handles the null.
		adapter = new RecordAdapter(contentListView);
		contentListView.setAdapter(adapter);
		listView.setOnRefreshListener(new RefreshListener(this));
		contentListView.setOnItemClickListener(new ItemClickListener(this));
	}

	final void doLogin(boolean showDialog) {
		if (getActivity() == null) {
			return;
		}

		// Starts the wallet login; the result is handled by LoginResultListener.
		BaiduWallet.getInstance().login(new LoginResultListener(this));
	}

	private void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void handleFailure(int type, int errCode, String errMsg) {
		// Dismisses the loading dialog and ends the pull-down indicator before choosing a message
		// by error code.
		super.handleFailure(type, errCode, errMsg);
		GlobalUtils.safeDismissDialog(getActivity(), -1);
		listView.onPullDownRefreshComplete();
		switch(errCode) {
			// 5003 shows the not-logged-in state. If the wallet still reports being logged in, it
			// also passes the error on, logs out locally, toasts any message and closes the
			// screen.
			case 5003:
				errorState = 1; // 显示未登陆
				showErrorState(null);

				if (BaiduWallet.getInstance().isLogin()) {
					BaiduWallet.getInstance().handlerWalletError(5003);
					AccountManager.getInstance(getActivity().getApplicationContext()).logout();
					if(!TextUtils.isEmpty(errMsg))
						GlobalUtils.toast(getActivity(), errMsg);
					finish();
				}
				break;
			default:
				// A failed first page replaces the list with the reload message; a failed later
				// page only stops the load-more indicator and keeps the rows already shown.
				if(pageIndex == 0) {
					errorState = 2;
					showErrorState(null);
				}
				else
					listView.onPullUpRefreshComplete();
				break;
		}
	}

	@Override
	public void handleResponse(int type, Object res, String errMsg) {
		GlobalUtils.safeDismissDialog(getActivity(), -1);
		// The refresh label shows the time the reply arrived, formatted by timeFormat.
		Date curTime = Calendar.getInstance().getTime();
		listView.setLastUpdatedLabel(String.format(ResUtils.getString(mAct, "bd_wallet_refresh_time"), timeFormat.format(curTime)));
		listView.onPullUpRefreshComplete();
		listView.onPullDownRefreshComplete();
		BalanceTransResponse resp = (BalanceTransResponse) res;
		// A successful reply clears any earlier error, so an empty first page shows the no-records
		// text.
		errorState = 0;
		if (resp == null || resp.account_info == null
				|| resp.account_info.length <= 0) {
			LogUtil.d("queryRecords. handleMessage. 没有交易记录");
			// An empty later page leaves the rows already loaded as they are.
			if(pageIndex == 0)
				showErrorState(null);
		} else {
			// Page 0 replaces the list instead of appending and forgets expanded rows, because
			// positions change.
			if (pageIndex == 0) {
				records.clear();
				expandedItems.clear();
			}
			// After page 0 arrives, pageIndex becomes 1 for the next load.
			pageIndex++;

			records.addAll(Arrays.asList(resp.account_info));
			LogUtil.d("queryRecords. handleMessage. list size = "
					+ records.size());

			adapter.notifyDataSetChanged();
			// 有更多的交易记录
			listView.setHasMoreData(records.size() >= resp.total_count ? false
					: true);

			hideEmptyView();
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(ResUtils.layout(mAct, "wallet_balance_trans"));
		initActionBar("wallet_balance_history");
		expandedItems = new HashSet();
		initViews();
		if (!queryStarted) {
			records = new ArrayList();
			queryRecords(true);
		}
	}

	@Override
	public void onDestroy() {
		// Removes every bean registered under this activity's tag, which queryRecords also uses.
		BeanManager.getInstance().removeAllBeans("BalanceTransActivity");
		super.onDestroy();
	}

	/**
	 * Holds a row's views in the convertView tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView goodsNameView;
		private TextView transTimeView;
		private NetImageView descImageView;
		private TextView transAmountView;

		private ViewHolder() {
			super();
		}
	}

	private final class RecordAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		/**
		 * The list argument is not kept; only an inflater built from mAct is stored.
		 */
		private RecordAdapter(ListView listview) {
			super();
			inflater = LayoutInflater.from(mAct);
		}

		public BalanceTransResponse.AccountInfo getRecord(int i) {
			return (BalanceTransResponse.AccountInfo) records.get(i);
		}

		@Override
		public int getCount() {
			// Zero while records is still null.
			return records != null ? records.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return getRecord(i);
		}

		@Override
		public long getItemId(int i) {
			// The position is used as the id.
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {

			ViewHolder holder = null;
			// Inflates and tags a new row only when no recycled view is given.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
					ResUtils.layout(mAct, "wallet_balance_trans_item"),
					null);

				holder.goodsNameView = (TextView) convertView
						.findViewById(ResUtils.id(mAct, "bd_wallet_goods_name"));
				holder.transTimeView = (TextView) convertView
						.findViewById(ResUtils.id(mAct, "bd_wallet_trans_time"));
				holder.descImageView = (NetImageView) convertView
						.findViewById(ResUtils.id(mAct, "bd_wallet_desc_img"));
				holder.transAmountView= (TextView) convertView
						.findViewById(ResUtils.id(mAct, "bd_wallet_trans_amount"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BalanceTransResponse.AccountInfo accountInfo = getRecord(position);
			holder.transAmountView.setText(
				String.format(ResUtils.getString(mAct, "bd_wallet_yuan"), accountInfo.amount));
			holder.transTimeView.setText(accountInfo.mCreateTime);

			// Rows in expandedItems show the full name on several lines and other rows are cut to
			// one line. This is set on every bind because recycled views keep their old setting.
			holder.goodsNameView.setSingleLine(!expandedItems.contains(position));
			holder.goodsNameView.setText(accountInfo.remark);
			// The annotation image shows only when a URL is present and is hidden otherwise, so a
			// recycled row does not keep the previous row's image.
			holder.descImageView.setVisibility(TextUtils.isEmpty(accountInfo.annotation_url) ? View.GONE : View.VISIBLE);
			if (!TextUtils.isEmpty(accountInfo.annotation_url))
				holder.descImageView.setImageUrl(accountInfo.annotation_url);
			return convertView;
		}
	}
}
