/*
 * Shows a paged list of technicians for one partner, whose id comes from the launching intent
 * under "KEY". onCreate binds the views, wires pull-to-refresh and load-more on the
 * SwipeRefreshView, then getData fetches the first page. Each response's "results" array is turned
 * into Technician objects that go into technicians, the list the adapter shows, and the same body is
 * parsed by Gson into techniciansBean so that its next link can drive getMoreData. The refresh and
 * loading flags keep the two gestures from overlapping. initData then closes the progress dialog,
 * redraws the rows and wires item clicks to TechnicianActivity.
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
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianActivity;
import com.welneza.zhongyi.model.TechniciansBean;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.TechnicianListAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlljsActivity extends BaseActivity {
    @BindView(R.id.refresh_layout_all)
    SwipeRefreshView refresh_layout;
    /**
     * While false, a pull-to-refresh is stopped at once instead of reloading; a load-more sets it
     * false until its response arrives.
     */
    private boolean refresh = true;
    /**
     * While false, a load-more gesture is dropped; a refresh clears it, and so does reaching the
     * last page, until a later successful fetch sets it back to true.
     */
    private boolean loading = true;
    /**
     * Scratch list rebuilt on every response, then copied into technicians.
     */
    private List<Technician> objs;
    /**
     * The single list instance the adapter holds, so it is cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<Technician> technicians = new ArrayList<>();
    @BindView(R.id.room_fragment_listview_all)
    ListView listView;
    private TechnicianListAdapter adapter;
    /**
     * Partner id used in the request path; 0 when the intent carries no "KEY" extra.
     */
    private int id;
    @BindView(R.id.room_back)
    ImageView room_back;
    /**
     * Latest page as parsed by Gson; only its next link is read, so getMoreData needs a getData
     * call to have succeeded first.
     */
    private TechniciansBean techniciansBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alljslayout);
        ButterKnife.bind(this);
        id =getIntent().getIntExtra("KEY", 0);
        // The adapter and listeners must exist before getData, because its response calls initData
        // and touches refresh_layout.
        initView();
        initListener();
        getData();

    }

    @Override
    protected void initialViews() {

    }

    public void initView() {
        adapter = new TechnicianListAdapter(this,technicians);
        listView.setAdapter(adapter);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh runs only when no load-more is pending; it clears loading so a
                // load-more cannot start until the reload answers.
                if (refresh) {
                    loading = false;
                    getData();
                } else {
                    refresh_layout.setRefreshing(false);
                }
            }
        });
        refresh_layout.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (loading && techniciansBean != null) {//加载状态为真
                    refresh = false;//设置刷新状态为假
                    getMoreData();
                } else {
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

    /**
     * Requests the first page for id behind a progress dialog and, on success, replaces the technicians'
     * contents with that page.
     */
    public void getData() {
        String base = "http://api.shop.example";
        String url = base + "/api/partners/" + id+"/technicians/";
        showDialog();
        OkGo.<String>get(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loading = true;//设置加载状态为真
                        refresh = true;//设置刷新状态为真
                        // The spinner is on only when the load came from a swipe; the first load
                        // from onCreate skips this.
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        objs = new ArrayList<>();
                        // technicians is emptied only once the response has arrived, so the old rows stay
                        // visible while the request is running.
                        technicians.clear();
                        Log.i("cloud", "======s=======" + s);
                        try {
                            // A results array of 3 objects yields 3 Technician objects; if parsing
                            // throws part way, the items built before the error are still shown.
                            JSONArray jsonArray =  new  JSONObject(s).getJSONArray("results");
                            for (int i = 0;i<jsonArray.length();i++){
                                JSONObject temp = (JSONObject) jsonArray.get(i);
                                Technician technician = new Technician(temp);
                                objs.add(technician);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Gson gson = new Gson();
                        // The body is parsed a second time just to keep the paging fields, chiefly
                        // next, for getMoreData.
                        techniciansBean = gson.fromJson(s, TechniciansBean.class);
                        technicians.addAll(objs);
                        initData();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        loading = true;
                        closeDialog();
                        Log.i("cloud", "==========error");
                    }
                });
    }

    /**
     * Appends the page at techniciansBean.next. When next is null the last page has been reached:
     * a toast says so, the load-more spinner stops, and loading stays false so further load-more
     * gestures are ignored until a later successful fetch sets it back.
     */
    public void getMoreData() {
        if(techniciansBean.next == null){
            Toast.makeText(AlljsActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
            refresh_layout.setLoading(false);
            loading =false;
            refresh = true;
        }else{
            OkGo.<String>get((String) techniciansBean.next)
                    .tag(this)
                    .cacheMode(CacheMode.DEFAULT)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Nothing is cleared here: the new rows go after the existing ones,
                            // and techniciansBean is replaced so the next load-more follows this
                            // page's next link.
                            refresh_layout.setLoading(false);
                            refresh = true;
                            loading = true;
                            objs = new ArrayList<Technician>();
                            Log.i("cloud", "======s=======" + s);
                            try {
                                JSONArray jsonArray =  new  JSONObject(s).getJSONArray("results");
                                for (int i = 0;i<jsonArray.length();i++){
                                    JSONObject temp = (JSONObject) jsonArray.get(i);
                                    Technician technician = new Technician(temp);
                                    objs.add(technician);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Gson gson = new Gson();
                            techniciansBean = gson.fromJson(s, TechniciansBean.class);
                            technicians.addAll(objs);
                            initData();
                        }
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            refresh_layout.setLoading(false);
                            // Both flags are reset on failure too, so either gesture can be tried
                            // again.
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

    /**
     * Runs after every successful page: it redraws from technicians, closes the dialog and sets the click
     * listener again, replacing the earlier one.
     */
    public  void initData(){
        closeDialog();
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index technicians directly; the empty check stops get(position) from being
                // called on an empty list.
                if (technicians == null|| technicians.size() == 0)return;
                else {
                    TechnicianActivity.start(AlljsActivity.this, technicians.get(position));
                }
            }
        });
    }
}
