/*
 * Shows one technician's comments in a vertical list, with more pages requested by the list
 * adapter. newInstance puts the technician in the arguments, and onActivityCreated reads it back,
 * builds the adapter over the comments list and asks CommentPresenter for the first page. Results
 * arrive in onCompleted, which either appends or replaces the list on the UI thread, depending on
 * the action code. setNextUrl stores the link to the following page and onLoadMore requests it,
 * while isRunning allows one such request at a time.
 */
package com.welneza.zhongyi.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.callback.OnLoadListener;
import com.welneza.zhongyi.commercial.model.Comment;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.adapter.TechsCommentsAdapter;
import com.welneza.zhongyi.ui.presenters.CommentPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description: 技师评论列表
 */
public class TechsCommentsFragment extends BaseFragment implements SimpleSuccessFailListener, Loadable, OnLoadListener {

    private static final String TAG = TechsCommentsFragment.class.getSimpleName();

    /**
     * Set in initViews during onCreateView, before onActivityCreated configures it.
     */
    RecyclerView recyclerView;

    TechsCommentsAdapter adapter;
    private CommentPresenter cmtPresenter;
    private Technician tech;
    /**
     * The adapter shares this list, so after setup it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<Comment> comments;
    /**
     * True while a load-more request is outstanding. Either result action resets it, whether or
     * not the request succeeded.
     */
    private boolean isRunning = false;
    /**
     * Empty means there is no next page, so onLoadMore does nothing until setNextUrl supplies a
     * non-empty link.
     */
    private String nextUrl = "";

    public static TechsCommentsFragment newInstance(Technician tech) {
        TechsCommentsFragment fg = new TechsCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tech", tech);
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_techs_comments, null);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.techs_comment_recycler);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This relies on newInstance having stored the technician under "tech".
        tech = (Technician) getArguments().getSerializable("tech");
        cmtPresenter = new CommentPresenter(this);

        comments = new ArrayList<>();
        adapter = new TechsCommentsAdapter(getActivity(), comments);
        adapter.setOnLoadListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The technician id is turned into a string by concatenation with an empty string.
        cmtPresenter.getTechnicianComments("" + tech.id);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // This action appends to the current list, and a null result still refreshes the
            // adapter without adding rows. On failure, only isRunning is reset.
            case -2147482603:
                isRunning = false;
                if (success) {
                    final List<Comment> cmts = (List<Comment>) resultObj;
                    // If the fragment is detached, the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cmts != null) {
                                comments.addAll(cmts);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            // This action clears the list before adding, so the result replaces what was shown.
            // For example, 10 comments shown and 4 returned leaves 4.
            case -2147482573:
                isRunning = false;
                if (success) {
                    final List<Comment> cmts = (List<Comment>) resultObj;
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            comments.clear();
                            if (cmts != null) {
                                comments.addAll(cmts);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Reaching the list end again while a request is pending does nothing, which keeps pages
        // from being requested twice.
        if (!isRunning) {
            if (!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
                isRunning = true;
                cmtPresenter.loadMoreComments(nextUrl);
            }
        }
    }

    @Override
    public void setNextUrl(String url) {
        nextUrl = url;
    }
}
