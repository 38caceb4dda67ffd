package com.ixvevio.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.ixvevio.wx.tools.MD5;

public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener {

	private String c_afferent_type = "";
	private String c_afferent_cjid = "";
	private String c_afferent_form = "";

	private View webviewLYFramelayout = null;
	private void onWebviewLYInit(){
		TextView txt_no_framewebview = (TextView) webviewLYFramelayout.findViewById(R.id.txt_no_framewebview);
		txt_no_framewebview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webviewLYFramelayout.setVisibility(View.GONE);
			}
		});
		ImageView bth_del_framewebview = (ImageView) webviewLYFramelayout.findViewById(R.id.bth_del_framewebview);
		bth_del_framewebview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webviewLYFramelayout.setVisibility(View.GONE);
			}
		});
		
		Button btn_framewebview_queren = (Button) webviewLYFramelayout.findViewById(R.id.btn_framewebview_queren); 
		btn_framewebview_queren.setVisibility(View.GONE);
		
		TextView txttitle_framewebview = (TextView) webviewLYFramelayout.findViewById(R.id.txttitle_framewebview); 
		txttitle_framewebview.setText("宾客留言祝福信息");
		
		WebView wv_framewebview = (WebView) webviewLYFramelayout.findViewById(R.id.wv_framewebview);

		wv_framewebview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wv_framewebview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wv_framewebview.setWebChromeClient(new WebChromeClient(){

			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				new AlertDialog.Builder(view.getContext())
					.setTitle(R.string.hint_title)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,new AlertDialog.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						})
					.setCancelable(false)
					.create()
					.show();
				return true;
		
				}
				// 对应谷歌浏览器中js的confirm提示，实际最终调用onJsConfirm(view, url, message, result);
				// 还有同类函数onJsPrompt(view, url, message,defaultValue, result);
				public boolean onJsConfirm(WebView view, String url, String message,final JsResult result) {
					new AlertDialog.Builder(view.getContext())
						.setTitle(R.string.hint_title)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						})
						.setNeutralButton(android.R.string.cancel,new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.cancel();
							}
						})
						.create()
						.show();
					return true;
				}
		});
		wv_framewebview.getSettings().setJavaScriptEnabled(true);
		wv_framewebview.getSettings().setBuiltInZoomControls(true);
		wv_framewebview.getSettings().setDomStorageEnabled(true);
		
		wv_framewebview.getSettings().setGeolocationEnabled(true);
		
		wv_framewebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			wv_framewebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		} 

		String tmp_agent = wv_framewebview.getSettings().getUserAgentString();
		if(tmp_agent.length()==0) tmp_agent = ((pubapplication)getApplication()).c_moren_webuseragent;
		tmp_agent += " wyxokokok/"+getResources().getString(R.string.version);
		
		wv_framewebview.getSettings().setUserAgentString(tmp_agent);
		
		String c_ac = MD5.lowMD5("coop_eqy_cjbdlist1" + c_afferent_cjid + ((pubapplication)this.getApplication()).c_pub_cur_user);
		String tmp_url = ((pubapplication)this.getApplication()).c_cur_wcj_domain + "/cjapi/cjbdlist.php";
		
		if (c_afferent_type.equalsIgnoreCase("2")||c_afferent_type.equalsIgnoreCase("4")){
			tmp_url = ((pubapplication)this.getApplication()).c_cur_user_domain + "/moban/cjbdlist.php";
		}
		else if (c_afferent_type.equalsIgnoreCase("5")||c_afferent_type.equalsIgnoreCase("6")){
			tmp_url = ((pubapplication)this.getApplication()).c_cur_wby_domain + "/cjapi/cjbdlist.php";
		}
		
		String tmp_gnmk = "1,2";
		if(((pubapplication)this.getApplication()).c_cur_cjcj_iswxsq.equalsIgnoreCase("1")){
			tmp_gnmk = "1,2,3";
		}
		
		tmp_url += "?lb=1&id="+c_afferent_cjid+"&user="+((pubapplication)this.getApplication()).c_pub_cur_user+"&title="+c_afferent_form+"&show=1&c_app=a"+getResources().getString(R.string.name_lm)+"&c_gnmk="+tmp_gnmk+"&sign="+c_ac;
		
		wv_framewebview.loadUrl(tmp_url);
	}

	
}
