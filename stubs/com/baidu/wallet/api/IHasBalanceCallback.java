// Stand-in for the Baidu wallet SDK's new-balance answer (com.baidu.wallet.api.IHasBalanceCallback); the stand-in wallet never calls it.
package com.baidu.wallet.api;

public interface IHasBalanceCallback {
}
