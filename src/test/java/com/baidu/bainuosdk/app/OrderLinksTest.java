/*
 * Follows the SDK's own order and voucher links. DeepLinkRouter.navigate starts an activity from
 * the application, and this test's navigate hands that intent to SdkScreens.start. Each test
 * checks the hosted fragment and its arguments before waiting for the licence refusal. Every test
 * runs signed in and with a device location.
 */
package com.baidu.bainuosdk.app;

import static com.baidu.bainuosdk.SdkScreens.assertStoppedAtLicence;
import static com.baidu.bainuosdk.SdkScreens.find;
import static com.baidu.bainuosdk.SdkScreens.shown;
import static com.baidu.bainuosdk.SdkScreens.signInWithLocation;
import static com.baidu.bainuosdk.SdkScreens.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.baidu.bainuosdk.mine.voucherlist.VoucherListFragment;
import com.baidu.bainuosdk.orderdetail.OrderDetailFragment;
import com.baidu.solretec.orderlist.OrderListFragment;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's own links to the signed-in user's orders and vouchers (DeepLinkRouter.navigate).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class OrderLinksTest {

    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        signInWithLocation();
    }

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    /**
     * Relies on navigate having started an activity from the application; start then requires that
     * intent to be for JumpToActivity.
     */
    private JumpToActivity navigate(String link) {
        DeepLinkRouter.navigate(app, link);
        return start(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void orderListLinkOpensTheOrdersOfItsListType() {
        JumpToActivity activity = navigate("bainuo://orderlist?list_type=0");
        // The list_type query value 0 arrives as an int argument.
        assertEquals(0, shown(activity, OrderListFragment.class).getArguments().getInt("list_type"));
        assertStoppedAtLicence();
    }

    @Test
    public void orderDetailLinkOpensTheOrder() {
        JumpToActivity activity = navigate("bnsdk://orderdetail?order_no=12345");
        // The link's order_no becomes the fragment's order_id, and this link uses the bnsdk scheme
        // instead of bainuo.
        assertEquals("12345", shown(activity, OrderDetailFragment.class).getArguments().getString("order_id"));
        assertStoppedAtLicence();
    }

    @Test
    public void voucherLinkOpensTheVouchersWhereATypedCodeGoesToTheLicenceCheck() {
        JumpToActivity activity = navigate("bainuo://myvoucher");
        shown(activity, VoucherListFragment.class);
        assertStoppedAtLicence();

        // The code typed in the shown field is sent (and stopped), not answered as missing.
        View page = activity.getWindow().getDecorView();
        ((EditText) find(page, EditText.class)).setText("ABC123");
        // The first licence toast would still be the latest one, so it is cleared; otherwise the
        // second wait would pass at once without the add button's request.
        ShadowToast.reset();
        Screen.shownText(page, "添加").performClick();
        assertStoppedAtLicence();
    }
}
