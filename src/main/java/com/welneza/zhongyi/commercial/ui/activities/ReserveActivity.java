/*
 * Drives a quick-reservation screen. The user picks a service category from a grid, a time slot, a
 * contact address (or in-shop service through the switch), a technician and a count, then submits
 * an order and goes on to payment. Four presenters fetch addresses, categories and technicians and
 * create the order, and every result comes back through onCompleted, switched on an action code,
 * which stores the data in fields and refreshes views. The selection fields (selectedCategory,
 * pickedTime, selectedAddr, selectedService) are shared state that the click handlers check in a
 * fixed order before calling a presenter. Technician picking, address picking and payment run in
 * other activities and return through onActivityResult.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.commercial.model.ServiceTime;
import com.welneza.zhongyi.commercial.ui.adapter.ReserveGridAdapter;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.AddressPresenter;
import com.welneza.zhongyi.ui.presenters.CatelogPresenter;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ReserveActivity extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener, ReserveGridAdapter.OnCategoryChanged, TextWatcher {

    /**
     * Request code for the payment screen; onActivityResult treats every other request code as a
     * technician or address pick.
     */
    private static final int REQUEST_CODE_PAY = 18;
    /**
     * Backing list of the grid adapter: the categories actually shown, at most six until the more
     * button copies in the whole list.
     */
    private List<Category> objs;
    /**
     * Full category list from the presenter; null until that result arrives, and the more button
     * only becomes visible after it is set.
     */
    private List<Category> all;
    /**
     * Selectable service dates, built in initialViews and handed to the time picker dialog.
     */
    private List<ServiceDate> dates;
    /**
     * Slot chosen in the picker; its displayTime goes to both the technician query and the order.
     */
    private ServiceTime pickedTime;
    /**
     * Address list from the presenter; null until it loads.
     */
    private List<Address> addresses;
    private Address selectedAddr;
    private Category selectedCategory;
    /**
     * Technician offer returned by the picker activity; an order cannot be placed without it.
     */
    private Good selectedService;
    private CatelogPresenter categoryPresenter;
    private GoodPresenter goodPresenter;
    private AddressPresenter addressPresenter;
    private OrderPresenter orderPresenter;
    /**
     * Order returned by reserveService, kept so the payment result can update its status.
     */
    private Order reservedOrder;
    /**
     * Count text captured when the quantity listeners are attached; the stepper branches in
     * onClick read it.
     */
    private  String edit;

    @BindView(R.id.reserve_grid)
    UnScrollGridView reserveGrid;
    @BindView(R.id.reserve_more)
    TextView reserveMore;
    @BindView(R.id.reserve_to_shop)
    Switch toShop;
    @BindView(R.id.reserve_mobile)
    TextView reserveMobile;
    @BindView(R.id.reserve_address)
    TextView reserveAddress;
    @BindView(R.id.reserve_time)
    TextView reserveTime;
    @BindView(R.id.reserve_tech_avatar)
    CircularImage reserveTechAvatar;
    @BindView(R.id.reserve_tech_name)
    TextView reserveTechName;
    @BindView(R.id.reserve_tips)
    TextView reserveTips;
    @BindView(R.id.reserve_next)
    TextView reserveNext;
    @BindView(R.id.reserve_tech_container)
    LinearLayout reserveTechContainer;
    @BindView(R.id.cart_good_remove)
    ImageView cart_good_remove;
    @BindView(R.id.cart_good_add)
    ImageView cart_good_add;
    @BindView(R.id.cart_good_num)
    EditText cart_good_num;
    private ReserveGridAdapter adapter;
    /**
     * Mirrors the count field; afterTextChanged and the stepper branches both update it.
     */
    public int num=1;

    /**
     * Launches this screen from any context, then calls finishAll from BaseActivity.
     */
    public static void start(Context ctx) {
        Intent i = new Intent(ctx, ReserveActivity.class);
        ctx.startActivity(i);
        finishAll();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve);
        // Views must be bound before initialViews runs and before any presenter result touches
        // them.
        ButterKnife.bind(this);
        goodPresenter = new GoodPresenter(this);
        categoryPresenter = new CatelogPresenter(this);
        orderPresenter = new OrderPresenter(this);
        addressPresenter = new AddressPresenter(this);
        // 获取所有地址
        addressPresenter.getAddressList();
        initialViews();
        // The category result fills all and then the grid through onReserveCategoriesGet; the
        // address result fills addresses. Both arrive in onCompleted.
        categoryPresenter.getQuickReserveCategories();

        toShop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning in-shop service off restores the default address; turning it on replaces
                // the address text with a fixed label and shows the user's own mobile.
                if (!isChecked) {
                    fullFillSelfContacts();
                } else {
                    reserveAddress.setText("已选择到店服务");
                    setSelfMobileAsMobile();
                }
            }
        });
    }

    private void fullFillSelfContacts() {
        setDefaultAddressIfDataReady(addresses);
    }

    /**
     * Only acts on a loaded, non-empty list while in-shop service is off: the first address
     * flagged default becomes selectedAddr and is shown. If none is flagged, or in any other case,
     * it redraws from the current selectedAddr, for example clearing the address
     * and showing the user's mobile when nothing is selected yet.
     */
    private void setDefaultAddressIfDataReady(List<Address> addresses) {
        if (addresses != null && !addresses.isEmpty() && !toShop.isChecked()) {
            // 尝试查找默认地址
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                if (address.isDefault) {
                    selectedAddr = address;
                    updateAddress();
                    return;
                }
            }
            updateAddress();
        } else {
            updateAddress();
        }
    }

    private void updateAddress() {
        // Posted to the UI thread because it is also reached from the presenter callback in
        // onCompleted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (selectedAddr == null) {
                    reserveAddress.setText("");
                    setSelfMobileAsMobile();
                } else {
                    reserveAddress.setText(selectedAddr.address);
                    reserveMobile.setText(selectedAddr.mobile);
                }
            }
        });
    }

    /**
     * Shows the logged-in user's mobile, or leaves the field blank when no user is set.
     */
    private void setSelfMobileAsMobile() {
        if (InitManager.getInstance().getUser() != null) {
            reserveMobile.setText((InitManager.getInstance().getMobile()));
        } else {
            reserveMobile.setText("");
        }
    }

    @Override
    protected void initialViews() {
        // Every tappable view is wired to onClick, which dispatches on the view id.
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("快速预约");
        titleLayout.setOnTitleClickedListener(this);
        reserveTime.setOnClickListener(this);
        reserveAddress.setOnClickListener(this);
        reserveMobile.setOnClickListener(this);
        reserveTechContainer.setOnClickListener(this);
        reserveMore.setOnClickListener(this);
        reserveNext.setOnClickListener(this);
        // Tags, not ids, decide the step direction in onClick's quantity branches.
        cart_good_add.setTag("+");
        cart_good_remove.setTag("-");
        // 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard offers digits only.
        cart_good_num.setInputType(2);
        cart_good_num.setText(String.valueOf(num));
        cart_good_num.setText("1");
        // Listeners are attached only after the initial text is set, so those setText calls never
        // reach afterTextChanged, and edit captures "1".
        SetViewListener();
        objs = new ArrayList<>();
        adapter = new ReserveGridAdapter(this, objs);
        adapter.setOnCategoryChangedListener(this);
        reserveGrid.setAdapter(adapter);
        dates = Utils.AppUtil.getServiceDateList(1);
        String tips = reserveTips.getText().toString();
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.high_light_red));
        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        String highString = "以免被他人抢先";
        // The tips text must contain this phrase, because otherwise indexOf returns -1 and setSpan
        // throws. The span colours exactly the phrase's characters in the highlight red.
        int index = tips.indexOf(highString);
        builder.setSpan(span, index, index + highString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        reserveTips.setText(builder);
    }


    private void SetViewListener() {
        cart_good_add.setOnClickListener(this);
        cart_good_remove.setOnClickListener(this);
        cart_good_num.addTextChangedListener(this);
        edit = cart_good_num.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks address, then category, then time, and toasts only the first one missing; the
            // break inside each branch skips the request. The answer arrives in onCompleted, which
            // dismisses the progress dialog and opens the technician picker.
            case R.id.reserve_tech_container:
                if (selectedAddr == null) {
                    showToast("请选择服务地址");
                    break;
                } else if (selectedCategory == null) {
                    showToast("请选择服务分类");
                    break;
                } else if (pickedTime == null) {
                    showToast("请选择服务时间");
                    break;
                }

                showProgressDialog("请稍后...", false);
                goodPresenter.quickReserve(selectedCategory.id, pickedTime.displayTime);
                break;

            case R.id.reserve_time:
                // Picking a time is refused from 22:00 onward; isTimeLegal makes that check.
                if (!isTimeLegal()) {
                    showToast("快速预约只能当天晚上10点前使用");
                } else {
                    new DlgMgr().showPickServicesTimeDialog(this, dates, new DlgMgr.OnServiceTimePickedListener() {
                        @Override
                        public void onServiceTimePicked(ServiceDate date, ServiceTime time) {
                            // The chosen date only appears in the label; the reserve_next branch
                            // sends today's date with the order.
                            pickedTime = time;
                            reserveTime.setText(date.display + " " + time.displayTime);
                        }
                    });
                }
                break;

            case R.id.reserve_address:
            case R.id.reserve_mobile:
                // With no user set, login opens instead. With in-shop service on, the address is
                // fixed, so the address picker is not opened.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.start(this, true);
                } else {
                    if (toShop.isChecked()) {
                        showToast("已选择到店服务");
                        return;
                    }
                    AddressMgrActivity.startForResult(this);
                }
                break;
            case R.id.reserve_more:
                // Replaces the six-item subset with every category and hides the button, since
                // nothing is left to reveal.
                objs.clear();
                objs.addAll(all);
                adapter.notifyDataSetChanged();
                reserveMore.setVisibility(View.GONE);
                break;

            case R.id.reserve_next:
                // The checks run in a different order from the technician branch: category, time,
                // technician, then address.
                if (selectedCategory == null) {
                    showToast("请选择服务分类");
                    break;
                } else if (pickedTime == null) {
                    showToast("请选择服务时间");
                    break;
                } else if (selectedService == null) {
                    showToast("请选择技师");
                    break;
                } else if (selectedAddr == null) {
                    showToast("请选择服务地址");
                    break;
                }

                showProgressDialog("请稍后...", false);
                String cartNum = cart_good_num.getText().toString();
                // The count goes out as the raw field text. The result arrives in onCompleted,
                // which opens payment or an order dialog.
                orderPresenter.reserveService(selectedAddr.id, Utils.AppUtil.getToday(), pickedTime.displayTime, selectedService, cartNum, null);
                break;
            case R.id.cart_good_add:
                // Once edit holds text, the tag picks the step: tag "+" adds one to num and tag
                // "-" subtracts one. A step that would make num negative is undone and a toast is
                // shown, so num never drops below 0. For example, num 0 with tag "-" goes to -1,
                // is put back to 0, and the field keeps its text.
                if (edit == null || edit.equals("")) {
                    num = 0;
                    cart_good_num.setText("1");
                } else {
                    if(v.getTag().equals("+")) {
                        num++;
                        if (num < 0) {
                            num--;
                            Toast.makeText(this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                        } else {
                            cart_good_num.setText(String.valueOf(num));
                        }
                    }else if(v.getTag().equals("-")) {
                        num--;
                        if (num < 0) {
                            num++;
                            Toast.makeText(this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                        } else {
                            cart_good_num.setText(String.valueOf(num));
                        }
                    }
                }
                break;
            case R.id.cart_good_remove:
                // Same logic as the cart_good_add branch; only the tag on the tapped view matters.
                if (edit==null||edit.equals("")) {
                    num = 0;
                    cart_good_num.setText("1");
                } else {
                    if(v.getTag().equals("+")) {
                        num++;
                        if (num < 0) {
                            num--;
                            Toast.makeText(this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                        } else {
                            cart_good_num.setText(String.valueOf(num));
                        }
                    }else if(v.getTag().equals("-")) {
                        num--;
                        if (num < 0) {
                            num++;
                            Toast.makeText(this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                        } else {
                            cart_good_num.setText(String.valueOf(num));
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a successful payment the screen stays open and only the order status changes; a
        // cancel or any other result closes this screen.
        if (requestCode == REQUEST_CODE_PAY) {
            if (resultCode == RESULT_OK) {
                showToast("支付成功");
                reservedOrder.status = "Waiting for delivery";
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                showToast("支付失败");
                finish();
            }
        } else {
            // Picker results count only with RESULT_OK, and both carry their object in the
            // "result" extra.
            if (resultCode == RESULT_OK) {
                if (requestCode == 21) {
                    // A Good whose technician fills the avatar and name. With in-shop service on,
                    // that technician's shop address replaces the address text.
                    selectedService = (Good) data.getSerializableExtra("result");
                    Glide.with(this).load(selectedService.technician.avatar).error(R.drawable.shape_default_grey).into(reserveTechAvatar);
                    reserveTechName.setText(selectedService.technician.name);
                    if (toShop.isChecked()) {
                        reserveAddress.setText(selectedService.technician.shop.address);
                    }
                } else if (requestCode == 9) {
                    // An Address: its mobile always replaces the shown mobile, but its address
                    // text does so only while in-shop service is off.
                    selectedAddr = (Address) data.getSerializableExtra("result");
                    reserveMobile.setText(selectedAddr.mobile);
                    if (!toShop.isChecked()) {
                        reserveAddress.setText(selectedAddr.address);
                    }
                }
            }
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // technicians for the quick reservation
            case -2147482554:
                // Dismissed on both outcomes, since the request was started under a progress
                // dialog.
                dismissProgressDialog();
                if (success) {
                    List<Good> goods = (List<Good>) resultObj;
                    if (goods == null) {
                        showToast("这个项目没有技师");
                        break;
                    }
                    onSuitServicesGet(goods);
                } else {
                    showToast("未找到该项目技师");
                }
                break;

            // address list
            case -2147482639:
                if (success) {
                    addresses = (List<Address>) resultObj;
                    // Can arrive before or after the switch changes; setDefaultAddressIfDataReady
                    // rechecks the switch itself.
                    setDefaultAddressIfDataReady(addresses);
                }
                break;

            // quick reservation categories
            case -2147482553:
                if (success) {
                    all = (List<Category>) resultObj;
                    onReserveCategoriesGet();
                }
                break;

            // reserved order
            case -2147482597:
                dismissProgressDialog();
                if (success) {
                    // errorcode 1 shows the returned message in a dialog and 0 goes to payment;
                    // any other value does nothing beyond closing the progress dialog.
                    reservedOrder = (Order) resultObj;
                    String manager = reservedOrder.message;
                    if (reservedOrder.errorcode==1){
                        new DlgMgr().showOrderDialog(this,manager);
                    }else if (reservedOrder.errorcode==0){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PayActivity.startForResult(ReserveActivity.this, reservedOrder);
                            }
                        });
                    }
                } else {
                    showToast(failReason);
                }
                break;
        }
    }

    /**
     * Hands the technician list to the picker activity on the UI thread; the choice comes back in
     * onActivityResult.
     */
    private void onSuitServicesGet(final List<Good> goods) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PickTechniciansActivity.start(ReserveActivity.this, goods);
            }
        });
    }

    private void onReserveCategoriesGet() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows at most six categories until more is tapped. For example, 9 categories
                // show 6 and reveal the button, while 5 show all and keep it hidden.
                if (all.size() > 6) {
                    objs.addAll(all.subList(0, 6));
                    reserveMore.setVisibility(View.VISIBLE);
                } else {
                    objs.addAll(all);
                    reserveMore.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onCategoryChanged(Category cat) {
        // The grid adapter calls this when the user selects a category.
        selectedCategory = cat;
        selectedService = null;
        reserveTechAvatar.setImageDrawable(null);
        reserveTechName.setText("");
    }

    /**
     * Both times are parsed with hours and minutes only, so they fall on the same epoch day and
     * compare purely by clock time: 21:59 is legal, 22:00 and later are not. A parse failure
     * leaves the result false.
     */
    private boolean isTimeLegal() {
        boolean legal = false;
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date edge = format.parse("22:00");
            Date now = new Date(System.currentTimeMillis());
            String nowStr = format.format(now);
            Date simpled = format.parse(nowStr);
            if (simpled.getTime() < edge.getTime()) {
                legal = true;
            }
        } catch (ParseException e) {
        }

        return legal;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Keeps num in step with the typed text: empty text sets 0, and a non-negative number is
     * stored with the cursor moved to the end.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String numString = s.toString();
        if(numString==null||numString.equals("")){
            num = 0;
            return;
        }
        // The text must be a decimal int. parseInt throws NumberFormatException for anything else,
        // such as a value past Integer.MAX_VALUE.
        int numint;
        try {
            numint = Integer.parseInt(numString);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
            return;
        }
        // A negative value only shows a toast, and num keeps its previous value.
        if(numint<0) {
            Toast.makeText(this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
        }else {
            cart_good_num.setSelection(cart_good_num.getText().toString().length());
            num = numint;
        }
    }
}
