/*
 * Wraps the caller's adapter in FooterAdapter whenever footers exist. FooterAdapter pads the item
 * count up to a whole row with invisible fillers, then adds one row of column-count cells per
 * footer; the first cell of that row holds the footer and the rest are empty. This layout depends
 * on the column count, which is only settled by measuring, so onMeasure re-notifies the wrapper
 * and measures again whenever the count it used has changed. Adding a footer re-runs setAdapter
 * with the stored original, so footers may be added before or after the adapter.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that can show footer views below its items, each as a full-width row. The adapter's
 * items keep their positions; the cells after them (the rest of the last item row and the footer
 * rows) are not clickable items.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    /**
     * Each footer is wrapped in its own FullWidthLayout; the footer at index i is shown in footer
     * row i.
     */
    private final List<FullWidthLayout> footers = new ArrayList<>();
    /**
     * The caller's adapter, kept so that addFooterView can re-run setAdapter with it.
     */
    private ListAdapter original;
    private FooterAdapter wrapper;
    /**
     * Last value passed to setNumColumns; it is used when getNumColumns gives no positive count.
     */
    private int requestedColumns = AUTO_FIT;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds a view as a full-width row after all items (and after earlier footers). */
    public void addFooterView(View v) {
        FullWidthLayout container = new FullWidthLayout(getContext());
        container.addView(v);
        footers.add(container);
        if (original != null) {
            // When the first footer arrives, no wrapper exists yet, and re-setting the adapter
            // creates one. For later footers it replaces the wrapper and refreshes the grid.
            setAdapter(original);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapper != null) {
            // Unregisters the old wrapper from its adapter, so a replaced wrapper stops forwarding
            // change events.
            wrapper.release();
        }
        original = adapter;
        // With no footers, or no adapter, the grid uses the given adapter directly and adds no
        // padding cells.
        wrapper = adapter == null || footers.isEmpty() ? null : new FooterAdapter(adapter);
        super.setAdapter(wrapper != null ? wrapper : adapter);
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
        if (wrapper != null) {
            // Makes the wrapper recompute its cell count for the new column number.
            wrapper.notifyDataSetChanged();
        }
    }

    private int columns() {
        int n = getNumColumns();
        if (n <= 0) {
            n = requestedColumns;
        }
        // Falls back to 1 when neither source gives a positive count, so FooterAdapter never takes
        // a remainder by zero.
        return n > 0 ? n : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only after measuring; the footer rows depend on it.
        if (wrapper != null && wrapper.columns != columns()) {
            // Example: the wrapper was built for 1 column and measuring finds 3. With 7 items it
            // now reports 9 item cells plus 3 per footer, so the grid is measured again with the
            // new count.
            wrapper.notifyDataSetChanged();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Holds a footer view and measures it to the grid's full inner width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's measured width minus its padding, not the single-cell width in the
            // spec, so the footer spans all columns. Before the grid has a width, it falls back to
            // the spec's size.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** An empty cell as tall as the cell to its left, so a row's height is set by its real cells. */
    private static class FillerView extends View {
        FillerView(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                int index = parent.indexOfChild(this);
                if (index > 0) {
                    height = parent.getChildAt(index - 1).getMeasuredHeight();
                }
            }
            // Width follows the column spec. Height copies the previous sibling, or is 0 for the
            // first child.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        /**
         * Column count that the cell layout was built for; the grid's onMeasure compares it with
         * the current count to know when to rebuild.
         */
        private int columns = columns();
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Forwards the wrapped adapter's changes through the override below, so the column
                // count is refreshed as well.
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public void notifyDataSetChanged() {
            columns = columns();
            super.notifyDataSetChanged();
        }

        private int itemCells() {
            int count = adapter.getCount();
            int rest = count % columns;
            // Rounds the item count up to a whole row: 7 items in 3 columns give 9, 6 give 6, and
            // 0 give 0.
            return rest == 0 ? count : count + columns - rest;
        }

        @Override
        public int getCount() {
            // Example: 7 items, 3 columns and 2 footers give 9 + 6 = 15 cells.
            return itemCells() + footers.size() * columns;
        }

        @Override
        public Object getItem(int position) {
            return position < adapter.getCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Filler and footer cells are disabled, so the grid must ask per position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < adapter.getCount() && adapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Filler and footer cells are never recycled into item cells.
            return position < adapter.getCount() ? adapter.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            // footerCell counts cells after the padded items, and footer k sits at footerCell
            // k*columns. Example: 7 items in 3 columns give 9 item cells, so position 12 gives
            // footerCell 3 and footer 1, while positions 7, 8, 10 and 11 get fillers.
            int footerCell = position - itemCells();
            if (footerCell >= 0 && footerCell % columns == 0) {
                FullWidthLayout footer = footers.get(footerCell / columns);
                // A view can have only one parent, so the footer is detached from any other parent
                // before the grid adds it.
                if (footer.getParent() instanceof ViewGroup && footer.getParent() != parent) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                return footer;
            }
            // A new filler is made each time, since these cells are not recycled.
            return new FillerView(parent.getContext());
        }
    }
}
