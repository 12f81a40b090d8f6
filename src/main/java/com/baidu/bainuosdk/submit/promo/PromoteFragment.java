/*
 * Shows the vouchers passed in the "vouchers" argument as a list headed by a "none" row, and
 * returns the chosen voucher's coupon_id to the previous page under "voucher_id". The list is
 * built once in onViewCreated, unless the page comes from cache. Row positions are offset by one
 * from the vouchers list because of the leading row. Back returns with no result, so the earlier
 * choice stands.
 */
package com.baidu.bainuosdk.submit.promo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.app.R;
import com.baidu.solretec.submit.promo.Voucher;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择代金券: 参数vouchers为可用的券; 选中一张 (或不使用) 后返回voucher_id
 */
public class PromoteFragment extends LoadingPage {

    /**
     * Filled only from the arguments; list row n (n ≥ 1) is element n − 1 here.
     */
    private final List<Voucher> vouchers = new ArrayList<Voucher>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A cached view already holds the list built on an earlier pass.
        if (mHaveCache) {
            return;
        }
        Bundle args = getArguments();
        if (args != null && args.getSerializable("vouchers") instanceof List) {
            vouchers.addAll((List<Voucher>) args.getSerializable("vouchers"));
        }
        List<String> names = new ArrayList<String>();
        names.add(getString(R.string.promote_none));
        for (Voucher voucher : vouchers) {
            names.add(voucher.name);
        }
        ListView list = (ListView) mContentView.findViewById(R.id.voucher_list);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Bundle result = new Bundle();
                // Row 0 is the "none" row and yields a null id; e.g. row 2 yields the coupon_id of
                // vouchers.get(1).
                result.putString("voucher_id", position == 0 ? null : vouchers.get(position - 1).coupon_id);
                goBack(result);
            }
        });
        onStatusChanged(2);
    }

    /**
     * Back leaves the choice as it was.
     */
    @Override
    public boolean onBackPressed() {
        goBack(null);
        return true;
    }

    @Override
    public int getTitleResId() {
        return R.string.promote_title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.promote_fragment;
    }

    @Override
    public void retryLoadingPage() {
    }
}
