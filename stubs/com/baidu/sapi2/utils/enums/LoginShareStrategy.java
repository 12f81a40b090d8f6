// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.utils.enums.LoginShareStrategy): whether
// a sign-in is shared with the vendor's other apps.
package com.baidu.sapi2.utils.enums;

public enum LoginShareStrategy {
    DISABLED,
    SILENT
}
