// Stands in for the Baidu Map SDK's overlay (a Marker or a Polyline on a BaiduMap).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Overlay {
    final int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }

    abstract void draw(Canvas canvas, BaiduMap map, Paint paint);
}
