// Stand-in for the Baidu wallet SDK's stream helper (com.baidu.wallet.core.utils.FileCopyUtils).
package com.baidu.wallet.core.utils;

import java.io.IOException;
import java.io.Reader;

public class FileCopyUtils {
    public static String copyToString(Reader in) throws IOException {
        StringBuilder out = new StringBuilder();
        char[] buffer = new char[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.append(buffer, 0, n);
        }
        return out.toString();
    }
}
