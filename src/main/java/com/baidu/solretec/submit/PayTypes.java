/*
 * Checks whether a pay type, given as an int or as decimal text, is one of three accepted codes.
 */
package com.baidu.solretec.submit;

import com.baidu.solretec.util.ErrorLogger;

public class PayTypes {
    public static boolean isValidPayType(int payType) {
        return payType == 1 || payType == 1001 || payType == 11;
    }

    public static boolean isValidPayTypeString(String payType) {
        // Text that fails to parse, including null, is logged and gives false.
        try {
            return isValidPayType(Integer.parseInt(payType));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }
}
