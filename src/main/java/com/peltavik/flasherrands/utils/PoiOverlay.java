/*
 * Places one marker per search result and maps a clicked marker back to that result's position for
 * onPoiClick. setData and then addToMap must come first, since the marker list is what indexOf
 * searches.
 */
package com.peltavik.flasherrands.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 搜索结果图层：每个结果一个标注，点击标注回调 onPoiClick(结果序号)
 */
public class PoiOverlay extends OverlayManager {
    private PoiResult mPoiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(PoiResult poiResult) {
        mPoiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            return options;
        }
        for (PoiInfo poi : mPoiResult.getAllPoi()) {
            options.add(new MarkerOptions().position(poi.location));
        }
        return options;
    }

    /** 点击第 index 个 POI，返回是否已处理 */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers were added in getAllPoi order, so the third result's marker sits at index 2. A
        // marker not added by this overlay gives -1, and the click is reported as not handled.
        int index = mOverlayList.indexOf(marker);
        return index >= 0 && onPoiClick(index);
    }
}
