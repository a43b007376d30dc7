/*
 * Subclasses supply overlay options, and addToMap adds each one to the map and records the
 * returned overlays in mOverlayList. zoomToSpan frames only what that list holds, so it must run
 * after addToMap.
 */
package com.peltavik.flasherrands.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组覆盖物（标注、折线）的管理：由 getOverlayOptions() 给出，addToMap() 加到地图上，zoomToSpan() 缩放到全部可见
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected BaiduMap mBaiduMap;
    /**
     * Filled in the same order that getOverlayOptions returns, so a position here matches the
     * option's position. PoiOverlay relies on this to map markers back to results.
     */
    protected List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    /** 折线点击，默认不处理 */
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    /**
     * Nothing is removed first, so a second call adds a second copy of every overlay and appends
     * to mOverlayList.
     */
    public void addToMap() {
        List<OverlayOptions> options = getOverlayOptions();
        if (mBaiduMap == null || options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    public void zoomToSpan() {
        if (mBaiduMap == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : mOverlayList) {
            // Markers add their position and polylines add every point, so the bounds cover the
            // whole route.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                }
            }
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }
}
