/*
 * Shows a technician's service screen for one order. The intent extras carry the order number, a
 * StartDoing with counts and a start time, the order and the technician; onCreate binds the views
 * with ButterKnife and initialViews fills them. A background MyThread posts a message every second
 * to handler, which adds one to result and shows it in timeShow, so the clock counts seconds since
 * the screen opened. The end-service button passes the order's id, the order and the technician to
 * DlgMgr's end-service dialog. Both the title-bar back button and the system back button open
 * MyOrderActivity and then finish.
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
import android.widget.LinearLayout;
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

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 开始服务
 */
public class StartServceActivity extends BaseActivity implements View.OnClickListener {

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
    @BindView(R.id.ll_password)
    LinearLayout ll_password;

    /**
     * Start-of-service time string taken from startDoing; on this screen it is only printed, and
     * the timer counts from 0 rather than from it.
     */
    private String consumeTime;

    private StartDoing startDoing;
    public StartService startService;

    private int monthCompleteCount;//已完成数量
    public String orderNum;
    private int order_id;
    private Context context;
    private Order order;
    private Technician tech;
    /**
     * Seconds shown by the timer. It starts at 0, and the handlers below add one to it, always on
     * the main thread.
     */
    public long result = 0;//已计时秒数
    public long string;
    /**
     * Assigned only by countDown.
     */
    private Thread thread;
    /**
     * The per-second ticker started by initialViews; interrupted in onDestroy.
     */
    private Thread ticker;

    /**
     * Puts the extras that onCreate reads. order_id is an Order of which only the int id field is
     * sent, while order is sent whole, so the two arguments need not be the same object.
     */
    public static void start(Context ctx, String orderNum, StartDoing startDoing, int monthCompleteCount, Order order_id, Technician tech,Order order) {
        ctx.startActivity(new Intent(ctx, StartServceActivity.class)
                .putExtra("orderNum", orderNum)
                .putExtra("startDoing", startDoing)
                .putExtra("monthCompleteCount", monthCompleteCount)
                .putExtra("order_id", order_id.id)
                .putExtra("tech", tech)
                .putExtra("order", order));

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_start_servce);
        orderNum = getIntent().getStringExtra("orderNum");
        monthCompleteCount = getIntent().getIntExtra("monthCompleteCount", 0);
        startDoing = (StartDoing) getIntent().getSerializableExtra("startDoing");
        order_id = getIntent().getIntExtra("order_id", 0);
        tech = (Technician) getIntent().getSerializableExtra("tech");
        order = (Order) getIntent().getSerializableExtra("order");
        // If orderNum is missing, neither branch runs: the views stay unbound, initialViews is
        // never called and the screen stays open without data.
        if (orderNum != null) {
            if (startDoing == null) {
                Logger.w(TAG, "required params order is not exists..finished");
                showToast("required params order is not exists..finished");
                finish();
            } else {
                // Binding must come before initialViews, which reads the bound fields; without it
                // they would still be null.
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

        // The layout's password row is hidden on this screen.
        ll_password.setVisibility(View.GONE);
        endService.setOnClickListener(this);
        order_number.setText("订单号:" + orderNum);//订单编号
        // The count shown comes from startDoing, not from the monthCompleteCount extra; this local
        // hides the field of the same name.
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

        // Starts the per-second ticker that drives handler. The thread is kept in ticker so that
        // onDestroy can interrupt it.
        ticker = new Thread(new MyThread());
        ticker.start();
    }

    //开始计时
    private void countDown() {
        // Sends one message 150 from a new thread. After that, mHandler re-posts the message to
        // itself each second, so a single call starts a loop that no shown code stops.
        thread = new Thread() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(150);
                timeShow.setVisibility(View.VISIBLE);

            }
        };
        thread.start();
    }

    //开始计时
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 150:
                    timeShow.setText(RecordTimeUtils.gettimes(result));
                    result += 1;
                    mHandler.sendEmptyMessageDelayed(150, 1000);
                    break;
            }
        }
    };

    /**
     * Created during field initialisation on the main thread with no Looper given, so its messages
     * are handled there and may touch views. It adds one before showing, so the first tick, one
     * second after opening, shows 1.
     */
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
     * Sends message 1 to handler after every 1000 ms sleep. An interrupt ends the loop.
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
                    return;
                }

            }

        }

    }

    @Override
    public void onClick(View v) {
        // The dialog's id is parsed from order.orderUrl rather than taken from the order_id extra.
        // A non-numeric result makes Integer.parseInt throw NumberFormatException.
        switch (v.getId()) {
            case R.id.end_service:
                //结束服务
                new DlgMgr().showEndServiceDialog(StartServceActivity.this, Integer.parseInt(Utils.AppUtil.getIdFromUrl(order.orderUrl)), orderNum, order, tech);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (ticker != null) {
            ticker.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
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
