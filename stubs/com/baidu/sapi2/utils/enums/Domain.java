// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.utils.enums.Domain): the sign-in
// service's environment.
package com.baidu.sapi2.utils.enums;

public enum Domain {
    DOMAIN_ONLINE,
    DOMAIN_QA,
    DOMAIN_RD
}
