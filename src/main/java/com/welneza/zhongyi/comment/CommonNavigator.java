/*
 * Builds its view tree lazily in init, which runs when the navigator is attached to a
 * MagicIndicator, when the adapter is replaced after that, and on every data change the adapter
 * reports through observer. Each layout pass measures the titles into positionDataList and hands
 * that list to the indicator, so the indicator has no positions until the first layout after a
 * rebuild. Pager events come in through onPageScrolled, onPageSelected and
 * onPageScrollStateChanged; the titles get selected, deselected, enter and leave calls, and the
 * indicator gets the same events. currentIndex and scrollState are shared between these callbacks
 * and onLayout, which replays the current selection while the pager is idle.
 */
package com.welneza.zhongyi.comment;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.welneza.zhongyi.commercial.model.PositionData;
import com.welneza.zhongyi.commercial.ui.adapter.CommonNavigatorAdapter;
import com.welneza.zhongyi.third.IMeasurablePagerTitleView;
import com.welneza.zhongyi.third.IPagerIndicator;
import com.welneza.zhongyi.third.IPagerNavigator;
import com.welneza.zhongyi.third.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab strip built from a CommonNavigatorAdapter: a row of titles with the adapter's indicator
 * drawn under them. In adjust mode the titles share the whole width by their weights; otherwise
 * they keep their own widths and the row scrolls to keep the selected title in view. It follows
 * the pager events its MagicIndicator passes on.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /**
     * Null in adjust mode; only the non-adjust layout scrolls, and onPageScrolled checks it before
     * scrolling.
     */
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    /**
     * Added to the same FrameLayout before the title row, so the indicator is drawn behind the
     * titles.
     */
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;
    /**
     * Read only by init, so a change takes effect at the next rebuild (attach, adapter change or
     * data change).
     */
    private boolean adjustMode;
    /**
     * Last selected page; init clamps it into the new title count, e.g. five titles shrinking to
     * three turn index 4 into 2, and an empty adapter turns it into 0.
     */
    private int currentIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * One entry per title in title order, rebuilt on every layout; empty until the first layout
     * after init.
     */
    private final List<PositionData> positionDataList = new ArrayList<>();
    /**
     * Registered only on the current adapter, so any data change rebuilds the whole strip.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The same adapter is ignored, so the observer is never registered twice on it.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // titleContainer is null until the first init, so before attachment the adapter is only
        // stored and building waits for onAttachToMagicIndicator.
        if (titleContainer != null) {
            init();
        }
    }

    /** The row holding the titles; exists once the navigator is set on its MagicIndicator. */
    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    private void init() {
        // Every rebuild discards all previous views, titles and indicator included, and creates
        // fresh containers.
        removeAllViews();
        FrameLayout content = new FrameLayout(getContext());
        indicatorContainer = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // In adjust mode the title row fills the width so the weights can divide it; otherwise it
        // wraps its titles so the scroll view can scroll wider content.
        content.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Cleared before the adapter check, so a null adapter leaves no indicator from an earlier
        // build.
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // Title views that are not Views are skipped, so every child of titleContainer is an
            // adapter title view, which is what the IPagerTitleView casts in the page callbacks
            // rely on.
            if (title instanceof View) {
                // Width 0 with a weight lets LinearLayout split the row by weights; weights 1 and
                // 2 over 300 px give 100 and 200 px.
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, adapter.getTitleWeght(getContext(), i))
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Keeps the selection inside the new title list when it shrank.
        if (currentIndex >= count) {
            currentIndex = Math.max(0, count - 1);
        }
    }

    /**
     * Title positions exist only after layout, so the position data is built here and not in init.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || titleContainer == null) {
            return;
        }
        preparePositionData();
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
        }
        // While the pager settles or is dragged, its own events place the titles and indicator.
        if (titleContainer.getChildCount() > 0 && scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // Replays the selection and a zero-offset scroll so the titles and indicator take
            // their settled look and, in scroll mode, the row centers the current title.
            onPageSelected(currentIndex);
            onPageScrolled(currentIndex, 0, 0);
        }
    }

    /**
     * A title that is not an IMeasurablePagerTitleView uses its whole bounds as its content
     * bounds.
     */
    private void preparePositionData() {
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
                data.mContentLeft = m.getContentLeft();
                data.mContentTop = m.getContentTop();
                data.mContentRight = m.getContentRight();
                data.mContentBottom = m.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            positionDataList.add(data);
        }
    }

    private int titleCount() {
        return titleContainer == null ? 0 : titleContainer.getChildCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) {
            return;
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titleCount();
        // An offset of 0 means the pager rests exactly on position.
        if (positionOffset == 0) {
            // Settled: only the page under the pager is selected.
            for (int i = 0; i < count; i++) {
                IPagerTitleView v = (IPagerTitleView) titleContainer.getChildAt(i);
                if (i == position) {
                    v.onSelected(i, count);
                } else {
                    v.onDeselected(i, count);
                }
            }
        } else {
            // While dragging, the title at position leaves and the next one enters with the same
            // offset; the bounds checks skip titles past the end.
            if (position >= 0 && position < count) {
                ((IPagerTitleView) titleContainer.getChildAt(position)).onLeave(position, count, positionOffset, true);
            }
            if (position + 1 < count) {
                ((IPagerTitleView) titleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, true);
            }
        }
        // The target center moves linearly between the two titles: centers 100 and 300 at offset
        // 0.25 give 150, and with a width of 200 the row scrolls to 50. Positions past the last
        // title are clamped onto it.
        if (scrollView != null && !positionDataList.isEmpty() && position >= 0) {
            PositionData current = positionDataList.get(Math.min(position, positionDataList.size() - 1));
            PositionData next = positionDataList.get(Math.min(position + 1, positionDataList.size() - 1));
            float center = current.horizontalCenter() + (next.horizontalCenter() - current.horizontalCenter()) * positionOffset;
            scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored even before the titles exist, so the first build keeps this selection after init
        // clamps it.
        currentIndex = position;
        if (titleContainer == null) {
            return;
        }
        int count = titleCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView v = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                v.onSelected(i, count);
            } else {
                v.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept so onLayout replays the selection only while the pager is idle.
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // With no adapter nothing is rebuilt and the current views stay.
        if (adapter != null) {
            init();
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // The first point at which titleContainer exists; setAdapter builds only after this.
        init();
    }

    /**
     * Does nothing; the adapter stays registered with the observer.
     */
    @Override
    public void onDetachFromMagicIndicator() {
    }
}
