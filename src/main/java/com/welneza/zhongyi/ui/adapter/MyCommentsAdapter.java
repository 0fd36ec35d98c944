/*
 * Lists the user's comments. Each row shows the commented good's image and name, the commenter's
 * avatar, name, text, rating and time, and a non-scrolling grid of attached photos. Tapping a
 * photo starts DisplayImageActivity with the whole photo list and the tapped index. buildHolder
 * caches the row widgets, and bindViewDatas fills them and builds a fresh photo grid adapter on
 * every bind.
 */
package com.welneza.zhongyi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Comment;
import com.welneza.zhongyi.commercial.ui.adapter.CommentImageGridAdapter;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.ui.activities.DisplayImageActivity;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.util.List;

/**
 * 我的评论
 */
public class MyCommentsAdapter extends HolderAdapter<Comment, MyCommentsAdapter.MyCommentViewHolder> {

    public MyCommentsAdapter(Context context, List<Comment> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Comment obj, int position) {
        return layoutInflater.inflate(R.layout.list_item_my_comment, null);
    }

    @Override
    public MyCommentViewHolder buildHolder(View convertView, final Comment obj, int position) {
        MyCommentViewHolder holder = new MyCommentViewHolder();
        holder.avatar = (ImageView) convertView.findViewById(R.id.comment_avatar);
        holder.goodImage = (ImageView) convertView.findViewById(R.id.comment_image);

        holder.goodName = (TextView) convertView.findViewById(R.id.comment_name);
        holder.time = (TextView) convertView.findViewById(R.id.comment_time);
        holder.user = (TextView) convertView.findViewById(R.id.comment_user);
        holder.content = (TextView) convertView.findViewById(R.id.comment_content);
        holder.rating = (RatingBar) convertView.findViewById(R.id.comment_rating);
        holder.imgGrid = (UnScrollGridView) convertView.findViewById(R.id.comment_grid);
        return holder;
    }

    @Override
    public void bindViewDatas(MyCommentViewHolder holder, final Comment obj, int position) {

        // Without a good, image and name are cleared, so a recycled row does not show the previous
        // good.
        if (obj.good != null) {
            Glide.with(context).load(obj.good.getDisplayImage()).error(R.drawable.shape_default_grey).into(holder.goodImage);
            holder.goodName.setText(obj.good.name);
        } else {
            // Loading null rather than skipping the call lets Glide replace the previous request
            // on this image view.
            Glide.with(context).load((String) null).error(R.drawable.shape_default_grey).into(holder.goodImage);
            holder.goodName.setText("");
        }

        Glide.with(context).load(obj.avatar).error(R.drawable.shape_default_grey).into(holder.avatar);

        holder.user.setText(obj.username);
        holder.content.setText(obj.content);
        holder.rating.setRating(obj.rating);
        // The raw time goes through the shared display formatter, the same one the message list
        // uses.
        holder.time.setText(Utils.TimeUtils.getDisplayTime(obj.time));

        // A new adapter is built on every bind, so the grid always reflects this comment's photos
        // even when the row view is reused.
        CommentImageGridAdapter adapter = new CommentImageGridAdapter(context, obj.photos);
        holder.imgGrid.setAdapter(adapter);
        // The listener is replaced on each bind and captures this comment, so a tap opens the
        // photos of the row's current comment.
        holder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int _position, long id) {
                // The cast requires the adapter to be created with an Activity as its context;
                // _position is the tapped photo's index within obj.photos.
                DisplayImageActivity.start((Activity) context, obj.photos, _position);
            }
        });
    }

    public class MyCommentViewHolder {
        ImageView avatar;
        ImageView goodImage;

        TextView goodName;
        TextView time;
        TextView user;
        TextView content;
        RatingBar rating;
        UnScrollGridView imgGrid;
    }
}
