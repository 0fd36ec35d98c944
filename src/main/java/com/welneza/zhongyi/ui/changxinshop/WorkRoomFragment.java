/*
 * Shows the studio list for one tag as a page of WorkRoomActivity, with pull-to-refresh and
 * load-more. newInstance stores the tag id in the arguments. onCreateView reads the tag back,
 * builds the adapter over listmore and requests the first page with tag as a query parameter. Each
 * response is parsed by Gson into listBean: its results fill listmore and its next link drives the
 * following load-more. The refresh and loading flags keep the two gestures from overlapping, and
 * tapping a row opens WorkRoomParticularsActivity with that row's data.
 */
package com.welneza.zhongyi.ui.changxinshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.StudioListBean;
import com.welneza.zhongyi.ui.adapter.WorkRoomAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class WorkRoomFragment extends Fragment {
    /**
     * Tag id taken from the arguments and sent with every list request.
     */
    private String tag;
    private static final String KEY = "data";
    private View view;
    /**
     * Most recent page; null until the first load succeeds, and getMoreData requests nothing while
     * it is null.
     */
    private StudioListBean listBean;
    private ListView listView;
    private ArrayList<String> list;
    /**
     * The adapter's backing list, cleared and refilled in place so the adapter keeps pointing at
     * the same instance.
     */
    private ArrayList<StudioListBean.ResultsBean> listmore;
    private WorkRoomAdapter adapter;
    private SwipeRefreshView refresh_layout;
    private boolean refresh = true;
    private boolean loading =true;
    /**
     * Cast from getActivity(), so this fragment works only inside WorkRoomActivity, whose
     * closeDialog it calls.
     */
    WorkRoomActivity  workRoomActivity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.work_room_frament_layout, container, false);
        listView = (ListView) view.findViewById(R.id.room_fragment_listview);
       refresh_layout = (SwipeRefreshView) view.findViewById(R.id.refresh_layout);
        // Arguments are set only through newInstance, which is where KEY gets its value.
        tag = getArguments().getString(KEY);
        workRoomActivity = (WorkRoomActivity) getActivity();
        listmore = new ArrayList<>();
         initView();
        getData();
        return view;
    }

    /**
     * The tag travels in the arguments Bundle rather than a constructor, because Android keeps
     * arguments when it recreates a fragment.
     */
    public static WorkRoomFragment newInstance(String tag) {
        WorkRoomFragment fragment = new WorkRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    public void initView() {
       adapter = new WorkRoomAdapter(getActivity(),listmore);
       listView.setAdapter(adapter);
       refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh runs only when no load-more is pending; it clears loading so a
                // load-more waits until the reload answers.
                if (refresh) {
                    loading =false;
                    getData();
                } else {
                    refresh_layout.setRefreshing(false);
                }
            }
        });
        refresh_layout.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (loading) {//加载状态为真
                    refresh = false;//设置刷新状态为假
                    getMoreData();
                } else {
                    refresh_layout.setLoading(false);
                }
            }
        });
    }

    /**
     * Requests page one for tag and replaces listmore's contents; unlike the host activity's
     * getData, it opens no dialog itself.
     */
    public void getData() {
        OkGo.<String>get("http://api.shop.example/api/studio-list/")
                .tag(this)
                .params("tag",tag)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loading =true;//设置加载状态为真
                        refresh = true;//设置刷新状态为真
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }

                        Gson gson = new Gson();
                        // Cleared only on success, so the old rows stay on screen while a refresh
                        // is in flight.
                        listmore.clear();
                        listBean = gson.fromJson(s, StudioListBean.class);
                            // results is read directly, so the body must carry a results array.
                            listmore.addAll(listBean.results);
                        Log.i("cloud", "=====listmore=====");
                        initData();

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failure still resets both flags and stops the spinner, so another pull
                        // or load-more can start.
                        loading =true;//设置加载状态为真
                        refresh = true;//设置刷新状态为真
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        workRoomActivity.closeDialog();
                        Log.i("cloud", "==========error");
                    }
                });
    }

    public void getMoreData() {
        if(listBean !=null) {
            // A null next means the last page: a toast says so, the spinner stops, and loading
            // stays false so further load-more gestures are ignored until a fetch succeeds.
            if(listBean.next == null){
                Toast.makeText(getActivity(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
                refresh_layout.setLoading(false);
                loading =false;
                refresh = true;
            }else{
                // The next link is requested with tag added as a parameter, as in getData.
                OkGo.<String>get(listBean.next)
                        .tag(this)
                        .params("tag",tag)
                        .cacheMode(CacheMode.DEFAULT)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                refresh_layout.setLoading(false);
                                refresh = true;
                                loading =true;
                                Gson gson = new Gson();

                                // listBean is replaced so the following load-more uses this page's
                                // next link, while rows are appended: 10 rows on screen plus a
                                // 10-row page gives 20.
                                listBean = gson.fromJson(s, StudioListBean.class);
                                listmore.addAll(listBean.results);
                                Log.i("cloud", "=====listmore_More=====");
                                initData();


                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                refresh_layout.setLoading(false);
                                refresh = true;
                                loading =true;
                                workRoomActivity.closeDialog();
                                Log.i("cloud", "==========error");
                            }
                        });
            }
        } else {
            refresh_layout.setLoading(false);
            refresh = true;
        }

    }

    /**
     * Redraws from listmore, closes the host's dialog and sets the click listener again; positions
     * index listmore directly.
     */
    public void  initData(){
        adapter.notifyDataSetChanged();
        workRoomActivity.closeDialog();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),WorkRoomParticularsActivity.class);
                        // The cast needs StudioListBean.ResultsBean to implement Serializable; the
                        // receiving activity reads it back under "results_data".
                        intent.putExtra("results_data",(Serializable) listmore.get(position));
                        getActivity().startActivity(intent);

            }
        });

    }


}
