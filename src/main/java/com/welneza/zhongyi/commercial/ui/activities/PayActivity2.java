/*
 * Payment screen that receives either an order or a top-up item through its intent, shows the
 * amount and the user's balance, and sends the chosen payment channel to PayPresenter. Presenter
 * replies come back through onCompleted, keyed by action code. A channel payment returns a charge
 * string that is passed to Pingpp.createPayment, and its outcome arrives in onActivityResult. Both
 * the balance path and the channel path end in onPayFinished, which sets the activity result and
 * closes the screen. For orders, mHandler drives a 15-minute countdown from order.makeTime, one
 * message per second.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 支付界面
 */
public class PayActivity2 extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener {

    /**
     * Log tag passed to Logger.
     */
    private static final String TAG = "PayActivity";
    /**
     * Channel identifiers passed unchanged to PayPresenter, for both order payments and top-ups.
     */
    public static final String CHANNEL_WECHAT = "wx";
    public static final String CHANNEL_ALIPAY = "alipay";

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

    @BindView(R.id.pay_ok)
    TextView payOk;

    @BindView(R.id.pay_group)
    RadioGroup payGroup;

    @BindView(R.id.time)
    MagicTextView timeShow;

    @BindView(R.id.pay_money)
    TextView pay_money;

    @BindView(R.id.pay_var_divider)
    View payVarDivider;

    /**
     * onCreate finishes unless at least one of these is set; wherever both are checked, order
     * takes priority over charge.
     */
    private Order order;
    private ChargeItem charge;
    private PayPresenter presenter;
    private ProfilePresenter profilePresenter;


    /**
     * initialViews sets this in seconds and each mHandler tick subtracts one; getTimeDuring sets
     * it in milliseconds and its runnable subtracts 1000 per tick.
     */
    private long countdownTime;//剩余的时间
    private long chaoshitime;//支付超时时间
    /**
     * Whole seconds elapsed since the order was made; an order made at 10:00:00 and opened at
     * 10:05:30 gives 330.
     */
    public long result;
    private Thread thread;
    private String timefromServer;


    /**
     * Request code 18; on success the caller gets RESULT_OK with the same order back under the
     * "order" extra.
     */
    public static void startForResult(Activity ctx, Order order) {
        Intent intent = new Intent(ctx, PayActivity2.class);
        intent.putExtra("requestResult", true);
        intent.putExtra("order", order);
        ctx.startActivityForResult(intent, 18);
    }

    /**
     * Request code 20; on success the caller gets RESULT_OK with the item back under the "charge"
     * extra.
     */
    public static void startForResult(Activity ctx, ChargeItem charge) {
        Intent intent = new Intent(ctx, PayActivity2.class);
        intent.putExtra("requestResult", true);
        intent.putExtra("charge", charge);
        ctx.startActivityForResult(intent, 20);
    }

