// Stands in for the Baidu Map SDK's polyline: a line of the given colour and width through its points.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;
    private final int color;
    private final int width;

    Polyline(List<LatLng> points, int color, int width) {
        super(0);
        this.points = points;
        this.color = color;
        this.width = width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }

    @Override
    void draw(Canvas canvas, BaiduMap map, Paint paint) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        float[] from = map.toScreen(points.get(0));
        for (int i = 1; i < points.size(); i++) {
            float[] to = map.toScreen(points.get(i));
            canvas.drawLine(from[0], from[1], to[0], to[1], paint);
            from = to;
        }
    }
}
