/*
 * Builds a discovery hub screen. Each entry is shown, hidden or gated by membership flags read
 * from the shared pubapplication object, and each click either opens another activity or shows an
 * upgrade dialog. onCreate does all the wiring in one pass: window feature, layout, StrictMode, a
 * hidden loading overlay, per-entry visibility, then one click listener per entry. Most gated
 * entries test c_cur_jf_isktsy equal to "0" or c_pub_cur_uservip being 1, 2, 5 or 6; otherwise a
 * dialog offers readjumpuservip. callopenwebtwo and closeloadshowpar share the overlay view, and
 * onKeyDown uses a Timer plus two static flags so that two quick back presses exit.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Visibility of each row is decided once in onCreate, but every click handler re-reads the
 * application fields at click time, so a flag changed later alters what a click does without
 * changing which rows are shown.
 */
public class FindView extends Activity {

	//用于退出程序
    private static boolean isExit = false;
    /**
     * Static, so the two-press exit state is shared by every FindView instance in the process;
     * hasTask stops a second reset from being scheduled while one is still pending.
     */
    private static boolean hasTask = false;
	/**
	 * java.util.Timer runs its tasks on its own background thread, so the reset below writes the
	 * flags from that thread, not from the UI thread.
	 */
	Timer tExit = new Timer();
	/**
	 * Holds only the reset body; onKeyDown never schedules this object directly but wraps it in a
	 * fresh TimerTask each time, because a Timer throws when given a TimerTask that has already
	 * been scheduled.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// Runs about 2000 ms after the first back press and returns the screen to the
			// not-armed state.
			isExit = false; // 取消退出
			hasTask = false;
		}
	};
    
	/**
	 * Loading overlay, inflated in onCreate and toggled by closeloadshowpar; it is null until
	 * onCreate runs, so closeloadshowpar must not be called before that.
	 */
	private View loadshowFramelayout=null;

	
	//红点提示信息
	FrameLayout flay_findview_rw_newshint;
	FrameLayout flay_findview_hd_newshint;
	FrameLayout flay_findview_item_newshint;
	
	//底部信息
	LinearLayout lay_findview_foot_wz;  //资讯列表
    LinearLayout lay_findview_foot_fx;  //交流分享
    LinearLayout lay_findview_foot_mp;  //抽奖/集赞
    LinearLayout lay_findview_foot_my;  //我的
	
