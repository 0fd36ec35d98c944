/*
 * Checks two client-side rules under Robolectric. First, basket lines from the JSON parser,
 * grouped into shops, must add up from each good's cartPrice and cartNum to the totals CartInfo
 * reads from the basket reply. Second, the two paging widgets must fire their load-more callback
 * once per footer tap. The list's footer ignores taps while a load runs or after the end is shown,
 * until the list is reset. The grid container, once finished without more, keeps its footer
 * visible but sends no further request.
 */
package com.welneza.zhongyi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welneza.zhongyi.commercial.model.CartInfo;
import com.welneza.zhongyi.commercial.model.CartShop;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.third.LoadMoreContainer;
import com.welneza.zhongyi.third.LoadMoreHandler;
import com.welneza.zhongyi.utils.JSONParser;
import com.welneza.zhongyi.widgets.GridViewWithHeaderAndFooter;
import com.welneza.zhongyi.widgets.LoadMoreFooterView;
import com.welneza.zhongyi.widgets.LoadMoreGridViewContainer;
import com.welneza.zhongyi.widgets.RefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules in models and widgets that jobs rest on: basket lines carry quantity and unit price onto
 * their goods so the cart total matches the server's, and the paging lists ask for a page once,
 * not while one loads and not after the last.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    /**
     * price_incl_tax is fixed at 999.00 and never matches quantity times unit price, so the total
     * check below only passes if each good's cartPrice comes from unit_price_incl_tax.
     */
    private static JSONObject line(String shop, String title, int quantity, String unitPrice) throws Exception {
        return new JSONObject()
                .put("product", new JSONObject().put("title", title).put("url", "http://backend.example/api/products/1/")
                        .put("partner_info", new JSONObject().put("name", shop)))
                .put("quantity", quantity).put("unit_price_incl_tax", unitPrice)
                .put("price_incl_tax", "999.00").put("warning", "");
    }

    @Test
    public void basketLinesGroupByShopAndTotalLikeTheBasket() throws Exception {
        // The third line repeats the first line's shop after a different shop, so the expected two
        // shops with two goods in the first show that lines are grouped by shop name, not by
        // neighbouring position.
        JSONArray lines = new JSONArray().put(line("仁和中医馆", "艾灸", 2, "25.50"))
                .put(line("足道", "足疗", 1, "88.00")).put(line("仁和中医馆", "推拿", 3, "10.00"));
        // The basket reply the sums must match: 2 x 25.50 + 1 x 88.00 + 3 x 10.00 = 169.00, and 2
        // + 1 + 3 = 6 items.
        CartInfo info = new CartInfo(new JSONObject("{\"total_incl_tax\":\"169.00\",\"num_items\":6}"));

        List<CartShop> shops = JSONParser.cartContentFromJson(lines);
        assertEquals(2, shops.size());
        assertEquals("仁和中医馆", shops.get(0).shop.name);
        assertEquals(2, shops.get(0).goods.size());
        // The cart screen totals cartPrice x cartNum; it must come to the basket's own total.
        double total = 0;
        int items = 0;
        for (CartShop shop : shops) {
            for (Good good : shop.goods) {
                total += Double.parseDouble(good.cartPrice) * good.cartNum;
                items += good.cartNum;
            }
        }
        // A tolerance of 0.001 absorbs the double rounding of summing parsed decimal strings.
        assertEquals(info.totalPrice, total, 0.001);
        assertEquals(info.goodsNum, items);
    }

    @Test
    public void pagingListsAskForEachPageOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshListView list = new RefreshListView(activity);
        final int[] asked = {0};
        list.setOnReFreshListener(new RefreshListView.OnReFreshListener() {
            @Override
            public void onListRefresh() {
            }

            @Override
            public void onListLoadMore() {
                asked[0]++;
            }
        });
        // The listener is set before the adapter, so the footer built with the adapter already
        // reports to it.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        // Its own header is position 0, so rows start at 1 as the screens expect.
        assertEquals("a", list.getItemAtPosition(1));
        ListAdapter wrapped = list.getAdapter();
        // The footer is the wrapped adapter's last item; its first child is the TextView that
        // takes the taps.
        TextView footer = (TextView) ((ViewGroup) wrapped.getView(wrapped.getCount() - 1, null, list)).getChildAt(0);
        footer.performClick();
        // The second tap comes before stopLoadMore, while the first request still counts as
        // loading.
        footer.performClick();
        assertEquals("no second request while one loads", 1, asked[0]);
        list.stopLoadMore();
        // stopLoadMore ends the load and showEnd switches the footer to its end text, after which
        // a tap must neither ask nor change that text.
        list.showEnd();
        footer.performClick();
        assertEquals("没有更多了", footer.getText().toString());
        assertEquals(1, asked[0]);
        // After the reset the same footer tap asks again, so the count goes from 1 to 2.
        list.resetNomoreStatus();
        footer.performClick();
        assertEquals(2, asked[0]);

        LoadMoreGridViewContainer container = new LoadMoreGridViewContainer(activity);
        GridViewWithHeaderAndFooter grid = new GridViewWithHeaderAndFooter(activity);
        // Two columns decide how many padding cells the header-and-footer grid adds, as the count
        // check below relies on.
        grid.setNumColumns(2);
        container.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LoadMoreFooterView footerView = new LoadMoreFooterView(activity);
        container.setLoadMoreView(footerView);
        // One footer view serves as both the container's load-more view and its UI handler, so
        // status changes show on the view that is tapped.
        container.setLoadMoreUIHandler(footerView);
        final int[] gridAsked = {0};
        container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                gridAsked[0]++;
            }
        });
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        // 3 items fill two rows of 2 cells, the footer takes a full row: 6 cells, only items clickable.
        assertEquals(6, grid.getAdapter().getCount());
        assertTrue(grid.getAdapter().isEnabled(2));
        // Position 2 is the item c and position 3 is the empty cell padding the second row, which
        // must not take taps.
        assertFalse(grid.getAdapter().isEnabled(3));
        footerView.performClick();
        footerView.performClick();
        assertEquals(1, gridAsked[0]);
        // With these two arguments the container, as the next checks show, sends no further
        // request on a tap yet leaves the footer visible.
        container.loadMoreFinish(false, false);
        footerView.performClick();
        assertEquals(1, gridAsked[0]);
        assertEquals(View.VISIBLE, footerView.getVisibility());
    }
}
