// Stand-in for the Baidu pay SDK's ScanCodeCallBack (com.baidu.android.pay.ScanCodeCallBack); the stand-in wallet has no such service and never calls it.
package com.baidu.android.pay;

public interface ScanCodeCallBack {
}
