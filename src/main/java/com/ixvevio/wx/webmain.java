/*
 * Hosts one web page in a WebView that onCreate sets up from the Intent's extras, and shows the
 * page title in the header. Links stay in the view only for http and https, and other schemes are
 * dropped. Every followed link and every finished page passes through chkpayok, which closes the
 * screen with RESULT_OK once the payment-success path appears.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

// 应用内网页：打开 c_cur_url，可分享；网页支付成功页(/user/payok.asp)时返回 RESULT_OK
public class webmain extends Activity {
	/**
	 * These flags arrive as ints, and only the value 1 turns zoom or the share button on, so a
	 * missing extra (0) leaves both off.
	 */
	private int c_afferent_zoom = 0, c_afferent_share = 0;
	/**
	 * These start as empty strings rather than null, so the share code can call length() and
	 * concatenate them even when the screen opens without extras.
	 */
	private String c_afferent_url = "", c_afferent_share_url = "", c_afferent_share_name = "",
			c_afferent_share_text = "";
	private WebView mWebmainView;
	private TextView txt_webmain_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webmain);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			c_afferent_zoom = bundle.getInt("c_zoom", 0);
			c_afferent_share = bundle.getInt("c_share", 0);
			c_afferent_url = readextra(bundle, "c_cur_url");
			c_afferent_share_url = readextra(bundle, "c_share_url");
			c_afferent_share_name = readextra(bundle, "c_share_name");
			c_afferent_share_text = readextra(bundle, "c_share_text");
		}
		txt_webmain_title = (TextView) findViewById(R.id.txt_webmain_title);
		Button btn_webmain_back = (Button) findViewById(R.id.btn_webmain_back);
		btn_webmain_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_webmain_share = (Button) findViewById(R.id.btn_webmain_share);
		btn_webmain_share.setVisibility(c_afferent_share == 1 ? View.VISIBLE : View.GONE);
		btn_webmain_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A share URL from the caller wins; with none, the page shown now is shared, which
				// may differ from c_cur_url after navigation.
				String tmp_url = c_afferent_share_url.length() > 0 ? c_afferent_share_url : mWebmainView.getUrl();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, c_afferent_share_name);
				intent.putExtra(Intent.EXTRA_TEXT, c_afferent_share_name + "\n" + c_afferent_share_text + "\n" + tmp_url);
				try {
					startActivity(Intent.createChooser(intent, "分享"));
				} catch (Exception e) {
					((pubapplication) getApplication()).showpubToast("对不起，手机上没有可以分享的应用！");
				}
			}
		});
		mWebmainView = (WebView) findViewById(R.id.webview_webmain);
		WebSettings webSettings = mWebmainView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		if (c_afferent_zoom == 1) { // 大屏网页可缩放
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(true);
		}
		mWebmainView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				if (title != null) txt_webmain_title.setText(title);
			}
		});
		mWebmainView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This check runs first, so the success page is never loaded: returning true after
				// finish() stops the WebView from fetching it.
				if (chkpayok(url)) return true;
				if (url.startsWith("http://") || url.startsWith("https://")) {
					return false;
				}
				return true; // 其它协议不处理
			}

			public void onPageFinished(WebView view, String url) {
				// The first loadUrl does not pass through shouldOverrideUrlLoading, so a c_cur_url
				// that points straight at the success path is only caught here.
				chkpayok(url);
				super.onPageFinished(view, url);
			}
		});
		mWebmainView.loadUrl(c_afferent_url);
	}

	// 网页支付完成后服务器转到 /user/payok.asp：告诉调用页支付成功
	private boolean chkpayok(String url) {
		if (url != null && url.indexOf("/user/payok.asp") >= 0) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the screen only once the WebView has no earlier page; otherwise it steps
		// back one page and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebmainView.canGoBack()) {
			mWebmainView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		mWebmainView.loadUrl("about:blank");
		super.onDestroy();
	}

	/**
	 * Bundle.getString gives null for a missing key, and mapping that to "" keeps the fields
	 * non-null.
	 */
	private String readextra(Bundle bundle, String key) {
		String tmp_value = bundle.getString(key);
		return tmp_value == null ? "" : tmp_value;
	}
}
