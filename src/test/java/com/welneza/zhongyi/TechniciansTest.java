/*
 * Robolectric tests of the customer side: technician and shop pages, booking a service at a time
 * point, quick booking with a technician filter, tours and insurance paid from the balance,
 * studios, map navigation, and the rules that disable time-point cells. setUp moves the default
 * time zone so local time is about ten in the morning, because both the app and the backend decide
 * which points can be booked from the hour of the day. tearDown restores that zone. Screens are
 * built from intents the app queues, results for startActivityForResult are handed back by hand,
 * and click() runs the main looper after each tap so that effects posted to it have happened
 * before the next assertion. Backend state is read, and sometimes seeded, through call() with
 * Basic auth.
 */
package com.welneza.zhongyi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.commercial.model.ServiceTime;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.InsuranceDetailActivity;
import com.welneza.zhongyi.commercial.ui.activities.MapActivity;
import com.welneza.zhongyi.commercial.ui.activities.NearbyTechniciansActivity;
import com.welneza.zhongyi.commercial.ui.activities.OrderDisplayActivity;
import com.welneza.zhongyi.commercial.ui.activities.PayActivity;
import com.welneza.zhongyi.commercial.ui.activities.PickTechniciansActivity;
import com.welneza.zhongyi.commercial.ui.activities.ReserveActivity;
import com.welneza.zhongyi.commercial.ui.activities.ServiceConfirmActivity;
import com.welneza.zhongyi.commercial.ui.activities.ServiceDisplayActivity;
import com.welneza.zhongyi.commercial.ui.activities.ShopTechListActivity;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianActivity;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianShopActivity;
import com.welneza.zhongyi.commercial.ui.activities.TourDetailActivity;
import com.welneza.zhongyi.commercial.ui.adapter.ServiceTimeGridAdapter;
import com.welneza.zhongyi.commercial.ui.adapter.ServiceTimeGridAdapters;
import com.welneza.zhongyi.model.StudioListBean;
import com.welneza.zhongyi.ui.changxinshop.AllShopActivity;
import com.welneza.zhongyi.ui.changxinshop.AlljsActivity;
import com.welneza.zhongyi.ui.changxinshop.WorkRoomActivity;
import com.welneza.zhongyi.ui.changxinshop.WorkRoomParticularsActivity;
import com.welneza.zhongyi.ui.map.MapNavActivity;
import com.welneza.zhongyi.utils.CacheUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import static com.welneza.zhongyi.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Technicians, shops, service booking, quick booking, tours and insurance, studios, map navigation. */
@RunWith(RobolectricTestRunner.class)
public class TechniciansTest {
    /**
     * Account with a starting balance of 500 and a default address, which the booking tests spend
     * from and assert against.
     */
    private static final String RICH = "13800000000";   // 张三, balance 500, a default address
    private static final String POOR = "13800000001";   // 李四

    /**
     * Zone in force before the test; tearDown puts it back so later tests see the normal default.
     */
    private TimeZone zone;

    /**
     * Time points depend on the hour of the day; app and backend both read the default time zone,
     * so the tests run in one where it is about ten in the morning, whenever they run.
     */
    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks the GMT offset that makes local time ten o'clock, kept in -12..+11; the +36 keeps
        // the left side of % non-negative. Example: UTC hour 3 gives (10-3+36)%24-12 = 7, GMT+7;
        // UTC hour 20 gives 26%24-12 = -10, GMT-10.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (10 - hour + 36) % 24 - 12)));
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    // ---- jobs ----

