/*
 * Groups the voucher list response and the voucher explanation url response, each a BaseNetBean
 * with its own data part.
 */
package com.baidu.solretec.mine.voucherlist;

import com.baidu.solretec.submit.promo.Voucher;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的代金券: 列表与说明页地址
 */
public class VoucherModel {

    public static class VoucherBean extends BaseNetBean {
        private static final long serialVersionUID = 1L;
        public VoucherData data;

        public ArrayList<Voucher> getVoucherList() {
            // A missing list gives a new empty list that the bean does not keep, so adding to it
            // changes nothing; a present list is returned as is.
            return data == null || data.list == null ? new ArrayList<Voucher>() : data.list;
        }
    }

    public static class VoucherData implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public ArrayList<Voucher> list;
    }

    public static class WapurlBean extends BaseNetBean {
        private static final long serialVersionUID = 1L;
        public Wapurl data;
    }

    public static class Wapurl implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String wapurl;
    }
}
