package com.baidu.solretec.orderdetail.comment;

/**
 * TODO
 */
public class CommentCreateModel {
}
