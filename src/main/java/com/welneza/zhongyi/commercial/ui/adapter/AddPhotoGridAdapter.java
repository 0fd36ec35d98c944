/*
 * Adapts a list of Photo items to square grid cells. A cell shows a remote url, a local file path,
 * or the special "add" placeholder, which uses the add-photo selector drawable and hides the
 * delete badge. Cell and image sizes are computed once from the screen width and applied to each
 * new holder. Tapping a delete badge reports the row position through OnPhotoDeleteListener. When
 * a host GridView has been set, it is passed along too, so one listener can serve several grids.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Photo;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;

public class AddPhotoGridAdapter extends HolderAdapter<Photo, AddPhotoGridAdapter.PhotoHolder> {
    private OnPhotoDeleteListener mRemoveListener;

    private int mCellSize;
    private StateListDrawable mDrawable;

    private GridView mHostGrid;

    public AddPhotoGridAdapter(Context ctx, List<Photo> photos) {
        super(ctx, photos);
        // Five cells across after 55dp is taken off the screen width. For example, a 1080px screen
        // at 3x density gives (1080 - 165) / 5 = 183px per cell.
        mCellSize = (InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px(55)) / 5;
        // The image is 8dp smaller than its cell, e.g. 183 - 24 = 159px. Because resizeViews pins
        // it to the bottom, the spare space lies above and beside it.
        mImageSize = mCellSize - Utils.DensityUtils.dip2px(8);
        mDrawable = (StateListDrawable) ctx.getResources().getDrawable(
                R.drawable.selector_btn_add_photo);
        // A single drawable instance is shared by every "add" cell.
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inSampleSize = 10;
    }

    public void setOnPhotoDeleteListener(OnPhotoDeleteListener lis) {
        mRemoveListener = lis;
    }

    public void setHostGrid(GridView grid) {
        mHostGrid = grid;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Photo photo, int position) {
        return inflate(R.layout.grid_item_add_photo);
    }

    @Override
    public PhotoHolder buildHolder(View convertView, Photo goodInfo, int position) {
        PhotoHolder holder = new PhotoHolder();
        holder.mFrame = (FrameLayout) convertView.findViewById(R.id.attach_grid_frame);
        holder.mImage = (ImageView) convertView.findViewById(R.id.attach_grid_image);
        holder.mDelete = (ImageView) convertView.findViewById(R.id.attach_grid_delete);
        // Sizes are applied only when a holder is built, and recycled rows keep them.
        resizeViews(holder.mFrame, holder.mImage);
        return holder;
    }

    private int mImageSize;

    @Override
    public void bindViewDatas(PhotoHolder holder, Photo photo, final int position) {
        if (!Utils.StringUtils.isNullOrEmpty(photo.url)) {
            if (photo.url.equals("add")) {
                // The tag records what the cell shows, either "add" or the loaded URI, so code
                // that reads it can tell the placeholder from a real photo. It is kept under the
                // image's id, because Glide 3 keeps its request in the view's plain tag and throws
                // when it finds something else there.
                holder.mImage.setTag(R.id.attach_grid_image, "add");
                holder.mImage.setImageDrawable(mDrawable);
                holder.mDelete.setVisibility(View.GONE);
            } else {
                holder.mImage.setTag(R.id.attach_grid_image, photo.url);
                Glide.with(context).load(photo.url).error(R.drawable.shape_default_grey).into(holder.mImage);
                holder.mDelete.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mImage.setTag(R.id.attach_grid_image, "file://" + photo.path);
            Glide.with(context).load(
                    "file://" + photo.path)
                    .error(R.drawable.shape_default_grey)
                    .into(holder.mImage);
            holder.mDelete.setVisibility(View.VISIBLE);
        }

        // The click listener is replaced on every bind so that it captures the current position,
        // not one left over from a recycled row. With no listener set, the tap does nothing.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRemoveListener != null) {
                    if (mHostGrid != null) {
                        mRemoveListener.onGridPhotoDeleted(mHostGrid, position);
                    } else {
                        mRemoveListener.onPhotoDelete(position);
                    }
                }
            }
        });
    }

    /**
     * The casts require the frame's parent to be a LinearLayout and the image's parent to be a
     * FrameLayout. If the item layout changes either one, this throws ClassCastException.
     */
    private void resizeViews(FrameLayout frame, ImageView image) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frame.getLayoutParams();
        params.width = mCellSize;
        params.height = mCellSize;
        frame.setLayoutParams(params);

        FrameLayout.LayoutParams _params = (FrameLayout.LayoutParams) image.getLayoutParams();
        _params.width = mImageSize;
        _params.height = mImageSize;
        _params.gravity = Gravity.BOTTOM;
        image.setLayoutParams(_params);
    }

    class PhotoHolder {
        FrameLayout mFrame;
        ImageView mImage;
        ImageView mDelete;
    }

    public interface OnPhotoDeleteListener {
        void onPhotoDelete(int position);

        void onGridPhotoDeleted(GridView grid, int position);
    }
}
