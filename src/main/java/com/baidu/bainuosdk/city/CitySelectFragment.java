/*
 * Runs the city picker screen: a list of cities grouped by letter, a header with the located city
 * and two city grids, a letter bar for jumping and a search box for filtering. onCreateView builds
 * the presenter and its model and registers dataListener, and onStart calls loadCities, which
 * starts a location request and a city-list fetch together. Results reach onDataChanged through
 * dataListener: code 101 updates the located-city row and code 102 rebuilds the sections, letters
 * and grids. The same Sections object is shared by the adapter, the search watcher and the letter
 * jumps. Picking a city stores it in CitySelectPrefs and returns with SELECT_CITY 201, while
 * leaving without a pick returns 202; both carry the switchCity flag back.
 */
package com.baidu.bainuosdk.city;

import com.baidu.solretec.city.CityGridView;
import com.baidu.solretec.city.CityListRequest;
import com.baidu.solretec.city.CityLocationHelper;
import com.baidu.solretec.city.CitySectionedAdapter;
import com.baidu.solretec.city.CitySelectModel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecBasePage;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.EventSource;
import com.baidu.bainuosdk.app.MainActivity;
import com.baidu.bainuosdk.app.R;
import com.baidu.solretec.database.DbManager;
import com.baidu.bainuosdk.interfaces.LocationInterface;
import com.baidu.solretec.submit.bind.DialogHelper;
import com.baidu.solretec.util.DensityUtil;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.TextViewStyler;
import com.baidu.pulltorefresh.library.PullToRefreshBase;
import com.baidu.pulltorefresh.library.PullToRefreshPinListView;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks only for the located-city label, which is registered in inflateView.
 */
public class CitySelectFragment extends SolreTecBasePage implements View.OnClickListener {

    /**
     * The only message code the handler below reacts to.
     */
    private final int WHAT_REQUEST_COMPLETE = 1;

    private PullToRefreshPinListView listView;
    private CitySelectModel cityProvider;
    private CitySelectModel.CitySelectPresenter dataBuilder;
    private EditText searchEdit;
    private LinearLayout headerLayout;
    private TextView locationText;
    private LinearLayout locatingLayout;
    private LinearLayout lastVisitLayout;
    private LinearLayout headLayout;
    private CitySectionedAdapter adapter;
    /**
     * Backs the adapter created in setupListView, so clearing or refilling it here changes what
     * the list shows after notifyDataSetChanged; the search watcher locks on it.
     */
    CitySectionedAdapter.Sections sections = new CitySectionedAdapter.Sections();
    /**
     * Section header drawn as the pinned header; it is reused as convertView while the first
     * visible section start stays equal to lastSection.
     */
    private View pinnedView;

    private CityGridView lastGrid;
    private CityGridView hotGrid;
    private TextView titleText;

