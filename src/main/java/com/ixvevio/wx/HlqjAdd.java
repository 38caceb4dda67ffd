package com.ixvevio.wx;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.ixvevio.wx.tools.MD5;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

// 创建作品前填写信息：按模板创建我的作品(与 webeditmain 相同的 c_lb=42 保存请求)，成功返回 RESULT_OK
public class HlqjAdd extends Activity {
	private String c_afferent_hlid = "", c_afferent_type = "", c_afferent_sort = "", c_afferent_sceneid = "",
			c_afferent_sceneurl = "", c_afferent_title = "", c_afferent_pic = "", c_afferent_price = "",
			c_afferent_form = "", c_afferent_add = "", c_afferent_xcs = "", c_afferent_dzurl = "";
	private EditText edt_hlqjadd_title, edt_hlqjadd_xrname, edt_hlqjadd_xnname, edt_hlqjadd_hltime, edt_hlqjadd_hldz;
	private Button btn_hlqjadd_save;
	private Handler load_handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hlqjadd);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			c_afferent_hlid = readextra(bundle, "c_in_hlid");
			c_afferent_type = readextra(bundle, "c_in_type");
			c_afferent_sort = readextra(bundle, "c_in_sort");
			c_afferent_sceneid = readextra(bundle, "c_in_sceneid");
			c_afferent_sceneurl = readextra(bundle, "c_in_sceneurl");
			c_afferent_title = readextra(bundle, "c_in_title");
			c_afferent_pic = readextra(bundle, "c_in_pic");
			c_afferent_price = readextra(bundle, "c_in_price");
			c_afferent_form = readextra(bundle, "c_in_form");
			c_afferent_add = readextra(bundle, "c_in_add");
			c_afferent_xcs = readextra(bundle, "c_in_xcs");
			c_afferent_dzurl = readextra(bundle, "c_in_dzurl");
		}
		edt_hlqjadd_title = (EditText) findViewById(R.id.edt_hlqjadd_title);
		edt_hlqjadd_title.setText(c_afferent_title);
		edt_hlqjadd_xrname = (EditText) findViewById(R.id.edt_hlqjadd_xrname);
		edt_hlqjadd_xnname = (EditText) findViewById(R.id.edt_hlqjadd_xnname);
		edt_hlqjadd_hltime = (EditText) findViewById(R.id.edt_hlqjadd_hltime);
		edt_hlqjadd_hldz = (EditText) findViewById(R.id.edt_hlqjadd_hldz);
		// 1：需要双方姓名、时间和地点；2：只需时间和地点
		if (!c_afferent_add.equalsIgnoreCase("1")) {
			findViewById(R.id.lay_hlqjadd_name).setVisibility(View.GONE);
		}
		Button btn_hlqjadd_back = (Button) findViewById(R.id.btn_hlqjadd_back);
		btn_hlqjadd_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		load_handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				btn_hlqjadd_save.setEnabled(true);
				if (msg.getData().getString("msg_a").equalsIgnoreCase("ok")) {
					((pubapplication) getApplication()).showpubToast("创建成功！");
					setResult(RESULT_OK);
					finish();
				} else {
					((pubapplication) getApplication()).showpubDialog(HlqjAdd.this, "提示",
							"保存失败！请检查您填写的内容是否有误！");
				}
			}
		};
		btn_hlqjadd_save = (Button) findViewById(R.id.btn_hlqjadd_save);
		btn_hlqjadd_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String tmp_title = edt_hlqjadd_title.getText().toString().trim();
				final String tmp_xr = edt_hlqjadd_xrname.getText().toString().trim();
				final String tmp_xn = edt_hlqjadd_xnname.getText().toString().trim();
				final String tmp_date = edt_hlqjadd_hltime.getText().toString().trim();
				final String tmp_hldz = edt_hlqjadd_hldz.getText().toString().trim();
				if (tmp_title.length() == 0 || tmp_date.length() == 0 || tmp_hldz.length() == 0
						|| (c_afferent_add.equalsIgnoreCase("1") && (tmp_xr.length() == 0 || tmp_xn.length() == 0))) {
					((pubapplication) getApplication()).showpubToast("请把内容填写完整！");
					return;
				}
				btn_hlqjadd_save.setEnabled(false);
				new Thread() {
					public void run() {
						String tmp_return = savehlqjdata(tmp_title, tmp_xr, tmp_xn, tmp_date, tmp_hldz);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("msg_a", tmp_return);
						msg.setData(bundle);
						load_handler.sendMessage(msg);
					}
				}.start();
			}
		});
	}

	// 保存作品数据，成功返回 ok
	private String savehlqjdata(String tmp_title, String tmp_xr, String tmp_xn, String tmp_date, String tmp_hldz) {
		pubapplication appinter = (pubapplication) getApplication();
		String tmp_lb = "42";
		String c_ac = MD5.lowMD5("ixvevio_savepuddata_" + tmp_lb + appinter.GetNowDate(1));
		String c_ac2 = MD5.lowMD5("wyx_eqy_save_" + c_afferent_type + c_afferent_hlid + appinter.c_pub_cur_user);
		// 生成展示地址（编码2位+2位月份+16位MD5串）
		int tmp_month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		String tmp_month_str = tmp_month < 10 ? "0" + tmp_month : tmp_month + "";
		String tmp_codeone = "U6";
		if (c_afferent_sort.equalsIgnoreCase("1")) {
			tmp_codeone = "U8";
		} else if (c_afferent_sort.equalsIgnoreCase("2")) {
			tmp_codeone = "U7";
		} else if (c_afferent_sort.equalsIgnoreCase("5")) {
			tmp_codeone = "U4";
		} else if (c_afferent_sort.equalsIgnoreCase("7")) {
			tmp_codeone = "U2";
		} else if (c_afferent_sort.equalsIgnoreCase("8")) {
			tmp_codeone = "U1";
		}
		String tmp_showurl = tmp_codeone + tmp_month_str + MD5.lowMD516("wyx_eqy_cj_" + c_afferent_hlid
				+ appinter.c_pub_cur_user + appinter.GetNowDate(1)).toUpperCase();
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_lb", tmp_lb);
		map.put("c_uid", appinter.c_pub_cur_user);
		map.put("c_hlid", c_afferent_hlid);
		map.put("c_type", c_afferent_type);
		map.put("c_sort", c_afferent_sort);
		map.put("c_sceneid", c_afferent_sceneid);
		map.put("c_sceneurl", c_afferent_sceneurl);
		map.put("c_title", tmp_title);
		map.put("c_pic", c_afferent_pic);
		map.put("c_xrname", tmp_xr);
		map.put("c_xnname", tmp_xn);
		map.put("c_hltime", tmp_date);
		map.put("c_hldz", tmp_hldz);
		map.put("c_hladd", "");
		map.put("c_lat", "0");
		map.put("c_lng", "0");
		map.put("c_hllc", "");
		map.put("c_formset", c_afferent_form);
		map.put("c_xcsset", c_afferent_xcs);
		map.put("c_yjprice", c_afferent_price);
		map.put("c_showurl", tmp_showurl);
		map.put("c_isdl", appinter.c_pub_cur_usergrade);
		map.put("c_dzurl", c_afferent_dzurl);
		map.put("c_app", "a" + getResources().getString(R.string.name_lm));
		map.put("c_ac", c_ac);
		map.put("c_ac2", c_ac2);
		map.put("c_acdate", appinter.GetNowDate(1));
		try {
			String tmp_domain = appinter.c_cur_wzshow_domain;
			if (tmp_domain.length() == 0) {
				tmp_domain = appinter.c_pub_webdomain_m;
			}
			String returnid = pubfunc.sendPostRequest(tmp_domain + appinter.c_save_pubdata_m_url, map, "utf-8", 6);
			if (returnid.indexOf("ok_") >= 0 && appinter.isNum(returnid.substring(returnid.indexOf("ok_") + 3))) {
				return "ok";
			}
		} catch (Exception e) {
		}
		return "";
	}

	private String readextra(Bundle bundle, String key) {
		String tmp_value = bundle.getString(key);
		return tmp_value == null ? "" : tmp_value;
	}
}
