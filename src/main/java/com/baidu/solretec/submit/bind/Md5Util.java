/*
 * Converts the MD5 digest of a byte array into a 32-character lowercase hex string, or returns
 * null if MD5 is not available.
 */
package com.baidu.solretec.submit.bind;

import com.baidu.solretec.util.ErrorLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5Hex(byte[] data) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                'd', 'e', 'f'};
        String str = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            byte[] digestBytes = messageDigest.digest();
            // The 16 digest bytes give two hex characters each, so 32 in total.
            char[] hexChars = new char[32];
            int i = 0;
            int j = 0;
            for (; i < 16; i++) {
                // The byte is sign-extended. For example, 0xAB becomes -85, and because >>> binds
                // before &, (value >>> 4) & 0xF gives 0xA, which is 'a', while value & 0xF gives
                // 0xB, which is 'b'.
                int value = digestBytes[i];
                // next is the slot for the low nibble, and j moves forward two places for each
                // byte.
                int next = j + 1;
                hexChars[j] = hexDigits[(0xF & value >>> 4)];
                j = next + 1;
                hexChars[next] = hexDigits[(value & 0xF)];
            }
            str = new String(hexChars);
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.log(e);
            str = null;
        }
        return str;
    }
}
