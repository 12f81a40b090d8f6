/*
 * Returns the device identifier from CommonUtils, always passing the SDK application's context.
 */
package com.baidu.solretec.util;

import com.baidu.bainuosdk.NuomiApplication;

/**
 * 设备标识
 */
public class DeviceUtil {

    /**
     * The device's uuid stands for the cuid.
     */
    public static String getCuid() {
        return CommonUtils.getDeviceUuid(NuomiApplication.mContext);
    }
}
