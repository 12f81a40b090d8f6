// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.utils.enums.Switch).
package com.baidu.sapi2.utils.enums;

public enum Switch {
    ON,
    OFF
}
