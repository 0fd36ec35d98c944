/*
 * Shows a grid of goods found by keyword, by a category passed in at launch, or by a chosen sort
 * order. Searches start from the launch extras, the keyboard's search action or the sort and price
 * popups, and all go through doSearch to GoodPresenter. The presenter reports back through
 * onCompleted with an action code, which either replaces the grid contents or appends a further
 * page, always on the UI thread. Clearing the text or picking another search type hands the
 * current key to a sibling search screen and finishes this one.
 */
package com.welneza.zhongyi.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.model.Sort;
import com.welneza.zhongyi.commercial.ui.adapter.GoodListAdapter;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.ProductGridAdapter;
import com.welneza.zhongyi.ui.dlgs.PopMgr;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.SearchEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchProductsActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        SimpleSuccessFailListener, GoodListAdapter.OnGoodItemClickedListener, Loadable {

    /**
     * Paging URL handed in by the presenter through setNextUrl; every new search in doSearch
     * resets it to empty so an earlier result's next page is not carried over.
     */
    private String nextUrl = "";
    /**
     * Set true when doSearch starts a request and back to false whenever any onCompleted callback
     * arrives, whatever its action or outcome.
     */
    private boolean isLoading = false;

    @BindView(R.id.search_cancel)
    TextView cancel;
    @BindView(R.id.search_edit)
    SearchEditText edit;
    @BindView(R.id.search_grid)
    GridView list;
    @BindView(R.id.filter_sort)
    LinearLayout filterSort;
    @BindView(R.id.filter_price)
    LinearLayout filterPrice;
    @BindView(R.id.label_price)
    TextView labelPrice;
    @BindView(R.id.label_sort)
    TextView labelSort;
    @BindView(R.id.search_filter_type)
    TextView searchFilterType;
    @BindView(R.id.icon_back)
    ImageView icon_back;

    /**
     * One shared ordering for both the sort and price popups, so picking one replaces the other;
     * null until the user chooses, and doSearch then sends an empty sort string.
     */
    private Sort sort;

    /**
     * Created lazily on the first displayed result and kept as the same instance afterwards,
     * because the grid adapter is built over this list and appends rely on it.
     */
    private List<Good> goods;

    private ProductGridAdapter goodAdapter;

    private GoodPresenter goodPresenter;

    /**
     * Read from the "category" extra in onCreate; when null, doSearch sends -1 as the category id.
     */
    private Category selectedCategory;

    /**
     * Opens the screen with a keyword that onCreate puts in the search box and searches at once,
     * using the translate_none animation for both sides of the transition.
     */
    public static void start(Activity ctx, String defaultKey) {
        Intent intent = new Intent(ctx, SearchProductsActivity.class);
        intent.putExtra("key", defaultKey);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
    }

    /**
     * Opens the screen filtered by a category with no keyword; onCreate sees the category and runs
     * doSearch with an empty key.
     */
    public static void start(Activity ctx, Category category) {
        Intent intent = new Intent(ctx, SearchProductsActivity.class);
        intent.putExtra("category", category);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
    }

    /**
     * Replaces this screen with another search screen, passing the current trimmed key and
     * "previous" = 1, then finishes so the search screens do not pile up on the back stack.
     */
    public void onSearchTypeChanged(Class target) {
        Intent intent = new Intent(this, target);
        intent.putExtra("key", getSearchKey());
        intent.putExtra("previous", 1);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_products);
        // Views must be bound before initialViews attaches listeners to them and before onCreate
        // writes the default key into the edit field.
        ButterKnife.bind(this);
        goodPresenter = new GoodPresenter(this);
        initialViews();

        selectedCategory = (Category) getIntent().getSerializableExtra("category");
        String defaultKey = getIntent().getStringExtra("key");
        if (!Utils.StringUtils.isNullOrEmpty(defaultKey)) {
            // The text watcher is already attached, so this triggers onTextChanged; a non-empty
            // key does not send the user back to the history screen.
            edit.setText(defaultKey);
            edit.setSelection(defaultKey.length());
        }
        // With neither a key nor a category, the presenter's searchsGood(1) is called instead of
        // doSearch, so nothing is saved to history.
        if (Utils.StringUtils.isNullOrEmpty(defaultKey) && selectedCategory == null) {
            goodPresenter.searchsGood(1);
        } else {
            doSearch();
        }
    }

    @Override
    protected void initialViews() {
        edit.addTextChangedListener(this);
        cancel.setOnClickListener(this);
        filterSort.setOnClickListener(this);
        filterPrice.setOnClickListener(this);
        searchFilterType.setOnClickListener(this);
        icon_back.setOnClickListener(this);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is acted on, yet true is returned for every action,
                // so the keyboard never handles any action itself.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String input = textView.getText().toString().trim();
                        // A blank or whitespace-only query shows a toast and starts no request.
                        if (input != null && input.length() > 0) {
                            SearchProductsActivity.this.doSearch();
                        } else {
                            SearchProductsActivity.this.showToast("\u8bf7\u8f93\u5165\u641c\u7d22\u5173\u952e\u5b57");
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.search_filter_type:
                new PopMgr().showSearchTypePop(this, searchFilterType, new PopMgr.OnSearchTypeSelectedListener() {
                    @Override
                    public void onSearchTypeSelected(int type) {
                        // Type 1 keeps this screen; types 2 and 3 move the current key to the
                        // services or technician search via onSearchTypeChanged.
                        switch (type) {
                            case 1:
                                // do nothing
                                break;
                            case 2:
                                onSearchTypeChanged(SearchServicesActivity.class);
                                break;
                            case 3:
                                onSearchTypeChanged(SearchTechnicianActivity.class);
                                break;
                        }
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
                break;
            case R.id.search_cancel:
                finish();
                break;
            case R.id.filter_sort:
                // The arrow turns up while the popup is open and back down in onDismissed, whether
                // or not a choice was made.
                updateArrowStatus(filterSort, true);
                new PopMgr().showSortPop(SearchProductsActivity.this, filterSort, Sort.getProductSortItems(), sort,
                        new PopMgr.onSortChangedListener() {
                            @Override
                            public void onSortChanged(Sort resultSort) {
                                sort = resultSort;
                                labelSort.setText(sort.name);
                                // Highlighting the sort label and greying the price label marks
                                // which of the two popups set the shared sort.
                                labelSort.setTextColor(getResources().getColor(R.color.high_light_red));
                                labelPrice.setTextColor(getResources().getColor(R.color.text_black));
                                doSearch();
                            }

                            @Override
                            public void onDismissed() {
                                updateArrowStatus(filterSort, false);
                            }
                        });
                break;
            case R.id.filter_price:
                updateArrowStatus(filterPrice, true);
                new PopMgr().showSortPop(SearchProductsActivity.this, filterPrice, Sort.getPriceSortItems(), sort,
                        new PopMgr.onSortChangedListener() {
                            @Override
                            public void onSortChanged(Sort resultSort) {
                                sort = resultSort;
                                labelPrice.setText(sort.name);
                                labelPrice.setTextColor(getResources().getColor(R.color.high_light_red));
                                labelSort.setTextColor(getResources().getColor(R.color.text_black));
                                doSearch();
                            }

                            @Override
                            public void onDismissed() {
                                updateArrowStatus(filterPrice, false);
                            }
                        });
                break;
        }
    }

    /**
     * Expects the arrow icon to be the layout's second child; any exception, such as a different
     * child type, is swallowed so opening the popup is never blocked.
     */
    private void updateArrowStatus(LinearLayout clickedView, boolean showPop) {
        try {
            ImageView icon = (ImageView) clickedView.getChildAt(1);
            icon.setImageResource(showPop ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
        } catch (Exception e) {

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // An empty or whitespace-only field, for example after the user deletes the last
        // character, leaves for the history screen with an empty key.
        if (charSequence == null || charSequence.toString().trim().length() <= 0) {
            backToSearchHistory();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Always returns the trimmed text, or an empty string if reading the field throws.
     */
    private String getSearchKey() {
        String s = "";
        try {
            s = edit.getText().toString().trim();
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * Starts a fresh search from page 1: a non-empty key is saved to history and paging is reset.
     * Example: key "tea", no category and no sort gives searchGoods("tea", -1, 1, "").
     */
    private void doSearch() {
        String keyword = getSearchKey();
        if (!Utils.StringUtils.isNullOrEmpty(keyword)) {
            Utils.AppUtil.saveHistory(keyword);
        }
        nextUrl = "";
        isLoading = true;
        goodPresenter.searchGoods(keyword, selectedCategory == null ? -1 : selectedCategory.id, 1, sort == null ? "" : sort.sort);
    }

    /**
     * Replaces the grid contents on the UI thread, since presenter callbacks may arrive on another
     * thread; a new adapter is built only when goods came back, otherwise a toast is shown
     * instead.
     */
    private void displaySearchResult(final List<Good> _goods, final List<Shop> _shops) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (goods == null) {
                    goods = new ArrayList<>();
                }
                goods.clear();

                if (_goods != null && _goods.size() > 0) {
                    goods.addAll(_goods);
                    goodAdapter = new ProductGridAdapter(SearchProductsActivity.this, goods);
                    list.setAdapter(goodAdapter);
                } else {
                    if (goodAdapter != null) {
                        goodAdapter.notifyDataSetChanged();
                    }
                    showToast("\u65e0\u4efb\u4f55\u4e0a\u67b6\u7684\u5546\u54c1~");
                }
            }
        });
    }

    /**
     * Adds a further page to the same list the current adapter reads, then notifies it; this
     * relies on an earlier displaySearchResult having created both goods and goodAdapter.
     */
    private void appendSearchResult(final List<Good> _goods, final List<Shop> _shops) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (_goods != null && _goods.size() > 0) {
                    goods.addAll(_goods);
                    goodAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void backToSearchHistory() {
        onSearchTypeChanged(SearchActivity.class);
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        onLoadFinish();
        isLoading = false;
        switch (action) {
            case -2147482634:
                if (success) {
                    List<Shop> resultShops = (List<Shop>) resultObj;
                    appendSearchResult(null, resultShops);
                }
                break;
            case -2147482632:
                if (success) {
                    List<Good> resultGoods = (List<Good>) resultObj;
                    appendSearchResult(resultGoods, null);
                }
                break;
            case -2147482616:
                if (success) {
                    List<Good> resultGoods = (List<Good>) resultObj;
                    displaySearchResult(resultGoods, null);
                }
                break;
            case -2147482615:
                if (success) {
                    List<Shop> resultShops = (List<Shop>) resultObj;
                    displaySearchResult(null, resultShops);
                }
                break;
        }
        analysisHasMore();
    }

    @Override
    public void onGoodItemClicked(Good good) {
        Utils.AppUtil.switchGood(this, good);
    }

    @Override
    public void setNextUrl(String url) {
        this.nextUrl = url;
    }

    private void analysisHasMore() {

    }

    private void onLoadFinish() {

    }
}
