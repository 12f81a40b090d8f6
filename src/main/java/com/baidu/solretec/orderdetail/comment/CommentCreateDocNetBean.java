package com.baidu.solretec.orderdetail.comment;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * TODO
 */
public class CommentCreateDocNetBean extends BaseNetBean {

    private static final long serialVersionUID = 1L;
}
