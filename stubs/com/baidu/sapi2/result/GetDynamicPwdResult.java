// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.result.GetDynamicPwdResult): the result of
// asking for a one-time sign-in code.
package com.baidu.sapi2.result;

public class GetDynamicPwdResult extends SapiResult {
}
