/*
 * Lists a shop's comments in a vertical RecyclerView and pages in more when the adapter asks.
 * onActivityCreated reads the Shop from the arguments and creates a CommentPresenter that reports
 * back through onCompleted and setNextUrl. It then asks for the first page by shop id. The adapter
 * calls onLoadMore, which requests the stored next-page URL, and isRunning allows only one such
 * request at a time. Results are applied on the UI thread to the comments list that the adapter
 * also holds, and then the adapter is told to redraw.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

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
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.adapter.TechsCommentsAdapter;
import com.welneza.zhongyi.ui.presenters.CommentPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopCommentsFragment extends BaseFragment implements SimpleSuccessFailListener, Loadable, OnLoadListener{

    private static final String TAG = ShopCommentsFragment.class.getSimpleName();

    RecyclerView recyclerView;
    TechsCommentsAdapter adapter;

    /**
     * The same list object is given to the adapter, so it must be changed in place with clear and
     * addAll and never replaced; otherwise the adapter would keep showing the old list.
     */
    private List<Comment> comments;

    private Shop tech;

    private CommentPresenter cmtPresenter;

    /**
     * Set when a load-more starts and cleared by both completion cases, whether they succeed or
     * fail, so a failed page does not block later tries.
     */
    private boolean isRunning = false;

    public static ShopCommentsFragment newInstance(Shop tech){
        ShopCommentsFragment fg = new ShopCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shop", tech);
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_techs_comments, null);
        initViews(view);
        return view;
    }

    private void initViews(View v){
        recyclerView = (RecyclerView) v.findViewById(R.id.techs_comment_recycler);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tech = (Shop) getArguments().getSerializable("shop");
        // The fragment itself is the listener, so results arrive through onCompleted and next-page
        // URLs through setNextUrl.
        cmtPresenter = new CommentPresenter(this);
        comments = new ArrayList<>();
        adapter = new TechsCommentsAdapter(getActivity(), comments);
        adapter.setOnLoadListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Vertical is already LinearLayoutManager's default, and setting it after the manager is
        // attached still takes effect.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The id is turned into a String by string concatenation before it is sent.
        cmtPresenter.getShopComments(""+tech.id);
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
        switch (action){
            // appends the loaded comments
            case -2147482603:
                // On failure the shown list stays as it was, and only the in-flight flag is reset.
                isRunning = false;
                if(success){
                    final List<Comment> cmts = (List<Comment>) resultObj;
                    // Results may come in off the main thread, so the list change and the notify
                    // are posted to the UI thread. If the fragment is no longer attached, the page
                    // is dropped.
                    if(getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(cmts!=null){
                                    comments.addAll(cmts);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                break;
            // replaces the list with the loaded comments
            case -2147482573:
                isRunning = false;
                if(success){
                    final List<Comment> cmts = (List<Comment>) resultObj;
                    if(getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing first means a reload shows only this result; a null
                                // result leaves the list empty.
                                comments.clear();
                                if(cmts!=null){
                                    comments.addAll(cmts);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadMore(){
        // Nothing is requested while a page is loading or when no next URL is known. nextUrl
        // starts empty, so scrolling does nothing until setNextUrl supplies a value.
        if(!isRunning && !Utils.StringUtils.isNullOrEmpty(nextUrl)){
            isRunning = true;
            cmtPresenter.loadMoreComments(nextUrl);
        }
    }

    private String nextUrl = "";
    @Override
    public void setNextUrl(String url) {
        nextUrl = url;
    }
}
