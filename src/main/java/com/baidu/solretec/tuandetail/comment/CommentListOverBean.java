/*
 * Bundles what a large-image viewer needs: the address list, the index to open first and a
 * fromType code; nothing here checks that position lies inside overUrls.
 */
package com.baidu.solretec.tuandetail.comment;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览的参数: 图片地址, 起始位置, 来源 (0 团单评价, 1 写评价)
 */
public class CommentListOverBean implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public List<String> overUrls;
    public int position;
    public int fromType;
}
