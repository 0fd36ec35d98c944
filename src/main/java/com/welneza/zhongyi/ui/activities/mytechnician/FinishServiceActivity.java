/*
 * Shows a list titled "完成订单" with six rows, each row inflating list_item_services and showing a
 * fixed technician name and quantity. onCreate sets the layout, lets ButterKnife fill
 * swipeRefreshLayout and listView, and then calls initialViews, which builds the row data and
 * attaches OrderMsgAdapter. The binding has to come before initialViews, because initialViews
 * calls listView.setAdapter.
 */
package com.welneza.zhongyi.ui.activities.mytechnician;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;

public class FinishServiceActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.listview)
    RefreshListView listView;
    private ArrayList<String> orderList;
    private OrderMsgAdapter adapter;

    /**
     * Puts no extras in the Intent, and this activity reads none.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, FinishServiceActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the activity as a Context so the adapter can be built with it in initialViews.
        context = this;
        setContentView(R.layout.finish_service_activity);
        // Must run after setContentView, because the bound views are looked up in that layout. It
        // must also run before initialViews, or listView would still be null there.
        ButterKnife.bind(this);
        initialViews();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("完成订单");
        // Registers this activity as the title click listener, so title-bar clicks go to
        // BaseActivity's handler.
        titleLayout.setOnTitleClickedListener(this);
        // The list size sets the row count. Six equal "1" entries give six rows, and bindViewDatas
        // never reads the item, so every row looks the same.
        orderList = new ArrayList<>();
        orderList.add("1");
        orderList.add("1");
        orderList.add("1");
        orderList.add("1");
        orderList.add("1");
        orderList.add("1");
        adapter = new OrderMsgAdapter(context, orderList);
        listView.setAdapter(adapter);
    }

    /**
     * Fills in three HolderAdapter hooks: inflate a row view, collect its child views into an
     * OrdersViewHolder, and write text into that holder.
     */
    class OrderMsgAdapter extends HolderAdapter<String, OrderMsgAdapter.OrdersViewHolder> {
        public OrderMsgAdapter(Context context, ArrayList<String> list) {
            super(context, list);
        }

        @Override
        public View buildConvertView(LayoutInflater inflater, String item, int position) {
            // Inflating with a null parent means the row root's own layout params are not applied
            // against the list.
            return inflater.inflate(R.layout.list_item_services, null);
        }

        @Override
        public OrdersViewHolder buildHolder(View convertView, String item, int position) {
            OrdersViewHolder holder = new OrdersViewHolder();
            // The cast needs the root of list_item_services to be a LinearLayout; any other root
            // type throws ClassCastException.
            holder.rootView = (LinearLayout) convertView;
            holder.sServiceImage = (ImageView) convertView.findViewById(R.id.order_s_image);
            holder.sTechContainer = (LinearLayout) convertView.findViewById(R.id.technician_container);
            holder.sTechName = (TextView) convertView.findViewById(R.id.order_s_tech_name);
            holder.sTechAvatar = (ImageView) convertView.findViewById(R.id.order_s_tech_avatar);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.tech_name = (TextView) convertView.findViewById(R.id.tech_name);
            holder.sServiceName = (TextView) convertView.findViewById(R.id.order_s_name);
            holder.sServiceTime = (TextView) convertView.findViewById(R.id.order_s_time);
            holder.sServiceAddress = (TextView) convertView.findViewById(R.id.order_s_address);
            holder.orderservicetime = (TextView) convertView.findViewById(R.id.order_service_time);
            holder.favoriter = (TextView) convertView.findViewById(R.id.favoriter);
            holder.sServiceAmount = (TextView) convertView.findViewById(R.id.order_s_amount);
            return holder;
        }

        @Override
        public void bindViewDatas(OrdersViewHolder holder, String item, int position) {
            // Writes only these two views and ignores item and position. Every other view keeps
            // whatever the layout gives it.
            holder.tech_name.setText("技师甲");
            holder.num.setText("产品数量:1");
        }

        public class OrdersViewHolder {
            LinearLayout rootView;
            LinearLayout pGoodsContainer;
            TextView pShopName;
            TextView pOrderStatus;
            LinearLayout pContainer;
            TextView pCancel;
            TextView pComment;
            TextView pPay;
            TextView pReceive;
            LinearLayout sContainer;
            ImageView sServiceImage;
            TextView sServiceType;
            TextView sServiceName;
            TextView sServiceTime;
            TextView sServiceAddress;
            LinearLayout sTechContainer;
            TextView sTechName;
            ImageView sTechAvatar;
            TextView orderservicetime;
            TextView favoriter;
            TextView pShipNum;
            TextView pGoodsNum;
            TextView pTotalPrice;
            TextView sServiceAmount;
            TextView num;
            TextView tech_name;
        }
    }
}
