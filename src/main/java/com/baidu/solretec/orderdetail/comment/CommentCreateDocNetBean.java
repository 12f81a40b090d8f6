/*
 * Response for the write-a-review page. Its data bundles the deal shown at the top (Item), the
 * order's count, pay time and total (Order), any review already written with its pictures (Ugc),
 * and the questionnaire (Doc). Each questionnaire item carries one text per star level.
 */
package com.baidu.solretec.orderdetail.comment;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 写评价的页面数据 (/ugc/detail): 团单, 订单, 已有评价, 问卷
 */
public class CommentCreateDocNetBean extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public CommentCreateDocBean data;

    public static class CommentCreateDocBean implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public Item item;
        public Order order;
        public Ugc ugc;
        public Doc doc;
    }

    public static class Item implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String tiny_image;
        public String title_high_price;
    }

    public static class Order implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * count is an int here, while the order-detail response keeps its count as a string.
         */
        public int count;
        public String payTime;
        public String totalMoney;
    }

    public static class Ugc implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String content;
        public float score;
        public ArrayList<Pic> pics;
    }

    public static class Pic implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String picId;
        public String tinyPicUrl;
        public String bigPicUrl;
    }

    public static class Doc implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String message;
        /**
         * Each entry is one rating question; this is an array, unlike the list used for pictures.
         */
        public CommentCreateWQItem[] item;
    }

    /**
     * 问卷项: 名称与各星级的说明
     */
    public static class CommentCreateWQItem implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public int itemid;
        public String name;
        /**
         * One text per star level; the array's length is whatever the server sent.
         */
        public String[] starmsg;
    }
}
