// Stand-in for the Baidu pay SDK's UserInfoQueryListener (com.baidu.android.pay.UserInfoQueryListener); the stand-in wallet has no such service and never calls it.
package com.baidu.android.pay;

public interface UserInfoQueryListener {
}
