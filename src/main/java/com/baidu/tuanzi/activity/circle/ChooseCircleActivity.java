/*
 * Shows a pickable list of circles fetched from the server, under a header that names the circle
 * passed in through the intent. Choosing a row ends the activity with RESULT_OK and the circle's
 * id and name. The cancel button, a null item or any exception ends it with RESULT_CANCELED. The
 * activity and its adapter share one list, `circles`, which loadCircles refills in place. onCreate
 * builds the header first, then the list, then starts loading, because each step uses what the one
 * before it created.
 */
package com.baidu.tuanzi.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.model.TapiCircleAll;
import com.baidu.tuanzi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构选择列表
 */
public class ChooseCircleActivity extends TitleActivity implements
        AdapterView.OnItemClickListener {

    private ListView listView;
    private CircleListAdapter adapter;
    /**
     * The adapter holds this same instance, so loadCircles changes its contents instead of
     * replacing it, and notifyDataSetChanged then shows the new rows.
     */
    private List<TapiCircleAll.CircleListItem> circles;
    private TextView currentCircleText;
    private View headerView;

    public static final String KEY_CID = "cid";
    public static final String KEY_CIRCLE_NAME = "circle_name";
    public static final String KEY_POST_ENTER = "post_enter";

    private SwitchCommonLayoutUtil layoutSwitcher;
    /**
     * Attached to the error page by initListView; tapping it repeats the whole request, including
     * the loading page.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadCircles();
        }
    };

    /**
     * Builds the intent that opens this picker. The activity reads the circle name back for the
     * header; postEnter is stored under KEY_POST_ENTER.
     */
    public static Intent createIntent(Context context, String circleName,
            int postEnter) {
        Intent intent = new Intent(context, ChooseCircleActivity.class);
        intent.putExtra(KEY_CIRCLE_NAME, circleName);
        intent.putExtra(KEY_POST_ENTER, postEnter);
        return intent;
    }

    public static final int REQUEST_CODE_CIRCLE_NAME = 61;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_circle);
        setTitleText(R.string.article_choose_circle);

        // initHeaderView must run before initListView, which adds headerView to the list.
        // loadCircles runs last because it needs layoutSwitcher, which initListView creates.
        initHeaderView();
        initListView();

        setupRightCancel();

        loadCircles();
    }

    private void initListView() {
        circles = new ArrayList<TapiCircleAll.CircleListItem>();
        adapter = new CircleListAdapter(this, circles);

        listView = (ListView) findViewById(R.id.common_content_layout);
        // The header is added before setAdapter, which older ListView versions require. It takes
        // list position 0, which is why onItemClick ignores that position.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Switches the list area between the loading animation, the error page and the list
        // itself.
        layoutSwitcher = new SwitchCommonLayoutUtil(this, listView);
        layoutSwitcher.setViewOnClickListener(
                SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR,
                retryListener);
    }

    private void initHeaderView() {
        headerView = View.inflate(this, R.layout.layout_choose_circle_list_header, null);
        headerView.setBackgroundColor(getResources().getColor(R.color.true_white));
        currentCircleText = (TextView) headerView.findViewById(R.id.text_current_circle);
        // The header text goes through Html.fromHtml, so markup in the article_current_circle
        // resource is rendered. An empty or missing name is replaced by the placeholder "无".
        if (getIntent() != null) {
            String circleName = getIntent().getStringExtra(KEY_CIRCLE_NAME);
            if (!TextUtils.isEmpty(circleName)) {
                currentCircleText.setText(Html.fromHtml(getResources().getString(
                        R.string.article_current_circle, circleName)));
            } else {
                currentCircleText.setText(Html.fromHtml(getResources().getString(
                        R.string.article_current_circle, "无")));
            }

        }
    }

    private void setupRightCancel() {
        setRightText(R.string.common_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel returns no data, the same as the failure paths in onItemClick.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    private void loadCircles() {
        // The loading page is shown again on every call, including retries from the error page.
        layoutSwitcher
                .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
        API.post(TapiCircleAll.Input.getUrlWithParam(),
                TapiCircleAll.class,
                new GsonCallBack<TapiCircleAll>() {

                    @Override
                    public void onResponse(TapiCircleAll response) {
                        if (response != null) {
                            // Clearing first means a retry replaces the rows instead of appending
                            // a second copy.
                            circles.clear();
                            circles.addAll(response.circleList);

                            adapter.notifyDataSetChanged();
                            layoutSwitcher
                                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
                        }
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        error.printStackTrace();
                        layoutSwitcher
                                .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR);
                    }

                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Position 0 is the header. With a header present, parent.getAdapter() is the ListView's
        // header wrapper, so tapping the first circle (position 1) maps to item 0 of `circles`.
        if (position == 0) return;
        try {
            TapiCircleAll.CircleListItem circle = (TapiCircleAll.CircleListItem) parent
                    .getAdapter().getItem(position);
            if (circle != null) {
                Intent intent = new Intent();
                intent.putExtra(KEY_CID, circle.id);
                intent.putExtra(KEY_CIRCLE_NAME, circle.name);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }

        } catch (Exception e) {
            // Any failure, such as an item that is not a CircleListItem, still closes the picker
            // with RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
            e.printStackTrace();
        }
    }

    /**
     * Caches the name TextView in the row's tag, so recycled rows skip findViewById.
     */
    class CircleNameViewHolder {
        TextView mCircleName;
    }

    class CircleListAdapter extends BaseAdapter {

        private Context mContext;
        private List<TapiCircleAll.CircleListItem> mItemList;

        public CircleListAdapter(Context ctx, List<TapiCircleAll.CircleListItem> items) {
            mContext = ctx;
            mItemList = items;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return mItemList == null ? 0 : mItemList.size();
        }

        @Override
        public TapiCircleAll.CircleListItem getItem(int pos) {
            // An index at or past the end returns null instead of throwing, which onItemClick
            // turns into a cancel.
            return mItemList != null && pos < mItemList.size()? mItemList.get(pos) : null;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            CircleNameViewHolder holder;
            // A new row is inflated only when there is no recycled view. Otherwise the holder
            // stored in the tag is reused.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.layout_choose_circle_list_item, null);
                holder = new CircleNameViewHolder();
                holder.mCircleName = (TextView)convertView.findViewById(R.id.text_circle_name);
                convertView.setTag(holder);
            } else {
                holder = (CircleNameViewHolder)convertView.getTag();
            }

            TapiCircleAll.CircleListItem item = getItem(pos);
            if (item != null) {
                holder.mCircleName.setText(item.name);
            }

            return convertView;
        }
    }
}
