/*
 * Follows the trial screens through Robolectric, reading what PointedApplication.server serves and
 * the requests it recorded. The first test signs in and turns a tuanziapp trial link into an
 * intent with URLRouterUtils. It opens ProbationDetailActivity, reports its web page as loaded,
 * and taps apply. It then builds the ProbationMessageActivity that was started and taps that
 * page's apply button once it is enabled. The other tests open the message, winners and reports
 * pages directly through their createIntent methods and wait for the server's data to appear. Each
 * test ends by signing out.
 */
package com.baidu.tuanzi.activity.business.probation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.business.ModifyShoppingAddressActivity;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A trial from its link: the server's check opens the apply button, applying with an address on
 * file goes to the message page, which sends the order on the server's address; the winners and
 * the reports pages list what the server holds. With no address on file the message page asks
 * for one, keeps the apply button off, and a tap on it opens the new-address page. A second tap on
 * the winners' "more" while a page is on its way skips no page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ProbationDetailActivityTest {

    @After
    public void signOut() {
        // logoutSync clears any sign-in a test made before the next test starts.
        LoginUtils.getInstance().logoutSync(RuntimeEnvironment.getApplication());
    }

    @Test
    public void applyingSendsTheTrialOrderOnTheServersAddress() {
        // Both the account manager and LoginUtils get a user, so the pages treat the user as
        // signed in.
        SapiAccountManager.getInstance().login("mama");
        LoginUtils.getInstance().setUser(new TapiUserUserinfo.User());
        // Trial id 11 comes from the link's id query, and the order request must later carry it as
        // issue.
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(),
                "tuanziapp://com.baidu.tuanzi/trial?id=11");
        final ProbationDetailActivity detail = Robolectric.buildActivity(ProbationDetailActivity.class, intent).setup().get();
        // the trial's web page has loaded
        WebView page = detail.findViewById(R.id.probation_detail_webview);
        // Robolectric loads no web page, so onPageFinished is called by hand on the activity's own
        // WebViewClient with the view's current URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        PointedApplication.runUntil(() -> Screen.shows(detail, "免费申请"));
        Screen.tap(detail.getWindow().getDecorView(), "免费申请");

        // peek leaves the intent in place so the get on the next line can take it.
        PointedApplication.runUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent toMessage = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProbationMessageActivity.class.getName(), toMessage.getComponent().getClassName());
        final ProbationMessageActivity message = Robolectric.buildActivity(ProbationMessageActivity.class, toMessage).setup().get();
        final View apply = message.findViewById(R.id.probation_message_apply_button);
        // Both conditions are waited for together, since the address and the enabled state can
        // arrive at different times.
        PointedApplication.runUntil(() -> apply.isEnabled() && Screen.shows(message, "望京街1号"));
        apply.performClick();

        PointedApplication.runUntil(message::isFinishing);
        // get(0) is the first tryneworder request. issue must be the trial id 11, while cmtId and
        // uname must come from the address the server holds.
        Map<String, String> sent = PointedApplication.server.getRequests("tapi/welfare/tryneworder").get(0).params();
        assertEquals("11", sent.get("issue"));
        assertEquals("8", sent.get("cmtId"));
        assertEquals("张三", sent.get("uname"));
    }

    @Test
    public void withNoAddressOnFileTheMessagePageAsksForOne() {
        // Opened directly, with no sign-in and no detail page; while the page asks for an address,
        // the apply button must stay off.
        final ProbationMessageActivity message = Robolectric.buildActivity(ProbationMessageActivity.class,
                ProbationMessageActivity.createIntent(RuntimeEnvironment.getApplication(), 12, 8)).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(message, "添加收货地址"));
        assertFalse(message.findViewById(R.id.probation_message_apply_button).isEnabled());

        // Screen.tap climbs from the text to the nearest clickable parent, as a finger tap would.
        Screen.tap(message.getWindow().getDecorView(), "添加收货地址");
        assertEquals(ModifyShoppingAddressActivity.class.getName(),
                shadowOf(message).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void winnersListTheServersWinners() {
        final ProbationNameActivity activity = Robolectric.buildActivity(ProbationNameActivity.class,
                ProbationNameActivity.createIntent(RuntimeEnvironment.getApplication(), 11)).setup().get();

        PointedApplication.runUntil(() -> Screen.shows(activity, "小米妈妈"));
    }

    @Test
    public void moreTappedTwiceWhileAPageLoadsSkipsNoPage() {
        final ProbationNameActivity activity = Robolectric.buildActivity(ProbationNameActivity.class,
                ProbationNameActivity.createIntent(RuntimeEnvironment.getApplication(), 13)).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "加载更多"));
        final View root = activity.getWindow().getDecorView();
        // Two taps in a row with no Screen.pause between them. Whether the second tap is ignored
        // or arrives while the first page is loading, no page may be skipped.
        Screen.tap(root, "加载更多");
        Screen.tap(root, "加载更多");
        final ListView list = ((ListPullView) activity.findViewById(R.id.probation_listview)).getListView();
        // Counts only data rows, leaving out header and footer views, and waits until there are
        // exactly two.
        PointedApplication.runUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

        Screen.tap(root, "加载更多");
        // The third winnerlist request comes from this last tap; its pn must be "100" for no page
        // to have been skipped.
        PointedApplication.runUntil(() -> PointedApplication.server.getRequests("tapi/welfare/winnerlist").size() == 3);
        assertEquals("100", PointedApplication.server.getRequests("tapi/welfare/winnerlist").get(2).params().get("pn"));
    }

    @Test
    public void reportsListTheServersReports() {
        final ProbationReportActivity activity = Robolectric.buildActivity(ProbationReportActivity.class,
                ProbationReportActivity.createIntent(RuntimeEnvironment.getApplication(), 11)).setup().get();

        PointedApplication.runUntil(() -> Screen.shows(activity, "湿巾很柔软"));
    }
}
