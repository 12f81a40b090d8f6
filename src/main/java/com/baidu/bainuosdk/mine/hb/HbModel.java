/*
 * Plain data classes that Gson fills. LuckyMoneyMainBean serves HbMainRequest,
 * LuckyMoneyDetailBean serves HbDetailRequest, and LuckyMoneyBean holds a list of lucky money
 * items. Their helper methods read nested objects defensively and return 0, an empty string, an
 * empty list or false when a nested part or array is missing, so reading them needs no null checks
 * on those parts.
 */
package com.baidu.bainuosdk.mine.hb;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.tuanzi.activity.business.model.KeepAttr;
import com.baidu.bainuosdk.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HbModel {
    static class LuckyMoneyUsage implements KeepAttr, Serializable {

        // 红包历史总额度
        public int total;
        // 红包已使用额度
        public int used;
        // 红包已过期额度
        public int expired;
        // 红包可使用额度
        public int remain;
    }

    /**
     * remain here is a double, while the amounts in hbmoney are ints; HbFragment reads this remain
     * for the displayed balance.
     */
    static class LuckyMoneyMainData implements KeepAttr, Serializable {
        // 红包余额
        public double remain;
        // 红包详细额度分布
        public LuckyMoneyUsage hbmoney;
        // 其它说明文案
        public String hongbao_help;
        // 红包优惠文案
        public LuckyMoneyDiscountInfo hbdiscount;
        // 即将过期的红包信息
        public LuckyMoneyExpireInfo hblist;
        // 红包帮助链接
        public String remainUrl;

        /**
         * Each getter below returns 0, or an empty string for the discount, when its nested object
         * is absent. For example, with hbmoney null, getAvailableMoney returns 0 even if remain
         * above is set.
         */
        public int getAvailableMoney() {
            return hbmoney != null ? hbmoney.remain : 0;
        }

        public int getWillExpireMoney() {
            return hblist != null ? hblist.total_money : 0;
        }

        public int getExpireDay() {
            return hblist != null ? hblist.expireDay : 0;
        }

        public int getTotalUsedMoney() {
            return hbmoney != null ? hbmoney.used : 0;
        }

        public int getExpiredMoney() {
            return hbmoney != null ? hbmoney.expired : 0;
        }

        public int getTotalMoney() {
            return hbmoney != null ? hbmoney.total : 0;
        }

        public String getDiscount() {
            return hbdiscount != null ? hbdiscount.text : "";
        }

    }

    static class LuckyMoneyDiscountInfo implements KeepAttr, Serializable {
        public String text;
    }

    static class LuckyMoneyExpireInfo implements KeepAttr, Serializable {
        // 总金额
        public int total_money;
        // 到期天数
        public int expireDay;
    }

    static class LuckyMoneyOverView implements KeepAttr, Serializable {
        // 红包总额度
        public int total;
        // 红包已使用额度
        public int used;
        // 红包已过期额度
        public int expired;
        // 红包可使用额度
        public int remain;
    }

    static class LuckyMoneyMainBean extends BaseNetBean implements KeepAttr, Serializable {
        public LuckyMoneyMainData data;

    }

    static class LuckyMoneyData implements KeepAttr, Serializable {
        // 描述文案
        public String hbtext;
        /**
         * hblist may be absent from the JSON; the helpers in LuckyMoneyBean treat a null array as
         * empty.
         */
        public LuckyMoney[] hblist;
        /**
         * Only the value 1 means more pages exist; hasMore treats 0, any other number or a missing
         * data object as false.
         */
        public int have_more;
    }

    static class LuckyMoney implements KeepAttr, Serializable {
        // 名称
        public String dealName;
        // 可使用金额
        public int usableMoney;
        // 起始时间
        public String startTime;
        // 失效时间限制
        public String validTime;
        // 红包类型
        public int hongbao_type;
    }

    static class LuckyMoneyBean extends BaseNetBean implements KeepAttr, Serializable {
        public LuckyMoneyData data;

        /**
         * Copies the array into a fresh list on each call, so changing the list leaves the bean
         * untouched. Missing data gives an empty list, never null.
         */
        public List<LuckyMoney> getLuckyMoneys() {
            List<LuckyMoney> list = new ArrayList<LuckyMoney>();
            if (data != null && data.hblist != null) {
                for (LuckyMoney luckyMoney : data.hblist) {
                    list.add(luckyMoney);
                }
            }
            return list;
        }

        public int getTotalSize() {
            return (data != null && data.hblist != null) ? data.hblist.length : 0;
        }

        public boolean hasMore() {
            return data != null ? data.have_more == 1 : false;
        }
    }

    public static class LuckyMoneyDetail implements KeepAttr, Serializable {
        /**
         * As in LuckyMoneyData, only 1 means another page is available; see hasMoreTransactions.
         */
        public int have_more;
        public LuckyMoneyTransaction[] detaillist;

    }

    public static class LuckyMoneyTransaction implements KeepAttr, Serializable {
        /**
         * Codes for the type field below, as read from the JSON; getTypeName maps each code to a
         * string resource.
         */
        public static final int TYPE_SEND = 1;
        public static final int TYPE_USE = 2;
        public static final int TYPE_REFUND = 3;
        public static final int TYPE_INVALIDATE = 4;
        public static final int TYPE_CHARGE_FOR_FRIEND = 5;

        // 动作的交易名称，如果动作是某个交易下的
        public String dealName;
        //         该动作发生时间
        public String time;
        //         动作类型
        public int type;
        //         金额
        public int money;

        /**
         * Returns an empty string for any type outside 1 to 5, so an unknown action shows no
         * label.
         */
        public String getTypeName() {
            String str = "";
            switch (type) {
            case TYPE_USE:
                // 使用
                str = SolreTecUtil.getString(R.string.type_use);
                break;
            case TYPE_CHARGE_FOR_FRIEND:
                // 为朋友充值
                str = SolreTecUtil.getString(R.string.type_charge_for_friend);
                break;
            case TYPE_INVALIDATE:
                // 过期失效
                str = SolreTecUtil.getString(R.string.type_invalidate);
                break;
            case TYPE_REFUND:
                // 退款
                str = SolreTecUtil.getString(R.string.type_refund);
                break;
            case TYPE_SEND:
                // 获得红包
                str = SolreTecUtil.getString(R.string.type_send);
                break;
            }
            return str;
        }

    }

    public static class LuckyMoneyDetailBean extends BaseNetBean implements KeepAttr, Serializable {
        public LuckyMoneyDetail data;

        /**
         * Returns a new list built from detaillist, or an empty list when data or detaillist is
         * null. For example, a response with three entries yields a list of size 3, which matches
         * getTotalSize.
         */
        public ArrayList<LuckyMoneyTransaction> getLuckyMoneyTransactions() {
            ArrayList<LuckyMoneyTransaction> list = new ArrayList<LuckyMoneyTransaction>();
            if (data != null && data.detaillist != null) {
                for (LuckyMoneyTransaction item : data.detaillist) {
                    list.add(item);
                }
            }
            return list;
        }

        public int getTotalSize() {
            return (data != null && data.detaillist != null) ? data.detaillist.length : 0;
        }

        /**
         * True only when data exists and have_more is exactly 1; a missing data object reads as no
         * more pages.
         */
        public boolean hasMoreTransactions() {
            return data != null ? data.have_more == 1 : false;
        }
    }
}
