/*
 * A start and end pair in seconds; FeaturedBrandsInfo holds an array of these, and nothing here
 * checks that start precedes end.
 */
package com.baidu.solretec.tuandetail.top10;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * 活动时段, 以秒计
 */
public class ActiveTime implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public long starttime;
    public long endtime;
}
