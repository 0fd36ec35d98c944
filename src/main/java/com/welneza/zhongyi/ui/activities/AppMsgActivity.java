/*
 * Shows a paged list of one kind of message, system or promotion, chosen by the "type" extra. A
 * swipe refresh, or the first load, asks MsgPresenter for a page with an empty address; reaching
 * the list end asks for the page at the stored next address. The presenter reports back through
 * setNextUrl and onCompleted. onCompleted replaces or extends the list, toggles the empty view and
 * sets the more or end footer. isRunning allows only one request at a time.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.Message;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.AppMsgAdapter;
import com.welneza.zhongyi.ui.presenters.MsgPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统和推广消息界面
 */

public class AppMsgActivity extends BaseActivity implements
        SimpleSuccessFailListener, Loadable, RefreshListView.OnReFreshListener, SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {
    
    /**
     * Any "type" value other than this one, including TYPE_PROMOTION, selects the promotion title
     * and requests.
     */
    public static final String TYPE_SYSTEM = "system";
    
    public static final String TYPE_PROMOTION = "promotion";
    
    @BindView(R.id.listview)
    RefreshListView listview;
    
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    
    @BindView(R.id.null_text)
    TextView nullText;
    
    @BindView(R.id.image_bg)
    ImageView image_bg;
    
    private MsgPresenter presenter;
    
    private AppMsgAdapter adapter;
    
    /**
     * Address of the next page as last given to setNextUrl; null or empty means there are no more
     * pages.
     */
    private String nextUr;
    
    /**
     * Set before each presenter call and cleared in onCompleted for the two handled actions; while
     * true, refresh and load-more requests are ignored.
     */
    private boolean isRunning = false;
    
    /**
     * Tells onCompleted whether results replace the list (refresh) or are appended to it
     * (load-more).
     */
    private boolean isRefresh = true;
    
    private String type = TYPE_SYSTEM;
    
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be swapped for another list.
     */
    private List<Message> messages;
    
    
    public static void start(Context ctx, String type) {
        ctx.startActivity(new Intent(ctx, AppMsgActivity.class).putExtra("type", type));
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_msg);
        ButterKnife.bind(this);
        // Without a "type" extra the screen closes at once and no presenter or views are set up.
        if (getIntent().hasExtra("type")) {
            this.type = getIntent().getStringExtra("type");
            presenter = new MsgPresenter(this);
            initialViews();
        } else {
            finish();
        }
    }
    
    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle(TYPE_SYSTEM.equals(type) ? "系统消息" : "促销消息");
        // Pull refresh on the list is off because the SwipeRefreshLayout handles refreshing; the
        // list only offers loading more at its end.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
        listview.setOnReFreshListener(this);
        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);
        messages = new ArrayList<>();
        adapter = new AppMsgAdapter(this, messages);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        startSwipeRefresh();
    }
    
    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            case -2147482557:
            case -2147482556:
                isRunning = false;
                // The spinner and the load-more footer are stopped whether or not the request
                // succeeded.
                onRefreshOrLoadFinish();
                if (success) {
                    final List<Message> result = (List<Message>) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On refresh old items are dropped first, so a first page of 10
                            // replaces what was shown; on load-more a page of 10 is appended after
                            // the existing items.
                            if (isRefresh) messages.clear();
                            if (null != result && !result.isEmpty()) messages.addAll(result);
                            adapter.notifyDataSetChanged();
                            analysisNull();
                        }
                    });
                }
                // Runs on failure too, so the footer follows whatever nextUr holds at that moment.
                analysisHasMore();
                break;
        }
    }
    
    /**
     * An empty list shows the text and image and hides the swipe container; a non-empty list hides
     * the text and shows the container.
     */
    private void analysisNull() {
        if (null == messages || messages.isEmpty()) {
            nullText.setVisibility(View.VISIBLE);
            image_bg.setVisibility(View.VISIBLE);
            image_bg.setBackgroundResource(R.mipmap.message);
            swiperefresh.setVisibility(View.GONE);
        } else {
            nullText.setVisibility(View.GONE);
            swiperefresh.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void setNextUrl(String nextUrl) {
        this.nextUr = nextUrl;
    }
    
    private void analysisHasMore() {
        // After a 500 ms delay the footer shows "more" when a next address exists and "end"
        // otherwise.
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.StringUtils.isNullOrEmpty(nextUr)) listview.showMore();
                else listview.showEnd();
            }
        }, 500);
    }
    
    @Override
    public void onListRefresh() {
    }
    
    @Override
    public void onListLoadMore() {
        // Ignored while a request is running; with no next address it shows a toast and closes the
        // footer instead of making a request.
        if (!isRunning) {
            if (Utils.StringUtils.isNullOrEmpty(nextUr)) {
                showToast("没有更多数据了...");
                stopLoadMore();
            } else {
                isRunning = true;
                isRefresh = false;
                if (TYPE_SYSTEM.equals(type)) presenter.getSystemNotifications(nextUr);
                else presenter.getPromotionNotifications(nextUr);
            }
        }
    }
    
    @Override
    public void onRefresh() {
        if (!isRunning) {
            isRunning = true;
            isRefresh = true;
            // Refresh always passes an empty address, whereas load-more passes the stored one; the
            // next address arrives later through setNextUrl.
            nextUr = "";
            if (TYPE_SYSTEM.equals(type)) presenter.getSystemNotifications(nextUr);
            else presenter.getPromotionNotifications(nextUr);
        }
    }
    
    
    private void onRefreshOrLoadFinish() {
        stopSwipeRefresh();
        stopLoadMore();
    }
    
    private void stopLoadMore() {
        listview.post(new Runnable() {
            @Override
            public void run() {
                listview.stopLoadMore();
            }
        });
    }
    
    private void stopSwipeRefresh() {
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(false);
            }
        });
    }
    
    public void startSwipeRefresh() {
        // Queued on the view; it shows the spinner and then calls onRefresh, which does nothing if
        // a request is already running.
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(true);
                onRefresh();
            }
        });
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a message; position n maps to messages[n-1], so tapping position 3
        // opens the third message through switchLinkable.
        if (position > 0) {
            try {
                Message msg = messages.get(position - 1);
                Utils.AppUtil.switchLinkable(this, msg);
            } catch (Exception e) {
                
            }
        }
    }
}
