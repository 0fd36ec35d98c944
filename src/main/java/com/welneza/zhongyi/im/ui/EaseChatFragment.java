/*
 * Runs one chat screen. onCreateView wires the list, the input bar, the voice recorder and the
 * emoji pager. refresh() is the single path that redraws: it sets the title, marks the
 * conversation read, reloads all its messages into the adapter and scrolls to the end. It runs on
 * resume, after each send, when a send completes or fails, and when the SDK listener, registered
 * only between onResume and onPause, reports messages for this peer. Callbacks from outside the UI
 * thread reach it through refreshOnUiThread.
 */
package com.welneza.zhongyi.im.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.im.EaseConstant;
import com.welneza.zhongyi.im.adapter.EaseMessageAdapter;
import com.welneza.zhongyi.im.domain.EaseUser;
import com.welneza.zhongyi.im.emoji.Classic;
import com.welneza.zhongyi.im.emoji.Emojicon;
import com.welneza.zhongyi.im.emoji.EmojiconCatelogManager;
import com.welneza.zhongyi.im.mgrs.ChatMsgMgr;
import com.welneza.zhongyi.im.utils.EaseUserUtils;
import com.welneza.zhongyi.im.widget.EaseVoiceRecorderView;
import com.welneza.zhongyi.third.ChatConversationMgr;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat with the account named by the EXTRA_USER_ID argument: its messages, oldest first, and
 * an input bar to send text (with emoji from the picker) or, in voice mode, a clip recorded while
 * "按住 说话" is held. Messages to the service account "cx_service" carry the visitor attribute,
 * others the sender's user info (ChatMsgMgr). Messages that arrive while the chat is shown are
 * added at once, and everything shown counts as read.
 */
