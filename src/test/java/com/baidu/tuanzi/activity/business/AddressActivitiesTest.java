/*
 * Passes screens to one another by hand. Each activity is built from the intent the previous one
 * started, results are read from Robolectric's shadows and fed back with receiveResult, and what
 * the app sent is read from the requests PointedApplication.server recorded. The expected names,
 * phones and ids are those of the data the server gives back. Waits go through
 * PointedApplication.runUntil on a row count, a recorded request or the activity finishing.
 */
package com.baidu.tuanzi.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.business.probation.ProbationMessageActivity;
import com.baidu.tuanzi.activity.mall.MallAddrChooseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Addresses for orders: the list the server holds, picked and handed back under the keys the order
 * pages read, and sent with a trial application; a new address, its region picked province, city
 * and district, refused with a bad phone number, then saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class AddressActivitiesTest {

    @Test
    public void pickedAddressGoesBackUnderTheKeysTheOrderPagesRead() {
        Intent intent = AddressListActivity.createIntent(RuntimeEnvironment.getApplication(), 0, 2);
        final AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        // Takes the first ListView found in the window; find lists views depth-first with parents
        // first.
        final ListView list = find(activity.getWindow().getDecorView(), ListView.class).get(0);
        // One row means the single address from the server has been bound.
        PointedApplication.runUntil(() -> list.getAdapter().getCount() == 1);

        // No row view is passed; position 0 is the one row, and 3 is the item id handed to the
        // listener, the same number as the rid checked below.
        list.performItemClick(null, 0, 3);

        // The result the list set is read from its shadow, since no caller activity is there to
        // receive it.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, result.getIntExtra("rid", 0));
        assertEquals("张三", result.getStringExtra("name"));
        assertEquals("13800000000", result.getStringExtra("tel"));
        assertEquals("北京", result.getStringExtra("prvnc"));
        assertEquals("朝阳区", result.getStringExtra("dstrct"));
        assertEquals("望京街1号", result.getStringExtra("street"));
    }

    @Test
    public void pickedAddressIsTheOneTheTrialApplicationSends() {
        Intent apply = ProbationMessageActivity.createIntent(RuntimeEnvironment.getApplication(), 11, 3);
        ProbationMessageActivity application = Robolectric.buildActivity(ProbationMessageActivity.class, apply).setup().get();
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("tapi/welfare/tryorderinfo").isEmpty());
        // Once the order info request is recorded, idling runs what its handling posted, before
        // the address block is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        application.findViewById(R.id.address_block).performClick();
        // The address list is started for a result, so its intent is read from the
        // started-for-result queue.
        Intent pick = shadowOf(application).getNextStartedActivityForResult().intent;

        final AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
        final ListView listView = find(list.getWindow().getDecorView(), ListView.class).get(0);
        PointedApplication.runUntil(() -> listView.getAdapter().getCount() == 1);
        listView.performItemClick(null, 0, 3);
        // Robolectric does not pass the list's result back on its own; receiveResult hands it to
        // the application screen together with the original request.
        shadowOf(application).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        application.findViewById(R.id.probation_message_apply_button).performClick();
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("tapi/welfare/tryneworder").isEmpty());
        Map<String, String> sent = PointedApplication.server.getRequests("tapi/welfare/tryneworder").get(0).params();
        assertEquals("13800000000", sent.get("phone"));
        assertEquals("北京", sent.get("province"));
        assertEquals("朝阳区", sent.get("district"));
        assertEquals("望京街1号", sent.get("street"));
    }

    @Test
    public void newAddressIsRefusedWithABadPhoneAndSavedWithAGoodOne() {
        Intent intent = ModifyShoppingAddressActivity.createIntent(RuntimeEnvironment.getApplication(), "test", 2);
        final ModifyShoppingAddressActivity activity =
                Robolectric.buildActivity(ModifyShoppingAddressActivity.class, intent).setup().get();
        // Relies on the order of the form's fields in the view tree: name, phone, then street.
        List<EditText> fields = find(activity.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("李四");
        // A seven-digit number, which the first save below must refuse.
        fields.get(1).setText("1380000");
        fields.get(2).setText("中关村大街2号");
        Screen.shownText(activity.getWindow().getDecorView(), "选择所在地区").performClick();
        Activity picker = Robolectric.buildActivity(MallAddrChooseActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Each tap may start a picker for the next level. When none is started, the same picker
        // stays and takes the next name.
        for (String place : new String[] {"北京", "北京市", "海淀区"}) {
            tapRow(picker, place);
            Intent next = shadowOf(picker).getNextStartedActivity();
            if (next != null) {
                picker = Robolectric.buildActivity(MallAddrChooseActivity.class, next).setup().get();
            }
        }
        // Runs what the picking posted to the main looper before the region line is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Screen.shows(activity, "北京北京市海淀区"));

        Screen.shownText(activity.getWindow().getDecorView(), "保存").performClick();
        // The refusal is checked by the absence of any tapi/busreceipt/edit request right after
        // the tap.
        assertTrue(PointedApplication.server.getRequests("tapi/busreceipt/edit").isEmpty());

        fields.get(1).setText("13900000000");
        Screen.shownText(activity.getWindow().getDecorView(), "保存").performClick();
        PointedApplication.runUntil(activity::isFinishing);
        Map<String, String> sent = PointedApplication.server.getRequests("tapi/busreceipt/edit").get(0).params();
        assertEquals("李四", sent.get("uname"));
        assertEquals("13900000000", sent.get("phone"));
        assertEquals("北京", sent.get("province"));
        assertEquals("北京市", sent.get("city"));
        assertEquals("海淀区", sent.get("district"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(9, shadowOf(activity).getResultIntent().getIntExtra("rid", 0));
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(Activity activity, String text) {
        View row = Screen.shownText(activity.getWindow().getDecorView(), text);
        // Climbs from the text to the view whose parent is the AdapterView, which is the row
        // itself. A text outside any AdapterView makes the climb fail.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // Unlike the tests above, this passes the real row view and its own item id.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Views are collected whether shown or not, parents before their children and children in
        // order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
