/*
 * Lists user comments with avatar, name, star rating, text and a non-scrolling grid of attached
 * photos. Each bind builds a fresh CommentImageGridAdapter for that comment's photos and wires
 * taps on the grid to open DisplayImageActivity at the tapped photo. The context given to the
 * constructor must be an Activity, because the tap handler casts it to one.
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
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.util.List;

public class SimpleCommentsAdapter extends HolderAdapter<Comment, SimpleCommentsAdapter.SimpleCommentViewHolder> {

    public SimpleCommentsAdapter(Context context, List<Comment> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Comment obj, int position) {
        return layoutInflater.inflate(R.layout.view_item_shop_comment, null);
    }

    @Override
    public SimpleCommentViewHolder buildHolder(View convertView, Comment obj, int position) {
        SimpleCommentViewHolder holder = new SimpleCommentViewHolder();
        holder.avatar = (ImageView) convertView.findViewById(R.id.comment_avatar);
        holder.name = (TextView) convertView.findViewById(R.id.comment_user);
        holder.content = (TextView) convertView.findViewById(R.id.comment_content);
        holder.rating = (RatingBar) convertView.findViewById(R.id.comment_rating);
        holder.imgGrid = (UnScrollGridView) convertView.findViewById(R.id.comment_grid);
        return holder;
    }

    @Override
    public void bindViewDatas(SimpleCommentViewHolder holder, final Comment obj, int position) {
        holder.content.setText(obj.content);
        holder.rating.setRating(obj.rating);
        holder.name.setText(obj.username);
        Glide.with(context)
                .load(obj.avatar)
                .error(R.drawable.shape_default_grey)
                .into(holder.avatar);
        // A new grid adapter is made on every bind, so a reused row never shows the previous
        // comment's photos.
        CommentImageGridAdapter adapter = new CommentImageGridAdapter(context, obj.photos);
        holder.imgGrid.setAdapter(adapter);
        // Both the grid adapter and this listener capture the same obj, so _position indexes the
        // photos list the grid shows. For example, a tap on the third thumbnail opens the viewer
        // at index 2.
        holder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int _position, long id) {
                DisplayImageActivity.start((Activity) context, obj.photos, _position);
            }
        });
    }

    public class SimpleCommentViewHolder {
        TextView content;
        RatingBar rating;
        TextView name;
        ImageView avatar;
        UnScrollGridView imgGrid;
    }
}
