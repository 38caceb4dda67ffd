package com.ixvevio.wx;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// 添加页面：列出原模板(c_go_yycjid)的页面，选中的页写入 Hlcj_Page 的 page_num、page_pic、page_flag 后返回
public class ListmainCJPage extends Activity {
	private String c_afferent_hlid = "", c_afferent_type = "", c_afferent_cjid = "", c_afferent_yycjid = "";
	private List<String> page_names = new ArrayList<String>();
	private List<String[]> page_items = new ArrayList<String[]>();
	private ArrayAdapter<String> page_adapter;
	private TextView txt_listmaincjpage_hint;
	private Handler load_handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listmaincjpage);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			c_afferent_hlid = readextra(bundle, "c_go_hlid");
			c_afferent_type = readextra(bundle, "c_go_type");
			c_afferent_cjid = readextra(bundle, "c_go_cjid");
			c_afferent_yycjid = readextra(bundle, "c_go_yycjid");
		}
		Button btn_listmaincjpage_back = (Button) findViewById(R.id.btn_listmaincjpage_back);
		btn_listmaincjpage_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		txt_listmaincjpage_hint = (TextView) findViewById(R.id.txt_listmaincjpage_hint);
		ListView list_listmaincjpage = (ListView) findViewById(R.id.list_listmaincjpage);
		page_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, page_names);
		list_listmaincjpage.setAdapter(page_adapter);
		list_listmaincjpage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] tmp_page = page_items.get(position);
				SharedPreferences.Editor editor = getSharedPreferences("Hlcj_Page", MODE_PRIVATE).edit();
				editor.putString("page_num", tmp_page[0]);
				editor.putString("page_pic", tmp_page[1]);
				editor.putString("page_flag", tmp_page[2]);
				editor.commit();
				setResult(RESULT_OK);
				finish();
			}
		});
		load_handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				String tmp_xml = msg.getData().getString("msg_a");
				if (tmp_xml.equalsIgnoreCase("http_error_400")) {
					txt_listmaincjpage_hint.setText("页面读取失败！请检查网络后再试。");
				} else if (readpagexml(tmp_xml)) {
					txt_listmaincjpage_hint.setText("请选择要添加的模板页面：");
				} else {
					txt_listmaincjpage_hint.setText("没有取到数据！");
				}
				page_adapter.notifyDataSetChanged();
			}
		};
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", c_afferent_type);
		map.put("hlid", c_afferent_hlid);
		map.put("cjid", c_afferent_cjid);
		map.put("yycjid", c_afferent_yycjid);
		pubfunc.sendPostRequest(((pubapplication) getApplication()).c_pub_webdomain_m + "/app/ListmainCJPage_list", map, load_handler, 0);
	}

	// 解析页面XML：<date_count>，每个<lists>含<c_pagenum><c_pagepic><c_pageflag>
	private boolean readpagexml(String tmp_xml) {
		page_names.clear();
		page_items.clear();
		try {
			Element s1 = pubapplication.parseXml(tmp_xml);
			NodeList server = s1.getElementsByTagName("lists");
			for (int i = 0; i < server.getLength(); i++) {
				Element person = (Element) server.item(i);
				String db_pagenum = person.getElementsByTagName("c_pagenum").item(0).getTextContent();
				String db_pagepic = person.getElementsByTagName("c_pagepic").item(0).getTextContent();
				String db_pageflag = person.getElementsByTagName("c_pageflag").item(0).getTextContent();
				page_items.add(new String[] { db_pagenum, db_pagepic, db_pageflag });
				page_names.add("第" + db_pagenum + "页");
			}
		} catch (Exception e) {
			page_names.clear();
			page_items.clear();
		}
		return page_items.size() > 0;
	}

	private String readextra(Bundle bundle, String key) {
		String tmp_value = bundle.getString(key);
		return tmp_value == null ? "" : tmp_value;
	}
}
