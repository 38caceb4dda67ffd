// Stand-in for the Baidu map SDK (not served): one page of a POI search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	List<PoiInfo> pois;

	/** The places of this page; null when nothing was found. */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
