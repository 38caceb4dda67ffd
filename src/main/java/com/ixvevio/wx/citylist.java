package com.ixvevio.wx;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.List;

// 城市选择：选中城市写入 Text 的 city_name 与 city_info(编号@$@纬度@$@经度)后返回
public class citylist extends Activity {
	private String[] arr_city;
	private List<String> city_names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist);
		Button btn_citylist_back = (Button) findViewById(R.id.btn_citylist_back);
		btn_citylist_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 每项格式：城市名@$@编号@$@纬度@$@经度
		arr_city = getResources().getStringArray(R.array.citylist_items);
		for (int i = 0; i < arr_city.length; i++) {
			city_names.add(arr_city[i].substring(0, arr_city[i].indexOf("@$@")));
		}
		ListView list_citylist = (ListView) findViewById(R.id.list_citylist);
		list_citylist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, city_names));
		list_citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String tmp_item = arr_city[position];
				SharedPreferences.Editor editor = getSharedPreferences("Text", MODE_PRIVATE).edit();
				editor.putString("city_name", city_names.get(position));
				editor.putString("city_info", tmp_item.substring(tmp_item.indexOf("@$@") + 3));
				editor.commit();
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
