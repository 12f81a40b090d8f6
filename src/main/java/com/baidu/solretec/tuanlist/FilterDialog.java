/*
 * Shows a popup panel of advanced deal filters below an anchor view and hands the chosen filters
 * to one of two listeners. A constructor records which listener to use, finds the views and picks
 * a category. showAsDropDown and setCategory both rebuild the panel from the DealModel list for
 * that category: switch items become toggles, and the other items become radio grids of four per
 * row. Each toggle and radio button carries its FilterData as a tag, and the finish button reads
 * those tags back. dismiss hides every section, so the next rebuild starts from hidden views.
 */
package com.baidu.solretec.tuanlist;

import com.baidu.bainuosdk.tuanlist.PoiListLoader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.SdkConstants;
import com.baidu.solretec.app.R;
import com.baidu.solretec.home.DealModel;
import com.baidu.solretec.home.FilterData;
import com.baidu.bainuosdk.home.search.SearchListLoader;

import java.util.ArrayList;

public class FilterDialog extends PopupWindow {

    private Context context;
    private Button finishButton;
    private View contentView;
    /**
     * Each of the two listener constructors sets exactly one of these two fields, and fromSearch
     * records which one. The finish button relies on fromSearch to pick the listener, and the grid
     * preselection checks which field is non-null.
     */
    private PoiListLoader callback;
    private SearchListLoader searchListener;
    // 0:通用 1:美食 2:酒店
    private int category = 0;
    private boolean fromSearch;

    /**
     * These hold the radio button currently checked in each grid. The finish button sends that
     * button's tag, and the check listeners use it to uncheck the previous choice.
     */
    private RadioButton packageButton, priceButton;
    private View packageLine, priceLine;
    private RelativeLayout reservationLayout, floorPriceLayout;
    private TextView packageName, priceName, floorPriceText, reservationText;
    private TableLayout packageTable, priceTable;
    private ToggleButton reservationSwitch, floorPriceSwitch;

    /**
     * The height is minHeight less 74 units scaled by scaleX, truncated to int. For example,
     * minHeight 1280 and scaleX 1.5 give 1280 - 111 = 1169.
     */
    public static final int popupHeight = (int) (SdkConstants.minHeight - 74.0 * SdkConstants.scaleX);

    /**
     * This list is cleared and refilled on every refreshFilterViews from the DealModel list for
     * the current category.
     */
    public ArrayList<FilterData> advanceFilters = new ArrayList<FilterData>();
    /**
     * These are the subsets of advanceFilters with key labelid and priceRange, in list order. They
     * feed the package grid and the price grid.
     */
    private ArrayList<FilterData> packageItems = new ArrayList<FilterData>();
    private ArrayList<FilterData> priceItems = new ArrayList<FilterData>();

