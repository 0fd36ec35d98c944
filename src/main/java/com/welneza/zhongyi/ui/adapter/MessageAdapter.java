/*
 * Renders messages as list rows: a display time shown twice, the body, an optional waybill number,
 * an optional picture and a category label with a colored mark. buildHolder caches the row widgets
 * and sets the picture height. bindViewDatas fills them for each message and explicitly hides
 * every optional part that is absent, so reused rows carry nothing over from a previous message.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.Message;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;

public class MessageAdapter extends HolderAdapter<Message, MessageAdapter.MessageViewHolder> {

    public MessageAdapter(Context context, List<Message> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Message obj, int position) {
        return layoutInflater.inflate(R.layout.list_item_message, null);
    }

    @Override
    public MessageViewHolder buildHolder(View convertView, final Message obj, int position) {
        MessageViewHolder holder = new MessageViewHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.message_image);
        holder.time = (TextView) convertView.findViewById(R.id.message_time);

        holder.type = (TextView) convertView.findViewById(R.id.message_type);
        holder.eventTime = (TextView) convertView.findViewById(R.id.message_event_time);
        holder.shipNum = (TextView) convertView.findViewById(R.id.message_ship_num);
        holder.content = (TextView) convertView.findViewById(R.id.message_content);
        holder.typeView = convertView.findViewById(R.id.message_type_mark);

        // Done here rather than in bindViewDatas, so the height is set once per row view instead
        // of on every bind.
        resizeImage(holder.image);

        return holder;
    }

    @Override
    public void bindViewDatas(MessageViewHolder holder, final Message obj, int position) {

        // One formatted time feeds both time fields.
        String display = Utils.TimeUtils.getDisplayTime(obj.time);

        holder.eventTime.setText(display);
        holder.time.setText(display);
        holder.content.setText(obj.body);

        // Rows without a waybill number hide that line.
        if (!Utils.StringUtils.isNullOrEmpty(obj.shipNum)) {
            holder.shipNum.setText("运单号: " + obj.shipNum);
            holder.shipNum.setVisibility(View.VISIBLE);
        } else {
            holder.shipNum.setVisibility(View.GONE);
        }

        // Without an image URL the picture is hidden and nothing is loaded.
        if (!Utils.StringUtils.isNullOrEmpty(obj.image)) {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(obj.image).error(R.drawable.shape_default_grey).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }


        // Three known categories each get a label and a colored mark; any other category value
        // falls through to the "快件动态" label with the mark hidden.
        if (obj.category.equals("activity")) {
            holder.type.setText("优惠信息");
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setBackgroundResource(R.drawable.shape_message_mark_purple);
        } else if (obj.category.equals("system")) {
            holder.type.setText("系统消息");
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setBackgroundResource(R.drawable.shape_message_mark_blue);
        } else if (obj.category.equals("promotion")) {
            holder.type.setText("活动信息");
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setBackgroundResource(R.drawable.shape_message_mark_orange);
        } else {
            holder.type.setText("快件动态");
            holder.typeView.setVisibility(View.GONE);
        }

    }

    private void resizeImage(ImageView image) {
        // Picture width is the screen width minus 44 dp, and the height keeps a 16:10 ratio; with
        // 1080 px and 44 dp as 132 px, 948 * 10 / 16 = 592 px after integer division. Multiplying
        // before dividing keeps the rounding loss under one pixel.
        int width = InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px(44);
        int h = width * 10 / 16;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        params.height = h;
        image.setLayoutParams(params);
    }

    public class MessageViewHolder {
        ImageView image;

        TextView time;
        TextView type;
        TextView eventTime;
        TextView shipNum;
        TextView content;
        View typeView;
    }
}
