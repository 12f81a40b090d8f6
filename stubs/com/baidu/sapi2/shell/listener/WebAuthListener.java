// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.shell.listener.WebAuthListener).
package com.baidu.sapi2.shell.listener;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.shell.result.WebAuthResult;

public interface WebAuthListener {

    void beforeSuccess(SapiAccount account);

    void onSuccess(WebAuthResult result);

    void onFailure(WebAuthResult result);
}
