/*
 * Robolectric tests of the wallet screens, run against the backend replacement that setUp starts
 * and resets before each test. Each test logs in a seeded user through TestSupport.login, builds
 * the activity it needs, and polls the main looper with TestSupport.waitUntil until the
 * asynchronously filled views or adapters are ready before asserting. balanceShown opens a fresh
 * BalanceActivity so that a balance changed by an earlier step in the same test is fetched again
 * rather than read from an old screen.
 */
package com.welneza.zhongyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welneza.zhongyi.commercial.ui.activities.PayActivity;
import com.welneza.zhongyi.ui.activities.BalanceActivity;
import com.welneza.zhongyi.ui.activities.ChargeActivity;
import com.welneza.zhongyi.ui.activities.DetailsActivity;
import com.welneza.zhongyi.ui.presenters.PayPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balance, top-up through Ping++ (never paid here) and the histories. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        // Resetting the seed data matters because the payment test lowers the balance from 500.00
        // to 401.00, and the other tests assert 500.00 whatever order JUnit runs them in.
        TestSupport.startBackend();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Both fields are awaited because they fill from separate answers; returning as soon as
     * purse_change is set could race the rest of the screen.
     */
    private static String balanceShown() {
        final BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        TestSupport.waitUntil(() -> text(balance, R.id.purse_change).length() > 0 && text(balance, R.id.recharge_total).length() > 0);
        return text(balance, R.id.purse_change);
    }

    @Test
    public void balanceScreenShowsTheAccount() {
        TestSupport.login("13800000000", "123456");
        final BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        // giving_total is awaited as well as purse_change, since vip_number, recharge_total and
        // giving_total are read right after and may not be filled yet.
        TestSupport.waitUntil(() -> text(balance, R.id.purse_change).length() > 0 && text(balance, R.id.giving_total).length() > 0);
        assertEquals("500.00", text(balance, R.id.purse_change));
        assertTrue(text(balance, R.id.vip_number).startsWith("No. "));
        assertTrue(text(balance, R.id.recharge_total).startsWith("1500"));
        assertTrue(text(balance, R.id.giving_total).startsWith("200"));
    }

    @Test
    public void paymentFromBalanceShowsInConsumptionAndLowersTheBalance() {
        TestSupport.login("13800000000", "123456");
        final AtomicReference<Boolean> paid = new AtomicReference<>();
        // The listener stores success, so null means no answer yet, which is what waitUntil polls
        // for.
        new PayPresenter((action, success, result, reason, sendData) -> paid.set(success))
                .payByChange("http://backend.example/api/orders/3/");
        TestSupport.waitUntil(() -> paid.get() != null);
        assertTrue(paid.get());

        final DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        final ListView consumed = details.findViewById(R.id.mConsumeLv);
        // The adapter stays null until the consumption history arrives, hence the null check
        // before the count. 500.00 minus this order gives 401.00, so order 3 costs 99.00 from the
        // balance.
        TestSupport.waitUntil(() -> consumed.getAdapter() != null && consumed.getAdapter().getCount() == 3);
        assertEquals("401.00", balanceShown());
    }

    @Test
    public void topUpThroughPingppEndsUnpaidAndChangesNothing() {
        TestSupport.login("13800000000", "123456");
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        final GridView cards = charge.findViewById(R.id.charge_grid);
        TestSupport.waitUntil(() -> cards.getChildCount() > 0);
        // Card top plus the gift view's bottom puts the gift's lower edge in grid coordinates; it
        // must not pass the grid's height minus its bottom padding, or the gift text would be
        // clipped.
        for (int i = 1; i < 3; i++) {       // the 500 and 1000 cards show their gift in full
            View card = cards.getChildAt(i), gift = card.findViewById(R.id.charge_item_zeng);
            assertTrue(gift.getVisibility() == View.VISIBLE && card.getTop() + gift.getBottom() <= cards.getHeight() - cards.getPaddingBottom());
        }
        cards.getChildAt(0).performClick();
        // the app ignores taps within half a second of the last one (Utils.isFastDoubleClick)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        charge.findViewById(R.id.charge_ok).performClick();
        // The intent that started PayActivity is passed to buildActivity so the payment screen
        // gets the same extras as in the app.
        Intent toPay = shadowOf(charge).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
        pay.findViewById(R.id.pay_wx).performClick();
        pay.findViewById(R.id.pay_ok).performClick();
        // The test expects the payment to end with RESULT_CANCELED and the balance to stay at
        // 500.00.
        TestSupport.waitUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertEquals("500.00", balanceShown());
    }

    @Test
    public void userWithoutHistorySeesEmptyLists() {
        TestSupport.login("13800000001", "123456");
        final DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        // With empty histories no adapter is ever set, so arrival is detected through the private
        // fields consumeInfo and chargeInfo; renaming them breaks this test.
        TestSupport.waitUntil(() -> ReflectionHelpers.getField(details, "consumeInfo") != null
                && ReflectionHelpers.getField(details, "chargeInfo") != null);
        assertNull(((ListView) details.findViewById(R.id.mConsumeLv)).getAdapter());
        assertNull(((ListView) details.findViewById(R.id.mChargeLv)).getAdapter());
    }
}
