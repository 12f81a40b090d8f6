// Stand-in for the Baidu wallet SDK's answer to syncHometabData (com.baidu.wallet.api.IHometabCallBack).
package com.baidu.wallet.api;

public interface IHometabCallBack {
    void onReceived(int errCode, String data);
}
