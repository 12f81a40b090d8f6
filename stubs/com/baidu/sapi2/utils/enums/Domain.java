// Stand-in for the passport SDK's com.baidu.sapi2.utils.enums.Domain (the sign-in service's
// environments), with the constants that the app names. Not the SDK itself.
package com.baidu.sapi2.utils.enums;

public enum Domain {
    DOMAIN_ONLINE,
    DOMAIN_QA,
    DOMAIN_RD
}
