/*
 * Signs in with a location, opens MineFragment in an SDK host, and follows the pages its rows
 * open. Paid orders open OrderListFragment with list_type 1, and red packets open HbFragment,
 * whose balance opens HbDetailFragment; each page must stop where assertStoppedAtLicence expects.
 * Logout is confirmed through its alert dialog and must sign the user out and finish the hub.
 * ShadowToast.reset runs before each later licence check, so earlier toasts do not count.
 */
package com.baidu.solretec.mine;

import static com.baidu.bainuosdk.SdkScreens.assertStoppedAtLicence;
import static com.baidu.bainuosdk.SdkScreens.follow;
import static com.baidu.bainuosdk.SdkScreens.open;
import static com.baidu.bainuosdk.SdkScreens.shown;
import static com.baidu.bainuosdk.SdkScreens.signInWithLocation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.baidu.bainuosdk.app.JumpToActivity;
import com.baidu.bainuosdk.mine.hb.HbFragment;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.solretec.app.R;
import com.baidu.solretec.mine.hb.HbDetailFragment;
import com.baidu.solretec.orderlist.OrderListFragment;
import com.baidu.tuanzi.PointedApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The mine hub as a host app opens it, and the pages its rows open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class MineFragmentTest {

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    @Test
    public void hubAndItsPaidOrdersStopAtTheLicenceAndItsLogoutSignsOut() {
        signInWithLocation();
        JumpToActivity hub = open(MineFragment.class.getName(), null);
        MineFragment mine = shown(hub, MineFragment.class);
        assertStoppedAtLicence();

        ShadowToast.reset();
        mine.getView().findViewById(R.id.my_paid_order).performClick();
        JumpToActivity orders = follow(hub);
        assertEquals(1, shown(orders, OrderListFragment.class).getArguments().getInt("list_type"));
        assertStoppedAtLicence();

        // Logging out asks first, then signs the user out and leaves the hub.
        mine.getView().findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that the work queued by the confirmation runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountHelper.isLoggedIn());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void redPacketsAndTheirDetailStopAtTheLicence() {
        signInWithLocation();
        JumpToActivity hub = open(MineFragment.class.getName(), null);
        shown(hub, MineFragment.class).getView().findViewById(R.id.my_hb).performClick();
        JumpToActivity packets = follow(hub);
        HbFragment hb = shown(packets, HbFragment.class);
        assertStoppedAtLicence();

        ShadowToast.reset();
        hb.getView().findViewById(R.id.balance_layout).performClick();
        shown(follow(packets), HbDetailFragment.class);
        assertStoppedAtLicence();
    }
}
