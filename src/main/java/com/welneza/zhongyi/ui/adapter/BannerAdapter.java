/*
 * Feeds a view pager with one page per Banner, each page an inflated image view whose picture
 * Glide loads from the banner's image URL, falling back to a grey shape on error. Each page view
 * is its own page key and carries its Banner as a tag, which both click dispatch and
 * getItemPosition read back. Taps go to an optional OnItemClickListener set through
 * setOnItemClickListener.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.Banner;

import java.util.List;

public class BannerAdapter extends PagerAdapter implements View.OnClickListener {

    Context context;

    List<Banner> _banner;
    LayoutInflater mLayoutInflater;
    public OnItemClickListener mOnItemClickItemListner;

    public BannerAdapter(Context context, List<Banner> banner) {
        this.context = context;
        this._banner = banner;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be built before data arrives.
        return _banner != null ? _banner.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.item_banner, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        String imagePath = _banner.get(position).getImagurl();
        Glide.with(context).load(imagePath).error(R.drawable.shape_default_grey).into(imageView);

        view.setOnClickListener(this);
        // The tag links the page back to its Banner for onClick and getItemPosition.
        view.setTag(_banner.get(position));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getItemPosition(Object object) {
        int position;
        Banner b = (Banner) ((View) object).getTag();
        switch (b.getType()) {
            default:
                int index = _banner.indexOf(b);
                // A page whose Banner is no longer in the list gets POSITION_NONE, so the pager
                // destroys it after notifyDataSetChanged; otherwise the page moves to the banner's
                // current index as found by indexOf.
                position = index != -1 ? index : POSITION_NONE;
                break;
        }
        return position;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored.
        if (mOnItemClickItemListner != null) {
            Banner item = (Banner) v.getTag();
            mOnItemClickItemListner.onClick(item);
        }
    }

    public interface OnItemClickListener {
        void onClick(Banner item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickItemListner = listener;
    }
}
