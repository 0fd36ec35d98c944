/*
 * Searches technicians by keyword and shows them in a list that pages on scroll and refreshes on a
 * downward swipe. initialViews reads the launch extras. A non-empty key runs doSearch; otherwise
 * it loads by category, binds an empty adapter and starts a swipe refresh. Results come back
 * through onCompleted, keyed by action code: it stops the indicators, fills the shared objs list
 * on the list's thread, and shows either a "more" or an "end" footer depending on nextUrl.
 * isRunning lets only one refresh or load-more request run at a time, and isRefresh tells the
 * result handler whether to replace the rows or append to them.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Sort;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianActivity;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.TechnicianListAdapter;
import com.welneza.zhongyi.ui.dlgs.PopMgr;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.SearchEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchTechnicianActivity extends BaseActivity implements SimpleSuccessFailListener, View.OnClickListener, TextWatcher, Loadable, RefreshListView.OnReFreshListener, SwipeRefreshLayout.OnRefreshListener {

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
    @BindView(R.id.label_avaliable)
    Switch labelAvaliable;
    @BindView(R.id.search_list)
    RefreshListView search_list;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.icon_back)
    ImageView icon_back;
    /**
     * Only read in doSearch; while it is null, an empty sort string is sent.
     */
    private Sort sort;
    private TechnicianPresenter presenter;
    private String keyword;
    /**
     * A separate list that displaySearchResult reuses and binds a fresh adapter to when a search
     * returns rows.
     */
    private List<Technician> searchTech;
    private TechnicianListAdapter adapter;
    private Context context;
    /**
     * Read from the "autofinish" extra; when true, clearing the search box jumps to
     * SearchActivity.
     */
    private boolean autoFinish = false;

    private boolean isLoading = false;
    /**
     * Set when a refresh or load-more request starts and cleared by onRefreshOrLoadFinish on any
     * result, so overlapping requests are skipped.
     */
    private boolean isRunning = false;
    /**
     * True for a swipe refresh, so the incoming page replaces objs; false for load-more, so the
     * page is appended.
     */
    private boolean isRefresh = false;
    /**
     * The next-page URL from setNextUrl; an empty value shows the end footer and makes load-more
     * stop at once.
     */
    private String nextUrl = "";
    private List<Technician> technicians;
    /**
     * Backs the current adapter; it is changed only inside posted runnables, right before
     * notifyDataSetChanged on the view's thread.
     */
    private List<Technician> objs;

    /**
     * Starts the screen with an initial keyword and the autoFinish flag, using translate_none for
     * both the enter and exit animation.
     */
    public static void start(Activity ctx, String key, boolean autoFinish) {
        Intent intent = new Intent(ctx, SearchTechnicianActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("autofinish", autoFinish);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_search_technician);
        // Binding must come before initialViews, because initialViews dereferences every bound
        // view.
        ButterKnife.bind(this);
        initialViews();
    }

    @Override
    protected void initialViews() {
        // The field's current value, false, is the default when the extra is absent.
        autoFinish = getIntent().getBooleanExtra("autofinish", autoFinish);
        String defaultKey = getIntent().getStringExtra("key");
        edit.setText(defaultKey);
        // Puts the cursor after the prefilled text; a null key gives position 0.
        edit.setSelection(defaultKey == null ? 0 : defaultKey.length());
        presenter = new TechnicianPresenter(this);
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);
        // The list's own pull-to-refresh is off, so refreshing goes through the
        // SwipeRefreshLayout, while the list keeps its bottom load-more.
        search_list.setPullRefreshEnable(false);
        search_list.setPullLoadEnable(true);
        search_list.setOnReFreshListener(this);
        swipe_refresh.setOnRefreshListener(this);

        icon_back.setOnClickListener(this);
        cancel.setOnClickListener(this);
        filterType.setOnClickListener(this);
        edit.addTextChangedListener(this);
        // A prefilled keyword searches at once; otherwise category results are requested, an empty
        // adapter is bound and a swipe refresh is started.
        if (!Utils.StringUtils.isNullOrEmpty(defaultKey)) {
            doSearch();
        } else {
            presenter.getTechniciansByCategory();
            objs = new ArrayList<>();
            adapter = new TechnicianListAdapter(context, objs);
            search_list.setAdapter(adapter);
            // The refresh is posted, so the spinner and onRefresh run only after the view is
            // attached.
            startSwipeRefresh();
        }
        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Logger.d(TAG, "onItemClick " + position);
                // Position 0 is ignored and the index is shifted down by one, as if one header
                // row comes before the data; for example, position 3 opens objs.get(2).
                if (position > 0) {
                    TechnicianActivity.start(SearchTechnicianActivity.this, objs.get(position - 1));
                }
            }
        });

        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search key is acted on. A trimmed empty input shows a prompt toast
                // instead of searching, and every action is still reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String input = textView.getText().toString().trim();
                    if (input == null || input.length() <= 0) {
                        showToast("请输入搜索关键字");
                    } else {
                        doSearch();
                    }
                }
                return true;//返回true表示该事件已被处理
            }
        });
    }

    /**
     * Reads the trimmed keyword. A non-empty one is saved to history, requested, and given a new
     * empty adapter so old rows disappear. nextUrl is then reset so paging starts over, and
     * searchByKey is called with the keyword, the constant 2 and the sort string. Last, the
     * keyboard is hidden.
     */
    private void doSearch() {
        keyword = getSearchKey();
        if (!Utils.StringUtils.isNullOrEmpty(keyword)) {
            Utils.AppUtil.saveHistory(keyword);
            presenter.searchByKeys(keyword);
            objs = new ArrayList<>();
            adapter = new TechnicianListAdapter(context, objs);
            search_list.setAdapter(adapter);
        }
        nextUrl = "";
        isLoading = true;
        presenter.searchByKey(keyword, 2, sort == null ? "" : sort.sort);
        hideKeyboard();
    }

    /**
     * Acts only when the input method is active for the edit box. Focus is requested first so that
     * the window token passed in is the edit box's. Returns whether a hide was requested.
     */
    private boolean hideKeyboard(){
        boolean close = false;
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive(edit)) {
            edit.requestFocus();
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            close = true;
        }
        return close;
    }

    /**
     * Dispatches presenter results by action code. Both handled codes first clear isRunning and
     * the spinners, update objs only on success, and always update the footer, so a failed request
     * still leaves the list idle and ready.
     */
    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // A load-more page: as for the code below, it is shown through displaySearchResult and
            // appended to objs, so the rows and the list a click reads stay the same.
            case -2147482574: {
                onRefreshOrLoadFinish();
                if (success) {
                    final List<Technician> technicians = (List<Technician>) resultObj;
                    displaySearchResult(technicians, null);
                    search_list.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isRefresh) {
                                objs.clear();
                            }
                            if(technicians!=null){
                                objs.addAll(technicians);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                analysisHasMore();
                break;
            }
            // Results for this code replace objs on a refresh and are appended on load-more, as
            // chosen by isRefresh.
            case -2147482564:
                onRefreshOrLoadFinish();
                if (success) {
                    // Stored in the field, which the posted runnable below reads.
                    technicians = (List<Technician>) resultObj;
                    // Binds a new adapter over searchTech when rows exist; otherwise it shows a
                    // no-results toast.
                    displaySearchResult(technicians, null);
                    search_list.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isRefresh) {
                                objs.clear();
                            }
                            if(technicians!=null){
                                objs.addAll(technicians);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                analysisHasMore();
                break;
        }
    }

    /**
     * Runs on every handled result, so the next refresh or load-more can start and neither spinner
     * is left showing.
     */
    private void onRefreshOrLoadFinish() {
        isRunning = false;
        stopSwipeRefresh();
        stopLoadMore();
    }

    /**
     * Posted so setRefreshing runs on the view's thread, whichever thread delivered the result.
     */
    private void stopSwipeRefresh() {
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Checked after 500 ms, so it uses nextUrl as it stands at that moment: non-empty shows
     * "more", empty shows the end marker.
     */
    private void analysisHasMore() {
        search_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
                    search_list.showMore();
                } else {
                    search_list.showEnd();
                }
            }
        }, 500);
    }

    /**
     * Runs on the UI thread and creates searchTech on first use. Null or empty input keeps the
     * current adapter and only shows a toast.
     */
    private void displaySearchResult(final List<Technician> technicians, Object extra) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (searchTech == null)
                    searchTech = new ArrayList<Technician>();
                searchTech.clear();
                if (!isRefresh)
                    searchTech.addAll(objs);
                if (technicians != null && technicians.size() > 0) {
                    searchTech.addAll(technicians);
                    adapter = new TechnicianListAdapter(context, searchTech);
                    search_list.setAdapter(adapter);
                } else {
                    showToast("无结果~");
                }
            }
        });
    }

    /**
     * Back and cancel both finish with the translate_none animation; the type label opens a popup
     * for switching to another search screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                finish();
                overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
                break;
            case R.id.search_filter_type:
                String keyword = edit.getText().toString().trim();
                PopMgr popMgr = new PopMgr();
                popMgr.showSearchTypePop(this, filterType, new PopMgr.OnSearchTypeSelectedListener() {
                    @Override
                    public void onSearchTypeSelected(int type) {
                        // 1 switches to product search and 2 to service search; any other value
                        // does nothing.
                        switch (type) {
                            case 1:
                                onSearchTypeChanged(SearchProductsActivity.class);
                                break;
                            case 2:
                                onSearchTypeChanged(SearchServicesActivity.class);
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
                overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
                break;
        }
    }

    /**
     * Passes the current keyword and a "previous" extra of 3 to target, then finishes this screen
     * so it does not stay under the new one.
     */
    public void onSearchTypeChanged(Class target) {
        Intent intent = new Intent(this, target);
        intent.putExtra("key", getSearchKey());
        intent.putExtra("previous", 3);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
        finish();
    }

    /**
     * Returns the trimmed text, or "" if reading it throws, so callers never get null.
     */
    private String getSearchKey() {
        String s = "";
        try {
            s = edit.getText().toString().trim();
        } catch (Exception ex) {

        }
        return s;
    }

    /**
     * Sets the second child of clickedView to an up or down arrow; any failure, such as a missing
     * child or a wrong type, is swallowed.
     */
    private void updateArrowStatus(LinearLayout clickedView, boolean showPop) {
        try {
            ImageView icon = (ImageView) clickedView.getChildAt(1);
            icon.setImageResource(showPop ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
        } catch (Exception ex) {

        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Text that trims to empty calls backToSearchHistory, which acts only when autoFinish is set.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (charSequence == null || charSequence.toString().trim().length() <= 0) {
            backToSearchHistory();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void backToSearchHistory() {
        if (autoFinish) {
            onSearchTypeChanged(SearchActivity.class);
        }
    }

    /**
     * Loadable callback that stores the next-page URL used by load-more and the footer check.
     */
    @Override
    public void setNextUrl(String url) {
        nextUrl = url;
    }

    @Override
    public void onListRefresh() { }

    /**
     * Ignored while a request is running. With no next URL it only stops the footer; otherwise it
     * fetches that page in append mode.
     */
    @Override
    public void onListLoadMore() {
        if (!isRunning) {
            if (Utils.StringUtils.isNullOrEmpty(nextUrl)) {
                stopLoadMore();
            } else {
                isRunning = true;
                isRefresh = false;
                presenter.getTechnicians(nextUrl);
            }
        }
    }

    /**
     * Posted so the footer stops on the list's thread.
     */
    private void stopLoadMore() {
        search_list.post(new Runnable() {
            @Override
            public void run() {
                search_list.stopLoadMore();
            }
        });
    }

    /**
     * Reloads from the untrimmed box text through searchByKeys and clears nextUrl so paging starts
     * again; skipped while another request is running.
     */
    @Override
    public void onRefresh() {
        if (!isRunning) {
            isRunning = true;
            isRefresh = true;
            nextUrl = "";
            presenter.searchByKeys(edit.getEditableText().toString());
        }
    }

    /**
     * Posted until the layout is ready. onRefresh is called directly because setRefreshing(true)
     * does not notify the refresh listener.
     */
    public void startSwipeRefresh(){
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
                onRefresh();
            }
        });
    }
}
