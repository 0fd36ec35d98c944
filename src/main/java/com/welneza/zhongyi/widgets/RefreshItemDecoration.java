/*
 * Item decoration with no overrides, so it keeps the base class's empty drawing and zero offsets.
 */
package com.welneza.zhongyi.widgets;

import android.support.v7.widget.RecyclerView;

public class RefreshItemDecoration extends RecyclerView.ItemDecoration {
}
