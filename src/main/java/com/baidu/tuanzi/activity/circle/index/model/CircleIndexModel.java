/*
 * Contract for circle-index data: observe it through an AsyncData reader, start a load, or read
 * the last value directly.
 */
package com.baidu.tuanzi.activity.circle.index.model;

import com.baidu.box.archframework.AsyncData;
import com.baidu.box.archframework.Model;
import com.baidu.model.TapiCircleTab;

public interface CircleIndexModel extends Model {

    /**
     * 订阅圈子数据
     */
    AsyncData<TapiCircleTab>.Reader observeMainData();

    /**
     * 加载主页面数据
     */
    void loadMainData();

    TapiCircleTab getMainData();

}
