/*
 * Holds the buy area of a deal: the market and current prices in fen, the discount info and the
 * rush-buy status, whose codes the three is-methods test one by one.
 */
package com.baidu.bainuosdk.tuandetail;

import com.baidu.solretec.tuandetail.top10.FeaturedBrandsInfo;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购买区: 价格(分), 优惠, 抢购状态
 */
public class RushBuyModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public int market_price;
    public int current_price;
    public FavourInfo favour_info;
    public FeaturedBrandsInfo top_info;
    /**
     * 0 on sale, 1 sold out, 2 over, 3 not begun
     */
    public int status;

    /**
     * Status 0 has no test of its own; a status outside 0 to 3 makes all three methods return
     * false.
     */
    public boolean isSoldout() {
        return status == 1;
    }

    public boolean isOver() {
        return status == 2;
    }

    public boolean isWillBegin() {
        return status == 3;
    }

    /**
     * Discount for the deal: favour_price and three arrays of activities, each entry an
     * AllActivityModel.
     */
    public static class FavourInfo implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public int favour_price;
        public AllActivityModel[] allActivity;
        public AllActivityModel[] activityTags;
        public AllActivityModel[] hongbao_info;
    }
}
