// Stand-in for the Baidu pay SDK's CheckNewListener (com.baidu.android.pay.CheckNewListener); the stand-in wallet has no such service and never calls it.
package com.baidu.android.pay;

public interface CheckNewListener {
}
