// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.api.PassNormalizeCallback): the wallet's hook into the account SDK, registered by initWallet.
package com.baidu.wallet.api;

import com.baidu.wallet.core.utils.PassUtil;

class PassNormalizeCallback implements PassUtil.IPassNormalize {
    final BaiduWallet wallet;

    PassNormalizeCallback(BaiduWallet wallet) {
        this.wallet = wallet;
    }
}
