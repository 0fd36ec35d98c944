/*
 * Runs a service search and shows the results as a two-column grid with pull-to-refresh and paged
 * loading. The keyword or category comes from the launching intent, the search box, or the sort
 * pops, and is sent to GoodPresenter. The presenter reports back through onCompleted with the item
 * list and through setNextUrl with the next page's address. isRefresh decides whether a reply
 * replaces goods or is appended to it. isRunning keeps a refresh and a page load from overlapping.
 * Switching the search type, or clearing the text, hands the current key to another search screen
 * and closes this one.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.model.Sort;
import com.welneza.zhongyi.third.LoadMoreContainer;
import com.welneza.zhongyi.third.LoadMoreHandler;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.ProductGridAdapter;
import com.welneza.zhongyi.ui.dlgs.PopMgr;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.LoadMoreFooterView;
import com.welneza.zhongyi.widgets.LoadMoreGridViewContainer;
import com.welneza.zhongyi.widgets.SearchEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own text watcher, click handler, presenter listener and refresh listener, so every
 * callback works on the fields below.
 */
public class SearchServicesActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, SimpleSuccessFailListener, Loadable,SwipeRefreshLayout.OnRefreshListener{
	@BindView(R.id.search_filter_type)TextView filterType;
	@BindView(R.id.search_edit)SearchEditText edit;
	@BindView(R.id.search_cancel)TextView cancel;
	@BindView(R.id.label_sort)TextView labelSort;
	@BindView(R.id.filter_sort)LinearLayout filterSort;
	@BindView(R.id.label_price)TextView labelPrice;
	@BindView(R.id.filter_price)LinearLayout filterPrice;
	@BindView(R.id.label_avaliable)Switch labelAvaliable;
	@BindView(R.id.search_grid)GridView searchGrid;
	@BindView(R.id.customer)ImageView customer;
	@BindView(R.id.customers)ImageView customers;
	@BindView(R.id.swiperefresh)SwipeRefreshLayout swiperefresh;
	@BindView(R.id.icon_back)ImageView icon_back;

	/**
	 * Wraps the grid, draws the load-more footer and calls onLoadMore when the user scrolls near
	 * the end.
	 */
	private LoadMoreGridViewContainer _loadMoreListViewContainer;
	private GoodPresenter presenter;
	private ProductGridAdapter adapter;
	/**
	 * Holds every item loaded so far; the adapter is built over this list and refreshData redraws
	 * from it.
	 */
	private List<Good> goods = new ArrayList<>();
	/**
	 * Address of the next page, as given by setNextUrl; empty means no further page, so load-more
	 * shows a toast instead of sending a request.
	 */
	private String nextUrl = "";

	private boolean isLoading = false;
	/**
	 * Stays true until the search text first becomes empty; that first empty change is ignored,
	 * and later ones go to the history screen.
	 */
	private boolean initialize = true;

	private Category selectedCategory;
	private Sort sort;
	private Context context;

	/**
	 * Set while a refresh or page load is in flight and cleared in onRefreshOrLoadFinish; a pull
	 * or load-more during that time only hides the spinner.
	 */
	private boolean isRunning = false;
	/**
	 * True makes the next reply replace goods; false makes it append.
	 */
	private boolean isRefresh=true;
	private boolean haveMore = true;
	private List<Good> resultGoods,resultGoods1;
	boolean hasMore = true;

	/**
	 * Opens the search with defaultKey already in the box, and onCreate then searches for it;
	 * every start variant uses no transition animation.
	 */
	public static void start(Activity ctx, String defaultKey) {
		Intent i = new Intent(ctx, SearchServicesActivity.class);
		i.putExtra("key", defaultKey);
		ctx.startActivity(i);
		ctx.overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
	}

	public static void start(Activity ctx) {
		Intent i = new Intent(ctx, SearchServicesActivity.class);
		ctx.startActivity(i);
		ctx.overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
	}

	/**
	 * Opens with a category filter whose id is sent with every search.
	 */
	public static void start(Activity ctx, Category c) {
		Intent i = new Intent(ctx, SearchServicesActivity.class);
		i.putExtra("category", c);
		ctx.startActivity(i);
		ctx.overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
	}

