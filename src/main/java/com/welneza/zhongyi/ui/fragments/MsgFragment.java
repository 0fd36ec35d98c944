/*
 * Message tab of the main screen. Two fixed rows open the system and promotion message lists, and
 * a list below them shows recent chat conversations. The presenter fetches the newest
 * notifications and reports through onCompleted, which copies the first message's subject into the
 * matching row. resetConversations rebuilds the conversation list on every resume and after a
 * delete: it keeps conversations that have messages, sorts them newest first and installs a fresh
 * adapter. Item clicks and long clicks index into that same list, so the list and the adapter must
 * stay in step.
 */
package com.welneza.zhongyi.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.im.adapter.EaseConversationAdapter;
import com.welneza.zhongyi.im.ui.ChatActivity;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.Message;
import com.welneza.zhongyi.third.ChatConversationMgr;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.activities.AppMsgActivity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.MsgPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 主界面消息tab
 *
 * @see #reFetchData()
 */
public class MsgFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SimpleSuccessFailListener, AdapterView.OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = MsgFragment.class.getSimpleName();

    /**
     * Created in onActivityCreated, or lazily by reFetchData if that runs first.
     */
    private MsgPresenter msgPresenter;
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.order_login)
    TextView login;
    @BindView(R.id.order_login_container)
    LinearLayout loginContainer;
    private LinearLayout sysMsg;
    private LinearLayout promotionMsg;
    private TextView promotionLabel;
    @BindView(R.id.refresh_listview)
    RefreshListView refreshListview;
    @BindView(R.id.order_list_swipe)
    SwipeRefreshLayout orderListSwipe;

    //conversations
    private String username;
    private EMConversation emConversation;
    private Map<String, EMConversation> conversationMap;
    private int size;
    /**
     * Backs the adapter and is indexed by item clicks; replaced on each resetConversations.
     */
    private List<EMConversation> conversations;
    private Collection<EMConversation> values;
    private int unReadMsgCount;
    private View view;
    private TextView systemLabel;

    public static MsgFragment newInstance() {
        MsgFragment fg = new MsgFragment();
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run right after inflation, before titleLayout, orderListSwipe and
        // refreshListview are used below.
        view = inflater.inflate(R.layout.fragment_msg, null);
        ButterKnife.bind(this, view);

        titleLayout.setTitle("消息");
        orderListSwipe.setOnRefreshListener(this);
        titleLayout.setTitleBackVisibility(false);

        // Both pull gestures of the list are turned off, leaving the surrounding
        // SwipeRefreshLayout as the only refresh gesture.
        refreshListview.setPullLoadEnable(false);
        refreshListview.setPullRefreshEnable(false);
        initView();
        return view;
    }

    private void initView() {
        sysMsg = (LinearLayout) view.findViewById(R.id.sys_msg);
        promotionMsg = (LinearLayout) view.findViewById(R.id.promotion_msg);
        promotionLabel = (TextView) view.findViewById(R.id.promotion_label);
        systemLabel = (TextView) view.findViewById(R.id.system_label);

        sysMsg.setOnClickListener(this);
        promotionMsg.setOnClickListener(this);

        refreshListview.setOnItemClickListener(this);
        refreshListview.setOnItemLongClickListener(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        msgPresenter = new MsgPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resetConversations();
    }

    /**
     * Reloads the tab from outside and creates the presenter if onActivityCreated has not run yet.
     * The two notification requests are answered through onCompleted, while the conversation list
     * is rebuilt directly.
     */
    public void reFetchData() {
        if (msgPresenter == null) msgPresenter = new MsgPresenter(this);

        msgPresenter.getSystemNotifications("");
        msgPresenter.getPromotionNotifications("");

        resetConversations();
    }

    /**
     * 重新获取会话列表
     */
    public void resetConversations() {
        Logger.d(TAG, "resetConversations");
        // Skipped when the fragment is detached or no user is present, which leaves the current
        // adapter in place.
        if (getActivity() != null && InitManager.getInstance().getUser() != null) {
            conversationMap = ChatConversationMgr.getInstance().getRecentConversations();
            conversations = new ArrayList<EMConversation>();
            values = conversationMap.values();
            if (conversationMap != null) {
                // Both branches end with conversations holding the sorted list from
                // loadConversationList; they differ only in which list object receives it.
                if (conversationMap.values() instanceof List) {
                    conversations = (List<EMConversation>) values;
                    conversations.clear();
                    conversations.addAll(loadConversationList());
                } else {
                    conversations = new ArrayList<>(values);
                    conversations.clear();
                    conversations.addAll(loadConversationList());
                }
            }

            if (conversations == null) {
                conversations = new ArrayList<>();
            }
            EaseConversationAdapter ecAdapter = new EaseConversationAdapter(getActivity(), 0, conversations);

            if (refreshListview != null) {
                refreshListview.setAdapter(ecAdapter);
            }
        }
    }

    /**
     * sort conversations according time stamp of last message
     */
    protected List<EMConversation> loadConversationList() {
        // get all conversations
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holding the map's lock keeps other code that synchronizes on it from changing the map
        // during the walk. Conversations with no messages are left out of the result.
        synchronized (conversationMap) {
            for (EMConversation conversation : conversationMap.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A sorting failure is printed and ignored, so the list is then returned in map order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * sort conversations according time stamp of last message
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first. For times 100 and 200, compare(100, 200) returns 1, which places 200
        // ahead. Equal times return 0, and Collections.sort is stable, so ties keep their map
        // order.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // Compares primitive longs, because == on the boxed Long values would compare
                // object identity.
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sys_msg:
                // Each row opens AppMsgActivity with its own type string, system or promotion.
                AppMsgActivity.start(getActivity(), "system");
                break;
            case R.id.promotion_msg:
                AppMsgActivity.start(getActivity(), "promotion");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("position", "条目点击的位置" + position);

        // Positions are offset by one: list position 1 maps to conversations index 0.
        ChatActivity.start(getActivity(), conversations.get(position - 1).conversationId());
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // This action code updates the system label; the next one updates the promotion label.
            case -2147482557:
                if (success) {
                    final List<Message> msgs = (List<Message>) resultObj;
                    if (msgs == null || msgs.size() <= 0) {
                        break;
                    }
                    systemLabel.post(new Runnable() {
                        @Override
                        public void run() {
                            systemLabel.setText(msgs.get(0).subject);
                        }
                    });
                }
                break;
            case -2147482556:
                if (success) {
                    final List<Message> msgs = (List<Message>) resultObj;
                    if (msgs == null || msgs.size() <= 0) {
                        break;
                    }

                    promotionLabel.post(new Runnable() {
                        @Override
                        public void run() {
                            promotionLabel.setText(msgs.get(0).subject);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same offset as onItemClick. The conversation is captured before the dialog
        // opens, so the delete targets the pressed row even if the list is rebuilt in the
        // meantime.
        final EMConversation conversation = conversations.get(position - 1);
        DlgMgr dlgMgr = new DlgMgr();
        dlgMgr.showConversationRemoveDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the delete, the list is rebuilt so the adapter and the click indices match
                // again.
                EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), false);
                resetConversations();
            }
        });

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void onRefresh() {
        // Stops the refresh indicator at once; a swipe reloads nothing.
        orderListSwipe.setRefreshing(false);
    }
}
