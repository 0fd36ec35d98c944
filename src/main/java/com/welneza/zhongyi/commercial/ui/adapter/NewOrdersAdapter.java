/*
 * Turns a list of orders into list rows that show either a product section (shop, goods list,
 * total, track number, action buttons) or a service section (service image, technician, time,
 * address). bindViewDatas resets each reused row and tags two of its containers with the order. If
 * the order has no goods yet, it fetches them by productUrl through OrderPresenter and stores them
 * on the order; otherwise it draws at once. The display methods check those tags, so a late reply
 * does not paint a row that now shows another order. The cancel and confirm buttons call the
 * presenter, change order.status locally and redraw the whole list; every image load shares one
 * lazily created Glide RequestManager.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.OrderStatus;
import com.welneza.zhongyi.commercial.ui.activities.OrderDisplaysActivity;
import com.welneza.zhongyi.commercial.ui.activities.PayActivity;
import com.welneza.zhongyi.commercial.ui.activities.PayActivity2;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianActivity;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;
import java.util.Map;

public class NewOrdersAdapter extends HolderAdapter<Order, NewOrdersAdapter.OrdersViewHolder> {
    /**
     * Margin in dp taken off the screen width for the confirm-receipt dialog; if dip2px turns 80
     * dp into 240 px at a density of 3, a 1080 px wide screen gives an 840 px wide dialog.
     */
    public static final int DIAOLOG_MARGIN = 80;

    /**
     * Returns the shared Glide manager, which stays null until the first image load creates it.
     */
    public RequestManager getRequestManager() {
        return requestManager;
    }

    /**
     * Created lazily by displayServiceInfos or attachGoodsToContainer from the adapter's context,
     * then reused for every image load in every row.
     */
    public RequestManager requestManager;

    /**
     * Hands the context and list to HolderAdapter; the inherited context and listData fields are
     * what the methods below read.
     */
    public NewOrdersAdapter(Context context, List<Order> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, Order data, int position) {
        // Inflated with no parent; the layout's root must be a LinearLayout because buildHolder
        // casts it to one.
        return inflater.inflate(R.layout.list_item_order_mixed, null);
    }

    @Override
    public OrdersViewHolder buildHolder(View convertView, Order data, int position) {
        // Looks each child view up once per inflated row, so bindViewDatas can refill a reused row
        // without searching the view tree again.
        OrdersViewHolder holder = new OrdersViewHolder();
        holder.rootView = (LinearLayout)convertView;

        // common info
        holder.pContainer = (LinearLayout)convertView.findViewById(R.id.order_p_container);
        holder.pShopName = (TextView)convertView.findViewById(R.id.order_shop_name);
        holder.pGoodsNum = (TextView)convertView.findViewById(R.id.order_goods_num);
        holder.pTotalPrice = (TextView)convertView.findViewById(R.id.order_price);
        holder.pOrderStatus = (TextView)convertView.findViewById(R.id.order_status);
        holder.pShipNum =(TextView)convertView.findViewById(R.id.order_ship_method);
        holder.pComment =(TextView)convertView.findViewById(R.id.order_comment);
        holder.pCancel = (TextView)convertView.findViewById(R.id.order_cancel);
        holder.pPay = (TextView)convertView.findViewById(R.id.order_pay);
        holder.pReceive = (TextView)convertView.findViewById(R.id.order_receive);
        holder.pGoodsContainer = (LinearLayout)convertView.findViewById(R.id.order_goods_container);

        // tech info
        holder.sContainer = (LinearLayout)convertView.findViewById(R.id.order_s_container);
        holder.sTechContainer = (LinearLayout)convertView.findViewById(R.id.technician_container);
        holder.sServiceImage = (ImageView)convertView.findViewById(R.id.order_s_image);
        holder.sTechAvatar = (ImageView)convertView.findViewById(R.id.order_s_tech_avatar);
        holder.sTechName = (TextView)convertView.findViewById(R.id.order_s_tech_name);
        holder.sServiceName = (TextView)convertView.findViewById(R.id.order_s_name);
        holder.sServiceTime = (TextView)convertView.findViewById(R.id.order_s_time);
        holder.sServiceAddress = (TextView)convertView.findViewById(R.id.order_s_address);
        holder.sServiceType = (TextView)convertView.findViewById(R.id.order_s_type);
        holder.sServiceAmount = (TextView)convertView.findViewById(R.id.order_s_amount);

        return holder;
    }

    /**
     * Called for every row each time it is shown, including reused rows. So every field a branch
     * below may leave untouched is first reset, or the previous order's price, time or buttons
     * would still show.
     */
    @Override
       public void bindViewDatas(final OrdersViewHolder holder, final Order order, final int position) {
        // jump to detail for click
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDisplaysActivity.start(context, order, false, false);
            }
        });

        // reset default value
        holder.rootView.setVisibility(View.VISIBLE);
        holder.pShopName.setText("");
        holder.pTotalPrice.setText("");
        holder.pGoodsNum.setText("");
        holder.sServiceAmount.setText("");
        holder.sServiceTime.setText("");
        holder.pCancel.setVisibility(View.GONE);
        holder.pPay.setVisibility(View.GONE);
        holder.pReceive.setVisibility(View.GONE);
        holder.pComment.setVisibility(View.GONE);
        holder.pShipNum.setVisibility(View.GONE);
        holder.pOrderStatus.setText("");
        // Both tags mark which order this row is bound to now; the asynchronous callbacks and the
        // display methods compare them against their own order to detect that the row was reused.
        holder.pGoodsContainer.setTag(order);
        holder.sContainer.setTag(order);

        // Old goods rows are cleared at once, before any network wait, so a reused row never lists
        // the previous order's goods.
        holder.pGoodsContainer.removeAllViews();
        // get goods by order
        if (order.goods == null) { // update order for get goods
            // A new presenter is made for each bind that lacks goods; all view changes from its
            // callback are posted to the row's root view so they run on the UI thread.
            OrderPresenter presenter = new OrderPresenter(new SimpleSuccessFailListener(){
                @Override
                public void onCompleted(int action, boolean isSuccess, Object returnObject, String failReason, Map<String,Object> sendData) {
                    // On failure nothing is drawn beyond the reset above, and order.goods stays
                    // null, so the next bind of this order asks again.
                    if(isSuccess) {
                        List<Good> goods = (List<Good>)returnObject;

                        if(goods != null && goods.size() > 0) {
                            // The shop is taken from the first good. Storing the list on the order
                            // means later binds take the synchronous branch at the else below
                            // instead of fetching again.
                            order.shop = goods.get(0).shop;
                            order.goods = goods;

                            holder.rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    displayDependOnGoodsType(holder, order, position);
                                }
                            });
                        } else {  // no goods returned, show the service info from the order itself
                            // Like the non-empty branch, view updates are posted to the row's
                            // root view and skipped if the row now shows another order. An order
                            // with no reservation leaves the time empty.
                            holder.rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (holder.sContainer.getTag() != order) return;
                                    holder.sContainer.setVisibility(View.VISIBLE);
                                    holder.sServiceAmount.setText(order.totalIncludeTaxPrice);
                                    if (order.reserveInfo != null) {
                                        holder.sServiceTime.setText("预约时间: " + Utils.TimeUtils.getDisplayTime(order.reserveInfo.startTime));
                                    }
                                    // update type
                                    if(order.address == null || Utils.StringUtils.isNullOrEmpty(order.address.address)) {
                                        holder.sServiceType.setText("服务方式: 到店服务");

                                        // The catch covers a null at any step of
                                        // reserveInfo.technician.shop, leaving the address blank.
                                        try {
                                            holder.sServiceAddress.setText(order.reserveInfo.technician.shop.address);
                                        } catch (Exception e) {
                                            holder.sServiceAddress.setText(null);
                                        }

                                    } else {
                                        holder.sServiceType.setText("服务方式: 上门服务");
                                        holder.sServiceAddress.setText(order.address.address);
                                    }
                                    // Here order.goods is still null or empty, so the goods list
                                    // stays empty and the count reads 0 items.
                                    displayShopAndDGoodsInfo(holder, order, position);
                                }
                            });
                        }
                    }
                }
            });
            // The reply comes back through the listener above, possibly after this row has been
            // reused for another order.
            presenter.getGoodsInOrder(order.productUrl); // get details by productUrl
        } else {
            displayDependOnGoodsType(holder, order, position);
        }

    }

    /**
     * The check here is by object identity against the tag set in bindViewDatas. The section is
     * chosen by the first good only: a productClass of exactly "商品" gives the product section, and
     * any other value, such as "服务", gives the service section. With no goods both sections are
     * hidden.
     */
    private void displayDependOnGoodsType(OrdersViewHolder holder, Order order, int position){
        if(holder.sContainer.getTag() != order) return; // row now shows another order
        if(order.goods != null && order.goods.size() > 0) {
            if (order.goods.get(0).productClass.equals("商品")) { // goods
                holder.pContainer.setVisibility(View.VISIBLE);
                holder.sContainer.setVisibility(View.GONE);

                this.displayShopAndDGoodsInfo(holder, order, position);
            } else {
                holder.pContainer.setVisibility(View.GONE);
                holder.sContainer.setVisibility(View.VISIBLE);

                this.displayTechAndServiceInfo(holder, order, position);
            }
        } else {
            holder.pContainer.setVisibility(View.GONE);
            holder.sContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the caller's list object itself rather than a copy, then redraws every row.
     */
    public void setData(List<Order> datas) {
        this.listData = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Fills the service row's price with a "￥" prefix, the status text and the action buttons,
     * then hands images, technician and address to displayServiceInfos. The reuse check compares
     * productUrl, so a different order with the same productUrl counts as a match.
     */
    private void displayTechAndServiceInfo(final OrdersViewHolder holder, final Order order, int position) {
        // check whether the holder still shows this order after the asynchronous getGoodsInOrder
        if(holder.sContainer.getTag() == null || !((Order)(holder.sContainer.getTag())).productUrl.equals(order.productUrl)) {
            // The row is hidden, not just skipped; bindViewDatas sets rootView back to VISIBLE
            // when the view is bound to another order.
            holder.rootView.setVisibility(View.GONE); // hide view
            return;
        }

        if (order.shop != null) {
            holder.pShopName.setText(order.shop.name);
        }
        // fill in contents
        holder.sServiceAmount.setText("￥" + order.totalIncludeTaxPrice);
        // An order with no reservation (e.g. a tour or insurance order) leaves the time empty.
        if (order.reserveInfo != null) {
            holder.sServiceTime.setText("预约时间: " + Utils.TimeUtils.getDisplayTime(order.reserveInfo.startTime));
        }

        // set default invisible
        holder.pCancel.setVisibility(View.GONE);
        holder.pPay.setVisibility(View.GONE);
        holder.pReceive.setVisibility(View.GONE);
        holder.pComment.setVisibility(View.GONE);
        holder.pShipNum.setVisibility(View.GONE);
        // Status text comes from OrderStatus; the button rules below compare the raw English
        // status strings.
        holder.pOrderStatus.setText(OrderStatus.getStatusDisplayString(order));

        // bottom buttons
        if (order.status.equals("Waiting for payment")) {   // cancel, pay
            holder.pPay.setVisibility(View.VISIBLE);
            holder.pCancel.setVisibility(View.VISIBLE);
        } else if (order.status.equals("Waiting for delivery")) {
            if(order.goods != null && order.goods.size() > 0 && order.goods.get(0).productClass.equals("服务")) {
            }
        } else if (order.status.equals("Complete")) {
            if (!order.commented) {
            }
        }

        if (order.status.equals("Waiting for receive")) {
        }
        // set bottom buttons click events
        holder.pPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayActivity2.startForResult((Activity) context, order);
            }
        });
        // Shows a blocking progress dialog, then asks the presenter to delete the order. The
        // context must be a BaseActivity for these casts.
        holder.pCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) NewOrdersAdapter.this.context).showProgressDialog("", false);
                OrderPresenter presenter = new OrderPresenter(new SimpleSuccessFailListener() {
                    @Override
                    public void onCompleted(int action, boolean isSuccess, Object returnObject, String failReason, Map<String, Object> sendData) {
                        ((BaseActivity) NewOrdersAdapter.this.context).dismissProgressDialog();
                        if (isSuccess) {
                            ((BaseActivity) NewOrdersAdapter.this.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the local object changes; the list is not fetched
                                    // again, and notifyDataSetChanged rebinds every row so the new
                                    // status is drawn.
                                    order.status = "Cancelled";
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            ((BaseActivity) NewOrdersAdapter.this.context).showToast("取消订单失败");
                        }
                    }
                });
                presenter.deleteOrder(order);
            }
        });
        // Opens a confirm dialog that cannot be cancelled with the back key; only the close icon,
        // cancel or ok close it. Its window is sized and given its layout after show().
        holder.pReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alert then confirm set order to complete
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final AlertDialog  dialog = builder.create();
                dialog.show();
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                // set width to screen width minus margin
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Screen width in pixels minus the margin converted from dp, as in the
                // DIAOLOG_MARGIN example.
                layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - Utils.DensityUtils.dip2px(DIAOLOG_MARGIN);
                window.setAttributes(layoutParams);
                window.setContentView(R.layout.dialog_order_list);

                ImageView menu_btn  = (ImageView)window.findViewById(R.id.menu_btn);
                TextView cancel = (TextView)window.findViewById(R.id.contact_cancel);
                TextView ok = (TextView)window.findViewById(R.id.contact_ok);

                // cancel dialog
                menu_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog!=null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog!=null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }
                });

                // Closes the dialog first, then shows progress and sends the confirm; on success
                // the order becomes "Complete" locally and the list redraws, and on failure a
                // toast shows.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog!=null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ((BaseActivity) NewOrdersAdapter.this.context).showProgressDialog("", false);
                        OrderPresenter presenter = new OrderPresenter(new SimpleSuccessFailListener(){
                            @Override
                            public void onCompleted(int action, boolean isSuccess, Object returnObject, String failReason, Map<String,Object> sendData) {
                                ((BaseActivity)NewOrdersAdapter.this.context).dismissProgressDialog();
                                if(isSuccess) {
                                    ((BaseActivity) NewOrdersAdapter.this.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            order.status = "Complete";
                                            notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    ((BaseActivity)NewOrdersAdapter.this.context).showToast("确认收货失败");
                                }
                            }
                        });
                        presenter.confirmReceive(order);
                    }
                });

            }
        });

        // Any exception from filling the service views is printed and dropped, so one bad order
        // does not stop the list from binding.
        try {
            displayServiceInfos(holder, order, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the first good as the service. It returns early without a context or goods, which
     * leaves images and technician text as they were. It is synchronized on the adapter together
     * with attachGoodsToContainer.
     */
    private synchronized void displayServiceInfos(final OrdersViewHolder holder, final Order order, final int position) {
        if(context == null || order.goods == null || order.goods.isEmpty())return;

        final Good service = order.goods.get(0);
        // Creates the shared Glide manager on first use; later loads reuse it. A grey shape
        // replaces any image that fails to load.
        if(context != null && requestManager == null) {
            requestManager = Glide.with(context);
        }
        requestManager.load(service.getDisplayImage())
                .error(R.drawable.shape_default_grey)
                .into(holder.sServiceImage);

        // Technician and service names are only written when the service has a technician.
        if(service != null && service.technician != null) {
            requestManager.load(service.technician.avatar)
                    .error(R.drawable.shape_default_grey)
                    .into(holder.sTechAvatar);
            holder.sTechName.setText("技师: " + service.technician.name);
            holder.sServiceName.setText("服务: " + service.name);
        }

        // type
        if(order.address == null ||  Utils.StringUtils.isNullOrEmpty(order.address.address)) {
            holder.sServiceType.setText("服务方式: 到店服务");
            try {
                holder.sServiceAddress.setText(order.reserveInfo.technician.shop.address);
            } catch (Exception e) {
                holder.sServiceAddress.setText("");
            }
        } else {
            holder.sServiceType.setText("服务方式: 上门服务");
            holder.sServiceAddress.setText(order.address.district + " " + order.address.address);
        }

        // Whether the technician exists is checked at click time, so a tap on a row without one
        // does nothing.
        holder.sTechContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // jump to technician detail
                if(service.technician != null) TechnicianActivity.start(context, service.technician);
            }
        });

        // Tapping the service section opens the same order detail screen as tapping the row.
        holder.sContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDisplaysActivity.start(context, order, false, false);
            }
        });
    }

    /**
     * display info just for shop and goods
     * @param holder
     * @param order
     * @param position
     */
    private void displayShopAndDGoodsInfo(final OrdersViewHolder holder, final Order order, int position) {
        // check whether the holder still shows this order after the asynchronous getGoodsInOrder
        if(holder.pGoodsContainer.getTag() == null || !((Order)holder.pGoodsContainer.getTag()).productUrl.equals(order.productUrl)) {
            // Unlike the service path, a productUrl mismatch only returns here; the row stays
            // visible.
            return;
        }

        if (order.shop != null) {
            holder.pShopName.setText(order.shop.name);
        }
        // fill in contents
        holder.pTotalPrice.setText("实付款: " + order.totalIncludeTaxPrice);
        // The count is the sum of cartNum over all goods, not the number of goods: two goods with
        // cartNum 2 and 1 read "共3件商品".
        holder.pGoodsNum.setText("共" + getOrderGoodsCount(order) + "件商品");

        // set default invisible
        holder.pCancel.setVisibility(View.GONE);
        holder.pPay.setVisibility(View.GONE);
        holder.pReceive.setVisibility(View.GONE);
        holder.pComment.setVisibility(View.GONE);
        holder.pShipNum.setVisibility(View.GONE);
        holder.pOrderStatus.setText(OrderStatus.getStatusDisplayString(order));

        // bottom buttons
        if (order.status.equals("Waiting for payment")) {   // cancel, pay
            holder.pPay.setVisibility(View.VISIBLE);
            holder.pCancel.setVisibility(View.VISIBLE);
        } else if (order.status.equals("Waiting for delivery")) {
            if(order.goods != null && order.goods.size() > 0 && !order.goods.get(0).productClass.equals("商品")) {
                holder.pReceive.setText("已消费");
                holder.pReceive.setVisibility(View.VISIBLE);
            }
        } else if (order.status.equals("Waiting for receive")) {   // receive
            if(order.goods != null && order.goods.size() > 0 && !order.goods.get(0).productClass.equals("商品")) {
                holder.pReceive.setVisibility(View.VISIBLE);
                holder.pReceive.setText("确认消费");
            }
        } else if (order.status.equals("Complete")) {
            if (!order.commented) {
            }
        }

        // ship num
        if (!Utils.StringUtils.isNullOrEmpty(order.trackNum)) {
            holder.pShipNum.setVisibility(View.VISIBLE);
            holder.pShipNum.setText("运单号:" + order.trackNum);
        }
        // set bottom buttons click events
        holder.pPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayActivity.startForResult((Activity) context, order);
            }
        });
        holder.pCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) NewOrdersAdapter.this.context).showProgressDialog("", false);
                OrderPresenter presenter = new OrderPresenter(new SimpleSuccessFailListener(){
                    @Override
                    public void onCompleted(int action, boolean isSuccess, Object returnObject, String failReason, Map<String,Object> sendData) {
                        ((BaseActivity)NewOrdersAdapter.this.context).dismissProgressDialog();
                        if(isSuccess) {
                            ((BaseActivity)NewOrdersAdapter.this.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    order.status = "Cancelled";
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            ((BaseActivity)NewOrdersAdapter.this.context).showToast("取消订单失败");
                        }
                    }
                });
                presenter.deleteOrder(order);
            }
        });
        // Same non-cancellable confirm dialog as on the service path, built from the same layout
        // and sized by the same margin.
        holder.pReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alert then confirm set order to complete
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final AlertDialog  dialog = builder.create();
                dialog.show();
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                // set width to screen width minus margin
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - Utils.DensityUtils.dip2px(DIAOLOG_MARGIN);
                window.setAttributes(layoutParams);
                window.setContentView(R.layout.dialog_order_list);

                TextView menu_btn  = (TextView)window.findViewById(R.id.menu_btn);
                TextView cancel = (TextView)window.findViewById(R.id.contact_cancel);
                TextView ok = (TextView)window.findViewById(R.id.contact_ok);
 
                // cancel dialog
                menu_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog!=null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog!=null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }
                });

                // Here the confirm request is sent before the dialog is dismissed, the reverse of
                // the service path's order; the outcome handling is the same.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((BaseActivity) NewOrdersAdapter.this.context).showProgressDialog("", false);
                        OrderPresenter presenter = new OrderPresenter(new SimpleSuccessFailListener(){
                            @Override
                            public void onCompleted(int action, boolean isSuccess, Object returnObject, String failReason, Map<String,Object> sendData) {
                                ((BaseActivity)NewOrdersAdapter.this.context).dismissProgressDialog();
                                if(isSuccess) {
                                    ((BaseActivity) NewOrdersAdapter.this.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            order.status = "Complete";
                                            notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    ((BaseActivity)NewOrdersAdapter.this.context).showToast("确认收货失败");
                                }
                            }
                        });
                        presenter.confirmReceive(order);
                        if (dialog!=null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

            }
        });

        // Exceptions while building the goods rows are printed and dropped so the rest of the row
        // stays drawn.
        try {
           attachGoodsToContainer(holder, order, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the goods list from scratch, one inflated row per good, in list order. Each row
     * shows name, one class-specific attribute, current and old price, quantity and image, and
     * opens the good when tapped.
     */
    private synchronized void attachGoodsToContainer(final OrdersViewHolder holder,final Order order, int position) {
        if(context == null) return;

        holder.pGoodsContainer.removeAllViews();
        if(order.goods == null || order.goods.isEmpty()) return;

        for(int i = 0, size = order.goods.size(); i < size ; i ++) {
            final Good good = order.goods.get(i);
            // inflate from layout
            View item = LayoutInflater.from(context).inflate(R.layout.layout_order_good, null);
            final ImageView image = (ImageView)item.findViewById(R.id.order_good_image);
            TextView name = (TextView)item.findViewById(R.id.order_good_name);
            TextView guige = (TextView)item.findViewById(R.id.order_good_guige);
            TextView realPrice = (TextView)item.findViewById(R.id.order_good_realprice);
            TextView price = (TextView)item.findViewById(R.id.order_good_price);
            TextView num = (TextView)item.findViewById(R.id.order_good_num);

            // The row is added to the container before its fields are filled; the fields are still
            // set on the same view objects.
            holder.pGoodsContainer.addView(item);
            // set details
            name.setText(good.name);

            String guigeString = "";
            String attrName = "";
            // Which attribute is shown depends on the class: "商品" shows "规格", "服务" shows "耗时",
            // "保险" shows "保障范围", "旅游" shows "出发日期"; any other class shows none.
            if(good.productClass.equals("商品")) {
                attrName = "规格";
                guigeString = good.attributes.get(attrName);
            } else if(good.productClass.equals("服务")) {
                attrName = "耗时";
                guigeString = good.attributes.get(attrName);
            } else if(good.productClass.equals("保险")) {
                attrName = "保障范围";
                guigeString = good.attributes.get(attrName);
            } else if(good.productClass.equals("旅游")) {
                attrName = "出发日期";
                guigeString = good.attributes.get(attrName);
            }
            // A missing or empty attribute leaves the label blank instead of printing the name
            // with "null"; with "规格" mapped to "500g" the label reads "规格:500g".
            guige.setText(Utils.StringUtils.isNullOrEmpty(guigeString)?"":attrName + ":" + guigeString);

            realPrice.setText(good.getDisplayPrice());
            price.setText(good.getDisplayPriceOld()); // set raw price

            // Quantity shown as "x" plus cartNum, for example "x2".
            num.setText("x" + good.cartNum);
            // attach goods image
            if(context != null && requestManager == null) {
                requestManager = Glide.with(context);
            }
            requestManager.load(good.getDisplayImage())
                    .error(R.drawable.shape_default_grey)
                    .into(image);

            // Each good row opens its own good through Utils.AppUtil.switchGood, separately from
            // the row-level click that opens the order.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.AppUtil.switchGood(context, good);
                }
            });
        }
    }

    /**
     * Returns the total cartNum over all goods, or 0 for a null order or no goods. If a good in
     * the middle throws, the warning is logged and the sum so far is returned: cartNums 2, then a
     * null good, then 3 give 2.
     */
    private int getOrderGoodsCount(Order order) {
        int count = 0;
        if (order != null && order.goods != null && !order.goods.isEmpty()) {
            try {
                for (int i = 0; i < order.goods.size(); i++) {
                    Good good = order.goods.get(i);
                    count += good.cartNum;
                }
            } catch (Exception e) {
                Logger.w("TAG", "getOrderGoodsCount exception: " + e.toString());
            }
        }
        return count;
    }

    /**
     * Holds the views of one inflated row; fields starting with p belong to the product section
     * and those starting with s to the service section. As an inner class each holder keeps a
     * reference to the adapter.
     */
    public class OrdersViewHolder {
        LinearLayout rootView;

        LinearLayout pContainer;
        TextView pShopName;
        LinearLayout pGoodsContainer;
        TextView pGoodsNum;
        TextView pOrderStatus;
        TextView pTotalPrice;
        TextView pCancel;
        TextView pPay;
        TextView pShipNum;
        TextView pReceive;
        TextView pComment;

        // technician form here
        LinearLayout sContainer;
        LinearLayout sTechContainer;
        ImageView sServiceImage;
        ImageView sTechAvatar;
        TextView sTechName;
        TextView sServiceName;
        TextView sServiceTime;
        TextView sServiceAddress;
        TextView sServiceType;
        TextView sServiceAmount;
    }
}
