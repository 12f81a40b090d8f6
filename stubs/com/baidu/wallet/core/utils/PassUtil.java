// Stand-in for the Baidu wallet SDK's account-SDK bridge (com.baidu.wallet.core.utils.PassUtil): keeps the registered hook.
package com.baidu.wallet.core.utils;

public class PassUtil {
    /** The wallet's hook into the account SDK. */
    public interface IPassNormalize {
    }

    static IPassNormalize passNormalize;

    public static void registerPassNormalize(IPassNormalize normalize) {
        passNormalize = normalize;
    }
}
