// Stand-in for the vendor's client-update SDK (com.baidu.clientupdate.appinfo.ClientUpdateInfo):
// an update check's answer; mStatus "1" means a newer version exists.
package com.baidu.clientupdate.appinfo;

import java.io.Serializable;

public class ClientUpdateInfo implements Serializable {

    public String mStatus;
    public String mIsForceUpdate;
    public String mVername;
    public String mChangelog;
    /** Where the new version's package is downloaded from. */
    public String mDownurl;
}
