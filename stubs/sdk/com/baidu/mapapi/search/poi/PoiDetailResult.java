// Stands in for the Baidu Map SDK's place detail result (the app reads no detail, only whether the place exists).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    PoiDetailResult(boolean found) {
        super(found ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND);
    }
}
