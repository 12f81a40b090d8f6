/*
 * Drives the order pages of the SDK under Robolectric, each opened with the arguments its caller
 * passes, and checks each flow halts at the point assertStoppedAtLicence expects. Each test opens
 * a page with open and takes its fragment with shown. It then acts through clicks or
 * CommonUtils.startPayment and inspects what the host activity started next, using follow or the
 * shadow's recorded intents. signIn runs before every test and the application's server is stopped
 * after each one, so no test sees another's sign-in or recorded requests.
 */
package com.baidu.bainuosdk.orderdetail;

import static com.baidu.bainuosdk.SdkScreens.assertStoppedAtLicence;
import static com.baidu.bainuosdk.SdkScreens.follow;
import static com.baidu.bainuosdk.SdkScreens.open;
import static com.baidu.bainuosdk.SdkScreens.shown;
import static com.baidu.bainuosdk.SdkScreens.signInWithLocation;
import static com.baidu.bainuosdk.SdkScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.bainuosdk.app.JumpToActivity;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.mine.order.MineOrderFragment;
import com.baidu.bainuosdk.orderdetail.comment.OrderCommentFragment;
import com.baidu.bainuosdk.pay.OrderPaidFragment;
import com.baidu.solretec.orderdetail.comment.AlbumGridFragment;
import com.baidu.solretec.orderdetail.refund.RefundFragment;
import com.baidu.solretec.submit.OrderPayParams;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.tuanzi.PointedApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pages an order leads to, opened with the arguments their callers give: paying, the pay
 * result, refund, writing a review with photos, and the order categories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class OrderPagesTest {

    /**
     * Runs before each test, so every page opens for a signed-in user with a location set.
     */
    @Before
    public void signIn() {
        signInWithLocation();
    }

    /**
     * Stopping the server after each test keeps one test's recorded requests, such as addpic
     * uploads, out of the next test's counts.
     */
    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    /**
     * Builds the argument bundle with order id "12345" under the given key. The key differs by
     * page: the refund test passes "orderId" and the review test passes "orderid".
     */
    private static Bundle order(String key) {
        Bundle bundle = new Bundle();
        bundle.putString(key, "12345");
        return bundle;
    }

    @Test
    public void payingGoesToThePaymentServiceWhichLeavesItUnpaidWhileAPaidOrderShowsItsResult() {
        JumpToActivity categories = open(MineOrderFragment.class.getName(), null);
        MineOrderFragment page = shown(categories, MineOrderFragment.class);
        assertStoppedAtLicence();

        // With order type "0", startPayment is expected to start no activity from the categories
        // page, so the shadow's next started activity is null.
        OrderPayParams unpaid = new OrderPayParams();
        unpaid.orderId = "12345";
        unpaid.orderType = "0";
        CommonUtils.startPayment(page, unpaid, null);
        assertNull(shadowOf(categories).getNextStartedActivity());

        // With order type "1", the same call is expected to open OrderPaidFragment in a new
        // activity. follow takes that activity, and the id arrives under "orderid".
        OrderPayParams paid = new OrderPayParams();
        paid.orderId = "12345";
        paid.orderType = "1";
        CommonUtils.startPayment(page, paid, null);
        OrderPaidFragment result = shown(follow(categories), OrderPaidFragment.class);
        assertEquals("12345", result.getArguments().getString("orderid"));
        assertStoppedAtLicence();
    }

    @Test
    public void refundStopsAtTheLicence() {
        shown(open(RefundFragment.class.getName(), order("orderId")), RefundFragment.class);
        assertStoppedAtLicence();
    }

    @Test
    public void reviewStopsAtTheLicenceAndItsPhotoSlotOpensTheAlbumPicker() throws Exception {
        JumpToActivity review = open(OrderCommentFragment.class.getName(), order("orderid"));
        OrderCommentFragment page = shown(review, OrderCommentFragment.class);
        assertStoppedAtLicence();

        // The first photo slot's take-photo button opens a choice dialog, and its gallery entry
        // starts the album for a result. The recorded intent is then started directly so the
        // album's arguments can be read.
        page.getView().findViewById(R.id.comment_photo_0).findViewById(R.id.comment_take_photo).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.select_gallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(review).getNextStartedActivityForResult();
        AlbumGridFragment album = shown(start(request.intent), AlbumGridFragment.class);
        // The album is opened with a limit of 8 pictures.
        assertEquals(8, album.getArguments().getInt("limit"));

        // The picker hands back the chosen picture, and the review page uploads it (uploads go to
        // the server's queue directly, without the licence).
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.png");
        // Writes a real 8x8 PNG so the path handed back names an existing image file.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle chosen = new Bundle();
        chosen.putStringArrayList("result", new ArrayList<String>(Arrays.asList(picture.getPath())));
        // Returns the path list under "result", inside a bundle stored under "bundle_extra", with
        // RESULT_OK, to the review activity as the album's answer.
        shadowOf(review).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("bundle_extra", chosen));
        // runUntil keeps the application running until the server has recorded an addpic request.
        // The count of exactly 1 then shows one upload for the one picture.
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("naserver/ugc/addpic").isEmpty());
        assertEquals(1, PointedApplication.server.getRequests("naserver/ugc/addpic").size());
    }
}
