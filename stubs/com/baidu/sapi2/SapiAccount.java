// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.SapiAccount): a signed-in account. The
// stand-in signs in any name it is given (no password check; it is not the vendor's service).
package com.baidu.sapi2;

public class SapiAccount {

    public String uid;
    public String username;
    public String displayname;
    public String bduss;
    /** The bound phone number, or null. */
    public String secureMobile;
}
