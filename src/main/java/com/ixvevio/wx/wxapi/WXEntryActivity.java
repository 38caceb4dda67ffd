/*
 * Receives WeChat's callbacks: onCreate hands the Intent to the SDK's handleIntent, which calls
 * onReq or onResp here, then closes this screen, which shows nothing. A content request is kept in
 * a static pubapplication field before Welcome opens. A successful send is counted in wyx_share
 * for the pending article and the signed-in user.
 */
package com.ixvevio.wx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.ixvevio.wx.R;
import com.ixvevio.wx.Welcome;
import com.ixvevio.wx.pubapplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

// 微信回调：分享结果记入 wyx_share；微信向本应用要内容时保存请求并打开首页
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id)).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		if (req.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
			pubapplication.weixin_bundle = getIntent().getExtras();
			startActivity(new Intent(this, Welcome.class));
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		pubapplication app = (pubapplication) getApplication();
		int lb = app.c_cur_baike_sherelb;
		app.c_cur_baike_sherelb = 0; // 每次分享只记一次
		// A count needs a pending kind, a signed-in user and an article id; a cancelled or failed
		// send records nothing.
		if (resp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX || resp.errCode != BaseResp.ErrCode.ERR_OK || lb == 0
				|| app.c_pub_cur_user.length() == 0 || app.c_cur_baike_wzid.length() == 0) {
			return;
		}
		String[] key = new String[] { app.c_cur_baike_sharesort, app.c_pub_cur_user, app.c_cur_baike_wzid };
		SQLiteDatabase db = app.pub_mOpenHelper.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT autoid FROM wyx_share where clb=? and cUid=? and cLinkID=?", key);
		if (!c.moveToFirst()) {
			db.execSQL("INSERT INTO wyx_share (clb,cUid,cLinkID,cRemark1,cRemark2) VALUES (?,?,?,'','')", key);
		}
		c.close();
		// Kind 1 counts in iWXHY and any other kind in iWXPYQ. The row is inserted first, so the
		// UPDATE finds a row.
		String col = lb == 1 ? "iWXHY" : "iWXPYQ";
		db.execSQL("UPDATE wyx_share set " + col + "=" + col + "+1 where clb=? and cUid=? and cLinkID=?", key);
	}
}
