/*
 * Shows studios grouped by tag, with one tab and one WorkRoomFragment page for each tag returned
 * by the studio-tags endpoint. onCreate binds the views and wires the back and search buttons,
 * then getData requests the tags behind a progress dialog. On success the bare array is parsed
 * into studioTagBean, and initView builds the tabs, the fragments and the pager adapter from it in
 * the same order. Each fragment then loads its own studio list for its tag id and calls this
 * activity's closeDialog.
 */
package com.welneza.zhongyi.ui.changxinshop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.StudioTagBean;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.activities.SearchActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class WorkRoomActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.room_title)
    TextView title;
    @BindView(R.id.room_back)
    ImageView back;
    @BindView(R.id.room_search)
    ImageView room_search;
    private List<String> listTitles;
    /**
     * One fragment per tag, in the same order as studioTagBean.data, so the pager and the page
     * titles can both index by position.
     */
    private List<Fragment> fragments;
    /**
     * Null until the tag request succeeds; initView reads it, so it is called only from that
     * success path.
     */
    StudioTagBean studioTagBean;
    WorkRoomFragment fragment;
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_room);
        ButterKnife.bind(this);
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        title.setText("工作室");
       initListener();
        getData();

    }

    @Override
    protected void initialViews() {

    }

    /**
     * Builds everything from studioTagBean.data; an empty data list gives a pager with no pages.
     */
    public void initView(){
        for (int i = 0; i < studioTagBean.data.size(); i++){
            tab_layout.addTab(tab_layout.newTab().setText(studioTagBean.data.get(i).name));
        }
        for (int i = 0; i < studioTagBean.data.size(); i++){
            // The numeric tag id is passed as a string; the fragment sends it as the "tag" query
            // parameter.
            WorkRoomFragment fragment = WorkRoomFragment.newInstance(studioTagBean.data.get(i).id + "");
            fragments.add(fragment);
        }
        // Returns the prebuilt fragments by position; getPageTitle gives the same tag names used
        // for the tabs.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return studioTagBean.data.get(position).name;
            }
        };

        viewpager.setAdapter(mAdapter);
        // Links the tabs and the pager, so selecting a tab changes the page and swiping a page
        // selects its tab.
        tab_layout.setupWithViewPager(viewpager);
        tab_layout.setTabsFromPagerAdapter(mAdapter);


    }

    public void getData(){
        showDialog();
        OkGo.<String>get("http://api.shop.example/api/studio-tags/")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                       // The dialog closes as soon as a body arrives, before it is parsed.
                       closeDialog();
                        Log.i("cloud","========="+s);
                        // the response is a bare array; wrap it so it maps onto StudioTagBean.data
                        s = "{\"data\":"+s+"}";
                        Log.i("cloud","========="+s);

                        Gson gson = new Gson();
                        studioTagBean = gson.fromJson(s, StudioTagBean.class);
                        initView();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On failure no tabs or pages are built; only the toast reports the
                        // failure.
                        dismissProgressDialog();
                        Toast.makeText(WorkRoomActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        Log.i("cloud","==========error");
                    }
                });
    }


    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        room_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(WorkRoomActivity.this);

            }
        });
    }



    public void showDialog() {
        showProgressDialog("请稍后...", false);
    }

    /**
     * Public so that WorkRoomFragment can close the dialog after its own loads.
     */
    public void closeDialog() {
        dismissProgressDialog();
    }
}
