/*
 * Shows the paged winner list for one trial issue. onCreate reads the issue and builds the header
 * and adapter, then startLoad fetches the first page. The list's update listener moves offset and
 * calls loadWinners, both for refreshes and for further pages. offset, hasMore and the loading
 * flag are shared by the listener and both response callbacks, and loading allows only one request
 * at a time. The pending request is kept so onDestroy can cancel it.
 */
package com.baidu.tuanzi.activity.business.probation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.model.TapiWelfareWinnerlist;
import com.baidu.tuanzi.R;

public class ProbationNameActivity extends TitleActivity {
    public static final String TAG = "ProbationNameActivity";
    public static final String ISSUE = "ISSUE";

    private ListPullView listPullView;
    private ListView listView;

    /**
     * Handle to the latest winner-list call, kept only so onDestroy can cancel it.
     */
    private OkHttpCall request = null;
    /**
     * True from the moment a request is sent until either callback finishes; it blocks overlapping
     * loads.
     */
    private boolean loading = false;
    private int issue;
    /**
     * Index of the first winner in the page being loaded, stepping by pageSize: 0, 50, 100 and so
     * on.
     */
    private int offset = 0;
    private int pageSize = 50;
    private boolean hasMore = false;
    private View headerView;
    private TextView dateHintView;
    private ProbationNameAdapter adapter;
    private DialogUtil dialogUtil;

    public static Intent createIntent(Context context, int issue) {
        Intent intent = new Intent(context, ProbationNameActivity.class);
        intent.putExtra(ISSUE, issue);
        return intent;
    }

    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parseResult) {
        // parseResult.id must be a decimal integer, or Integer.parseInt throws
        // NumberFormatException.
        return createIntent(context, Integer.parseInt(parseResult.id));
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_probation_name);
        setTitleText(getResources().getString(R.string.probation_name_title));

        // A missing extra leaves issue at -1, which is still sent to the server unchanged.
        issue = getIntent().getIntExtra(ISSUE, -1);
        dialogUtil = new DialogUtil();
        initViews();
        setupListeners();
        startLoad();
        StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.WELFARE_FREERTIAL_ALLAPPLICANT);
    }

    private void initViews() {

        listPullView = (ListPullView) findViewById(R.id.probation_listview);
        listView = listPullView.getListView();
        // 添加分割线
        listView.setDividerHeight(1);
        listView.setDivider(getResources().getDrawable(R.drawable.b_trans_list_item_divider));
        listView.setFooterDividersEnabled(true);
        headerView = LayoutInflater.from(this).inflate(R.layout.probation_name_header, null);
        dateHintView = (TextView) headerView.findViewById(R.id.probation_name_header_date_hint);
        listView.addHeaderView(headerView);
        adapter = new ProbationNameAdapter(this);
        listView.setAdapter(adapter);
    }

    private void setupListeners() {

        listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean isDown) {
                // Checked before offset moves, so a gesture made during a load cannot skip a page.
                if (loading) {
                    return;
                }
                // false restarts from the first page; true advances one page past the last one
                // requested.
                if (!isDown) {
                    offset = 0;
                } else {
                    offset += pageSize;
                }
                loadWinners();
            }
        });
    }

    private void startLoad() {
        // Gives the list view the page size before the first request goes out.
        listPullView.prepareLoad(pageSize);
        loadWinners();
    }

    private void loadWinners() {
        if (!loading) {
            loading = true;
            request = API.post(TapiWelfareWinnerlist.Input.getUrlWithParam(issue, offset, pageSize),
                    TapiWelfareWinnerlist.class, new GsonCallBack<TapiWelfareWinnerlist>() {
                        @Override
                        public void onResponse(TapiWelfareWinnerlist response) {
                            // The header date hint is refreshed from every page's response, not
                            // only the first.
                            int month = DateUtils.parseMonth(response.date);
                            int day = DateUtils.parseDay(response.date);
                            dateHintView.setText(getResources().getString(R.string.probation_name_header_date_hint,
                                    month, day));
                            // Offset 0 replaces the adapter contents, and any later page is
                            // appended.
                            if (offset == 0) {
                                adapter.updateData(response.list);
                            } else {
                                adapter.addData(response.list);
                            }
                            hasMore = response.hasMore;
                            listPullView.refresh(adapter.getData().isEmpty(), false, hasMore);
                            loading = false;
                        }

                        @Override
                        public void onErrorResponse(APIError error) {
                            dialogUtil.showToast(error.getErrorInfo());
                            // Rolls offset back one page so the next load-more retries the same
                            // page; for example, a failure at 100 returns offset to 50, and the
                            // next gesture asks for 100 again.
                            if (offset > 0) {
                                offset -= pageSize;
                            }
                            // The previous hasMore is kept, so the list still offers more after a
                            // failed page.
                            listPullView.refresh(adapter.getData().isEmpty(), true, hasMore);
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
        // Only the most recent call is held, and because loading blocks overlapping requests, it
        // is the only one that can still be in flight.
        if (request != null) {
            request.cancel();
        }
    }
}
