// Stand-in for the Baidu wallet SDK's host security check (com.baidu.wallet.api.ISecurityListener).
package com.baidu.wallet.api;

import android.util.Pair;

public interface ISecurityListener {
    Pair onCheck();
}
