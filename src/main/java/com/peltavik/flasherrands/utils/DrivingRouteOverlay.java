/*
 * Turns one driving route into map overlay options: a single polyline through every step's
 * waypoints, plus start and end markers. setData must be called before addToMap, since
 * getOverlayOptions reads the stored route and returns an empty list while it is null.
 */
package com.peltavik.flasherrands.utils;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：起点、终点标注（图标由 getStartMarker/getTerminalMarker 给出）和沿途折线
 */
public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    /** 起点图标，null 为默认图标 */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** 终点图标，null 为默认图标 */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (mRouteLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
            // Waypoints are joined step after step, so two steps with 3 and 4 points give one
            // 7-point line. A point repeated at a step boundary is kept twice.
            points.addAll(step.getWayPoints());
        }
        // A line needs at least two points, so a route with one or no waypoints gets only markers.
        if (points.size() > 1) {
            options.add(new PolylineOptions().color(Color.parseColor("#2196F3")).width(8).points(points));
        }
        if (mRouteLine.getStarting() != null) {
            // zIndex 10 draws the marker above overlays with a lower zIndex.
            options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(getStartMarker()).zIndex(10));
        }
        if (mRouteLine.getTerminal() != null) {
            options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(getTerminalMarker()).zIndex(10));
        }
        return options;
    }

    /** 路线标注没有点击动作 */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
