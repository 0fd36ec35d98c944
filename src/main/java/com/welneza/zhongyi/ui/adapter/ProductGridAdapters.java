/*
 * Fills a two-column grid of Good items for a list widget built on HolderAdapter. Each new cell
 * has its image frame forced to a square of imageSize pixels. buildHolder caches the cell's child
 * views so bindViewDatas can fill them from one Good: main image, name, current and old price, and
 * the technician strip. A tap on the cell hands the Good to Utils.AppUtil.switchGood, and binding
 * the final cell asks the registered OnLoadListener for more data. setData swaps the whole list
 * and redraws.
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

public class ProductGridAdapters extends HolderAdapter<Good, ProductGridAdapters.NewsViewHolder> {
    private int imageSize;
    private OnLoadListener loadListener;

    public ProductGridAdapters(Context context, List<Good> listData) {
        super(context, listData);
        // Half of the screen width after subtracting a 15dp margin, in pixels. For example, a 1080
        // px screen where dip2px(15) gives 45 yields (1080 - 45) / 2 = 517 after integer division.
        // It is computed once, so a width change after construction is not picked up.
        imageSize = (InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px(15)) / 2;
    }

    public void setOnLoadListener(OnLoadListener lis) {
        loadListener = lis;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Good obj, int position) {
        // Sizing happens here, once per inflated view, rather than on every bind, so reused views
        // keep the square frame.
        View v = layoutInflater.inflate(R.layout.grid_item_product, null);
        fixCellSize(v);
        return v;
    }

    @Override
    public NewsViewHolder buildHolder(View convertView, Good obj, int position) {
        NewsViewHolder holder = new NewsViewHolder();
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
        return holder;
    }

    @Override
    public void bindViewDatas(NewsViewHolder holder, final Good obj, int position) {
        Glide.with(context).load(obj.getDisplayImage()).error(R.drawable.shape_default_grey)
                .into(holder.image);
        // productClass must be non-null here, since equals is called on it. Only items whose class
        // is exactly "商品" hide the technician container and mask, and both branches set visibility
        // so a reused cell is reset either way.
        if (obj.productClass.equals("商品")) {
            holder.techContainer.setVisibility(View.GONE);
            holder.mask.setVisibility(View.GONE);
        } else {
            holder.techContainer.setVisibility(View.VISIBLE);
            holder.mask.setVisibility(View.VISIBLE);
        }
        holder.name.setText(obj.name);
        holder.price.setText("¥" + obj.getDisplayPrice());
        holder.priceOld.setText("¥" + obj.getDisplayPriceOld());
        // With no technician the level, avatar and name are hidden, so a recycled row never
        // shows the previous item's technician.
        if (obj.technician != null) {
            holder.level.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.tech.setVisibility(View.VISIBLE);
            holder.level.setLevel(obj.technician.level);
            Glide.with(context).load(obj.technician.avatar).error(R.drawable.shape_default_grey)
                    .into(holder.avatar);
            holder.tech.setText(obj.technician.name);
        } else {
            holder.level.setVisibility(View.INVISIBLE);
            holder.avatar.setVisibility(View.INVISIBLE);
            holder.tech.setVisibility(View.INVISIBLE);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.AppUtil.switchGood(context, obj);
            }
        });

        // With 20 items, binding position 19 triggers onLoadMore. It fires each time that last
        // cell is bound, so the listener has to tolerate repeated calls.
        if (position == getCount() - 1 && loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    /**
     * Replaces the held list reference, not its contents, and redraws all cells.
     */
    public void setData(List<Good> objs) {
        listData = objs;
        notifyDataSetChanged();
    }

    private void fixCellSize(View v) {
        // The cast requires cm_frame to sit inside a LinearLayout in grid_item_product; otherwise
        // a ClassCastException is thrown when the cell is built.
        FrameLayout icon = (FrameLayout) v.findViewById(R.id.cm_frame);

        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.
                getLayoutParams();

        iconParams.width = imageSize;
        iconParams.height = imageSize;

        icon.setLayoutParams(iconParams);
    }

    public class NewsViewHolder {
        ImageView image;           // 商品主图
        LinearLayout techContainer;
        View mask;
        LevelView level;
        ImageView avatar;
        TextView name;             // 商品名称
        TextView tech;             // 技师姓名
        TextView price;            // 商品现价
        TextView priceOld;         // 商品原价
        View root;                 // 大布局
    }
}
