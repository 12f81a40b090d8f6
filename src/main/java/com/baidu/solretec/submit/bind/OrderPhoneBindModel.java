package com.baidu.solretec.submit.bind;

/**
 * TODO
 */
public class OrderPhoneBindModel {
}
