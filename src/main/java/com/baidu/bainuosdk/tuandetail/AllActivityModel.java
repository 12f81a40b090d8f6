/*
 * Plain data holder for one activity a deal takes part in, with an icon, a text and a link url; it
 * is Serializable with a fixed serialVersionUID.
 */
package com.baidu.bainuosdk.tuandetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 团单参加的活动
 */
public class AllActivityModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String icon;
    public String text;
    public String linkurl;
}
