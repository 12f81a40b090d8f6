/*
 * One comment label: an int type, its text in desc, a count in num and a category string;
 * CommentInfoModel and CommentsListModel both list these.
 */
package com.baidu.solretec.tuandetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价标签
 */
public class ExpressionLabelModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public String desc;
    public int num;
    public String category;
}
