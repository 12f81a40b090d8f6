/*
 * Fields of a featured-brand campaign: list address, ActiveTime windows, an int marketing price, a
 * have_remain flag, back text and the campaign id.
 */
package com.baidu.solretec.tuandetail.top10;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * 团单详情中的品牌精选活动
 */
public class FeaturedBrandsInfo implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String list_url;
    public ActiveTime[] activetime;
    public int t10_marketing_price;
    public int have_remain;
    public String back_text;
    public String activity_id;
}
