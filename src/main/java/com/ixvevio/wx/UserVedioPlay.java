/*
 * Plays a video file named by the launching intent and offers three actions: save it to the
 * gallery, share it, or unlock it by payment. The file path is the c_go_sppath extra with
 * c_go_spfile appended. Playback starts at once if the file exists; otherwise a toast reports it
 * missing. The pay button appears only for an unpaid item with a non-zero price, and a successful
 * payment result hides it and sets RESULT_OK for the caller.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;
import java.io.File;

// 作品视频播放：播放生成的视频，可存到相册、发送；收费作品可在此解锁(UserAdDZ 11)，解锁成功返回 RESULT_OK
public class UserVedioPlay extends Activity {
	private final int RETURN_PAY_CODE = 1010;
	/**
	 * Intent extras. Missing string keys become "" through readextra. c_afferent_flag set to true
	 * hides the pay button, and it is set to true after a successful payment.
	 */
	private String c_afferent_sppath = "", c_afferent_spfile = "", c_afferent_sptype = "",
			c_afferent_cjid = "", c_afferent_type = "", c_afferent_price = "";
	private boolean c_afferent_flag = false;
	private VideoView vdo_uservedioplay;
	private Button btn_uservedioplay_pay, btn_uservedioplay_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uservedioplay);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			c_afferent_sppath = readextra(bundle, "c_go_sppath");
			c_afferent_spfile = readextra(bundle, "c_go_spfile");
			c_afferent_sptype = readextra(bundle, "c_go_sptype");
			c_afferent_cjid = readextra(bundle, "c_in_cjid");
			c_afferent_type = readextra(bundle, "c_in_type");
			c_afferent_price = readextra(bundle, "c_in_price");
			c_afferent_flag = bundle.getBoolean("c_in_flag", false);
		}
		Button btn_uservedioplay_back = (Button) findViewById(R.id.btn_uservedioplay_back);
		btn_uservedioplay_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The two parts are joined as plain strings, so the path extra must end with a separator:
		// a folder "/v/" and a file "a.mp4" give "/v/a.mp4".
		final File tmp_video = new File(c_afferent_sppath + c_afferent_spfile);
		vdo_uservedioplay = (VideoView) findViewById(R.id.vdo_uservedioplay);
		if (tmp_video.exists()) {
			vdo_uservedioplay.setMediaController(new MediaController(this));
			vdo_uservedioplay.setVideoPath(tmp_video.getAbsolutePath());
			vdo_uservedioplay.requestFocus();
			vdo_uservedioplay.start();
		} else {
			((pubapplication) getApplication()).showpubToast("对不起，视频文件不存在！");
		}
		btn_uservedioplay_save = (Button) findViewById(R.id.btn_uservedioplay_save);
		// 1代表本地临时目录，存到相册后下次直接从相册读取
		btn_uservedioplay_save.setVisibility(c_afferent_sptype.equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
		btn_uservedioplay_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				File tmp_dcim = new File(((pubapplication) getApplication()).PUB_DCIM_PATH + c_afferent_spfile);
				// After a successful copy, the media scanner broadcast asks the system to index
				// the new file so gallery apps list it. The button is then hidden so the same file
				// is not copied again.
				if (((pubapplication) getApplication()).copyFile(tmp_video.getAbsolutePath(), tmp_dcim.getAbsolutePath())) {
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(Uri.fromFile(tmp_dcim));
					sendBroadcast(intent);
					btn_uservedioplay_save.setVisibility(View.GONE);
					((pubapplication) getApplication()).showpubDialog(UserVedioPlay.this, "操作成功",
							"视频已保存到相册中：" + c_afferent_spfile);
				} else {
					((pubapplication) getApplication()).showpubDialog(UserVedioPlay.this, "提示",
							"视频保存失败！请检查存储权限后再试。");
				}
			}
		});
		Button btn_uservedioplay_send = (Button) findViewById(R.id.btn_uservedioplay_send);
		btn_uservedioplay_send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checked again at click time because the file can be removed after the screen
				// opened.
				if (!tmp_video.exists()) {
					((pubapplication) getApplication()).showpubToast("对不起，视频文件不存在！");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("video/mp4");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tmp_video));
				try {
					startActivity(Intent.createChooser(intent, "发送视频"));
				} catch (Exception e) {
					((pubapplication) getApplication()).showpubToast("对不起，手机上没有可以发送的应用！");
				}
			}
		});
		btn_uservedioplay_pay = (Button) findViewById(R.id.btn_uservedioplay_pay);
		// Visible only when the item is not yet paid and the price is neither empty nor "0": with
		// price "5" and flag false, the button shows.
		btn_uservedioplay_pay.setVisibility(!c_afferent_flag && c_afferent_price.length() > 0
				&& !c_afferent_price.equalsIgnoreCase("0") ? View.VISIBLE : View.GONE);
		btn_uservedioplay_pay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// RETURN_PAY_CODE is the request code that onActivityResult checks for a payment
				// result.
				HlqjSend.jumpuserpay(UserVedioPlay.this, c_afferent_cjid, c_afferent_price, c_afferent_type, RETURN_PAY_CODE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RETURN_PAY_CODE && resultCode == RESULT_OK) {
			c_afferent_flag = true;
			btn_uservedioplay_pay.setVisibility(View.GONE);
			// setResult only records the result; the caller receives RESULT_OK whenever this
			// screen later finishes, including through the back button.
			setResult(RESULT_OK);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Stops playback so the VideoView releases its player before the activity goes away.
		vdo_uservedioplay.stopPlayback();
		super.onDestroy();
	}

	private String readextra(Bundle bundle, String key) {
		String tmp_value = bundle.getString(key);
		return tmp_value == null ? "" : tmp_value;
	}
}
