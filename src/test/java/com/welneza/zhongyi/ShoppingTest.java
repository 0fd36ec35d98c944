/*
 * Robolectric tests of shopping, run against a fresh backend started before each test: a good's
 * page, the basket, delivery addresses, checkout and payment. Each test signs in as RICH or POOR
 * through loggedIn and drives screens by building each activity from the intent the previous one
 * started. startedBy and returnResult hand requests and results between screens in order. Outcomes
 * are checked in the views and also on the backend through direct HTTP calls made with post and
 * get. click and type drain the main looper after each action. Good pages opened by openGood are
 * recorded in goods so tearDown can pause them.
 */
package com.welneza.zhongyi;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welneza.zhongyi.commercial.model.Address;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.ui.activities.AddressEditActivity;
import com.welneza.zhongyi.commercial.ui.activities.AddressMgrActivity;
import com.welneza.zhongyi.commercial.ui.activities.GoodDisplayActivity;
import com.welneza.zhongyi.commercial.ui.activities.OrderConfirmActivity;
import com.welneza.zhongyi.commercial.ui.activities.OrderDisplayActivity;
import com.welneza.zhongyi.commercial.ui.activities.PayActivity;
import com.welneza.zhongyi.commercial.ui.activities.ShoppingCartActivity;
import com.welneza.zhongyi.ui.activities.DisplayImageActivity;
import com.welneza.zhongyi.ui.activities.GeoFence_Polygon_Activity;
import com.welneza.zhongyi.utils.CacheUtils;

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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import static com.welneza.zhongyi.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods, basket, delivery addresses, checkout and payment. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {
    /**
     * The starting balances decide the payment paths: 500 covers the 99.00 order, while 20 falls
     * short of 39.90 and leaves the balance option disabled.
     */
    private static final String RICH = "13800000000";   // balance 500, one default address
    private static final String POOR = "13800000001";   // balance 20, no address
    /** Good pages run a banner thread until paused. */
    private final List<ActivityController<?>> goods = new ArrayList<>();

    /**
     * Only the backend starts here; each test signs in itself, because tests need different users.
     */
    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Pausing each good page stops its banner thread, which would otherwise keep running after
        // the test.
        for (ActivityController<?> c : goods) {
            c.pause();
        }
    }

    @Test
    public void aGoodShowsItsDataReviewsFavouriteImagesAndShare() {
        loggedIn(RICH);
        GoodDisplayActivity act = openGood(6);
        assertEquals("39.0", text(act, R.id.good_info_price));
        // Reviews load after the page's main data, so the count "评价(1)" is awaited before the
        // container is checked for its single child.
        waitUntil(() -> "评价(1)".equals(text(act, R.id.good_info_cmtcount)));
        assertEquals(1, ((ViewGroup) act.findViewById(R.id.good_info_comment_container)).getChildCount());
        // the seeded wish list holds this good; a tap takes it out
        CompoundButton favourite = (CompoundButton) act.findViewById(R.id.good_detail_favourite);
        // The seeded wish list already holds good 6, so the button first reads "已收藏"; after the
        // tap it must read "收藏" and be enabled again, meaning the request has finished.
        waitUntil(() -> "已收藏".contentEquals(favourite.getText()));
        click(favourite);
        waitUntil(() -> "收藏".contentEquals(favourite.getText()) && favourite.isEnabled());
        // Confirms on the backend, with a direct call, that the good really left the user's wish
        // list, not only that the button changed.
        assertEquals("false", json(post("wishlist-is-product-added/", RICH, "product=" + goodUrl(6))).optString("is_added"));

        // Tapping the first banner page opens the image viewer; the good has one image, so its
        // pager holds one page.
        click(((ViewGroup) act.findViewById(R.id.good_info_banner_viewpager)).getChildAt(0));
        DisplayImageActivity images = Robolectric.buildActivity(DisplayImageActivity.class, nextStarted()).setup().get();
        assertEquals(1, ((ViewPager) images.findViewById(R.id.display_viewpager)).getAdapter().getCount());
        // sharing copies the short text and opens WeChat, which nothing here answers
        click(act.findViewById(R.id.good_detail_share));
        // Confirming the share dialog copies text containing the good's name to the clipboard,
        // then starts an intent for the WeChat package.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().contains("艾草足浴包(30包)"));
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void twoGoodsInTheBasketShowTheirTotalAndFollowAQuantityChange() {
        loggedIn(RICH);
        // Each good is added through its page's button; the wait for the latest dialog to close
        // ensures the add finished before the next page opens.
        for (int id : new int[]{6, 7}) {
            click(openGood(id).findViewById(R.id.good_detail_add_cart));
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        ShoppingCartActivity cart = openCart();
        ListView list = (ListView) cart.findViewById(R.id.listview);
        // The footer is subtracted so only the goods rows are counted.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("78.9", text(cart, R.id.cart_total_price));            // 39 + 29.9 + 10 shipping
        assertEquals("含运费: 10.00", text(cart, R.id.cart_ship_price));
        View row = goodRow(list, "艾草足浴包(30包)");
        click(row.findViewById(R.id.cart_good_plus));
        // The quantity change is awaited in the row; the total then becomes 2 × 39 + 29.9 + 10 =
        // 117.9.
        waitUntil(() -> "2".contentEquals(((TextView) row.findViewById(R.id.cart_good_num)).getText()));
        assertEquals("117.9", text(cart, R.id.cart_total_price));
        // The backend basket now holds 2 + 1 = 3 items, so the change was saved, not only drawn.
        assertEquals(3, json(get("basket/", RICH)).optInt("num_items"));
    }

    @Test
    public void anAddressIsAddedWithItsAreaFromTheMapPickerEditedAndChosen() {
        loggedIn(POOR);
        // The "requestResult" extra opens the manager as a picker: tapping an address at the end
        // finishes it with that address as its result.
        Intent picker = new Intent(RuntimeEnvironment.getApplication(), AddressMgrActivity.class).putExtra("requestResult", true);
        AddressMgrActivity mgr = Robolectric.buildActivity(AddressMgrActivity.class, picker).setup().get();
        click(mgr.findViewById(R.id.address_add));
        AddressEditActivity edit = startedBy(mgr, AddressEditActivity.class);
        type(edit, R.id.address_edit_name, "李四");
        type(edit, R.id.address_edit_mobile, POOR);
        type(edit, R.id.address_edit_address, "南京北街2号");
        click(edit.findViewById(R.id.address_edit_area));
        GeoFence_Polygon_Activity area = startedBy(edit, GeoFence_Polygon_Activity.class);
        // Typing the district name filters the picker's list to one entry, which is then chosen
        // and returned as the area.
        type(area, R.id.input_edittext, "和平");
        ListView districts = (ListView) area.findViewById(R.id.inputlist);
        assertEquals(1, districts.getAdapter().getCount());
        districts.performItemClick(null, 0, 0);
        returnResult(area, edit);
        assertEquals("和平区", text(edit, R.id.address_edit_area));
        // Saving must finish the edit screen; its result is then handed back so the manager
        // reloads its list.
        clickTitleRight(edit, "保存");
        waitUntil(edit::isFinishing);
        returnResult(edit, mgr);

        ListView list = (ListView) mgr.findViewById(R.id.address_listview);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("和平区 南京北街2号", ((TextView) row.findViewById(R.id.address_address)).getText().toString());
        click(row.findViewById(R.id.address_edit));
        AddressEditActivity change = startedBy(mgr, AddressEditActivity.class);
        type(change, R.id.address_edit_address, "南京北街8号");
        // An existing address shows "修改" where a new one shows "保存"; the list must then reload
        // with the changed street.
        clickTitleRight(change, "修改");
        waitUntil(change::isFinishing);
        returnResult(change, mgr);
        waitUntil(() -> list.getAdapter().getCount() == 1 && ((Address) list.getAdapter().getItem(0)).address.equals("南京北街8号"));

        // In picker mode a tap on the row finishes the manager and returns the Address under the
        // "result" extra.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.address_root));
        assertTrue(mgr.isFinishing());
        assertEquals("南京北街8号", ((Address) shadowOf(mgr).getResultIntent().getSerializableExtra("result")).address);
    }

    @Test
    public void checkoutPaidFromTheBalanceMakesAPaidOrderAndLowersIt() {
        loggedIn(RICH);
        // The basket is filled straight through the API, so the test starts at the cart screen.
        post("basket-add-product/", RICH, "url=" + goodUrl(8) + "&quantity=1");
        ShoppingCartActivity cart = openCart();
        OrderConfirmActivity confirm = confirmScreen(cart);
        // The total is read from the bar that holds the submit button, using that bar's own price
        // field.
        View bar = (View) confirm.findViewById(R.id.confirm_ok).getParent();
        assertEquals("99.0", ((TextView) bar.findViewById(R.id.confirm_total_price)).getText().toString());  // 89 + 10
        PayActivity pay = submit(confirm);
        // The balance option is enabled only once the balance has loaded and covers the total, so
        // it is awaited before being chosen.
        waitUntil(() -> pay.findViewById(R.id.pay_change).isEnabled());
        click(pay.findViewById(R.id.pay_change));
        click(pay.findViewById(R.id.pay_ok));
        waitUntil(pay::isFinishing);
        returnResult(pay, confirm);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing() && cart.isFinishing());
        assertEquals(OrderDisplayActivity.class.getName(), nextStarted().getComponent().getClassName());
        // 500 − 99 = 401: the whole total came off the balance, and the order below is marked
        // paid.
        assertEquals("401.00", json(get("account/", RICH)).optString("balance"));
        assertEquals("Waiting for delivery", newestOrder(RICH).optString("status"));
        assertEquals("99.00", newestOrder(RICH).optString("total_incl_tax"));
    }

    @Test
    public void aPaymentResultAfterTheConfirmScreenWasRecreatedStillOpensTheOrder() {
        loggedIn(RICH);
        post("basket-add-product/", RICH, "url=" + goodUrl(8) + "&quantity=1");
        click(openCart().findViewById(R.id.cart_pay));
        // The controller is kept so the confirm screen can be recreated while payment is under
        // way.
        ActivityController<OrderConfirmActivity> c = Robolectric.buildActivity(OrderConfirmActivity.class, nextStarted()).setup();
        PayActivity pay = submit(c.get());
        waitUntil(() -> pay.findViewById(R.id.pay_change).isEnabled());
        click(pay.findViewById(R.id.pay_change));
        click(pay.findViewById(R.id.pay_ok));
        waitUntil(pay::isFinishing);
        // The request is taken from the old instance before recreate, because the recreated
        // activity has no record of having started PayActivity.
        Intent request = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        c.recreate();                                                        // e.g. rotated while paying
        // The result reaches the new instance, which must still show the success toast and open
        // the order.
        shadowOf(c.get()).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderDisplayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aBalanceShortOfTheTotalCannotBeChosenAndPingppLeavesTheOrderUnpaid() {
        loggedIn(POOR);
        // POOR starts with no address, so one is created directly; the confirm screen then has a
        // default to show.
        post("addresses/", POOR, "receiver=x&district=72&address=x&phone_number=" + POOR + "&Extended01=和平区");
        post("basket-add-product/", POOR, "url=" + goodUrl(7) + "&quantity=1");
        OrderConfirmActivity confirm = confirmScreen(openCart());
        PayActivity pay = submit(confirm);                                    // 29.9 + 10 > 20
        View change = pay.findViewById(R.id.pay_change);
        // 29.9 + 10 = 39.9 exceeds the balance of 20, so balance payment stays disabled and
        // pressing pay with nothing chosen only shows a toast.
        assertFalse(change.isEnabled());                                     // a tap on it does nothing
        click(pay.findViewById(R.id.pay_ok));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // Choosing WeChat pay leads to a cancelled payment here: the order stays unpaid at 39.90
        // and the balance stays at 20.
        click(pay.findViewById(R.id.pay_wx));
        click(pay.findViewById(R.id.pay_ok));
        waitUntil(pay::isFinishing);
        assertFalse(change.isEnabled());
        returnResult(pay, confirm);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("Waiting for payment", newestOrder(POOR).optString("status"));
        assertEquals("39.90", newestOrder(POOR).optString("total_incl_tax"));
        assertEquals("20.00", json(get("account/", POOR)).optString("balance"));
    }

    @Test
    public void aTotalOfDecimalPricesIsShownToTheFen() {
        loggedIn(RICH);
        post("basket-add-product/", RICH, "url=" + goodUrl(7) + "&quantity=3");
        ShoppingCartActivity cart = openCart();
        // 3 × 29.9 + 10 must show as 99.7; a plain floating-point sum of 29.9 would carry a tail
        // past the fen.
        assertEquals("99.7", text(cart, R.id.cart_total_price));            // 10 + 3 x 29.9
        assertEquals("结算(99.7)", text(cart, R.id.cart_pay));
    }

    @Test
    public void minusAtOneAndDeleteTakeTheGoodAndItsShopOutOfTheBasket() {
        loggedIn(RICH);
        post("basket-add-product/", RICH, "url=" + goodUrl(6) + "&quantity=1");
        post("basket-add-product/", RICH, "url=" + goodUrl(7) + "&quantity=2");
        ShoppingCartActivity cart = openCart();
        ListView list = (ListView) cart.findViewById(R.id.listview);
        assertEquals("108.8", text(cart, R.id.cart_total_price));           // 39 + 2 x 29.9 + 10
        // Minus on a quantity of 1 removes the good; 2 × 29.9 + 10 = 69.8 remains.
        click(goodRow(list, "艾草足浴包(30包)").findViewById(R.id.cart_good_minus));
        waitUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        assertEquals("69.8", text(cart, R.id.cart_total_price));
        // Deleting the last good empties the basket: the pay button is disabled and the backend
        // basket counts 0 items.
        click(goodRow(list, "枸杞养生茶").findViewById(R.id.cart_good_delete));
        waitUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 0);
        assertFalse(cart.findViewById(R.id.cart_pay).isEnabled());
        assertEquals(0, json(get("basket/", RICH)).optInt("num_items"));
    }

    @Test
    public void anAddressNeedsReceiverMobileDetailAndAreaAndTheOrderNeedsAnAddress() {
        loggedIn(POOR);
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        // Each row pairs the toast that saving must show with the field to fill before the next
        // try; the mobile is first given a wrong value, then POOR's. The last row has no field,
        // because the area comes only from the map picker, so saving never succeeds.
        String[][] steps = {{"请输入收件人姓名", "address_edit_name", "李四"}, {"请输入正确的手机号", "address_edit_mobile", "1380000"},
                {"请输入正确的手机号", "address_edit_mobile", POOR}, {"请输入详细地址", "address_edit_address", "南京北街2号"}, {"请选择地区"}};
        for (String[] step : steps) {
            clickTitleRight(edit, "保存");
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            if (step.length > 1) {
                // Turns the field name in the row into its view id.
                type(edit, edit.getResources().getIdentifier(step[1], "id", edit.getPackageName()), step[2]);
            }
        }
        assertFalse(edit.isFinishing());

        post("basket-add-product/", POOR, "url=" + goodUrl(7) + "&quantity=1");
        OrderConfirmActivity confirm = confirmScreen(openCart());
        // With no address on the account, submitting is refused and the receiver still shows its
        // placeholder.
        click(confirm.findViewById(R.id.confirm_ok));
        assertEquals("请选择配送信息", ShadowToast.getTextOfLatestToast());
        assertEquals("点击选择", text(confirm, R.id.receiver_name));
    }

    // ---- helpers ----

    /** Logs in as LoginActivity does: the login with its profile, then the caches (member info, districts). */
    private static void loggedIn(String mobile) {
        // Clearing memberInfo first means the wait below sees this user's info, not what a
        // previous login left.
        CacheUtils.memberInfo = null;
        TestSupport.login(mobile, "123456");
        CacheUtils.updateAllCachesToDate();
        waitUntil(() -> CacheUtils.memberInfo != null && !CacheUtils.getDistricts().isEmpty());
    }

    /** Opens a good as Home's grid does (Utils.AppUtil.switchGood) and waits for its data. */
    private GoodDisplayActivity openGood(int id) {
        Good good = new Good();
        good.id = id;
        good.url = goodUrl(id);
        ActivityController<GoodDisplayActivity> c = Robolectric.buildActivity(GoodDisplayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodDisplayActivity.class).putExtra("good", good)).setup();
        // Recorded so tearDown pauses the page and stops its banner thread.
        goods.add(c);
        GoodDisplayActivity act = c.get();
        // The name field is filled only once the good's data has arrived.
        waitUntil(() -> act.findViewById(R.id.good_info_name) != null && !text(act, R.id.good_info_name).isEmpty());
        return act;
    }

    private static ShoppingCartActivity openCart() {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // The pay button is enabled once the basket has loaded with goods in it.
        waitUntil(() -> cart.findViewById(R.id.cart_pay).isEnabled());
        return cart;
    }

    private static OrderConfirmActivity confirmScreen(ShoppingCartActivity cart) {
        click(cart.findViewById(R.id.cart_pay));
        return Robolectric.buildActivity(OrderConfirmActivity.class, nextStarted()).setup().get();
    }

    /** Taps 提交订单 once the default address shows; a tap before the basket summary is in is refused ("获取购物车信息失败") and repeated. */
    private static PayActivity submit(OrderConfirmActivity confirm) {
        // The default address appears asynchronously; until then the receiver reads "点击选择".
        waitUntil(() -> !"点击选择".equals(text(confirm, R.id.receiver_name)));
        // At most three tries; the toast is reset each time so an old refusal cannot end the wait.
        // If every try fails, startedBy fails on the missing PayActivity request.
        for (int i = 0; i < 3 && !paying(confirm); i++) {
            ShadowToast.reset();
            click(confirm.findViewById(R.id.confirm_ok));
            waitUntil(() -> paying(confirm) || "获取购物车信息失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        return startedBy(confirm, PayActivity.class);
    }

    private static boolean paying(Activity caller) {
        // Peeks without removing, so startedBy can still read the same request.
        ShadowActivity.IntentForResult next = shadowOf(caller).peekNextStartedActivityForResult();
        return next != null && next.intent.getComponent().getClassName().equals(PayActivity.class.getName());
    }

    /**
     * The product URL form used for Good.url and in the basket and wish-list form values.
     */
    private static String goodUrl(int id) {
        return "http://backend.example/api/products/" + id + "/";
    }

    /** The shown basket row of the good of that name. */
    private static View goodRow(ListView list, String name) {
        // Searches only the rows the list currently shows. From the label it climbs to the
        // cart_good_scroller ancestor and returns that view's parent as the row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = find(list.getChildAt(i), name);
            while (v != null && v.getId() != R.id.cart_good_scroller) {
                v = (View) v.getParent();
            }
            if (v != null) {
                return (View) v.getParent();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Depth-first search for the first TextView whose text equals the label; null if none.
     */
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

    /** Builds the activity that the caller has just started for a result. */
    private static <T extends Activity> T startedBy(Activity caller, Class<T> cls) {
        // Peeks, not takes: returnResult later removes this request when the result comes back.
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the finished activity's result to the one that started it. */
    private static void returnResult(Activity done, Activity caller) {
        assertTrue(done.isFinishing());
        // Removes the request, so the next startedBy or returnResult on this caller sees the
        // following one.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // Drains the main looper so onActivityResult's posted work has run before the test goes
        // on.
        idle();
    }

    /**
     * Takes the next intent started through the application, which also removes it.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void type(Activity act, int id, String value) {
        ((TextView) act.findViewById(id)).setText(value);
        // Drains the main looper so text watchers, such as the district filter, have run.
        idle();
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void clickTitleRight(Activity act, String label) {
        click(find(act.findViewById(R.id.title_layout), label));
    }

    /**
     * Runs only the main-thread tasks already posted; work waiting on the network still needs
     * waitUntil.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject json(String body) {
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            // The unparsable body becomes the failure message.
            throw new AssertionError(body, e);
        }
    }

    /** The user's most recently placed order as the backend lists it. */
    private static JSONObject newestOrder(String mobile) {
        // Takes the first entry of "results", the newest order as the backend lists it.
        return json(get("orders/", mobile)).optJSONArray("results").optJSONObject(0);
    }

    private static String get(String path, String mobile) {
        // A null form sends no body, so the connection stays a GET.
        return post(path, mobile, null);
    }

    /** The backend's answer to a user's GET (form null) or POST, sent with Basic auth as the app sends it. */
    private static String post(String path, String mobile, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://backend.example/api/" + path).openConnection();
            // Uses the same fixed password as the logins, encoded as mobile:password.
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((mobile + ":123456").getBytes(StandardCharsets.UTF_8)));
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // The status is not checked; for a code of 400 or more the error body is returned
            // instead, so callers parse whatever came back.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            // The \A delimiter reads the whole stream as one token; an empty body gives "".
            try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
