package com.baidu.bainuosdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.baidu.bainuosdk.city.CitySelectPrefs;
import com.baidu.bainuosdk.mine.hb.HbFragment;
import com.baidu.bainuosdk.mine.order.MineOrderFragment;
import com.baidu.bainuosdk.mine.voucherlist.VoucherListFragment;
import com.baidu.bainuosdk.orderdetail.OrderDetailFragment;
import com.baidu.bainuosdk.orderdetail.comment.OrderCommentFragment;
import com.baidu.bainuosdk.pay.OrderPaidFragment;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.solretec.account.SmsLoginFragment;
import com.baidu.solretec.mine.MineFragment;
import com.baidu.solretec.mine.hb.HbDetailFragment;
import com.baidu.solretec.orderlist.OrderListFragment;
import com.baidu.solretec.submit.bind.OrderPhoneBindView;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's order and account pages, opened signed in the way the SDK opens them, run until the
 * licence check stops their requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class DealsOrdersTest {

    @Before
    public void signIn() {
        CitySelectPrefs.getInstance(RuntimeEnvironment.getApplication()).saveSelectName("北京");
        SapiAccountManager.getInstance().login("13800000000");
    }

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    private static JumpToActivity openUntilLicence(Class<? extends Fragment> page, String... pairs) {
        Bundle extra = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            extra.putString(pairs[i], pairs[i + 1]);
        }
        extra.putString("bundle_activityname", page.getName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JumpToActivity.class)
                .putExtra("bundle_extra", extra);
        JumpToActivity activity = Robolectric.buildActivity(JumpToActivity.class, intent).setup().get();
        assertTrue(page.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.linear1)));
        PointedApplication.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("AppId or appKey is error.", ShadowToast.getTextOfLatestToast());
        for (StandInServer.Recorded request : PointedApplication.server.getRequests()) {
            assertFalse(request.path, request.path.contains("naserver"));
        }
        return activity;
    }

    @Test
    public void mineHub() {
        openUntilLicence(MineFragment.class);
    }

    @Test
    public void orderList() {
        openUntilLicence(OrderListFragment.class);
    }

    @Test
    public void orderDetail() {
        // The order detail asks for the position first.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        openUntilLicence(OrderDetailFragment.class, "order_id", "1");
    }

    @Test
    public void payResult() {
        openUntilLicence(OrderPaidFragment.class, "orderid", "1");
    }

    @Test
    public void writeAReview() {
        openUntilLicence(OrderCommentFragment.class, "orderid", "1");
    }

    @Test
    public void redPackets() {
        openUntilLicence(HbFragment.class);
    }

    @Test
    public void redPacketDetail() {
        openUntilLicence(HbDetailFragment.class);
    }

    @Test
    public void vouchers() {
        openUntilLicence(VoucherListFragment.class);
    }

    @Test
    public void orderCategories() {
        openUntilLicence(MineOrderFragment.class);
    }

    @Test
    public void phoneBind() {
        openUntilLicence(OrderPhoneBindView.class);
    }

    @Test
    public void smsLogin() {
        SapiAccountManager.getInstance().logout();
        Bundle extra = new Bundle();
        extra.putString("bundle_activityname", SmsLoginFragment.class.getName());
        JumpToActivity activity = Robolectric.buildActivity(JumpToActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JumpToActivity.class)
                        .putExtra("bundle_extra", extra)).setup().get();
        ((EditText) activity.findViewById(R.id.submit_login_phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.submit_login_verify_code)).setText("123456");
        activity.findViewById(R.id.submit_login_commit).performClick();
        PointedApplication.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("AppId or appKey is error.", ShadowToast.getTextOfLatestToast());
    }
}
