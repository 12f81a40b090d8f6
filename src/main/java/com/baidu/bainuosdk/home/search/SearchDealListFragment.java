/*
 * Search result page built on DealListFragment. bindList reads the arguments, puts the keyword in
 * the title bar and hands a SearchListLoader and a SearchDealsAdapter to showList.
 */
package com.baidu.bainuosdk.home.search;

import android.os.Bundle;

import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.tuanlist.DealListFragment;

/**
 * 搜索结果: 参数keyword为关键词, is_cinema为影院搜索; 结果为商户与团单 (或影院) 的分页列表
 */
public class SearchDealListFragment extends DealListFragment {

    @Override
    protected void bindList(Bundle args) {
        // Missing arguments act as an empty bundle: no keyword, the title left unchanged and
        // is_cinema false.
        args = args == null ? new Bundle() : args;
        String keyword = args.getString("keyword");
        if (keyword != null) {
            titleTV.setText(keyword);
        }
        SearchListLoader loader = new SearchListLoader(NuomiApplication.mContext, null, args.getBoolean("is_cinema", false));
        // The keyword is assigned even when null; only the title skips a null keyword.
        loader.keyword = keyword;
        showList(loader, new SearchDealsAdapter(NuomiApplication.mContext, this, loader, items));
    }

    @Override
    public int getTitleResId() {
        return R.string.search_result_title;
    }
}
