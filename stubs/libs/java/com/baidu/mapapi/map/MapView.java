/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves and which renders
 * tiles with native code and OpenGL: a plain view that paints no tiles, only its markers and the
 * location layer around the map centre, and pans the centre when dragged.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Places points by flat local offsets from the centre (111320 m per degree of longitude times cos
 * latitude, 110540 m per degree of latitude) divided by Web Mercator metres per pixel, so
 * positions drift from the SDK's far from the centre.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing here, while the SDK shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * These lifecycle calls do nothing here; the SDK pauses, resumes and frees its native
     * renderer.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Metres per pixel at the current zoom and centre. */
    private double metresPerPixel() {
        return 156543.03 * Math.cos(Math.toRadians(map.status.target.latitude)) / Math.pow(2, map.status.zoom);
    }

    private float x(double lng) {
        double dx = (lng - map.status.target.longitude) * 111320 * Math.cos(Math.toRadians(map.status.target.latitude));
        return (float) (getWidth() / 2 + dx / metresPerPixel());
    }

    private float y(double lat) {
        return (float) (getHeight() / 2 - (lat - map.status.target.latitude) * 110540 / metresPerPixel());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE0));
        if (map.myLocationEnabled && map.myLocationData != null) {
            paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
            canvas.drawCircle(x(map.myLocationData.longitude), y(map.myLocationData.latitude), 12, paint);
        }
        for (Overlay o : map.overlays) {
            if (o instanceof Marker && ((Marker) o).getPosition() != null) {
                Marker m = (Marker) o;
                float px = x(m.getPosition().longitude);
                float py = y(m.getPosition().latitude);
                BitmapDescriptor icon = m.getIcon();
                if (icon != null) {
                    canvas.drawBitmap(icon.bitmap, px - icon.bitmap.getWidth() / 2f, py - icon.bitmap.getHeight(), null);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(px, py, 10, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            double mpp = metresPerPixel();
            LatLng c = map.status.target;
            double lat = c.latitude + (event.getY() - lastY) * mpp / 110540;
            double lng = c.longitude - (event.getX() - lastX) * mpp / (111320 * Math.cos(Math.toRadians(c.latitude)));
            map.status = new MapStatus(new LatLng(lat, lng), map.status.zoom);
            lastX = event.getX();
            lastY = event.getY();
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
