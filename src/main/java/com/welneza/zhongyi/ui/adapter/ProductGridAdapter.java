/*
 * Shows goods in a two-column grid of square cells that open the good's page when tapped, and asks
 * for more data when the last cell is drawn. Each cell shows image, name, current and old price;
 * its technician parts, mask, level and avatar are shown or hidden by productClass. An optional
 * OnLoadListener receives the load-more requests, and setData replaces the list and redraws the
 * grid.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.callback.OnLoadListener;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.LevelView;

import java.util.List;

/**
 * 产品列表
 */
public class ProductGridAdapter extends HolderAdapter<Good, ProductGridAdapter.NewsViewHolder> {

    private int imageSize;

    private OnLoadListener loadListener;

    public ProductGridAdapter(Context context, List<Good> listData) {
        super(context, listData);
        // Side of each square cell frame: screen width minus 15 dp, halved; with a 1080 px screen
        // and 15 dp as 45 px, (1080 - 45) / 2 gives 517 px.
        imageSize = (int) ((InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px((float) 15.0)) / 2);
    }

    public void setOnLoadListener(OnLoadListener lis){
        loadListener = lis;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, final Good obj, int position) {
        View v = layoutInflater.inflate(R.layout.grid_item_product, null);
        fixCellSize(v);
        return v;
    }

    @Override
    public NewsViewHolder buildHolder(final View convertView, final Good obj, int position) {
        NewsViewHolder holder = new NewsViewHolder();
        // Keeping the root lets bindViewDatas attach the click listener for the current item.
        holder.root = convertView;
        holder.image = (ImageView) convertView.findViewById(R.id.cm_image);

        holder.techContainer = (LinearLayout) convertView.findViewById(R.id.tech_info_container);
        holder.mask = convertView.findViewById(R.id.cm_mask);
        holder.level = (LevelView) convertView.findViewById(R.id.cm_level);
        holder.avatar = (ImageView) convertView.findViewById(R.id.cm_avatar);

        holder.name = (TextView) convertView.findViewById(R.id.cm_name);
        holder.tech = (TextView) convertView.findViewById(R.id.cm_technician);
        holder.price = (TextView) convertView.findViewById(R.id.cm_price);
        holder.priceOld = (TextView) convertView.findViewById(R.id.cm_price_old);

        holder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);

        return holder;
    }

    @Override
    public void bindViewDatas(NewsViewHolder holder, final Good obj, int position) {

        Glide.with(context).load(obj.getDisplayImage()).error(R.drawable.shape_default_grey).into(holder.image);

        // Plain goods ("商品") hide the technician block and the mask; every other class shows them
        // again, which undoes the hide on a reused cell.
        if (obj.productClass.equals("商品")) {
            holder.techContainer.setVisibility(View.GONE);
            holder.mask.setVisibility(View.GONE);
        } else {
            holder.techContainer.setVisibility(View.VISIBLE);
            holder.mask.setVisibility(View.VISIBLE);
        }

        // "服务" rows hide level, avatar and technician name; other rows show them again.
        if (obj.productClass.equals("服务")) {
            holder.level.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            holder.tech.setVisibility(View.GONE);
        } else {
            holder.level.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.tech.setVisibility(View.VISIBLE);
        }


        holder.name.setText(obj.name);
        holder.price.setText("¥" + obj.getDisplayPrice());
        holder.priceOld.setText("¥" + obj.getDisplayPriceOld());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchGood receives the good captured at bind time, so a reused cell opens its
                // current item.
                Utils.AppUtil.switchGood(context, obj);
            }
        });


        // Reaching the last position requests more data; this fires on each bind of the last cell,
        // so the listener can be called again whenever that cell redraws.
        if (position == getCount() - 1) {
            if (loadListener != null) {
                loadListener.onLoadMore();
            }
        }



    }

    public void setData(List<Good> objs){
        // Replaces the list field held by the base adapter and redraws; the caller's list object
        // is used directly.
        listData = objs;
        notifyDataSetChanged();
    }


    /**
     * Sizes the frame that holds the image and the mask, not the image alone, so both stay square
     * together.
     */
    private void fixCellSize(View v) {
        FrameLayout icon = (FrameLayout) v.findViewById(R.id.cm_frame);
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        iconParams.width = imageSize;
        iconParams.height = imageSize;
        icon.setLayoutParams(iconParams);
    }

    public class NewsViewHolder {
        LinearLayout ll_bottom;

        View root;

        ImageView image;

        LinearLayout techContainer;
        LevelView level;
        ImageView avatar;
        View mask;

        TextView name;
        TextView tech;
        TextView price;
        TextView priceOld;
    }
}
