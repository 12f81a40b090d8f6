/*
 * Drives MallMyGoodsActivity's ListPullView through its pages by changing what papi/mall/orderlist
 * returns between steps. The class points the "tuanzi.data" system property at a temporary folder,
 * and serveOrders writes the orders file under it. The test expects the server to answer from that
 * file, and to fail when it is absent. Each step triggers a load (a retry click, a drag, a tap)
 * and runs the application until the view page or the request count changes.
 */
package com.baidu.box.common.widget.list;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil.ViewPage;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.mall.MallMyGoodsActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A pull list as the "my goods" page uses it: loading, then the error page while the server has
 * no orders list, the empty page after a retry, the orders after another, a pull that loads
 * the list again, and a tap on its 加载更多 that asks for the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ListPullViewTest {

    /**
     * Shared by every test in the class; the property naming it is cleared after the class
     * finishes.
     */
    private static File data;

    @BeforeClass
    public static void serveFromATemporaryFolder() throws Exception {
        data = Files.createTempDirectory("list-server").toFile();
        // Set before any test runs, so the server reads the folder from its first request on.
        System.setProperty("tuanzi.data", data.getPath());
    }

    @AfterClass
    public static void forgetTheFolder() {
        System.clearProperty("tuanzi.data");
    }

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    private static void serveOrders(String... names) throws Exception {
        serveOrders(false, names);
    }

    /**
     * Writes {"hasMore":...,"list":[...]} with oids numbered from 1. For example, ("pen","cup")
     * gives oid 1 pen and oid 2 cup, and no names give an empty list. Names are inserted as they
     * are, so they must not contain quotes.
     */
    private static void serveOrders(boolean hasMore, String... names) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            list.append(i == 0 ? "" : ",").append("{\"oid\":").append(i + 1)
                    .append(",\"name\":\"").append(names[i]).append("\"}");
        }
        File file = new File(data, "papi/mall/orderlist.json");
        // Creates papi/mall under the folder on first use.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"hasMore\":" + hasMore + ",\"list\":[" + list + "]}")
                .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void showsLoadingErrorEmptyAndTheListAndPullsToRefresh() throws Exception {
        // Removing the file makes the first load fail even if an earlier run left one behind.
        new File(data, "papi/mall/orderlist.json").delete();
        ActivityController<MallMyGoodsActivity> controller =
                Robolectric.buildActivity(MallMyGoodsActivity.class).create();
        final ListPullView pullView =
                (ListPullView) controller.get().findViewById(R.id.mall_my_goods_list);
        final ListView list = pullView.getListView();
        // Right after create, before start, the loading animation page is already current.
        assertEquals(ViewPage.VIEW_PAGE_LOADING_ANIMATION,
                pullView.getSwitchCommonLayoutUtil().getmCurrentViewPage());
        controller.start().resume().visible();

        PointedApplication.runUntil(() -> pullView.getSwitchCommonLayoutUtil()
                .getmCurrentViewPage() == ViewPage.VIEW_PAGE_LOADING_ERROR);

        // An empty list is served. The current view is the error page, and clicking it retries,
        // ending on the no-content page.
        serveOrders();
        pullView.getSwitchCommonLayoutUtil().getCurrentView().performClick();
        PointedApplication.runUntil(() -> pullView.getSwitchCommonLayoutUtil()
                .getmCurrentViewPage() == ViewPage.VIEW_PAGE_NO_CONTENT);

        // Two orders are served; another retry click on the no-content page ends on the main list.
        serveOrders("pen", "cup");
        pullView.getSwitchCommonLayoutUtil().getCurrentView().performClick();
        PointedApplication.runUntil(() -> pullView.getSwitchCommonLayoutUtil()
                .getmCurrentViewPage() == ViewPage.VIEW_PAGE_MAIN);
        // the orders and the list's footer
        assertEquals(3, list.getAdapter().getCount());

        // Three orders with hasMore true are served. The request count is taken before the drag,
        // so exactly one more request shows the pull reloaded. 4 is three orders plus the footer.
        serveOrders(true, "pen", "cup", "hat");
        int requests = PointedApplication.server.getRequests("papi/mall/orderlist").size();
        pullView.dragDown();
        PointedApplication.frameByFrameUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals(requests + 1,
                PointedApplication.server.getRequests("papi/mall/orderlist").size());

        // more orders on the server: the list's last row offers 加载更多, whose tap asks for the next page
        Screen.tap(pullView, "加载更多");
        // The request at index requests + 1 is the one the tap sent, after the pull's reload, and
        // its pn is expected to be "20".
        PointedApplication.frameByFrameUntil(() -> PointedApplication.server.getRequests("papi/mall/orderlist").size() == requests + 2);
        assertEquals("20", PointedApplication.server.getRequests("papi/mall/orderlist").get(requests + 1).params().get("pn"));
    }
}
