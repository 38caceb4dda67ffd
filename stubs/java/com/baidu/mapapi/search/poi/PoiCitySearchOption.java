// Stand-in for the Baidu map SDK (not served): a POI search by keyword inside a city; pages count from 0.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
	String city = "";
	String keyword = "";
	int pageNum = 0;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiCitySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
