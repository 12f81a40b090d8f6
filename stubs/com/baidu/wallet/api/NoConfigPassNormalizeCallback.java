// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.api.NoConfigPassNormalizeCallback): the hook registered by initWalletNoConfig.
package com.baidu.wallet.api;

import com.baidu.wallet.core.utils.PassUtil;

class NoConfigPassNormalizeCallback implements PassUtil.IPassNormalize {
    final BaiduWallet wallet;

    NoConfigPassNormalizeCallback(BaiduWallet wallet) {
        this.wallet = wallet;
    }
}
