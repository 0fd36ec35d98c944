/*
 * Fills the rows of a nearby-shops list. buildHolder looks up the row views into a holder, and
 * bindViewDatas writes a shop's name, category, distance, rating, self-operated badge, promotion
 * and picture into them. An optional listener set through setOnShopItemClickedListener receives
 * the shop whose row root was clicked.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 附近的商户列表
 */

public class HomeShopsAdapter extends HolderAdapter<Shop,HomeShopsAdapter.OrderListViewHolder>{

    /**
     * Callback that receives the Shop bound to a row when that row's root view is clicked.
     */
    public interface OnShopItemClickedListener{
        void onShopItemClicked(Shop shop);
    }

    /**
     * Listener is read only at bind time, so rows bound before it is set get no click handler
     * until they are bound again.
     */
    private OnShopItemClickedListener lis;

    public HomeShopsAdapter(Context context,List<Shop> listData) {
        super(context,listData);
    }

    public void setOnShopItemClickedListener(OnShopItemClickedListener lis){
        this.lis=lis;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Shop data, int type) {
        // Inflated with a null parent, so the XML's root layout attributes are not applied.
        return layoutInflater.inflate(R.layout.list_item_shop_nearby,null);
    }

    @Override
    public OrderListViewHolder buildHolder(View view, Shop data, int type) {
        OrderListViewHolder holder=new OrderListViewHolder();
        holder.root=view.findViewById(R.id.shop_root);
        holder.image=(ImageView)view.findViewById(R.id.shop_image);
        holder.name=(TextView)view.findViewById(R.id.shop_name);
        holder.isSelf=(TextView)view.findViewById(R.id.shop_isself);
        holder.rating=(RatingBar)view.findViewById(R.id.shop_rating);
        holder.distance=(TextView)view.findViewById(R.id.shop_distance);
        holder.address=(TextView)view.findViewById(R.id.shop_address);
        holder.discountContainer=(LinearLayout)view.findViewById(R.id.shop_discount_container);
        holder.discountDivider=view.findViewById(R.id.shop_discount_divider);
        holder.discountIcon=(TextView)view.findViewById(R.id.shop_discount_type);
        holder.discountDesc=(TextView)view.findViewById(R.id.shop_discount_desc);
        return holder;
    }

    @Override
    public void bindViewDatas(OrderListViewHolder holder, final Shop data, int type) {
        holder.name.setText(data.name);
        holder.address.setText(data.category);
        // A space is put in front of the distance text returned by getShopDistance.
        holder.distance.setText(" "+ Utils.AppUtil.getShopDistance(data));
        holder.rating.setRating(data.rating);
        holder.isSelf.setVisibility(data.isSelfOper?View.VISIBLE:View.GONE);

        // A null or empty promotion hides both the divider and the discount container. Otherwise
        // both are shown and the text is set, so a recycled row never keeps another shop's
        // promotion visible.
        if(Utils.StringUtils.isNullOrEmpty(data.promotion)){
            holder.discountDivider.setVisibility(View.GONE);
            holder.discountContainer.setVisibility(View.GONE);
        }else{
            holder.discountDivider.setVisibility(View.VISIBLE);
            holder.discountContainer.setVisibility(View.VISIBLE);
            holder.discountDesc.setText(data.promotion);
        }

        // With no display images, the image shows the placeholder, so a recycled row does not keep
        // another shop's picture.
        if(data.displayImages!=null&&data.displayImages.size()>0)
        ImageLoader.getInstance().displayImage(Utils.QiniuUtils.getProductGridUrl(data.getDisplayImage()),holder.image,
                Utils.ImageLoaderOptionUtils.getDisplayImageOptions(R.drawable.shape_default_grey));
        else{
            // Stops any image load still pending for this view before the placeholder is set, so a
            // late result cannot overwrite it.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageResource(R.drawable.shape_default_grey);
        }



        // A fresh listener that captures this row's shop is attached on every bind, so a recycled
        // row reports the shop it now shows.
        if(lis!=null){
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lis.onShopItemClicked(data);
                }
            });
        }
    }



    /**
     * Caches the row's views, which buildHolder looks up by id, so binding needs no further
     * lookups.
     */
    public class OrderListViewHolder{
        View root;
        ImageView image;
        TextView name;
        RatingBar rating;
        TextView isSelf;
        TextView distance;
        TextView address;
        LinearLayout discountContainer;
        View discountDivider;
        TextView discountIcon;
        TextView discountDesc;
    }
}
