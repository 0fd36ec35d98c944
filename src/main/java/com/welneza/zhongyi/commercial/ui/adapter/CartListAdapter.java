/*
 * Shows a shopping cart where each row is one CartShop, and its goods are rebuilt as child views
 * inside the row on every bind. The minus, plus and delete buttons call
 * GoodLogic.changeGoodNumInCart and touch local state only after the server reports success. On
 * success the Good's cartNum changes, goods that reach zero are removed, shops left with no goods
 * are dropped from listData, and the listener is told. Every callback posts through a view to get
 * back onto the UI thread before changing views or data. The adapter owns a progress dialog that
 * covers deletes.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.CartShop;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.GoodLogic;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;
import java.util.Map;

public class CartListAdapter extends HolderAdapter<CartShop, CartListAdapter.CartViewHolder> {

    public CartListAdapter(Context ctx, List<CartShop> carts) {
        super(ctx, carts);
    }

    /**
     * Optional. It is called after every successful quantity change or delete, and never after a
     * failure.
     */
    private OnCartItemChangedListener listener;

    public void setOnCartItemChangedListener(OnCartItemChangedListener lis) {
        listener = lis;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, CartShop cart, int position) {
        return inflate(R.layout.list_item_cart);
    }

    @Override
    public CartViewHolder buildHolder(View convertView, CartShop cart, int position) {
        CartViewHolder holder = new CartViewHolder();
        holder.allCheckbox = (CheckBox) convertView.findViewById(R.id.cart_shop_all);
        holder.shopName = (TextView) convertView.findViewById(R.id.cart_shop_name);
        holder.shopIcon = (ImageView) convertView.findViewById(R.id.cart_shop_icon);
        holder.shopContainer = (LinearLayout) convertView.findViewById(R.id.cart_shop_container);
        return holder;
    }

    @Override
    public void bindViewDatas(CartViewHolder holder, final CartShop cart, int position) {
        holder.shopName.setText(cart.shop.name);
        resetGoods(holder.shopContainer, cart);
    }

    /**
     * All good views are removed and rebuilt on each bind, so a recycled row never keeps another
     * shop's goods. A null or empty goods list leaves the container empty.
     */
    private void resetGoods(LinearLayout container, CartShop shop) {
        container.removeAllViews();
        if (shop.goods != null && shop.goods.size() > 0) {
            for (int i = 0; i < shop.goods.size(); i++) {
                View itemView = createGoodsView(shop, i);
                container.addView(itemView);
            }
        }
    }

    /**
     * Builds one good's view and wires its buttons. The handlers capture shop and good as objects,
     * not the index, so later removals match by object and still work after other goods have been
     * removed.
     */
    private View createGoodsView(final CartShop shop, int index) {
        final Good good = shop.goods.get(index);
        View v = layoutInflater.inflate(R.layout.list_item_cart_good, null);
        HorizontalScrollView view = (HorizontalScrollView) v.findViewById(R.id.cart_good_scroller);
        final LinearLayout contentContainer = (LinearLayout) v.findViewById(
                R.id.cart_good_content_container);
        // Inside the horizontal scroller the content is stretched to the full screen width, so
        // anything placed after it in the scroller is reached only by scrolling sideways.
        fixGoodContentSize(contentContainer);
        ImageView image = (ImageView) v.findViewById(R.id.cart_good_image);
        TextView name = (TextView) v.findViewById(R.id.cart_good_name);
        TextView price = (TextView) v.findViewById(R.id.cart_good_price);
        TextView desc = (TextView) v.findViewById(R.id.cart_good_desc);
        final TextView num = (TextView) v.findViewById(R.id.cart_good_num);
        final TextView minus = (TextView) v.findViewById(R.id.cart_good_minus);
        final TextView plus = (TextView) v.findViewById(R.id.cart_good_plus);
        final TextView delete = (TextView) v.findViewById(R.id.cart_good_delete);
        name.setText(good.name);
        price.setText(good.cartPrice);
        num.setText(good.cartNum + "");
        // When attributes is null, desc is left untouched. A missing or empty 规格 value is shown as
        // blank text.
        if (good.attributes != null) {
            String guige = good.attributes.get("规格");
            if (Utils.StringUtils.isNullOrEmpty(guige)) {
                guige = "";
            }
            desc.setText(guige);
        }
        Glide.with(context).load(good.getDisplayImage()).error(R.drawable.shape_default_grey).into(image);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the request returns, so repeated taps cannot
                // send overlapping changes. Both success and failure turn it back on.
                minus.setEnabled(false);
                // The server is asked to change the quantity by -1 first. The local count drops
                // only after success, so a failure leaves both the display and the data as they
                // were.
                GoodLogic.getInstance().changeGoodNumInCart(good, -1, new HttpCallback() {
                    @Override
                    public void onSuccess(int action, int responseCode, String respString, Map<String, Object>
                            sendData) {
                        minus.post(new Runnable() {
                            @Override
                            public void run() {
                                minus.setEnabled(true);
                                good.cartNum--;
                                num.setText(good.cartNum + "");
                                // At zero, the good is removed, the shop is also removed once it
                                // has no goods left, and the whole list redraws. For example,
                                // cartNum 1 becomes 0 and the good disappears. Above zero, only
                                // the num text changes in place.
                                if (good.cartNum == 0) {
                                    shop.goods.remove(good);
                                    if (shop.goods.isEmpty()) {
                                        listData.remove(shop);
                                    }
                                    notifyDataSetChanged();
                                }
                                if (listener != null) {
                                    listener.onItemChanged();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(int action, int responseCode, final String responseMsg, Map<String, Object>
                            sendData) {
                        minus.post(new Runnable() {
                            @Override
                            public void run() {
                                minus.setEnabled(true);
                                Toast.makeText(minus.getContext(), "修改失败" + responseMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.setEnabled(false);
                GoodLogic.getInstance().changeGoodNumInCart(good, 1, new HttpCallback() {
                    @Override
                    public void onSuccess(int action, int responseCode, String respString, Map<String, Object>
                            sendData) {
                        // View.post on an attached view runs on the UI thread, so posting through
                        // minus still updates plus correctly.
                        minus.post(new Runnable() {
                            @Override
                            public void run() {
                                plus.setEnabled(true);
                                good.cartNum++;
                                num.setText("" + good.cartNum);
                                if (listener != null) {
                                    listener.onItemChanged();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(int action, int responseCode, final String responseMsg, Map<String, Object>
                            sendData) {
                        plus.post(new Runnable() {
                            @Override
                            public void run() {
                                plus.setEnabled(true);
                                Toast.makeText(plus.getContext(), "修改失败" + responseMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("正在删除...");
                // Sends the negative of the current count to bring the server quantity to zero;
                // for example, cartNum 3 sends -3.
                GoodLogic.getInstance().changeGoodNumInCart(good, -good.cartNum, new HttpCallback() {
                    @Override
                    public void onSuccess(int action, int responseCode, String respString, Map<String,
                            Object> sendData) {
                        delete.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                delete.setEnabled(true);
                                // The good is removed locally only after the server confirms. On
                                // failure it stays in the list and a toast shows the error
                                // message.
                                shop.goods.remove(good);
                                if (shop.goods.isEmpty()) {
                                    listData.remove(shop);
                                }
                                notifyDataSetChanged();
                                if (listener != null) {
                                    listener.onItemChanged();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(int action, int responseCode, final String responseMsg,
                                       Map<String, Object> sendData) {
                        delete.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                delete.setEnabled(true);
                                Toast.makeText(minus.getContext(), "删除失败" + responseMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });

        // The last good hides its divider so no line is drawn under the shop's final item.
        if (index == shop.goods.size() - 1) {
            v.findViewById(R.id.cart_good_divider).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.cart_good_divider).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Only the width is changed; the height stays as the layout sets it. The cast requires the
     * container's parent to be a LinearLayout.
     */
    private void fixGoodContentSize(LinearLayout linearlayout) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearlayout.getLayoutParams();
        params.width = InitManager.getInstance().getScreenWidth();
        linearlayout.setLayoutParams(params);
    }

    class CartViewHolder {
        CheckBox allCheckbox;
        TextView shopName;
        ImageView shopIcon;
        LinearLayout shopContainer;
    }

    public interface OnCartItemChangedListener {
        void onItemChanged();
    }

    /**
     * 显示进度提示窗
     */
    protected android.app.AlertDialog mProgressDialog;

    /**
     * Dismisses any earlier dialog first, so at most one is shown at a time. After show(), the
     * dialog's window is centered, sized to 150dp square and given the progress layout. The
     * loading animation then starts, and msg replaces the layout's text only when it is non-empty.
     */
    private void showProgressDialog(String msg) {
        dismissProgressDialog();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        mProgressDialog = builder.create();
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        Window window = mProgressDialog.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = Utils.DensityUtils.dip2px(150);
        params.height = Utils.DensityUtils.dip2px(150);
        window.setAttributes(params);
        window.setContentView(R.layout.dlg_progress);

        ImageView image = (ImageView) window.findViewById(R.id.progress_img);
        image.startAnimation(Utils.AnimUtils.getLoadingAnimation());
        TextView content = (TextView) window.findViewById(R.id.progress_msg);
        if (!Utils.StringUtils.isNullOrEmpty(msg)) {
            content.setText(msg);
        }
    }

    /**
     * Any exception from isShowing or dismiss is swallowed. When no exception occurs, the
     * reference is cleared so the next showProgressDialog starts fresh.
     */
    private void dismissProgressDialog() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }
}
