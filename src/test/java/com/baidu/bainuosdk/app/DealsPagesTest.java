/*
 * Opens each SDK page through JumpToActivity, passing the fragment's class name under
 * bundle_activityname inside the bundle_extra bundle. It then checks that the page's first work
 * ends at the licence toast and never reaches a path containing naserver. The open helper builds
 * and sets up the activity, then asserts that the fragment in R.id.linear1 is of the requested
 * class. Some tests then give a page the answer a request would have brought and call
 * onStatusChanged(2) before checking what is shown. A city name is saved before each test, and
 * PointedApplication.server is stopped after each one.
 */
package com.baidu.bainuosdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bainuosdk.SdkScreens;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.city.CitySelectFragment;
import com.baidu.bainuosdk.city.CitySelectPrefs;
import com.baidu.bainuosdk.home.search.SearchDealListFragment;
import com.baidu.bainuosdk.home.search.SearchDealsAdapter;
import com.baidu.bainuosdk.home.search.SearchPoiRequest;
import com.baidu.bainuosdk.submit.promo.PromoteFragment;
import com.baidu.bainuosdk.tuandetail.DealDetailFragment;
import com.baidu.bainuosdk.tuanlist.DealListFragment;
import com.baidu.bainuosdk.tuanlist.PoiEntity;
import com.baidu.pulltorefresh.library.PullToRefreshListView;
import com.baidu.solretec.database.DbManager;
import com.baidu.solretec.home.search.SearchHistoryBean;
import com.baidu.solretec.home.search.SearchPageFragment;
import com.baidu.solretec.othercatagory.OtherCatagoryFragment;
import com.baidu.solretec.submit.promo.Voucher;
import com.baidu.solretec.tuandetail.BusinessListFragment;
import com.baidu.solretec.tuandetail.CommentInfoModel;
import com.baidu.solretec.tuandetail.DetailSearchInfoModel;
import com.baidu.solretec.tuandetail.HotRecommendModel;
import com.baidu.solretec.tuandetail.RecommendDealModel;
import com.baidu.solretec.tuandetail.TuanDetailModel;
import com.baidu.solretec.tuandetail.TuanDetailTextPicFragment;
import com.baidu.solretec.tuandetail.comment.CommentsFragment;
import com.baidu.solretec.tuandetail.comment.LabelDetailCommentModel;
import com.baidu.solretec.tuandetail.cinema.CinemaDetailFragment;
import com.baidu.solretec.tuandetail.widget.DealDetailCommentDetailView;
import com.baidu.solretec.tuandetail.widget.DealDetailLoadingView;
import com.baidu.solretec.tuandetail.widget.DealDetailOtherComboView;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The SDK's pages, each opened the way the SDK opens it (JumpToActivity with the fragment's name),
 * run until the licence check: the host has no appId/appKey, so every request stops there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class DealsPagesTest {

    /**
     * Runs before each test so every page starts with 北京 as the saved city name in
     * CitySelectPrefs.
     */
    @Before
    public void chooseCity() {
        CitySelectPrefs.getInstance(RuntimeEnvironment.getApplication()).saveSelectName("北京");
    }

    /**
     * The server is a static field of PointedApplication, so stopping it here ends what a test
     * started on it before the next test runs.
     */
    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so by the assertion
     * JumpToActivity must already have placed a fragment of the requested class in R.id.linear1.
     * If it placed another page or none, the test fails here. The caller's extra bundle is changed
     * in place by the added name.
     */
    private static JumpToActivity open(Class<? extends Fragment> page, Bundle extra) {
        extra.putString("bundle_activityname", page.getName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JumpToActivity.class)
                .putExtra("bundle_extra", extra);
        JumpToActivity activity = Robolectric.buildActivity(JumpToActivity.class, intent).setup().get();
        assertTrue(page.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.linear1)));
        return activity;
    }

    /**
     * Waits until any toast has been shown, then requires it to be the licence error, so a
     * different first toast fails the test rather than being waited past. Every request the server
     * recorded is then checked, with its path as the failure message.
     */
    private static void assertStoppedAtLicence() {
        PointedApplication.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("AppId or appKey is error.", ShadowToast.getTextOfLatestToast());
        for (StandInServer.Recorded request : PointedApplication.server.getRequests()) {
            assertFalse(request.path, request.path.contains("naserver"));
        }
    }

    /** Deal 1's detail page, opened as the host app opens it and stopped at the licence gate. */
    private static DealDetailFragment dealDetailStoppedAtLicence() {
        // Deal id 1 travels as a string under key_detail_dealid, the same key that
        // deepLinkOpensTheDealDetail expects the router to fill.
        JumpToActivity activity = open(DealDetailFragment.class, args("key_detail_dealid", "1"));
        assertStoppedAtLicence();
        // Fetched again from the fragment manager because open returns only the activity; the cast
        // relies on open having already asserted the type.
        return (DealDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.linear1);
    }

    /**
     * Reads the arguments as key, value pairs in order: args("a", "1", "b", "2") puts a=1 and b=2.
     * An odd count throws ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps
     * its last value.
     */
    private static Bundle args(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    /** The device's geocoder: the position is in 北京. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        /**
         * Robolectric uses this in place of Geocoder.getFromLocation only in tests that list
         * BeijingGeocoder in their shadows. It ignores the coordinates and maxResults and always
         * answers with one address whose locality is 北京.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void cityPickerOffersTheGeocodedCityAndSavesItWhenChosen() {
        SdkScreens.signInWithLocation();
        JumpToActivity activity = open(CitySelectFragment.class, new Bundle());
        assertStoppedAtLicence();

        // The location row, in the list's header, offers the city that the seeded cities hold.
        ListView cities = (ListView) SdkScreens.find(activity.getWindow().getDecorView(), ListView.class);
        // shownText returns the first shown text view, depth first, that contains 北京, and the test
        // relies on that view being the location row. Clicking it must both save the choice and
        // finish the activity.
        Screen.shownText(cities, "北京").performClick();
        assertTrue(activity.isFinishing());
        // The saved code must be the one the seeded city list holds for 北京, and SolreTecUtil must
        // read the same name back.
        assertEquals("100010000", CitySelectPrefs.getInstance(activity).getSelectCodes());
        assertEquals("北京", SolreTecUtil.getCityName());
    }

    @Test
    public void searchPageKeepsEachSearchedWordOnceInItsHistory() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing first makes the emptiness and size checks below count only what this test
        // searched.
        DbManager.clearSearchHistory(app);
        // An empty field offers 取消: it goes back and searches nothing.
        JumpToActivity activity = open(SearchPageFragment.class, new Bundle());
        // Finding 取消 shows the field is still empty; tapping it must finish the page and store
        // nothing.
        Screen.shownText(activity.getWindow().getDecorView(), "取消").performClick();
        assertTrue(activity.isFinishing());
        assertTrue(DbManager.getSearchHistory(app).isEmpty());

        // Each open builds a new activity while the earlier ones stay alive, so lookups are always
        // done on the newest decor view.
        View page = open(SearchPageFragment.class, new Bundle()).getWindow().getDecorView();
        ((EditText) SdkScreens.find(page, EditText.class)).setText("火锅");
        Screen.shownText(page, "搜索").performClick();
        // The search goes on to the result page, which ends at the licence toast; by then the word
        // must have been stored.
        assertStoppedAtLicence();

        // The history row shows the word; searched again from there, it is kept once.
        page = open(SearchPageFragment.class, new Bundle()).getWindow().getDecorView();
        TextView row = Screen.shownText(page, "火锅");
        assertEquals("火锅", row.getText().toString());
        ((View) row.getParent()).performClick();
        List<SearchHistoryBean> history = DbManager.getSearchHistory(app);
        assertEquals(1, history.size());
        assertEquals("火锅", history.get(0).mKeyWord);
    }

    @Test
    public void aFullSearchHistoryKeepsEachNewWordSearchedInOneVisit() {
        Application app = RuntimeEnvironment.getApplication();
        DbManager.clearSearchHistory(app);
        List<SearchHistoryBean> words = new ArrayList<SearchHistoryBean>();
        // Ten words, 词1 to 词10, each with 0 as its second value, fill the history to the size the
        // final check expects it to keep.
        for (int i = 1; i <= 10; i++) {
            words.add(new SearchHistoryBean("词" + i, 0));
        }
        DbManager.addSearchHistoryList(app, words);

        View page = open(SearchPageFragment.class, new Bundle()).getWindow().getDecorView();
        EditText field = (EditText) SdkScreens.find(page, EditText.class);
        field.setText("火锅");
        Screen.shownText(page, "搜索").performClick();
        // Both words are searched from the same page without reopening it, so the second search
        // must not push out the first.
        field.setText("烤鸭");
        Screen.shownText(page, "搜索").performClick();
        assertStoppedAtLicence();

        // The next visit shows both words among the ten kept.
        page = open(SearchPageFragment.class, new Bundle()).getWindow().getDecorView();
        assertTrue(Screen.shownText(page, "火锅") != null);
        assertTrue(Screen.shownText(page, "烤鸭") != null);
        // Ten stored plus two new still gives ten, so two of the older words must have gone rather
        // than either new one.
        assertEquals(10, DbManager.getSearchHistory(app).size());
    }

    @Test
    public void categoryDealList() {
        // The list page gets its category as three string arguments and must still stop at the
        // licence check.
        open(DealListFragment.class, args("key", "fst_cattag_id", "name", "美食", "value", "326"));
        assertStoppedAtLicence();
    }

    @Test
    public void searchResults() {
        open(SearchDealListFragment.class, args("keyword", "火锅"));
        assertStoppedAtLicence();
    }

    @Test
    public void searchResultsSayWhenNothingMatchesTheSearchedWord() throws Exception {
        JumpToActivity activity = open(SearchDealListFragment.class, args("keyword", "火锅"));
        assertStoppedAtLicence();
        // What the page shows once /search/searchitem answers with no deal for the word.
        PageResult<PoiEntity> answer = new SearchPoiRequest(activity, "/naserver/search/searchitem", null, null)
                .parseResponse("{\"data\":{\"tuan_list\":[],\"nosearch_list\":[{\"recommend_name\":\"热门\"}]}}");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.deal_list)).i();
        ((SearchDealsAdapter) list.getAdapter()).addAll(answer.getItems());
        ((SearchDealListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.linear1))
                .onStatusChanged(2);
        // onStatusChanged(2) is the call these tests make after giving a page its data. The wait
        // ends once the ListView has laid out at least one row.
        PointedApplication.runUntil(() -> list.getChildCount() > 0);

        // The expected text quotes 火锅, so the page must take the word from its keyword argument.
        assertTrue(Screen.shows(activity, "暂无\"火锅\"相关团购"));
    }

    @Test
    public void allCategories() {
        open(OtherCatagoryFragment.class, new Bundle());
        assertStoppedAtLicence();
    }

    @Test
    public void dealDetail() {
        dealDetailStoppedAtLicence();
    }

    @Test
    public void dealDetailShowsTheCommentsItGotWhenTheCountIsLarger() {
        DealDetailFragment page = dealDetailStoppedAtLicence();
        // What the detail page binds once /ugc/brief answers: 10 reviews, the first 2 sent along.
        CommentInfoModel comments = new CommentInfoModel();
        // The count of 10 is larger than the two comments listed, which is the case the test name
        // covers.
        comments.comment = 10;
        comments.label_detail_comment = new ArrayList<LabelDetailCommentModel>();
        for (String name : new String[] {"小明", "小红"}) {
            LabelDetailCommentModel comment = new LabelDetailCommentModel();
            comment.nickname = name;
            comment.content = "好吃";
            comment.update_time = 1400000000L;
            comments.label_detail_comment.add(comment);
        }
        TuanDetailModel deal = new TuanDetailModel();
        deal.deal_id = "1";
        View view = page.getView().findViewById(R.id.comment_detail_view);
        ((DealDetailCommentDetailView) view).bindData(page, comments, "1", deal, "s");
        page.onStatusChanged(2);

        assertTrue(Screen.shownText(view, "小明") != null);
        assertTrue(Screen.shownText(view, "小红") != null);
        // The link must carry 10 from comments.comment, not the list's size of two.
        assertTrue(Screen.shownText(view, "查看全部10条评价") != null);
    }

    @Test
    public void dealDetailShowsTheSameBrandsDealsItGotWhenTheTotalIsLarger() {
        DealDetailFragment page = dealDetailStoppedAtLicence();
        // What the detail page binds once /item/ItemRelatedSearch answers: 6 deals, 2 sent along.
        DetailSearchInfoModel related = new DetailSearchInfoModel();
        related.hot_recommend = new HotRecommendModel();
        // total is 6 while only two deals are listed, so the view must show the listed ones
        // despite the larger total.
        related.hot_recommend.total = 6;
        related.hot_recommend.list = new ArrayList<RecommendDealModel>();
        for (String title : new String[] {"双人套餐", "四人套餐"}) {
            RecommendDealModel deal = new RecommendDealModel();
            deal.deal_id = title;
            deal.min_title = title;
            // Only the titles are checked below, so these prices just need to be set.
            deal.current_price = 9900;
            deal.market_price = 12000;
            related.hot_recommend.list.add(deal);
        }
        View view = page.getView().findViewById(R.id.other_combo_view);
        ((DealDetailOtherComboView) view).bind(page, related, "seller", 0, null, null);
        page.onStatusChanged(2);

        assertTrue(Screen.shownText(view, "双人套餐") != null);
        assertTrue(Screen.shownText(view, "四人套餐") != null);
    }

    @Test
    public void dealDetailShowsItsLoadMoreFooterOnceTheDetailIsShown() {
        DealDetailFragment page = dealDetailStoppedAtLicence();
        // What the detail page does once /item/ItemDetailNew answers.
        ((DealDetailLoadingView) page.getView().findViewById(R.id.loading_more)).setLoading(false);
        page.onStatusChanged(2);

        // The footer text counts only when shown, so it must be visible once loading ends, not
        // merely inflated.
        assertTrue(Screen.shownText(page.getView(), "点击加载更多") != null);
    }

    @Test
    public void textAndPictureDetail() {
        // Page type 2: the merchant's page, without the buy bar.
        Bundle extra = args("tuandetaildealid_key", "1", "tuandetail_s_key", "s");
        // The page type goes in as an int, which args cannot add because it stores strings only.
        extra.putInt("tuandetailtitle_key", 2);
        open(TuanDetailTextPicFragment.class, extra);
        assertStoppedAtLicence();
    }

    @Test
    public void branchStores() {
        open(BusinessListFragment.class, args("dealid", "1"));
        assertStoppedAtLicence();
    }

    @Test
    public void voucherChoiceGoesBackToTheOrder() {
        Voucher voucher = new Voucher();
        voucher.coupon_id = "v1";
        voucher.name = "5元代金券";
        ArrayList<Voucher> vouchers = new ArrayList<Voucher>();
        vouchers.add(voucher);
        Bundle extra = new Bundle();
        // The list goes in as a Serializable ArrayList under vouchers. This test waits for no
        // licence toast; it needs only the vouchers it passes.
        extra.putSerializable("vouchers", vouchers);
        JumpToActivity activity = open(PromoteFragment.class, extra);

        ListView list = (ListView) activity.findViewById(R.id.voucher_list);
        // Position 1 is clicked for the only voucher, so the test expects one row ahead of it in
        // the list.
        shadowOf(list).performItemClick(1);
        assertTrue(activity.isFinishing());
        // The chosen coupon_id comes back as voucher_id inside the result intent's bundle_extra,
        // the same wrapping key open uses for arguments.
        assertEquals("v1", shadowOf(activity).getResultIntent().getBundleExtra("bundle_extra").getString("voucher_id"));
    }

    @Test
    public void reviews() {
        open(CommentsFragment.class, args("key_detail_dealid", "1"));
        assertStoppedAtLicence();
    }

    @Test
    public void cinemaDetail() {
        open(CinemaDetailFragment.class, args("uid", "1"));
        assertStoppedAtLicence();
    }

    @Test
    public void deepLinkOpensTheDealDetail() {
        Application app = RuntimeEnvironment.getApplication();
        // The router is given the application as context, so the started intent is read from the
        // application's shadow.
        DeepLinkRouter.navigate(app, "bainuo://tuandetail?tuanid=42");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(JumpToActivity.class.getName(), next.getComponent().getClassName());
        Bundle extra = next.getBundleExtra("bundle_extra");
        assertEquals(DealDetailFragment.class.getName(), extra.getString("bundle_activityname"));
        // The tuanid query value must arrive unchanged, as the string 42, under the detail page's
        // key_detail_dealid.
        assertEquals("42", extra.getString("key_detail_dealid"));
    }
}
