// Stand-in for the vendor's component platform (com.baidu.bainuo.component.config.DcpsAccount):
// the signed-in account that the components see.
package com.baidu.bainuo.component.config;

public class DcpsAccount {

    public String uid;
    public String uName;
    public String displayName;
    public String bduss;
    public String mobile;
    public boolean isLogin;
}
