/*
 * Order-list response. Its data carries a total and a list of orders, each with its statuses as
 * numeric strings, its amount, its creation time and a short deal summary. The list starts empty,
 * so a new ListData can be iterated without a null check, although the field is public and can be
 * replaced.
 */
package com.baidu.solretec.orderlist;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表 (/trade/orderlist); 状态均为数字字符串
 */
public class OrderListData extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public ListData data;

    public static class ListData implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public int total;
        public ArrayList<OrderListItemBean> list = new ArrayList<OrderListItemBean>();
    }

    public static class OrderListItemBean implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String orderId;
        public String s;
        public String type;
        public String status;
        public String order_status;
        public String commentStatus;
        public String score;
        public String totalMoney;
        public String count;
        public String createTime;
        /**
         * Typed as an Object array, so its entries have no fixed shape here.
         */
        public Object[] hongbao;
        public TuanDetail tuan_detail;
    }

    public static class TuanDetail implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String tiny_image;
        public String min_title;
        public String medium_title;
        public String deal_expire_time;
    }
}
