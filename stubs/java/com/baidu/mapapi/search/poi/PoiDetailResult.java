// Stand-in for the Baidu map SDK (not served): the result type of a POI detail search (the code starts none).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