public class EaseChatFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The peer whose title is "在线问诊". isService() passes whether the peer is this account to
     * ChatMsgMgr for every send.
     */
    private static final String SERVICE_ACCOUNT = "cx_service";

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;

    private ListView listView;
    private EditText inputEdit;
    private TextView sendButton;
    private TextView modeButton;
    private TextView pressToSpeak;
    private ViewPager emojiPager;
    private EaseVoiceRecorderView voiceRecorder;

    private String toChatUsername;
    private EaseMessageAdapter adapter;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // A batch may hold messages from several conversations. One match is enough to
                // trigger a single refresh, and messages from other conversations are ignored.
                if (toChatUsername.equals(message.conversationId())) {
                    refreshOnUiThread();
                    return;
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_chat, container, false);
        ButterKnife.bind(this, view);
        toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);

        listView = (ListView) view.findViewById(R.id.message_list);
        inputEdit = (EditText) view.findViewById(R.id.et_sendmessage);
        sendButton = (TextView) view.findViewById(R.id.btn_send);
        modeButton = (TextView) view.findViewById(R.id.btn_mode);
        pressToSpeak = (TextView) view.findViewById(R.id.btn_press_to_speak);
        emojiPager = (ViewPager) view.findViewById(R.id.emoji_pager);
        voiceRecorder = (EaseVoiceRecorderView) view.findViewById(R.id.voice_recorder);

        // The host activity must be a BaseActivity, or this cast throws.
        titleLayout.setOnTitleClickedListener((BaseActivity) getActivity());
        adapter = new EaseMessageAdapter(getActivity());
        listView.setAdapter(adapter);

        sendButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        view.findViewById(R.id.btn_face).setOnClickListener(this);
        // Send starts disabled and the watcher enables it only for text that is not blank after
        // trimming, so "  " keeps it disabled.
        sendButton.setEnabled(false);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sendButton.setEnabled(s.toString().trim().length() > 0);
            }
        });
        pressToSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The recorder view handles the whole touch stream. Its return value decides
                // whether this button keeps getting move and up events after the down.
                return voiceRecorder.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sent(ChatMsgMgr.getInstance().sendVoiceMsg(toChatUsername, voiceFilePath, isService()));
                    }
                });
            }
        });
        initEmojiPager();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause limits live updates to while the chat is
        // visible. The refresh catches up on anything that arrived while paused.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    private boolean isService() {
        return SERVICE_ACCOUNT.equals(toChatUsername);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendText();
                break;
            case R.id.btn_mode:
                // Voice mode is read from the press-to-speak button's visibility, so each tap
                // flips between voice and keyboard. Either way the emoji pager is closed.
                boolean toVoice = pressToSpeak.getVisibility() != View.VISIBLE;
                pressToSpeak.setVisibility(toVoice ? View.VISIBLE : View.GONE);
                inputEdit.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                sendButton.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                modeButton.setText(toVoice ? "键盘" : "语音");
                emojiPager.setVisibility(View.GONE);
                break;
            case R.id.btn_face:
                emojiPager.setVisibility(emojiPager.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /** Sends the typed text; text that is empty or only blanks is not sent. */
    private void sendText() {
        String content = inputEdit.getText().toString();
        // This repeats the send button's blank check, so text of only spaces is never sent even if
        // onClick is reached.
        if (content.trim().length() == 0) {
            return;
        }
        sent(ChatMsgMgr.getInstance().sendTextMsg(toChatUsername, content, isService()));
        // Clearing the field also makes the watcher disable the send button again.
        inputEdit.setText("");
    }

    /** Shows a message just sent, and again when it has gone out (or failed). */
    private void sent(EMMessage message) {
        // The callback refreshes when sending ends, so the row's spinner gives way to the normal
        // state or the failure mark. A null message skips the callback but still refreshes.
        if (message != null) {
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    refreshOnUiThread();
                }

                @Override
                public void onError(int code, String error) {
                    showToast("消息发送失败");
                    refreshOnUiThread();
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
        // The immediate refresh shows the new message at once, still marked in progress.
        refresh();
    }

    private void refreshOnUiThread() {
        // After the fragment is detached getActivity() is null. Late SDK callbacks are then
        // dropped instead of touching views.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    /** Shows the conversation as it is now, marks it read, and scrolls to its last message. */
    private void refresh() {
        // The adapter only exists once onCreateView has run, so an earlier call does nothing.
        if (adapter == null) {
            return;
        }
        EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
        // The title is "在线问诊" for the service account, otherwise the provider's nick, otherwise
        // the raw account name.
        titleLayout.setTitle(isService() ? "在线问诊" : user != null ? user.getNick() : toChatUsername);

        // A missing conversation shows an empty list.
        EMConversation conversation = ChatConversationMgr.getInstance().getConversation(toChatUsername);
        List<EMMessage> messages = Collections.emptyList();
        if (conversation != null) {
            // Messages are marked read on every refresh, so all messages shown while the chat is
            // open count as read.
            conversation.markAllMessagesAsRead();
            messages = conversation.getAllMessages();
        }
        adapter.setMessages(messages);
        if (adapter.getCount() > 0) {
            // Jumps to the newest message, the last row, since the list is oldest first.
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    /** One picker page per emoji table; a tapped emoji goes into the text at the cursor. */
    private void initEmojiPager() {
        // Six tables give six pager pages, in this order.
        final Emojicon[][] tables = {Classic.DATA, Classic.DATA1, Classic.DATA2, Classic.DATA3, Classic.DATA4, Classic.DATA5};
        final List<View> pages = new ArrayList<>();
        for (Emojicon[] table : tables) {
            EmojiconCatelogManager mgr = new EmojiconCatelogManager(getActivity(), table, new EmojiconCatelogManager.OnEmojiconClickedListener() {
                @Override
                public void onEmojiconClicked(Emojicon emojicon) {
                    // getSelectionStart() is -1 when the field has no cursor, so the emoji then
                    // goes at the start instead of causing an out-of-range insert.
                    int start = Math.max(inputEdit.getSelectionStart(), 0);
                    inputEdit.getText().insert(start, emojicon.getEmoji());
                }
            });
            pages.add(mgr.getView());
            mgr.init();
        }
        // Each page view is built once above and returned as its own key. The pager only adds and
        // removes these same views.
        emojiPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
