package com.baidu.bainuosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.bainuosdk.app.AppConfig;
import com.baidu.bainuosdk.app.JumpToActivity;
import com.baidu.bainuosdk.app.R;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Opens the deals SDK's screens as a host app and the SDK itself do (JumpToActivity with
 * bundle_extra) and follows the hand-offs between them.
 */
public final class SdkScreens {

    private SdkScreens() {
    }

    /** What TokenManager says when the host gave no appId/appKey: the licence gate. */
    public static final String LICENCE_REFUSED = "AppId or appKey is error.";

    public static JumpToActivity open(String fragmentName, Bundle extra) {
        // A bundle passed in by the caller is written into, so that bundle also gains
        // bundle_activityname.
        Bundle bundle = extra == null ? new Bundle() : extra;
        bundle.putString("bundle_activityname", fragmentName);
        return start(new Intent(RuntimeEnvironment.getApplication(), JumpToActivity.class)
                .putExtra("bundle_extra", bundle));
    }

    /** Starts the screen that the given one asked for last. */
    public static JumpToActivity follow(Activity from) {
        // Takes the intent off the shadow's list of started activities, so a second follow on the
        // same screen fails unless that screen started another one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        return start(next);
    }

    public static JumpToActivity start(Intent intent) {
        // Every screen must go through JumpToActivity; an intent for any other component fails
        // here.
        assertEquals(JumpToActivity.class.getName(), intent.getComponent().getClassName());
        // Each test has its own server; the SDK takes the host's setting once per run.
        AppConfig.Endpoints.mapUrl = PointedApplication.server.getHost();
        // setup runs the activity through create, start, resume and visible, so the fragment is
        // attached before the helper returns.
        return Robolectric.buildActivity(JumpToActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(JumpToActivity activity, Class<T> type) {
        // The SDK hosts each page in the R.id.linear1 container; the check compares exact classes,
        // so a subclass of the expected type fails.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.linear1);
        assertEquals(type, fragment.getClass());
        return (T) fragment;
    }

    /** The host app's user is signed in (through the sign-in stand-in) and the device has a fix. */
    public static void signInWithLocation() {
        // Enables the GPS provider and gives it a last known location stamped with the current
        // time, so code that reads the last fix finds one.
        SapiAccountManager.getInstance().login("13800000000");
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Nobody is signed in (the sign-in stand-in keeps its session for the whole run). */
    public static void signOut() {
        SapiAccountManager.getInstance().logout();
    }

    /** The page asked for its data and the licence gate refused it: nothing reached the server. */
    public static void assertStoppedAtLicence() {
        // Waits until the latest toast is exactly the licence message, then checks that no
        // recorded request path contains naserver.
        PointedApplication.runUntil(() -> LICENCE_REFUSED.equals(ShadowToast.getTextOfLatestToast()));
        for (StandInServer.Recorded request : PointedApplication.server.getRequests()) {
            assertFalse(request.toString(), request.path.contains("naserver"));
        }
    }

    /** The first view of the given type in the tree, depth first. */
    public static View find(View view, Class<? extends View> type) {
        // Returns the root itself when it matches, and null when nothing in the tree matches;
        // children are searched in index order.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
