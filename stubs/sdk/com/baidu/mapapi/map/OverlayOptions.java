// Stands in for the Baidu Map SDK's overlay options: BaiduMap.addOverlay makes the overlay from them.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
