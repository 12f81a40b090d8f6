/*
 * Share outcome: success, failure with a message, or cancel.
 */
package com.baidu.wallet.apppay.interfaces;

public interface ShareCallback
{
    public void onFailed(String info);
    
    public void onSuccess();
    
    public void onCancel();
}