    /**
     * This constructor is used with the poi list loader and derives the category from the catalog
     * string. initViews must run before setCategory, because the refresh that setCategory triggers
     * writes to the views found there.
     */
    public FilterDialog(Context context, PoiListLoader callback, String catalog) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
        this.callback = callback;
        fromSearch = false;
        initViews();
        setCategory(catalog);
    }

    /**
     * This is the search variant. It passes a null catalog, which setCategory maps to category 0.
     */
    public FilterDialog(Context context, SearchListLoader callback) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
        this.searchListener = callback;
        fromSearch = true;
        initViews();
        setCategory(null);
    }

    /**
     * The base constructor inflates the layout, sets a translucent black background and applies
     * the size. It looks up no views, so the other two constructors call initViews afterwards.
     */
    public FilterDialog(Context context, int width, int height) {
        super(context);

        setContentView(SolreTecUtil.inflateView(R.layout.filter_dialog, context));
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setWidth(width);
        setHeight(height);
        this.context = context;

    }

    private void initViews() {
        contentView = getContentView();
        // Any touch reaching the content view makes the popup non-focusable and is consumed. The
        // popup stays open.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setFocusable(false);
                return true;
            }
        });

        reservationSwitch = (ToggleButton) contentView.findViewById(R.id.reservation_switch);
        floorPriceSwitch = (ToggleButton) contentView.findViewById(R.id.floor_price_switch);

        floorPriceText = (TextView) contentView.findViewById(R.id.floor_price_tv);
        reservationText = (TextView) contentView.findViewById(R.id.reservation_tv);

        reservationLayout = (RelativeLayout) contentView.findViewById(R.id.reservation_layout);
        floorPriceLayout = (RelativeLayout) contentView.findViewById(R.id.floor_price_layout);

        packageTable = (TableLayout) contentView.findViewById(R.id.table_package);
        priceTable = (TableLayout) contentView.findViewById(R.id.table_price);

        packageLine = contentView.findViewById(R.id.package_line);
        packageName = (TextView) contentView.findViewById(R.id.package_name);

        priceLine = contentView.findViewById(R.id.price_line);
        priceName = (TextView) contentView.findViewById(R.id.price_name);

        // Every section starts hidden; refreshFilterViews shows only the sections that have
        // matching items.
        hideAllViews();

        finishButton = (Button) contentView.findViewById(R.id.button_finish);
        // Each switch contributes its tagged FilterData only when it is checked, and each grid
        // contributes the tag of its current radio button. A missing view gives null. The
        // arguments go in the order floor price, reservation, package, price.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuypoilistpg.screen.over");
                if (fromSearch) {
                    searchListener.setFilters((floorPriceSwitch != null && floorPriceSwitch.isChecked()) ? (FilterData) floorPriceSwitch.getTag() : null, (reservationSwitch != null && reservationSwitch.isChecked()) ? (FilterData) reservationSwitch.getTag() : null, (packageButton != null) ? (FilterData) packageButton.getTag() : null,
                            (priceButton != null) ? (FilterData) priceButton.getTag() : null);
                } else {
                    callback.setFilters((floorPriceSwitch != null && floorPriceSwitch.isChecked()) ? (FilterData) floorPriceSwitch.getTag() : null, (reservationSwitch != null && reservationSwitch.isChecked()) ? (FilterData) reservationSwitch.getTag() : null, (packageButton != null) ? (FilterData) packageButton.getTag() : null,
                            (priceButton != null) ? (FilterData) priceButton.getTag() : null);
                }
                dismiss();
            }
        });
    }

    private void hideAllViews() {
        packageLine.setVisibility(View.GONE);
        packageName.setVisibility(View.GONE);
        packageTable.setVisibility(View.GONE);

        priceLine.setVisibility(View.GONE);
        priceName.setVisibility(View.GONE);
        priceTable.setVisibility(View.GONE);

        reservationLayout.setVisibility(View.GONE);
        floorPriceLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the panel. A category other than 0, 1 or 2 leaves advanceFilters empty, so no
     * section is shown.
     */
    private void refreshFilterViews() {
        advanceFilters.clear();
        if (category == 0) {
            advanceFilters.addAll(DealModel.getInstance().commonAdvance);
        } else if (category == 1) {
            advanceFilters.addAll(DealModel.getInstance().foodAdvance);
        } else if (category == 2) {
            advanceFilters.addAll(DealModel.getInstance().hotelAdvance);
        }

        packageItems.clear();
        priceItems.clear();
        // Null entries are skipped, and entries with any other key are ignored. A later
        // appointment or favour_id entry overwrites the text and tag set by an earlier one. A
        // section title takes the parent name of the last item in that section that has one.
        for (int i = 0; i < advanceFilters.size(); i++) {
            FilterData data = advanceFilters.get(i);
            if (data == null)
                continue;
            if ("appointment".equals(data.getKey())) {
                reservationLayout.setVisibility(View.VISIBLE);
                reservationText.setText(data.getName());
                reservationSwitch.setTag(data);
            } else if ("favour_id".equals(data.getKey())) {
                floorPriceLayout.setVisibility(View.VISIBLE);
                floorPriceText.setText(data.getName());
                floorPriceSwitch.setTag(data);
            } else if ("labelid".equals(data.getKey())) {
                packageLine.setVisibility(View.VISIBLE);
                packageName.setVisibility(View.VISIBLE);
                packageTable.setVisibility(View.VISIBLE);
                if (data.parent != null && !TextUtils.isEmpty(data.parent.name))
                    packageName.setText(data.parent.name);
                packageItems.add(data);
            } else if ("priceRange".equals(data.getKey())) {
                priceLine.setVisibility(View.VISIBLE);
                priceName.setVisibility(View.VISIBLE);
                priceTable.setVisibility(View.VISIBLE);
                if (data.parent != null && !TextUtils.isEmpty(data.parent.name))
                    priceName.setText(data.parent.name);
                priceItems.add(data);
            }
        }

        // The reservation switch is marked selected, not checked, when the poi listener has a
        // subcategory filter or the search listener has a region filter.
        if (((callback != null && callback.getSubCategoryFilter() != null) || searchListener != null && searchListener.getRegionFilter() != null)) {
            reservationSwitch.setSelected(true);
        }

        // Old rows are removed first, so repeated refreshes do not stack grids on top of each
        // other.
        packageTable.removeAllViews();
        priceTable.removeAllViews();
        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        try {
            if (packageItems.size() > 0) {
                // Each row holds four buttons: the item index is i * 4 + j, and the inner loop
                // breaks at the first index past the end. For example, 6 items give i = 0..1, with
                // rows of 4 and 2.
                for (int i = 0; i <= packageItems.size() / 4; i++) {
                    TableRow packageRow = new TableRow(context);
                    for (int j = 0; j <= 3; j++) {
                        int index = i * 4 + j;
                        if (index < packageItems.size()) {
                            FilterData data = packageItems.get(index);
                            final RadioButton radioButton = new RadioButton(context);
                            radioButton.setBackgroundDrawable(SolreTecUtil.getResources().getDrawable(R.drawable.tuanlist_filter_advance_radiobutton));
                            radioButton.setGravity(Gravity.CENTER);
                            radioButton.setTextSize(12);
                            radioButton.setTextColor(SolreTecUtil.getResources().getColor(R.color.filter_dialog_textcolor));
                            radioButton.setText(data.getName());
                            radioButton.setButtonDrawable(android.R.color.transparent);

                            // If the listener already holds a district filter (poi) or a street
                            // filter (search), the button whose value equals it is checked.
                            // Otherwise only the first button is checked, as the default. These
                            // checks happen before the listener is attached, so they do not fire
                            // it.
                            if ((callback != null && callback.districtFilter != null) || searchListener != null && searchListener.streetFilter != null) {
                                if ((callback != null && data.getValue().equals(callback.districtFilter.getValue())) || searchListener != null && (data.getValue().equals(searchListener.streetFilter.getValue()))) {
                                    radioButton.setChecked(true);
                                    packageButton = radioButton;
                                }
                            } else {
                                if (i == 0 && j == 0) {
                                    radioButton.setChecked(true);
                                    packageButton = radioButton;
                                }
                            }
                            // The buttons sit in separate TableRows rather than a RadioGroup, so
                            // single choice is kept here: checking one button unchecks the
                            // recorded one. That uncheck fires this listener for the old button,
                            // which finds itself recorded and changes nothing; the outer call then
                            // records the new button.
                            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (packageButton != null && packageButton != radioButton) {
                                        packageButton.setChecked(false);
                                    }
                                    packageButton = radioButton;
                                }
                            });
                            radioButton.setTag(data);
                            packageRow.addView(radioButton);
                        } else {
                            break;
                        }
                    }
                    packageTable.addView(packageRow, tableParams);
                }
            }
        } catch (Exception e) {
        }
        // The price grid is built in its own try, so an exception while building the package grid
        // does not stop it.
        try {
            if (priceItems.size() > 0) {
                for (int i = 0; i <= priceItems.size() / 4; i++) {
                    TableRow priceRow = new TableRow(context);
                    for (int j = 0; j <= 3; j++) {
                        int index = i * 4 + j;
                        if (index < priceItems.size()) {
                            FilterData data = priceItems.get(index);
                            final RadioButton radioButton = new RadioButton(context);
                            radioButton.setBackgroundDrawable(SolreTecUtil.getResources().getDrawable(R.drawable.tuanlist_filter_advance_radiobutton));
                            radioButton.setGravity(Gravity.CENTER);
                            radioButton.setTextSize(12);
                            radioButton.setTextColor(SolreTecUtil.getResources().getColor(R.color.filter_dialog_textcolor));
                            radioButton.setText(data.getName());
                            radioButton.setButtonDrawable(android.R.color.transparent);

                            // Preselection works the same way as in the package grid. It compares
                            // against sortFilter for the poi listener and brandFilter for search.
                            if ((callback != null && callback.sortFilter != null) || searchListener != null && searchListener.brandFilter != null) {
                                if ((callback != null && data.getValue().equals(callback.sortFilter.getValue())) || searchListener != null && (data.getValue().equals(searchListener.brandFilter.getValue()))) {
                                    radioButton.setChecked(true);
                                    priceButton = radioButton;
                                }
                            } else {
                                if (i == 0 && j == 0) {
                                    radioButton.setChecked(true);
                                    priceButton = radioButton;
                                }
                            }
                            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (priceButton != null && priceButton != radioButton) {
                                        priceButton.setChecked(false);
                                    }
                                    priceButton = radioButton;
                                }
                            });
                            radioButton.setTag(data);
                            priceRow.addView(radioButton);
                        } else {
                            break;
                        }
                    }
                    priceTable.addView(priceRow, tableParams);

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Focus is taken and the panel is rebuilt from the current model and listener state on every
     * show, before the popup appears.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        setFocusable(true);
        refreshFilterViews();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Catalog "326" selects category 1 and "642" selects category 2. Anything else, null included,
     * selects 0. The panel is rebuilt at once.
     */
    public void setCategory(String mCatalog) {
        if (String.valueOf(326).equals(mCatalog)) {
            category = 1;
        } else if (String.valueOf(642).equals(mCatalog)) {
            category = 2;
        } else {
            category = 0;
        }
        refreshFilterViews();
    }

    /**
     * Sections are hidden before closing, so the next refresh again starts from hidden views.
     */
    @Override
    public void dismiss() {
        hideAllViews();
        super.dismiss();
    }
}
