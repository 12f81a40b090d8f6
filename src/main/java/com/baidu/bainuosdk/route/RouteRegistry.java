/*
 * Singleton table that maps route target keys to fragment classes. findEntry scans the list in
 * order and, for unknown, empty or null keys, returns a new home-page entry, so callers never get
 * null. Every entry registered here has requiresLogin false.
 */
package com.baidu.bainuosdk.route;

import android.text.TextUtils;

import com.baidu.bainuosdk.home.HomePageFragment;
import com.baidu.bainuosdk.mine.voucherlist.VoucherListFragment;
import com.baidu.bainuosdk.orderdetail.OrderDetailFragment;
import com.baidu.solretec.orderlist.OrderListFragment;
import com.baidu.bainuosdk.tuandetail.DealDetailFragment;
import com.baidu.bainuosdk.tuanlist.DealListFragment;
import com.baidu.bainuosdk.webview.BasicWebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由注册表
 */
public class RouteRegistry {

    private static RouteRegistry instance;
    private List<RouteEntry> entries;

    public static synchronized RouteRegistry getInstance() {

        if (null == instance) {
            instance = new RouteRegistry();
        }
        return instance;
    }

    private RouteRegistry() {
        initEntries();
    }

    /**
     * Public and rebuilds the list from scratch, so calling it again discards any entries added to
     * the list since.
     */
    public void initEntries() {

        entries = new ArrayList<RouteEntry>();
        entries.add(new RouteEntry("target_base_home", HomePageFragment.class, false));
        entries.add(new RouteEntry("target_category", DealListFragment.class, false));
        entries.add(new RouteEntry("target_groupon_detail", DealDetailFragment.class, false));
        entries.add(new RouteEntry("target_groupon_deal", OrderListFragment.class, false));
        entries.add(new RouteEntry("target_topic_web", BasicWebFragment.class, false));
        entries.add(new RouteEntry("order_detail", OrderDetailFragment.class, false));
        entries.add(new RouteEntry("target_voucher_list", VoucherListFragment.class, false));
    }

    public RouteEntry findEntry(String key) {

        // The first entry whose key matches wins. An empty or null key matches nothing and falls
        // through to the default.
        for (RouteEntry entry : entries) {
            if (!TextUtils.isEmpty(key) && key.equals(entry.key)) {
                return entry;
            }
        }

        // not found
        return (new RouteEntry("target_base_home", HomePageFragment.class, false));
    }

}
