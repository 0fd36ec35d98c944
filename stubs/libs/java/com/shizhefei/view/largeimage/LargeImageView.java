/*
 * Stand-in for LargeImageView (com.shizhefei.view.largeimage), which no registry serves: shows one
 * large (long) image scaled to the view's width and scrolls it vertically when dragged.
 */
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LargeImageView extends View {
    private Bitmap bitmap;
    private final Rect dst = new Rect();
    private float lastY;
    private int offset;

    public LargeImageView(Context context) {
        super(context);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setImage(int drawableRes) {
        // The whole resource is decoded into one bitmap here, whereas the library's view decodes
        // only the visible blocks of a large image.
        setImage(BitmapFactory.decodeResource(getResources(), drawableRes));
    }

    /** The image's height at the view's width. */
    private int scaledHeight() {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return 0;
        }
        return (int) ((long) bitmap.getHeight() * getWidth() / bitmap.getWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && bitmap != null && bitmap.getWidth() > 0) {
            int w = getMeasuredWidth();
            int h = (int) ((long) bitmap.getHeight() * w / bitmap.getWidth());
            setMeasuredDimension(w, resolveSize(h, heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        dst.set(0, -offset, getWidth(), scaledHeight() - offset);
        canvas.drawBitmap(bitmap, null, dst, null);
    }

    /**
     * Only a vertical drag is handled in this stub, whereas the library's view also zooms by pinch
     * and by double tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int max = Math.max(0, scaledHeight() - getHeight());
            offset = Math.max(0, Math.min(max, offset + (int) (lastY - event.getY())));
            lastY = event.getY();
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