    /**
     * requestWindowFeature has to come before setContentView, because Android rejects window
     * features once content has been added; here it even precedes super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	//隐去标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.findview);
    	
    	//将当前的ACTIVITY加入到全局变量中，目的是用于后期的统一控制
    	pubapplication.getInstance().addActivity(this);
    	// SDK_INT greater than 10 means API 11 and up. The thread policy applies to the calling
    	// main thread and only logs disk and network access. The VM policy uses penaltyDeath, so a
    	// leaked SQLite object anywhere in the process after this point kills the app, and both
    	// policies outlive this screen.
    	if (android.os.Build.VERSION.SDK_INT > 10 ) {  
    	     StrictMode.setThreadPolicy(new  
    	             StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()  
    	             .detectNetwork().penaltyLog().build());  
    	     StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder() 
    	          .detectLeakedSqlLiteObjects()  
    	          .penaltyLog()  
    	          .penaltyDeath()  
    	          .build());  
    	    }  
    	
    	/*
    	 * 装入提示并关闭
    	 */
		//实例化
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow,null);
		// The overlay is inflated without a parent and then added at full width and height, so
		// when visible it covers the whole layout; as the last child added, it draws above the
		// others.
		RelativeLayout findview_RLayout = (RelativeLayout) findViewById(R.id.findview_RLayout);
		//装入
		findview_RLayout.addView(loadshowFramelayout,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		//设置隐藏
		loadshowFramelayout.setVisibility(View.GONE);
		
		//将悬浮框隐藏
		//新任务
	    flay_findview_rw_newshint = (FrameLayout)findViewById(R.id.flay_findview_rw_newshint);			
	    flay_findview_rw_newshint.setVisibility(View.GONE);
		//任务+ 
	    flay_findview_hd_newshint = (FrameLayout)findViewById(R.id.flay_findview_hd_newshint);			
	    flay_findview_hd_newshint.setVisibility(View.GONE);
		//项目+ 
	    flay_findview_item_newshint = (FrameLayout)findViewById(R.id.flay_findview_item_newshint);			
	    flay_findview_item_newshint.setVisibility(View.GONE);
    	
	    
        // 返回
		ImageView btn_findview__return = (ImageView) findViewById(R.id.btn_findview__return);
		// Only finishes this screen, bypassing the two-press exit logic in onKeyDown.
		btn_findview__return.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
		    	// 本页
				FindView.this.finish();
		    }
		});
        
		//新任务
	    LinearLayout lay_findview_rw = (LinearLayout)findViewById(R.id.lay_findview_rw);			
	    // c_cur_dhcd_flag is matched as a substring with the pipes included, so a code only
	    // matches when delimited; e.g. "|rw|xm|" shows this row and the project row but hides the
	    // hd row.
	    if (((pubapplication) FindView.this.getApplication()).c_cur_dhcd_flag.indexOf("|rw|")>=0) {
	    	lay_findview_rw.setVisibility(View.VISIBLE);
	    } else {
	    	lay_findview_rw.setVisibility(View.GONE);
	    }
	    
	    //新任务
	    lay_findview_rw.setOnClickListener(new OnClickListener() {
			// Network availability is checked at click time; without a network only the toast
			// appears and nothing is started.
			@Override
			public void onClick(View v) {
				//判断网络是否可用
				if (((pubapplication) FindView.this.getApplication()).isNetworkAvailable()){  
				    Intent mainIntent =
				    new Intent(FindView.this,ListmainRW.class);	
					startActivity(mainIntent);
				} else {
					((pubapplication)FindView.this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
				}
			}		
		});  
	    
		//任务+
	    LinearLayout lay_findview_hd = (LinearLayout)findViewById(R.id.lay_findview_hd);			
	    if (((pubapplication) FindView.this.getApplication()).c_cur_dhcd_flag.indexOf("|hd|")>=0) {
	    	lay_findview_hd.setVisibility(View.VISIBLE);
	    } else {
	    	lay_findview_hd.setVisibility(View.GONE);
	    }
	    
	    //任务+
	    lay_findview_hd.setOnClickListener(new OnClickListener() {
			// Same network gate as the rw row, opening ListmainHD instead.
			@Override
			public void onClick(View v) {
				//判断网络是否可用
				if (((pubapplication) FindView.this.getApplication()).isNetworkAvailable()){  
				    Intent mainIntent =
				    new Intent(FindView.this,ListmainHD.class);	
					startActivity(mainIntent);
				} else {
					((pubapplication)FindView.this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
				}
			}		
		});  
	    
		//项目+
	    LinearLayout lay_findview_item = (LinearLayout)findViewById(R.id.lay_findview_item);			
	    // Uses the "|xm|" code, but unlike the two rows above, its click handler below starts
	    // ListmainMP without any network check.
	    if (((pubapplication) FindView.this.getApplication()).c_cur_dhcd_flag.indexOf("|xm|")>=0) {
	    	lay_findview_item.setVisibility(View.VISIBLE);
	    } else {
	    	lay_findview_item.setVisibility(View.GONE);
	    }
	    
	    //项目+
	    lay_findview_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // c_in_type is passed as the string "1"; how it is interpreted is up to
			    // ListmainMP.
			    Intent mainIntent =
			    new Intent(FindView.this,ListmainMP.class);
			    Bundle bundle = new Bundle();  
			    bundle.putString("c_in_type", "1");
			    mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}		
		});  
		
		//个性名片
	    LinearLayout lay_findview_card = (LinearLayout)findViewById(R.id.lay_findview_card);
	    lay_findview_card.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 根据用户是否免费会员判断，和积分是否开通商城有关，
				String tmp_hint="";
				// Access rule shared by the card, both red packet rows and the collection row:
				// allowed when c_cur_jf_isktsy is "0" or c_pub_cur_uservip is "1", "2", "5" or
				// "6". The fields are the call targets, so each must be non-null. E.g. isktsy "1"
				// with uservip "3" fails every test and falls to the dialog.
				if (((pubapplication) FindView.this.getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("0") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")) {
					//可以进入UserCard
				    Intent mainIntent =
				    new Intent(FindView.this, UserCard.class);
					startActivity(mainIntent);	
				} else {
					//不能则引导进入UserVip
					//判断文字内容
					tmp_hint="对不起，必须升级成为VIP会员才能创建自已的个性名片！";
					// The default text asks for a VIP upgrade; when c_cur_jf_isktsy is "1" it is
					// replaced by the ordinary-membership wording, matching the value later passed
					// to readjumpuservip.
					if (((pubapplication) FindView.this.getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("1")) tmp_hint="对不起，必须开通普通会员才能创建自已的个性名片！";
					Dialog dialog =                    	    
	            	new AlertDialog.Builder(FindView.this)
		         		.setTitle(R.string.hint_title)
		         		.setMessage(tmp_hint)                                  
		         		//确定按钮事件
		         		.setPositiveButton("去了解一下，查看",new DialogInterface.OnClickListener() {
		             	// Passes the current c_cur_jf_isktsy, so readjumpuservip receives the same
		             	// value that chose the message above.
		             	public void onClick(DialogInterface dialog, int which) {

		             		((pubapplication)FindView.this.getApplication()).readjumpuservip(FindView.this, ((pubapplication) FindView.this.getApplication()).c_cur_jf_isktsy);	             		
		             	 }
		                })
		            .setNegativeButton("以后再说，取消", new DialogInterface.OnClickListener() {					
				        // Cancel does nothing beyond the dismissal AlertDialog performs for any
				        // button.
				        @Override
				        public void onClick(DialogInterface dialog, int whichButton) {
				    	}
				     })
				    .create();//创建按钮事件
	     
				    dialog.show();
				}
			}		
		});        
		
        /*
         * 会员福利
         */
        RelativeLayout tlay_findview_hyfw = (RelativeLayout) findViewById(R.id.tlay_findview_hyfw);
        // The welfare panel is shown only when c_cur_jf_isktzf is exactly "1" (ignoring case); any
        // other value, including an empty string, hides it.
        if (((pubapplication)FindView.this.getApplication()).c_cur_jf_isktzf.equalsIgnoreCase("1")) {
        	tlay_findview_hyfw.setVisibility(View.VISIBLE);
        } else {
        	tlay_findview_hyfw.setVisibility(View.GONE);
        }
        tlay_findview_hyfw.setOnClickListener(new OnClickListener() {
			// The VIP set here is only 1, 2 and 6, not the 1, 2, 5, 6 rule used elsewhere: a user
			// with uservip "5" is sent to readjumpuservip with the fixed argument "2" instead of
			// being told they are already VIP.
			@Override
			public void onClick(View v) {
				// 根据用户是否VIP判断
				if (!((pubapplication)FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") && !((pubapplication)FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") && !((pubapplication)FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")) {
					//跳转充值
				    ((pubapplication)FindView.this.getApplication()).readjumpuservip(FindView.this, "2");
				} else {
					//打开说明
					((pubapplication)FindView.this.getApplication()).showpubDialog(FindView.this,"您已经是VIP会员","您好，您可以享受专享VIP会员的所有功能。");
				}
			}
		});       
        
        /*
         * 普通会员
         */
        RelativeLayout tlay_findview_pthy = (RelativeLayout) findViewById(R.id.tlay_findview_pthy);
        // Needs both c_cur_jf_isktsy and c_cur_jf_isktzf equal to "1"; e.g. isktsy "1" with isktzf
        // "0" hides the panel, as does any isktsy other than "1".
        if (((pubapplication)FindView.this.getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("1")) {
        	if (((pubapplication)FindView.this.getApplication()).c_cur_jf_isktzf.equalsIgnoreCase("1")) {
        		tlay_findview_pthy.setVisibility(View.VISIBLE);	
        	} else {
        		tlay_findview_pthy.setVisibility(View.GONE);
        	}
        } else {
        	tlay_findview_pthy.setVisibility(View.GONE);
        }
      
        tlay_findview_pthy.setOnClickListener(new OnClickListener() {
			// Only uservip "5" counts as an ordinary member here; every other value, including 1,
			// 2 and 6, gets the explanation dialog with the option to open readjumpuservip.
			@Override
			public void onClick(View v) {
				// 根据用户是否VIP判断
				if (((pubapplication)FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")) {
					//打开说明
					((pubapplication)FindView.this.getApplication()).showpubDialog(FindView.this,"普通会员","您好，您已经是普通会员，可以使用内容：\n1、文章、视频、段子、活动内容分享到微信朋友圈或好友中；\n2、可下载小视频转发给微信群或好友；\n3、可创建自已的个性名片；\n4、可发布文章、活动内容(不能转载外部文章)；\n5、可批量加粉功能；");
				} else {
					//跳转提示
					Dialog dialog =                    	    
	            	new AlertDialog.Builder(FindView.this)
		         		.setTitle("普通会员说明：")
		         		.setMessage("1、可将文章、视频、段子、活动内容分享到微信朋友圈或好友中；\n2、可下载小视频转发给微信群或好友；\n3、可创建自已的个性名片；\n4、可发布文章、活动内容(不能转载外部文章)；\n5、可批量加粉功能；")                                  
		         		//确定按钮事件
		         		.setPositiveButton("马上去开通",new DialogInterface.OnClickListener() {
		             	public void onClick(DialogInterface dialog, int which) {
		             		
		             		((pubapplication)FindView.this.getApplication()).readjumpuservip(FindView.this, ((pubapplication)FindView.this.getApplication()).c_cur_jf_isktsy);
		             	 }
		                })
		            .setNegativeButton("以后再说，取消", new DialogInterface.OnClickListener() {					
				        @Override
				        public void onClick(DialogInterface dialog, int whichButton) {
				    	}
				     })
				    .create();//创建按钮事件
	     
				    dialog.show();
				}
			}
		});
        
      //朋友圈红包
  	    LinearLayout lay_findview_pyqhb = (LinearLayout)findViewById(R.id.lay_findview_pyqhb);
  	    //朋友圈红包
  	    if (((pubapplication)FindView.this.getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("0") || ((pubapplication)FindView.this.getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("3")) {
  	    	// Only "0" and "3" hide this row; any other value leaves whatever visibility the
  	    	// layout declares, since there is no else branch.
  	    	lay_findview_pyqhb.setVisibility(View.GONE);
  	    } 
  	    
  	    lay_findview_pyqhb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 根据用户是否VIP判断
				String tmp_hint="";
				if (((pubapplication) FindView.this.getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("0") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")) {
					//能用
					Intent intent = new Intent();
					intent.setClass(FindView.this, WxpyqAdd.class);
					Bundle bundle = new Bundle();
					// c_go_lb tells WxpyqAdd which kind of item to create; this row sends 3, and
					// the business-card red packet row sends 1.
					bundle.putInt("c_go_lb", 3);
					intent.putExtras(bundle);// 传递参数
					startActivity(intent);
				} else {
					//暂时不能使用
					tmp_hint="对不起，必须升级成为VIP会员才能发朋友圈红包！";
					if (((pubapplication) FindView.this.getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("1")) tmp_hint="对不起，必须开通普通会员才能发朋友圈红包！";
					Dialog dialog =                    	    
	            	new AlertDialog.Builder(FindView.this)
		         		.setTitle(R.string.hint_title)
		         		.setMessage(tmp_hint)                                  
		         		//确定按钮事件
		         		.setPositiveButton("去了解一下，查看",new DialogInterface.OnClickListener() {
		             	public void onClick(DialogInterface dialog, int which) {
		             		
		             		((pubapplication)FindView.this.getApplication()).readjumpuservip(FindView.this, ((pubapplication) FindView.this.getApplication()).c_cur_jf_isktsy);
		             	 }
		                })
		            .setNegativeButton("以后再说，取消", new DialogInterface.OnClickListener() {					
				        @Override
				        public void onClick(DialogInterface dialog, int whichButton) {
				    	}
				     })
				    .create();//创建按钮事件
	     
				    dialog.show();
				}
			}		
		});
  	    
  	  //名片红包
  	    LinearLayout lay_findview_mphb = (LinearLayout)findViewById(R.id.lay_findview_mphb);
  	    //名片红包
  	    if (((pubapplication)FindView.this.getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("0") || ((pubapplication)FindView.this.getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("3")) {
  	    	// Same hiding rule as the Moments red packet row above.
  	    	lay_findview_mphb.setVisibility(View.GONE);
  	    } 
  	    
  	    lay_findview_mphb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 根据用户是否VIP判断
				String tmp_hint="";
				if (((pubapplication) FindView.this.getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("0") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")) {
					//能用
					Intent intent = new Intent();
					intent.setClass(FindView.this, WxpyqAdd.class);
					Bundle bundle = new Bundle();
					bundle.putInt("c_go_lb", 1);
					intent.putExtras(bundle);// 传递参数
					startActivity(intent);
				} else {
					//暂时不能使用
					tmp_hint="对不起，必须升级成为VIP会员才能发名片红包！";
					if (((pubapplication) FindView.this.getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("1")) tmp_hint="对不起，必须开通普通会员才能发名片红包！";
					Dialog dialog =                    	    
	            	new AlertDialog.Builder(FindView.this)
		         		.setTitle(R.string.hint_title)
		         		.setMessage(tmp_hint)                                  
		         		//确定按钮事件
		         		.setPositiveButton("去了解一下，查看",new DialogInterface.OnClickListener() {
		             	public void onClick(DialogInterface dialog, int which) {
		             		
		             		((pubapplication)FindView.this.getApplication()).readjumpuservip(FindView.this, ((pubapplication) FindView.this.getApplication()).c_cur_jf_isktsy);
		             	 }
		                })
		            .setNegativeButton("以后再说，取消", new DialogInterface.OnClickListener() {					
				        @Override
				        public void onClick(DialogInterface dialog, int whichButton) {
				    	}
				     })
				    .create();//创建按钮事件
	     
				    dialog.show();
				}
			}		
		});  
  	        
  	    
		//文章收藏
	    LinearLayout lay_findview_wsxy = (LinearLayout)findViewById(R.id.lay_findview_wsxy);
	    lay_findview_wsxy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 根据用户是否免费会员判断，和积分是否开通商城有关，
				String tmp_hint="";
				if (((pubapplication) FindView.this.getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("0") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5") ||
					((pubapplication) FindView.this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")) {
					//可以进入wz
					//实例
					String tmp_weburl = ((pubapplication) FindView.this.getApplication()).c_pub_cur_webmain_m; //当前网址
					// Falls back to c_pub_webdomain_m only when the current address is the empty
					// string. The result is joined with the list path, the fixed lb=11 and show=0
					// parameters and the current user: base B and user U give B +
					// "/wenzhang/list.asp?lb=11&show=0&user=" + U.
					if (tmp_weburl.length()==0) tmp_weburl=((pubapplication)FindView.this.getApplication()).c_pub_webdomain_m; //域名
					String tmp_url = tmp_weburl+"/wenzhang/list.asp?lb=11&show=0&user="+((pubapplication)FindView.this.getApplication()).c_pub_cur_user;
					//在应用内的网页页面中打开
					callopenwebtwo(tmp_url);
				} else {
					//不能则引导进入UserVip
					//判断文字内容
					tmp_hint="对不起，必须升级成为VIP会员才能查看！";
					if (((pubapplication) FindView.this.getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("1")) tmp_hint="对不起，必须开通普通会员才能查看！";
					Dialog dialog =                    	    
	            	new AlertDialog.Builder(FindView.this)
		         		.setTitle(R.string.hint_title)
		         		.setMessage(tmp_hint)                                  
		         		//确定按钮事件
		         		.setPositiveButton("去了解一下，查看",new DialogInterface.OnClickListener() {
		             	public void onClick(DialogInterface dialog, int which) {

		             		((pubapplication)FindView.this.getApplication()).readjumpuservip(FindView.this, ((pubapplication) FindView.this.getApplication()).c_cur_jf_isktsy);	             		
		             	 }
		                })
		            .setNegativeButton("以后再说，取消", new DialogInterface.OnClickListener() {					
				        @Override
				        public void onClick(DialogInterface dialog, int whichButton) {
				    	}
				     })
				    .create();//创建按钮事件
	     
				    dialog.show();
				}
			}		
		});

		
		/*
		 * 底部菜单
		 */	   
        //地图   
	    LinearLayout lay_findview_foot_wx = (LinearLayout)findViewById(R.id.lay_findview_foot_wx);
        // Bottom menu launches use FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance of the
        // target is brought forward instead of a new one being stacked; that instance gets the new
        // intent and its extras through onNewIntent, not onCreate.
        lay_findview_foot_wx.setOnClickListener(new OnClickListener() { 
		    public void onClick(View v) {
			    Intent mainIntent =
			    new Intent(FindView.this,ListmainLoc.class);
			    
			    Bundle bundle = new Bundle();  
			    // Both keys are sent with empty strings rather than being left out.
			    bundle.putString("c_in_type", "");
			    bundle.putString("c_in_value", "");
			    
			    mainIntent.putExtras(bundle);
			    mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
			    startActivity(mainIntent);
		    }
        });
        
        //咨询
        LinearLayout lay_findview_foot_rw = (LinearLayout)findViewById(R.id.lay_findview_foot_rw);
        lay_findview_foot_rw.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
			    Intent mainIntent =
			    new Intent(FindView.this,Listmain.class);

			    Bundle bundle = new Bundle();  
			    bundle.putString("c_in_type", "");
			    bundle.putString("c_in_value", "");
			    // Listmain additionally receives an empty c_in_wzsort key.
			    bundle.putString("c_in_wzsort", "");
			    mainIntent.putExtras(bundle);
			    mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
			    startActivity(mainIntent);
		    }
        });
        
        //我的  
	    LinearLayout lay_findview_foot_my = (LinearLayout)findViewById(R.id.lay_findview_foot_my);
        lay_findview_foot_my.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
			    Intent mainIntent =
			    new Intent(FindView.this,UserMain.class);
			    // UserMain is started with no extras.
			    mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
			    startActivity(mainIntent);
		    }
        });
	    
    }
        
    /**
     * Opens c_url in the in-app coopwebmain page. Only the URL carries data: the user and area
     * extras are empty, c_cur_wzgrade is "0", and sharing is switched off with c_share 0 plus an
     * empty picture, sort 0 and description 0. Without a network it shows the toast and starts
     * nothing.
     */
    private void callopenwebtwo(String c_url) {
    	if (((pubapplication)FindView.this.getApplication()).isNetworkAvailable()){  	    			
    			closeloadshowpar(true); //显示加载提示
    			Intent intent = new Intent();
    			intent.setClass(FindView.this, coopwebmain.class);
    			Bundle bundle = new Bundle();
    			bundle.putString("c_cur_url", c_url);
    			bundle.putString("c_cur_user", "");
    	    	bundle.putString("c_cur_username", "");
    	    	bundle.putString("c_cur_userpic", "");
    	    	bundle.putString("c_cur_usersex", "");
    	    	bundle.putString("c_cur_area", "");
    	    	bundle.putString("c_cur_areaname", "");
    	    	bundle.putString("c_cur_wzgrade", "0");
    			
    			bundle.putInt("c_share", 0);  //不能分享
    	    	bundle.putString("c_share_pic", "");   //图片
    	    	bundle.putInt("c_share_sort", 0);   //类别
    	    	bundle.putInt("c_share_ms", 0);   //无描述
    	    	
    			intent.putExtras(bundle);// 传递参数
    			startActivity(intent);
    			// startActivity returns at once, so showing the overlay and then scheduling its
    			// hide leaves it visible for about one second while the next page opens.
    			closeloadshowpar(false); //	隐藏加载提示
		} else {
			((pubapplication)FindView.this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
    }
    
    // 关闭加载数据提示 false为关闭
   		private void closeloadshowpar(boolean b_flag) {
   		    // true shows the overlay immediately. false hides it 1000 ms later through a Handler
   		    // bound to the calling thread's Looper, so the call must come from a thread with a
   		    // Looper, such as the UI thread. The posted Runnable holds this activity until it
   		    // runs.
   		    if (b_flag==true) {
   		    	loadshowFramelayout.setVisibility(View.VISIBLE);	
   		    } else {
   		    	//延时隐藏
   		    	Handler handler = new Handler(); 
   				handler.postDelayed(new Runnable() { 
   				  public void run() { 
   					  loadshowFramelayout.setVisibility(View.GONE);	 
   				  } 
   				  }, 1000);
   		    }		
   		}
   		
    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent session tracking expects onResume and onPause to be paired in each
        // activity; both calls follow super, so the framework lifecycle step completes first.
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
    }
    
    /**
	 * 连续按两次返回键就退出,响应keyDown事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first back press arms the exit and shows the quit toast, and a second press before
		// the reset finishes this screen and calls exitmain. E.g. presses at 0 s and 1.5 s exit;
		// presses at 0 s and 2.5 s do not, because the reset cleared isExit at 2 s and the second
		// press counts as a first one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出
			if (!isExit) {
				isExit = true; // 准备退出
				((pubapplication)FindView.this.getApplication()).showpubToast(getResources().getString(R.string.quit_message));
				if (!hasTask) {
					hasTask = true; // 标记已经在 schedule 中了
					// While a reset is pending, hasTask stops further first presses from stacking
					// more tasks; the wrapper is created anew on each call because the Timer will
					// not accept a TimerTask twice.
					tExit.schedule(new TimerTask() { public void run() { task.run(); } }, 2000);
				}
			} else {
				//关闭本页，关闭app
				FindView.this.finish();
				((pubapplication)FindView.this.getApplication()).exitmain(); //退出 
				
			}
		}
		// false is returned for every key, back included, so the event is reported as not
		// consumed.
		return false;
	}
}
