/*
 * Drives the home-side screens against the local backend that TestSupport starts. Each test builds
 * a screen with Robolectric, taps it through the helpers at the end, and follows each screen it
 * asks for with open or started. Backend answers arrive asynchronously, so list checks wait with
 * waitUntil, and list contents are read from adapters rather than from laid-out children. State
 * shared across tests is reset on both sides: before each test, the app's static city fields;
 * after it, the page-size property and the pause actions of any screens collected in running.
 */
package com.welneza.zhongyi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.GoodListRequestActivity;
import com.welneza.zhongyi.commercial.ui.activities.InsuranceDetailActivity;
import com.welneza.zhongyi.commercial.ui.activities.InsuranceListActivity;
import com.welneza.zhongyi.commercial.ui.activities.ServiceDisplayActivity;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianActivity;
import com.welneza.zhongyi.commercial.ui.activities.WeeklyListActivity;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.ui.activities.BobyScupTidiaolingActivity;
import com.welneza.zhongyi.ui.activities.BobyScuplingActivity;
import com.welneza.zhongyi.ui.activities.MainActivity;
import com.welneza.zhongyi.ui.activities.NewsActivity;
import com.welneza.zhongyi.ui.activities.SearchActivity;
import com.welneza.zhongyi.ui.activities.SearchProductsActivity;
import com.welneza.zhongyi.ui.activities.SearchServiceActivity;
import com.welneza.zhongyi.ui.activities.SearchServicesActivity;
import com.welneza.zhongyi.ui.activities.SearchTechnicianActivity;
import com.welneza.zhongyi.ui.activities.WebViewActivity;
import com.welneza.zhongyi.ui.activities.ZuliaoMoreActivity;
import com.welneza.zhongyi.ui.city.CityActivity;
import com.welneza.zhongyi.ui.fragments.ConsuFragment;
import com.welneza.zhongyi.ui.fragments.HomeFragment;
import com.welneza.zhongyi.ui.fragments.NewsFragment;
import com.welneza.zhongyi.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static com.welneza.zhongyi.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home content: city, news, search, a wellness category, featured and promotion lists, consultant call-back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeContentTest {

    @Before
    public void setUp() {
        // A running backend is needed before any screen is built, because screens start requesting
        // as soon as setup runs.
        TestSupport.startBackend();
        // the app starts with no city chosen; another test may have picked one
        ZhongyiApp.city = "";
        ZhongyiApp.citycode = null;
        // This is called after the city fields are cleared, so each test configures it again from
        // the cleared values.
        ZhongyiApp.setOkgo();
    }

    /** Pages of two, so the seeded lists page. */
    private static void smallPages() {
        // With two rows a page, the seeded lists need a load-more tap, which is what the paging
        // tests check; tearDown clears the property again.
        System.setProperty("backend.pageSize", "2");
    }

    @After
    public void tearDown() {
        // Cleared after every test so a later test that never calls smallPages gets the backend's
        // usual page size.
        System.clearProperty("backend.pageSize");
        // their banner threads run until the screen pauses
        for (Runnable pause : running) {
            pause.run();
        }
        // Emptied so that pause actions registered by one test are not run again after the next.
        running.clear();
    }

    /**
     * Pause actions for screens whose banners keep running; tests fill it, and tearDown runs and
     * then empties it.
     */
    private final List<Runnable> running = new ArrayList<>();

    @Test
    public void choosingACityOnHomeReloadsHomeWithThatCitysGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragment(main, HomeFragment.class).getView();
        // The home fragment's city view starts CityActivity; open builds that screen from the
        // intent it was started with.
        CityActivity cities = open(CityActivity.class, () -> home.findViewById(R.id.city).performClick());
        AdapterView<?> list = cities.findViewById(R.id.city_list);
        // Waits for the backend's city answer, which is expected to fill five rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        clickRow(list, "北京");
        // Picking a row stores that city's code in ZhongyiApp, finishes the city screen and shows
        // the name on home.
        assertEquals("11010000", ZhongyiApp.citycode);
        assertTrue(cities.isFinishing());
        assertEquals("北京", text(home.findViewById(R.id.city)));
        // the mall block (featured-top) now holds only the Beijing partner's good
        waitUntil(() -> names(home.findViewById(R.id.home_mall_grid)).equals(Arrays.asList("国医推拿理疗")));
    }

    @Test
    public void aNewsItemOpensItsPage() {
        smallPages();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("type", 1)).setup().get();
        AdapterView<?> list = fragment(news, NewsFragment.class).getView().findViewById(R.id.refresh_listview);
        // With pages of two, the first answer fills two rows, and the footer's load-more tap
        // brings the total to four.
        waitUntil(() -> rows(list).size() == 2);
        clickText(list, "点击加载更多");
        waitUntil(() -> rows(list).size() == 4);
        // Runs the footer's delayed update; only after it does the footer show that the list has
        // reached its end.
        later();
        assertTrue(find(list, "没有更多了") != null);
        // The weekly tab is a separate fragment in the same screen, and it loads its own first
        // page.
        AdapterView<?> weekly = fragment(news, ConsuFragment.class).getView().findViewById(R.id.refresh_listview);
        waitUntil(() -> rows(weekly).size() == 2);

        WebViewActivity page = open(WebViewActivity.class, () -> clickRow(list, "办公室颈椎操"));
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page loaded in the web view is expected to end with the tapped item's path, id 4.
        assertTrue(url, url.endsWith("/pages/news/4/"));
        assertTrue(find(page.findViewById(R.id.title_layout), "办公室颈椎操") != null);
    }

    @Test
    public void aSearchListsBothMatchingServicesAndIsKeptInTheHistory() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Searching from the keyboard hands the word to the results screen and finishes the search
        // screen, as the next two checks show.
        SearchServicesActivity results = open(SearchServicesActivity.class, () -> imeSearch(search, "推拿"));
        assertEquals("推拿", text(results.findViewById(R.id.search_edit)));
        assertTrue(search.isFinishing());
        // The size is checked first, and then both names with containsAll, so the order of the
        // results does not matter.
        waitUntil(() -> names(results.findViewById(R.id.search_grid)).size() == 2);
        assertTrue(names(results.findViewById(R.id.search_grid)).containsAll(Arrays.asList("中医推拿(60分钟)", "国医推拿理疗")));

        // A fresh search screen reads the stored history, so the word just searched is its only
        // row.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(Arrays.asList("推拿"), rows(again.findViewById(R.id.search_list)));
    }

    @Test
    public void aSearchStartedWithACategoryListsThatCategorysServices() {
        Category feet = new Category();
        feet.id = 2;
        feet.name = "经典足疗";
        // With a category extra, the search screen goes straight to the results during setup, so
        // the setup call is itself the action that open runs.
        SearchServicesActivity results = open(SearchServicesActivity.class, () -> Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("category", feet)).setup());
        waitUntil(() -> names(results.findViewById(R.id.search_grid)).equals(Arrays.asList("经典足疗(90分钟)")));
    }

    @Test
    public void aTechnicianFoundBySearchOpensTheirPage() {
        // back on the history from the technician results, the technician type is kept
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchActivity.class).putExtra("previous", SearchActivity.TYPE_TECHNICIANS)).setup().get();
        // The previous extra restores the technician type, which shows in the filter text.
        assertEquals("技师", text(search.findViewById(R.id.search_filter_type)));
        SearchTechnicianActivity found = open(SearchTechnicianActivity.class, () -> imeSearch(search, "王明"));
        AdapterView<?> list = found.findViewById(R.id.search_list);
        waitUntil(() -> rows(list).size() == 1);
        // Uses started rather than open: only the technician extra passed to the page is checked,
        // and the page itself is never built.
        Intent page = started(TechnicianActivity.class, () -> clickRow(list, "王明"));
        assertEquals("王明", ((Technician) page.getSerializableExtra("technician")).name);
    }

    @Test
    public void aFurtherPageOfTechniciansIsListedAndEachRowOpensItsOwnTechnician() {
        smallPages();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // as a switch to the technician type with no keyword opens it: all technicians
        SearchTechnicianActivity found = open(SearchTechnicianActivity.class, () -> SearchTechnicianActivity.start(search, "", true));
        AdapterView<?> list = found.findViewById(R.id.search_list);
        // the screen asks twice as it opens; both answers are in before more is asked for
        long opened = System.currentTimeMillis();
        // The time condition covers the case where two rows show before the second opening answer
        // arrives. One second is waited out so that answer lands before onListLoadMore asks for
        // page two.
        waitUntil(() -> rows(list).size() == 2 && System.currentTimeMillis() - opened > 1000);
        found.onListLoadMore();
        waitUntil(() -> rows(list).size() == 4);
        // All four rows, across both pages, must open a technician with their own name, so a row
        // mapped to the wrong item after paging fails.
        for (Object row : rows(list)) {
            String name = ((Technician) row).name;
            Intent page = started(TechnicianActivity.class, () -> clickRow(list, name));
            assertEquals(name, ((Technician) page.getSerializableExtra("technician")).name);
        }
    }

    @Test
    public void aWellnessCategoryListsItsServicesAndOffersItsConsultant() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> grid = wellnessGrid(main);
        SearchServiceActivity services = open(SearchServiceActivity.class, () -> clickRow(grid, "专业中医"));
        AdapterView<?> goods = services.findViewById(R.id.search_grid);
        waitUntil(() -> names(goods).size() == 3);
        // The first item's own view is clicked rather than the grid's item click, because the item
        // view is what starts the detail screen here.
        Intent detail = started(ServiceDisplayActivity.class,
                () -> ((ListAdapter) goods.getAdapter()).getView(0, null, (ViewGroup) goods).performClick());
        // The detail must get the good shown first in the grid, whichever good that is.
        assertEquals(names(goods).get(0), ((Good) detail.getSerializableExtra("good")).name);

        // 体雕塑性 (id 6) offers its consultant's call-back screen
        SearchServiceActivity tidiao = open(SearchServiceActivity.class, () -> clickRow(grid, "体雕塑性"));
        View consultant = tidiao.findViewById(R.id.customer);
        // This category shows its consultant entry, and tapping it passes the category with id 6
        // to the call-back screen.
        assertEquals(View.VISIBLE, consultant.getVisibility());
        assertEquals(6, ((Category) started(BobyScupTidiaolingActivity.class, consultant::performClick).getSerializableExtra("category")).id);
    }

    @Test
    public void theFeaturedGridShowsItsGoodsAndLoadsTheNextPage() {
        smallPages();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZuliaoMoreActivity more = open(ZuliaoMoreActivity.class,
                () -> fragment(main, HomeFragment.class).getView().findViewById(R.id.moreRcommend).performClick());
        AdapterView<?> grid = more.findViewById(R.id.home_zuliao_grid);
        // First two goods and the load-more footer; the tap adds the third and last good, and the
        // footer then switches to its end text.
        waitUntil(() -> names(grid).size() == 2);
        waitUntil(() -> find(grid, "点击加载更多") != null);
        clickText(grid, "点击加载更多");
        waitUntil(() -> names(grid).size() == 3);
        assertTrue(names(grid).containsAll(Arrays.asList("经典足疗(90分钟)", "艾灸养生(45分钟)", "家用艾灸盒")));
        waitUntil(() -> find(grid, "没有更多了") != null);
    }

    @Test
    public void promotionListsFromLinksShowTheirItemsPageAndOpenThem() {
        smallPages();
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // a home ad of type product-list: the services, two a page
        Ad services = ad("product-list", "http://backend.example/api/product-search/?product_class=2");
        // switchLinkable routes a product-list ad to GoodListRequestActivity, which then loads the
        // ad's url page by page.
        GoodListRequestActivity goods = open(GoodListRequestActivity.class, () -> Utils.AppUtil.switchLinkable(host, services));
        AdapterView<?> list = goods.findViewById(R.id.listview);
        waitUntil(() -> rows(list).size() == 2);
        clickText(list, "点击加载更多");
        waitUntil(() -> rows(list).size() == 4);
        // a refresh starts again from the first page
        goods.onRefresh();
        waitUntil(() -> rows(list).size() == 2);
        // the row tapped is the good opened (the list's own header row comes first)
        Intent detail = started(ServiceDisplayActivity.class, () -> clickRow(list, "针灸调理"));
        assertEquals("针灸调理", ((Good) detail.getSerializableExtra("good")).name);

        // the weekly block of the home page and the insurance list
        Ad weekly = ad("featured", "");
        weekly.title = "本周推荐";
        WeeklyListActivity week = open(WeeklyListActivity.class, () -> Utils.AppUtil.switchLinkable(host, weekly));
        // The weekly screen's banner keeps running until the screen pauses; its pause is left to
        // tearDown so that it runs even if an assertion below fails.
        running.add(week::onPause);
        waitUntil(() -> names(week.findViewById(R.id.weekly_grid)).size() == 2);
        InsuranceListActivity insurances = open(InsuranceListActivity.class,
                () -> Utils.AppUtil.switchLinkable(host, ad("insurance-list", "http://backend.example/api/insurances/")));
        running.add(insurances::onPause);
        AdapterView<?> rows = insurances.findViewById(R.id.listview);
        waitUntil(() -> rows(rows).size() == 2);
        Intent insurance = started(InsuranceDetailActivity.class, () -> clickRow(rows, "中老年重疾保险"));
        // The insurance detail screen receives its good under the insurance key, not good.
        assertEquals("中老年重疾保险", ((Good) insurance.getSerializableExtra("insurance")).name);
    }

    @Test
    public void aConsultantCallBackIsStored() {
        // Logged in first, so that the call-back screen fills in the stored mobile number, as
        // checked on the next lines.
        TestSupport.login("13800000000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> grid = wellnessGrid(main);
        SearchServiceActivity yimei = open(SearchServiceActivity.class, () -> clickRow(grid, "微整形"));
        BobyScuplingActivity page = open(BobyScuplingActivity.class, () -> yimei.findViewById(R.id.customers).performClick());
        assertEquals("13800000000", text(page.findViewById(R.id.contact_mobile)));
        ((TextView) page.findViewById(R.id.contact_mobile)).setText("1380000");
        // A seven-digit number fails the mobile check: a toast asks for a valid number before
        // anything is sent.
        page.findViewById(R.id.btn_call_phone).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) page.findViewById(R.id.contact_mobile)).setText("13800000000");
        page.findViewById(R.id.btn_call_phone).performClick();
        // Waits for this toast, because it only appears once the backend has answered.
        waitUntil(() -> "顾问邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        String stored = BackendServer.callBacks();
        // The stored call-backs are checked as JSON text: the number must be kept as tel and the
        // category name as content.
        assertTrue(stored, stored.contains("\"tel\":\"13800000000\"") && stored.contains("\"content\":\"微整形\""));
    }

    // ---- the rules these screens rest on ----

    @Test
    public void searchHistoryIsNewestFirstWithoutRepeatsAndCanBeCleared() {
        // the results screen keeps the word it searches for
        for (String word : new String[]{"推拿", "足疗", "推拿"}) {
            // Each round uses a fresh search screen. Searching 推拿 again moves it to the front
            // instead of adding a second entry, so the history reads 推拿, then 足疗.
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            open(SearchServicesActivity.class, () -> imeSearch(search, word));
        }
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(Arrays.asList("推拿", "足疗"), rows(search.findViewById(R.id.search_list)));
        // Clearing leaves only the placeholder row and hides the footer that holds the clear
        // action.
        clickText((AdapterView<?>) search.findViewById(R.id.search_list), "清除搜索记录");
        assertEquals(Arrays.asList("暂无搜索记录"), rows(search.findViewById(R.id.search_list)));
        assertEquals(View.GONE, search.findViewById(R.id.search_footer_container).getVisibility());
        // the placeholder row is not a past word
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        find(search.findViewById(R.id.search_list), "暂无搜索记录").performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptySearchAsksForAWordAndAnEmptiedBoxGoesBackToTheHistoryOfItsType() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Cleared first, so any intent found below could only have come from the blank search.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Whitespace alone counts as an empty word: a toast asks for a keyword and no screen
        // starts.
        imeSearch(search, "  ");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // goods results: clearing the word returns to the history with the goods type kept
        SearchProductsActivity products = open(SearchProductsActivity.class, () -> SearchProductsActivity.start(search, "艾"));
        // Emptying the results box is the action here: it starts a search screen and finishes the
        // results screen.
        SearchActivity back = open(SearchActivity.class, () -> ((TextView) products.findViewById(R.id.search_edit)).setText(""));
        assertTrue(products.isFinishing());
        assertEquals("商品", text(back.findViewById(R.id.search_filter_type)));
    }

    // ---- helpers ----

    /** Runs the action, then starts the activity it asked for (which must be of the given class). */
    private static <T extends Activity> T open(Class<T> type, Runnable action) {
        // setup runs the screen's whole creation, so the screen returned has already sent its
        // first requests.
        return Robolectric.buildActivity(type, started(type, action)).setup().get();
    }

    /** Runs the action and returns the intent of the activity it asked for, of the given class. */
    private static Intent started(Class<? extends Activity> type, Runnable action) {
        // Cleared so an intent left from earlier taps cannot be mistaken for the one this action
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        action.run();
        // Work the action posted runs first, because some screens start the next one from a posted
        // step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Lets the screens' delayed updates (footer states) run. */
    private static void later() {
        // Moves the main looper's clock on by one second, so delayed posts up to that delay run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Ad ad(String type, String url) {
        Ad ad = new Ad();
        ad.type = type;
        ad.url = url;
        return ad;
    }

    private static void imeSearch(Activity act, String word) {
        TextView edit = act.findViewById(R.id.search_edit);
        edit.setText(word);
        // Sends the editor action a keyboard search key would send, which reaches the box's
        // editor-action listener.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Home's 尊贵养生 grid once its categories are in. */
    private static AdapterView<?> wellnessGrid(MainActivity main) {
        AdapterView<?> grid = fragment(main, HomeFragment.class).getView().findViewById(R.id.home_yangsheng_grid);
        // The grid only has an adapter once the backend's categories are in, so rows cannot be
        // tapped before this wait ends.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    private static <T extends Fragment> T fragment(FragmentActivity act, Class<T> type) {
        // The first hosted fragment of the type is returned; if there is none, the test fails
        // instead of returning null.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not hosted");
    }

    /** The names of the goods a grid or list shows. */
    private static List<String> names(AdapterView<?> view) {
        List<String> out = new ArrayList<>();
        for (Object good : rows(view)) {
            // Each row is cast to Good, so this helper suits only lists of goods.
            out.add(((Good) good).name);
        }
        return out;
    }

    /** The data rows of a list, without its header and footer rows. */
    private static List<Object> rows(AdapterView<?> view) {
        List<Object> out = new ArrayList<>();
        ListAdapter a = (ListAdapter) view.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // A position is kept only if it is enabled and has an item, which drops header and
            // footer rows.
            if (a.isEnabled(i) && a.getItem(i) != null) {
                out.add(a.getItem(i));
            }
        }
        return out;
    }

    /** Taps the row that shows the label, as the list reports a tap. */
    private static void clickRow(AdapterView<?> view, String label) {
        ListAdapter a = (ListAdapter) view.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // A fresh view is made for each position just to search its texts. The click then
            // passes that view, its position and the adapter's id, as a real tap would.
            View row = a.getView(i, null, (ViewGroup) view);
            if (find(row, label) != null) {
                view.performItemClick(row, i, a.getItemId(i));
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no position shows the label, so a wrong label fails the test here
        // instead of tapping nothing.
        throw new AssertionError("no row " + label);
    }

    /** Taps a view inside a list's rows (such as its footer) that shows the label. */
    private static void clickText(AdapterView<?> view, String label) {
        View v = find(view, label);
        // A missing label fails here, before the walk up the parents would run into a null view.
        assertTrue("no " + label, v != null);
        // the tap lands on the text or on the row part around it that listens
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A view showing the label, in the view or in any row of its adapter. */
    private static View find(View view, String label) {
        // Only views set VISIBLE are searched, so a hidden or gone part is passed over even when
        // its text matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Adapter views are searched through fresh views from their adapter rather than their
        // attached children, so rows not yet laid out are found too. The early return means those
        // children are never walked.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            ListAdapter a = (ListAdapter) ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                View found = find(a.getView(i, null, (ViewGroup) view), label);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View v) {
        // The view must be a TextView; any other view fails with a cast error.
        return ((TextView) v).getText().toString();
    }
}
