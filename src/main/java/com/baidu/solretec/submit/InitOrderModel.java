/*
 * Initial data for the order page: the title, the unit price as a long in fen, and the vouchers
 * from the promo package.
 */
package com.baidu.solretec.submit;

import com.baidu.solretec.submit.promo.Voucher;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下单页的初始数据 (/trade/orderpreinit, orderdatainit)
 */
public class InitOrderModel extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public String title;
    /**
     * 单价 (分)
     */
    public long price;
    public ArrayList<Voucher> vouchers;

    /**
     * 提交订单时带上的优惠项
     */
    public static class SubmitPromoItemBean implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String type;
        public long amount;
    }
}
