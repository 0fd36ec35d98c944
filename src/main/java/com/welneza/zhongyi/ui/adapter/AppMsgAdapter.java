/*
 * Turns Message objects into rows through HolderAdapter's three hooks: buildConvertView inflates
 * the row, buildHolder finds its four views once, and bindViewDatas writes one message into them.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.Message;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;

/**
 * The system or promotion notices: each row shows when it was sent, its subject and body, and its
 * picture when it has one.
 */
public class AppMsgAdapter extends HolderAdapter<Message, AppMsgAdapter.ViewHolder> {

    public AppMsgAdapter(Context context, List<Message> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Message obj, int position) {
        // With no parent passed, the row root's own layout size attributes are not applied.
        return layoutInflater.inflate(R.layout.list_item_app_msg, null);
    }

    @Override
    public ViewHolder buildHolder(View convertView, Message obj, int position) {
        ViewHolder holder = new ViewHolder();
        holder.time = (TextView) convertView.findViewById(R.id.message_time);
        holder.subject = (TextView) convertView.findViewById(R.id.message_subject);
        holder.image = (ImageView) convertView.findViewById(R.id.message_image);
        holder.content = (TextView) convertView.findViewById(R.id.message_content);
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, Message obj, int position) {
        // The raw time value is turned into display text by Utils.TimeUtils.getDisplayTime.
        holder.time.setText(Utils.TimeUtils.getDisplayTime(obj.time));
        holder.subject.setText(obj.subject);
        holder.content.setText(obj.body);
        // Both branches set visibility, so the result does not depend on the state the row was in
        // before; a null or empty image url hides the picture.
        if (!Utils.StringUtils.isNullOrEmpty(obj.image)) {
            holder.image.setVisibility(View.VISIBLE);
            // If the picture fails to load, the grey placeholder shape is shown instead.
            Glide.with(context).load(obj.image).error(R.drawable.shape_default_grey).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
    }

    public class ViewHolder {
        TextView time;
        TextView subject;
        ImageView image;
        TextView content;
    }
}
