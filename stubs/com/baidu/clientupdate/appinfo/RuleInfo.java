// Stand-in for the vendor's client-update SDK (com.baidu.clientupdate.appinfo.RuleInfo): the
// server's prompting rule for an update; the app reads no member of it.
package com.baidu.clientupdate.appinfo;

import java.io.Serializable;

public class RuleInfo implements Serializable {
}
