/*
 * Shows the logged-in user's coupons. A tap puts the chosen coupon code in the application's
 * c_cur_web_imgurl field and finishes with RESULT_OK. The coupon XML is cached in
 * c_cur_tmp_webyhqxml: onCreate parses the cache and asks the server's UserYHQList_list path only
 * when the cache is empty or yields no coupon. Both paths fill the same parallel lists through
 * readyhqxml, and only a reply with at least one coupon is cached.
 */
package com.ixvevio.wx;

import android.app.Activity;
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

// 我的优惠券：列表取自服务器(缓存在 c_cur_tmp_webyhqxml)，选中后券号放入 c_cur_web_imgurl 并返回
public class UserYHQList extends Activity {
	/**
	 * Parallel lists: yhq_names holds the row text shown and yhq_codes holds the coupon code at
	 * the same index.
	 */
	private List<String> yhq_names = new ArrayList<String>();
	private List<String> yhq_codes = new ArrayList<String>();
	private ArrayAdapter<String> yhq_adapter;
	private TextView txt_useryhqlist_hint;
	private Handler load_handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useryhqlist);
		Button btn_useryhqlist_back = (Button) findViewById(R.id.btn_useryhqlist_back);
		btn_useryhqlist_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		txt_useryhqlist_hint = (TextView) findViewById(R.id.txt_useryhqlist_hint);
		ListView list_useryhqlist = (ListView) findViewById(R.id.list_useryhqlist);
		yhq_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, yhq_names);
		list_useryhqlist.setAdapter(yhq_adapter);
		list_useryhqlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((pubapplication) getApplication()).c_cur_web_imgurl = yhq_codes.get(position);
				setResult(RESULT_OK);
				finish();
			}
		});
		load_handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				String tmp_xml = msg.getData().getString("msg_a");
				// The hint tells apart a network failure, a reply with coupons and a reply with
				// none. The adapter is refreshed in every case since the lists may have been
				// rewritten.
				if (tmp_xml.equalsIgnoreCase("http_error_400")) {
					txt_useryhqlist_hint.setText("优惠券读取失败！请检查网络后再试。");
				} else if (readyhqxml(tmp_xml)) {
					((pubapplication) getApplication()).c_cur_tmp_webyhqxml = tmp_xml;
					txt_useryhqlist_hint.setText("请选择要使用的优惠券：");
				} else {
					txt_useryhqlist_hint.setText("您还没有可用的优惠券。");
				}
				yhq_adapter.notifyDataSetChanged();
			}
		};
		if (((pubapplication) getApplication()).c_cur_tmp_webyhqxml.length() > 0
				&& readyhqxml(((pubapplication) getApplication()).c_cur_tmp_webyhqxml)) {
			txt_useryhqlist_hint.setText("请选择要使用的优惠券：");
			yhq_adapter.notifyDataSetChanged();
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("user", ((pubapplication) getApplication()).c_pub_cur_user);
			pubfunc.sendPostRequest(((pubapplication) getApplication()).c_pub_webdomain_m + "/app/UserYHQList_list", map, load_handler, 0);
		}
	}

	// 解析优惠券XML：<date_count>，每个<lists>含<c_yhm><c_title><c_price><c_enddate>
	private boolean readyhqxml(String tmp_xml) {
		// Both lists are cleared up front, and again on any exception, so a partly read reply
		// never leaves them out of step. A lists entry missing one of the four tags makes item(0)
		// null and lands in the catch.
		yhq_names.clear();
		yhq_codes.clear();
		try {
			Element s1 = pubapplication.parseXml(tmp_xml);
			NodeList server = s1.getElementsByTagName("lists");
			for (int i = 0; i < server.getLength(); i++) {
				Element person = (Element) server.item(i);
				String db_yhm = person.getElementsByTagName("c_yhm").item(0).getTextContent();
				String db_title = person.getElementsByTagName("c_title").item(0).getTextContent();
				String db_price = person.getElementsByTagName("c_price").item(0).getTextContent();
				String db_enddate = person.getElementsByTagName("c_enddate").item(0).getTextContent();
				yhq_codes.add(db_yhm);
				// Each row shows the title and price, then the code and end date on a second line:
				// title "T", price "10" and code "A1" give "T  ￥10" over a line with A1 and the
				// end date.
				yhq_names.add(db_title + "  ￥" + db_price + "\n券号：" + db_yhm + "  有效期至：" + db_enddate);
			}
		} catch (Exception e) {
			yhq_names.clear();
			yhq_codes.clear();
		}
		return yhq_codes.size() > 0;
	}
}
