/*
 * Shows the all-categories screen: a left list of top-level categories and a right grid of their
 * subcategories, plus a search field and an all-deals button. On first creation it builds the
 * views, then loadCategories sends a CategoryListRequest. The reply refills the static
 * categoryList and selects the first entry, and selectCategory copies that entry's second-level
 * list into subCategories, which SubCatalogAdapter displays. Taps on the left list call
 * selectCategory again, while taps in the grid open the deal list through SubCatalogAdapter.
 * Loading state goes through onStatusChanged, and retryLoadingPage repeats the request.
 */
package com.baidu.solretec.othercatagory;

import com.baidu.bainuosdk.tuanlist.DealListFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.app.R;
import com.baidu.solretec.home.FilterData;
import com.baidu.solretec.home.search.SearchPageFragment;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.bainuosdk.tuanlist.DealListFragment;
import com.baidu.solretec.util.ErrorLogger;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class OtherCatagoryFragment extends LoadingPage {

    private MainCatalogAdapter mainAdapter;
    private ListView mainListView;
    private ListView subListView;
    private SubCatalogAdapter subAdapter;
    /**
     * Static, so the list and its contents outlive this fragment and are shared by every instance;
     * it starts empty and is cleared and refilled on each load that returns categories.
     */
    public static ArrayList<MoreCategoryData.CategoryData> categoryList = new ArrayList<>();
    /**
     * Kept so that a new load or onDestroy can cancel a request still in flight.
     */
    private CategoryListRequest categoryRequest;
    /**
     * The same list instance the sub adapter reads; selectCategory mutates it in place, so the
     * adapter never has to be replaced.
     */
    private final List<MoreCategoryData.CategoryEntity> subCategories = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SolreTecUtil.onEventTracked("groupbuyallclasspg.visit");
        // When the base class reports a cached view, the adapters and listeners from the earlier
        // pass are still attached. Only the highlighted subcategory's colour is restored instead
        // of reloading.
        if (!mHaveCache) {
            setupTitle();
            initViews();
            loadCategories();
        } else {
            if (subAdapter != null && subAdapter.getSelectedView() != null) {
                subAdapter.getSelectedView().setTextColor(
                        SolreTecUtil.getResources()
                                .getColor(R.color.catalog_subitem_text_color_select));
            }
        }
    }

    private void setupTitle() {
        super.initTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuyallclasspg.back");
                OtherCatagoryFragment.this.goBack(null);
            }
        });
    }

    private void initViews() {
        TextView search = (TextView) mContentView.findViewById(R.id.search_et);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuyallclasspg.search");
                startActivity(SearchPageFragment.class.getName());
            }
        });

        mainListView = (ListView) mContentView.findViewById(R.id.catagory);
        subListView = (ListView) mContentView.findViewById(R.id.subcatagory);

        // Built against the static list, which may still hold categories from an earlier instance;
        // those stay on screen until the network reply replaces them.
        mainAdapter = new MainCatalogAdapter(getAppContext(), categoryList);
        mainAdapter.setSelectedPosition(0);
        mainListView.setAdapter(mainAdapter);

        subAdapter = new SubCatalogAdapter(this, getAppContext(), subCategories);
        subListView.setAdapter(subAdapter);
        int select = mainAdapter.getSelectedPosition();
        // Falls back to 0 when no selection is reported; with an empty list, selectCategory does
        // nothing.
        selectCategory(select != -1 ? select : 0);

        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SolreTecUtil.onEventTracked("groupbuyallclasspg.first");
                if (mainAdapter != null) {
                    try {
                        // The parent entity is refreshed even when the tapped row is already
                        // selected, so the grid's first cell always targets the tapped category.
                        if (subAdapter != null && categoryList != null) {
                            FilterData.ParentEntity parentEntity =
                                    new FilterData.ParentEntity(categoryList.get(position).catg_id,
                                            categoryList.get(position).catg_name,
                                            categoryList.get(position).key);
                            subAdapter.setParentEntity(parentEntity);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // Re-tapping the selected row stops here. Otherwise the previously
                        // highlighted subcategory returns to its normal colour before the grid is
                        // refilled.
                        if (mainAdapter != null && position != mainAdapter.getSelectedPosition()) {
                            if (subAdapter != null && subAdapter.getSelectedView() != null) {
                                subAdapter
                                        .getSelectedView()
                                        .setTextColor(
                                                SolreTecUtil.getResources()
                                                        .getColor(
                                                                R.color.catalog_subitem_text_color_normal));
                            }
                            mainAdapter.setSelectedPosition(position);
                            OtherCatagoryFragment.this.selectCategory(position);
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            }
        });

        Button allDeals = (Button) mContentView.findViewById(R.id.button);
        allDeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuyallclasspg.all");
                // Opens the deal list without a category filter: value 0 under the top-level key
                // fst_cattag_id.
                FilterData filterData =
                        new FilterData(String.valueOf(0), "全部",
                                "fst_cattag_id");
                Bundle bundle = new Bundle();
                if (filterData != null) {
                    bundle.putString("key", filterData.getKey());
                    bundle.putString("name", filterData.getName());
                    bundle.putString("value", filterData.getValue());
                }
                startActivity(DealListFragment.class.getName(), bundle);
            }
        });
    }

    private void loadCategories() {
        // Cancelling first means a retry never leaves two replies racing to refill categoryList.
        if (categoryRequest != null) {
            categoryRequest.cancel();
        }
        categoryRequest =
                CategoryListRequest.createCategoryListRequest(getAppContext(),
                        new Response.Listener<MoreCategoryData>() {
                            @Override
                            public void onResponse(MoreCategoryData responseData) {
                                handleCategories(responseData);
                            }

                            public void handleCategories(MoreCategoryData responseData) {
                                // Status 2 is reported on every reply, even one with no
                                // categories, which leaves the previous list on screen.
                                onStatusChanged(2);
                                if (responseData != null) {
                                    ArrayList<MoreCategoryData.CategoryData> category_list =
                                            responseData.category_list;
                                    if (category_list != null && category_list.size() > 0) {
                                        categoryList.clear();
                                        categoryList.addAll(category_list);
                                        mainAdapter.notifyDataSetChanged();
                                        // The selection resets to the first category because the
                                        // previous index may not exist in the new list.
                                        mainAdapter.setSelectedPosition(0);
                                        int select = mainAdapter.getSelectedPosition();
                                        selectCategory(select != -1 ? select : 0);
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (error != null) {
                                    int errorCode = NetworkHelper.getErrorCode(error);
                                    // An error code of -1 selects status 14; any other code, or a
                                    // null error, selects status 13.
                                    if (errorCode == -1) {
                                        onStatusChanged(14);
                                    } else {
                                        onStatusChanged(13);
                                    }
                                } else {
                                    onStatusChanged(13);
                                }
                            }
                        });
        categoryRequest.execute();
        // Status 12 is set right after execute and holds until one of the listeners replaces it.
        onStatusChanged(12);
    }

    private void selectCategory(int position) {
        // Precondition: position must be below categoryList's size; callers pass 0 or a tapped row
        // index.
        if (categoryList.size() > 0) {
            MoreCategoryData.CategoryData thirdCategoryData = categoryList.get(position);
            if (thirdCategoryData != null && thirdCategoryData.second_catg != null
                    && thirdCategoryData.second_catg.size() > 0) {
                // A category without second-level entries empties the grid rather than leaving the
                // previous category's children visible.
                subCategories.clear();
                subCategories.addAll(thirdCategoryData.second_catg);
                subAdapter.notifyDataSetChanged();
                FilterData.ParentEntity parentEntity =
                        new FilterData.ParentEntity(categoryList.get(position).catg_id,
                                categoryList.get(position).catg_name,
                                categoryList.get(position).key);
                // parentEntity lets SubCatalogAdapter's first cell open the whole parent category.
                subAdapter.setParentEntity(parentEntity);
            } else {
                subCategories.clear();
                subAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching mView from its container lets the same view be added to a new parent later,
        // since Android refuses to add a view that still has a parent.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a late reply from reaching listeners that touch this destroyed
        // fragment's adapters.
        if (categoryRequest != null) {
            categoryRequest.cancel();
        }
    }

    private Context getAppContext() {
        // The adapters and the request here all get the static context held by NuomiApplication
        // rather than the fragment's own.
        return NuomiApplication.mContext;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.other_catagory_layout;
    }

    @Override
    public int getTitleResId() {
        return R.string.catalog;
    }

    @Override
    public void retryLoadingPage() {
        loadCategories();
    }

}
