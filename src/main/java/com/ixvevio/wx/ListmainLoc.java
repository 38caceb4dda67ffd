/*
 * Shows the signed-in user's saved share records from the local SQLite table wyx_share as a paged
 * list, with pull-to-refresh, load-more on scroll, and long-press removal. It also hosts a grid of
 * shortcut tiles, a footer and a pop-up menu that open other screens. Loading always goes through
 * load_Thread: a worker thread posts a Message to load_handler, and the SQL query or settings
 * parsing then runs on the main thread. Case 1 rebuilds page 1, case 2 appends the next page, and
 * case 20 applies server settings and may start an update download. Paging state (coefficient,
 * m_cur_listitem, m_cur_listitemcount, endOfAlbums) is reset by refreshloclistview. Nearly all
 * configuration is read from and written to fields of the pubapplication instance. onCreate needs
 * the extras c_in_type and c_in_value and runs onInit before onGoInJump.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvevio.wx.tools.MD5;
import com.ixvevio.wx.tools.PullRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity registers itself as both the pull listener and the pull-state listener of
 * mPullLayout. The pull callbacks at the end of the class drive the refresh header, and the
 * header's look depends on mInLoading.
 */
public class ListmainLoc extends Activity implements PullRefreshLayout.OnPullListener,
		PullRefreshLayout.OnPullStateListener {

	/**
	 * Root view of the pop-up menu inflated from framemenulist. It is added over the screen in
	 * onInit and toggled between GONE and VISIBLE.
	 */
	private View menulistFramelayout = null;
	/**
	 * Full-screen loading overlay. closeloadshowpar shows it at once and hides it one second after
	 * it is asked to.
	 */
	private View loadshowFramelayout = null;
	private ListView listV_framemenulist = null;
	/**
	 * Rows of the pop-up menu, each map holding the label under db_a and the action number under
	 * db_b. getmenuData appends to this list, so it holds four rows after its single call.
	 */
	List<Map<String, Object>> menulist_data = new ArrayList<Map<String, Object>>();
	/**
	 * Entry type and value from the launching intent. onGoInJump reads them to decide whether to
	 * open a page or screen right after start.
	 */
	private String c_afferent_type = "";
	private String c_afferent_value = "";
	/**
	 * The id, user and clb of the row last long-pressed. They are stored here so the dialog
	 * callback locuserdel_select can build its UPDATE after the dialog closes.
	 */
	private String tmp_curdelid = "";
	private String tmp_curdeluser = "";
	private String tmp_curdellb = "";
	/**
	 * Settings text fetched on the worker thread in load_Thread case 20. The same text is also
	 * passed to load_handler inside the message bundle.
	 */
	private String cur_tmp_returnxml = "";
	/**
	 * Page number of the last page requested: 1 after a refresh, then incremented once for each
	 * load-more.
	 */
	private int coefficient = 1;
	RelativeLayout rlay_listmainloc_footer, tlay_listmainloc_b17, tlay_listmainloc_b19;
	LinearLayout lay_listmainloc_tz;
	ImageView img_listmainloc_tzpic;
	/**
	 * List position at which the last load-more fired. It keeps onScroll from firing again for the
	 * same position while the user keeps scrolling around it.
	 */
	private int m_cur_listitem = 0;
	/**
	 * Position the last visible item must reach to ask for the next page. It starts at 20 to match
	 * the page size and grows by 20 with each load-more.
	 */
	private int m_cur_listitemcount = 20;
	/**
	 * Set when a page read returns no rows. Once set, onScroll stops asking for more pages until a
	 * refresh clears it.
	 */
	private boolean endOfAlbums = false;
	/**
	 * What value for load_handler that only hides the loading overlay. It is chosen apart from the
	 * load types 1, 2, 3 and 20 used by load_Thread.
	 */
	private final int MSG_LOADBK = 99;	
	
	/**
	 * What values for pull_mHandler. MSG_LOADING starts a page-1 reload, and MSG_LOADED, sent one
	 * second later, restores the pull header.
	 */
	private static final int MSG_LOADING = 1;
	private static final int MSG_LOADED = 2;
	/**
	 * Static, so the pair is shared by every instance of this activity. isExit marks that back was
	 * pressed once in the last two seconds, and hasTask marks that the reset timer is pending.
	 */
	private static boolean isExit = false;
    private static boolean hasTask = false;
	/**
	 * True from the moment the header snaps to the top until pull_dataloaded runs. While it is
	 * true, the pull-in and pull-out callbacks leave the header alone.
	 */
	private boolean mInLoading = false;
	private View mProgress, mActionImage;
	private PullRefreshLayout mPullLayout;
	private TextView mActionText, mTimeText;	
	TextView txt_listmainloc_nodate;

	private Animation mRotateUpAnimation, mRotateDownAnimation;

	ListMasterAdapter adapter;
	ListView mListView;
	Receiver_DownAPK down_receiver;
	
	/**
	 * Runs on the main thread. The header is restored after a fixed one-second delay, not when the
	 * page-1 read actually finishes.
	 */
	private Handler pull_mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADING:
				load_Thread(1, 1, "1");  
				sendEmptyMessageDelayed(MSG_LOADED, 1000);
				break;
			case MSG_LOADED:
				pull_dataloaded();
				break;
			}
		}
	};	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listmainloc);

		pubapplication.getInstance().addActivity(this);
		// Above API 10 the thread policy only logs disk and network use on the main thread. The VM
		// policy kills the process when a SQLite object is leaked without being closed.
		if (Build.VERSION.SDK_INT > 10) {		
			StrictMode.setThreadPolicy(
					new StrictMode.ThreadPolicy.Builder().detectDiskReads()
							.detectDiskWrites().detectNetwork().penaltyLog()
							.build());
			StrictMode.setVmPolicy(
					new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
							.penaltyLog().penaltyDeath().build());
		}
		((pubapplication) getApplication()).mPushAgent.onAppStart();	
		UmengRegistrar.getRegistrationId(this);
		((pubapplication) getApplication()).mPushAgent.enable(new IUmengRegisterCallback(){
			@Override
			public void onRegistered(String registrationId) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
			
		});	

		// getExtras is used without a null check, so callers must always send c_in_type and
		// c_in_value. onInit then builds the views before onGoInJump may start another screen on
		// top.
		Bundle bundle = this.getIntent().getExtras();
		c_afferent_type = bundle.getString("c_in_type");
		c_afferent_value = bundle.getString("c_in_value");
		onInit();
		onGoInJump();
	}

	/**
	 * Builds all views and listeners, starts the one-time settings fetch, and ends by loading page
	 * 1 with the overlay shown.
	 */
	private void onInit() {
		// With no user signed in, the app object is asked to check the table columns. With no web
		// host known yet, it is asked to probe the server.
		if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
			((pubapplication) getApplication()).checktablecolumn();
		}
		((pubapplication) getApplication()).readlocationclient();
		if (((pubapplication) getApplication()).c_pub_cur_webmain_m.length() == 0)
			((pubapplication) getApplication()).readpingwebserver();
		// c_cur_auyouset is set to 1 before the fetch, so onCreate and onResume do not both start
		// it. load_handler resets it to 0 when the reply cannot be parsed, so a later onResume
		// tries again.
		if (((pubapplication) getApplication()).c_cur_auyouset == 0) {
			((pubapplication) getApplication()).c_cur_auyouset = 1;
			load_Thread(20, 0, "");
		}
		// A stored width of 480 is replaced by the real screen width and height. The list adapter
		// built below receives that width.
		if (((pubapplication) getApplication()).c_pub_cur_displaymetrics == 480) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			((pubapplication) getApplication()).c_pub_cur_displaymetrics = dm.widthPixels;
			((pubapplication) getApplication()).c_pub_cur_displaymetrics_h = dm.heightPixels;
		}

		// Both overlays are added to the root RelativeLayout and start hidden. The loading overlay
		// is passed to the adapter, and the menu is wired up in onListMenuInit.
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		RelativeLayout listmainloc_RLayout = (RelativeLayout) findViewById(R.id.listmainloc_RLayout);
		listmainloc_RLayout.addView(loadshowFramelayout,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		menulistFramelayout = super.getLayoutInflater().inflate(
				R.layout.framemenulist, null);
		listmainloc_RLayout.addView(menulistFramelayout,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		menulistFramelayout.setVisibility(View.GONE);
		onListMenuInit();

		// A static field on PullRefreshLayout sets the header height for every instance. onResume
		// sets it again because another screen may have changed it.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources()
				.getDimensionPixelSize(R.dimen.photo_down_h);

		mRotateUpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_up);
		mRotateDownAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_down);

		mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_container_userfeng);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);
		mProgress = findViewById(android.R.id.progress);
		mActionImage = findViewById(android.R.id.icon);
		mActionText = (TextView) findViewById(R.id.pull_note);
		mTimeText = (TextView) findViewById(R.id.refresh_time);
		mActionText.setText(R.string.note_pull_down);
		txt_listmainloc_nodate = (TextView) findViewById(R.id.txt_listmainloc_nodate);
		rlay_listmainloc_footer = (RelativeLayout) findViewById(R.id.rlay_listmainloc_footer);
		rlay_listmainloc_footer.setVisibility(View.GONE);
		lay_listmainloc_tz = (LinearLayout) findViewById(R.id.lay_listmainloc_tz);
		lay_listmainloc_tz.setVisibility(View.GONE);
		img_listmainloc_tzpic = (ImageView) findViewById(R.id.img_listmainloc_tzpic);
		// Banner click, dispatched on c_cur_tz_flag: "0" does nothing, and other flags need a URL
		// longer than one character. Flag "1" opens the URL in coopwebmain, "4" does the same with
		// the user id appended, "2" hands it to the system viewer, and "3" treats it as a package
		// name for the market.
		lay_listmainloc_tz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!((pubapplication) getApplication()).c_cur_tz_flag
						.equalsIgnoreCase("0")) {
					if (((pubapplication) getApplication()).c_cur_tz_azurl
							.length() > 1) {
						if (((pubapplication) getApplication()).c_cur_tz_flag
								.equalsIgnoreCase("1")) {
							callopenwebtwo(((pubapplication) getApplication()).c_cur_tz_azurl);
						} else if (((pubapplication) getApplication()).c_cur_tz_flag
								.equalsIgnoreCase("4")) {
							String tmp_url = ((pubapplication) getApplication()).c_cur_tz_azurl;
							if (((pubapplication) getApplication()).c_pub_cur_user
									.length() > 0)
								tmp_url += ((pubapplication) getApplication()).c_pub_cur_user;
							callopenwebtwo(tmp_url);
						} else if (((pubapplication) getApplication()).c_cur_tz_flag
								.equalsIgnoreCase("2")) {
							Uri uri = Uri
									.parse(((pubapplication) getApplication()).c_cur_tz_azurl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} else if (((pubapplication) getApplication()).c_cur_tz_flag
								.equalsIgnoreCase("3")) {
							// The market intent is wrapped because startActivity throws when no
							// app can handle market URIs. The exception becomes a toast instead.
							try {
								Uri uri = Uri
										.parse("market://details?id="
												+ ((pubapplication) getApplication()).c_cur_tz_azurl);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							} catch (Exception e) {
								((pubapplication) getApplication())
										.showpubToast("您手机上还没有安装应用市场，无法下载！");
							}
						}
					} else {
						((pubapplication) getApplication())
								.showpubToast("暂时没有最新活动内容，不能打开！");
					}
				}
			}

		});
		RelativeLayout tlay_listmainloc_b11 = (RelativeLayout) findViewById(R.id.tlay_listmainloc_b11);
		// Tiles b11 and b12 open Listmain with empty type and value and a c_in_wzsort of "13" or
		// "aa". The footer task link sends an empty sort.
		tlay_listmainloc_b11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(ListmainLoc.this, Listmain.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_type", "");
				bundle.putString("c_in_value", "");
				bundle.putString("c_in_wzsort", "13");
				mainIntent.putExtras(bundle);
				ListmainLoc.this.startActivity(mainIntent);
			}
		});
		RelativeLayout tlay_listmainloc_b12 = (RelativeLayout) findViewById(R.id.tlay_listmainloc_b12);
		tlay_listmainloc_b12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(ListmainLoc.this, Listmain.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_type", "");
				bundle.putString("c_in_value", "");
				bundle.putString("c_in_wzsort", "aa");
				mainIntent.putExtras(bundle);
				ListmainLoc.this.startActivity(mainIntent);
			}
		});
		RelativeLayout tlay_listmainloc_b13 = (RelativeLayout) findViewById(R.id.tlay_listmainloc_b13);
		tlay_listmainloc_b13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(ListmainLoc.this, ListmainDZ.class);
				ListmainLoc.this.startActivity(mainIntent);
			}
		});
		RelativeLayout tlay_listmainloc_b14 = (RelativeLayout) findViewById(R.id.tlay_listmainloc_b14);
		tlay_listmainloc_b14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Batch follow screen: open when c_cur_jf_isktsy is "0" or the VIP level is 1, 2,
				// 4, 5 or 6. Otherwise a dialog offers the membership page, and its hint text
				// changes when isktsy is "1".
				if (((pubapplication) getApplication()).c_cur_jf_isktsy
						.equalsIgnoreCase("0")
						|| ((pubapplication) getApplication()).c_pub_cur_uservip
								.equalsIgnoreCase("1")
						|| ((pubapplication) getApplication()).c_pub_cur_uservip
								.equalsIgnoreCase("2")
						|| ((pubapplication) getApplication()).c_pub_cur_uservip
								.equalsIgnoreCase("4")
						|| ((pubapplication) getApplication()).c_pub_cur_uservip
								.equalsIgnoreCase("5")
						|| ((pubapplication) getApplication()).c_pub_cur_uservip
								.equalsIgnoreCase("6")) {
					Intent intent = new Intent();
					intent.setClass(ListmainLoc.this, UserZWTJ.class);
					ListmainLoc.this.startActivity(intent);
				} else {
					String tmp_hint = "对不起，必须升级成为VIP会员才能批量加粉！";
					if (((pubapplication) getApplication()).c_cur_jf_isktsy
							.equalsIgnoreCase("1")) {
						tmp_hint = "对不起，必须开通普通会员才能批量加粉！";
					}
					Dialog dialog = new AlertDialog.Builder(ListmainLoc.this)
							.setTitle(R.string.hint_title)
							.setMessage(tmp_hint)
							.setPositiveButton(
									"去了解一下，查看",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											((pubapplication) getApplication())
													.readjumpuservip(
															ListmainLoc.this,
															((pubapplication) getApplication()).c_cur_jf_isktsy);
										}
									})
							.setNegativeButton(
									"以后再说，取消",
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
		RelativeLayout tlay_listmainloc_b15 = (RelativeLayout) findViewById(R.id.tlay_listmainloc_b15);
		tlay_listmainloc_b15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(ListmainLoc.this,
						ListmainMP.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_type", "2");
				mainIntent.putExtras(bundle);
				ListmainLoc.this.startActivity(mainIntent);
			}
		});
		RelativeLayout tlay_listmainloc_b16 = (RelativeLayout) findViewById(R.id.tlay_listmainloc_b16);
		tlay_listmainloc_b16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startMain = new Intent(ListmainLoc.this, FindView.class);
				startMain.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ListmainLoc.this.startActivity(startMain);
			}
		});
		// Hidden until load_handler case 20 sees c_cur_jf_isktzf equal to "1". Its click needs a
		// VIP level of 1, 2, 3 or 6 and then opens BaikeAdd with type "2".
		tlay_listmainloc_b17 = (RelativeLayout) findViewById(R.id.tlay_listmainloc_b17);
		tlay_listmainloc_b17.setVisibility(View.GONE);
		tlay_listmainloc_b17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_uservip
						.equalsIgnoreCase("1")
						|| ((pubapplication) getApplication()).c_pub_cur_uservip
								.equalsIgnoreCase("2")
						|| ((pubapplication) getApplication()).c_pub_cur_uservip
								.equalsIgnoreCase("3")
						|| ((pubapplication) getApplication()).c_pub_cur_uservip
								.equalsIgnoreCase("6")) {
					Intent mainIntent2 = new Intent(ListmainLoc.this,
							BaikeAdd.class);
					Bundle bundle2 = new Bundle();
					bundle2.putString("c_in_type", "2");
					mainIntent2.putExtras(bundle2);
					ListmainLoc.this.startActivity(mainIntent2);
				} else {
					Dialog dialog = new AlertDialog.Builder(ListmainLoc.this)
							.setTitle(R.string.hint_title)
							.setMessage("对不起，必须升级成为VIP会员才能转载自已的文章！")
							.setPositiveButton(
									"去了解一下，查看",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											((pubapplication) getApplication())
													.readjumpuservip(
															ListmainLoc.this,
															"2");
										}
									})
							.setNegativeButton(
									"以后再说，取消",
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
		RelativeLayout tlay_listmainloc_b18 = (RelativeLayout) findViewById(R.id.tlay_listmainloc_b18);
		tlay_listmainloc_b18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent2 = new Intent(ListmainLoc.this,
						ListmainXSP.class);
				ListmainLoc.this.startActivity(mainIntent2);
			}
		});
		// Hidden until case 20 sees c_cur_jf_iszzfw equal to "1". Its click builds a help URL that
		// carries user, VIP level and app code, plus an MD5 check value c_ac.
		tlay_listmainloc_b19 = (RelativeLayout) findViewById(R.id.tlay_listmainloc_b19);
		tlay_listmainloc_b19.setVisibility(View.GONE);
		tlay_listmainloc_b19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The server base comes from c_pub_cur_webmain_m and falls back to
				// c_pub_webdomain_m when that is empty.
				String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				if (tmp_weburl.length() == 0)
					tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
				// The check value is the lower-case MD5 of "wyx_zzfw_" + user + "@" + vip + "@a" +
				// the name_lm string. The same three values also appear as plain parameters, so
				// the server can recompute the hash.
				String tmp_ac = MD5.lowMD5("wyx_zzfw_"
						+ ((pubapplication) getApplication()).c_pub_cur_user
						+ "@"
						+ ((pubapplication) getApplication()).c_pub_cur_uservip
						+ "@a" + getResources().getString(R.string.name_lm));
				String tmp_url = tmp_weburl
						+ ((pubapplication) getApplication()).c_wyx_help_zzfw
						+ "?c_v="
						+ ((pubapplication) getApplication()).c_pub_cur_uservip
						+ "&c_app=a"
						+ getResources().getString(R.string.name_lm)
						+ "&c_user="
						+ ((pubapplication) getApplication()).c_pub_cur_user
						+ "&c_ac=" + tmp_ac;
				ListmainLoc.this.callopenweb(tmp_url, 0, 0, "", "", "", 0);
			}
		});		
		ImageView img_listmainloc_my = (ImageView) findViewById(R.id.img_listmainloc_my);
		img_listmainloc_my.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent mainIntent = new Intent(ListmainLoc.this,
							UserMain.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					ListmainLoc.this.startActivity(mainIntent);
			}
		});
		ImageView img_listmainloc_menu = (ImageView) findViewById(R.id.img_listmainloc_menu);
		// Without a signed-in user the menu button opens UserLogin instead. Otherwise it toggles
		// the pop-up menu.
		img_listmainloc_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
					Intent mainIntent = new Intent();
					mainIntent.setClass(ListmainLoc.this, UserLogin.class);
					ListmainLoc.this.startActivity(mainIntent);
				} else {
					if (menulistFramelayout.getVisibility() == View.GONE) {
						menulistFramelayout.setVisibility(View.VISIBLE);
					} else {
						menulistFramelayout.setVisibility(View.GONE);
					}
				}
			}
		});
		LinearLayout lay_listmainloc_foot_rw = (LinearLayout) findViewById(R.id.lay_listmainloc_foot_rw);
		lay_listmainloc_foot_rw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(ListmainLoc.this, Listmain.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_type", "");
				bundle.putString("c_in_value", "");
				bundle.putString("c_in_wzsort", "");
				mainIntent.putExtras(bundle);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ListmainLoc.this.startActivity(mainIntent);
			}
		});
		LinearLayout lay_listmainloc_foot_ts = (LinearLayout) findViewById(R.id.lay_listmainloc_foot_ts);
		lay_listmainloc_foot_ts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startMain = new Intent(ListmainLoc.this, FindView.class);
				startMain.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ListmainLoc.this.startActivity(startMain);				
			}
		});
		LinearLayout lay_listmainloc_foot_my = (LinearLayout) findViewById(R.id.lay_listmainloc_foot_my);
		lay_listmainloc_foot_my.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent mainIntent = new Intent(ListmainLoc.this,
							UserMain.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					ListmainLoc.this.startActivity(mainIntent);
			}
		});

		// Arguments passed as null or empty to ListMasterAdapter are left as given. Rows are added
		// later through addLocUserFXListView.
		mListView = (ListView) findViewById(R.id.lview_userfeng);
		adapter = new ListMasterAdapter(null, ListmainLoc.this, mListView,
				null, loadshowFramelayout, "",
				((pubapplication) getApplication()).c_pub_cur_displaymetrics,
				(pubapplication) getApplication());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// A click at a position equal to the adapter count is ignored. Rows with an empty
				// list_model_id are ignored too.
				if (position != adapter.getCount()) {
					ListViewModel model = (ListViewModel) adapter.getItem(position);
					if (model.list_model_id.length() > 0) {
						if (((pubapplication) getApplication())
								.isNetworkAvailable()) {
							closeloadshowpar(true);
							Intent intent = new Intent();
							intent.setClass(ListmainLoc.this, coopwebmain.class);
							Bundle bundle = new Bundle();
							String tmp_wzurl;
							// The host comes from c_cur_wzshow_domain, or c_pub_webdomain_m when
							// that is empty. Rows with list_model_lb "2" use the huodong path and
							// others the wenzhang path.
							String tmp_domain = ((pubapplication) getApplication()).c_cur_wzshow_domain;
							if (tmp_domain.length() == 0)
								tmp_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;
							if (model.list_model_lb.equalsIgnoreCase("2")) {
								if (((pubapplication) getApplication()).c_cur_infoshowfs == 1) {
									tmp_wzurl = tmp_domain
											+ "/huodong/info.asp?c_id="
											+ model.list_model_wxid;
								} else {
									tmp_wzurl = tmp_domain
											+ "/huodong/info_"
											+ model.list_model_wxid;
								}
							} else {
								if (((pubapplication) getApplication()).c_cur_infoshowfs == 1) {
									tmp_wzurl = tmp_domain
											+ "/wenzhang/info.asp?c_id="
											+ model.list_model_wxid;
								} else {
									tmp_wzurl = tmp_domain + "/wenzhang/info_"
											+ model.list_model_wxid;
								}
							}
							// When c_cur_infoshowfs is 1, the URL uses query form:
							// base/wenzhang/info.asp?c_id=57&c_zid=u1&c_app=aN. Otherwise it uses
							// path form: base/wenzhang/info_57_u1~aN.html. Here 57 is the row id,
							// u1 the user and N the name_lm string, and the user part is left out
							// when no one is signed in.
							if (((pubapplication) getApplication()).c_cur_infoshowfs == 1) {
								if (((pubapplication) getApplication()).c_pub_cur_user
										.length() != 0)
									tmp_wzurl += "&c_zid="
											+ ((pubapplication) getApplication()).c_pub_cur_user;
								tmp_wzurl += "&c_app=a"
										+ getResources().getString(
												R.string.name_lm);
							} else {
								if (((pubapplication) getApplication()).c_pub_cur_user
										.length() != 0)
									tmp_wzurl += "_"
											+ ((pubapplication) getApplication()).c_pub_cur_user;
								tmp_wzurl += "~a"
										+ getResources().getString(
												R.string.name_lm);
								tmp_wzurl = tmp_wzurl + ".html";
							}
							bundle.putString("c_cur_url", tmp_wzurl);
							bundle.putString("c_cur_user",
									((pubapplication) getApplication()).c_pub_cur_user);
							bundle.putString("c_cur_username",
									((pubapplication) getApplication()).c_pub_cur_name);
							bundle.putString("c_cur_userpic",
									((pubapplication) getApplication()).c_pub_cur_pic);
							bundle.putString("c_cur_usersex",
									((pubapplication) getApplication()).c_pub_cur_sex);
							bundle.putString("c_cur_area", "");
							bundle.putString("c_cur_areaname", "");
							bundle.putString("c_cur_wzgrade", "0");
							bundle.putInt("c_share", 1);
							bundle.putString("c_share_pic", "");
							bundle.putInt("c_share_sort", 1);
							bundle.putInt("c_share_ms", 0);
							intent.putExtras(bundle);
							ListmainLoc.this.startActivity(intent);
							// Asking to hide the overlay right after startActivity only takes
							// effect one second later, because closeloadshowpar(false) posts a
							// delayed hide.
							closeloadshowpar(false);
						} else {
							((pubapplication) getApplication())
									.showpubToast(getResources().getString(
											R.string.net_message));
						}
					}
				}
			}
		});
		// Load-more trigger. With 20 rows, once firstVisibleItem + visibleItemCount reaches 20,
		// m_cur_listitem becomes 20, the threshold 40 and coefficient 2, and page 2 is requested
		// with the footer spinner shown. A page that adds fewer than 20 rows leaves the count
		// below the next threshold, so no further request fires.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int _lastItem = firstVisibleItem + visibleItemCount;
				if (_lastItem > 0
						&& totalItemCount > 0
						&& _lastItem == m_cur_listitemcount
						&& endOfAlbums == false
						&& m_cur_listitem != _lastItem) {
					m_cur_listitem = _lastItem;
					rlay_listmainloc_footer.setVisibility(View.VISIBLE);
					m_cur_listitemcount += 20;
					coefficient++;
					load_Thread(2, 0, String.valueOf(coefficient));
				}
			}
		});
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View v, int position, long id) {
						ListViewModel model = (ListViewModel) adapter
								.getItem(position);
						if (model.list_model_id.length() > 0) {
							dellocuserlistselect(model.list_model_id,
									model.list_model_user, model.list_model_lb);
						}
						return true;
					}

				});
		// Page 1 is also requested again from onResume, which runs right after onCreate.
		load_Thread(1, 1, "1");
	}

	/**
	 * Handles a deep link from the launching intent. Types "1" and "2" open c_afferent_value as a
	 * web page, with "2" appending the user id. Type "3" maps a keyword such as "usermain" or
	 * "useryypj" to a screen. Values of one character or less are ignored.
	 */
	private void onGoInJump() {
		if ((c_afferent_type.equalsIgnoreCase("1") || c_afferent_type
				.equalsIgnoreCase("2")) && c_afferent_value.length() > 1) {
			if (c_afferent_type.equalsIgnoreCase("2"))
				c_afferent_value += ((pubapplication) getApplication()).c_pub_cur_user;
			openwebmain(c_afferent_value);
		} else if (c_afferent_type.equalsIgnoreCase("3")
				&& c_afferent_value.length() > 1) {
			if (c_afferent_value.equalsIgnoreCase("usermain")) {
				Intent mainIntent = new Intent(ListmainLoc.this, UserMain.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("usercard")) {
				Intent mainIntent = new Intent(ListmainLoc.this, UserCard.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("usermonery")) {
				Intent mainIntent = new Intent(ListmainLoc.this, UserMonery.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("userzwtj")) {
				Intent mainIntent = new Intent(ListmainLoc.this, UserZWTJ.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("userpyqhb")) {
				Intent mainIntent = new Intent(ListmainLoc.this, WxpyqAdd.class);
				Bundle bundle_cs = new Bundle();
				bundle_cs.putInt("c_go_lb", 3);
				mainIntent.putExtras(bundle_cs);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("uservmphb")) {
				Intent mainIntent = new Intent(ListmainLoc.this, WxpyqAdd.class);
				Bundle bundle_cs = new Bundle();
				bundle_cs.putInt("c_go_lb", 1);
				mainIntent.putExtras(bundle_cs);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("useradset")) {
				Intent mainIntent = new Intent(ListmainLoc.this, UserAdSet.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("useryypj")) {
				try {
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (Exception e) {
					((pubapplication) getApplication())
							.showpubToast("您手机上还没有安装应用市场，无法评价！");
				}
			}
		}
	}

	/**
	 * Wires the pop-up menu: its close text hides it, and each row runs the action stored under
	 * db_b. The menu hides after any row click.
	 */
	private void onListMenuInit() {
		TextView txt_no_framemenulist = (TextView) menulistFramelayout
				.findViewById(R.id.txt_no_framemenulist);
		txt_no_framemenulist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menulistFramelayout.setVisibility(View.GONE);
			}
		});
		listV_framemenulist = (ListView) menulistFramelayout
				.findViewById(R.id.listV_framemenulist);
		listV_framemenulist.setAdapter(new SimpleAdapter(ListmainLoc.this,
				getmenuData(), R.layout.city_list_item_4, new String[] { "db_a" },
				new int[] { R.id.txt_list_item_4 }));
		listV_framemenulist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// db_b holds "1" to "4" as text. It is parsed back to an int for the
						// switch, so a non-numeric value would throw NumberFormatException.
						String tmp_num = menulist_data.get(position).get("db_b")
								.toString();
						switch (Integer.valueOf(tmp_num)) {
						case 1:
							Intent mainIntent1 = new Intent(ListmainLoc.this,
									UserAdSet.class);
							ListmainLoc.this.startActivity(mainIntent1);
							break;
						case 2:
							Intent mainIntent2 = new Intent(ListmainLoc.this,
									BaikeAdd.class);
							Bundle bundle2 = new Bundle();
							bundle2.putString("c_in_type", "1");
							mainIntent2.putExtras(bundle2);
							ListmainLoc.this.startActivity(mainIntent2);							
							break;
						case 3:
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							intent.setClass(ListmainLoc.this, UserYjfk.class);
							bundle.putString("c_go_txt", "");
							intent.putExtras(bundle);
							ListmainLoc.this.startActivity(intent);
							break;
						case 4:
							// The help page opens only when c_cur_jf_isktzf is "1". Its URL
							// carries the app code, fixed c_reg and c_w flags, and the user id.
							if (((pubapplication) getApplication()).c_cur_jf_isktzf
									.equalsIgnoreCase("1")) {
								String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
								if (tmp_weburl.length() == 0)
									tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
								String tmp_url = tmp_weburl
										+ ((pubapplication) getApplication()).c_wyx_help_lc
										+ "?c_lm="
										+ getResources().getString(
												R.string.name_lm)
										+ "&c_reg=1&c_w=1&user="
										+ ((pubapplication) getApplication()).c_pub_cur_user;
								callopenweb(tmp_url, 0, 0, "", "", "", 0);
							} else {
								((pubapplication) getApplication())
										.showpubToast("暂时无法打开！");
							}
							break;
						}
						menulistFramelayout.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Appends the four menu rows to the shared field and returns that same list, which the
	 * SimpleAdapter then reads directly.
	 */
	private List<Map<String, Object>> getmenuData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("db_a", "设置广告");
		map.put("db_b", "1");
		menulist_data.add(map);
		map = new HashMap<String, Object>();
		map.put("db_a", "发布文章");
		map.put("db_b", "2");
		menulist_data.add(map);
		map = new HashMap<String, Object>();
		map.put("db_a", "意见反馈");
		map.put("db_b", "3");
		menulist_data.add(map);
		map = new HashMap<String, Object>();
		map.put("db_a", "使用帮助");
		map.put("db_b", "4");
		menulist_data.add(map);
		return menulist_data;
	}



	/**
	 * Reads one page of 20 of the user's share rows whose cRemark2 is empty, newest autoid first,
	 * and adds each to the adapter. It returns 1 when no user is signed in, 2 when the page is
	 * empty and 3 when rows were added. Callers must not call notifyDataSetChanged before it
	 * returns.
	 */
	private int readlocuserfxlistdata(String tmp_page) {
		int tmp_return;
		if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
			SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper
					.getWritableDatabase();
			String strsql;
			String[] selectionArgs;
			int tmp_pagecount = 20;
			// Page 1 is a plain LIMIT 20. For page 3, the subquery gets "limit 2*20", which SQLite
			// evaluates to 40. The newest 40 visible rows are excluded, and the next 20 are
			// returned.
			if (Integer.valueOf(tmp_page) < 2) {
				strsql = "SELECT autoid,clb,cRemark1,cRemark2,cLinkID FROM wyx_share where cUid=?"
						+ " and cRemark2='' order by autoid desc limit "
						+ tmp_pagecount;
				selectionArgs = new String[] {
						((pubapplication) getApplication()).c_pub_cur_user };
			} else {
				strsql = "SELECT autoid,clb,cRemark1,cRemark2,cLinkID FROM wyx_share where cUid=?"
						+ " and cRemark2='' and autoid not in (SELECT autoid FROM wyx_share where cUid=?"
						+ " and cRemark2='' order by autoid desc limit "
						+ (Integer.valueOf(tmp_page) - 1)
						+ "*" + tmp_pagecount
						+ ") order by autoid desc limit "
						+ tmp_pagecount;
				selectionArgs = new String[] {
						((pubapplication) getApplication()).c_pub_cur_user,
						((pubapplication) getApplication()).c_pub_cur_user };
			}
			// The query runs on the calling thread, which is the main thread when reached through
			// load_handler. The cursor is closed before the result code is returned.
			Cursor myCursor_read = db.rawQuery(strsql, selectionArgs);
			if (myCursor_read.moveToFirst()) {
				do {
					String tmp_id = myCursor_read.getString(myCursor_read
							.getColumnIndex("autoid"));
					String tmp_lb = myCursor_read.getString(myCursor_read
							.getColumnIndex("clb"));
					String tmp_title = myCursor_read.getString(myCursor_read
							.getColumnIndex("cRemark1"));
					String tmp_linkid = myCursor_read.getString(myCursor_read
							.getColumnIndex("cLinkID"));
					// An empty title is replaced with a fixed placeholder text, so the row still
					// shows a label.
					if (tmp_title.length() < 1)
						tmp_title = "未知分享标题";
					adapter.addLocUserFXListView(11, tmp_id, tmp_lb,
							((pubapplication) getApplication()).c_pub_cur_user,
							tmp_title, tmp_linkid);
				} while (myCursor_read.moveToNext());
				tmp_return = 3;
			} else {
				tmp_return = 2;
			}
			myCursor_read.close();
		} else {
			tmp_return = 1;
		}
		return tmp_return;
	}

	/**
	 * Listener for the two list choices set up in dellocuserlistselect. Rows are not deleted:
	 * cRemark2 is set to '1', which hides them from the page query. Page 1 is then reloaded
	 * without the overlay.
	 */
	DialogInterface.OnClickListener locuserdel_select = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
			case 1:
				// A sign-in check guards the write. Without a user, only a toast is shown.
				if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0) {
					SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper
							.getWritableDatabase();
					String strsql = "UPDATE wyx_share set cRemark2='1' where cUid=?";
					Object[] bindArgs = new Object[] { tmp_curdeluser };
					// 0 removes the selected record, 1 clears all records of the user
					if (which == 0) {
						strsql += " and clb=? and autoid=?";
						bindArgs = new Object[] { tmp_curdeluser, tmp_curdellb,
								tmp_curdelid };
					}
					try {
						db.execSQL(strsql, bindArgs);
						load_Thread(1, 0, "1");
					} catch (SQLException e) {
						((pubapplication) getApplication())
								.showpubToast("操作失败！" + e.getMessage().toString());
					}
				} else {
					((pubapplication) getApplication())
							.showpubToast("您还没有登陆，不能操作！");
				}
				break;
			}
		}
	};

	/**
	 * Stores the long-pressed row's keys in fields before showing the dialog, because
	 * locuserdel_select reads them when a choice is made.
	 */
	private void dellocuserlistselect(String tmp_id, String tmp_user,
			String tmp_lb) {
		tmp_curdelid = tmp_id;
		tmp_curdeluser = tmp_user;
		tmp_curdellb = tmp_lb;
		String[] choices = { "删除记录", "清空记录" };
		AlertDialog dialog = new AlertDialog.Builder(ListmainLoc.this)
				.setIcon(android.R.drawable.ic_menu_more)
				.setTitle(R.string.app_name)
				.setItems(choices, locuserdel_select)
				.setNegativeButton(R.string.quxiao_btn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		dialog.show();
	}

	/**
	 * Full reload: it clears the adapter, resets all paging counters to page 1, reads the page and
	 * redraws. It then queues MSG_LOADBK, which hides the overlay after the one-second delay.
	 */
	private void refreshloclistview(String tmp_page) {
		adapter.clean();
		coefficient = 1;
		m_cur_listitem = 0;
		m_cur_listitemcount = 20;
		// The end of the list is reached when a page brings no rows.
		endOfAlbums = readlocuserfxlistdata(tmp_page) != 3;
		adapter.notifyDataSetChanged();
		loadshowFramelayout.setVisibility(View.GONE);

		Message msg = new Message();
		msg.what = MSG_LOADBK;
		load_handler.sendMessage(msg);
	}

	/**
	 * Appends the requested page to the adapter and hides the footer spinner. An empty page sets
	 * endOfAlbums, which stops further load-more requests.
	 */
	private void refreshlocnextlistview(String tmp_page) {
		endOfAlbums = readlocuserfxlistdata(tmp_page) != 3;
		adapter.notifyDataSetChanged();
		rlay_listmainloc_footer.setVisibility(View.GONE);
	}

	/**
	 * Bound to the main thread's Looper because the activity creates it there, so every case may
	 * touch views. Worker threads started by load_Thread post here, and the page number comes in
	 * the msg_a bundle entry.
	 */
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			switch (msg.what) {
			case 1:
				String tmp_page = b.getString("msg_a");
				refreshloclistview(tmp_page);
				break;
			case 2:
				String tmp_page1 = b.getString("msg_a");
				refreshlocnextlistview(tmp_page1);
				break;
			// Case 3 logs the user out only when c_pub_user_zxfalg is "1", after the worker thread
			// has called readwebuseraddata.
			case 3:
				if(((pubapplication) getApplication()).c_pub_user_zxfalg.equalsIgnoreCase("1"))
					((pubapplication) getApplication()).userlogout();
				break;
			case MSG_LOADBK:
				closeloadshowpar(false);
				break;
			// Settings reply. If the parsed XML is "@error@", c_cur_auyouset returns to 0 so the
			// next onResume fetches again. Otherwise the two tiles and the banner are shown or
			// hidden from the new flags.
			case 20:
				String tmp_xml = b.getString("msg_a");
				tmp_xml = ((pubapplication) getApplication())
						.readwebauyousetdatatoxml(tmp_xml);
				if (tmp_xml.equalsIgnoreCase("@error@")) {
					((pubapplication) getApplication()).c_cur_auyouset = 0;
				} else {
					if (((pubapplication) getApplication()).c_cur_jf_isktzf
							.equalsIgnoreCase("1"))
						tlay_listmainloc_b17.setVisibility(View.VISIBLE);
					else
						tlay_listmainloc_b17.setVisibility(View.GONE);
					if (((pubapplication) getApplication()).c_cur_jf_iszzfw
							.equalsIgnoreCase("1"))
						tlay_listmainloc_b19.setVisibility(View.VISIBLE);
					else
						tlay_listmainloc_b19.setVisibility(View.GONE);
					// The banner needs a flag other than "0" and a picture path longer than one
					// character. Background and old image are cleared before the new picture
					// loads.
					if (!((pubapplication) getApplication()).c_cur_tz_flag
							.equalsIgnoreCase("0")
							&& ((pubapplication) getApplication()).c_cur_tz_pic
									.length() > 1) {
						lay_listmainloc_tz.setBackgroundResource(0);
						img_listmainloc_tzpic.setImageDrawable(null);
						ImageManager2.from(ListmainLoc.this).displayImage(
								img_listmainloc_tzpic,
								((pubapplication) getApplication()).c_cur_tz_pic,
								-1, 0, 0, 1, 1);
						lay_listmainloc_tz.setVisibility(View.VISIBLE);
					}
					// A non-empty parsed result counts as an update notice. Update mode "1" is
					// only moved to "2", mode "2" is left alone, and any other mode starts the
					// download prompt.
					if (tmp_xml.length() > 0) {
						if (((pubapplication) getApplication()).c_pub_App_updatemode
								.equalsIgnoreCase("1")) {
							((pubapplication) getApplication()).c_pub_App_updatemode = "2";
						} else if (!((pubapplication) getApplication()).c_pub_App_updatemode
								.equalsIgnoreCase("2")) {
							apkupdatedownhint(
									tmp_xml,
									((pubapplication) getApplication()).c_pub_App_updatemode);
						}
					}
				}
				// Push alias registration is tried for a signed-in user until it succeeds. On
				// success, c_pub_cur_xxtsflag becomes "1" in memory and in the database, so later
				// passes skip it.
				if ((((pubapplication) getApplication()).c_pub_cur_user
						.length() > 0)
						&& !((pubapplication) getApplication()).c_pub_cur_xxtsflag
								.equalsIgnoreCase("1")) {
					try {
						boolean tmp_retu = ((pubapplication) getApplication()).mPushAgent.addAlias(((pubapplication) getApplication()).c_pub_cur_user.toLowerCase(),
								"SINA_WEIBO");
						if (tmp_retu) {
							((pubapplication)getApplication()).c_pub_cur_xxtsflag = "1";
							((pubapplication) getApplication())
							.UpdateSQLUserXXTS(
									((pubapplication) getApplication()).c_pub_cur_user,
									"1");
						}
					} catch (Exception e) {
					}
				}
				break;
			}
		}
	};

	/**
	 * Starts one background load. tmp_lb becomes msg.what, tmp_load 1 shows the overlay first, and
	 * tmp_page is sent on for types 1 and 2. With no network, a toast is shown and nothing runs.
	 */
	private void load_Thread(final int tmp_lb, final int tmp_load, final String tmp_page) {
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			cur_tmp_returnxml = "";
			if (tmp_load == 1)
				closeloadshowpar(true);
			Thread t = new Thread(new Runnable() {
				public void run() {
					// Looper.prepare gives the worker thread its own message queue. Looper.loop is
					// never called, and the thread ends after posting its message.
					Looper.prepare();
					Message msg = new Message();
					msg.what = tmp_lb;
					Bundle bundle = new Bundle();
					switch (tmp_lb) {
					case 1:
					case 2:
						bundle.putString("msg_a", tmp_page);
						msg.setData(bundle);
						break;
					case 3:
						((pubapplication) getApplication())
								.readwebuseraddata(
										"18",
										((pubapplication) getApplication()).c_pub_cur_user);
						break;
					// The settings fetch is retried once when the first reply is empty. The
					// result, possibly still empty, is sent to load_handler either way.
					case 20:
						cur_tmp_returnxml = ((pubapplication) getApplication())
								.readwebauyousetdata();
						if (cur_tmp_returnxml.length() < 1)
							cur_tmp_returnxml = ((pubapplication) getApplication())
									.readwebauyousetdata();
						bundle.putString("msg_a", cur_tmp_returnxml);
						msg.setData(bundle);
						break;
					}
					// Types 1 and 2 do no work on this thread; they only forward the page number,
					// so the SQLite read happens on the main thread. Types other than 1, 2, 3 and
					// 20 post an empty message that load_handler ignores.
					load_handler.sendMessage(msg);
				}
			});
			t.start();
		} else {
			((pubapplication) getApplication()).showpubToast(getResources()
					.getString(R.string.net_message));
		}
	}

	/**
	 * Opens a URL in coopwebmain with empty user fields and share sort 0. It needs a network
	 * connection, and otherwise only a toast is shown.
	 */
	private void openwebmain(String tmp_url) {
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			Intent intent = new Intent();
			intent.setClass(ListmainLoc.this, coopwebmain.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url", tmp_url);
			bundle.putString("c_cur_user", "");
			bundle.putString("c_cur_username",
					"");
			bundle.putString("c_cur_userpic", "");
			bundle.putString("c_cur_usersex", "");
			bundle.putString("c_cur_area", "");
			bundle.putString("c_cur_areaname", "");
			bundle.putString("c_cur_wzgrade", "0");
			bundle.putInt("c_share", 1);
			bundle.putString("c_share_pic", "");
			bundle.putInt("c_share_sort", 0);
			bundle.putInt("c_share_ms", 0);
			intent.putExtras(bundle);
			ListmainLoc.this.startActivity(intent);
		} else {
			((pubapplication) getApplication()).showpubToast(getResources()
					.getString(R.string.net_message));
		}
	}

	/**
	 * Opens a URL in webmain with the given zoom, share flag and share texts. The tmp_fh argument
	 * is not put into the bundle.
	 */
	private void callopenweb(String c_url, int tmp_z, int tmp_s,
			String tmp_s_url, String tmp_s_name, String tmp_s_text, int tmp_fh) {
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			Intent intent = new Intent();
			intent.setClass(ListmainLoc.this, webmain.class);
			Bundle bundle = new Bundle();
			bundle.putInt("c_zoom", tmp_z);
			bundle.putInt("c_share", tmp_s);
			bundle.putString("c_cur_url", c_url);
			bundle.putString("c_share_url", tmp_s_url);
			bundle.putString("c_share_name", tmp_s_name);
			bundle.putString("c_share_text", tmp_s_text);
			intent.putExtras(bundle);
			ListmainLoc.this.startActivity(intent);
		} else {
			((pubapplication) getApplication()).showpubToast(getResources()
					.getString(R.string.net_message));
		}
	}

	/**
	 * Has the same effect as openwebmain and is used by the banner click.
	 */
	private void callopenwebtwo(String c_url) {
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			Intent intent = new Intent();
			intent.setClass(ListmainLoc.this, coopwebmain.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url", c_url);
			bundle.putString("c_cur_user", "");
			bundle.putString("c_cur_username",
					"");
			bundle.putString("c_cur_userpic", "");
			bundle.putString("c_cur_usersex", "");
			bundle.putString("c_cur_area", "");
			bundle.putString("c_cur_areaname", "");
			bundle.putString("c_cur_wzgrade", "0");
			bundle.putInt("c_share", 1);
			bundle.putString("c_share_pic", "");
			bundle.putInt("c_share_sort", 0);
			bundle.putInt("c_share_ms", 0);
			intent.putExtras(bundle);
			ListmainLoc.this.startActivity(intent);
		} else {
			((pubapplication) getApplication()).showpubToast(getResources()
					.getString(R.string.net_message));
		}
	}

	/**
	 * true shows the loading overlay at once. false hides it one second later through a Handler on
	 * the calling thread, so every caller here runs on the main thread.
	 */
	private void closeloadshowpar(boolean b_flag) {
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}



	/**
	 * Registers a new download receiver in place of the previous one and then starts the update
	 * prompt or download.
	 */
	private void apkupdatedownhint(String tmp_text, String tmp_mode) {
		// Any earlier receiver is unregistered before the new one is stored. A second
		// registerReceiver without this would leave the first receiver active and unreachable.
		if (down_receiver != null)
			unregisterReceiver(down_receiver);
		down_receiver = new Receiver_DownAPK();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.auyoubaikedown");
		// From API 33 the flag argument is used, and RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps away from this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(down_receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(down_receiver, filter);
		}
		((pubapplication) getApplication()).apk_updatedown(ListmainLoc.this,
				tmp_text, tmp_mode);
	}

	/**
	 * Asks the system package installer to open the downloaded file at PIC_TEMP_PATH + down_file.
	 */
	public void apk_update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(
				((pubapplication) getApplication()).PIC_TEMP_PATH
						+ ((pubapplication) getApplication()).down_file);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Receives download progress broadcasts. It unregisters itself and clears down_receiver first,
	 * so onDestroy and apkupdatedownhint do not unregister it a second time.
	 */
	public class Receiver_DownAPK extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			unregisterReceiver(this);
			down_receiver = null;
			String tmp_sort = intent.getStringExtra("c_send_sort");
			String tmp_text = intent.getStringExtra("c_send_text");
			// Sort "1" applies the same update-mode rule as load_handler case 20 and may register
			// a fresh receiver through apkupdatedownhint. Sort "2" means the file is ready, and
			// the installer is opened.
			if (tmp_sort.equals("1")) {
				if (((pubapplication) getApplication()).c_pub_App_updatemode
						.equalsIgnoreCase("1")) {
					((pubapplication) getApplication()).c_pub_App_updatemode = "2";
				} else if (!((pubapplication) getApplication()).c_pub_App_updatemode
						.equalsIgnoreCase("2")) {
					apkupdatedownhint(
							tmp_text,
							((pubapplication) getApplication()).c_pub_App_updatemode);
				}
			} else if (tmp_sort.equals("2")) {
				apk_update();
			}
		}
	}

	@Override
	protected void onResume() {
		// Each return to the screen repeats the one-time checks and then reloads page 1 with the
		// overlay. The ad settings fetch runs while c_cur_useradset is 0.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_down_h);
		if (((pubapplication) getApplication()).c_pub_cur_webmain_m.length() == 0)
			((pubapplication) getApplication()).readpingwebserver();
		if (((pubapplication) getApplication()).c_cur_auyouset == 0) {
			((pubapplication) getApplication()).c_cur_auyouset = 1;
			load_Thread(20, 0, "");
		}
		if (((pubapplication) getApplication()).c_cur_useradset == 0)
			load_Thread(3, 0, "");		
		load_Thread(1, 1, "1");
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a receiver still waiting for a broadcast is unregistered. onReceive has already
		// cleared the field for one that fired.
		if (down_receiver != null)
			unregisterReceiver(down_receiver);
	}


	/**
	 * Timer for the two-second back-press window. task only resets the static flags.
	 */
	Timer tExit = new Timer();
	/**
	 * Clears isExit two seconds after the first back press. hasTask is true while it is scheduled.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
			hasTask = false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.quit_message));
				if (!hasTask) {
					hasTask = true;
					// task is wrapped in a fresh TimerTask each time, because Timer throws
					// IllegalStateException when the same TimerTask is scheduled twice. hasTask
					// keeps a second reset from being queued while one is pending.
					tExit.schedule(new TimerTask() { public void run() { task.run(); } }, 2000);
				}
			} else {
				// A second back press within two seconds finishes this activity and calls exitmain
				// on the app object.
				finish();
				((pubapplication) getApplication()).exitmain();
			}
		}
		return false;
	}

	/**
	 * Restores the header after a pull refresh: arrow back, spinner gone, and the text matching
	 * whether the header is still pulled out. It also stamps the update time from GetNowDate(2).
	 * It does nothing when no pull load is in progress.
	 */
	private void pull_dataloaded() {
		if (mInLoading) {
			mInLoading = false;
			mPullLayout.setEnableStopInActionView(false);
			mPullLayout.hideActionView();
			mActionImage.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			if (mPullLayout.isPullOut()) {
				mActionText.setText(R.string.note_pull_refresh);
				mActionImage.clearAnimation();
				mActionImage.startAnimation(mRotateUpAnimation);
			} else {
				mActionText.setText(R.string.note_pull_down);
			}
			mTimeText.setText(getString(R.string.note_update_at,
					((pubapplication) getApplication()).GetNowDate(2)));
		}
	}

	/**
	 * Pull-state callbacks. Pulling past the threshold rotates the arrow up with the release hint,
	 * and pulling back rotates it down, in both cases only while no load is running.
	 */
	@Override
	public void onPullOut() {
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_refresh);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateUpAnimation);
		}
	}

	@Override
	public void onPullIn() {
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_down);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateDownAnimation);
		}
	}

	/**
	 * Called when the header snaps to the top. It locks the header open, shows the spinner and
	 * queues MSG_LOADING. mInLoading stops a second snap from starting another load before
	 * pull_dataloaded runs.
	 */
	@Override
	public void onSnapToTop() {
		if (!mInLoading) {
			mInLoading = true;
			mPullLayout.setEnableStopInActionView(true);
			mActionImage.clearAnimation();
			mActionImage.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
			mActionText.setText(R.string.note_pull_loading);
			pull_mHandler.sendEmptyMessage(MSG_LOADING);
		}
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}
	
}
