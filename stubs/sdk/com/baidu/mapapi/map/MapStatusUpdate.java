// Stands in for the Baidu Map SDK's description of a map status change (see MapStatusUpdateFactory).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final MapStatus status;
    final float zoom;
    final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, float zoom, LatLngBounds bounds) {
        this.status = status;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
