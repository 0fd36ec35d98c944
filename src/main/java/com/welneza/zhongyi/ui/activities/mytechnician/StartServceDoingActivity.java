/*
 * Shows the service screen for an order already in progress. onCreate reads the order number, the
 * StartDoing counts and start time, the order and the technician from the intent. It finishes if
 * order and tech are both missing or if startDoing is missing; otherwise it binds the views and
 * fills them. initialViews seeds result with the seconds since startDoing's consume time, and then
 * MyThread posts a message every second so that handler keeps the elapsed service time running.
 * The end-service button passes order and tech to DlgMgr, and both back paths open
 * MyOrderActivity.
 */
package com.welneza.zhongyi.ui.activities.mytechnician;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.MyOrderActivity;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.StartDoing;
import com.welneza.zhongyi.model.StartService;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.utils.RecordTimeUtils;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.MagicTextView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 开始服务
 */
public class StartServceDoingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.end_service)
    Button endService;        //结束服务
    @BindView(R.id.now_time)
    TextView nowtime;
    @BindView(R.id.order_number)
    TextView order_number;    //订单编号
    @BindView(R.id.tv_monthCount)
    TextView tv_monthCount;   //当月订单数
    @BindView(R.id.monthCompleteCount)
    TextView tvmonthCompleteCount;//当月完成订单数
    @BindView(R.id.tv_dayCount)
    TextView tv_dayCount;      //当天订单数

    @BindView(R.id.tv_deliveryCount)
    TextView tv_deliveryCount;  //配送数量

    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.time)
    MagicTextView timeShow;      //进入模块后服务时间


    private String consumeTime;

    private StartDoing startDoing;
    public StartService startService;

    private int monthCompleteCount;//已完成数量
    public String orderNum;
    private int order_id;
    private Context context;
    private int quantity;
    private Thread thread;
    private Order order;
    private Technician tech;
    /**
     * Set once in initialViews from the parsed start time, then raised by one on each handler tick
     * on the main thread.
     */
    public long result = 0;//当前手机时间与开始服务时间的差（秒）
    public long string;

    /**
     * No quantity or order_id extra is put here, so when the screen is launched this way onCreate
     * gets the default 0 for both. completeCount is not put in the intent either.
     */
    public static void start(Context ctx, String orderNum, StartDoing startDoing, int completeCount, int monthCompleteCount, Order order, Technician tech) {
        ctx.startActivity(new Intent(ctx, StartServceDoingActivity.class)
                .putExtra("orderNum", orderNum)
                .putExtra("startDoing", startDoing)
                .putExtra("monthCompleteCount", monthCompleteCount)
                .putExtra("order", order)
                .putExtra("tech", tech));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (thread != null) {
            thread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_startdong_servce);
        orderNum = getIntent().getStringExtra("orderNum");
        monthCompleteCount = getIntent().getIntExtra("monthCompleteCount", 0);
        quantity = getIntent().getIntExtra("quantity", 0);
        startDoing = (StartDoing) getIntent().getSerializableExtra("startDoing");
        order_id = getIntent().getIntExtra("order_id", 0);
        order = (Order) getIntent().getSerializableExtra("order");
        tech = (Technician) getIntent().getSerializableExtra("tech");
        if (orderNum != null) {
            // The screen passes this check if either order or tech is present; only both being
            // absent finishes it.
            if (order == null && tech == null) {
                Logger.w(TAG, "required params order is not exists..finished");
                showToast("required params order is not exists..finished");
                finish();
            } else if (startDoing == null) {
                Logger.w(TAG, "required params order is not exists..finished");
                showToast("required params order is not exists..finished");
                finish();
            } else {
                // Binding must come before initialViews, which reads the bound fields.
                ButterKnife.bind(this);
                initialViews();
            }
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = ((TitleLayout) findViewById(R.id.title_layout));
        titleLayout.setTitle("开始服务");
        titleLayout.setOnTitleClickedListener(new TitleLayout.OnTitleClickListener() {
            @Override
            public void onTitleBackClicked() {
                MyOrderActivity.start(context);
                finish();
            }

            @Override
            public void onTitleRightClicked() {

            }

            @Override
            public void onTitleClicked() {

            }
        });
        endService.setOnClickListener(this);
        order_number.setText("订单号:" + orderNum);//订单编号
        // The count shown comes from startDoing, not from the monthCompleteCount extra; this local
        // hides the field.
        int monthCompleteCount = startDoing.getMonthCompleteCount();  //当月完成订单数
        tvmonthCompleteCount.setText("" + monthCompleteCount);

        consumeTime = startDoing.getConsumeTime();             //订单开始服务时间

        int dayCount = startDoing.getDayCount();
        tv_dayCount.setText("" + dayCount);

        int monthCount = startDoing.getMonthCount();
        tv_monthCount.setText("" + monthCount);

        int deliverCount = startDoing.getDeliveryCount();
        tv_deliveryCount.setText("" + deliverCount);

        //显示当前日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String nowtimes = format.format(new Date());
        nowtime.setText(nowtimes);
        //获取当前的手机时间
        SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // From here on, nowtime names this string and hides the TextView field.
        String nowtime = d1.format(new Date());
        System.out.println("当前时间：" + nowtime);
        String testtime = consumeTime;
        System.out.println("测试时间：" + testtime);
        //计算当前手机时间与开始服务时间的差
        try {
            // Both strings are parsed with the same pattern, so the millisecond difference divided
            // by 1000 gives whole seconds. For example, a start 330 seconds before now sets result
            // to 330, and the first tick one second later shows 331.
            result = (d1.parse(nowtime).getTime() - d1.parse(testtime).getTime()) / 1000;
            System.out.println("当前时间减去测试时间=" + result + "秒");
        } catch (ParseException e) {}
        // Starts the per-second ticker; the thread is kept so that onDestroy can interrupt it.
        thread = new Thread(new MyThread());
        thread.start();
    }

    //开始计时
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    result += 1;
                    timeShow.setText(RecordTimeUtils.gettimes(result));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends message 1 to handler after every 1000 ms sleep. An interrupt is printed and ends the
     * loop, so interrupting the thread stops it.
     */
    class MyThread implements Runnable {

        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(1000);  //1000ms执行一次
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.end_service:
                //结束服务
                if (order == null) {
                    showToast("required params order is not exists");
                    break;
                }
                new DlgMgr().showEndServiceDialog(StartServceDoingActivity.this, Integer.parseInt(Utils.AppUtil.getIdFromUrl(order.orderUrl)), orderNum,order,tech);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MyOrderActivity is opened, the same as the title bar's
        // back button.
        super.onBackPressed();
        MyOrderActivity.start(context);
        finish();
    }
}
