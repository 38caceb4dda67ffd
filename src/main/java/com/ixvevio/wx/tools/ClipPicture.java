/*
 * Lets the user fit a picture held by the application object under an on-screen crop frame and
 * save the framed part back to that object. onCreate reads the shared bitmap and the requested
 * frame size from the intent, shrinks the frame to the screen if needed, and wires the buttons.
 * Once the image view is laid out, initClipView overlays a ClipView, and its first draw runs
 * readpicmatrix to centre and scale the picture. Drag and pinch gestures then edit the field
 * matrix, which getRealWidth_b later reads on a worker thread to cut out the framed region.
 * load_handler takes the result back on the main thread and either finishes with RESULT_OK or
 * shows the error.
 */
package com.ixvevio.wx.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.wx.R;
import com.ixvevio.wx.pubapplication;

import java.math.BigDecimal;

// 图片裁剪
public class ClipPicture extends Activity implements View.OnTouchListener {
	// These matrices will be used to scale points of the image
	private Matrix matrix = new Matrix();
	/**
	 * matrix is the picture's live transform: readpicmatrix and onTouch write it, and saving reads
	 * it. savedMatrix is its snapshot at the start of a gesture, so each move is applied relative
	 * to where the gesture began rather than piling up per event.
	 */
	private Matrix savedMatrix = new Matrix();

	// The 3 states (events) which the user is trying to perform
	private int NONE = 0;
	private int DRAG = 1;
	private int ZOOM = 2;
	/**
	 * mode holds one of the three values above and is set by onTouch: DRAG after one finger goes
	 * down, ZOOM once a second finger lands more than 10 px from the first, and NONE when any
	 * finger lifts.
	 */
	private int mode = NONE;

	// these PointF objects are used to record the point(s) the user is
	// touching
	private PointF start = new PointF();
	/**
	 * mid is the pinch centre that zooming scales about; oldDist is the finger spacing when the
	 * pinch began, the divisor for the zoom factor.
	 */
	private PointF mid = new PointF();
	private float oldDist = 1f;

	/**
	 * Replaced by a fresh ClipView each time the frame size changes; the old one is detached from
	 * its parent first.
	 */
	private ClipView clipview;
	private ImageView img_clippic;
	/**
	 * The picture being edited; rotating and recolouring replace this reference, and saving
	 * renders it through matrix.
	 */
	private Bitmap cur_bitmap;
	private TextView txt_clippic_bgset,txt_clippic_tkdx;
	private View ray_clippic_save;
	
	/**
	 * Size in pixels of the frame actually drawn on screen. It can be smaller than the requested
	 * size when the screen is too small, and it changes when a preset button is tapped.
	 */
	private int clip_width = 300;
	private int clip_height= 300;
	
	/**
	 * Divisor read from the c_go_bs extra and parsed with Float.valueOf by the mode 3 preset
	 * buttons; null or "0" hides those buttons, so a zero divisor is not offered.
	 */
	private String clip_beishu="0";// 是否有倍数限制
	/**
	 * Mode from the c_go_where extra: 0 hides the button row, and 2, 3 and 4 give the preset
	 * buttons different labels and sizes; 4 together with clip_zoom above 1 also makes saving
	 * output at the requested size.
	 */
	private int clip_where=0; // 来源 

	/**
	 * Requested frame size as passed in, kept so the preset buttons and the save step can return
	 * to it after clip_width and clip_height have changed.
	 */
	private int clip_go_width=300;
	private int clip_go_height= 300;
	
	/**
	 * Requested size divided by on-screen size along the limiting side; it stays 1 unless onCreate
	 * had to shrink the frame.
	 */
	private double clip_zoom=1;
	
	/**
	 * Which preset (1, 2 or 3) the frame uses outside mode 3, so tapping the active preset shows a
	 * toast instead of rebuilding the frame.
	 */
	private int cur_tk_w=1;// 当前图框状态
	
	/**
	 * True until the first ClipView finishes drawing. It makes readpicmatrix run once, so a
	 * rebuilt frame keeps the user's current position and zoom.
	 */
	private boolean c_cur_is_one=true;
	
	/**
	 * When true, onDestroy recycles cur_bitmap.
	 */
	private boolean c_is_recycle=false;//是否释放图片
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws; the
		// title bar is dropped here.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clippicture);
		
	
		//判断线程 
		 if (Build.VERSION.SDK_INT > 10) {
            // On API levels above 10, disk and network access on this thread is logged, and
            // because of penaltyDeath a leaked SQLite object kills the process.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()   // or .detectAll() for all detectable problems
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        } 
		 
