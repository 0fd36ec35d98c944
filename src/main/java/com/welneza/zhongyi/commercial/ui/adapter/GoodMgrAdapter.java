/*
 * Lists a shop's goods for management through HolderAdapter and passes row taps on to one
 * listener. buildHolder keeps the row's root and its image, name, price and manage views. Every
 * bind then fills the views and sets fresh click handlers that hold that bind's good, so a tap
 * always reports the good the row is showing now.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

/**
 * Rows of a shop's goods for management: image, name and price. Tapping the row or its manage
 * button is passed on to the listener with the row's good.
 */
public class GoodMgrAdapter extends HolderAdapter<Good, GoodMgrAdapter.GoodMgrViewHolder> {

    /**
     * Null until setOnGoodMgrClickedListener is called; taps made before then are dropped.
     */
    private OnGoodMgrClickedListener lis;

    public GoodMgrAdapter(Context ctx, List<Good> objs) {
        super(ctx, objs);
    }

    public void setOnGoodMgrClickedListener(OnGoodMgrClickedListener lis) {
        this.lis = lis;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Good obj, int position) {
        return inflate(R.layout.list_item_good_mgr);
    }

    @Override
    public GoodMgrViewHolder buildHolder(View convertView, Good obj, int position) {
        GoodMgrViewHolder holder = new GoodMgrViewHolder();
        // The root is kept so the whole row, not only a child view, can take the item click.
        holder.root = convertView;
        holder.image = (ImageView) convertView.findViewById(R.id.good_mgr_image);
        holder.name = (TextView) convertView.findViewById(R.id.good_mgr_name);
        holder.price = (TextView) convertView.findViewById(R.id.good_mgr_price);
        holder.mgr = (TextView) convertView.findViewById(R.id.good_mgr_btn);
        return holder;
    }

    @Override
    public void bindViewDatas(GoodMgrViewHolder holder, final Good obj, int position) {
        Glide.with(context).load(obj.getDisplayImage()).error(R.drawable.shape_default_grey).into(holder.image);
        holder.name.setText(obj.name);
        // The price is shown just as getDisplayPrice returns it, with no currency sign added.
        holder.price.setText(obj.getDisplayPrice());
        // Set again on every bind because obj changes when a row is reused; a listener set only
        // once would keep reporting the good it was first bound to.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, not at bind time, so setting it later
                // still takes effect for rows already shown.
                if (lis != null) {
                    lis.onItemClicked(obj);
                }
            }
        });
        // The button has its own click listener, so a tap on it goes to onMgrClicked and does not
        // also fire the row's onItemClicked.
        holder.mgr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lis != null) {
                    lis.onMgrClicked(obj);
                }
            }
        });
    }

    public static class GoodMgrViewHolder {
        View root;
        ImageView image;
        TextView name;
        TextView price;
        TextView mgr;
    }

    public interface OnGoodMgrClickedListener {
        void onItemClicked(Good good);

        void onMgrClicked(Good good);
    }
}
