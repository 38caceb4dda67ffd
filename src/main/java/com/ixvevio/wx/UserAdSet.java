/*
 * Loads and saves the logged-in user's ad text and link on the server, finishing with RESULT_OK
 * after a successful save. Both requests go through senddata and share load_handler, which tells
 * them apart by the what code: 1 for the initial read, 2 for the save. The read is sent only when
 * a user is logged in. The save button stays disabled until the save reply arrives.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import java.util.HashMap;
import java.util.Map;

// 设置我的广告：广告文字和链接保存到服务器(分享的文章中显示)，保存成功返回 RESULT_OK
public class UserAdSet extends Activity {
	private EditText edt_useradset_title, edt_useradset_url;
	private Button btn_useradset_save;
	private Handler load_handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useradset);
		edt_useradset_title = (EditText) findViewById(R.id.edt_useradset_title);
		edt_useradset_url = (EditText) findViewById(R.id.edt_useradset_url);
		Button btn_useradset_back = (Button) findViewById(R.id.btn_useradset_back);
		btn_useradset_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		load_handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				String tmp_reply = msg.getData().getString("msg_a");
				if (msg.what == 1) { // 读取当前广告：标题@$@链接
					// The reply is the title and link joined by the three-character separator @$@,
					// so "Sale@$@shop" fills in "Sale" and "shop". A reply without the separator
					// leaves both fields as they are.
					if (tmp_reply.indexOf("@$@") >= 0) {
						edt_useradset_title.setText(tmp_reply.substring(0, tmp_reply.indexOf("@$@")));
						edt_useradset_url.setText(tmp_reply.substring(tmp_reply.indexOf("@$@") + 3));
					}
				} else {
					// Any what other than 1 is treated as the save reply; "1" in any letter case
					// means the ad was saved.
					btn_useradset_save.setEnabled(true);
					if (tmp_reply.equalsIgnoreCase("1")) {
						((pubapplication) getApplication()).showpubToast("广告设置成功！");
						setResult(RESULT_OK);
						finish();
					} else {
						((pubapplication) getApplication()).showpubDialog(UserAdSet.this, "提示", "广告保存失败！请稍后再试。");
					}
				}
			}
		};
		btn_useradset_save = (Button) findViewById(R.id.btn_useradset_save);
		btn_useradset_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
					((pubapplication) getApplication()).showpubToast("您还没有登录，请先注册登录才能使用！");
					return;
				}
				String tmp_title = edt_useradset_title.getText().toString().trim();
				String tmp_url = edt_useradset_url.getText().toString().trim();
				if (tmp_title.length() == 0) {
					((pubapplication) getApplication()).showpubToast("请先输入广告内容！");
					return;
				}
				btn_useradset_save.setEnabled(false);
				Map<String, String> map = new HashMap<String, String>();
				map.put("title", tmp_title);
				map.put("url", tmp_url);
				senddata(2, "/app/UserAdSet_save", map);
			}
		});
		if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
			senddata(1, "/app/UserAdSet_read", new HashMap<String, String>());
		}
	}

	/**
	 * Adds the current user to the caller's map before posting to the domain plus tmp_path, so
	 * every request from this screen carries the user.
	 */
	private void senddata(final int tmp_what, final String tmp_path, final Map<String, String> map) {
		map.put("user", ((pubapplication) getApplication()).c_pub_cur_user);
		pubfunc.sendPostRequest(((pubapplication) getApplication()).c_pub_webdomain_m + tmp_path, map, load_handler, tmp_what);
	}
}
