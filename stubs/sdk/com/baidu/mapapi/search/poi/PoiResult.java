// Stands in for the Baidu Map SDK's place search result.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;

    PoiResult(ERRORNO error, List<PoiInfo> pois) {
        super(error);
        this.pois = pois;
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    /** Cities for AMBIGUOUS_KEYWORD; the stand-in searches one city only, so it never suggests any. */
    public List<CityInfo> getSuggestCityList() {
        return new ArrayList<>();
    }
}
