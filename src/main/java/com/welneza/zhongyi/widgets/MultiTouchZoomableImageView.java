/*
 * Draws through three matrices. baseMatrix fits the image into the view, zoomMatrix holds the
 * user's scale and pan, and apply combines them into drawMatrix, adds a shift that keeps the image
 * centred or covering the view, and hands the result to the ImageView. Touches go first to the
 * scale detector, and the gesture detector sees them only while no pinch is running. The current
 * scale is read from zoomMatrix, so a scale of 1 means fitted.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows an image fitted to the view that can be pinched or double-tapped to zoom (1x to 4x) and
 * dragged while zoomed. A single tap, a long press and a downward fling at 1x are reported to the
 * ImageGestureListener.
 */
public class MultiTouchZoomableImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private ImageGestureListener listener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public MultiTouchZoomableImageView(Context context) {
        super(context);
        init(context);
    }

    public MultiTouchZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls, flings and
                // taps for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onImageGestureSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float error after zooming back. A zoomed image returns
                // to fit, and a fitted one is doubled around the tap point.
                float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onImageGestureLongPress();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1.01f) {
                    // The distances are the finger's movement since the last event, so negating
                    // them moves the image with the finger; apply then pulls it back if an edge
                    // would leave the view.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling counts as downward only at fit scale and only when its downward speed
                // exceeds its sideways speed, e.g. velocityY 2000 with velocityX 500.
                if (listener != null && getScale() <= 1.01f && velocityY > Math.abs(velocityX)) {
                    listener.onImageGestureFlingDown();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: scale 3.5 times factor 1.3 gives 4.55, which is clamped to 4; scale 1
                // times factor 0.8 stays at 1.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                zoomTo(target, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setImageGestureListener(ImageGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap starts unzoomed.
        zoomMatrix.reset();
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view's size, so it is recomputed on every resize while the zoom
        // is kept.
        fitImage();
    }

    /** The base matrix fits the whole image inside the view, centred. */
    private void fitImage() {
        Drawable d = getDrawable();
        // Without a drawable, a laid-out size or an intrinsic size there is nothing to fit; the
        // next resize or bitmap tries again.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Reads only the X scale; zoomTo always scales both axes by the same factor, so this value
        // stands for both.
        return values[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // Multiplying the current scale by delta yields exactly the target: from 2 to a target of
        // 1, delta is 0.5.
        float delta = scale / getScale();
        // Scaling around the focus point keeps the spot under the fingers or the tap fixed.
        zoomMatrix.postScale(delta, delta, focusX, focusY);
        apply();
    }

    /** Applies base and zoom, keeping the zoomed image over the view (no empty border while it is larger). */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = 0, dy = 0;
            if (rect.width() <= getWidth()) {
                // Example: in a view 1000 wide, an image mapped 800 wide at left 50 gets dx = 100
                // - 50 = 50, which centres it at 100..900.
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                // When the image is wider than the view, an edge gap is closed: a left edge at 30
                // moves by -30, and a right edge at 950 in a 1000 view moves by 50.
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction also goes into zoomMatrix, so the next gesture starts from the
            // corrected position and the two matrices stay in step.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is running the gesture detector gets no events, so two fingers do not also
        // pan or tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
