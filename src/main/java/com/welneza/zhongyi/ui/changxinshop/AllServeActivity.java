/*
 * Shows a paged, pull-to-refresh list of studio entries fetched over HTTP for the id passed in the
 * launching Intent under "KEY". getData loads the first page and replaces the contents of
 * listmore, while getMoreData follows the next URL kept in listBean and appends to listmore. Both
 * end in initData, which redraws the adapter that wraps listmore. The refresh and loading flags
 * keep a pull-to-refresh and a load-more from running together: starting one clears the other's
 * flag, and every response or error sets both back to true. Tapping a row opens
 * WorkRoomParticularsActivity with that row's entry.
 */
package com.welneza.zhongyi.ui.changxinshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.StudioListBean;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.WorkRoomAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class AllServeActivity extends BaseActivity {
    @BindView(R.id.refresh_layout_all)
    SwipeRefreshView refresh_layout;
    @BindView(R.id.room_fragment_listview_all)
    ListView listView;
    @BindView(R.id.room_back)
    ImageView room_back;
    /**
     * Last parsed page; its next field is the URL getMoreData follows, so it is replaced on every
     * successful response.
     */
    private StudioListBean listBean;
    private WorkRoomAdapter adapter;
    /**
     * Falls back to 0 when the Intent carries no "KEY" extra; it becomes a path segment of the
     * first-page URL.
     */
    private int id;
    /**
     * False while a load-more is in flight, so a pull-to-refresh started then just stops its
     * spinner.
     */
    private boolean refresh = true;
    /**
     * False while a refresh is in flight or after the last page was reached, so load-more is
     * refused.
     */
    private boolean loading = true;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * reassigned, so the adapter keeps seeing the same instance.
     */
    private ArrayList<StudioListBean.ResultsBean> listmore;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allservelayout);
        ButterKnife.bind(this);
        // Must exist before initView, because the adapter is built around this exact list.
        listmore = new ArrayList<>();
        id=getIntent().getIntExtra("KEY",0);
        initView();
        initListener();
        getData();
    }

    public void initView() {
        adapter=new WorkRoomAdapter(this,listmore);
        listView.setAdapter(adapter);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refresh){
                    // Blocks load-more until this refresh's success or error handler resets the
                    // flag.
                    loading = false;
                    getData();
                }else {
                    refresh_layout.setRefreshing(false);
                }
            }
        });
        refresh_layout.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (loading){
                    // Blocks pull-to-refresh until getMoreData finishes, or until it finds there
                    // is no next page.
                    refresh = false;
                    getMoreData();
                }else {
                    refresh_layout.setLoading(false);
                }
            }
        });
    }

    public void initListener() {
        room_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initialViews() {

    }
    public void getData() {
        showDialog();
        String url = "http://shop.example/api/studio-others/" + id + "/";
        ((GetRequest) OkGo.get(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Both flags are reset before anything else so the next gesture is
                        // accepted even if parsing below throws.
                        loading = true;
                        refresh = true;
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        Gson gson = new Gson();
                        // Clearing first makes a refresh replace the list; without it, each pull
                        // would append a duplicate copy of page one.
                        listmore.clear();
                        listBean = gson.fromJson(s, StudioListBean.class);
                        listmore.addAll(listBean.results);
                        Log.i("cloud", "=====listmore=====");
                        initData();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loading = true;
                        refresh = true;
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        closeDialog();
                        Log.i("cloud", "==========error");
                    }
                });
    }

    public void getMoreData() {
        // listBean is still null if the first page never loaded, and next is null on the last
        // page; either way loading stays false until a refresh succeeds.
        if (listBean==null || listBean.next==null){
            Toast.makeText(AllServeActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
            refresh_layout.setLoading(false);
            loading=false;
            refresh=true;
        }else {
            ((GetRequest) OkGo.get(listBean.next).
                    tag(this).cacheMode(CacheMode.DEFAULT))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            refresh_layout.setLoading(false);
                            refresh = true;
                            loading = true;
                            Gson gson = new Gson();
                            // Overwriting listBean moves next on, so page 2 leads to page 3 and so
                            // on.
                            listBean = gson.fromJson(s, StudioListBean.class);
                            listmore.addAll(listBean.results);
                            Log.i("cloud", "=====listmore_More=====");
                            initData();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            refresh_layout.setLoading(false);
                            refresh=true;
                            loading=true;
                            closeDialog();
                            Log.i("cloud", "==========error");
                        }
                    });
        }
    }
    public void initData() {
        closeDialog();
        adapter.notifyDataSetChanged();
        // The listener is installed again after every load. The position indexes listmore directly
        // because the adapter draws rows from that list in the same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listmore != null && listmore.size() != 0) {
                    Intent intent = new Intent(AllServeActivity.this, WorkRoomParticularsActivity.class);
                    intent.putExtra("results_data", (Serializable) listmore.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    public void showDialog() {
        showProgressDialog("请稍后...", false);
    }

    public void closeDialog() {
        dismissProgressDialog();
    }
}
