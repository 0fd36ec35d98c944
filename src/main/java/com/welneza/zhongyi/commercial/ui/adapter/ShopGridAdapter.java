/*
 * Shows shops as grid cells with a name and a picture, each picture sized to a third of the screen
 * width less a margin. The constructor computes that width once, buildHolder finds the cell views
 * and applies the size, and bindViewDatas writes the name and loads the shop's first display image
 * through ImageLoader.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopGridAdapter extends HolderAdapter<Shop,ShopGridAdapter.ShopViewHolder> {

    /**
     * Width in pixels shared by every cell image, fixed when the adapter is built.
     */
    private int imageSize;
    public ShopGridAdapter(Context ctx,List<Shop> shops){
        super(ctx,shops);
        int dividerSum= Utils.DensityUtils.dip2px(36);
        // Example: a screen width of 1080 and a dividerSum of 108 give (1080-108)/3 = 324.
        imageSize=(InitManager.getInstance().getScreenWidth()-dividerSum)/3;
    }


    @Override
    public View buildConvertView(LayoutInflater inflater, Shop obj, int type) {
        View v=inflate(R.layout.grid_item_good);
        return v;
    }

    @Override
    public ShopViewHolder buildHolder(View v, Shop obj, int type) {
        ShopViewHolder viewHolder=new ShopViewHolder();
        viewHolder.title=(TextView)v.findViewById(R.id.good_grid_name);
        viewHolder.image=(ImageView)v.findViewById(R.id.good_grid_image);
        viewHolder.price=(TextView)v.findViewById(R.id.good_grid_price);

        // Sizing happens when the holder is built, not on each bind, because every cell uses the
        // same size.
        fixImageSize(viewHolder.image);
        return viewHolder;
    }

    @Override
    public void bindViewDatas(ShopViewHolder holder, Shop info, int type) {
        holder.title.setText(info.name);
        // The price view is hidden for every shop.
        holder.price.setVisibility(View.GONE);
        // Only the first display image is shown; with no images, the placeholder is shown.
        if(info.displayImages!=null&&!info.displayImages.isEmpty())
            ImageLoader.getInstance().displayImage(Utils.QiniuUtils.getProductGridUrl(info.displayImages.get(0).url),
                holder.image, Utils.ImageLoaderOptionUtils.getDisplayImageOptions(R.drawable.shape_default_grey));
        else{
            // Cancels any pending load on this recycled image view, so a late image cannot replace
            // the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageResource(R.drawable.shape_default_grey);
        }
    }

    private void fixImageSize(ImageView targetImage){
        // The cast requires the image's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)targetImage.getLayoutParams();

        layoutParams.width=imageSize;
        // Multiplication happens before integer division, so a width of 324 gives 1620/8 = 202.
        layoutParams.height=imageSize* 5/8;
        targetImage.setLayoutParams(layoutParams);
    }


    class ShopViewHolder{
        TextView title;
        TextView price;
        ImageView image;
    }
}