    @Test
    public void aTechnicianShowsServicesReviewsAndTimesAndCanBeFollowed() throws Exception {
        loggedIn(RICH);
        // The activity takes a Technician built from the backend's JSON for technician 1, which is
        // how a list row passes it on.
        Technician tech = new Technician(json(get("technicians/1/", RICH)));    // as the Technician tab's row hands it on
        TechnicianActivity act = Robolectric.buildActivity(TechnicianActivity.class,
                new Intent(app(), TechnicianActivity.class).putExtra("technician", tech)).setup().get();
        assertEquals("王明", text(act, R.id.tech_name));
        assertEquals("仁和中医馆", text(act, R.id.tech_shop_name));
        // Three time chips are shown inline; the button on the next line opens a dialog with all
        // seven days.
        waitUntil(() -> ((ViewGroup) act.findViewById(R.id.techs_avaliable_time_container)).getChildCount() == 3);
        click(act.findViewById(R.id.techs_avaliable_time));                // all seven days; it opens again after closing
        Dialog times = ShadowDialog.getLatestDialog();
        assertEquals(7, ((ViewGroup) times.findViewById(R.id.service_item_container)).getChildCount());
        times.dismiss();
        // After the dialog closes the looper is run, so the button's re-enabling, which may be
        // posted, has happened before the check.
        idle();
        assertTrue(act.findViewById(R.id.techs_avaliable_time).isEnabled());
        RecyclerView items = (RecyclerView) fragmentView(act, R.id.techs_item_recycler);
        RecyclerView reviews = (RecyclerView) fragmentView(act, R.id.techs_comment_recycler);
        // Both lists load asynchronously inside fragments; technician 1 is expected to have one
        // service and one review.
        waitUntil(() -> items.getAdapter().getItemCount() == 1 && reviews.getAdapter().getItemCount() == 1);

        CompoundButton follow = (CompoundButton) act.findViewById(R.id.tech_favourite);
        waitUntil(() -> "关注TA".contentEquals(follow.getText()));
        click(follow);
        waitUntil(() -> "已关注".contentEquals(follow.getText()));
        // Following is checked against the backend too, by looking for the technician in the
        // wishlist response.
        assertTrue(get("technician-wishlist/", RICH).contains("王明"));

        click(act.findViewById(R.id.tech_shop_container));
        assertEquals(TechnicianShopActivity.class.getName(), nextStarted().getComponent().getClassName());

        // technicians near the located place
        InitManager.getInstance().initLocation();
        waitUntil(() -> InitManager.getInstance().loc != null);
        NearbyTechniciansActivity near = Robolectric.buildActivity(NearbyTechniciansActivity.class).setup().get();
        ListView list = (ListView) near.findViewById(R.id.listview);
        // Counts real rows only, with header and footer views taken away.
        waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
    }

    @Test
    public void aShopShowsItsGoodsReviewsTechniciansAndMapPoint() throws Exception {
        Shop shop = new Shop();
        // A Shop with only its URL set; the screen fetches everything else, which is why the name
        // is awaited.
        shop.url = "http://backend.example/api/partners/1/";    // as a partner link opens it
        TechnicianShopActivity act = Robolectric.buildActivity(TechnicianShopActivity.class,
                new Intent(app(), TechnicianShopActivity.class).putExtra("shop", shop)).setup().get();
        waitUntil(() -> "仁和中医馆".equals(text(act, R.id.shop_name)));
        assertEquals("024-23456789", text(act, R.id.shop_info_mobile));
        waitUntil(() -> ((ViewGroup) act.findViewById(R.id.techs_container)).getChildCount() == 2);
        RecyclerView goods = (RecyclerView) fragmentView(act, R.id.techs_item_recycler);
        RecyclerView reviews = (RecyclerView) fragmentView(act, R.id.techs_comment_recycler);
        waitUntil(() -> goods.getAdapter().getItemCount() == 3 && reviews.getAdapter().getItemCount() == 1);

        click(act.findViewById(R.id.shop_info_address));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, nextStarted()).setup().get();
        idle();
        MapView mapView = (MapView) map.findViewById(R.id.map_view);
        // Tapping the address opens a map centred on the shop's stored latitude, compared to
        // within 1e-6.
        assertEquals(41.7968, mapView.getMap().getMapStatus().target.latitude, 1e-6);

        click(act.findViewById(R.id.shop_info_mobile));
        // Tapping the phone number opens a dialog whose window shows the number.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "024-23456789"));

