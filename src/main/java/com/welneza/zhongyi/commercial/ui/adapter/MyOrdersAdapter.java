/*
 * Fills each row of an order list from one mixed layout that holds a goods section (pContainer)
 * and a service section (sContainer), and shows one of them based on the first good's
 * productClass. When an order has no goods yet, bindViewDatas fetches them through OrderPresenter
 * by productUrl, stores them on the order and redraws the row on its UI thread with View.post. An
 * empty fetch result is drawn as a service order. The bound order is stored as the tag of
 * pGoodsContainer and sContainer, and every display path compares that tag's productUrl with its
 * own order before writing, so a recycled row now showing another order is left alone. Button
 * handlers change order.status locally after a successful server call and call
 * notifyDataSetChanged to rebind.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.OrderStatus;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.OrderDisplaysActivity;
import com.welneza.zhongyi.commercial.ui.activities.PayActivity;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * 包含预约订单的订单 列表适配器
 */
public class MyOrdersAdapter extends HolderAdapter<Order, MyOrdersAdapter.OrdersViewHolder> {

    public boolean first = true;
    public String id;

    public MyOrdersAdapter(Context context, List<Order> listData) {
        super(context, listData);
    }

    /**
     * The technician is handed to the base adapter, and bindViewDatas later reads it as tech for
     * the row click.
     */
    public MyOrdersAdapter(Context context, List<Order> listData, Technician tech) {
        super(context, listData, tech);
    }

    /**
     * Caches the views of one mixed row. The p fields belong to the goods section and its action
     * buttons, and the s fields to the service section. Both sets are looked up once in
     * buildHolder, whatever type the order turns out to be.
     */
    public class OrdersViewHolder {
        LinearLayout rootView;

        LinearLayout pContainer;
        TextView pShopName;
        TextView pOrderStatus;
        TextView pGoodsNum;
        TextView pTotalPrice;
        LinearLayout pGoodsContainer;

        //商品订单action group
        TextView pCancel;//取消订单
        TextView pPay;//支付订单
        TextView pComment;//评论订单
        TextView pReceive;//确认收货
        TextView pShipNum;//运单号

        LinearLayout sContainer;

        //服务订单type
        LinearLayout sTechContainer;
        ImageView sTechAvatar;
        TextView sTechName;

        ImageView sServiceImage;
        TextView sServiceName;
        TextView sServiceTime;
        TextView sServiceAddress;
        TextView sServiceType;
        TextView sServiceAmount;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Order entity, int position) {
        // Inflates with a null parent, so one layout serves both order types and visibility
        // decides which section shows.
        View convertView = layoutInflater.inflate(R.layout.list_item_order_mixed, null);
        return convertView;
    }

    @Override
    public OrdersViewHolder buildHolder(View view, Order entity, int position) {
        OrdersViewHolder holder = new OrdersViewHolder();
        // The cast assumes the root of list_item_order_mixed is a LinearLayout.
        holder.rootView = (LinearLayout) view;

        holder.pContainer = (LinearLayout) view.findViewById(R.id.order_p_container);
        holder.pShopName = (TextView) view.findViewById(R.id.order_shop_name);
        holder.pGoodsNum = (TextView) view.findViewById(R.id.order_goods_num);
        holder.pTotalPrice = (TextView) view.findViewById(R.id.order_price);
        holder.pOrderStatus = (TextView) view.findViewById(R.id.order_status);
        holder.pShipNum = (TextView) view.findViewById(R.id.order_ship_method);
        holder.pComment = (TextView) view.findViewById(R.id.order_comment);
        holder.pCancel = (TextView) view.findViewById(R.id.order_cancel);
        holder.pPay = (TextView) view.findViewById(R.id.order_pay);
        holder.pReceive = (TextView) view.findViewById(R.id.order_receive);
        holder.pGoodsContainer = (LinearLayout) view.findViewById(R.id.order_goods_container);

        holder.sContainer = (LinearLayout) view.findViewById(R.id.order_s_container);
        holder.sTechContainer = (LinearLayout) view.findViewById(R.id.technician_container);
        holder.sServiceImage = (ImageView) view.findViewById(R.id.order_s_image);
        holder.sTechAvatar = (ImageView) view.findViewById(R.id.order_s_tech_avatar);
        holder.sTechName = (TextView) view.findViewById(R.id.order_s_tech_name);
        holder.sServiceName = (TextView) view.findViewById(R.id.order_s_name);
        holder.sServiceTime = (TextView) view.findViewById(R.id.order_s_time);
        holder.sServiceAddress = (TextView) view.findViewById(R.id.order_s_address);
        holder.sServiceType = (TextView) view.findViewById(R.id.order_s_type);
        holder.sServiceAmount = (TextView) view.findViewById(R.id.order_s_amount);
        return holder;
    }