		// Without a shared bitmap there is nothing to crop, so a toast is shown and the activity
		// is finished.
		if (((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap==null)
		{
			((pubapplication) getApplication()).showpubToast("当前图片加载有错，请重新选择图片！");
			finish();
		}else{
			// cur_bitmap is the same object as the application's c_pub_cur_main_bitmap. Recycling
			// it here (picrecycle) also recycles that shared bitmap; rotation leaves it alone.
			cur_bitmap = ((pubapplication) getApplication()).c_pub_cur_main_bitmap;
		}
		
		// Missing keys read as 0 from getInt and null from getString. An intent without these
		// extras therefore reaches the 300 px width fallback below and hides preset buttons B and
		// C at the end of this method.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle!=null )
		{
			clip_width = bundle.getInt("c_go_width");
			clip_height = bundle.getInt("c_go_height");			
			clip_beishu = bundle.getString("c_go_bs");
			clip_where = bundle.getInt("c_go_where");				
			clip_go_width = clip_width;
			clip_go_height = clip_height;					
		}
		
		RelativeLayout clippic_RLayout = (RelativeLayout) findViewById(R.id.clippic_RLayout);
		// The loading overlay fills the screen above the layout and starts hidden;
		// closeloadshowpar shows it while a crop runs.
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		clippic_RLayout.addView(loadshowFramelayout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		
		//颜色初始化
		colorsetFramelayout=super.getLayoutInflater().inflate(R.layout.framecolorset, null);
		// The colour panel is inflated here but only attached to the window by initClipView, above
		// the ClipView, so it can cover the frame.
		colorsetFramelayout.setVisibility(View.GONE);			
		onColorInit();
		
		// 裁剪区域按屏幕大小缩放
		int tmp_sreen_h= ((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_displaymetrics_h -  getResources().getDimensionPixelSize(R.dimen.dialog_top_margin);
		// Height left for the frame: the display height minus the dialog top margin and two
		// photo_thum_48 heights.
		tmp_sreen_h = tmp_sreen_h - getResources().getDimensionPixelSize(R.dimen.photo_thum_48) - getResources().getDimensionPixelSize(R.dimen.photo_thum_48);
		
		// When the requested frame is wider than the screen or taller than the free height, it is
		// scaled down uniformly so its aspect ratio is kept.
		if (((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_displaymetrics < clip_width || tmp_sreen_h < clip_height)
		{	
			int tmp_sreen_w=((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_displaymetrics-getResources().getDimensionPixelSize(R.dimen.SmallTextSize10);
			
			double tmp_w_bl=Float.valueOf(clip_go_width)/Float.valueOf(tmp_sreen_w);
			double tmp_h_bl=Float.valueOf(clip_go_height)/Float.valueOf(tmp_sreen_h);
			// The side with the larger ratio limits the fit. Say the request is 1400×700, the
			// usable width 700 and the free height 1000: the ratios are 2.0 and 0.7, so the width
			// becomes 700, the height 700/2.0 = 350, and clip_zoom is 2.0.
			if (tmp_w_bl>tmp_h_bl)
			{
				clip_width = tmp_sreen_w;
				clip_height = (int) (Float.valueOf(clip_go_height)/tmp_w_bl);				 
				clip_zoom=tmp_w_bl;				
			}else{
				clip_width = (int) (Float.valueOf(clip_go_width)/tmp_h_bl);
				clip_height = tmp_sreen_h ;
				clip_zoom=tmp_h_bl;
			}			
		}
		
		// Guards a width of 0, as left by missing extras.
		if (clip_width<1)
		{
			clip_width = 300;
		}
		
		LinearLayout lay_clippic_btn = (LinearLayout) findViewById(R.id.lay_clippic_btn);
		// Mode 0 shows no preset buttons at all.
		if (clip_where==0)
		{
			lay_clippic_btn.setVisibility(View.GONE);
		}else{
			lay_clippic_btn.setVisibility(View.VISIBLE);
		}
		
		TextView txt_clippic_tkmc = (TextView) findViewById(R.id.txt_clippic_tkmc);
		if (clip_where==3)
		{
			txt_clippic_tkmc.setText("图框比例：");
		}
		
		txt_clippic_tkdx = (TextView) findViewById(R.id.txt_clippic_tkdx);
		txt_clippic_tkdx.setText("大小：" + clip_width + "×" + clip_height);
		img_clippic = (ImageView) findViewById(R.id.img_clippic);
		img_clippic.setOnTouchListener(this);
		
		txt_clippic_bgset = (TextView) findViewById(R.id.txt_clippic_bgset);
		

		final FrameLayout flay_clippic = (FrameLayout) findViewById(R.id.flay_clippic);				
		// The flay_clippic layer stays visible only for the first three seconds.
		Handler  handler=new Handler();
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {	
				flay_clippic.setVisibility(View.GONE);
			}
		}, 3000);		
		
		
		ViewTreeObserver observer = img_clippic.getViewTreeObserver();
		// View positions are known only after layout, so the ClipView is built on the first global
		// layout from the image view's top and bottom. The listener removes itself so this happens
		// once.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				img_clippic.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				initClipView(img_clippic.getTop(), img_clippic.getBottom());
			}
		});
		
		// 返回
				ImageView btn_clippic_return = (ImageView) findViewById(R.id.btn_clippic_return);
				// Leaves without a result, clearing the image view first.
				btn_clippic_return.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {                 
                        img_clippic.setImageBitmap(null);
						finish();
					}
				});
		
				// 当原图返回
				RelativeLayout ray_clippic_ytsave = (RelativeLayout) findViewById(R.id.ray_clippic_ytsave);
				ray_clippic_ytsave.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// After a confirmation dialog, returns the picture uncropped.
						if (((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap!=null)
						{
							Dialog dialog=new AlertDialog.Builder(ClipPicture.this).setTitle("注意(不推荐)")        
							.setMessage("原图返回时图片将不会进行裁剪(争对透明图比较有效)，如果选择的图片大小和页面显示位置的大小长宽相差很大时可能图片看上去会有拉伸或变形。")
				            .setPositiveButton(R.string.queren_btn, new DialogInterface.OnClickListener()
							{
								// Returns without cropping: the picture as rotated/recoloured here.
								public void onClick(DialogInterface dialog, int which) {
									img_clippic.setImageBitmap(null);	
									((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap = cur_bitmap;
									setResult(RESULT_OK);
									finish();
								}
							}).setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int whichButton){           
									                                                                              
								}
							}).create();//创建按钮  
					         dialog.show();
						}
						else
						{
							((pubapplication) ClipPicture.this.getApplication()).showpubDialog(ClipPicture.this, "提示", "图片加载错误，请返回后重新选择试试。");
						}
					}
				});	
				
