/*
 * Runs the app's home screen. It builds a grid of feature tiles, three full-screen overlays
 * (loading, pop-up menu and phone-number prompt) and a promotion banner, then opens other screens
 * or web pages when they are tapped. Most choices read shared fields on the pubapplication object,
 * such as the logged-in user, the VIP level and a pipe-delimited feature flag string. On start,
 * and in onResume while the guard c_cur_auyouset is 0, load_Thread fetches remote settings on a
 * worker thread and posts them to load_handler, which runs on the UI thread and shows, hides or
 * relabels tiles and may start an update download. A broadcast receiver follows that download, and
 * the Back key needs two presses within two seconds to exit.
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
import android.content.SharedPreferences;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvevio.wx.tools.MMAlert;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Views that load_handler changes after the asynchronous load are kept as fields. Views only wired
 * up once in onInit stay local there.
 */
public class WXMain extends Activity {
	LinearLayout alllay_wxmain_xcy;
	Button btn_wxmain_reg;
	ImageView img_wxmain_tzpic;//提醒图片
	LinearLayout lay_wxmain_tz;//提醒(广告)栏
	RelativeLayout ray_wxmain_my;//我的
	ImageView img_wxmain_uphint;//有升级更新提醒
	RelativeLayout tlay_wxmain_wxxsp;//微信小视频
	TextView txt_wxmain_wxxsp;//微信小视频
	LinearLayout lay_wxmain_dgyx,lay_wxmain_sjys;
	LinearLayout lay_wxmain_xcysj;
	/**
	 * Non-null only while a receiver registered by apkupdatedownhint is still registered. Keeping
	 * it accurate lets onDestroy and apkupdatedownhint unregister without calling
	 * unregisterReceiver on an unregistered receiver, which throws IllegalArgumentException.
	 */
	Receiver_DownAPK down_receiver; //广播接收器
    private View menulistFramelayout=null; //点击按钮以后的弹出内容视图 
    private View loadshowFramelayout=null; //进行加载的视图  
	private View loadshowFrameImagelayout=null; //进行加载的视图-放大图片
	private ListView listV_framemenulist = null; //pop list选择
	/**
	 * Backs the pop-up list adapter, and the item click handler reads it by position. Row order is
	 * therefore the order in which getmenuData appends entries.
	 */
	List<Map<String, Object>> menulist_data = new ArrayList<Map<String, Object>>();
	/**
	 * Filled from the launching intent in onCreate and read once by onGoInJump.
	 */
	private String c_afferent_type="",c_afferent_value="";//定义传递参数
	/**
	 * Set by the watermark tile handler just before it builds its dialog. The dialog's button
	 * reads the field when pressed and passes it on as c_go_num.
	 */
	int i_cur_num=1; //可选图片个数
	/**
	 * Per-instance flag, so the disclaimer comes back when the activity is created again.
	 */
	boolean b_cur_iszfts=false; //是否已显示过申明
	ImageView img_wxmain_yjfk;TextView txt_wxmain_yjfk;
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so it is bound to
	 * the main looper and handleMessage runs on the UI thread. Worker threads from load_Thread
	 * only send Messages, and every view change happens here. msg.what is the tmp_lb passed to
	 * load_Thread.
	 */
	private Handler load_handler = new Handler() {
		public void handleMessage(Message msg) {
		     switch (msg.what) {
		     // Runs after the worker has called readwebuseraddata. It logs the user out only when
		     // c_pub_user_zxfalg equals "1", ignoring case; any other value leaves the session
		     // alone.
		     case 3://读取vip服务到期
					if (((pubapplication) getApplication()).c_pub_user_zxfalg
							.equalsIgnoreCase("1")) {
						((pubapplication) getApplication()).userlogout();
					}
	    	   break;
		     case 20://读取爱有设置
	        	   if (true) {
	        		   String tmp_xml=msg.getData().getString("msg_a");  
	        		   // The raw reply carried in msg_a is turned into the update text by
	        		   // readwebauyousetdatatoxml. "@error@" marks a failure, and setting
	        		   // c_cur_auyouset back to 0 re-arms the guard so the next onResume starts
	        		   // another load. On success the guard stays 1 and the settings are not
	        		   // fetched again.
	        		   tmp_xml=((pubapplication) getApplication()).readwebauyousetdatatoxml(tmp_xml);
	        		   if (tmp_xml.equalsIgnoreCase("@error@")) {
	        			   ((pubapplication) getApplication()).c_cur_auyouset=0;
	        		   }else {
	        			   // The banner appears only when c_cur_tz_flag_a is not "0" and the
	        			   // picture address is longer than one character. The background and the
	        			   // old drawable are cleared before ImageManager2 loads the new picture.
	        			   if (!((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("0")) {
	        				   if (((pubapplication) getApplication()).c_cur_tz_pic_a.length()>1) {
	        					   lay_wxmain_tz.setBackgroundResource(0);
	        					   img_wxmain_tzpic.setImageDrawable(null);
	        					   ImageManager2.from(WXMain.this).displayImage(img_wxmain_tzpic, ((pubapplication) getApplication()).c_cur_tz_pic_a, -1,0,0, 1, 1);
	        					   lay_wxmain_tz.setVisibility(View.VISIBLE); 
	        				   }
	        			   }
	        			   // Each tile or group follows its own flag here: "0" hides it and any
	        			   // other value shows it.
	        			   if (((pubapplication) getApplication()).c_cur_jf_iszzfw.equalsIgnoreCase("0")) {
	        				   tlay_wxmain_wxxsp.setVisibility(View.GONE);
	        			   } else {
	        				   tlay_wxmain_wxxsp.setVisibility(View.VISIBLE);
						   }
	        			   if (((pubapplication) getApplication()).c_cur_show_isalcj.equalsIgnoreCase("0")) {
	        				   lay_wxmain_dgyx.setVisibility(View.GONE);
	        			   } else {
	        				   lay_wxmain_dgyx.setVisibility(View.VISIBLE);
						   }
	        			   if (((pubapplication) getApplication()).c_cur_cjcj_isys.equalsIgnoreCase("0")) {
	        				   lay_wxmain_sjys.setVisibility(View.GONE);
	        			   } else {
	        				   lay_wxmain_sjys.setVisibility(View.VISIBLE);
						   }
	        			   if (((pubapplication) getApplication()).c_cur_cjcj_issj.equalsIgnoreCase("0")) {
	        				   lay_wxmain_xcysj.setVisibility(View.GONE);
	        			   } else {
	        				   lay_wxmain_xcysj.setVisibility(View.VISIBLE);
						   }
	        			   // The outer container is hidden only when all three of its inner flags
	        			   // are "0". For example, flags "0", "1", "0" keep it visible, with only
	        			   // lay_wxmain_sjys shown inside.
	        			   if (((pubapplication) getApplication()).c_cur_show_isalcj.equalsIgnoreCase("0") && ((pubapplication) getApplication()).c_cur_cjcj_isys.equalsIgnoreCase("0") && ((pubapplication) getApplication()).c_cur_cjcj_issj.equalsIgnoreCase("0")) {
	        				   alllay_wxmain_xcy.setVisibility(View.GONE);
	        			   } else {
	        				   alllay_wxmain_xcy.setVisibility(View.VISIBLE);
						   }
	        			   // When c_cur_main_showgn contains "6" anywhere, the feedback tile gets
	        			   // a new icon and label. Its click handler tests the same condition, so
	        			   // the label and the screen it opens stay in step.
	        			   if (((pubapplication) getApplication()).c_cur_main_showgn.indexOf("6")>=0) {
	        				   img_wxmain_yjfk.setImageResource(R.drawable.wyx_main_v);
	        				   txt_wxmain_yjfk.setText("定制小礼品");
						   }
	        			   // For the account that matches the illegal_cuser string resource, the
	        			   // label gets a suffix and the tile is forced visible, overriding the
	        			   // c_cur_jf_iszzfw choice made above.
	        			   if (((pubapplication) getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_cuser))) {
	        				   txt_wxmain_wxxsp.setText(txt_wxmain_wxxsp.getText().toString()+"(管理员测试)");
	        				   tlay_wxmain_wxxsp.setVisibility(View.VISIBLE);
	        			   }
		        		   // A non-empty converted string means update details came back. Update
		        		   // mode "1" is switched to "2" with no prompt, mode "2" skips the
		        		   // prompt, and any other mode starts apkupdatedownhint. In all three
		        		   // cases the update badge is shown.
		        		   if (tmp_xml.length()>0) {
		        			   if (((pubapplication) getApplication()).c_pub_App_updatemode.equalsIgnoreCase("1")) {
		        				   ((pubapplication) getApplication()).c_pub_App_updatemode="2";
		        			   } else if (!((pubapplication) getApplication()).c_pub_App_updatemode.equalsIgnoreCase("2")) {
		        				   apkupdatedownhint(tmp_xml,((pubapplication) getApplication()).c_pub_App_updatemode); 
		        			   }
		        			   img_wxmain_uphint.setVisibility(View.VISIBLE); //有升级更新提醒
		        		   }
		        		   // The phone prompt overlay appears for a logged-in user whose stored
		        		   // mobile number is shorter than 11 characters while c_cur_reg_mobflag
		        		   // is "3". onResume applies the same test to show or hide it later.
		        		   if (((pubapplication) getApplication()).c_pub_cur_user.length()>0 && ((pubapplication) getApplication()).c_pub_cur_mob.length()<11 && ((pubapplication) getApplication()).c_cur_reg_mobflag.equalsIgnoreCase("3")) {
		        			   loadshowFrameImagelayout.setVisibility(View.VISIBLE);
						   }
	        		}
            	   }	
	        	   // Runs for every case-20 message, including the "@error@" case. The push alias
	        	   // (lower-cased user id, type "KAIXIN") is registered only while
	        	   // c_pub_cur_xxtsflag is not "1". On success the callback sets the flag and
	        	   // stores it through UpdateSQLUserXXTS; after a failed attempt the flag stays
	        	   // unset, so the next load tries again.
	        	   if (((pubapplication) getApplication()).c_pub_cur_user.length()>0) {
		        	   if (!((pubapplication) getApplication()).c_pub_cur_xxtsflag.equalsIgnoreCase("1")) {
		        		   ((pubapplication) getApplication()).mPushAgent.addAlias(((pubapplication)getApplication()).c_pub_cur_user.toLowerCase(), "KAIXIN", new UTrack.ICallBack() { 
		        			   @Override
		        			   public void onMessage(boolean isSuccess, String message) { 
		        				   if (isSuccess) {
		        					   ((pubapplication) getApplication()).c_pub_cur_xxtsflag="1";
		        					   ((pubapplication) getApplication()).UpdateSQLUserXXTS(((pubapplication) getApplication()).c_pub_cur_user,"1");
		        				   }
		        			   }
		        		   });
		        	   }
	        	   }
		         break;
		     }
		}
	};
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView; Android throws
		// AndroidRuntimeException when a window feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxmain);
		pubapplication.getInstance().addActivity(this);//在基类中一个创建一个添加一个Activity
		// Applies only on API 11 and later. The thread policy logs disk and network access made on
		// the main thread. The VM policy logs a leaked SQLite object and, through penaltyDeath,
		// ends the process when it finds one.
		if (Build.VERSION.SDK_INT>10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			 .detectDiskReads()
			 .detectDiskWrites()
			 .detectNetwork()
			 .penaltyLog()
			 .build());
			 StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			 .detectLeakedSqlLiteObjects()
			 .penaltyLog()
			 .penaltyDeath()
			 .build());	
		}
		((pubapplication) getApplication()).mPushAgent = PushAgent.getInstance(this);
		//应用程序启动统计
		((pubapplication) getApplication()).mPushAgent.onAppStart();
		((pubapplication) getApplication()).mPushAgent.enable(null);
		// c_in_type chooses what onGoInJump does: "1" and "2" open the address in c_in_value, and
		// "3" names a screen.
		Bundle bundle = this.getIntent().getExtras();
		c_afferent_type = bundle.getString("c_in_type");//参数-1打开网页	2网上论坛，3微信功能浏览器
		c_afferent_value = bundle.getString("c_in_value");//参数-网址
		// onInit has to run before onGoInJump. The jump may call callopenwebtwo, which shows
		// loadshowFramelayout, and that view is only created in onInit.
		onInit();
		onGoInJump();
		// The check for an unfinished video is posted 2000 ms later on a Handler bound to the main
		// thread. By then the first layout and any jump from onGoInJump have already started.
		new Handler().postDelayed(new Runnable() {  
			public void run() {  
				chkcreatemp4error();
		     }  
		},2000);//延迟2秒执行
	}
	/**
	 * Prepares shared application state first, then adds the overlays, then wires every tile.
	 * Fields that load_handler and onResume use are assigned here, so both depend on this having
	 * run.
	 */
	private void onInit() {
		//表检查
		if (((pubapplication) getApplication()).c_pub_cur_user.length()==0) {
			((pubapplication) getApplication()).checktablecolumn();
		}
		((pubapplication) getApplication()).readlocationclient();//设置定位
		// Pings the server only while no main web address is stored. onResume repeats this check.
		if (((pubapplication) getApplication()).c_pub_cur_webmain_m.length()==0) {
			((pubapplication) getApplication()).readpingwebserver();
		}
		// The guard is set to 1 before the thread starts. onResume runs straight after onCreate,
		// checks the same guard, and so does not start a second load.
		if (((pubapplication) getApplication()).c_cur_auyouset==0) {
			((pubapplication) getApplication()).c_cur_auyouset=1;
			load_Thread(20);
		}
		// Only when the stored width equals 480 does this read the real display metrics and
		// overwrite both the stored width and height.
		if (((pubapplication) getApplication()).c_pub_cur_displaymetrics==480) {			
			DisplayMetrics dm = new DisplayMetrics();  
			getWindowManager().getDefaultDisplay().getMetrics(dm);   
			((pubapplication) getApplication()).c_pub_cur_displaymetrics=dm.widthPixels;
			((pubapplication) getApplication()).c_pub_cur_displaymetrics_h=dm.heightPixels;
		}
		//loadshow
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null); 
		// Each overlay is added as a later child of the root RelativeLayout, so it draws on top of
		// the tiles and fills the screen. Each one starts GONE.
		RelativeLayout wxmain_RLayout=(RelativeLayout)findViewById(R.id.wxmain_RLayout); 
		wxmain_RLayout.addView(loadshowFramelayout,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT); 
		loadshowFramelayout.setVisibility(View.GONE);
		//menu list
		menulistFramelayout = super.getLayoutInflater().inflate(R.layout.framemenulist, null);		
		wxmain_RLayout.addView(menulistFramelayout,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		menulistFramelayout.setVisibility(View.GONE); 
		// onListMenuInit and onFrameImageInit look up child views inside their overlays, so each
		// must run only after its overlay has been inflated.
		onListMenuInit();
		//frameshowimage
		loadshowFrameImagelayout = super.getLayoutInflater().inflate(R.layout.frameimageshow, null);		
		wxmain_RLayout.addView(loadshowFrameImagelayout,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		loadshowFrameImagelayout.setVisibility(View.GONE); 
		onFrameImageInit();
		
		img_wxmain_tzpic=(ImageView)findViewById(R.id.img_wxmain_tzpic);
		lay_wxmain_tz=(LinearLayout)findViewById(R.id.lay_wxmain_tz);
		lay_wxmain_tz.setVisibility(View.GONE);
		// Dispatches on c_cur_tz_flag_a: "1" opens webmain, "4" opens coopwebmain, "2" hands the
		// address to the system, "3" opens a store page for the package held in the address field,
		// "6" opens this app's store page, and "7" opens an in-app screen. "0" does nothing.
		lay_wxmain_tz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("0")) {
					// Needs an address longer than one character; otherwise a toast is shown
					// instead.
					if (((pubapplication) getApplication()).c_cur_tz_azurl_a.length()>1) {	
						if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("1")) {
							callopenweb(((pubapplication) getApplication()).c_cur_tz_azurl_a,0,0,"","","",0);
						} else if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("4")) {
							String tmp_url=((pubapplication) getApplication()).c_cur_tz_azurl_a;
							// An address containing "?login=yes" after its first character sends a
							// logged-out user to UserLogin. Otherwise "c_app=xxx" becomes
							// "c_app=a" plus the name_lm resource, and the user id is appended, so
							// an address ending in "&u=" with user "ab" ends in "&u=ab".
							if (tmp_url.indexOf("?login=yes")>0 && ((pubapplication) getApplication()).c_pub_cur_user.length()==0) {
								Intent mainIntent = new Intent();
								mainIntent.setClass(WXMain.this,UserLogin.class);
								startActivity(mainIntent);
							} else {
								if (tmp_url.indexOf("c_app=xxx")>0) {
									tmp_url=tmp_url.replace("c_app=xxx", "c_app=a"+getResources().getString(R.string.name_lm));
								}
								if (((pubapplication) getApplication()).c_pub_cur_user.length()>0) {
									tmp_url=tmp_url+((pubapplication) getApplication()).c_pub_cur_user;
								}
								callopenwebtwo(tmp_url);
							}
						} else if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("2")) {
							// Flag "2" hands the address to whichever app handles ACTION_VIEW for
							// that Uri.
							Uri uri = Uri.parse(((pubapplication) getApplication()).c_cur_tz_azurl_a); 
							Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
							startActivity(intent); 
						} else if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("3")) {
							  try{
								  Uri uri = Uri.parse("market://details?id="+((pubapplication) getApplication()).c_cur_tz_azurl_a);
								  Intent intent = new Intent("android.intent.action.VIEW", uri);
								  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								  startActivity(intent);
							  } catch(Exception e)  {
								  ((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法下载！");
							  }   
						} else if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("6")) {
							  try{
								  // Same as flag 3, but it uses this app's own package name, so
								  // the store opens on this app.
								  Uri uri = Uri.parse("market://details?id="+getPackageName());
								  Intent intent = new Intent("android.intent.action.VIEW", uri);
								  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								  startActivity(intent);
							  } catch(Exception e)  {
								  ((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法评价！");
							  }   
						} else if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("7")) {//菜单连接信息
							// Pulls each value from "key=" up to the next "&" or the end. For
							// example, "lm=hlqj&lmid=12&tag=a" gives lm "hlqj", lmid "12" and tag
							// "a". lmid and tag are read only when "lm=" is present.
							String tmp_lm="",tmp_lmid="",tmp_soutag="";
							Intent mainIntent2;
							if (((pubapplication) getApplication()).c_cur_tz_azurl_a.indexOf("lm=")>=0) {
								tmp_lm = ((pubapplication) getApplication()).c_cur_tz_azurl_a.substring(((pubapplication) getApplication()).c_cur_tz_azurl_a.indexOf("lm=")+3);
								if (tmp_lm.indexOf("&")>=0) {
									tmp_lm=tmp_lm.substring(0,tmp_lm.indexOf("&"));
								}
								if (((pubapplication) getApplication()).c_cur_tz_azurl_a.indexOf("lmid=")>=0) {
									tmp_lmid = ((pubapplication) getApplication()).c_cur_tz_azurl_a.substring(((pubapplication) getApplication()).c_cur_tz_azurl_a.indexOf("lmid=")+5);
									if (tmp_lmid.indexOf("&")>=0) {
										tmp_lmid=tmp_lmid.substring(0,tmp_lmid.indexOf("&"));
									}
								}
								if (((pubapplication) getApplication()).c_cur_tz_azurl_a.indexOf("tag=")>=0) {
									tmp_soutag = ((pubapplication) getApplication()).c_cur_tz_azurl_a.substring(((pubapplication) getApplication()).c_cur_tz_azurl_a.indexOf("tag=")+4);
									if (tmp_soutag.indexOf("&")>=0) {
										tmp_soutag=tmp_soutag.substring(0,tmp_soutag.indexOf("&"));
									}
								}
								// Maps the lm value to the category passed to ListmainHL: hlqj 1,
								// bbxc 2, yqh 3 (the default), dzhk 4, dzxc 5, cydz 6.
								if (tmp_lm.equalsIgnoreCase("hlqj")||tmp_lm.equalsIgnoreCase("bbxc")||tmp_lm.equalsIgnoreCase("yqh")||tmp_lm.equalsIgnoreCase("dzhk")||tmp_lm.equalsIgnoreCase("dzxc")||tmp_lm.equalsIgnoreCase("cydz")) {
									String tmp_tag="3";
									if (tmp_lm.equalsIgnoreCase("hlqj")) tmp_tag="1";
									else if (tmp_lm.equalsIgnoreCase("bbxc")) tmp_tag="2";
									else if (tmp_lm.equalsIgnoreCase("dzhk")) tmp_tag="4";
									else if (tmp_lm.equalsIgnoreCase("dzxc")) tmp_tag="5";
									else if (tmp_lm.equalsIgnoreCase("cydz")) tmp_tag="6";
									mainIntent2 = new Intent(WXMain.this,ListmainHL.class);
									Bundle bundle_cs = new Bundle(); 
									bundle_cs.putString("c_in_type", "");
									bundle_cs.putString("c_in_tag", tmp_tag); //类别
									bundle_cs.putString("c_in_xl", tmp_lmid);//菜单栏目id
									bundle_cs.putString("c_in_soutag", tmp_soutag); //查询标记
									bundle_cs.putInt("c_in_flag", 0); //初始状态
									mainIntent2.putExtras(bundle_cs);
									startActivity(mainIntent2);  
								} else if (tmp_lm.equalsIgnoreCase("qyxc")||tmp_lm.equalsIgnoreCase("xcsj")) {
									String tmp_tag="8";
									if (tmp_lm.equalsIgnoreCase("qyxc")) tmp_tag="7"; 
									mainIntent2 = new Intent(WXMain.this,ListmainQY.class);
									Bundle bundle_cs = new Bundle(); 
									bundle_cs.putString("c_in_type", "");
									bundle_cs.putString("c_in_tag", tmp_tag); //类别
									bundle_cs.putString("c_in_xl", "");//栏目id
									bundle_cs.putString("c_in_soutag", tmp_soutag); //查询标记
									bundle_cs.putString("c_in_yszt", ""); //是否算营收的数据1算0不
									bundle_cs.putInt("c_in_flag", 0); //初始状态
									mainIntent2.putExtras(bundle_cs);
									startActivity(mainIntent2);  
								} else if (tmp_lm.equalsIgnoreCase("dzsp")) {
									mainIntent2 = new Intent(WXMain.this,ListmainDZSP.class);
									startActivity(mainIntent2);
								}else if (tmp_lm.equalsIgnoreCase("qbzx")) {
									mainIntent2 = new Intent(WXMain.this,UserMonery.class);
									startActivity(mainIntent2);
								}else if (tmp_lm.equalsIgnoreCase("zsxm")) {
									mainIntent2 = new Intent(WXMain.this,ListmainMP.class);
	        					    Bundle bundle = new Bundle(); 
	        					    bundle.putString("c_in_type", "1");
	        					    bundle.putString("c_in_sort", "");
	        					    bundle.putString("c_in_where", "");
	        					    mainIntent2.putExtras(bundle);
	        					    startActivity(mainIntent2);
								}
							}
						}	
					} else {
						((pubapplication) getApplication()).showpubToast("暂时没有最新活动内容，不能打开！");
					}
				}
			} 
		});
		btn_wxmain_reg=(Button)findViewById(R.id.btn_wxmain_reg);
		// Shown at first. onResume hides it once a user id longer than one character is present.
		btn_wxmain_reg.setVisibility(View.VISIBLE);
		btn_wxmain_reg.setOnClickListener(new Button.OnClickListener() {			
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(WXMain.this,UserLogin.class);
				startActivity(mainIntent);
			}
		});
		img_wxmain_uphint=(ImageView)findViewById(R.id.img_wxmain_uphint);
		img_wxmain_uphint.setVisibility(View.GONE);
		ray_wxmain_my=(RelativeLayout)findViewById(R.id.ray_wxmain_my);
		ray_wxmain_my.setVisibility(View.GONE);
		ray_wxmain_my.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
	    			Intent mainIntent = new Intent(WXMain.this, UserMain.class);
	    			// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing UserMain in this task to
	    			// the front instead of stacking a new one.
	    			mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    			startActivity(mainIntent); 
			}
		});
		// Logged-out users go to the login screen. For logged-in users each tap toggles the pop-up
		// menu overlay.
		RelativeLayout ray_wxmain_menu=(RelativeLayout)findViewById(R.id.ray_wxmain_menu);
		ray_wxmain_menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) { //还未登陆
					Intent mainIntent = new Intent();
					mainIntent.setClass(WXMain.this,UserLogin.class);
				    startActivity(mainIntent);
				}
				else {
					if (menulistFramelayout.getVisibility()==View.GONE) { 
						menulistFramelayout.setVisibility(View.VISIBLE); 
					} else {
						menulistFramelayout.setVisibility(View.GONE); 
					}
				}
			}}
		);
		
		LinearLayout lay_wxmain_jcwz=(LinearLayout)findViewById(R.id.lay_wxmain_jcwz);
		lay_wxmain_jcwz.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				// Tiles are enabled by "|token|" markers inside c_cur_dhcd_flag. The marker must
				// start after position 0: "x|wz|" gives index 1 and passes, while a string that
				// begins with "|wz|" gives 0 and shows the closed dialog.
				if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|wz|")>0) {
					Intent mainIntent = new Intent(WXMain.this, Listmain.class);
					Bundle bundle = new Bundle(); 
					bundle.putString("c_in_type", "");
					bundle.putString("c_in_value", "");
					bundle.putString("c_in_wzsort", "");
					mainIntent.putExtras(bundle);
					startActivity(mainIntent); 
				}else {
					((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时关闭，不能使用！");
				}
			}
		});
		
		LinearLayout lay_wxmain_wshd=(LinearLayout)findViewById(R.id.lay_wxmain_wshd);
		lay_wxmain_wshd.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				// Checks login before the feature flag, so a logged-out user gets the login toast
				// even when the feature is closed.
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|hd|")>0) {
						Intent mainIntent = new Intent(WXMain.this, ListmainHD.class);
						startActivity(mainIntent);
					}else {
						((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时关闭，不能使用！");
					}
				}
				else {
       				((pubapplication) getApplication()).showpubToast("请先登录注册！");
       			}
			}
		});
	
		LinearLayout lay_wxmain_zsxm=(LinearLayout)findViewById(R.id.lay_wxmain_zsxm);
		lay_wxmain_zsxm.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				// Opens ListmainMP with c_in_type "1". The menu link "zsxm" and the incoming
				// keyword "listmainxm" open the same screen.
				if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|xm|")>0) {
				    Intent mainIntent = new Intent(WXMain.this, ListmainMP.class);
				    Bundle bundle = new Bundle(); 
				    bundle.putString("c_in_type", "1");
				    bundle.putString("c_in_sort", "");
				    bundle.putString("c_in_where", "");
				    mainIntent.putExtras(bundle);
				    startActivity(mainIntent);	
				}else {
					((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时关闭，不能使用！");
				}
			}
		});
		
		LinearLayout lay_wxmain_zwzsp=(LinearLayout)findViewById(R.id.lay_wxmain_zwzsp);
		lay_wxmain_zwzsp.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|wzsp|")>0) {
					Intent mainIntent = new Intent(WXMain.this, Listmain.class);
					Bundle bundle = new Bundle(); 
					bundle.putString("c_in_type", "");
					bundle.putString("c_in_value", "");
					// Opens the same list screen as the tile above, but with c_in_wzsort "13"
					// instead of empty.
					bundle.putString("c_in_wzsort", "13");
					mainIntent.putExtras(bundle);
					startActivity(mainIntent);	
				} else {
					((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时关闭，不能使用！");
				}
			}
		});
		
		final ImageView img_wxmain_zxsp_new=(ImageView)findViewById(R.id.img_wxmain_zxsp_new);
		LinearLayout lay_wxmain_zxsp=(LinearLayout)findViewById(R.id.lay_wxmain_zxsp);
		lay_wxmain_zxsp.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				// Checks the feature flag before login, so a closed feature shows its dialog even
				// to logged-out users. The "new" badge is hidden only after the screen has been
				// launched.
				if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|xsp|")>0) {
					if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
						Intent mainIntent = new Intent(WXMain.this, ListmainXSP.class);
						startActivity(mainIntent);
						img_wxmain_zxsp_new.setVisibility(View.GONE);
					}
					else {
       					((pubapplication) getApplication()).showpubToast("请先登录注册！");
       				}
				} else {
					((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时关闭，不能使用！");
				}
			}
		});
		
		LinearLayout lay_wxmain_zdz=(LinearLayout)findViewById(R.id.lay_wxmain_zdz);
		lay_wxmain_zdz.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|dz|")>0) {
					Intent mainIntent = new Intent(WXMain.this, ListmainDZ.class);
					startActivity(mainIntent);	
				}else {
					((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时关闭，不能使用！");
				}
			}
		});
		
		LinearLayout lay_wxmain_qwtp=(LinearLayout)findViewById(R.id.lay_wxmain_qwtp);
		lay_wxmain_qwtp.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|qwt|")>0) {
						String tmp_weburl = "";
						tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
						// Falls back to c_pub_webdomain_m when no main web address is stored. The
						// result is base + c_wyx_mpmob_qwtp + "?c_app=a" + name_lm + "&user=" +
						// user id.
						if (tmp_weburl.length()==0) tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
						tmp_weburl = tmp_weburl + ((pubapplication) getApplication()).c_wyx_mpmob_qwtp + "?c_app=a" + getResources().getString(R.string.name_lm)+ "&user=" + ((pubapplication) getApplication()).c_pub_cur_user; 
						callopenweb(tmp_weburl, 0, 0,"","","",0);
					}else {
						((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时关闭，不能使用！");
					}
				}
				else {
       				((pubapplication) getApplication()).showpubToast("请先登录注册！");
       			}
			}
		});
		
		LinearLayout lay_wxmain_zwtj=(LinearLayout)findViewById(R.id.lay_wxmain_zwtj);
		lay_wxmain_zwtj.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) { //还未登陆
					((pubapplication) getApplication()).showpubToast("请先登录注册！");
				}
				else {
					if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|jf|")>0) {
						// c_cur_jf_isktsy "2" opens UserZWTJ with c_in_type "1"; any other value
						// opens Jfmain.
						if (((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("2")) {
							Intent intent = new Intent();
							intent.setClass(WXMain.this,UserZWTJ.class);
							Bundle bundle = new Bundle(); 
							bundle.putString("c_in_type", "1");
							intent.putExtras(bundle); 
							startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(WXMain.this,Jfmain.class);
							startActivity(intent);
						}
					} else {
						((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时关闭，不能使用！");
					}
				}
			}
		});	
		final ImageView img_wxmain_dzxsp_new=(ImageView)findViewById(R.id.img_wxmain_dzxsp_new);
		LinearLayout lay_wxmain_dzxsp=(LinearLayout)findViewById(R.id.lay_wxmain_dzxsp);
		lay_wxmain_dzxsp.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) { //还未登陆
					((pubapplication) getApplication()).showpubToast("请先登录注册！");
				}
				else {
					if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|dzsp|")>0) {
						Intent mainIntent = new Intent(WXMain.this, ListmainDZSP.class);
						startActivity(mainIntent);
					} else {
						((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时关闭，不能使用！");
					}
					// Placed after the flag test, so for a logged-in user the badge is hidden
					// whether the feature opened or showed its closed dialog.
					img_wxmain_dzxsp_new.setVisibility(View.GONE);
				}
			}
		});
		
		LinearLayout lay_wxmain_card=(LinearLayout)findViewById(R.id.lay_wxmain_card);
		lay_wxmain_card.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) { //还未登陆
					((pubapplication) getApplication()).showpubToast("请先登录注册！");
				}
				else {
					if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|mp|")>0) {
						Intent mainIntent = new Intent(WXMain.this, ListmainMP.class);
					    Bundle bundle = new Bundle(); 
					    // Unlike the ListmainMP tile above, this one passes c_in_type "2" and
					    // c_in_sort "1".
					    bundle.putString("c_in_type", "2");
					    bundle.putString("c_in_sort", "1");
					    bundle.putString("c_in_where", "");
					    mainIntent.putExtras(bundle);
					    startActivity(mainIntent);	
					} else {
						((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时关闭，不能使用！");
					}
				}
			}
		});
		
		LinearLayout lay_wxmain_wsxy=(LinearLayout)findViewById(R.id.lay_wxmain_wsxy);
		lay_wxmain_wsxy.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) { //还未登陆
					((pubapplication) getApplication()).showpubToast("请先登录注册！");
				}
				else {
					if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|xy|")>0) {
						// Opens the list page when c_cur_jf_isktsy is "0" or the VIP level is 1,
						// 2, 5 or 6. Any other level gets the upgrade dialog.
						if (((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("0") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")  || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")) {
							String tmp_weburl = "";
							tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
							if (tmp_weburl.length()==0) tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
							String tmp_url = tmp_weburl + "/wenzhang/list.asp?lb=11&show=0&user=" + ((pubapplication) getApplication()).c_pub_cur_user;
							callopenwebtwo(tmp_url);
						} else {
							String tmp_hint="对不起，必须升级成为VIP会员才能查看！";
							// The dialog text depends on c_cur_jf_isktsy: "1" asks for ordinary
							// membership and any other value asks for VIP. The positive button
							// passes the same value to readjumpuservip.
							if (((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("1")) tmp_hint="对不起，必须开通普通会员才能查看！";
							Dialog dialog_temp = new AlertDialog.Builder(WXMain.this)
							.setTitle(R.string.hint_title)
							.setMessage(tmp_hint)
							.setPositiveButton("去了解一下，查看", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									((pubapplication) getApplication()).readjumpuservip(WXMain.this, ((pubapplication) getApplication()).c_cur_jf_isktsy);
								}
							})
							.setNegativeButton("以后再说，取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							})
							.create();
							dialog_temp.show();
						}
					} else {
						((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时关闭，不能使用！");
					}
				}
			}
		});
		
		LinearLayout lay_wxmain_wxpyq=(LinearLayout)findViewById(R.id.lay_wxmain_wxpyq);
		lay_wxmain_wxpyq.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) { //还未登陆
					((pubapplication) getApplication()).showpubToast("请先登录注册！");
				}
				else {
					if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|hb|")>0) {
						Intent intent = new Intent();
						intent.setClass(WXMain.this,WxpyqAdd.class);
						Bundle bundle = new Bundle();
						// c_go_lb 3 selects the red-packet mode of WxpyqAdd; the incoming keyword
						// "userpyqhb" uses the same value.
						bundle.putInt("c_go_lb",3);//红包
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时关闭，不能使用！");
					}
				}
			}
		});	
		
		LinearLayout lay_wxmain_cyht=(LinearLayout)findViewById(R.id.lay_wxmain_cyht);
		lay_wxmain_cyht.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) { //还未登陆
					((pubapplication) getApplication()).showpubToast("请先登录注册！");
				}
				else {
					// Gated by c_cur_show_iscyq rather than a c_cur_dhcd_flag marker: any value
					// other than "0" opens the screen.
					if (!((pubapplication) getApplication()).c_cur_show_iscyq.equalsIgnoreCase("0")) {
						Intent mainIntent = new Intent(WXMain.this, ListmainCYQ.class);
						Bundle bundle = new Bundle(); 
						bundle.putString("c_in_type", "1");
						mainIntent.putExtras(bundle);
						startActivity(mainIntent);
					} else {
						((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时关闭，不能使用！");
					}
				}
			}
		});	
		
		LinearLayout lay_wxmain_bdsp=(LinearLayout)findViewById(R.id.lay_wxmain_bdsp);
		lay_wxmain_bdsp.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) { //还未登陆
					((pubapplication) getApplication()).showpubToast("请先登录注册！");
				}
				else {
					// No feature flag is checked here; being logged in is enough.
					Intent mainintent = new Intent();
					mainintent.setClass(WXMain.this, ListvedioLoc.class);
			    	startActivity(mainintent);
				}
			}
		});
		
		//算营收的案例
		lay_wxmain_sjys=(LinearLayout)findViewById(R.id.lay_wxmain_sjys);
		// Its visibility is set by load_handler from c_cur_cjcj_isys. It opens ListmainQY category
		// 8 with c_in_yszt "1"; lay_wxmain_xcysj opens the same category with "0".
		lay_wxmain_sjys.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) { //还未登陆
					((pubapplication) getApplication()).showpubToast("请先登录注册！");
				}
				else {
					Intent mainIntent = new Intent(WXMain.this, ListmainQY.class);
					Bundle bundle = new Bundle(); 
					bundle.putString("c_in_type", "");
					bundle.putString("c_in_tag", "8"); //类别
					bundle.putString("c_in_xl", "");//栏目id
					bundle.putString("c_in_soutag", ""); //查询标记
					bundle.putString("c_in_yszt", "1"); //是否算营收的数据1算
					bundle.putInt("c_in_flag", 0); //初始状态
					mainIntent.putExtras(bundle);
					startActivity(mainIntent); 
				}
			}
		});
		lay_wxmain_dgyx=(LinearLayout)findViewById(R.id.lay_wxmain_dgyx);
		// Its visibility follows c_cur_show_isalcj in load_handler. It opens ListmainQY category 7
		// with an empty c_in_yszt.
		lay_wxmain_dgyx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) { //还未登陆
					((pubapplication) getApplication()).showpubToast("请先登录注册！");
				}
				else {
					Intent mainIntent = new Intent(WXMain.this, ListmainQY.class);
					Bundle bundle = new Bundle(); 
					bundle.putString("c_in_type", "");
					bundle.putString("c_in_tag", "7"); //类别
					bundle.putString("c_in_xl", "");//栏目id
					bundle.putString("c_in_soutag", ""); //查询标记
					bundle.putString("c_in_yszt", ""); //是否算营收的数据1算
					bundle.putInt("c_in_flag", 0); //初始状态
					mainIntent.putExtras(bundle);
					startActivity(mainIntent); 
				}
			}
		});
		
		
		//微信小视频
		tlay_wxmain_wxxsp=(RelativeLayout)findViewById(R.id.tlay_wxmain_wxxsp);
		txt_wxmain_wxxsp=(TextView)findViewById(R.id.txt_wxmain_wxxsp);
		tlay_wxmain_wxxsp.setVisibility(View.GONE);		
		// Hidden until load_handler shows it, based on c_cur_jf_iszzfw or the illegal_cuser test
		// account.
		tlay_wxmain_wxxsp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) { //还未登陆
					((pubapplication) getApplication()).showpubToast("请先登录注册！");
				}
				else {
					// The flag is set before the dialog is shown, so cancelling also counts. Later
					// taps in this instance go straight to SPYSCL without the notice.
					if (!b_cur_iszfts) {
						b_cur_iszfts=true;
						Dialog d_cur_dialog = new AlertDialog.Builder(WXMain.this) .setTitle("申明") .setMessage("该功能基于微信上进行操作，如果微信改版或调整后造成无法使用，可能就会关闭此功能，到时敬请谅解，谢谢！")
								.setPositiveButton("继续使用", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {// 处理点击
										Intent mainIntent = new Intent(WXMain.this, SPYSCL.class);
										Bundle bundle = new Bundle(); 
										bundle.putString("c_go_url", "");
										bundle.putString("c_go_type", "");
										mainIntent.putExtras(bundle);
										startActivity(mainIntent);	
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {// 处理点击
									}
								}).create();// 创建按钮
						d_cur_dialog.show();
					} else {
						Intent mainIntent = new Intent(WXMain.this, SPYSCL.class);
						Bundle bundle = new Bundle(); 
						bundle.putString("c_go_url", "");
						bundle.putString("c_go_type", "");
						mainIntent.putExtras(bundle);
						startActivity(mainIntent);	
					}
				}
			}
		});
		LinearLayout lay_wxmain_tpsy=(LinearLayout)findViewById(R.id.lay_wxmain_tpsy);//图片水印
		lay_wxmain_tpsy.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {	
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					i_cur_num=1;
					String tmp_hint="(VIP会员可以选多张)";
					// Picture limit by VIP level: 1, 2 or 6 allow 9 and drop the hint, 5 allows 5,
					// and any other level keeps 1 and shows the hint. For example, level "5"
					// produces a message that offers up to 5 pictures.
					if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")) {
						i_cur_num=9;
						tmp_hint="";
					} else if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")) {
						i_cur_num=5;
						tmp_hint="";
					}
					Dialog d_cur_dialog = new AlertDialog.Builder(WXMain.this) .setTitle("图片添加水印功能") .setMessage("请先选择要添加水印的图片，一次最多可以选"+i_cur_num+"张图片"+tmp_hint+"。")
							.setPositiveButton("选择图片", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {// 处理点击
									Intent mainIntent = new Intent(WXMain.this, ClipSYPic.class);
									Bundle bundle = new Bundle(); 
									bundle.putInt("c_go_num", i_cur_num);
									mainIntent.putExtras(bundle);
									startActivity(mainIntent);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {// 处理点击
								}
							}).create();// 创建按钮
						d_cur_dialog.show();	
				}
				else {
       				((pubapplication) getApplication()).showpubToast("请先登录注册！");
       			}
			}
		});
		LinearLayout lay_wxmain_spsy=(LinearLayout)findViewById(R.id.lay_wxmain_spsy);
		lay_wxmain_spsy.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {	
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					// Opens ClipSYSP with c_go_lb 1 and c_go_fs 1. The choice list below uses
					// c_go_fs 2.
					Intent mainIntent = new Intent(WXMain.this,ClipSYSP.class);
        			Bundle bundle = new Bundle(); 
        			bundle.putString("c_go_url", "");
        			bundle.putInt("c_go_lb", 1);
        			bundle.putInt("c_go_fs", 1);
        			bundle.putString("c_go_price", "0");
        			bundle.putBoolean("c_go_flag", false);
        			mainIntent.putExtras(bundle);
        			startActivity(mainIntent);	
				}
				else {
       				((pubapplication) getApplication()).showpubToast("请先登录注册！");
       			} 
			}
		});
		LinearLayout lay_wxmain_qsy=(LinearLayout)findViewById(R.id.lay_wxmain_qsy);
		lay_wxmain_qsy.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {	
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					// The chosen row index comes from the select_sylb_item array. Row 0 opens
					// ClipSYSP with c_go_lb 1, and row 1 opens ClipSYSP with c_go_lb 2, but only
					// for VIP levels 1, 2, 5 or 6.
					MMAlert.showAlert(WXMain.this, "水印类型",
							getResources().getStringArray(R.array.select_sylb_item), null,
							new MMAlert.OnAlertSelectId() {
								@Override
								public void onClick(int whichButton) {
									switch (whichButton) {
									case 0: {
										Intent mainIntent = new Intent(WXMain.this,ClipSYSP.class);
					        			Bundle bundle = new Bundle(); 
					        			bundle.putString("c_go_url", "");
					        			bundle.putInt("c_go_lb", 1);
					        			bundle.putInt("c_go_fs", 2);
					        			bundle.putString("c_go_price", "0");
					        			bundle.putBoolean("c_go_flag", false);
					        			mainIntent.putExtras(bundle);
					        			startActivity(mainIntent);
										break;
									}
									case 1:
										if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")  || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")) {
											Intent mainIntent2 = new Intent(WXMain.this,ClipSYSP.class);
						        			Bundle bundle = new Bundle(); 
						        			bundle.putString("c_go_url", "");
						        			bundle.putInt("c_go_lb", 2);
						        			bundle.putInt("c_go_fs", 2);
						        			bundle.putString("c_go_price", "0");
						        			bundle.putBoolean("c_go_flag", false);
						        			mainIntent2.putExtras(bundle);
						        			startActivity(mainIntent2);
										}
										else {
											// Users without those VIP levels go to UserAdDZ
											// instead. When c_cur_jf_isktsy is "1" it passes
											// c_go_lb 9 with the c_cur_hyfy_pthy price; otherwise
											// it passes 8 with the c_cur_hyfy_grhy price.
											Intent intent = new Intent();
											intent.setClass(WXMain.this,UserAdDZ.class); 
											Bundle bundle = new Bundle(); 
											if (((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("1")) {
												bundle.putInt("c_go_lb", 9);
												bundle.putString("c_go_price",((pubapplication) getApplication()).c_cur_hyfy_pthy);
											} else {
												bundle.putInt("c_go_lb", 8);
												bundle.putString("c_go_price",((pubapplication) getApplication()).c_cur_hyfy_grhy);
											}
											bundle.putString("c_go_grade", "1"); //用户级别
											bundle.putString("c_go_title", ""); //标题
											bundle.putString("c_go_text", "");//内容
											intent.putExtras(bundle);
											startActivity(intent);
										}
					       			default:
					       				break;
					       			}	
					   				}
					   			});
				}
				else {
       				((pubapplication) getApplication()).showpubToast("请先登录注册！");
       			}
			}
		});
		lay_wxmain_xcysj=(LinearLayout)findViewById(R.id.lay_wxmain_xcysj);
		// Its visibility follows c_cur_cjcj_issj in load_handler.
		lay_wxmain_xcysj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) { //还未登陆
				    ((pubapplication) getApplication()).showpubToast("请先登录注册！");
				}
				else {
					Intent mainIntent = new Intent(WXMain.this, ListmainQY.class);
					Bundle bundle = new Bundle(); 
					bundle.putString("c_in_type", "");
					bundle.putString("c_in_tag", "8"); //类别
					bundle.putString("c_in_xl", "");//栏目id
					bundle.putString("c_in_soutag", ""); //查询标记
					bundle.putString("c_in_yszt", "0"); //是否算营收的数据1算;0非
					bundle.putInt("c_in_flag", 0); //初始状态
					mainIntent.putExtras(bundle);
					startActivity(mainIntent); 
				}
			}
		});
		img_wxmain_yjfk=(ImageView)findViewById(R.id.img_wxmain_yjfk);
		txt_wxmain_yjfk=(TextView)findViewById(R.id.txt_wxmain_yjfk);
		LinearLayout lay_wxmain_yjfk=(LinearLayout)findViewById(R.id.lay_wxmain_yjfk);
		lay_wxmain_yjfk.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) { //还未登陆
					((pubapplication) getApplication()).showpubToast("请先登录注册！");
				}
				else {
					// Uses the same "6" test that load_handler used to relabel this tile, so the
					// relabelled tile opens ListmainHL category 6, and the plain tile opens
					// UserYjfk.
					if (((pubapplication) getApplication()).c_cur_main_showgn.indexOf("6")>=0) {
		    			Intent mainIntent = new Intent(WXMain.this,ListmainHL.class);
		    			Bundle bundle = new Bundle(); 
		    			bundle.putString("c_in_type", "");
		    			bundle.putString("c_in_tag", "6"); //类别
		    			bundle.putString("c_in_xl", "");
		    			bundle.putString("c_in_soutag", ""); //查询标记
		    			bundle.putInt("c_in_flag", 0); //初始状态
		    			mainIntent.putExtras(bundle);
		    			startActivity(mainIntent);	
					} else {
					  Intent intent = new Intent();
					  Bundle bundle = new Bundle(); 
					  intent.setClass(WXMain.this, UserYjfk.class);
					  bundle.putString("c_go_txt", "");
					  intent.putExtras(bundle); 
					  startActivity(intent);
					}       			
				}
			}
		
		});

		alllay_wxmain_xcy=(LinearLayout)findViewById(R.id.alllay_wxmain_xcy);
		// Stays hidden until load_handler finds at least one of its three inner flags not equal to
		// "0".
		alllay_wxmain_xcy.setVisibility(View.GONE);
		
		
	}
	
	/**
	 * Only acts on values longer than one character. Type "2" appends the user id, so a value
	 * ending in "user=" with user "ab" opens an address ending in "user=ab". Type "3" keywords are
	 * matched ignoring case, and an unknown keyword opens nothing.
	 */
	private void onGoInJump() {
		//参数-type=1打开网页	2网上论坛，3微信功能浏览器
		if ((c_afferent_type.equalsIgnoreCase("1")||c_afferent_type.equalsIgnoreCase("2")) && c_afferent_value.length()>1) { //网址读取
			if (c_afferent_type.equalsIgnoreCase("2")) {
				c_afferent_value=c_afferent_value+ ((pubapplication) getApplication()).c_pub_cur_user;
			}
			callopenwebtwo(c_afferent_value);
		} else if (c_afferent_type.equalsIgnoreCase("3") && c_afferent_value.length()>1) { //微信功能浏览器3对应值
			//usermain usercard usermonery userzwtj userpyqhb uservmphb useradset listmainxm useryypj
			if (c_afferent_value.equalsIgnoreCase("usermain")) {
				Intent mainIntent = new Intent(WXMain.this, UserMain.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("usercard")) {
				Intent mainIntent = new Intent(WXMain.this, UserCard.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("usermonery")) {
				Intent mainIntent = new Intent(WXMain.this, UserMonery.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("userzwtj")) {
				Intent mainIntent = new Intent(WXMain.this, Jfmain.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("userpyqhb")) {
				Intent mainIntent = new Intent(WXMain.this, WxpyqAdd.class);
				Bundle bundle_cs = new Bundle(); 
				bundle_cs.putInt("c_go_lb", 3);//红包
				mainIntent.putExtras(bundle_cs);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("uservmphb")) {
				Intent mainIntent = new Intent(WXMain.this, WxpyqAdd.class);
				Bundle bundle_cs = new Bundle(); 
				bundle_cs.putInt("c_go_lb", 1);//名片
				mainIntent.putExtras(bundle_cs);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("useradset")) {
				Intent mainIntent = new Intent(WXMain.this, UserAdSet.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("listmainxm")) {
				Intent mainIntent = new Intent(WXMain.this, ListmainMP.class);
			    Bundle bundle = new Bundle(); 
			    bundle.putString("c_in_type", "1");
			    bundle.putString("c_in_sort", "");
			    bundle.putString("c_in_where", "");
			    mainIntent.putExtras(bundle);
			    startActivity(mainIntent);		
			} else if (c_afferent_value.equalsIgnoreCase("useryypj")) {
				try{
					  Uri uri = Uri.parse("market://details?id="+getPackageName());
					  Intent intent = new Intent("android.intent.action.VIEW", uri);
					  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					  startActivity(intent);
				} catch(Exception e)  {
					  ((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法评价！");
				}   
			}
		}
	}
    
	/**
	 * Sets up the phone prompt overlay: the top bar and save button are hidden and a fixed picture
	 * fills the area. Tapping the picture opens UserUpdate with the current user's fields and c_lb
	 * 1. The close icon only hides the overlay, so onResume or load_handler can show it again.
	 */
	private void onFrameImageInit() { //放大图片    
		ImageView img_close_frameimge =(ImageView)loadshowFrameImagelayout.findViewById(R.id.img_close_frameimge); 
		img_close_frameimge.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				loadshowFrameImagelayout.setVisibility(View.GONE); 
			} 
		}); 
		LinearLayout lay_frameimge_top =(LinearLayout)loadshowFrameImagelayout.findViewById(R.id.lay_frameimge_top); 
		lay_frameimge_top.setVisibility(View.GONE);
		Button btn_frameimge_save =(Button)loadshowFrameImagelayout.findViewById(R.id.btn_frameimge_save); 
		btn_frameimge_save.setVisibility(View.GONE);
		TextView txt_frameimgeshow_dxts =(TextView)loadshowFrameImagelayout.findViewById(R.id.txt_frameimgeshow_dxts); 
		txt_frameimgeshow_dxts.setText("只要填写真实的手机号即可");
		txt_frameimgeshow_dxts.setVisibility(View.VISIBLE);
		ImageView img_frameimgeshow =(ImageView)loadshowFrameImagelayout.findViewById(R.id.img_frameimgeshow);
		img_frameimgeshow.setScaleType(ScaleType.CENTER_CROP);
		img_frameimgeshow.setAdjustViewBounds(false);
		img_frameimgeshow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT)); 
		img_frameimgeshow.setImageResource(R.drawable.smrz); 
		img_frameimgeshow.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				Intent mainIntent = new Intent();
				mainIntent.setClass(WXMain.this,UserUpdate.class);
		    	Bundle bundle = new Bundle(); 
	        	bundle.putString("c_userno", ((pubapplication) getApplication()).c_pub_cur_user); 
	        	bundle.putString("c_username", ((pubapplication) getApplication()).c_pub_cur_name); 
	        	bundle.putString("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic); 
	        	bundle.putString("c_rsgy", ((pubapplication) getApplication()).c_pub_cur_rsgy); 
	        	bundle.putInt("c_lb", 1); 
	        	mainIntent.putExtras(bundle);  
	    		startActivity(mainIntent);
			} 
		}); 
	}
	
	private void onListMenuInit() { //自己生成list  
		TextView txt_no_framemenulist =(TextView)menulistFramelayout.findViewById(R.id.txt_no_framemenulist); 
		txt_no_framemenulist.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				menulistFramelayout.setVisibility(View.GONE); 
			} 
		}); 
		listV_framemenulist = (ListView) menulistFramelayout.findViewById(R.id.listV_framemenulist); 
		// SimpleAdapter shows each entry's "db_a" text in txt_list_item_4. The entry's "db_b" code
		// is read later by the click handler.
		listV_framemenulist.setAdapter(new SimpleAdapter(this,getmenuData(),R.layout.city_list_item_4,new String[] { "db_a" },new int[] { R.id.txt_list_item_4 })); 
		listV_framemenulist.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) { 
				  Intent mainIntent;
				  // Turns the row position into the numeric code stored under "db_b". For example,
				  // row 2 holds "3", which opens feedback.
				  String tmp_num = menulist_data.get(position).get("db_b").toString();
				  switch (Integer.valueOf(tmp_num)) {
				   case 1: 
						// Ad settings are blocked only when c_cur_jf_isadset is "0".
						if (!((pubapplication) getApplication()).c_cur_jf_isadset.equalsIgnoreCase("0")) {
							mainIntent = new Intent(WXMain.this, UserAdSet.class);
							startActivity(mainIntent);
						} else {
							((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时不能使用！");
						}
				    	break; 
				   case 2: 
						mainIntent = new Intent(WXMain.this, BaikeAdd.class);
						Bundle bundle2 = new Bundle(); 
						bundle2.putString("c_in_type", "1");
						mainIntent.putExtras(bundle2);
						startActivity(mainIntent);
				    	break; 				   
				   case 3: //意见反馈
						if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
							((pubapplication) getApplication()).showpubToast("请先登录注册！");
						} else {
							Intent intent = new Intent();
							Bundle bundle = new Bundle(); 
							intent.setClass(WXMain.this, UserYjfk.class);
							bundle.putString("c_go_txt", "");
							intent.putExtras(bundle); 
							startActivity(intent);			
						}
				    	break; 
				   case 4: 
						// Help opens only when the "|help|" marker is present and c_cur_jf_isktzf
						// is "1". The address is built from the same base fallback as the tiles,
						// plus c_wyx_help_lc and its query.
						if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|help|")>0) {
							if (((pubapplication) getApplication()).c_cur_jf_isktzf.equalsIgnoreCase("1")) {
								String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
								if (tmp_weburl.length()==0) tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
								String tmp_url=tmp_weburl + ((pubapplication) getApplication()).c_wyx_help_lc + "?c_lm=" + getResources().getString(R.string.name_lm)+ "&c_reg=1&c_w=1&user="+((pubapplication) getApplication()).c_pub_cur_user;	
								callopenweb(tmp_url,0,0,"","","",0);
							} else {
								((pubapplication) getApplication()).showpubToast("暂时无法打开！");
							}
						} else {
							((pubapplication) getApplication()).showpubDialog(WXMain.this, "提示" ,"对不起，暂时没有帮助！");
						}
				    	break;
				    default: 
				    	break; 
				   }
				// Runs after every choice, including blocked ones, so the menu closes whatever
				// happened.
				menulistFramelayout.setVisibility(View.GONE); 
			} 
		});		
	}
	 /**
	  * Each call appends four more entries to the shared menulist_data field and returns that same
	  * list. It is called once, from onListMenuInit, so the list holds codes 1 to 4 in row order.
	  */
	 private List<Map<String, Object>> getmenuData() {  
		    Map<String, Object> item = new HashMap<String, Object>(); 
		    item.put("db_a", "设置广告"); 
		    item.put("db_b", "1");
		    menulist_data.add(item); 
		    Map<String, Object> item1 = new HashMap<String, Object>(); 
		    item1.put("db_a", "发布文章"); 
		    item1.put("db_b", "2");
		    menulist_data.add(item1); 
		    Map<String, Object> item2 = new HashMap<String, Object>(); 
		    item2.put("db_a", "意见反馈"); 
		    item2.put("db_b", "3");
		    menulist_data.add(item2); 
		    Map<String, Object> item3 = new HashMap<String, Object>(); 
		    item3.put("db_a", "使用帮助"); 
		    item3.put("db_b", "4");
		    menulist_data.add(item3); 
		    return menulist_data; 	  
	}
	
	/**
	 * Opens the address in coopwebmain with blank identity and sharing fields. Without a network
	 * it only shows the net_message toast. The loading overlay is shown before startActivity and
	 * hidden one second later.
	 */
	private void callopenwebtwo(String c_url) {
		if( ((pubapplication) getApplication()).isNetworkAvailable() ){ 
			closeloadshowpar(true);
			Intent intent = new Intent();
			intent.setClass(WXMain.this,coopwebmain.class);
			Bundle bundle = new Bundle(); 
			bundle.putString("c_cur_url", c_url);
			bundle.putString("c_cur_user", ""); //开启人的no
			bundle.putString("c_cur_username", ""); //开启人的uname
			bundle.putString("c_cur_userpic", "");
			bundle.putString("c_cur_usersex", ""); //开启人的性别
			bundle.putString("c_cur_area", ""); //开启人的地区代码
			bundle.putString("c_cur_areaname", ""); //开启人的地区名称
			bundle.putString("c_cur_wzgrade", "0");
			bundle.putInt("c_share", 0); //分享状态
			bundle.putString("c_share_pic", ""); //图片
			bundle.putInt("c_share_sort", 0);
			bundle.putInt("c_share_ms", 0);
			intent.putExtras(bundle); 
			startActivity(intent);
			closeloadshowpar(false);
		} else {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	/**
	 * Same flow as callopenwebtwo, but it targets webmain and passes the zoom and share arguments.
	 * tmp_fh is not put into the bundle.
	 */
	private void callopenweb(String c_url,int tmp_z,int tmp_s,String tmp_s_url,String tmp_s_name,String tmp_s_text,int tmp_fh) {
		if( ((pubapplication) getApplication()).isNetworkAvailable() ){ 
			closeloadshowpar(true);
			Intent intent = new Intent();
			intent.setClass(WXMain.this,webmain.class);
			Bundle bundle = new Bundle(); 
			bundle.putInt("c_zoom", tmp_z);
			bundle.putInt("c_share", tmp_s);
			bundle.putString("c_cur_url", c_url);
			bundle.putString("c_share_url", tmp_s_url);
			bundle.putString("c_share_name", tmp_s_name);
			bundle.putString("c_share_text", tmp_s_text);
			intent.putExtras(bundle); 
			startActivity(intent);
			closeloadshowpar(false);
		} else {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	private void chkcreatemp4error() {
        // Reads the "tmp_create_mp4" preferences. The dialog appears only when both crea_type and
        // crea_cjjd are non-empty, and "Continue" opens ListmainCJMy.
        SharedPreferences tmp_cur_preferences =getSharedPreferences("tmp_create_mp4", MODE_PRIVATE);
        String crea_type =tmp_cur_preferences.getString("crea_type", null);
        String crea_cjid =tmp_cur_preferences.getString("crea_cjjd", null);
		if ( crea_type != null && crea_type.length()>0 && crea_cjid.length()>0) {
			Dialog d_dialog = new AlertDialog.Builder(WXMain.this)
					.setTitle(R.string.hint_title)
					.setMessage("之前生成mp4视频还没完成，是否继续去生成视频？")
					.setPositiveButton("继续->去查看", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	((Dialog)dialog).setCanceledOnTouchOutside(true);
		                	Intent mainIntent = new Intent(WXMain.this,ListmainCJMy.class);
			     			startActivity(mainIntent); 
		                }}) 
		            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		                  public void onClick(DialogInterface dialog, int whichButton) {
		                	  ((Dialog)dialog).setCanceledOnTouchOutside(true);
		                  }})  
		            .create();
			// A touch outside cannot dismiss the dialog. Only its buttons, or the Back key, close
			// it.
			d_dialog.setCanceledOnTouchOutside(false);
			d_dialog.show();
	     }
	}
	
	/**
	 * true shows the loading overlay at once. false hides it 1000 ms later through a Handler bound
	 * to the main thread, so it stays up while the next screen opens.
	 */
	private void closeloadshowpar(boolean b_flag) {
		if (b_flag) loadshowFramelayout.setVisibility(View.VISIBLE);
		else {
			  new Handler().postDelayed(new Runnable() {  
		            public void run() {  
		            	loadshowFramelayout.setVisibility(View.GONE); 
		             }  
		        },1000);//延迟1秒  
		}
	}
    
    /**
     * Drops any receiver still registered, so only one is ever registered, then registers a fresh
     * one. The download is started after registration, so the receiver is already listening when
     * the download starts.
     */
    private void apkupdatedownhint(String tmp_text,String tmp_mode) {
    	//注册广播接收器
    	if (down_receiver != null) unregisterReceiver(down_receiver);
    	down_receiver = new Receiver_DownAPK();  
		IntentFilter filter = new IntentFilter();  
		filter.addAction("android.intent.action.auyoubaikedown");  
		// RECEIVER_NOT_EXPORTED (API 33) keeps broadcasts of other apps away from this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(down_receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(down_receiver, filter);
		}
		((pubapplication) getApplication()).apk_updatedown(WXMain.this,tmp_text,tmp_mode);
    } 
    /**
     * A one-shot receiver: it unregisters itself on the first broadcast and clears down_receiver,
     * so onDestroy will not unregister it a second time.
     */
    public class Receiver_DownAPK extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			unregisterReceiver(this);
			down_receiver = null;
			String tmp_sort=intent.getStringExtra("c_send_sort"); //标记1后台下载，2安装
			String tmp_text=intent.getStringExtra("c_send_text"); //数值
			// "1" repeats the update-mode rule from load_handler, and for modes other than "1" and
			// "2" that re-registers through apkupdatedownhint. "2" installs the file. Other values
			// do nothing.
			if (tmp_sort.equals("1")) {
				if (((pubapplication) getApplication()).c_pub_App_updatemode.equalsIgnoreCase("1")) {
					((pubapplication) getApplication()).c_pub_App_updatemode="2";
				} else if (!((pubapplication) getApplication()).c_pub_App_updatemode.equalsIgnoreCase("2")) {
					apkupdatedownhint(tmp_text,((pubapplication) getApplication()).c_pub_App_updatemode);
				}
			} else if (tmp_sort.equals("2")) {
				apk_update();
			}
		}
	}
    public void apk_update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file path is PIC_TEMP_PATH joined with down_file. The package-archive MIME type
		// hands the file to the system installer.
		intent.setDataAndType(Uri.fromFile(new File(((pubapplication) getApplication()).PIC_TEMP_PATH+((pubapplication) getApplication()).down_file)),"application/vnd.android.package-archive");
		startActivity(intent);
	}
	/**
	 * Does network work off the main thread and reports through load_handler. Case 3 calls
	 * readwebuseraddata and sends an empty msg_a. Case 20 fetches the settings, retrying once when
	 * the first reply is empty. Without a network no thread starts and a toast appears.
	 */
	private void load_Thread(final int tmp_lb) {
		if( ((pubapplication) getApplication()).isNetworkAvailable() ){ 
			Thread t = new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					Message msg = new Message();
					msg.what = tmp_lb;
					Bundle bundle = new Bundle();
					switch (tmp_lb) {
					case 3:
						((pubapplication) getApplication()).readwebuseraddata("18",((pubapplication) getApplication()).c_pub_cur_user);
						bundle.putString("msg_a", "");					
						msg.setData(bundle); 
					    break;
					case 20:
					    String cur_tmp_returnxml = ((pubapplication) getApplication()).readwebauyousetdata(); 
					    if (cur_tmp_returnxml.length() < 1) {
					    	cur_tmp_returnxml = ((pubapplication) getApplication()).readwebauyousetdata(); 
					    }
					    bundle.putString("msg_a", cur_tmp_returnxml);
						msg.setData(bundle); 
						break;
					}
					// sendMessage queues the message on the main looper, so handleMessage runs on
					// the UI thread.
					load_handler.sendMessage(msg);
				}
			});
			t.start();
			
		} else {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	@Override
	protected void onResume(){
		// Repeats the onInit checks each time the screen returns, so a failed settings load
		// ("@error@" reset the guard to 0) is retried here.
		if (((pubapplication) getApplication()).c_pub_cur_webmain_m.length()==0) {
			((pubapplication) getApplication()).readpingwebserver();
		}
		if (((pubapplication) getApplication()).c_cur_auyouset==0) {
			((pubapplication) getApplication()).c_cur_auyouset=1;
			load_Thread(20);//读取爱有设置
		}
		// Unlike case 20, no guard is set before this load, so it runs on every resume while
		// c_cur_useradset is 0.
		if (((pubapplication) getApplication()).c_cur_useradset==0) {
			load_Thread(3);//读取vip服务到期
		}
		// A user id longer than one character counts as logged in here: the register button is
		// swapped for the "my" entry.
		if (((pubapplication) getApplication()).c_pub_cur_user.length()>1) {
			btn_wxmain_reg.setVisibility(View.GONE);
			ray_wxmain_my.setVisibility(View.VISIBLE);
			if (((pubapplication) getApplication()).c_cur_reg_mobflag.equalsIgnoreCase("3")) {
				if (((pubapplication) getApplication()).c_pub_cur_mob.length()<11) {
					loadshowFrameImagelayout.setVisibility(View.VISIBLE);
				} else {
					loadshowFrameImagelayout.setVisibility(View.GONE);
				}
			}
		} else {
			btn_wxmain_reg.setVisibility(View.VISIBLE);
			ray_wxmain_my.setVisibility(View.GONE);
		}
		// MobclickAgent.onResume and onPause are called in pairs from the matching lifecycle
		// methods for session statistics.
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
		// Unregisters only if a receiver is still registered, because Receiver_DownAPK may already
		// have removed itself.
		if (down_receiver != null) unregisterReceiver(down_receiver);
	} 
	
	/**
	 * Static, so both flags are shared by every instance and survive a recreated activity until
	 * the timer resets them.
	 */
	private static boolean isExit = false;  
	private static boolean hasTask = false;  
	  
	Timer tExit = new Timer();  
	  
	/**
	 * Resets both flags, which closes the double-press window so a later Back press starts over.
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
		// The first Back press shows the quit toast and opens a 2000 ms window. A second press
		// inside that window finishes the activity and calls exitmain.
		if(keyCode == KeyEvent.KEYCODE_BACK) { 
			if(isExit == false ) { 
			    isExit = true; 
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.quit_message));
				if(!hasTask) { 
				    hasTask = true;
				    // The shared task is wrapped in a new TimerTask because Timer.schedule throws
				    // IllegalStateException for a TimerTask that was already scheduled. hasTask
				    // keeps at most one reset pending.
				    tExit.schedule(new TimerTask() { public void run() { task.run(); } }, 2000); 
				 } 
			}else { 
				   finish(); 
				   ((pubapplication) getApplication()).exitmain();
			}
		}
		// Returns false for every key, Back included.
		return false; 
	} 
	
}
