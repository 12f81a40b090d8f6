/*
 * Global mutable scale, offset and minimum-size values shared across the SDK, plus a check
 * matching exactly three error codes.
 */
package com.baidu.bainuosdk;

public class SdkConstants {

    public static double scaleX = 1;
    public static double scaleY = 1;
    public static float offsetY = 0;

    public static int minWidth = 0;
    public static int minHeight = 0;

    public static class ErrorCodeChecker {
        public static boolean isKnownErrorCode(int code) {
            return code == 992 || code == 9911 || code == 950012;
        }
    }
}
