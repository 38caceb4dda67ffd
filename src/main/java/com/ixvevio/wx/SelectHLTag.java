/*
 * Lets the user either pick a tag from a list the server returns for a category or type a search
 * keyword, and returns the choice through the "SelectTagText" shared preferences with RESULT_OK.
 * The category comes from the c_go_lb extra and is posted to SelectHLTag_list once in onCreate.
 * The reply arrives on load_handler, which refills tag_list and refreshes the adapter. Both ways
 * out go through returnselect, which stores tag_type "0" for a list pick or "1" for a keyword,
 * together with the text.
 */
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 选择标签：标签列表取自服务器；选中标签(tag_type=0)或输入关键词(tag_type=1)，写入 SelectTagText 后返回
public class SelectHLTag extends Activity {
	/**
	 * Extras that are absent keep these empty defaults; c_afferent_value is only shown in the hint
	 * as the current tag.
	 */
	private String c_afferent_lb = "";
	private String c_afferent_value = "";
	private List<String> tag_list = new ArrayList<String>();
	private ArrayAdapter<String> tag_adapter;
	private TextView txt_selecthltag_hint;
	private EditText edt_selecthltag_key;
	private Handler load_handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selecthltag);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getString("c_go_lb") != null) c_afferent_lb = bundle.getString("c_go_lb");
			if (bundle.getString("c_go_value") != null) c_afferent_value = bundle.getString("c_go_value");
		}
		txt_selecthltag_hint = (TextView) findViewById(R.id.txt_selecthltag_hint);
		edt_selecthltag_key = (EditText) findViewById(R.id.edt_selecthltag_key);
		Button btn_selecthltag_back = (Button) findViewById(R.id.btn_selecthltag_back);
		btn_selecthltag_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_selecthltag_key = (Button) findViewById(R.id.btn_selecthltag_key);
		btn_selecthltag_key.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String tmp_key = edt_selecthltag_key.getText().toString().trim();
				if (tmp_key.length() > 0) {
					returnselect("1", tmp_key);
				} else {
					((pubapplication) getApplication()).showpubToast("对不起，请先输入要检索的关健词！");
				}
			}
		});
		ListView list_selecthltag = (ListView) findViewById(R.id.list_selecthltag);
		tag_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tag_list);
		list_selecthltag.setAdapter(tag_adapter);
		list_selecthltag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				returnselect("0", tag_list.get(position));
			}
		});
		if (c_afferent_value.length() > 0) {
			txt_selecthltag_hint.setText("当前标签：" + c_afferent_value);
		}
		// The handler has to exist before the request below, because it is passed in to receive
		// the reply.
		load_handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				String tmp_reply = msg.getData().getString("msg_a");
				// Clearing first means each reply replaces the list instead of appending to it.
				tag_list.clear();
				if (tmp_reply.equalsIgnoreCase("http_error_400")) {
					txt_selecthltag_hint.setText("标签读取失败！请检查网络后再试。");
				} else {
					// split takes a regular expression, so the bar has to be escaped. Blank pieces
					// are dropped and the others trimmed, so a reply of "a| b ||c" yields a, b and
					// c.
					String[] arr_tag = tmp_reply.split("\\|");
					for (int i = 0; i < arr_tag.length; i++) {
						if (arr_tag[i].trim().length() > 0) tag_list.add(arr_tag[i].trim());
					}
					if (tag_list.size() == 0) txt_selecthltag_hint.setText("暂时没有标签，可以输入关键词检索。");
				}
				tag_adapter.notifyDataSetChanged();
			}
		};
		Map<String, String> map = new HashMap<String, String>();
		map.put("lb", c_afferent_lb);
		pubfunc.sendPostRequest(((pubapplication) getApplication()).c_pub_webdomain_m + "/app/SelectHLTag_list", map, load_handler, 0);
	}

	private void returnselect(String tmp_type, String tmp_text) {
		// commit writes synchronously, so both keys are stored before finish hands control back.
		SharedPreferences.Editor editor = getSharedPreferences("SelectTagText", MODE_PRIVATE).edit();
		editor.putString("tag_type", tmp_type);
		editor.putString("tag_text", tmp_text);
		editor.commit();
		setResult(RESULT_OK);
		finish();
	}
}
