/*
 * Lets a signed-in user pick one item from a server-hosted web list and save it to their card or
 * scene: a card template, a card background, card music, scene background music, a decoration, a
 * recorded or synthesized voice clip, a QR code or a GIF, chosen by the integer mode c_afferent_lb
 * from the launching intent. The list page reports the current choice through its document title,
 * which the read helpers parse. Saves run on a worker thread through load_Thread and report back
 * to load_handler on the main thread. Paid items route to a payment screen first, and the result
 * re-enables the choice. In voice mode, audio is recorded or picked, converted to MP3 with FFmpeg,
 * previewed, then uploaded.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixvevio.wx.photo.util.PublicWay;
import com.ixvevio.wx.tools.AudioRecoderUtils;
import com.ixvevio.wx.tools.MD5;
import com.ixvevio.wx.tools.MMAlert;
import com.ixvevio.wx.tools.PopupWindowFactory;
import com.ixvevio.wx.tools.PullRefreshLayout;
import com.ixvevio.wx.tools.TimeChange;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Also serves as the pull-to-refresh listener. Refreshing reloads the list page for the current
 * mode.
 */
public class UserMBSel extends Activity implements
		PullRefreshLayout.OnPullListener,
		PullRefreshLayout.OnPullStateListener {
	/**
	 * Shows the selection list. Its document title is the only channel from which the chosen item
	 * is read, so any change to the page's title format must be matched in readwebmbmb,
	 * readwebmbbg and readwebmusic.
	 */
	private WebView mWebmainView_a = null;
	/**
	 * Second web view used only to preview the user's own card page with the chosen template,
	 * background or music applied before saving.
	 */
	private WebView webview_preview = null;
	private View loadshowFramelayout = null;
	private View buttonFramelayout = null;
	private View mp3playFramelayout = null;
	
	/**
	 * While true, readwebmbmb copies the grade digit from the page title into the app-wide card
	 * grade. It is cleared after a successful template payment, so the paid grade is no longer
	 * overwritten by the next title read.
	 */
	private boolean    c_tmp_mp_zffalg = true;
	/**
	 * Mode from extra c_go_lb, 0 if absent. 2 background, 3 card music, 4 scene music, 5
	 * decoration, 6 voice recording, 7 QR code, 8 GIF, 9 pick music for a web page; anything else
	 * means card template.
	 */
	private int        c_afferent_lb = 1;
	private String     c_afferent_sort = "";
	private String     c_afferent_type = "";
	private String     c_afferent_id = "";
	private String     c_afferent_yyid = "";
	private String     c_afferent_price = "";
	/**
	 * 1 means the paid audio feature is already unlocked. It comes from the intent and is set to 1
	 * when the music payment screen returns RESULT_OK.
	 */
	private int        c_afferent_flag = 0;
	private String     c_afferent_title = "";
	private String     c_afferent_lxurl = "";
	private String     c_afferent_xcs = "";
	private String     c_afferent_lysc = "";
	private String     c_afferent_isfhzt = "";
	String     c_afferent_hint = "名片模板";
	
	/**
	 * Template tier parsed from the title letter: p gives 1, g gives 2, d gives 3, and 0 means
	 * free or unknown. It is compared against the user's card grade in chkmpmb.
	 */
	private int       c_tmp_mpmb_lb = 0;
	
	/**
	 * Default template price, replaced in onCreate by the app's configured price and again by any
	 * numeric price found in the page title.
	 */
	private String     c_tmp_mpmb_price = "80";
	private String     c_tmp_mpmb_url = "";
	private String     c_tmp_mpbg_url = "";
	private String     c_tmp_mpmusic_url = "";
	private String     c_tmp_cjmusic_url = "";
	private String     c_tmp_h5music_url = "";
	private String     c_tmp_mbqjzs_url = "";
	private String     c_tmp_mbgif_url = "";
	/**
	 * Request codes passed to startActivityForResult and switched on in onActivityResult; they
	 * only need to be distinct from each other.
	 */
	private final int             REQUEST_CODE_PICK_MP3 = 1004;
	private final int             REQUEST_CODE_PICK_LZMP3 = 1005;
	private final int  RETURN_PAY_CODE = 2000;
	private final int  RETURN_MUSICPAY_CODE = 2001;
	private final int  RETURN_CODE_TTS= 2002;
	private final int  RETURN_CODE_MP3= 2003;
	
	private Button btn_usermbsel_pclose;
	private Button btn_usermbsel_pa;
	Button btn_audiorecod;
	
	/**
	 * Recording length in seconds, kept as a string because it is also shown in button text.
	 * Float.valueOf parses it for the progress and stop checks in the recorder callback.
	 */
	private String c_tmp_cur_s = "10";
	
	FFmpeg ffmpeg;
	
	String c_cur_vediopath;
	String c_cur_tmp_audiofile;
	String c_cur_tmp_audiomp3;
	/**
	 * True when no recording is in progress. It gates the record button (start vs. cancel), the
	 * close link of the record frame, and the back key.
	 */
	boolean c_tmp_audio_isly = true;
	
	/**
	 * Every temporary audio file created in this screen, recorded .amr or synthesized .wav.
	 * onDestroy deletes each one and its .mp3 sibling.
	 */
	List<String> audio_list = new ArrayList<String>();
	
	boolean c_tmp_noffmpeg_flag = true;
	private ProgressDialog progressDialog;
	
	
	private MediaPlayer mediaPlayer_mp3;
	
	RelativeLayout rlay_usermbsel_a;
	RelativeLayout rlay_usermbsel_preview;
	
	private final static int MSG_LOADING = 0x01;
	private final static int MSG_LOADED = 0x02;

	private PullRefreshLayout mPullLayout;
	private View mProgress;
	private TextView mActionText;
	private TextView mTimeText;


	/**
	 * Guards the pull-to-refresh cycle so a second snap-to-top is ignored until MSG_LOADED clears
	 * it.
	 */
	private boolean mInLoading = false;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView; window features cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usermbsel);
		
		// Registers with the app's activity list, presumably so that app-wide code can finish it
		// later.
		pubapplication.getInstance().addActivity(this);
		// From API 11 on, disk and network access on the main thread is only logged, but a leaked
		// SQLite object kills the process because of penaltyDeath.
		if (Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		// No signed-in user: the login screen is opened and this screen closes without reading
		// extras or building any views.
		if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(UserMBSel.this, UserLogin.class);
			UserMBSel.this.startActivity(mainIntent);
			this.closepub();
		} else {
			Bundle bundle = getIntent().getExtras();
			// getInt returns 0 for a missing key, which selects template mode; string extras that
			// may be null are copied only when present so the "" defaults survive.
			c_afferent_lb = bundle.getInt("c_go_lb");
			c_afferent_sort = bundle.getString("c_go_sort");
			if (bundle.getString("c_go_type") != null)
				c_afferent_type = bundle.getString("c_go_type");
			c_afferent_id = bundle.getString("c_go_id");
			c_afferent_yyid=bundle.getString("c_go_yyid");
			if (bundle.getString("c_go_price") != null)
				c_afferent_price = bundle.getString("c_go_price");
			if (bundle.getString("c_go_lxurl") != null)
				c_afferent_lxurl = bundle.getString("c_go_lxurl");
			if (bundle.getString("c_go_xcs") != null)
				c_afferent_xcs = bundle.getString("c_go_xcs");
			c_afferent_flag = bundle.getInt("c_go_flag");
			c_afferent_title = bundle.getString("c_go_title");
			if (bundle.getString("c_go_lysc") != null)
				c_afferent_lysc = bundle.getString("c_go_lysc");
			if (bundle.getString("c_go_isfhzt") != null)
				c_afferent_isfhzt = bundle.getString("c_go_isfhzt");
			
			// Chooses the label used in the title bar, toasts and dialogs. Modes 4, 6 and 9 may
			// upload audio, so they also fetch storage credentials if no key id is loaded yet.
			if (c_afferent_lb == 2) {
				c_afferent_hint = "名片背景";
			} else if (c_afferent_lb == 3) {
				c_afferent_hint = "名片音乐";
			} else if (c_afferent_lb == 4 || c_afferent_lb == 9) {
				c_afferent_hint = "背景音乐";
				if (((pubapplication) getApplication()).alioss_curKeyId.length() == 0) {
					((pubapplication) getApplication()).readaliyunsts();
				}
			} else if (c_afferent_lb == 5) {
				c_afferent_hint = "默认装饰";
			} else if (c_afferent_lb == 6) {
				c_afferent_hint = "录制音乐";
				if (((pubapplication) getApplication()).alioss_curKeyId.length() == 0) {
					((pubapplication) getApplication()).readaliyunsts();
				}
			} else if (c_afferent_lb == 7) {
				c_afferent_hint = "我的二维码";
			} else if (c_afferent_lb == 8) {
				c_afferent_hint = "默认GIF动画";
			} else {
				c_afferent_hint = "名片模板";
			}
			
			
			// Must run after the extras are read, because onInit builds URLs and views from
			// c_afferent_lb, type, sort and id.
			c_tmp_mpmb_price = ((pubapplication) getApplication()).c_cur_hyfy_gjmp;
	        onInit();
	        // Voice mode opens the audio source picker immediately; on API 23+ a permission check
	        // with request code 4 comes first.
	        if(c_afferent_lb==6){
	        	 if(Build.VERSION.SDK_INT >=23){
	        		 ((pubapplication) getApplication()).verifycontcatPermissions(UserMBSel.this,4);
				 }
	        	startTakeamp3();
	        }
		}
	}

	/**
	 * Builds every view for the current mode, wires the buttons, configures both web views and
	 * their user agent, derives all list URLs from app settings, and loads the URL for the mode.
	 * Voice mode also prepares FFmpeg, the recording frame and the playback frame.
	 */
	private void onInit() {
		// 初始LOAD-SHOW
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);

		RelativeLayout usermbsel_RLayout = (RelativeLayout) findViewById(R.id.usermbsel_RLayout);

		// The loading overlay fills the root layout (-1 is MATCH_PARENT) and stays hidden until a
		// save or preview starts.
		usermbsel_RLayout.addView(loadshowFramelayout, -1, -1);

		loadshowFramelayout.setVisibility(View.GONE);
		if(c_afferent_lb==6){
					// The converted file name is fixed per user and scene id (user + "_lx" + id +
					// ".mp3"), so a new conversion overwrites the previous one.
					c_cur_tmp_audiomp3 = ((pubapplication) getApplication()).c_pub_cur_user + "_lx"+c_afferent_id+".mp3";
					c_cur_vediopath = ((pubapplication) getApplication()).VIDEO_TEMP_PATH;
					// Without an SD card the app's phone-storage path is used, and its directory
					// is created if missing. Only one level is created because mkdir is used.
					if (!((pubapplication) getApplication()).gethasSdcard()) {
						c_cur_vediopath = ((pubapplication) getApplication()).VIDEO_TEMP_PATH_MOB;
						File f = new File(
								((pubapplication) getApplication()).VIDEO_TEMP_PATH_MOB);
						if (!f.exists()) {
							f.mkdir();
						}
					}
					progressDialog = new ProgressDialog(UserMBSel.this);
					progressDialog.setTitle(null);

					

					// Starts loading the FFmpeg binary early, because conversion is needed as soon
					// as a recording ends.
					ffmpeg = FFmpeg.getInstance(UserMBSel.this);
					loadFFMpegBinary();
					
					
					buttonFramelayout = super.getLayoutInflater().inflate(
							R.layout.framebutton, null);

							usermbsel_RLayout.addView(buttonFramelayout, -1, -1);

							buttonFramelayout.setVisibility(View.GONE);

							onaudiorecodInit();
						
					mp3playFramelayout = super.getLayoutInflater().inflate(
									R.layout.framemp3play, null);

									usermbsel_RLayout.addView(mp3playFramelayout,
										-1, -1);

									mp3playFramelayout.setVisibility(View.GONE);

									onmp3playInit();
		}
		

		// Sets a static on PullRefreshLayout, so this value applies to every instance in the
		// process, not only this screen's.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources()
				.getDimensionPixelSize(R.dimen.photo_thum_120);
		mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_container_usermbsel);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);

		mProgress = findViewById(android.R.id.progress);
		View mActionImage = (View) findViewById(android.R.id.icon);
		mActionImage.setVisibility(View.GONE);
		mActionText = (TextView) findViewById(R.id.pull_note);
		mTimeText = (TextView) findViewById(R.id.refresh_time);

		mActionText.setText(R.string.note_pull_wyx_a);
		mTimeText.setText(R.string.note_pull_wyx_b);
		// 返回按钮事件处理
		TextView txt_usermbsel_title=(TextView)findViewById(R.id.txt_usermbsel_title);
		txt_usermbsel_title.setText(c_afferent_hint+"设置");
		ImageView btn_usermbsel_return = (ImageView) findViewById(R.id.btn_usermbsel_return);
		btn_usermbsel_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A title starting with a digit means an item is currently selected on the list
				// page, so leaving asks for confirmation; a null, empty or non-digit title closes
				// at once.
				String  tmp_mb=mWebmainView_a.getTitle();if(tmp_mb==null)tmp_mb="";
				if(tmp_mb.length()>0){
					tmp_mb=tmp_mb.substring(0,1);	
					if(!((pubapplication)getApplication()).isNum(tmp_mb))tmp_mb="";
				}
				if(tmp_mb.length()>0){
					chkexiteditdialog();
				}else{ 
					closepub();
				}
			}
		});

		// 保存按钮的事件处理
		RelativeLayout ray_usermbsel_save = (RelativeLayout) findViewById(R.id.ray_usermbsel_save);
		// In voice mode the save button becomes an unlock button. It is hidden when the feature is
		// already paid, and otherwise leads to jumpuserpay.
		if(c_afferent_lb==6 ){
			if(c_afferent_flag==1){
				ray_usermbsel_save.setVisibility(View.INVISIBLE);
			}else{
				ImageView img_usermbsel_save=(ImageView) findViewById(R.id.img_usermbsel_save);
				TextView txt_usermbsel_save=(TextView) findViewById(R.id.txt_usermbsel_save);
				img_usermbsel_save.setImageResource(R.drawable.btn_refresh_selector);
				txt_usermbsel_save.setText("解锁");
			}
		}
		ray_usermbsel_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// Each mode has its own save path. Modes 5, 7 and 8 share chkcjqjmb. Mode 9 saves
				// nothing on the server: it hands the music URL back to the caller through
				// c_cur_web_imgurl and closes with RESULT_OK.
				if(c_afferent_lb==2){
					chkmpbg();
				}else if(c_afferent_lb==3){
					chkmpmusic();
				}else if(c_afferent_lb==4){
					chkcjmusic();
				}else if(c_afferent_lb==5 || c_afferent_lb==8){
					chkcjqjmb();
				}else if(c_afferent_lb==6){
					if(c_afferent_flag==1){
						((pubapplication) getApplication()).showpubDialog(UserMBSel.this,"提示","您已支付，不能重复支付。您可以去上传了。如还不行，可关闭app后重新打开去试试。");
					}else{
						jumpuserpay();
					}
				}else if(c_afferent_lb==7){
					chkcjqjmb();
				}else if(c_afferent_lb==9){
					String  tmp_mb=readwebmusic(3);
					if (tmp_mb.length() < 1) {
						((pubapplication) getApplication()).showpubToast("请先选择您想引用的背景音乐！");
					}else{
						((pubapplication) getApplication()).c_cur_web_imgurl = tmp_mb;
						setResult(RESULT_OK);
						closepub();
					}
				}else{
					chkmpmb();
				}
				
			}
		});

		// 预览音乐按钮的事件处理
		 btn_usermbsel_pa = (Button) findViewById(R.id.btn_usermbsel_pa);
		// The same button uploads custom music in modes 4 and 9, starts voice capture in mode 6,
		// and otherwise previews the selection.
		if (c_afferent_lb == 4) {
			btn_usermbsel_pa.setText("上传自定义背景音乐");
		}else if(c_afferent_lb == 6){
			btn_usermbsel_pa.setText("上传个性录音文件");
		}else if(c_afferent_lb == 9){
			btn_usermbsel_pa.setText("选择本手机上的音乐");
		} else {
			btn_usermbsel_pa.setText("预览选中的"+c_afferent_hint);
		}

		btn_usermbsel_pa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Choosing local music for modes 4 and 9 is paid. Once unlocked, Listmp3Loc is
				// opened and its answer is handled under RETURN_CODE_MP3.
				if (c_afferent_lb == 4||c_afferent_lb==9) {
					if (c_afferent_flag == 1) {
						Intent mainIntent = new Intent();
						mainIntent.setClass(UserMBSel.this, Listmp3Loc.class);
						Bundle bundle = new Bundle();
						bundle.putInt("c_go_lb",1);
						mainIntent.putExtras(bundle);
						UserMBSel.this.startActivityForResult(mainIntent, RETURN_CODE_MP3);
					} else {
						jumpuserpay();
					}
				}else if(c_afferent_lb == 6){
					startTakeamp3();
				}else if(c_afferent_lb == 2||c_afferent_lb == 3){
					String tmp_mb="";
					if(c_afferent_lb == 2) tmp_mb=readwebmbbg();
					else  tmp_mb=readwebmusic(1);
					if (tmp_mb == null)
						tmp_mb = "";
					// Only numeric ids can be previewed. In card-music mode readwebmusic(1) yields
					// a URL, which this check turns into "".
					if(!((pubapplication) getApplication()).isNum(tmp_mb))tmp_mb="";
					if (tmp_mb.length() < 1) {
						((pubapplication) getApplication()).showpubToast("请先选择要更换的"+c_afferent_hint+"才能进行预览！");
					} else {
						loadshowFramelayout.setVisibility(View.VISIBLE);
						
						String  tmp_weburl=((pubapplication) getApplication()).c_pub_cur_webmain_m;
						if(tmp_weburl.length()==0) tmp_weburl=((pubapplication) getApplication()).c_pub_webdomain_m;
						// Background previews join user and id with "@"; music and template
						// previews use "/". Example: user u1, background 12 gives ".../mp/u1@12".
						if(c_afferent_lb == 2)
							webview_preview.loadUrl(tmp_weburl+"/mp/"+((pubapplication) getApplication()).c_pub_cur_user+"@"+tmp_mb);
						else
							webview_preview.loadUrl(tmp_weburl+"/mp/"+((pubapplication) getApplication()).c_pub_cur_user+"/"+tmp_mb);
						rlay_usermbsel_preview.setVisibility(View.VISIBLE);
						btn_usermbsel_pclose.setVisibility(View.VISIBLE);
						btn_usermbsel_pa.setVisibility(View.GONE);

					}
				}else{
					String tmp_mb = readwebmbmb();
					if (tmp_mb == null)
						tmp_mb = "";
					if(!((pubapplication) getApplication()).isNum(tmp_mb))tmp_mb="";
					if (tmp_mb.length() < 1) {
						((pubapplication) getApplication()).showpubToast("请先选择要更换的"+c_afferent_hint+"才能进行预览！");
					} else {
						loadshowFramelayout.setVisibility(View.VISIBLE);
						String  tmp_weburl=((pubapplication) getApplication()).c_pub_cur_webmain_m;
						if(tmp_weburl.length()==0) tmp_weburl=((pubapplication) getApplication()).c_pub_webdomain_m;
						webview_preview.loadUrl(tmp_weburl+"/mp/"+((pubapplication) getApplication()).c_pub_cur_user+"/"+tmp_mb);
						rlay_usermbsel_preview.setVisibility(View.VISIBLE);
						btn_usermbsel_pclose.setVisibility(View.VISIBLE);
						btn_usermbsel_pa.setVisibility(View.GONE);
					}
				}
			}
		});
		btn_usermbsel_pclose = (Button) findViewById(R.id.btn_usermbsel_pclose);
		btn_usermbsel_pclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rlay_usermbsel_preview.getVisibility() == View.VISIBLE) {
					rlay_usermbsel_preview.setVisibility(View.GONE);
					btn_usermbsel_pclose.setVisibility(View.GONE);
					btn_usermbsel_pa.setVisibility(View.VISIBLE);

				}
			}
		});
		//删除录音
		Button btn_usermbsel_sclx = (Button) findViewById(R.id.btn_usermbsel_sclx);
		// Deleting a recording sends yylx "2" with no URL and no file. load_Thread then posts an
		// empty URL through savewebdatamusic.
		btn_usermbsel_sclx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (c_afferent_lb == 6) {
					Dialog dialog = new AlertDialog.Builder(UserMBSel.this)
							.setTitle(R.string.hello)
							.setMessage("删除录音是不想在贺卡中播放个性录音内容(如果本身没有录音则操作无效)，是否确认删除录音？")
							.setPositiveButton(R.string.queren_btn,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											load_Thread(2, "", "", "2");
										}

									})
							.setNegativeButton(R.string.quxiao_btn,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).create();
					dialog.show();
				}
			}
		});
		// The delete button is shown only in paid voice mode with an existing recording URL and a
		// sort other than "6".
		if(c_afferent_lb == 6 && !c_afferent_sort.equalsIgnoreCase("6") && c_afferent_flag==1 && c_afferent_lxurl.length()>0){
			((Button) findViewById(R.id.btn_usermbsel_sclx)).setVisibility(View.VISIBLE);
		}
		LinearLayout lay_usermbsel_preview = (LinearLayout) findViewById(R.id.lay_usermbsel_preview);
		// These modes have no preview, so the preview bar is hidden.
		if(c_afferent_lb == 3 || c_afferent_lb==5 || c_afferent_lb==7 || c_afferent_lb==8){
			lay_usermbsel_preview.setVisibility(View.GONE);
		}
		mWebmainView_a = (WebView) findViewById(R.id.wv_usermbsel_a);
		mWebmainView_a.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every real link tap is swallowed: returning true without loading keeps the list
				// page in place, so the selection state stays readable through the title.
				if ((url == null) || (url.length() == 0)
						|| (url.equalsIgnoreCase("about:blank")))
					return false;

				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				
				super.onPageFinished(view, url);
			}

		});
		mWebmainView_a.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Shows page alerts as a native dialog that cannot be dismissed except by OK,
				// which confirms the JsResult and unblocks the page script.
				new AlertDialog.Builder(UserMBSel.this)
						.setTitle(R.string.hint_title)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										result.confirm();
									}
								}).setCancelable(false).create().show();

				return true;
			}
		});
		mWebmainView_a.getSettings().setLoadWithOverviewMode(true);
		mWebmainView_a.getSettings().setUseWideViewPort(true);
		mWebmainView_a.getSettings()
				.setJavaScriptEnabled(true);
		mWebmainView_a.getSettings()
				.setBuiltInZoomControls(false);
		mWebmainView_a.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT >= 21) {
			// Allows http resources inside https list pages on API 21+, where mixed content is
			// blocked by default.
			mWebmainView_a.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		rlay_usermbsel_preview = (RelativeLayout) findViewById(R.id.rlay_usermbsel_preview);
		webview_preview = (WebView) findViewById(R.id.wv_usermbsel_preview);
		webview_preview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if ((url == null) || (url.length() == 0)
						|| (url.equalsIgnoreCase("about:blank")))
					return false;

				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A load error hides the loading overlay right away instead of waiting for the 10
				// second fallback.
				loadshowFramelayout.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Fallback: the overlay is hidden 10 seconds after a preview load starts, even if
				// onPageFinished never fires.
				final Handler handler = new Handler();
				final Runnable r = new Runnable(){  
		             public void run() {  
		            	 loadshowFramelayout.setVisibility(View.GONE);
		             }  
	            };  
				handler.postDelayed(r, 10000);	
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loadshowFramelayout.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

		});
		webview_preview.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				new AlertDialog.Builder(UserMBSel.this)
						.setTitle(R.string.hint_title)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										result.confirm();
									}
								}).setCancelable(false).create().show();

				return true;
			}
		});
		webview_preview.getSettings().setLoadWithOverviewMode(true);
		webview_preview.getSettings().setUseWideViewPort(true);
		webview_preview.getSettings().setJavaScriptEnabled(true);
		webview_preview.getSettings().setBuiltInZoomControls(false);
		webview_preview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT >= 21) {
			webview_preview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// Both web views send the same agent: the system agent, or the app default if it is empty,
		// plus a marker and the app version from resources.
		String tmp_agent = webview_preview.getSettings().getUserAgentString();
        if(tmp_agent.length()==0){ 
        	tmp_agent=((pubapplication) getApplication()).c_moren_webuseragent;
        }
        tmp_agent+=" wyxokokok/"+getResources().getString(R.string.version);
        webview_preview.getSettings().setUserAgentString(tmp_agent);
        mWebmainView_a.getSettings().setUserAgentString(tmp_agent);
		String  tmp_weburl=((pubapplication) getApplication()).c_pub_cur_webmain_m;
		if(tmp_weburl.length()==0) tmp_weburl=((pubapplication) getApplication()).c_pub_webdomain_m;
		// All list URLs use the current main web host, falling back to the default domain when it
		// is empty, and pass c_fs=1 and the user id.
		this.c_tmp_mpmb_url=tmp_weburl+((pubapplication) getApplication()).c_wyx_fabu_selmp+"?c_fs=1&c_uid="+((pubapplication) getApplication()).c_pub_cur_user;
		this.c_tmp_mpbg_url=tmp_weburl+((pubapplication) getApplication()).c_wyx_help_selmpbg+"?c_fs=1&c_uid="+((pubapplication) getApplication()).c_pub_cur_user;
		this.c_tmp_mpmusic_url=tmp_weburl+((pubapplication) getApplication()).c_wyx_help_selmusic+"?c_fs=1&c_uid="+((pubapplication) getApplication()).c_pub_cur_user;
		// Request signature: lowercase MD5 of a fixed prefix, type, sort, user and the app tag.
		// The GIF URL below uses the same signature and adds c_w=4.
		String c_ac="eqy_qjzs_"+this.c_afferent_type+this.c_afferent_sort+((pubapplication)getApplication()).c_pub_cur_user+"a"+getResources().getString(R.string.name_lm);
		c_ac=MD5.lowMD5(c_ac);
		this.c_tmp_mbqjzs_url=((pubapplication)getApplication()).c_cur_wcj_domain+((pubapplication)getApplication()).c_read_wcj_mbqjzs+"?c_type="+this.c_afferent_type+"&c_sort="+this.c_afferent_sort+"&c_uid="+((pubapplication)getApplication()).c_pub_cur_user
				+"&c_app=a"+getResources().getString(R.string.name_lm)+"&c_ac="+c_ac;
		// When the scene allows extra content (xcs set and not "0"), the decoration list also
		// requests the c_w=1,2,3 groups.
		if(c_afferent_xcs.length()>0 && !c_afferent_xcs.equalsIgnoreCase("0")){
			this.c_tmp_mbqjzs_url+="&c_w=1,2,3";
		}
		c_ac="eqy_qjzs_"+this.c_afferent_type+this.c_afferent_sort+((pubapplication)getApplication()).c_pub_cur_user+"a"+getResources().getString(R.string.name_lm);
		c_ac=MD5.lowMD5(c_ac);
		this.c_tmp_mbgif_url=((pubapplication)getApplication()).c_cur_wcj_domain+((pubapplication)getApplication()).c_read_wcj_mbqjzs+"?c_type="+this.c_afferent_type+"&c_sort="+this.c_afferent_sort+"&c_uid="+((pubapplication)getApplication()).c_pub_cur_user
				+"&c_app=a"+getResources().getString(R.string.name_lm)+"&c_w=4&c_w_xl=656627&c_ac="+c_ac;
		// The QR list is signed with the user grade instead of type and sort, and the grade is
		// also sent as isdl.
		c_ac="wyx_myewm_"+((pubapplication)getApplication()).c_pub_cur_usergrade+"a"+getResources().getString(R.string.name_lm)+((pubapplication)getApplication()).c_pub_cur_user;
		c_ac=MD5.lowMD5(c_ac);
		String c_tmp_mbewmlist_url=tmp_weburl+((pubapplication) getApplication()).c_wyx_mpmob_ewmlist+"?isdl="+((pubapplication) getApplication()).c_pub_cur_usergrade+"&c_uid="+((pubapplication) getApplication()).c_pub_cur_user+"&c_app=a"+getResources().getString(R.string.name_lm)+"&c_ac="+c_ac;
		
		
		// Scene music is listed for this sort and yyid. The web-page music URL below is the same
		// request with sort fixed at 99.
		c_tmp_cjmusic_url = ((pubapplication) getApplication()).c_cur_wcj_domain
				+"/cjapi/readmusic.php?fs=1&sort="+this.c_afferent_sort+"&yyid="+this.c_afferent_yyid+"&user="
				+ ((pubapplication) getApplication()).c_pub_cur_user
				+"&sign="+MD5.lowMD5("coop_eqy_cjmp3list1"+((pubapplication) getApplication()).c_pub_cur_user);
		
		c_tmp_h5music_url = ((pubapplication) getApplication()).c_cur_wcj_domain
				+"/cjapi/readmusic.php?fs=1&sort=99&yyid="+this.c_afferent_yyid+"&user="
				+ ((pubapplication) getApplication()).c_pub_cur_user
				+"&sign="+MD5.lowMD5("coop_eqy_cjmp3list1"+((pubapplication) getApplication()).c_pub_cur_user);
		// Picks the initial list by mode; voice mode shows a bundled local hint page instead of a
		// server list.
		if ( c_afferent_lb == 2) {
			mWebmainView_a.loadUrl(c_tmp_mpbg_url);
		} else if (c_afferent_lb == 3) {
			mWebmainView_a.loadUrl(c_tmp_mpmusic_url);
		} else if (c_afferent_lb == 4) {
			mWebmainView_a.loadUrl(c_tmp_cjmusic_url);
		}  else if(c_afferent_lb==5){
			 mWebmainView_a.loadUrl(c_tmp_mbqjzs_url);
		}  else if(c_afferent_lb==6){
			mWebmainView_a.loadUrl("file:///android_asset/yyhint.html");
		} else if(c_afferent_lb==7){
			mWebmainView_a.loadUrl(c_tmp_mbewmlist_url);
		} else if(c_afferent_lb==8){
			mWebmainView_a.loadUrl(c_tmp_mbgif_url);
		} else if(c_afferent_lb==9){
			mWebmainView_a.loadUrl(c_tmp_h5music_url);
		}else {
			mWebmainView_a.loadUrl(c_tmp_mpmb_url);
		}
		
	}
	/**
	 * Shows three audio sources. 0 picks an MP3 file, 1 records from the microphone, 2 synthesizes
	 * speech. Picking and recording require the paid flag and otherwise go to jumpuserpay; speech
	 * synthesis depends only on the app switch c_cur_cjcj_yyhc being "1".
	 */
	private void startTakeamp3() {
		MMAlert.showAlert(UserMBSel.this, "选择音乐文件",
				getResources().getStringArray(R.array.send_audio_item2), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							if (c_afferent_flag == 1) {
							try {
								Intent intent = null;
								intent = new Intent(Intent.ACTION_PICK);
								intent.setType("audio/mp3");
								UserMBSel.this.startActivityForResult(intent,
										REQUEST_CODE_PICK_LZMP3);
							} catch (Exception e) {
								((pubapplication) getApplication())
										.showpubDialog(UserMBSel.this, "提示",
												"对不起，不能调用音乐文件(可能没有权限原因)！");
							}
							}else{
								jumpuserpay();
							}
						
							break;
						case 1:
							if (c_afferent_flag == 1) {
							// A numeric length preset by the scene (lysc) skips the length chooser
							// and opens the record frame directly.
							if(c_afferent_lysc.length()>0 && ((pubapplication)getApplication()).isNum(c_afferent_lysc)){
								c_tmp_cur_s = c_afferent_lysc;
								btn_audiorecod.setText("点击开始->说话录音(需录" + c_tmp_cur_s + "秒)");
								buttonFramelayout.setVisibility(View.VISIBLE);
							}else{
							String[] mssl_choices = new String[] { "10", "15",
									"20", "25", "30", "35", "40", "45", "50", "55",
									"60" };
							AlertDialog dialog = new AlertDialog.Builder(
									UserMBSel.this)
									.setIcon(android.R.drawable.ic_menu_more)
									.setTitle("选择录制秒数：")
									.setItems(mssl_choices,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Maps the list index to seconds: index 0 gives
													// (0+2)*5 = 10 and index 10 gives 60, matching the
													// labels in mssl_choices.
													c_tmp_cur_s = (which + 2) * 5
															+ "";
													btn_audiorecod
															.setText("点击开始->说话录音(需录"
																	+ c_tmp_cur_s
																	+ "秒)");
													buttonFramelayout
															.setVisibility(View.VISIBLE);
												}
											})
									.setNegativeButton(
											"请先选择上面要录音的时长，选择时间后会在你提定的时间内进行录音",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).create();
							dialog.show();
							}
							}else{
								jumpuserpay();
							}
							break;
						case 2:
							if(((pubapplication)getApplication()).c_cur_cjcj_yyhc.equalsIgnoreCase("1")){
								Intent mainIntent = new Intent();
								// The synthesis screen gets the scene's identity and paid flag;
								// when it returns RESULT_OK, onActivityResult converts its .wav
								// output.
								mainIntent.setClass(UserMBSel.this, Kdxftts.class);
								Bundle bundle = new Bundle();
								bundle.putInt("c_go_lb",1); 
								bundle.putString("c_go_sort",c_afferent_sort); 
								bundle.putString("c_go_type",c_afferent_type); 
								bundle.putString("c_go_id", c_afferent_id);  
								bundle.putString("c_go_price", c_afferent_price);  
								bundle.putInt("c_go_flag", c_afferent_flag);
								bundle.putString("c_go_title", ""); 
								mainIntent.putExtras(bundle);
								UserMBSel.this.startActivityForResult(mainIntent, RETURN_CODE_TTS);
							}else{
								((pubapplication) getApplication()).showpubDialog(
										UserMBSel.this, "提示", "对不起，暂时关闭文字合成语音功能！");
							}
							break;
						default:
							break;
						}
					}
				});
	}
	/**
	 * Wires the recording frame. The record button toggles between start and cancel using
	 * c_tmp_audio_isly. The recorder callback updates level, time and progress, and stops
	 * automatically at the chosen length, then hands the .amr file to readffmpegtomp3.
	 */
	private void onaudiorecodInit() {
		// 初始化录音View
		RelativeLayout rlay_button_audio = (RelativeLayout) buttonFramelayout
				.findViewById(R.id.rlay_button_audio);

		final View view = View.inflate(this, R.layout.laymicrophone, null);
		final PopupWindowFactory mPop = new PopupWindowFactory(this, view);

		final ImageView mImageView = (ImageView) view
				.findViewById(R.id.iv_recording_icon);
		final TextView mTextView = (TextView) view
				.findViewById(R.id.tv_recording_time);

		final ProgressBar pv_recording_par = (ProgressBar) view
				.findViewById(R.id.pv_recording_par);

		// Recordings are written into c_cur_vediopath, so onInit must set that path before this
		// runs.
		final AudioRecoderUtils mAudioRecoderUtils = new AudioRecoderUtils(
				c_cur_vediopath);

		// 录音回调
		mAudioRecoderUtils
				.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {

					@Override
					public void onUpdate(double db, long time) {

						// Maps loudness to drawable level: 3000 plus 6000*db/100, so db 50 gives
						// level 6000 and db 100 gives 9000.
						mImageView.getDrawable().setLevel(
								(int) (3000 + 6000 * db / 100));
						mTextView.setText(TimeChange.long2String(time));
						// Progress is seconds times 100/length. With a 20 s length at time 10000
						// ms, sec 10 times 5.0 gives 50%.
						int sec = (int)time/1000 %60;
						float zc=100/Float.valueOf(c_tmp_cur_s);
						pv_recording_par.setProgress((int)(sec*zc));
						// Reaching the chosen length stops recording, hides the popup and frame,
						// resets the flag, and starts MP3 conversion; a manual cancel never
						// reaches conversion.
						if (time >= Float.valueOf(c_tmp_cur_s) * 1000) {
							mAudioRecoderUtils.stopRecord();
							mPop.dismiss();
							buttonFramelayout.setVisibility(View.GONE);
							btn_audiorecod.setText("点击开始->说话录音(需录" + c_tmp_cur_s
									+ "秒)");
							c_tmp_audio_isly = true;
							readffmpegtomp3();
						}
					}

					@Override
					public void onStop(String filePath) {
						mTextView.setText(TimeChange.long2String(0L));
						btn_audiorecod
								.setText("点击开始->说话录音(需录" + c_tmp_cur_s + "秒)");
						c_tmp_audio_isly = true;
					}
				});

		rlay_button_audio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap on the frame while recording only re-shows the popup if it was dismissed.
				if (!c_tmp_audio_isly) {
					if (!mPop.getPopupWindow().isShowing()) {
						mPop.showAtLocation(rlay_button_audio, Gravity.CENTER,
								0, 0);
					}
				}
			}
		});

		// 退出按钮事件处理
		TextView txt_no_framebutton = (TextView) buttonFramelayout
				.findViewById(R.id.txt_no_framebutton);
		txt_no_framebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The frame can be closed only when no recording is running.
				if (c_tmp_audio_isly) {
					buttonFramelayout.setVisibility(View.GONE);
				}
			}
		});

		// 开始发音按钮处理
		btn_audiorecod = (Button) buttonFramelayout
				.findViewById(R.id.btn_audiorecod);
		btn_audiorecod.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (c_tmp_audio_isly) {
					c_tmp_audio_isly = false;
					mPop.showAtLocation(rlay_button_audio, Gravity.CENTER, 0,
							0);
					btn_audiorecod.setText("正在录音...(总长" + c_tmp_cur_s
							+ "秒，请不要取消)\n如取消则再次点击，取消后不保存文件");
					// Each recording gets a unique name from the user and the current millisecond
					// time. It is listed in audio_list before recording starts, so onDestroy can
					// delete it even if conversion never happens.
					Date d = new Date();
					long longtime = d.getTime();
					c_cur_tmp_audiofile = ((pubapplication) getApplication()).c_pub_cur_user
							+ "_" + longtime + ".amr";
					audio_list.add(c_cur_vediopath + c_cur_tmp_audiofile);
					mAudioRecoderUtils.startRecord(c_cur_tmp_audiofile);
				} else {
					// A second tap cancels: the recorder discards the file, the UI resets, and the
					// frame closes.
					mAudioRecoderUtils.cancelRecord();
					mPop.dismiss();
					btn_audiorecod.setText("点击开始->说话录音(需录" + c_tmp_cur_s + "秒)");
					c_tmp_audio_isly = true;
					 buttonFramelayout.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Wires the preview frame shown after conversion. The icon plays the converted MP3, the
	 * confirm button uploads it through load_handler message 9, and the cancel button deletes both
	 * the source audio and the MP3.
	 */
	private void onmp3playInit() {
		final TextView txt_framemp3play_hint = (TextView) mp3playFramelayout
				.findViewById(R.id.txt_framemp3play_hint);
		ImageView img_framemp3play_py = (ImageView) mp3playFramelayout
				.findViewById(R.id.img_framemp3play_py);
		img_framemp3play_py.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any earlier player is stopped and released first so two players never play at
				// once.
				readcurmp3play();

				mediaPlayer_mp3 = new MediaPlayer();

				try {

					mediaPlayer_mp3.setDataSource(c_cur_vediopath
							+ c_cur_tmp_audiomp3);
				} catch (Exception e) {
					txt_framemp3play_hint.setText("播放异常!");

				}
				mediaPlayer_mp3
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								// The player releases itself when done but the field still refers
								// to it. readcurmp3play then gets an IllegalStateException from
								// isPlaying and clears the field.
								mp.release();

								txt_framemp3play_hint.setText("点击图标播放");

							}
						});
				try {
					mediaPlayer_mp3.prepare();
					mediaPlayer_mp3.start();
					txt_framemp3play_hint.setText("正在播放...");
				} catch (IllegalStateException | IOException e) {

					txt_framemp3play_hint.setText("播放异常!");
				}

			}
		});

		Button btn_framemp3play_qr = (Button) mp3playFramelayout
				.findViewById(R.id.btn_framemp3play_qr);
		btn_framemp3play_qr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readcurmp3play();
				load_handler.sendEmptyMessage(9);
				mp3playFramelayout.setVisibility(View.GONE);
			}
		});

		Button btn_framemp3play_qx = (Button) mp3playFramelayout
				.findViewById(R.id.btn_framemp3play_qx);
		btn_framemp3play_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readcurmp3play();
				File dfile = new File(c_cur_vediopath + c_cur_tmp_audiofile);
				if (dfile.exists())
					dfile.delete();
				File dfile1 = new File(c_cur_vediopath + c_cur_tmp_audiomp3);
				if (dfile1.exists())
					dfile1.delete();
				mp3playFramelayout.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Stops and frees the current player. If isPlaying throws because the player was already
	 * released, that path releases again and nulls the field; a player that is not playing is left
	 * as it is.
	 */
	private void readcurmp3play() {
		if (mediaPlayer_mp3 != null) {
			boolean isPlaying = false;
			try {
				isPlaying = mediaPlayer_mp3.isPlaying();
			} catch (IllegalStateException e) {
				mediaPlayer_mp3.release();
				mediaPlayer_mp3 = null;
			}

			if (isPlaying) {
				mediaPlayer_mp3.stop();
				mediaPlayer_mp3.release();
				mediaPlayer_mp3 = null;
			}
		}
	}
	/**
	 * Loads the FFmpeg binary; an unsupported device or load failure sets c_tmp_noffmpeg_flag to
	 * false.
	 */
	private void loadFFMpegBinary() {
		try {
			ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
				@Override
				public void onFailure() {
					c_tmp_noffmpeg_flag = false;
				}
			});
		} catch (FFmpegNotSupportedException e) {
			c_tmp_noffmpeg_flag = false;
		}
	}

	private void readffmpegtomp3() {
		// Builds "-y -i <source> <target>" and splits on single spaces, so neither path may
		// contain a space. -y lets FFmpeg overwrite an earlier MP3 of the same name.
		String[] command = ("-y -i " + c_cur_vediopath + c_cur_tmp_audiofile
				+ " " + c_cur_vediopath + c_cur_tmp_audiomp3).split(" ");
		if (command.length != 0) {
			execFFmpegBinary(command, c_cur_vediopath, c_cur_tmp_audiomp3, "",
					"", 1);
		}
	}

	/**
	 * Runs an FFmpeg command asynchronously. tmp_num picks the UI reaction, and only 1 (audio
	 * conversion) has one: progress dialog while running, a failure toast, and on success a
	 * media-scan broadcast followed by the playback frame.
	 */
	private void execFFmpegBinary(final String[] command,
			final String tmp_path, final String tmp_name,
			final String tmp_oldname, final String mp3_file, final int tmp_num) {
		try {
			ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
				@Override
				public void onFailure(String s) {
					switch (tmp_num) {
					case 1:
						((pubapplication) getApplication()).showpubToast("录制失败！");
						break;
					default:
						break;
					}
				}

				@Override
				public void onSuccess(String s) {
					switch (tmp_num) {
					case 1:
						try {
							MediaStore.Images.Media.insertImage(
									getContentResolver(), tmp_path, tmp_name,
									null);

						} catch (FileNotFoundException e) {
						}
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						// Asks the media scanner to index the new MP3 so it appears in the
						// device's media library.
						Uri uri = Uri.fromFile(new File(tmp_path + tmp_name));
						intent.setData(uri);
						sendBroadcast(intent);
						mp3playFramelayout.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}

				@Override
				public void onProgress(String s) {
				}

				@Override
				public void onStart() {
					switch (tmp_num) {
					case 1:
						progressDialog.setMessage("音频转换，请不要关闭窗体，请稍等...");
						break;
					default:
						break;
					}
					// The dialog is shown for every tmp_num, but only case 1 dismisses it in
					// onFinish.
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				}

				@Override
				public void onFinish() {
					switch (tmp_num) {
					case 1:
						progressDialog.setCanceledOnTouchOutside(true);
						progressDialog.dismiss();
						break;
					default:
						break;
					}
				}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {
			((pubapplication) getApplication()).showpubToast("异常错误！");
		}
	}
	/**
	 * Parses a template selection from the page title. Layout: grade digit, tier letter, then a
	 * two-character id followed by the price. Example "2p0580": grade "2", tier p gives lb 1,
	 * price "80", returns "05". VIP codes 1, 2, 5 and 6 force grade "1". Titles shorter than four
	 * characters make substring throw.
	 */
	private String readwebmbmb() {
		String tmp_mb=""; c_tmp_mpmb_lb=0;
		tmp_mb = mWebmainView_a.getTitle();
		if (tmp_mb == null)
			tmp_mb = "";
		if (tmp_mb.length() > 0) {
			String tmp_grade=tmp_mb.substring(0,1);
			if(c_tmp_mp_zffalg && ((pubapplication)getApplication()).isNum(tmp_grade))
				((pubapplication) getApplication()).c_pub_cur_mpgrade=tmp_grade;
			if(((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") 
					|| ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")
					|| ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")
					|| ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6"))
				 ((pubapplication) getApplication()).c_pub_cur_mpgrade="1";
			// Each substring drops the consumed prefix; the price is read before the id is cut to
			// its two characters.
			tmp_mb = tmp_mb.substring(1);
			String tmp_aa=tmp_mb.substring(0,1);
			tmp_mb = tmp_mb.substring(1);
			String tmp_price=tmp_mb.substring(2);
			if(((pubapplication)getApplication()).isNum(tmp_price))	c_tmp_mpmb_price=tmp_price;
			tmp_mb=tmp_mb.substring(0,2);
			if(tmp_aa.equalsIgnoreCase("p")) c_tmp_mpmb_lb=1;
			else if(tmp_aa.equalsIgnoreCase("g")) c_tmp_mpmb_lb=2;
			else if(tmp_aa.equalsIgnoreCase("d")) c_tmp_mpmb_lb=3;
		}
		return tmp_mb;
	}
	/**
	 * Returns the title only when it is numeric; a background id is a plain number.
	 */
	private String readwebmbbg() {
		String tmp_mb=""; 
		tmp_mb = mWebmainView_a.getTitle();
		if (tmp_mb == null)
			tmp_mb = "";
		if (tmp_mb.length() > 0) {
			if(!((pubapplication)getApplication()).isNum(tmp_mb))
				tmp_mb="";
		}
		return tmp_mb;
	}
	private String readwebmusic(int mode) {
		String tmp_mb = mWebmainView_a.getTitle();
		if (tmp_mb == null)
			tmp_mb = "";
		if (tmp_mb.length() > 7) {
			if (mode == 1) {
				 if (!tmp_mb
						.toLowerCase().substring(0, 7)
						.equalsIgnoreCase("http://") && !tmp_mb
						.toLowerCase().substring(0, 8).equalsIgnoreCase("https://"))
					tmp_mb = "";
			} else if(mode == 2){
				if (tmp_mb.toLowerCase().indexOf("http://")<0 && tmp_mb.toLowerCase().indexOf("https://")<0)
					tmp_mb = "";
			}else if(mode == 3){
				if (!tmp_mb.substring(0, 7)
						.toLowerCase().equalsIgnoreCase("http://") && !tmp_mb
						.substring(0, 8).toLowerCase().equalsIgnoreCase("https://"))
					tmp_mb = ((pubapplication)getApplication()).c_cur_eqymp3_domain+tmp_mb;
			}
		} else {
			tmp_mb = "";
		}
		return tmp_mb;
	}
	private void chkmpbg() {
		String tmp_mb = readwebmbbg();
		// The same numeric check as readwebmbbg, repeated; an empty result only shows a toast.
		if(!((pubapplication)getApplication()).isNum(tmp_mb))tmp_mb="";
		if (tmp_mb.length() < 1) {
			((pubapplication) getApplication()).showpubToast("请先选择您想引用的背景！");
		} else {
			load_Thread(1, tmp_mb, "", "");
		}
	}
	private void chkcjqjmb() {
		String tmp_url=readwebmusic(2);
		if (tmp_url.length() < 1) {
			((pubapplication) getApplication()).showpubToast("请先选择您想引用的装饰内容！");
		} else {
			String tmp_w="20"; 
			String tmp_h="20";
			String tmp_css="";
			if(tmp_url.indexOf("_http://")>0){
				tmp_w=tmp_url.substring(0,tmp_url.indexOf("_http://")); 
				if(tmp_w.indexOf("_")>0){
					tmp_h=tmp_w.substring(tmp_w.indexOf("_")+1);
					tmp_w=tmp_w.substring(0,tmp_w.indexOf("_"));
				}
				if(tmp_h.indexOf("_")>0){
					tmp_css=tmp_h.substring(tmp_h.indexOf("_")+1);
					tmp_h=tmp_h.substring(0,tmp_h.indexOf("_"));
				}
				tmp_url=tmp_url.substring(tmp_url.indexOf("_http://")+1);
			}else if(tmp_url.indexOf("_https://")>0){
				tmp_w=tmp_url.substring(0,tmp_url.indexOf("_https://")); 
				if(tmp_w.indexOf("_")>0){
					tmp_h=tmp_w.substring(tmp_w.indexOf("_")+1);
					tmp_w=tmp_w.substring(0,tmp_w.indexOf("_"));
				}
				if(tmp_h.indexOf("_")>0){
					tmp_css=tmp_h.substring(tmp_h.indexOf("_")+1);
					tmp_h=tmp_h.substring(0,tmp_h.indexOf("_"));
				}
				tmp_url=tmp_url.substring(tmp_url.indexOf("_https://")+1);
			}
			// The result goes to the caller through shared preferences, not the intent. RESULT_OK
			// is set only if commit succeeds, but the screen closes either way.
			SharedPreferences preferences = getSharedPreferences(
					"tmp_create_qjmbzs", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(
					"qjzs_pic",tmp_url);
			editor.putString(
					"qjzs_w",tmp_w);
			editor.putString(
					"qjzs_h",tmp_h);
			editor.putString(
					"qjzs_c",tmp_css);
			if (editor.commit()) {
				setResult(RESULT_OK);
			} 
			closepub();
		}
	}

	/**
	 * Saves a template after checking payment. A tier above the user's numeric card grade opens
	 * the payment screen instead; when points trial (c_cur_jf_isktsy "1") is on, it offers basic
	 * membership rather than the tier price. Any exception, such as a short title or a non-numeric
	 * grade, resets the tier to 0 and does nothing else.
	 */
	private void chkmpmb() {
		try {
		String tmp_mb = readwebmbmb();
		if(!((pubapplication)getApplication()).isNum(tmp_mb))tmp_mb="";
		if (tmp_mb.length() < 1) {
			((pubapplication) getApplication()).showpubToast("请先选择您想引用的模板！");
		} else {
			
			 boolean tmp_flag=false;
			
			if(c_tmp_mpmb_lb>0){
				if(Integer.valueOf(((pubapplication) getApplication()).c_pub_cur_mpgrade)<c_tmp_mpmb_lb) tmp_flag=true;
			}
			if(tmp_flag){
				// Keeps title grades flowing into the app grade until a payment result clears the
				// flag.
				c_tmp_mp_zffalg=true;
				((pubapplication) getApplication()).showpubToast("你选的模板需要付费！");
				Intent intent = new Intent();
				intent.setClass(UserMBSel.this, UserAdDZ.class);
					Bundle bundle = new Bundle();
					if(((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("1")){
						bundle.putInt("c_go_lb", 9);
						bundle.putString("c_go_grade", "1");
						bundle.putString("c_go_price",((pubapplication) getApplication()).c_cur_hyfy_pthy);
					}else{
						bundle.putInt("c_go_lb", 2);
						bundle.putString("c_go_grade", String.valueOf(c_tmp_mpmb_lb));
						bundle.putString("c_go_price", c_tmp_mpmb_price);
					}
					bundle.putString("c_go_num", "");
					bundle.putString("c_go_type",c_afferent_type);
					bundle.putString("c_go_title", "");
					bundle.putString("c_go_text", "");
					intent.putExtras(bundle);
					startActivityForResult(intent, RETURN_PAY_CODE);
				}else{
					load_Thread(1, tmp_mb, "", "");
				}
		}
		}catch(Exception e){
			 c_tmp_mpmb_lb=0;
		}
	}

	private void chkmpmusic() {
		String tmp_mb = readwebmusic(1);
		if (tmp_mb.length() < 1) {
			((pubapplication) getApplication()).showpubToast("请先选择您想引用的音乐！");
		} else {
			load_Thread(1, tmp_mb, "", "");
		}
	}
	private void chkcjmusic() {
		// Mode 0 of readwebmusic only requires more than 7 characters; the value is posted as
		// scene music with yylx "1".
		String tmp_mb = readwebmusic(0);
		if (tmp_mb.length() < 1) {
			((pubapplication) getApplication()).showpubToast("请先选择您想引用的音乐！");
		} else {
			load_Thread(2, tmp_mb, "", "1");
		}
	}
	
	/**
	 * Posts the chosen id to the user-data endpoint as category 18, signed with MD5 of a prefix,
	 * the category and today's date. c_w is the mode, except voice mode reports 4. Returns "1"
	 * only when the server answers exactly "1", and "" otherwise.
	 */
	private String savewebmpmbdata(String tmp_mymb) {
		String tmp_lb = "18";
		String tmp_return = "";
		String c_ac = "ixvevio_savepuddata_" + tmp_lb
				+ ((pubapplication) getApplication()).GetNowDate(1);
		c_ac = MD5.lowMD5(c_ac);

		Map<String, String> map = new HashMap<String, String>();
		map.put("c_lb", tmp_lb);
		map.put("c_uid", ((pubapplication) getApplication()).c_pub_cur_user);
		map.put("c_num", tmp_mymb);
		if(c_afferent_lb == 6)
			map.put("c_w", "4");
		else 
		map.put("c_w", String.valueOf(c_afferent_lb));
		map.put("c_ac", c_ac);
		map.put("c_acdate",
				((pubapplication) getApplication()).GetNowDate(1));
		try {
			// Uses the user-specific host, falling back to the default domain when it is empty.
			String tmp_url=((pubapplication) getApplication()).c_cur_user_domain;
			if(tmp_url.length()==0) 
				tmp_url=((pubapplication) getApplication()).c_pub_webdomain_m;
			String returnid = pubfunc.sendPostRequest(
					tmp_url+ ((pubapplication) getApplication()).c_save_pubdata_m_url,
					map, "utf-8", 6);
			if (returnid.equalsIgnoreCase("http_error_400")) {
				tmp_return = "";
			} else if (returnid.equalsIgnoreCase("1")) {
				tmp_return = "1";
			}
		} catch (Exception e) {
			tmp_return = "";
		}
		return tmp_return;
	
	
	}
	
	
	/**
	 * Puts a music URL on the scene. With no URL but a local file path, the file is uploaded
	 * first: to object storage when that mode is on and a key id is loaded, otherwise through the
	 * app uploader with one retry. tmp_fs then becomes "2" to mark an uploaded file. An empty URL
	 * after upload returns "".
	 */
	private String savewebcjmp3data(String tmp_url,String tmp_locfile,String tmp_fs,String tmp_title,String tmp_lx) {
		String tmp_return = "";
		String tmp_idlx="";
		// Voice uploads (yylx "2") use a "_lx" suffix on the object id so they stay apart from
		// background music of the same scene.
		if(tmp_lx.equalsIgnoreCase("2")) tmp_idlx="_lx";
		if(tmp_url.length()==0 && tmp_locfile.length()>2){
			
			if (((pubapplication) getApplication()).alioss_uploadfs.equalsIgnoreCase("1") &&
					((pubapplication) getApplication()).alioss_curKeyId.length()>0) {
				tmp_url=((pubapplication) getApplication()).readaliyunuploadpath(((pubapplication) getApplication()).c_pub_cur_user,c_afferent_id+tmp_idlx,
						"0",tmp_locfile,31, "","");
				PutObjectRequest tmp_put = new PutObjectRequest(
						((pubapplication) getApplication()).alioss_bucketname, tmp_url, tmp_locfile);
				try {
					PutObjectResult putResult =((pubapplication) getApplication()).alioss_oss.putObject(tmp_put);
					// Only HTTP 200 counts as a stored object; the public URL is the endpoint plus
					// the object key.
					if(putResult.getStatusCode()==200){
						tmp_url=((pubapplication) getApplication()).alioss_endpoint+"/"+tmp_url;
					}else{
						tmp_url="";
					}
				} catch (Exception e) {
					tmp_url="";
				}
			} else {
				tmp_url = ((pubapplication) getApplication()).uploadPicFile_c(
						((pubapplication) getApplication()).c_pub_cur_user, tmp_locfile,
						c_afferent_id+tmp_idlx, "31");
				if (tmp_url.length() == 0) {
					tmp_url = ((pubapplication) getApplication()).uploadPicFile_c(
							((pubapplication) getApplication()).c_pub_cur_user, 
							tmp_locfile, c_afferent_id+tmp_idlx, "31");
				}
			}		
			
			tmp_fs="2";
		}
		if(tmp_url.length()>0){
			// Type "2" scenes expect absolute URLs, so a relative path gets the music domain in
			// front.
			if(c_afferent_type.equalsIgnoreCase("2") && 
						!tmp_url
								.substring(0, 7).toLowerCase().equalsIgnoreCase("http://") && !tmp_url
								.substring(0, 8).toLowerCase().equalsIgnoreCase("https://")
						){
				tmp_url=((pubapplication)getApplication()).c_cur_eqymp3_domain+tmp_url;
			}
			tmp_return = savewebdatamusic(tmp_fs,tmp_lx,tmp_url,tmp_title);
		}
		return tmp_return;
	}
	
	/**
	 * Posts the music record (category 7) with two MD5 signatures, one over user and one over
	 * scene, URL and user. It returns "ok" only when the XML reply's first code element reads
	 * "ok". An HTTP 400 marker, any other code, or any parse or network exception gives "".
	 */
	private String savewebdatamusic(String tmp_fs,String tmp_lx,String tmp_url,String tmp_title) {
		String tmp_return = "";
		try {
			String tmp_lb="7";
			Map<String, String> map = new HashMap<String, String>();
			String c_ac = "coop_eqy_save_"+tmp_lb+((pubapplication) getApplication()).c_pub_cur_user;
			c_ac = MD5.lowMD5(c_ac);
			String c_ac2 = "coop_eqy_cjmp3_"+tmp_lb+c_afferent_id+tmp_url+((pubapplication) getApplication()).c_pub_cur_user;
			c_ac2 = MD5.lowMD5(c_ac2);

			map.put("lb", tmp_lb);
			map.put("user", ((pubapplication) getApplication()).c_pub_cur_user);
			map.put("cfs", tmp_fs);
			map.put("yylx", tmp_lx);
			map.put("cjid", c_afferent_id);
			map.put("url", tmp_url);
			map.put("title", tmp_title);
			map.put("sign", c_ac);
			map.put("sign2", c_ac2);
        // The endpoint depends on scene type: 2 and 4 go to the main web host, 5 and 6 to the wby
        // domain, all others to the wcj domain.
        if(c_afferent_type.equalsIgnoreCase("2") || c_afferent_type.equalsIgnoreCase("4")){
            String tmp_weburl=((pubapplication) getApplication()).c_pub_cur_webmain_m;
            if(tmp_weburl.length()==0) tmp_weburl=((pubapplication) getApplication()).c_pub_webdomain_m;
            tmp_return = pubfunc.sendPostRequest(tmp_weburl+ ((pubapplication) getApplication()).c_save_wyx_mbedit,
					map, "utf-8", 6);
            }else if(c_afferent_type.equalsIgnoreCase("5") || c_afferent_type.equalsIgnoreCase("6")){
				tmp_return = pubfunc.sendPostRequest(((pubapplication) getApplication()).c_cur_wby_domain
						+ ((pubapplication) getApplication()).c_save_wcj_phpxml, map, "utf-8", 6);
			} else {
				tmp_return = pubfunc.sendPostRequest(((pubapplication) getApplication()).c_cur_wcj_domain+ ((pubapplication) getApplication()).c_save_wcj_phpxml,
					map, "utf-8", 6);
            }
			if (tmp_return.equalsIgnoreCase("http_error_400")) {
				tmp_return = "";
			} else {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = dbf.newDocumentBuilder();
				InputStream xmlstream = new ByteArrayInputStream(tmp_return.getBytes());
				// 通过解析器解析xml文档，得到document对象
			
				Document doc = builder.parse(xmlstream);
				String c_code = doc.getDocumentElement() // 获取根元素
						.getElementsByTagName("code").item(0) // 得到第一个元素
						.getFirstChild() // 得到这个元素的孩子，此时是得到一个Text文本对象
						.getNodeValue(); // 得到文本对象中的值
				if (c_code.equalsIgnoreCase("ok")) {
					tmp_return = "ok";
				}

			}
			map.clear();
		} catch (Exception e) {
			tmp_return = "";
		}
		return tmp_return;
	}

	/**
	 * After a successful card save, opens the user's own card page with share name and greeting
	 * text, which also closes this screen.
	 */
	private void readmymp() {
		String  tmp_weburl=((pubapplication) getApplication()).c_cur_user_domain;
		if(tmp_weburl.length()==0) tmp_weburl=((pubapplication) getApplication()).c_pub_webdomain_m;
		String tmp_blog = tmp_weburl+"/mp/"+((pubapplication) getApplication()).c_pub_cur_user;
		String tmp_url = tmp_blog;
		String tmp_s_name = ((pubapplication) getApplication()).c_pub_cur_name
				+ "的微名片";
		String tmp_s_text = "";
		if (((pubapplication) getApplication()).c_pub_cur_sex
				.equalsIgnoreCase("男")) {
		}
		tmp_s_text = "您好！我是"
				+ ((pubapplication) getApplication()).c_pub_cur_name
				+ "，这是我的微名片，请我指教。";

		callopenweb(tmp_url, 0, 1, tmp_blog, tmp_s_name, tmp_s_text);

	}
	/**
	 * Needs a network; otherwise only a toast is shown. The overlay is shown and hidden around
	 * startActivity, and this screen and the tracked activities are then closed.
	 */
	private void callopenweb(String c_url, int tmp_z, int tmp_s, String tmp_s_url,
			String tmp_s_name, String tmp_s_text) {
		if (((pubapplication) this.getApplication()).isNetworkAvailable()) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
			Intent intent = new Intent();
			intent.setClass(UserMBSel.this, webmain.class);
			Bundle bundle = new Bundle();
			bundle.putInt("c_zoom", tmp_z);
			bundle.putInt("c_share", tmp_s);
			bundle.putString("c_cur_url", c_url);
			bundle.putString("c_share_url", tmp_s_url);
			bundle.putString("c_share_name", tmp_s_name);
			bundle.putString("c_share_text", tmp_s_text);
			intent.putExtras(bundle);
			UserMBSel.this.startActivity(intent);
			loadshowFramelayout.setVisibility(View.GONE);
			closepub();
		} else {
			((pubapplication) getApplication()).showpubToast(getResources()
					.getString(R.string.net_message));
		}
	}
	/**
	 * Opens the payment screen for the scene's audio feature (lb 11, grade = scene id, scene
	 * price). An empty scene id shows an error dialog instead.
	 */
	private void jumpuserpay(){
		if(!c_afferent_id.equalsIgnoreCase("")){
			((pubapplication) getApplication()).c_cur_tmp_zfshow_flag=false;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(UserMBSel.this, UserAdDZ.class);

			bundle.putInt("c_go_lb", 11);
			bundle.putString("c_go_grade", this.c_afferent_id);
			bundle.putString("c_go_price", c_afferent_price);
			bundle.putString("c_go_num", "");
			bundle.putString("c_go_type", c_afferent_type);
			bundle.putString("c_go_title", "");
			bundle.putString("c_go_text", "");
			intent.putExtras(bundle);
			startActivityForResult(intent, RETURN_MUSICPAY_CODE);
		}else {
			((pubapplication) getApplication()).showpubDialog(
					UserMBSel.this, "提示", "对不起，提交失败！请稍后再提交。");
		}
	}

	/**
	 * Runs a save off the main thread and delivers the result to load_handler with what = tmp_lb.
	 * 1 saves a card item; 2 saves scene music, where tmp_mb is a chosen URL, tmp_locfile a file
	 * to upload, and tmp_yylx "1" music or "2" voice. Without a network only a toast is shown.
	 */
	private void load_Thread(final int tmp_lb,final String tmp_mb,final String tmp_locfile,final String tmp_yylx) {

		if (((pubapplication) this.getApplication()).isNetworkAvailable()) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
			Thread t = new Thread(new Runnable() {
				public void run() {
					// Gives the worker thread a looper. quitSafely before loop makes loop handle
					// messages already queued and then return, so the thread ends.
					Looper.prepare();
					Message msg = new Message();
					msg.what = tmp_lb;
					Bundle bundle = new Bundle();
					switch(tmp_lb){
					case 1:
						String returnxml = savewebmpmbdata(tmp_mb);
						bundle.putString("msg_a", returnxml);
						msg.setData(bundle);
						break;
					case 2:
						String returnxml2="";
							// When the caller asked for the file itself (isfhzt "1"), nothing is
							// uploaded: the local path is handed back through c_cur_web_imgurl and
							// the result counts as ok.
							if(c_afferent_isfhzt.equalsIgnoreCase("1")){
								((pubapplication) getApplication()).c_cur_web_imgurl=tmp_locfile;
								returnxml2="ok";
							}
							else if(tmp_yylx.equalsIgnoreCase("2") && tmp_mb.length()==0 && tmp_locfile.length()==0){
								returnxml2=savewebdatamusic("1",tmp_yylx,"",c_afferent_title) ;
							}else {
								 returnxml2=savewebcjmp3data(tmp_mb,tmp_locfile,"1",c_afferent_title,tmp_yylx) ;
							}
						bundle.putString("msg_a", returnxml2);
						msg.setData(bundle);
						break;
					}
					load_handler.sendMessage(msg);
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			});
			t.start();
		} else {
			((pubapplication) getApplication()).showpubToast(getResources()
					.getString(R.string.net_message));
		}
	}

	/**
	 * Created on the main thread, so worker results are handled where views can be touched.
	 * Message 9 comes from the playback frame's confirm button and starts the voice upload.
	 */
	private Handler load_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 1 opens the user's card page only on "1". On failure, only the overlay is
			// hidden and the screen stays open for another try.
			case 1:// SEND MP URL
				if (msg.getData().getString("msg_a")
						.equalsIgnoreCase("1")) {
					((pubapplication) getApplication()).showpubToast(c_afferent_hint+"设置成功！查看自已的名片。");
					readmymp();
				}
				loadshowFramelayout.setVisibility(View.GONE);
				break;
			case 9://AUDIO
				load_Thread(2, "", c_cur_vediopath + c_cur_tmp_audiomp3,"2");
				
				break;
			// Music saves always close the screen; RESULT_OK is set only on "ok".
			case 2:
				if (msg.getData().getString("msg_a")
						.equalsIgnoreCase("ok")) {
					((pubapplication) getApplication()).showpubToast(c_afferent_hint+"设置成功！");
					setResult(RESULT_OK);
				} else {
					((pubapplication) getApplication()).showpubToast(c_afferent_hint+"设置失败！");

				}
				loadshowFramelayout.setVisibility(View.GONE);
				closepub();
				break;
			}
		}
	};
	/**
	 * Asks before leaving with an unsaved selection; confirming closes without saving.
	 */
	private void chkexiteditdialog() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle(R.string.hello)
				.setMessage(
						"您还没保存选中的"+c_afferent_hint+"(右上角“√”)，是否确认离开？").setPositiveButton(R.string.queren_btn,// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								closepub();
							}
						})
				.setNegativeButton(R.string.quxiao_btn,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}

						}).create();// 创建按钮
		dialog.show();
	}
