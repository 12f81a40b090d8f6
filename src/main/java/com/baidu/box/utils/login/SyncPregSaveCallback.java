/*
 * Receives either the parsed PapiUserPregsave result or the APIError for that request.
 */
package com.baidu.box.utils.login;

import com.baidu.base.net.error.APIError;
import com.baidu.model.PapiUserPregsave;

public interface SyncPregSaveCallback{
    void onSuccess(PapiUserPregsave result);

    void onFail(APIError error);
}
