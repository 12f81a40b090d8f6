/*
 * Receives either the parsed PapiUserChildbirthupdate result or the APIError for that request.
 */
package com.baidu.box.utils.login;

import com.baidu.base.net.error.APIError;
import com.baidu.model.PapiUserChildbirthupdate;

public interface SyncBabyBirthDayCallback{
    void onSuccess(PapiUserChildbirthupdate result);

    void onFail(APIError error);
}
