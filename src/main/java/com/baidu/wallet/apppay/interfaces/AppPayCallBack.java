/*
 * Pay result callback that also reports whether to hide loading.
 */
package com.baidu.wallet.apppay.interfaces;

public abstract interface AppPayCallBack
{
    public abstract boolean isHideLoadingDialog();

    public void onPayResult(int result, final String info);

}
