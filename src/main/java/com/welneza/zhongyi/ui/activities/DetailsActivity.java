/*
 * Shows a user's consumption and recharge history in two list views, switched by two tab headers.
 * Each onStart fetches both histories with OkGo using the stored mobile number. The requests are
 * tagged with the activity so onDestroy can cancel them. Each response is parsed with Gson, and
 * when it has rows a fresh adapter is set on the matching list. Tapping a header calls changeColor
 * and hideLv with the same id, which keeps the highlighted header, its underline and the visible
 * list in step.
 */
package com.welneza.zhongyi.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.ChargeInfo;
import com.welneza.zhongyi.model.ConsumeInfo;
import com.welneza.zhongyi.ui.adapter.ChargeAdapter;
import com.welneza.zhongyi.ui.adapter.ConsumeAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class DetailsActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.consumeTv)
    TextView consumeTv;
    @BindView(R.id.line1)
    TextView line1;
    @BindView(R.id.consumeDetail)
    RelativeLayout consumeDetail;
    @BindView(R.id.chargeTv)
    TextView chargeTv;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.chargeDetail)
    RelativeLayout chargeDetail;
    @BindView(R.id.mConsumeLv)
    ListView mConsumeLv;
    @BindView(R.id.mChargeLv)
    ListView mChargeLv;
    /**
     * Holds the last parsed response and is replaced on each successful fetch; chargeInfo works
     * the same way for recharges.
     */
    private ConsumeInfo consumeInfo;
    private ChargeInfo chargeInfo;
    ConsumeAdapter mConsumeAdapter;
    ChargeAdapter mChargeAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onStart() {
        // Fetching here rather than in onCreate reloads both lists each time the screen comes back
        // into view.
        super.onStart();
        //获取用户消费明细数据
        getConsumeData();
        //获取用户充值明细数据
        getChargeData();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity, so no callback for this screen runs
        // after it is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    private void initView() {
        consumeDetail.setOnClickListener(this);
        chargeDetail.setOnClickListener(this);
        findViewById(R.id.mBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // consumeDetail and chargeDetail act as tabs, and mBack closes the screen.
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
            case R.id.consumeDetail:
                changeColor(R.id.consumeDetail);
                hideLv(R.id.consumeDetail);
                break;
            case R.id.chargeDetail:
                changeColor(R.id.chargeDetail);
                hideLv(R.id.chargeDetail);
                break;
        }
    }

    private void getConsumeData() {

        // Without a stored mobile number no request is sent and a failure toast is shown instead.
        String user = InitManager.getInstance().getMobile();
        if (!TextUtils.isEmpty(user)) {
            // The mobile number is appended as the username query parameter without URL encoding.
            String url = "http://service.example/api/consume/?username=" + InitManager.getInstance().getMobile();
            OkGo.<String>get(url).tag(this).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // Parse errors and exceptions from reading getData() are caught and printed,
                    // and the list keeps what it showed before.
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            consumeInfo = new Gson().fromJson(s, ConsumeInfo.class);
                            Log.i("cloud", "=================" + s);
                            // An empty data list leaves the earlier adapter and its rows in place.
                            if (!consumeInfo.getData().isEmpty()) {
                                if (mConsumeAdapter == null) {
                                    // Each non-empty response builds a new adapter from the latest
                                    // data and sets it on the list, replacing any earlier one.
                                    mConsumeAdapter = new ConsumeAdapter(DetailsActivity.this, consumeInfo.getData());
                                    mConsumeLv.setAdapter(mConsumeAdapter);
                                } else {
                                    mConsumeAdapter = new ConsumeAdapter(DetailsActivity.this, consumeInfo.getData());
                                    mConsumeLv.setAdapter(mConsumeAdapter);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(DetailsActivity.this, "获取消费明细失败", Toast.LENGTH_SHORT).show();
        }

    }


    private void getChargeData() {

        String user = InitManager.getInstance().getMobile();
        if (!TextUtils.isEmpty(user)) {
            // Same flow as getConsumeData, but the data comes from the recharge endpoint and is
            // parsed as ChargeInfo for mChargeLv.
            String url = "http://service.example/api/recharge_giving/?username=" + InitManager.getInstance().getMobile();
            Log.e("bitch", "url:" + url);
            OkGo.<String>get(url).tag(this).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            Log.e("bitch", "返回的数据:" + s);
                            chargeInfo = new Gson().fromJson(s, ChargeInfo.class);
                            if (!chargeInfo.getData().isEmpty()) {
                                if (mChargeAdapter == null) {
                                    mChargeAdapter = new ChargeAdapter(DetailsActivity.this, chargeInfo.getData());
                                    mChargeLv.setAdapter(mChargeAdapter);
                                } else {
                                    mChargeAdapter = new ChargeAdapter(DetailsActivity.this, chargeInfo.getData());
                                    mChargeLv.setAdapter(mChargeAdapter);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("bitch", "解析错误:" + e.toString());
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(DetailsActivity.this, "获取充值明细失败", Toast.LENGTH_SHORT).show();
        }
    }


    private void changeColor(int id) {
        // Both headers are reset to the inactive colour and both underlines hidden before one is
        // marked, so at most one tab looks active; an unknown id leaves both inactive.
        consumeTv.setTextColor(0xff9f9f9f);
        chargeTv.setTextColor(0xff9f9f9f);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);

        if (id == R.id.consumeDetail) {
            consumeTv.setTextColor(0xffff3d3b);
            line1.setVisibility(View.VISIBLE);

        } else if (id == R.id.chargeDetail) {
            chargeTv.setTextColor(0xffff3d3b);
            line2.setVisibility(View.VISIBLE);
        }
    }

    private void hideLv(int id) {
        // Hides both lists and then shows the one matching id; for example, chargeDetail leaves
        // only mChargeLv visible, and an unknown id hides both.
        mConsumeLv.setVisibility(View.GONE);
        mChargeLv.setVisibility(View.GONE);
        if (id == R.id.consumeDetail) {
            mConsumeLv.setVisibility(View.VISIBLE);
        } else if (id == R.id.chargeDetail) {
            mChargeLv.setVisibility(View.VISIBLE);
        }
    }
}