    /**
     * starTime holds the raw order.makeTime, orderTime the same text with "T" replaced by a space
     * so it matches the parse pattern, and nowtime the current time formatted with that pattern.
     */
    private String starTime;
    private String orderTime;
    private String nowtime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_pay);

        //隐藏ActionBar
        if(getSupportActionBar() != null) getSupportActionBar().hide();

        Logger.d(TAG, "onCreate");

        // Either extra may be absent; the check below needs at least one of them.
        order = (Order) getIntent().getSerializableExtra("order");
        charge = (ChargeItem) getIntent().getSerializableExtra("charge");

        if(order == null && charge == null){
            Logger.w(TAG, "required param order or charge not exists...finished");
            showToast("订单状态异常 或充值项异常");
            finish();
        }else{
            presenter = new PayPresenter(this);
            profilePresenter = new ProfilePresenter(this);
            // Binding must come before initialViews, because the @BindView fields stay null until
            // then.
            ButterKnife.bind(this);
            initialViews();

            // 设置是否开启打印日志
            Pingpp.enableDebugLog(false);

            //获得会员信息
            profilePresenter.getMemberInfo();

        }
    }

    @Override
    protected void initialViews() {
        // The order price is a string and is parsed here; the top-up price is used as a number
        // directly.
        payAccount.setText(InitManager.getInstance().getUser().name);
        if(order != null){
            payAmount.setPrice(Double.parseDouble(order.totalIncludeTaxPrice));
        }else{
            payAmount.setPrice(charge.payPrice);
        }

        // The balance option starts disabled and is enabled only once
        // analysisChangeWhenGetMemberInfo sees a large enough balance.
        updateChangeStatus(false);
        // Shows the cached balance at this moment; it is not refreshed here when the member info
        // request returns.
        pay_money.setText("￥" + CacheUtils.memberInfo.amount);
        payClose.setOnClickListener(this);
        payOk.setOnClickListener(this);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting and then parsing nowtime again truncates the current time to whole seconds,
        // the same precision as orderTime.
        nowtime = dateFormat.format(new Date());
        System.out.println("当前时间：" + nowtime);

        // 充值时没有订单,不做倒计时
        if (order != null) {
            starTime = order.makeTime;
            // A makeTime of the form yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss, which the
            // pattern above can parse.
            orderTime = starTime.replace("T", " ");
            System.out.println("用户下单时间："+starTime);

            //当前时间减去测试时间
            try {
                // The limit is 900 seconds, or 15 minutes.
                chaoshitime = 15 * 60;
                result = (dateFormat.parse(nowtime).getTime() - dateFormat.parse(orderTime).getTime()) / 1000;
                // With 330 seconds elapsed, countdownTime = 900 - 330 = 570 seconds left.
                countdownTime = chaoshitime - result;
                System.out.println("当前时间减去测试时间="+result+"秒");
            }catch (ParseException e){

            }

            // If either parse failed, countdownTime keeps its earlier value (0 on first creation),
            // so the first tick shows the timeout text.
            countDown();
        }
    }
    /**
     * Millisecond form of the countdown: the limit is 900000 ms, the elapsed time is measured
     * against orderTime, which initialViews must already have set, and the first runnable tick is
     * scheduled one second later.
     */
    private void getTimeDuring() {
        chaoshitime=15 * 60 * 1000;

        timefromServer = orderTime;
        //开始倒计时
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            //获取下单时间
            Date serverDate = df.parse(timefromServer);
            //获取现在的时间
            Date now = new Date();
            // 计算时间差
            long duringTime = now.getTime() - serverDate.getTime();

            countdownTime=chaoshitime-duringTime;
            handler.postDelayed(runnable, 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created together with the activity, so posted runnables run on the thread that built the
     * activity.
     */
    Handler handler = new Handler();
    /**
     * Subtracts 1000 ms and redraws the value every second; it reposts itself with no stop
     * condition of its own.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            countdownTime = countdownTime - 1000;
            SimpleDateFormat ff = new SimpleDateFormat("mm:ss");
            // Formats the value as epoch milliseconds in mm:ss, so 570000 shows as 09:30.
            String hms = ff.format(countdownTime);
            timeShow.setText(hms);
            //每隔一秒执行一次run()方法
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * The background thread only posts the first tick (what = 150) to mHandler; every later tick
     * runs on mHandler's thread.
     */
    private void countDown() {
        thread = new Thread() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(150);//开始计时
                // 打开计时view
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeShow.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        thread.start();
    }

    public int recents = 15 * 60;// 总限定时间秒
    private int resultTime = 15 * 60;// 限定时间秒
    /**
     * On each message 150 it shows countdownTime through RecordTimeUtils.secToTime, subtracts one,
     * and schedules the next tick one second later while the value stays positive. Starting from
     * 570, the last tick shows 1, the value drops to 0, and the timeout text replaces it.
     */
    public Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 150:// 计时刷新
                    timeShow.setText(RecordTimeUtils.secToTime(countdownTime));
                    countdownTime--;
                    if (countdownTime <= 0) {
                        // No further message is sent here, so the countdown stops with this text
                        // on screen.
                        timeShow.setText("支付超时,订单已取消");
                    } else {
                        mHandler.sendEmptyMessageDelayed(150, 1000);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Enables or disables the balance radio button only; its checked state is left as it is.
     */
    private void updateChangeStatus(boolean enable){
        payChange.setEnabled(enable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pay_close:
                //取消支付
                PayActivity2.this.setResult(Activity.RESULT_CANCELED);
                finish();
                break;

            case R.id.pay_ok:
                pay();
                break;
        }
    }

    private void pay(){
        // Dispatches on the checked radio id: balance, WeChat, or any other checked id, which is
        // treated as Alipay.
        int checkedId = payGroup.getCheckedRadioButtonId();
        // RadioGroup returns -1 when no button is checked.
        if(checkedId == -1){
            showToast("请选择支付方式");
        }else if (checkedId == R.id.pay_change) {
            // For a top-up a balance choice does nothing, and analysisChangeWhenGetMemberInfo
            // never enables the button in that case.
            if(order != null){
                showProgressDialog("", false);
                // The reply arrives as action -2147482585 in onCompleted, which closes this
                // dialog.
                presenter.payByChange(order.orderUrl);
            }
        } else if (checkedId == R.id.pay_wx) {
            if(order != null){
                requestParams(CHANNEL_WECHAT);
            }else{
                requestChargeParams(CHANNEL_WECHAT);
            }
        } else {
            if(order != null){
                requestParams(CHANNEL_ALIPAY);
            }else{
                requestChargeParams(CHANNEL_ALIPAY);
            }
        }
    }

    /**
     * The non-cancelable dialog stays open until onCompleted handles action -2147482595.
     */
    private void requestParams(String channel){
        showProgressDialog("", false);
        presenter.getPayParams(channel, order.payUrl);
    }

    /**
     * Top-ups go by charge id; the reply arrives as action -2147482586.
     */
    private void requestChargeParams(String channel){
        showProgressDialog("", false);
        presenter.charge(channel, charge.id);
    }

    @Override
    public void onCompleted(int action, boolean success, final Object obj, final String serverMsg, Map<String, Object> sendData) {
        switch(action){
            case -2147482595:{// 订单支付凭证
                dismissProgressDialog();
                if(success){
                    final String data = (String) obj;//获取交易凭证

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Pingpp opens its own payment screen; the outcome comes back to
                            // onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
                            Pingpp.createPayment(PayActivity2.this, data);
                        } });
                }else{
                    showToast("获取支付凭证失败");
                }
                break;
            }

            case -2147482586: {// 余额充值
                dismissProgressDialog();
                if (success) {
                    final String data = (String) obj;// 获取交易凭证

                    runOnUiThread(new Runnable() {
                        public void run() {
                            Pingpp.createPayment(PayActivity2.this, data);
                        }
                    });
                } else {
                    showToast("获取支付凭证失败");
                }
                break;
            }

            case -2147482585:{// 余额支付
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure message includes serverMsg, for example "支付失败 " followed by
                        // the server text.
                        if(success)
                            onPayFinished(true, "支付成功");
                        else
                            onPayFinished(false, "支付失败 " + serverMsg);
                    }
                });
                break;
            }

            case -2147482584:{// 会员信息
                // No dialog was shown for this request, so none is dismissed; the balance is read
                // from CacheUtils.memberInfo, not from obj.
                if(success){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //分析是否可用余额支付
                            analysisChangeWhenGetMemberInfo(CacheUtils.memberInfo);
                        }

                    });
                }else
                    showToast("读取余额失败,余额支付不可用");
                break;
            }
        }
    }

    /**
     * Always finishes the screen. On success it hands back whichever of order or charge was paid
     * and refreshes the cached member info before setting RESULT_OK.
     */
    private void onPayFinished(boolean success , String tips){
        Logger.d(TAG, "onPayFinished: success " + success + " tips " + tips);
        showToast(tips);
        if(success){
            Intent intent = new Intent();//传递回相应的订单或充值信息
            if(order != null){
                intent.putExtra("order", order);
            }else if( charge != null ){
                intent.putExtra("charge", charge);
            }
            CacheUtils.updateMemoryInfo();//更新会员信息
            PayActivity2.this.setResult(Activity.RESULT_OK, intent);
        }else
            PayActivity2.this.setResult(Activity.RESULT_CANCELED);
        finish();
    }

    //分析余额支付能否进行
    private void analysisChangeWhenGetMemberInfo(MemberInfo info){
        if(info != null){
            double amount = Double.parseDouble(info.amount);
            if(order != null){
                double payPrice = Double.parseDouble(order.totalIncludeTaxPrice);
                if(amount >= payPrice ){
                    //余额足,存在可用
                    updateChangeStatus(true);
                }else{
                    updateChangeStatus(false);
                }
            }
        }
    }


    /**
     * onActivityResult 获得支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Pingpp's request code with RESULT_OK is handled; any other result is ignored and
        // the screen stays open.
        Logger.d(TAG, "onActivityResult: isPayRequestCode " + (requestCode == Pingpp.REQUEST_CODE_PAYMENT) + " \n\n isSuccess? " + (resultCode == Activity.RESULT_OK));

        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息

                // An unrecognised pay_result falls through all branches and reports failure with
                // this empty message.
                String displayError = "";
                Logger.d("Pay", "result " + result + " \n\t errorMsg? " + errorMsg + " \n\t " + extraMsg + " \n\t " + displayError);
                boolean success = false;
                if (result.equals("success")) {
                    success = true;
                    displayError = "支付成功";
                } else if (result.equals("fail")) {
                    success = false;
                    // The message is errorMsg followed by a space and extraMsg; with only extraMsg
                    // it starts with a space.
                    if(!Utils.StringUtils.isNullOrEmpty(errorMsg))
                        displayError = errorMsg;
                    if(!Utils.StringUtils.isNullOrEmpty(extraMsg))
                        displayError += " " + extraMsg;
                } else if (result.equals("cancel")) {
                    success = false;
                    displayError = "取消支付";
                } else if (result.equals("invalid")) {
                    success = false;
                    displayError = "支付插件未安装";
                }

                onPayFinished(success, displayError);
            }
        }

    }
}
