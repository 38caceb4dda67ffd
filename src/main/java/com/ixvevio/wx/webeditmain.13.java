package com.ixvevio.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.ixvevio.wx.photo.activity.AlbumSelPhoto;
import com.ixvevio.wx.tools.MMAlert;
import java.io.File;
import java.util.HashMap;

public class webeditmain extends Activity implements
	SeekBar.OnSeekBarChangeListener {
    private WebView mWebmainView = null;
    private View scsppageFramelayout = null;

    FrameLayout flay_webeditmain_help;
    ImageView imt_webeditmain_help_1;

    FrameLayout flay_webeditmain_load;
    FrameLayout flay_webeditmain_titleedit;

    private String c_afferent_url = "";
    private String c_afferent_hlid = "";
    private String c_afferent_type = "";
    private String c_afferent_sort = "";
    private String c_afferent_sortname = "营销宣传页";
    private String c_afferent_cjid = "";
    private String c_afferent_title = "";
    private String c_afferent_price = "";
    private String c_afferent_dzurl = "";

    private int c_tmp_ishelp_num = 0;
    private boolean c_tmp_pay_falg = false;

    private boolean c_tmp_cur_cremp4 = false;

    HashMap<Integer, String> cur_picMap;

    int c_jt_num;
    int c_jt_curpagenum;
    String tmp_delaytime;
    Dialog d_cur_dialog;

    String c_cur_vediopath;
    String c_cur_locvediocjfile;
    int c_cur_tmp_pic_sum;

    SharedPreferences tmp_cur_preferences;
    File tmp_dfile;

    private ProgressDialog progressDialog;

    String[] arr_mp4pagelist;

    /**
     * Asks the page to push its data back first; the menu shape depends on the video flag
     * (c_cur_cj_scmp4, "0" meaning no video entry) and on c_afferent_type.
     */
    private void jumpmore() {
	mWebmainView.loadUrl("javascript:jstoappdata();");
	int tmp_item = R.array.select_cjmore_item2;
	if (((pubapplication) getApplication()).c_cur_cj_scmp4
		.equalsIgnoreCase("0")) {
	    tmp_item = R.array.select_cjmore_item;
	}
	// Types 3, 4 and 6 take the third menu whatever the video flag says, so their item indices
	// must match the branches below that leave them untouched.
	if (c_afferent_type.equalsIgnoreCase("3")
		|| c_afferent_type.equalsIgnoreCase("4")
		|| c_afferent_type.equalsIgnoreCase("6")) {
	    tmp_item = R.array.select_cjmore_item3;
	}
	MMAlert.showAlert(this, "更多",
		getResources().getStringArray(tmp_item), null,
		new MMAlert.OnAlertSelectId() {

		    public void onClick(int whichButton) {
			switch (whichButton) {
			case 0:
			    if (c_afferent_type.equalsIgnoreCase("3")
				    || c_afferent_type.equalsIgnoreCase("4")
				    || c_afferent_type.equalsIgnoreCase("6")) {
				((pubapplication) getApplication()).showpubDialog(
					webeditmain.this,
					"提示",
					"您好，该"
						+ c_afferent_sortname
						+ "是委托定制的，不能进行编辑修改，谢谢！");
			    } else {
				// Restarts the help overlay at its first step before showing it.
				c_tmp_ishelp_num = 0;
				flay_webeditmain_help.setVisibility(View.VISIBLE);
				imt_webeditmain_help_1.setVisibility(View.VISIBLE);
			    }
			    break;
			case 1:
			    if (c_afferent_type.equalsIgnoreCase("3")
				    || c_afferent_type.equalsIgnoreCase("4")
				    || c_afferent_type.equalsIgnoreCase("6")) {

			    } else {
				String tmp_hintwt = "委托修改该模板样式，将收取人工修改费，由专员设计制作人员为您提供制作服务，提交委托并付款确认后我们会在两个工作日内与你联系获取你的素材，制作完成后你可以在‘我的’里面直接打开查看或转发。";

				// Uses "> 0", so a path that starts exactly with "/mpdzsm.php" keeps the default
				// hint.
				if (c_afferent_dzurl.indexOf("/mpdzsm.php") > 0) {
				    tmp_hintwt = "委托设计制作收费（包括设计与印刷含200张名片），由我们专员的设计制作人员为您提供名片设计与制作服务，提交委托并付款确认后我们会在两个工作日内与你联系获取你的素材与需求，确认稿件后印刷邮寄给您。";
				}

				d_cur_dialog = new AlertDialog.Builder(
					webeditmain.this)
					.setTitle(R.string.hint_title)
					.setMessage(tmp_hintwt)
					.setPositiveButton(
						"委托",
						new DialogInterface.OnClickListener() {
						    public void onClick(
							    DialogInterface dialog,
							    int which) {
							Intent tmp_intent = new Intent();
							tmp_intent
								.setClass(
									webeditmain.this,
									UserAdDZ.class);
							Bundle tmp_bundle = new Bundle();
							tmp_bundle.putInt(
								"c_go_lb", 12);
							tmp_bundle
								.putString(
									"c_go_grade",
									"委托:"
										+ c_afferent_url);
							// Sort "7" is charged the qywt fee; every other sort is charged the
							// qjwt fee.
							if (c_afferent_sort
								.equalsIgnoreCase("7")) {
							    tmp_bundle
								    .putString(
									    "c_go_price",
									    ((pubapplication) getApplication()).c_cur_hyfy_qywt);
							} else {
							    tmp_bundle
								    .putString(
									    "c_go_price",
									    ((pubapplication) getApplication()).c_cur_hyfy_qjwt);
							}
							tmp_bundle.putString(
								"c_go_num",
								"");
							tmp_bundle.putString(
								"c_go_type",
								c_afferent_type);
							tmp_bundle.putString(
								"c_go_title",
								"");
							tmp_bundle.putString(
								"c_go_text",
								"");
							tmp_intent
								.putExtras(tmp_bundle);
							startActivity(tmp_intent);
						    }
						})
					.setNegativeButton(
						"取消",
						new DialogInterface.OnClickListener() {
						    public void onClick(
							    DialogInterface dialog,
							    int whichButton) {
						    }
						}).create();
				d_cur_dialog.show();
			    }

			    break;
			case 2: {
			    // Tags the feedback text by type: "(Z)" for 2 and 4, "(W)" for 5 and 6, "(E)"
			    // otherwise.
			    String tmp_hint = "(E)";
			    if (c_afferent_type.equalsIgnoreCase("2")
				    || c_afferent_type.equalsIgnoreCase("4")) {
				tmp_hint = "(Z)";
			    } else if (c_afferent_type.equalsIgnoreCase("5")
				    || c_afferent_type.equalsIgnoreCase("6")) {
				tmp_hint = "(W)";
			    }
			    Intent tmp_intent2 = new Intent();
			    Bundle tmp_bundle2 = new Bundle();
			    tmp_intent2.setClass(webeditmain.this, UserYjfk.class);
			    tmp_bundle2.putString("c_go_txt", "我在制作《"
				    + c_afferent_title + "(" + c_afferent_cjid
				    + ")》" + c_afferent_sortname
				    + "时出现了问题" + tmp_hint + "，内容如下：");
			    tmp_bundle2.putInt("c_go_lm", 1);
			    tmp_bundle2.putString("c_go_url", c_afferent_url);
			    tmp_intent2.putExtras(tmp_bundle2);
			    startActivity(tmp_intent2);
			    break;
			}
			case 3:
			    flay_webeditmain_titleedit.setVisibility(View.VISIBLE);
			    break;
			case 4:
			    Intent mainIntent = new Intent(webeditmain.this,
				    HlqjMore.class);
			    Bundle tmp_bundle = new Bundle();
			    tmp_bundle.putString("c_in_hlid", c_afferent_hlid);
			    tmp_bundle.putString("c_in_cjid", c_afferent_cjid);
			    tmp_bundle.putString("c_in_type", c_afferent_type);
			    tmp_bundle.putString("c_in_price", c_afferent_price);
			    tmp_bundle.putBoolean("c_in_flag", c_tmp_pay_falg);
			    mainIntent.putExtras(tmp_bundle);
			    // Result code 1009 identifies the return from HlqjMore.
			    startActivityForResult(mainIntent, 1009);
			    break;
			case 5:
			    // Sort "7" never allows batch image replacement; the dialog is shown and the
			    // handler ends.
			    if (c_afferent_sort.equalsIgnoreCase("7")) {
				((pubapplication) getApplication()).showpubDialog(
					webeditmain.this, "提示", "对不起，该宣传页不支持批量更换图片。");
				return;
			    }

			    if (c_afferent_type.equalsIgnoreCase("3")
				    || c_afferent_type.equalsIgnoreCase("4")
				    || c_afferent_type.equalsIgnoreCase("6")) {

			    } else
				if (c_afferent_type.equalsIgnoreCase("2")) {

				    // Type 2 opens the album only when the page has reported at least one picture.
				    if (c_cur_tmp_pic_sum > 0) {
					// Cleared before the page is asked for its image data, so no entries from an
					// earlier run mix with the new ones.
					cur_picMap.clear();
					mWebmainView
						.loadUrl("javascript:jstoappimgdata();");

					Intent intent = new Intent(webeditmain.this,
						AlbumSelPhoto.class);
					intent.putExtra("c_num", c_cur_tmp_pic_sum);
					startActivity(intent);
				    } else {
					((pubapplication) getApplication()).showpubDialog(
						webeditmain.this, "提示", "数据读取失败或者没有需要上传的图片！请稍后再试1。");
				    }
				} else {
				    load_Thread(6, "", "", "", "", 1);
				}
			    break;
			case 6:
			    if (((pubapplication) getApplication()).c_cur_cj_scmp4
				    .equalsIgnoreCase("0")) {
				// Video generation is switched off when the flag is "0".
				return;
			    }
			    // Page counters start from zero for a fresh run.
			    c_jt_curpagenum = 0;
			    c_jt_num = 0;
			    String tmp_sptype = "";
			    String tmp_dcimpath = ((pubapplication) getApplication()).PUB_DCIM_PATH;
			    tmp_dfile = new File(tmp_dcimpath
				    + c_cur_locvediocjfile);
			    // The DCIM copy wins (sptype "2"); the video folder is only checked when it is
			    // missing (sptype "1"). tmp_dcimpath follows whichever file was found, so the
			    // player gets a matching folder and file.
			    if (tmp_dfile.exists()) {
				tmp_sptype = "2";
			    } else {
				tmp_dfile = null;
				tmp_dfile = new File(c_cur_vediopath
					+ c_cur_locvediocjfile);
				if (tmp_dfile.exists()) {
				    tmp_sptype = "1";
				    tmp_dcimpath = c_cur_vediopath;
				}
			    }
			    tmp_dfile = null;
			    if (tmp_sptype.length() > 0) {
				Intent mainIntent2 = new Intent(
					webeditmain.this, UserVedioPlay.class);
				Bundle tmp_bundle2 = new Bundle();
				tmp_bundle2.putString("c_go_sppath",
					tmp_dcimpath);
				tmp_bundle2.putString("c_go_spfile",
					c_cur_locvediocjfile);
				tmp_bundle2.putString("c_go_sptype",
					tmp_sptype);
				tmp_bundle2.putString("c_in_cjid", c_afferent_cjid);
				tmp_bundle2.putString("c_in_type", c_afferent_type);
				tmp_bundle2.putString("c_in_title", "");
				tmp_bundle2.putString("c_in_price",
					c_afferent_price);
				tmp_bundle2.putBoolean("c_in_flag",
					c_tmp_pay_falg);
				tmp_bundle2.putInt("c_in_fs", 1);
				mainIntent2.putExtras(tmp_bundle2);
				// Result code 1011 identifies the return from the video player.
				startActivityForResult(mainIntent2, 1011);
			    } else {
				// With no existing video file, the generation panel is shown instead of the
				// player.
				scsppageFramelayout.setVisibility(View.VISIBLE);
			    }

			    break;
			}
		    }
		});
    }

    /**
     * Music and auto-flip are stopped before anything else, so playback does not run behind the
     * dialog or the generation.
     */
    private void readmp4hint(final String tmp_type, String tmp_value) {
	if (c_afferent_type.equalsIgnoreCase("2")) {
	    mWebmainView.loadUrl("javascript:MusicStopAuto();");
	    mWebmainView.loadUrl("javascript:StopPagePlay(0);");
	} else {
	    mWebmainView.loadUrl("javascript:$('#media').attr('src','');");
	    mWebmainView.loadUrl("javascript:eqShow.executePause();");
	    mWebmainView.loadUrl("javascript:eqxiu.pauseAutoFlip();");
	}

	// A non-empty tmp_type marks an unfinished earlier run. "2" resumes picture creation and "3"
	// resumes the ffmpeg step; any other value does nothing on "continue".
	if (tmp_type.length() > 0) {
	    d_cur_dialog = new AlertDialog.Builder(webeditmain.this)
		    .setTitle(R.string.hint_title)
		    .setMessage("之前生成还没完成，是否继续生成视频？\n如果无法生成时可先清除记录再试。")
		    .setPositiveButton("继续->生成视频",
			    new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
					int which) {
				    if (tmp_type.equalsIgnoreCase("2")) {
					readcreatepic();
				    } else if (tmp_type.equalsIgnoreCase("3")) {
					readffmpegcmd();
				    }
				}
			    })
		    .setNegativeButton("取消->清除记录",
			    new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
					int whichButton) {
				    tmp_dfile = null;
				    delloctmppic();
				    SharedPreferences.Editor tmp_editor = tmp_cur_preferences
					    .edit();
				    // Clears every key in tmp_cur_preferences, not only the resume marker.
				    tmp_editor.clear();
				    tmp_editor.commit();
				    ((pubapplication) getApplication())
					    .showpubToast("清除成功！您可以重新生成视频。");
				}
			    }).create();
	    d_cur_dialog.show();
	} else {
	    tmp_dfile = null;
	    // 生成视频
	    readcreatepic();
	}
    }

    private void readcreatepic() {
	// Needs at least one page entry; null or empty stops here with a hint.
	if (!(arr_mp4pagelist != null && arr_mp4pagelist.length > 0)) {
	    ((pubapplication) getApplication()).showpubDialog(
		    webeditmain.this, "提示", "操作异常！当前" + c_afferent_sortname
			    + "数据可能没加载完或有误，请稍后再试。");
	    return;
	}
	flay_webeditmain_load.setVisibility(View.VISIBLE);

	progressDialog.setMessage("正在初始化视频，请不要关闭窗体，请稍等...");
	progressDialog.setCanceledOnTouchOutside(false);
	progressDialog.show();

	// With a single page, no scripted paging happens: the flag is set and the page is reloaded
	// instead.
	if (arr_mp4pagelist.length > 1) {
	    mWebmainView.loadUrl("javascript:bjico(0);");
	    if (c_afferent_type.equalsIgnoreCase("2")) {
		mWebmainView
			.loadUrl("javascript:MusicStopAuto();StopPagePlay(0);$('.music').hide();$('.Leavings').hide();LeavingsStop();");
	    } else {
		mWebmainView
			.loadUrl("javascript:$('#media').attr('src','');$('.Leavings').hide();LeavingsStop();eqxiu.pauseAutoFlip();$('#audio_btn').css('display','none');");
	    }

	    // The 'wyx' icon is added only when the scene is free (price "0") or unpaid while mfsp is
	    // "0". Even then, VIP levels 1, 2 and 6 never get it.
	    if (c_afferent_price.equalsIgnoreCase("0")
		    || (!c_tmp_pay_falg && ((pubapplication) getApplication()).c_cur_cjcj_mfsp
			    .equalsIgnoreCase("0"))) {
		if (!((pubapplication) getApplication()).c_pub_cur_uservip
			.equalsIgnoreCase("1")
			&& !((pubapplication) getApplication()).c_pub_cur_uservip
				.equalsIgnoreCase("2")
			&& !((pubapplication) getApplication()).c_pub_cur_uservip
				.equalsIgnoreCase("6")) {
		    mWebmainView
			    .loadUrl("javascript:showrightico('wyx','微营销','0');");
		}
	    }

	    // 最后一页
	    if (c_afferent_type.equalsIgnoreCase("2")) {
		// Jumps to the last page first, then back to the first page 3000 ms later. Page entries
		// are pasted into the script unquoted, so each must be a valid script value, e.g. "5"
		// gives ModelJumpPage(5);.
		mWebmainView.loadUrl("javascript:ModelJumpPage("
			+ arr_mp4pagelist[arr_mp4pagelist.length - 1] + ");");
	    } else {
		mWebmainView.loadUrl("javascript:eqxiu.pageScroll("
			+ arr_mp4pagelist[arr_mp4pagelist.length - 1] + ");");
	    }

	    new Handler().postDelayed(new Runnable() {
		public void run() {
		    // c_jt_curpagenum is 1-based; page 1 reads arr_mp4pagelist[0].
		    c_jt_curpagenum = 1;

		    // 滚动到第一页
		    if (c_afferent_type.equalsIgnoreCase("2")) {
			mWebmainView.loadUrl("javascript:ModelJumpPage("
				+ arr_mp4pagelist[c_jt_curpagenum - 1] + ");");
		    } else {
			mWebmainView
				.loadUrl("javascript:eqxiu.pageScroll("
					+ arr_mp4pagelist[c_jt_curpagenum - 1]
					+ ");");
		    }

		    new Handler().postDelayed(new Runnable() {
			public void run() {
			    // After a further 600 ms, the delay is handed to the page before per-page
			    // processing starts. A null tmp_delaytime would be sent as the word null.
			    mWebmainView.loadUrl("javascript:rep_delaytime("
				    + tmp_delaytime + ");");
			    pubforpage();
			}
		    }, 600);
		}
	    }, 3000);
	} else {
	    c_tmp_cur_cremp4 = true;
	    mWebmainView.reload();
	}
    }
}
