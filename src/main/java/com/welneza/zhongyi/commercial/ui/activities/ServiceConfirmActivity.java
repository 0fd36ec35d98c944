/*
 * Confirms a booking for one service item (Good) and places the reservation. The screen shows the
 * item, prices, technician, quantity, time and address. onCreate reads the Good extra, requests
 * the address list and fills the views. Picking a time fetches ServiceDates and opens a picker.
 * The address comes from the default address, from an address manager result or from EventBus
 * address lists. The confirm click checks the chosen time and address and calls
 * OrderPresenter.reserveService. The order result either shows a message dialog or opens
 * PayActivity, and a successful payment opens OrderDisplayActivity. For the "微整形" catalog, the
 * time and address rows are hidden and confirm books at once with today's date and the current
 * time.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Address;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.commercial.model.ServiceTime;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.AddressPresenter;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.DeprecatedTextView;
import com.welneza.zhongyi.widgets.PriceView2;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// 预约服务，确认服务
public class ServiceConfirmActivity extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener,
        TextWatcher, AddressMgrActivity.Callback {

    /**
     * Read from the "good" extra. onCreate finishes before any other setup when it is missing, so
     * all later code reads it as non-null.
     */
    private Good good;    // 预约项目

    @BindView(R.id.service_image)
    ImageView serviceImage;
    @BindView(R.id.service_name)
    TextView serviceName;
    @BindView(R.id.service_price)
    TextView servicePrice;
    @BindView(R.id.service_price_old)
    DeprecatedTextView servicePriceOld;
    @BindView(R.id.reserve_time)
    TextView reserveTime;
    @BindView(R.id.reserve_address)
    TextView reserveAddress;
    @BindView(R.id.reserve_self)
    Switch reserveSelf;
    @BindView(R.id.reserve_tech_avatar)
    CircularImage reserveTechAvatar;
    @BindView(R.id.reserve_tech_name)
    TextView reserveTechName;
    @BindView(R.id.reserve_tech_container)
    LinearLayout reserveTechContainer;
    @BindView(R.id.service_note)
    EditText serviceNote;
    @BindView(R.id.service_confirm)
    TextView serviceConfirm;
    @BindView(R.id.service_pay_price)
    PriceView2 servicePayPrice;
    @BindView(R.id.reserve_mobile)
    EditText reserveMobile;
    @BindView(R.id.cart_good_num)
    EditText cart_good_num;
    @BindView(R.id.cart_good_add)
    ImageView cart_good_add;
    @BindView(R.id.cart_good_remove)
    ImageView cart_good_remove;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.service_adress)
    LinearLayout service_adress;

    private GoodPresenter goodPresenter;
    /**
     * Set together with pickedTime, and only by the time picker. The general confirm path needs
     * both.
     */
    private ServiceDate pickedDate;    // 已选服务日期
    private ServiceTime pickedTime;    // 已选服务时间
    /**
     * Filled by the available-times result and then passed to the picker dialog.
     */
    private List<ServiceDate> serviceDates;    // 可预约时间
    private OrderPresenter orderPresenter;

    /**
     * Taken from the reservation result. After a successful payment, onActivityResult marks it
     * Complete and passes it to OrderDisplayActivity.
     */
    private Order reservedOrder;    // 已预约订单

    private AddressPresenter addressPresenter;
    /**
     * Address used for a home-service booking. Null means none is chosen, and the row then shows
     * "点击选择".
     */
    private Address selectedAddress;
    private List<Address> addresses;
    /**
     * Copy of the default address's id, set when setDefaultAddressIfDataReady picks that address.
     */
    private int id;
    /**
     * Current time as HH:mm, captured once in SetViewListener. The direct-booking catalog uses it
     * as the booking time.
     */
    private String nowtime;

    /**
     * Passes the item as a Serializable extra under "good", the key onCreate reads.
     */
    public static void start(Context ctx, Good good) {
        ctx.startActivity(new Intent(ctx, ServiceConfirmActivity.class)
                .putExtra("good", good));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_confirm);
        if (savedInstanceState != null) {
            reservedOrder = (Order) savedInstanceState.getSerializable("order");
        }
        // Registers so that getData receives address lists posted on the default EventBus, until
        // onDestroy.
        EventBus.getDefault().register(this);
        // 获取参数
        good = (Good) getIntent().getSerializableExtra("good");
        if (good == null) {
            Logger.w(TAG, "params service missed");
            finish();
            return;
        }

        // Views are bound only after the Good check, so the early-finish path touches no views.
        ButterKnife.bind(this);
        goodPresenter = new GoodPresenter(this);
        orderPresenter = new OrderPresenter(this);

        // 初始化地址
        addressPresenter = new AddressPresenter(this);
        // Asynchronous. The list arrives in onCompleted, which caches it and applies the default
        // address.
        addressPresenter.getAddressList();
        initialViews();

        // Runs after initialViews, so its ￥-prefixed prices replace the plain ones set there.
        updateViews();
    }

    private void updateViews() {
        Glide.with(this)
                .load(good.getDisplayImage())
                .error(R.drawable.shape_default_grey)
                .into(serviceImage);

        serviceName.setText(good.name);
        servicePrice.setText("￥" + good.getDisplayPrice());
        servicePriceOld.setText("￥" + good.getDisplayPriceOld());

        // Defaults to the account's mobile; applying an address later replaces it with that
        // address's mobile.
        reserveMobile.setText(InitManager.getInstance().getMobile());

        // The technician is optional. Without one, the avatar and name keep their layout defaults.
        if (good.technician != null) {
            Glide.with(this)
                    .load(good.technician.avatar)
                    .error(R.drawable.shape_default_grey)
                    .into(reserveTechAvatar);
            reserveTechName.setText(good.technician.name);
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) this.findViewById(R.id.title_layout);
        titleLayout.setTitle("确认服务");
        titleLayout.setOnTitleClickedListener(this);

        reserveAddress.setOnClickListener(this);
        reserveTime.setOnClickListener(this);
        reserveTechContainer.setOnClickListener(this);
        serviceConfirm.setOnClickListener(this);

        // The tags tell OnButtonClickListener which direction was pressed; it compares them with
        // "-" and "+".
        cart_good_add.setTag("+");
        cart_good_remove.setTag("-");
        cart_good_num.setInputType(InputType.TYPE_CLASS_NUMBER);
        cart_good_num.setText(String.valueOf(num));
        // The text watcher is attached later, in SetViewListener, so these initial texts do not
        // pass through afterTextChanged.
        cart_good_num.setText("1");
        SetViewListener();
        // Checked means in-store service: the address row shows the in-store text and the mobile
        // resets to the account's. Unchecking reapplies the default address from the cached list.
        reserveSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked)
                    fullFillSelfContacts();
                else {
                    reserveAddress.setText("已选择到店服务");
                    reserveMobile.setText(InitManager.getInstance().getMobile());
                }

            }
        });
        servicePrice.setText(good.getDisplayPrice());
        servicePriceOld.setText(good.getDisplayPriceOld());
        // The pay price uses purchaseInfo.price directly, not the display strings.
        servicePayPrice.setPrice(good.purchaseInfo.price);
    }

    /**
     * Quantity that mirrors the edit text. It is kept up to date by afterTextChanged and by the
     * +/- buttons.
     */
    public int num = 0;
    public String edit;

    double _totalPrice = 0;

    private String currentTimeMillis;
    private String catelog;

    private void SetViewListener() {
        cart_good_add.setOnClickListener(new OnButtonClickListener());
        cart_good_remove.setOnClickListener(new OnButtonClickListener());
        cart_good_num.addTextChangedListener(this);
        // The time and date are captured once, when the screen opens; a booking confirmed later
        // still uses these values.
        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
        nowtime = formatter1.format(new Date());
        catelog = good.catelog;
        com.orhanobut.logger.Logger.json(catelog);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        final String today = formatter.format(new Date());

        // For this catalog, the time and service-address rows are hidden and the shop address is
        // shown: the technician's shop, or the item's own shop when it has no technician. The
        // confirm listener is replaced, so the time and address checks in onClick are
        // skipped. It books with address id -1, today's date, nowtime, the quantity text and the
        // note.
        if (catelog.equalsIgnoreCase("微整形")) {
            ll_time.setVisibility(View.GONE);
            service_adress.setVisibility(View.GONE);
            adress.setVisibility(View.VISIBLE);
            adress.setText(good.technician != null ? good.technician.shop.address : good.shop.address);
            serviceConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String editNum = cart_good_num.getText().toString();
                    orderPresenter.reserveService(-1, today, nowtime, good, editNum, serviceNote.getText().toString());
                }
            });
        } else if (catelog.equalsIgnoreCase("体雕塑性")) {


        }
    }

    @Override
    public void call(List<Address> data) {
    }

    /**
     * Runs when the switch is turned off. It re-selects the default address from the cached list,
     * or only refreshes the address row when none applies.
     */
    private void fullFillSelfContacts() {
        setDefaultAddressIfDataReady(addresses);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reserve_time:    // 预约时间
                if (serviceDates != null && serviceDates.isEmpty()) {
                    showTimePickDialog();
                } else {
                    // Fetches the available times. The result branch in onCompleted stores them
                    // and opens the picker.
                    showProgressDialog("获取时间中...", false);
                    goodPresenter.getServiceTimes("" + good.id);
                }
                break;
            case R.id.reserve_address:
                // In-store mode needs no address, so opening the address picker is blocked.
                if (reserveSelf.isChecked()) {
                    showToast("已选择到店服务");
                    return;
                }
                AddressMgrActivity.startForResult(this);
                break;

            case R.id.service_confirm:
                if (good == null) {
                    return;
                }
                // Both parts of the time are required, whether the service is in-store or at home.
                if (pickedDate == null || pickedTime == null) {
                    showToast("请选择服务时间");
                    return;
                }
                if (reserveSelf.isChecked()) {
                    // 到店
                    showProgressDialog("正在预约...", false);
                    Log.i("cloud", "==pickedDate.fullDate==" + pickedDate.fullDate + "==pickedTime==" + pickedTime.displayTime + "==good==" + good);
                    // In-store booking passes -1 as the address id and uses the four-argument
                    // call, so the quantity and note are not sent.
                    orderPresenter.reserveService(-1, pickedDate.fullDate, pickedTime.displayTime, good);
                } else {
                    if (selectedAddress == null) {
                        showToast("请选择服务地址");
                        return;
                    }
                    showProgressDialog("正在预约...", false);
                    String editNum = cart_good_num.getText().toString();
                    // Home service sends the address id, the date's fullDate, the time's
                    // displayTime, the raw quantity text and the note.
                    orderPresenter.reserveService(selectedAddress.id, pickedDate.fullDate, pickedTime.displayTime, good, editNum, serviceNote.getText().toString());

                }
                break;
        }
    }

    /**
     * Opens a picker over serviceDates. A pick stores both the date and the time and builds the
     * label from date, week and displayTime, joined by spaces.
     */
    private void showTimePickDialog() {
        DlgMgr dlg = new DlgMgr();
        dlg.showPickServiceTimeDialog(this, serviceDates, new DlgMgr.OnServiceTimePickedListener() {
            @Override
            public void onServiceTimePicked(ServiceDate date, ServiceTime time) {
                pickedDate = date;
                pickedTime = time;

                reserveTime.setText(date.date + " " + date.week + " " + time.displayTime);
            }
        });
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // Available-times result. The dates are stored and the picker is posted to the UI
            // thread before it is shown.
            case -2147482570:    // 获取服务可预约时间
                dismissProgressDialog();
                if (success) {
                    serviceDates = (List<ServiceDate>) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTimePickDialog();
                        }
                    });
                } else {
                    showToast("获取服务可用时间失败");
                }
                break;
            // Reservation result. errorcode 1 shows the order's message in a dialog, and 0 opens
            // payment on the UI thread. Any other code only dismisses the progress dialog.
            case -2147482597:
                dismissProgressDialog();
                if (success) {
                    reservedOrder = (Order) resultObj;
                    String message = reservedOrder.message;

                    if (reservedOrder.errorcode == 1) {
                        new DlgMgr().showOrderDialog(this, message);
                    } else if (reservedOrder.errorcode == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PayActivity.startForResult(ServiceConfirmActivity.this, reservedOrder);
                            }
                        });
                    }

                } else {
                    showToast(failReason);
                }
                break;
            // Address-list result. The list is cached for fullFillSelfContacts and the default
            // address is applied.
            case -2147482639:
                if (success) {
                    addresses = (List<Address>) resultObj;
                    setDefaultAddressIfDataReady(addresses);
                }
                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("order", reservedOrder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 18 carries the payment result. RESULT_OK marks the order Complete and opens
        // the order display with the "payType" extra. Cancel does nothing, and any other result
        // code shows a failure toast.
        if (requestCode == 18) {
            if (resultCode == Activity.RESULT_OK) {
                showToast("支付成功");
                reservedOrder.status = "Complete";

                String payType = data.getStringExtra("payType");

                OrderDisplayActivity.start(this, reservedOrder, false, payType);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // do nothing
            } else {
                showToast("支付失败");
            }
        } else {
            // For other requests only RESULT_OK is handled. Code 21 sets a fixed technician avatar
            // and name. Code 9 reads the Address stored under "result" and refreshes the row.
            if (resultCode == Activity.RESULT_OK) {

                if (requestCode == 21) {
                    // 选择技师返回结果
                    reserveTechAvatar.setImageResource(R.drawable.test_icon_avatar);
                    reserveTechName.setText("王医生");
                } else if (requestCode == 9) {
                    selectedAddress = (Address) data.getSerializableExtra("result");
                    updateAddress();
                }
            }
        }
    }

    /**
     * A null or empty list, or in-store mode, only refreshes the row. Otherwise the first address
     * with isDefault is selected, so [A, B(default), C] selects B. If no address is default, the
     * previous selection and the row stay unchanged.
     */
    private void setDefaultAddressIfDataReady(final List<Address> addresses) {
        if (addresses == null || addresses.isEmpty() || reserveSelf.isChecked()) {
            updateAddress();
            return;
        }

        // 从默认地址取一个
        for (int i = 0; i < addresses.size(); ++i) {
            Address address = addresses.get(i);
            if (address.isDefault) {
                selectedAddress = address;
                id = selectedAddress.id;
                updateAddress();
                return;
            }
        }
    }

    @BindView(R.id.adress)
    TextView adress;

    /**
     * Posted to the UI thread. With no selection, the row shows "点击选择" and the account mobile.
     * Otherwise it shows district and address joined by a space, plus that address's mobile.
     */
    private void updateAddress() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (selectedAddress == null) {
                    reserveAddress.setText("点击选择");
                    reserveMobile.setText(InitManager.getInstance().getMobile());
                } else {
                    reserveAddress.setText(selectedAddress.district + " " + selectedAddress.address);
                    reserveMobile.setText(selectedAddress.mobile);
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * <pre>
     * 商品数量处理
     * </pre>
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text sets num to 0. Otherwise the text is parsed as an int, which the number-only
        // input type relies on; digits beyond the int range make Integer.parseInt throw.
        String numString = editable.toString();
        if (numString == null || numString.equals("")) {
            num = 0;
            return;
        }

        int numint = Integer.parseInt(numString);
        if (numint < 0) {
            Toast.makeText(this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
        } else {
            // Moves the cursor to the end so that further typing appends to the number.
            cart_good_num.setSelection(cart_good_num.getText().toString().length());
            num = numint;
        }
    }

    /**
     * Adjusts the quantity by one. If the field is empty it is reset to "1"; that setText runs
     * afterTextChanged, which then sets num to 1.
     */
    class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            edit = cart_good_num.getText().toString();
            if (edit == null || edit.equals("")) {
                num = 0;
                cart_good_num.setText("1");
                return;
            }
            if (v.getTag().equals("-")) {
                // Decrement. A result below 0 is undone with a toast, so pressing "-" at 0 gives
                // -1, which is restored to 0.
                num = --num;
                if (num < 0) {
                    num++;
                    Toast.makeText(ServiceConfirmActivity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                } else {
                    cart_good_num.setText(String.valueOf(num));
                }
            } else if (v.getTag().equals("+")) {
                // Increment. The negative check fires only when Integer.MAX_VALUE wraps to
                // Integer.MIN_VALUE; the step is then undone with a toast.
                num = ++num;
                if (num < 0) {
                    num--;
                    Toast.makeText(ServiceConfirmActivity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                } else {
                    cart_good_num.setText(String.valueOf(num));
                }
            }
        }
    }

    /**
     * EventBus subscriber. A selection is kept only if the list has an address with the same id,
     * and that fresh object replaces it: with id 5 selected, the list [3, 5] swaps in the new 5. A
     * null or empty list, or one without a match, clears the selection.
     */
    @Subscribe
    public void getData(ArrayList<Address> addressList) {
        if (addressList == null || addressList.size() == 0) {
            selectedAddress = null;
            updateAddress();
            return;

        }
        Log.i("cloud", "=======size=====" + addressList.size());
        for (int i = 0; i < addressList.size(); i++) {
            if (selectedAddress != null && addressList.get(i).id == selectedAddress.id) {
                Log.i("cloud", "============" + addressList.get(i).id);
                selectedAddress = addressList.get(i);
                updateAddress();
                return;
            }
        }
        selectedAddress = null;
        updateAddress();
    }
}
