/*
 * Counts for the "mine" page: red packet texts, orders to comment on, paid and unpaid orders, and
 * vouchers.
 */
package com.baidu.solretec.mine;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的 (/user/index): 红包, 待评价, 已付款, 待付款, 代金券
 */
public class MineMainData extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public String hbWillExpire;
    public String hongbaoRemain;
    /**
     * A string, not an int, that defaults to "0"; the two red packet strings stay null when
     * absent.
     */
    public String toCommentNum = "0";
    public int payedNum;
    public int toPayNum;
    public int voucherNum;
}
