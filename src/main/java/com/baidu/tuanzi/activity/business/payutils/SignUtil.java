/*
 * Builds a request signature from a map of string parameters. getSignStr joins the entries as
 * key=value pairs in ascending key order. md5 appends a key suffix, hashes the resulting string's
 * bytes with MessageDigest, and hex-encodes the digest through toHex. No state is shared between
 * calls.
 */
package com.baidu.tuanzi.activity.business.payutils;

import com.baidu.config.Config;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SignUtil {

    public static String md5(Map<String, String> params) {
        String key = "";
        // In the two listed environments the key keeps its initial value; every other environment
        // signs with the test key.
        if (Config.getEnv() != Config.Env.ONLINE && Config.getEnv() != Config.Env.SANDBOX_QAS_ONLINE) {
            key = "YOUR_TEST_SIGN_KEY";
        }

        // For params {b=2, a=1} this becomes "a=1&b=2&key=" followed by the key.
        String signStr = getSignStr(params) + "&key=" + key;

        String md5Sign = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("");

            // getBytes() uses the platform default charset, so non-ASCII values are hashed as that
            // charset encodes them.
            digest.update(signStr.getBytes());
            byte[] messageDigest = digest.digest();

            md5Sign = toHex(messageDigest);
            System.out.println("sign=" + md5Sign);

        } catch (NoSuchAlgorithmException e) {
            // A missing digest algorithm yields null rather than an exception, so callers must
            // handle a null signature.
            md5Sign = null;
        }

        return md5Sign;
    }

    private static final char[] hexDigits = {};

    /**
     * Writes each byte as two characters, high nibble first, by indexing hexDigits with values 0
     * to 15, so the output is twice the input length.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            ret.append(hexDigits[(bytes[i] & 0xf0) >>> 4]);
            ret.append(hexDigits[bytes[i] & 0xf]);
        }
        return ret.toString();
    }

    public static String getSignStr(Map<String, String> params) {
        final Set<String> keys = params.keySet();
        // Sorted by key; never reports equality, so no key is dropped
        TreeSet<String> keys2 = new TreeSet<String>(new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                int c = lhs.compareTo(rhs);
                if (c == 0) {
                    c = lhs.length() > rhs.length() ? 1 : -1;

                }
                return c;
            }
        });
        keys2.addAll(keys);
        Iterator<String> iterator = keys2.iterator();
        StringBuilder builder = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object valueObj = params.get(key);
            // A null value still emits its key, as "key=" with nothing after the equals sign.
            String valueStr = valueObj == null ? "" : valueObj.toString();
            builder.append(key).append("=").append(valueStr).append("&");
        }
        // Drops the final '&' appended after the last pair.
        builder.delete(builder.length() - 1, builder.length());

        return builder.toString();
    }

}
