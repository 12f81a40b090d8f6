/*
 * Models the branch list reply: data wraps seller_num and a Seller array, and each entry carries
 * id, name, address, phone, lng and lat doubles, a ready-made distance string and a schema string.
 * seller_num is a separate field, so it can differ from seller_list.length.
 */
package com.baidu.solretec.tuandetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分店列表 (/shop/sellerlist); 坐标以百万分之一度计
 */
public class SellerLocationBean extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public SellerData data;

    public static class SellerData implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public int seller_num;
        public Seller[] seller_list;
    }

    public static class Seller implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String seller_id;
        public String seller_name;
        public String seller_address;
        public String seller_phone;
        /**
         * Under the millionths rule, 116400000 stands for 116.4 degrees; nothing here divides the
         * value.
         */
        public double lng;
        public double lat;
        public String location_distance;
        public String seller_schema;
    }
}
