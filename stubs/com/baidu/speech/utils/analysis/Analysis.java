// Stand-in for the vendor's speech SDK's usage statistics (com.baidu.speech.utils.analysis.Analysis):
// logged items are only written to the log; nothing is uploaded.
package com.baidu.speech.utils.analysis;

import android.content.Context;
import android.util.Log;

public class Analysis {

    public static class Item {
        public int appId;
        public String pkg;
        public long time;
        public String type;
        public int pid;
        public int decoder;
        public int error_code;
    }

    public static void log(Context context, Item item) {
        if (item != null) {
            Log.d("Analysis", item.type + " appId=" + item.appId + " pid=" + item.pid + " error=" + item.error_code);
        }
    }

    public static void asyncUploadAll(Context context) {
    }
}
