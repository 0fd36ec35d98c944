/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no
 * registry serves at 2.x: a RecyclerView adapter over a list, one layout per row, filled by the
 * subclass's convert. When a row within the pre-load number of the end is bound, the load-more
 * listener is asked once for that list size (later, on the RecyclerView's thread). Rows get the
 * chosen load animation the first time they appear.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows map one to one onto mData: getItemCount counts only the data, with no header, footer, empty
 * or load-more view as the library adds.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int ALPHAIN = 0x00000001;
    public static final int SCALEIN = 0x00000002;
    public static final int SLIDEIN_BOTTOM = 0x00000003;
    public static final int SLIDEIN_LEFT = 0x00000004;
    public static final int SLIDEIN_RIGHT = 0x00000005;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected final int mLayoutResId;
    protected List<T> mData;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private int preLoadNumber = 1;
    private int loadMoreAskedAtSize = -1;
    private int animationType;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loadMoreAskedAtSize = -1;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void openLoadAnimation(int animationType) {
        this.animationType = animationType;
    }

    /**
     * Adds no load-more footer and offers no loadMoreComplete or loadMoreEnd as the library does;
     * a new request comes only after the list size changes or setNewData resets it.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
    }

    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            this.preLoadNumber = preLoadNumber;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        return createViewHolder(view);
    }

    /** Makes the subclass's holder type K when it is a top-level or static class, else a BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected K createViewHolder(View view) {
        // The library also builds non-static inner holder classes by passing the adapter as outer
        // instance; here their constructor does not match (View), so they become BaseViewHolder.
        Class<?> holderClass = BaseViewHolder.class;
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == BaseQuickAdapter.class) {
                Type k = ((ParameterizedType) t).getActualTypeArguments()[1];
                if (k instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) k)) {
                    holderClass = (Class<?>) k;
                }
                break;
            }
        }
        try {
            Constructor<?> ctor = holderClass.getDeclaredConstructor(View.class);
            ctor.setAccessible(true);
            return (K) ctor.newInstance(view);
        } catch (Exception e) {
            return (K) new BaseViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
        if (animationType != 0 && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            animate(holder.itemView);
        }
        if (loadMoreListener != null && position >= getItemCount() - preLoadNumber
                && loadMoreAskedAtSize != getItemCount()) {
            loadMoreAskedAtSize = getItemCount();
            final RequestLoadMoreListener listener = loadMoreListener;
            Runnable ask = new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMoreRequested();
                }
            };
            if (recyclerView != null) {
                recyclerView.post(ask);
            } else {
                holder.itemView.post(ask);
            }
        }
    }

    private void animate(View v) {
        ObjectAnimator a;
        switch (animationType) {
            case SCALEIN:
                // Scales only the width; the library's scale-in animates scaleY too.
                a = ObjectAnimator.ofFloat(v, "scaleX", 0.5f, 1f);
                break;
            case SLIDEIN_BOTTOM:
                a = ObjectAnimator.ofFloat(v, "translationY", v.getResources().getDisplayMetrics().heightPixels / 4f, 0f);
                break;
            case SLIDEIN_LEFT:
                a = ObjectAnimator.ofFloat(v, "translationX", -v.getResources().getDisplayMetrics().widthPixels, 0f);
                break;
            case SLIDEIN_RIGHT:
                a = ObjectAnimator.ofFloat(v, "translationX", v.getResources().getDisplayMetrics().widthPixels, 0f);
                break;
            default:
                a = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
                break;
        }
        a.setDuration(300).start();
    }
}
