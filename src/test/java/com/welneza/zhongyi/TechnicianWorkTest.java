/*
 * Robolectric tests that drive the app's technician and merchant screens against the backend
 * started by TestSupport, then check the result both on screen and through direct HTTP reads. Each
 * test boots MainActivity in setUp and walks from screen to screen: a click queues an Intent, a
 * helper such as next() takes it from the queue, and Robolectric builds the target activity from
 * it. Results for startActivityForResult are handed back by hand with receiveResult. Much of the
 * work is asynchronous, so waitUntil polls for each visible outcome. Backend state is read with
 * Basic-auth GETs in get(), or changed through BackendServer calls.
 */
package com.welneza.zhongyi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.ui.activities.*;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.activities.MainActivity;
import com.welneza.zhongyi.ui.activities.mytechnician.EndServiceActivity;
import com.welneza.zhongyi.ui.activities.mytechnician.StartServceActivity;
import com.welneza.zhongyi.ui.fragments.ProfileFragment;
import com.welneza.zhongyi.ui.presenters.ShopPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Scanner;
import java.util.TreeSet;

import backend.BackendServer;

import static com.welneza.zhongyi.TestSupport.waitUntil;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Technician and merchant work: applying as a technician, the technician's hub and orders, the
 * schedule, serving an order with the customer's consumer code, a shop application and the store's
 * goods. Seeded technician 13900000001 (王明, owner of 仁和中医馆) has orders 1 (waiting, consumer code
 * 246810), 2 (complete) and 4 (unpaid) of customers 13800000000/13800000001.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TechnicianWorkTest {
    /**
     * Seeded technician account; the helpers log it in with the same password as every other
     * account in these tests.
     */
    private static final String TECH = "13900000001";
    private static final String CUSTOMER = "13800000000";

    /**
     * Kept as a controller so tests can pause and resume MainActivity, which is how the Me tab is
     * made to reload its join state.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // The backend is started before MainActivity is set up, so the first requests the activity
        // sends already reach it.
        TestSupport.startBackend();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void aCustomerAppliesAndOnceApprovedGetsTheTechnicianHub() {
        View me = loginFromMe("13800000001");
        // Waits until the profile has loaded the logged-in user's join state, before the entrance
        // is tapped.
        waitUntil(() -> "我要加入".equals(text(me.findViewById(R.id.join_label))));
        me.findViewById(R.id.join_entrance).performClick();
        // The join screen is opened for a result; the plain started-activity queue is drained on
        // the next line so that later next() calls do not see this entry.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        // MainActivity is paused while the join screen runs, so the resume after the result
        // triggers the Me tab's refresh.
        controller.pause();
        TechnicianJoinActivity join = Robolectric.buildActivity(TechnicianJoinActivity.class, request.intent).setup().get();
        pick(join, R.id.category, "足疗师");
        type(join, R.id.tv_name, "李四");
        type(join, R.id.desc, "十年足疗经验");
        join.findViewById(R.id.join).performClick();
        waitUntil(join::isFinishing);
        // Hands the join screen's result code back to MainActivity, as the framework would when
        // the join screen finishes.
        shadowOf(main).receiveResult(request.intent, shadowOf(join).getResultCode(), null);
        controller.resume();
        // After an application the label gains a pending suffix, and tapping the entrance in that
        // state starts nothing, which the assertNull below checks.
        waitUntil(() -> "我要加入\n(审核中)".equals(text(me.findViewById(R.id.join_label))));
        me.findViewById(R.id.join_entrance).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // the replacement's data marks the application approved; the user comes back to the app
        BackendServer.approveTechnician("13800000001");
        // A pause/resume cycle stands for returning to the app; the refresh it triggers is what
        // makes the approved label appear.
        controller.pause().resume();
        waitUntil(() -> "我是技师".equals(text(me.findViewById(R.id.join_label))));
        me.findViewById(R.id.join_entrance).performClick();
        BussinessMgrActivity hub = Robolectric.buildActivity(BussinessMgrActivity.class, next(BussinessMgrActivity.class)).setup().get();
        assertEquals("李四", text(hub.findViewById(R.id.mgr_nick)));
    }

    @Test
    public void theHubShowsTheTechniciansOrdersByStatus() {
        MyOrderActivity orders = orders();
        // Tab 0 lists all three seeded orders and tab 1 only the waiting one; ids() returns a
        // sorted set string, so the order of the rows does not matter.
        waitUntil(() -> "[1, 2, 4]".equals(ids(orders, 0)));
        waitUntil(() -> "[1]".equals(ids(orders, 1)));
    }

    @Test
    public void closingATimePointMakesItUnbookableForCustomers() {
        BussinessMgrActivity hub = hub();
        hub.findViewById(R.id.mgr_schedules).performClick();
        ScheduleMgrActivity schedule = Robolectric.buildActivity(ScheduleMgrActivity.class, next(ScheduleMgrActivity.class)).setup().get();
        TabLayout tabs = (TabLayout) schedule.findViewById(R.id.tab_layout);
        // Seven tabs, one per day starting today, which is why tab 1 is labelled as tomorrow.
        waitUntil(() -> tabs.getTabCount() == 7);
        assertEquals("明天", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // getItem(1) returns the fragment of the selected page; its view exists only once the
        // pager has made that page, so the grid is read after the tab is selected.
        Fragment tomorrow = ((FragmentPagerAdapter) ((ViewPager) schedule.findViewById(R.id.viewpager)).getAdapter()).getItem(1);
        GridView grid = (GridView) tomorrow.getView().findViewById(R.id.schedule_grid);
        waitUntil(() -> grid.getChildCount() > 0);
        // Tomorrow's date is now plus 24 hours in the default time zone, matching how slotType
        // compares the backend's date strings.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        assertEquals("available", slotType(day, "11:00"));
        TextView eleven = (TextView) find(grid, "11:00");
        // Tapping an open point marks it closed; the save then sends the whole day, and the
        // assertions check that only 11:00 changed and that 11:30 stays open.
        eleven.performClick();
        schedule.findViewById(R.id.schedule_save).performClick();
        waitUntil(schedule::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("unavailable", slotType(day, "11:00"));
        assertEquals("available", slotType(day, "11:30"));
    }

    @Test
    public void servingAnOrderWithTheCustomersCodeStartsAndEndsItWithTheRemarkStored() {
        // Entering the customer's correct code on the waiting order opens the start-of-service
        // screen.
        consumerCode(waitingOrder1(), "246810");
        StartServceActivity started = Robolectric.buildActivity(StartServceActivity.class, next(StartServceActivity.class)).setup().get();
        JsonObject order = json(get("orders/1/", CUSTOMER)).getAsJsonObject();
        assertEquals("订单号:" + order.get("number").getAsString(), text(started.findViewById(R.id.order_number)));
        // A correct code moves the order from waiting for delivery to waiting for receive; the
        // wrong-code test checks that it stays at the former.
        assertEquals("Waiting for receive", order.get("status").getAsString());

        started.findViewById(R.id.end_service).performClick();
        // A confirmation dialog comes between the end-service tap and the remark screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.contact_ok).performClick();
        EndServiceActivity end = Robolectric.buildActivity(EndServiceActivity.class, next(EndServiceActivity.class)).setup().get();
        type(end, R.id.et_text, "肩颈放松，建议热敷");
        end.findViewById(R.id.end_service).performClick();
        waitUntil(end::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // Ending service goes back to the order list; next() also clears that intent and any
        // started before it from the queue.
        next(MyOrderActivity.class);
        assertEquals("肩颈放松，建议热敷", json(get("orders/1/", CUSTOMER)).getAsJsonObject().get("service_remark").getAsString());
        // The technician-data lookup for order 1 answers with errcode 1 once the service has
        // ended.
        assertEquals(1, json(get("technician-data/?order_id=1", TECH)).getAsJsonObject().get("errcode").getAsInt());
    }

    @Test
    public void aWrongConsumerCodeIsRefused() {
        consumerCode(waitingOrder1(), "111111");
        // Polls because the check of the code goes to the backend and the toast appears only when
        // the answer arrives.
        waitUntil(() -> "消费密码不通过消费密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Waiting for delivery", json(get("orders/1/", CUSTOMER)).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void aShopApplicationWithItsQualificationsIsStored() throws Exception {
        TestSupport.login("13800000001", "123456");
        // Grants the camera, storage and location permissions that the photo and map steps ask
        // for, so no permission prompt blocks the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MyShopsActivity shops = Robolectric.buildActivity(MyShopsActivity.class).setup().get();
        shops.findViewById(R.id.shops_footer_add).performClick();
        ShopEditActivity edit = Robolectric.buildActivity(ShopEditActivity.class, shadowOf(shops).getNextStartedActivityForResult().intent).setup().get();
        // Photo uploads need the upload token fetched at start, so the form is filled only after
        // it has arrived.
        waitUntil(() -> InitManager.getInstance().uploadToken != null);
        type(edit, R.id.shop_add_name, "李记足道");
        type(edit, R.id.shop_add_address, "中街路8号");
        type(edit, R.id.shop_add_mobile, "024-88886666");
        type(edit, R.id.shop_add_introduce, "传统足疗");
        pick(edit, R.id.shop_add_district, "沈河区");
        pick(edit, R.id.shop_add_industry, "足疗店");
        edit.findViewById(R.id.shop_add_pick_location).performClick();
        IntentForResult point = shadowOf(edit).getNextStartedActivityForResult();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, point.intent).setup().get();
        // Confirming on the map screen finishes it with the chosen point, which is handed back to
        // the edit screen as its result.
        find(map.findViewById(R.id.title_layout), "确定").performClick();
        waitUntil(map::isFinishing);
        shadowOf(edit).receiveResult(point.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        // Without a shop photo the next step is refused with a toast; after one upload the same
        // tap opens the qualification screen.
        edit.findViewById(R.id.shop_add_next).performClick();
        assertEquals("请选择门店照片", ShadowToast.getTextOfLatestToast());
        upload(edit, R.id.shop_add_grid);
        edit.findViewById(R.id.shop_add_next).performClick();
        IntentForResult next = shadowOf(edit).getNextStartedActivityForResult();
        ShopQulificationEditActivity quali = Robolectric.buildActivity(ShopQulificationEditActivity.class, next.intent).setup().get();
        quali.findViewById(R.id.quali_edit_sumbit).performClick();
        assertEquals("请上传认证照片", ShadowToast.getTextOfLatestToast());
        upload(quali, R.id.quali_edit_quali_grid);
        upload(quali, R.id.quali_edit_id_grid);
        type(quali, R.id.quali_edit_appiler_name, "李四");
        type(quali, R.id.quali_edit_appiler_mobile, "13800000001");
        quali.findViewById(R.id.quali_edit_sumbit).performClick();
        waitUntil(quali::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // When the qualification screen's result reaches the edit screen, the edit screen finishes
        // too.
        shadowOf(edit).receiveResult(next.intent, shadowOf(quali).getResultCode(), null);
        assertTrue(edit.isFinishing());

        JsonObject stored = json(BackendServer.applications()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("李记足道", stored.get("name").getAsString());
        // The stored record holds the values asserted here for the district and industry picked
        // above, not the labels shown in the pickers.
        assertEquals("210103", stored.get("district").getAsString());
        assertEquals(2, stored.get("category").getAsInt());
        assertEquals("李四", stored.get("submitter_name").getAsString());
        assertEquals(1, stored.getAsJsonArray("qualification_images").size());
        assertEquals(1, stored.getAsJsonArray("identify_images").size());
        // Only checks that a latitude was saved, because the value depends on the location the map
        // hands back.
        assertTrue(stored.get("latitude").getAsString().length() > 0);
    }

    @Test
    public void theMerchantSeesTheGoodsOfTheStore() {
        TestSupport.login(TECH, "123456");
        // One-element array so the presenter callback lambda can write the shop it loads.
        Shop[] mine = new Shop[1];
        // The callback takes five arguments; only the result is used, cast to Shop, and it arrives
        // asynchronously.
        new ShopPresenter((action, success, result, reason, data) -> mine[0] = (Shop) result).getMineShop();
        waitUntil(() -> mine[0] != null);
        GoodsMgrActivity.start(main, mine[0]);
        GoodsMgrActivity goods = Robolectric.buildActivity(GoodsMgrActivity.class, next(GoodsMgrActivity.class)).setup().get();
        HolderAdapter<?, ?> a = adapter((ListView) goods.findViewById(R.id.listview));
        // The goods screen should list exactly what the backend serves for the shop's products,
        // and in the same order, since the first title is compared.
        JsonArray served = json(get("partners/" + mine[0].id + "/products/", TECH)).getAsJsonObject().getAsJsonArray("results");
        waitUntil(() -> a.getCount() == served.size());
        assertEquals(served.get(0).getAsJsonObject().get("title").getAsString(), ((Good) a.getItem(0)).name);
    }

    // ---- helpers ----

    /** A guest taps a Me entry that needs login and logs in there; the Me tab is returned. */
    private View loginFromMe(String mobile) {
        // Opening Me as a guest and tapping an order entry sends the user to the login screen for
        // a result.
        main.findViewById(R.id.tab_profile).performClick();
        View me = profile().getView();
        me.findViewById(R.id.order_all).performClick();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        type(login, R.id.login_account, mobile);
        type(login, R.id.login_pwd, "123456");
        login.findViewById(R.id.login_submit).performClick();
        waitUntil(login::isFinishing);
        // RESULT_OK is passed back by hand, whatever LoginActivity set; the plain start queue is
        // then cleared so callers start from an empty queue.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(main).getNextStartedActivity();
        return me;
    }

    private ProfileFragment profile() {
        // Finds the Me tab's fragment among those MainActivity holds; get() throws
        // NoSuchElementException if it has not been added.
        return (ProfileFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ProfileFragment).findFirst().get();
    }

    /** The seeded technician's hub, reached from the Me tab. */
    private BussinessMgrActivity hub() {
        View me = loginFromMe(TECH);
        waitUntil(() -> "我是技师".equals(text(me.findViewById(R.id.join_label))));
        me.findViewById(R.id.join_entrance).performClick();
        BussinessMgrActivity hub = Robolectric.buildActivity(BussinessMgrActivity.class, next(BussinessMgrActivity.class)).setup().get();
        // Confirms the hub belongs to the seeded technician before any test uses it.
        assertEquals("王明", text(hub.findViewById(R.id.mgr_nick)));
        return hub;
    }

    private MyOrderActivity orders() {
        hub().findViewById(R.id.mgr_orders).performClick();
        return Robolectric.buildActivity(MyOrderActivity.class, next(MyOrderActivity.class)).setup().get();
    }

    /** The list adapter of that order tab (null before the page is made). */
    private static HolderAdapter<?, ?> tab(MyOrderActivity orders, int tab) {
        // getItem returns the tab's fragment; its view is null until the pager has made that page,
        // and then tab() returns null.
        View page = ((FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.view_pager)).getAdapter()).getItem(tab).getView();
        return page == null ? null : adapter((ListView) page.findViewById(R.id.listview));
    }

    /** The ids of the orders listed on that tab, sorted. */
    private static String ids(MyOrderActivity orders, int tab) {
        TreeSet<Integer> out = new TreeSet<>();
        // tab() is looked up again on each pass so a page made while looping is picked up; a
        // missing page leaves the set empty, giving "[]".
        for (int i = 0; tab(orders, tab) != null && i < tab(orders, tab).getCount(); i++) {
            out.add(((Order) tab(orders, tab).getItem(i)).id);
        }
        return out.toString();
    }

    private static HolderAdapter<?, ?> adapter(ListView list) {
        // Throws ClassCastException if the list has no header or footer views, because the adapter
        // is then not wrapped in a HeaderViewListAdapter.
        return (HolderAdapter<?, ?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Order 1 opened from the technician's 待服务 tab. */
    private OrderDisplaysActivity waitingOrder1() {
        MyOrderActivity orders = orders();
        // Waits until the waiting tab shows exactly order 1, so row 0 is that order.
        waitUntil(() -> "[1]".equals(ids(orders, 1)));
        // getView builds a fresh row view; its click listener opens the order detail screen.
        tab(orders, 1).getView(0, null, null).performClick();
        return Robolectric.buildActivity(OrderDisplaysActivity.class, next(OrderDisplaysActivity.class)).setup().get();
    }

    /** Taps 开始服务 and enters the code the customer tells. */
    private static void consumerCode(OrderDisplaysActivity detail, String code) {
        // The start-service button must be visible, which is true for an order waiting to be
        // served.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_startservice).getVisibility());
        detail.findViewById(R.id.order_startservice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.contact_password)).setText(code);
        dialog.findViewById(R.id.contact_ok).performClick();
    }

    /** The type a customer sees for technician 1 at that day and time. */
    private static String slotType(String day, String time) {
        // Reads the customer's view of technician 1's time points: an array of days, each with a
        // date string and a list of times.
        for (JsonElement d : json(get("technicians/1/time-points/", CUSTOMER)).getAsJsonArray()) {
            for (JsonElement t : d.getAsJsonObject().getAsJsonArray("times")) {
                if (d.getAsJsonObject().get("date").getAsString().equals(day) && t.getAsJsonObject().get("time").getAsString().equals(time)) {
                    return t.getAsJsonObject().get("type").getAsString();
                }
            }
        }
        // Fails the test rather than returning null when the backend lists no such day and time.
        throw new AssertionError("no time point " + day + " " + time);
    }

    /** Adds a photo to that grid from the album; it is uploaded to the replacement's Qiniu. */
    private static void upload(Activity act, int gridId) throws Exception {
        GridView grid = (GridView) act.findViewById(gridId);
        int before = grid.getAdapter().getCount();
        // Clicks the grid's last cell, the one before any new photo is added, which opens the
        // photo source dialog.
        grid.performItemClick(null, before - 1, before - 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_album).performClick();
        File photo = File.createTempFile("licence", ".jpg");
        // A 2048-byte temporary file of zeros serves as the picked image; its Uri is handed back
        // as the album result.
        Files.write(photo.toPath(), new byte[2048]);
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // a screen that crops next gets its output where it asked for it
        IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
        // A crop step may follow the album pick; when it does, the photo is copied to the
        // EXTRA_OUTPUT path the crop intent asked for, and an empty OK result is returned.
        if (crop != null) {
            Files.copy(photo.toPath(), new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            shadowOf(act).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        }
        // The grid grows by one only after the upload finishes, so this wait covers the network
        // round trip.
        waitUntil(() -> grid.getAdapter().getCount() == before + 1);
    }

    /** Taps a picker field and chooses that entry in the list dialog it opens. */
    private static void pick(Activity act, int id, String entry) {
        act.findViewById(id).performClick();
        // Waits for a showing dialog that contains the picker list, since the latest dialog may
        // still be an earlier one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.meettime_list) != null);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.meettime_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built with getView and searched for the entry text; the first row that
            // holds it is clicked.
            if (find(list.getAdapter().getView(i, null, list), entry) != null) {
                list.performItemClick(null, i, i);
                // After the click the field itself must show the chosen entry.
                assertEquals(entry, text(act.findViewById(id)));
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** The next screen of that class the app starts (others started before it are passed over). */
    private static Intent next(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            // Drains the application's started-activity queue until an intent for cls appears;
            // intents for other classes are consumed and dropped. The ternary resets found[0] to
            // null on a mismatch so the loop keeps going.
            while (found[0] == null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                found[0] = intent.getComponent().getClassName().equals(cls.getName()) ? intent : null;
            }
            // If the queue runs empty without a match, waitUntil polls again until the app starts
            // the screen.
            return found[0] != null;
        });
        return found[0];
    }

    /** The view showing that text, searched depth-first. */
    private static View find(View view, String label) {
        // Depth-first search; the loop condition stops it at the first match, so the earliest
        // TextView in tree order wins.
        View found = view instanceof TextView && label.contentEquals(((TextView) view).getText()) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), label);
        }
        return found;
    }

    private static void type(Activity act, int id, String value) {
        ((TextView) act.findViewById(id)).setText(value);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static JsonElement json(String body) {
        return new JsonParser().parse(body);
    }

    /** What the backend answers that user (Basic auth) for a GET. */
    private static String get(String path, String mobile) {
        try {
            // Requests go to the backend's base URL with the same password for every account.
            HttpURLConnection c = (HttpURLConnection) new URL("http://backend.example/api/" + path).openConnection();
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((mobile + ":123456").getBytes(UTF_8)));
            // The \A delimiter makes the whole body one token; an empty body makes next() throw,
            // which is reported as an AssertionError.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return s.next();
            }
        } catch (Exception e) {
            // An HTTP error status also lands here, because getInputStream throws for it.
            throw new AssertionError(e);
        }
    }
}
