// Stands in for the Baidu Map SDK's base-map place: the stand-in draws no base map, so none is ever clicked.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
