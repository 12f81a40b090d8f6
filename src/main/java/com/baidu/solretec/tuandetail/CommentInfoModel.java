/*
 * Carries the comment summary reply: a comment count, a float average score,
 * LabelDetailCommentModel entries and ExpressionLabelModel labels; both lists default to null
 * until filled.
 */
package com.baidu.solretec.tuandetail;

import com.baidu.solretec.tuandetail.comment.LabelDetailCommentModel;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价概要 (/ugc/brief)
 */
public class CommentInfoModel extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public int comment;
    public float average_score;
    public List<LabelDetailCommentModel> label_detail_comment;
    public ArrayList<ExpressionLabelModel> expression_label;
}
