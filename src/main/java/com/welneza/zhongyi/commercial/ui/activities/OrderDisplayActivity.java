/*
 * Shows one order's details, its status-dependent action buttons, its goods grouped by shop, its
 * reservation details and a grid of recommended products. A caller starts it through one of the
 * start overloads, which pack the Order and flags into the Intent. onCreate checks the extras,
 * binds views, and either asks OrderPresenter for fresh details or binds the Intent's order at
 * once. Presenter results return through onCompleted, which posts UI work with runOnUiThread.
 * Every method reads and changes the one order field, and status changes always flow through
 * updateStatusWhenStatusChanged into updateStatus.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.OrderStatus;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.im.mgrs.ChatMsgMgr;
import com.welneza.zhongyi.im.ui.ChatActivity;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.StartDoing;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.activities.mytechnician.StartServceDoingActivity;
import com.welneza.zhongyi.ui.adapter.ProductGridAdapter;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.HomePresenter;
import com.welneza.zhongyi.ui.presenters.MyTechPresenter;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.JSONParser;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.LeftCheckBox;
import com.welneza.zhongyi.widgets.LeftTextView;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Serves as the click listener for its own action buttons and as the SimpleSuccessFailListener
 * that OrderPresenter and HomePresenter report to, so every presenter request ends in onCompleted,
 * keyed by its action code.
 */
public class OrderDisplayActivity extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener {

    /**
     * These strings are filled from the order in initialViews and used only to build the chat text
     * sent to the technician.
     */
    private String names;
    private String mobile;
    private String mobile1;
    private String category;
    private String extended01;
    private String startTime;
    private String endTime;
    /**
     * Hold the reservation start and end times with every "T" replaced by a space, filled in
     * initialViews.
     */
    private String t, t1;
    private String string;

    /**
     * The single order every method reads and mutates; it is replaced whole when an order-detail
     * or delete result arrives, so captured references in listeners read the field, not a copy.
     */
    private Order order;
    @BindView(R.id.layout_bottom)
    LinearLayout layout_bottom;
    /**
     * Defaults to true when the Intent has no "requery" extra, so callers must pass false
     * explicitly to skip the network fetch.
     */
    private boolean reQuery = true;
    /**
     * Read from the "first" extra with a default of true; only the overload that takes a
     * Technician actually puts this extra.
     */
    private boolean first = true;
    private OrderPresenter presenter;
    private HomePresenter homePresenter;
    private MyTechPresenter myTechPresenter;

    @BindView(R.id.order_info_order_status)
    LeftCheckBox orderStatus;

    @BindView(R.id.order_info_order_num)
    TextView orderNum;

    @BindView(R.id.order_info_order_time)
    TextView orderTime;

    @BindView(R.id.order_info_pay)
    TextView pay;

    @BindView(R.id.order_info_cancel)
    TextView cancel;

    @BindView(R.id.order_info_comment)
    TextView comment;

    @BindView(R.id.order_info_receive)
    TextView receive;

    @BindView(R.id.order_info_refund)
    TextView refund;

    @BindView(R.id.receiver_name)
    TextView receiverName;

    @BindView(R.id.receiver_contact)
    TextView receiverContact;

    @BindView(R.id.receiver_address)
    TextView receiverAddress;

    @BindView(R.id.order_im)
    LeftTextView orderIm;

    @BindView(R.id.order_stopwatch)
    LeftTextView orderstopwatch;

    @BindView(R.id.order_info_total_price)
    TextView totalPrice;

    @BindView(R.id.service_note)
    TextView serviceNote;

    @BindView(R.id.reserve_date_divider)
    View reserveDateDivider;

    @BindView(R.id.reserve_time)
    TextView reserveTime;

    @BindView(R.id.reserve_type_divider)
    View reserveTypeDivider;

    @BindView(R.id.reserve_type)
    TextView reserveType;

    @BindView(R.id.order_info_content_container)
    LinearLayout contentContainer;

    @BindView(R.id.service_recommend_grid)
    UnScrollGridView recommendGrid;

    @BindView(R.id.order_info_ship_number)
    TextView shipNumber;

    @BindView(R.id.shop_xiaofei_pwd)
    TextView shop_xiaofei_pwd;

    @BindView(R.id.stopwatch)
    ImageView stopwatch;
    @BindView(R.id.order_info_pay_type)
    TextView payType;
    @BindView(R.id.order_startservice)
    LeftTextView order_startservice;

