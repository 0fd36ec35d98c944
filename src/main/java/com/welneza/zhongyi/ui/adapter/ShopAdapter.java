/*
 * Shows shops in a RecyclerView, one card per ShopModel.ResultsBean with a picture, title and
 * description. Holders are created for view type TYPE_HEAD, take a copy of the click listener held
 * at creation time and forward taps with their position. Binding loads the shop's store images
 * with Glide, falling back to a default background, and indents the description. addData replaces
 * the list and redraws everything.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.ShopModel;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType is not overridden, so every row reports RecyclerView's default type 0, which
     * is the value matched here.
     */
    private final int TYPE_HEAD = 0;
    public MyItemClickListener mItemClickListener;
    List<ShopModel.ResultsBean> results;
    List<ShopModel.ResultsBean> shopList;
    private Context context;
    /**
     * These hold the values of the row bound most recently; they are overwritten on each bind and
     * carry nothing from one row to the next.
     */
    private ShopModel.ResultsBean resultsBean;
    private List<String> store_images;

    public ShopAdapter(Context context, List<ShopModel.ResultsBean> results) {
        this.context = context;
        this.results = results;
    }

    /**
     * Shows the given list: rows are read from results.
     */
    public void addData(List<ShopModel.ResultsBean> shopList) {
        // The adapter keeps the caller's list reference, so later edits to that list show after
        // the next notify call.
        this.results = shopList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListViewHolder listViewHolder = null;
        switch (viewType) {
            case TYPE_HEAD:
                View view = LayoutInflater.from(context).inflate(R.layout.item_drawable_list, parent, false);
                // The holder copies mItemClickListener now, so setOnItemClickListener must be
                // called before rows are created for them to report taps.
                listViewHolder = new ListViewHolder(view, mItemClickListener);
                // resizeImage runs once per created holder, so reused holders keep the adjusted
                // image size.
                Utils.resizeImage(listViewHolder._imageView);
        }

        return listViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListViewHolder h = (ListViewHolder) holder;
        resultsBean = results.get(position);
        String title = resultsBean.getName();

        store_images = resultsBean.getStore_images();
        // A null list runs one pass that loads the default background. A list of n urls starts n
        // loads into the same ImageView; Glide cancels an earlier request for a target when a new
        // one starts, so the last url is the one shown. An empty list runs no pass and starts no
        // load.
        for (int i = 0; i < (store_images == null ? 1 : store_images.size()); i++) {
            String storeimages = store_images == null ? null : store_images.get(i);
            if (store_images == null) {
                //没有图片时显示默认背景
                Glide.with(context).load(R.mipmap.backgroud).error(R.mipmap.backgroud).into(h._imageView);
            } else {
                Glide.with(context).load(storeimages).error(R.mipmap.backgroud).into(h._imageView);
            }
        }
        String s = "";
        if (resultsBean.getDescription() != null) {
            s = resultsBean.getDescription();
        }

        h._textView.setText(title);
        // The leading eight spaces indent the description's first line; a null description becomes
        // just that indent.
        h._shopDescription.setText("        " + s);

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list so the RecyclerView shows nothing instead of throwing.
        return results != null ? results.size() : 0;
    }

    public void setOnItemClickListener(MyItemClickListener ItemClickListener) {
        mItemClickListener = ItemClickListener;
    }

    public interface MyItemClickListener {
        void onItemClick(int position, View v);
    }

    public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView _imageView;
        public TextView _textView;
        public TextView _shopDescription;

        private MyItemClickListener mListener;

        public ListViewHolder(View itemView, MyItemClickListener mItemClickListener) {
            super(itemView);
            this.mListener = mItemClickListener;
            itemView.setOnClickListener(this);
            _imageView = (ImageView) itemView.findViewById(R.id.imageview);
            _textView = (TextView) itemView.findViewById(R.id.title);
            _shopDescription = (TextView) itemView.findViewById(R.id.shop_description);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // getPosition gives the holder's position in the adapter at the time of the tap.
                mListener.onItemClick(getPosition(), view);
            }
        }
    }
}
