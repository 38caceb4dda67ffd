// Stand-in for the Baidu map SDK (not served): searches a small POI list of its own (Beijing, Shanghai, Guangzhou; BD-09 points) by city and keyword, 10 to a page, answering on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	static final int PAGE_CAPACITY = 10;

	/** city, name, address, latitude, longitude */
	private static final Object[][] PLACES = {
		{ "北京", "天安门", "北京市东城区东长安街", 39.915119, 116.403963 },
		{ "北京", "故宫博物院", "北京市东城区景山前街4号", 39.924091, 116.403414 },
		{ "北京", "颐和园", "北京市海淀区新建宫门路19号", 39.999982, 116.275461 },
		{ "北京", "北京南站", "北京市丰台区永外大街车站路12号", 39.871152, 116.385584 },
		{ "北京", "北京首都国际机场", "北京市顺义区首都机场路", 40.085182, 116.610718 },
		{ "上海", "东方明珠广播电视塔", "上海市浦东新区世纪大道1号", 31.245105, 121.506377 },
		{ "上海", "外滩", "上海市黄浦区中山东一路", 31.245413, 121.497109 },
		{ "上海", "豫园", "上海市黄浦区安仁街218号", 31.233116, 121.498865 },
		{ "上海", "上海虹桥站", "上海市闵行区申贵路1500号", 31.200306, 121.326993 },
		{ "广州", "广州塔", "广州市海珠区阅江西路222号", 23.112529, 113.331084 },
		{ "广州", "陈家祠", "广州市荔湾区中山七路恩龙里34号", 23.131391, 113.251863 },
		{ "广州", "白云山风景区", "广州市白云区广园中路801号", 23.187364, 113.305244 },
		{ "广州", "广州南站", "广州市番禺区石壁街道南站北路", 22.994313, 113.276394 },
	};

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Finds the places of the option's city whose name or address holds the keyword, and answers
	 * the option's page (from 0) through the listener on the main thread. An empty page is
	 * RESULT_NOT_FOUND. False when the search is destroyed or has no listener.
	 */
	public boolean searchInCity(PoiCitySearchOption option) {
		if (destroyed || listener == null) {
			return false;
		}
		String city = cityName(option.city);
		String keyword = option.keyword == null ? "" : option.keyword.trim().toLowerCase();
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		if (city.length() > 0 && keyword.length() > 0) {
			for (Object[] place : PLACES) {
				String name = (String) place[1];
				String address = (String) place[2];
				if (cityName((String) place[0]).equals(city)
						&& (name.toLowerCase().contains(keyword) || address.toLowerCase().contains(keyword))) {
					PoiInfo info = new PoiInfo();
					info.name = name;
					info.address = address;
					info.location = new LatLng((Double) place[3], (Double) place[4]);
					found.add(info);
				}
			}
		}
		final PoiResult result = new PoiResult();
		int from = option.pageNum * PAGE_CAPACITY;
		if (option.pageNum >= 0 && from < found.size()) {
			result.pois = new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + PAGE_CAPACITY)));
			result.error = SearchResult.ERRORNO.NO_ERROR;
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	/** "北京市" and "北京" name the same city. */
	private static String cityName(String city) {
		String c = city == null ? "" : city.trim();
		return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
	}

	/** Ends the search object: no more answers reach the listener. */
	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