    /**
     * Set from the result object of the action case commented as month complete count.
     */
    StartDoing startDoing;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * Backing list shared with recommendAdapter; items are only appended, and each append is
     * followed by notifyDataSetChanged so the grid redraws.
     */
    private List<Good> recommendGoods;
    private ProductGridAdapter recommendAdapter;
    /**
     * Pay source passed in the Intent, used by showPayType only when the order itself carries
     * none.
     */
    private String paySource;
    public int monthCompleteCount;
    /**
     * Same object as this, kept so anonymous listeners and callbacks can reach the activity as a
     * Context or BaseActivity.
     */
    private Context context;
    /**
     * May be null, because only one start overload puts a "tech" extra; it is passed on to the
     * start-service dialog and StartServceDoingActivity.
     */
    private Technician tech;
    /**
     * Written from each good's purchaseInfo while goods are attached, and read by the goods' click
     * listeners when they are tapped.
     */
    public boolean avaliable;
    /**
     * Puts the order, requery flag and pay type; no "first" extra is added, so onCreate treats the
     * screen as first.
     */
    public static void start(Context ctx, Order order, boolean reQuery, String payType) {
        ctx.startActivity(new Intent(ctx, OrderDisplayActivity.class)
                .putExtra("order", order)
                .putExtra("payType", payType)
                .putExtra("requery", reQuery));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 18: {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first good's productClass decides the new status; with null
                            // or empty goods the status is left as it was.
                            if (order.goods != null && order.goods.size() > 0) {
                                if (!order.goods.get(0).productClass.equals("商品")) {
                                    updateStatusWhenStatusChanged("Waiting for delivery");
                                } else {
                                    updateStatusWhenStatusChanged("Waiting for receive");
                                }
                            }
                        }
                    });

                    break;
                }
                case 19: {
                    presenter.getOrderDetail(order);

                    break;
                }
            }
        }
    }

    /**
     * The first argument is not put into the Intent, so onCreate reads its default of true.
     */
    public static void start(Context ctx, Order order, boolean first, boolean reQuery) {
        Intent intent = new Intent(ctx, OrderDisplayActivity.class)
                .putExtra("order", order)
                .putExtra("requery", reQuery);
        ctx.startActivity(intent);
    }

    /**
     * Only overload that forwards both first and tech, so only callers using it can open the
     * non-first status branches with a technician attached.
     */
    public static void start(Context ctx, Order order, boolean reQuery, boolean first, Technician tech) {
        ctx.startActivity(new Intent(ctx, OrderDisplayActivity.class)
                .putExtra("order", order)
                .putExtra("requery", reQuery)
                .putExtra("first", first)
                .putExtra("tech", tech));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_order_detail);

        // The order and reserveInfo must be present before anything else runs, because
        // initialViews reads order.reserveInfo.technician and its shop without null checks.
        order = (Order) getIntent().getSerializableExtra("order");
        reQuery = getIntent().getBooleanExtra("requery", true);
        first = getIntent().getBooleanExtra("first", true);
        paySource = getIntent().getStringExtra("payType");
        tech = (Technician) getIntent().getSerializableExtra("tech");
        if (order == null || order.reserveInfo == null) {
            Logger.w(TAG, "required params order is not exists..finished");
            showToast("required params order is not exists..finished");
            // finish() does not stop onCreate, so the return is what keeps the later view and
            // order access from running.
            finish();
            return;
        }
        // Binding must precede initialViews, which sets listeners and adapters on the bound views.
        ButterKnife.bind(this);
        initialViews();

        // With reQuery the screen is filled later, when the order-detail case of onCompleted calls
        // bindData; otherwise the order from the Intent is bound right away.
        if (reQuery) {
            presenter.getOrderDetail(order);
        } else {
            bindData();
        }
        // The status branches below run before any fetched detail arrives; when bindData later
        // calls updateStatus it first hides pay, cancel, receive, refund, comment and the ship
        // number again, so those settings can be overridden.
        if (first) {
            layout_bottom.setVisibility(View.VISIBLE);
            fixServiceData();
        } else {
            // Every branch calls equals on order.status, so the status must be non-null here.
            if (order.status.equals("Complete")) {
                if (order.consumer_code == null) {
                    shop_xiaofei_pwd.setText(null);
                } else {
                    shop_xiaofei_pwd.setText("消费密码:" + order.consumer_code + "凭消费密码消费,请勿泄露");

                }
                ll_bottom.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.GONE);
                if (!order.commented) {
                }
            }
            // Pay and cancel are shown while the whole bottom area and consumer-code text are
            // hidden.
            if (order.status.equals("Waiting for payment")) {
                pay.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                shop_xiaofei_pwd.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.GONE);
            }
            // Hides receive, refund and chat and offers the start-service entry instead, showing
            // the consumer code when one exists.
            if (order.status.equals("Waiting for delivery")) {
                if (order.consumer_code == null) {
                    shop_xiaofei_pwd.setText(null);
                } else {
                    shop_xiaofei_pwd.setText("消费密码:" + order.consumer_code + "凭消费密码消费,请勿泄露");

                }
                layout_bottom.setVisibility(View.GONE);
                refund.setVisibility(View.GONE);
                receive.setVisibility(View.GONE);
                orderIm.setVisibility(View.GONE);
                order_startservice.setVisibility(View.VISIBLE);
                order_startservice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The numeric id is parsed from the order URL with Integer.parseInt, which
                        // throws NumberFormatException if the extracted id is not a plain integer.
                        new DlgMgr().showStartServiceDialog(OrderDisplayActivity.this, Integer.parseInt(Utils.AppUtil.getIdFromUrl(order.orderUrl)),
                                order.orderNum, order, tech);

                    }
                });


            }

            if (order.status.equals("Cancelled")) {
                layout_bottom.setVisibility(View.GONE);
                orderIm.setVisibility(View.GONE);


            }
            // Replaces the status text with the in-progress wording and turns the stopwatch view
            // into the entry point that fetches technician data before opening
            // StartServceDoingActivity.
            if (order.status.equals("Waiting for receive")) {
                layout_bottom.setVisibility(View.GONE);
                shop_xiaofei_pwd.setVisibility(View.GONE);
                refund.setVisibility(View.GONE);
                receive.setVisibility(View.GONE);
                orderStatus.setText("订单进行中");
                orderIm.setVisibility(View.GONE);
                orderstopwatch.setVisibility(View.VISIBLE);
                orderstopwatch.setText("订单进行中......");
                orderstopwatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the order id parsed from orderUrl as the order_id parameter; the
                        // response is handled in onSuccess below.
                        OkGo.get("http://service.example/api/technician-data/")
                                .tag(this)
                                .params("order_id", Integer.parseInt(Utils.AppUtil.getIdFromUrl(order.orderUrl)))
                                .cacheMode(CacheMode.DEFAULT)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        com.orhanobut.logger.Logger.json(s);
                                        Gson gson = new Gson();
                                        // The whole response body is parsed into StartDoing; the
                                        // month count is read into a local and passed on, and the
                                        // activity field of the same name is left unchanged.
                                        StartDoing startDoing = gson.fromJson(s, StartDoing.class);
                                        int monthCompleteCount = startDoing.getMonthCompleteCount();
                                        startDoing.getDayCount();
                                        int errcode = startDoing.getErrcode();
                                        startDoing.getMessage();

                                        // Only errcode 0 opens the next screen; any other code
                                        // does nothing visible.
                                        if (errcode == 0) {
                                            StartServceDoingActivity.start(context, order.orderNum, startDoing, monthCompleteCount,
                                                    Integer.parseInt(Utils.AppUtil.getIdFromUrl(order.orderUrl)), order, tech);
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                    }
                                });
                    }
                });
            }

        }


        // Recommendations come from the CacheUtils cache when it is non-empty; otherwise
        // HomePresenter fetches them and the result is appended in the home recommend case of
        // onCompleted.
        if (CacheUtils.recommend == null || CacheUtils.recommend.isEmpty()) {
            homePresenter.getRecommend();
        } else {
            recommendGoods.addAll(CacheUtils.recommend);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("订单详情");
        // The title bar reports to this activity as its listener.
        titleLayout.setOnTitleClickedListener(this);
        presenter = new OrderPresenter(this);
        homePresenter = new HomePresenter(this);
        pay.setOnClickListener(this);
        comment.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // This listener is replaced inside updateStatus for the logged-in customer, so the receive
        // tap then goes through the confirmation dialog instead of onClick.
        receive.setOnClickListener(this);
        recommendGoods = new ArrayList<>();
        // The adapter holds the same list object, so later addAll calls on recommendGoods show up
        // after notifyDataSetChanged.
        recommendAdapter = new ProductGridAdapter(this, recommendGoods);
        recommendGrid.setAdapter(recommendAdapter);
        // These reads throw if the technician or its shop is null; onCreate only checks order and
        // reserveInfo.
        names = order.reserveInfo.technician.name;
        mobile = order.reserveInfo.technician.phone;
        mobile1 = order.customerMobile;
        category = order.reserveInfo.technician.shop.category;
        extended01 = order.Extended01;
        startTime = order.reserveInfo.startTime;
        endTime = order.reserveInfo.endTime;
        // replace swaps every "T" for a space, so a date and time joined by "T" become date,
        // space, time; startTime and endTime must be non-null.
        t = startTime.replace("T", " ");
        t1 = endTime.replace("T", " ");
        string = t + "--" + t1;

        // notify the technician about the new order
        String body = "***您有新的订单***\n顾客: " + mobile1 + "\n项目: " + extended01 + "\n预约时间: [" + string + "]";
        Log.i("databoby", body);
        // The message goes to the technician's phone as the chat target, and it is sent every time
        // initialViews runs, which is on every onCreate that passes the parameter check.
        ChatMsgMgr.getInstance().sendTextMsg(mobile, body, false);

    }

    /**
     * Fills the header fields, then either fetches the goods or draws them, and finally the pay
     * type; updateStatus runs first so the buttons match the current status.
     */
    private void bindData() {
        // show status
        updateStatus();

        orderNum.setText("订单号: " + order.orderNum);
        orderTime.setText("创建时间: " + Utils.TimeUtils.getDisplayTime(order.makeTime));
        // With no address the else branch concatenates null, giving the text "null", which
        // fixServiceData later replaces with the shop address when one is known.
        if (order.address != null) {
            receiverName.setText("" + order.address.receiver);
            receiverContact.setText(order.address.mobile);
            receiverAddress.setText(order.address.district + " " + order.address.address);
        } else {
            receiverAddress.setText("" + order.address);
        }
        if (order.reserveInfo != null) {
            serviceNote.setText(order.reserveInfo.note);
        }

        // get goods details if needed
        if (order.goods == null || order.shop == null) {
            presenter.getGoodsInOrder(order.productUrl);
        } else {
            updateShopsAndGoodsInfo();
        }

        Log.i("DebugPaySouce", "支付订单" + order.paySource);

        showPayType();

    }

    /**
     * Prefers the order's own pay source, then the one from the Intent, then an empty string. For
     * example, an empty order.paySource with "alipay" in the Intent shows the Alipay label; with
     * both empty, getDisplayPaySource returns null and the text is cleared.
     */
    private void showPayType() {
        String paySource;
        if (TextUtils.isEmpty(order.paySource)) {
            paySource = this.paySource;
        } else {
            paySource = order.paySource;
        }
        paySource = Utils.StringUtils.isNullOrEmpty(paySource) ? "" : paySource;
        payType.setText(getDisplayPaySource(paySource));
    }

    // to string
    public static String getDisplayPaySource(String source) {
        return source.equals("wx") ? "微信支付" : source.equals("alipay") ? "支付宝支付" : source.equals("account") ? "余额支付" : null;
    }

    // change status in textview
    private void updateStatus() {
        pay.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        shipNumber.setVisibility(View.GONE);
        receive.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
        refund.setVisibility(View.GONE);

        orderStatus.setText(OrderStatus.getStatusDisplayString(order));
        // The compound drawables are kept only for completed orders and cleared for every other
        // status.
        if (!order.status.equals("Complete"))
            orderStatus.setCompoundDrawables(null, null, null, null);
        // Buttons and the receive dialog are set up only when the order's customer mobile equals
        // the logged-in mobile; for anyone else every action view stays hidden. customerMobile
        // must be non-null.
        if (order.customerMobile.equals(InitManager.getInstance().getMobile())) {
            if (order.status.equals("Waiting for payment")) {
                pay.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            } else if (order.status.equals("Waiting for delivery")) {
                if (order.goods != null && order.goods.size() > 0 && !order.goods.get(0).productClass.equals("商品")) {
                }
            } else if (order.status.equals("Waiting for receive")) {
            } else if (order.status.equals("Complete")) {
                if (order.consumer_code == null) {
                    shop_xiaofei_pwd.setText(null);
                } else {
                    shop_xiaofei_pwd.setText("消费密码:" + order.consumer_code + "凭消费密码消费,请勿泄露");

                }
                if (!order.commented) {
                    shop_xiaofei_pwd.setText("消费密码:" + order.consumer_code + "凭消费密码消费,请勿泄露");
                }
            }
            if (order.status.equals("Waiting for receive")) {
                refund.setVisibility(View.GONE);
            }
            if (order.status.equals("Waiting for delivery")) {
                refund.setVisibility(View.GONE);
                if (order.consumer_code == null) {
                    shop_xiaofei_pwd.setText(null);
                } else {
                    shop_xiaofei_pwd.setText("消费密码:" + order.consumer_code + "凭消费密码消费,请勿泄露");

                }


            }
            // Overrides the listener set in initialViews for the receive view with a confirmation
            // dialog.
            receive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final AlertDialog dialog = builder.create();
                    // The dialog is shown before its window is changed, so the window exists when
                    // its attributes and custom content are set.
                    dialog.show();
                    dialog.setCancelable(false);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    // The dialog width is the screen width less whatever dip2px returns for 80; if
                    // that is 240 on a 1080-pixel-wide screen, the dialog is 840 pixels wide.
                    params.width = context.getResources().getDisplayMetrics().widthPixels - Utils.DensityUtils.dip2px(80);
                    window.setAttributes(params);
                    window.setContentView(R.layout.dialog_order_list);
                    ImageView menu_btn = (ImageView) window.findViewById(R.id.menu_btn);
                    TextView cancel = (TextView) window.findViewById(R.id.contact_cancel);
                    TextView ok = (TextView) window.findViewById(R.id.contact_ok);
                    // The menu button and cancel only dismiss; nothing is sent.
                    menu_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                            ((BaseActivity) context).showProgressDialog("", false);
                            // Uses its own OrderPresenter with an inline listener, so this confirm
                            // result does not pass through the activity's onCompleted. On success
                            // only order.status is set locally and the recommend grid is
                            // refreshed; on failure a toast is shown.
                            new OrderPresenter(new SimpleSuccessFailListener() {
                                @Override
                                public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
                                    ((BaseActivity) context).dismissProgressDialog();
                                    if (success) {
                                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                order.status = "Complete";
                                                recommendAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    } else {
                                        ((BaseActivity) context).showToast("确认收货失败");
                                    }
                                }
                            }).confirmReceive(order);
                        }
                    });
                }
            });
            // The tracking number line appears only when trackNum is non-empty.
            if (!Utils.StringUtils.isNullOrEmpty(order.trackNum)) {
                shipNumber.setVisibility(View.VISIBLE);
                shipNumber.setText("运单号:" + order.trackNum);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_info_pay: {
                // Payment runs in PayActivity2 for a result, which returns through
                // onActivityResult.
                PayActivity2.startForResult(this, order);
                break;
            }
            case R.id.order_info_cancel: {
                showProgressDialog("正在取消...", false);
                presenter.deleteOrder(order);
                break;
            }
            case R.id.order_info_receive: {
                showProgressDialog("", false);
                presenter.confirmReceive(order);
                break;
            }
            case R.id.order_info_refund: {
                showProgressDialog("", false);
                presenter.refund(order);

                break;
            }
            case R.id.order_info_comment: {
                // Comments need at least one good to pass to CommentActivity; otherwise the tap
                // does nothing.
                if (order != null && order.goods != null && order.goods.size() > 0) {
                    CommentActivity.start(this, order, order.goods);
                }
                break;
            }
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj,
                            String failReason, Map<String, Object> sendData) {
        switch (action) {
            // confirm receive
            case -2147482594: {
                dismissProgressDialog();
                if (success) {
                    showToast("确认成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A confirmed receipt only changes the local status and redraws the
                            // buttons; the order is not fetched again.
                            updateStatusWhenStatusChanged("Complete");
                        }
                    });
                } else {
                    showToast("确认失败" + failReason);
                }
                break;
            }
            // home recommend
            case -2147482575:
                dismissProgressDialog();
                if (success) {
                    // The result is cast to List<Good> without a check, so a different result type
                    // would fail here.
                    final List<Good> goods = (List<Good>) resultObj;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Appends to the shared list, so the grid keeps any items already
                            // present.
                            recommendGoods.addAll(goods);
                            recommendAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            // apply refund
            case -2147482547:
                dismissProgressDialog();
                if (success) {
                    showToast("申请成功");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After a refund request succeeds, only the local status changes and
                            // updateStatus redraws the buttons for the new status.
                            updateStatusWhenStatusChanged("Waiting for agree refund");
                        }
                    });
                } else {
                    showToast("申请失败" + failReason);
                }
                break;
            // goods in order
            case -2147482610:
                // This case does not dismiss the progress dialog. The shop comes from the first
                // good, and an empty or null list leaves the order unchanged.
                if (success) {
                    List<Good> goods = (List<Good>) resultObj;
                    if (goods != null && goods.size() > 0) {
                        order.shop = goods.get(0).shop;
                        order.goods = goods;
                        updateShopsAndGoodsInfo();
                    }
                }
                break;
            // delete order
            case -2147482596:
                dismissProgressDialog();
                if (success) {
                    showToast("取消订单成功");
                    // The order is replaced by the result before the runnable reads orderUrl, so
                    // the id stored under DEL_STATUS_ID comes from the returned order.
                    order = (Order) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            Utils.PreferencesUtils.putString(context, "DEL_STATUS_ID", Integer.parseInt(Utils.AppUtil.getIdFromUrl(order.orderUrl)));
                            finish();
                        }
                    });
                } else {
                    showToast("取消订单失败" + failReason);
                }
                break;
            // order detail
            case -2147482617: {
                dismissProgressDialog();
                if (success) {
                    // Fresh details replace the Intent's order and are redrawn on the UI thread; a
                    // failed fetch closes the screen, since there is nothing reliable to show.
                    order = (Order) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindData();
                        }
                    });
                } else {
                    showToast("获取订单详情失败");
                    finish();
                }
                break;
            }
            // month complete count
            case -2147482540:
                if (success) {
                    // Only stores the result; the runnable posted afterwards does nothing.
                    startDoing = (StartDoing) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                break;
        }
    }

    // update UI
    private void updateShopsAndGoodsInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateStatus();
                // Concatenating with "" turns the price into text whatever its numeric type.
                totalPrice.setText("" + order.totalIncludeTaxPrice);

                // add goods widgets to UI
                attachGoodsToContainer();
            }
        });
    }

    /**
     * Removes all earlier views before rebuilding, so repeated calls redraw instead of stacking
     * duplicates. An empty or null goods list leaves the container empty.
     */
    private void attachGoodsToContainer() {
        contentContainer.removeAllViews();
        if (order.goods == null || order.goods.isEmpty()) {
            return;
        }
        // Goods are grouped by shop and each shop gets one inflated section; with three shops, the
        // first two show their divider and the last one hides it.
        List<Shop> shops = JSONParser.sortGoodsByShop(order.goods);
        int size = shops.size();
        for (int i = 0; i < size; i++) {
            Shop shop = shops.get(i);
            final View itemView = LayoutInflater.from(this).inflate(R.layout.view_item_order_content, null);
            LinearLayout goodContainer = (LinearLayout) itemView.findViewById(R.id.order_info_good_container);
            View divierArea = itemView.findViewById(R.id.order_info_good_divider);
            if (i == size - 1) {
                divierArea.setVisibility(View.GONE);
            }
            contentContainer.addView(itemView);
            // fixServiceData runs once per shop and again after each good; each call sets the same
            // reservation views and chat listener from the order, so the repeats change nothing.
            fixServiceData();

//              商品服务 区分图片
            if (shop.goods != null && shop.goods.size() > 0) {
                for (int j = 0; j < shop.goods.size(); j++) {
                    final Good good = shop.goods.get(j);
                    View goodItemView;
                    // productClass picks the layout: goods equal to the product marker use the
                    // product layout with desc as the spec line, all others use the service layout
                    // with the technician's name there.
                    if (good.productClass.equals("商品")) {
                        goodItemView = LayoutInflater.from(this).inflate(R.layout.layout_order_good, null);
                        ImageView image = (ImageView) goodItemView.findViewById(R.id.order_good_image);
                        TextView name = (TextView) goodItemView.findViewById(R.id.order_good_name);
                        TextView guige = (TextView) goodItemView.findViewById(R.id.order_good_guige);
                        TextView realPrice = (TextView) goodItemView.findViewById(R.id.order_good_realprice);
                        TextView price = (TextView) goodItemView.findViewById(R.id.order_good_price);
                        TextView num = (TextView) goodItemView.findViewById(R.id.order_good_num);

                        goodContainer.addView(goodItemView);
                        name.setText(good.name);
                        guige.setText(good.desc);
                        realPrice.setText("¥" + good.getDisplayPrice());
                        price.setText("¥" + good.getDisplayPriceOld());
                        num.setText("x" + good.cartNum);
                        // The image is the technician's avatar for both kinds, so good.technician
                        // must be non-null; failed loads show the grey default shape.
                        Glide.with(this).load(good.technician.avatar).error(R.drawable.shape_default_grey).into(image);
                        // purchaseInfo must be non-null for every good.
                        avaliable = good.purchaseInfo.avaliable;
                        goodItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (avaliable == true) {
                                    // Available goods open their detail page through
                                    // Utils.AppUtil.switchGood; otherwise a dialog whose two
                                    // buttons both just dismiss it is shown.
                                    Utils.AppUtil.switchGood(OrderDisplayActivity.this, good);
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage("该商品已下架");
                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();

                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }
                            }
                        });
                    } else {
                        goodItemView = LayoutInflater.from(this).inflate(R.layout.layout_order_service, null);
                        ImageView image = (ImageView) goodItemView.findViewById(R.id.order_good_image);
                        TextView name = (TextView) goodItemView.findViewById(R.id.order_good_name);
                        TextView guige = (TextView) goodItemView.findViewById(R.id.order_good_guige);
                        TextView realPrice = (TextView) goodItemView.findViewById(R.id.order_good_realprice);
                        TextView price = (TextView) goodItemView.findViewById(R.id.order_good_price);
                        TextView num = (TextView) goodItemView.findViewById(R.id.order_good_num);

                        goodContainer.addView(goodItemView);
                        name.setText(good.name);

                        guige.setText(good.technician.name);


                        realPrice.setText("¥" + good.getDisplayPrice());
                        price.setText("¥" + good.getDisplayPriceOld());
                        num.setText("x" + good.cartNum);
                        Glide.with(this).load(good.technician.avatar).error(R.drawable.shape_default_grey).into(image);
                        avaliable = good.purchaseInfo.avaliable;
                        goodItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (avaliable == true) {
                                    Utils.AppUtil.switchGood(OrderDisplayActivity.this, good);
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage("该商品已下架");
                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();

                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }
                            }
                        });
                    }
                    fixServiceData();
                }
            }
        }
    }


    /**
     * Fills the reservation section from reserveInfo. A null startTime clears the time text, and
     * the service type depends only on whether the order has an address.
     */
    private void fixServiceData() {
        if (order.reserveInfo.startTime == null) {
            reserveTime.setText(null);
        } else {
            reserveTime.setText(Utils.TimeUtils.getDisplayTime(order.reserveInfo.startTime));
        }
        reserveTime.setVisibility(View.VISIBLE);
        reserveDateDivider.setVisibility(View.VISIBLE);
        // No address means an in-shop reservation, so address, contact and name are filled below
        // from the shop and the logged-in user.
        reserveType.setText(order.address == null ? "到店消费" : "上门服务");
        reserveType.setVisibility(View.VISIBLE);
        reserveTypeDivider.setVisibility(View.VISIBLE);


        // 优化地址显示
        if (order.address == null) {
            // Each link is checked before reading the shop address, and an empty address leaves
            // the current text unchanged.
            if (order.reserveInfo != null && order.reserveInfo.technician != null && order.reserveInfo.technician.shop != null && !Utils.StringUtils.isNullOrEmpty(order.reserveInfo.technician.shop.address)) {
                receiverAddress.setText(order.reserveInfo.technician.shop.address);
            }
            receiverContact.setText(InitManager.getInstance().getMobile());
            receiverName.setText(InitManager.getInstance().getUser().name);
        }
        // The chat entry is made visible on every call, including for statuses where onCreate hid
        // it before goods were attached.
        orderIm.setVisibility(View.VISIBLE);
        orderIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chat opens only when the technician's phone is non-empty; otherwise the tap
                // does nothing.
                if (order.reserveInfo != null && order.reserveInfo.technician != null && !Utils.StringUtils.isNullOrEmpty(order.reserveInfo.technician.phone)) {

                    ChatActivity.start(OrderDisplayActivity.this, order.reserveInfo.technician.phone);
                }
            }
        });

    }

    // change status
    private void updateStatusWhenStatusChanged(String targetStatus) {
        // Changes only the local copy of the status, with no server request, then redraws the
        // buttons; callers post it with runOnUiThread because it touches views.
        order.status = targetStatus;
        updateStatus();
    }
}
