/*
 * Fills a RecyclerView grid with Good items using the same cell layout as the list-based product
 * grid. Each holder caches its views and squares the image frame to imageSize when created.
 * Binding fills image, name and prices, shows or hides the technician strip, and attaches two
 * click targets: the whole cell opens the Good through Utils.AppUtil.switchGood, and the
 * technician strip opens TechnicianActivity. Binding the final item asks the OnLoadListener for
 * more, and hideTechInfo turns the strip off for every item.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.callback.OnLoadListener;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianActivity;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.LevelView;

import java.util.List;

public class TechsItemAdapter extends RecyclerView.Adapter<TechsItemAdapter.MyViewHolder> {
    private static final String TAG = TechsItemAdapter.class.getSimpleName();
    private Context mContext;
    private List<Good> mDatas;
    private LayoutInflater inflater;
    private boolean hideTechInfo = false;
    private int imageSize;
    private OnLoadListener loadListener;

    public TechsItemAdapter(Context context, List<Good> datas) {
        mContext = context;
        this.mDatas = datas;
        inflater = LayoutInflater.from(mContext);
        // Same square size as the list-based grid's cells: half the screen width minus a 15dp
        // margin, e.g. (1080 - 45) / 2 = 517 px when dip2px(15) gives 45.
        imageSize = (InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px(15)) / 2;
    }

    /**
     * Read on each bind, so it applies to rows bound afterwards; rows already on screen change
     * only when rebound.
     */
    public void hideTechInfo(boolean hide) {
        hideTechInfo = hide;
    }

    public void setOnLoadListener(OnLoadListener lis) {
        loadListener = lis;
    }

    @Override
    public int getItemCount() {
        // mDatas must be non-null, since its size is read directly.
        return mDatas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the view the parent's layout
        // parameters without adding it to the parent, which the RecyclerView does itself.
        View view = inflater.inflate(R.layout.grid_item_product, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Captured as final so the click listeners below refer to this row's item even after the
        // holder is reused for another.
        final Good good = mDatas.get(position);

        Glide.with(mContext)
                .load(good.getDisplayImage())
                .error(R.drawable.shape_default_grey)
                .into(holder.image);
        holder.name.setText(good.name);
        holder.price.setText("￥" + good.getDisplayPrice());
        holder.priceOld.setText("￥" + good.getDisplayPriceOld());
        // Technician strip and mask are hidden for "商品" items, items without a technician, or when
        // hiding is switched on globally; both branches set visibility so recycled holders are reset.
        if (good.productClass.equals("商品") || hideTechInfo || good.technician == null) {
            holder.technicianContainer.setVisibility(View.GONE);
            holder.mask.setVisibility(View.GONE);
        } else {
            holder.technicianContainer.setVisibility(View.VISIBLE);
            holder.mask.setVisibility(View.VISIBLE);
        }

        // With no technician the strip is hidden, so its level, avatar and name are not reset.
        if (good.technician != null) {
            holder.level.setLevel(good.technician.level);
            Glide.with(mContext)
                    .load(good.technician.avatar)
                    .error(R.drawable.shape_default_grey)
                    .into(holder.avatar);
            holder.tech.setText(good.technician.name);
        }

        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.AppUtil.switchGood(mContext, good);
            }
        });
        // A child with its own click listener takes the tap, so taps on the strip open the
        // technician screen instead of the Good.
        holder.technicianContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached for every row, so it checks technician again before
                // starting the screen.
                if (good.technician != null) TechnicianActivity.start(mContext, good.technician);
            }
        });

        // With 20 items, binding position 19 triggers onLoadMore; it fires each time that last
        // item is bound.
        if (position == getItemCount() - 1 && loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View convertView;
        ImageView image;           // 商品主图
        View mask;
        LinearLayout technicianContainer;
        LevelView level;
        ImageView avatar;
        TextView name;             // 商品名称
        TextView tech;             // 技师姓名
        TextView price;            // 商品现价
        TextView priceOld;         // 商品原价

        public MyViewHolder(View view) {
            super(view);
            convertView = view;
            image = (ImageView) view.findViewById(R.id.cm_image);
            level = (LevelView) view.findViewById(R.id.cm_level);
            // Runs once per holder; this non-static inner class reads imageSize from the enclosing
            // adapter.
            fixCellSize(view);
            name = (TextView) view.findViewById(R.id.cm_name);
            mask = view.findViewById(R.id.cm_mask);
            technicianContainer = (LinearLayout) view.findViewById(R.id.tech_info_container);
            tech = (TextView) view.findViewById(R.id.cm_technician);
            avatar = (ImageView) view.findViewById(R.id.cm_avatar);
            price = (TextView) view.findViewById(R.id.cm_price);
            priceOld = (TextView) view.findViewById(R.id.cm_price_old);
        }

        private void fixCellSize(View v) {
            FrameLayout icon = (FrameLayout) v.findViewById(R.id.cm_frame);
            // Requires cm_frame to have a LinearLayout parent in grid_item_product, or the cast
            // throws.
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.
                    getLayoutParams();
            iconParams.width = imageSize;
            iconParams.height = imageSize;
            icon.setLayoutParams(iconParams);
        }
    }
}
