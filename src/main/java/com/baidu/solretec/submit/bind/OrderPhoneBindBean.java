/*
 * Response of the phone-binding calls. OrderPhoneBindModel reads data.phone as the bound number
 * and data.account as the account it keeps for the view.
 */
package com.baidu.solretec.submit.bind;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * 手机绑定接口的返回: 已绑定的手机号, 与该手机号绑定的其它账号
 */
public class OrderPhoneBindBean extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public BindData data;

    public static class BindData implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String phone;
        public String account;
    }
}
