/*
 * Builds one page of an emoji picker: a grid that shows the given Emojicon array and forwards taps
 * to a listener. getView must run before init, because init looks up the grid inside the view that
 * getView inflated. isInited lets callers skip repeating setup.
 */
package com.welneza.zhongyi.im.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welneza.zhongyi.R;

public class EmojiconCatelogManager implements AdapterView.OnItemClickListener {

    /**
     * Passed to EmojiAdapter; nothing here changes it, so it stays true.
     */
    private boolean mUseSystemDefault = true;
    private Context mCtx;
    private View mView;
    private Emojicon[] mData;
    private boolean inited = false;
    private OnEmojiconClickedListener mOnEmojiconClickedListener;

    public EmojiconCatelogManager(Context ctx, Emojicon[] data, OnEmojiconClickedListener lis) {
        mCtx = ctx;
        mData = data;
        mOnEmojiconClickedListener = lis;
    }

    @SuppressLint("InflateParams")
    public View getView() {
        // Each call inflates a new view and replaces mView, so init must follow the latest
        // getView.
        mView = LayoutInflater.from(mCtx).inflate(R.layout.emojicon_grid, null);
        return mView;
    }

    public void init() {
        GridView gridView = (GridView) mView.findViewById(R.id.Emoji_GridView);
        gridView.setAdapter(new EmojiAdapter(mCtx, mData, mUseSystemDefault));
        gridView.setOnItemClickListener(this);
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener, taps are ignored; the tapped Emojicon is taken from the adapter at
        // that position.
        if (mOnEmojiconClickedListener != null) {
            mOnEmojiconClickedListener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
        }
    }

    public interface OnEmojiconClickedListener {

        void onEmojiconClicked(Emojicon emojicon);
    }

}
