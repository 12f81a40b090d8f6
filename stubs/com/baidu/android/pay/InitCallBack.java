// Stand-in for the vendor's payment SDK (com.baidu.android.pay.InitCallBack): the wallet code only hands it
// on to the payment core; no member of it is called.
package com.baidu.android.pay;

public interface InitCallBack {
}
