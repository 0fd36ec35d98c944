/*
 * Offers a search box with a history of earlier keywords, and hands each search to a separate
 * results screen chosen by the selected type. onCreate binds the views and wires the listeners,
 * then either searches at once when a category extra is present or shows the stored history. A
 * keyboard search, a history tap, a type change or a sort choice all end in doSearch. doSearch
 * starts the products, services or technicians screen with the typed keyword and finishes this
 * one. The history is read from a JSON array string in preferences, and the visibility of the list
 * footer doubles as the flag that tells real entries from the empty placeholder.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.Sort;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.SearchHistoryAdapter;
import com.welneza.zhongyi.ui.dlgs.PopMgr;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.SearchEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchActivity
        extends BaseActivity
        implements View.OnClickListener,
        SearchHistoryAdapter.OnHistoryItemClickedListener,
        SimpleSuccessFailListener {

    @BindView(R.id.search_edit)
    SearchEditText edit;
    @BindView(R.id.search_cancel)
    TextView cancel;
    @BindView(R.id.search_list)
    RefreshListView list;
    @BindView(R.id.search_filter_type)
    TextView searchType;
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
    @BindView(R.id.icon_back)
    ImageView icon_back;
    @BindView(R.id.search_filter_container)
    LinearLayout search_filter_container;
    private SearchHistoryAdapter historyAdapter;
    /**
     * These are the search types; type starts as the service type and is the value doSearch
     * switches on.
     */
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_SERVICE = 2;
    public static final int TYPE_TECHNICIANS = 3;
    public static final int MAX_RECORD_SIZE = 10;
    private int type = TYPE_SERVICE;
    private List<String> historyRecord;
    private LinearLayout footerContainer;
    private TextView footerClear;
    private GoodPresenter goodPresenter;
    /**
     * One Sort is shared by both the sort popup and the price popup, so a choice in either
     * replaces the other.
     */
    private Sort sort;
    private Category selectedCategory = null;

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, SearchActivity.class));
    }

    public static void start(Context ctx, Category category) {
        ctx.startActivity(new Intent(ctx, SearchActivity.class).putExtra("category", category));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        initialViews();
        // Neither start method puts this extra, so it resolves to the service type unless another
        // Intent supplies it.
        type = getIntent().getIntExtra("previous", TYPE_SERVICE);
        if (getIntent().hasExtra("category")) {
            selectedCategory = (Category) getIntent().getSerializableExtra("category");
            // doSearch finishes this activity, so with a category the history is never shown; the
            // keyword is whatever the edit box holds.
            doSearch();
        } else {
            displayHistoryList();
        }
        // Any type other than service or product falls through to the technician label.
        searchType.setText(type == TYPE_SERVICE ? "服务"
                : (type == TYPE_PRODUCT ? "商品" : "技师"));
    }

    @Override
    protected void initialViews() {
        icon_back.setOnClickListener(this);
        cancel.setOnClickListener(this);
        searchType.setOnClickListener(this);
        filterSort.setOnClickListener(this);

        // Pull refresh and load more are both off, so the list behaves as a plain history list.
        list.setPullRefreshEnable(false);
        list.setPullLoadEnable(false);
        filterPrice.setOnClickListener(this);

        String key = edit.getText().toString().trim();
        if (!Utils.StringUtils.isNullOrEmpty(key)) {
            goodPresenter = new GoodPresenter(this);
            goodPresenter.searchGoodAndThch(key, 2);
        }
        // The footer is added before any adapter is set, which ListView required on older Android
        // versions. It stays for the whole life of the screen, and only its container is shown or
        // hidden.
        View footer = getLayoutInflater().inflate(R.layout.view_search_footer, null);
        list.addFooterView(footer);
        footerContainer = (LinearLayout) footer.findViewById(R.id.search_footer_container);
        footerClear = (TextView) footer.findViewById(R.id.search_footer_clear);
        footerClear.setOnClickListener(this);

        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search, but the listener returns true for every
                // action and so consumes them all.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString().trim();
                    if (key != null && key.length() > 0) {
                        doSearch();
                        search_filter_container.setVisibility(View.VISIBLE);
                    } else {
                        showToast("请输入搜索关键字");
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:  //返回
                finish();
                break;
            case R.id.search_filter_type:
                new PopMgr().showSearchTypePop(
                        this,
                        searchType,
                        new PopMgr.OnSearchTypeSelectedListener() {
                            @Override
                            public void onSearchTypeSelected(int selectedType) {
                                type = selectedType;
                                searchType.setText(type == TYPE_SERVICE ? "服务"
                                        : (type == TYPE_PRODUCT ? "商品" : "技师"));
                                doSearch();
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
                // The arrow flips up while the popup is open and turns back down in onDismissed.
                updateArrowStatus(filterSort, true);
                new PopMgr().showSortPop(
                        this,
                        filterSort,
                        Sort.getServiceSortItems(),
                        sort,
                        new PopMgr.onSortChangedListener() {
                            @Override
                            public void onSortChanged(Sort resultSort) {
                                // Picking a sort highlights its label in red and resets the price
                                // label to black, so only the active filter looks selected.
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
                new PopMgr().showSortPop(
                        this,
                        filterPrice,
                        Sort.getPriceSortItems(),
                        sort,
                        new PopMgr.onSortChangedListener() {
                            @Override
                            public void onSortChanged(Sort resultSort) {
                                // This mirrors the sort popup: the price label turns red and the
                                // sort label turns black.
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
            case R.id.search_footer_clear:
                // Writing an empty string makes initHistoryList find nothing, so the redraw shows
                // the placeholder and hides the footer.
                Utils.PrefUtils.saveString("pref_search_history", "");
                displayHistoryList();
                break;
        }
    }

    /**
     * Expects the arrow ImageView as the layout's second child. If that child is missing or of
     * another type, the exception is swallowed and the arrow simply stays as it was.
     */
    private void updateArrowStatus(LinearLayout clickedView, boolean isShowing) {
        try {
            ImageView imgIcon = (ImageView) clickedView.getChildAt(1);
            imgIcon.setImageResource(isShowing ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
        } catch (Exception e) {
        }
    }

    /**
     * Each type opens its own results screen with the trimmed keyword, or for goods and services
     * with the category this screen was started with, and finish always runs, even for an unknown
     * type that opens nothing.
     */
    private void doSearch() {
        String key = edit.getText().toString().trim();
        switch (type) {
            case TYPE_PRODUCT:
                if (selectedCategory != null) SearchProductsActivity.start(this, selectedCategory);
                else SearchProductsActivity.start(this, key);
                break;
            case TYPE_SERVICE:
                if (selectedCategory != null) SearchServicesActivity.start(this, selectedCategory);
                else SearchServicesActivity.start(this, key);
                break;
            case TYPE_TECHNICIANS:
                SearchTechnicianActivity.start(this, key, true);
                break;
        }
        finish();
    }

    private void displayHistoryList() {
        initHistoryList();
        // An empty history gets a placeholder text row and a hidden footer; onHistoryItemClicked
        // relies on that hidden footer to ignore taps on the placeholder.
        if (historyRecord.isEmpty()) {
            historyRecord.add("暂无搜索记录");
            footerContainer.setVisibility(View.GONE);
        } else {
            footerContainer.setVisibility(View.VISIBLE);
        }
        historyAdapter = new SearchHistoryAdapter(this, historyRecord);
        historyAdapter.setOnHistoryItemClickedListener(this);
        list.setAdapter(historyAdapter);
    }

    //从SP中恢复搜索记录
    private void initHistoryList() {
        // The list is rebuilt from scratch on each call, so stale entries never survive a clear.
        historyRecord = new ArrayList<>();

        String savePrefs = Utils.PrefUtils.getString("pref_search_history");
        if (!Utils.StringUtils.isNullOrEmpty(savePrefs)) {
            try {
                // Expects a JSON array of strings; for example ["tea","massage"] gives two
                // entries. If the text does not parse, the exception is swallowed and the history
                // shows as empty.
                JSONArray jsonArr = new JSONArray(savePrefs);
                int len = jsonArr.length();
                for (int i = 0; i < len; ++i) {
                    historyRecord.add(jsonArr.getString(i));
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onHistoryItemClicked(String his) {
        // Only real entries are clickable: the footer is visible exactly when the list holds
        // stored history rather than the placeholder.
        if (footerContainer.getVisibility() == View.VISIBLE) {
            edit.setText(his);
            doSearch();
        }
    }

    @Override
    public void onCompleted(final int action, boolean isSucc, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // Only this action is handled; on success it just shows a toast, and every other
            // action is ignored.
            case -2147482616:
                if (isSucc) {
                    showToast("数据访问成功");
                    List listObj = (List) resultObj;
                }
                break;

        }
    }
}
