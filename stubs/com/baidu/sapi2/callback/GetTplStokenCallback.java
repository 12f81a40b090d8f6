// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.callback.GetTplStokenCallback).
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetTplStokenResult;

public interface GetTplStokenCallback extends SapiCallback<GetTplStokenResult> {
}
