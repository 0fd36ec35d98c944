/*
 * Robolectric tests for the leftover app behaviour, each run against the backend that TestSupport
 * starts and with USER signed in by setUp. One test covers share codes placed on the clipboard and
 * read back when a screen resumes. One covers the JPush alias across logout. One opens a string of
 * screens in turn and waits for their seeded data. The three helpers at the end read the app's
 * clipboard, a TextView's text and an adapter's item count. Every asynchronous result is polled
 * with waitUntil rather than awaited directly.
 */
package com.welneza.zhongyi;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.DiscountListActivity;
import com.welneza.zhongyi.commercial.ui.activities.GoodDisplayActivity;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianActivity;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianShopActivity;
import com.welneza.zhongyi.commercial.ui.activities.ZhongyiMoreActivity;
import com.welneza.zhongyi.commercial.ui.adapter.OrderListAdapter;
import com.welneza.zhongyi.commercial.ui.fragment.OrderListFragment;
import com.welneza.zhongyi.model.EditorSet;
import com.welneza.zhongyi.ui.activities.DetailShopActivity;
import com.welneza.zhongyi.ui.activities.DrawableDetailActivity;
import com.welneza.zhongyi.ui.activities.HomeOfflineShopActivity;
import com.welneza.zhongyi.ui.activities.ListActivity;
import com.welneza.zhongyi.ui.activities.MainActivity;
import com.welneza.zhongyi.ui.activities.SettingsActivity;
import com.welneza.zhongyi.ui.activities.ZuliaoMoresActivity;
import com.welneza.zhongyi.ui.activities.mytechnician.MyTechnicianOrderActivity;
import com.welneza.zhongyi.ui.presenters.HomePresenter;
import com.welneza.zhongyi.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import cn.jpush.android.api.JPushInterface;

