/*
 * Shows each Photo in a list as an image cell. The adapter gives HolderAdapter three steps:
 * buildConvertView inflates the cell layout, buildHolder keeps its ImageView, and bindViewDatas
 * loads the photo's url into that view.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Photo;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

/**
 * The photos of one review as small square cells; a tap is left to the grid's own item click
 * listener, which opens the full-screen viewer.
 */
public class CommentImageGridAdapter extends HolderAdapter<Photo, CommentImageGridAdapter.ImageHolder> {

    public CommentImageGridAdapter(Context ctx, List<Photo> photos) {
        super(ctx, photos);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Photo photo, int position) {
        // Uses HolderAdapter's own inflate helper; the passed LayoutInflater is not used.
        return inflate(R.layout.grid_item_comment_image);
    }

    @Override
    public ImageHolder buildHolder(View v, Photo photo, int position) {
        ImageHolder holder = new ImageHolder();
        holder.image = (ImageView) v.findViewById(R.id.comment_image);
        return holder;
    }

    @Override
    public void bindViewDatas(ImageHolder holder, Photo photo, int position) {
        // Glide loads the url asynchronously and cancels any earlier load into the same view, so a
        // reused cell never ends up with an old photo; a failed load shows the grey shape.
        Glide.with(context).load(photo.url).error(R.drawable.shape_default_grey).into(holder.image);
    }

    class ImageHolder {
        ImageView image;
    }
}
