/*
 * Parsed order-category response. data.ordercategory lists the categories, each with a name, an
 * icon and a schema string; all are Serializable so they can be kept or passed in a Bundle.
 */
package com.baidu.bainuosdk.mine.order;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单分类
 */
public class MineOrderData extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public OrderCategoryData data;

    public static class OrderCategoryData implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public ArrayList<OrderCategory> ordercategory;
    }

    public static class OrderCategory implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String icon;
        public String schema;
    }
}
