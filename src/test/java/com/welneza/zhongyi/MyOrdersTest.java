/*
 * Drives the order screens against a backend that TestSupport starts, logging the seeded user in
 * before each test. Each test builds an activity with Robolectric and follows the intents it
 * starts to the next screen, building that screen from the intent. Results such as a finished
 * payment are handed back with receiveResult. Both what the screens show and the backend's own
 * state, read directly over HTTP with the same user's credentials, are checked. The helpers select
 * a tab and wait until its refresh ends, then let the looper clock run until rows are bound. An
 * order list must therefore be built before its tabs, ids or rows are read.
 */
package com.welneza.zhongyi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welneza.zhongyi.commercial.model.Comment;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.OrderStatus;
import com.welneza.zhongyi.commercial.model.Photo;
import com.welneza.zhongyi.commercial.ui.activities.CommentActivity;
import com.welneza.zhongyi.commercial.ui.activities.OrderDisplayActivity;
import com.welneza.zhongyi.commercial.ui.activities.OrderDisplaysActivity;
import com.welneza.zhongyi.commercial.ui.activities.OrderListActivity;
import com.welneza.zhongyi.commercial.ui.activities.PayActivity2;
import com.welneza.zhongyi.commercial.ui.adapter.NewOrdersAdapter;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.ui.activities.MyCommentsActivity;
import com.welneza.zhongyi.ui.adapter.FragmentTabAdapter;
import com.welneza.zhongyi.utils.CacheUtils;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static com.welneza.zhongyi.TestSupport.waitUntil;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders: the lists by status, an order's detail with pay, cancel and confirm, and reviews.
 * The seeded user 13800000000 (balance 500) has order 1 (service, Waiting for delivery), order 2
 * (service, Complete, not reviewed) and order 3 (goods, Waiting for payment).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyOrdersTest {
    /**
     * The backend helper also sends this user with the password given to TestSupport.login, so
     * direct requests see the same orders as the screens.
     */
    private static final String USER = "13800000000";

    @Before
    public void setUp() {
        TestSupport.startBackend();
        TestSupport.login(USER, "123456");
    }

    // ---- jobs ----

    @Test
    public void eachTabListsItsOrders() {
        // as the Me tab's 待付款 shortcut opens it
        OrderListActivity list = openList(1);
        // Index 1 from the intent must preselect the second tab before any tab is tapped.
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tab_layout);
        assertEquals("待付款", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        assertEquals(Arrays.asList(3), ids(list, 1));
        View row = row(list, 1, 0);
        assertEquals("待付款", text(row, R.id.order_status));
        assertEquals("实付款: 99.00", text(row, R.id.order_price));
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_pay).getVisibility());
        // Tab 0 lists every order of the user, here in the order 3, 1, 2 the list adapter holds
        // them.
        assertEquals(Arrays.asList(3, 1, 2), ids(list, 0));
        assertEquals(Arrays.asList(1), ids(list, 2));
        assertEquals("等待消费", text(row(list, 2, 0), R.id.order_status));
        // Tabs 3 and 5 start empty for the seeded user; the pay-cancel-confirm test later fills
        // tab 5 with a cancelled order.
        assertEquals(Arrays.asList(), ids(list, 3));
        assertEquals(Arrays.asList(2), ids(list, 4));
        assertEquals(Arrays.asList(), ids(list, 5));
    }

    @Test
    public void payCancelAndConfirmMoveOrdersBetweenTabs() {
        // Fills CacheUtils.memberInfo before the pay screen is opened.
        loggedIn();
        int toPay = bookService(2);
        int toCancel = bookService(4);
        // The controller is kept so that the list can later be stopped and restarted, which makes
        // it reload after the detail screen closes.
        ActivityController<OrderListActivity> ctl = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("index", 1)).setup();
        OrderListActivity list = ctl.get();
        // Compared as sets because the test does not fix where the two new orders fall among the
        // unpaid ones.
        assertEquals(new HashSet<>(Arrays.asList(toCancel, toPay, 3)), new HashSet<>(ids(list, 1)));

        // pay: the row's 付款 opens PayActivity2 with its 15-minute countdown; paid from the balance
        click(row(list, 1, ids(list, 1).indexOf(toPay)).findViewById(R.id.order_pay));
        // The for-result intent is kept so that the pay screen's result can be delivered back to
        // this list.
        ShadowActivity.IntentForResult payIntent = shadowOf(list).getNextStartedActivityForResult();
        PayActivity2 pay = Robolectric.buildActivity(PayActivity2.class, payIntent.intent).setup().get();
        // A countdown of 15 minutes shows 15:mm or 14:mm depending on how fast the screen comes
        // up.
        waitUntil(() -> text(pay, R.id.time).matches("1[45]:\\d\\d"));
        // The balance option is only tapped once it is enabled, as a user could.
        waitUntil(() -> pay.findViewById(R.id.pay_change).isEnabled());
        click(pay.findViewById(R.id.pay_change));
        click(pay.findViewById(R.id.pay_ok));
        waitUntil(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Delivers the pay screen's result code and data to the list, as returning from that
        // screen would.
        shadowOf(list).receiveResult(payIntent.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("等待消费", text(row(list, 1, ids(list, 1).indexOf(toPay)), R.id.order_status));
        // Paying also starts the order display; nextStarted consumes it so that the detail intent
        // from the next row tap is the next one found.
        assertNotNull(nextStarted(OrderDisplayActivity.class));

        // cancel: a row opens the detail, whose 取消订单 cancels the order and closes it
        click(row(list, 1, ids(list, 1).indexOf(toCancel)));
        OrderDisplaysActivity detail = Robolectric.buildActivity(OrderDisplaysActivity.class, nextStarted(OrderDisplaysActivity.class)).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_info_cancel).getVisibility());
        click(detail.findViewById(R.id.order_info_cancel));
        waitUntil(detail::isFinishing);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // Running the list through stop and restart makes it load its orders again, without the
        // cancelled one.
        ctl.pause().stop().restart().start().resume();
        idle();
        assertFalse(ids(list, 1).contains(toCancel));

        // confirm: order 1's detail; the code keeps its 确认收货 button hidden, so its listener is driven
        click(row(list, 2, ids(list, 2).indexOf(1)));
        OrderDisplaysActivity served = Robolectric.buildActivity(OrderDisplaysActivity.class, nextStarted(OrderDisplaysActivity.class)).setup().get();
        // performClick is used directly because click() is only for visible controls here and this
        // button is hidden; the confirm dialog it opens is answered next.
        served.findViewById(R.id.order_info_receive).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.contact_ok));
        // The backend is polled directly because the detail screen does not show the new status.
        waitUntil(() -> "Complete".equals(json(get("orders/1/")).optString("status")));

        // A fresh list shows the final state: the paid order waits for service, order 1 joins
        // order 2 on tab 4 and the cancelled one is on tab 5.
        OrderListActivity again = openList(0);
        assertEquals(Arrays.asList(3), ids(again, 1));
        assertEquals(Arrays.asList(toPay), ids(again, 2));
        assertEquals(Arrays.asList(1, 2), ids(again, 4));
        assertEquals(Arrays.asList(toCancel), ids(again, 5));
    }

    @Test
    public void anUnpaidTourWithoutAReservationIsListedWithItsPayButton() {
        // Product 9 is booked with no reservation, and the unpaid order must still be listed with
        // its pay button.
        int tour = bookService(9);
        OrderListActivity list = openList(1);
        View row = row(list, 1, ids(list, 1).indexOf(tour));
        assertEquals("待付款", text(row, R.id.order_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_pay).getVisibility());
    }

    @Test
    public void aReviewWithAPhotoShowsOnTheGoodAndInMyReviews() throws Exception {
        loggedIn();
        CommentActivity comment = reviewScreenOfOrder2();
        // Both permissions are granted before the photo cell is tapped, so that the chooser dialog
        // opens without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View editor = editor(comment);
        GridView grid = (GridView) editor.findViewById(R.id.comment_edit_grid);
        // Tapping the first cell of the photo grid opens the dialog whose album entry starts the
        // picker.
        grid.performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.avatar_album));
        Intent pick = shadowOf(comment).getNextStartedActivityForResult().intent;
        // The temporary JPEG from picture() is returned as the picked image, the way a gallery
        // would answer.
        shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // Two cells once the picked photo is added, so submitting waits for it.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        ((RatingBar) editor.findViewById(R.id.comment_edit_rating)).setRating(4);
        ((TextView) editor.findViewById(R.id.comment_edit_content)).setText("手法很好，下次还来");
        submit(comment);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());

        // With a good of id 1 as extra, MyCommentsActivity lists that good's reviews.
        Good good = new Good();
        good.id = 1;
        View onGood = review(Robolectric.buildActivity(MyCommentsActivity.class,
                new Intent().putExtra("good", good)).setup().get(), "手法很好，下次还来");
        assertEquals(4f, ((RatingBar) onGood.findViewById(R.id.comment_rating)).getRating(), 0);
        GridView photos = (GridView) onGood.findViewById(R.id.comment_grid);
        assertEquals(1, photos.getAdapter().getCount());
        Photo photo = (Photo) photos.getAdapter().getItem(0);
        // Fetching the photo's URL must return more than 300 characters, which shows the uploaded
        // image was stored and not just its name.
        assertTrue(get(photo.url).length() > 300);

        // Without the extra the same screen lists the user's own reviews, each named by its good.
        View mine = review(Robolectric.buildActivity(MyCommentsActivity.class).setup().get(), "手法很好，下次还来");
        assertEquals("中医推拿(60分钟)", text(mine, R.id.comment_name));
    }

    @Test
    public void aReviewWithoutStarsOrTextIsHandledAsTheCodeChecks() {
        loggedIn();
        // no stars: the code sends score 0, which the backend refuses; the screen stays open
        CommentActivity noStars = reviewScreenOfOrder2();
        ((TextView) editor(noStars).findViewById(R.id.comment_edit_content)).setText("还行");
        // Resetting the toast first makes the wait below stop only on the toast this submission
        // causes.
        ShadowToast.reset();
        click(find(noStars.findViewById(R.id.title_layout), "发表"));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
        assertFalse(noStars.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noStars).getResultCode());
        // The refused review must not reach the backend's review list.
        assertFalse(get("reviews/").contains("还行"));

        // stars and no text: CommentsLogic sends the default text 好评
        CommentActivity noText = reviewScreenOfOrder2();
        ((RatingBar) editor(noText).findViewById(R.id.comment_edit_rating)).setRating(5);
        submit(noText);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The raw reply is checked so that title, body and score 5 are seen exactly as sent.
        assertTrue(get("reviews/").contains("\"title\":\"好评\",\"body\":\"好评\",\"score\":5"));
    }

    // ---- status rules ----

    @Test
    public void statusLabelsDependOnStatusAndKindOfOrder() {
        // The same status gives a different label for goods and for a service, so each case is
        // built with the kind of its only good.
        Order goods = order("Waiting for delivery", "商品");
        Order service = order("Waiting for delivery", "服务");
        assertEquals("待服务", OrderStatus.getStatusDisplayString(goods));
        assertEquals("等待消费", OrderStatus.getStatusDisplayString(service));
        goods.status = service.status = "Waiting for receive";
        assertEquals("服务完成", OrderStatus.getStatusDisplayString(goods));
        assertEquals("服务进行中", OrderStatus.getStatusDisplayString(service));
        assertEquals("待付款", OrderStatus.getStatusDisplayString(order("Waiting for payment", null)));
        assertEquals("已申请退款", OrderStatus.getStatusDisplayString(order("Waiting for agree refund", null)));
        assertEquals("交易取消", OrderStatus.getStatusDisplayString(order("Cancelled", null)));
        // A status with no label maps to the empty string.
        assertEquals("", OrderStatus.getStatusDisplayString(order("Open", null)));
    }

    @Test
    public void payingLaterThanFifteenMinutesAfterOrderingShowsTheTimeout() {
        loggedIn();
        Order old = serverOrder(bookService(2));   // as the list hands it over, made 20 minutes ago
        // makeTime is set 20 minutes back in the local-time format without zone, so the 15-minute
        // window has already run out when the pay screen opens.
        old.makeTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() - 20 * 60 * 1000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity2.class).putExtra("order", old);
        PayActivity2 pay = Robolectric.buildActivity(PayActivity2.class, intent).setup().get();
        waitUntil(() -> "支付超时,订单已取消".equals(text(pay, R.id.time)));
    }

    // ---- helpers ----

    /** What a login leaves besides the credentials and its user (TestSupport.login waits for it): the member info. */
    private static void loggedIn() {
        // Clearing first makes the wait below succeed only on a fresh fetch, not on cached info
        // from an earlier test.
        CacheUtils.memberInfo = null;
        CacheUtils.updateMemoryInfo();
        waitUntil(() -> CacheUtils.memberInfo != null);
    }

    /** An unpaid booking of the service, as ServiceConfirmActivity makes one; its order id. */
    private static int bookService(int product) {
        // The form names the product by its API URL; the order id is read from the JSON reply, 0
        // if it has none.
        return json(post("immediately-checkout/", "product=http://backend.example/api/products/" + product + "/")).optInt("id");
    }

    /** The order list as the Me tab's shortcuts open it, on the tab of that index. */
    private static OrderListActivity openList(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("index", index);
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }

    /** Selects the tab as a tap does; the tab's list once loaded. */
    private static ListView tab(OrderListActivity list, int index) {
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tab_layout);
        // Selecting the tab and idling lets the pager create and show that tab's fragment before
        // its view is read.
        tabs.getTabAt(index).select();
        idle();
        ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
        View page = ((FragmentTabAdapter) pager.getAdapter()).getItem(index).getView();
        // Waiting for the refresh spinner to stop means the tab's orders have been fetched.
        waitUntil(() -> !((SwipeRefreshLayout) page.findViewById(R.id.refresh_listview)).isRefreshing());
        return (ListView) page.findViewById(R.id.listview);
    }

    private static List<Integer> ids(OrderListActivity list, int index) {
        List<Integer> ids = new ArrayList<>();
        // The list wraps its adapter for its header, so the orders are read from the wrapped
        // NewOrdersAdapter.
        for (Order o : ((NewOrdersAdapter) ((HeaderViewListAdapter) tab(list, index).getAdapter()).getWrappedAdapter()).getListData()) {
            ids.add(o.id);
        }
        return ids;
    }

    /** The row the list shows for its position-th order, once its goods have come in. */
    private static View row(OrderListActivity list, int index, int position) {
        ListView listView = tab(list, index);
        View[] row = new View[1];
        await(() -> {
            // Child index counts headers and scrolling: position 0 with one header and first
            // visible position 0 is child 1.
            row[0] = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
            // A row without status text has not yet been bound to its order's goods, so polling
            // goes on.
            return row[0] != null && row[0].findViewById(R.id.order_status) != null && !text(row[0], R.id.order_status).isEmpty();
        });
        return row[0];
    }

    private static Order serverOrder(int id) {
        Order o = new Order();
        o.id = id;
        o.orderUrl = "http://backend.example/api/orders/" + id + "/";
        // The total comes from the backend so that the pay screen shows the real amount.
        o.totalIncludeTaxPrice = json(get("orders/" + id + "/")).optString("total_incl_tax");
        return o;
    }

    private static Order order(String status, String productClass) {
        Order o = new Order();
        o.status = status;
        // With a null productClass the order has no goods, which suits statuses whose label does
        // not depend on the kind of order.
        if (productClass != null) {
            Good g = new Good();
            g.productClass = productClass;
            o.goods = new ArrayList<>(Arrays.asList(g));
        }
        return o;
    }

    /** Order 2's review screen, from its detail (whose 评价 button the code keeps hidden). */
    private static CommentActivity reviewScreenOfOrder2() {
        // Tab 4 holds only order 2 for the seeded user, so its first row is that order.
        click(row(openList(4), 4, 0));
        OrderDisplaysActivity detail = Robolectric.buildActivity(OrderDisplaysActivity.class, nextStarted(OrderDisplaysActivity.class)).setup().get();
        detail.findViewById(R.id.order_info_comment).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(CommentActivity.class.getName(), started.intent.getComponent().getClassName());
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, started.intent).setup().get();
        // The upload token must be there before a photo is added or the review is sent.
        waitUntil(() -> InitManager.getInstance().uploadToken != null);
        return comment;
    }

    /** The editor row of the only good. */
    private static View editor(CommentActivity comment) {
        ListView listView = (ListView) comment.findViewById(R.id.listview);
        // The screen binds one editor row per good of the order, and order 2 has one.
        await(() -> listView.getChildCount() == 1);
        return listView.getChildAt(0);
    }

    /** Taps 发表 in the title bar and waits for the screen to close. */
    private static void submit(CommentActivity comment) {
        ShadowToast.reset();
        // The 发表 control is found by its text because it lives inside the title bar layout.
        click(find(comment.findViewById(R.id.title_layout), "发表"));
        waitUntil(comment::isFinishing);
    }

    /** The row of the review with that text, once the list has loaded. */
    private static View review(MyCommentsActivity act, String content) {
        ListView listView = (ListView) act.findViewById(R.id.listview);
        HolderAdapter<?, ?> adapter = (HolderAdapter<?, ?>) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        // Waits for the first page of reviews before searching; a review not on that page is
        // reported as missing.
        waitUntil(() -> adapter.getCount() > 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (content.equals(((Comment) adapter.getItem(i)).content)) {
                // A fresh row view is built from the adapter so its fields can be read whether or
                // not the list has laid it out.
                return adapter.getView(i, null, listView);
            }
        }
        throw new AssertionError("no review " + content);
    }

    private static File picture() throws Exception {
        // A 200 by 200 bitmap filled with one colour, written as JPEG at quality 90 to a temporary
        // file.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFE65100);
        File file = File.createTempFile("review", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The next activity started of that class (others started before it are passed over). */
    private static Intent nextStarted(Class<?> cls) {
        Intent intent;
        // Each call consumes started intents, so intents of other classes passed over here are no
        // longer available afterwards.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static View find(View view, String label) {
        // Depth-first search that returns the first view, in child order, whose text equals the
        // label; null if none.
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

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // Idling the main looper after the tap runs the work the click posts before the test
        // checks anything.
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waitUntil letting the clock run, so that layout passes and posted row updates happen. */
    private static void await(BooleanSupplier condition) {
        waitUntil(() -> {
            // Each poll moves the looper clock by 20 ms so that delayed posts and layout passes
            // get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    private static JSONObject json(String body) {
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            // A reply that is not a JSON object fails the test with the body in its message.
            throw new AssertionError(body, e);
        }
    }

    private static String get(String path) {
        return backend("GET", path, null);
    }

    private static String post(String path, String form) {
        return backend("POST", path, form);
    }

    /** The backend's answer to the user's request (a path under /api/, or a URL it handed out). */
    private static String backend(String method, String path, String form) {
        try {
            // Absolute URLs handed out by the backend, such as photo URLs, are used as they are;
            // other paths are put under the API root.
            URL url = new URL(path.startsWith("http") ? path : "http://backend.example/api/" + path);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod(method);
            // Each request authenticates with HTTP Basic using the test user's phone number and
            // password.
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((USER + ":123456").getBytes(UTF_8)));
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                c.getOutputStream().write(form.getBytes(UTF_8));
            }
            // Replies of 400 and above are read from the error stream, so a refusal's body can
            // still be checked.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            try (Scanner s = new Scanner(in, "ISO-8859-1").useDelimiter("\\A")) {
                // Read whole with the \A delimiter as ISO-8859-1, which maps each byte to one
                // char, then turned back to bytes and decoded as UTF-8 so Chinese text survives;
                // an empty body gives the empty string.
                return s.hasNext() ? new String(s.next().getBytes("ISO-8859-1"), UTF_8) : "";
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
