/*
 * Plain base holding a page-view count and a status, both starting at 0.
 */
package com.baidu.tuanzi.activity.business;

/**
 * 福利活动列表项的公共部分：浏览数与状态
 */
public class BusinessActivityEntity {
    public long pv = 0;
    public int status = 0;
}
