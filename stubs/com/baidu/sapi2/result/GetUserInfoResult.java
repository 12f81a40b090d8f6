// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.result.GetUserInfoResult): the signed-in
// account's profile.
package com.baidu.sapi2.result;

public class GetUserInfoResult extends SapiResult {

    public String uid;
    public String username;
    public String displayname;
    public String secureMobile;
}
