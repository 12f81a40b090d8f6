// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.result.GetTplStokenResult): the session's
// tokens for other products, by product name.
package com.baidu.sapi2.result;

import java.util.HashMap;
import java.util.Map;

public class GetTplStokenResult extends SapiResult {

    public Map<String, String> tplStokenMap = new HashMap<String, String>();
}
