/*
 * Builds and drives the home page: a pull-to-refresh deal list whose header holds a search entry,
 * a banner carousel, a paged category grid, up to four channel tiles and a top-ten block. The list
 * is paged by a PagedListController that calls GrouponListPresenter to load deals and reports back
 * through dataCallback. Each progress report from that callback calls loadHomeData, which draws
 * the header from the cached HomeInfo and then again from a network request. The root view is kept
 * across view recreation, and the viewRestored flag stops the view setup and the location check
 * from running a second time. Taps on a category, a channel tile, the menu or an error banner open
 * other pages, request permissions or open system settings.
 */
package com.baidu.bainuosdk.home;

import com.baidu.tuanzi.activity.business.model.GrouponData;
import com.baidu.tuanzi.activity.business.model.HotCategorys;
import com.baidu.solretec.home.BannerInfo;
import com.baidu.solretec.home.Category;
import com.baidu.solretec.home.DealModel;
import com.baidu.solretec.home.HomeInfo;

import com.baidu.solretec.home.CatalogPagerAdapter;
import com.baidu.solretec.home.FilterData;
import com.baidu.solretec.home.GrouponListAdapter;
import com.baidu.solretec.home.GrouponListPresenter;
import com.baidu.solretec.home.FilterPopup;
import com.baidu.solretec.home.HomeMenu;
import com.baidu.solretec.home.HomePageRequest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bainuo.component.context.CompWebActivity;
import com.baidu.bainuosdk.SolreTecBasePage;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.SdkConstants;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.DeepLinkRouter;
import com.baidu.bainuosdk.app.LoadMoreHolder;
import com.baidu.bainuosdk.app.MainActivity;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PageTipHolder;
import com.baidu.bainuosdk.app.PagedListController;
import com.baidu.bainuosdk.app.R;
import com.baidu.solretec.database.DbHelper;
import com.baidu.bainuosdk.city.CitySelectFragment;
import com.baidu.bainuosdk.city.CitySelectPrefs;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.submit.bind.DialogHelper;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.NetworkUtil;
import com.baidu.solretec.util.ToastManager;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.bainuosdk.home.search.SearchDealListFragment;
import com.baidu.solretec.home.search.SearchPageFragment;
import com.baidu.bainuosdk.home.top10.Top10View;
import com.baidu.bainuosdk.interfaces.LocationInterface;
import com.baidu.bainuosdk.mine.hb.HbFragment;
import com.baidu.bainuosdk.mine.voucherlist.VoucherListFragment;
import com.baidu.solretec.orderlist.OrderListFragment;
import com.baidu.solretec.othercatagory.OtherCatagoryFragment;
import com.baidu.bainuosdk.tuanlist.DealListFragment;
import com.baidu.pulltorefresh.library.PullToRefreshListView;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;
import com.solretec.volley.extra.NImageView;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class HomePageFragment extends SolreTecBasePage implements OnClickListener {
    private View rootView;
    private TextView locationView; // 定位服务失败
    private TextView networkView; // 网络失败
    private PullToRefreshListView pullRefreshListView;
    private ListView dealListView;
    /**
     * Backing list for the deal rows. The adapter and the paged controller are built on this same
     * instance, so the controller's page loads show up in the list.
     */
    private final ArrayList<GrouponData.Groupon> grouponList = new ArrayList<GrouponData.Groupon>();
    /**
     * Connects the pull-to-refresh view, the adapter, the loader and the callbacks. showLoading on
     * it starts the first page load after a city is known.
     */
    private PagedListController<GrouponData.Groupon> grouponController;
    /**
     * Loads deal pages for the controller and reports to dataCallback. onDestroy cancels its
     * request.
     */
    private GrouponListPresenter homeDataCallback;
    private GrouponListAdapter grouponAdapter;
    private PageTipHolder pageStatistics;// 空页面和错误页面等
    /**
     * Footer shown by the controller while a further page loads.
     */
    private LoadMoreHolder pageTracker;

    private Context getAppContext() {
        return NuomiApplication.mContext;
    }

    /**
     * True when onCreateView reuses the cached rootView. onViewCreated and onActivityCreated then
     * skip setup, so listeners and header views are not added twice.
     */
    private boolean viewRestored;

    private View grouponTitleView;

    // 轮播图
    private AutoScrollViewPager bannerPager;
    /**
     * Shared with the banner adapter. renderHomeInfo clears and refills this same list before
     * calling notifyDataSetChanged.
     */
    private ArrayList<BannerInfo> bannerList = new ArrayList<BannerInfo>();
    private ImagePagerAdapter bannerAdapter;
    /**
     * One dot per banner, rebuilt on every render. MyOnPageChangeListener checks its length before
     * indexing.
     */
    private ImageView[] bannerDots;
    private ViewGroup bannerIndicatorGroup;
    private RelativeLayout bannerLayout;

    // 快捷入口
    private AutoScrollViewPager catalogPager;
    /**
     * Shared by the category pager adapter, the deal list adapter and onClick. Tags that parse as
     * numbers index into it.
     */
    private ArrayList<Category> catalogList = new ArrayList<Category>();
    private CatalogPagerAdapter catalogAdapter;
    /**
     * One dot per full block of ten categories, from integer division in renderHomeInfo.
     */
    private ImageView[] catalogDots;
    private ViewGroup catalogIndicatorGroup;
    private View catalogLayout;

    //游乐场
    private ArrayList<HomeInfo.NuomiChannel> channelList = new ArrayList<HomeInfo.NuomiChannel>();
    private View firstMisView;
    private View secondMisView;
    /**
     * Four tile slots: first row left and right, then second row left and right. A slot's index
     * matches both its "mis" tag and its channelList position.
     */
    private ArrayList<RelativeLayout> channelViews = new ArrayList<RelativeLayout>();

    private Top10View top10View;

    /**
     * Kept so that loadHomeData and onDestroy can cancel a pending header request.
     */
    private HomePageRequest dealRequest;
    private HomeMenu homeMenu;

    /**
     * True while the shared DealModel holds no catalogs. Category taps are refused in that state,
     * and a list progress report triggers a filter reload.
     */
    public static boolean isCatalogEmpty() {
        return DealModel.getInstance().catalogs.size() == 0;
    }

    /**
     * Listener on the paged deal list. It hides or shows the error banners and the section title,
     * and it uses each progress report to refresh the header.
     */
    private DataCallback<GrouponData.Groupon> dataCallback = new DataCallback<GrouponData.Groupon>() {

        @Override
        public void onSuccess(PageResult<GrouponData.Groupon> result, boolean fromCache) {
            locationView.setVisibility(View.GONE);
            networkView.setVisibility(View.GONE);

            // The title shows only for more than one deal. A single result, an empty result or a
            // null result hides it.
            if (result != null && result.getItems() != null && result.getItems().size() > 1) {
                grouponTitleView.setVisibility(View.VISIBLE);
            } else {
                grouponTitleView.setVisibility(View.GONE);
            }
        }

        // Each progress report first requests filter data again if the catalog is still empty,
        // then reloads the whole header through loadHomeData.
        @Override
        public void onProgress(int newlyLoadedItemSize) {
            if (isCatalogEmpty()) { // 如果快捷分类是空时重新加载列表数据
                NuomiApplication.loadFilterDataFromServer();
            }
            loadHomeData();
        }

        @Override
        public void onStart() {
        }

        // An error code of -1 shows only the network banner, and any other code shows both
        // banners. A null error shows the location banner and a no-data toast.
        @Override
        public void onError(VolleyError error) {
            if (error != null) {
                if (NetworkHelper.getErrorCode(error) == -1) {
                    networkView.setVisibility(View.VISIBLE);
                } else {
                    locationView.setVisibility(View.VISIBLE);
                    networkView.setVisibility(View.VISIBLE);
                }
            } else {
                locationView.setVisibility(View.VISIBLE);
                ToastManager.getInstance().showToast(getAppContext(), R.string.error_no_data);
            }

        }
    };

    /**
     * Runs before the controller loads. If the network is up but no city id is stored, the city
     * picker opens instead of waiting for an empty result.
     */
    private PagedListController.PreLoadCallback preLoadCallback = new PagedListController.PreLoadCallback() {
        @Override
        public void onPreLoad() {

            if (NetworkUtil.isNetworkAvailable(getAppContext()) && TextUtils.isEmpty(SolreTecUtil.getCityId())) {

                Bundle bundle = new Bundle();
                startActivityForResult(CitySelectFragment.class.getName(), bundle);
            }
        }
    };

    /**
     * Inflates the layout only the first time. Later calls return the same rootView, which
     * onDestroyView has already detached from its old parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        SolreTecUtil.onEventTracked("groupbuyindexpg.visit");

        if (rootView == null) {
            viewRestored = false;
            rootView = SolreTecUtil.inflateView(R.layout.home_list_layout, mInflater);
        } else {
            viewRestored = true;
        }

        return rootView;
    }


    /**
     * Setup runs only for a fresh view. The city result is handled every time, so a result passed
     * back from the city picker is applied even to a reused view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewRestored) {
            initTopBar();
            initHomeMenu();
            initListView();
        }
        handleCityResult(getBackwardArguments());
    }

    /**
     * Wires the title bar. Back calls goBack, close releases the session through MainActivity, and
     * the right button opens homeMenu below itself.
     */
    private void initTopBar() {
        TextView backBtn = (TextView) rootView.findViewById(R.id.left_btn);
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();

            }
        });
        backBtn.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        TextView btnClose = (TextView) rootView.findViewById(R.id.close_btn);
        // The close button appears only when SolreTecUtil.isDumiaSdk is true. Its click listener
        // is set in both cases.
        if (SolreTecUtil.isDumiaSdk())
        {
            btnClose.setVisibility(View.VISIBLE);
        }
        btnClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.releaseSession(getActivity());
            }
        });

        TextView btnHb = (TextView) rootView.findViewById(R.id.btn_right_tv);
        btnHb.setVisibility(View.VISIBLE);
        Drawable menu= NuomiApplication.mContext.getResources().getDrawable(R.drawable.mine_tuangou);
        menu.setBounds(0,0,menu.getMinimumWidth(),menu.getMinimumHeight());
        btnHb.setCompoundDrawables(null,null,menu,null);
        btnHb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeMenu != null) {
                    // Offsets the popup by 10 scaled by SdkConstants.scaleX horizontally and by 30
                    // vertically, relative to the tapped button.
                    homeMenu.showAt(view, (int) (10.0 * SdkConstants.scaleX), 30);
                }
            }
        });
    }


    /**
     * Adds three menu entries with item values 0 (orders), 1 (red packets) and 2 (vouchers). The
     * selection listener also handles values 3 and 4, which are not added here.
     */
    private void initHomeMenu() {
        homeMenu = new HomeMenu(getAppContext());
        homeMenu.addItem(SolreTecUtil.getString(R.string.user_order), R.drawable.order, 0);
        homeMenu.addItem(SolreTecUtil.getString(R.string.user_hongbao), R.drawable.hongbao, 1);
        homeMenu.addItem(SolreTecUtil.getString(R.string.user_quan), R.drawable.quan, 2);

        homeMenu.setItemListener(new FilterPopup.ItemSelectListener() {

            @Override
            public void onItemSelected(View v, final FilterPopup.FilterItem item, int cateId) {
                // Every value except 3 needs a pay login. Without one, login runs first and the
                // item opens only on login success. Canceling or failing the login does nothing.
                if (item.value != 3 && !AccountHelper.checkPayLogin()) {
                    AccountHelper.login(HomePageFragment.this, new AccountHelper.LoginListener() {

                        @Override
                        public void OnLoginSuccess() {
                            selectItem(item);
                        }

                        @Override
                        public void OnLoginCanceled() {

                        }

                        @Override
                        public void OnLoginFailed() {

                        }
                    });
                } else {
                    selectItem(item);
                }
            }

            // Maps an item value to a page. Value 0 opens the order list with list_type 2, 1 opens
            // red packets, 2 opens vouchers, 3 goes through the camera permission path and 4 opens
            // a web component. Any other value is ignored.
            private void selectItem(FilterPopup.FilterItem item) {
                switch (item.value) {
                    case 1: {
                        HomePageFragment.this.startActivity(HbFragment.class.getName());
                    }
                    break;
                    case 0: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("list_type", 2);
                        HomePageFragment.this.startActivity(OrderListFragment.class.getName(), bundle);
                    }
                    break;
                    case 2: {
                        HomePageFragment.this.startActivity(VoucherListFragment.class.getName());
                    }
                    break;
                    case 3: {
                        // When requestPermissionIfNeeded returns true, this returns at once. The
                        // outcome then arrives through onRequestPermissionsResult, where request
                        // code 1024 leads to onCameraPermission.
                        if (CommonUtils.requestPermissionIfNeeded(getActivity(), Manifest.permission.CAMERA)) {
                            return;
                        }
                        onCameraPermission();
                    }
                    break;
                    case 4: {
                        // Builds a component deep link with the current platform name as its
                        // channel parameter. The explicit class in setClass makes the intent open
                        // in CompWebActivity.
                        String strUrl = "bnsdk://component?compid=t10pay&comppage=list&channel="+SolreTecUtil.getPlatformName();
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(strUrl));
                        intent.setClass(getAppContext(), CompWebActivity.class);
                        getActivity().startActivity(intent);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    private void onCameraPermission() {
    }

    /**
     * Binds the error banners and the list. dealListView has to be assigned before
     * createHeaderView runs, because the pagers in the header take it as their parent list. The
     * header is also added before setAdapter.
     */
    protected void initListView() {
        locationView = (TextView) rootView.findViewById(R.id.location_layout);

        locationView.setOnClickListener(this);
        networkView = (TextView) rootView.findViewById(R.id.network_layout);
        networkView.setOnClickListener(this);
        pullRefreshListView = (PullToRefreshListView) rootView
                .findViewById(R.id.deal_list_view);
        pullRefreshListView.a(false);
        dealListView = pullRefreshListView.i();
        dealListView.addHeaderView(createHeaderView());

        grouponAdapter = new GrouponListAdapter(getAppContext(), this, grouponList, 100, catalogList);
        dealListView.setAdapter(grouponAdapter);
        // The controller, adapter and grouponList are created together, because the controller
        // fills the very list the adapter displays.
        grouponController = new PagedListController<GrouponData.Groupon>(pullRefreshListView, grouponAdapter,
                grouponList);
        homeDataCallback = new GrouponListPresenter(getAppContext(), dataCallback);
        pageStatistics = new PageTipHolder();
        pageTracker = new LoadMoreHolder();
        grouponController.setLoadMoreView(pageTracker);

        grouponController.setEmptyView(pageStatistics);
        grouponController.setLoader(homeDataCallback);
        grouponController.addListener(dataCallback);
        grouponController.setPreLoadCallback(preLoadCallback);
    }

    /**
     * Sets up the banner pager with an infinite adapter over bannerList and a 5000 ms auto-scroll
     * interval. Page positions can therefore grow past the list size, and the page listener maps
     * them back with a modulo.
     */
    private void initBanner(View view) {
        bannerLayout = (RelativeLayout) view.findViewById(R.id.layout_home_banner);
        bannerPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
        bannerPager.setParentListView(dealListView);
        bannerIndicatorGroup = (ViewGroup) view.findViewById(R.id.viewGroup);
        // setInfinite returns the adapter, so the configured instance is both stored and attached.
        bannerAdapter = new ImagePagerAdapter(this, bannerList).setInfinite(true);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(new MyOnPageChangeListener());
        bannerPager.setInterval(5000L);
    }

    /**
     * On first creation this asks for a location before the first deal load. Once a city is
     * settled, the list starts through grouponController.showLoading or by opening the city
     * picker.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!viewRestored) {

            // Read before the location request, so the comparison below uses the city that was
            // saved before the location result arrived.
            final String selectCity = CitySelectPrefs.getInstance(getAppContext()).getSelectName();
            NuomiApplication.mInstance.getLocationService().requestLocation(new LocationInterface.GetLocationCallBack() {

                @Override
                public void onSuccess(String city) {
                    final String gpsCityName = SolreTecUtil.getGpsCityName();

                    // A dialog appears only when both the saved city and the located city are
                    // non-empty and they differ. Both dialog buttons end by starting the load. The
                    // confirm button also clears the saved city and refreshes the filter data
                    // first.
                    if (!TextUtils.isEmpty(selectCity) && !TextUtils.isEmpty(gpsCityName)
                            && !selectCity.equals(gpsCityName)) {
                        try {
                            DialogHelper.showDialogWithButtons(
                                    getActivity(),
                                    SolreTecUtil.getString(R.string.city_title),
                                    String.format(SolreTecUtil.getString(R.string.city_notloc_title), gpsCityName)
                                            + gpsCityName,
                                    SolreTecUtil.getString(R.string.city_notloc_confirm),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Clearing the saved city name stops the saved and
                                            // located names from differing on the next start, so
                                            // this dialog does not come up again.
                                            CitySelectPrefs.getInstance(getAppContext()).saveSelectName("");

                                            NuomiApplication.loadFilterDataFromServer();
                                            grouponController.showLoading();
                                        }
                                    }, getString(R.string.city_notloc_cancel), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            grouponController.showLoading();
                                        }
                                    });
                        } catch (Exception e) {
                        }

                    } else {
                        // With no mismatch, the city picker opens when no city id is stored.
                        // Otherwise the list loads at once.
                        if (TextUtils.isEmpty(SolreTecUtil.getCityId())) {

                            Bundle bundle = new Bundle();
                            startActivityForResult(CitySelectFragment.class.getName(), bundle);
                        } else {
                            grouponController.showLoading();
                        }
                    }
                }

                // When locating fails, the same rule as the no-mismatch case applies: ask for a
                // city if none is stored, otherwise load.
                @Override
                public void onFailure() {
                    if (TextUtils.isEmpty(SolreTecUtil.getCityId())) {
                        Bundle bundle = new Bundle();
                        startActivityForResult(CitySelectFragment.class.getName(), bundle);
                    } else {
                        grouponController.showLoading();
                    }
                }
            });
        }
    }

    /**
     * Draws the header twice: first at once from the cached HomeInfo in the local database, if
     * there is one, then from a fresh network request.
     */
    private void loadHomeData() {
        // 获取缓存数据
        final HomeInfo cachedInfo = DbHelper.getInstance(getAppContext()).getHomeInfo();
        if (cachedInfo != null) {
            renderHomeInfo(cachedInfo);
        }
        // Only one header request is kept in flight. Canceling the older one stops a late response
        // from overwriting a newer render.
        if (dealRequest != null) {
            dealRequest.cancel();
        }
        dealRequest = HomePageRequest.create(getAppContext(),
                new Response.Listener<HomeInfo>() {
                    @Override
                    public void onResponse(HomeInfo info) {
                        renderHomeInfo(info);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are shown only when nothing was rendered from the cache. With
                        // cached data on screen, a failed refresh stays silent.
                        if (cachedInfo == null && error != null) {
                            if (NetworkHelper.getErrorCode(error) == -1) {
                                networkView.setVisibility(View.VISIBLE);
                            } else if (NetworkHelper.getErrorCode(error) != 1) {
                                locationView.setVisibility(View.VISIBLE);
                                String errorMsg = NetworkHelper.getErrorMessage(error);
                                errorMsg = TextUtils.isEmpty(errorMsg) ? SolreTecUtil.getString(R.string.error_no_data) : errorMsg;
                                ToastManager.getInstance().showToast(getAppContext(), errorMsg);
                            }
                        }
                    }
                });
        dealRequest.execute();
    }

    /**
     * Fills the header sections in order: banners, categories, channel tiles, then the top ten.
     * Everything sits in one try block, so an exception stops the remaining sections without
     * reaching the caller.
     */
    private void renderHomeInfo(HomeInfo info) {
        try {
            if (info != null) {
                // 加载轮播图、快捷分类、独乐乐、top10
                bannerList.clear();
                // A null banner config and an empty one both hide the banner area. The shared list
                // has already been cleared, so the adapter shows nothing either way.
                if (info.data.banner_conf != null) {

                    for (int i = 0; i < info.data.banner_conf.size(); i++) {
                        final BannerInfo bannerInfo = info.data.banner_conf.get(i);
                        bannerList.add(bannerInfo);
                    }
                    bannerAdapter.notifyDataSetChanged();
                    if (bannerList.size() > 0) {
                        bannerLayout.setVisibility(View.VISIBLE);
                        // Rebuilds the dots for each render, with dot 0 selected and 5 px of
                        // margin on each side.
                        bannerDots = new ImageView[bannerList.size()];
                        bannerIndicatorGroup.removeAllViews();
                        for (int i = 0; i < bannerList.size(); i++) {
                            ImageView imageView = new ImageView(getAppContext());
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            bannerDots[i] = imageView;
                            if (i == 0) {
                                bannerDots[i]
                                        .setImageDrawable(SolreTecUtil.getResources().getDrawable(
                                                R.drawable.tip_selected));
                            } else {
                                bannerDots[i]
                                        .setImageDrawable(SolreTecUtil.getResources().getDrawable(
                                                R.drawable.tip_normal));
                            }
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            layoutParams.leftMargin = 5;
                            layoutParams.rightMargin = 5;
                            bannerIndicatorGroup.addView(imageView, layoutParams);
                        }

                        // Cycling and auto-scroll start only with two or more banners. A single
                        // banner has cycling turned off and no indicator.
                        if (bannerList.size() > 1) {
                            bannerIndicatorGroup.setVisibility(View.VISIBLE);
                            bannerPager.setCycle(true);
                            bannerPager.startAutoScroll();
                        } else {
                            bannerIndicatorGroup.setVisibility(View.GONE);
                            bannerPager.setCycle(false);
                        }
                    } else {
                        bannerLayout.setVisibility(View.GONE);
                    }
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }

                //渲染快捷分类菜单
                catalogList.clear();
                // The category list is read without a null check and added whole to catalogList.
                // The pager is reset to page 0 so it does not stay on a page from the earlier
                // data.
                if (info.data.category.size() > 0) {
                    catalogList.addAll(info.data.category);
                    catalogAdapter.notifyDataSetChanged();
                    catalogPager.setCurrentItem(0);
                    if (catalogList.size() > 0) {
                        catalogLayout.setVisibility(View.VISIBLE);
                        // Ten categories per dot, using integer division. For example, 25
                        // categories give 2 dots, and 9 give 0 dots, which leaves the indicator
                        // hidden.
                        int pageNum = catalogList.size() / 10;

                        catalogDots = new ImageView[pageNum];
                        catalogIndicatorGroup.removeAllViews();
                        for (int i = 0; i < pageNum; i++) {
                            ImageView imageView = new ImageView(getAppContext());
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            catalogDots[i] = imageView;
                            if (i == 0) {
                                catalogDots[i].setImageDrawable(SolreTecUtil.getResources().getDrawable(
                                        R.drawable.cycle_shape_s));
                            } else {
                                catalogDots[i].setImageDrawable(SolreTecUtil.getResources().getDrawable(
                                        R.drawable.cycle_shape_n));
                            }
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            layoutParams.leftMargin = 5;
                            layoutParams.rightMargin = 5;
                            catalogIndicatorGroup.addView(imageView, layoutParams);
                        }

                        // Cycling and swiping are enabled only when there are at least two dots.
                        if (pageNum > 1) {
                            catalogIndicatorGroup.setVisibility(View.VISIBLE);
                            catalogPager.setCycle(true);
                            catalogPager.setSlideEnabled(true);
                        } else {
                            catalogIndicatorGroup.setVisibility(View.GONE);
                        }
                    } else {
                        catalogLayout.setVisibility(View.GONE);
                    }
                } else {
                    catalogLayout.setVisibility(View.GONE);
                }

                //渲染游乐场
                if ((info.data.nuomiChannel != null) && (info.data.nuomiChannel.size() > 0)) {
                    channelList.clear();
                    channelList.addAll(info.data.nuomiChannel);
                    firstMisView.setVisibility(View.VISIBLE);

                    if (channelList.size() < 4) {
                        secondMisView.setVisibility(View.GONE);
                    } else {
                        secondMisView.setVisibility(View.VISIBLE);
                    }

                    // Fills at most four slots. For example, 6 channels fill slots 0 to 3 and the
                    // rest are not shown.
                    int channelCount = channelList.size() > 4 ? 4 : channelList.size();
                    for (int i = 0; i < channelCount; i++) {
                        ((NImageView) channelViews.get(i).findViewById(R.id.image)).setImageUrl(channelList.get(i).pictureUrl);
                        ((TextView) channelViews.get(i).findViewById(R.id.title)).setText(channelList.get(i).title);
                        ((TextView) channelViews.get(i).findViewById(R.id.desc)).setText(channelList.get(i).desc);
                    }
                } else {
                    firstMisView.setVisibility(View.GONE);
                    secondMisView.setVisibility(View.GONE);
                }

                //渲染Top10
                if (top10View != null) {
                    // Passes the cache flag with the top-ten data, so the view can tell a cached
                    // render from a fresh one.
                    top10View.setData(info.data.topten, info.isCache(), this);
                }
            }
        } catch (Exception e) {
            //数据获取异常
        }
    }

    /**
     * Inflates the list header and binds its sections. The channel tiles get their tags here, and
     * onClick later reads those tags.
     */
    private View createHeaderView() {
        View headerView = SolreTecUtil.inflateView(R.layout.home_head_view, mInflater);

        TextView searchEt = (TextView) headerView.findViewById(R.id.search_et);
        searchEt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuyindexpg.search");
                startActivity(SearchPageFragment.class.getName());
            }
        });

        initBanner(headerView);

        //初始化快捷分类
        catalogLayout = headerView.findViewById(R.id.layout_home_catalog);
        catalogPager = (AutoScrollViewPager) headerView.findViewById(R.id.catalog_view_pager);
        // Passes the deal list to the pager, which needs the parent list for touch handling inside
        // a scrolling list.
        catalogPager.setParentListView(dealListView);
        catalogIndicatorGroup = (ViewGroup) headerView.findViewById(R.id.catalog_viewGroup);
        catalogAdapter = new CatalogPagerAdapter(getActivity(), catalogList).setInfinite(true);
        catalogPager.setAdapter(catalogAdapter);
        catalogPager.setOnPageChangeListener(new CatalogOnPageChangeListener());

        //初始化游乐场
        firstMisView = headerView.findViewById(R.id.first_mis_view);
        secondMisView = headerView.findViewById(R.id.second_mis_view);
        RelativeLayout firstLeft = (RelativeLayout) firstMisView.findViewById(R.id.layout1);
        RelativeLayout firstRight = (RelativeLayout) firstMisView.findViewById(R.id.layout2);
        RelativeLayout secondLeft = (RelativeLayout) secondMisView.findViewById(R.id.layout1);
        RelativeLayout secondRight = (RelativeLayout) secondMisView.findViewById(R.id.layout2);
        // The order of adding matters: index i here is the slot that receives channelList entry i
        // in renderHomeInfo.
        channelViews.add(firstLeft);
        channelViews.add(firstRight);
        channelViews.add(secondLeft);
        channelViews.add(secondRight);
        for (int i = 0; i < channelViews.size(); i++) {
            channelViews.get(i).setOnClickListener(this);
            // A tag "mis" plus the index, for example "mis2", is how onClick finds channelList
            // entry 2 for this tile.
            channelViews.get(i).setTag("mis" + i);
        }

        top10View = (Top10View) headerView.findViewById(R.id.top10view);

        grouponTitleView = headerView.findViewById(R.id.groupon_title);
        return headerView;
    }

    // 分类点击回调
    public void onCatalogSelected(ArrayList<Category> categoryList, HotCategorys category, int position,
                                  int pageIndex) {
        // Handles a category tap from the category data. Nothing happens while the catalog is
        // empty. Otherwise it builds a filter, attaches a first-level parent when one can be
        // found, and opens the deal list, or the other-category page when the value is "0".
        if (isCatalogEmpty()) {
            ToastManager.getInstance().showToast(getAppContext(), "分类数据加载失败，请下拉刷新列表数据", 1);
            return;
        }

        if (pageIndex == -1) {
            SolreTecUtil.onEventTracked("groupbuyindexpg.alldown");
        }

        // Builds the tracking event from the position and page, eight per page. For example,
        // position 2 on page 1 gives "groupbuyindexpg.catlog11". With pageIndex -1 the suffix is
        // position minus 7.
        String eventName = "groupbuyindexpg.catlog" + (position + 1 + (pageIndex * 8));
        if (!CommonUtils.isEmptyOrNull(eventName)) {
            SolreTecUtil.onEventTracked(eventName);
        }
        Bundle pageArgs = new Bundle();
        FilterData checkedItem;

        // A null category becomes the "全部" filter with value "0". It skips the value check further
        // down and opens the deal list directly.
        if (category == null) {
            checkedItem = new FilterData(String.valueOf(0), "全部", "fst_cattag_id");
        } else {
            checkedItem = new FilterData(category.value, category.name, category.key);
            // For a second-level category, each first-level group with more than one entry is
            // searched. The first group whose second-level id matches supplies the parent filter,
            // and the loop stops there.
            if (categoryList != null && "snd_cattag_id".equals(category.key)) {
                for (Category fst : categoryList) {
                    if (fst.category.size() > 1) {
                        FilterData.ParentEntity parent = null;
                        String categoryId = null;

                        for (int j = 0; j < fst.category.size(); j++) {
                            if ("snd_cattag_id".equals(fst.category.get(j).key)) {
                                categoryId = fst.category.get(j).value;
                            } else if ("fst_cattag_id".equals(fst.category.get(j).key)) {
                                parent = new FilterData.ParentEntity(fst.category.get(j).value, fst.category_name, fst.category.get(j).key);
                            }
                        }

                        if (checkedItem != null && parent != null
                                && categoryId != null && categoryId.equals(category.value)) {
                            checkedItem.parent = parent;
                            break;
                        }
                    }
                }
            }

            // A value of "0" sends the user to the other-category page instead of the deal list.
            if (checkedItem != null && String.valueOf(0).equals(checkedItem.getValue())) {
                startActivity(OtherCatagoryFragment.class.getName());
                return;
            }
        }

        // The filter and, if present, its parent go into the page arguments as key, name and value
        // triples. The filter object itself is also passed along with them.
        if (checkedItem != null) {
            pageArgs.putString("key", checkedItem.getKey());
            pageArgs.putString("name", checkedItem.getName());
            pageArgs.putString("value", checkedItem.getValue());

            if (checkedItem.parent != null) {
                pageArgs.putString("parent_key", checkedItem.parent.key);
                pageArgs.putString("parent_name", checkedItem.parent.name);
                pageArgs.putString("parent_value", checkedItem.parent.value);
            }
        }
        // Unlike onCategorySelected, this passes checkedItem as an extra argument to
        // startActivity.
        startActivity(DealListFragment.class.getName(), pageArgs, checkedItem);
    }

    /**
     * Handles a tap on a top-level category tile. It applies the same empty-catalog check and
     * tracking event as onCatalogSelected, but takes the filter from the tile's own sub-entries.
     */
    public void onCategorySelected(Category category, int position, int pageIndex) {
        if (isCatalogEmpty()) {
            ToastManager.getInstance().showToast(getAppContext(), "分类数据加载失败，请下拉刷新列表数据", 1);
            return;
        }

        if (pageIndex == -1) {
            SolreTecUtil.onEventTracked("groupbuyindexpg.alldown");
        }

        String eventName = "groupbuyindexpg.catlog" + (position + 1 + (pageIndex * 8));
        if (!CommonUtils.isEmptyOrNull(eventName)) {
            SolreTecUtil.onEventTracked(eventName);
        }
        Bundle pageArgs = new Bundle();
        FilterData checkedItem;

        // A missing category, or one with no sub-entries, becomes the "全部" filter with value "0"
        // and goes straight to the deal list.
        if (category == null || category.category == null || category.category.size() == 0) {
            checkedItem = new FilterData(String.valueOf(0), "全部", "fst_cattag_id");
        } else if ("3400000".equals(category.category.get(0).value)) {
            Bundle searchBundle = new Bundle();
            searchBundle.putString("keyword", SolreTecUtil.getString(R.string.paynow_launcher_title));
            searchBundle.putBoolean("is_cinema", false);
            startActivity(SearchDealListFragment.class.getName(), searchBundle);
            return;
        } else {
            // With several entries, the last second-level entry becomes the filter and the last
            // first-level entry becomes its parent. If no second-level entry exists, the filter
            // stays null and the deal list opens with empty arguments.
            if (category.category.size() > 1) {
                checkedItem = null;

                FilterData.ParentEntity parent = null;
                for (int j = 0; j < category.category.size(); j++) {
                    if ("snd_cattag_id".equals(category.category.get(j).key)) {
                        checkedItem = new FilterData(category.category.get(j).value, category.category_name, category.category.get(j).key);
                    } else if ("fst_cattag_id".equals(category.category.get(j).key)) {
                        parent = new FilterData.ParentEntity(category.category.get(j).value, category.category_name, category.category.get(j).key);
                    }
                }

                if (checkedItem != null) {
                    try {
                        // The parent is not attached when the filter value is 345. A value that
                        // fails to parse as an integer throws, the exception is caught, and the
                        // filter stays without a parent.
                        if (parent != null && 345 != Integer.parseInt(checkedItem.getValue())) {
                            checkedItem.parent = parent;
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // A single entry is used as it stands, named after the category.
                checkedItem = new FilterData(category.category.get(0).value, category.category_name, category.category.get(0).key);
            }

            if (checkedItem != null && String.valueOf(0).equals(checkedItem.getValue())) {
                startActivity(OtherCatagoryFragment.class.getName());
                return;
            }
        }

        if (checkedItem != null) {
            pageArgs.putString("key", checkedItem.getKey());
            pageArgs.putString("name", checkedItem.getName());
            pageArgs.putString("value", checkedItem.getValue());

            if (checkedItem.parent != null) {
                pageArgs.putString("parent_key", checkedItem.parent.key);
                pageArgs.putString("parent_name", checkedItem.parent.name);
                pageArgs.putString("parent_value", checkedItem.parent.value);
            }
        }
        startActivity(DealListFragment.class.getName(), pageArgs);
    }

    /**
     * Detaches the cached root view from its old container. A view that still has a parent cannot
     * be added to another one, so without this the next onCreateView would fail when it returns
     * the same view.
     */
    @Override
    public void onDestroyView() {

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        super.onDestroyView();
    }

    /**
     * Cancels both the header request and the deal page request, so neither callback fires after
     * the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dealRequest != null) {
            dealRequest.cancel();
        }
        if (homeDataCallback != null) {
            homeDataCallback.cancelRequest();
        }
    }

    /**
     * Request code 100 with RESULT_OK is treated as a city picker result. A missing intent or a
     * missing "bundle_extra" bundle leaves the page through goBack.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle resultBundle = data.getBundleExtra("bundle_extra");
                if (resultBundle != null) {
                    handleCityResult(resultBundle);
                } else {
                    goBack();
                }
            } else {
                goBack();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Result 201 resets the empty view and reloads the list, and it scrolls to the top when the
     * city changed. Result 202 leaves the page unless the city was switched. A null bundle or any
     * other code does nothing.
     */
    private void handleCityResult(Bundle bundle) {
        if (bundle != null) {
            int result = bundle.getInt("SELECT_CITY", 0);
            boolean isSwitchCity = bundle.getBoolean("KEY_SWITCH_CITY", false);

            if (result == 201) {
                if (grouponController != null) {
                    if (pageStatistics != null) {
                        pageStatistics.setState(0);
                    }

                    grouponController.showLoading();
                }
                if (isSwitchCity) {
                    pullRefreshListView.i().setSelection(0);
                }
            } else if (result == 202) {
                if (!isSwitchCity) {
                    goBack();
                }
            }
        }
    }

    /**
     * Handles three kinds of tap: the location banner, the network banner, and tagged tiles, which
     * are channel tiles or numeric category tags.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.location_layout) {

            Intent intent = new Intent();
            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens the location settings and falls back to the general settings screen when no
            // activity handles that action. A failure of the fallback is swallowed.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                intent.setAction("android.settings.SETTINGS");
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
            }

        } else if (v.getId() == R.id.network_layout) {

            Intent intent = null;
            // Above API level 10 this uses the standard wireless settings action. Earlier versions
            // name the settings component directly.
            if (Build.VERSION.SDK_INT > 10) {
                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            } else {
                intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
                intent.setAction("android.intent.action.VIEW");
            }
            startActivity(intent);

        } else { //游乐场
            // The tag is read without a null check, so this branch expects every other clickable
            // view to carry a tag.
            String tag = v.getTag().toString();
            if (tag.contains("mis")) {
                // The digits after "mis" select the channel. For example, "mis3" gives index 3. A
                // failure while reading the channel schema or navigating is logged.
                int channel_index = Integer.parseInt(tag.substring(tag.indexOf("mis") + "mis".length()));
                try {
                    String schema = channelList.get(channel_index).schema;
                    DeepLinkRouter.navigate(getActivity(), schema);
                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
            } else { //分类切换
                try {
                    // A numeric tag, for example "4", is passed as both the position and the page
                    // index to onCategorySelected. A non-numeric tag or a bad index is caught and
                    // ignored.
                    int item_index = Integer.parseInt(tag);
                    onCategorySelected(catalogList.get(item_index), item_index, item_index);
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Updates the banner dots on page change. The infinite adapter reports positions past the list
     * size, so the position is reduced modulo the banner count. For example, 3 banners at position
     * 7 select dot 1.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The length check skips the update while the dots array is null or shorter than the
            // list, for example between refilling bannerList and rebuilding the dots.
            for (int i = 0; i < bannerList.size(); i++) {
                if ((bannerDots != null) && (bannerDots.length >= bannerList.size())) {
                    if (i == (position % bannerList.size())) {
                        bannerDots[i]
                                .setImageDrawable(SolreTecUtil.getResources().getDrawable(R.drawable.tip_selected));
                    } else {
                        bannerDots[i]
                                .setImageDrawable(SolreTecUtil.getResources().getDrawable(R.drawable.tip_normal));
                    }

                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Updates the category dots the same way, using one dot per ten categories.
     */
    public class CatalogOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Recomputed from catalogList so it matches the dot count built in renderHomeInfo.
            // When it is 0 the loop does not run, so the modulo below never divides by zero.
            int nDotCount = catalogList.size() / 10;
            for (int i = 0; i < nDotCount; i++) {
                if ((catalogDots != null) && (catalogDots.length >= nDotCount)) {
                    if (i == (position % nDotCount)) {
                        catalogDots[i].setImageDrawable(SolreTecUtil.getResources().getDrawable(
                                R.drawable.cycle_shape_s));
                    } else {
                        catalogDots[i].setImageDrawable(SolreTecUtil.getResources().getDrawable(
                                R.drawable.cycle_shape_n));
                    }
                    // Asks the deal list not to intercept touch events, so a horizontal category
                    // swipe is not taken over by the list's vertical scrolling.
                    dealListView.requestDisallowInterceptTouchEvent(true);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Request code 1024 carries the camera permission asked for by menu item 3. On grant it
     * continues to onCameraPermission, and on denial it shows a toast. Any other code goes to the
     * base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1024:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCameraPermission();
                } else {
                    Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
