/*
 * Shared constants for the chat layer: numeric chat-type codes, keys for custom message
 * attributes, and the names of extras that carry a chat type and a user id.
 */
package com.welneza.zhongyi.im;

public class EaseConstant {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";

    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    /**
     * Value paired with MESSAGE_ATTR_AT_MSG, as opposed to a list of user ids.
     */
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";

    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";


}
