// Stand-in for the vendor's client-update SDK (com.baidu.clientupdate.IClientUpdaterCallback):
// the answers to an update check.
package com.baidu.clientupdate;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;

import org.json.JSONObject;

public interface IClientUpdaterCallback {

    void onCompleted(ClientUpdateInfo info, RuleInfo ruleInfo);

    void onError(JSONObject json);

    void onException(JSONObject json);

    void onFetched(JSONObject json);
}
