/*
 * Shows one list of the user's welfare orders, either trial entries (type 0) or flash-sale entries
 * (type 1), in a pull-to-refresh list. The list loads in pages, a tap opens a detail screen and a
 * long press deletes an entry. The type is read once from the fragment arguments, and the switches
 * in the class branch on it, so loadData's request class and dataCallback's casts agree. loadData
 * asks for 20 items starting at pageOffset, and dataCallback replaces or appends the adapter data
 * and advances pageOffset by the count received. onResume, pull-to-refresh and the retry views all
 * call loadData, but only onResume and pull-to-refresh reset the offset first.
 */
package com.baidu.tuanzi.activity.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.BaseFragment;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.model.PapiWelfareDelmyorder;
import com.baidu.model.PapiWelfareMyseckill;
import com.baidu.model.PapiWelfareMytry;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.probation.ProbationDetailActivity;

public class WelfareFragment extends BaseFragment {
    private ListPullView pullView;
    private ListView listView;
    private DialogUtil dialogUtil;

    /**
     * 0 selects the trial list and 1 the flash-sale list; other values match no case in the click,
     * load or response switches.
     */
    private int welfareType;

    private WelfareContentAdapter adapter;

    /**
     * Count of items already received for the current list, used as the offset of the next
     * request; 0 also tells dataCallback to replace rather than append.
     */
    private int pageOffset = 0;

