/*
 * Shows the branch stores of one deal in a pull-to-refresh list, each row with its name, address,
 * distance and a phone icon. onViewCreated reads the deal id, sets up the title bar, then builds
 * the adapter and a PagedListController that share the single sellers list; a SellerListLoader
 * built from the deal id is attached to fetch the pages. After each successful page the fragment
 * recomputes each seller's distance from the current position, sorts the shared list nearest first
 * and refreshes the adapter. Rows carry their phone number or Seller as view tags, which the two
 * click listeners read back.
 */
package com.baidu.solretec.tuandetail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecBasePage;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.LoadMoreHolder;
import com.baidu.bainuosdk.app.MainActivity;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PageTipHolder;
import com.baidu.bainuosdk.app.PagedListController;
import com.baidu.solretec.app.R;
import com.baidu.solretec.report.StatsTracker;
import com.baidu.solretec.tuandetail.SellerLocationBean.Seller;
import com.baidu.solretec.util.ActivityUtils;
import com.baidu.solretec.util.DistanceUtil;
import com.baidu.solretec.util.TextViewStyler;
import com.baidu.solretec.util.ToastManager;
import com.baidu.pulltorefresh.library.PullToRefreshListView;
import com.baidu.tuan.core.util.wallet.app.AppPayManager;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BusinessListFragment extends SolreTecBasePage implements
        OnClickListener {

    private Context context = null;
    private View rootView;

    private PullToRefreshListView pullList;
    private ListView listView;
    private PagedListController<Seller> sellerLoader;
    private DialogHolder viewReleaser;
    private SellerListLoader dataLoader;
    private SellerAdapter adapter;
    private TextView branchTitle;

    private String dealId;
    /**
     * The shared backing list for the adapter and the controller; it starts empty and is never
     * replaced, so its contents change only in place.
     */
    private ArrayList<Seller> sellers = new ArrayList<>();

    private Context getAppContext() {
        return NuomiApplication.mContext;
    }

    // 点击电话图标：有号码则拨打，否则提示
    private OnClickListener phoneClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set on each bind in getView, so it always matches the row that was
            // tapped.
            String phone = (String) (v.getTag());
            if (TextUtils.isEmpty(phone)) {
                ToastManager.getInstance().show(context, "电话详情见网站");
            } else {
                SolreTecUtil.onEventTracked("groupbuypoilistpg.call");
                ActivityUtils.callPhone(getActivity(), phone);
                StatsTracker.getInstance().report(getActivity(), "bns_detail_call", null,
                        dealId);
            }
        }
    };

    // 点击商家地址：打开商家的 schema
    private OnClickListener navigateClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Seller bound to this row in getView; nothing happens when it has no
            // schema.
            Seller item = (Seller) v.getTag();
            if (item != null && item.seller_schema != null) {
                AppPayManager.getInstance().startComponent(getAppContext(),
                        item.seller_schema);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // This is the application context, used for toasts, the adapter and the loader; the phone
        // call and the stats report use getActivity() instead.
        context = getAppContext();
        rootView = SolreTecUtil.inflateView(R.layout.business_list, inflater);
        SolreTecUtil.onEventTracked("groupbuyallpoilistpg.visit");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initList, because the SellerListLoader is built with dealId;
        // sortByDistance here only affects items already in the list and does nothing while it is
        // empty.
        readArguments();
        initTitleBar();
        initList();
        sortByDistance();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            ToastManager.getInstance().show(context, "分店信息错误，请刷新后再试！");
            // After goBack the rest of onViewCreated still runs, with dealId left null.
            goBack();
        } else {
            dealId = bundle.getString("dealid");
        }
    }

    private void initTitleBar() {
        TextView leftButton = (TextView) rootView.findViewById(R.id.left_btn);
        final TextView closeButton = (TextView) rootView.findViewById(R.id.close_btn);
        // The close button becomes visible only in the isDumiaSdk case, but its listener is
        // attached either way.
        if (SolreTecUtil.isDumiaSdk()) {
            closeButton.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.releaseSession(getActivity());
            }
        });

        TextView titleText = (TextView) rootView.findViewById(R.id.dh_title);
        TextViewStyler.applyStyle(titleText);
        titleText.setText("分店信息");

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    private void initList() {
        pullList = (PullToRefreshListView) rootView
                .findViewById(R.id.addrpulllist);
        pullList.a(false);
        listView = (ListView) pullList.i();

        branchTitle = (TextView) rootView.findViewById(R.id.branch_office_title);
        if (sellers != null) {
            // With 3 sellers this shows "3店通用"; on first setup the list is still empty, so it
            // reads "0店通用" until a page arrives.
            branchTitle.setText(sellers.size() + "店通用");
        } else {
            branchTitle.setVisibility(View.GONE);
        }

        // Adapter, controller and this fragment hold the same sellers list instance.
        adapter = new SellerAdapter(context, sellers, listView);
        listView.setAdapter(adapter);

        sellerLoader = new PagedListController<>(pullList, adapter, sellers);
        sellerLoader.addListener(new DataCallback<Seller>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(PageResult<Seller> result, boolean needCache) {
                // The title uses the size of the page just received, while the sort and the redraw
                // act on the whole shared list.
                if (result != null && result.getItems() != null) {
                    branchTitle.setText(result.getItems().size() + "店通用");
                    sortByDistance();
                    adapter.notifyDataSetChanged();
                } else {
                    branchTitle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError e) {

            }
        });
        // The loader needs both the deal id and the controller, so it is created after both exist
        // and attached before showLoading starts the first load.
        dataLoader = new SellerListLoader(context, dealId, sellerLoader);
        sellerLoader.setLoadMoreView((new LoadMoreHolder()));
        sellerLoader.setEmptyView((new PageTipHolder()));
        sellerLoader.setLoader(dataLoader);
        sellerLoader.showLoading();
    }

    private void sortByDistance() {
        // A seller at lng 116397000 becomes 116.397 degrees after the division; each distance is
        // stored as a string so the row can display it directly.
        if (sellers != null && !sellers.isEmpty()) {
            // 计算距离
            for (Seller account : sellers) {
                // 坐标以百万分之一度存储
                account.location_distance = String
                        .valueOf(DistanceUtil.getDistance(
                                account.lng / 1000000.,
                                account.lat / 1000000.,
                                SolreTecUtil.getLatitude(),
                                SolreTecUtil.getLongitude()));
            }

            // Sorting in place reorders the list the adapter shows, so the redraw that follows
            // lists the nearest store first.
            Collections.sort(sellers, new Comparator<Seller>() {
                @Override
                public int compare(Seller lhs, Seller rhs) {
                    // Distances are parsed back to numbers, so "98.0" sorts before "120.5";
                    // comparing the strings themselves would put "120.5" first.
                    return Double.valueOf(lhs.location_distance).compareTo(
                            Double.valueOf(rhs.location_distance));
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.left_btn) {
            goBack();
        }

    }

    @Override
    public void onDestroyView() {
        if (viewReleaser != null) {
            viewReleaser.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dataLoader != null) {
            dataLoader.cancelLoad();
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row so that recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        public View layout;
        public TextView titleView;
        public TextView addressView;
        public ImageView phoneIcon;
        public TextView distanceView;

        public ViewHolder(View layout) {
            this.layout = null;
            this.titleView = null;
            this.addressView = null;
            this.phoneIcon = null;
            this.distanceView = null;

            this.layout = layout.findViewById(R.id.dd_layout_address);
            titleView = (TextView) layout.findViewById(R.id.dd_map_item_title);
            addressView = (TextView) layout
                    .findViewById(R.id.dd_map_item_address);
            phoneIcon = (ImageView) layout.findViewById(R.id.phone);
            distanceView = (TextView) layout.findViewById(R.id.dd_distance_text);
        }
    }

    /**
     * 商家列表的Adapter
     */
    private class SellerAdapter
            extends
            ArrayAdapter<com.baidu.solretec.tuandetail.SellerLocationBean.Seller> {
        public SellerAdapter(Context context, List<Seller> sellers,
                ListView list) {
            super(context, 0, sellers);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Seller item = getItem(position);

            ViewHolder viewHolder;
            // A new row is inflated only when there is no view to recycle; a recycled view already
            // carries its ViewHolder as its tag.
            if (convertView == null) {
                convertView = SolreTecUtil
                        .inflateView(R.layout.business_item);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) (convertView.getTag());
            }

            viewHolder.distanceView.setText(item.location_distance);
            viewHolder.titleView.setText(item.seller_name);
            viewHolder.addressView.setText(item.seller_address);
            // Tags and listeners are set again on every bind, so a recycled row never keeps the
            // phone number or Seller of the item it showed before.
            viewHolder.phoneIcon.setTag(item.seller_phone);
            viewHolder.phoneIcon.setOnClickListener(phoneClickListener);

            viewHolder.layout.setTag(item);
            viewHolder.layout.setOnClickListener(navigateClickListener);

            return convertView;
        }
    }
}
