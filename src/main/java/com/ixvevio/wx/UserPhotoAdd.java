/*
 * Lets a logged-in user pick one picture, crop it, add a title and save it as a record on the web
 * server. A menu offers two ways to choose a picture. The album screen returns its choice through
 * the shared Bimp.tempSelectBitmap list, which onRestart picks up to launch the crop screen, and
 * onActivityResult writes the cropped bitmap to a temporary JPEG whose path goes into c_cur_pic.
 * The other editor returns a path through SharedPreferences. Saving shows a loading overlay and
 * runs savewebdata on a worker thread, either through the VOD upload client (finishing via message
 * 20 of load_handler) or by direct upload, and both routes end in webpictosaveweb, which posts the
 * record and then message 1 to hide the overlay.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.ixvevio.wx.photo.activity.AlbumSelPhoto;
import com.ixvevio.wx.photo.util.Bimp;
import com.ixvevio.wx.photo.util.ImageItem;
import com.ixvevio.wx.photo.util.PublicWay;
import com.ixvevio.wx.tools.ClipPicture;
import com.ixvevio.wx.tools.MD5;
import com.ixvevio.wx.tools.MMAlert;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserPhotoAdd extends Activity{
	/**
	 * Nothing in this class assigns this field, so the picture click handler reinserts whatever
	 * value it holds, null by default.
	 */
	ImageItem c_tmp_ImageItem_pic;
	EditText edt_userphotoadd_title,edt_userphotoadd_text;
    ImageView img_userphotoadd_pic;
    /**
     * An empty value means no picture is chosen, and funchecksave then refuses to save.
     */
    private String c_cur_pic="";//当前图片
    private int cur_pic_sel_num=1;//相册选择的图片数量
    private View loadshowFramelayout=null;
    /**
     * Guards the save button against repeated taps; funchecksave sets it back to true as soon as
     * it returns, which is right after the worker thread starts, not when saving ends.
     */
    private boolean c_tmp_click_flag=true;
    /**
     * Set in onInit to the SD card temp folder, or the internal one when there is no card; every
     * crop overwrites the same fixed-name file there.
     */
    private String SD_CARD_PICPATH="";
    private String SD_CARD_PICFILE="";
    /**
     * Request codes that tell onActivityResult which screen returned: the picture editor and the
     * crop screen.
     */
    private final int RETURN_PICCL_CODE=2000;
    private final int RETURN_CLIP_CODE=1003;

    /**
     * Created only when alioss_uploadfs is "1" and null otherwise, which onDestroy checks.
     */
    VODUploadClient alioss_uploader;
    /**
     * Written by savewebdata on a worker thread and read on the main thread by message 20, where
     * it serves as the uploaded object's key.
     */
    String c_cur_tmp_uppic="";
    /**
     * Current time in milliseconds plus 3600, kept as a string; for example, 1000000 gives
     * "1003600".
     */
    private String alioss_expireTime="";
    @Override
	public void onCreate(Bundle savedInstanceState) 
    {
    	// Must come before setContentView, because a window feature can't be requested once
    	// content is set.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userphotoadd);
        pubapplication.getInstance().addActivity(this);
        // On SDK 11 and above, disk or network use on the main thread is only logged, but a leaked
        // SQLite object kills the process through penaltyDeath.
        if (Build.VERSION.SDK_INT > 10){
			// 使用StrictMode作线程策略配置
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	                                   .detectDiskReads()
	                                   .detectDiskWrites()
	                                   .detectNetwork()
	                                   .penaltyLog().build());
	    	StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	                               .detectLeakedSqlLiteObjects().penaltyLog()
	                               .penaltyDeath().build());   	
		}
        // Expects the launching intent to carry a c_pic extra; an empty value opens the picture
        // chooser at once.
        Bundle bundle = this.getIntent().getExtras();
        c_cur_pic=bundle.getString("c_pic");
        // Without a logged-in user the activity goes to login and finishes, so onInit never runs
        // and no views are wired.
        if(((pubapplication) getApplication()).c_pub_cur_user.length()==0)
        {
        	Intent mainIntent = new Intent();
    		mainIntent.setClass(this, UserLogin.class);	
    		startActivity(mainIntent); 
    		finish();
        } 
        else 
        {
        	onInit();
            if(((pubapplication) getApplication()).alioss_uploadfs.equalsIgnoreCase("1"))
            {
            	alioss_uploader = new VODUploadClientImpl(this.getApplicationContext());
            	// On success the callback only posts message 20, so the record is saved from
            	// load_handler; on failure it stops and empties the upload queue, shows a toast
            	// and posts message 1 to hide the overlay. The other callbacks do nothing.
            	VODUploadCallback alioss_callback = new VODUploadCallback() {

					@Override
					public void onUploadSucceed(UploadFileInfo info) {
						// 上传成功，通知主线程
						Message msg = new Message();
		                msg.what = 20; 
		                load_handler.sendMessage(msg);
					}

					@Override
					public void onUploadFailed(UploadFileInfo info, String code, String message) {
						// 上传失败
						//关闭上传
 		            	alioss_uploader.stop();   
 		            	// 删除所有的文件
 		            	alioss_uploader.clearFiles(); 
 		            	// say so and hide the loading overlay
 		            	((pubapplication) getApplication()).showpubToast("对不起，图片上传失败，请稍等再试试！");
 		            	Message msg = new Message();
 		            	msg.what = 1;
 		            	load_handler.sendMessage(msg);
					}

					@Override
					public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
						
					}

					@Override
					public void onUploadTokenExpired() {
					}

					@Override
					public void onUploadRetry(String code, String message) {
					}
					
					@Override
					public void onUploadRetryResume() {
					}
					
					@Override
					public void onUploadStarted(UploadFileInfo uploadFileInfo) {
						// 文件开始上传
					}
	    		};  
	            Date d=new Date();
	            long longtime=d.getTime();
	            alioss_expireTime=longtime+3600+"";
	            // If no key id is cached, readaliyunsts is asked to fetch credentials. The
	            // uploader is initialised only when a key id exists afterwards, and savewebdata
	            // checks the same key id before using it, falling back to direct upload otherwise.
	            if(((pubapplication) getApplication()).alioss_curKeyId.length()==0)
	            {
	            	((pubapplication) getApplication()).readaliyunsts();
	            }
		        if(((pubapplication) getApplication()).alioss_curKeyId.length()>0)
		        alioss_uploader.init(((pubapplication) getApplication()).alioss_curKeyId,((pubapplication) getApplication()).alioss_curKeySecret,((pubapplication) getApplication()).alioss_cursecretToken, alioss_expireTime,alioss_callback);
            }
        	
            // Clears leftovers from an earlier screen so that onRestart doesn't mistake them for a
            // fresh album choice and open the crop screen.
            Bimp.tempSelectBitmap.clear();Bimp.max=0;
	    	if(c_cur_pic.length()>0)
	    	{
	    		// The passed picture is only displayed, because c_cur_pic is emptied first; saving
	    		// still requires choosing a picture here.
	    		String tmp_pic=c_cur_pic;
	    		c_cur_pic="";
	    		onPictoCF(tmp_pic);
	    	}
	    	else startTakeaPicture(0);
        }     
	}
    private void onPictoCF(String tmp_pic)
    {
    	// Strings of one character or less are not displayed.
    	if(tmp_pic.length()>1)
    	{
    		ImageManager2.from(UserPhotoAdd.this).displayImage(img_userphotoadd_pic, tmp_pic, R.drawable.panel_add_icon, 96, 96,1,1);	    			
    	}
    }
    private void onInit()
    {
    	// The overlay is added as a full-size child of the root layout and starts hidden;
    	// closeloadshowpar toggles it during a save.
    	loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);//自定义loading上传布局
    	RelativeLayout userphotoadd_RLayout=(RelativeLayout)findViewById(R.id.userphotoadd_RLayout);
    	userphotoadd_RLayout.addView(loadshowFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	loadshowFramelayout.setVisibility(View.GONE);
    	
    	TextView txt_userphotoadd_hint=(TextView)findViewById(R.id.txt_userphotoadd_hint);
    	txt_userphotoadd_hint.setText("上传图片大小说明");
    	ImageView img_userphotoadd_pichint=(ImageView)findViewById(R.id.img_userphotoadd_pichint);
    	ImageManager2.from(UserPhotoAdd.this).displayImage(img_userphotoadd_pichint,((pubapplication) getApplication()).c_pub_webdomain_m+"/img/help/mppicup.png", R.drawable.loading, 480, 756,1,1);
    	
    	edt_userphotoadd_title=(EditText)findViewById(R.id.edt_userphotoadd_title);
    	edt_userphotoadd_title.setHint("请输入图片的简要说明");
    	// Clears the hint while the field has focus and restores it on blur only if the field is
    	// still empty.
    	edt_userphotoadd_title.setOnFocusChangeListener(new View.OnFocusChangeListener(){
    		public void onFocusChange(View v, boolean hasFocus) 
    		{
    		    if(hasFocus){edt_userphotoadd_title.setHint("");}
    		    else{if(edt_userphotoadd_title.getText().length()==0){edt_userphotoadd_title.setHint("请输入图片的简要说明");}}
    		}		
    	});
    	
    	edt_userphotoadd_text=(EditText)findViewById(R.id.edt_userphotoadd_text);
    	// The detail field is hidden, but its text is still read and sent as c_text.
    	edt_userphotoadd_text.setVisibility(View.GONE);
    	edt_userphotoadd_text.setHint("请输入图片的详细描述");
    	edt_userphotoadd_text.setOnFocusChangeListener(new View.OnFocusChangeListener(){
    		public void onFocusChange(View v, boolean hasFocus) 
    		{
    		    if(hasFocus){edt_userphotoadd_text.setHint("");}
    		    else{if(edt_userphotoadd_text.getText().length()==0){edt_userphotoadd_text.setHint("请输入图片的详细描述");}}
    		}		
    	});
    	
    	img_userphotoadd_pic=(ImageView)findViewById(R.id.img_userphotoadd_pic);
    	img_userphotoadd_pic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// If a selection is pending, it is cleared, and when a picture is already chosen,
				// c_tmp_ImageItem_pic is put back at index 0 before the chooser opens again.
				if(Bimp.tempSelectBitmap.size()>0){Bimp.tempSelectBitmap.clear();Bimp.max=0;
				if(c_cur_pic.length()>0)Bimp.tempSelectBitmap.add(0,c_tmp_ImageItem_pic);}
		        startTakeaPicture(0);
			}
		});
    	
    	ImageView btn_userphotoadd_return=(ImageView)findViewById(R.id.btn_userphotoadd_return);
    	btn_userphotoadd_return.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v) {
    			closepub();
    		}
    	});
    	ImageView btn_userphotoadd_save=(ImageView)findViewById(R.id.btn_userphotoadd_save);
    	btn_userphotoadd_save.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v) {
    			if(c_tmp_click_flag) 
    			{
    				c_tmp_click_flag=false;
    				funchecksave();
    			}
    		}
    	});	
    	SD_CARD_PICPATH=((pubapplication) getApplication()).PIC_TEMP_PATH;
    	if(((pubapplication) getApplication()).gethasSdcard()==false)
			SD_CARD_PICPATH=((pubapplication) getApplication()).PIC_TEMP_PATH_MOB;
    	SD_CARD_PICFILE=SD_CARD_PICPATH+"wyx_android_tmpPhoto.jpg";
    }        
    private void funchecksave()
    {
    	// An empty title is replaced with a fixed placeholder, so the title sent is never empty.
    	if(edt_userphotoadd_title.getText().length()==0)edt_userphotoadd_title.setText("无");
    	// A picture is checked first, then the network, and only then does the save thread start.
    	if(c_cur_pic.length()!=0)
    	{
    		if(((pubapplication) getApplication()).isNetworkAvailable()==true)//有网络
        	{
    			//load圈
    			load_Thread();
    		}
    		else
    		{
    			((pubapplication) getApplication()).showpubToast("对不起，网络错误无法保存！");
    		}
    	}
    	else
    	{
    		((pubapplication) getApplication()).showpubToast("对不起，您还没有选择要上传的图片！");
    	}
    	c_tmp_click_flag=true;
    }
    //--------------------------------上传load圈-----------------
    private void load_Thread()
    {    	
    	//显示loading，并开启一个线程保存数据
    	closeloadshowpar(true);   		    
        // prepare gives this worker thread a Looper, so code it calls that needs one, such as
        // showing a Toast, can run here. loop then serves the messages already queued and ends.
        Thread t = new Thread(new Runnable(){
            public void run() {
                Looper.prepare();
                savewebdata();
                Looper.myLooper().quitSafely();
                Looper.loop();
            }  
        });
        // The overlay is shown on the main thread before the worker starts; the worker never hides
        // it directly but relies on message 1 from webpictosaveweb or from the upload failure
        // callback.
        t.start();    		
    }
    //--------------------------------选择图片-----------------
    private void startTakeaPicture(int tmp_control)
    {    
    	// Choice 0 uses startActivity, so the album's result comes back through
    	// Bimp.tempSelectBitmap and onRestart rather than onActivityResult. Choice 1 expects a
    	// result under RETURN_PICCL_CODE.
    	MMAlert.showAlert(UserPhotoAdd.this, getString(R.string.select_photo), getResources().getStringArray(R.array.select_photo_item_one), "个性图片处理", new MMAlert.OnAlertSelectId() {
			public void onClick(int whichButton) {
				switch (whichButton) {							
					case 0:
						Intent intent = new Intent(UserPhotoAdd.this, AlbumSelPhoto.class);
						intent.putExtra("c_num", cur_pic_sel_num);
						UserPhotoAdd.this.startActivity(intent);
						break;
					case 1:
						Intent mainIntent = new Intent();
						mainIntent.setClass(UserPhotoAdd.this, PhotoCLView.class);
						startActivityForResult(mainIntent,RETURN_PICCL_CODE);
						break;
				}
			}
		});
		
    }
    //------------------------------------------------保存服务器中---------------------------------------
    private void savewebdata()
    {
    	String tmp_pic=c_cur_pic;
    	if(tmp_pic.length()>1)
    	{
    		// The VOD route runs only when uploads are enabled and credentials exist. Its object
    		// key comes from readaliyunuploadpath, and start returns at once; the outcome arrives
    		// through the callbacks set up in onCreate.
    		if(((pubapplication) getApplication()).alioss_uploadfs.equalsIgnoreCase("1") && ((pubapplication) getApplication()).alioss_curKeyId.length()>0)
    		{
    			c_cur_tmp_uppic=((pubapplication) getApplication()).readaliyunuploadpath(((pubapplication) getApplication()).c_pub_cur_user,"","0",tmp_pic,3,"","");
    			//添加文件并开始上传 
    			alioss_uploader.addFile(tmp_pic, ((pubapplication) getApplication()).alioss_endpoint, ((pubapplication) getApplication()).alioss_bucketname, c_cur_tmp_uppic);
    			alioss_uploader.start();
    		}
    		else
    		{
    			// Direct upload blocks this worker thread, and its return value is passed
    			// unchanged as the picture address for the record.
    			c_cur_tmp_uppic=((pubapplication) getApplication()).uploadPicFile_b(((pubapplication) getApplication()).c_pub_cur_user,"",1,null,tmp_pic,"","0",-1,-1,100,1,3,"");
        		webpictosaveweb(c_cur_tmp_uppic);
        	}
    	}
    	else
    	{
    		((pubapplication) getApplication()).showpubToast("提示：请先选择要上传的图片！");
    	}
    }
   
	/**
	 * Called on a worker thread (direct path, or started by message 20). It always posts message 1
	 * to hide the overlay, even after a failed save.
	 */
	private void webpictosaveweb(String tmp_upfile)
    {
    	String tmp_title=edt_userphotoadd_title.getText().toString();
    	String tmp_text=edt_userphotoadd_text.getText().toString();
    	String tmp_date=((pubapplication) getApplication()).GetNowDate(2);
    	try
    	{
    		// Category "19" plus the current user's id and area. On success the activity returns
    		// RESULT_OK and closepub finishes it with the album screens. A false reply gives a
    		// toast, and an exception gives a dialog.
    		if(savedetaildata("19",tmp_title,tmp_text,tmp_date,tmp_upfile,((pubapplication) getApplication()).c_pub_cur_user,((pubapplication) getApplication()).c_pub_cur_area,((pubapplication) getApplication()).c_pub_cur_areaname))
    		{
    			setResult(RESULT_OK,null);
    			closepub();
    		}
    		else ((pubapplication) getApplication()).showpubToast("保存失败！");
    	}
    	catch(Exception e)
    	{
    		((pubapplication) getApplication()).showpubDialog(UserPhotoAdd.this,"提示","保存失败！");
    	}	
    	// Posted on every outcome, including a failed save, so the overlay is always hidden.
    	Message msg = new Message();
        msg.what = 1; 
        load_handler.sendMessage(msg);
    }
	/**
	 * Runs on the main thread. Message 1 hides the loading overlay. Message 20 comes from the
	 * upload success callback: it builds the picture address as endpoint + "/" + object key, saves
	 * the record on a worker thread, then stops the uploader and clears its queue.
	 */
	private Handler load_handler = new Handler() 
	{
		//该函数在MainUI线程里运行
		@Override 
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case 1: 
					closeloadshowpar(false);
                break;
				case 20: 
					final String tmp_upfile_s=((pubapplication) getApplication()).alioss_endpoint+"/"+c_cur_tmp_uppic;
					new Thread(new Runnable(){
						public void run() {
							Looper.prepare();
							webpictosaveweb(tmp_upfile_s);
							Looper.myLooper().quitSafely();
							Looper.loop();
						}
					}).start();
		            //关闭上传
		            alioss_uploader.stop(); 
		            // 删除所有的文件
		            alioss_uploader.clearFiles();
                break;               
				default:break;
			}
		}		
	};
    /**
     * Builds the form fields, posts them, and returns true only when the server replies exactly
     * "1" (ignoring case).
     */
    private boolean savedetaildata(String tmp_lb,String tmp_title,String tmp_text,String tmp_date,String tmp_pic,String tmp_user,String tmp_area,String tmp_areaname) throws Exception
    {
    	boolean c_savereturn=false;
    	// An empty user id falls back to the current logged-in user.
    	if(tmp_user.length()==0)tmp_user=((pubapplication) getApplication()).c_pub_cur_user;
    	// c_ac is the lowercase MD5 of a fixed prefix, the category and GetNowDate(1);
    	// GetNowDate(1) is called again for c_acdate.
    	String c_ac=MD5.lowMD5("ixvevio_savepuddata_"+tmp_lb+((pubapplication) getApplication()).GetNowDate(1));
    	Map<String, String> map = new HashMap<String, String>();
        map.put("c_lb", tmp_lb);
        map.put("c_uid",tmp_user);
        map.put("c_username",((pubapplication) getApplication()).c_pub_cur_name);
        map.put("c_userpic",((pubapplication) getApplication()).c_pub_cur_pic);
        map.put("c_usersex",((pubapplication) getApplication()).c_pub_cur_sex);
    	map.put("c_date",tmp_date);  
    	map.put("c_title",tmp_title);
    	map.put("c_text",tmp_text);
	    if(tmp_pic.length()>7)
	    {
	    	//还是原始路径
	    	if((tmp_pic.substring(0,7)).equalsIgnoreCase("http://")||(tmp_pic.substring(0,8)).equalsIgnoreCase("https://"))//网络地址		
		    {
	    		
		    }
		    else
		    {
		    	if(tmp_pic.toLowerCase().indexOf(((pubapplication) getApplication()).c_cur_picup_domain)<0)
		        tmp_pic=((pubapplication) getApplication()).c_cur_picup_domain+"/uploadfile/"+tmp_pic;
		    }
	    }
	    else tmp_pic="";  

    	map.put("c_pic",tmp_pic);
    	map.put("i_sort","2");
    	map.put("c_ac",c_ac);
    	map.put("c_acdate",((pubapplication) getApplication()).GetNowDate(1));
    	// The user's own domain is preferred, and the default mobile domain is used when that is
    	// empty.
    	String tmp_weburl=((pubapplication) getApplication()).c_cur_user_domain;
    	if(tmp_weburl.length()==0)tmp_weburl=((pubapplication) getApplication()).c_pub_webdomain_m;
    	String returnid=pubfunc.sendPostRequest(tmp_weburl+((pubapplication) getApplication()).c_save_pubdata_m_url, map, "utf-8",6);
    	// Only "http_error_400" shows the network error toast here; any other reply except "1"
    	// returns false silently and leaves the message to the caller.
    	if(returnid.equalsIgnoreCase("http_error_400")){c_savereturn=false;((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));}
    	else{
    	   if(returnid.equalsIgnoreCase("1")){
    	       c_savereturn=true;}
    	       else{        		   
        	   c_savereturn=false;               
    	   }
       }
       return c_savereturn;
    }
    private void closeloadshowpar(boolean b_flag)
    {
    	if(b_flag)loadshowFramelayout.setVisibility(View.VISIBLE);
    	else loadshowFramelayout.setVisibility(View.GONE);
    }
    //---------------------------------------------退出-----------------------------
    private void closepub()
    {
    	// Finishes every non-null activity in PublicWay.activityList, such as album screens left
    	// open, and then this one.
    	for (int i = 0; i < PublicWay.activityList.size(); i++) 
    	{
    		if (null != PublicWay.activityList.get(i)) 
    		{
    			PublicWay.activityList.get(i).finish();
    		}
    	}
    	finish();
    }
    //---------------------------------------------读取剪裁的照片
	private void readclippic()
	{
		// The crop screen gets a 640x960 target size plus fixed c_go_bs and c_go_where values, and
		// it returns under RETURN_CLIP_CODE.
		int clip_width=640;
		int clip_height=960;
		Intent intent = new Intent();
		intent.setClass(this, ClipPicture.class);		
		
		Bundle bundle = new Bundle();
		bundle.putInt("c_go_width", clip_width);
		bundle.putInt("c_go_height", clip_height);
		bundle.putString("c_go_bs","0");	
		bundle.putInt("c_go_where",0);	
		
		intent.putExtras(bundle);
		startActivityForResult(intent,RETURN_CLIP_CODE);	
	}
	//--------------------------------处理返回回来的照片------------------
	@Override
	protected void onRestart() 
	{
		// Back from the album with a selection: the previous bitmap is recycled, the first
		// selected bitmap becomes the application's current bitmap, and the crop screen opens. A
		// null bitmap shows an error toast instead.
		if (Bimp.tempSelectBitmap.size()>0) 
		{
			picrecycle();
			((pubapplication) getApplication()).c_pub_cur_main_bitmap=Bimp.tempSelectBitmap.get(0).getBitmap();
			// Cleared at once: the crop result may arrive after the next onRestart.
			Bimp.tempSelectBitmap.clear();Bimp.max=0;
			if(((pubapplication) getApplication()).c_pub_cur_main_bitmap!=null)
				readclippic();
			else ((pubapplication) getApplication()).showpubToast("图片加载错误!");
		}
		super.onRestart();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    switch(requestCode)
        {
	        case RETURN_CLIP_CODE:
	    		// Runs whatever the crop's resultCode. The application's current bitmap is written
	    		// to the fixed temp file at quality 100, and only a successful write makes that
	    		// file the chosen picture.
	    		Boolean tmp_return=((pubapplication) getApplication()).Bitmaptofile(((pubapplication) getApplication()).c_pub_cur_main_bitmap,SD_CARD_PICFILE,100);
	    		if(tmp_return)
	    		{
	    			c_cur_pic=SD_CARD_PICFILE;
	    			ImageManager2.from(UserPhotoAdd.this).displayImage(img_userphotoadd_pic, c_cur_pic, R.drawable.loading, 96, 96,1,1);
	    		}
	    		else ((pubapplication) getApplication()).showpubDialog(UserPhotoAdd.this,"提示","图片裁剪失败！");
	    		// The bitmap is recycled once it is written, or after a failed write, so it
	    		// doesn't stay in the application object.
	    		picrecycle();
	    		Bimp.tempSelectBitmap.clear();Bimp.max=0;
	         break;
	        case RETURN_PICCL_CODE:
	            if (resultCode == RESULT_OK) 
	            {
	                // The editor passes its picture path back under key "c_text" in the "Text"
	                // preferences; a missing key gives null.
	                SharedPreferences sp=getSharedPreferences("Text", MODE_PRIVATE);
	                c_cur_pic=sp.getString("c_text", null);
	                ImageManager2.from(UserPhotoAdd.this).displayImage(img_userphotoadd_pic, c_cur_pic, R.drawable.loading, 96, 96,1,1);	    		
	                Bimp.tempSelectBitmap.clear();Bimp.max=0;
	            }
	         break;
        }
	    super.onActivityResult(requestCode, resultCode, data);
	}
	//----------------------------------图片回收-----------------------
	private void picrecycle()
	{
		// Recycles the shared bitmap only if it exists and isn't already recycled, then clears the
		// reference so that later checks see null.
		if(((pubapplication) getApplication()).c_pub_cur_main_bitmap!=null && (!((pubapplication) getApplication()).c_pub_cur_main_bitmap.isRecycled()))
		    {
	   		 ((pubapplication) getApplication()).c_pub_cur_main_bitmap.recycle(); 
	   		 ((pubapplication) getApplication()).c_pub_cur_main_bitmap=null;
	   		 System.gc();
		}	
	}
	@Override
	protected void onDestroy()
	{
		picrecycle();
		// The uploader exists only when VOD upload was set up in onCreate; stopping it and
		// clearing its queue here ends any upload still running when the screen closes.
		if(alioss_uploader!=null)
		{
			alioss_uploader.stop();   
        	// 删除所有的文件
			alioss_uploader.clearFiles(); 			
			alioss_uploader=null;
		}
		super.onDestroy();
	}
}