import static com.welneza.zhongyi.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rest of the first commit: the clipboard short-link check every screen makes when it comes
 * back, the JPush alias of the signed-in user, and the screens nothing else opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RestTest {
    /**
     * Serves as both the login mobile and the value the JPush alias must equal once the sign-in in
     * setUp has taken effect.
     */
    private static final String USER = "13800000000";

    /**
     * The backend is started before the login, so every test begins signed in as USER with the
     * password 123456.
     */
    @Before
    public void setUp() {
        TestSupport.startBackend();
        TestSupport.login(USER, "123456");
    }

    @Test
    public void aCopiedShareCodeOpensItsDialogAndScreenWhenAScreenComesBack() {
        // The names given here are what the share dialog must show in clip_name before its confirm
        // button is pressed; the ids pick the seeded good, shop and technician.
        Good good = new Good();
        good.id = 6;
        good.name = "艾草足浴包(30包)";
        Shop shop = new Shop();
        shop.id = 1;
        shop.name = "仁和中医馆";
        Technician tech = new Technician();
        tech.id = 1;
        tech.name = "王明";
        // the texts the share buttons copy, as a friend would paste them back
        Object[][] cases = {
                {Utils.ShortUrlUtils.goodToClipContent(good), "艾草足浴包(30包)", GoodDisplayActivity.class},
                {Utils.ShortUrlUtils.shopToClipContent(shop), "仁和中医馆", TechnicianShopActivity.class},
                {Utils.ShortUrlUtils.techToClipContent(tech), "王明", TechnicianActivity.class}};
        // SettingsActivity is only a host whose pause and resume drive the clipboard check; the
        // same controller is reused for all three cases.
        ActivityController<SettingsActivity> ctl = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The text is placed while the screen is paused, because the check happens on resume;
        // placing it while resumed would not be seen until the next resume.
        for (Object[] c : cases) {
            ctl.pause();
            clipboard().setText((String) c[0]);
            ctl.resume();
            // The code is taken off the clipboard at once on resume, before any dialog appears, so
            // the same code cannot fire twice.
            assertEquals("", clipboard().getText().toString());
            // The dialog only appears after the lookup answers, so this waits for one that is
            // showing and carries the expected name, not just for any dialog.
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && c[1].equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.clip_name))));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Confirming closes the dialog and starts the screen for that kind of code; the class
            // in the case's third column is what the started intent must name.
            dialog.findViewById(R.id.share_ok).performClick();
            assertTrue(!dialog.isShowing());
            Intent next = shadowOf(ctl.get()).getNextStartedActivity();
            assertEquals(((Class<?>) c[2]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void clipboardTextWithoutAKnownCodeOpensNothing() {
        // The controller is left paused at the end of each step, so the next step's setText lands
        // before a resume, as in the first test.
        ActivityController<SettingsActivity> ctl = Robolectric.buildActivity(SettingsActivity.class).setup();
        // plain text stays on the clipboard
        ctl.pause();
        clipboard().setText("明天十点见");
        // Resume then pause: the check runs, and the screen is paused again, ready for the next
        // clipboard change.
        ctl.resume().pause();
        assertEquals("明天十点见", clipboard().getText().toString());
        // the global switch off: a code stays too
        Shop shop = new Shop();
        shop.id = 1;
        String code = Utils.ShortUrlUtils.shopToClipContent(shop);
        // With this singleton flag on, even a valid code stays on the clipboard; it is set back to
        // false before the third step, which needs the listener active.
        InitManager.getInstance().disableClipboardListener = true;
        clipboard().setText(code);
        ctl.resume().pause();
        assertEquals(code, clipboard().getText().toString());
        InitManager.getInstance().disableClipboardListener = false;
        // a code of a shop that does not exist: taken, then a toast
        clipboard().setText(code.replace("￥s1￥", "￥szz￥"));
        ctl.resume();
        waitUntil(() -> "获取信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", clipboard().getText().toString());
    }

    @Test
    public void theJPushAliasIsTheSignedInMobileUntilLogout() {
        // The alias is set asynchronously after the login in setUp, so it is polled rather than
        // read once.
        waitUntil(() -> USER.equals(JPushInterface.getAlias()));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Logout clears the alias, empties the stored mobile and sends the user to MainActivity,
        // all checked below.
        settings.findViewById(R.id.settings_logout).performClick();
        waitUntil(() -> JPushInterface.getAlias() == null);
        assertEquals("", InitManager.getInstance().getMobile());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theScreensNothingOpensShowTheirContent() {
        // The "type" extra selects the listing; with TYPE_ZULIAO the grid must fill with three
        // seeded services, the first named as asserted.
        ZhongyiMoreActivity zuliao = Robolectric.buildActivity(ZhongyiMoreActivity.class,
                new Intent().putExtra("type", ZhongyiMoreActivity.TYPE_ZULIAO)).setup().get();
        waitUntil(() -> count(zuliao, R.id.home_zhongyi_grid) == 3);
        assertEquals("经典足疗(90分钟)", text(((AdapterView<?>) zuliao.findViewById(R.id.home_zhongyi_grid)).getChildAt(0).findViewById(R.id.cm_name)));

        // Each screen here is built with no intent extras and only checked for the number of items
        // it loads from the backend.
        DetailShopActivity detailShop = Robolectric.buildActivity(DetailShopActivity.class).setup().get();
        waitUntil(() -> count(detailShop, R.id.service_recommend_grid) == 6);

        HomeOfflineShopActivity shops = Robolectric.buildActivity(HomeOfflineShopActivity.class).setup().get();
        waitUntil(() -> count(shops, R.id.recycleView) == 4 && ((ViewPager) shops.findViewById(R.id.banner_view_pager)).getAdapter() != null);
        assertEquals("仁和中医馆", text(((RecyclerView) shops.findViewById(R.id.recycleView)).getChildAt(0).findViewById(R.id.title)));

        DrawableDetailActivity drawables = Robolectric.buildActivity(DrawableDetailActivity.class).setup().get();
        waitUntil(() -> count(drawables, R.id.recycleView) == 6);
        assertEquals("接待大厅", text(((RecyclerView) drawables.findViewById(R.id.recycleView)).getChildAt(0).findViewById(R.id.title)));

        // a featured block with its banner, as HomePresenter hands it over
        AtomicReference<EditorSet> config = new AtomicReference<>();
        // The callback lambda ignores everything but the result and keeps it as the EditorSet that
        // DiscountListActivity.start expects.
        new HomePresenter((action, ok, result, reason, sendData) -> config.set((EditorSet) result))
                .getFeaturedEntry("http://api.service.example/api/featured/?filter=featured-left");
        waitUntil(() -> config.get() != null);
        // start only launches the screen; the recorded intent is then used to build the real
        // activity, so the EditorSet reaches it as an extra.
        DiscountListActivity.start(zuliao, config.get());
        Intent started = shadowOf(zuliao).getNextStartedActivity();
        assertEquals(DiscountListActivity.class.getName(), started.getComponent().getClassName());
        DiscountListActivity discount = Robolectric.buildActivity(DiscountListActivity.class, started).setup().get();
        assertEquals(config.get().goods.size(), count(discount, R.id.weekly_grid));
        // Guards the count check above, which would also pass with an empty list showing an empty
        // grid.
        assertTrue(config.get().goods.size() > 0);
        assertEquals(1, ((ViewPager) discount.findViewById(R.id.banner_viewpager)).getAdapter().getCount());

        ZuliaoMoresActivity mores = Robolectric.buildActivity(ZuliaoMoresActivity.class).setup().get();
        waitUntil(() -> mores.products != null);

        // the order list, as a host that shows it calls init
        ListActivity host = Robolectric.buildActivity(ListActivity.class).setup().get();
        OrderListFragment orders = OrderListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        orders.init();
        // A ListView's adapter counts its header and footer too, so three orders give five, and
        // the first order sits at position 1.
        waitUntil(() -> count(host, R.id.refresh_listview) == 3 + 2); // three orders, header and footer
        View first = ((AdapterView<?>) host.findViewById(R.id.refresh_listview)).getChildAt(1);
        assertEquals("待付款", text(first.findViewById(R.id.order_status)));
        assertEquals(View.VISIBLE, first.findViewById(R.id.order_pay).getVisibility());
        // a received parcel shows its waybill number, not its shipping method
        Order shipped = new Order();
        shipped.status = "Complete";
        shipped.shipCode = "express";
        shipped.trackNum = "SF1234567890";
        shipped.shop = new Shop();
        View row = new OrderListAdapter(host, Arrays.asList(shipped)).getView(0, null, null);
        assertEquals("运单号:SF1234567890", text(row.findViewById(R.id.order_ship_method)));

        // the technician's order page fetches the order again and draws it
        Order listed = (Order) ((AdapterView<?>) host.findViewById(R.id.refresh_listview)).getItemAtPosition(1);
        MyTechnicianOrderActivity.start(host, listed, true);
        MyTechnicianOrderActivity detail = Robolectric.buildActivity(MyTechnicianOrderActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The detail screen shows the order only after fetching it, so this waits for its number
        // to appear.
        waitUntil(() -> ("订单号: " + listed.orderNum).equals(text(detail.findViewById(R.id.order_info_order_num))));
    }

    /**
     * The clipboard of the app's own context, the same one the resume check reads and clears.
     */
    private static ClipboardManager clipboard() {
        return (ClipboardManager) InitManager.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Returns 0 while no adapter is set, so waitUntil can poll before data arrives. For a ListView
     * with a header or footer the count includes those views. Any view that is neither a
     * RecyclerView nor an AdapterView fails the cast.
     */
    private static int count(Activity act, int id) {
        View v = act.findViewById(id);
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            return a == null ? 0 : a.getItemCount();
        }
        AdapterView<?> list = (AdapterView<?>) v;
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
