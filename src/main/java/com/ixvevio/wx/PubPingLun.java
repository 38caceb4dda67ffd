/*
 * Posts a comment or message to the server's PubPingLun_save path and finishes with RESULT_OK when
 * the server replies "1". The launching intent supplies a category number, target ids, a title and
 * optional starting text, kept in the c_afferent_* fields. These are sent along with the typed
 * text and the logged-in user. The send button stays disabled from the request until load_handler
 * gets the reply, which blocks repeat taps while a request is pending.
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
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;

// 发表评论/留言：提交到服务器，成功后返回 RESULT_OK
public class PubPingLun extends Activity {
	/**
	 * Defaults used when the intent carries no extras: category 1 and empty strings, so later
	 * length and trim calls never see null.
	 */
	private int c_afferent_lb = 1;
	private String c_afferent_lbid = "", c_afferent_jsuser = "", c_afferent_jsapp = "",
			c_afferent_fbuser = "", c_afferent_title = "", c_afferent_text = "";
	private EditText edt_pubpinglun_text;
	private Button btn_pubpinglun_send;
	private Handler load_handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pubpinglun);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			c_afferent_lb = bundle.getInt("c_lb", 1);
			c_afferent_lbid = readextra(bundle, "c_lbid");
			c_afferent_jsuser = readextra(bundle, "c_jsuser");
			c_afferent_jsapp = readextra(bundle, "c_jsapp");
			c_afferent_fbuser = readextra(bundle, "c_fbuser");
			c_afferent_title = readextra(bundle, "c_title");
			c_afferent_text = readextra(bundle, "c_text");
		}
		TextView txt_pubpinglun_title = (TextView) findViewById(R.id.txt_pubpinglun_title);
		if (c_afferent_title.length() > 0) txt_pubpinglun_title.setText(c_afferent_title);
		edt_pubpinglun_text = (EditText) findViewById(R.id.edt_pubpinglun_text);
		edt_pubpinglun_text.setText(c_afferent_text);
		// Puts the cursor after any prefilled text so typing continues it.
		edt_pubpinglun_text.setSelection(c_afferent_text.length());
		Button btn_pubpinglun_back = (Button) findViewById(R.id.btn_pubpinglun_back);
		btn_pubpinglun_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Built on the main looper so the reply handling can touch views. btn_pubpinglun_send is
		// assigned below, but this handler only receives the reply to a request sent from that
		// button's click, and by then the field is set.
		load_handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				btn_pubpinglun_send.setEnabled(true);
				if (msg.getData().getString("msg_a").equalsIgnoreCase("1")) {
					((pubapplication) getApplication()).showpubToast("发表成功！");
					setResult(RESULT_OK);
					finish();
				} else {
					((pubapplication) getApplication()).showpubDialog(PubPingLun.this, "提示",
							"发表失败！请检查网络后再试。");
				}
			}
		};
		btn_pubpinglun_send = (Button) findViewById(R.id.btn_pubpinglun_send);
		btn_pubpinglun_send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String tmp_text = edt_pubpinglun_text.getText().toString().trim();
				// Text equal to the trimmed prefilled text counts as no input: if the screen
				// opened with a starting text and the user sends it unchanged, a toast asks for
				// content instead.
				if (tmp_text.length() == 0 || tmp_text.equals(c_afferent_text.trim())) {
					((pubapplication) getApplication()).showpubToast("请先输入留言内容！");
					return;
				}
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
					((pubapplication) getApplication()).showpubToast("您还没有登录，请先注册登录才能使用！");
					return;
				}
				btn_pubpinglun_send.setEnabled(false);
				Map<String, String> map = new HashMap<String, String>();
				map.put("lb", String.valueOf(c_afferent_lb));
				map.put("lbid", c_afferent_lbid);
				map.put("jsuser", c_afferent_jsuser);
				map.put("jsapp", c_afferent_jsapp);
				map.put("fbuser", c_afferent_fbuser);
				map.put("user", ((pubapplication) getApplication()).c_pub_cur_user);
				map.put("text", tmp_text);
				pubfunc.sendPostRequest(((pubapplication) getApplication()).c_pub_webdomain_m + "/app/PubPingLun_save", map, load_handler, 0);
			}
		});
	}

	/**
	 * Returns "" for a missing key so the string fields stay non-null.
	 */
	private String readextra(Bundle bundle, String key) {
		String tmp_value = bundle.getString(key);
		return tmp_value == null ? "" : tmp_value;
	}
}
