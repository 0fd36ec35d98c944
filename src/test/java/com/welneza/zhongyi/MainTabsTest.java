/*
 * Exercises the main screen's four tabs under Robolectric with native graphics, checking what each
 * tab shows against data fetched straight from the test backend. setUp clears the static city and
 * recommend cache before building MainActivity, so every test starts unlocated and uncached. Tests
 * switch tabs through click(), which idles the main looper, and poll asynchronous loads with
 * waitUntil. The private helpers find the hosted fragment, read list and grid adapters, and call
 * the backend directly through get() to get the expected values. loginFromMe plays out the login
 * request that a guest's Me entry raises, including the result sent back to main.
 */
package com.welneza.zhongyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.TourListActivity;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.activities.MainActivity;
import com.welneza.zhongyi.ui.city.CityActivity;
import com.welneza.zhongyi.ui.fragments.HomeFragment;
import com.welneza.zhongyi.ui.fragments.MsgFragment;
import com.welneza.zhongyi.ui.fragments.ProfileFragment;
import com.welneza.zhongyi.ui.fragments.TechnicianFragment;
import com.welneza.zhongyi.utils.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static com.welneza.zhongyi.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its four tabs: home, technicians, messages, me. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest {
    /**
     * Rebuilt in setUp for each test. The helpers fragment() and loginFromMe act on this instance.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // a fresh process: no city picked or located yet, nothing cached
        ZhongyiApp.city = "";
        ZhongyiApp.citycode = null;
        CacheUtils.recommend = null;
        // Building with an explicit intent carrying no extras means no ad is handed in, unlike
        // anAdPassedInIsOpened.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    @Test
    public void homeShowsTheServedBannersNewsAndGoodsAndIsKeptAcrossTabs() {
        View home = fragment(HomeFragment.class).getView();
        JsonObject ads = json("ads/").getAsJsonObject();
        ViewPager banner = (ViewPager) home.findViewById(R.id.banner_viewpager);
        // The banner pager gets its adapter only after the ads load, so the wait checks for null
        // first and then compares the page count with the size of the backend's top array.
        waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == ads.getAsJsonArray("top").size());
        String firstNews = json("news/").getAsJsonObject().getAsJsonArray("results").get(0).getAsJsonObject().get("title").getAsString();
        waitUntil(() -> firstNews.equals(text(home, R.id.news_1)));
        assertEquals(ads.getAsJsonArray("middle").get(0).getAsJsonObject().get("title").getAsString(), text(home, R.id.home_weekly_title));
        int recommended = json("recommended/").getAsJsonArray().size();
        waitUntil(() -> count(home, R.id.service_recommend_grid) == recommended
                && count(home, R.id.home_mall_grid) > 0 && count(home, R.id.home_zuliao_grid) > 0);
        // The filter value is passed already URL-encoded exactly as it appears here, and the grid
        // must hold one cell per category the backend returns for it.
        assertEquals(json("categories/?filter=%E5%B0%8A%E8%B4%B5%E5%85%BB%E7%94%9F").getAsJsonArray().size(), count(home, R.id.home_yangsheng_grid));

        click(main, R.id.tab_technician);
        click(main, R.id.tab_home);
        // Switching away and back must keep the same fragment view, not an inflated copy, and the
        // recommend grid must keep its count without reloading.
        assertSame(home, fragment(HomeFragment.class).getView());
        assertEquals(recommended, count(home, R.id.service_recommend_grid));
    }

    @Test
    public void technicianTabListsTheChosenCitysTechniciansPerCategory() {
        click(main, R.id.tab_technician);
        View techs = fragment(TechnicianFragment.class).getView();
        TabLayout tabs = (TabLayout) techs.findViewById(R.id.tab_layout);
        // There is one tab per backend category plus a leading tab that lists all technicians.
        waitUntil(() -> tabs.getTabCount() == 1 + json("technician-categories/").getAsJsonArray().size());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());

        // the city is picked on the city screen, which tells the open tabs
        CityActivity cities = Robolectric.buildActivity(CityActivity.class).setup().get();
        ListView cityList = (ListView) cities.findViewById(R.id.city_list);
        waitUntil(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() > 0);
        int beijing = -1;
        // This inflates every row through the adapter to read its name. If several rows match, the
        // last index wins.
        for (int i = 0; i < cityList.getAdapter().getCount(); i++) {
            if (((TextView) cityList.getAdapter().getView(i, null, cityList).findViewById(R.id.city_name)).getText().toString().equals("北京")) {
                beijing = i;
            }
        }
        cityList.performItemClick(null, beijing, beijing);
        // The pick on the city screen must reach the technician fragment that is already open,
        // without recreating it.
        assertEquals("北京", text(techs, R.id.current_addr));

        // The expected names come from the backend queried with the same citycode header the test
        // uses. The first tab holds the unfiltered search.
        waitUntil(() -> names(techs).equals(techNames("technician-search/", "11010000")));
        tabs.getTabAt(1).select();
        String category = "technician-search/?category=" + json("technician-categories/").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
        List<String> expected = techNames(category, "11010000");
        waitUntil(() -> names(techs).equals(expected));
        // The category list must be a strict subset of the full list, otherwise this test could
        // not tell filtered from unfiltered.
        assertTrue(expected.size() < techNames("technician-search/", "11010000").size());
    }

    @Test
    public void messagesShowTheNoticeSubjectsOnceLoggedIn() {
        View msgs = fragment(MsgFragment.class).getView();
        // Notices load only for a logged-in user, so login happens before the messages tab is
        // opened.
        loginFromMe("13800000000");
        click(main, R.id.tab_msg);
        waitUntil(() -> "欢迎使用忠医".equals(text(msgs, R.id.system_label)));
        waitUntil(() -> "充值送好礼".equals(text(msgs, R.id.promotion_label)));
    }

    @Test
    public void meAsGuestAsksForLoginThenShowsTheUserAndTheTechnicianEntry() {
        click(main, R.id.tab_profile);
        View me = fragment(ProfileFragment.class).getView();
        assertEquals("点击登录", text(me, R.id.profile_nick));

        loginFromMe("13900000001");
        waitUntil(() -> "王明".equals(text(me, R.id.profile_nick)));
        // After login the Me tab must show the user's nickname and the technician entry label, not
        // the guest prompt.
        waitUntil(() -> "我是技师".equals(text(me, R.id.join_label)));
    }

    @Test
    public void anAdPassedInIsOpened() {
        Ad ad = new Ad();
        ad.title = "康养旅游";
        ad.type = "tourism-list";
        ad.url = "http://backend.example/api/tourisms/";
        // start() only builds and fires an intent carrying the ad. The second MainActivity built
        // from that intent must open the ad's target on its own during setup.
        MainActivity.start(main, ad);
        Intent intent = shadowOf(main).getNextStartedActivity();
        MainActivity withAd = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent opened = shadowOf(withAd).getNextStartedActivity();
        assertEquals(TourListActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** A guest taps a Me entry that needs login, logs in there, and the result comes back. */
    private void loginFromMe(String mobile) {
        click(main, R.id.tab_profile);
        fragment(ProfileFragment.class).getView().findViewById(R.id.order_all).performClick();
        // order_all needs a logged-in user, so the guest's tap starts LoginActivity for a result
        // with request code 4.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(4, request.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        ((TextView) login.findViewById(R.id.login_account)).setText(mobile);
        ((TextView) login.findViewById(R.id.login_pwd)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Robolectric doesn't pass a finished activity's result to its caller by itself, so it is
        // handed to main here, with the same intent and RESULT_OK.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Failing with the type's name makes a missing tab fragment show as a clear test failure,
        // not as a NullPointerException later.
        throw new AssertionError(type.getSimpleName() + " not hosted");
    }

    /** Names listed on the technician page shown now (pages are laid out one pager width apart). */
    private static List<String> names(View techs) {
        ViewPager pager = (ViewPager) techs.findViewById(R.id.viewpager);
        ListAdapter a = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The current page is the child whose left edge is currentItem times the pager width.
            // With width 1080 and item 1 that is the page at left 1080. Before layout the width is
            // 0 and no page matches, so an empty list comes back and the caller's wait keeps
            // polling.
            if (pager.getWidth() > 0 && page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                a = ((ListView) page.findViewById(R.id.refresh_listview)).getAdapter();
            }
        }
        // A list with a header or footer wraps its adapter. Unwrapping reaches the Technician
        // items themselves, so header rows are never cast.
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(((Technician) a.getItem(i)).name);
        }
        return out;
    }

    private static List<String> techNames(String path, String citycode) {
        List<String> out = new ArrayList<>();
        // This reads the results array of one page of the search response, the same page the app's
        // list shows.
        for (Object o : get(path, citycode).getAsJsonObject().getAsJsonArray("results")) {
            out.add(((JsonObject) o).get("name").getAsString());
        }
        return out;
    }

    private static JsonElement json(String path) {
        return get(path, null);
    }

    private static JsonElement get(String path, String citycode) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://backend.example/api/" + path).openConnection();
            if (citycode != null) {
                c.setRequestProperty("citycode", citycode);
            }
            // The \A delimiter makes next() return the whole body as one token.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new JsonParser().parse(s.next());
            }
        } catch (Exception e) {
            // Any failure, including an empty body on which next() throws, becomes an
            // AssertionError and fails the test, not a checked exception.
            throw new AssertionError(e);
        }
    }

    private static int count(View root, int id) {
        ListAdapter a = ((AdapterView<ListAdapter>) root.findViewById(id)).getAdapter();
        // A missing adapter counts as zero rows, so waitUntil can poll a grid before its data has
        // arrived.
        return a == null ? 0 : a.getCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs work posted by the click, such as fragment transactions,
        // before the next assertion reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
