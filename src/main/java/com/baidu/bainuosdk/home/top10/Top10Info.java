/*
 * Parsed limited-time selection block: the shops to show, the active periods and target_url.
 * Prices stay strings, as sent.
 */
package com.baidu.bainuosdk.home.top10;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * 首页限时精选: 商户列表与活动时段 (秒)
 */
public class Top10Info implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public Top10Shop[] list;
    public Top10Active[] activetime;
    public String target_url;

    /**
     * One shop card: brand, na_logo and the current and market prices, all unparsed strings.
     */
    public static class Top10Shop implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String brand;
        public String na_logo;
        public String current_price;
        public String market_price;
    }

    public static class Top10Active implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public long starttime;
        public long endtime;
    }
}
