package com.welneza.zhongyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.ui.activities.BussinessMgrActivity;
import com.welneza.zhongyi.commercial.ui.activities.MyOrderActivity;
import com.welneza.zhongyi.commercial.ui.activities.ScheduleMgrActivity;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianJoinActivity;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.activities.MainActivity;
import com.welneza.zhongyi.ui.fragments.ProfileFragment;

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

    // ---- helpers ----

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

    private static List<Integer> ids(MyOrderActivity orders, int tab) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.view_pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        List<Integer> out = new ArrayList<>();
        if (page.getView() == null) {
            return out;
        }
        ListView list = (ListView) page.getView().findViewById(R.id.listview);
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
