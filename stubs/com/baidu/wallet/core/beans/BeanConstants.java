// Stand-in for the Baidu wallet SDK's shared flags (com.baidu.wallet.core.beans.BeanConstants).
package com.baidu.wallet.core.beans;

public class BeanConstants {
    /** The channel the wallet runs in; this app embeds it as an SDK. */
    public static String CHANNEL_ID = "sdk";

    public static boolean mHasHomePage;

    public static boolean mTransRecordChcek;
}
