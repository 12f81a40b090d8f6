/*
 * Covers buying a deal. It follows the detail page's buy button to OrderSubmitFragment, then its
 * quantity and voucher controls, its inline sign-in for a signed-out user, and the two
 * phone-binding pages. Each test opens a page with open, takes the fragment with shown, acts on
 * its views, and uses follow to reach any activity a click started. assertStoppedAtLicence is
 * checked after each page loads and after each action that sends a request. Sign-in state is set
 * inside each test rather than before all of them, because one test needs a signed-out user. The
 * server is stopped after every test.
 */
package com.baidu.bainuosdk.submit;

import static com.baidu.bainuosdk.SdkScreens.assertStoppedAtLicence;
import static com.baidu.bainuosdk.SdkScreens.find;
import static com.baidu.bainuosdk.SdkScreens.follow;
import static com.baidu.bainuosdk.SdkScreens.open;
import static com.baidu.bainuosdk.SdkScreens.shown;
import static com.baidu.bainuosdk.SdkScreens.signOut;
import static com.baidu.bainuosdk.SdkScreens.signInWithLocation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.bainuosdk.app.JumpToActivity;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.submit.promo.PromoteFragment;
import com.baidu.bainuosdk.tuandetail.DealDetailFragment;
import com.baidu.bainuosdk.tuandetail.widget.SDKDealDetailBuyView;
import com.baidu.sapi2.SapiWebView;
import com.baidu.solretec.submit.bind.OrderPhoneBindView;
import com.baidu.solretec.submit.bind.PassBindFragment;
import com.baidu.solretec.tuandetail.TuanDetailModel;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a deal: the detail page's buy button, the order page with its voucher choice, and the
 * phone binding the order asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class OrderSubmitTest {

    /**
     * Stops the server after each test so recorded requests and served state don't carry into the
     * next test.
     */
    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    @Test
    public void buyButtonOpensTheOrderWhichStopsAtTheLicenceAndOffersItsVouchers() {
        signInWithLocation();
        Bundle deal = new Bundle();
        deal.putString("key_detail_dealid", "456");
        JumpToActivity detail = open(DealDetailFragment.class.getName(), deal);
        DealDetailFragment page = shown(detail, DealDetailFragment.class);
        // What the detail page binds once its answer is there.
        TuanDetailModel model = new TuanDetailModel();
        model.deal_id = "456";
        model.deal_type = "1";
        // bindData is called directly with a hand-built model for deal 456 of type "1", so the buy
        // button is wired without waiting for the detail page's own request.
        SDKDealDetailBuyView buyView = (SDKDealDetailBuyView) page.getView().findViewById(R.id.buy_view);
        buyView.bindData(page, model, "detail", 2);

        // Clearing earlier toasts means any toast seen after the click came from the click itself.
        ShadowToast.reset();
        buyView.findViewById(R.id.dd_buy).performClick();
        // follow takes the activity the buy click started. The order page there carries the deal
        // id under "dealid", not the detail page's "key_detail_dealid".
        JumpToActivity order = follow(detail);
        OrderSubmitFragment submit = shown(order, OrderSubmitFragment.class);
        assertEquals("456", submit.getArguments().getString("dealid"));
        assertStoppedAtLicence();

        View form = submit.getView();
        // For a signed-in user the login area is hidden. One press of the increment takes the
        // quantity from its starting 1 to 2.
        assertEquals(View.GONE, form.findViewById(R.id.submit_login_area).getVisibility());
        form.findViewById(R.id.submit_info_amount_inc).performClick();
        assertEquals("2", ((EditText) form.findViewById(R.id.submit_info_amount_edit)).getText().toString());
        // The voucher row opens PromoteFragment in another activity, whose list is expected to
        // hold exactly one voucher.
        form.findViewById(R.id.submit_voucher).performClick();
        PromoteFragment promote = shown(follow(order), PromoteFragment.class);
        ListView vouchers = (ListView) promote.getView().findViewById(R.id.voucher_list);
        assertEquals(1, vouchers.getAdapter().getCount());
    }

    /** Opens deal 456's order page, which stops at the licence check, and returns its view. */
    private static View openOrderPage() {
        Bundle deal = new Bundle();
        deal.putString("dealid", "456");
        // The order page reads its deal from "dealid", so opening it directly uses that key with
        // deal 456.
        View page = shown(open(OrderSubmitFragment.class.getName(), deal), OrderSubmitFragment.class).getView();
        assertStoppedAtLicence();
        return page;
    }

    @Test
    public void aQuantityTypedOnTheOrderPageIsTaken() {
        signInWithLocation();
        View page = openOrderPage();

        // The user taps into the quantity (1) and types 3: then 3 can go down again.
        EditText quantity = (EditText) page.findViewById(R.id.submit_info_amount_edit);
        // The decrement starts disabled at quantity 1, so its later enabling can only come from
        // the typed text.
        assertFalse(page.findViewById(R.id.submit_info_amount_dec).isEnabled());
        quantity.requestFocus();
        quantity.setText("3");
        assertTrue(page.findViewById(R.id.submit_info_amount_dec).isEnabled());
    }

    @Test
    public void aUserNotSignedInSignsInOnTheOrderPageAndTheAccountCheckStopsAtTheLicence() {
        // signOut comes first because the inline login area is expected to show only for a user
        // not signed in. Its commit button starts disabled with nothing typed.
        signOut();
        View page = openOrderPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.submit_login_area).getVisibility());
        assertFalse(page.findViewById(R.id.submit_login_commit).isEnabled());

        ((EditText) page.findViewById(R.id.submit_login_phone)).setText("13800000000");
        // Requesting a code disables the verify button. The test then types a code and commits,
        // and the account check that follows is expected to stop at the licence.
        page.findViewById(R.id.submit_login_verify_btn).performClick();
        assertFalse(page.findViewById(R.id.submit_login_verify_btn).isEnabled());
        ((EditText) page.findViewById(R.id.submit_login_verify_code)).setText("123456");
        ShadowToast.reset();
        page.findViewById(R.id.submit_login_commit).performClick();
        assertStoppedAtLicence();
    }

    @Test
    public void phoneBindBySmsStopsAtTheLicence() {
        signInWithLocation();
        // OrderPhoneBindView is opened with no arguments, so no bound phone is passed in.
        View page = shown(open(OrderPhoneBindView.class.getName(), null), OrderPhoneBindView.class).getView();
        assertStoppedAtLicence();

        // With no bound phone known, only the new number's step shows; its code is sent for it.
        assertFalse(page.findViewById(R.id.order_phone_verify_curr_submit).isShown());
        ((EditText) page.findViewById(R.id.pay_change_number_number)).setText("13800000001");
        ShadowToast.reset();
        // Screen.tap is given the button's text rather than its id. The code request the tap sends
        // is expected to stop at the licence check.
        Screen.tap(page, "获取验证码");
        assertStoppedAtLicence();
    }

    @Test
    public void phoneBindOnTheWebSyncsTheBoundPhoneAndStopsAtTheLicence() {
        signInWithLocation();
        PassBindFragment bind = shown(open(PassBindFragment.class.getName(), null), PassBindFragment.class);
        // The web binding page is driven through the EditText and Button that find locates inside
        // the SapiWebView.
        SapiWebView web = (SapiWebView) bind.getView().findViewById(R.id.sapi_webview);
        ((EditText) find(web, EditText.class)).setText("13800000001");
        find(web, android.widget.Button.class).performClick();
        assertStoppedAtLicence();
    }
}
