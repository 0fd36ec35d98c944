/*
 * Binds Comment objects to RecyclerView rows: onCreateViewHolder inflates the row and the holder
 * finds its five views once, then onBindViewHolder fills them from the comment at that position,
 * gives the row a fresh photo grid adapter and click handler, and, when the bound row is the last
 * one, asks loadListener for more. The comment list is held by reference, so the count follows
 * whatever the caller adds to it.
 */
package com.welneza.zhongyi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.callback.OnLoadListener;
import com.welneza.zhongyi.commercial.model.Comment;
import com.welneza.zhongyi.commercial.ui.adapter.CommentImageGridAdapter;
import com.welneza.zhongyi.ui.activities.DisplayImageActivity;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.util.List;

/**
 * The comments of a technician or a shop in a RecyclerView: user, rating, text and photos, in the
 * row layout of SimpleCommentsAdapter. Binding the last row asks the load listener for the next
 * page, as TechsItemAdapter does.
 */
public class TechsCommentsAdapter extends RecyclerView.Adapter<TechsCommentsAdapter.CommentViewHolder> {

    private Context mContext;
    private List<Comment> mDatas;
    private LayoutInflater inflater;
    /**
     * Optional; while it is null, reaching the last row requests nothing.
     */
    private OnLoadListener loadListener;

    public TechsCommentsAdapter(Context context, List<Comment> datas) {
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    public void setOnLoadListener(OnLoadListener lis) {
        loadListener = lis;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(inflater.inflate(R.layout.view_item_shop_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        final Comment obj = mDatas.get(position);
        holder.content.setText(obj.content);
        holder.rating.setRating(obj.rating);
        holder.name.setText(obj.username);
        Glide.with(mContext)
                .load(obj.avatar)
                .error(R.drawable.shape_default_grey)
                .into(holder.avatar);
        // A new grid adapter and listener are set on every bind, so a reused row shows the photos
        // of its current comment, not a previous one.
        holder.imgGrid.setAdapter(new CommentImageGridAdapter(mContext, obj.photos));
        holder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int _position, long id) {
                // mContext must be an Activity for this cast to succeed; _position is the tapped
                // photo's index within obj.photos.
                DisplayImageActivity.start((Activity) mContext, obj.photos, _position);
            }
        });

        // With 10 comments, binding position 9 calls onLoadMore; binding that row again before
        // more comments arrive calls it again, so the listener has to tolerate repeated calls.
        if (position == getItemCount() - 1 && loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        RatingBar rating;
        TextView content;
        UnScrollGridView imgGrid;

        CommentViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.comment_avatar);
            name = (TextView) view.findViewById(R.id.comment_user);
            rating = (RatingBar) view.findViewById(R.id.comment_rating);
            content = (TextView) view.findViewById(R.id.comment_content);
            imgGrid = (UnScrollGridView) view.findViewById(R.id.comment_grid);
        }
    }
}
