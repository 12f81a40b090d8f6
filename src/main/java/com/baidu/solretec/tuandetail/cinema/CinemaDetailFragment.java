/*
 * Shows one cinema's group-buy details: a header with the cinema's own info and a paged list of
 * deal rows below it. The root view is inflated once and kept across view recreation.
 * onDestroyView detaches it from its parent, and onViewCreated skips setup when it is reused.
 * Setup runs in a fixed order: readArguments supplies uid and shopDetail, the title bar is wired,
 * then initListView builds the header, adapter, loader and PagedListController. All of these share
 * cinemaDataList. onDestroy cancels any request still in flight.
 */
package com.baidu.solretec.tuandetail.cinema;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecBasePage;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.LoadMoreHolder;
import com.baidu.bainuosdk.app.MainActivity;
import com.baidu.bainuosdk.app.PageTipHolder;
import com.baidu.bainuosdk.app.PagedListController;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.TextViewStyler;
import com.baidu.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 电影院团购详情
 */
public class CinemaDetailFragment extends SolreTecBasePage {

	private String uid;
	/**
	 * Taken from the "shopDetail" argument and used only to fill the list header.
	 */
	private CinemaDetailData.CinemaDetail shopDetail;	//影院信息

	/* List view */
	private LayoutInflater layoutInflater;
	private View rootView;
	private View cinemaInfoView;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private CinemaDetailAdapter adapter;
    private PageTipHolder refreshListener;
    private LoadMoreHolder placeholder;
	private CinemaDetailLoader loader;
	private PagedListController<CinemaDetailData> listLoader;	//电影详情Loader
	
	/**
	 * One list instance is shared by the adapter and the PagedListController, so rows the
	 * controller puts here are what the adapter renders.
	 */
	private final ArrayList<CinemaDetailData> cinemaDataList = new ArrayList<CinemaDetailData>();

	/**
	 * True when onCreateView returned the cached root view, telling onViewCreated not to add a
	 * second header or rebuild the loader.
	 */
	private boolean rootViewReused;

	/**
	 * 创建电影详情界面
     */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		layoutInflater = inflater;
        // The root view survives onDestroyView, so a fragment returning from the back stack keeps
        // its list, header and loaded data.
        if (rootView == null) {
        	rootViewReused = false;
        	rootView = SolreTecUtil.inflateView(R.layout.cinema_detail_layout, inflater);
        } else {
        	rootViewReused = true;
        }
        return rootView; 
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
        if (!rootViewReused) {
	        // readArguments must run before initListView, because the loader needs uid and the
	        // header needs shopDetail.
	        readArguments();
	        initTitleBar();
	        initListView();
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// loader is only set in initListView, so a fragment whose view was never built has nothing
		// to cancel.
		if (loader != null) {
			loader.cancel();
		}
	}
	
	@Override
	public void onDestroyView() {
		// Detaching the cached root view from its old parent allows the next onCreateView to
		// return it for attachment again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup)rootView.getParent();
	        if (parent != null) {
	            parent.removeView(rootView);
	        }
		}
		super.onDestroyView();
	}

	/**
	 * 读取入参
     */
	protected void readArguments() {
		Bundle args = getArguments();
		// Any exception, such as missing arguments or a value of another type, is swallowed,
		// leaving uid or shopDetail null. A null shopDetail gives an unfilled header, and the
		// loader is created with a null uid.
		try {
            uid = args.getString("uid");
			shopDetail = (CinemaDetailData.CinemaDetail) args.getSerializable("shopDetail");
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * 顶部标题
	 */
	protected void initTitleBar() {
		TextView backBtn = (TextView) rootView.findViewById(R.id.left_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        TextView closeBtn = (TextView) rootView.findViewById(R.id.close_btn);
        // The close button is only switched to visible when isDumiaSdk returns true; otherwise it
        // keeps the visibility set in the layout.
        if(SolreTecUtil.isDumiaSdk()){
        	closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MainActivity.releaseSession(getActivity());
            }
        });

        TextView titleTextView = (TextView)rootView.findViewById(R.id.dh_title);
        TextViewStyler.apply(titleTextView);
        titleTextView.setText(SolreTecUtil.getString(R.string.Cinema_Detail_Title));
	}
	
	/**
	 * 初始化列表相关
     */
	protected void initListView() {
		//列表
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.deal_list_view);
        //不用下拉刷新
        pullListView.a(false);
        listView = pullListView.i();
        //列表头（影院信息）
        listView.addHeaderView(createHeaderView());
        
        // The application context, not the activity, is passed to the adapter and the loader.
        adapter = new CinemaDetailAdapter(NuomiApplication.mContext, this, cinemaDataList);
        listView.setAdapter(adapter);
        
        //列表数据源
        listLoader = new PagedListController<CinemaDetailData>(
        		pullListView, adapter, cinemaDataList);
        // The loader issues its request with the uid read from the arguments.
        loader = new CinemaDetailLoader(NuomiApplication.mContext, uid);
        refreshListener = new PageTipHolder();
        placeholder = new LoadMoreHolder();
        listLoader.setLoadMoreView(placeholder);
        listLoader.setEmptyView(refreshListener);
        listLoader.setLoader(loader);
        //显示加载中
        listLoader.showLoading();
	}
	
	protected View createHeaderView() {
		cinemaInfoView = SolreTecUtil.inflateView(R.layout.cinema_detail_cinemainfo_area_layout, layoutInflater);
		// Binding happens right after inflation, so cinemaInfoView is set by the time
		// bindCinemaInfo checks it.
		bindCinemaInfo(shopDetail);
		return cinemaInfoView;
	}
    
    private void bindCinemaInfo(CinemaDetailData.CinemaDetail shopDetail) {
        if (shopDetail == null) {
            return;
        }
        if (cinemaInfoView == null) {
            return;
        }
        //影院名
        TextView cinemaTitle = (TextView) cinemaInfoView.findViewById(R.id.cinema_name);
        cinemaTitle.setText(shopDetail.name);
        //团购优惠
        View tuanTag = cinemaInfoView.findViewById(R.id.tuan_tag);
        // Any non-zero supportTuan shows the group-buy tag; zero hides it.
        tuanTag.setVisibility(shopDetail.supportTuan != 0?View.VISIBLE:View.GONE);
        //距离
        TextView distanceTV = (TextView) cinemaInfoView.findViewById(R.id.distance);
        distanceTV.setText(shopDetail.distance);
        //影院地址
        TextView cinemaAdressTV = (TextView) cinemaInfoView.findViewById(R.id.place);
        cinemaAdressTV.setText(shopDetail.address);
        //团购折扣
        LinearLayout promoInfoLayout = (LinearLayout) cinemaInfoView.findViewById(R.id.cinema_info_promo_info_layout);
        // Only the first vipInfo entry's desc is shown; a null or empty array hides the whole
        // promo row.
        if(shopDetail.vipInfo != null && shopDetail.vipInfo.length > 0) {

			promoInfoLayout.setVisibility(View.VISIBLE);
            TextView promoInfo = (TextView)cinemaInfoView.findViewById(R.id.cinema_info_promo_info);
            promoInfo.setText(shopDetail.vipInfo[0].desc);
        } else {
            promoInfoLayout.setVisibility(View.GONE);
        }
    }

}
