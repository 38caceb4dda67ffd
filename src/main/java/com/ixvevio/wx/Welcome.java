/*
 * Opens WXMain with empty c_in_type and c_in_value extras and finishes at once, so the back button
 * from WXMain does not return here.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// 启动页：打开首页 WXMain 后结束
public class Welcome extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Welcome.this, WXMain.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_in_type", "");
		bundle.putString("c_in_value", "");
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
}
