package com.welneza.zhongyi.ui;

import android.content.Context;

import java.util.List;

/**
 * The same row-holder contract as HolderAdapter, for grids (used by CMGridAdapter).
 *
 * @param <T> the item type
 * @param <H> the view holder type
 */
public abstract class HolderAdapters<T, H> extends HolderAdapter<T, H> {

    public HolderAdapters(Context context, List<T> listData) {
        super(context, listData);
    }
}