@Override
public boolean onKeyDown(int keyCoder,KeyEvent event){
    // In voice mode, back first closes an open record frame and resets its state; a second back
    // closes the screen.
    if(keyCoder==KeyEvent.KEYCODE_BACK) {
    	if(c_afferent_lb == 6){
    		if(buttonFramelayout.getVisibility() == View.VISIBLE){
				buttonFramelayout.setVisibility(View.GONE);
				btn_audiorecod.setText("点击开始->说话录音(需录" + c_tmp_cur_s
						+ "秒)");
				c_tmp_audio_isly = true;
			}else{
				closepub();
			}
    	}else{
    		closepub();
    	}
    }
    return false;
}

/**
 * Finishes every non-null activity in the shared PublicWay list, then this one.
 */
private void closepub() {
	for (int i = 0; i < PublicWay.activityList.size(); i++) {
		if (null != PublicWay.activityList.get(i)) {
			PublicWay.activityList.get(i).finish();
		}
	}
	UserMBSel.this.finish();

}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)  {
		switch (requestCode) {
		case REQUEST_CODE_PICK_MP3:
			if (resultCode == RESULT_OK) {
					if (data != null) {
				
					String tmp_mp3=((pubapplication) getApplication()).getRealFilePath(data.getData());
					load_Thread(2, "", tmp_mp3,"1");
					}
			}else {
			}break;
		// A picked voice file is resolved to a real path and uploaded with yylx "2".
		case REQUEST_CODE_PICK_LZMP3:
			   
			 if (resultCode == RESULT_OK) {
				 if (data != null) {
				 String tmp_mp3=((pubapplication) getApplication()).getRealFilePath(data.getData());
				 
				load_Thread(2, "", tmp_mp3,"2");
				 }
				 
				 }
				 else {
				 }
			 break;
		
		case RETURN_PAY_CODE:
	          // A paid template stops title grades from overwriting the app grade. The user must
	          // press save again.
	          if (resultCode == RESULT_OK) {
	        	  c_tmp_mp_zffalg=false;
	            }break;
		case RETURN_MUSICPAY_CODE:
	          if (resultCode == RESULT_OK) {
	        	 c_afferent_flag=1;
	            }break;
		case RETURN_CODE_TTS:
	          if (resultCode == RESULT_OK) {
	        	  // Speech synthesis leaves its .wav under a fixed name (user + "_xf_hc_" + id);
	        	  // it is tracked for cleanup and converted like a recording.
	        	  c_cur_tmp_audiofile = ((pubapplication) getApplication()).c_pub_cur_user + "_xf_hc_"+c_afferent_id+".wav";
					audio_list.add(c_cur_vediopath + c_cur_tmp_audiofile);
					readffmpegtomp3();
	            }break;
		case RETURN_CODE_MP3:
	          if (resultCode == RESULT_OK ) {
	        	  // The local music screen leaves its choice in c_cur_web_imgurl. Mode 9 returns
	        	  // it to the caller as it is; other modes upload it as scene music.
	        	  if(((pubapplication) getApplication()).c_cur_web_imgurl.length()>0){
	        		  if (c_afferent_lb == 9) {
	  					setResult(RESULT_OK);
	  					closepub();
	        		  }else{
	        			  load_Thread(2, "", ((pubapplication) getApplication()).c_cur_web_imgurl,"1");
	        		  }
	        		
	        	  }
	            }break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebmainView_a.onResume();
		webview_preview.onResume();
        MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// Stops playback but keeps the player, so readcurmp3play or onDestroy release it later.
		if (mediaPlayer_mp3 != null) {
			boolean isPlaying = false;
			try {
				isPlaying = mediaPlayer_mp3.isPlaying();
			} catch (IllegalStateException e) {

			}

			if (isPlaying) {
				mediaPlayer_mp3.stop();

			}
		}
		super.onPause();
		mWebmainView_a.onPause();
		webview_preview.onPause();
        MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		try {
			// Loading about:blank stops any page still loading or playing in either view before
			// the activity goes away.
			if (this.mWebmainView_a != null)
				this.mWebmainView_a.loadUrl("about:blank");
			if (this.webview_preview != null)
				this.webview_preview.loadUrl("about:blank");
		} catch (Exception e) {

		}
		// The first loop deletes each source file. The second deletes the .mp3 named after each
		// .amr source; a .wav path has no ".amr" to replace, so it maps to itself.
		if (audio_list != null && audio_list.size() > 0) {
			int i = 0;
			for (i = 0; i < audio_list.size(); i++) {
				File dfile = new File(audio_list.get(i).toString());
				if (dfile.exists()) {
					dfile.delete();
				}
			}

			for (i = 0; i < audio_list.size(); i++) {
				String tmp_mp3file = audio_list.get(i).toString()
						.replace(".amr", ".mp3");
				File dfile = new File(tmp_mp3file);
				if (dfile.exists()) {
					dfile.delete();
				}
			}

		}
		// Also removes the fixed per-scene MP3 that conversion overwrote.
		File dfile = new File(c_cur_vediopath + c_cur_tmp_audiomp3);
		if (dfile.exists())
			dfile.delete();

		if (mediaPlayer_mp3 != null) {
			boolean isPlaying = false;
			try {
				isPlaying = mediaPlayer_mp3.isPlaying();
			} catch (IllegalStateException e) {
				mediaPlayer_mp3.release();
				mediaPlayer_mp3 = null;
			}

			if (isPlaying) {
				mediaPlayer_mp3.stop();
				mediaPlayer_mp3.release();
				mediaPlayer_mp3 = null;
			}
		}

		super.onDestroy();
	}
	/**
	 * Ends a refresh cycle once; later calls do nothing until onSnapToTop starts another.
	 */
	private void pull_dataloaded() {
		if (mInLoading) {
			mInLoading = false;
			mPullLayout.setEnableStopInActionView(false);
			mPullLayout.hideActionView();
			mProgress.setVisibility(View.GONE);
		}
	}
	@Override
	public void onPullOut() {

	}

	@Override
	public void onPullIn() {

		mProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSnapToTop() {

		// Only one refresh at a time; the reload is posted to pull_mHandler instead of running
		// inside the layout callback.
		if (!mInLoading) {

			mInLoading = true;
			mPullLayout.setEnableStopInActionView(true);
			mProgress.setVisibility(View.VISIBLE);
			pull_mHandler.sendEmptyMessage(MSG_LOADING);
		}
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	private Handler pull_mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADING:// LOADING
				if(c_afferent_lb == 2){
					mWebmainView_a.loadUrl(c_tmp_mpbg_url);
				}else if(c_afferent_lb == 3){
					mWebmainView_a.loadUrl(c_tmp_mpmusic_url);
				}else if (c_afferent_lb == 4){
					mWebmainView_a.loadUrl(c_tmp_cjmusic_url);
				}else if(c_afferent_lb == 5 || c_afferent_lb == 6 || c_afferent_lb== 7){
				}else if(c_afferent_lb == 8){
					mWebmainView_a.loadUrl(c_tmp_mbgif_url);
				}else if(c_afferent_lb == 9){
					mWebmainView_a.loadUrl(c_tmp_h5music_url);
				}else {
					mWebmainView_a.loadUrl(c_tmp_mpmb_url);
				}
				// The spinner is stopped 100 ms after the load request, not after the page
				// finishes.
				sendEmptyMessageDelayed(MSG_LOADED, 100);
				break;
			case MSG_LOADED:// LOADED
				pull_dataloaded();
				break;
			default:
				break;
			}
		}
	};
}