    @Override
    protected int getMainLayoutId() {
        return R.layout.fragment_my_welfare_mall;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        dialogUtil = new DialogUtil();
        Bundle bundle = getArguments();
        // Requires arguments holding WELFARE_TYPE, as WelfareFragmentPagerAdapter sets for
        // positions 0 and 1; if getArguments returns null this line throws.
        this.welfareType = bundle.getInt(WelfareFragmentPagerAdapter.WELFARE_TYPE);

        pullView = (ListPullView) mRootView.findViewById(R.id.list_pull_view);
        pullView.setOnUpdateListener(updateListener);
        listView = pullView.getListView();

        adapter = new WelfareContentAdapter(getActivity(), welfareType);
        listView.setAdapter(adapter);
        // Divider height is given in pixels.
        listView.setDividerHeight(34);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Ignores taps whose position lies past the adapter's items or whose item is null,
                // so the casts below only see real list entries.
                if (adapter == null || adapter.getCount() <= position
                        || adapter.getItem(position) == null) {
                    return;
                }
                // Trial entries open the probation detail for their issue, flash-sale entries open
                // the order detail for their oid, and other types do nothing.
                switch (welfareType) {
                    case 0:
                        PapiWelfareMytry.ListItem tryItem = (PapiWelfareMytry.ListItem)
                                adapter.getItem(position);
                        startActivity(ProbationDetailActivity.createIntent(getContext(), tryItem.issue));
                        break;
                    case 1:
                        PapiWelfareMyseckill.ListItem secItem = (PapiWelfareMyseckill.ListItem)
                                adapter.getItem(position);
                        startActivity(OrderDetailActivity.createIntent(getContext(), secItem.oid));
                        break;
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position,
                    long id) {
                // A long press past the last item does nothing but still returns true, consuming
                // the event.
                if (position < adapter.getCount()) {
                    // Captured as final so the dialog callback deletes the entry that was pressed.
                    final Object item = adapter.getItem(position);
                    // Only flash-sale entries are checked for status; trial entries always reach
                    // the confirmation dialog.
                    if (welfareType == 1) {
                        int status = ((PapiWelfareMyseckill.ListItem) item).status;
                        if (status == 0) {
                            // 状态为 0 的秒杀订单不可删除
                            return true;
                        }
                    }

                    dialogUtil.showDialog(getContext(), "", getString(R.string.common_cancel),
                            getString(R.string.common_ok),new DialogUtil.ButtonClickListener() {
                        @Override
                        public void OnLeftButtonClick() {
                            dialogUtil.dismissDialog();
                        }

                        @Override
                        public void OnRightButtonClick() {
                            // oid stays empty for types other than 0 and 1.
                            String oid = "";
                            switch (welfareType) {
                                case 0:
                                    PapiWelfareMytry.ListItem tryItem = (PapiWelfareMytry.ListItem) item;
                                    oid = tryItem.oid;
                                    break;
                                case 1:
                                    PapiWelfareMyseckill.ListItem secItem = (PapiWelfareMyseckill.ListItem) item;
                                    oid = secItem.oid;
                                    break;
                                default:
                                    break;
                            }
                            // The type sent is welfareType minus one, so a trial entry sends -1
                            // and a flash-sale entry sends 0; the response is parsed as a plain
                            // Object and not read.
                            API.post(PapiWelfareDelmyorder.Input.getUrlWithParam(oid, welfareType-1), Object.class,
                                    new GsonCallBack() {
                                        @Override
                                        public void onResponse(Object response) {
                                            dialogUtil.dismissWaitingDialog();
                                            // Removes the pressed position locally instead of
                                            // reloading, then passes the list's new emptiness to
                                            // the pull view.
                                            adapter.getData().remove(position);
                                            adapter.notifyDataSetChanged();
                                            pullView.refresh(adapter.isEmpty(), false, false);
                                        }

                                        @Override
                                        public void onErrorResponse(APIError error) {
                                            // On failure only a toast is shown and the list is
                                            // left unchanged.
                                            dialogUtil
                                                    .showToast(getString(R.string.order_delete_failed));
                                        }
                                    });
                        }
                    }, getString(R.string.myorder_delete));
                }
                return true;
            }
        });

        // The loading-error, no-network and no-content views all retry through clickListener.
        SwitchCommonLayoutUtil switchCommonLayoutUtil = pullView.getSwitchCommonLayoutUtil();
        switchCommonLayoutUtil.setViewOnClickListener(
                SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR, clickListener);
        switchCommonLayoutUtil.setViewOnClickListener(
                SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK, clickListener);
        switchCommonLayoutUtil.setViewOnClickListener(
                SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT, clickListener);

        // Empty-state text depends on the list type; other types set none here.
        switch (welfareType) {
            case 0:
                switchCommonLayoutUtil.setEmptyMessage(getString(R.string.free_trial_no_content),
                        getString(R.string.free_trial_no_content_hint));
                break;
            case 1:
                switchCommonLayoutUtil.setEmptyMessage(getString(R.string.seckilling_no_content),
                        getString(R.string.seckilling_no_content_hint));
                break;
        }

        pullView.prepareLoad(20);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from the first page, so the adapter data is replaced
        // and the counts in MyWelfareHelper are written again.
        pageOffset = 0;
        loadData();
    }

    private void loadData() {
        switch (welfareType) {
            case 0:
                // Example: with 20 items loaded, the next request asks for 20 items starting at
                // offset 20.
                requestData(PapiWelfareMytry.Input.getUrlWithParam(pageOffset, 20), PapiWelfareMytry.class);
                break;
            case 1:
                requestData(PapiWelfareMyseckill.Input.getUrlWithParam(pageOffset, 20),PapiWelfareMyseckill.class);
                break;
        }
    }

    /**
     * Passes the response class through to API.post so dataCallback receives an instance of it,
     * which it casts by welfareType.
     */
    private <T extends Class> void requestData(String url, T clazz) {
        API.post(url, clazz, dataCallback);
    }

    private GsonCallBack dataCallback = new GsonCallBack() {
        @Override
        public void onResponse(Object response) {
            switch (welfareType) {
                case 0:
                    // At offset 0 the response replaces the adapter data and its size is stored in
                    // MyWelfareHelper's tryNum; later pages are appended to the existing data.
                    if (pageOffset == 0) {
                        adapter.setData(((PapiWelfareMytry)response).list);
                        MyWelfareHelper.getInstance().tryNum = ((PapiWelfareMytry) response).list.size();
                    } else {
                        adapter.getData().addAll(((PapiWelfareMytry) response).list);
                    }
                    adapter.notifyDataSetChanged();
                    // Advances by the number of items actually returned, so a page of 7 after 20
                    // leaves pageOffset at 27.
                    pageOffset += ((PapiWelfareMytry)response).list.size();
                    // The third argument is true only when the response's hasMore equals 1.
                    pullView.refresh(
                            adapter.isEmpty(), false, ((PapiWelfareMytry) response).hasMore == 1);
                    break;
                case 1:
                    // Same steps as the trial case, storing the first-page size in secNum instead.
                    if (pageOffset == 0) {
                        adapter.setData(((PapiWelfareMyseckill)response).list);
                        MyWelfareHelper.getInstance().secNum = ((PapiWelfareMyseckill) response).list.size();
                    } else {
                        adapter.getData().addAll(((PapiWelfareMyseckill)response).list);
                    }
                    adapter.notifyDataSetChanged();
                    pageOffset += ((PapiWelfareMyseckill)response).list.size();
                    pullView.refresh(
                            adapter.isEmpty(), false, ((PapiWelfareMyseckill) response).hasMore == 1);
                    break;
            }
        }

        @Override
        public void onErrorResponse(APIError error) {
            // Errors keep the loaded data and offset; this is the only refresh call in the class
            // whose second argument is true.
            pullView.refresh(adapter.isEmpty(), true, false);
        }
    };

    private ListPullView.OnUpdateListener updateListener = new ListPullView.OnUpdateListener() {
        @Override
        public void onUpdate(boolean isNextPage) {
            // A pull-to-refresh (isNextPage false) restarts at offset 0; a next-page request keeps
            // the offset so its results are appended.
            if (!isNextPage) {
                pageOffset = 0;
            }
            loadData();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries keep the current pageOffset, so a retry after a failed first load starts at
            // 0 and one after a failed next page requests that page again.
            pullView.prepareLoad(20);
            loadData();
        }
    };
}