	/**
	 * Passes the current trimmed keyword to another search screen, with "previous" set to 2, then
	 * finishes so the new screen takes this one's place.
	 */
	public void onSearchTypeChanged(Class<?> targetClass) {
		Intent i = new Intent(this, targetClass);
		i.putExtra("key", getSearchKey());
		i.putExtra("previous", 2);
		startActivity(i);
		overridePendingTransition(R.anim.translate_none, R.anim.translate_none);
		finish();
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_search_services);
		ButterKnife.bind(this);
		presenter = new GoodPresenter(this);
		initialViews();
		// Posts a refresh that runs doSearch after onCreate returns, by which time the intent
		// extras and the prefilled text are in place.
		startSwipeRefresh();
		selectedCategory = (Category) getIntent().getSerializableExtra("category");
		String defaultKey = getIntent().getStringExtra("key");
		icon_back.setOnClickListener(this);
		swiperefresh.setOnRefreshListener(this);
		swiperefresh.setColorSchemeResources(R.color.colorPrimary,         //顶部刷新的样式
				R.color.alert_red, R.color.orange, R.color.purple);

		if (!Utils.StringUtils.isNullOrEmpty(defaultKey)) {
			edit.setText(defaultKey);
			edit.setSelection(defaultKey.length());
		}

		// With a key or a category, a search also starts at once, ahead of the posted refresh.
		if (!Utils.StringUtils.isNullOrEmpty(defaultKey) || selectedCategory != null)
			doSearch();
	}
	@Override
	protected void initialViews() {
		_loadMoreListViewContainer = (LoadMoreGridViewContainer) findViewById(R.id.load_more_grid_view_container);
		// Lays the grid out in two columns with 10-pixel gaps.
		searchGrid.setNumColumns(2);
		searchGrid.setHorizontalSpacing(10);
		searchGrid.setVerticalSpacing(10);
		edit.addTextChangedListener(this);

		cancel.setOnClickListener(this);
		filterSort.setOnClickListener(this);
		filterPrice.setOnClickListener(this);
		filterType.setOnClickListener(this);
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search, and blank input gets a toast
				// asking for a keyword; returning true consumes every editor action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String input = v.getText().toString().trim();
					if (input != null && input.length() > 0) {
						doSearch();
					} else {
						showToast("请输入搜索关键字");
					}
				}
				return true;
			}
		});

		// A single footer serves as both the load-more view and its UI handler, so it draws the
		// loading and finished states.
		final LoadMoreFooterView footerView = new LoadMoreFooterView(_loadMoreListViewContainer.getContext());
		_loadMoreListViewContainer.setLoadMoreView(footerView);
		_loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
		_loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				if (isRunning){
					StopSwipeRefresh();
				}
				else {
					if (Utils.StringUtils.isNullOrEmpty(nextUrl)) {
						showToast("没有更多数据了");
					} else {
						// isRunning is set before the request so another scroll or pull cannot
						// send a duplicate, and isRefresh is false so the page is appended.
						isRunning = true;
						isRefresh = false;
						presenter.searchServiceGoods(nextUrl);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icon_back:
				finish();
				break;
			case R.id.search_filter_type:
				new PopMgr().showSearchTypePop(this, filterType, new PopMgr.OnSearchTypeSelectedListener() {
					@Override
					public void onSearchTypeSelected(int type) {
						// Types 1 and 3 move to the product and technician searches; any other
						// type leaves this screen as it is.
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
				updateArrowStatus(filterSort, true);
				new PopMgr().showSortPop(this, filterSort, Sort.getServiceSortItem(), sort, new PopMgr.onSortChangedListener() {
					@Override
					public void onSortChanged(Sort resultSort) {
						// Both pops write the same sort field, so a price sort replaces a general
						// sort and the reverse; the chosen label turns red, the other black, and
						// the search restarts from page one.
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
				new PopMgr().showSortPop(this, filterPrice, Sort.getPriceSortItems(), sort, new PopMgr.onSortChangedListener() {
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
	 * Treats the second child of the filter layout as its arrow icon; if that child is missing or
	 * not an image, the icon is left unchanged.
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

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		// For example, deleting the last character sends an empty sequence: the first time,
		// initialize only flips to false; the next time, the user goes to the history screen.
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
	 * Returns "" if reading the box fails, so callers always get a non-null string.
	 */
	private String getSearchKey() {
		String s = "";
		try {
			s = edit.getText().toString().trim();
		} catch (Exception ex) {}
		return s;
	}
	/**
	 * Saves a non-empty keyword to the history, then clears nextUrl so load-more waits for the
	 * presenter to supply a new page address.
	 */
	private void doSearch() {
		String keyword = getSearchKey();
		if (!Utils.StringUtils.isNullOrEmpty(keyword)) {
			Utils.AppUtil.saveHistory(keyword);
		}
		nextUrl = "";
		isRefresh = true;
		isLoading = true;
		// With no category, -1 is sent; with no sort, an empty string is sent.
		presenter.searchGoods(keyword, selectedCategory == null ? -1 : selectedCategory.id, 2, sort == null ? "" : sort.sort);

	}

	private void backToSearchHistory() {
		onSearchTypeChanged(SearchActivity.class);
	}

	@Override
	public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
		// Both action codes end the running request and stop the spinner before they look at the
		// result.
		isLoading = false;
		switch (action) {
			// On success, the list is read on the UI thread through the resultGoods field. An
			// empty list only shows the "already all data" toast.
			case -2147482616:
					_loadMoreListViewContainer.setVisibility(View.VISIBLE);
					onRefreshOrLoadFinish();
				if (success) {
					resultGoods = (List<Good>) resultObj;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (resultGoods==null||resultGoods.size()<=0){
							Toast.makeText(context, "当前已经是全部数据", Toast.LENGTH_SHORT).show();
							}
						else {
							if(isRefresh) {
								goods.clear();
							}
							// A page shorter than 10 items ends paging: for example, 7 items set
							// hasMore false, so the footer stops offering more.
							if (resultGoods.size() < 10) {
								hasMore = false;
							} else {
								hasMore = true;
							}
							if(resultGoods!=null&&!resultGoods.isEmpty()) {
								goods.addAll(resultGoods);
								}
							refreshData();
						}
					}
					});
				} else {
					showToast("无服务的类型");
				}
				break;
			// On success, this action code rebuilds the grid from the list held in resultGoods1 and
			// passes hasMore to the footer.
			case -2147482538:{
				onRefreshOrLoadFinish();
				if (success) {
					resultGoods1 = (List<Good>) resultObj;
					showToast("请求列表成功2");
					if (resultGoods1==null||resultGoods1.size()<=0){
						Toast.makeText(context, "当前已经是全部数据", Toast.LENGTH_SHORT).show();
					}
					else {
						if (resultGoods1.size() < 10) {
							hasMore = false;
						} else {
							hasMore = true;
						}
						if (isRefresh) {
							goods.clear();
							refreshData();
						}
						if (resultGoods1 != null && !resultGoods1.isEmpty()) {
							goods.addAll(resultGoods1);
						}
						if (adapter == null) {
							adapter = new ProductGridAdapter(this, goods);
							searchGrid.setAdapter(adapter);
						} else {
							adapter.setData(goods);
						}
							_loadMoreListViewContainer.loadMoreFinish(goods.isEmpty(), hasMore);
					}
				}
			}
			break;
		}
	}

	/**
	 * Creates and attaches the adapter on the first call and only notifies it afterwards. It then
	 * tells the footer whether the list is empty and whether more can load.
	 */
	private void refreshData(){
		if (adapter == null) {
			adapter = new ProductGridAdapter(this, goods);
			searchGrid.setAdapter(adapter);
		} else {
		adapter.notifyDataSetChanged();
		}

		_loadMoreListViewContainer.loadMoreFinish(goods.isEmpty(), hasMore);
	}
	/**
	 * Replaces the grid contents on the UI thread, and only with a non-empty list; a null or empty
	 * list leaves the current items shown.
	 */
	private void displaySearchResult(final List<Good> _goods, final List<Shop> _shops) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_goods != null && _goods.size() > 0) {
					goods.clear();
					goods.addAll(_goods);
					refreshData();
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
		if (isRunning){
			StopSwipeRefresh();
		}else{
		isRunning = true;
		isRefresh=true;
		nextUrl = "";
		doSearch();
		}
	}
	/**
	 * Posting waits until the layout is attached, then shows the spinner and starts the refresh.
	 */
	private void startSwipeRefresh() {
		swiperefresh.post(new Runnable() {
			@Override
			public void run() {
				swiperefresh.setRefreshing(true);
				onRefresh();
			}
		});
	}
	private void onRefreshOrLoadFinish(){
		isRunning=false;
		StopSwipeRefresh();
	}
	/**
	 * Posting to the view's queue means the spinner is changed on the UI thread, whatever thread
	 * calls this.
	 */
	private void StopSwipeRefresh() {
		swiperefresh.post(new Runnable() {
			@Override
			public void run() {
				swiperefresh.setRefreshing(false);
			}
		});
	}
}
