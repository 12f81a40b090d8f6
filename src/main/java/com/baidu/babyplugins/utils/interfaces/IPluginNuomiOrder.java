/*
 * Callback for an order query, implemented by the caller: onSuccess carries a message plus the
 * order data, onFail only a message.
 */
package com.baidu.babyplugins.utils.interfaces;

import com.baidu.box.nuomi.model.NuomiOrderInfo;

/**
 * 糯米订单查询的回调：成功时带回订单数据，失败时带回错误信息
 */
public interface IPluginNuomiOrder {
    void onSuccess(String errorMsg, NuomiOrderInfo.NuomiData data);

    void onFail(String errorMsg);
}
