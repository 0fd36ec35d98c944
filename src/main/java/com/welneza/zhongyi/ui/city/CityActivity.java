/*
 * Shows a list of available cities fetched from the server and lets the user pick one. onCreate
 * binds the views, wires the listeners, then starts a GET whose response is parsed into
 * cityListBean and handed to a CityAdapter. Selecting a row stores the city's code in ZhongyiApp
 * when it is non-empty, posts the city name on the default EventBus, marks that row as checked and
 * closes the screen.
 */
package com.welneza.zhongyi.ui.city;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ZhongyiApp;
import com.welneza.zhongyi.model.CityListBean;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.CityAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CityActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.city_back)
    LinearLayout cityBack;
    @BindView(R.id.city_title)
    TextView cityTitle;
    @BindView(R.id.profile_profit)
    RelativeLayout profileProfit;
    @BindView(R.id.title_city)
    TextView titleCity;
    @BindView(R.id.city_list)
    ListView cityList;
    /**
     * Stays null until the request succeeds; the list has no adapter before then, so row clicks
     * cannot reach it while it is null.
     */
    private CityListBean cityListBean;
    private CityAdapter cityAdapter;

    @Override
    protected void initialViews() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_home);
        // Binding must come before initListener, which calls methods on the bound fields.
        ButterKnife.bind(this);
        initListener();
        getData();
    }

    @Override
    protected void onDestroy() {
        // Requests are tagged with this activity, so cancelling the tag stops a pending callback
        // from updating views after the screen is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }


    private void getData(){
        OkGo.get("http://shop.example/api/city-avaliable-list/")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson=new Gson();
                        // The whole response body is parsed in one call; initData then reads its
                        // results list.
                        cityListBean = gson.fromJson(s, CityListBean.class);
                        initData();
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (ZhongyiApp.city != null && !ZhongyiApp.city.equals("")){
                            titleCity.setText(ZhongyiApp.city);
                        } else {
                            titleCity.setText("定位失败");
                        }
                        Toast.makeText(CityActivity.this, "城市列表加载失败，请返回后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initData() {
        // Both a null and an empty ZhongyiApp.city fall back to the fixed text in the else branch.
        if (ZhongyiApp.city != null && !ZhongyiApp.city.equals("")){
            titleCity.setText(ZhongyiApp.city);
        } else {
            titleCity.setText("定位失败");
        }
        cityAdapter = new CityAdapter(this, cityListBean.results);
        cityList.setAdapter(cityAdapter);
    }

    private void initListener() {
        titleCity.setOnClickListener(this);
        cityBack.setOnClickListener(this);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row with a null or empty code leaves ZhongyiApp.citycode as it was, but its
                // name is still posted below.
                if (cityListBean.results.get(position).code != null && !cityListBean.results.get(position).code.equals("")){
                    ZhongyiApp.citycode = cityListBean.results.get(position).code;
                    ZhongyiApp.setOkgo();
                }
                // The event is a bare String, so any subscriber on the default bus whose handler
                // takes a String receives it.
                EventBus.getDefault().post(cityListBean.results.get(position).name);
                // Exactly one row ends up checked: with five results and position 2, index 2
                // becomes true and the other four false.
                for (int i = 0; i < cityListBean.results.size(); i++){
                    if (i == position){
                        cityListBean.results.get(i).checked = true;
                    } else {
                        cityListBean.results.get(i).checked = false;
                    }
                }
                cityAdapter.notifyDataSetChanged();
                // The adapter is told of the change before the activity finishes.
                finish();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.city_back:
                finish();
                break;
        }

    }
}
