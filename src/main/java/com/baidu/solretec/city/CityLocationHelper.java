/*
 * Holds location checks for the city screen: whether a network connection is up, whether the GPS
 * provider is on, and a dialog that offers to open the system location settings. The dialog texts
 * are looked up by resource name at run time, and the dialog is shown through DialogHelper.
 */
package com.baidu.solretec.city;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.submit.bind.DialogHelper;

public class CityLocationHelper {

    /**
     * Returns false for a null context, a missing connectivity service or no active network;
     * otherwise it reports whether the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        } else {
            boolean connected = false;
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null) {
                    connected = ni.isConnected();
                }
            }
            return connected;
        }
    }

    /**
     * Unlike isNetworkAvailable, this needs a non-null context and a location service, since
     * either being null throws.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Does nothing for a null activity. Any exception while looking up the texts or showing the
     * dialog is swallowed, so no dialog appears.
     */
    public static void promptEnableLocation(final Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Strings are found by name at run time through getIdentifier, so they only need to
            // exist in the package named by SolreTecUtil.
            int titleId = SolreTecUtil.getResources().getIdentifier("city_get_location", "string", SolreTecUtil.getPackageName());
             /*
             * 弹出提示信息
             */
            String message;// 提示信息

            String title = SolreTecUtil.getString(titleId);
            // 如果点击“确认”按钮，就跳转到设置

            int openLocationId = SolreTecUtil.getResources().getIdentifier("open_location", "string", SolreTecUtil.getPackageName());
            message = SolreTecUtil.getString(openLocationId);

            int trueButtonId = SolreTecUtil.getResources().getIdentifier("city_open_confirm", "string", SolreTecUtil.getPackageName());
            String trueButton = SolreTecUtil.getString(trueButtonId);

            // The confirm button tries the location settings screen first and uses the general
            // settings screen only as a fallback.
            DialogInterface.OnClickListener trueListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Devices without a location settings screen fall back to the general
                        // settings screen; if that also fails, the click does nothing.
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception ex) {
                        }
                    }
                }
            };

            int falseButtonId = SolreTecUtil.getResources().getIdentifier("city_open_cancel", "string", SolreTecUtil.getPackageName());
            String falseButton = SolreTecUtil.getString(falseButtonId);

            // The cancel button is passed no listener, so it runs no code of its own.
            DialogInterface.OnClickListener falseListener = null;

            DialogHelper.showDialogWithButtons(activity, title, message, trueButton, trueListener, falseButton, falseListener);
        } catch (Exception e) {
            //do nothing
        }
    }

}
