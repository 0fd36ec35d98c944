/*
 * Lists comments in a paged, swipe-to-refresh list and picks the source from the launch intent: a
 * shop's comments, a good's comments, or otherwise the user's own. The start overloads put the
 * Good or Shop into the intent and onCreate reads them back. onRefresh asks CommentPresenter for
 * the matching first load, while onListLoadMore fetches nextUrl. Results come back through
 * onCompleted, which clears the busy flag and fills the comments list shared with the adapter. It
 * then updates the footer from the link stored by setNextUrl.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Comment;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.MyCommentsAdapter;
import com.welneza.zhongyi.ui.presenters.CommentPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCommentsActivity extends BaseActivity
        implements SimpleSuccessFailListener,
        SwipeRefreshLayout.OnRefreshListener,
        RefreshListView.OnReFreshListener,
        Loadable {


    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, MyCommentsActivity.class));
    }

    /**
     * onCreate reads this extra back with getSerializableExtra and casts it to Good.
     */
    public static void start(Context ctx, Good good) {
        Intent intent = new Intent(ctx, MyCommentsActivity.class);
        intent.putExtra("good", good);
        ctx.startActivity(intent);
    }

    /**
     * onCreate reads this extra back with getSerializableExtra and casts it to Shop.
     */
    public static void start(Context ctx , Shop shop){
        Intent intent = new Intent(ctx, MyCommentsActivity.class);
        intent.putExtra("shop" ,shop);
        ctx.startActivity(intent);
    }

    @BindView(R.id.listview)
    RefreshListView listview;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    MyCommentsAdapter adapter;
    List<Comment> comments;
    /**
     * Set only when the matching extra is present; if both a shop and a good are given, onRefresh
     * uses the shop.
     */
    private Good presentGood;
    private Shop presentShop;
    private CommentPresenter presenter;
    /**
     * True while a request is out; refresh and load-more both return without acting while it is
     * set.
     */
    private boolean isRunning = false;
    private String nextUrl = "";
    /**
     * Decides whether a non-empty result replaces the list (refresh) or is appended to it
     * (load-more).
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swiperefresh);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("good")) {
            presentGood = (Good) getIntent().getSerializableExtra("good");
        }
        if (getIntent().hasExtra("shop")) {
            presentShop = (Shop) getIntent().getSerializableExtra("shop");
        }

        presenter = new CommentPresenter(this);
        initialViews();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("所有评论");
        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);
        // Paging happens at the list's bottom, while refresh is left to the SwipeRefreshLayout.
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(false);
        listview.setOnReFreshListener(this);
        comments = new ArrayList<>();
        adapter = new MyCommentsAdapter(this, comments);
        listview.setAdapter(adapter);
        // Called last because it starts the first load and needs the adapter and listeners in
        // place.
        startSwipeRefresh();
    }


    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // All three comment-list action codes share one handler; other codes are ignored.
            case -2147482611:
            case -2147482603:
            case -2147482602:
                // Runs before the success check, so the busy flag clears and both spinners stop
                // even when the load fails.
                onListLoadFinish();
                if (success) {
                    final List<Comment> _comments = (List<Comment>) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a non-empty page changes the list: a refresh clears and refills
                            // it, and a load-more appends, so 10 shown plus a page of 10 gives 20.
                            // A null or empty page leaves the list as it is and shows a toast.
                            if (_comments != null && !_comments.isEmpty()) {
                                if (isRefresh) {
                                    comments.clear();
                                }
                                comments.addAll(_comments);
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast("没有数据了...");
                            }
                        }
                    });
                    // The footer is updated only on success; after a failure it keeps the state
                    // that stopLoadMore left.
                    analysisHasMore();
                } else {
                    showToast("加载失败...");
                }
                break;
        }
    }

    @Override
    public void onListRefresh() {

    }

    @Override
    public void onListLoadMore() {
        if (!isRunning) {
            if (Utils.StringUtils.isNullOrEmpty(nextUrl)) {
                // No next link means no request: this only clears the busy flag and stops the
                // footer's loading state.
                onListLoadFinish();
            } else {
                isRefresh = false;
                isRunning = true;
                presenter.loadMoreComments(nextUrl);
            }
        }
    }

    /**
     * Clears the busy flag at once but stops the spinners on the UI thread, since the presenter's
     * callback may call it from another thread.
     */
    private void onListLoadFinish() {
        isRunning = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopSwipeRefresh();
                listview.stopLoadMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        if (!isRunning) {
            isRunning = true;
            isRefresh = true;
            // The shop takes precedence over the good, and with neither the user's own comments
            // load; ids become strings by concatenation.
            if(presentShop != null){
                presenter.getShopComments(presentShop.id + "");
            } else if (presentGood != null)
                presenter.getGoodComments(presentGood.id + "");
            else
                presenter.getComments();
        }
    }

    private void stopSwipeRefresh() {
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Posted so it runs once the view is attached. setRefreshing(true) does not call the listener,
     * so onRefresh is invoked directly.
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

    @Override
    public void setNextUrl(String url) {
        nextUrl = url;
    }

    private void analysisHasMore() {
        // The link is read when the task runs, 500 ms later, after the spinner-stopping posts
        // queued by onListLoadFinish.
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.StringUtils.isNullOrEmpty(nextUrl))
                    listview.showMore();
                else
                    listview.showEnd();
            }
        }, 500);
    }
}
