package com.ixvevio.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import com.ixvevio.wx.photo.activity.AlbumSelPhoto;
import com.ixvevio.wx.tools.MD5;
import com.ixvevio.wx.tools.MMAlert;
import com.ixvevio.wx.tools.ScreenService;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener {
	private WebView mWebmainView = null;
	private View loadshowFramelayout = null;
	private View scsppageFramelayout = null;
	private View loadshowFrameImagelayout = null;
	private View webviewLYFramelayout = null;
	Dialog d_cur_dialog;

	// 参数
	private String c_afferent_url = ""; // 入参url
	private String c_afferent_hlid = ""; // 入参hlid
	private String c_afferent_type = ""; // 入参type
	private String c_afferent_sort = ""; // 入参sort
	private String c_afferent_sortname = "营销宣传页"; // 入参sortname
	private String c_afferent_xl = ""; // 入参xl
	private String c_afferent_cjid = ""; // 入参cjid
	private String c_afferent_yycjid = ""; // 入参yycjid
	private String c_afferent_title = ""; // 入参title
	private String c_afferent_desc = ""; // 入参desc
	private String c_afferent_pic = ""; // 入参pic
	private String c_afferent_price = ""; // 入参price
	private String c_afferent_form = ""; // 入参form
	private String c_afferent_add = ""; // 入参add
	private String c_afferent_xcs = ""; // 入参xcs
	private String c_afferent_smurl = ""; // 入参smurl
	private String c_afferent_dzurl = ""; // 入参dzurl
	private int c_afferent_edit = 0; // 是否编辑

	private int c_tmp_ishelp_num = 0;
	private boolean c_tmp_edit_zyflag = false; // 自由编辑启用标识
	private int c_tmp_edit_isaise = 1; // 1新增 2编辑

	private boolean c_tmp_cur_isaddtxt = false; // 是否新增文字
	private boolean c_tmp_cur_istssave = false; // 切页保存提示标识

	private int c_tmp_spset_font_wz = 0;// 文字对齐
	private String c_tmp_spset_font_size = "";// 文字大小
	private String c_tmp_spset_font_color = "";// 文字颜色

	private int cur_hl_type = 0;
	private String cur_hl_itemid = "";
	private String cur_hl_page = "1";
	private String cur_hl_width = "400";
	private String cur_hl_height = "400";
	private String cur_hl_txt = "";
	private String cur_hl_txt_add = "";
	private String cur_hl_lat = "";
	private String cur_hl_lng = "";
	private String cur_hl_txt_color = "";
	private String cur_hl_txt_bgcolor = "";
	private String cur_hl_txt_align = "";
	private String cur_hl_txt_size = "";
	private String cur_hl_txt_fonts = "";
	private String cur_hl_txt_fontkey = "";
	private String cur_hl_txt_fontly = "";
	private String cur_hl_txt_lineH = "";
	private String cur_tmp_addlocpic = "";

	String[] arr_tmp_txt;
	private boolean c_tmp_more_flag = true;
	private boolean c_tmp_pay_falg = false;
	private boolean c_tmp_isloadfinish = false;
	private boolean c_tmp_cur_cremp4 = false;

	DisplayMetrics c_pub_dm;

	private String SD_CARD_PICPATH = "";
	String c_cur_vediopath;

	TableRow bottom_webeditmain_bar; // 底部bar
	Button btn_webeditmain_fontsize; // 样式
	FrameLayout flay_webeditmain_edit; // 编辑文字
	FrameLayout flay_webeditmain_exit; // 退出
	FrameLayout flay_webeditmain_load; // 加载
	FrameLayout flay_webeditmain_help; // 操作说明
	FrameLayout flay_webeditmain_zyhelp; // 自由模式操作说明
	FrameLayout flay_webeditmain_page; // 分页面选择
	FrameLayout flay_webeditmain_titleedit;
	FrameLayout fray_webeditmain_zyedit;
	FrameLayout fray_webeditmain_zypronext;
	LinearLayout lay_webeditmain_fontset; // 字体设置
	LinearLayout lay_webeditmain_foot_more;
	LinearLayout lay_webeditmain_foot_page;
	LinearLayout lay_webeditmain_foot_edit;
	LinearLayout lay_webeditmain_lpProBar; // 进度条
	HorizontalScrollView lay_webeditmain_editbottom;
	LinearLayout lay_webeditmain_more;
	LinearLayout lay_webeditmain_edittop;
	RelativeLayout ray_webeditmain_wv;
	RelativeLayout ray_webeditmain_bottom;
	EditText txt_webeditmain_edit; // 编辑框
	ImageView img_webeditmain_qjjt;
	ImageView img_webeditmain_edit_js;
	ImageView img_webeditmain_yxcs;
	ImageView img_webeditmain_plsctp;
	ImageView img_webeditmain_more;
	ImageView img_frameimgeshow;
	SeekBar sbar_webeditmain_font_wz;
	SeekBar sbar_webeditmain_font_size;
	TextView txt_webeditmain_edit_js;
	TextView txt_webeditmain_font_wz; // 左中右
	TextView txt_webeditmain_font_size; // 文字大小
	TextView txt_webeditmain_font_color; // 文字颜色
	TextView txt_webeditmain_foot_edit;
	TextView txt_webeditmain_foot_send;
	TextView txt_webeditmain_lppfb; // 进度
	TextView txt_webeditmain_lphint; // 进度说明
	ImageView imt_webeditmain_help_1;

	ProgressBar pb_webeditmain_lpbar; // 进度条
	private ProgressDialog progressDialog;

	// 录屏专用
	String[] arr_mp4pagelist;
	GridView mGridview_page;
	GridView mGridview_zymsgn;
	FFmpeg ffmpeg;
	private ScreenService recordService;
	// 录屏专用

	private IWXAPI weixin_api; // 微信

	// 视频转换参数
	InputMethodManager tmp_cur_imm;
	File tmp_dfile;
	SharedPreferences tmp_cur_preferences;
	// 视频转换参数

	Bitmap c_tmp_mr_bitmap;

	private void onInit(String tmp_url) {
		((pubapplication) this.getApplication()).c_cur_tmp_webcjsetxml = "";
		((pubapplication) this.getApplication()).c_cur_tmp_webcjpagexml = "";

		tmp_cur_imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE); // 输入管理器

		c_pub_dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(c_pub_dm);

		c_screen_w = c_pub_dm.widthPixels
				- webeditmain.this.getResources().getDimensionPixelSize(
						R.dimen.SmallTextSize10);
		c_screen_h = c_pub_dm.heightPixels
				- webeditmain.this.getResources().getDimensionPixelSize(
						R.dimen.SmallTextSize10);
		c_screen_h = c_screen_h
				- webeditmain.this.getResources().getDimensionPixelSize(
						R.dimen.ConversationItemHeight)
				- webeditmain.this.getResources().getDimensionPixelSize(
						R.dimen.ConversationItemHeight);

		SD_CARD_PICPATH = ((pubapplication) this.getApplication()).PIC_TEMP_PATH;
		if (!((pubapplication) this.getApplication()).gethasSdcard()) {
			SD_CARD_PICPATH = ((pubapplication) this.getApplication()).PIC_TEMP_PATH_MOB;
		}
		SD_CARD_PICFILE = SD_CARD_PICPATH + "wyx_eqyeditPhoto.jpg";
		SD_CARD_PNGFILE = SD_CARD_PICPATH + "wyx_eqyeditPhoto.png";

		// 录屏专用
		c_cur_vediopath = ((pubapplication) this.getApplication()).VIDEO_TEMP_PATH;
		if (!((pubapplication) this.getApplication()).gethasSdcard()) {
			c_cur_vediopath = ((pubapplication) this.getApplication()).VIDEO_TEMP_PATH_MOB;
		}
		c_cur_locvediocjfile = ((pubapplication) this.getApplication()).c_pub_cur_user
				+ "_" + c_afferent_cjid + ".mp4";
		c_tmp_locvediofile = ((pubapplication) this.getApplication()).c_pub_cur_user
				+ "_" + c_afferent_cjid + "_tmp.mp4";
		// 录屏专用

		c_tmp_mr_bitmap = BitmapFactory
				.decodeResource(getResources(), R.drawable.btm_tmbj);
		c_tmp_mr_bitmap = ((pubapplication) this.getApplication())
				.PicdecodeBitmap(c_tmp_mr_bitmap, c_cur_tmp_pic_w,
						c_cur_tmp_pic_h, Color.BLACK);

		// 点返回时
		progressDialog = new ProgressDialog(webeditmain.this);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& progressDialog.isShowing()) {
					readreloadclean(0);
					dialog.cancel();
					dialog.dismiss();
					progressDialog.setCanceledOnTouchOutside(true);
					progressDialog.dismiss();
				}
				return false;
			}
		});
		progressDialog.setTitle(null);
		// 录屏专用
		ffmpeg = FFmpeg.getInstance(this);
		loadFFMpegBinary();

		weixin_api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");

		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		RelativeLayout webeditmain_RLayout = (RelativeLayout) findViewById(R.id.webeditmain_RLayout);
		webeditmain_RLayout.addView(loadshowFramelayout, -1, -1);
		loadshowFramelayout.setVisibility(View.GONE);

		// 载入scsp
		scsppageFramelayout = super.getLayoutInflater().inflate(
				R.layout.framescsppage, null);
		webeditmain_RLayout.addView(scsppageFramelayout, -1, -1);
		scsppageFramelayout.setVisibility(View.GONE);
		onScspPageInit();

		// 展示图片
		loadshowFrameImagelayout = super.getLayoutInflater().inflate(
				R.layout.frameimageshow, null);
		webeditmain_RLayout.addView(loadshowFrameImagelayout, -1, -1);
		loadshowFrameImagelayout.setVisibility(View.GONE);
		onFrameImageInit(); // 图片初始化

		// 展示留言
		webviewLYFramelayout = super.getLayoutInflater().inflate(
				R.layout.framewebview, null);
		webeditmain_RLayout.addView(webviewLYFramelayout, -1, -1);
		webviewLYFramelayout.setVisibility(View.GONE);
		onWebviewLYInit();

		onFontslist();

		tmp_cur_preferences = getSharedPreferences("tmp_create_mp4", 0);
		SharedPreferences preferences = getSharedPreferences("tmp_pay", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();

		// 操作说明
		flay_webeditmain_help = (FrameLayout) findViewById(R.id.flay_webeditmain_help);
		flay_webeditmain_zyhelp = (FrameLayout) findViewById(R.id.flay_webeditmain_zyhelp);
		if (c_afferent_edit == 1 &&
				((pubapplication) this.getApplication()).c_pub_cur_user.length() > 0) {
			imt_webeditmain_help_1 = (ImageView) findViewById(R.id.imt_webeditmain_help_1);
			final ImageView imt_webeditmain_help_2 = (ImageView) findViewById(R.id.imt_webeditmain_help_2);
			final ImageView imt_webeditmain_help_3 = (ImageView) findViewById(R.id.imt_webeditmain_help_3);
			final ImageView imt_webeditmain_help_4 = (ImageView) findViewById(R.id.imt_webeditmain_help_4);
			final ImageView imt_webeditmain_help_5 = (ImageView) findViewById(R.id.imt_webeditmain_help_5);
			final ImageView imt_webeditmain_help_6 = (ImageView) findViewById(R.id.imt_webeditmain_help_6);
			final ImageView imt_webeditmain_help_7 = (ImageView) findViewById(R.id.imt_webeditmain_help_7);
			final ImageView imt_webeditmain_help_8 = (ImageView) findViewById(R.id.imt_webeditmain_help_8);
			TextView txt_webeditmain_helpbg = (TextView) findViewById(R.id.txt_webeditmain_helpbg);
			txt_webeditmain_helpbg.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (c_afferent_sort.equalsIgnoreCase("6")
							|| c_afferent_sort.equalsIgnoreCase("8")) {
						imt_webeditmain_help_1.setVisibility(View.GONE);
						flay_webeditmain_help.setVisibility(View.GONE);
						SharedPreferences tmp_appuserrz = getSharedPreferences(
								"appusercjedit", 0); // 标记已经使用过一次了
						tmp_appuserrz.edit().putString("c_user_isedit", "1")
								.commit();
					} else {
						switch (c_tmp_ishelp_num) {
						case 0:
							imt_webeditmain_help_1.setVisibility(View.GONE);
							imt_webeditmain_help_2.setVisibility(View.VISIBLE);
							break;
						case 1:
							imt_webeditmain_help_2.setVisibility(View.GONE);
							imt_webeditmain_help_3.setVisibility(View.VISIBLE);
							break;
						case 2:
							imt_webeditmain_help_3.setVisibility(View.GONE);
							imt_webeditmain_help_4.setVisibility(View.VISIBLE);
							break;
						case 3:
							imt_webeditmain_help_4.setVisibility(View.GONE);
							imt_webeditmain_help_5.setVisibility(View.VISIBLE);
							break;
						case 4:
							imt_webeditmain_help_5.setVisibility(View.GONE);
							imt_webeditmain_help_6.setVisibility(View.VISIBLE);
							break;
						case 5:
							imt_webeditmain_help_6.setVisibility(View.GONE);
							imt_webeditmain_help_7.setVisibility(View.VISIBLE);
							break;
						case 6:
							imt_webeditmain_help_7.setVisibility(View.GONE);
							imt_webeditmain_help_8.setVisibility(View.VISIBLE);
							break;
						case 7:
							imt_webeditmain_help_8.setVisibility(View.GONE);
							flay_webeditmain_help.setVisibility(View.GONE);
							SharedPreferences tmp_appuserrz = getSharedPreferences(
									"appusercjedit", 0); // 标记已经使用过一次了
							tmp_appuserrz.edit()
									.putString("c_user_isedit", "1").commit();
							break;
						}

						c_tmp_ishelp_num++;
					}
				}
			});
			flay_webeditmain_help.setVisibility(View.VISIBLE);
			imt_webeditmain_help_1.setVisibility(View.VISIBLE);
			SharedPreferences tmp_appusercjedit = getSharedPreferences(
					"appusercjedit", 0);
			String r_user_tjfalg = tmp_appusercjedit.getString(
					"c_user_isedit", "");
			if (r_user_tjfalg != null && r_user_tjfalg.equalsIgnoreCase("1")) { // 如果已经使用过一次了
				flay_webeditmain_help.setVisibility(View.GONE);
			}

			ImageView imt_webeditmain_help_zy = (ImageView) findViewById(R.id.imt_webeditmain_help_zy);
			imt_webeditmain_help_zy.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					flay_webeditmain_zyhelp.setVisibility(View.GONE);
					SharedPreferences tmp_appuserrz = getSharedPreferences(
							"appusercjedit", 0); // 标记已经使用过一次了
					tmp_appuserrz.edit().putString("c_user_iszyedit", "1")
							.commit();
				}
			});
		}

		// 分页选择
		flay_webeditmain_page = (FrameLayout) findViewById(R.id.flay_webeditmain_page);
		flay_webeditmain_page.setVisibility(View.GONE);
		TextView txt_webeditmain_page = (TextView) findViewById(R.id.txt_webeditmain_page);
		txt_webeditmain_page.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flay_webeditmain_page.setVisibility(View.GONE);
				flay_webeditmain_exit.setVisibility(View.VISIBLE);
			}
		});
		mGridview_page = (GridView) findViewById(R.id.gview_webeditmain_page);
		TextView txt_webeditmain_pagesx = (TextView) findViewById(R.id.txt_webeditmain_pagesx);
		txt_webeditmain_pagesx.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				load_Thread(1, "", "", "", "", 1);
			}
		});
		Button btn_webeditmain_pagequxiao = (Button) findViewById(R.id.btn_webeditmain_pagequxiao);
		btn_webeditmain_pagequxiao.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flay_webeditmain_page.setVisibility(View.GONE);
				flay_webeditmain_exit.setVisibility(View.VISIBLE);
			}
		});
		Button btn_webeditmain_pagequeren = (Button) findViewById(R.id.btn_webeditmain_pagequeren);
		btn_webeditmain_pagequeren.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (cur_hashMapPage.size() > 0) {
					String tmp_page_asc = "";
					boolean tmp_flag = false;
					String[] arr_moren_asc = c_cur_moren_asc.split(",");
					for (int j = 1; j < cur_hashMapPage.size(); j++) {
						if (cur_hashMapPage.get(j).indexOf(",") >= 0) {
							String[] arr_tmp_asc = cur_hashMapPage.get(j)
									.split(",");
							if (tmp_page_asc.length() == 0) {
								tmp_page_asc = arr_tmp_asc[1];
							} else {
								tmp_page_asc = tmp_page_asc + ","
										+ arr_tmp_asc[1];
							}

							if (arr_moren_asc[j - 1].indexOf("_"
									+ arr_tmp_asc[1] + "_") < 0) {
								tmp_flag = true;
							}
						}
					}

					if (tmp_flag) {
						if (c_afferent_cjid.length() > 0
								&& c_cur_moren_asc.length() > 0
								&& tmp_page_asc.length() > 0) {
							if (movewebpagedata(
									"6",
									((pubapplication) webeditmain.this
											.getApplication()).c_pub_cur_user,
									c_cur_moren_asc, tmp_page_asc,
									c_afferent_cjid).equalsIgnoreCase("ok")) {
								if (c_afferent_edit == 1) {
									c_tmp_isloadfinish = false;
									txt_webeditmain_foot_edit
											.setTextColor(webeditmain.this
													.getResources().getColor(
															R.color.grey));
									if (!c_afferent_xcs.equalsIgnoreCase("0")) {
										txt_webeditmain_foot_send
												.setTextColor(webeditmain.this
														.getResources()
														.getColor(R.color.grey));
										img_webeditmain_yxcs
												.setVisibility(View.GONE);
									}
									img_webeditmain_qjjt
											.setVisibility(View.GONE);
									fray_webeditmain_zyedit
											.setVisibility(View.GONE);
								}
								mWebmainView.reload();

								((pubapplication) webeditmain.this
										.getApplication()).showpubDialog(
										webeditmain.this, "提示", "移动成功！");
							} else {
								((pubapplication) webeditmain.this
										.getApplication()).showpubDialog(
										webeditmain.this, "提示",
										"操作失败！移动当前页失败。");
							}
						} else {
							((pubapplication) webeditmain.this
									.getApplication()).showpubDialog(
									webeditmain.this, "提示",
									"参数错误，您可以先返回后再进入试试！");
						}
					}
				}
				flay_webeditmain_page.setVisibility(View.GONE);
				flay_webeditmain_exit.setVisibility(View.VISIBLE);
			}
		});

		ray_webeditmain_wv = (RelativeLayout) findViewById(R.id.ray_webeditmain_wv);

		// 自由模式
		fray_webeditmain_zyedit = (FrameLayout) findViewById(R.id.fray_webeditmain_zyedit);
		fray_webeditmain_zyedit.setVisibility(View.GONE);
		ImageView img_webeditmain_zyedit = (ImageView) findViewById(R.id.img_webeditmain_zyedit);
		img_webeditmain_zyedit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				funzyedit();
			}
		});

		// 编辑控制柄
		lay_webeditmain_edittop = (LinearLayout) findViewById(R.id.lay_webeditmain_edittop);
		lay_webeditmain_edittop.setVisibility(View.GONE);
		ImageView btn_webeditmain_edit_fh = (ImageView) findViewById(R.id.btn_webeditmain_edit_fh);
		btn_webeditmain_edit_fh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				returntoshowms();
			}
		});
		RelativeLayout rlay_webeditmain_edit_cx = (RelativeLayout) findViewById(R.id.rlay_webeditmain_edit_cx);
		rlay_webeditmain_edit_cx.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mWebmainView.loadUrl("javascript:evokerFun();");
			}
		});
		img_webeditmain_edit_js = (ImageView) findViewById(R.id.img_webeditmain_edit_js);
		txt_webeditmain_edit_js = (TextView) findViewById(R.id.txt_webeditmain_edit_js);
		RelativeLayout rlay_webeditmain_edit_js = (RelativeLayout) findViewById(R.id.rlay_webeditmain_edit_js);
		rlay_webeditmain_edit_js.setVisibility(View.GONE);
		rlay_webeditmain_edit_js.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (c_tmp_edit_zyflag) {
					c_tmp_edit_zyflag = false;
					mWebmainView.loadUrl("javascript:clickmove(0);cleararrdata();");
					txt_webeditmain_edit_js.setText(R.string.edit_on);
					img_webeditmain_edit_js
							.setImageResource(R.drawable.lock_editor);
				} else {
					c_tmp_edit_zyflag = true;
					if (c_afferent_sort.equalsIgnoreCase("6")
							|| c_afferent_sort.equalsIgnoreCase("8")) {
						mWebmainView.loadUrl("javascript:clickmove(1,2);");
					} else {
						mWebmainView.loadUrl("javascript:clickmove(1);");
					}
					txt_webeditmain_edit_js.setText(R.string.edit_off);
					img_webeditmain_edit_js
							.setImageResource(R.drawable.unlock_editor);
				}
			}
		});
		RelativeLayout rlay_webeditmain_edit_sy = (RelativeLayout) findViewById(R.id.rlay_webeditmain_edit_sy);
		rlay_webeditmain_edit_sy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mWebmainView.loadUrl("javascript:changlayer(1);");
			}
		});
		RelativeLayout rlay_webeditmain_edit_xy = (RelativeLayout) findViewById(R.id.rlay_webeditmain_edit_xy);
		rlay_webeditmain_edit_xy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mWebmainView.loadUrl("javascript:changlayer(2);");
			}
		});
		RelativeLayout rlay_webeditmain_edit_bz = (RelativeLayout) findViewById(R.id.rlay_webeditmain_edit_bz);
		rlay_webeditmain_edit_bz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flay_webeditmain_zyhelp.setVisibility(View.VISIBLE);

				d_cur_dialog = new AlertDialog.Builder(webeditmain.this)
						.setTitle("帮助")
						.setMessage(
								"在自由模式编辑下，您可以随意修改页面上的内容。当您点击页面中的图片或文字，会提示一个框，移动框、旋转、放大缩小或删除操作，您也可以通过撤消来返回刚刚操作的步骤(删除和或添加的是不能撤消恢复)，不想修改某内容时只要在选中框外点一下就可以取消选中，此时会出现一个小红笔，可以进行修改(当有些没有小红笔的只能删除再进行添加方式修改)。最后修改完右上角的保存就可以了。\n注：修改文字或上传图片的会自动进行更新，不需要进行保存，保存主要是争对新添加的、移动的或删除的等其它操作")
						.setPositiveButton("还是不明白->查看详细说明",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										String tmp_weburl = ((pubapplication) webeditmain.this
												.getApplication()).c_cur_user_domain;
										if (tmp_weburl.length() == 0) {
											tmp_weburl = ((pubapplication) webeditmain.this
													.getApplication()).c_pub_webdomain_m;
										}
										String c_ac = MD5.lowMD5("wyx_qjbjsm_"
												+ ((pubapplication) webeditmain.this
														.getApplication()).c_pub_cur_user
												+ "a"
												+ webeditmain.this
														.getResources()
														.getString(
																R.string.name_lm));
										String tmp_url = tmp_weburl
												+ ((pubapplication) webeditmain.this
														.getApplication()).c_wyx_help_qjbjsm
												+ "?c_uid="
												+ ((pubapplication) webeditmain.this
														.getApplication()).c_pub_cur_user
												+ "&c_app=a"
												+ webeditmain.this
														.getResources()
														.getString(
																R.string.name_lm)
												+ "&c_ac="
												+ c_ac;
										callopenweb(tmp_url, 0, 0, "", "", "");
									}
								})
						.setNegativeButton("关闭",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).create();
				d_cur_dialog.show();
			}
		});
		RelativeLayout rlay_webeditmain_edit_bc = (RelativeLayout) findViewById(R.id.rlay_webeditmain_edit_bc);
		rlay_webeditmain_edit_bc.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				load_Thread(14, "", "", "", "", 1);
			}
		});

		fray_webeditmain_zypronext = (FrameLayout) findViewById(R.id.fray_webeditmain_zypronext);
		fray_webeditmain_zypronext.setVisibility(View.GONE);
		lay_webeditmain_editbottom = (HorizontalScrollView) findViewById(R.id.lay_webeditmain_editbottom);
		lay_webeditmain_editbottom.setVisibility(View.GONE);
		mGridview_zymsgn = (GridView) findViewById(R.id.gview_webeditmain_zymsgn);
		getzymsgnList(2); // 刷新值
		setzymsgnGridView(c_pub_dm.density);
		TextView txt_webeditmain_zyprov = (TextView) findViewById(R.id.txt_webeditmain_zyprov);
		txt_webeditmain_zyprov.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (c_tmp_cur_istssave) {
					mWebmainView.loadUrl("javascript:edtprePage(1);");
				} else {
					c_tmp_cur_istssave = true;
					d_cur_dialog = new AlertDialog.Builder(webeditmain.this)
							.setTitle(R.string.hint_title)
							.setMessage("切换页面时最好先保存(点击右上角的“保存”)，以防操作失误后保存不了情况。\n如果没有编辑或移动过则不需要保存。")
							.setPositiveButton("继续切换上一页",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											mWebmainView
													.loadUrl("javascript:edtprePage(1);");
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).create();
					d_cur_dialog.show();
				}
			}
		});
		TextView txt_webeditmain_zynext = (TextView) findViewById(R.id.txt_webeditmain_zynext);
		txt_webeditmain_zynext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (c_tmp_cur_istssave) {
					mWebmainView.loadUrl("javascript:edtprePage(2);");
				} else {
					c_tmp_cur_istssave = true;
					d_cur_dialog = new AlertDialog.Builder(webeditmain.this)
							.setTitle(R.string.hint_title)
							.setMessage("切换页面时最好先保存(点击右上角的“保存”)，以防操作失误后保存不了情况。\n如果没有编辑或移动过则不需要保存。")
							.setPositiveButton("继续切换下一页",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											mWebmainView
													.loadUrl("javascript:edtprePage(2);");
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).create();
					d_cur_dialog.show();
				}
			}
		});

		lay_webeditmain_lpProBar = (LinearLayout) findViewById(R.id.lay_webeditmain_lpProBar);
		lay_webeditmain_lpProBar.setVisibility(View.GONE);
		txt_webeditmain_lphint = (TextView) findViewById(R.id.txt_webeditmain_lphint);
		pb_webeditmain_lpbar = (ProgressBar) findViewById(R.id.pb_webeditmain_lpbar);
		txt_webeditmain_lppfb = (TextView) findViewById(R.id.txt_webeditmain_lppfb);

		bottom_webeditmain_bar = (TableRow) findViewById(R.id.bottom_webeditmain_bar);
		lay_webeditmain_foot_page = (LinearLayout) findViewById(R.id.lay_webeditmain_foot_page);
		txt_webeditmain_foot_edit = (TextView) findViewById(R.id.txt_webeditmain_foot_edit);
		lay_webeditmain_foot_edit = (LinearLayout) findViewById(R.id.lay_webeditmain_foot_edit);
		lay_webeditmain_foot_edit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (c_afferent_type.equalsIgnoreCase("3")
						|| c_afferent_type.equalsIgnoreCase("4")
						|| c_afferent_type.equalsIgnoreCase("6")) {
					((pubapplication) webeditmain.this.getApplication())
							.showpubDialog(webeditmain.this, "提示",
									"您好，该"
											+ c_afferent_sortname
											+ "是委托定制的，不能进行编辑修改，谢谢！");
				} else {
					if (c_tmp_isloadfinish) {
						if (c_afferent_edit == 1
								&& c_afferent_yycjid.length() > 0) {
							if (((pubapplication) webeditmain.this
									.getApplication()).c_cur_cjedit_zyms
									.equalsIgnoreCase("1")) {
								fray_webeditmain_zyedit
										.setVisibility(View.VISIBLE);
								funzyedit();
							}
							((pubapplication) webeditmain.this.getApplication())
									.showpubToast("只要点击上面页面中的“铅笔”红色小图标即可进行修改内容。\n可以通过翻页进行编辑后面的页面内容。");
							txt_webeditmain_foot_edit
									.setTextColor(webeditmain.this
											.getResources().getColor(R.color.grey));
							img_webeditmain_qjjt.setVisibility(View.GONE);
						} else {
							((pubapplication) webeditmain.this.getApplication())
									.showpubDialog(webeditmain.this, "提示",
											"参数错误，不能制作！");
						}
					} else {
						((pubapplication) webeditmain.this.getApplication())
								.showpubDialog(webeditmain.this, "提示",
										"还没加载完，请稍等一下再试。");
					}
				}
			}
		});
		if (c_afferent_type.equalsIgnoreCase("3")
				|| c_afferent_type.equalsIgnoreCase("4")
				|| c_afferent_type.equalsIgnoreCase("6")) {
			TextView txt_webeditmain_foot_page = (TextView) findViewById(R.id.txt_webeditmain_foot_page);
			txt_webeditmain_foot_page.setTextColor(getResources().getColor(
					R.color.grey));
		}
		lay_webeditmain_foot_page.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (c_afferent_type.equalsIgnoreCase("3")
						|| c_afferent_type.equalsIgnoreCase("4")
						|| c_afferent_type.equalsIgnoreCase("6")) {
					((pubapplication) webeditmain.this.getApplication())
							.showpubDialog(webeditmain.this, "提示",
									"您好，该"
											+ c_afferent_sortname
											+ "是委托定制的，不能进行编辑修改，谢谢！");
				} else {
					if (!c_is_readpagelist) {
						load_Thread(1, "", "", "", "", 1);
					}
					flay_webeditmain_page.setVisibility(View.VISIBLE);
					flay_webeditmain_exit.setVisibility(View.GONE);
				}
			}
		});
		// 播放音乐
		LinearLayout lay_webeditmain_foot_mp3 = (LinearLayout) findViewById(R.id.lay_webeditmain_foot_mp3);
		lay_webeditmain_foot_mp3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				opencjmusic();
			}
		});
		// 展开更多
		lay_webeditmain_foot_more = (LinearLayout) findViewById(R.id.lay_webeditmain_foot_more);
		lay_webeditmain_foot_more.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (c_tmp_isloadfinish
						|| c_afferent_type.equalsIgnoreCase("3")
						|| c_afferent_type.equalsIgnoreCase("4")
						|| c_afferent_type.equalsIgnoreCase("6")) {
					jumpmore();
				} else {
					((pubapplication) webeditmain.this.getApplication())
							.showpubDialog(webeditmain.this, "提示",
									"还没加载完，请稍等一下再试。");
				}
			}
		});
		// 留言
		TextView txt_webeditmain_foot_hz = (TextView) findViewById(R.id.txt_webeditmain_foot_hz);
		if (c_afferent_form.length() == 0) {
			txt_webeditmain_foot_hz.setTextColor(getResources().getColor(
					R.color.grey));
		} else {
			txt_webeditmain_foot_hz.setTextColor(getResources().getColor(
					R.color.white_n));
		}
		LinearLayout lay_webeditmain_foot_hz = (LinearLayout) findViewById(R.id.lay_webeditmain_foot_hz);
		lay_webeditmain_foot_hz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (c_afferent_form.length() == 0) {
					((pubapplication) webeditmain.this.getApplication())
							.showpubDialog(webeditmain.this, "提示",
									"对不起，暂时没有留言信息。");
				} else {
					webviewLYFramelayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// 发送
		txt_webeditmain_foot_send = (TextView) findViewById(R.id.txt_webeditmain_foot_send);
		if (!c_afferent_xcs.equalsIgnoreCase("0")) {
			txt_webeditmain_foot_send.setTextColor(getResources().getColor(
					R.color.grey));
		}
		LinearLayout lay_webeditmain_foot_send = (LinearLayout) findViewById(R.id.lay_webeditmain_foot_send);
		lay_webeditmain_foot_send.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!c_afferent_xcs.equalsIgnoreCase("0")
						&& !c_tmp_isloadfinish) {
					((pubapplication) webeditmain.this.getApplication())
							.showpubDialog(webeditmain.this, "提示",
									"还没加载完，请稍等一下再试。");
				} else {
					if (((pubapplication) webeditmain.this.getApplication()).c_cur_cj_scmp4.equalsIgnoreCase("2")) {
						MMAlert.showAlert(webeditmain.this, "发送方式",
								webeditmain.this.getResources().getStringArray(
										R.array.select_sendfs_item), null,
								new MMAlert.OnAlertSelectId() {
									@Override
									public void onClick(int whichButton) {
										switch (whichButton) {
										case 0: {
											Intent mainIntent2 = new Intent(
													webeditmain.this,
													HlqjSend.class);
											Bundle bundle2 = new Bundle();
											bundle2.putString("c_in_type",
													c_afferent_type);
											bundle2.putString("c_in_sort",
													c_afferent_sort);
											bundle2.putString("c_in_hlid",
													c_afferent_hlid);
											bundle2.putString("c_in_cjid",
													c_afferent_cjid);
											bundle2.putString("c_in_url",
													c_afferent_url);
											bundle2.putString("c_in_title",
													c_afferent_title);
											bundle2.putString("c_in_desc",
													c_afferent_desc);
											bundle2.putString("c_in_pic",
													c_afferent_pic);
											bundle2.putString("c_in_price",
													c_afferent_price);
											bundle2.putBoolean("c_in_flag",
													c_tmp_pay_falg);
											bundle2.putString("c_in_xcs",
													c_afferent_xcs);
											bundle2.putInt("c_in_pnum",
													c_jt_sumpagenum);
											mainIntent2.putExtras(bundle2);
											startActivityForResult(
													mainIntent2, 1011);
											break;
										}
										case 1:
											if (((pubapplication) webeditmain.this
													.getApplication()).c_cur_cj_scmp4
													.equalsIgnoreCase("0")) {
												((pubapplication) webeditmain.this
														.getApplication())
														.showpubDialog(
																webeditmain.this,
																"提示",
																"对不起，暂时不能生成视频。");
											} else {
												c_jt_curpagenum = 0;
												c_jt_num = 0;
												String tmp_sptype = "";
												String tmp_dcimpath = ((pubapplication) webeditmain.this
														.getApplication()).PUB_DCIM_PATH;
												tmp_dfile = new File(
														tmp_dcimpath
																+ c_cur_locvediocjfile);
												if (tmp_dfile.exists()) {
													tmp_sptype = "2";
												} else {
													tmp_dfile = null;
													tmp_dfile = new File(
															c_cur_vediopath
																	+ c_cur_locvediocjfile);
													if (tmp_dfile.exists()) {
														tmp_sptype = "1";
														tmp_dcimpath = c_cur_vediopath;
													}
												}
												tmp_dfile = null;
												if (tmp_sptype.length() > 0) {
													Intent mainIntent2 = new Intent(
															webeditmain.this,
															UserVedioPlay.class);
													Bundle bundle2 = new Bundle();
													bundle2.putString(
															"c_go_sppath",
															tmp_dcimpath);
													bundle2.putString(
															"c_go_spfile",
															c_cur_locvediocjfile);
													bundle2.putString(
															"c_go_sptype",
															tmp_sptype);
													bundle2.putString(
															"c_in_cjid",
															c_afferent_cjid);
													bundle2.putString(
															"c_in_type",
															c_afferent_type);
													bundle2.putString(
															"c_in_title", "");
													bundle2.putString(
															"c_in_price",
															c_afferent_price);
													bundle2.putBoolean(
															"c_in_flag",
															c_tmp_pay_falg);
													bundle2.putInt(
															"c_in_fs",
															1);
													mainIntent2
															.putExtras(bundle2);
													startActivityForResult(
															mainIntent2, 1011);
												} else {
													scsppageFramelayout
															.setVisibility(View.VISIBLE);
												}
											}
											break;
										}
									}
								});
					} else {
						Intent mainIntent2 = new Intent(webeditmain.this, HlqjSend.class);
						Bundle bundle2 = new Bundle();
						bundle2.putString("c_in_type", c_afferent_type);
						bundle2.putString("c_in_sort", c_afferent_sort);
						bundle2.putString("c_in_hlid", c_afferent_hlid);
						bundle2.putString("c_in_cjid", c_afferent_cjid);
						bundle2.putString("c_in_url", c_afferent_url);
						bundle2.putString("c_in_title", c_afferent_title);
						bundle2.putString("c_in_desc", c_afferent_desc);
						bundle2.putString("c_in_pic", c_afferent_pic);
						bundle2.putString("c_in_price", c_afferent_price);
						bundle2.putBoolean("c_in_flag", c_tmp_pay_falg);
						bundle2.putString("c_in_xcs", c_afferent_xcs);
						bundle2.putInt("c_in_pnum", c_jt_sumpagenum);
						mainIntent2.putExtras(bundle2);
						startActivityForResult(mainIntent2, 1011);
					}
				}
			}
		});
		// 退出
		flay_webeditmain_exit = (FrameLayout) findViewById(R.id.flay_webeditmain_exit);
		ImageView img_webeditmain_exit = (ImageView) findViewById(R.id.img_webeditmain_exit);
		img_webeditmain_exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				funjumpexit();
			}
		});

		img_webeditmain_qjjt = (ImageView) findViewById(R.id.img_webeditmain_qjjt);
		img_webeditmain_qjjt.setVisibility(View.GONE);
		img_webeditmain_qjjt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (c_afferent_sort.equalsIgnoreCase("6")
						|| c_afferent_sort.equalsIgnoreCase("8")) {
					if (c_tmp_isloadfinish) {
						if (c_afferent_edit == 1
								&& c_afferent_yycjid.length() > 0) {
							if (c_afferent_sort.equalsIgnoreCase("8")) {
								if (((pubapplication) webeditmain.this
										.getApplication()).c_cur_cjedit_zyms
										.equalsIgnoreCase("1")) {
									fray_webeditmain_zyedit
											.setVisibility(View.VISIBLE);
									funzyedit();
								}
							} else {
								if (c_afferent_type.equalsIgnoreCase("2")) {
									mWebmainView
											.loadUrl("javascript:bjico(1);");
								} else {
									mWebmainView
											.loadUrl("javascript:eqxiu.pauseAutoFlip();bb('/cjapi/readpagejson.php?id="
													+ c_afferent_cjid
													+ "&user="
													+ ((pubapplication) webeditmain.this
															.getApplication()).c_pub_cur_user
													+ "',2)");
								}
								((pubapplication) webeditmain.this
										.getApplication())
										.showpubToast("只要点击上面页面中的“铅笔”红色小图标即可进行修改内容。\n可以通过翻页进行编辑后面的页面内容。");
							}
						} else {
							((pubapplication) webeditmain.this.getApplication())
									.showpubDialog(webeditmain.this, "提示",
											"参数错误，不能制作！");
						}
					} else {
						((pubapplication) webeditmain.this.getApplication())
								.showpubDialog(webeditmain.this, "提示",
										"还没加载完，请稍等一下再试。");
					}
				} else {
					if (c_tmp_pay_falg) {
						mWebmainView.loadUrl("javascript:showrightewm('','','1');");
						cretopic();
					} else {
						((pubapplication) webeditmain.this.getApplication())
								.showpubToast("对不起，必须解锁才能存为图片。");
						jumpuserpay();
					}
				}
			}
		});
		img_webeditmain_yxcs = (ImageView) findViewById(R.id.img_webeditmain_yxcs);
		img_webeditmain_yxcs.setVisibility(View.GONE);
		img_webeditmain_yxcs.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				boolean tmp_falg = true;
				if (c_afferent_dzurl.length() > 7) {
					tmp_falg = false;
				}
				if (tmp_falg && c_afferent_sort.equalsIgnoreCase("6")) {
					d_cur_dialog = new AlertDialog.Builder(webeditmain.this)
							.setTitle(R.string.hint_title)
							.setMessage("生成订单前最好先把页面中需要替换的图片进行替换更新，否则定制印刷后是无法修改的。")
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											jumpscdd();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).create();
					d_cur_dialog.show();
				} else {
					String tmp_weburl = ((pubapplication) webeditmain.this
							.getApplication()).c_cur_user_domain;
					if (tmp_weburl.length() == 0) {
						tmp_weburl = ((pubapplication) webeditmain.this
								.getApplication()).c_pub_webdomain_m;
					}
					String c_ac = MD5.lowMD5("wyx_xcssm_"
							+ ((pubapplication) webeditmain.this
									.getApplication()).c_pub_cur_user
							+ c_afferent_cjid + c_afferent_url
							+ "a"
							+ webeditmain.this.getResources().getString(
									R.string.name_lm));
					String tmp_url = tmp_weburl
							+ ((pubapplication) webeditmain.this
									.getApplication()).c_wyx_help_xcssm;
					if (c_afferent_dzurl.length() > 7) {
						if (c_afferent_dzurl.substring(0, 7).toLowerCase()
								.equalsIgnoreCase("http://")
								|| c_afferent_dzurl.substring(0, 8)
										.toLowerCase()
										.equalsIgnoreCase("https://")) {
							tmp_url = c_afferent_dzurl;
						} else {
							tmp_url = tmp_weburl + c_afferent_dzurl;
						}
					}
					tmp_url = tmp_url + "?c_sort=" + c_afferent_sort + "&c_type="
							+ c_afferent_type + "&c_hlid=" + c_afferent_hlid
							+ "&c_cjid=" + c_afferent_cjid + "&c_pnum="
							+ c_jt_sumpagenum
							+ "&c_uid="
							+ ((pubapplication) webeditmain.this
									.getApplication()).c_pub_cur_user
							+ "&c_title=" + c_afferent_title + "&c_xcs="
							+ c_afferent_xcs + "&c_pic=" + c_afferent_pic
							+ "&c_url=" + c_afferent_url + "&c_app=a"
							+ webeditmain.this.getResources().getString(R.string.name_lm) 
							+ "&c_ac=" + c_ac;
					callopenweb(tmp_url, 0, 0, "", "", "");
				}
			}
		});
		lay_webeditmain_more = (LinearLayout) findViewById(R.id.lay_webeditmain_more);
		lay_webeditmain_more.setVisibility(View.GONE);
		img_webeditmain_more = (ImageView) findViewById(R.id.img_webeditmain_more);
		img_webeditmain_more.setVisibility(View.GONE);
		img_webeditmain_more.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (c_tmp_more_flag) {
					c_tmp_more_flag = false;
					img_webeditmain_more
							.setImageResource(R.drawable.arrow_return);
					lay_webeditmain_more.setVisibility(View.VISIBLE);
				} else {
					c_tmp_more_flag = true;
					img_webeditmain_more.setImageResource(R.drawable.arrow_more);
					lay_webeditmain_more.setVisibility(View.GONE);
				}
			}
		});
		img_webeditmain_plsctp = (ImageView) findViewById(R.id.img_webeditmain_plsctp);
		img_webeditmain_plsctp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (c_afferent_sort.equalsIgnoreCase("8")) {
					if (c_tmp_pay_falg) {
						mWebmainView.loadUrl("javascript:showrightewm('','','1');");
						cretopic();
					} else {
						d_cur_dialog = new AlertDialog.Builder(
								webeditmain.this)
								.setTitle(R.string.hint_title)
								.setMessage(
										"生成图片时会在图片的右下角产生一个二维码，解锁后则不会显示二维码。")
								.setPositiveButton("先去解锁",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												jumpuserpay();
											}
										})
								.setNegativeButton("生成图片看看",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												mWebmainView.loadUrl("javascript:showrightewm('','wyx','0');");
												cretopic();
											}
										}).create();
						d_cur_dialog.show();
					}
				} else {
					if (c_afferent_type.equalsIgnoreCase("3")
							|| c_afferent_type.equalsIgnoreCase("4")
							|| c_afferent_type.equalsIgnoreCase("6")) {
						;
					} else {
						if (c_afferent_type.equalsIgnoreCase("2")) {
							if (c_cur_tmp_pic_sum > 0) {
								cur_picMap.clear();
								mWebmainView
										.loadUrl("javascript:jstoappimgdata();");
								Intent intent = new Intent(webeditmain.this,
										AlbumSelPhoto.class);
								intent.putExtra("c_num", c_cur_tmp_pic_sum);
								startActivity(intent);
							} else {
								((pubapplication) webeditmain.this
										.getApplication()).showpubDialog(
										webeditmain.this, "提示",
										"数据读取失败或者没有需要上传的图片！请稍后再试1。");
							}
						} else {
							load_Thread(6, "", "", "", "", 1);
						}
					}
				}
			}
		});
		// 意见反馈
		ImageView img_webeditmain_yjfk = (ImageView) findViewById(R.id.img_webeditmain_yjfk);
		img_webeditmain_yjfk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String tmp_hint = "(E)";
				if (c_afferent_type.equalsIgnoreCase("2")
						|| c_afferent_type.equalsIgnoreCase("4")) {
					tmp_hint = "(Z)";
				} else if (c_afferent_type.equalsIgnoreCase("5")
						|| c_afferent_type.equalsIgnoreCase("6")) {
					tmp_hint = "(W)";
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(webeditmain.this, UserYjfk.class);
				bundle.putString("c_go_txt", "我在制作《" + c_afferent_title + "("
						+ c_afferent_cjid + ")》" + c_afferent_sortname
						+ "时出现了问题" + tmp_hint + "，内容如下：");
				bundle.putInt("c_go_lm", 1);
				bundle.putString("c_go_url", c_afferent_url);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// 委托修改
		ImageView img_webeditmain_wtxg = (ImageView) findViewById(R.id.img_webeditmain_wtxg);
		img_webeditmain_wtxg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (c_afferent_type.equalsIgnoreCase("3")
						|| c_afferent_type.equalsIgnoreCase("4")
						|| c_afferent_type.equalsIgnoreCase("6")) {
					;
				} else {
					String tmp_hintwt = "委托修改该模板样式，将收取人工修改费，由专员设计制作人员为您提供制作服务，提交委托并付款确认后我们会在两个工作日内与你联系获取你的素材，制作完成后你可以在‘我的’里面直接打开查看或转发。";
					if (c_afferent_dzurl.indexOf("/mpdzsm.php") > 0) { // 如果是名片
						tmp_hintwt = "委托设计制作收费（包括设计与印刷含200张名片），由我们专员的设计制作人员为您提供名片设计与制作服务，提交委托并付款确认后我们会在两个工作日内与你联系获取你的素材与需求，确认稿件后印刷邮寄给您。";
					}
					d_cur_dialog = new AlertDialog.Builder(webeditmain.this)
							.setTitle(R.string.hint_title)
							.setMessage(tmp_hintwt)
							.setPositiveButton("委托",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent();
											intent.setClass(webeditmain.this,
													UserAdDZ.class);
											Bundle bundle = new Bundle();
											bundle.putInt("c_go_lb", 12);
											bundle.putString("c_go_grade", "委托:"
													+ c_afferent_url);
											if (c_afferent_sort.equalsIgnoreCase("7")) {
												bundle.putString(
														"c_go_price",
														((pubapplication) webeditmain.this
																.getApplication()).c_cur_hyfy_qywt);
											} else {
												bundle.putString(
														"c_go_price",
														((pubapplication) webeditmain.this.getApplication()).c_cur_hyfy_qjwt);
											}
											bundle.putString("c_go_num", "");
											bundle.putString("c_go_type", c_afferent_type);
											bundle.putString("c_go_title", "");
											bundle.putString("c_go_text", "");
											intent.putExtras(bundle);
											startActivity(intent);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).create();
					d_cur_dialog.show();
				}
			}
		});

		// 删除按钮
		ImageView img_webeditmain_delete = (ImageView) findViewById(R.id.img_webeditmain_delete);
		img_webeditmain_delete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				d_cur_dialog = new AlertDialog.Builder(webeditmain.this)
						.setTitle(R.string.hint_title)
						.setMessage("确认要删除该吗？删除后无法恢复数据。\n(注：如果已经委托定制了最好不要删除，否则在没有制作完成之前可能会无法参考样例。)")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										load_Thread(13, "", "", "", "", 1);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).create();
				d_cur_dialog.show();
			}
		});

		LinearLayout lay_webeditmain_bottom = (LinearLayout) findViewById(R.id.lay_webeditmain_bottom);
		if (c_afferent_edit == 2) {
			lay_webeditmain_bottom.setVisibility(View.VISIBLE);
			bottom_webeditmain_bar.setVisibility(View.GONE);
		} else {
			lay_webeditmain_bottom.setVisibility(View.GONE);
			bottom_webeditmain_bar.setVisibility(View.VISIBLE);
		}
		if (c_afferent_sort.equalsIgnoreCase("6")
				|| c_afferent_sort.equalsIgnoreCase("8")) {
			bottom_webeditmain_bar.setVisibility(View.GONE);
			img_webeditmain_qjjt.setImageResource(R.drawable.arrow_editpic);
			if (c_afferent_sort.equalsIgnoreCase("8")) {
				img_webeditmain_plsctp
						.setImageResource(R.drawable.arrow_savepic);
			} else {
				img_webeditmain_yxcs.setImageResource(R.drawable.arrow_scdd);
			}
			if (c_afferent_edit == 1) { // 自我编辑
				ray_webeditmain_bottom = (RelativeLayout) findViewById(R.id.ray_webeditmain_bottom);
				ray_webeditmain_bottom.setVisibility(View.GONE);
			}
		} else {
			img_webeditmain_yxcs.setImageResource(R.drawable.arrow_yxcs);
			if (!c_afferent_xcs.equalsIgnoreCase("0")) {
				((pubapplication) this.getApplication()).startFlick(
						img_webeditmain_yxcs, 300); // 闪烁
			}
		}
		FrameLayout fray_webeditmain_edit = (FrameLayout) findViewById(R.id.fray_webeditmain_edit);
		if (!((pubapplication) this.getApplication()).c_pub_cur_user
				.equalsIgnoreCase(getResources().getString(R.string.illegal_auser)) &&
				!((pubapplication) this.getApplication()).c_pub_cur_user
				.equalsIgnoreCase(getResources().getString(R.string.illegal_buser)) &&
				!((pubapplication) this.getApplication()).c_pub_cur_user
				.equalsIgnoreCase(getResources().getString(R.string.illegal_cuser)) &&
				!((pubapplication) this.getApplication()).c_pub_cur_user
				.equalsIgnoreCase(getResources().getString(R.string.illegal_duser)) ||
				c_afferent_edit == 1) {
			fray_webeditmain_edit.setVisibility(View.GONE);
		} else {
			fray_webeditmain_edit.setVisibility(View.VISIBLE);
		}
		fray_webeditmain_edit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (c_afferent_type.equalsIgnoreCase("2")) {
					mWebmainView.loadUrl("javascript:editDisplay();");
				} else {
					mWebmainView
							.loadUrl("javascript:bb('/cjapi/readpagejson.php?id="
									+ c_afferent_cjid
									+ "&user=0',2);eqxiu.pauseAutoFlip();");
				}
			}
		});
		Button btn_webeditmain_share = (Button) findViewById(R.id.btn_webeditmain_share);
		if (c_afferent_smurl.indexOf("b_share=yes") > 0) {
			btn_webeditmain_share.setVisibility(View.VISIBLE);
		} else {
			btn_webeditmain_share.setVisibility(View.GONE);
		}
		btn_webeditmain_share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MMAlert.showAlert(
						webeditmain.this,
						webeditmain.this.getString(R.string.send_share),
						webeditmain.this.getResources().getStringArray(
								R.array.send_share_item3), null,
						new MMAlert.OnAlertSelectId() {
							@Override
							public void onClick(int whichButton) {
								switch (whichButton) {
								case 0:
								case 1:
									readweixin(whichButton);
									break;
								case 2:
									readumengshare();
									break;
								}
							}
						});
			}
		});
		Button btn_webeditmain_add = (Button) findViewById(R.id.btn_webeditmain_add);
		btn_webeditmain_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (c_afferent_sort.equalsIgnoreCase("6")) { // 定制印刷
					d_cur_dialog = new AlertDialog.Builder(webeditmain.this)
							.setTitle(R.string.hint_title)
							.setMessage(
									"确认要创建制作该" + c_afferent_sortname
											+ "吗？")
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											load_Thread(4, "", "", "", "", 1);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).create();
					d_cur_dialog.show();
				} else {
					MMAlert.showAlert(
							webeditmain.this,
							"宣传页制作",
							webeditmain.this.getResources().getStringArray(
									R.array.select_cjadd_item), null,
							new MMAlert.OnAlertSelectId() {
								@Override
								public void onClick(int whichButton) {
									switch (whichButton) {
									case 0:
										boolean tmp_falg = true;
										if (((pubapplication) webeditmain.this
												.getApplication()).c_cur_cjcj_iszx
												.equalsIgnoreCase("0")
												|| (((pubapplication) webeditmain.this
														.getApplication()).c_cur_cjcj_iszx
														.equalsIgnoreCase("1") && (((pubapplication) webeditmain.this
														.getApplication()).c_pub_cur_uservip
														.equalsIgnoreCase("1")
														|| ((pubapplication) webeditmain.this
																.getApplication()).c_pub_cur_uservip
																.equalsIgnoreCase("2")
														|| ((pubapplication) webeditmain.this
																.getApplication()).c_pub_cur_uservip
																.equalsIgnoreCase("5")
														|| ((pubapplication) webeditmain.this
																.getApplication()).c_pub_cur_uservip
																.equalsIgnoreCase("6")))
												|| (((pubapplication) webeditmain.this
														.getApplication()).c_cur_cjcj_iszx
														.equalsIgnoreCase("2") && (((pubapplication) webeditmain.this
														.getApplication()).c_pub_cur_uservip
														.equalsIgnoreCase("1")
														|| ((pubapplication) webeditmain.this
																.getApplication()).c_pub_cur_uservip
																.equalsIgnoreCase("2") || ((pubapplication) webeditmain.this
														.getApplication()).c_pub_cur_uservip
														.equalsIgnoreCase("6")))) {
											tmp_falg = true;
										} else {
											if (c_afferent_sort
													.equalsIgnoreCase("8")) {
												tmp_falg = true;
											} else {
												if (Integer
														.valueOf(((pubapplication) webeditmain.this
																.getApplication()).c_pub_cur_qjfreenum) >= Integer
														.valueOf(((pubapplication) webeditmain.this
																.getApplication()).c_cur_sy_freenum)) {
													tmp_falg = false;
												}
											}
										}
										if (tmp_falg) {
											if (c_afferent_add
													.equalsIgnoreCase("1")
													|| c_afferent_add
															.equalsIgnoreCase("2")) {
												Intent mainIntent2 = new Intent(
														webeditmain.this,
														HlqjAdd.class);
												Bundle bundle2 = new Bundle();
												bundle2.putString("c_in_edit", "1");
												bundle2.putString("c_in_hlid", c_afferent_hlid);
												bundle2.putString("c_in_type", c_afferent_type);
												bundle2.putString("c_in_sort", c_afferent_sort);
												bundle2.putString("c_in_xl", c_afferent_xl);
												bundle2.putString("c_in_sceneid", c_afferent_cjid);
												bundle2.putString("c_in_sceneurl", c_afferent_url);
												bundle2.putString("c_in_title", c_afferent_title);
												bundle2.putString("c_in_pic", c_afferent_pic);
												bundle2.putString("c_in_price", c_afferent_price);
												bundle2.putString("c_in_form", c_afferent_form);
												bundle2.putString("c_in_add", c_afferent_add);
												bundle2.putString("c_in_xcs", c_afferent_xcs);
												bundle2.putString("c_in_dzurl", c_afferent_dzurl);
												mainIntent2.putExtras(bundle2);
												startActivityForResult(mainIntent2,1006);
											} else {
												d_cur_dialog = new AlertDialog.Builder(
														webeditmain.this)
														.setTitle(
																R.string.hint_title)
														.setMessage(
																"请确认要创建制作该"
																		+ c_afferent_sortname
																		+ "吗？")
														.setPositiveButton(
																"确认",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		load_Thread(
																				4,
																				"",
																				"",
																				"",
																				"",
																				1);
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
										} else {
											String tmp_hint = "对不起，必须成为VIP会员(5折优惠)才能进行创建宣传页。";
											if (((pubapplication) webeditmain.this
													.getApplication()).c_cur_cjcj_iszx
													.equalsIgnoreCase("1")) {
												tmp_hint = "对不起，必须成为普通会员(8折优惠)或VIP会员(5折优惠)才能进行创建宣传页。";
											}
											d_cur_dialog = new AlertDialog.Builder(
													webeditmain.this)
													.setTitle(
															R.string.hint_title)
													.setMessage(tmp_hint)
													.setPositiveButton(
															"立即查看",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	Intent intent = new Intent();
																	intent.setClass(
																			webeditmain.this,
																			UserAdDZ.class);
																	Bundle bundle = new Bundle();
																	if (((pubapplication) webeditmain.this
																			.getApplication()).c_cur_cjcj_iszx
																			.equalsIgnoreCase("1")) {
																		bundle.putInt(
																				"c_go_lb",
																				9); // 普通会员升级类别
																		bundle.putString(
																				"c_go_price",
																				((pubapplication) webeditmain.this
																						.getApplication()).c_cur_hyfy_pthy);
																	} else {
																		bundle.putInt(
																				"c_go_lb",
																				8); // VIP会员升级类别
																		bundle.putString(
																				"c_go_price",
																				((pubapplication) webeditmain.this
																						.getApplication()).c_cur_hyfy_grhy);
																	}
																	bundle.putString(
																			"c_go_grade",
																			"1");
																	bundle.putString(
																			"c_go_num",
																			"");
																	bundle.putString(
																			"c_go_type",
																			"");
																	bundle.putString(
																			"c_go_title",
																			"");
																	bundle.putString(
																			"c_go_text",
																			"");
																	intent.putExtras(bundle);
																	startActivity(intent);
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
									case 1:
										String tmp_hintwt = "委托该模板样式制作将收取人工制作费，由专员设计制作人员为您提供制作服务，提交委托并付款确认后我们会在两个工作日内与你联系获取你的素材，制作完成后你可以在‘我的’里面直接打开查看或转发。";
										if (c_afferent_dzurl.indexOf("/mpdzsm.php") > 0) { // 如果是名片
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
																Intent intent = new Intent();
																intent.setClass(
																		webeditmain.this,
																		UserAdDZ.class);
																Bundle bundle = new Bundle();
																bundle.putInt(
																		"c_go_lb",
																		12);
																bundle.putString(
																		"c_go_grade",
																		"委托:"
																				+ c_afferent_url);
																if (c_afferent_sort
																		.equalsIgnoreCase("7")) {
																	bundle.putString(
																			"c_go_price",
																			((pubapplication) webeditmain.this
																					.getApplication()).c_cur_hyfy_qywt);
																} else {
																	bundle.putString(
																			"c_go_price",
																			((pubapplication) webeditmain.this
																					.getApplication()).c_cur_hyfy_qjwt);
																}
																bundle.putString(
																		"c_go_num",
																		"");
																bundle.putString(
																		"c_go_type",
																		c_afferent_type);
																bundle.putString(
																		"c_go_title",
																		"");
																bundle.putString(
																		"c_go_text",
																		"");
																intent.putExtras(bundle);
																startActivity(intent);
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
										break;
									}
								}
							});
				}
			}
		});

		flay_webeditmain_titleedit = (FrameLayout) findViewById(R.id.flay_webeditmain_titleedit);
		flay_webeditmain_titleedit.setVisibility(View.GONE);
		final CheckBox chk_webeditmain_picedit = (CheckBox) findViewById(R.id.chk_webeditmain_picedit);
		final EditText edt_webeditmain_titleedit = (EditText) findViewById(R.id.edt_webeditmain_titleedit);
		edt_webeditmain_titleedit.setText(c_afferent_title);
		Button btn_webeditmain_qrgx = (Button) findViewById(R.id.btn_webeditmain_qrgx);
		btn_webeditmain_qrgx.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (edt_webeditmain_titleedit.getText().toString().length() > 0) {
					flay_webeditmain_titleedit.setVisibility(View.GONE);
					String tmp_chk = "0";
					if (chk_webeditmain_picedit.isChecked()) {
						tmp_chk = "1";
					}

					load_Thread(5, edt_webeditmain_titleedit.getText()
							.toString(), tmp_chk, "", "", 1);

					if (tmp_cur_imm.isActive()) {
						tmp_cur_imm.hideSoftInputFromWindow(v
								.getApplicationWindowToken(), 0); // 强制隐藏键盘
					}
				} else {
					((pubapplication) webeditmain.this.getApplication())
							.showpubDialog(webeditmain.this, "提示", "标题不能为空！");
				}
			}
		});
		ImageView img_webeditmain_titleclose = (ImageView) findViewById(R.id.img_webeditmain_titleclose);
		img_webeditmain_titleclose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flay_webeditmain_titleedit.setVisibility(View.GONE);
			}
		});

		flay_webeditmain_load = (FrameLayout) findViewById(R.id.flay_webeditmain_load);

		flay_webeditmain_edit = (FrameLayout) findViewById(R.id.flay_webeditmain_edit);
		flay_webeditmain_edit.setVisibility(View.GONE);
		lay_webeditmain_fontset = (LinearLayout) findViewById(R.id.lay_webeditmain_fontset);
		lay_webeditmain_fontset.setVisibility(View.GONE);
		sbar_webeditmain_font_wz = (SeekBar) findViewById(R.id.sbar_webeditmain_font_wz);
		sbar_webeditmain_font_wz.setOnSeekBarChangeListener(this); // 设置Seekbar
		txt_webeditmain_font_wz = (TextView) findViewById(R.id.txt_webeditmain_font_wz);
		sbar_webeditmain_font_size = (SeekBar) findViewById(R.id.sbar_webeditmain_font_size);
		sbar_webeditmain_font_size.setOnSeekBarChangeListener(this); // 设置Seekbar
		txt_webeditmain_font_size = (TextView) findViewById(R.id.txt_webeditmain_font_size);
		txt_webeditmain_font_color = (TextView) findViewById(R.id.txt_webeditmain_font_color);
		TextView txt_webeditmain_font_black = (TextView) findViewById(R.id.txt_webeditmain_font_black);
		txt_webeditmain_font_black.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txt_webeditmain_font_color.setText("黑色");
				txt_webeditmain_font_color.setTextColor(getResources().getColor(
						R.color.white_n));
				c_tmp_spset_font_color = "#000000";
			}
		});
		TextView txt_webeditmain_font_white = (TextView) findViewById(R.id.txt_webeditmain_font_white);
		txt_webeditmain_font_white.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txt_webeditmain_font_color.setText("白色");
				txt_webeditmain_font_color.setTextColor(getResources().getColor(
						R.color.black));
				c_tmp_spset_font_color = "#ffffff";
			}
		});
		TextView txt_webeditmain_font_red = (TextView) findViewById(R.id.txt_webeditmain_font_red);
		txt_webeditmain_font_red.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txt_webeditmain_font_color.setText("红色");
				txt_webeditmain_font_color.setTextColor(getResources().getColor(
						R.color.red));
				c_tmp_spset_font_color = "#ff0000";
			}
		});
		TextView txt_webeditmain_font_orange = (TextView) findViewById(R.id.txt_webeditmain_font_orange);
		txt_webeditmain_font_orange.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txt_webeditmain_font_color.setText("橙色");
				txt_webeditmain_font_color.setTextColor(getResources().getColor(
						R.color.orange));
				c_tmp_spset_font_color = "#ff7a00";
			}
		});
		TextView txt_webeditmain_font_yellow = (TextView) findViewById(R.id.txt_webeditmain_font_yellow);
		txt_webeditmain_font_yellow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txt_webeditmain_font_color.setText("黄色");
				txt_webeditmain_font_color.setTextColor(getResources().getColor(
						R.color.yellow));
				c_tmp_spset_font_color = "#ffff00";
			}
		});
		TextView txt_webeditmain_font_green = (TextView) findViewById(R.id.txt_webeditmain_font_green);
		txt_webeditmain_font_green.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txt_webeditmain_font_color.setText("绿色");
				txt_webeditmain_font_color.setTextColor(getResources().getColor(
						R.color.green));
				c_tmp_spset_font_color = "#ee5d5b";
			}
		});
		TextView txt_webeditmain_font_cyan = (TextView) findViewById(R.id.txt_webeditmain_font_cyan);
		txt_webeditmain_font_cyan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txt_webeditmain_font_color.setText("青色");
				txt_webeditmain_font_color.setTextColor(getResources().getColor(
						R.color.teal));
				c_tmp_spset_font_color = "#00FFFF";
			}
		});
		TextView txt_webeditmain_font_blue = (TextView) findViewById(R.id.txt_webeditmain_font_blue);
		txt_webeditmain_font_blue.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txt_webeditmain_font_color.setText("蓝色");
				txt_webeditmain_font_color.setTextColor(getResources().getColor(
						R.color.blue));
				c_tmp_spset_font_color = "#0000ff";
			}
		});
		TextView txt_webeditmain_font_purple = (TextView) findViewById(R.id.txt_webeditmain_font_purple);
		txt_webeditmain_font_purple.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txt_webeditmain_font_color.setText("紫色");
				txt_webeditmain_font_color.setTextColor(getResources().getColor(
						R.color.purple));
				c_tmp_spset_font_color = "#ff00ff";
			}
		});
		TextView txt_webeditmain_font_grey = (TextView) findViewById(R.id.txt_webeditmain_font_grey);
		txt_webeditmain_font_grey.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txt_webeditmain_font_color.setText("灰色");
				txt_webeditmain_font_color.setTextColor(getResources().getColor(
						R.color.grey));
				c_tmp_spset_font_color = "#666666";
			}
		});
		TextView txt_webeditmain_font_space = (TextView) findViewById(R.id.txt_webeditmain_font_space);
		txt_webeditmain_font_space.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txt_webeditmain_edit.setText("　"
						+ txt_webeditmain_edit.getText().toString());
			}
		});
		TextView txt_webeditmain_editbg = (TextView) findViewById(R.id.txt_webeditmain_editbg);
		txt_webeditmain_editbg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flay_webeditmain_edit.setVisibility(View.GONE);
				if (c_tmp_edit_zyflag) {
					if (c_afferent_sort.equalsIgnoreCase("8")) {
						ray_webeditmain_bottom.setVisibility(View.VISIBLE);
					}
					lay_webeditmain_editbottom.setVisibility(View.VISIBLE);
					fray_webeditmain_zypronext.setVisibility(View.VISIBLE);
					fray_webeditmain_zyedit.setVisibility(View.GONE);
				} else {
					if (((pubapplication) webeditmain.this
							.getApplication()).c_cur_cjedit_zyms
							.equalsIgnoreCase("1")) {
						fray_webeditmain_zyedit.setVisibility(View.VISIBLE);
					}
				}
				if (c_afferent_sort.equalsIgnoreCase("6")
						|| c_afferent_sort.equalsIgnoreCase("8")) {
					bottom_webeditmain_bar.setVisibility(View.GONE);
					fray_webeditmain_zyedit.setVisibility(View.GONE);
				} else {
					if (lay_webeditmain_edittop.getVisibility() == View.GONE) {
						bottom_webeditmain_bar.setVisibility(View.VISIBLE);
					}
				}
				c_tmp_cur_isaddtxt = false; // 新增文字
				lay_webeditmain_fontset.setVisibility(View.GONE);
				btn_webeditmain_fontsize.setText("样式↑");
				if (tmp_cur_imm.isActive()) {
					tmp_cur_imm.hideSoftInputFromWindow(v
							.getApplicationWindowToken(), 0); // 强制隐藏键盘
				}
			}
		});
		btn_webeditmain_fontsize = (Button) findViewById(R.id.btn_webeditmain_fontsize);
		btn_webeditmain_fontsize.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (lay_webeditmain_fontset.getVisibility() == View.VISIBLE) {
					lay_webeditmain_fontset.setVisibility(View.GONE);
					btn_webeditmain_fontsize.setText("样式↑");
				} else {
					lay_webeditmain_fontset.setVisibility(View.VISIBLE);
					btn_webeditmain_fontsize.setText("样式↓");

					cur_hl_txt_fontkey = "";
					cur_hl_txt_fontly = "";
				}
				if (tmp_cur_imm.isActive()) {
					tmp_cur_imm.hideSoftInputFromWindow(v
							.getApplicationWindowToken(), 0); // 强制隐藏键盘
				}
			}
		});
		txt_webeditmain_edit = (EditText) findViewById(R.id.txt_webeditmain_edit);
		Button btn_webeditmain_queren = (Button) findViewById(R.id.btn_webeditmain_queren);
		btn_webeditmain_queren.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (cur_hl_itemid.length() > 0) {
					if (txt_webeditmain_edit.getText().toString().length() == 0) {
						((pubapplication) webeditmain.this.getApplication())
								.showpubDialog(webeditmain.this, "提示",
										"请输入文字内容！");
					} else {
						chkwebtext(v, txt_webeditmain_edit.getText().toString());
					}
				} else {
					((pubapplication) webeditmain.this.getApplication())
							.showpubDialog(webeditmain.this, "提示",
									"参数错误，您可以先返回后再进入试试！");
				}
			}
		});

		mWebmainView = (WebView) findViewById(R.id.coop_web_wv);

		mWebmainView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url == null || url.length() == 0
						|| url.equalsIgnoreCase("about:blank")) {
					;
				} else {
					String webview_url = url;
					if (webview_url.indexOf("tel:") >= 0) {
						Intent mIntent = new Intent("android.intent.action.DIAL",
								Uri.parse("tel:" + webview_url.substring(4)));
						startActivity(mIntent);
					} else if (webview_url.indexOf(tmp_url_hl_edit) >= 0
							|| webview_url.indexOf(tmp_url_hl_add) >= 0) {
						if (webview_url.indexOf(tmp_url_hl_add) >= 0) {
							c_tmp_edit_isaise = 1;
						} else {
							c_tmp_edit_isaise = 2;
						}

						cur_hl_itemid = "";
						cur_hl_page = "";
						cur_hl_width = "";
						cur_hl_height = "";
						cur_hl_txt = "";
						c_tmp_spset_font_wz = 0; // 文字对齐
						c_tmp_spset_font_size = ""; // 文字大小
						c_tmp_spset_font_color = ""; // 文字颜色

						btn_webeditmain_fontsize.setVisibility(View.GONE);

						if (webview_url.indexOf("_txt_") >= 0) {
							cur_hl_type = 1;
							webview_url = webview_url
									.substring(webview_url.indexOf("_txt_") + 5);
							arr_tmp_txt = webview_url.split("_");
							cur_hl_page = arr_tmp_txt[0];
							cur_hl_itemid = arr_tmp_txt[1];
							cur_hl_width = arr_tmp_txt[2];
							cur_hl_height = arr_tmp_txt[3];
							cur_hl_txt = webview_url.substring(cur_hl_page
									.length()
									+ cur_hl_itemid.length()
									+ cur_hl_width.length()
									+ cur_hl_height.length() + 4);
							arr_tmp_txt = null;

							btn_webeditmain_fontsize.setVisibility(View.VISIBLE);
						} else if (webview_url.indexOf("_img_") >= 0) {
							cur_hl_type = 2;
							webview_url = webview_url
									.substring(webview_url.indexOf("_img_") + 5);
							arr_tmp_txt = webview_url.split("_");
							cur_hl_page = arr_tmp_txt[0];
							cur_hl_itemid = arr_tmp_txt[1];
							cur_hl_width = arr_tmp_txt[2];
							cur_hl_height = arr_tmp_txt[3];
							cur_hl_txt = webview_url.substring(cur_hl_page
									.length()
									+ cur_hl_itemid.length()
									+ cur_hl_width.length()
									+ cur_hl_height.length() + 4);
							arr_tmp_txt = null;
						} else if (webview_url.indexOf("_map_") >= 0) {
							cur_hl_type = 3;
							webview_url = webview_url
									.substring(webview_url.indexOf("_map_") + 5);
							arr_tmp_txt = webview_url.split("_");
							cur_hl_page = arr_tmp_txt[0];
							cur_hl_itemid = arr_tmp_txt[1];
							cur_hl_width = arr_tmp_txt[2];
							cur_hl_height = arr_tmp_txt[3];
							cur_hl_txt = webview_url.substring(cur_hl_page
									.length()
									+ cur_hl_itemid.length()
									+ cur_hl_width.length()
									+ cur_hl_height.length() + 4);
							arr_tmp_txt = null;
						} else if (webview_url.indexOf("_ved_") >= 0) {
							cur_hl_type = 4;
							webview_url = webview_url
									.substring(webview_url.indexOf("_ved_") + 5);
							arr_tmp_txt = webview_url.split("_");
							cur_hl_page = arr_tmp_txt[0];
							cur_hl_itemid = arr_tmp_txt[1];
							cur_hl_width = arr_tmp_txt[2];
							cur_hl_height = arr_tmp_txt[3];
							cur_hl_txt = webview_url.substring(cur_hl_page
									.length()
									+ cur_hl_itemid.length()
									+ cur_hl_width.length()
									+ cur_hl_height.length() + 4);
							arr_tmp_txt = null;
						} else if (webview_url.indexOf("_bjt_") >= 0) {
							cur_hl_type = 5;
							webview_url = webview_url
									.substring(webview_url.indexOf("_bjt_") + 5);
							arr_tmp_txt = webview_url.split("_");
							cur_hl_page = arr_tmp_txt[0];
							cur_hl_itemid = arr_tmp_txt[1];
							cur_hl_width = arr_tmp_txt[2];
							cur_hl_height = arr_tmp_txt[3];
							cur_hl_txt = webview_url.substring(cur_hl_page
									.length()
									+ cur_hl_itemid.length()
									+ cur_hl_width.length()
									+ cur_hl_height.length() + 4);
							arr_tmp_txt = null;
						}

						try {
							cur_hl_txt = URLDecoder.decode(cur_hl_txt, "UTF-8");
						} catch (UnsupportedEncodingException e) {
						}

						if (cur_hl_type == 2 || cur_hl_type == 5) { // 图片和背景图
							if (cur_tmp_addlocpic.length() > 1) { // 上传本地图片
								String tmp_fix = cur_tmp_addlocpic;
								cur_tmp_addlocpic = "";
								picrecycle();
								((pubapplication) webeditmain.this
										.getApplication()).c_pub_cur_main_bitmap = BitmapFactory
										.decodeFile(tmp_fix, null);
								tmp_fix = tmp_fix.substring(tmp_fix
										.lastIndexOf("."));
								if (tmp_fix.toLowerCase().indexOf("png") >= 0) {
									((pubapplication) webeditmain.this
											.getApplication()).i_pub_cur_bitmap_fix = 2; // 裁切后保存为png格式
								} else { // 裁切后保存为jpg格式
									((pubapplication) webeditmain.this
											.getApplication()).i_pub_cur_bitmap_fix = 1;
								}
								if (((pubapplication) webeditmain.this
										.getApplication()).c_pub_cur_main_bitmap != null) {
									readclippic();
								} else {
									((pubapplication) webeditmain.this
											.getApplication())
											.showpubToast("图片加载错误(先查看该App的读存储权限有没有打开)!"
													+ tmp_fix);
								}
							} else {
								ImageLoader.getInstance().displayImage(
										cur_hl_txt,
										img_frameimgeshow,
										((pubapplication) webeditmain.this
												.getApplication()).universal_options_slt);
								loadshowFrameImagelayout.setVisibility(View.VISIBLE);
							}
						} else if (cur_hl_type == 3) { // 地图
							cur_hl_lat = ""; // 纬度
							cur_hl_lng = ""; // 经度
							cur_hl_txt_add = "";
							if (cur_hl_txt.indexOf(",") > 0
									&& cur_hl_txt.indexOf("undefined") < 0) {
								if (cur_hl_txt.indexOf(";") > 0) {
									cur_hl_txt_add = cur_hl_txt
											.substring(cur_hl_txt
													.indexOf(";")
													+ 1);
									cur_hl_txt = cur_hl_txt.substring(0,
											cur_hl_txt.indexOf(";"));
								}
								cur_hl_lng = cur_hl_txt.substring(0,
										cur_hl_txt.indexOf(",")); // 经度
								cur_hl_lat = cur_hl_txt
										.substring(cur_hl_txt
												.indexOf(",") + 1); // 纬度
								
								readmaploc();
							} else {
								((pubapplication) webeditmain.this
										.getApplication())
										.showpubDialog(webeditmain.this, "提示",
												"地图数据获取失败！");
							}
						} else if (cur_hl_type == 4) { // 视频
							cur_hl_txt_color = "";
							cur_hl_txt_bgcolor = "";
							cur_hl_txt_size = "";
							cur_hl_txt_align = "";
							cur_hl_txt_fonts = "";
							cur_hl_txt_fontkey = "";
							cur_hl_txt_fontly = "";
							cur_hl_txt_lineH = "";
							
							txt_webeditmain_edit.setText(cur_hl_txt);
							flay_webeditmain_edit.setVisibility(View.VISIBLE);
							if (c_tmp_edit_zyflag) {
								if (c_afferent_sort.equalsIgnoreCase("8")) {
									ray_webeditmain_bottom
											.setVisibility(View.GONE);
								}
								lay_webeditmain_editbottom
										.setVisibility(View.GONE);
								fray_webeditmain_zypronext
										.setVisibility(View.GONE);
								
							}
							bottom_webeditmain_bar.setVisibility(View.GONE);
							fray_webeditmain_zyedit.setVisibility(View.GONE);
							txt_webeditmain_edit.setFocusable(true);
							txt_webeditmain_edit.setFocusableInTouchMode(true);
							txt_webeditmain_edit.requestFocus();
							tmp_cur_imm.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS); // 显示键盘
						} else {// 文字
							cur_hl_txt_color = "";
							cur_hl_txt_bgcolor = "";
							cur_hl_txt_size = "";
							cur_hl_txt_align = "";
							cur_hl_txt_fonts = "";
							cur_hl_txt_fontkey = "";
							cur_hl_txt_fontly = "";
							cur_hl_txt_lineH = "";

							if (cur_hl_txt.toLowerCase().indexOf("</span>") > 0
									|| cur_hl_txt.toLowerCase().indexOf(
											"</div>") > 0) {
								if (cur_hl_txt.indexOf("color:") > 0) { // 文字颜色
									// 存在-color:时的辅助判断
									if (cur_hl_txt.indexOf("-color:") > 0) {
										if (cur_hl_txt.indexOf("-color:") > cur_hl_txt
												.indexOf("color:")) {
											cur_hl_txt_color = cur_hl_txt
													.substring(cur_hl_txt
															.indexOf("color:") + 6);
										} else {
											cur_hl_txt_color = cur_hl_txt
													.substring(cur_hl_txt
															.indexOf("-color:") + 7);
											cur_hl_txt_color = cur_hl_txt_color
													.substring(cur_hl_txt_color
															.indexOf("color:") + 6);
										}
									} else {
										cur_hl_txt_color = cur_hl_txt
												.substring(cur_hl_txt
														.indexOf("color:") + 6);
									}
									if (cur_hl_txt_color.indexOf(">") > 0) {
										cur_hl_txt_color = cur_hl_txt_color
												.substring(
														0,
														cur_hl_txt_color
																.indexOf(">"));
										if (cur_hl_txt_color.indexOf(";") > 0) {
											cur_hl_txt_color = cur_hl_txt_color
													.substring(
															0,
															cur_hl_txt_color
																	.indexOf(";"));
										} else if (cur_hl_txt_color
												.indexOf("\"") > 0) {
											cur_hl_txt_color = cur_hl_txt_color
													.substring(
															0,
															cur_hl_txt_color
																	.indexOf("\""));
										} else if (cur_hl_txt_color
												.indexOf("'") > 0) {
											cur_hl_txt_color = cur_hl_txt_color
													.substring(
															0,
															cur_hl_txt_color
																	.indexOf("'"));
										}
									} else {
										cur_hl_txt_color = "";
									}
								}
								if (cur_hl_txt.indexOf("background-color:") > 0) { // 文字背景颜色
									cur_hl_txt_bgcolor = cur_hl_txt
											.substring(cur_hl_txt
													.indexOf("background-color:") + 17);
									if (cur_hl_txt_bgcolor.indexOf(">") > 0) {
										cur_hl_txt_bgcolor = cur_hl_txt_bgcolor
												.substring(
														0,
														cur_hl_txt_bgcolor
																.indexOf(">"));
										if (cur_hl_txt_bgcolor.indexOf(";") > 0) {
											cur_hl_txt_bgcolor = cur_hl_txt_bgcolor
													.substring(
															0,
															cur_hl_txt_bgcolor
																	.indexOf(";"));
										} else if (cur_hl_txt_bgcolor
												.indexOf("\"") > 0) {
											cur_hl_txt_bgcolor = cur_hl_txt_bgcolor
													.substring(
															0,
															cur_hl_txt_bgcolor
																	.indexOf("\""));
										} else if (cur_hl_txt_bgcolor
												.indexOf("'") > 0) {
											cur_hl_txt_bgcolor = cur_hl_txt_bgcolor
													.substring(
															0,
															cur_hl_txt_bgcolor
																	.indexOf("'"));
										}
									} else {
										cur_hl_txt_bgcolor = "";
									}
								}
								if (cur_hl_txt.indexOf("font-size:") > 0) { // 文字大小
									cur_hl_txt_size = cur_hl_txt
											.substring(cur_hl_txt
													.indexOf("font-size:") + 10);
									if (cur_hl_txt_size.indexOf(">") > 0) {
										cur_hl_txt_size = cur_hl_txt_size
												.substring(
														0,
														cur_hl_txt_size
																.indexOf(">"));
										if (cur_hl_txt_size.indexOf(";") > 0) {
											cur_hl_txt_size = cur_hl_txt_size
													.substring(
															0,
															cur_hl_txt_size
																	.indexOf(";"));
										} else if (cur_hl_txt_size
												.indexOf("\"") > 0) {
											cur_hl_txt_size = cur_hl_txt_size
													.substring(
															0,
															cur_hl_txt_size
																	.indexOf("\""));
										} else if (cur_hl_txt_size
												.indexOf("'") > 0) {
											cur_hl_txt_size = cur_hl_txt_size
													.substring(
															0,
															cur_hl_txt_size
																	.indexOf("'"));
										}
									} else {
										cur_hl_txt_size = "";
									}
								}
								if (cur_hl_txt.indexOf("font-family:") > 0) { // 字体
									cur_hl_txt_fonts = cur_hl_txt
											.substring(cur_hl_txt
													.indexOf("font-family:") + 12);
									if (cur_hl_txt_fonts.indexOf(">") > 0) {
										cur_hl_txt_fonts = cur_hl_txt_fonts
												.substring(
														0,
														cur_hl_txt_fonts
																.indexOf(">"));
										if (cur_hl_txt_fonts.indexOf(";") > 0) {
											cur_hl_txt_fonts = cur_hl_txt_fonts
													.substring(
															0,
															cur_hl_txt_fonts
																	.indexOf(";"));
										} else if (cur_hl_txt_fonts
												.indexOf("\"") > 0) {
											cur_hl_txt_fonts = cur_hl_txt_fonts
													.substring(
															0,
															cur_hl_txt_fonts
																	.indexOf("\""));
										} else if (cur_hl_txt_fonts
												.indexOf("'") > 0) {
											cur_hl_txt_fonts = cur_hl_txt_fonts
													.substring(
															0,
															cur_hl_txt_fonts
																	.indexOf("'"));
										}
									} else {
										cur_hl_txt_fonts = "";
									}
								}
								if (cur_hl_txt.indexOf("text-align:") > 0) { // 对齐
									cur_hl_txt_align = cur_hl_txt
											.substring(cur_hl_txt
													.indexOf("text-align:") + 11);
									if (cur_hl_txt_align.indexOf(">") > 0) {
										cur_hl_txt_align = cur_hl_txt_align
												.substring(
														0,
														cur_hl_txt_align
																.indexOf(">"));
										if (cur_hl_txt_align.indexOf(";") > 0) {
											cur_hl_txt_align = cur_hl_txt_align
													.substring(
															0,
															cur_hl_txt_align
																	.indexOf(";"));
										} else if (cur_hl_txt_align
												.indexOf("\"") > 0) {
											cur_hl_txt_align = cur_hl_txt_align
													.substring(
															0,
															cur_hl_txt_align
																	.indexOf("\""));
										} else if (cur_hl_txt_align
												.indexOf("'") > 0) {
											cur_hl_txt_align = cur_hl_txt_align
													.substring(
															0,
															cur_hl_txt_align
																	.indexOf("'"));
										}
									} else {
										cur_hl_txt_align = "";
									}
								}
								if (cur_hl_txt.indexOf("line-height:") > 0) { // 行高
									cur_hl_txt_lineH = cur_hl_txt
											.substring(cur_hl_txt
													.indexOf("line-height:") + 12);
									if (cur_hl_txt_lineH.indexOf(">") > 0) {
										cur_hl_txt_lineH = cur_hl_txt_lineH
												.substring(
														0,
														cur_hl_txt_lineH
																.indexOf(">"));
										if (cur_hl_txt_lineH.indexOf(";") > 0) {
											cur_hl_txt_lineH = cur_hl_txt_lineH
													.substring(
															0,
															cur_hl_txt_lineH
																	.indexOf(";"));
										} else if (cur_hl_txt_lineH
												.indexOf("\"") > 0) {
											cur_hl_txt_lineH = cur_hl_txt_lineH
													.substring(
															0,
															cur_hl_txt_lineH
																	.indexOf("\""));
										} else if (cur_hl_txt_lineH
												.indexOf("'") > 0) {
											cur_hl_txt_lineH = cur_hl_txt_lineH
													.substring(
															0,
															cur_hl_txt_lineH
																	.indexOf("'"));
										}
									} else {
										cur_hl_txt_lineH = "";
									}
								}
							}
							
							sbar_webeditmain_font_wz.setProgress(0);
							sbar_webeditmain_font_size.setProgress(0);
							txt_webeditmain_font_wz.setText("默认");
							txt_webeditmain_font_size.setText("默认");
							txt_webeditmain_font_color.setText("默认");
							txt_webeditmain_font_color.setTextColor(getResources().getColor(R.color.grey));

							cur_hl_txt_align = cur_hl_txt_align.trim();
							cur_hl_txt_size = cur_hl_txt_size.trim();
							if (cur_hl_txt_align.indexOf("left") >= 0) { // 左对齐
								c_tmp_spset_font_wz = 1; // 文字对齐
								txt_webeditmain_font_wz.setText("左");
								sbar_webeditmain_font_wz.setProgress(0);
							} else if (cur_hl_txt_align.indexOf("center") >= 0) { // 中对齐
								c_tmp_spset_font_wz = 2; // 文字对齐
								txt_webeditmain_font_wz.setText("中");
								sbar_webeditmain_font_wz.setProgress(1);
							} else if (cur_hl_txt_align.indexOf("right") >= 0) { // 右对齐
								c_tmp_spset_font_wz = 3; // 文字对齐
								txt_webeditmain_font_wz.setText("右");
								sbar_webeditmain_font_wz.setProgress(2);
							}

							if (cur_hl_txt_size.indexOf("px") > 0) { // 文字大小
								c_tmp_spset_font_size = cur_hl_txt_size.replace(
												"px", ""); // 文字大小
								c_tmp_spset_font_size = c_tmp_spset_font_size.trim();
								if (((pubapplication) webeditmain.this
										.getApplication())
										.isNum(c_tmp_spset_font_size)) {
									sbar_webeditmain_font_size.setProgress(Integer
											.valueOf(c_tmp_spset_font_size) - 8);
								}
								txt_webeditmain_font_size.setText(c_tmp_spset_font_size + "px");
							}

							// 取得当前文本
							txt_webeditmain_edit.setText(Html.fromHtml(cur_hl_txt));
							flay_webeditmain_edit.setVisibility(View.VISIBLE);
							if (c_tmp_edit_zyflag) {
								if (c_afferent_sort.equalsIgnoreCase("8")) {
									ray_webeditmain_bottom
											.setVisibility(View.GONE);
								}
								lay_webeditmain_editbottom
										.setVisibility(View.GONE);
								fray_webeditmain_zypronext
										.setVisibility(View.GONE);
							}
							bottom_webeditmain_bar.setVisibility(View.GONE);
							fray_webeditmain_zyedit.setVisibility(View.GONE);
							txt_webeditmain_edit.setFocusable(true);
							txt_webeditmain_edit.setFocusableInTouchMode(true);
							txt_webeditmain_edit.requestFocus();
							tmp_cur_imm
									.toggleSoftInput(
											0,
											InputMethodManager.HIDE_NOT_ALWAYS); // 显示键盘
						}
					} else if (webview_url.indexOf(tmp_url_hl_move) >= 0) { // 保存结果
						if (webview_url.indexOf("c_move=tj&f=200") >= 0) {
							mWebmainView.loadUrl("javascript:cleararrdata();");
							((pubapplication) webeditmain.this.getApplication())
									.showpubDialog(webeditmain.this, "提示",
											"保存成功！");
						} else {
							String tmp_error = "数据保存失败！请稍后再试试。";
							if (webview_url.indexOf("c_move=tj&f=101") >= 0) {
								tmp_error = "保存失败！参数错误或没有修改过无需保存。";
							} else if (webview_url.indexOf("c_move=tj&f=102") >= 0) {
								tmp_error = "签名错误，保存失败！";
							} else if (webview_url.indexOf("c_move=tj&f=103") >= 0) {
								tmp_error = "数据链接异常，保存失败！";
							} else if (webview_url.indexOf("c_move=tj&f=104") >= 0) {
								tmp_error = "记录不存在，保存失败！";
							}
							((pubapplication) webeditmain.this.getApplication())
									.showpubDialog(webeditmain.this, "提示",
											tmp_error);
						}
						closeloadshowpar(false, 1000);
					} else {
						mWebmainView.loadUrl(webview_url);
					}
				}
				return true;
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				c_tmp_cur_cremp4 = false;
				c_tmp_isloadfinish = true;
				view.loadDataWithBaseURL(
						"file:///android_asset/",
						"<!DOCTYPE HTML ><html><head><meta http-equiv=\"Content-Type\" "
								+ "content=\"text/html; charset=utf-8\" />"
								+ "<meta id=\"viewport\" name=\"viewport\" content=\"width=device-width; "
								+ "initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\">"
								+ "<title>network error</title></head>"
								+ "<style>.wl{ width:280px; height:277px; margin:0 auto; "
								+ "background:url(file:///android_asset/gonggao.png) no-repeat; margin-top:100px; position:relative;}"
								+ ".gg{position:absolute;left: 61px;top: 76px;width: 165px;height: 77px; text-align:center; padding-top:5px;}"
								+ ".gg h2{ font-size:14px; padding-bottom:5px; margin:0;}"
								+ ".gg .shezhi{font-style: normal; font-size:12px;"
								+ "line-height:20px;color:#009900; border-bottom:#009900 solid 1px;}</style>"
								+ "<script languate=\"javascript\">function autoRefresh(){"
								+ "window.location=\""
								+ c_afferent_url
								+ "\";}</script>"
								+ "<body style=\"background:#fff;\"><div class=\"wl\" onclick=\"javascript:autoRefresh();\">"
								+ "<div class=\"gg\"><h2>网络已断开</h2>"
								+ "<em class=\"shezhi\">请连接网络后，点击刷新"
								+ "</em></div></div></body></html>",
						"text/html; charset=UTF-8", null, null);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				closeloadshowpar(true, 1000);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						loadshowFramelayout.setVisibility(View.GONE);
					}
				}, 10000); // 10秒后关闭加载画面
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				if (c_afferent_type.equalsIgnoreCase("2")) {
					mWebmainView.loadUrl("javascript:MusicAuto();");
				} else {
					mWebmainView.loadUrl("javascript:eqShow.executePlay();");
				}
				mWebmainView
						.loadUrl("javascript:(function(){var videos = document.getElementById('Voice');if($('#Voice').attr('src')!=''){videos.play();}})()");
				
				if (c_afferent_edit == 1) { // 判断自我编辑
					if (c_tmp_cur_cremp4) {
						closeloadshowpar(false, 10);
						c_tmp_cur_cremp4 = false;
						if ((c_afferent_price.equalsIgnoreCase("0") || (!c_tmp_pay_falg && ((pubapplication) webeditmain.this
								.getApplication()).c_cur_cjcj_mfsp
								.equalsIgnoreCase("0")))
								&& ((pubapplication) webeditmain.this
										.getApplication()).c_pub_cur_uservip
										.equalsIgnoreCase("1") == false
								&& ((pubapplication) webeditmain.this
										.getApplication()).c_pub_cur_uservip
										.equalsIgnoreCase("2") == false
								&& ((pubapplication) webeditmain.this
										.getApplication()).c_pub_cur_uservip
										.equalsIgnoreCase("6") == false) {
							mWebmainView.loadUrl("javascript:showrightico('wyx','微营销','0');");
						}
						new Handler().postDelayed(new Runnable() {
							public void run() {
								if (c_cur_scsy_fs == 1) {
									if (c_afferent_type.equalsIgnoreCase("2")) {
										mWebmainView
												.loadUrl("javascript:MusicStopAuto();StopPagePlay(0);$('.music').hide();$('.Leavings').hide();$('#Voice').attr('src','');");
									} else {
										mWebmainView
												.loadUrl("javascript:$('#media').attr('src','');$('.Leavings').hide();$('#Voice').attr('src','');eqxiu.pauseAutoFlip();$('#audio_btn').css('display','none');");
									}
								}
								if (c_cur_scsp_fs.equalsIgnoreCase("1")) {
									c_jt_curpagenum = 1;
									mWebmainView
											.loadUrl("javascript:rep_delaytime("
													+ tmp_delaytime + ");");
									pubforpage();
								} else {
									c_jt_curpagenum = 2;
									boolean tmp_retu = recordService
											.startRecord(c_cur_vediopath,
													c_tmp_locvediofile,
													c_cur_scsy_fs);
									if (tmp_retu) {
										int tmp_num = arr_mp4pagelist.length * c_jt_jg;
										c_tmp_num = 1;
										int tmp_ff = tmp_num * 10;
										pubforlptime(tmp_ff);
										pubforlp(); // 翻页
									} else {
										Message msg = new Message();
										msg.what = 20;
										Bundle bundle = new Bundle();
										bundle.putString("msg_a", "");
										msg.setData(bundle);
										load_handler.sendMessage(msg);
									}
								}
							}
						}, 500);
					} else {
						closeloadshowpar(false, 1000);
						int tmp_time = 5000;
						if (c_afferent_sort.equalsIgnoreCase("6")
								|| c_afferent_sort.equalsIgnoreCase("8")) {
							tmp_time = 2000;
						}
						new Handler().postDelayed(new Runnable() {
							public void run() {
								c_tmp_isloadfinish = true;
								txt_webeditmain_foot_edit
										.setTextColor(getResources().getColor(
												R.color.white_n));
								txt_webeditmain_foot_send
										.setTextColor(getResources().getColor(
												R.color.white_n));
								img_webeditmain_qjjt.setVisibility(View.VISIBLE);
								if (c_afferent_sort.equalsIgnoreCase("6")
										|| c_afferent_sort.equalsIgnoreCase("8")) {
									img_webeditmain_more
											.setVisibility(View.VISIBLE);
								}

								// 闪烁动画
								if (!c_afferent_xcs.equalsIgnoreCase("0")) {
									img_webeditmain_yxcs.setVisibility(View.VISIBLE);
									mWebmainView
											.loadUrl("javascript:dhHide(0);dbratio(1);");
									new Handler().postDelayed(new Runnable() {
										public void run() {
											((pubapplication) webeditmain.this
													.getApplication())
													.stopFlick(img_webeditmain_yxcs);
										}
									}, 5000);
								}

								mWebmainView.loadUrl("javascript:jstoappdata();");

								if (c_tmp_edit_zyflag
										&& c_afferent_sort
												.equalsIgnoreCase("8")) {
									if (c_afferent_sort.equalsIgnoreCase("6")
											|| c_afferent_sort
													.equalsIgnoreCase("8")) {
										mWebmainView
												.loadUrl("javascript:clickmove(1,2);bjico(0);");
									} else {
										mWebmainView
												.loadUrl("javascript:clickmove(1);bjico(0);");
									}
									if (c_afferent_type.equalsIgnoreCase("2")) {
										mWebmainView
												.loadUrl("javascript:MusicStopAuto();StopPagePlay(0);$('.music').hide();$('.Leavings').hide();$('#Voice').attr('src','');");
									} else {
										mWebmainView
												.loadUrl("javascript:$('#media').attr('src','');$('.Leavings').hide();$('#Voice').attr('src','');$('#audio_btn').css('display','none');eqShow.executePause();eqxiu.pauseAutoFlip();");
									}
								}
							}
						}, tmp_time);
					}
				} else {
					closeloadshowpar(false, 1000);
				}
				super.onPageFinished(view, url);
			}
		});

		// 网页弹框
		mWebmainView.setWebChromeClient(new WebChromeClient() {
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				new AlertDialog.Builder(webeditmain.this)
						.setTitle(R.string.hint_title).setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new AlertDialog.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										result.confirm();
									}
								}).setCancelable(false).create().show();
				return true;
			}

			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				new AlertDialog.Builder(view.getContext())
						.setTitle(R.string.hint_title)

						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new AlertDialog.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										result.confirm();
									}
								})
						.setNeutralButton(android.R.string.cancel,
								new AlertDialog.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										result.cancel();
									}
								}).create().show();
				return true;
			}
		});
		mWebmainView.addJavascriptInterface(new JsInterface(this),
				"app_read_jsdata");

		mWebmainView.getSettings().setJavaScriptEnabled(true);
		mWebmainView.getSettings().setBuiltInZoomControls(true); // 显示缩放按钮

		mWebmainView.getSettings().setDomStorageEnabled(true);
		mWebmainView.getSettings().setGeolocationEnabled(true);

		// 去掉滚动条空白位置
		mWebmainView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 支持http和https同时加载
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			mWebmainView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 允许嵌套https和http
		}
		String tmp_agent = mWebmainView.getSettings().getUserAgentString();
		if (tmp_agent.length() == 0) {
			tmp_agent = ((pubapplication) webeditmain.this.getApplication()).c_moren_webuseragent;
		}
		tmp_agent = tmp_agent + " wyxokokok/"+ getResources().getString(R.string.version);
		mWebmainView.getSettings().setUserAgentString(tmp_agent);

		mWebmainView.loadUrl(tmp_url);
	}

}
