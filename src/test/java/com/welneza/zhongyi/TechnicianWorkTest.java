package com.welneza.zhongyi;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.ui.activities.BussinessMgrActivity;
import com.welneza.zhongyi.commercial.ui.activities.GoodsMgrActivity;
import com.welneza.zhongyi.commercial.ui.activities.MapActivity;
import com.welneza.zhongyi.commercial.ui.activities.MyOrderActivity;
import com.welneza.zhongyi.commercial.ui.activities.MyShopsActivity;
import com.welneza.zhongyi.commercial.ui.activities.OrderDisplaysActivity;
import com.welneza.zhongyi.commercial.ui.activities.ScheduleMgrActivity;
import com.welneza.zhongyi.commercial.ui.activities.ShopEditActivity;
import com.welneza.zhongyi.commercial.ui.activities.ShopQulificationEditActivity;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianJoinActivity;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.activities.MainActivity;
import com.welneza.zhongyi.ui.activities.mytechnician.EndServiceActivity;
import com.welneza.zhongyi.ui.activities.mytechnician.StartServceActivity;
import com.welneza.zhongyi.ui.fragments.ProfileFragment;
import com.welneza.zhongyi.ui.presenters.ShopPresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import backend.BackendServer;

import static com.welneza.zhongyi.TestSupport.waitUntil;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Technician and merchant work: applying as a technician, the technician's hub and orders, the
 * schedule, serving an order with the customer's consumer code, and a shop application. The seeded
 * technician 13900000001 (王明) has order 1 waiting for service (consumer code 246810).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TechnicianWorkTest {
    private static final String TECH = "13900000001";

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void aCustomerAppliesAndOnceApprovedGetsTheTechnicianHub() {
        View me = loginFromMe("13800000001");
        waitUntil(() -> "我要加入".equals(text(me, R.id.join_label)));
        ShadowActivity.IntentForResult request = joinEntrance(me);
        controller.pause();
        TechnicianJoinActivity join = Robolectric.buildActivity(TechnicianJoinActivity.class, request.intent).setup().get();
        join.findViewById(R.id.category).performClick();
        ListView categories = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.meettime_list);
        categories.performItemClick(null, 1, 1);
        assertEquals("足疗师", text(join, R.id.category));
        ((TextView) join.findViewById(R.id.tv_name)).setText("李四");
        ((TextView) join.findViewById(R.id.desc)).setText("十年足疗经验");
        join.findViewById(R.id.join).performClick();
        waitUntil(join::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        controller.resume();
        waitUntil(() -> "我要加入\n(审核中)".equals(text(me, R.id.join_label)));
        me.findViewById(R.id.join_entrance).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // the replacement's data marks the application approved; the user comes back to the app
        BackendServer.approveTechnician("13800000001");
        controller.pause().resume();
        waitUntil(() -> "我是技师".equals(text(me, R.id.join_label)));
        me.findViewById(R.id.join_entrance).performClick();
        BussinessMgrActivity hub = Robolectric.buildActivity(BussinessMgrActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("李四", text(hub, R.id.mgr_nick));
    }

    @Test
    public void theHubShowsTheTechniciansOrdersByStatus() {
        MyOrderActivity orders = orders();
        waitUntil(() -> ids(orders, 0).size() == 3);
        assertEquals("[1]", ids(orders, 1).toString());
    }

    @Test
    public void closingATimePointMakesItUnbookableForCustomers() {
        BussinessMgrActivity hub = hub();
        hub.findViewById(R.id.mgr_schedules).performClick();
        ScheduleMgrActivity schedule = Robolectric.buildActivity(ScheduleMgrActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        TabLayout tabs = (TabLayout) schedule.findViewById(R.id.tab_layout);
        waitUntil(() -> tabs.getTabCount() == 7);
        assertEquals("明天", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) schedule.findViewById(R.id.viewpager);
        Fragment tomorrow = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        GridView grid = (GridView) tomorrow.getView().findViewById(R.id.schedule_grid);
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        assertEquals("available", slotType(day, "11:00"));
        CheckBox eleven = slot(grid, "11:00");
        assertTrue(eleven.isChecked());
        eleven.performClick();
        schedule.findViewById(R.id.schedule_save).performClick();
        waitUntil(schedule::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("unavailable", slotType(day, "11:00"));
        assertEquals("available", slotType(day, "11:30"));
    }

    @Test
    public void servingAnOrderWithTheCustomersCodeStartsAndEndsItWithTheRemarkStored() {
        OrderDisplaysActivity detail = waitingOrder1();
        consumerCode(detail, "246810");
        StartServceActivity started = Robolectric.buildActivity(StartServceActivity.class, next(StartServceActivity.class)).setup().get();
        assertEquals("订单号:" + number(1), text(started, R.id.order_number));
        assertTrue(get("orders/1/", "13800000000").contains("\"Waiting for receive\""));

        started.findViewById(R.id.end_service).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.contact_ok).performClick();
        EndServiceActivity end = Robolectric.buildActivity(EndServiceActivity.class, next(EndServiceActivity.class)).setup().get();
        ((TextView) end.findViewById(R.id.et_text)).setText("肩颈放松，建议热敷");
        end.findViewById(R.id.end_service).performClick();
        waitUntil(end::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        next(MyOrderActivity.class);
        String order = get("orders/1/", "13800000000");
        assertTrue(order, order.contains("\"service_remark\":\"肩颈放松，建议热敷\""));
    }

    @Test
    public void aWrongConsumerCodeIsRefused() {
        OrderDisplaysActivity detail = waitingOrder1();
        consumerCode(detail, "111111");
        waitUntil(() -> "消费密码不通过消费密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(get("orders/1/", "13800000000").contains("\"Waiting for delivery\""));
    }

    @Test
    public void aShopApplicationWithItsQualificationsIsStored() throws Exception {
        TestSupport.login("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MyShopsActivity shops = Robolectric.buildActivity(MyShopsActivity.class).setup().get();
        shops.findViewById(R.id.shops_footer_add).performClick();
        ShadowActivity.IntentForResult basics = shadowOf(shops).getNextStartedActivityForResult();
        ShopEditActivity edit = Robolectric.buildActivity(ShopEditActivity.class, basics.intent).setup().get();
        waitUntil(() -> InitManager.getInstance().uploadToken != null);
        type(edit, R.id.shop_add_name, "李记足道");
        type(edit, R.id.shop_add_address, "中街路8号");
        type(edit, R.id.shop_add_mobile, "024-88886666");
        type(edit, R.id.shop_add_introduce, "传统足疗");
        pick(edit, R.id.shop_add_district, "沈河区");
        pick(edit, R.id.shop_add_industry, "足疗店");

        edit.findViewById(R.id.shop_add_pick_location).performClick();
        ShadowActivity.IntentForResult point = shadowOf(edit).getNextStartedActivityForResult();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, point.intent).setup().get();
        find(map.findViewById(R.id.title_layout), "确定").performClick();
        waitUntil(map::isFinishing);
        shadowOf(edit).receiveResult(point.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertTrue(text(edit, R.id.shop_add_pick_location).length() > 0);

        edit.findViewById(R.id.shop_add_next).performClick();
        ShadowActivity.IntentForResult next = shadowOf(edit).getNextStartedActivityForResult();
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
        shadowOf(edit).receiveResult(next.intent, shadowOf(quali).getResultCode(), null);
        assertTrue(edit.isFinishing());

        JSONObject stored = new JSONArray(BackendServer.applications()).getJSONObject(0);
        assertEquals("李记足道", stored.getString("name"));
        assertEquals("210103", stored.getString("district"));
        assertEquals(2, stored.getInt("category"));
        assertEquals(1, stored.getJSONArray("qualification_images").length());
        assertEquals(1, stored.getJSONArray("identify_images").length());
        assertEquals("李四", stored.getString("submitter_name"));
        assertTrue(stored.getString("latitude").length() > 0);
    }

    @Test
    public void theMerchantSeesTheGoodsOfTheStore() {
        TestSupport.login(TECH, "123456");
        Shop[] mine = new Shop[1];
        new ShopPresenter((action, success, result, reason, data) -> mine[0] = (Shop) result).getMineShop();
        waitUntil(() -> mine[0] != null);
        GoodsMgrActivity.start(main, mine[0]);
        GoodsMgrActivity goods = Robolectric.buildActivity(GoodsMgrActivity.class, next(GoodsMgrActivity.class)).setup().get();
        HolderAdapter<?, ?> a = adapter((ListView) goods.findViewById(R.id.listview));
        JSONArray served = json(get("partners/" + mine[0].id + "/products/", TECH)).optJSONArray("results");
        waitUntil(() -> a.getCount() == served.length());
        assertEquals(served.optJSONObject(0).optString("title"), ((Good) a.getItem(0)).name);
    }

    // ---- helpers ----

    /** Adds a photo to that grid from the album; it is uploaded to the replacement's Qiniu. */
    private static void upload(Activity act, int gridId) throws Exception {
        GridView grid = (GridView) act.findViewById(gridId);
        int before = grid.getAdapter().getCount();
        grid.performItemClick(null, before - 1, before - 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_album).performClick();
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        waitUntil(() -> grid.getAdapter().getCount() == before + 1);
    }

    private static File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        File file = File.createTempFile("licence", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps a picker field and chooses that entry in the list dialog it opens. */
    private static void pick(Activity act, int id, String entry) {
        act.findViewById(id).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.meettime_list) != null);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.meettime_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), entry) != null) {
                list.performItemClick(null, i, i);
                assertEquals(entry, text(act, id));
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void type(Activity act, int id, String value) {
        ((TextView) act.findViewById(id)).setText(value);
    }

    /** Order 1 opened from the technician's 待服务 tab. */
    private OrderDisplaysActivity waitingOrder1() {
        MyOrderActivity orders = orders();
        waitUntil(() -> ids(orders, 1).size() == 1);
        ListView list = list(orders, 1);
        adapter(list).getView(0, null, list).performClick();
        return Robolectric.buildActivity(OrderDisplaysActivity.class, next(OrderDisplaysActivity.class)).setup().get();
    }

    /** Taps 开始服务 and enters the code the customer tells. */
    private static void consumerCode(OrderDisplaysActivity detail, String code) {
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_startservice).getVisibility());
        detail.findViewById(R.id.order_startservice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.contact_password)).setText(code);
        dialog.findViewById(R.id.contact_ok).performClick();
    }

    /** The next screen of that class the app starts (others started before it are passed over). */
    private static Intent next(Class<?> cls) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                sleep();
            } else if (intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static String number(int orderId) {
        return json(get("orders/" + orderId + "/", "13800000000")).optString("number");
    }

    /** The type a customer sees for technician 1 at that day and time. */
    private static String slotType(String day, String time) {
        JSONArray days = json(get("technicians/1/time-points/", "13800000000")).optJSONArray("days");
        for (int d = 0; d < days.length(); d++) {
            JSONObject date = days.optJSONObject(d);
            if (date.optString("date").equals(day)) {
                JSONArray times = date.optJSONArray("times");
                for (int i = 0; i < times.length(); i++) {
                    if (times.optJSONObject(i).optString("time").equals(time)) {
                        return times.optJSONObject(i).optString("type");
                    }
                }
            }
        }
        throw new AssertionError("no time point " + day + " " + time);
    }

    private static CheckBox slot(GridView grid, String time) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            CheckBox box = (CheckBox) grid.getChildAt(i).findViewById(R.id.schedule_time);
            if (time.contentEquals(box.getText())) {
                return box;
            }
        }
        throw new AssertionError("no slot " + time);
    }

    /** The seeded technician's hub, reached from the Me tab. */
    private BussinessMgrActivity hub() {
        View me = loginFromMe(TECH);
        waitUntil(() -> "我是技师".equals(text(me, R.id.join_label)));
        me.findViewById(R.id.join_entrance).performClick();
        BussinessMgrActivity hub = Robolectric.buildActivity(BussinessMgrActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("王明", text(hub, R.id.mgr_nick));
        return hub;
    }

    private MyOrderActivity orders() {
        BussinessMgrActivity hub = hub();
        hub.findViewById(R.id.mgr_orders).performClick();
        return Robolectric.buildActivity(MyOrderActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    private static ListView list(MyOrderActivity orders, int tab) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.view_pager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page == null ? null : (ListView) page.findViewById(R.id.listview);
    }

    private static List<Integer> ids(MyOrderActivity orders, int tab) {
        List<Integer> out = new ArrayList<>();
        ListView list = list(orders, tab);
        if (list == null) {
            return out;
        }
        HolderAdapter<?, ?> a = adapter(list);
        for (int i = 0; i < a.getCount(); i++) {
            out.add(((Order) a.getItem(i)).id);
        }
        return out;
    }

    private static HolderAdapter<?, ?> adapter(ListView list) {
        return (HolderAdapter<?, ?>) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private ShadowActivity.IntentForResult joinEntrance(View me) {
        me.findViewById(R.id.join_entrance).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TechnicianJoinActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(main).getNextStartedActivity();
        return request;
    }

    /** A guest taps a Me entry that needs login and logs in there; the Me tab is returned. */
    private View loginFromMe(String mobile) {
        main.findViewById(R.id.tab_profile).performClick();
        View me = profile().getView();
        me.findViewById(R.id.order_all).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        ((TextView) login.findViewById(R.id.login_account)).setText(mobile);
        ((TextView) login.findViewById(R.id.login_pwd)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        waitUntil(login::isFinishing);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        controller.resume();
        shadowOf(main).getNextStartedActivity();
        return me;
    }

    private ProfileFragment profile() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) {
                return (ProfileFragment) f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The body wrapped so an array answer reads as {"days": [...]}. */
    private static JSONObject json(String body) {
        try {
            return new JSONObject(body.startsWith("[") ? "{\"days\":" + body + "}" : body);
        } catch (JSONException e) {
            throw new AssertionError(body, e);
        }
    }

    /** What the backend answers that user (Basic auth) for a GET. */
    private static String get(String path, String mobile) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://backend.example/api/" + path).openConnection();
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((mobile + ":123456").getBytes(UTF_8)));
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return s.next();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
