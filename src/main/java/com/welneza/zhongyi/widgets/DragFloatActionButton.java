/*
 * Turns raw touch events into either a drag or a click. ACTION_DOWN records the finger's screen
 * position and the view's own position; each ACTION_MOVE moves the view by the finger's offset
 * once that offset passes the touch slop; ACTION_UP clicks only if no drag began. The dragging
 * flag, reset on each down, links these steps.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A floating button the user can drag anywhere inside its parent; a touch that does not move
 * beyond the touch slop is a click.
 */
public class DragFloatActionButton extends ImageView {
    private float downRawX, downRawY, startX, startY;
    private boolean dragging;
    /**
     * Distance in pixels the finger must travel before a gesture counts as a drag; it is read once
     * from the system configuration.
     */
    private final int touchSlop;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // and view-relative coordinates would shift under the finger.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example: with a slop of 16 px, dx 10 and dy 12 give a distance of 15.6, which is
                // still a press; dy 14 gives 17.2 and starts the drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                }
                // Only a View parent has a size to clamp against. The target is the start position
                // plus the finger offset, clamped to 0..parent size minus button size: a parent
                // 1080 wide, a button 150 wide and start 900 plus dx 100 give 1000, which is
                // clamped to 930.
                if (dragging && getParent() instanceof View) {
                    View parent = (View) getParent();
                    // The button stays fully inside its parent.
                    float x = Math.max(0, Math.min(startX + dx, parent.getWidth() - getWidth()));
                    float y = Math.max(0, Math.min(startY + dy, parent.getHeight() - getHeight()));
                    setX(x);
                    setY(y);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    // Because this method consumes every event itself, performClick is what still
                    // runs the click listener for a tap.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
