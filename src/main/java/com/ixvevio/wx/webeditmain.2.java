package com.ixvevio.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import com.ixvevio.wx.photo.activity.AlbumSelPhoto;
import com.ixvevio.wx.tools.MD5;
import com.ixvevio.wx.tools.ScreenService;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener{
	
	private WebView mWebmainView=null;
	
	RelativeLayout ray_webeditmain_bottom;
	TableRow bottom_webeditmain_bar;
	HorizontalScrollView lay_webeditmain_editbottom;
	LinearLayout lay_webeditmain_edittop;
	
	
	FrameLayout flay_webeditmain_edit;
	FrameLayout flay_webeditmain_load;
	FrameLayout flay_webeditmain_exit;
	FrameLayout flay_webeditmain_page;
	
	FrameLayout fray_webeditmain_zyedit;
	FrameLayout fray_webeditmain_zypronext;
	ImageView img_webeditmain_more;
	ImageView img_webeditmain_qjjt;
	ImageView img_webeditmain_yxcs;

	TextView txt_webeditmain_foot_edit;
	TextView txt_webeditmain_foot_send;
	TextView txt_webeditmain_lphint;
	
	DisplayMetrics c_pub_dm = null;//屏幕分辩率
	Dialog d_cur_dialog;
	private ProgressDialog progressDialog;
	
	
	LinearLayout lay_webeditmain_lpProBar;
	
	SharedPreferences tmp_cur_preferences;
	
	String c_cur_vediopath;
	
	private String c_afferent_type="";//传入类型
	private String c_afferent_sort=""; //应用分类
	private String c_afferent_sortname="营销宣传页"; //应用分类名称
	private String c_afferent_cjid="";   //应用ID
	private String c_afferent_price="";   //应用作品解锁支付价格
	private String c_afferent_xcs="";  //应用小程序是否支持新创建
	private int c_afferent_edit=0;     //是否可以编辑,0：不可以、1：可以
	private boolean c_tmp_edit_zyflag=false; //是否自由页编辑
	private int c_tmp_edit_isaise=1;//修改图片的时候用到，1代表不替换原来的图片，2代表替换
    private int cur_hl_type=0;//联动编辑的应用模块编辑类型
    private String cur_hl_itemid="";//联动编辑的应用模块的编辑内容ID
	
	private boolean c_tmp_pay_falg=false;
	private boolean c_tmp_isloadfinish=false;//是否加载完成了
	

	private String SD_CARD_PICPATH="";  		//图片在sd卡中的路径
	
	
	private final int RETURN_MAP_DW_CODE = 1002;         //定位地图回调
	private final int RETURN_CLIP_CODE = 1003;         //图片裁剪回调
	private final int REQUEST_CODE_PICK_PIC = 1005;    //从系统相册或相机选择一张图片回调（自定义相册功能）
	private final int REQUEST_CODE_ADDCJ = 1006;       //应用添加推荐回调
	private final int RETURN_CODE_PAGE = 1007;         //从选择的每页面界面返回回调，对页面的选择
	private final int RETURN_CODE_MP3 = 1008;         //从自由封面界面，代表选择头音乐之类的回调
	private final int RETURN_CODE_MORE = 1009;         //代表查看更多，从自由封面界面转过来
	private final int RETURN_PAY_CODE = 1010;         //解锁后返回
	private final int REQUEST_CODE_SENDCJ = 1011;       //应用更新推荐回调
	private final int RETURN_CODE_MBQJ = 1012;         //模板切换后回调
	private final int REQUEST_CODE_PICK_ADDPIC = 1013;    //判断哪些图片进行编辑的回调
    private final int CAMERA_REQUEST_CODE_B = 1014;       //从拍照上传后回调
	private String tmp_url_hl_edit = "/cjapi/readdatahelp.php?c_edit=eqy_";  //编辑项目用到
    private String tmp_url_hl_add = "/cjapi/readdatahelp.php?c_add=eqy_";//添加模块和列表项用到
    private String tmp_url_hl_move = "/cjapi/readdatahelp.php?c_move=tj&f=";//模块调序和删除保存用到
	int i_sp_duration = 10;           //视频多少秒转换，录制
	
	boolean c_tmp_noffmpeg_flag=true;   //是否存在ffmpeg文件，打开引用缺省值等于true，当按照过后再置false
	int c_tmp_num=0;              //数量,页号,弹窗用到的数量
	int c_jt_num=0;              //当前图片编辑的编号
	int c_jt_z=25;//显示图片总数
    int c_jt_jg=5;//代表宫格的个数
	double c_jt_ksms=1.0d;//开始模式
	int c_jt_sumnum= c_jt_jg*c_jt_z;//最大图片添加数量
	int c_jt_sumpagenum=0;   //模板页总数
	int c_jt_curpagenum=0;   //选择几模板页
	String c_jt_sumpagelist="";   //总模板ID集
	
	String tmp_delaytime="300,3,3,7";  //相册中模板延迟时间，音乐地址，是否启用网络音乐,启用系统默认
	String c_jt_webmusicurl="";   //网络MP3地址
	String c_jt_webmp3lxurl="";	//网络MP3种类
	String c_cur_locvediocjfile="";   //本地视频存放地址
	String c_tmp_locvediofile="";
	
	int t_cur_mp3time=0;         //当前自由页音量播放时间
	String c_cur_tmp_locmp3="";  //临时音乐存放地址
	String c_cur_tmp_locmp3_d="";  //临时音乐地址
	String c_cur_tmp_locmp3_lx="";  //临时音乐种类：1代表本地、2代表网络
	
	int c_cur_tmp_pic_w=540;       //生成姿影集视频大小
	int c_cur_tmp_pic_h=960;
	int c_cur_tmp_pic_b=1;   //质量
	String c_cur_tmp_r="18";   //内存分配
    String c_cur_scsp_fs="1";  //生成视频声音方式从系统中读取得二次后
	int    c_cur_scsy_fs=1;    //生成视频时声音采用方式：1代表直接从系统读取，2代表是下载后设置的
	boolean b_cur_thread=false;
	
	private String[] ksmssl_choices = {
	        "3秒后启动", "2.5秒后启动",
	        "2秒后启动", "1.5秒后启动",
	        "1秒后启动(默认)", "0.8秒后启动"};
	private String[] mssl_choices = {"1","2",  "3","4",  "5","6",  "7","8",  "9","10",  "11","12",  "13","14",  "15"};
	private String[] ccsl_choices = {"屏幕完整大小","屏幕二分之一"};
	private String[] dxsl_choices = {"高清","普通"};
	
	int c_cur_tmp_pic_sum=0;  //当前生成视频图片总数量
	HashMap<Integer,String> cur_picMap = new HashMap<Integer, String>();
	
	private int c_screen_w = 480; //屏幕宽
	private int c_screen_h = 800; //屏幕高
	private int c_sel_picwidth=0;
	private int c_sel_picheight=0;
	
	private boolean c_is_readpagelist=false;   //是否已经读取页面数据了，为了不重复读取，每打开一次读取一次
	private int c_cur_sel_page_a=-1;      //当前具体页号
	private String c_cur_moren_asc="";   //默认封面地址
	HashMap<Integer,String> cur_hashMapPage = new HashMap<Integer, String>();
	
	
	private final int RECORD_REQUEST_CODE = 5;//录屏的时候用到
	private ScreenService recordService;
	
	
    //后台线程结果处理Handler
    private Handler load_handler = new Handler(){
    	 @Override
         public void handleMessage(Message msg) {
    		 switch (msg.what) {  
    		   //页面列表读取结果
               case 1:      	
            	   String tmp_xml = msg.getData().getString("msg_a");
                   if(tmp_xml.length()>0){
                	   setmodeGridView(c_pub_dm.density);
                       c_is_readpagelist=true;
                   
                   }else{
                     ((pubapplication)getApplication()).showpubToast("没有取到数据！");
                   }
                   closeloadshowpar(false,1000);
                   break;
               //添加页面结果
               case 2:
                   String tmp_xml2= msg.getData().getString("msg_a");
                   if(tmp_xml2.equalsIgnoreCase("ok")){  
                	   if(c_afferent_edit==1){
                		   c_tmp_isloadfinish=false;
              	     	   txt_webeditmain_foot_edit.setTextColor(getResources().getColor(R.color.grey));
              	     	   if(c_afferent_sort.equalsIgnoreCase("6") || c_afferent_sort.equalsIgnoreCase("8")){
              	     		   img_webeditmain_more.setVisibility(0);
              	     	   }
              	     	   if(!c_afferent_xcs.equalsIgnoreCase("0")){
              		     	   txt_webeditmain_foot_send.setTextColor(getResources().getColor(R.color.grey));
              		     	   img_webeditmain_yxcs.setVisibility(8);
              		     	}
              	     	   img_webeditmain_qjjt.setVisibility(8);
              	     	   fray_webeditmain_zyedit.setVisibility(8);
                	   }
                	   mWebmainView.reload();
	                   load_Thread(1,"","","","",1);
	                   ((pubapplication)getApplication()).showpubDialog(webeditmain.this,"提示","添加成功！");
                   
                   }else{
                	   ((pubapplication)getApplication()).showpubDialog(webeditmain.this,"提示","操作失败！添加当前页失败。");
                   }
                   closeloadshowpar(false,1000);
                   break; 
               //删除页面结果
               case 3:
                   String tmp_xml3= msg.getData().getString("msg_a");
                   if(tmp_xml3.equalsIgnoreCase("ok")){  
                	   if(c_afferent_edit==1){
                		   c_tmp_isloadfinish=false;
              	     	   txt_webeditmain_foot_edit.setTextColor(getResources().getColor(R.color.grey));
              	     	   if(c_afferent_sort.equalsIgnoreCase("6") || c_afferent_sort.equalsIgnoreCase("8")){
              	     		   img_webeditmain_more.setVisibility(0);
              	     	   }
              	     	   if(!c_afferent_xcs.equalsIgnoreCase("0")){
              		     	   txt_webeditmain_foot_send.setTextColor(getResources().getColor(R.color.grey));
              		     	   img_webeditmain_yxcs.setVisibility(8);
              		     	}
              	     	   img_webeditmain_qjjt.setVisibility(8);
              	     	   fray_webeditmain_zyedit.setVisibility(8);
                	   }
                	   mWebmainView.reload();
                	   ((pubapplication)getApplication()).showpubToast("删除成功！");
                	   flay_webeditmain_page.setVisibility(View.GONE);
           	    	   flay_webeditmain_exit.setVisibility(View.VISIBLE);
           	    	   c_is_readpagelist=false;
                   }else{
                	   ((pubapplication)getApplication()).showpubDialog(webeditmain.this,"提示","操作失败！删除当前页失败。");
                   }
                   closeloadshowpar(false,1000);
                   break; 
               case 4: 
            	    //加载完毕,关闭loading页，显示当前页
            	    closeloadshowpar(false,1000);
            	    
            	    break;
               //保存成功
               case 5:
                   String tmp_xml5= msg.getData().getString("msg_a");
                   if(tmp_xml5.equalsIgnoreCase("ok")){
                	   ((pubapplication)getApplication()).c_cur_tmp_sxshow_flag=true;
                	    ((pubapplication)getApplication()).showpubDialog(webeditmain.this,"提示","更新成功！");
                   }else if(tmp_xml5.equalsIgnoreCase("ok_nopic")){
                	   ((pubapplication)getApplication()).c_cur_tmp_sxshow_flag=true;
                	   ((pubapplication)getApplication()).showpubDialog(webeditmain.this,"提示","标题更新成功，但封面缩率图更新失败(可能图片内存不足造成)，您稍后再试试...");
                	   
                   }
                   closeloadshowpar(false,1000);
            	   
                   break;
               //读取图片项，准备批量更换图片
               case 6:
            	   String tmp_json= msg.getData().getString("msg_a");
            	   boolean tmp_flag_check=false;
            	   String tmp_sendcode="";
            	   try
                    {
            		    //将页id,图片id依次传入到cur_picMap
            		    int j=0;
                    	JSONArray jsonArray = new JSONArray(tmp_json);
                        for(int i=0;i<jsonArray.length();i++)
                        {
                        	JSONObject jsonObject = jsonArray.getJSONObject(i);
                        	int j_type = jsonObject.getInt("type");//类型
                        	if(j_type==4){
                        		String j_pageid = jsonObject.getString("pId");//页id
                        		String j_id = jsonObject.getString("id");//图片id
                        		
                        		tmp_sendcode += j_id+",";
                        		cur_picMap.put(j, j_pageid+","+j_id+";");//页号id，图片id
                        		j++;
                        	 }
                      	 }
                         mWebmainView.loadUrl("javascript:jstoappimgdata('"+jsString(tmp_sendcode)+"');");
                         tmp_flag_check=true;
                    }catch(Exception r){}
            	   
            	    if(tmp_flag_check){
	                   if(cur_picMap.size()>0){
	                	    Intent intent = new Intent(webeditmain.this, AlbumSelPhoto.class);
	   		        	    intent.putExtra("c_num", cur_picMap.size());
	                        startActivity(intent);
	                   }else{
	                	   ((pubapplication)getApplication()).showpubDialog(webeditmain.this,"提示","数据读取失败或者没有需要上传的图片！请稍后再试1。");
	                   }
            	    }else{
            	    	((pubapplication)getApplication()).showpubDialog(webeditmain.this,"提示","数据读取失败(有可能该宣传页不支持批量更换图片)！请稍后再试。");
            	    }
            	   
            	    closeloadshowpar(false,1000);
                   break;
               //操作完成后刷新并提示
               case 7:
            	    if(c_afferent_edit==1){
            	    	c_tmp_isloadfinish=false;
	            	    txt_webeditmain_foot_edit.setTextColor(getResources().getColor(R.color.grey));
	            	    if(c_afferent_sort.equalsIgnoreCase("6") || c_afferent_sort.equalsIgnoreCase("8")){
	            	    	img_webeditmain_more.setVisibility(0);
	            	    }
	            	    if(!c_afferent_xcs.equalsIgnoreCase("0")){
		            	    txt_webeditmain_foot_send.setTextColor(getResources().getColor(R.color.grey));
		            	    img_webeditmain_yxcs.setVisibility(8);
		            	}
	            	    img_webeditmain_qjjt.setVisibility(8);
	            	    fray_webeditmain_zyedit.setVisibility(8);
            	     }
            	     mWebmainView.reload();
            	     progressDialog.setCanceledOnTouchOutside(true);
                     progressDialog.dismiss();
                     
                     String tmp_xml7= msg.getData().getString("msg_a");
            	     ((pubapplication)getApplication()).showpubDialog(webeditmain.this,"提示",tmp_xml7);
                    break;
                   
               case 8:
            	    String tmp_xmla= msg.getData().getString("msg_a");//页号
            	    String tmp_xmlb= msg.getData().getString("msg_b");//从1开始的
            	    
            	    d_cur_dialog = new AlertDialog.Builder(webeditmain.this).setTitle(R.string.hint_title).setMessage("请确认要删除该页(第"+tmp_xmlb+"页)吗？\n这里显示的缩率图是引用样例中的缩率图，只是参考哪一页而以，内容以您实际为准（更改封面图请至<更多-更改封面与标题>功能里面更改），删除后无法恢复数据。")
                       .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    	   public void onClick(DialogInterface dialog,int which){
          	    	    	    load_Thread(3,"",tmp_xmla,"","",1);
          	    	    	   
	 	            	   } 
                       }).setNegativeButton("取消", new DialogInterface.OnClickListener() { 
                           public void onClick(DialogInterface dialog, int whichButton) { 
                               return; 
                           } 
                       }).create();
            	   d_cur_dialog.show();//弹出警告框 
            	   
            	   closeloadshowpar(false,1000);
                   break;
               case 9:
            	     setResult(RESULT_OK);
         			closepub();
                     break;
               case 11:
            	   //隐藏二维码，去掉删除标志
            	    mWebmainView.loadUrl("javascript:showrightico('','','1');");
            	   //恢复原来的音源
            	    readrawmusic();
            	    //清空缓存记录
        			SharedPreferences.Editor editor1 = tmp_cur_preferences.edit();
        			editor1.clear();
        			editor1.commit();
            	    //跳转视频播放页
        	        Intent mainIntent2 = new Intent(webeditmain.this, UserVedioPlay.class);
        	        Bundle bundles2= new Bundle();
        	        bundles2.putString("c_go_sppath",c_cur_vediopath);  //输出的文件路径  
        	        bundles2.putString("c_go_spfile",c_cur_locvediocjfile);  //定义作品原路径地址
        	        bundles2.putString("c_go_sptype","1");  //输出的文件路径类型，1代表本地路径  
        	        bundles2.putString("c_in_cjid",c_afferent_cjid);//作品ID
        	        bundles2.putString("c_in_type",c_afferent_type);//作品类型
        	        bundles2.putString("c_in_title","");//定义作品封面上面标题
        	        bundles2.putString("c_in_price",c_afferent_price);//作品作品解锁费用
        	        bundles2.putBoolean("c_in_flag",c_tmp_pay_falg);//作品是否已解锁
        	        bundles2.putInt("c_in_fs",1);
        	        mainIntent2.putExtras(bundles2);    
        	        webeditmain.this.startActivityForResult(mainIntent2, REQUEST_CODE_SENDCJ);
        	        break;
           case 12:
        	   
        	            //采用缓存方式截图
    					mWebmainView.setDrawingCacheEnabled(true);
    					Bitmap mBitmap_screen=mWebmainView.getDrawingCache();

    					if (mBitmap_screen != null) {
    						long longtime=new Date().getTime();
    						String tmp_picfile=SD_CARD_PICPATH+"qjjt_"+longtime+".jpg";
    						String MOB_DCIM=Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +"DCIM"+ File.separator;
    						String MOB_DCIM_C=Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +"DCIM"+ File.separator+"Camera"+ File.separator;
    					    if(!new File(MOB_DCIM_C).exists()){
    						   if(new File(MOB_DCIM).exists()){
    							   tmp_picfile=MOB_DCIM+"qjjt_"+longtime+".jpg";
    						   }
    						}else{
    						    tmp_picfile=MOB_DCIM_C+"qjjt_"+longtime+".jpg";
    					    }
    						Boolean tmp_b=((pubapplication)getApplication()).Bitmaptofile(mBitmap_screen,tmp_picfile,100);
    						if(tmp_b){
    	    		            	    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
	    						    Uri uri = Uri.fromFile(new File(tmp_picfile));  
	    						    intent.setData(uri);  
	    						    sendBroadcast(intent); 
    	    					if(!c_tmp_pay_falg){
    	    					   ((pubapplication)getApplication()).showpubDialog(webeditmain.this,"操作成功","当前该页面已保存成图片到相册中：qjjt_"+longtime+".jpg，\n没解锁的"+c_afferent_sortname+"生成图片后会在右下角有一个二维码。\n您可以直接打开手机的图库或微信进行分享图片了。");
    	    					}else{
    	    					   ((pubapplication)getApplication()).showpubDialog(webeditmain.this,"操作成功","当前该页面已保存成图片到相册中：qjjt_"+longtime+".jpg，\n您可以直接打开手机的图库或微信进行分享图片了。");	
    	    					}
    						        			
    						}else{
    							((pubapplication)getApplication()).showpubDialog(webeditmain.this,"提示","页面存为图片失败！请过会再试试。");
    						}
    						
    						if(mBitmap_screen!=null &&!mBitmap_screen.isRecycled()){
	    		    			   mBitmap_screen.recycle();
	    		    			   System.gc();
    						}
    					}
						mWebmainView.setDrawingCacheEnabled(false);
	   					if(!c_tmp_pay_falg){
	   						mWebmainView.loadUrl("javascript:showrightewm('','','1');");
	   					}
	   					
	   					progressDialog.setCanceledOnTouchOutside(true);
						progressDialog.dismiss();
                     break;
              case 13:
            	    String tmp_xml13= msg.getData().getString("msg_a");
            	    if(tmp_xml13.equalsIgnoreCase("ok")){  
            	    	    //保存成功后清空提交的值
	                     	SharedPreferences  tmp_cur_preferences = getSharedPreferences("tmp_create_mp4", 0);
	         				SharedPreferences.Editor editor = tmp_cur_preferences.edit();
	         				editor.clear();
	         				editor.commit();
         				    setResult(RESULT_OK);
         			        finish();
                   }
            	   closeloadshowpar(false,1000);
                   break;
              //保存模块调序
              case 14:
            	    String tmp_ac = MD5.lowMD5("eqy_move_save_"+c_afferent_cjid+"_"+((pubapplication)getApplication()).c_pub_cur_user);
	   		        mWebmainView.loadUrl("javascript:savemove('"+jsString(c_afferent_cjid)+"','"+jsString(((pubapplication)getApplication()).c_pub_cur_user)+"','"+jsString(tmp_ac)+"');");
                  break;
              case 15:
            	  //图片更改后，更新js中对应的图片地址
                   String tmp_xml15= msg.getData().getString("msg_a");
                   if(tmp_xml15.length()==0){
                	   ((pubapplication)getApplication()).showpubDialog(webeditmain.this,"提示","操作异常，请关闭再打开去试试。");
                   }else if(tmp_xml15.substring(0,1).equalsIgnoreCase("1")){
                	   tmp_xml15=tmp_xml15.substring(1);
                	   if(c_tmp_edit_isaise==2){
                		   if(cur_hl_type==5){
                		       mWebmainView.loadUrl("javascript:updatebjtsrc('"+jsString(cur_hl_itemid)+"','"+jsString(tmp_xml15)+"')");
                		   }else{
                		       mWebmainView.loadUrl("javascript:updateimgsrc('"+jsString(cur_hl_itemid)+"','"+jsString(tmp_xml15)+"')");
                		   }
                   	   }else{
                   		   if(cur_hl_type==5){
                   		      mWebmainView.loadUrl("javascript:upaddbjtsrc('"+jsString(cur_hl_itemid)+"','"+jsString(tmp_xml15)+"')");
                   		   }else{
                   		      mWebmainView.loadUrl("javascript:upaddimgsrc('"+jsString(cur_hl_itemid)+"','"+jsString(tmp_xml15)+"')");
                   		   }
                   	   }
                	   flay_webeditmain_edit.setVisibility(View.GONE);
                	   //还原顶部
                       if(c_tmp_edit_zyflag){
       	        	    if(c_afferent_sort.equalsIgnoreCase("8")){
       	        	    	  ray_webeditmain_bottom.setVisibility(View.VISIBLE);
       	        	    }
       	        	    lay_webeditmain_editbottom.setVisibility(View.VISIBLE);
       	        	    fray_webeditmain_zypronext.setVisibility(View.VISIBLE);
                       }
                	   if(c_afferent_sort.equalsIgnoreCase("6") || c_afferent_sort.equalsIgnoreCase("8")){
                		   bottom_webeditmain_bar.setVisibility(View.GONE);
                	   }else{
                		   if(lay_webeditmain_edittop.getVisibility()==View.GONE){
                		       bottom_webeditmain_bar.setVisibility(View.VISIBLE);
                		   }
                	   }
                   }else{
                	   ((pubapplication)getApplication()).showpubDialog(webeditmain.this,"提示",tmp_xml15.substring(1));
                   }
                  
                   closeloadshowpar(false,1);
                   break;
               case 20:
                	   flay_webeditmain_exit.setVisibility(View.VISIBLE);
         			   flay_webeditmain_load.setBackgroundColor(getResources().getColor(R.color.white_n));
         		       flay_webeditmain_load.setVisibility(View.GONE);
         		       lay_webeditmain_lpProBar.setVisibility(View.GONE);
                	   txt_webeditmain_lphint.setText("录制完成(正在生成视频)：");
                	   if(c_cur_scsy_fs==1){
                	       if(c_afferent_type.equalsIgnoreCase("2") || c_afferent_type.equalsIgnoreCase("4")){
                		       mWebmainView.loadUrl("javascript:$('.music').show();$('.Leavings').show();MusicAuto();");
                	       }else{
                		       mWebmainView.loadUrl("javascript:$('#audio_btn').css('display','block');$('.Leavings').show();eqShow.executePlay();");
                	       }
                	   }
                	   String tmp_xml20= msg.getData().getString("msg_a");
                	   if(tmp_xml20.length()==0){
                		   tmp_xml20 ="对不起，不能进行录制(可能你的手机不支持录制功能)!";
                	   }
         			   ((pubapplication)getApplication()).showpubDialog(webeditmain.this,"提示",tmp_xml20);
         		   break;
               case 100:
            	   String tmp_xml100 = msg.getData().getString("msg_a");
         		   ((pubapplication)getApplication()).showpubDialog(webeditmain.this,"提示",tmp_xml100);
         		   break;
    		}
    	 }
    };
    
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ((pubapplication)getApplication()).showpubToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        	((pubapplication)getApplication()).showpubToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        	((pubapplication)getApplication()).showpubToast("分享取消");
        }
    };
    
    private ServiceConnection mServiceConnection = new ServiceConnection(){
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			ScreenService.RecordBinder binder = (ScreenService.RecordBinder) service;  
			recordService = binder.getRecordService();
		}
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}
	};
	
	//转义为JavaScript单引号字符串内容
	private static String jsString(String s){
		if(s==null) return "";
		StringBuilder sb=new StringBuilder(s.length()+16);
		for(int i=0;i<s.length();i++){
			char ch=s.charAt(i);
			switch(ch){
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\x3c"); break;
				case '>': sb.append("\\x3e"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}
	
}
