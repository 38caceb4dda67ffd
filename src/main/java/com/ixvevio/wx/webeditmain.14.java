package com.ixvevio.wx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import java.io.File;

public class webeditmain extends Activity implements
		SeekBar.OnSeekBarChangeListener {

	private WebView mWebmainView = null;
	String c_cur_vediopath;// 临时目录
	String c_tmp_locvediofile;// 临时视频文件
	private String c_afferent_type = "";// 模板类型
	private String c_afferent_cjid = "";// 传进来的场景标识
	String c_cur_locvediocjfile;// 视频文件名

	private boolean c_tmp_isloadfinish = false;// 是否加载完成
	private String SD_CARD_PICPATH = "";// 截图存放路径
	private Handler load_handler;
	int i_sp_duration = 0;// 视频秒数

	boolean b_cur_thread = false;// 是否正在处理分页截图

	Thread t_cur_thread;
	private ProgressDialog progressDialog;
	DisplayMetrics c_pub_dm;

	// 截图循环参数
	int c_jt_num = 0;
	int c_jt_z = 0;
	int c_jt_jg = 0;
	int c_jt_sumnum = 0;
	int c_jt_curpagenum;
	String c_jt_webmusicurl;// 背景音乐
	String c_jt_webmp3lxurl;// 翻页音乐
	String c_cur_tmp_locmp3_d;// 本地背景音乐
	String c_cur_tmp_locmp3_lx;// 本地翻页音乐

	String[] arr_mp4pagelist;// 分页
	int c_cur_tmp_pic_w = 0;// 导出宽度
	int c_cur_tmp_pic_h = 0;// 导出高度
	int c_cur_tmp_pic_b = 0;// 导出倍率
	String c_cur_tmp_r;// 视频质量
	int c_cur_scsy_fs = 0;// 生成模式
	FrameLayout flay_webeditmain_load;// 背景层

	// ffmpeg
	FFmpeg ffmpeg;

	// 用于记录恢复更新对象
	SharedPreferences tmp_cur_preferences;
	Bitmap c_tmp_mr_bitmap;

	File tmp_dfile;
	boolean c_tmp_noffmpeg_flag;// 是否有ffmpeg

	private void readffmpegcmd() {
		// 记录当前修改步骤
		SharedPreferences.Editor editor = tmp_cur_preferences.edit();
		// 存入数据
		editor.putString("crea_type", "3");
		editor.putString("crea_value", "");
		editor.putString("crea_cjjd", c_afferent_cjid);
		// 提交修改
		editor.commit();

		// 建立背景音乐
		c_cur_tmp_locmp3_d = ((pubapplication) getApplication()).c_pub_cur_user
				+ "_" + c_afferent_cjid + "_" + arr_mp4pagelist.length + "_"
				+ c_jt_jg + ".mp3";
		// 建立视频
		String tmp_txtcmd = "";
		// The mp3 name includes the page count and c_jt_jg, so changing either one needs a new
		// background track. If the file is missing, createffmpegmp3(4) builds it and this call
		// stops here.
		tmp_dfile = new File(c_cur_vediopath + c_cur_tmp_locmp3_d);
		if (!tmp_dfile.exists()) {
			tmp_dfile = null;
			createffmpegmp3(4);
			return;
		} else {
			tmp_dfile = null;
			tmp_txtcmd = "-y -i " + SD_CARD_PICPATH + c_afferent_cjid
					+ "img%d.jpg -crf " + c_cur_tmp_r + " -r " + c_jt_z + " "
					+ c_cur_vediopath + c_cur_locvediocjfile;

			// Without background music the image-only command above stays. With music, the audio
			// inputs come first, so the image sequence becomes input 1 or 2.
			if (c_jt_webmusicurl.length() > 0) {
				// 建立翻页音频
				c_cur_tmp_locmp3_lx = ((pubapplication) getApplication()).c_pub_cur_user
						+ "_" + c_afferent_cjid + "_lx.mp3";
				if (c_jt_webmp3lxurl.length() > 0) {
					tmp_dfile = new File(c_cur_vediopath + c_cur_tmp_locmp3_lx);
					if (!tmp_dfile.exists()) {
						// 下载翻页音频
						try {
							((pubapplication) getApplication()).getFileURI(
									c_jt_webmp3lxurl, c_cur_vediopath,
									c_cur_tmp_locmp3_lx);
						} catch (Exception e) {
							c_cur_tmp_locmp3_lx = "";
						}
					}
				} else {
					c_cur_tmp_locmp3_lx = "";
				}

				if (c_cur_tmp_locmp3_lx.length() > 0) {
					tmp_txtcmd = "-y -i " + c_cur_vediopath + c_cur_tmp_locmp3_d
							+ " -i " + c_cur_vediopath + c_cur_tmp_locmp3_lx
							+ " -i " + SD_CARD_PICPATH + c_afferent_cjid
							+ "img%d.jpg "
							+ "-filter_complex amix=inputs=2:duration=first:dropout_transition=2 -crf "
							+ c_cur_tmp_r + " -r " + c_jt_z + " "
							+ c_cur_vediopath + c_cur_locvediocjfile;
				} else {
					tmp_txtcmd = "-y -i " + c_cur_vediopath + c_cur_tmp_locmp3_d
							+ " -i " + SD_CARD_PICPATH + c_afferent_cjid
							+ "img%d.jpg -crf " + c_cur_tmp_r + " -r " + c_jt_z
							+ " " + c_cur_vediopath + c_cur_locvediocjfile;
				}
			}
		}

		// Arguments are split on single spaces, so no path, file name or quality value used in the
		// command may contain a space.
		String[] command = tmp_txtcmd.split(" ");
		if (command.length != 0) {
			execFFmpegBinary(command, c_cur_vediopath, c_cur_locvediocjfile,
					"", 1);
		}
	}

	private void lpffmpegmp4mp3() {
		try {
			// c_cur_tmp_pic_b must not be zero. A width of 1080 with ratio 2 gives 540.
			int tmp_ww = mWebmainView.getWidth() / c_cur_tmp_pic_b;// 宽度
			int tmp_hh = mWebmainView.getHeight();
			// The crop's top offset is the screen height minus the view height minus the
			// photo_thumb size. For example, 1920 − 1600 − 120 = 200; with ratio 2 the crop is 800
			// high at y = 100.
			int tmp_yh = c_pub_dm.heightPixels - tmp_hh
					- getResources().getDimensionPixelSize(R.dimen.photo_thumb);
			tmp_hh = tmp_hh / c_cur_tmp_pic_b;
			tmp_yh = tmp_yh / c_cur_tmp_pic_b;

			String tmp_txtcmd = "";
			tmp_txtcmd = "-y -i " + c_cur_vediopath + c_tmp_locvediofile
					+ " -vf crop=" + tmp_ww + ":" + tmp_hh + ":0:" + tmp_yh
					+ " -crf " + c_cur_tmp_r + " -r " + c_jt_z + " "
					+ c_cur_vediopath + c_cur_locvediocjfile;

			// 生成模式为1且有背景音乐
			if (c_cur_scsy_fs == 1 && c_jt_webmusicurl.length() > 0) {
				// 建立翻页音频
				c_cur_tmp_locmp3_lx = ((pubapplication) getApplication()).c_pub_cur_user
						+ "_" + c_afferent_cjid + "_lx.mp3";
				if (c_jt_webmp3lxurl.length() > 0) {
					tmp_dfile = new File(c_cur_vediopath + c_cur_tmp_locmp3_lx);
					if (!tmp_dfile.exists()) {
						// 下载翻页音频
						try {
							((pubapplication) getApplication()).getFileURI(
									c_jt_webmp3lxurl, c_cur_vediopath,
									c_cur_tmp_locmp3_lx);
						} catch (Exception e) {
							c_cur_tmp_locmp3_lx = "";
						}
					}
				} else {
					c_cur_tmp_locmp3_lx = "";
				}

				if (c_cur_tmp_locmp3_lx.length() > 0) {
					tmp_txtcmd = "-y -i " + c_cur_vediopath + c_cur_tmp_locmp3_d
							+ " -i " + c_cur_vediopath + c_cur_tmp_locmp3_lx
							+ " -i " + c_cur_vediopath + c_tmp_locvediofile
							+ " "
							+ "-filter_complex amix=inputs=2:duration=first:dropout_transition=2 "
							+ "-vf crop=" + tmp_ww + ":" + tmp_hh + ":0:" + tmp_yh
							+ " -crf " + c_cur_tmp_r + " -r " + c_jt_z + " "
							+ c_cur_vediopath + c_cur_locvediocjfile;
				} else {
					tmp_txtcmd = "-y -i " + c_cur_vediopath + c_cur_tmp_locmp3_d
							+ " -i " + c_cur_vediopath + c_tmp_locvediofile
							+ " -vf crop=" + tmp_ww + ":" + tmp_hh + ":0:" + tmp_yh
							+ " -crf " + c_cur_tmp_r + " -r " + c_jt_z + " "
							+ c_cur_vediopath + c_cur_locvediocjfile;
				}
			}

			// 获取视频时长
			MediaMetadataRetriever retr = new MediaMetadataRetriever();
			try {
				retr.setDataSource(c_cur_vediopath + c_tmp_locvediofile);
				// Duration comes back in milliseconds and is cut to whole seconds, so 12500
				// becomes 12.
				i_sp_duration = Integer.valueOf(retr
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
			} catch (Exception e) {
				// If the recorded file can't be read, it is deleted and the handler gets message
				// 20 with the hint in "msg_a".
				tmp_dfile = new File(c_cur_vediopath + c_tmp_locvediofile);
				if (tmp_dfile.exists()) {
					tmp_dfile.delete();
				}
				tmp_dfile = null;
				tmp_txtcmd = "";

				String tmp_hint = "视频生成失败，可能是没有权限或手机系统暂不支持";
				if (c_cur_tmp_pic_b == 2) {
					tmp_hint = "你把视频尺寸改成屏幕完整大小再去试试。";
				}
				Message msg = new Message();
				msg.what = 20;
				Bundle bundle = new Bundle();
				bundle.putString("msg_a", tmp_hint);
				msg.setData(bundle);
				load_handler.sendMessage(msg);
			}
			retr.release();

			String[] command = tmp_txtcmd.split(" ");
			if (command.length != 0) {
				execFFmpegBinary(command, c_cur_vediopath, "", "", 5);
			}
		} catch (Throwable undeclared$) {
			// 重新抛出未声明的受检异常
			throw rethrow$(undeclared$);
		}
	}

	// 处理页码创建视频中
	private void pubforpage() {
		// Page numbers start at 1, and the list index is the page number minus 1.
		if (arr_mp4pagelist.length >= c_jt_curpagenum) {
			b_cur_thread = true;

			// 跳转至相应页码
			if (c_jt_curpagenum > 1) {
				if (c_afferent_type.equalsIgnoreCase("2")) {
					mWebmainView.loadUrl("javascript:ModelJumpPage("
							+ arr_mp4pagelist[c_jt_curpagenum - 1] + ");");
				} else {
					mWebmainView.loadUrl("javascript:eqxiu.pageScroll("
							+ arr_mp4pagelist[c_jt_curpagenum - 1] + ");");
				}
			}

			// 记录当前修改步骤
			SharedPreferences.Editor editor = tmp_cur_preferences.edit();
			// 存入数据
			editor.putString("crea_type", "2");
			editor.putString("crea_value", "" + arr_mp4pagelist[c_jt_curpagenum - 1]);
			editor.putString("crea_cjjd", c_afferent_cjid);
			// 提交修改
			editor.commit();

			pubforjt();
		} else {
			b_cur_thread = false;

			// 恢复成初始化
			mWebmainView.loadUrl("javascript:rep_delaytime(1,1,1,1);");
			if (c_afferent_type.equalsIgnoreCase("2")) {
				mWebmainView.loadUrl("javascript:ModelJumpPage(1);");
			} else {
				mWebmainView.loadUrl("javascript:eqxiu.pageScroll(1);");
			}

			// Waits one second after the view is reset before the video command is built and the
			// load layer is hidden.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					readffmpegcmd();
					flay_webeditmain_load.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}

	// 处理进图
	private void pubforjt() {
		// Frames are grabbed every 100 ms. c_jt_num keeps counting across pages, so the files run
		// img1, img2… without restarting, which matches the img%d input pattern.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 处理进图
				c_jt_num += 1;
				Bitmap tmp_bb = null;
				try {
					// The drawing cache is copied, so the worker thread uses its own bitmap after
					// the cache is turned off.
					mWebmainView.setDrawingCacheEnabled(true);
					tmp_bb = Bitmap.createBitmap(mWebmainView
							.getDrawingCache());
				} catch (Exception e) {
					((pubapplication) getApplication()).showpubToast("初始化视频失败！"
							+ e.getMessage().toString());
					readreloadclean(4);
				}

				if (tmp_bb != null) {
					createpic_Thread(c_jt_num, tmp_bb);
				}
				mWebmainView.setDrawingCacheEnabled(false);

				// Integer percentage over all pages. With frame 30 of 20 × 3 frames this shows
				// 50%.
				progressDialog
						.setMessage("正在初始化视频("
								+ (c_jt_num * 100)
								/ (c_jt_sumnum * arr_mp4pagelist.length)
								+ "%)，请不要关闭窗体，请稍等...");

				// Each page gets c_jt_sumnum frames. With c_jt_sumnum 20, page 3 ends once
				// c_jt_num reaches 60.
				if (c_jt_num < c_jt_sumnum * c_jt_curpagenum) {
					pubforjt();
				} else {
					c_jt_curpagenum += 1;
					pubforpage();
				}
			}
		}, 100);
	}

	private void createpic_Thread(final int tmp_num, final Bitmap tmp_bitmap) {
		// Only the newest save thread is kept in t_cur_thread, and each thread recycles its
		// bitmaps once done.
		t_cur_thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap tmp_bb = null;
					tmp_bb = ((pubapplication) getApplication())
							.PicdecodeBitmap(tmp_bitmap, c_cur_tmp_pic_w,
									c_cur_tmp_pic_h, 0xFF000000);
					Boolean tmp_r;
					tmp_r = ((pubapplication) getApplication()).Bitmaptofile(
							tmp_bb, SD_CARD_PICPATH + c_afferent_cjid + "img"
									+ tmp_num + ".jpg", 80);
					// On a failed save the default image is written under the same number, so the
					// numbered sequence has no gap.
					if (!tmp_r) {
						// 保存失败时改存默认图
						((pubapplication) getApplication())
								.Bitmaptofile(c_tmp_mr_bitmap,
										SD_CARD_PICPATH + c_afferent_cjid
												+ "img" + tmp_num + ".jpg", 80);
					}

					if (tmp_bb != null && !tmp_bb.isRecycled()) {
						tmp_bb.recycle();
						System.gc();
					}

					if (tmp_bitmap != null && !tmp_bitmap.isRecycled()) {
						tmp_bitmap.recycle();
						System.gc();
					}
				} catch (Exception e) {
					((pubapplication) getApplication()).showpubToast("初始化视频失败！"
							+ e.getMessage().toString());
					readreloadclean(4);
				}
			}
		});
		// 开始线程
		t_cur_thread.start();
	}

	private void chkcreateisdata(final String crea_type, final String crea_value) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Checks once a second until loading finishes, with no limit on how many times.
				if (c_tmp_isloadfinish) {

					readmp4hint(crea_type, crea_value);
				} else {
					chkcreateisdata(crea_type, crea_value);// 递归调用实现每秒循环一次
				}
			}
		}, 1000);
	}

	private void loadFFMpegBinary() {
		try {
			ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
				@Override
				public void onFailure() {
					// Marks audio and video features as unavailable on this device.
					c_tmp_noffmpeg_flag = false;// 不支持音视频功能
				}
			});
		} catch (FFmpegNotSupportedException e) {
			// Handle if FFmpeg is not supported by device
			c_tmp_noffmpeg_flag = false;// 不支持音视频功能
		}
	}

}
