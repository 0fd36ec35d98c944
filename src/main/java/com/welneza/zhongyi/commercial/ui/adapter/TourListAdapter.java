/*
 * Fills a list of tour goods. Each row shows the tour's name, a description taken from one
 * attribute, the purchase price and the first image, loaded with Glide. The image height is set
 * once per new row in buildHolder, from the screen width, before any data is bound.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.PriceView2;

import java.util.List;

public class TourListAdapter extends HolderAdapter<Good, TourListAdapter.TourViewHolder> {

    public TourListAdapter(Context ctx, List<Good> tours) {
        super(ctx, tours);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Good good, int position) {
        return inflate(R.layout.list_item_tour);
    }

    @Override
    public TourViewHolder buildHolder(View v, Good tour, int position) {
        TourViewHolder holder = new TourViewHolder();
        holder.name = (TextView) v.findViewById(R.id.tour_title);
        holder.desc = (TextView) v.findViewById(R.id.tour_desc);
        holder.price = (PriceView2) v.findViewById(R.id.tour_price);
        holder.image = (ImageView) v.findViewById(R.id.tour_image);
        holder.tagContainer = (LinearLayout) v.findViewById(R.id.tour_tags);

        // Done when the holder is built, so the size is set once per inflated row rather than on
        // every bind.
        fixImageSize(holder.image);

        return holder;
    }

    @Override
    public void bindViewDatas(TourViewHolder holder, Good tour, int position) {

        holder.name.setText(tour.name);

        // Cleared first, so a recycled row does not keep the previous tour's description when this
        // tour lacks the attribute or its value is empty.
        holder.desc.setText("");
        if (tour.attributes != null) {
            String liangdian = tour.attributes.get("行程亮点");
            if (!Utils.StringUtils.isNullOrEmpty(liangdian)) {
                holder.desc.setText(liangdian);
            }
        }

        // A tour without purchase info shows a price of 0.0.
        holder.price.setPrice(tour.purchaseInfo == null ? 0.0 : tour.purchaseInfo.price);
        // With no images an empty load replaces any earlier request and shows the grey default,
        // so a recycled row does not keep the previous tour's picture.
        if (tour.images != null && !tour.images.isEmpty()) {
            Glide.with(context).load(tour.images.get(0))
                    .error(R.drawable.shape_default_grey)
                    .into(holder.image);
        } else {
            Glide.with(context).load((String) null)
                    .error(R.drawable.shape_default_grey)
                    .into(holder.image);
        }
    }

    // Image height follows a 16:10 ratio of the screen width minus margins.
    private void fixImageSize(ImageView image) {
        // The cast requires the image's parent in list_item_tour to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        int margin = Utils.DensityUtils.dip2px(20.0F);

        int width = screenWidth - margin;
        // Integer arithmetic: with a 1080 px screen and dip2px(20) returning 60, width is 1020 and
        // height is 10200 / 16 = 637, with the fraction dropped.
        int height = width * 10 / 16;

        layoutParams.height = height;
        image.setLayoutParams(layoutParams);
    }

    class TourViewHolder {
        TextView name;
        TextView desc;
        PriceView2 price;
        ImageView image;
        LinearLayout tagContainer;
    }
}
