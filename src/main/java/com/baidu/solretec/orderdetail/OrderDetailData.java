/*
 * Order-detail response. The data field holds one OrderDetailBean, which nests the payment
 * summary, the deal's details, its buy content and the coupons issued for the order. Every nested
 * type implements KeepAttr and Serializable, so the whole tree can be passed along as one object.
 * Amounts and times stay as strings here and are never converted.
 */
package com.baidu.solretec.orderdetail;

import com.baidu.bainuosdk.tuandetail.SafeGuardInfoModel;
import com.baidu.solretec.tuandetail.BuyContentModel;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情 (/trade/orderdetail); 金额以分计, 时间以秒计, 均为字符串
 */
public class OrderDetailData extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the response has no data object; every other field is reached through it.
     */
    public OrderDetailBean data;

    public static class OrderDetailBean implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String orderId;
        public String userId;
        public String type;
        public String status;
        public String commentStatus;
        public String average_score;
        public String mobile;
        public String count;
        public String totalMoney;
        public String promoMoney;
        public String giftCardMoney;
        public String giftCardId;
        public String redPacketMoney;
        public String payTime;
        public String createTime;
        /**
         * Holds the money actually paid and the payment method's name, apart from totalMoney and
         * the promo, gift-card and red-packet amounts on the order.
         */
        public PayInfo payInfo;
        public TuanDetail tuan_detail;
        public OrderBuyContent buy_content;
        /**
         * One entry per coupon of the order; its status fields are numeric strings and are
         * compared as text.
         */
        public ArrayList<OrderDetailQuanBean> certificates;
    }

    public static class PayInfo implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String money;
        public String payName;
    }

    public static class TuanDetail implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String deal_id;
        public String tiny_image;
        public String min_title;
        public String business_title;
        public String title_high_price;
        public String current_price;
        public String market_price;
        public String deal_expire_time;
        public String groupon_end_time;
        public List<SafeGuardInfoModel> safeguard_info;
    }

    /**
     * 订单中的团单内容, 与团单详情的BuyContentModel同样的字段
     */
    public static class OrderBuyContent implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public int content_type;
        public String buy_content;
        public int have_buy_details;
        public String struct_content;

        /**
         * Copies the four content fields one by one into a new BuyContentModel, so the order page
         * can reuse the deal page's type for buy content. Later assignments to this object's
         * fields do not reach the returned model.
         */
        public BuyContentModel covertToBuyModel() {
            BuyContentModel model = new BuyContentModel();
            model.content_type = content_type;
            model.buy_content = buy_content;
            model.have_buy_details = have_buy_details;
            model.struct_content = struct_content;
            return model;
        }
    }

    /**
     * 一张券: status, refundStatus 为数字字符串
     */
    public static class OrderDetailQuanBean implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String code;
        public String status;
        public String refundStatus;
        public String expireTime;
    }
}
