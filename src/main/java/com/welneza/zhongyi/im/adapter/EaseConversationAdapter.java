/*
 * Fills one row of the conversation list from an EMConversation. The row shows the avatar and nick
 * looked up by the conversation id, an unread count capped at "99+", and the digest and time of
 * the last message. A failure mark appears when that message was an outgoing one that failed. Row
 * views are recycled: the child views are found once, kept in a ViewHolder stored as the row's
 * tag, and every field is set again on each bind so nothing is left over from the row's previous
 * conversation.
 */
package com.welneza.zhongyi.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.im.utils.EaseCommonUtils;
import com.welneza.zhongyi.im.utils.EaseUserUtils;

import java.util.List;

/**
 * The rows of the conversation list: the other account's avatar and name, the last message with
 * its time, the number of unread messages, and a mark when the last message sent failed.
 */
public class EaseConversationAdapter extends ArrayAdapter<EMConversation> {

    public EaseConversationAdapter(Context context, int resource, List<EMConversation> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row only when the list has no recycled one to hand back.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
        }
        // A freshly inflated row has no tag yet, so its holder is built here and attached. A
        // recycled row already carries its holder.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.msgState = convertView.findViewById(R.id.msg_state);
            convertView.setTag(holder);
        }

        EMConversation conversation = getItem(position);
        // The conversation id is used as the user name for both the avatar and the nick lookup.
        String username = conversation.conversationId();
        EaseUserUtils.setUserAvatar(getContext(), username, holder.avatar);
        EaseUserUtils.setUserNick(username, holder.name);

        int unread = conversation.getUnreadMsgCount();
        if (unread > 0) {
            // Counts above 99 are capped, so 150 shows "99+" and 5 shows "5". INVISIBLE rather
            // than GONE keeps the label's space in the row layout.
            holder.unreadLabel.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.unreadLabel.setVisibility(View.VISIBLE);
        } else {
            holder.unreadLabel.setVisibility(View.INVISIBLE);
        }

        EMMessage lastMessage = conversation.getLastMessage();
        if (lastMessage != null) {
            holder.message.setText(EaseCommonUtils.getMessageDigest(lastMessage));
            holder.time.setText(EaseCommonUtils.getTimestampString(lastMessage.getMsgTime()));
            // Only outgoing messages with status FAIL show the mark. A received message never
            // does, whatever its status.
            boolean failed = lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL;
            holder.msgState.setVisibility(failed ? View.VISIBLE : View.GONE);
        } else {
            // Clears the texts because a recycled row may still show the previous conversation's
            // last message.
            holder.message.setText("");
            holder.time.setText("");
            holder.msgState.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView unreadLabel;
        TextView message;
        TextView time;
        View msgState;
    }
}
