/*
 * Shows the user's messages in a paged list inside a swipe-to-refresh container, loading them
 * through MsgPresenter. A swipe, or the automatic one started once the views are set up, calls
 * onRefresh, and scrolling to the list's end calls onListLoadMore. Both set isRunning and
 * isRefresh and ask the presenter for a page. The presenter answers through onCompleted, which
 * replaces or extends the messages list shared with the adapter. It also calls setNextUrl, and the
 * link it stores decides whether the footer offers more.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.Message;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.MessageAdapter;
import com.welneza.zhongyi.ui.presenters.MsgPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity
implements SimpleSuccessFailListener,
        Loadable,
        RefreshListView.OnReFreshListener,
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener{


    public MessageActivity(){

    }

    public static void start(Context ctx){
        ctx.startActivity(new Intent(ctx ,MessageActivity.class));
    }

    @BindView(R.id.null_text)
    TextView nullText;
    @BindView(R.id.listview)
    RefreshListView listview;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    private MessageAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is only ever changed in place, and
     * notifyDataSetChanged then redraws it.
     */
    private List<Message> messages;
    private MsgPresenter presenter;
    /**
     * True while a request is out; onRefresh and onListLoadMore do nothing while it is set, so at
     * most one request is pending at a time.
     */
    private boolean isRunning = false;
    /**
     * Link for the next page as last given by setNextUrl; when null or empty, load-more makes no
     * request and the footer shows the end.
     */
    private String nextUr;
    /**
     * Tells onCompleted whether a result replaces the list (true, after a refresh) or is appended
     * to it (false, after a load-more).
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swiperefresh);
        ButterKnife.bind(this);
        presenter = new MsgPresenter(this);
        initialViews();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("我的消息");
        // The list's own pull refresh is off because the surrounding SwipeRefreshLayout handles
        // refreshing; the list only pages at its bottom.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
        listview.setOnReFreshListener(this);
        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);
        messages = new ArrayList<>();
        adapter = new MessageAdapter(this ,messages);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        // Must come last, after the adapter and listeners exist, because it triggers the first
        // load.
        startSwipeRefresh();
    }

    @Override
    public void onCompleted(int action, boolean success, final Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action){
            // Only the message-list action is handled; any other action code falls through and is
            // ignored.
            case -2147482613:
                // Cleared before the success check, so a failed request does not block later
                // refreshes or page loads.
                isRunning = false;
                onRefreshOrLoadFinish();
                if(success){
                    final List<Message> result = (List<Message>) resultObj;
                    // The list and adapter are changed on the UI thread, because this callback may
                    // arrive on another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a refresh returning 10 items and then a load-more returning
                            // 10 more leaves 20; the next refresh clears them and keeps only its
                            // own new items.
                            if(isRefresh){
                                messages.clear();
                            }
                            if(result != null && !result.isEmpty())
                                messages.addAll(result);
                            if(adapter != null)
                                adapter.notifyDataSetChanged();
                            analysisNull();
                        }
                    });
                }
                // Runs even on failure, so the footer follows whatever nextUr holds at that point.
                analysisHasMore();
                break;
        }
    }

    /**
     * Switches between the empty-state text and the list container, so the list is hidden entirely
     * when there are no messages.
     */
    private void analysisNull(){
        if(messages == null || messages.isEmpty()){
            nullText.setText("暂时还没有收到消息哦/换行/精彩活动、快递信息，以及系统通知会出现在这里");
            nullText.setVisibility(View.VISIBLE);
            swiperefresh.setVisibility(View.GONE);
        }else {
            nullText.setVisibility(View.GONE);
            swiperefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNextUrl(String url) {
        nextUr = url;
    }

    private void analysisHasMore(){
        // The task reads nextUr only when it runs, 500 ms later, after the stop-loading posts
        // queued by onRefreshOrLoadFinish.
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!Utils.StringUtils.isNullOrEmpty(nextUr))
                    listview.showMore();
                else
                    listview.showEnd();
            }
        }, 500);
    }

    /**
     * Left empty; refreshing goes through the swipe container's onRefresh because the list's pull
     * refresh is turned off.
     */
    @Override
    public void onListRefresh() {

    }

    @Override
    public void onListLoadMore() {
        if(!isRunning){
            // With no next link there is nothing to fetch, so a toast is shown and the footer's
            // loading state is stopped at once.
            if(Utils.StringUtils.isNullOrEmpty(nextUr)){
                showToast("没有更多数据了...");
                stopLoadMore();
            }else {
                isRunning = true;
                isRefresh = false;
                presenter.getNotificatons(nextUr);
            }
        }
    }

    @Override
    public void onRefresh() {
        if(!isRunning){
            isRunning = true;
            isRefresh = true;
            presenter.getNotificatons("");
        }
    }

    private void onRefreshOrLoadFinish(){
        stopSwipeRefresh();
        stopLoadMore();
    }

    private void stopLoadMore(){
        // Posted to the view so the list is touched on the UI thread, whichever thread calls this.
        listview.post(new Runnable() {
            @Override
            public void run() {
                listview.stopLoadMore();
            }
        });
    }

    private void stopSwipeRefresh(){
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Posted so it runs after the layout is attached. setRefreshing(true) only shows the spinner
     * and does not call the listener, so onRefresh is called directly.
     */
    public void startSwipeRefresh(){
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
        // List positions run one ahead of messages, so position 0 is skipped and position n opens
        // messages[n-1]; tapping position 3 opens the third message.
        if(position > 0){
            Message msg = messages.get(position - 1);
            Utils.AppUtil.switchLinkable(this, msg);
        }
    }
}
