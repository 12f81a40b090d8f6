/*
 * Phone sync result. It adds its own int error field beside the fields inherited from BaseNetBean.
 */
package com.baidu.solretec.submit.bind;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机同步结果: error 为0时成功
 */
public class CheckPhoneBaseBean extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public int error;
}
