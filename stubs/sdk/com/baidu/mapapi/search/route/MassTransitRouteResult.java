// Stands in for the Baidu Map SDK's mass transit route result: a type of OnGetRoutePlanResultListener; the stand-in
// plans driving routes only, so none is ever made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
    private MassTransitRouteResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
