/*
 * One voucher. Amounts and threshold are strings, while voucher_status and voucher_type are ints.
 * expireTime and expire_time are two separate fields, one camel case and one with an underscore.
 */
package com.baidu.solretec.submit.promo;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 代金券 (金额以分计, 字符串; 时间以秒计)
 */
public class Voucher implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String coupon_id;
    public String name;
    public String money;
    public String used_money;
    public String threshold;
    public String expireTime;
    public String expire_time;
    public String track_descript;
    public String status;
    public int voucher_status;
    public int voucher_type;
}
