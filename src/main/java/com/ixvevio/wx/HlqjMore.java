package com.ixvevio.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import java.util.HashMap;
import java.util.Map;

// 作品更多设置：修改作品信息(时间、地点、姓名)后返回 RESULT_FIRST_USER 让编辑页重新加载；删除作品后返回 RESULT_OK
public class HlqjMore extends Activity {
	private String c_afferent_hlid = "", c_afferent_cjid = "", c_afferent_type = "";
	private EditText edt_hlqjmore_xrname, edt_hlqjmore_xnname, edt_hlqjmore_hltime, edt_hlqjmore_hldz;
	private Button btn_hlqjmore_save, btn_hlqjmore_del;
	private Handler load_handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hlqjmore);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			c_afferent_hlid = readextra(bundle, "c_in_hlid");
			c_afferent_cjid = readextra(bundle, "c_in_cjid");
			c_afferent_type = readextra(bundle, "c_in_type");
		}
		edt_hlqjmore_xrname = (EditText) findViewById(R.id.edt_hlqjmore_xrname);
		edt_hlqjmore_xnname = (EditText) findViewById(R.id.edt_hlqjmore_xnname);
		edt_hlqjmore_hltime = (EditText) findViewById(R.id.edt_hlqjmore_hltime);
		edt_hlqjmore_hldz = (EditText) findViewById(R.id.edt_hlqjmore_hldz);
		Button btn_hlqjmore_back = (Button) findViewById(R.id.btn_hlqjmore_back);
		btn_hlqjmore_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		load_handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				btn_hlqjmore_save.setEnabled(true);
				btn_hlqjmore_del.setEnabled(true);
				boolean tmp_ok = msg.getData().getString("msg_a").equalsIgnoreCase("1");
				if (msg.what == 1) {
					if (tmp_ok) {
						((pubapplication) getApplication()).showpubToast("作品信息修改成功！");
						setResult(RESULT_FIRST_USER);
						finish();
					} else {
						((pubapplication) getApplication()).showpubDialog(HlqjMore.this, "提示", "修改失败！请稍后再试。");
					}
				} else {
					if (tmp_ok) {
						((pubapplication) getApplication()).showpubToast("作品已删除！");
						setResult(RESULT_OK);
						finish();
					} else {
						((pubapplication) getApplication()).showpubDialog(HlqjMore.this, "提示", "删除失败！请稍后再试。");
					}
				}
			}
		};
		btn_hlqjmore_save = (Button) findViewById(R.id.btn_hlqjmore_save);
		btn_hlqjmore_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("xrname", edt_hlqjmore_xrname.getText().toString().trim());
				map.put("xnname", edt_hlqjmore_xnname.getText().toString().trim());
				map.put("hltime", edt_hlqjmore_hltime.getText().toString().trim());
				map.put("hldz", edt_hlqjmore_hldz.getText().toString().trim());
				if ((map.get("xrname") + map.get("xnname") + map.get("hltime") + map.get("hldz")).length() == 0) {
					((pubapplication) getApplication()).showpubToast("请先填写要修改的内容！");
					return;
				}
				senddata(1, "/app/HlqjMore_save", map);
			}
		});
		btn_hlqjmore_del = (Button) findViewById(R.id.btn_hlqjmore_del);
		btn_hlqjmore_del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(HlqjMore.this).setTitle(R.string.hlqjmore_del)
						.setMessage("请确认要删除该作品吗？删除后不能恢复。")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								senddata(2, "/app/HlqjMore_del", new HashMap<String, String>());
							}
						}).setNegativeButton("取消", null).create().show();
			}
		});
	}

	// 提交到服务器(1修改，2删除)，回复 1 为成功
	private void senddata(final int tmp_what, final String tmp_path, final Map<String, String> map) {
		btn_hlqjmore_save.setEnabled(false);
		btn_hlqjmore_del.setEnabled(false);
		map.put("user", ((pubapplication) getApplication()).c_pub_cur_user);
		map.put("hlid", c_afferent_hlid);
		map.put("cjid", c_afferent_cjid);
		map.put("type", c_afferent_type);
		pubfunc.sendPostRequest(((pubapplication) getApplication()).c_pub_webdomain_m + tmp_path, map, load_handler, tmp_what);
	}

	private String readextra(Bundle bundle, String key) {
		String tmp_value = bundle.getString(key);
		return tmp_value == null ? "" : tmp_value;
	}
}
