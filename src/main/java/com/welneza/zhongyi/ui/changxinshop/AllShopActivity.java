/*
 * Shows a paged, pull-to-refresh list of a partner's products for the id passed under "KEY". Each
 * response is parsed twice: Gson turns it into ProductsBean, whose results fill morelist for the
 * adapter and whose next URL drives getMoreData, while org.json builds Good objects from the same
 * results array into Obj_all. Taps use Obj_all to open a product. Both lists grow from one array
 * in one order, so a row's position picks the matching Good. The refresh and loading flags keep
 * pull-to-refresh and load-more apart; each gesture clears the other's flag and a reply sets both
 * back to true.
 */
package com.welneza.zhongyi.ui.changxinshop;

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
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.model.ProductsBean;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.WorkRoomPartivularsAdapter;
import com.welneza.zhongyi.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllShopActivity extends BaseActivity {
    @BindView(R.id.refresh_layout_all)
    SwipeRefreshView refresh_layout;
    @BindView(R.id.room_fragment_listview_all)
    ListView listView;
    @BindView(R.id.room_back)
    ImageView room_back;
    /**
     * Last parsed page; getMoreData reads its next field, so it must be set by a successful
     * getData first.
     */
    private ProductsBean productsBean;
    private WorkRoomPartivularsAdapter adapter;
    /**
     * Scratch list for the Goods of one response; it is replaced with a fresh list on every
     * success and then appended to Obj_all.
     */
    private List<Good> Objs = new ArrayList<>();
    /**
     * All Goods loaded so far, kept parallel to morelist so the same index refers to the same
     * product.
     */
    private List<Good> Obj_all = new ArrayList<>();
    /**
     * Backing list shared with the adapter; it is changed in place so the adapter keeps the same
     * instance.
     */
    private ArrayList<ProductsBean.ResultsBean> morelist = new ArrayList<>();
    private int id;
    private boolean refresh = true;
    private boolean loading = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allshoplayout);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("KEY", 0);
        initView();
        initListener();
        getData();
    }

    @Override
    protected void initialViews() {
    }

    public void initView() {
        adapter = new WorkRoomPartivularsAdapter(this, morelist);
        listView.setAdapter(adapter);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refresh){
                    // Holds off load-more until this refresh's reply sets the flag back.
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
                    // Holds off pull-to-refresh until the next-page request ends or the last page
                    // is reported.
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

    public void getData() {
        // First page of the partner's products; later pages come from the next URL in the
        // response.
        String url = "http://shop.example/api/partners/" + id + "/products/";
        showDialog();
        ((GetRequest) OkGo.get(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loading = true;
                        refresh = true;
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        // Both morelist and Obj_all are emptied before refilling, so a refresh
                        // replaces page one instead of duplicating it and the two lists keep equal
                        // sizes.
                        Objs = new ArrayList<>();
                        morelist.clear();
                        Obj_all.clear();
                        Log.i("cloud", "======s=======" + s);
                        // A JSONException is only printed; the Gson parse below still runs on the
                        // same text.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray jsonArray = jsonObject.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                // Each element of "results" is cast to a JSONObject, one Good per
                                // product, in array order.
                                JSONObject temp = (JSONObject) jsonArray.get(i);
                                Good technician = new Good(temp);
                                Objs.add(technician);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        Gson gson = new Gson();
                        // The same text parsed again, this time for the adapter's rows and the
                        // next-page URL.
                        productsBean = gson.fromJson(s, ProductsBean.class);
                        morelist.addAll(productsBean.results);
                        // Appended after morelist so that, for example, three results give both
                        // lists three new entries at the same indexes.
                        Obj_all.addAll(Objs);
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
        // A null next marks the last page; loading stays false so further load-more gestures just
        // stop the footer until a refresh succeeds.
        if (productsBean == null) {
            refresh_layout.setLoading(false);
            refresh = true;
            return;
        }
        if (productsBean.next==null){
            Toast.makeText(AllShopActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
            refresh_layout.setLoading(false);
            loading=false;
            refresh=true;
        }else {
            ((GetRequest) OkGo.get((String) productsBean.next).
                    tag(this).cacheMode(CacheMode.DEFAULT))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            refresh_layout.setLoading(false);
                            refresh=true;
                            loading=true;
                            // A new scratch list, so Goods from earlier pages are not added to
                            // Obj_all a second time.
                            Objs = new ArrayList<>();
                            Log.i("cloud", "======s=======" + s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONArray("results");
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    JSONObject temp = (JSONObject) jsonArray.get(i);
                                    Good technician = new Good(temp);
                                    Objs.add(technician);
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            Gson gson = new Gson();
                            // Overwriting productsBean moves next on to the page after this one.
                            productsBean = gson.fromJson(s, ProductsBean.class);
                            // Appended, not cleared: load-more extends the list the user is
                            // scrolling.
                            morelist.addAll(productsBean.results);
                            Obj_all.addAll(Objs);
                            Log.i("cloud", "=====listmore_More=====");
                            initData();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            refresh_layout.setLoading(false);
                            refresh = true;
                            loading = true;
                            closeDialog();
                            Log.i("cloud", "==========error");
                        }
                    });
        }
    }

    public void showDialog() {
        showProgressDialog("请稍后...", false);
    }

    public void closeDialog() {
        dismissProgressDialog();
    }

    public void initData() {
        closeDialog();
        adapter.notifyDataSetChanged();
        // Reinstalled after every load; position is used as an index into Obj_all because it
        // matches morelist row for row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Obj_all != null && Obj_all.size() != 0) {
                    Good zlgood = Obj_all.get(position);
                    // The tapped Good is passed to Utils.AppUtil.switchGood along with this
                    // activity.
                    Utils.AppUtil.switchGood(AllShopActivity.this, zlgood);
                }
            }
        });
    }
}
