// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.utils.enums.BindWidgetAction): what a
// bind page does.
package com.baidu.sapi2.utils.enums;

public enum BindWidgetAction {
    BIND_MOBILE,
    REBIND_MOBILE,
    UNBIND_MOBILE,
    BIND_EMAIL,
    REBIND_EMAIL,
    UNBIND_EMAIL
}
