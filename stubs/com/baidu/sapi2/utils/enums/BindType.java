// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.utils.enums.BindType): how a social
// sign-in binds a phone.
package com.baidu.sapi2.utils.enums;

public enum BindType {
    EXPLICIT,
    BIND_MOBILE
}
