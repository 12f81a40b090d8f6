// Stand-in for the Baidu wallet SDK's UI helpers (com.baidu.wallet.core.utils.GlobalUtils): toasts and one loading dialog an activity.
package com.baidu.wallet.core.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.util.WeakHashMap;

public class GlobalUtils {
    private static final WeakHashMap<Activity, ProgressDialog> dialogs = new WeakHashMap<Activity, ProgressDialog>();

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void safeShowDialog(Activity activity, int id, String msg) {
        if (activity == null || activity.isFinishing() || dialogs.containsKey(activity)) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.show();
        dialogs.put(activity, dialog);
    }

    public static void safeDismissDialog(Activity activity, int id) {
        ProgressDialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
