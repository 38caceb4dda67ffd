/*
 * Shows a Baidu map on which the user picks one point and can save it. The point can come from the
 * incoming coordinates, a long press, a city chosen in citylist, the application's last location
 * fix, or a POI keyword search in the current city. Every pick goes through readmapmarketpng,
 * which clears the map, drops a single marker, centers on it and stores the point converted from
 * BD-09 to GCJ-02 in c_log_dwlat/c_log_dwlng. Save writes that pair, the city name and the keyword
 * to the "LatLngText" preferences. onCreate must read the extras before onInit_map and onInit run,
 * because both branch on the mode, city and keyword.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.umeng.analytics.MobclickAgent;

public class maploc extends Activity {

	MapView mMapView = null;
	private BaiduMap mBMapMan;
	InputMethodManager tmp_cur_imm;
	TextView txt_mapshow_hint;
	EditText txt_mapshow_key;
	Button btn_mapshow_city;
	PoiSearch mPoiSearch;
	private ProgressDialog progressDialog;

	/**
	 * Default BD-09 map center, kept only when the extras carry 0.0 for both latitude and
	 * longitude.
	 */
	private double c_cur_lat = 39.904214;
	private double c_cur_lng = 116.407413;

	/**
	 * GCJ-02 coordinates of the marked point. They stay 0.0 until readmapmarketpng runs, and save
	 * writes them as strings, for example "0.0" when nothing was marked.
	 */
	private double c_log_dwlat = 0.0;
	private double c_log_dwlng = 0.0;
	private String c_cur_areano = "";
	private String c_cur_areaname = "";
	private String c_cur_keyname = "";
	/**
	 * Read from the "c_fs" extra. A missing extra gives 0, which onInit_map treats like search
	 * mode because it checks only for 1.
	 */
	private int c_cur_readfs = 1;// 1 定位读取，2 搜索读取

	/**
	 * 设置背景图片和标题显示位置 requestWindowFeature(Window.FEATURE_NO_TITLE)放在
	 * setContentView之前
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示程序的标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maploc);
		pubapplication.getInstance().addActivity(this);
		// On API 11 and up, disk or network access on the main thread is only logged, but a leaked
		// SQLite object kills the process because of penaltyDeath.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}

		Bundle bundle = this.getIntent().getExtras();
		c_cur_areano = bundle.getString("c_areano");
		c_cur_areaname = bundle.getString("c_areaname", "");
		c_cur_keyname = bundle.getString("c_keyname");
		double tmp_lat = bundle.getDouble("c_lat");
		double tmp_lng = bundle.getDouble("c_lng");
		c_cur_readfs = bundle.getInt("c_fs");
		// The incoming pair is treated as GCJ-02 and converted for the map. Missing extras read as
		// 0.0, so the default center stays only when both are exactly zero. The converter takes
		// and returns longitude first and latitude second.
		if (tmp_lat != 0.0 || tmp_lng != 0.0) {
			double[] bd09 = this.gcj02tobd09(tmp_lng, tmp_lat);
			c_cur_lat = bd09[1];
			c_cur_lng = bd09[0];
		}
		if (c_cur_keyname == null) {
			c_cur_keyname = "";
		}
		if (c_cur_areaname != null) {
			// Only a name whose "/" comes after its first character is passed through
			// readmorecitytoone with argument 3.
			if (c_cur_areaname.indexOf("/") > 0) {
				c_cur_areaname = ((pubapplication) this.getApplication())
						.readmorecitytoone(c_cur_areaname, 3);
			}
		}
		if (c_cur_readfs == 2) {
			if (c_cur_keyname.length() == 0) {
				c_cur_readfs = 1;// 关键字为空时，按定位读取
			}
		}

		// This view must exist before onInit_map, because in mode 1 that method calls
		// readmapmarketpng, which writes the hint text.
		txt_mapshow_hint = (TextView) this.findViewById(R.id.txt_mapshow_hint);
		onInit_map();
		onInit();
	}

	private void onInit() {
		tmp_cur_imm = (InputMethodManager) getApplicationContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		// 返回
		ImageView img_mapshow_back = (ImageView) this
				.findViewById(R.id.img_mapshow_back);
		img_mapshow_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before the activity closes.
				if (tmp_cur_imm.isActive()) {
					tmp_cur_imm.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
				}
				finish();
			}
		});
		// 保存
		RelativeLayout ray_mapshow_save = (RelativeLayout) this
				.findViewById(R.id.ray_mapshow_save);
		ray_mapshow_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tmp_cur_imm.isActive()) {
					tmp_cur_imm.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
				}

				SharedPreferences preferences = getSharedPreferences(
						"LatLngText", MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// Stores the GCJ-02 values, not the BD-09 marker position.
				editor.putString("dw_lat", String.valueOf(c_log_dwlat));
				editor.putString("dw_lng", String.valueOf(c_log_dwlng));
				editor.putString("dw_areaname", c_cur_areaname);
				editor.putString("dw_keyname", txt_mapshow_key.getText()
						.toString());
				// If the commit fails, the activity still finishes, but with the default
				// RESULT_CANCELED, so the caller can tell the save did not persist.
				if (editor.commit()) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});

		// 城市选择
		btn_mapshow_city = (Button) this.findViewById(R.id.btn_mapshow_city);
		// The label comes from this screen's area name, else from the application's current area
		// name passed through readmorecitytoone, else it keeps the layout text.
		if (c_cur_areaname.length() > 0) {
			btn_mapshow_city.setText(c_cur_areaname);
		} else {
			if (((pubapplication) this.getApplication()).c_pub_cur_areaname
					.length() > 0) {
				btn_mapshow_city.setText(((pubapplication) this
						.getApplication()).readmorecitytoone(
						((pubapplication) this.getApplication()).c_pub_cur_areaname,
						3));
			}
		}
		btn_mapshow_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(maploc.this, citylist.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_go_lb", 0);
				intent.putExtras(bundle);
				// The chosen city comes back through the "Text" preferences, not through the
				// result intent. onActivityResult reads it there.
				startActivityForResult(intent, RETURN_CITY_CODE);
			}
		});
		// 关键字
		txt_mapshow_key = (EditText) findViewById(R.id.txt_mapshow_key);
		Button btn_mapshow_search = (Button) findViewById(R.id.btn_mapshow_search);

		txt_mapshow_key.setVisibility(View.VISIBLE);
		btn_mapshow_search.setVisibility(View.VISIBLE);
		if (c_cur_keyname.length() > 0) {
			txt_mapshow_key.setText(c_cur_keyname);
		}
		btn_mapshow_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Searches in c_cur_areaname. The dialog cannot be dismissed by an outside touch
				// until poiListener closes it.
				if (txt_mapshow_key.getText().length() > 0) {
					// POI检索
					mPoiSearch
							.searchInCity((new PoiCitySearchOption())
									.city(c_cur_areaname)
									// 必填
									.keyword(txt_mapshow_key.getText()
											.toString()) // 必填
									.pageNum(0));
					progressDialog.setMessage("正在检索，请稍等...");
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				} else {
					((pubapplication) getApplication()).showpubDialog(
							maploc.this, "提示", "请先输入要检索的内容。");
				}

			}
		});
		// 读取定位位置
		ImageButton btn_mapshow_local = (ImageButton) this
				.findViewById(R.id.btn_mapshow_local);
		btn_mapshow_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readdwdata();
			}
		});
	}

	private void onInit_map() {
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.showZoomControls(true);

		// 取得地图控制器
		mBMapMan = mMapView.getMap();

		// 开启定位图层
		mBMapMan.setMyLocationEnabled(true);
		// 地图长按事件监听
		mBMapMan.setOnMapLongClickListener(maplong_listener);

		// 1.初始化检索对象
		mPoiSearch = PoiSearch.newInstance();
		// 2.注册监听器
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		// Mode 1 marks the start point at once. Otherwise a search starts with no progress dialog,
		// because onInit has not created it yet. If the city or keyword is empty, no marker is
		// placed and the saved coordinates stay 0.0.
		if (c_cur_readfs == 1) {
			LatLng point = new LatLng(c_cur_lat, c_cur_lng);
			readmapmarketpng(point);
		} else {
			if (c_cur_areaname.length() > 0 && c_cur_keyname.length() > 0) {
				// POI检索
				mPoiSearch.searchInCity((new PoiCitySearchOption())
				// 必填
						.city(c_cur_areaname)
						// 必填
						.keyword(c_cur_keyname).pageNum(0));
			}
		}

	}
	/**
	 * Request code that links the citylist launch to its handling in onActivityResult.
	 */
	private final int RETURN_CITY_CODE = 1001;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RETURN_CITY_CODE:
			if (resultCode == RESULT_OK) {
				SharedPreferences preferences = getSharedPreferences("Text",
						MODE_PRIVATE);
				// city_info must hold three "@$@"-separated fields. For example,
				// "x@$@39.9@$@116.4" becomes "39.9@$@116.4" after the first cut, giving lat "39.9"
				// and lng "116.4". Each value is parsed as a single-precision Float and multiplied
				// by the application's latdeviation or lngdeviation.
				c_cur_areaname = preferences.getString("city_name", null);
				String cInfo = preferences.getString("city_info", null);
				cInfo = cInfo.substring(cInfo.indexOf("@$@") + 3);
				String tmp_lat = cInfo.substring(0, cInfo.indexOf("@$@"));
				String tmp_lng = cInfo.substring(cInfo.indexOf("@$@") + 3);
				LatLng point = new LatLng(
						Float.valueOf(tmp_lat)
								* ((pubapplication) getApplication()).latdeviation,
						Float.valueOf(tmp_lng)
								* ((pubapplication) getApplication()).lngdeviation);
				readmapmarketpng(point);

				btn_mapshow_city.setText(c_cur_areaname);
			}
			break;
		default:
			break;
		}
		// The superclass call runs for every request code, not only RETURN_CITY_CODE.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 地图长按事件监听
	 */
	BaiduMap.OnMapLongClickListener maplong_listener = new BaiduMap.OnMapLongClickListener() {
		@Override
		public void onMapLongClick(LatLng point) {
			// Vibrates before marking, so a long press gets feedback before the map animates.
			readvibratordata();// 震动提示
			readmapmarketpng(point);
		}
	};

	/**
	 * 读取当前定位位置并标记，无定位时重新定位
	 */
	private void readdwdata() {
		// The point is marked only when both of the application's stored coordinate strings are
		// non-empty. They are parsed and scaled the same way as in onActivityResult. Otherwise
		// this starts the location client and shows a 5000 ms wait, and nothing is marked here;
		// the user has to press the button again after a fix arrives.
		if (((pubapplication) getApplication()).c_pub_cur_lat.length() > 0
				&& ((pubapplication) getApplication()).c_pub_cur_lng.length() > 0) {
			LatLng point = new LatLng(
					Float.valueOf(
							((pubapplication) getApplication()).c_pub_cur_lat)
							* ((pubapplication) getApplication()).latdeviation,
					Float.valueOf(
							((pubapplication) getApplication()).c_pub_cur_lng)
							* ((pubapplication) getApplication()).lngdeviation);
			readmapmarketpng(point);
		} else {
			((pubapplication) getApplication()).readlocationclient();
			((pubapplication) getApplication()).progress_wait(this, 5000,
					R.string.dw_message);
		}

	}

	/**
	 * 在地图上标记位置并显示其坐标
	 * 
	 * @param point
	 *            百度坐标
	 */
	private void readmapmarketpng(LatLng point) {
		// Clearing first keeps exactly one marker on the map, so the saved point always matches
		// what is shown.
		mBMapMan.clear();
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.select_poi);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions options = new MarkerOptions().position(point)// 必传参数
				.zIndex(14)// 设置marker所在层级
				.icon(bitmap);// 必传参数 图标
		// 在地图上添加Marker，并显示
		mBMapMan.addOverlay(options);

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
		mBMapMan.animateMapStatus(u);
		// The two converters are not exact inverses, because their sine and cosine corrections are
		// evaluated at different inputs. A point passed in and then saved unchanged can therefore
		// differ slightly in its last digits.
		double[] gcj02 = this.bd09togcj02(point.longitude, point.latitude);
		c_log_dwlat = gcj02[1];
		c_log_dwlng = gcj02[0];
		txt_mapshow_hint.setText(getResources().getString(R.string.txt_hint_map)
				+ "；G坐标：" + c_log_dwlat + "," + c_log_dwlng);
	}

	/**
	 * 震动提示
	 */
	private void readvibratordata() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// 停止 开启 停止 开启
		long[] pattern = { 0, 50, 50, 300, 50 };
		// -1不重复,非-1为从pattern的指定下标开始重复
		vibrator.vibrate(pattern, -1);
	}

	/**
	 * Scale applied to a coordinate before taking the small sine and cosine corrections in both
	 * converters.
	 */
	private double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

	/**
	 * 百度坐标(BD-09)转国测局坐标(GCJ-02)
	 */
	private double[] bd09togcj02(double bd_lon, double bd_lat) {
		double[] gcjPt = new double[2];
		// Removes the fixed offsets, converts to a polar radius and angle, subtracts the small
		// corrections, and converts back. It returns [lng, lat].
		double x = bd_lon - 0.0065;
		double y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		gcjPt[0] = z * Math.cos(theta);
		gcjPt[1] = z * Math.sin(theta);
		return gcjPt;
	}

	/**
	 * 国测局坐标(GCJ-02)转百度坐标(BD-09)
	 */
	private double[] gcj02tobd09(double lng, double lat) {
		double[] bdPt = new double[2];
		// Works in the reverse order from bd09togcj02: it adds the corrections in polar form,
		// converts back, then adds the fixed offsets. Index 0 is longitude and index 1 is
		// latitude, as onCreate expects.
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat
				* x_pi);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * x_pi);
		bdPt[0] = z * Math.cos(theta) + 0.0065;
		bdPt[1] = z * Math.sin(theta) + 0.006;
		return bdPt;
	}

	/**
	 * POI检索结果监听
	 */
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult result) {
			// 获取POI检索结果
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				((pubapplication) getApplication()).showpubToast(
						"没找到要检索的内容！");
			} else {
				// Only the first POI in the result is marked; the rest are ignored.
				LatLng point = result.getAllPoi().get(0).location;
				readmapmarketpng(point);
			}
			// The dialog is closed on both success and error, and its outside-touch setting is
			// restored.
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.dismiss();
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			// Detail results are never requested here, so this only closes the dialog.
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.dismiss();
		}
	};

	/**
	 * 销毁Dialog程序退出
	 */
	@Override
	protected void onDestroy() {
		((pubapplication) this.getApplication()).pub_mLocClient.stop();// 停止定位
		// 关闭定位图层
		mBMapMan.setMyLocationEnabled(false);

		// 释放检索对象
		mPoiSearch.destroy();
		// The MapView must be told it is being destroyed before the reference is dropped. It comes
		// after the search and location-layer teardown that use the map.
		mMapView.onDestroy();
		mMapView = null;
		// Dismissing the dialog here keeps it from outliving the activity's window.
		progressDialog.dismiss();
		progressDialog = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
		// Ends the Umeng analytics session for this screen; it pairs with the onResume call.
		MobclickAgent.onPause(this); 
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
		// Starts the Umeng analytics session after MapView and the superclass have resumed.
		MobclickAgent.onResume(this); 
	}

}
