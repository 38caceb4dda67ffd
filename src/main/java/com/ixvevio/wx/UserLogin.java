/*
 * Logs a user in by posting the typed user name to the server's userlogin path, then stores the
 * returned profile and finishes with RESULT_OK. load_handler gets the reply: the string
 * "http_error_400" means a network failure, and anything else goes to saveloginuser. A false
 * result from saveloginuser is reported as a wrong user name. The login button stays disabled from
 * the request until the reply arrives.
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
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// 登录(简化的登录页)：输入用户名经服务器登录，服务器返回的用户资料存入本地用户表(下次启动自动恢复)，返回 RESULT_OK
public class UserLogin extends Activity {
	private EditText edt_userlogin_user;
	private Button btn_userlogin_login;
	private Handler load_handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlogin);
		edt_userlogin_user = (EditText) findViewById(R.id.edt_userlogin_user);
		Button btn_userlogin_back = (Button) findViewById(R.id.btn_userlogin_back);
		btn_userlogin_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		load_handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				btn_userlogin_login.setEnabled(true);
				String tmp_xml = msg.getData().getString("msg_a");
				if (tmp_xml.equalsIgnoreCase("http_error_400")) {
					((pubapplication) getApplication()).showpubDialog(UserLogin.this, "提示", "登录失败！请检查网络后再试。");
				} else if (saveloginuser(tmp_xml)) {
					((pubapplication) getApplication()).showpubToast("登录成功！");
					setResult(RESULT_OK);
					finish();
				} else {
					((pubapplication) getApplication()).showpubDialog(UserLogin.this, "提示", "登录失败！请检查用户名是否有误。");
				}
			}
		};
		btn_userlogin_login = (Button) findViewById(R.id.btn_userlogin_login);
		btn_userlogin_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String tmp_user = edt_userlogin_user.getText().toString().trim();
				if (tmp_user.length() == 0) {
					((pubapplication) getApplication()).showpubToast("请先输入用户名！");
					return;
				}
				btn_userlogin_login.setEnabled(false);
				Map<String, String> map = new HashMap<String, String>();
				map.put("user", tmp_user);
				pubfunc.sendPostRequest(((pubapplication) getApplication()).c_pub_webdomain_m + "/app/userlogin", map, load_handler, 0);
			}
		});
	}

	// 解析登录返回的用户XML，写入当前用户字段及本地用户表
	private boolean saveloginuser(String tmp_xml) {
		// Login succeeds only if the XML parses, its code element reads ok in any letter case, and
		// c_uid is non-empty. A parse exception also returns false.
		Element s1;
		try {
			s1 = pubapplication.parseXml(tmp_xml);
			if (!readnode(s1, "code").equalsIgnoreCase("ok") || readnode(s1, "c_uid").length() == 0) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		// 用户资料写入本地用户表(当前登录、下次自动登录)，再从表中载入 c_pub_cur_* 字段
		pubapplication appinter = (pubapplication) getApplication();
		// The arguments are positional and must stay in the order UpdateSQLUser declares. Fields
		// the reply does not carry are passed as empty strings, and two positions are passed as 1.
		appinter.UpdateSQLUser(readnode(s1, "c_uid"), readnode(s1, "c_name"), readnode(s1, "c_pic"),
				readnode(s1, "c_sex"), readnode(s1, "c_mob"), readnode(s1, "c_rsgy"), readnode(s1, "c_area"),
				readnode(s1, "c_areaname"), "", "", "", "", readnode(s1, "c_usergrade"), readnode(s1, "c_tjuser"),
				1, 1, "", readnode(s1, "c_freenum"), readnode(s1, "c_xjcount"), "", "", "", "", "", "",
				appinter.GetNowDate(2), "", "", "", "", "", "", "", "", readnode(s1, "c_uservip"), "", "", "", "");
		return appinter.readloginuser();
	}

	/**
	 * getElementsByTagName searches all descendants, so the first element with that name anywhere
	 * in the tree is used. A missing tag gives "" rather than null.
	 */
	private String readnode(Element s1, String tmp_name) {
		NodeList nl = s1.getElementsByTagName(tmp_name);
		if (nl.getLength() == 0) return "";
		return nl.item(0).getTextContent().trim();
	}
}
