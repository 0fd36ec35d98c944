package com.welneza.zhongyi.widgets;

/**
 * Gestures on a MultiTouchZoomableImageView that its owner handles.
 */
public interface ImageGestureListener {
    void onImageGestureSingleTapConfirmed();

    void onImageGestureFlingDown();

    void onImageGestureLongPress();
}
