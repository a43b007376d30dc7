// Stands in for the Baidu Map SDK's map controller: keeps the overlays, the map status (target, zoom), the
// my-location layer and the listeners; projects with Web Mercator (zoom z: 2^(18-z) metres a pixel) for MapView.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private static final double R = 6378137;
    private final View surface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    BaiduMap(View surface) {
        this.surface = surface;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        surface.invalidate();
        return overlay;
    }

    /** Removes every overlay (the my-location layer stays). */
    public void clear() {
        overlays.clear();
        surface.invalidate();
    }

    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Jumps to the new status at once, just like setMapStatus, unlike the real SDK, which
        // animates. So the listener gets start, change and finish together on the next turn of the
        // main loop, with no intermediate statuses.
        changeStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        surface.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        surface.invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
        surface.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** The map is loaded once its view is made, so the callback comes on the next turn of the main loop. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        overlays.clear();
        markerClickListener = null;
        mapClickListener = null;
        statusChangeListener = null;
    }

    private void changeStatus(MapStatusUpdate update) {
        LatLng target = status.target;
        float zoom = status.zoom;
        if (update.status != null && update.status.target != null) target = update.status.target;
        if (update.status != null && !Float.isNaN(update.status.zoom)) zoom = update.status.zoom;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
        if (update.bounds != null) {
            target = update.bounds.getCenter();
            double dx = x(update.bounds.northeast.longitude) - x(update.bounds.southwest.longitude);
            double dy = y(update.bounds.northeast.latitude) - y(update.bounds.southwest.latitude);
            double perPixel = Math.max(dx / Math.max(1, width() - 96), dy / Math.max(1, height() - 96));
            zoom = (float) (18 - Math.log(perPixel) / Math.log(2));
        }
        status = new MapStatus(target, Math.max(3f, Math.min(19f, zoom)));
        surface.invalidate();
        final MapStatus reported = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChangeStart(reported);
                    statusChangeListener.onMapStatusChange(reported);
                    statusChangeListener.onMapStatusChangeFinish(reported);
                }
            }
        });
    }

    private int width() {
        return surface.getWidth() > 0 ? surface.getWidth() : 720;
    }

    private int height() {
        return surface.getHeight() > 0 ? surface.getHeight() : 720;
    }

    private static double x(double longitude) {
        return R * Math.toRadians(longitude);
    }

    private static double y(double latitude) {
        return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private double metresPerPixel() {
        return Math.pow(2, 18 - status.zoom);
    }

    float[] toScreen(LatLng p) {
        double m = metresPerPixel();
        return new float[]{(float) (width() / 2 + (x(p.longitude) - x(status.target.longitude)) / m),
                (float) (height() / 2 - (y(p.latitude) - y(status.target.latitude)) / m)};
    }

    private LatLng fromScreen(float sx, float sy) {
        double m = metresPerPixel();
        double py = y(status.target.latitude) - (sy - height() / 2) * m;
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(py / R)) - Math.PI / 2);
        return new LatLng(lat, status.target.longitude + Math.toDegrees((sx - width() / 2) * m / R));
    }

    private List<Overlay> byZIndex() {
        List<Overlay> sorted = new ArrayList<>(overlays);
        Collections.sort(sorted, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex - b.zIndex;
            }
        });
        return sorted;
    }

    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE4));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Overlay overlay : byZIndex()) {
            overlay.draw(canvas, this, paint);
        }
        if (myLocationEnabled && locationData != null) {
            float[] p = toScreen(new LatLng(locationData.latitude, locationData.longitude));
            Bitmap icon = locationConfiguration != null && locationConfiguration.customMarker != null
                    ? locationConfiguration.customMarker.getBitmap() : null;
            if (icon != null) {
                canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight() / 2f, paint);
            } else {
                paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
                canvas.drawCircle(p[0], p[1], 10, paint);
            }
        }
    }

    /** Drag pans the map (status change start/change/finish); a tap hits the top marker or the map. */
    boolean onTouch(MotionEvent e) {
        // Only one-finger drag and tap are handled here, so pinch zoom and rotation, which the
        // real map supports, do nothing.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) < 16) return true;
                if (!dragging && statusChangeListener != null) statusChangeListener.onMapStatusChangeStart(status);
                dragging = true;
                status = new MapStatus(fromScreen(width() / 2f - (e.getX() - lastX), height() / 2f - (e.getY() - lastY)), status.zoom);
                lastX = e.getX();
                lastY = e.getY();
                surface.invalidate();
                if (statusChangeListener != null) statusChangeListener.onMapStatusChange(status);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (statusChangeListener != null) statusChangeListener.onMapStatusChangeFinish(status);
                } else {
                    tap(e.getX(), e.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(float sx, float sy) {
        List<Overlay> sorted = byZIndex();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Overlay overlay = sorted.get(i);
            if (overlay instanceof Marker && ((Marker) overlay).contains(this, sx, sy)) {
                if (markerClickListener != null) markerClickListener.onMarkerClick((Marker) overlay);
                return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(fromScreen(sx, sy));
    }
}