    /**
     * Holds only the most recent fetch started by loadCities; onDestroy cancels that one.
     */
    private CityListRequest cityTask;
    /**
     * Read from the fragment arguments in onStart and echoed back in every bundle passed to
     * goBack.
     */
    private boolean switchCity;
    /**
     * Adapter position where the last pinned section starts, not the section index.
     */
    private int lastSection = 0;
    /**
     * Section index of the header most recently measured by getSectionView.
     */
    private int lastHeaderPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The model must exist before inflateView runs, because the header grids take their first
        // city lists from it.
        dataBuilder = new CitySelectModel.CitySelectPresenter(Uri.EMPTY, this);
        cityProvider = dataBuilder.getModel();
        cityProvider.addListener(dataListener);
        return this.inflateView(inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Arguments are read on every start, and loadCities reruns each time, so coming back to
        // the screen requests location and the city list again.
        Bundle bundle = getArguments();
        if (bundle != null) {
            switchCity = bundle.getBoolean(
                    "KEY_SWITCH_CITY", false);
        }
        loadCities();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        // Same result as the title-bar back button: code 202 means no city was picked, unlike 201
        // from selectCity.
        Bundle bundle = new Bundle();
        bundle.putInt("SELECT_CITY", 202);
        bundle.putBoolean("KEY_SWITCH_CITY", switchCity);
        goBack(bundle);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the fetch held in cityTask, which is the one started by the most recent
        // loadCities call.
        if (cityTask != null) {
            cityTask.cancel();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds the screen: the main layout with title, back and close buttons, a letter view added
     * at full size, the list with its header of location row and city grids, and the search box.
     * Fields set here (headerLayout, grids, letterView) must exist before setupListView and
     * onDataChanged use them.
     */
    protected View inflateView(LayoutInflater inflater) {
        LinearLayout mainView = (LinearLayout) SolreTecUtil
                .inflateView(R.layout.cityselect_main, inflater);

        titleText = (TextView) mainView.findViewById(R.id.dh_title);
        TextViewStyler.applyStyle(titleText);

        TextView backBtn = (TextView) mainView.findViewById(R.id.left_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                Bundle bundle = new Bundle();
                bundle.putInt("SELECT_CITY",
                        202);
                bundle.putBoolean("KEY_SWITCH_CITY", switchCity);
                goBack(bundle);
            }

        });

        TextView closeBtn = (TextView) mainView.findViewById(R.id.close_btn);
        // The close button is made visible only under the Dumia SDK; otherwise it keeps the
        // visibility set in the layout.
        if (SolreTecUtil.isDumiaSdk()) {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.releaseSession(getActivity());
            }

        });
        // Declared further down; it must be created here before onDataChanged sets its letters.
        letterView = new BaiNuoLetterView(getActivity());
        mainView.addView(letterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        View leftView = SolreTecUtil.inflateView(
                R.layout.cityselect_select_city_left, inflater);
        letterView.setLeftView(leftView);

        listView = (PullToRefreshPinListView) mainView
                .findViewById(R.id.mListView);

        searchEdit = (EditText) mainView.findViewById(R.id.search_edit);

        searchEdit.addTextChangedListener(searchWatcher);

        headerLayout = (LinearLayout) SolreTecUtil.inflateView(
                R.layout.cityselect_areas_header, inflater);

        locatingLayout = (LinearLayout) headerLayout
                .findViewById(R.id.located_progess);
        locationText = (TextView) headerLayout.findViewById(R.id.city_loc_txt);
        locationText.setOnClickListener(this);
        lastVisitLayout = (LinearLayout) headerLayout
                .findViewById(R.id.city_last_visit_layout);
        headLayout = (LinearLayout) headerLayout
                .findViewById(R.id.city_head_layout);
        // With a stored city name the title becomes the current-city tip plus that name; without
        // one the city_title string is looked up by name at runtime.
        String cityName = SolreTecUtil.getCityName();

        if (!TextUtils.isEmpty(cityName)) {
            titleText.setText(SolreTecUtil.getString(R.string.city_current_tip) + cityName);
        } else {
            int resid = SolreTecUtil.getResources().getIdentifier("city_title", "string",
                SolreTecUtil.getPackageName());
            titleText.setText(SolreTecUtil.getString(resid));
        }
        lastGrid = (CityGridView) headerLayout
                .findViewById(R.id.city_last_grid);
        hotGrid = (CityGridView) headerLayout.findViewById(R.id.city_hot_grid);

        // hotGrid is given recentCities and lastGrid hotCities, the same pairing onDataChanged
        // repeats when new data arrives. Clicks in either grid go through selectCity.
        if (cityProvider != null) {
            hotGrid.setCities(cityProvider.recentCities);
            hotGrid
                    .setOnCityClickListener(new CityGridView.OnCityClickListener() {

                        @Override
                        public void onCityClick(City item) {
                            selectCity(item);
                        }
                    });
            lastGrid.setCities(cityProvider.hotCities);
            lastGrid
                    .setOnCityClickListener(new CityGridView.OnCityClickListener() {

                        @Override
                        public void onCityClick(City item) {
                            selectCity(item);
                        }
                    });
        }

        // Needs headerLayout, which setupListView adds as a list header.
        setupListView();

        letterView
                .setOnLetterChangedListener(new BaiNuoLetterView.OnLetterChangedListener() {

                    @Override
                    public void onLetterChanged(String s) {
                        // The index is looked up before the symbol check. The symbols #, $ and *
                        // jump to the very top. A letter selects position + 1, the extra 1
                        // stepping over headerLayout, so a letter whose section index is 5 selects
                        // row 6.
                        int position = sections.getIndex(s);
                        if ("#$*".contains(s)) {
                            listView.i()
                                    .setSelection(0);
                        } else {
                            // Resets any scroll offset on the list view before the selection is
                            // applied.
                            listView.i().scrollTo(
                                    0, 0);
                            listView.i()
                                    .setSelection(position + 1);
                        }

                    }
                });

        return mainView;
    }

    /**
     * Wires the list: header, adapter, refresh callback, pinned-header scrolling, item clicks and
     * the offline location prompt. The header is added before setAdapter, which ListView required
     * before API 19.
     */
    public void setupListView() {
        listView.i().addHeaderView(headerLayout);
        adapter = new CitySectionedAdapter(sections);
        listView.i().setAdapter(adapter);
        listView.a(new PullToRefreshBase.f<PinHeadListView>() {

            @Override
            public void a(
                    PullToRefreshBase<PinHeadListView> refreshView) {
                // A pull to refresh repeats the whole load, including the location request.
                loadCities();
            }

            @Override
            public void b(
                    PullToRefreshBase<PinHeadListView> refreshView) {
            }

        });


        listView.i()
                .setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(
                            AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view,
                            int firstVisibleItem, int visibleItemCount,
                            int totalItemCount) {
                        PinHeadListView listV = listView.i();
                        // The pinned header is used only when the list has rows and the first
                        // visible item is past the header views. Otherwise the else branch clears
                        // it.
                        if (adapter != null
                                && adapter.getCount() != 0
                                && firstVisibleItem >= listV
                                        .getHeaderViewsCount()) {
                            // Converts a list position to an adapter index; with one header view,
                            // first visible item 3 becomes adapter row 2.
                            int realFirstVisibleItem = firstVisibleItem
                                    - listV.getHeaderViewsCount();// 获取头标后的第一个visible的项索引
                            int section = adapter.getSectionIndex(realFirstVisibleItem);
                            int position = adapter.getSectionStart(section);
                            // Passing the old pinnedView as convertView only while the section
                            // start is unchanged lets the same section reuse its header view.
                            // Moving to a new section builds a fresh one.
                            pinnedView = getSectionView(
                                    section,lastSection == position ? pinnedView
                                    : null);
                            measureView(pinnedView);
                            listV.setPinnedHeader(pinnedView);
                            lastSection = position;
                            // Reset on each scroll so that the offset set below lasts only while
                            // an inline section header is near the top.
                            listV.pinnedHeaderOffset = 0;
                            for (int i = realFirstVisibleItem; i < realFirstVisibleItem
                                    + visibleItemCount; i++) {
                                // Looks for inline section headers on screen. One whose top lies
                                // in (0, 32dp] pushes the pinned header up by top minus its
                                // height; for example top 20px and height 48px gives an offset of
                                // -28px. One at or above the top is hidden, since the pinned copy
                                // is drawn in its place.
                                if (adapter.isSectionHeader(i)) {
                                    // 是标头
                                    View itemView = listV
                                            .getChildAt(i
                                                    - realFirstVisibleItem);
                                    float itemTop = itemView.getTop();
                                    float headerBottom = DensityUtil
                                            .dipToPx(32.0F);
                                    // Made visible first so that a header hidden on an earlier
                                    // scroll reappears once it moves back down.
                                    itemView.setVisibility(View.VISIBLE);

                                    if (headerBottom >= itemTop
                                            && itemTop > 0) {
                                        listV.pinnedHeaderOffset = itemTop
                                                - itemView
                                                        .getHeight();
                                    } else if (itemTop <= 0) {// 此标题滑动到屏幕顶部时一直置为头标题
                                        itemView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }// end for
                            listV.invalidate();// 刷新PinHeadListView自绘函数
                        } else {
                            // Over the header area there is no pinned header. Children hidden by
                            // the branch above are made visible again, and null children are
                            // skipped.
                            listV.pinnedHeaderOffset = 0;
                            listV.setPinnedHeader(null);

                            int realFirstVisibleItem = firstVisibleItem;
                            for (int i = realFirstVisibleItem; i < realFirstVisibleItem
                                    + visibleItemCount; i++) {
                                View itemView = listV.getChildAt(i);
                                if (itemView != null) {
                                    itemView.setVisibility(View.VISIBLE);
                                }
                            }
                            listV.invalidate();// 刷新PinHeadListView自绘函数
                        }
                    }
                });
        listView.i()
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
                        // Rows carry their CityNode as the view tag, and views with no tag are
                        // ignored. The presenter maps the node back to the full City before it is
                        // selected.
                        CitySectionedAdapter.CityNode city = (CitySectionedAdapter.CityNode) view
                                .getTag();
                        if (city != null) {
                            City item = dataBuilder.findCityByItem(city);
                            selectCity(item);
                        }
                    }
                });

        // With no network, a dialog offers to open system settings, and any exception from showing
        // it is swallowed. The location row then shows the failure text.
        if (!CityLocationHelper.isNetworkAvailable(getActivity())) {
            if (getActivity() != null) {
                try {
                    DialogHelper.showDialogWithButtons(getActivity(),
                        SolreTecUtil.getString(R.string.city_open_net),
                        SolreTecUtil.getString(R.string.city_open_content),
                        SolreTecUtil.getString(R.string.city_open_confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intentSetting = new Intent(
                                    Settings.ACTION_SETTINGS);
                                intentSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(intentSetting);
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }

                    },SolreTecUtil.getString(R.string.city_open_cancel),null);
                } catch(Exception e){}
            }
            ((TextView)locatingLayout.findViewById(R.id.cityselect_loading_view)).setText(R.string.city_loc_fail);
            // Tag protocol for the location row: 1 means failed and tappable to retry, 0 means a
            // request is in progress. onDataChanged and the location callback also use it.
            locatingLayout.setTag(1);
        }
        locatingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed row reacts. If GPS is off the user is prompted to enable it.
                // Otherwise the row shows loading and is set to 0 before a new request starts, so
                // repeated taps do nothing until a callback sets the tag again.
                if (v.getTag() != null
                        && (Integer) v.getTag() == 1) {

                    if(!CityLocationHelper.isGpsEnabled(getActivity())){
                        CityLocationHelper.promptEnableLocation(getActivity());
                    }else{
                        ((TextView)locatingLayout.findViewById(R.id.cityselect_loading_view)).
                        setText(SolreTecUtil.getString(R.string.city_loc_loading));
                        locatingLayout.setTag(0);
                        NuomiApplication.mInstance.getLocationService().requestLocation(locationCallBack);
                    }
                }
            }
        });
    }

    /**
     * Maps the stored GPS city id to a database City and sets it as the model's current city only
     * when the lookup succeeded and a row was found; otherwise it sets null. If the id cannot be
     * parsed, the exception is logged and currentCity keeps its previous value.
     */
    private void applyLocatedCity(boolean success) {
        try {
            String cityId = SolreTecUtil.getGpsCityId();
            City city = DbManager.getCityById(NuomiApplication.mContext,
                Long.parseLong(cityId));
            if (city != null && success) { // 最后一次定位在数据库中找到，显示之
                cityProvider.currentCity = city;
            } else {
                cityProvider.currentCity = null;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // A synthetic event with code 101 is sent straight to dataListener, so the location result
        // updates the UI by the same path as model events.
        CitySelectModel.CityAction action = new CitySelectModel.CityAction(
                System.currentTimeMillis(), 101, null);
        dataListener.onEvent(action);
    }

    private LocationInterface.GetLocationCallBack locationCallBack = new LocationInterface.GetLocationCallBack() {

        @Override
        public void onSuccess(String address) {
            // The tag is set before the UI update. onDataChanged may set it back to 1 if no city
            // is found.
            locatingLayout.setTag(0);
            applyLocatedCity(true);
        }

        @Override
        public void onFailure() {
            locatingLayout.setTag(1);
            applyLocatedCity(false);
        }
    };

    /**
     * Every event, whether from the model or from applyLocatedCity, passes through listView.o()
     * before onDataChanged.
     */
    private EventSource.Listener dataListener = new EventSource.Listener() {

        @Override
        public void onEvent(EventSource.Event event) {
            listView.o();
            CitySelectFragment.this.onDataChanged(event);
        }

    };

    public void loadCities() {

        // The location request and the list fetch run independently, and each one reports through
        // its own callback.
        NuomiApplication.mInstance.getLocationService().requestLocation(locationCallBack);
        cityTask = CityListRequest.fetchCityList(
                NuomiApplication.mContext,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        // Assumes the success payload is a CityBaseBean.
                        onCities((CityBaseBean) response);
                    }

                    public void onCities(CityBaseBean resp) {
                        dataBuilder.loadCities(resp);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(
                            VolleyError error) {
                        // A failure passes a null CityBaseBean into the same presenter method that
                        // handles success.
                        dataBuilder.loadCities((CityBaseBean)null);
                    }
                });
        cityTask.execute();
    }

    /**
     * Returns the adapter's header view for a section. It is measured only when the section
     * differs from the last measured one or no view is supplied. Scrolling within section 2 reuses
     * the view as is, while moving to section 3 forces a measure and records 3 in
     * lastHeaderPosition.
     */
    private View getSectionView(int section, View convertView) {

        boolean forceMeasure = false;

        if (section == lastHeaderPosition && convertView != null) {
            forceMeasure = false;
        } else {
            forceMeasure = true;
        }

        View header = adapter.getSectionHeaderView(section, convertView,
                (ViewGroup) listView.i());

        if (forceMeasure) {
            measureView(header);
            lastHeaderPosition = section;
        }

        return header;
    }

    /**
     * The pinned header is drawn outside normal layout, so it must be measured and laid out by
     * hand. This happens only when the view requests layout. Width is exactly the list width;
     * height is exactly params.height when positive (for example 96px), otherwise unspecified so
     * the view takes its natural height.
     */
    private void measureView(View v) {

        if (v.isLayoutRequested()) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.i()
                    .getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec;

            if (params != null && params.height > 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(params.height,
                        View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
            }

            v.measure(widthSpec, heightSpec);
            // Lays the view out at the origin, which is where the list draws the pinned header.
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }

    }

    private BaiNuoLetterView letterView;

    /**
     * Code 101 updates the located-city row and code 102 reloads list data; any other code, or a
     * null event, changes nothing.
     */
    public void onDataChanged(EventSource.Event event) {

        if (event != null && event.getCode() == 101) {
            // A found city hides the progress row and shows its name in the tappable label. With
            // no city, the failure text is shown and the tag is set to 1 so a tap retries.
            if (cityProvider.currentCity != null) {
                locatingLayout.setVisibility(View.GONE);
                String cityName = cityProvider.currentCity.cityName;
                locationText.setText(cityName);
            } else {
                int resid = SolreTecUtil.getResources().getIdentifier("city_loc_fail", "string",
                    SolreTecUtil.getPackageName());
                ((TextView)locatingLayout.findViewById(R.id.cityselect_loading_view)).
                    setText(SolreTecUtil.getString(resid));
                locatingLayout.setVisibility(View.VISIBLE);
                locatingLayout.setTag(1);
            }
        } else if (event != null && event.getCode() == 102) {
            // The letter bar, the adapter tree and both grids are all refilled from the model's
            // current fields.
            letterView.getLetterBar().setLetters(cityProvider.sectionTitles);
            adapter.getSections().resetTree(cityProvider.sectionItems,
                    cityProvider.sectionTitles);
            adapter.notifyDataSetChanged();

            lastGrid.setCities(cityProvider.hotCities);
            hotGrid.setCities(cityProvider.recentCities);
            // The last-visit block is shown or hidden according to hotCities, the list that
            // lastGrid displays.
            if (cityProvider.hotCities.size() == 0) {
                lastVisitLayout.setVisibility(View.GONE);
            } else {
                lastVisitLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reacts only to WHAT_REQUEST_COMPLETE; any other message is dropped.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case WHAT_REQUEST_COMPLETE:
                listView.o();
                break;

            default:
                break;
            }
        }

    };

    /**
     * Filters cities as the user types. onTextChanged rebuilds the contents of sections, and
     * afterTextChanged, which runs next, switches search mode, sorts and refreshes the list.
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            synchronized (sections) {
                // A query made only of ASCII letters is lowercased and matched as a prefix of
                // cityUrl; anything else is matched as a prefix of cityName exactly as typed. "Be"
                // therefore tests cityUrl against "be". An empty query takes the name branch and
                // matches every city.
                String keyword = s.toString().toLowerCase();
                boolean checkPinyin = keyword.toString().matches("[a-zA-Z]+");
                List<CitySectionedAdapter.CityNode> result = new ArrayList<CitySectionedAdapter.CityNode>();
                for (City city : cityProvider.cityList) {
                    boolean match = checkPinyin ? city.cityUrl
                            .startsWith(keyword) : city.cityName
                            .startsWith(s.toString());
                    if (match) {
                        CitySectionedAdapter.CityNode item = new CitySectionedAdapter.CityNode();
                        item.name = city.cityName;
                        // Both the sort key and the parent name are the first letter of cityUrl in
                        // upper case, so "beijing" files under "B".
                        item.sortKey = city.cityUrl.substring(0, 1)
                                .toUpperCase();
                        item.pinyin = city.cityUrl;
                        item.isRoot = false;
                        item.parentName = city.cityUrl.substring(0, 1)
                                .toUpperCase();
                        result.add(item);
                    }
                }
                // The result replaces the whole contents of the shared sections object.
                sections.clear();
                sections.addAll(result);
            }
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            synchronized (sections) {
                // Text that is only whitespace counts as empty. It shows the header and leaves
                // search mode; any other text hides the header and enters search mode. In both
                // cases the list ends scrolled to the top.
                if (searchEdit.getText().toString().trim().length() == 0) {
                    headLayout.setVisibility(View.VISIBLE);
                    listView.i().setSelection(0);
                    sections.setSearch(false);
                } else {
                    headLayout.setVisibility(View.GONE);
                    listView.i().setSelection(2);
                    sections.setSearch(true);
                }
                sections.sortTree();
                adapter.notifyDataSetChanged();
                listView.i().setSelection(0);
            }
        }

    };

    /**
     * Does nothing for a null city or a detached fragment. Otherwise it records the city id and
     * history in prefs, reloads filter data and returns with code 201.
     */
    private void selectCity(City item) {
        FragmentActivity activity = getActivity();
        if (item != null && activity != null) {
            CitySelectPrefs
                    .getInstance(activity)
                    .recordSelectedCity(item,getActivity());
            String gpsCityName = SolreTecUtil.getGpsCityName();
            // The selected name is saved as empty when the pick equals the GPS city name, so
            // hasSelectName reports false for the located city.
            if(!TextUtils.isEmpty(gpsCityName) && gpsCityName.equals(item.cityName)){
                //如果选择的是定位城市，则清空selectName
                CitySelectPrefs.getInstance(activity).saveSelectName("");
            }else{
                CitySelectPrefs.getInstance(activity).saveSelectName(item.cityName);
            }
            hideKeyboard();
            NuomiApplication.loadFilterDataFromServer();
            Bundle bundle = new Bundle();
            bundle.putInt("SELECT_CITY",
                    201);
            bundle.putBoolean("KEY_SWITCH_CITY", switchCity);
            goBack(bundle);
        }
    }

    @Override
    public void onClick(View v) {
        // Before selecting the located city, its shortName and cityUrl are refreshed from the
        // database row. If no row is found, the tap does nothing.
        if (v.getId() == R.id.city_loc_txt && getActivity() != null) {
            if (cityProvider.currentCity != null) {
                City city = DbManager.getCityById(getActivity(),
                                cityProvider.currentCity.cityId);
                if (city != null) {
                    cityProvider.currentCity.shortName = city.shortName;
                    cityProvider.currentCity.cityUrl = city.cityUrl;
                    selectCity(cityProvider.currentCity);
                }
            }
        }
    }

    void hideKeyboard() {
        if (searchEdit != null) {
            // Posted so that it runs after the current event. Activity and view are checked again
            // when it runs, and failures are ignored.
            searchEdit.post(new Runnable() {
                public void run() {
                    if(searchEdit != null && getActivity() != null) {
                        try {
                            InputMethodManager imm = (InputMethodManager)
                                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                            searchEdit.clearFocus();
                        } catch (Exception e) {}
                    }
                }
            });

        }
    }

}
