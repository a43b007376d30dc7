// Stands in for the Baidu Map SDK's marker: an icon (or a red pin when it has none) anchored at its position.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private static final int PIN = 24;
    private final LatLng position;
    private final BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
        super(zIndex);
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    private Bitmap bitmap() {
        return icon == null ? null : icon.getBitmap();
    }

    @Override
    void draw(Canvas canvas, BaiduMap map, Paint paint) {
        float[] p = map.toScreen(position);
        Bitmap b = bitmap();
        if (b != null) {
            canvas.drawBitmap(b, p[0] - b.getWidth() / 2f, p[1] - b.getHeight(), paint);
        } else {
            paint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1] - PIN / 2f, PIN / 2f, paint);
        }
    }

    boolean contains(BaiduMap map, float x, float y) {
        float[] p = map.toScreen(position);
        Bitmap b = bitmap();
        float w = b != null ? b.getWidth() : PIN, h = b != null ? b.getHeight() : PIN;
        return x >= p[0] - w / 2 && x <= p[0] + w / 2 && y >= p[1] - h && y <= p[1];
    }
}
