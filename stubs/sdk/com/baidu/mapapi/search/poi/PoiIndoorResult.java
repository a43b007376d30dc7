// Stands in for the Baidu Map SDK's indoor place result: a type of OnGetPoiSearchResultListener; the stand-in
// has no indoor search, so none is ever made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
    private PoiIndoorResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
