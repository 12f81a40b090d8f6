/*
 * Login outcome: success, failure with code and message, or cancel.
 */
package com.baidu.wallet.apppay.interfaces;

public interface LoginCallback
{
    public void onSuccess();
    
    public void onFailed(int code, String info);
    
    public void onCancel();
}
