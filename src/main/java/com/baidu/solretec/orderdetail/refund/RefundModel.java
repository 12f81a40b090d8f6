package com.baidu.solretec.orderdetail.refund;

/**
 * TODO
 */
public class RefundModel {
}