				ray_clippic_save = findViewById(R.id.ray_clippic_save);
				ray_clippic_save.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
	    				// Crops as job 1 on a worker thread with the loading overlay shown;
	    				// load_handler finishes the activity on success.
	    				load_Thread(1,1);				    				
					}					
				});			
				
				// 图片旋转
				RelativeLayout ray_clippic_xz=(RelativeLayout) findViewById(R.id.ray_clippic_xz);
				ray_clippic_xz.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Rotates a quarter turn per tap. Bitmaptorotate returns null on failure,
						// which shows a warning and calls the application's restartAPP.
						cur_bitmap = Bitmaptorotate(cur_bitmap, 90);	
	    				if (cur_bitmap!=null)
	    				{
	    					img_clippic.setImageBitmap(cur_bitmap);	
	    				} 
	    				else
	    				{
	    					((pubapplication) ClipPicture.this.getApplication()).showpubDialog(ClipPicture.this, "警告", "对不起，系统虚拟内存已不足，最好关闭APP后重新打开进行操作！");
	    					((pubapplication) ClipPicture.this.getApplication()).restartAPP(ClipPicture.this, 10);
	    				}
					}
				});
				
				// 背景设置
				RelativeLayout lay_clippic_bgset=(RelativeLayout) findViewById(R.id.lay_clippic_bgset);
				lay_clippic_bgset.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						colorsetFramelayout.setVisibility(View.VISIBLE);
					}
				});
				
				// 切换按钮
				TextView txt_clippic_qh_a=(TextView) findViewById(R.id.txt_clippic_qh_a);
				// Preset A sets the frame to clip_go_width×clip_go_height exactly as given in the
				// intent, not to the screen-fitted size from onCreate.
				txt_clippic_qh_a.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (clip_where==3)
						{
							clip_width=clip_go_width;
							clip_height = clip_go_height;											
							
							txt_clippic_tkdx.setText("大小："+ clip_width + "×" + clip_height);
                            ((ViewGroup) clipview.getParent()).removeView(clipview);
    						((ViewGroup) colorsetFramelayout.getParent()).removeView(colorsetFramelayout);
    							
    						// initClipView adds both views with addContentView, and a view that
    						// already has a parent cannot be added again. The old ClipView and the
    						// colour panel are therefore detached just above, before the rebuild.
    						initClipView(img_clippic.getTop(),img_clippic.getBottom());
						}
						else if (clip_where==2)
						{
							// Outside mode 3 the buttons record the chosen preset in cur_tk_w and
							// skip the rebuild when it is already active.
							if (cur_tk_w != 1) {
								clip_width=clip_go_width;
								clip_height = clip_go_height;							
								txt_clippic_tkdx.setText("大小："+ clip_width + "×" + clip_height);
	                            ((ViewGroup) clipview.getParent()).removeView(clipview);
	    						((ViewGroup) colorsetFramelayout.getParent()).removeView(colorsetFramelayout);
	    							
	    						initClipView(img_clippic.getTop(),img_clippic.getBottom());
	    						cur_tk_w = 1;
							} else {
								((pubapplication) ClipPicture.this.getApplication()).showpubToast("当前图框就是大小："+clip_width+"×"+clip_height);
							}							
						}
						else
						{
							if (cur_tk_w != 1) {
								clip_width=clip_go_width;
								clip_height = clip_go_height;							
								txt_clippic_tkdx.setText("大小："+ clip_width + "×" + clip_height);
	                            ((ViewGroup) clipview.getParent()).removeView(clipview);
	    						((ViewGroup) colorsetFramelayout.getParent()).removeView(colorsetFramelayout);
	    							
	    						initClipView(img_clippic.getTop(),img_clippic.getBottom());
	    						cur_tk_w = 1;
							} else {
								((pubapplication) ClipPicture.this.getApplication()).showpubToast("当前图框就是大小："+clip_width+"×"+clip_height);
							}
						}
					}
				});
				
				TextView txt_clippic_qh_b=(TextView) findViewById(R.id.txt_clippic_qh_b);
				txt_clippic_qh_b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (clip_where==3)
						{
							// In mode 3, presets B and C divide the requested size by clip_beishu,
							// and C then doubles it. With 600×600 and a divisor of "2", B gives
							// 300×300 and C gives 600×600.
							clip_width=(int) (Float.valueOf(clip_go_width)/Float.valueOf(clip_beishu));
							clip_height = (int) (Float.valueOf(clip_go_height)/Float.valueOf(clip_beishu));							
							
							txt_clippic_tkdx.setText("大小："+ clip_width + "×" + clip_height);
                            ((ViewGroup) clipview.getParent()).removeView(clipview);
    						((ViewGroup) colorsetFramelayout.getParent()).removeView(colorsetFramelayout);
    							
    						initClipView(img_clippic.getTop(),img_clippic.getBottom());
						}
						else if (clip_where==2)
						{
							if (cur_tk_w != 2) {
								// Mode 2 uses a fixed 480×90 frame for preset B.
								clip_width=480;
								clip_height = 90;							
								txt_clippic_tkdx.setText("大小："+ clip_width + "×" + clip_height);
	                            ((ViewGroup) clipview.getParent()).removeView(clipview);
	    						((ViewGroup) colorsetFramelayout.getParent()).removeView(colorsetFramelayout);
	    							
	    						initClipView(img_clippic.getTop(),img_clippic.getBottom());
	    						cur_tk_w = 2;
							} else {
								((pubapplication) ClipPicture.this.getApplication()).showpubToast("当前图框就是大小："+clip_width+"×"+clip_height);
							}
						}
						else
						{
							if (cur_tk_w != 2) {
								// Otherwise B is 100 px narrower than requested and 99 px shorter
								// than the image view, capped at 800. A 600 px request and a 1000
								// px tall view give 500×800, since 901 exceeds the cap.
								clip_width=clip_go_width-100;
								clip_height = img_clippic.getBottom()-img_clippic.getTop()-99;							
								
								if (clip_height>800)
								{
									clip_height=800;
								}
								txt_clippic_tkdx.setText("大小："+ clip_width + "×" + clip_height);
	                            ((ViewGroup) clipview.getParent()).removeView(clipview);
	    						((ViewGroup) colorsetFramelayout.getParent()).removeView(colorsetFramelayout);
	    							
	    						initClipView(img_clippic.getTop(),img_clippic.getBottom());
	    						cur_tk_w = 2;
							} else {
								((pubapplication) ClipPicture.this.getApplication()).showpubToast("当前图框就是大小："+clip_width+"×"+clip_height);
							}
						}
					}
				});
				
				TextView txt_clippic_qh_c=(TextView) findViewById(R.id.txt_clippic_qh_c);
				txt_clippic_qh_c.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (clip_where==3)
						{
						   clip_width=(int) (Float.valueOf(clip_go_width)/Float.valueOf(clip_beishu)*2);
						   clip_height = (int) (Float.valueOf(clip_go_height)/Float.valueOf(clip_beishu)*2);							
						   txt_clippic_tkdx.setText("大小："+ clip_width + "×" + clip_height);
                           ((ViewGroup) clipview.getParent()).removeView(clipview);
    					   ((ViewGroup) colorsetFramelayout.getParent()).removeView(colorsetFramelayout);
    							
    					   initClipView(img_clippic.getTop(),img_clippic.getBottom());
						}
						else
						{
							if (cur_tk_w != 3) {
								 // Preset C outside mode 3 takes the screen width, capped at 600,
								 // and the requested height minus 200.
								 clip_width=((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_displaymetrics;
								 if (clip_width>600)
								 {
									 clip_width=600;
								 }
								 clip_height = clip_go_height-200;							
								 txt_clippic_tkdx.setText("大小："+ clip_width + "×" + clip_height);
	                            ((ViewGroup) clipview.getParent()).removeView(clipview);
	    						((ViewGroup) colorsetFramelayout.getParent()).removeView(colorsetFramelayout);
	    							
	    						initClipView(img_clippic.getTop(),img_clippic.getBottom());
	    						cur_tk_w = 3;
							} else {
								((pubapplication) ClipPicture.this.getApplication()).showpubToast("当前图框就是大小："+clip_width+"×"+clip_height);
							}
						}
					}
				});
				
				// Adapts the preset buttons to the mode: mode 2 hides C, mode 3 relabels all
				// three, and mode 4 hides the whole preset row with its caption.
				if (clip_where==2)
				{
					txt_clippic_qh_a.setBackgroundResource(R.drawable.thumb_tmp_d);
					txt_clippic_qh_b.setBackgroundResource(R.drawable.thumb_tmp_e);
					// When the frame is already 480 wide, the width of preset B, button B is
					// hidden.
					if (clip_width == 480) {
						txt_clippic_qh_b.setVisibility(View.GONE);
					}
					txt_clippic_qh_c.setVisibility(View.GONE);	
				}
				else if (clip_where==3)
				{
					txt_clippic_qh_a.setBackgroundResource(R.drawable.thumb_tmp_wu);
                    txt_clippic_qh_b.setBackgroundResource(R.drawable.thumb_tmp_wu);
                    txt_clippic_qh_c.setBackgroundResource(R.drawable.thumb_tmp_wu);
					
                    txt_clippic_qh_a.setText("屏幕");
                    txt_clippic_qh_b.setText("1：1");
                    txt_clippic_qh_c.setText("1：2");
				}
				else if (clip_where==4)
				{
					txt_clippic_tkmc.setVisibility(View.GONE);
					txt_clippic_qh_a.setVisibility(View.GONE);
					txt_clippic_qh_b.setVisibility(View.GONE);
					txt_clippic_qh_c.setVisibility(View.GONE);	
				}
				
				// Checked last so it overrides the mode settings above for B and C.
				if (clip_beishu==null || clip_beishu.equalsIgnoreCase("0"))
				{
					txt_clippic_qh_b.setVisibility(View.GONE);
					txt_clippic_qh_c.setVisibility(View.GONE);					
				}
		
	}
	
	
	/**
	 * Both panels are inflated in onCreate; colorsetFramelayout is re-attached on each frame
	 * rebuild.
	 */
	private View colorsetFramelayout = null,loadshowFramelayout=null;
	
	private RadioButton chk_framecolorset_font_black,chk_framecolorset_font_white,chk_framecolorset_font_red,chk_framecolorset_font_orange,
	chk_framecolorset_font_yellow,chk_framecolorset_font_green,chk_framecolorset_font_cyan,chk_framecolorset_font_blue,chk_framecolorset_font_purple,chk_framecolorset_font_grey,chk_framecolorset_font_tran;
	/**
	 * Colour picked in the panel as an ARGB int; 0 stands for transparent and is the starting
	 * value.
	 */
	int c_cur_tmp_sel_color=0;
	
	// 颜色设置方法
	private void onColorInit() {
		// 关闭
		ImageView bth_del_framecolorset = (ImageView) colorsetFramelayout.findViewById(R.id.bth_del_framecolorset);
		// Closing the panel keeps the current selection.
		bth_del_framecolorset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				colorsetFramelayout.setVisibility(View.GONE);
			}
		});
		
		// 黑色
		chk_framecolorset_font_black=(RadioButton)colorsetFramelayout.findViewById(R.id.chk_framecolorset_font_black);
		chk_framecolorset_font_black.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The radio buttons are managed by hand: setradiofalg unchecks all eleven, then
				// the tapped one is checked, so only it stays checked.
				setradiofalg();
				chk_framecolorset_font_black.setChecked(true);
				c_cur_tmp_sel_color = getResources().getColor(R.color.black);
				txt_clippic_bgset.setText("黑色");
			}
		});
		
		// 白色
		chk_framecolorset_font_white=(RadioButton)colorsetFramelayout.findViewById(R.id.chk_framecolorset_font_white);
		chk_framecolorset_font_white.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framecolorset_font_white.setChecked(true);
				c_cur_tmp_sel_color = getResources().getColor(R.color.white_n);
				txt_clippic_bgset.setText("白色");
			}
		});
		
		// 红色
		chk_framecolorset_font_red = (RadioButton) colorsetFramelayout.findViewById(R.id.chk_framecolorset_font_red);
		chk_framecolorset_font_red.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framecolorset_font_red.setChecked(true);
				c_cur_tmp_sel_color = getResources().getColor(R.color.red);
				txt_clippic_bgset.setText("红色");
			}
		});
		
		// 橙色
		chk_framecolorset_font_orange = (RadioButton) colorsetFramelayout.findViewById(R.id.chk_framecolorset_font_orange);
		chk_framecolorset_font_orange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framecolorset_font_orange.setChecked(true);
				c_cur_tmp_sel_color = getResources().getColor(R.color.orange);
				txt_clippic_bgset.setText("橙色");
			}
		});
		
		// 黄色
		chk_framecolorset_font_yellow = (RadioButton) colorsetFramelayout.findViewById(R.id.chk_framecolorset_font_yellow);
		chk_framecolorset_font_yellow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framecolorset_font_yellow.setChecked(true);
				c_cur_tmp_sel_color = getResources().getColor(R.color.yellow);
				txt_clippic_bgset.setText("黄色");
			}
		});
		
		// 绿色
		chk_framecolorset_font_green = (RadioButton) colorsetFramelayout.findViewById(R.id.chk_framecolorset_font_green);
		chk_framecolorset_font_green.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framecolorset_font_green.setChecked(true);
				c_cur_tmp_sel_color = getResources().getColor(R.color.green_4);
				txt_clippic_bgset.setText("绿色");
			}
		});
		
		// 青色
		chk_framecolorset_font_cyan = (RadioButton) colorsetFramelayout.findViewById(R.id.chk_framecolorset_font_cyan);
		chk_framecolorset_font_cyan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framecolorset_font_cyan.setChecked(true);
				c_cur_tmp_sel_color = getResources().getColor(R.color.cyan);
				txt_clippic_bgset.setText("青色");
			}
		});
		
		// 蓝色
		chk_framecolorset_font_blue = (RadioButton) colorsetFramelayout.findViewById(R.id.chk_framecolorset_font_blue);
		chk_framecolorset_font_blue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framecolorset_font_blue.setChecked(true);
				c_cur_tmp_sel_color = getResources().getColor(R.color.blue);
				txt_clippic_bgset.setText("蓝色");
			}
		});
		
		// 紫色
		chk_framecolorset_font_purple = (RadioButton) colorsetFramelayout.findViewById(R.id.chk_framecolorset_font_purple);
		chk_framecolorset_font_purple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framecolorset_font_purple.setChecked(true);
				c_cur_tmp_sel_color = getResources().getColor(R.color.purple);
				txt_clippic_bgset.setText("紫色");
			}
		});
		
		// 灰色
		chk_framecolorset_font_grey = (RadioButton) colorsetFramelayout.findViewById(R.id.chk_framecolorset_font_grey);
		chk_framecolorset_font_grey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framecolorset_font_grey.setChecked(true);
				c_cur_tmp_sel_color = getResources().getColor(R.color.grey);
				txt_clippic_bgset.setText("灰色");
			}
		});
		
		// 透明（透明）
		chk_framecolorset_font_tran = (RadioButton) colorsetFramelayout.findViewById(R.id.chk_framecolorset_font_tran);
		chk_framecolorset_font_tran.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framecolorset_font_tran.setChecked(true);
				// Transparent is stored as 0, the same value the save step treats as no background
				// fill.
				c_cur_tmp_sel_color = 0;
				txt_clippic_bgset.setText("透明背景");
			}
		});
		
		// 确认
		Button btn_framecolorset_queren=(Button) colorsetFramelayout.findViewById(R.id.btn_framecolorset_queren);
		btn_framecolorset_queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A colour of 0 is fully transparent, so the label falls back to black to stay
				// readable; any other choice tints the label with that colour.
				if (c_cur_tmp_sel_color==0)
				{
					txt_clippic_bgset.setTextColor(getResources().getColor(R.color.black));
				}
				else
				{
					txt_clippic_bgset.setTextColor(c_cur_tmp_sel_color);
				}					
				colorsetFramelayout.setVisibility(View.GONE);
			}
		});
		
		// 改背景色
		Button btn_framecolorset_glds=(Button) colorsetFramelayout.findViewById(R.id.btn_framecolorset_glds);
		btn_framecolorset_glds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the chosen colour as the second argument and 0 as the third to the
				// application's eraseColor, keeps the returned bitmap, then resets the selection
				// to transparent.
				cur_bitmap=((pubapplication) ClipPicture.this.getApplication()).eraseColor(cur_bitmap,c_cur_tmp_sel_color,0);
				img_clippic.setImageBitmap(cur_bitmap);  
				colorsetFramelayout.setVisibility(View.GONE);
				setradiofalg();
				chk_framecolorset_font_tran.setChecked(true);
				c_cur_tmp_sel_color = 0;
				txt_clippic_bgset.setText("透明背景");
			}
		});
		
		// 透明替换
		Button btn_framecolorset_tmth=(Button) colorsetFramelayout.findViewById(R.id.btn_framecolorset_tmth);
		btn_framecolorset_tmth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same call with the two colour arguments swapped. Here the selection is kept, so
				// it still sets the background used when saving.
				cur_bitmap=((pubapplication) ClipPicture.this.getApplication()).eraseColor(cur_bitmap,0, c_cur_tmp_sel_color);
				img_clippic.setImageBitmap(cur_bitmap);  
				colorsetFramelayout.setVisibility(View.GONE);				
			}
		});		
	}
	
	// 选项设置
	private void setradiofalg() {
		// Clears every colour radio button; each colour handler calls this before checking its own
		// button.
		chk_framecolorset_font_black.setChecked(false);
		chk_framecolorset_font_white.setChecked(false);
		chk_framecolorset_font_red.setChecked(false);
		chk_framecolorset_font_orange.setChecked(false);
		chk_framecolorset_font_yellow.setChecked(false);
		chk_framecolorset_font_green.setChecked(false);
		chk_framecolorset_font_cyan.setChecked(false);
		chk_framecolorset_font_blue.setChecked(false);
		chk_framecolorset_font_purple.setChecked(false);
		chk_framecolorset_font_grey.setChecked(false);
		chk_framecolorset_font_tran.setChecked(false);		
	}

	/**
	 * 初始化截图区域,并将源图按裁剪框大小初始化
	 */
	private void initClipView(int top, int bottom) {
		// Each call builds a new ClipView with the current clip_width and clip_height. Before
		// calling again, callers detach the previous ClipView and the colour panel from their
		// parents.
		clipview = new ClipView(this);
		clipview.setCustomTopBarHeight(top);
		clipview.setCustomBottomBarHeight(bottom);
		clipview.setClipWidth(clip_width);
		clipview.setClipHeight(clip_height);
		// The listener fires after ClipView draws, when its margins are known. Only the first
		// draw, guarded by c_cur_is_one, positions the picture.
		clipview.addOnDrawCompleteListener(new ClipView.OnDrawListenerComplete() {
							public void onDrawCompelete() {
								if (c_cur_is_one)
								{
									c_cur_is_one=false;
									readpicmatrix();
								}								
							}
						});
		// Added in this order so the colour panel lies above the frame overlay.
		this.addContentView(clipview, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.addContentView(colorsetFramelayout, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	}
	
	private void readpicmatrix()
	{
		// Detaches the draw listener before the frame's margins and sizes are read.
		clipview.removeOnDrawCompleteListener();
		float scale, mid_x, mid_y, marginX, marginY;
		if (cur_bitmap!=null)
		{
		int clipHeight = clipview.getClipHeight();
		int clipWidth = clipview.getClipWidth();
		int midX = clipview.getClipLeftMargin() + (clipWidth / 2);
		int midY = clipview.getClipTopMargin() + (clipHeight / 2);
		
		// 缩放后图片的宽高，以及left，top偏移值
		int imageWidth = cur_bitmap.getWidth();
		int imageHeight = cur_bitmap.getHeight();

		// 按照固定大小对图片进行缩放
		scale = (clipWidth * 1.0f) / imageWidth;
		// Portrait or square pictures are scaled to fill the frame width, landscape ones the frame
		// height. A 600×400 picture in a 300×300 frame gets 300/400 = 0.75, giving 450×300.
		if (imageWidth > imageHeight) {
			scale = (clipHeight * 1.0f) / imageHeight;
		}
		// 缩放后，偏移的位置
		mid_x = (imageWidth * scale / 2.0f);
		// The picture's centre is moved to the frame's centre, with the custom top bar height
		// added on the vertical side. In the example mid_x is 225, so marginX is the frame's
		// centre x minus 225.
		mid_y = (clipview.getCustomTopBarHeight() + imageHeight * scale / 2.0f);
		marginX = midX - mid_x;
		marginY = midY - mid_y;

		// 裁剪后将坐标设置到固定位置，并按照图片的压缩比例对位图进行压缩
		img_clippic.setScaleType(ImageView.ScaleType.MATRIX);
		// Scale first and then translate, so the translation is in screen pixels and is not itself
		// scaled.
		matrix.postScale(scale, scale);
		matrix.postTranslate(marginX, marginY); 

		img_clippic.setImageMatrix(matrix);
		img_clippic.setImageBitmap(cur_bitmap);   
		}
		else
		{
			((pubapplication) ClipPicture.this.getApplication()).showpubToast("当前图片加载有错，请重新选择图片！");
			finish();
		}
	}

	/**
	 * Consumes every touch on the image and rebuilds matrix from the gesture state; returning true
	 * keeps the rest of the gesture coming to this listener.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Snapshot taken at the first finger, so drags are measured from here.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// A pinch starts only when the fingers are more than 10 px apart, which keeps the
			// later newDist / oldDist ratio away from tiny divisors.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE: 
			if (mode == DRAG) {
				// Each move restarts from the snapshot and applies the total offset since the
				// first finger, so rounding does not build up across events.
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Zoom factor relative to the pinch start: fingers that start 100 px apart and
					// are now 150 px apart give 1.5, applied around the starting midpoint.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}

		// Applied on every event, including down and up, so the view shows the current matrix.
		view.setImageMatrix(matrix);
		return true;
	}

	/**
	 * Distance between the first two pointers. It reads pointer index 1, so it is called only
	 * while two fingers are down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of the first two pointers into the given point, reusing the field
	 * instead of allocating.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 截取裁剪框内的屏幕图像
	 */
	private void getBitmap() {
		try {
			// 获取整个窗口的View
			View view = this.getWindow().getDecorView();
			// 设置是否可以进行绘图缓存
			view.setDrawingCacheEnabled(true);
			//如果绘图缓存无法，强制构建绘图缓存
			view.buildDrawingCache();
			// 获取状态栏高度
			Rect frame = new Rect();
			this.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;

			((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap = Bitmap.createBitmap(
					view.getDrawingCache(), clipview.getClipLeftMargin(),
					clipview.getClipTopMargin() + statusBarHeight,
					clipview.getClipWidth(), clipview.getClipHeight());
			
			// 释放内存
			view.destroyDrawingCache();
		} catch (Exception e) {
			((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap = null;
		}
	}
	
	/**
     * 按裁剪框内图片的实际偏移量截取屏幕图像
     *
     * @return 出错信息，成功时为空
     */
    private String getRealWidth() {
    	String tmp_return ="";
        // 裁剪框边距
        int mLeft = clipview.getClipLeftMargin();
        int mTop = clipview.getClipTopMargin();

        // 裁剪框宽度
        int mClipWidth = clipview.getClipWidth();
        int mClipHeight = clipview.getClipHeight();
        
        //这是个关键点，因为图片没一开始初始化好，所以得大图宽度得在中间绘制完成之后在执行该方法 图片宽度
        Rect rectTemp = img_clippic.getDrawable().getBounds();

        float[] matrixValue = new float[9];
        matrix.getValues(matrixValue);

        // 缩放后图宽度
        int mScaleWidth = (int) new BigDecimal(rectTemp.width() * matrixValue[Matrix.MSCALE_X]).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
        // 缩放后图高度
        int mScaleHeight = (int) new BigDecimal(rectTemp.height() * matrixValue[Matrix.MSCALE_X]).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
        
        int actualWidth = mScaleWidth,actualHeight=mScaleHeight,actualLeft,actualTop;

        float mScaleX = matrixValue[Matrix.MSCALE_X];
        float mTransX = matrixValue[Matrix.MTRANS_X];
        float mScaleY = matrixValue[Matrix.MSCALE_Y];
        float mTransY = matrixValue[Matrix.MTRANS_Y];

        //统计出当前图片的在父控件中的位置
        final float x = 0, y = 0, w = 1, h = 1;
        // 图片的父控件是水平方向的，所以高按图片的初始高算
         LinearLayout lay_clippic_top = (LinearLayout)findViewById(R.id.lay_clippic_top);
        int layoutX = (int) new BigDecimal(x * mScaleX + w * mTransX).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue()
                - mLeft;
        int layoutY = (int) new BigDecimal(y * mScaleY + h * mTransY).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue()
                - mTop+lay_clippic_top.getHeight();
        
        // 缩放后图片距离裁剪框左边距离
        actualLeft = layoutX;
        actualTop = layoutY;
        if (layoutX < 0) {
            actualLeft = 0;
            //当图片左边距大于截图框时，实际宽度加上偏移量即为裁剪的实际宽度
            actualWidth += layoutX;
        }
        if (layoutY < 0) {
        	actualTop = 0;
        	//当图片上边距大于截图框时，实际高度加上偏移量即为裁剪的实际高度
        	actualHeight += layoutY;	
        }
        
        //当裁剪框宽小于图片宽时，以裁剪框为准
        if (mClipWidth < actualWidth) {
        	actualWidth = mClipWidth;
        }     
        if (mClipHeight < actualHeight) {
        	actualHeight =  mClipHeight;
        }        
        
        //当超出其右边距即为偏移量
        if (actualLeft + actualWidth > mClipWidth) {
        	actualWidth = mClipWidth - actualLeft;
        }
        if (actualTop + actualHeight > mClipHeight) {
        	actualHeight =  mClipHeight - actualTop;
        }
        
        if (actualWidth > 0 && actualHeight > 0) {
            // 获取整个窗口的View
            try{
			View view = this.getWindow().getDecorView();
			// 设置是否可以进行绘图缓存
			view.setDrawingCacheEnabled(true);
			//如果绘图缓存无法，强制构建绘图缓存
			view.buildDrawingCache();
			// 获取状态栏高度
			Rect frame = new Rect();
			this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;

		    ((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap = Bitmap.createBitmap(view.getDrawingCache(), mLeft+actualLeft, mTop+ statusBarHeight+actualTop,actualWidth, actualHeight);
		    
		    closeloadshowpar(true);
		    // 将截取的图放到裁剪框大小的背景上
            Bitmap m_bg_Bitmap = Bitmap.createBitmap(clipview.getClipWidth(), clipview.getClipHeight(), Bitmap.Config.ARGB_8888);
		
		    ((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap=((pubapplication) ClipPicture.this.getApplication()).mergeBitmap(m_bg_Bitmap, ((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap,actualLeft, actualTop);
		    if (m_bg_Bitmap!=null && !m_bg_Bitmap.isRecycled())
			{
				m_bg_Bitmap.recycle();
				System.gc(); 
			}
		    
		    // 释放内存
		    view.destroyDrawingCache();
            }
     catch (Exception e) {
			((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap = null;
			tmp_return = "裁剪失败，操作异常!"+e.getMessage().toString();
		}
        }else{
        	tmp_return = "当前图片不在裁剪区域，无法裁剪！";
        }
        
        return tmp_return;
    }
    
    /**
     * 方案二
     *
     */
    private String getRealWidth_b() {
    	// Renders the picture through matrix, cuts out the part inside the frame and places it at
    	// the right offset on a frame-sized background, storing the result in the application's
    	// c_pub_cur_main_bitmap. It returns an empty string on success, or a message when no part
    	// of the picture lies inside the frame. It runs on the worker thread from load_Thread and
    	// replaces cur_bitmap.
    	String tmp_return ="";
        // 裁剪框边距
        int mLeft = clipview.getClipLeftMargin();
        int mTop = clipview.getClipTopMargin();

        // 裁剪框宽度
        int mClipWidth = clipview.getClipWidth();
        int mClipHeight = clipview.getClipHeight();
        
        //这是个关键点，因为图片没一开始初始化好，所以得大图宽度得在中间绘制完成之后在执行该方法 图片宽度
        Rect rectTemp = img_clippic.getDrawable().getBounds();

        // With the MATRIX scale type the drawable's bounds are the bitmap's size, so multiplying
        // by the matrix scale gives the on-screen size. MSCALE_X serves both sides because
        // readpicmatrix and the gestures scale uniformly.
        float[] matrixValue = new float[9];
        matrix.getValues(matrixValue);

        // 缩放后图宽度
        int mScaleWidth = (int) new BigDecimal(rectTemp.width() * matrixValue[Matrix.MSCALE_X]).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
        // 缩放后图高度
        int mScaleHeight = (int) new BigDecimal(rectTemp.height() * matrixValue[Matrix.MSCALE_X]).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
        
        // The actual values describe the piece to cut, in scaled-picture pixels; the _bg values
        // say where that piece goes on the background.
        int actualWidth = mScaleWidth,actualHeight=mScaleHeight,actualLeft,actualTop;
        int actualLeft_bg,actualTop_bg;

        float mScaleX = matrixValue[Matrix.MSCALE_X];
        float mTransX = matrixValue[Matrix.MTRANS_X];
        float mScaleY = matrixValue[Matrix.MSCALE_Y];
        float mTransY = matrixValue[Matrix.MTRANS_Y];

        //统计出当前图片的在父控件中的位置
        final float x = 0, y = 0, w = 1, h = 1;
        // 图片的父控件是水平方向的，所以高按图片的初始高算
         LinearLayout lay_clippic_top = (LinearLayout)findViewById(R.id.lay_clippic_top);
        // Only the translation fixes the picture's top-left corner. layoutX is that corner's
        // distance from the frame's left edge; layoutY is its distance from the frame's top edge,
        // plus the top bar's height.
        int layoutX = (int) new BigDecimal(x * mScaleX + w * mTransX).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue()
                - mLeft;
        int layoutY = (int) new BigDecimal(y * mScaleY + h * mTransY).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue()
                - mTop+lay_clippic_top.getHeight();
        
        // 缩放后图片距离裁剪框左边距离
        
        actualLeft = 0;
        actualTop = 0;
        actualLeft_bg = layoutX;
        actualTop_bg = layoutY;
        // A negative offset means the picture starts before the frame, so the cut begins inside
        // the picture and sits at the frame edge. With layoutX = -75 and a 450 px scaled width,
        // the cut starts at 75, lies at 0 on the background, and is 375 wide before the clamp
        // below.
        if (layoutX < 0) {
            actualLeft_bg = 0;
            //当图片左边距大于截图框时，实际宽度加上偏移量即为裁剪的实际宽度
            actualLeft = Math.abs(layoutX);
            actualWidth += layoutX;
        }
        if (layoutY < 0) {
        	actualTop_bg = 0;
        	actualTop = Math.abs(layoutY);
        	//当图片上边距大于截图框时，实际高度加上偏移量即为裁剪的实际高度
        	actualHeight += layoutY;	
        }
        
        //换成缩放和移动后的数目
        if (mClipWidth < actualWidth) {
        	// The piece cannot be wider or taller than the frame, so 375 becomes 300 in a 300 px
        	// frame.
        	actualWidth = mClipWidth;
        }     
        if (mClipHeight < actualHeight) {
        	actualHeight =  mClipHeight;
        }       
        
        
        // A zero or negative size means the picture lies entirely outside the frame.
        if (actualWidth > 0 && actualHeight > 0) {            
		   
		    //将裁剪的图按原图的尺寸放大还原
			Bitmap m_bg_Bitmap;
			// In mode 4 with a frame shrunk to fit the screen, the output is built at the
			// requested size. Each cut value is multiplied by requested width over frame width,
			// e.g. 1400/700 = 2, and matrix is scaled by the same factor so the rendered picture
			// matches.
			if (clip_where==4 && clip_zoom>1)
			{
				m_bg_Bitmap = Bitmap.createBitmap(clip_go_width, clip_go_height, Bitmap.Config.ARGB_8888);
				// A new ARGB_8888 bitmap starts fully transparent, so a colour of 0 leaves the
				// background transparent.
				if (c_cur_tmp_sel_color!=0)
				{
					m_bg_Bitmap.eraseColor(c_cur_tmp_sel_color);
				}
			
				// 使用 Matrix 处理图片大小
				float tmp_sxbs=Float.valueOf(clip_go_width)/Float.valueOf(clipview.getClipWidth());
				actualWidth = (int) (Float.valueOf(actualWidth)*tmp_sxbs);
				actualHeight = (int) (Float.valueOf(actualHeight)*tmp_sxbs);
				actualLeft= (int) (Float.valueOf(actualLeft)*tmp_sxbs);
				actualTop= (int) (Float.valueOf(actualTop)*tmp_sxbs);				
				actualLeft_bg= (int) (Float.valueOf(actualLeft_bg)*tmp_sxbs);
				actualTop_bg= (int) (Float.valueOf(actualTop_bg)*tmp_sxbs);
			    matrix.postScale(tmp_sxbs, tmp_sxbs);
			}
			else
			{
				//最终除了第四种则还是以大小为准 
				m_bg_Bitmap = Bitmap.createBitmap(clipview.getClipWidth(), clipview.getClipHeight(), Bitmap.Config.ARGB_8888);
				if (c_cur_tmp_sel_color!=0)
				{
					m_bg_Bitmap.eraseColor(c_cur_tmp_sel_color);
				}
			}
           
		    // createBitmap with a matrix moves the mapped bounds to the origin, so the translation
		    // drops out and the result is the picture at its scaled size.
		    cur_bitmap = Bitmap.createBitmap(cur_bitmap,0,0,cur_bitmap.getWidth(),cur_bitmap.getHeight(), matrix, true);
		    // Cuts the piece at actualLeft and actualTop out of the scaled picture.
		    cur_bitmap = Bitmap.createBitmap(cur_bitmap, actualLeft, actualTop,actualWidth, actualHeight);		    
		    
		    ((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap = ((pubapplication) ClipPicture.this.getApplication()).mergeBitmap(m_bg_Bitmap, cur_bitmap,actualLeft_bg, actualTop_bg);
		    // The background is recycled once mergeBitmap has returned; this relies on mergeBitmap
		    // returning a bitmap other than the background itself.
		    if (m_bg_Bitmap!=null && !m_bg_Bitmap.isRecycled())
			{
				m_bg_Bitmap.recycle();
				System.gc(); 
			}
		    
        }else{
        	tmp_return = "当前图片不在裁剪区域，无法裁剪！";
        }
        
        return tmp_return;
    }

	/**
	 * The image view is cleared before any recycling so it does not draw a recycled bitmap.
	 */
	@Override protected void onDestroy() {
		img_clippic.setImageBitmap(null);  
		if (c_is_recycle)
		{
			picrecycle();
		}
		super.onDestroy(); 
	}

	
	/**
	 * Back clears the image view and finishes, like the return button.
	 */
	@Override public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		if (keyCode==KeyEvent.KEYCODE_BACK)
	    {
          img_clippic.setImageBitmap(null);              
	      finish();
	    }
		return false;
	} 
	
	/**
	 * tmp_lb picks the job and becomes the message's what; only job 1, the crop, is defined. A
	 * tmp_load of 1 shows the loading overlay first, on the calling thread.
	 */
	private void load_Thread(final int tmp_lb,final int tmp_load)
	{
		if (tmp_load==1)
		{
			closeloadshowpar(true);
		}
		
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// This worker thread needs its own Looper before it runs the crop. The Looper is
				// quit once the result is sent, so Looper.loop() ends and the thread with it.
				Looper.prepare();

				Message msg = new Message();
				msg.what = tmp_lb;
				Bundle bundle = new Bundle();
				// Any exception from the crop is turned into an error string, so for job 1 the
				// handler always receives a msg_a value.
				switch (tmp_lb) {
					case 1:	
						String tmp_errhint;
						try { tmp_errhint = getRealWidth_b(); }  // 保存图片
						catch (Exception e) { tmp_errhint = "裁剪失败，操作异常!" + e.getMessage(); }
						bundle.putString("msg_a", tmp_errhint);					
						msg.setData(bundle);
						break;					
					default:
						break;
				}
				// load_handler belongs to the main thread, so handleMessage runs there even though
				// this worker sends the message.
				load_handler.sendMessage(msg);// 该方法调用了Handler的handleMessage只不过是系统在其他线程调用而已
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		});
		t.start();
	} 

	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to the main Looper and its callbacks may touch views.
	 */
	private Handler load_handler = new Handler() { // 等待数据
		public void handleMessage(Message msg) {
			switch (msg.what) {	
				case 1: 
					String tmp_errhint = msg.getData().getString("msg_a");
					// An empty string from getRealWidth_b means success; anything else is the
					// message to show.
					if (tmp_errhint.length() == 0) { // 成功
		
						// An empty message with a null shared bitmap is treated as running out of
						// memory, and the user is offered a restart through restartAPP.
						if (((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap !=null)
						{							
							((pubapplication) ClipPicture.this.getApplication()).i_pub_cur_bitmap_fix = 2;	
							
				            // The cropped picture is passed back in c_pub_cur_main_bitmap, not in
				            // an intent; i_pub_cur_bitmap_fix has just been set to 2.
				            setResult(RESULT_OK);
				            finish();
						}
						else
						{
							Dialog dialog=new AlertDialog.Builder(ClipPicture.this).setTitle(R.string.hello)        
					        .setMessage("对不起，系统虚拟内存已不足，最好关闭APP后重新打开进行操作！")
				            .setPositiveButton(R.string.queren_btn, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which) {
									finish();
									((pubapplication) ClipPicture.this.getApplication()).restartAPP(ClipPicture.this, 10);
								}
							}).setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int whichButton){
									//取消按钮事件
								}
							}).create();//创建按钮  
					         dialog.show();
						}
					} else {
						((pubapplication) ClipPicture.this.getApplication()).showpubDialog(ClipPicture.this, "提示", tmp_errhint);
					} 					
					// Whatever the outcome, the overlay is hidden after a one-second delay.
					closeloadshowpar(false);
					break;										
			}		
		}
	}; 
	
	/**
	 * true shows the loading overlay at once; false hides it 1000 ms later through a Handler on
	 * the calling thread's Looper.
	 */
	private void closeloadshowpar(boolean b_flag) {
		if (b_flag)
		{
			loadshowFramelayout.setVisibility(View.VISIBLE);	
		}else{
			Handler  handler=new Handler();
	        handler.postDelayed(new Runnable() {
				@Override
				public void run() {		
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);	
		}
	}
	
	// 旋转
    private Bitmap Bitmaptorotate(Bitmap tmp_bmp,int tmp_xz) {
    	Bitmap tmp_qbitmap;
    	// Rotates by tmp_xz degrees; createBitmap moves the result back to the origin, so a 90°
    	// turn of a 600×400 picture gives 400×600. Returns null for a null input or when
    	// createBitmap throws.
    	if (tmp_bmp==null)
    	{
    		tmp_qbitmap=null;
    	}
        else
        {
        	try{
        	Matrix m = new Matrix();
        	m.postRotate(tmp_xz);
        	tmp_qbitmap = Bitmap.createBitmap(tmp_bmp,0, 0, tmp_bmp.getWidth(), tmp_bmp.getHeight(),m,true);
			// This recycles the caller's bitmap, so the caller must replace its reference with the
			// return value, as the rotate button does. The application's shared bitmap is kept for
			// the caller, who gets it back when the user leaves. tmp_xz must not be a multiple of
			// 360. With an identity matrix createBitmap may return the source itself, which would
			// then be recycled.
			if (tmp_bmp!=null && !tmp_bmp.isRecycled() && tmp_bmp!=((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap)
			{
				tmp_bmp.recycle();
				System.gc();  
			}
        	}catch (Exception e) {
        		tmp_qbitmap=null;
			}           
        }
		return tmp_qbitmap;
	}
    
    // 释放图档
	private void picrecycle() {
		// The check keeps a recycled bitmap from being recycled twice; the field is nulled
		// afterwards.
		if (cur_bitmap!=null && !cur_bitmap.isRecycled())
		{
			cur_bitmap.recycle();
			cur_bitmap=null;
			System.gc();  
		}		
	}
}
