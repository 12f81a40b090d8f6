/*
 * Callback raised when content on the review page changes, such as a questionnaire score.
 */
package com.baidu.solretec.orderdetail.comment;

/**
 * 写评价页面的内容被修改 (如问卷的评分)
 */
public interface EditListener {
    void onEdited();
}