        click(act.findViewById(R.id.all_technician));
        ShopTechListActivity all = Robolectric.buildActivity(ShopTechListActivity.class, nextStarted()).setup().get();
        ListView list = (ListView) all.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
    }

    @Test
    public void aServiceIsBookedAtAFreePointPaidAndThePointIsTakenAfterwards() throws Exception {
        loggedIn(RICH);
        ServiceDisplayActivity service = Robolectric.buildActivity(ServiceDisplayActivity.class,
                new Intent(app(), ServiceDisplayActivity.class).putExtra("good", good(1))).setup().get();
        waitUntil(() -> "中医推拿(60分钟)".equals(text(service, R.id.name)));
        assertEquals("耗时: 60分钟", text(service, R.id.duration));
        click(service.findViewById(R.id.service_buy));
        ServiceConfirmActivity confirm = Robolectric.buildActivity(ServiceConfirmActivity.class, nextStarted()).setup().get();
        waitUntil(() -> !"点击选择".equals(text(confirm, R.id.reserve_address)));

        click(confirm.findViewById(R.id.reserve_time));
        Dialog dialog = waitForDialog();
        // Uses today's page if any cell there can be tapped, otherwise tomorrow's; day(page) below
        // relies on page n being today plus n days.
        int page = freeCell(grid(dialog, 0)) >= 0 ? 0 : 1;
        GridView grid = grid(dialog, page);
        int cell = freeCell(grid);
        // The display time of the chosen cell, read before the click, is later compared with the
        // confirm screen and the stored reservation.
        String time = ((ServiceTime) grid.getAdapter().getItem(cell)).displayTime;
        click(grid.getAdapter().getView(cell, null, grid));
        click(dialog.findViewById(R.id.dlg_ok));
        // The confirm screen shows date and time together, so only the ending is compared.
        assertTrue(text(confirm, R.id.reserve_time).endsWith(time));

        click(confirm.findViewById(R.id.service_confirm));
        waitUntil(() -> startedForResult(confirm, PayActivity.class));
        pay(confirm);
        assertEquals(OrderDisplayActivity.class.getName(), nextStarted().getComponent().getClassName());
        JSONObject order = json(get("orders/", RICH)).optJSONArray("results").optJSONObject(0);
        assertEquals("Waiting for delivery", order.optString("status"));
        // The first 16 characters of start_time are the yyyy-MM-dd'T'HH:mm part, built here from
        // day(page) and the cell's time.
        assertEquals(day(page) + "T" + time, order.optJSONObject("reservation_info").optString("start_time").substring(0, 16));
        // The balance drops from the seeded 500 to 332.00, 168.00 lower, after the balance
        // payment.
        assertEquals("332.00", json(get("account/", RICH)).optString("balance"));

        // the point is no longer free when the time choice opens again
        click(confirm.findViewById(R.id.reserve_time));
        Dialog again = waitForDialog();
        GridView after = grid(again, page);
        // Same page and cell as before; the point is now typed as already booked and its cell is
        // disabled.
        assertEquals("already", ((ServiceTime) after.getAdapter().getItem(cell)).type);
        assertFalse(after.getAdapter().getView(cell, null, after).isEnabled());
    }

    @Test
    public void aDirectBookingItemWithoutATechnicianShowsItsShopAndLeavesTheBusOnClose() throws Exception {
        loggedIn(RICH);
        Good item = new Good(json(get("products/1/", RICH)));
        // Sets the category and clears the technician so the confirm screen takes its path for a
        // directly booked item with no technician, which shows the shop's address.
        item.catelog = "微整形";
        item.technician = null;
        ActivityController<ServiceConfirmActivity> controller = Robolectric.buildActivity(ServiceConfirmActivity.class,
                new Intent(app(), ServiceConfirmActivity.class).putExtra("good", item)).setup();
        assertEquals("沈阳市和平区南京北街88号", text(controller.get(), R.id.adress));
        controller.destroy();
        // Destroying the screen must unregister it from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }

    @Test
    public void quickBookingOffersOnlyTechniciansFreeAtTheChosenTime() throws Exception {
        loggedIn(RICH);
        ReserveActivity act = Robolectric.buildActivity(ReserveActivity.class).setup().get();
        GridView categories = (GridView) act.findViewById(R.id.reserve_grid);
        waitUntil(() -> categories.getAdapter().getCount() == 3);
        // The click goes to the row's frame view, not the grid row itself, since that frame holds
        // the listener.
        click(categories.getAdapter().getView(0, null, categories).findViewById(R.id.reserve_item_frame));   // 推拿按摩

        click(act.findViewById(R.id.reserve_time));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Today's page must have a free point; otherwise the seeding below would target a point
        // the picker cannot offer.
        assertTrue(dialog != null && dialog.isShowing() && freeCell(grid(dialog, 0)) >= 0);
        GridView grid = grid(dialog, 0);
        int cell = freeCell(grid);
        String time = ((ServiceTime) grid.getAdapter().getItem(cell)).displayTime;
        // 王明 and 陈静 both work then, and 李四 has already booked 王明 for that point
        String point = day(0) + " " + time;
        // Each of the two technicians opens that point with their own account, so both would be
        // free.
        call("technicians/1/time-points/", "13900000001", "{\"available\":[\"" + point + "\"]}", "application/json");
        call("technicians/5/time-points/", "13900000005", "{\"available\":[\"" + point + "\"]}", "application/json");
        // The poorer account then books technician 1 at that point through immediate checkout, and
        // error_code 0 confirms the booking went through.
        assertEquals(0, json(post("immediately-checkout/", POOR, "product=" + goodUrl(1) + "&date=" + day(0)
                + "&time=" + time)).optInt("error_code"));
        click(grid.getAdapter().getView(cell, null, grid));
        click(dialog.findViewById(R.id.dlg_ok));

        click(act.findViewById(R.id.reserve_tech_container));
        waitUntil(() -> startedForResult(act, PickTechniciansActivity.class));
        PickTechniciansActivity pick = startFrom(act, PickTechniciansActivity.class);
        ListView list = (ListView) pick.findViewById(R.id.listview);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            offered.add(((Good) list.getAdapter().getItem(i)).technician.name);
        }
        // The booked technician must be left out of the offer, while technician 5, still free,
        // must be present.
        assertFalse(offered.contains("王明"));
        int chen = offered.indexOf("陈静");
        assertTrue(chen >= 0);
        // Choosing a row finishes the picker with the choice as its result, which is handed back
        // to the booking screen.
        list.performItemClick(list.getAdapter().getView(chen, null, list), chen, chen);
        assertTrue(pick.isFinishing());
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        idle();
        assertEquals("陈静", text(act, R.id.reserve_tech_name));
        click(act.findViewById(R.id.cart_good_add));
        // The add button raises the quantity from one to two, which doubles the order total
        // checked at the end.
        assertEquals("2", text(act, R.id.cart_good_num));

        click(act.findViewById(R.id.reserve_next));
        waitUntil(() -> startedForResult(act, PayActivity.class));
        pay(act);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        JSONObject order = json(get("orders/", RICH)).optJSONArray("results").optJSONObject(0);
        assertEquals("Waiting for delivery", order.optString("status"));
        assertEquals("陈静", order.optJSONObject("reservation_info").optJSONObject("technician").optString("name"));
        // Two services at 188.00 each give 376.00.
        assertEquals("376.00", order.optString("total_incl_tax"));     // two services of 188.00
    }

    @Test
    public void aTourAndAnInsuranceAreBoughtAndPaidFromTheBalance() throws Exception {
        loggedIn(RICH);
        TourDetailActivity tour = Robolectric.buildActivity(TourDetailActivity.class,
                new Intent(app(), TourDetailActivity.class).putExtra("tour", good(10))).setup().get();
        waitUntil(() -> tour.findViewById(R.id.tour_bottom_bar).getVisibility() == View.VISIBLE);
        assertEquals("¥399.00", text(tour, R.id.tour_price));
        assertEquals("每周六", text(tour, R.id.tour_date));
        click(tour.findViewById(R.id.tour_reserve));
        waitUntil(() -> startedForResult(tour, PayActivity.class));
        pay(tour);
        // Paying for the tour finishes its screen and opens the order detail.
        assertTrue(tour.isFinishing());
        assertEquals(OrderDisplayActivity.class.getName(), nextStarted().getComponent().getClassName());

        InsuranceDetailActivity insurance = Robolectric.buildActivity(InsuranceDetailActivity.class,
                new Intent(app(), InsuranceDetailActivity.class).putExtra("insurance", good(11))).setup().get();
        waitUntil(() -> insurance.findViewById(R.id.insurance_bottom_bar).getVisibility() == View.VISIBLE);
        assertEquals("18-65周岁", text(insurance, R.id.insurance_suits));
        click(insurance.findViewById(R.id.insurance_reserve));
        waitUntil(() -> startedForResult(insurance, PayActivity.class));
        pay(insurance);
        assertEquals("2.00", json(get("account/", RICH)).optString("balance"));     // 500 - 399 - 99
        // the seeded booking and the two paid now
        assertEquals(3, json(get("orders/?status=" + URLEncoder.encode("Waiting for delivery", "UTF-8"), RICH)).optInt("count"));
    }

    @Test
    public void aStudioListsItsServicesAndTechnicians() throws Exception {
        WorkRoomActivity rooms = Robolectric.buildActivity(WorkRoomActivity.class).setup().get();
        TabLayout tabs = (TabLayout) rooms.findViewById(R.id.tab_layout);
        // Three studio tabs; the list of the first tab's fragment is used.
        waitUntil(() -> tabs.getTabCount() == 3);
        ListView studios = (ListView) fragmentView(rooms, R.id.room_fragment_listview);
        waitUntil(() -> studios.getAdapter().getCount() > 0);
        studios.performItemClick(studios.getAdapter().getView(0, null, studios), 0, 0);
        WorkRoomParticularsActivity studio = Robolectric.buildActivity(WorkRoomParticularsActivity.class, nextStarted()).setup().get();
        String name = text(studio, R.id.room_title);
        assertFalse(name.isEmpty());
        ListView services = (ListView) studio.findViewById(R.id.fw_fragment_listview);
        waitUntil(() -> services.getAdapter() != null && services.getAdapter().getCount() > 0);
        click(studio.findViewById(R.id.all_service));
        AllShopActivity allServices = Robolectric.buildActivity(AllShopActivity.class, nextStarted()).setup().get();
        ListView allList = (ListView) allServices.findViewById(R.id.room_fragment_listview_all);
        // The full lists must hold at least as many entries as the studio page's shorter lists.
        waitUntil(() -> allList.getAdapter().getCount() >= services.getAdapter().getCount());

        click(studio.findViewById(R.id.js));
        // The technicians list exists only after its tab's fragment is made, so it is awaited
        // before use.
        waitUntil(() -> studio.findViewById(R.id.js_fragment_listview) != null);
        ListView techs = (ListView) studio.findViewById(R.id.js_fragment_listview);
        waitUntil(() -> techs.getAdapter() != null && techs.getAdapter().getCount() > 0);
        click(studio.findViewById(R.id.all_js));
        AlljsActivity all = Robolectric.buildActivity(AlljsActivity.class, nextStarted()).setup().get();
        ListView allTechs = (ListView) all.findViewById(R.id.room_fragment_listview_all);
        waitUntil(() -> allTechs.getAdapter().getCount() >= techs.getAdapter().getCount());
    }

    @Test
    public void navigationShowsThePlaceAndHandsItToAnotherMapApp() throws Exception {
        WorkRoomParticularsActivity studio = Robolectric.buildActivity(WorkRoomParticularsActivity.class,
                new Intent(app(), WorkRoomParticularsActivity.class).putExtra("results_data",
                new Gson().fromJson(get("studio-list/?tag=1", RICH), StudioListBean.class).results.get(0))).setup().get();
        click(studio.findViewById(R.id.intent_map));
        MapNavActivity nav = Robolectric.buildActivity(MapNavActivity.class, nextStarted()).setup().get();
        View title = find(nav.findViewById(R.id.mapview), "沈阳市和平区南京北街88号");
        assertNotNull(title);
        // The address text sits two levels inside the end marker's info window; clicking that
        // window opens the app-choice sheet.
        click((View) title.getParent().getParent());           // the end marker's info window
        Dialog sheet = ShadowDialog.getLatestDialog();
        // An app that is not installed has its option hidden in the sheet.
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_gaode).getVisibility());   // no such app here
        click(sheet.findViewById(R.id.tv_tengxun));
        Intent handOff = nextStarted();
        // The hand-off intent targets the chosen map app's package, with a drive route whose
        // destination is the studio address.
        assertEquals("com.tencent.map", handOff.getPackage());
        assertTrue(handOff.getDataString().startsWith("qqmap://map/routeplan?type=drive"));
        assertTrue(handOff.getData().getQueryParameter("to").equals("沈阳市和平区南京北街88号"));
    }

    // ---- time-point rules ----

    @Test
    public void theTwoHourLeadHoldsTodayWhenBookingAndOnEveryDayWhenQuickBooking() throws Exception {
        // Local time is about ten (see setUp), so an hour later is still the same day and HH:mm
        // does not wrap past midnight.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 60);
        String inAnHour = new SimpleDateFormat("HH:mm").format(soon.getTime());
        ServiceDate today = date(0, inAnHour, ServiceTime.TYPE_AVALIABLE);
        ServiceDate tomorrow = date(1, inAnHour, ServiceTime.TYPE_AVALIABLE);
        // A point an hour from now is inside the two-hour lead, so today's cell is disabled; the
        // same time tomorrow is enabled.
        assertFalse(cell(new ServiceTimeGridAdapter(app(), today.times, today)).isEnabled());
        assertTrue(cell(new ServiceTimeGridAdapter(app(), tomorrow.times, tomorrow)).isEnabled());
        // The quick-booking adapter disables that cell even tomorrow, applying the lead on every
        // day.
        assertFalse(cell(new ServiceTimeGridAdapters(app(), tomorrow.times, tomorrow)).isEnabled());
    }

    @Test
    public void pastAndTakenPointsCannotBePicked() throws Exception {
        // Each type that is not available gives a disabled cell, even at a future time; the type
        // is the assertion message, so a failure names it.
        for (String t : Arrays.asList("out", "already", "unavailable")) {
            ServiceDate tomorrow = date(1, "12:00", t);
            assertFalse(t, cell(new ServiceTimeGridAdapter(app(), tomorrow.times, tomorrow)).isEnabled());
        }
    }

    // ---- helpers ----

    private static void loggedIn(String mobile) {
        // Cleared first so the wait below sees the fresh member info, not data left by an earlier
        // login.
        CacheUtils.memberInfo = null;
        TestSupport.login(mobile, "123456");
        CacheUtils.updateMemoryInfo();      // the balance that PayActivity offers
        waitUntil(() -> CacheUtils.memberInfo != null);
    }

    private static Good good(int id) {
        // Only the id and URL are set; the screens load the rest from that URL.
        Good good = new Good();
        good.id = id;
        good.url = goodUrl(id);
        return good;
    }

    private static String goodUrl(int id) {
        return "http://backend.example/api/products/" + id + "/";
    }

    /** yyyy-MM-dd of today plus the given days. */
    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * A one-day ServiceDate with a single time point of the given time and type, for testing the
     * grid adapters alone.
     */
    private static ServiceDate date(int plus, String time, String type) {
        ServiceDate d = new ServiceDate();
        d.fullDate = day(plus);
        d.date = ServiceDate.getShortDateFromFullDate(d.fullDate);
        ServiceTime t = new ServiceTime();
        t.displayTime = time;
        t.type = type;
        d.times = new ArrayList<>(Arrays.asList(t));
        return d;
    }

    private static View cell(Adapter adapter) {
        // Builds the view of position 0 with a fresh GridView as its parent; its enabled flag says
        // whether a user could tap it.
        return adapter.getView(0, null, new GridView(app()));
    }

    private static Dialog waitForDialog() {
        // Waits for a showing dialog that holds the time pager, since the latest dialog could be
        // an earlier one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.service_viewpager) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The time grid of the picker's page (pages are added in order as the pager moves forward). */
    private static GridView grid(Dialog dialog, int page) {
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.service_viewpager);
        // Moving the pager and running the looper makes sure the page's view has been made before
        // it is read.
        pager.setCurrentItem(page);
        idle();
        return (GridView) pager.getChildAt(page).findViewById(R.id.service_grid);
    }

    /** The first cell of the grid that a user can tap, or -1. */
    private static int freeCell(GridView grid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Builds each cell's view to read its enabled flag; the adapter's isEnabled is not
            // consulted.
            if (grid.getAdapter().getView(i, null, grid).isEnabled()) {
                return i;
            }
        }
        return -1;
    }

    /** Pays the order the caller opened PayActivity for from the balance and hands the result back. */
    private static void pay(Activity caller) {
        PayActivity pay = startFrom(caller, PayActivity.class);
        // The balance option is enabled only once the payment screen knows the balance, which
        // loggedIn fetched into CacheUtils.
        waitUntil(() -> pay.findViewById(R.id.pay_change).isEnabled());
        click(pay.findViewById(R.id.pay_change));
        click(pay.findViewById(R.id.pay_ok));
        waitUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // startFrom only peeked at the PayActivity intent, so this call consumes that queue entry
        // while handing the result back.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        idle();
    }

    /** A view of one of the activity's fragments, once it is there. */
    private static View fragmentView(FragmentActivity act, int id) {
        View[] found = new View[1];
        waitUntil(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments()) {
                // Searches each fragment's view on every poll, since fragments and their views
                // appear asynchronously.
                found[0] = f.getView() == null ? null : f.getView().findViewById(id);
                if (found[0] != null) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static boolean startedForResult(Activity caller, Class<?> cls) {
        // Peeks without consuming, so pollers can call it repeatedly and startFrom can still read
        // the same entry.
        ShadowActivity.IntentForResult next = shadowOf(caller).peekNextStartedActivityForResult();
        return next != null && next.intent.getComponent().getClassName().equals(cls.getName());
    }

    private static <T extends Activity> T startFrom(Activity caller, Class<T> cls) {
        // Fails unless the next for-result start is for cls, then builds the activity from that
        // intent and leaves the entry queued.
        assertTrue(startedForResult(caller, cls));
        return Robolectric.buildActivity(cls, shadowOf(caller).peekNextStartedActivityForResult().intent).setup().get();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first search that returns the first TextView in tree order whose text equals the
        // label, or null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent nextStarted() {
        // Takes the next plain started intent off the application queue; this returns null if the
        // queue is empty, and intents started before it are not skipped.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Runs the main looper after each click so that work it posted finishes before the test
        // goes on.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject json(String body) throws Exception {
        return new JSONObject(body);
    }

    private static String get(String path, String mobile) throws Exception {
        return call(path, mobile, null, null);
    }

    private static String post(String path, String mobile, String form) throws Exception {
        return call(path, mobile, form, "application/x-www-form-urlencoded; charset=UTF-8");
    }

    /** The backend's answer to a user's GET (or POST of a body), sent with Basic auth as the app does. */
    private static String call(String path, String mobile, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://backend.example/api/" + path).openConnection();
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                .encodeToString((mobile + ":123456").getBytes(StandardCharsets.UTF_8)));
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Error responses are read from the error stream, so a failing request returns its body
        // instead of throwing.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The \A delimiter reads the whole body as one token; an empty body gives "".
            return sc.hasNext() ? sc.next() : "";
        }
    }
}
