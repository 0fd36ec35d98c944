/*
 * The editor rows of CommentActivity, one per good of the order: the good's picture and name, a
 * star rating, the review text and a grid of photos. Every row writes into the Comment that
 * CommentActivity attached to its good (good.comment), so submitting sends what the rows show.
 * The photo grid is an AddPhotoGridAdapter over comment.photos; a tap on a cell and a tap on a
 * cell's delete badge are handed to the activity together with the grid they happened in.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Comment;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.ui.activities.CommentActivity;

import java.util.List;

public class CommentEditLisAdapter extends BaseAdapter {
    private CommentActivity activity;
    private List<Good> goods;
    private LayoutInflater inflater;

    public CommentEditLisAdapter(CommentActivity activity, List<Good> goods) {
        this.activity = activity;
        this.goods = goods;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Good getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EditHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_comment_edit, null);
            holder = new EditHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.comment_edit_image);
            holder.name = (TextView) convertView.findViewById(R.id.comment_edit_name);
            holder.rating = (RatingBar) convertView.findViewById(R.id.comment_edit_rating);
            holder.content = (EditText) convertView.findViewById(R.id.comment_edit_content);
            holder.grid = (GridView) convertView.findViewById(R.id.comment_edit_grid);

            // The listeners write into whichever comment the row shows at that moment.
            holder.rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (holder.comment != null) holder.comment.rating = rating;
                }
            });
            holder.content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (holder.comment != null) holder.comment.content = s.toString();
                }
            });
            holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    activity.onListInnerGridItemClicked(adapterView, view, position, id);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (EditHolder) convertView.getTag();
        }

        Good good = getItem(position);
        Comment comment = good.comment;
        // Detached while the views are filled, so filling them does not write back.
        holder.comment = null;
        holder.name.setText(good.name);
        Glide.with(activity).load(good.getDisplayImage()).error(R.drawable.shape_default_grey).into(holder.image);
        holder.rating.setRating(comment.rating);
        holder.content.setText(comment.content);

        AddPhotoGridAdapter gridAdapter = new AddPhotoGridAdapter(activity, comment.photos);
        gridAdapter.setHostGrid(holder.grid);
        gridAdapter.setOnPhotoDeleteListener(new AddPhotoGridAdapter.OnPhotoDeleteListener() {
            @Override
            public void onPhotoDelete(int position) {
                activity.onListInnerGridPhotoDelete(holder.grid, position);
            }

            @Override
            public void onGridPhotoDeleted(GridView grid, int position) {
                activity.onListInnerGridPhotoDelete(grid, position);
            }
        });
        holder.grid.setAdapter(gridAdapter);
        holder.comment = comment;
        return convertView;
    }

    class EditHolder {
        ImageView image;
        TextView name;
        RatingBar rating;
        EditText content;
        GridView grid;
        Comment comment;
    }
}
