/*
 * Account check for a phone number. no holds the outcome code, and 4 or 5 means a conflicting
 * account, whose name and email fill the other fields.
 */
package com.baidu.solretec.submit.easylogin;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机号账号检查: no 为结果 (4, 5 有冲突), 冲突账号的用户名与邮箱
 */
public class CheckAccountBean extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public int no;
    public String suggest_name;
    public String pass_uname;
    public String pass_email;
}
