/*
 * Shows the wallet: the card number and amount come through ProfilePresenter, and the recharge and
 * giving totals come from an OkGo request keyed by the stored mobile number. Both loads repeat on
 * every onResume, so returning from the charge or details screens shows fresh values.
 * getMemberInfo reports through onCompleted, which updates the card and amount text on the UI
 * thread from CacheUtils.memberInfo. The totals are written directly from the HTTP callback.
 */
package com.welneza.zhongyi.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.ChargeInfo;
import com.welneza.zhongyi.model.ChargeItem;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 钱包余额界面
 */

public class BalanceActivity extends BaseActivity implements SimpleSuccessFailListener, View.OnClickListener {

    @BindView(R.id.purse_frame)
    RelativeLayout purseFrame;

    @BindView(R.id.vip_number)
    TextView vipNumber;

    private ProfilePresenter profilePresenter;

    @BindView(R.id.purse_charge)
    TextView purseCharge;

    @BindView(R.id.purse_change)
    TextView purseChange;

    @BindView(R.id.recharge_total)
    TextView rechargeTotal;

    @BindView(R.id.giving_total)
    TextView givingTotal;

    private ChargeInfo chargeInfo;


    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, BalanceActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purse);
        ButterKnife.bind(this);
        initialViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is created in initialViews during onCreate, which always runs before
        // onResume, so it is set here.
        profilePresenter.getMemberInfo();
        getChargeData();
    }

    @Override
    protected void initialViews() {
        profilePresenter = new ProfilePresenter(this);
        purseCharge.setOnClickListener(this);
       findViewById(R.id.mBack).setOnClickListener(this);
        findViewById(R.id.mDedtail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.purse_charge:
                // Taps that Utils.isFastDoubleClick flags are ignored; otherwise ChargeActivity
                // opens for a result handled in onActivityResult.
                if (!Utils.isFastDoubleClick())
                    ChargeActivity.startForResult(this);
                break;
            case R.id.mBack:
                finish();
                break;
            case R.id.mDedtail:
                startActivity(new Intent(this, DetailsActivity.class));
                break;
        }
    }

    private void getChargeData() {
        // Without a stored mobile number no request is made and a toast is shown instead.
        if (!TextUtils.isEmpty(InitManager.getInstance().getMobile())) {
            String url = "http://wallet.example/api/recharge_giving/?username="
                    + InitManager.getInstance().getMobile();
            OkGo.get(url).tag(this)
                    .cacheMode(CacheMode.DEFAULT)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                // An empty body, or any exception while parsing or setting text,
                                // leaves the totals unchanged; concatenating with an empty string
                                // turns each balance into text whatever its type.
                                if (!TextUtils.isEmpty(s)) {
                                    chargeInfo = new Gson().fromJson(s, ChargeInfo.class);
                                    rechargeTotal.setText("" + chargeInfo.getRecharge_balance());
                                    givingTotal.setText("" + chargeInfo.getGiving_balance());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // Only this action code is handled, and only a successful result updates the views, on
            // the UI thread.
            case -2147482584:
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateMemberInfo();
                        }
                    });
                }
                break;
        }
    }

    private void updateMemberInfo() {
        // Fields that are null are skipped; the card number gets a "No. " prefix, so card 123
        // shows as "No. 123".
        if (null != vipNumber) vipNumber.setText("No. " + CacheUtils.memberInfo.cardNum);
        if (null != purseChange) purseChange.setText(CacheUtils.memberInfo.amount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 20 with RESULT_OK is handled; a non-null "charge" extra then triggers
        // another member info load.
        if (Activity.RESULT_OK == resultCode && 20 == requestCode) {
            ChargeItem charge = (ChargeItem) data.getSerializableExtra("charge");
            if (null != charge) {
                profilePresenter.getMemberInfo();
            }
        }
    }
}
