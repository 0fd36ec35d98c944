/*
 * Checks the core helpers under Robolectric by calling them directly and asserting on what they
 * return or start. Routing results are read from a host activity's shadow, where each routing call
 * is expected to leave at most one started intent; opened turns that intent back into a class. The
 * JSON readers are fed one parsed object holding every value type. CleanupStack is driven through
 * its static push, pop and removeActivity calls.
 */
package com.welneza.zhongyi;

import android.app.Activity;
import android.content.Intent;

import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.ui.activities.GoodDisplayActivity;
import com.welneza.zhongyi.commercial.ui.activities.GoodListRequestActivity;
import com.welneza.zhongyi.commercial.ui.activities.InsuranceDetailActivity;
import com.welneza.zhongyi.commercial.ui.activities.InsuranceListActivity;
import com.welneza.zhongyi.commercial.ui.activities.OrderListActivity;
import com.welneza.zhongyi.commercial.ui.activities.ServiceDisplayActivity;
import com.welneza.zhongyi.commercial.ui.activities.ShopListRequestActivity;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianShopActivity;
import com.welneza.zhongyi.commercial.ui.activities.TourDetailActivity;
import com.welneza.zhongyi.commercial.ui.activities.TourListActivity;
import com.welneza.zhongyi.commercial.ui.activities.WeeklyListActivity;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.model.LinkType;
import com.welneza.zhongyi.model.Message;
import com.welneza.zhongyi.ui.activities.WebViewActivity;
import com.welneza.zhongyi.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the core helpers: the routing of goods and links to their screens, the JSON readers'
 * defaults, the screen registry, and the mobile-number check.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * Two empty activity classes give the tests real screens of distinct classes, so removal by
     * class can be told apart; ScreenA also hosts the routing calls.
     */
    public static class ScreenA extends Activity {
    }

    public static class ScreenB extends Activity {
    }

    /**
     * The last path segment here is 7, which the message case below expects getIdFromUrl to
     * return.
     */
    private static final String URL = "http://backend.example/api/products/7/";

    /**
     * Removes the next started intent from the shadow and returns the class it names, or null when
     * nothing was started. Since the intent is consumed, each loop step below sees only what its
     * own call started. A name that cannot be loaded fails the test rather than reading as
     * "nothing opened".
     */
    private static Class<?> opened(ShadowActivity host) {
        Intent next = host.getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void goodsAndLinksOpenTheScreenOfTheirType() {
        Activity host = Robolectric.buildActivity(ScreenA.class).setup().get();
        ShadowActivity shadow = shadowOf(host);

        // Paired with goodScreens by index: the unknown class 其它 and a null class both expect no
        // screen, so opened must return null for them.
        String[] classes = {"商品", "服务", "保险", "旅游", "其它", null};
        Class<?>[] goodScreens = {GoodDisplayActivity.class, ServiceDisplayActivity.class,
                InsuranceDetailActivity.class, TourDetailActivity.class, null, null};
        for (int i = 0; i < classes.length; i++) {
            Good good = new Good();
            good.url = URL;
            good.productClass = classes[i];
            Utils.AppUtil.switchGood(host, good);
            assertEquals("product class " + classes[i], goodScreens[i], opened(shadow));
        }

        // Paired with linkScreens by index. Product-list and service-list both expect
        // GoodListRequestActivity, while TYPE_NONE and an unknown type must start nothing.
        String[] types = {LinkType.TYPE_WEB, LinkType.TYPE_SHOP_LIST, LinkType.TYPE_SHOP, LinkType.TYPE_PRODUCT_LIST,
                LinkType.TYPE_PRODUCT, LinkType.TYPE_FEATURED, LinkType.TYPE_TOUR_LIST, LinkType.TYPE_TOUR,
                LinkType.TYPE_INSURANCE_LIST, LinkType.TYPE_INSURANCE, LinkType.TYPE_SERVICE_LIST,
                LinkType.TYPE_SERVICE, LinkType.TYPE_ORDER, LinkType.TYPE_NONE, "unknown"};
        Class<?>[] linkScreens = {WebViewActivity.class, ShopListRequestActivity.class, TechnicianShopActivity.class,
                GoodListRequestActivity.class, GoodDisplayActivity.class, WeeklyListActivity.class,
                TourListActivity.class, TourDetailActivity.class, InsuranceListActivity.class,
                InsuranceDetailActivity.class, GoodListRequestActivity.class, ServiceDisplayActivity.class,
                OrderListActivity.class, null, null};
        for (int i = 0; i < types.length; i++) {
            Ad ad = new Ad();
            ad.type = types[i];
            ad.url = URL;
            Utils.AppUtil.switchLinkable(host, ad);
            assertEquals("link type " + types[i], linkScreens[i], opened(shadow));
        }

        // A message links the same way; the detail screen gets a good known by the link's url.
        Message msg = new Message();
        msg.type = LinkType.TYPE_PRODUCT;
        msg.url = URL;
        Utils.AppUtil.switchLinkable(host, msg);
        // The intent is read directly instead of through opened, so the serializable "good" extra
        // the detail screen receives can be checked.
        Good linked = (Good) shadow.getNextStartedActivity().getSerializableExtra("good");
        assertEquals(URL, linked.url);
        assertEquals("7", Utils.AppUtil.getIdFromUrl(linked.url));
    }

    @Test
    public void jsonReadersGiveEmptyValuesForMissingOrNullKeysAndRejectWrongTypes() throws Exception {
        // One key per JSON type, plus an explicit null (n) and a string that is neither a number
        // nor a boolean (word).
        JSONObject obj = new JSONObject("{\"s\":\"x\",\"i\":3,\"l\":1500000000000,\"d\":2.5,\"b\":true,"
                + "\"n\":null,\"word\":\"abc\"}");
        assertEquals("x", Utils.JsonUtils.JSONString(obj, "s"));
        assertEquals(3, Utils.JsonUtils.JSONInter(obj, "i"));
        assertEquals(1500000000000L, Utils.JsonUtils.JSONLong(obj, "l"));
        assertEquals(2.5, Utils.JsonUtils.JSONDouble(obj, "d"), 0);
        assertTrue(Utils.JsonUtils.JSONBoolean(obj, "b"));

        // A missing key and a key holding JSON null must read alike: empty string, 0, 0L, 0.0 or
        // false, with no exception.
        for (String key : new String[]{"missing", "n"}) {
            assertEquals("", Utils.JsonUtils.JSONString(obj, key));
            assertEquals(0, Utils.JsonUtils.JSONInter(obj, key));
            assertEquals(0L, Utils.JsonUtils.JSONLong(obj, key));
            assertEquals(0, Utils.JsonUtils.JSONDouble(obj, key), 0);
            assertFalse(Utils.JsonUtils.JSONBoolean(obj, key));
        }

        // A value that is present but of the wrong type must throw JSONException; a reader that
        // quietly returned 0 would reach fail.
        try {
            Utils.JsonUtils.JSONInter(obj, "word");
            fail("a word is no number");
        } catch (JSONException expected) {
        }
        try {
            Utils.JsonUtils.JSONBoolean(obj, "word");
            fail("a word is no boolean");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void removeActivityFinishesTheStoredScreenOfThatClassOnly() {
        Activity a = Robolectric.buildActivity(ScreenA.class).setup().get();
        Activity b = Robolectric.buildActivity(ScreenB.class).setup().get();
        // Both screens are pushed so the test can show that removing one class leaves the other
        // entry untouched.
        CleanupStack.push(a);
        CleanupStack.push(b);

        CleanupStack.removeActivity(ScreenB.class);
        assertTrue(b.isFinishing());
        assertFalse(a.isFinishing());

        // A popped screen is forgotten, so removing its class no longer finishes it.
        CleanupStack.pop(ScreenA.class);
        CleanupStack.removeActivity(ScreenA.class);
        assertFalse(a.isFinishing());
    }

    @Test
    public void isMobileTakesElevenDigitMainlandNumbersOnly() {
        // Eleven digits starting with 1 pass; 128... is rejected by its second digit, then a
        // 10-digit and a 12-digit number, a letter in place of a digit, the empty string and null.
        assertTrue(Utils.StringUtils.isMobile("13800138000"));
        assertTrue(Utils.StringUtils.isMobile("19912345678"));
        assertFalse(Utils.StringUtils.isMobile("12800138000"));
        assertFalse(Utils.StringUtils.isMobile("1380013800"));
        assertFalse(Utils.StringUtils.isMobile("138001380001"));
        assertFalse(Utils.StringUtils.isMobile("1380013800a"));
        assertFalse(Utils.StringUtils.isMobile(""));
        assertFalse(Utils.StringUtils.isMobile(null));
    }
}
