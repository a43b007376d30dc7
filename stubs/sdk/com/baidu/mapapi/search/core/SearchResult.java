// Stands in for the Baidu Map SDK's base of search results: the error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR}

    public ERRORNO error;

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }
}
