/*
 * Backs the chat ListView with a private copy of a conversation's messages, which setMessages
 * replaces wholesale. Two view types, sent and received, make the ListView recycle each row only
 * into a row of the same layout. getView then resets and refills it: a timestamp when the gap to
 * the previous message is large enough, the sender's avatar, one of three content views picked by
 * message type, and for rows that have them the sending spinner and failure mark.
 */
package com.welneza.zhongyi.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.im.utils.EaseCommonUtils;
import com.welneza.zhongyi.im.utils.EaseUserUtils;
import com.welneza.zhongyi.im.widget.chatrow.EaseChatRowVoice;
import com.welneza.zhongyi.im.widget.chatrow.EaseChatRowVoicePlayClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a chat, oldest first: messages sent on the right, received on the left, each with
 * the sender's avatar. A text (or location) shows its text, a picture the image, a voice clip a
 * bubble as wide as the clip is long that plays it when tapped. A sent message shows a spinner
 * while it is on its way and a "!" when it failed. The time is shown above a message that comes
 * five minutes or more after the one before it.
 */
public class EaseMessageAdapter extends BaseAdapter {
    /**
     * Row types used by getItemViewType. Their count must match getViewTypeCount, which returns 2.
     */
    private static final int TYPE_SENT = 0;
    private static final int TYPE_RECEIVED = 1;
    /**
     * 300000 ms. A gap of this length or more between neighbouring messages shows the time again.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private final Context context;
    /**
     * setMessages clears this list and copies the caller's into it. Later changes to the caller's
     * list are not shown until the next setMessages call.
     */
    private final List<EMMessage> messages = new ArrayList<>();

    public EaseMessageAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<EMMessage> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).direct() == EMMessage.Direct.SEND ? TYPE_SENT : TYPE_RECEIVED;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EMMessage message = getItem(position);
        ViewHolder holder;
        // Because view types separate sent and received rows, a recycled convertView already has
        // the layout this message needs, and its tag holds the matching holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemViewType(position) == TYPE_SENT
                    ? R.layout.ease_row_sent_message : R.layout.ease_row_received_message, parent, false);
            holder = new ViewHolder();
            holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.bubble = (RelativeLayout) convertView.findViewById(R.id.bubble);
            holder.voice = (ImageView) convertView.findViewById(R.id.iv_voice);
            holder.voiceLength = (TextView) convertView.findViewById(R.id.tv_length);
            holder.progress = convertView.findViewById(R.id.progress_bar);
            holder.status = convertView.findViewById(R.id.msg_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first row always shows the time. For example, if the previous message is at 10:00:00
        // and this one at 10:04:59, the gap is 299000 ms and the time is hidden; at 10:05:00 it is
        // shown.
        if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() >= TIME_GAP) {
            holder.timestamp.setText(EaseCommonUtils.getTimestampString(message.getMsgTime()));
            holder.timestamp.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp.setVisibility(View.GONE);
        }

        EaseUserUtils.setUserAvatar(context, message.getFrom(), holder.avatar);

        // All three content views are hidden first because a recycled row may have shown another
        // message type. Only the one for this type is shown again.
        holder.content.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.bubble.setVisibility(View.GONE);
        switch (message.getType()) {
            case IMAGE:
                holder.image.setVisibility(View.VISIBLE);
                // Loads the image from the body's local path and shows the default image when that
                // load fails.
                Glide.with(context).load(new File(((EMImageMessageBody) message.getBody()).getLocalUrl()))
                        .error(R.drawable.ease_default_image).into(holder.image);
                break;
            case VOICE:
                final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
                holder.bubble.setVisibility(View.VISIBLE);
                // Shows the clip length with two quote marks, so a 7-second clip reads 7''. The
                // bubble width also grows with the length.
                holder.voiceLength.setText(voiceBody.getLength() + "''");
                EaseChatRowVoice.setAudioBubbleWidth(holder.bubble, voiceBody.getLength());
                final ImageView voiceImage = holder.voice;
                // The listener is replaced on every bind and captures this message's body. A
                // recycled bubble therefore plays its current clip, through a new player on each
                // tap.
                holder.bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new EaseChatRowVoicePlayClickListener(context).playVoice(voiceBody.getLocalUrl(), voiceImage);
                    }
                });
                break;
            default:
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(EaseCommonUtils.getMessageDigest(message));
                break;
        }

        // findViewById gives null when the inflated layout has no such view, so rows without a
        // progress view skip both status views.
        if (holder.progress != null) {
            holder.progress.setVisibility(message.status() == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
            holder.status.setVisibility(message.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView timestamp;
        ImageView avatar;
        TextView content;
        ImageView image;
        RelativeLayout bubble;
        ImageView voice;
        TextView voiceLength;
        View progress;
        View status;
    }
}
