// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.shell.result.WebAuthResult): the result of
// a sign-in page.
package com.baidu.sapi2.shell.result;

import com.baidu.sapi2.result.SapiResult;

public class WebAuthResult extends SapiResult {

    public int accountType;
}
