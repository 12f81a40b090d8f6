/*
 * Shows a paged list of trial report posts for one issue and opens a post's article when its row
 * is tapped. onCreate reads the issue from the intent, builds the list and adapter, wires the
 * listeners and starts the first load. The pull listener and the request callbacks share the
 * paging state offset, baseTime, hasMore and loading. A pull-down resets offset to 0 and a pull-up
 * advances it by pageSize. On success the adapter is replaced when offset is 0 and appended to
 * otherwise, and the response's baseTime is sent with the next request.
 */
package com.baidu.tuanzi.activity.business.probation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.model.TapiWelfareReportlist;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;

/**
 * 试用晒图 
 */
public class ProbationReportActivity extends TitleActivity{

	public static final String TAG = "ProbationReportActivity";
	private OkHttpCall request = null;
	public static final String ISSUE = "ISSUE";	// 试用品期数
	private DialogUtil dialogUtil = null;
	private ListPullView listPullView = null;
	private ListView listView = null;
	private ProbationReportAdapter adapter = null;
	/**
	 * Guards against overlapping requests. loadData sets it, and both callbacks clear it.
	 */
	private boolean loading = false;
	private int issue;			//期数信息
	private int offset = 0;
	private int pageSize = 30;
	/**
	 * Starts at 0 and is overwritten by each successful response, so later pages are requested
	 * against the server's timestamp.
	 */
	private int baseTime = 0; // 基准时间戳
	private boolean hasMore = false; // 是否还有更多数据
	

	public static Intent createIntent(Context context, int issue) {
		Intent intent = new Intent(context, ProbationReportActivity.class);
		intent.putExtra(ISSUE, issue);
		return intent;
	}

	public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parseResult) {
		// Integer.parseInt throws NumberFormatException when the parsed id is not numeric.
		return createIntent(context, Integer.parseInt(parseResult.id));
	}

	@Override
	protected synchronized void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_probation_report);
		setTitleText(getResources().getString(R.string.probation_report_title));
		Intent intent = this.getIntent();
		// Becomes -1 when the extra is missing, and that value is sent to the server unchanged.
		issue = intent.getIntExtra(ISSUE, -1);
		dialogUtil = new DialogUtil();
		initViews();
		initListeners();
		startLoad();
		StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.WELFARE_FREERTIAL_ALLPAPER);
	}
	
	private void initViews() {
		listPullView = (ListPullView) this.findViewById(R.id.probation_listview);
		listView = listPullView.getListView();
		listView.setDividerHeight(5);
		listView.setDivider(getResources().getDrawable(R.drawable.b_trans_list_item_divider));
		adapter = new ProbationReportAdapter(this);
		listView.setAdapter(adapter);
	}
	
	private void initListeners() {
		listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
			@Override
			public void onUpdate(boolean isPullUp) {
				// Ignoring pulls during a load keeps offset from advancing twice for one page.
				if(loading) {
					return;
				}
				if(!isPullUp) {
					offset = 0;
				} else {
					// For example, the first page uses offset 0, the first pull-up asks for 30 and
					// the next for 60.
					offset += pageSize;
				}
				loadData();
			}
		});
		
		// 列表项目监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because the adapter only stores report list items.
				String qid = ((TapiWelfareReportlist.ListItem)(parent.getItemAtPosition(position))).qid;
				Intent intent = ArticleDetailActivity.createIntent(ProbationReportActivity.this, qid, false);
				ProbationReportActivity.this.startActivity(intent);
			}
		});
	}

	private void startLoad() {
		listPullView.prepareLoad(pageSize);
		loadData();
	}
	
	private void loadData() {
		if(!loading) {
			loading = true;
			request = API.post(TapiWelfareReportlist.Input.getUrlWithParam(baseTime, issue, offset, pageSize),
					TapiWelfareReportlist.class, new GsonCallBack<TapiWelfareReportlist>() {
						@Override
						public void onResponse(TapiWelfareReportlist response) {
							// Offset 0 means a first load or a pull-down refresh, so the list is
							// replaced rather than extended.
							if(offset == 0) {
								adapter.updateData(response.list);
							}else {
								adapter.addData(response.list);
							}
							baseTime = response.baseTime;
							hasMore = response.hasMore;

							// The second argument, false, marks a successful load. The first
							// reports whether the list is now empty.
							listPullView.refresh(adapter.getData().isEmpty(),
									false, hasMore);
							loading = false;
						}

						@Override
						public void onErrorResponse(APIError error) {
							dialogUtil.showToast(error.getErrorInfo());
							if(offset > 0) {
								// Rolls back the pull-up advance so the same page is asked for
								// again. For example, a failed load at 60 returns offset to 30,
								// and the next pull-up asks for 60 again.
								offset -= pageSize;
							}
							listPullView.refresh(adapter.getData().isEmpty(),
									true, hasMore);
							loading = false;
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		// Only the most recently started request is held in request and cancelled here.
		if (request != null)
			request.cancel();
	}

}
