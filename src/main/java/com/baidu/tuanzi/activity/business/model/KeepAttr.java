package com.baidu.tuanzi.activity.business.model;

/**
 * 所有解析网络数据类,实现此类可以被混淆插件排除
 *
 */
public interface KeepAttr {
}
