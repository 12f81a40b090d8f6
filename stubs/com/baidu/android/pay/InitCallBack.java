// Stand-in for the Baidu pay SDK's InitCallBack (com.baidu.android.pay.InitCallBack); the stand-in wallet has no such service and never calls it.
package com.baidu.android.pay;

public interface InitCallBack {
}
