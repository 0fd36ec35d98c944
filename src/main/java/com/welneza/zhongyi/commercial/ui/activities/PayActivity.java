/*
 * Runs the payment screen for either an order or a recharge item: it shows the amount, lets the
 * user pick balance, WeChat or Alipay, and reports the outcome through setResult. Confirming asks
 * PayPresenter for a payment credential or a balance payment. The answer arrives in onCompleted,
 * which hands a credential to the Ping++ SDK or finishes directly. The SDK's verdict returns in
 * onActivityResult, and both paths end in onPayFinished. ProfilePresenter fetches member info so
 * balance payment is enabled only when the balance covers the order, and a Handler drives a
 * per-second countdown.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.MemberInfo;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.ChargeItem;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.presenters.PayPresenter;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.RecordTimeUtils;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.MagicTextView;
import com.welneza.zhongyi.widgets.PayRadioButton;
import com.welneza.zhongyi.widgets.PriceView2;
import com.pingplusplus.android.Pingpp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener {

    private static final String TAG = "PayActivity";

    /**
     * Channel identifiers sent to PayPresenter; paySource stores the same values, and they return
     * to the caller as the payType extra.
     */
    public static final String CHANNEL_ALIPAY = "alipay";
    public static final String CHANNEL_WECHAT = "wx";

    /**
     * Same value that pay() stores in paySource for balance payments.
     */
    public static final String YUE_BAO = "account";

    /**
     * Same key that onPayFinished uses, written there as a literal, for the channel in the result
     * intent.
     */
    public static final String KEY_PAYTYPE = "payType";

    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.pay_close)
    ImageView payClose;
    @BindView(R.id.pay_account)
    TextView payAccount;
    @BindView(R.id.pay_amount)
    PriceView2 payAmount;
    @BindView(R.id.pay_change)
    PayRadioButton payChange;
    @BindView(R.id.pay_wx)
    PayRadioButton payWx;
    @BindView(R.id.pay_alipay)
    PayRadioButton payAlipay;
    @BindView(R.id.pay_group)
    RadioGroup payGroup;
    @BindView(R.id.pay_var_divider)
    View payVarDivider;
    @BindView(R.id.pay_ok)
    TextView payOk;
    @BindView(R.id.pay_money)
    TextView pay_money;
    @BindView(R.id.timeCountDownLayout)//时间倒计时
            LinearLayout timeCountDownLayout;
    @BindView(R.id.time)//时间显示
            MagicTextView timeShow;

    /**
     * One of order or charge is expected to be set; onCreate finishes the screen when both are
     * null, and most branches pick their path by testing order first.
     */
    private Order order;
    private ChargeItem charge;
    private PayPresenter presenter;
    private ProfilePresenter profilePresenter;
    /**
     * Channel chosen in the last pay() call; onPayFinished returns it as the payType extra.
     */
    private String paySource;

    private String mobile;
    private String name;
    private String category;
    public long result;

    private String phone;
    private String nowtime;

    public String string;
    public int recents = 900;    //总共需要进行的秒数


    /**
     * Counts down from 900 to -1 in mHandler; the first tick shows 900, and the tick that takes it
     * below zero shows the timeout text instead.
     */
    private int resultTime = 900;//倒计时后剩余的秒数
    private Thread thread;
    /**
     * Reused across taps so the warning is built only once; cancelled in onDestroy.
     */
    Toast toast = null;

    /**
     * Request code 18 lets the caller recognise an order payment; OrderListActivity forwards this
     * code to its visible fragment. On success the result intent carries the order back.
     */
    public static void startForResult(Activity ctx, Order order) {
        Intent intent = new Intent(ctx, PayActivity.class);
        intent.putExtra("requestResult", true);
        intent.putExtra("order", order);
        ctx.startActivityForResult(intent, 18);
    }

    /**
     * Recharges use request code 20, so callers can tell them apart from order payments.
     */
    public static void startForResult(Activity ctx, ChargeItem charge) {
        Intent intent = new Intent(ctx, PayActivity.class);
        intent.putExtra("requestResult", true);
        intent.putExtra("charge", charge);
        ctx.startActivityForResult(intent, 20);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_pay);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        order = (Order) getIntent().getSerializableExtra("order");
        charge = (ChargeItem) getIntent().getSerializableExtra("charge");

        // A recharge cannot be paid from the balance and has no countdown, so those parts are
        // hidden.
        if (charge != null) {
            mTitle.setText("支付订单");
            pay_money.setVisibility(View.GONE);
            payChange.setVisibility(View.GONE);
            timeCountDownLayout.setVisibility(View.GONE);
        }
        // Finishes before the presenters exist, so no request is sent for an intent that carries
        // neither extra.
        if (order == null && charge == null) {
            showToast("订单状态异常 或充值项异常");
            finish();
        } else {
            presenter = new PayPresenter(this);
            profilePresenter = new ProfilePresenter(this);
            initialViews();
            Pingpp.enableDebugLog(false);
            // The answer arrives later in onCompleted and decides whether balance payment becomes
            // available.
            profilePresenter.getMemberInfo();
        }
    }

    @Override
    protected void initialViews() {
        payAccount.setText(InitManager.getInstance().getUser().name);
        if (order != null) {
            // The tax-inclusive price is held as a string and parsed here, e.g. "128.50" shows as
            // 128.5; non-numeric text throws NumberFormatException.
            payAmount.setPrice(Double.parseDouble(order.totalIncludeTaxPrice));
        } else {
            payAmount.setPrice(charge.payPrice);
        }
        // Balance payment starts disabled and is enabled only once member info shows enough
        // balance.
        updateChangeStatus(false);//默认为不可用状态
        // Shows the balance cached at open time; the later member-info callback changes only
        // whether balance payment is enabled, not this text.
        pay_money.setText("￥" + CacheUtils.memberInfo.amount);
        payClose.setOnClickListener(this);
        payOk.setOnClickListener(this);

        //得到此刻时间

        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // nowtime is only printed below; nothing else in this class reads it.
        nowtime = d.format(new Date());

        System.out.println("当前时间：" + nowtime);

        // Started for recharges too, though the countdown layout is hidden then.
        countDown();
    }

    /**
     * 时间倒计时
     */
    private void countDown() {
        // The thread only posts the first tick; every later tick is rescheduled by mHandler
        // itself.
        timeShow.setVisibility(View.VISIBLE);
        thread = new Thread() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(150);
            }
        };
        thread.start();
    }

    //更新是否可以进行零钱支付
    private void updateChangeStatus(boolean enable) {
        payChange.setEnabled(enable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_close:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.pay_ok:
                pay();
                break;
        }
    }

    /**
     * Nothing beyond the toast happens until a radio button is checked; getCheckedRadioButtonId
     * returns -1 while none is.
     */
    private void pay() {
        int checkedId = payGroup.getCheckedRadioButtonId();
        if (checkedId == -1) {
            if (toast == null) {
                toast = Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT);
            }
            toast.show();
        } else {
            // For a recharge the balance button is hidden, so this branch only records the source;
            // for an order the payment is sent by its orderUrl.
            if (checkedId == R.id.pay_change) {//零钱支付
                if (order != null) {
                    showProgressDialog("", false);
                    presenter.payByChange(order.orderUrl);
                }
                // paySource is set after the request goes out; it is read only when the outcome
                // reaches onPayFinished.
                paySource = "account";
            } else if (checkedId == R.id.pay_wx) {//微信
                if (order != null) {
                    requestParams(CHANNEL_WECHAT);
                } else {
                    requestChargeParams(CHANNEL_WECHAT);
                }
                paySource = "wx";
            } else {//支付宝支付
                if (order != null) {
                    requestParams(CHANNEL_ALIPAY);
                } else {
                    requestChargeParams(CHANNEL_ALIPAY);
                }
                paySource = "alipay";
            }
        }
    }

    /**
     * Needs order to be non-null; the progress dialog shown here is dismissed in onCompleted.
     */
    private void requestParams(String channel) {
        showProgressDialog("", false);
        presenter.getPayParams(channel, order.payUrl);
    }

    /**
     * Recharge counterpart of requestParams, keyed by the charge id; needs charge to be non-null.
     */
    private void requestChargeParams(String channel) {
        showProgressDialog("", false);
        presenter.charge(channel, charge.id);
    }

    @Override
    public void onCompleted(int action, boolean success, Object obj, final String failReason, Map<String, Object> sendData) {
        switch (action) {
            case -2147482595: // 订单支付凭证
                dismissProgressDialog();
                if (success) {
                    // On success obj is the credential string handed to Pingpp.createPayment; the
                    // SDK's result comes back through onActivityResult.
                    final String data = (String) obj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Pingpp.createPayment(PayActivity.this, data); // 调起 Ping++ SDK 支付
                        }
                    });

                } else {
                    showToast("获取支付凭证失败");
                }
                break;
            case -2147482586: // 充值支付凭证
                dismissProgressDialog();
                if (success) {
                    final String data = (String) obj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Pingpp.createPayment(PayActivity.this, data); // 调起 Ping++ SDK 支付
                        }
                    });

                } else {
                    showToast("获取支付凭证失败");
                }
                break;
            case -2147482585: // 零钱支付
                dismissProgressDialog();
                // A balance payment needs no SDK step, so the screen finishes directly with the
                // outcome.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            onPayFinished(true, "支付成功");
                        } else {
                            onPayFinished(false, "支付失败 " + failReason);
                        }
                    }
                });
                break;
            // The balance is read from CacheUtils.memberInfo, not from obj.
            case -2147482584: // 会员余额信息
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            analysisChangeWhenGetMemberInfo(CacheUtils.memberInfo);
                        }
                    });
                } else {
                    // On failure balance payment stays disabled, as initialViews left it.
                    showToast("读取余额失败,余额支付不可用");
                }
                break;
        }
    }

    /**
     * Success returns RESULT_OK with the order or charge and the chosen channel; failure returns
     * RESULT_CANCELED with no data, and tips is only logged. Either way the screen closes.
     */
    private void onPayFinished(boolean success, String tips) {
        Logger.d(TAG, "onPayFinished: success " + success + " tips " + tips);
        if (success) {
            Intent intent = new Intent();
            if (order != null) {
                intent.putExtra("order", order);
            } else if (charge != null) {
                intent.putExtra("charge", charge);
            }
            CacheUtils.updateMemoryInfo();
            intent.putExtra("payType", paySource);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Example: a balance of "50.00" against an order of "45.50" enables balance payment, and
     * against "60" it disables it; for a recharge (order null) the state is left unchanged.
     */
    private void analysisChangeWhenGetMemberInfo(MemberInfo info) {
        if (info != null) {
            double amount = Double.parseDouble(info.amount);
            // 充值时不判断
            if (order != null) {
                double payPrice = Double.parseDouble(order.totalIncludeTaxPrice);
                if (amount >= payPrice) {
                    updateChangeStatus(true);
                } else {
                    updateChangeStatus(false);
                }
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        Logger.d(TAG, "onActivityResult: isPayRequestCode " + (requestCode == Pingpp.REQUEST_CODE_PAYMENT)
                + " \n\n isSuccess? " + (resultCode == Activity.RESULT_OK));
        // Only Ping++ results that come back with RESULT_OK are handled; any other request or
        // result code leaves the screen open.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                String displayError = "";

                Logger
                        .d("Pay", "result " + result + " \n\t errorMsg? " + errorMsg + " \n\t " + extraMsg + " \n\t " + displayError);
                boolean success = false;
                // equals is called on result directly, so the returned data must carry pay_result.
                if (result.equals("success")) {
                    displayError = "支付成功";
                    success = true;
                } else if (result.equals("fail")) {
                    success = false;
                    // Example: errorMsg "a" and extraMsg "b" give "a b"; with only extraMsg the
                    // text starts with a space.
                    if (!Utils.StringUtils.isNullOrEmpty(errorMsg)) displayError = errorMsg;
                    if (!Utils.StringUtils.isNullOrEmpty(extraMsg)) displayError += " " + extraMsg;
                } else if (result.equals("cancel")) {
                    success = false;
                    displayError = "取消支付";
                } else if (result.equals("invalid")) {
                    success = false;
                    displayError = "支付插件未安装";
                    // A missing WeChat app shows a hint and returns without finishing, so the user
                    // can choose another channel.
                    if (errorMsg != null && errorMsg.equals("wx_app_not_installed")) {
                        Toast.makeText(PayActivity.this, "请安装微信后支付！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // A result value not listed above leaves success false and displayError empty, so
                // it is reported as a failure.
                onPayFinished(success, displayError);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 判断手机是否安装微信客户端
     */
    public boolean isWeChatAppInstalled() {
        PackageManager mPackageManager = getPackageManager();
        List<PackageInfo> packageInfos = mPackageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Created along with the activity on the thread that builds it, so handleMessage runs there
     * and may touch views; message 150 is the countdown tick.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 150:
                    // Shows the value before decrementing, so the display reads 900, 899, down to
                    // 0, then the timeout text about 900 seconds after the first tick.
                    timeShow.setText(RecordTimeUtils.secToTime(resultTime));
                    resultTime--;             //每次循环剩余时间减一
                    if (resultTime < 0) {
                        timeShow.setText("支付超时,订单已取消");

                    } else {
                        // Rescheduling stops once resultTime is negative, so the countdown loop
                        // ends by itself.
                        mHandler.sendEmptyMessageDelayed(150, 1000);      //一秒后再次刷新
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(150);
        // Removes the reused warning toast if it is still showing when the screen goes away.
        if (toast != null) {
            toast.cancel();
        }
    }
}
