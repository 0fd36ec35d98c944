/*
 * Each handlePageSelected call sends the indicators the sequence a ViewPager would: settling, the
 * selected index, a run of scrolled calls from the animator, then idle when the animation ends. A
 * new selection during a running animation starts from the animator's current value, so the
 * indicator does not jump back to the old page. lastSelectedIndex starts at 0, so a first
 * selection of index 0 does nothing.
 */
package com.welneza.zhongyi.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves MagicIndicators to a selected index without a ViewPager scroll: it reports the selection
 * and animates the scroll position from the last selected index to the new one.
 */
public class FragmentContainerHelper {
    private final List<MagicIndicator> magicIndicators = new ArrayList<>();
    private ValueAnimator scrollAnimator;
    private int lastSelectedIndex;
    /**
     * Animation length in milliseconds.
     */
    private int duration = 150;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();

    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Splits the animated value into page and fraction: 1.75 gives page 1, offset 0.75.
            float positionOffsetSum = (float) animation.getAnimatedValue();
            int position = (int) positionOffsetSum;
            float positionOffset = positionOffsetSum - position;
            // The int cast truncates toward zero, so -0.25 would give page 0 with offset -0.25;
            // this turns it into page -1 with offset 0.75, keeping the offset between 0 and 1.
            if (positionOffsetSum < 0) {
                position = position - 1;
                positionOffset = 1.0f + positionOffset;
            }
            for (MagicIndicator indicator : magicIndicators) {
                indicator.onPageScrolled(position, positionOffset, 0);
            }
        }
    };

    public FragmentContainerHelper(MagicIndicator... magicIndicators) {
        this.magicIndicators.addAll(Arrays.asList(magicIndicators));
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        // Null restores the default interpolator.
        this.interpolator = interpolator == null ? new AccelerateDecelerateInterpolator() : interpolator;
    }

    public void handlePageSelected(int selectedIndex) {
        // Selecting the same index again neither notifies nor animates.
        if (lastSelectedIndex == selectedIndex) {
            return;
        }
        // Settling is sent only when no animation runs, so retargeting mid-animation does not
        // repeat the state change.
        if (scrollAnimator == null || !scrollAnimator.isRunning()) {
            for (MagicIndicator indicator : magicIndicators) {
                indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
            }
        }
        for (MagicIndicator indicator : magicIndicators) {
            indicator.onPageSelected(selectedIndex);
        }
        float from = lastSelectedIndex;
        if (scrollAnimator != null) {
            // Read before cancelling, so the new run starts where the old one stopped, e.g. at 1.4
            // on its way to 3.
            from = (float) scrollAnimator.getAnimatedValue();
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofFloat(from, selectedIndex);
        scrollAnimator.addUpdateListener(updateListener);
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (MagicIndicator indicator : magicIndicators) {
                    indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                }
                scrollAnimator = null;
            }
        });
        scrollAnimator.setInterpolator(interpolator);
        scrollAnimator.setDuration(duration);
        scrollAnimator.start();
        // The next call compares against this and animates from it when no animator is left.
        lastSelectedIndex = selectedIndex;
    }
}