    @Override
    public void bindViewDatas(final OrdersViewHolder holder, final Order order, final int position) {
        // A click anywhere on the row opens OrderDisplaysActivity for this order, passing two
        // false flags and the adapter's tech.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDisplaysActivity.start(context, order, false, false, tech);
            }
        });
        // These tags record which order the row shows now. The asynchronous display code compares
        // them with the order it was started for, so a late callback does not overwrite a row
        // reused for a different order.
        holder.pGoodsContainer.setTag(order);
        holder.sContainer.setTag(order);

        // Clears goods rows left from a previous order in a recycled row before any asynchronous
        // fetch starts, so stale items do not show while waiting.
        holder.pGoodsContainer.removeAllViews();//解决商品显示错乱

        // The fetch runs on every bind while goods is still null. On a failed request the callback
        // does nothing, so the row keeps its previous section visibility and texts apart from the
        // cleared goods container.
        if (order.goods == null) {
            //订单中没有商品时，先拉取订单中的商品
            Log.i("DataService3", "商品:" + order.goods);
            new OrderPresenter(new SimpleSuccessFailListener() {
                @Override
                public void onCompleted(int action, boolean isOk, Object resultObj,
                                        String failReason, Map<String, Object> transmitData) {
                    if (isOk) {
                        List<Good> list = (List<Good>) resultObj;
                        //判断是否拉取到商品
                        if (list != null && list.size() > 0) {
                            // The shop comes from the first good, and storing the list on the
                            // order lets later binds skip the fetch and go straight to
                            // displayDependOnGoodsType.
                            order.shop = list.get(0).shop;
                            order.goods = list;

                            // View.post queues the work on the UI thread of this row's view,
                            // whatever thread delivered the callback.
                            holder.rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    //判断是服务还是商品订单
                                    displayDependOnGoodsType(holder, order, position);
                                }
                            });
                        } else {//list == null || list.size() <= 0 是服务订单
                            Log.i("DataService1", "商品:" +order.goods);
                            holder.rootView.post(new Runnable() {
                                @Override
                                public void run() {
                            // Returns when the row has been rebound to an order with a different
                            // productUrl while the request was in flight.
                            if (holder.sContainer.getTag() == null || !((Order) holder.sContainer.getTag()).productUrl.equals(order.productUrl)) {
                                return;
                            }
                            // An empty or null result is treated as a service order. sContainer
                            // is made visible and pContainer is hidden. The goods list stays null, so every later bind of this
                            // order fetches again.
                            holder.sContainer.setVisibility(View.VISIBLE);
                            holder.pContainer.setVisibility(View.GONE);

                            // This path writes the raw totalIncludeTaxPrice string, with no
                            // currency sign added.
                            holder.sServiceAmount.setText(order.totalIncludeTaxPrice);
                            // A missing reserveInfo leaves the time empty.
                            holder.sServiceTime.setText("预约时间: " + (order.reserveInfo != null ? Utils.TimeUtils.getDisplayTime(order.reserveInfo.startTime) : ""));

                            //根据地址判断是上门服务还是到店服务
                            if (order.address != null && !Utils.StringUtils.isNullOrEmpty(order.address.address)){
                                holder.sServiceType.setText("服务方式: 上门服务");
                                holder.sServiceAddress.setText(order.address.district + " " + order.address.address);
                            }else {
                                holder.sServiceType.setText("服务方式: 到店服务");
                                // Any null in the reserveInfo.technician.shop chain throws and
                                // lands in the catch, which clears the address text.
                                try {
                                    holder.sServiceAddress.setText(order.reserveInfo.technician.shop.address);
                                }catch (Exception e){
                                    holder.sServiceAddress.setText(null);
                                }
                            }

                            try{
                                // Here goods is still null, so displayShopAndDGoodsInfos gets past
                                // its goods check only if order.goods was filled in the meantime.
                                // Otherwise it sets just the shop name when order.shop is
                                // non-null.
                                displayShopAndDGoodsInfos(holder, order, position);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                                }
                            });
                        }
                    }
                }
            }).getGoodsInOrder(order.productUrl);
        } else {
            displayDependOnGoodsType(holder, order, position);
        }
    }

    /**
     * Draws service details and customer action buttons for an order whose pGoodsContainer tag
     * still matches it. Everything past the shop name needs a non-empty goods list, so an empty
     * order leaves the buttons as they were.
     */
    private void displayShopAndDGoodsInfos(OrdersViewHolder holder, Order order, int position) {
        //data set changed, had to re-check container
        if (holder.pGoodsContainer.getTag() != null && ((Order) holder.pGoodsContainer.getTag()).productUrl.equals(order.productUrl)) {
            // set shop name
            if (order.shop != null) {
                holder.pShopName.setText(order.shop.name);
            }
            if (order.goods != null && !order.goods.isEmpty()) {
                // The first good stands for the whole order: its image, technician and name fill
                // the service section.
                Good service = order.goods.get(0);
                Glide.with(context).load(service.getDisplayImage()).error(R.drawable.shape_default_grey).into(holder.sServiceImage);
                //technician may be null
                if (service != null && service.technician != null) {
                    Glide.with(context).load(service.technician.avatar).error(R.drawable.shape_default_grey).into(holder.sTechAvatar);

                    holder.sTechName.setText("技师: " + service.technician.name);
                    holder.sServiceName.setText("服务: " + service.name);
                }
                //服务方式
                if (order.address != null && !Utils.StringUtils.isNullOrEmpty(order.address.address)){
                    holder.sServiceType.setText("服务方式: 上门服务");
                    holder.sServiceAddress.setText(order.address.district + " " + order.address.address);
                }else {
                    holder.sServiceType.setText("服务方式: 到店服务");
                    try {
                        holder.sServiceAddress.setText(order.reserveInfo.technician.shop.address);
                    }catch (Exception e){
                        holder.sServiceAddress.setText(null);
                    }
                }

                //按钮
                holder.pCancel.setVisibility(View.GONE);
                holder.pPay.setVisibility(View.GONE);
                holder.pReceive.setVisibility(View.GONE);
                holder.pComment.setVisibility(View.GONE);
                holder.pShipNum.setVisibility(View.GONE);
                holder.pOrderStatus.setText(OrderStatus.getStatusDisplayString(order));
                // Status strings are matched exactly. For example, "Waiting for delivery" with a
                // first good of class "服务" shows pReceive labelled "已消费", while a "商品" first good
                // shows no button. "Waiting for receive" always shows pReceive and relabels it
                // "确认消费" only for non-"商品" goods. "Complete" shows pComment only when the order
                // has not been commented.
                if (order.status.equals("Waiting for payment")) {
                    holder.pPay.setVisibility(View.VISIBLE);
                    holder.pCancel.setVisibility(View.VISIBLE);
                } else if (order.status.equals("Waiting for delivery")) {
                    if (order.goods != null && order.goods.size() > 0 && !order.goods.get(0).productClass.equals("商品")) {
                        holder.pReceive.setText("已消费");
                        holder.pReceive.setVisibility(View.VISIBLE);
                    }

                } else if (order.status.equals("Waiting for receive")) {
                    holder.pReceive.setVisibility(View.VISIBLE);

                    if (order.goods != null && order.goods.size() > 0 && !order.goods.get(0).productClass.equals("商品")) {
                        holder.pReceive.setText("确认消费");
                    }

                } else if (order.status.equals("Complete") && !order.commented) {
                    holder.pComment.setVisibility(View.VISIBLE);
                }

                // A tracking number shows whatever the status, after the status buttons are set.
                if (!Utils.StringUtils.isNullOrEmpty(order.trackNum)) {
                    holder.pShipNum.setVisibility(View.VISIBLE);
                    holder.pShipNum.setText("运单号:" + order.trackNum);
                }

                holder.pPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires the context to be an Activity, since the pay screen is started
                        // for a result that returns to it.
                        PayActivity.startForResult((Activity) context, order);
                    }
                });
                holder.pCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //scrap order
                        ((BaseActivity) context).showProgressDialog("", false);
                        new OrderPresenter(new SimpleSuccessFailListener() {
                            @Override
                            public void onCompleted(int action, boolean isOk, Object resultObj,
                                                    String failReason, Map<String, Object> transmitData) {
                                ((BaseActivity) context).dismissProgressDialog();
                                if (isOk) {
                                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the local order changes to "Cancelled";
                                            // notifyDataSetChanged rebinds the list so the new
                                            // status text and buttons show without another fetch.
                                            order.status = "Cancelled";
                                            notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    ((BaseActivity) context).showToast("取消订单失败");
                                }
                            }
                        }).deleteOrder(order);
                    }
                });
                //确认收货
                holder.pReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        final AlertDialog dialog = builder.create();
                        // The dialog is shown before its window is sized and given a content view.
                        // The layout's buttons are then looked up through the window, not through
                        // an inflater.
                        dialog.show();
                        // With setCancelable(false), back and outside touches do not close the
                        // dialog; only menu_btn and the cancel view dismiss it.
                        dialog.setCancelable(false);

                        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams p = window.getAttributes();
                        // The width is the screen width less Utils.DensityUtils.dip2px(80). For
                        // example, a 1080-pixel screen with an 80 dp conversion of 240 pixels
                        // gives an 840-pixel dialog.
                        p.width = screenWidth - Utils.DensityUtils.dip2px(80);
                        window.setAttributes(p);
                        window.setContentView(R.layout.dialog_order_list);
                        TextView menu_btn = (TextView) window.findViewById(R.id.menu_btn);
                        TextView cancel = (TextView) window.findViewById(R.id.contact_cancel);
                        TextView ok = (TextView) window.findViewById(R.id.contact_ok);

                        //dismiss
                        menu_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        //dismiss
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
                                ((BaseActivity) context).showProgressDialog("", false);
                                new OrderPresenter(new SimpleSuccessFailListener() {
                                    @Override
                                    public void onCompleted(int action, boolean isOk, Object resultObj,
                                                            String failReason, Map<String, Object> transmitData) {
                                        ((BaseActivity) context).dismissProgressDialog();
                                        if (isOk) {
                                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Setting the status to "Complete" makes the next
                                                    // bind show the comment button if the order has not
                                                    // been commented.
                                                    order.status = "Complete";
                                                    notifyDataSetChanged();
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

                // Exceptions from the goods list are printed and swallowed so one bad good cannot
                // break the bind. Goods rows added before the failure stay in the container.
                try {
                    attachGoodsToContainer(holder, order, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The first good's productClass picks the layout: exactly "商品" means a goods order, and any
     * other class means a service order. A non-null but empty list shows both sections and fills
     * neither.
     */
    private void displayDependOnGoodsType(OrdersViewHolder holder, Order order, int position) {
        //判断是服务还是商品订单
        if (order.goods != null && order.goods.size() > 0) {
            if (order.goods.get(0).productClass.equals("商品")) {
                //服务view显示/隐藏
                holder.pContainer.setVisibility(View.VISIBLE);
                holder.sContainer.setVisibility(View.GONE);
                displayShopAndDGoodsInfo(holder, order, position);
            } else {//其他类型按服务订单显示
                holder.pContainer.setVisibility(View.GONE);
                holder.sContainer.setVisibility(View.VISIBLE);
                displayTechAndServiceInfo(holder, order, position);
            }
        } else {
            holder.pContainer.setVisibility(View.VISIBLE);
            holder.sContainer.setVisibility(View.VISIBLE);
            Log.i("DataService2", "商品:" +order.goods);
        }
    }

    //服务订单
    private void displayTechAndServiceInfo(final OrdersViewHolder holder, final Order order, int position) {
        //data set changed, had to re-check container
        if (holder.sContainer.getTag() != null && ((Order) holder.sContainer.getTag()).productUrl.equals(order.productUrl)) {
            // set shop name, total price and reserve time
            if (order.shop != null) {
                holder.pShopName.setText(order.shop.name);
            }

            // Unlike the fetch path in bindViewDatas, this path prefixes the total with the "￥"
            // sign.
            holder.sServiceAmount.setText("￥" + order.totalIncludeTaxPrice);
            holder.sServiceTime.setText("预约时间: " + (order.reserveInfo != null ? Utils.TimeUtils.getDisplayTime(order.reserveInfo.startTime) : ""));

            //按钮
            holder.pCancel.setVisibility(View.GONE);
            holder.pPay.setVisibility(View.GONE);
            holder.pReceive.setVisibility(View.GONE);
            holder.pComment.setVisibility(View.GONE);
            holder.pShipNum.setVisibility(View.GONE);
            holder.pOrderStatus.setText(OrderStatus.getStatusDisplayString(order));

            try {
                // Exceptions from image loading or the address chain are printed so the rest of
                // the row stays drawn.
                displayServiceInfos(holder, order, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the service image, technician and service mode from the first good. It does nothing
     * when goods is null or empty, so those views keep earlier content.
     */
    private synchronized void displayServiceInfos(OrdersViewHolder holder, Order order, int position) {
        if (order.goods != null && !order.goods.isEmpty()) {
            Good service = order.goods.get(0);
            Glide.with(context).load(service.getDisplayImage()).error(R.drawable.shape_default_grey).into(holder.sServiceImage);

            //technician may be null
            if (service != null && service.technician != null) {
                Glide.with(context).load(service.technician.avatar).error(R.drawable.shape_default_grey).into(holder.sTechAvatar);

                holder.sTechName.setText("技师: " + service.technician.name);
                holder.sServiceName.setText("服务: " + service.name);
            }
            //服务方式
            if (order.address != null && !Utils.StringUtils.isNullOrEmpty(order.address.address)){
                holder.sServiceType.setText("服务方式: 上门服务");
                holder.sServiceAddress.setText(order.address.district + " " + order.address.address);
            }else {
                holder.sServiceType.setText("服务方式: 到店服务");
                try {
                    holder.sServiceAddress.setText(order.reserveInfo.technician.shop.address);
                }catch (Exception e){
                    // This catch sets an empty string where the other two address paths set null;
                    // a TextView shows both as empty.
                    holder.sServiceAddress.setText("");
                }
            }

        }
    }

    /**
     * Draws the goods section after the same recycled-row check as the other goods path. It adds
     * no click handlers, so any handlers set earlier on this row's buttons remain, though the
     * buttons are hidden.
     */
    private void displayShopAndDGoodsInfo(OrdersViewHolder holder, Order order, int position) {
        //data set changed, had to re-check container
        if (holder.pGoodsContainer.getTag() != null && ((Order) holder.pGoodsContainer.getTag()).productUrl.equals(order.productUrl)) {
            // set shop name and totalPrice and number of goods
            if (order.shop != null) {
                holder.pShopName.setText(order.shop.name);
            }
            // The shop name, price and count are written before the button reset. Only the status
            // text is set: this is the technician's (merchant side) list, so the customer's pay,
            // cancel, receive and comment buttons stay hidden.
            holder.pTotalPrice.setText("实付款: " + order.totalIncludeTaxPrice);
            // The count is the sum of cartNum over all goods, not the number of list entries. For
            // example, goods with cartNum 2 and 3 show "共5件商品".
            holder.pGoodsNum.setText("共" + getOrderGoodsCount(order) + "件商品");

            //按钮
            holder.pCancel.setVisibility(View.GONE);
            holder.pPay.setVisibility(View.GONE);
            holder.pReceive.setVisibility(View.GONE);
            holder.pComment.setVisibility(View.GONE);
            holder.pShipNum.setVisibility(View.GONE);
            holder.pOrderStatus.setText(OrderStatus.getStatusDisplayString(order));

            try {
                attachGoodsToContainer(holder, order, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the goods list from scratch each time. The container is cleared first, so calling
     * it twice for the same row does not duplicate items.
     */
    private synchronized void attachGoodsToContainer(OrdersViewHolder holder, Order order, final int position) {
        holder.pGoodsContainer.removeAllViews();//解决商品显示错乱
        if (order.goods != null && !order.goods.isEmpty()) {

            int length = order.goods.size();
            for (int i = 0; i < length; i++) {
                final Good good = order.goods.get(i);
                // Each good gets a freshly inflated row with a null parent; rows are not reused
                // across binds.
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_order_good, null);
                ImageView image = (ImageView) itemView.findViewById(R.id.order_good_image);
                TextView name = (TextView) itemView.findViewById(R.id.order_good_name);
                TextView guige = (TextView) itemView.findViewById(R.id.order_good_guige);
                TextView realPrice = (TextView) itemView.findViewById(R.id.order_good_realprice);
                TextView price = (TextView) itemView.findViewById(R.id.order_good_price);
                TextView num = (TextView) itemView.findViewById(R.id.order_good_num);

                // The row is added before it is filled, so if a later step throws, a partly filled
                // row stays in the container and the loop stops.
                holder.pGoodsContainer.addView(itemView);
                name.setText(good.name);

                // The spec line reads a different attribute per product class: "商品" uses "规格",
                // "服务" uses "耗时", "保险" uses "保障范围" and "旅游" uses "出发日期". Any other class gets an
                // empty line.
                String guigeOfGood = "";
                if (good.productClass.equals("商品")){
                    guigeOfGood = good.attributes.get("规格");
                }else if (good.productClass.equals("服务")){
                    guigeOfGood = good.attributes.get("耗时");
                }else if (good.productClass.equals("保险")){
                    guigeOfGood = good.attributes.get("保障范围");
                }else if (good.productClass.equals("旅游")){
                    guigeOfGood = good.attributes.get("出发日期");
                }
                // A missing attribute comes back from the map as null and is turned into an empty
                // string here before display.
                if (Utils.StringUtils.isNullOrEmpty(guigeOfGood)){
                    guigeOfGood = "";
                }
                guige.setText(guigeOfGood);

                realPrice.setText(good.getDisplayPrice());
                price.setText(good.getDisplayPriceOld());
                num.setText("x"+good.cartNum);
                Glide.with(context).load(good.getDisplayImage()).error(R.drawable.shape_default_grey).into(image);
                // Tapping a single good passes it to Utils.AppUtil.switchGood, separately from the
                // row click that opens the whole order.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.AppUtil.switchGood(context, good);
                    }
                });
            }
        }
    }

    /**
     * Adds up cartNum over the order's goods and returns 0 for a null order, null goods or an
     * empty list.
     */
    private int getOrderGoodsCount(Order order) {
        int res = 0;
        if (order == null || order.goods == null || order.goods.isEmpty()) {
            // no goods: count stays 0
        } else {
            int length = order.goods.size();
            // If reading a good throws partway, the warning is logged and the sum so far is
            // returned. For example, a failure at the third of goods with cartNum 1, 2 and 4
            // returns 3.
            try {
                for (int i = 0; i < length; i++) {
                    res += order.goods.get(i).cartNum;
                }
            } catch (Exception e) {
                Logger.w("TAG", "getOrderGoodsCount exception: " + e.toString());
            }
        }
        return res;
    }
}
