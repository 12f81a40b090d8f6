/*
 * Model of the payment result page. It holds the buyer's contact fields, certificates, extra info,
 * recommended deals (buy2buy, a SeeBuy), a lifecycle note, red packets and share content. Every
 * nested type is Serializable, so the whole page's data can be passed or kept as one object.
 */
package com.baidu.bainuosdk.pay;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付结果页 (/trade/orderresult 的data)
 */
public class PaidDoneOrderPageBeanData extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public String type;
    public String mobile;
    public String nameAndPhone;
    public String detailAdress;
    /**
     * Each certificate carries its code together with type and subType, all as strings.
     */
    public Certificate[] certificates;
    public ExtInfo[] extInfo;
    public SeeBuy buy2buy;
    public Lifecycle lifecycle;
    public Hongbao[] hongbao;
    /**
     * title, content, url and img line up with the title, content, url and imageUrl parameters of
     * ShareInterface.activityShare.
     */
    public ShareInfo shareInfo;

    public static class Certificate implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String code;
        public String type;
        public String subType;
    }

    public static class ExtInfo implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String mcName;
        public String appointTime;
    }

    public static class Lifecycle implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String life_text;
        public String get_hongbao;
    }

    public static class Hongbao implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public PaidDoneOrderHongBaoResources[] resources;
    }

    public static class ShareInfo implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String content;
        public String url;
        public String img;
    }
}
