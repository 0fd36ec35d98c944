/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served 3dmap AAR renders tiles with
 * native code and OpenGL: a plain view that paints no tiles, only its markers (placed so that the
 * camera's box fits the view), the info window of a marker, and passes taps on them to the AMap
 * listeners. OnMapLoadedListener hears once, after the view is first laid out.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Keeps an AMap whose markers and camera it reads on every layout and draw: project() turns the
 * camera box into a centre and a metres-per-pixel scale, x() and y() place points on a flat
 * approximation, and the info window is a child view moved by translation. Panning and zooming by
 * touch are not supported in this stub, unlike the SDK's map; only taps near a marker are handled.
 */
public class MapView extends FrameLayout implements Marker.Host {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;
    private Marker infoMarker;
    private View infoWindow;
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Lifecycle calls do nothing in this stub, while the SDK's MapView needs them forwarded from
     * the activity to create, run and release its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    // Projection: centre of the camera box at the view centre, scaled so the box fits inside the
    // padding (a single point, or a box too small for the view, shows about 5 m per pixel).
    private double centreLat;
    private double centreLng;
    private double metresPerPixel = 5;

    private void project() {
        if (map.cameraBounds == null) {
            if (!map.markers.isEmpty()) {
                LatLng p = map.markers.get(0).getPosition();
                centreLat = p.latitude;
                centreLng = p.longitude;
            }
            return;
        }
        LatLng sw = map.cameraBounds.southwest;
        LatLng ne = map.cameraBounds.northeast;
        centreLat = (sw.latitude + ne.latitude) / 2;
        centreLng = (sw.longitude + ne.longitude) / 2;
        double spanX = (ne.longitude - sw.longitude) * 111320 * Math.cos(Math.toRadians(centreLat));
        double spanY = (ne.latitude - sw.latitude) * 110540;
        int w = getWidth() - 2 * map.cameraPadding;
        int h = getHeight() - 2 * map.cameraPadding;
        metresPerPixel = 5;
        if (w > 0 && h > 0 && (spanX > 0 || spanY > 0)) {
            metresPerPixel = Math.max(metresPerPixel, Math.max(spanX / w, spanY / h));
        }
    }

    private float x(LatLng p) {
        return (float) (getWidth() / 2 + (p.longitude - centreLng) * 111320 * Math.cos(Math.toRadians(centreLat)) / metresPerPixel);
    }

    private float y(LatLng p) {
        return (float) (getHeight() / 2 - (p.latitude - centreLat) * 110540 / metresPerPixel);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        project();
        placeInfoWindow();
        if (!loaded && getWidth() > 0 && getHeight() > 0) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (map.mapLoadedListener != null) {
                        map.mapLoadedListener.onMapLoaded();
                    }
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        project();
        placeInfoWindow();
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE0));
        for (Marker m : map.markers) {
            if (m.getPosition() == null) {
                continue;
            }
            Bitmap icon = m.getIcon() != null ? m.getIcon().getBitmap() : null;
            if (icon != null) {
                canvas.drawBitmap(icon, x(m.getPosition()) - icon.getWidth() / 2f, y(m.getPosition()) - icon.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(x(m.getPosition()), y(m.getPosition()), 10, paint);
            }
        }
    }

    private void placeInfoWindow() {
        if (infoWindow != null && infoMarker != null && infoMarker.getPosition() != null) {
            int iconHeight = infoMarker.getIcon() != null ? infoMarker.getIcon().getBitmap().getHeight() : 20;
            infoWindow.setTranslationX(x(infoMarker.getPosition()) - infoWindow.getWidth() / 2f);
            infoWindow.setTranslationY(y(infoMarker.getPosition()) - iconHeight - infoWindow.getHeight());
        }
    }

    @Override
    public void showInfoWindow(final Marker marker) {
        hideInfoWindow(infoMarker);
        View window = null;
        if (map.infoWindowAdapter != null) {
            window = map.infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                View contents = map.infoWindowAdapter.getInfoContents(marker);
                if (contents != null) {
                    window = frame(contents);
                }
            }
        }
        if (window == null) {
            TextView title = new TextView(getContext());
            title.setText(marker.getTitle());
            title.setTextColor(Color.BLACK);
            window = frame(title);
        }
        window.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.infoWindowClickListener != null) {
                    map.infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        infoMarker = marker;
        infoWindow = window;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private View frame(View contents) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setBackgroundColor(Color.WHITE);
        frame.setPadding(16, 12, 16, 12);
        frame.addView(contents);
        return frame;
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == infoMarker) {
            removeView(infoWindow);
            infoWindow = null;
            infoMarker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20) {
            for (int i = map.markers.size() - 1; i >= 0; i--) {
                Marker m = map.markers.get(i);
                if (m.getPosition() != null
                        && Math.abs(event.getX() - x(m.getPosition())) < 40
                        && event.getY() <= y(m.getPosition()) + 10 && event.getY() >= y(m.getPosition()) - 80) {
                    if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(m)) {
                        m.showInfoWindow();
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
