/*
 * Event reporting whether verification of the downloaded zip named by zipKey succeeded; null is
 * passed as the base event's second argument.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

public class DownloadCommonZipVerifyDoneEvent extends BaseEvent {

    private boolean verifySuccess;
    private String zipKey;

    public DownloadCommonZipVerifyDoneEvent(Class sendClass, boolean verifySuccess, String zipKey) {
        super(sendClass, null);
        this.verifySuccess = verifySuccess;
        this.zipKey = zipKey;
    }

    /**
     * Returns the flag given at construction.
     */
    public boolean isVerifySucess() {
        return verifySuccess;
    }

    public String getZipKey() {
        return zipKey;
    }
}
