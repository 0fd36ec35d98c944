/*
 * Screen hosting a single EaseChatFragment for a one-to-one chat. start() puts the peer account
 * and the single-chat type into the intent extras. The activity hands those extras on as the
 * fragment's arguments, where the fragment reads the account.
 */
package com.welneza.zhongyi.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.im.EaseConstant;
import com.welneza.zhongyi.ui.BaseActivity;

/**
 * The chat with one other account (a technician's or a user's mobile, or the service account
 * "cx_service"), shown by an EaseChatFragment.
 */
public class ChatActivity extends BaseActivity {

    private EaseChatFragment chatFragment;

    public static void start(Context ctx, String toChatUsername) {
        Intent intent = new Intent(ctx, ChatActivity.class);
        intent.putExtra(EaseConstant.EXTRA_USER_ID, toChatUsername);
        intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initialViews();
    }

    @Override
    protected void initialViews() {
        // After a recreation the FragmentManager has already restored the fragment in the
        // container. Reusing it avoids stacking a second chat fragment on top.
        chatFragment = (EaseChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (chatFragment == null) {
            chatFragment = new EaseChatFragment();
            // The fragment reads EXTRA_USER_ID from its arguments, so the intent extras must be
            // set before the fragment is added.
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }
    }
}
