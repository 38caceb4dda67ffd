package com.ixvevio.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// 发送作品：把作品标题和地址交给系统分享；收费作品未解锁时先去解锁(UserAdDZ 11)，解锁成功返回 RESULT_OK
public class HlqjSend extends Activity {
	private final int RETURN_PAY_CODE = 1010;
	private String c_afferent_type = "", c_afferent_cjid = "", c_afferent_url = "", c_afferent_title = "",
			c_afferent_desc = "", c_afferent_price = "";
	private boolean c_afferent_flag = false;
	private Button btn_hlqjsend_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hlqjsend);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			c_afferent_type = readextra(bundle, "c_in_type");
			c_afferent_cjid = readextra(bundle, "c_in_cjid");
			c_afferent_url = readextra(bundle, "c_in_url");
			c_afferent_title = readextra(bundle, "c_in_title");
			c_afferent_desc = readextra(bundle, "c_in_desc");
			c_afferent_price = readextra(bundle, "c_in_price");
			c_afferent_flag = bundle.getBoolean("c_in_flag", false);
		}
		((TextView) findViewById(R.id.txt_hlqjsend_name)).setText(c_afferent_title);
		((TextView) findViewById(R.id.txt_hlqjsend_url)).setText(c_afferent_url);
		Button btn_hlqjsend_back = (Button) findViewById(R.id.btn_hlqjsend_back);
		btn_hlqjsend_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btn_hlqjsend_pay = (Button) findViewById(R.id.btn_hlqjsend_pay);
		btn_hlqjsend_pay.setVisibility(isneedpay() ? View.VISIBLE : View.GONE);
		btn_hlqjsend_pay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				jumpuserpay(HlqjSend.this, c_afferent_cjid, c_afferent_price, c_afferent_type, RETURN_PAY_CODE);
			}
		});
		Button btn_hlqjsend_send = (Button) findViewById(R.id.btn_hlqjsend_send);
		btn_hlqjsend_send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isneedpay()) {
					((pubapplication) getApplication()).showpubToast("对不起，必须解锁才能发送。");
					jumpuserpay(HlqjSend.this, c_afferent_cjid, c_afferent_price, c_afferent_type, RETURN_PAY_CODE);
					return;
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, c_afferent_title);
				intent.putExtra(Intent.EXTRA_TEXT, c_afferent_title
						+ (c_afferent_desc.length() > 0 ? "\n" + c_afferent_desc : "") + "\n" + c_afferent_url);
				try {
					startActivity(Intent.createChooser(intent, "发送给朋友"));
				} catch (Exception e) {
					((pubapplication) getApplication()).showpubToast("对不起，手机上没有可以发送的应用！");
				}
			}
		});
	}

	// 收费且未解锁
	private boolean isneedpay() {
		return !c_afferent_flag && c_afferent_price.length() > 0 && !c_afferent_price.equalsIgnoreCase("0");
	}

	// 跳转用户支付(作品解锁)，UserVedioPlay 也用
	static void jumpuserpay(Activity tmp_activity, String tmp_cjid, String tmp_price, String tmp_type, int tmp_code) {
		if (tmp_cjid.length() > 0) {
			((pubapplication) tmp_activity.getApplication()).c_cur_tmp_zfshow_flag = false;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(tmp_activity, UserAdDZ.class);
			bundle.putInt("c_go_lb", 11);
			bundle.putString("c_go_grade", tmp_cjid);
			bundle.putString("c_go_price", tmp_price);
			bundle.putString("c_go_num", "");
			bundle.putString("c_go_type", tmp_type);
			bundle.putString("c_go_title", "");
			bundle.putString("c_go_text", "");
			intent.putExtras(bundle);
			tmp_activity.startActivityForResult(intent, tmp_code);
		} else {
			((pubapplication) tmp_activity.getApplication()).showpubDialog(tmp_activity, "提示", "对不起，提交失败！请稍后再提交。");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RETURN_PAY_CODE && resultCode == RESULT_OK) {
			c_afferent_flag = true;
			btn_hlqjsend_pay.setVisibility(View.GONE);
			setResult(RESULT_OK);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private String readextra(Bundle bundle, String key) {
		String tmp_value = bundle.getString(key);
		return tmp_value == null ? "" : tmp_value;
	}
}
