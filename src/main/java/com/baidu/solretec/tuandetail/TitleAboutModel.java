/*
 * Fields for a deal's header area: an image address list, an int special_mark, title, subtitle,
 * sold count and remain_time, an int that CommonUtils.formatRemainTime reads as seconds.
 */
package com.baidu.solretec.tuandetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 团单标题区: 图片, 标题, 销量, 剩余时间
 */
public class TitleAboutModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public List<String> image;
    public int special_mark;
    public String business_title;
    public String subtitle;
    public int sell_count;
    public int remain_time;
}
