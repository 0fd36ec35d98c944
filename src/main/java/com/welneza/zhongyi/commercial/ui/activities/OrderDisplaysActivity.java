/*
 * Shows the details of one order and changes which actions are offered according to the order's
 * status string. The caller passes the order, two flags and a technician in the intent. onCreate
 * either asks OrderPresenter to reload the order or binds the copy it received, then shows or
 * hides views per status. Async results from OrderPresenter and HomePresenter come back through
 * onCompleted, which rebinds views on the UI thread. getDataAsync makes a separate authenticated
 * HTTP call and opens the in-service screen. All of this state hangs off the single order field,
 * which can be replaced whole by a reload or a cancel result.
 */
package com.welneza.zhongyi.commercial.ui.activities;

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
import com.welneza.zhongyi.im.ui.ChatActivity;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.StartDoing;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.activities.mytechnician.StartServceDoingActivity;
import com.welneza.zhongyi.ui.adapter.ProductGridAdapter;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.HomePresenter;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.JSONParser;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.LeftCheckBox;
import com.welneza.zhongyi.widgets.LeftTextView;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as the click listener for the bound action buttons and as the completion listener for both
 * presenters, so every presenter result arrives in onCompleted.
 */
public class OrderDisplaysActivity extends BaseActivity implements View.OnClickListener,
        SimpleSuccessFailListener {

    /**
     * Holds the last StartDoing object delivered to onCompleted; getDataAsync parses its own copy
     * and does not read this field.
     */
    StartDoing startDoing;

    public int monthCompleteCount;

    /**
     * Both flags default to true; onCreate overwrites them from the intent, and a missing extra
     * keeps true.
     */
    private boolean reQuery = true;
    private boolean first = true;

    /**
     * Puts order, requery, first and tech into the intent. Order and Technician must be
     * Serializable, because onCreate reads them back with getSerializableExtra.
     */
    public static void start(Context ctx, Order order, boolean reQuery, boolean first,Technician technician) {
        ctx.startActivity(new Intent(ctx, OrderDisplaysActivity.class).putExtra("order", order).putExtra("requery", reQuery)
                        .putExtra("first" ,first).putExtra("tech",technician

                ));
    }

    /**
     * Only order and requery go into the intent, so onCreate falls back to true for first and
     * leaves tech null.
     */
    public static void start(Context ctx, Order order, boolean first , boolean reQuery) {
        Intent intent = new Intent(ctx, OrderDisplaysActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("requery", reQuery);
        ctx.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK returns are acted on; a cancelled child screen leaves the order as shown.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 19:
                    // Reloads the order from the server; the result arrives in onCompleted, which
                    // calls bindData.
                    presenter.getOrderDetail(order);
                    break;
                case 18:
                    // Changes status only locally, without a server call. The product class of the
                    // first good decides the new status: a first good whose productClass is not
                    // the literal moves to "Waiting for delivery", and one that matches moves to
                    // "Waiting for receive".
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no goods the status is left alone. A null productClass on the
                            // first good would throw here.
                            if (order.goods != null && order.goods.size() > 0) {
                                if (!order.goods.get(0).productClass.equals("商品"))
                                    updateStatusWhenStatusChanged("Waiting for delivery");
                                else
                                    updateStatusWhenStatusChanged("Waiting for receive");
                            }
                        }
                    });
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so dialogs and anonymous listeners can reach the activity as a Context and cast it
        // to BaseActivity.
        context = this;
        setContentView(R.layout.activity_order_detail);
        order = (Order) getIntent().getSerializableExtra("order");
        reQuery = getIntent().getBooleanExtra("requery", true);
        first = getIntent().getBooleanExtra("first", true);
        tech = (Technician) getIntent().getSerializableExtra("tech");

        // The screen needs reserveInfo because fixServiceData dereferences
        // order.reserveInfo.startTime without a null check. Finishing early here prevents that
        // crash.
        if (order == null||order.reserveInfo==null) {
            Logger.w(TAG, "required params order is not exists..finished");
            showToast("required params order is not exists..finished");
            finish();
            return;
        }
        // Views must be bound before initialViews, which sets listeners on the bound TextViews.
        ButterKnife.bind(this);
        initialViews();

        // With reQuery the views stay unbound until the detail result reaches onCompleted. Without
        // it, the intent's order is bound straight away.
        if (reQuery)
            presenter.getOrderDetail(order);
        else
            bindData();

        // first skips the status branches entirely; only the bottom layout and the reservation
        // block are shown.
        if (first) {
            layout_bottom.setVisibility(View.VISIBLE);
            fixServiceData();
        } else {
            // These checks compare with equals on order.status, so a null status throws a
            // NullPointerException here. The checks are independent ifs, not else-ifs, so each
            // matching status applies its own visibility changes.
            if (order.status.equals("Complete")) {
                if (order.consumer_code == null) {
                    shop_xiaofei_pwd.setText(null);
                } else {
                    // The consumer code goes into the text exactly as stored; when it is null the
                    // text is cleared instead of printing "null".
                    shop_xiaofei_pwd.setText("消费密码:" + order.consumer_code + "凭消费密码消费,请勿泄露");
                }
                ll_bottom.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.GONE);
                if (!order.commented) {

                }
            }
            // An unpaid order shows pay and cancel and hides the consumer-code line and both
            // bottom bars.
            if (order.status.equals("Waiting for payment")) {
                pay.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                shop_xiaofei_pwd.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.GONE);
            }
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
                // The start-service button appears only in this status. Its handler parses the
                // numeric id out of orderUrl, and parseInt throws NumberFormatException if that
                // segment is not a number.
                order_startservice.setVisibility(View.VISIBLE);
                order_startservice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DlgMgr().showStartServiceDialog(OrderDisplaysActivity.this, Integer.parseInt(Utils.AppUtil.getIdFromUrl(order.orderUrl)), order.orderNum, order,tech);
                    }
                });
            }


            // A cancelled order hides the chat entry and the bottom layout.
            if (order.status.equals("Cancelled")) {
                layout_bottom.setVisibility(View.GONE);
                orderIm.setVisibility(View.GONE);
            }

            // Replaces the status text with an in-progress label and shows the stopwatch entry.
            // Tapping it polls the technician data through getDataAsync.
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
                        getDataAsync();
                    }
                });
            }

        }

        // Recommendations are read from the process-wide cache when it has entries. Otherwise
        // HomePresenter fetches them, and the result is appended in onCompleted.
        if (CacheUtils.recommend == null || CacheUtils.recommend.isEmpty()) {
            homePresenter.getRecommend();
        } else {
            recommendGoods.addAll(CacheUtils.recommend);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @BindView(R.id.order_info_order_num)
    TextView orderNum;
    @BindView(R.id.order_info_order_time)
    TextView orderTime;
    /**
     * Status label; updateStatus removes its compound drawables for every status except Complete.
     */
    @BindView(R.id.order_info_order_status)
    LeftCheckBox orderStatus;

    // layout_bottom
    @BindView(R.id.layout_bottom)
    LinearLayout layout_bottom;
    @BindView(R.id.shop_xiaofei_pwd)
    TextView shop_xiaofei_pwd;
    @BindView(R.id.order_info_refund)
    TextView refund;
    @BindView(R.id.order_info_receive)
    TextView receive;
    @BindView(R.id.order_info_cancel)
    TextView cancel;
    @BindView(R.id.order_info_pay)
    TextView pay;
    @BindView(R.id.order_info_comment)
    TextView comment;
    // ll_bottom
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.order_im)
    LeftTextView orderIm;

    // startservice and stopwatch
    @BindView(R.id.order_startservice)
    LeftTextView order_startservice;

    @BindView(R.id.order_stopwatch)
    LeftTextView orderstopwatch;

    @BindView(R.id.order_info_ship_number)
    TextView shipNumber;

    @BindView(R.id.order_info_content_container)
    LinearLayout contentContainer;
    @BindView(R.id.order_info_total_price)
    TextView totalPrice;
    @BindView(R.id.order_info_pay_type)
    TextView payType;
    @BindView(R.id.receiver_name)
    TextView receiverName;
    @BindView(R.id.receiver_contact)
    TextView receiverContact;
    @BindView(R.id.receiver_address)
    TextView receiverAddress;
    @BindView(R.id.reserve_date_divider)
    View reserveDateDivider;
    @BindView(R.id.reserve_time)
    TextView reserveTime;
    @BindView(R.id.reserve_type_divider)
    View reserveTypeDivider;
    @BindView(R.id.reserve_type)
    TextView reserveType;
    @BindView(R.id.service_note)
    TextView serviceNote;
    @BindView(R.id.stopwatch)
    ImageView stopwatch;

    @BindView(R.id.service_recommend_grid)
    UnScrollGridView recommendGrid;

    /**
     * Backing list shared with recommendAdapter; it is always mutated in place and followed by
     * notifyDataSetChanged, never reassigned after initialViews.
     */
    private List<Good> recommendGoods;
    private ProductGridAdapter recommendAdapter;

    /**
     * Replaced whole by the detail and cancel results in onCompleted. Listeners created earlier
     * read this field at click time, so they see the newest order.
     */
    private Order order;

    private OrderPresenter presenter;
    private HomePresenter homePresenter;
    /**
     * Fallback pay source used by showPayType when the order carries none.
     */
    private String paySource;
    private Context context;
    private Technician tech;


    /**
     * Creates both presenters with this activity as their listener. It also wires the fixed
     * buttons to onClick, which updateStatus may later override for receive.
     */
    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("订单详情");
        titleLayout.setOnTitleClickedListener(this);
        presenter = new OrderPresenter(this);
        homePresenter = new HomePresenter(this);

        pay.setOnClickListener(this);
        comment.setOnClickListener(this);
        cancel.setOnClickListener(this);
        receive.setOnClickListener(this);

        // The adapter keeps a reference to this list, so later addAll calls show up after
        // notifyDataSetChanged.
        recommendGoods = new ArrayList<>();
        recommendAdapter = new ProductGridAdapter(this, recommendGoods);
        recommendGrid.setAdapter(recommendAdapter);
    }

    /**
     * Refreshes the status buttons, header text, receiver and note from the current order, then
     * loads goods if they are missing and shows the pay type.
     */
    private void bindData() {
        updateStatus();
        orderNum.setText("订单号: " + order.orderNum);
        orderTime.setText("创建时间: " + Utils.TimeUtils.getDisplayTime(order.makeTime));

        // Without an address the receiver fields are left for fixServiceData, which fills them
        // from the logged-in user.
        if (order.address != null) {
            receiverName.setText("" + order.address.receiver);
            receiverContact.setText(order.address.mobile);
            receiverAddress.setText(order.address.district + " " + order.address.address);
        }

        // Missing goods or shop triggers a goods request; the reply fills both and renders the
        // goods from onCompleted. Otherwise they are rendered at once.
        if (order.goods == null || order.shop==null)
            presenter.getGoodsInOrder(order.productUrl);
        else
            updateShopsAndGoodsInfo();

        if (order.reserveInfo != null)
            serviceNote.setText(order.reserveInfo.note);

        Log.i("DebugPaySouce", "支付订单" + order.paySource);

        showPayType();
    }

    /**
     * Prefers the order's own pay source and falls back to the field when the order's is null or
     * empty.
     */
    private void showPayType() {
        String paySource;
        if (TextUtils.isEmpty(order.paySource)) {
            paySource = this.paySource;

        } else
            paySource = order.paySource;

        // A null or empty source becomes "" before the lookup, because getDisplayPaySource calls
        // equals on its argument. "" maps to null, so the label ends up empty.
        payType.setText(getDisplayPaySource(Utils.StringUtils.isNullOrEmpty(paySource) ? "" : paySource));
    }


    /**
     * Maps the three known pay codes to their display labels. For example, "alipay" passes the
     * first test and matches the second. Any other code, including "", returns null, and a null
     * argument throws.
     */
    public static String getDisplayPaySource(String pay) {


        return pay.equals("wx") ? "微信支付" :
                pay.equals("alipay") ? "支付宝支付" :
                        pay.equals("account") ? "余额支付" : null;
    }

    /**
     * Hides every action button first, so repeated calls after status changes never leave a stale
     * button visible. Only then does it re-enable the ones the current status allows.
     */
    private void updateStatus() {
        pay.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        shipNumber.setVisibility(View.GONE);
        receive.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
        refund.setVisibility(View.GONE);
        orderStatus.setText(OrderStatus.getStatusDisplayString(order));
        if (!order.status.equals("Complete"))
            orderStatus.setCompoundDrawables(null, null, null, null);

        // The actions below apply only when the order's customer mobile equals the logged-in
        // user's mobile; a null customerMobile throws here.
        if (order.customerMobile.equals(InitManager.getInstance().getMobile())) {
            if (order.status.equals("Waiting for payment")) {
                pay.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            } else if (order.status.equals("Waiting for delivery")) {
                if (order.goods != null && order.goods.size() > 0) {
                    if (!order.goods.get(0).productClass.equals("商品")) {

                    }
                }
            } else if (!order.status.equals("Waiting for receive")) {
                // For Complete orders the consumer-code line is set. When the order is not yet
                // commented, it is set again by string concatenation, which prints "null" if the
                // code is absent.
                if (order.status.equals("Complete")) {
                    if (order.consumer_code == null) {
                        shop_xiaofei_pwd.setText(null);
                    } else {
                        shop_xiaofei_pwd.setText("消费密码:" + order.consumer_code + "凭消费密码消费,请勿泄露");
                    }
                    if (!order.commented) {
                        shop_xiaofei_pwd.setText("消费密码:" + order.consumer_code + "凭消费密码消费,请勿泄露");
                    }
                }
            }
            if (order.status.equals("Waiting for receive")) {
                refund.setVisibility(View.GONE);
            }
            // Hides refund and shows the consumer code in the same null-safe way as onCreate.
            if (order.status.equals("Waiting for delivery")) {
                refund.setVisibility(View.GONE);
                if (order.consumer_code == null) {
                    shop_xiaofei_pwd.setText(null);
                } else {
                    shop_xiaofei_pwd.setText("消费密码:" + order.consumer_code + "凭消费密码消费,请勿泄露");
                }
            }
            // Replaces the listener set in initialViews, so for the order's owner, tapping receive
            // opens this confirmation dialog instead of calling confirmReceive directly.
            receive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final AlertDialog dialog = builder.create();
                    // The dialog is shown before its window content is replaced, so the custom
                    // layout is not overwritten by the default AlertDialog layout installed on
                    // first show.
                    dialog.show();
                    dialog.setCancelable(false);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    // The width leaves 40dp on each side. For example, on a 1080px-wide screen
                    // with density 3, 80dp is 240px and the dialog is 840px wide.
                    params.width = context.getResources().getDisplayMetrics().widthPixels - Utils.DensityUtils.dip2px(80.0F);
                    window.setAttributes(params);
                    window.setContentView(R.layout.dialog_order_list);
                    final ImageView menu_btn = (ImageView) window.findViewById(R.id.menu_btn);
                    final TextView cancel = (TextView) window.findViewById(R.id.contact_cancel);
                    final TextView ok = (TextView) window.findViewById(R.id.contact_ok);


                    menu_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The close icon and the cancel text both just dismiss the dialog.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ((BaseActivity) context).showProgressDialog("", false);
                            (new OrderPresenter(new SimpleSuccessFailListener() {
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
                            })).confirmReceive(order);
                        }
                    });

                }
            });

            // The tracking-number line is shown only to the owner and only when trackNum is
            // non-empty.
            if (!Utils.StringUtils.isNullOrEmpty(order.trackNum)) {
                shipNumber.setVisibility(View.VISIBLE);
                shipNumber.setText("运单号:" + order.trackNum);
            }
        }

    }

    /**
     * Presenter calls started here report back through onCompleted, which dismisses the progress
     * dialog opened before each call.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_info_cancel:
                showProgressDialog("正在取消...", false);
                presenter.deleteOrder(order);
                break;
            case R.id.order_info_pay:
                PayActivity2.startForResult(this, order);
                break;
            case R.id.order_info_refund:
                showProgressDialog("", false);
                presenter.refund(order);
                break;
            case R.id.order_info_receive:
                showProgressDialog("", false);
                presenter.confirmReceive(order);
                break;
            case R.id.order_info_comment:
                // Commenting needs at least one good, because CommentActivity receives the goods
                // list.
                if (order != null && order.goods != null && order.goods.size() > 0)
                    CommentActivity.start(this, order, order.goods);
                break;

        }
    }

    /**
     * Results are matched by the action code the presenter reports. Presenters may call back off
     * the main thread, which is why view work in each case is wrapped in runOnUiThread.
     */
    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // Replaces the order with the reloaded one and rebinds everything. A failed reload
            // shows a toast and closes the screen.
            case -2147482617: {
                dismissProgressDialog();
                if (success) {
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
            // The order's shop is taken from the first returned good, and the whole list becomes
            // order.goods. An empty or failed result leaves the order untouched. No progress
            // dialog was opened for this request, so none is dismissed.
            case -2147482610: {
                if (success) {
                    @SuppressWarnings("unchecked") List<Good> goods = (List<Good>) resultObj;
                    if (goods != null && goods.size() > 0) {
                        order.shop = goods.get(0).shop;
                        order.goods = goods;
                        updateShopsAndGoodsInfo();
                    }
                }
                break;
            }
            // A successful receive confirmation moves the local status to Complete and refreshes
            // the buttons.
            case -2147482594: {
                dismissProgressDialog();
                if (success) {
                    showToast("确认成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateStatusWhenStatusChanged("Complete");
                        }
                    });
                } else {
                    showToast("确认失败" + failReason);
                }
                break;
            }
            // A successful refund request sets the local status to "Waiting for agree refund"
            // before updateStatus redraws.
            case -2147482547: {
                dismissProgressDialog();
                if (success) {
                    showToast("申请成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateStatusWhenStatusChanged("Waiting for agree refund");
                        }
                    });
                } else {
                    showToast("申请失败" + failReason);
                }
                break;
            }

            // Only stores the result; the posted runnable does nothing.
            case -2147482540: {
                if (success) {
                    startDoing = (StartDoing) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
                break;
            }
            // Stores the cancelled order's numeric id in preferences under DEL_STATUS_ID, then
            // closes the screen. The id is parsed from the returned order's URL, so a non-numeric
            // id throws inside the runnable.
            case -2147482596: {
                dismissProgressDialog();
                if (success) {
                    showToast("取消订单成功");
                    order = (Order) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.PreferencesUtils.putString(context, "DEL_STATUS_ID", Integer.parseInt(Utils.AppUtil.getIdFromUrl(order.orderUrl)));

                            finish();
                        }
                    });
                } else
                    showToast("取消订单失败" + failReason);
                break;
            }


            // Appends the fetched recommendations to the shared adapter list.
            case -2147482575: {
                dismissProgressDialog();
                if (success) {
                    @SuppressWarnings("unchecked") final List<Good> goods = (List<Good>) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recommendGoods.addAll(goods);
                            recommendAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Posts to the UI thread because it is also called from onCompleted, which may run on another
     * thread.
     */
    private void updateShopsAndGoodsInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateStatus();
                // Prefixing "" turns the total into its string form, so a null total prints as
                // "null".
                totalPrice.setText("" + order.totalIncludeTaxPrice);

                attachGoodsToContainer();
            }
        });
    }

    private boolean avaliable;

    /**
     * Clears the container and regroups goods by shop through JSONParser, then inflates one card
     * per shop and fills each card with one row per good. The divider is hidden only on the last
     * card; with two shops, card 0 keeps its divider and card 1 hides it.
     */
    private void attachGoodsToContainer() {
        contentContainer.removeAllViews();

        if (order.goods == null || order.goods.isEmpty())
            return;

        List<Shop> shops = JSONParser.sortGoodsByShop(order.goods);
        for (int i = 0, size = shops.size(); i < size; i++) {
            Shop shop = shops.get(i);

            View itemView = LayoutInflater.from(this).inflate(R.layout.view_item_order_content, null);
            LinearLayout goodContainer = (LinearLayout) itemView.findViewById(R.id.order_info_good_container);
            View divierArea = itemView.findViewById(R.id.order_info_good_divider);

            if (i == size - 1)
                divierArea.setVisibility(View.GONE);

            contentContainer.addView(itemView);


            // fixServiceData only sets the same fields from the order each time, so calling it
            // once per shop and once per good gives the same result as calling it once.
            fixServiceData();

            if (shop.goods != null && shop.goods.size() > 0) {

                for (int j = 0; j < shop.goods.size(); j++) {
                    final Good good = shop.goods.get(j);
                    // Rows whose productClass equals the literal use the product layout and show
                    // the description. All other rows use the service layout and show the
                    // technician's name instead.
                    if (good.productClass.equals("商品")) {
                        final View goodItemView = LayoutInflater.from(this).inflate(R.layout.layout_order_good, null);
                        final ImageView image = (ImageView) goodItemView.findViewById(R.id.order_good_image);
                        final TextView name = (TextView) goodItemView.findViewById(R.id.order_good_name);
                        final TextView guige = (TextView) goodItemView.findViewById(R.id.order_good_guige);
                        final TextView realPrice = (TextView) goodItemView.findViewById(R.id.order_good_realprice);
                        final TextView price = (TextView) goodItemView.findViewById(R.id.order_good_price);
                        final TextView num = (TextView) goodItemView.findViewById(R.id.order_good_num);

                        goodContainer.addView(goodItemView);

                        name.setText(good.name);
                        guige.setText(good.desc);
                        realPrice.setText("¥" + good.getDisplayPrice());
                        price.setText("¥" + good.getDisplayPriceOld());
                        num.setText("x" + good.cartNum);
                        // The image always comes from good.technician, so every good needs a
                        // non-null technician. If loading fails, a grey placeholder shape is
                        // shown.
                        Glide.with(OrderDisplaysActivity.this).load(good.technician.avatar).error(R.drawable.shape_default_grey).into(image);
                        avaliable = good.purchaseInfo.avaliable;
                        goodItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An available good opens its detail screen through switchGood.
                                // Otherwise a notice dialog appears, and both of its buttons only
                                // dismiss it.
                                if (avaliable)
                                Utils.AppUtil.switchGood(OrderDisplaysActivity.this, good);
                                else{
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
                        final View goodItemView = LayoutInflater.from(this).inflate(R.layout.layout_order_service, null);
                        final ImageView image = (ImageView) goodItemView.findViewById(R.id.order_good_image);
                        final TextView name = (TextView) goodItemView.findViewById(R.id.order_good_name);
                        final TextView guige = (TextView) goodItemView.findViewById(R.id.order_good_guige);
                        final TextView realPrice = (TextView) goodItemView.findViewById(R.id.order_good_realprice);
                        final TextView price = (TextView) goodItemView.findViewById(R.id.order_good_price);
                        final TextView num = (TextView) goodItemView.findViewById(R.id.order_good_num);

                        goodContainer.addView(goodItemView);

                        name.setText(good.name);
                        // Service rows show the technician's name where product rows show the
                        // description.
                        guige.setText(good.technician.name);
                        realPrice.setText("¥" + good.getDisplayPrice());
                        price.setText("¥" + good.getDisplayPriceOld());
                        num.setText("x" + good.cartNum);
                        Glide.with(OrderDisplaysActivity.this).load(good.technician.avatar).error(R.drawable.shape_default_grey).into(image);
                        avaliable = good.purchaseInfo.avaliable;

                        goodItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (avaliable)
                                    Utils.AppUtil.switchGood(OrderDisplaysActivity.this, good);
                                else{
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
     * Fills the reservation block and contact fields. It needs order.reserveInfo to be non-null,
     * because startTime is read before any check.
     */
    private void fixServiceData() {

        reserveTime.setText(Utils.TimeUtils.getDisplayTime(order.reserveInfo.startTime));
        reserveTime.setVisibility(View.VISIBLE);
        reserveDateDivider.setVisibility(View.VISIBLE);
        // A null address is taken as in-store consumption and any address as a home visit; the
        // same test decides below whether contact data comes from the logged-in user.
        reserveType.setText(order.address == null ? "到店消费" : "上门服务");
        reserveType.setVisibility(View.VISIBLE);
        reserveTypeDivider.setVisibility(View.VISIBLE);

        if (order.address == null) {
            // The shop address replaces the receiver address only when every link in the chain is
            // present and the address is non-empty; otherwise the earlier text stays.
            if (order.reserveInfo != null && order.reserveInfo.technician != null && order.reserveInfo.technician.shop != null && !Utils.StringUtils.isNullOrEmpty(order.reserveInfo.technician.shop.address))
                receiverAddress.setText(order.reserveInfo.technician.shop.address);
            // Without an address, the contact fields show the logged-in user's mobile and name.
            receiverContact.setText(InitManager.getInstance().getMobile());
            receiverName.setText(InitManager.getInstance().getUser().name);
        }
        orderIm.setVisibility(View.VISIBLE);
        // Chat opens only when the reservation's technician has a non-empty phone; otherwise the
        // tap does nothing.
        orderIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.reserveInfo != null && order.reserveInfo.technician != null && !Utils.StringUtils.isNullOrEmpty(order.reserveInfo.technician.phone))
                    ChatActivity.start(OrderDisplaysActivity.this, order.reserveInfo.technician.phone);
            }
        });
    }

    /**
     * Changes the status locally without telling the server, then redraws the buttons from the new
     * value.
     */
    private void updateStatusWhenStatusChanged(final String targetStatus) {
        order.status = targetStatus;
        updateStatus();
    }

    // Loads the technician's progress for this order and opens the in-service screen when it succeeds.
    private void getDataAsync() {
        // The order id is the numeric segment taken from orderUrl. The request authenticates with
        // HTTP Basic credentials built from the logged-in user's mobile and password.
        String URL = "https://api.example/api/technician-data/?" + "order_id=" + Utils.AppUtil.getIdFromUrl(order.orderUrl);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(URL)
                .addHeader("Authorization", Credentials.basic(InitManager.getInstance().getMobile(), InitManager.getInstance().getPassword()))
                .build();
        // enqueue runs the callbacks on OkHttp's worker thread, not on the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only an HTTP success whose parsed errcode is 0 opens the in-service screen,
                    // passing the parsed StartDoing and its monthly completion count. Other
                    // outcomes do nothing visible.
                    if (response.isSuccessful()) {
                        Gson gson = new Gson();
                        StartDoing startDoing = gson.fromJson(response.body().string(), StartDoing.class);
                        int monthCompleteCount = startDoing.getMonthCompleteCount();
                        int errcode = startDoing.getErrcode();
                        if (errcode == 0) {
                            StartServceDoingActivity.start(context, order.orderNum, startDoing, monthCompleteCount, Integer.parseInt(Utils.AppUtil.getIdFromUrl(order.orderUrl)), order,tech);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
}
