/*
 * Activity that searches goods by keyword, optional category and sort order, shows them in a grid,
 * and pages in further results as the user scrolls. Launch paths put an optional key or Category
 * in the intent. onCreate reads them, fills the search box, then posts a swipe refresh that runs
 * doSearch through GoodPresenter. The presenter answers through onCompleted and setNextUrl: a
 * refresh replaces the shared goods list, a load-more appends to it, and the stored next URL
 * decides whether another page can be fetched. The isRunning flag keeps refreshes and load-mores
 * from overlapping. Clearing the box or picking another search type hands the current key to
 * another search screen and finishes this one.
 */
package com.welneza.zhongyi.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.model.Sort;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.ProductGridAdapter;
import com.welneza.zhongyi.ui.dlgs.PopMgr;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.DragFloatActionButton;
import com.welneza.zhongyi.widgets.GridViewWithHeaderAndFooter;
import com.welneza.zhongyi.widgets.LoadMoreGridViewContainer;
import com.welneza.zhongyi.widgets.SearchEditText;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the listeners itself, so one instance handles text edits, clicks, presenter results,
 * next-page URLs and pull-to-refresh.
 */
public class SearchServiceActivity extends BaseActivity implements TextWatcher
        , View.OnClickListener, SimpleSuccessFailListener, Loadable, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.search_filter_type)
    TextView filterType;
    @BindView(R.id.search_edit)
    SearchEditText edit;
    @BindView(R.id.search_cancel)
    TextView cancel;
    @BindView(R.id.label_sort)
    TextView labelSort;
    @BindView(R.id.filter_sort)
    LinearLayout filterSort;
    @BindView(R.id.label_price)
    TextView labelPrice;
    @BindView(R.id.filter_price)
    LinearLayout filterPrice;
    @BindView(R.id.label_avaliable)
    Switch labelAvaliable;
    @BindView(R.id.search_grid)
    GridViewWithHeaderAndFooter searchGrid;
    /**
     * Shared backing list for the grid adapter; refreshes clear it and pages are appended to it,
     * so the adapter must always be handed this same instance.
     */
    private List<Good> goods = new ArrayList<>();
    /**
     * URL of the next result page, set through setNextUrl; empty means no further page, and both
     * doSearch and onRefresh reset it before a new search.
     */
    public String nextUrl = "";
    private boolean isLoading = false;
    private GoodPresenter presenter;
    /**
     * Lets the first blank-text event pass without leaving the screen; see onTextChanged.
     */
    private boolean initialize = true;
    private Context context;
    /**
     * True while a refresh or load-more is in flight; set by doSearch, onRefresh and the load-more
     * callback, and cleared only in onRefreshOrLoadFinish.
     */
    private boolean isRunning = false;

    private LoadMoreGridViewContainer _loadMoreListViewContainer;
    /**
     * Tells the result handler whether to clear goods first (refresh) or only append (load-more).
     */
    private boolean isRefresh = true;
    /**
     * Counts load-more requests; it starts at 1 and the shown code only ever increments it.
     */
    public int page = 1;
    private View footerView;
    private ProductGridAdapter adapter;
    @BindView(R.id.customer)
    DragFloatActionButton customer;
    @BindView(R.id.customers)
    DragFloatActionButton customers;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.icon_back)
    ImageView icon_back;

    /**
     * Category from the launch intent, or null; its id filters the search (-1 when absent) and
     * chooses which floating button is shown.
     */
    private Category selectedCategory;
    /**
     * Current ordering shared by both sort popups; it is null until the user picks one, and is
     * then sent as "".
     */
    private Sort sort;


    /**
     * Opens the screen with the search box prefilled with defaultKey, using no transition
     * animation.
     */
    public static void start(Activity ctx, String defaultKey) {
        Intent intent = new Intent(ctx, SearchServiceActivity.class);
        intent.putExtra("key", defaultKey);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
    }

    public static void start(Activity ctx) {
        Intent intent = new Intent(ctx, SearchServiceActivity.class);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
    }

    /**
     * Opens the screen filtered to a category; the Category travels as a Serializable extra and is
     * read back in onCreate.
     */
    public static void start(Activity ctx, Category category) {
        Intent intent = new Intent(ctx, SearchServiceActivity.class);
        intent.putExtra("category", category);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
    }

    /**
     * Switches to another search screen, carrying the current trimmed key and the "previous" extra
     * set to 2. It then finishes this one so it is not left on the back stack.
     */
    public void onSearchTypeChanged(Class target) {
        Intent intent = new Intent(this, target);
        intent.putExtra("key", getSearchKey());
        intent.putExtra("previous", 2);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_search_service);
        // Binding must follow setContentView and come before initialViews, which registers
        // listeners on the bound views.
        ButterKnife.bind(this);
        presenter = new GoodPresenter(this);
        initialViews();

        // Both extras are optional; start(Activity) supplies neither.
        selectedCategory = (Category) getIntent().getSerializableExtra("category");
        String defaultKey = getIntent().getStringExtra("key");

        icon_back.setOnClickListener(this);

        if (selectedCategory != null){
            // Category id 6 shows the customer button and id 5 the customers button, each opening
            // its own activity with the same category. Any other category hides customer, and with
            // no category neither button is touched.
            if (selectedCategory.id == 6){
                customer.setVisibility(View.VISIBLE);
                customer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customer.setClickable(true);
                        customer.setEnabled(true);
                        BobyScupTidiaolingActivity.start(context, selectedCategory);
                    }
                });
            }else if (selectedCategory.id == 5){
                customers.setVisibility(View.VISIBLE);
                customers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BobyScuplingActivity.start(context, selectedCategory);
                    }
                });
            }else {
                customer.setVisibility(View.GONE);
            }
        }

        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);

        // Only a non-blank key is inserted, with the cursor placed after its last character; a
        // blank key leaves the box untouched, so no empty-text event fires here.
        if (!Utils.StringUtils.isNullOrEmpty(defaultKey)) {
            edit.setText(defaultKey);
            edit.setSelection(defaultKey.length());
        }
        // The first search always runs on launch, even with no key, in which case an empty keyword
        // is sent.
        startSwipeRefresh();
    }

    private void startSwipeRefresh() {

        // Posting defers the work until the layout is attached, so the spinner can show; onRefresh
        // then starts the search unless one is already running.
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    protected void initialViews() {
        // The footer is added once here; the result handler and the load-more callback only toggle
        // its visibility.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_list_or_grid_footerviews, null);
        searchGrid.addFooterView(footerView);

        edit.addTextChangedListener(this);

        cancel.setOnClickListener(this);
        filterSort.setOnClickListener(this);
        filterPrice.setOnClickListener(this);
        filterType.setOnClickListener(this);

        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled, and blank input shows a toast instead of
                // searching. Returning true consumes every editor action, including the others.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String input = textView.getText().toString().trim();
                    if (input != null && input.length() > 0) {
                        doSearch();
                    } else {
                        showToast("请输入搜索关键字");
                    }
                }
                return true;
            }
        });

        // Stopping at the bottom of the grid twice triggers callBack, which fetches the next page.
        AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
        searchGrid.setOnScrollListener(autoLoadListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.search_filter_type:
                // The type popup reports 1 or 3 for the other search screens; any other value, and
                // dismissal, leave this screen as it is.
                PopMgr popMgr = new PopMgr();
                popMgr.showSearchTypePop(this, filterType, new PopMgr.OnSearchTypeSelectedListener() {
                    @Override
                    public void onSearchTypeSelected(int type) {
                        switch (type) {
                            case 1:
                                onSearchTypeChanged(SearchProductsActivity.class);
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
                // The arrow flips up while the popup shows and back down on dismiss; the popup
                // receives the current sort so the active ordering is in view.
                updateArrowStatus(filterSort, true);
                popMgr = new PopMgr();
                popMgr.showSortPop(this, filterSort, Sort.getServiceSortItem(), sort, new PopMgr.onSortChangedListener() {
                    @Override
                    public void onSortChanged(Sort resultSort) {
                        // Choosing here highlights this label and turns the price label back to
                        // black, because only one ordering is applied at a time; doSearch then
                        // reruns the query.
                        sort = resultSort;
                        labelSort.setText(sort.name);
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
                popMgr = new PopMgr();
                popMgr.showSortPop(this, filterPrice, Sort.getPriceSortItems(), sort, new PopMgr.onSortChangedListener() {
                    @Override
                    public void onSortChanged(Sort resultSort) {
                        // Mirror of the sort popup: the chosen price order replaces the shared
                        // sort, and the sort label is un-highlighted.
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
     * Assumes the arrow is the filter layout's second child; if it is missing or not an ImageView,
     * the exception is swallowed and the arrow stays as it was.
     */
    private void updateArrowStatus(LinearLayout clickedView, boolean showPop) {
        try {
            ImageView icon = (ImageView) clickedView.getChildAt(1);
            icon.setImageResource(showPop ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
        } catch (Exception e) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Only blank text matters. Example: the user empties the box once and initialize absorbs
        // it; emptying it again opens SearchActivity through backToSearchHistory, finishing this
        // screen.
        if (charSequence == null || charSequence.toString().trim().length() <= 0) {
            if (initialize) {
                initialize = false;
            } else {
                backToSearchHistory();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Returns the trimmed box text, or "" if reading it throws, so callers never get null.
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
     * Non-empty keywords are saved to history before the request, and nextUrl is cleared. The
     * presenter gets the category id or -1, the fixed argument 2, and the sort key or "".
     */
    private void doSearch() {
        Logger.i("******* doSearch ******");
        String keyword = getSearchKey();
        if (!Utils.StringUtils.isNullOrEmpty(keyword)) {
            Utils.AppUtil.saveHistory(keyword);
        }
        nextUrl = "";
        isLoading = true;
        isRunning = true;
        isRefresh = true;
        presenter.searchGoods(keyword, selectedCategory == null ? -1 : selectedCategory.id,2 ,sort == null ? "" : sort.sort);

        //隐藏键盘
        hideKeyboard();
    }

    //隐藏键盘，当正在搜索时隐藏键盘
    private boolean hideKeyboard() {
        // The keyboard is hidden only when the input method is active for the box. Focus is
        // requested first so getCurrentFocus yields the box's window token; the result says
        // whether a hide was attempted.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive(edit)) {
            edit.requestFocus();
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }


    /**
     * Appends a page on the UI thread; the shop list is ignored, and a null or empty page changes
     * nothing.
     */
    private void appendSearchResult(final List<Good> _goods, final List<Shop> _shops) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_goods != null && _goods.size() > 0) {
                    goods.addAll(_goods);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void backToSearchHistory() {
        onSearchTypeChanged(SearchActivity.class);
    }

    /**
     * List and view changes are posted with runOnUiThread, so they run on the UI thread whichever
     * thread calls this.
     */
    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // The action logged as ACTION_GOOD_LIST only appends successful pages; it neither
            // clears isRunning nor stops the spinner.
            case -2147482632:
                Logger.i("********** ACTION_GOOD_LIST *********************");
                if (success) {
                    final List<Good> resultGoods = (List<Good>) resultObj;
                    appendSearchResult(resultGoods, null);
                }
                break;

            // For the action logged as ACTION_SEARCH_GOODS, isRunning is cleared and the spinner
            // stopped first, whether or not the request succeeded.
            case -2147482616:
                Logger.i("**********ACTION_SEARCH_GOODS*********************");
                onRefreshOrLoadFinish();
                if (success) {
                     // Assigned to the field so that the posted Runnable, which runs later,
                     // reads it.
                     resultGoods = (List<Good>) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a refresh returning 7 goods clears the list, hides the
                            // footer because 7 < 10, adds the 7 and redraws; a page of 10 or more
                            // leaves the footer as it was.
                            if (isRefresh)
                                goods.clear();
                            if (resultGoods.size() < 10)
                              footerView.setVisibility(View.GONE);
                            if (resultGoods != null && !resultGoods.isEmpty())
                                goods.addAll(resultGoods);
                            refreshData();
                        }

                    });
                } else {
                    displaySearchResult(null, null);
                }

                break;


        }

    }

    /**
     * Only reached from the search-goods completion; this is what allows the next refresh or
     * load-more to start.
     */
    private void onRefreshOrLoadFinish() {
        isRunning = false;
        StopSwipeRefresh();
    }

    /**
     * Posted so that the spinner is stopped on the UI thread.
     */
    private void StopSwipeRefresh(){
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(false);
            }
        });
    }

    /**
     * The adapter is created lazily on the first result, over the shared goods list, so later
     * updates only need a notify.
     */
    private void refreshData() {
        if (adapter == null) {
            adapter = new ProductGridAdapter(this, goods);
            searchGrid.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Last list received by the search-goods completion.
     */
    private List<Good> resultGoods;

    /**
     * Like appendSearchResult, but creates the adapter if needed and shows a toast when there is
     * nothing to add.
     */
    private void displaySearchResult(final List<Good> _goods, final List<Shop> _shops) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_goods != null && _goods.size() > 0) {
                    goods.addAll(_goods);
                    refreshData();
                } else {
                    showToast("搜索无结果~");
                }
            }
        });


    }

    @Override
    public void setNextUrl(String url) {
        nextUrl = url;
    }

    @Override
    public void onRefresh() {
        // Ignored while a request runs; otherwise it marks the result as a refresh, clears nextUrl
        // and searches with the current key, category and sort.
        if (!isRunning) {
            isRunning = true;
            isRefresh = true;
            nextUrl = "";
            doSearch();
        }
    }

    /**
     * Load-more step run by AutoLoadListener; nothing happens while another request is running.
     */
    AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
            if (!isRunning) {
                // With no next URL, a toast is shown and the footer hidden. Otherwise the flags
                // mark an appending load, page goes up by one, and the presenter fetches nextUrl
                // directly.
                if (Utils.StringUtils.isNullOrEmpty(nextUrl)) {
                    showToast("没有更多数据了");
                    footerView.setVisibility(View.GONE);
                } else {
                    isRunning = true;
                    isRefresh = false;
                    ++page;
                    footerView.setVisibility(View.VISIBLE);
                    presenter.searchServiceGoods(nextUrl);
                }
            }
        }
    };

    /**
     * Fires its callback only on a second idle stop at the same bottom position, so a single fling
     * to the end does not load.
     */
    public static class AutoLoadListener implements AbsListView.OnScrollListener {

        private AutoLoadCallBack mCallback;
        /**
         * Position and screen y of the last child, recorded at the first bottom stop; 0 means
         * nothing is recorded.
         */
        private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;


        public interface AutoLoadCallBack {
            void execute();
        }

        public AutoLoadListener(AutoLoadCallBack callback) {
            mCallback = callback;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // Example: at idle with getCount 21 and position 20 visible at y 1800, the first
                // stop records 20 and 1800 and returns; the next idle stop with the same 20 and
                // 1800 calls execute.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    //已经到底部了
                    View v = view.getChildAt(view.getChildCount() - 1);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                    int y = location[1];

                    // Both values must differ from the record to count as a first arrival; if only
                    // one differs, neither branch runs and the record is reset below.
                    if (view.getLastVisiblePosition() != getLastVisiblePosition && lastVisiblePositionY != y) {
                        //第一次拖至底部
                        getLastVisiblePosition = view.getLastVisiblePosition();
                        lastVisiblePositionY = y;
                        return;
                    } else if (view.getLastVisiblePosition() == getLastVisiblePosition
                            && lastVisiblePositionY == y) {
                        //第二次拖至底部
                        mCallback.execute();
                    }
                }
                // Reached after execute, or whenever the view stops away from the bottom or at a
                // mismatched spot, so the next bottom stop counts as a first one again.
                getLastVisiblePosition = 0;
                lastVisiblePositionY = 0;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    boolean hasMore =true;


}
