/*
 * Shows news entries as list rows, each with a title, a display time from News.getDisplayTime and
 * an image loaded through Glide with a grey fallback. buildHolder caches the three widgets, and
 * bindViewDatas fills them for each entry.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.News;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

public class NewsAdapter extends HolderAdapter<News, NewsAdapter.MessageViewHolder> {

    public NewsAdapter(Context context, List<News> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, News obj, int position) {
        return layoutInflater.inflate(R.layout.list_item_news, null);
    }

    @Override
    public MessageViewHolder buildHolder(View convertView, News obj, int position) {
        MessageViewHolder holder = new MessageViewHolder();
        holder.title = (TextView) convertView.findViewById(R.id.news_title);
        holder.time = (TextView) convertView.findViewById(R.id.news_time);
        holder.img = (ImageView) convertView.findViewById(R.id.news_img);

        return holder;
    }

    @Override
    public void bindViewDatas(MessageViewHolder holder, News obj, int position) {

        // A null entry leaves the row's previous title, time and image untouched.
        if (obj != null) {
            holder.title.setText(obj.title);
            holder.time.setText(News.getDisplayTime(obj));

            // Glide's error drawable covers a failed image load.
            Glide.with(context).load(obj.image).error(R.drawable.shape_default_grey).into(holder.img);
        }
    }

    public class MessageViewHolder {
        ImageView img;
        TextView title;
        TextView time;
    }


}
