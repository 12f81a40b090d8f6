/*
 * The activities of one deal. The list is not initialised, so it is null until set.
 */
package com.baidu.solretec.submit;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个团单的活动
 */
public class OrderItemActivitylModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<OrderActivitylModel> activityList;
}
