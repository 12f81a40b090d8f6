/*
 * Plain data holder for one consumer guarantee shown on a deal: an icon id, a name and a web link,
 * Serializable with a fixed serialVersionUID.
 */
package com.baidu.bainuosdk.tuandetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消费保障
 */
public class SafeGuardInfoModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public int icon_id;
    public String safeguard_name;
    public String safeguard_web;
}
