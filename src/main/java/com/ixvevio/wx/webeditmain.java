package com.ixvevio.wx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.ixvevio.wx.photo.activity.AlbumSelPhoto;
import com.ixvevio.wx.photo.util.Bimp;
import com.ixvevio.wx.photo.util.PublicWay;
import com.ixvevio.wx.tools.ClipPicture;
import com.ixvevio.wx.tools.MD5;
import com.ixvevio.wx.tools.MMAlert;
import com.ixvevio.wx.tools.ScreenService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implementing SeekBar.OnSeekBarChangeListener obliges this activity to supply the
 * progress-changed and start/stop tracking-touch callbacks for any seek bar that registers it.
 */
@SuppressWarnings("deprecation")
public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener { // 网页文档编辑主界面
    private WebView mWebmainView = null;
    LinearLayout lay_webeditmain_edittop, lay_webeditmain_fontset, lay_webeditmain_foot_edit, lay_webeditmain_foot_page, lay_webeditmain_foot_more, lay_webeditmain_more;

    FrameLayout flay_webeditmain_edit, flay_webeditmain_titleedit, flay_webeditmain_help, flay_webeditmain_zyhelp, flay_webeditmain_exit, flay_webeditmain_load, flay_webeditmain_page;

    HorizontalScrollView lay_webeditmain_editbottom;
    EditText txt_webeditmain_edit;
    RelativeLayout ray_webeditmain_wv, ray_webeditmain_bottom;
    SeekBar sbar_webeditmain_font_size, sbar_webeditmain_font_wz;
    /**
     * The list is created with the object, so at first it is empty rather than null.
     */
    List<Integer> m_loc_list_zymspic = new ArrayList<Integer>();
    GridView mGridview_page;
    ImageView img_webeditmain_edit_js, img_webeditmain_more, img_webeditmain_yxcs, img_webeditmain_qjjt, img_webeditmain_plsctp;
    TextView txt_webeditmain_edit_js, txt_webeditmain_foot_edit, txt_webeditmain_foot_send, txt_webeditmain_lphint,
            txt_webeditmain_lppfb, txt_webeditmain_font_size, txt_webeditmain_font_wz, txt_webeditmain_font_color;
    Button btn_webeditmain_fontsize;
    Button edt_framescsppage_ms, edt_framescsppage_ksms;
    TextView txt_framescsppage_ksms;

    Button btn_framescsppage_queren;
    ProgressBar pb_webeditmain_lpbar;
    LinearLayout lay_webeditmain_lpProBar;
    InputMethodManager tmp_cur_imm;
    GridViewpageAdapter GridViewpageAdapter_2;

    private View loadshowFramelayout = null;
    private View scsppageFramelayout = null;
    private View loadshowFrameImagelayout = null;

    private View webviewLYFramelayout = null;
    FrameLayout fray_webeditmain_zyedit, fray_webeditmain_zypronext;
    GridView mGridview_zymsgn;
    ImageView img_frameimgeshow;
    DisplayMetrics c_pub_dm;
    //下面是传入的
    private String c_afferent_url = "", c_afferent_hlid = "", c_afferent_type = "", c_afferent_sort = "", c_afferent_sortname = "营销宣传页",
            c_afferent_xl = "", c_afferent_cjid = "", c_afferent_yycjid = "",
            c_afferent_title = "", c_afferent_desc = "", c_afferent_pic = "", c_afferent_price = "";
    private int c_afferent_payflag = 0;
    private String c_afferent_flag = "", c_afferent_form = "", c_afferent_add = "", c_afferent_xcs = "", c_afferent_smurl = "", c_afferent_dzurl = "";
    private int c_afferent_edit = 0;
    private int c_tmp_ishelp_num = 0;
    private boolean c_tmp_edit_zyflag = false;
    /**
     * This starts at 1, while the neighbouring edit flags start at 0 or false.
	 * A value of 2 selects the save-to-database path for map edits.
     */
    private int c_tmp_edit_isaise = 1;
    private boolean c_tmp_cur_isaddtxt = false;
    private boolean c_tmp_cur_istssave = false;
    private int c_tmp_spset_font_wz = 0;
    private String c_tmp_spset_font_size = "", c_tmp_spset_font_color = "";
    private int cur_hl_type = 0;

    /**
     * Page, width and height are kept as strings with the defaults "1", "400" and "400", so any
     * arithmetic on them needs parsing first.
     */
    private String cur_hl_itemid = "", cur_tmp_itemid = "99999999", cur_hl_page = "1", cur_hl_width = "400", cur_hl_height = "400", cur_hl_txt = "", cur_hl_txt_add = "", cur_hl_lat = "", cur_hl_lng = "";
    private String cur_hl_txt_color = "", cur_hl_txt_bgcolor = "", cur_hl_txt_align = "", cur_hl_txt_size = "", cur_hl_txt_fonts = "",
            cur_hl_txt_fontkey = "", cur_hl_txt_fontly = "", cur_hl_txt_lineH = "";
    private String cur_tmp_addlocpic = "", cur_tmp_returnxml = "";


    private boolean c_tmp_more_flag = true;
	// 免支付标志：价格为0或已支付
    private boolean c_tmp_pay_falg = false;
    private boolean c_tmp_isloadfinish = false, c_tmp_cur_cremp4 = false;
    private String SD_CARD_PICPATH = "", SD_CARD_PICFILE = "", SD_CARD_PNGFILE = "";
    /**
     * The pixel memory of these bitmaps cannot be reclaimed while these fields still refer to
     * them.
     */
    Bitmap c_tmp_jt_bitmap, c_tmp_mr_bitmap;
    ImageView imt_webeditmain_help_1;
    TableRow bottom_webeditmain_bar;
    ListView listV_webeditmain_font;
    FontsAdapter adapter_fonts;
    ListView c_cur_tmp_lv;
    Dialog d_cur_dialog;
	// ffmpeg
    FFmpeg ffmpeg;
    String c_cur_vediopath;
    Thread t_cur_thread;
    File tmp_dfile;
	// 用于记录恢复更新对象
    SharedPreferences tmp_cur_preferences;


    String[] arr_tmp_txt, arr_pagelist, arr_mp4pagelist;
    boolean b_cur_thread;
    int t_cur_mp3time;

    private boolean c_is_readpagelist;
    boolean[] arr_boollist;
    private ProgressDialog progressDialog;

	// 全屏截屏，相关类
    private MediaProjectionManager projectionManager;
    /**
     * This stays null until a projection is obtained, and Android grants one only after the user
     * accepts the screen-capture prompt.
     */
    private MediaProjection mediaProjection;
    private ScreenService recordService;

    private IWXAPI weixin_api; // IWXAPI是第三方app和微信通信的openapi接口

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
	/**
	 * This is multiplied by 1000 to get the first delay in milliseconds.
	 */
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
	
	String c_cur_tmp_locmp3="";  //临时音乐存放地址
	String c_cur_tmp_locmp3_d="";  //临时音乐地址
	String c_cur_tmp_locmp3_lx="";  //临时音乐种类：1代表本地、2代表网络
	
	int c_cur_tmp_pic_w=540;       //生成姿影集视频大小
	int c_cur_tmp_pic_h=960;
	int c_cur_tmp_pic_b=1;   //质量
	String c_cur_tmp_r="18";   //内存分配
	// 可选值为高清 "2" 和普通 "18"
    String c_cur_scsp_fs="1";  //生成视频声音方式从系统中读取得二次后
	int    c_cur_scsy_fs=1;    //生成视频时声音采用方式：1代表直接从系统读取，2代表是下载后设置的
	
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
	
	private int c_cur_sel_page_a=-1;      //当前具体页号
	private String c_cur_moren_asc="";   //默认封面地址
	// 每页一项，逗号分隔：第1项为是否选中(1-是 0-不是)，第5项为图片路径
	HashMap<Integer,String> cur_hashMapPage = new HashMap<Integer, String>();
	
	
	private final int RECORD_REQUEST_CODE = 5;//录屏的时候用到
	
	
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
              	     		   img_webeditmain_more.setVisibility(View.VISIBLE);
              	     	   }
              	     	   if(!c_afferent_xcs.equalsIgnoreCase("0")){
              		     	   txt_webeditmain_foot_send.setTextColor(getResources().getColor(R.color.grey));
              		     	   img_webeditmain_yxcs.setVisibility(View.GONE);
              		     	}
              	     	   img_webeditmain_qjjt.setVisibility(View.GONE);
              	     	   fray_webeditmain_zyedit.setVisibility(View.GONE);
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
              	     		   img_webeditmain_more.setVisibility(View.VISIBLE);
              	     	   }
              	     	   if(!c_afferent_xcs.equalsIgnoreCase("0")){
              		     	   txt_webeditmain_foot_send.setTextColor(getResources().getColor(R.color.grey));
              		     	   img_webeditmain_yxcs.setVisibility(View.GONE);
              		     	}
              	     	   img_webeditmain_qjjt.setVisibility(View.GONE);
              	     	   fray_webeditmain_zyedit.setVisibility(View.GONE);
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
	            	    	img_webeditmain_more.setVisibility(View.VISIBLE);
	            	    }
	            	    if(!c_afferent_xcs.equalsIgnoreCase("0")){
		            	    txt_webeditmain_foot_send.setTextColor(getResources().getColor(R.color.grey));
		            	    img_webeditmain_yxcs.setVisibility(View.GONE);
		            	}
	            	    img_webeditmain_qjjt.setVisibility(View.GONE);
	            	    fray_webeditmain_zyedit.setVisibility(View.GONE);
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
	                     	SharedPreferences  tmp_cur_preferences = getSharedPreferences("tmp_create_mp4", MODE_PRIVATE);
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

	@Override
	public void onCreate(Bundle  savedInstanceState)
	{ 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.webeditmain);
		pubapplication.getInstance().addActivity(this);//Activity管理类，添加，可关闭 
		if (Build.VERSION.SDK_INT>10) {StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());}
		if (Build.VERSION.SDK_INT >= 23) {((pubapplication) this.getApplication()).verifyStoragePermissions(this);((pubapplication) this.getApplication()).addsdquanxian(1);}
		// 从上个页面传入
		Bundle extras = getIntent().getExtras();
		c_afferent_url = extras.getString("c_cur_url");
		c_afferent_hlid = extras.getString("c_go_hlid");
		c_afferent_type = extras.getString("c_go_type");
		c_afferent_sort = extras.getString("c_go_sort");
		c_afferent_xl = extras.getString("c_go_xl");
		c_afferent_cjid = extras.getString("c_go_cjid");
		c_afferent_yycjid = extras.getString("c_go_yycjid");
		c_afferent_title = extras.getString("c_go_title");//主题
		c_afferent_desc = extras.getString("c_go_desc");//说明
		c_afferent_pic = extras.getString("c_go_pic");
		c_afferent_price = extras.getString("c_go_price");//单价
		c_afferent_payflag = extras.getInt("c_go_payflag");//支付标志
		c_afferent_flag = extras.getString("c_go_flag");
		c_afferent_form = extras.getString("c_go_form");//表单
		c_afferent_add = extras.getString("c_go_add");
		c_afferent_xcs = extras.getString("c_go_xcs");
		if (extras.getString("c_go_smurl") != null) {c_afferent_smurl = extras.getString("c_go_smurl");}
		if (extras.getString("c_go_dzurl") != null) {c_afferent_dzurl = extras.getString("c_go_dzurl");}
		c_afferent_edit=extras.getInt("c_go_edit");//编辑
		// 按用户等级或VIP级别计算价格
		if (!((pubapplication) this.getApplication()).c_pub_cur_usergrade.equalsIgnoreCase("0"))
		{
			if (c_afferent_sort.equalsIgnoreCase("6"))
			{
				//定制打折
				float tmp_price = Float.valueOf(c_afferent_price);
				c_afferent_price = String.valueOf((int)(tmp_price * Float.valueOf(((pubapplication) this.getApplication()).c_cur_cjcj_cyzk)));
			}
			else if (c_afferent_sort.equalsIgnoreCase("8"))
			{
				c_afferent_price = "0";
			}
			else
			{
				float tmp_price = Float.valueOf(c_afferent_price);
				c_afferent_price = String.valueOf( (int)((10-Integer.valueOf(((pubapplication) this.getApplication()).c_pub_cur_usergrade))*tmp_price*0.1));
			}
		}
		else
		{
			//VIP打折
			if (((pubapplication) this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") || 
				((pubapplication) this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") ||
				((pubapplication) this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6"))
			{
				if (c_afferent_sort.equalsIgnoreCase("8"))
				{
					c_afferent_price = "0";
				}
				else if (!c_afferent_sort.equalsIgnoreCase("6"))
				{
					float tmp_price = Float.valueOf(c_afferent_price);
					c_afferent_price = String.valueOf((int)(tmp_price*0.5));
				}
			}
			else if (((pubapplication) this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5") && !c_afferent_sort.equalsIgnoreCase("6"))
			{
				float tmp_price = Float.valueOf(c_afferent_price);
				c_afferent_price = String.valueOf((int)(tmp_price*0.8));
			}
		}
		if ((c_afferent_price.equalsIgnoreCase("0")) || (c_afferent_payflag==1))
		{
			c_tmp_pay_falg = true;
		}
		// 按类别设置显示名称
		String tmp_url=c_afferent_url;
        if (c_afferent_sort.equalsIgnoreCase("1"))//婚礼请柬
		{
			c_afferent_sortname="婚礼请柬";
		}
        else if (c_afferent_sort.equalsIgnoreCase("2"))//宝宝请柬
		{
			c_afferent_sortname="宝宝请柬";
		}
        else if (c_afferent_sort.equalsIgnoreCase("3"))
		{
			c_afferent_sortname="请柬邀请函";
		}
        else if (c_afferent_sort.equalsIgnoreCase("4"))
		{
			c_afferent_sortname="请柬贺卡";
		}
        else if (c_afferent_sort.equalsIgnoreCase("5"))
		{
			c_afferent_sortname="相册";
		}
        else if (c_afferent_sort.equalsIgnoreCase("6"))
		{
			c_afferent_sortname="个性定制";
		}
        else if (c_afferent_sort.equalsIgnoreCase("7"))
		{
			c_afferent_sortname="营销宣传页";
		}
        else if (c_afferent_sort.equalsIgnoreCase("8"))
		{
			c_afferent_sortname="宣传设计";
		}
		if ((c_afferent_smurl!=null) && (c_afferent_smurl.length() > 1) && (c_afferent_smurl.indexOf("http")>=0))
        {
            tmp_url=c_afferent_smurl;
        }
		onInit(tmp_url);
		if (((pubapplication) this.getApplication()).alioss_curKeyId.length() == 0)
        {
            ((pubapplication) this.getApplication()).readaliyunsts();
        }
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		((pubapplication) webeditmain.this.getApplication()).c_pub_cur_main_bitmap = null;
		if (c_afferent_edit==1)
        {
            if (((pubapplication) this.getApplication()).c_pub_cur_user.length() > 0 &&
                !ffmpeg.isFFmpegCommandRunning() && !b_cur_thread)
            {
				String crea_type = tmp_cur_preferences.getString("crea_type", null);
				String crea_value = tmp_cur_preferences.getString("crea_value", null);
                String crea_cjid = tmp_cur_preferences.getString("crea_cjjd", null);
                if (crea_type!=null && crea_type.length() > 0 && crea_cjid.length() > 0 &&
                    crea_cjid.equalsIgnoreCase(c_afferent_cjid))
                {
					chkcreateisdata(crea_type, crea_value);
                }
            }
        }
		if (Build.VERSION.SDK_INT > 20) {
			//获取Media Projection管理器
			projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
			// 绑定ScreenService服务
			Intent mIntent = new Intent(webeditmain.this, ScreenService.class);
			bindService(mIntent, mServiceConnection, BIND_AUTO_CREATE);
		}
	}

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

		weixin_api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));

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

		tmp_cur_preferences = getSharedPreferences("tmp_create_mp4", MODE_PRIVATE);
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
												startActivityForResult(mainIntent2,REQUEST_CODE_ADDCJ);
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
				c_tmp_spset_font_color = "#00ff00";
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
											cur_hl_txt_color = cur_hl_txt_color.indexOf("color:") < 0 ? "" : cur_hl_txt_color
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
							c_tmp_spset_font_wz = 0; c_tmp_spset_font_size = ""; // setProgress(0) has reported 左/8px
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
								})
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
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

    private void onFontslist(){
        TextView txt_webeditmain_font_hint = (TextView) findViewById(R.id.txt_webeditmain_font_hint);
    	listV_webeditmain_font = (ListView) findViewById(R.id.listV_webeditmain_font);
        // Only sort "8" shows the font list. It is hidden, with its hint, when loading fails or
        // returns nothing usable.
        if (this.c_afferent_sort.equalsIgnoreCase("8")){
	        adapter_fonts = new FontsAdapter(this,listV_webeditmain_font);
	        listV_webeditmain_font.setAdapter(adapter_fonts);
	        if(!this.webfontsdatatoxml()){
	            listV_webeditmain_font.setVisibility(View.GONE);
	            txt_webeditmain_font_hint.setVisibility(View.GONE);
	        }
        }else{
            listV_webeditmain_font.setVisibility(View.GONE);   	
            txt_webeditmain_font_hint.setVisibility(View.GONE);   	
        }
    }
    //字体 - 列表
    private boolean webfontsdatatoxml() {
    	boolean tmp_return=false;
        // The font XML is cached on the application object and fetched only while the cache is
        // empty. An empty fetch result leads to the network toast below.
        if(((pubapplication)this.getApplication()).c_cur_tmp_fontsxml.length()==0){
            ((pubapplication)this.getApplication()).c_cur_tmp_fontsxml = ((pubapplication)this.getApplication()).readwebfontsdata();
        }
        if(((pubapplication)this.getApplication()).c_cur_tmp_fontsxml.length()>0){
        	try{
    	        // 获取分析器工厂
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // 不接受DOCTYPE声明（解析器不支持该特性时忽略）
                try{
                    // Not every parser supports this feature, so failing to set it is ignored and
                    // parsing goes on.
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                }catch (Exception fe) {
                }
                // 从工厂获取
                DocumentBuilder builder = dbf.newDocumentBuilder();
                // 把要解析的xml文档转换为输入流，以便DOM解析器解析它
                InputStream xmlstream = new ByteArrayInputStream(((pubapplication)this.getApplication()).c_cur_tmp_fontsxml.getBytes());
                Element root = builder.parse(xmlstream).getDocumentElement();
                // A date_count of "0" skips the list and returns false.
                if(!root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue().equalsIgnoreCase("0")){
                	NodeList books = root.getElementsByTagName("lists");
                    if (books.getLength() > 0) {
                    	String tmp_fonts="";
                        for (int i = 0; i < books.getLength(); i++){
                            Element book = (Element) books.item(i);
                            // A missing element throws and lands in the catch, which returns
                            // false. Entries already given to the adapter stay there.
                            String tmp_flag=book.getElementsByTagName("c_flag").item(0).getFirstChild().getNodeValue();
                        	if(tmp_flag.equalsIgnoreCase("1")){
                            	String tmp_id = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
                            	String tmp_title = book.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
                            	String tmp_pic = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
                            	tmp_fonts = book.getElementsByTagName("c_fonts").item(0).getFirstChild().getNodeValue();
                            	String tmp_lykey = book.getElementsByTagName("c_lykey").item(0).getFirstChild().getNodeValue();
                            	String tmp_ztly = book.getElementsByTagName("c_ztly").item(0).getFirstChild().getNodeValue();
                            	// For source "2" the c_lykey value is passed in place of c_fonts.
                            	if(tmp_ztly.equalsIgnoreCase("2")){
                            		tmp_fonts=tmp_lykey;
                            	}
                        		adapter_fonts.addFontsListView(tmp_id,tmp_pic,tmp_title,tmp_ztly,tmp_fonts);
                        	}
                        }
                        // tmp_fonts holds only the last entry with flag "1". The result is true
                        // only when that entry has a non-empty font value.
                        if(tmp_fonts.length()>0){tmp_return=true;}
                        return tmp_return;
                    }
                }
        	}catch (Exception e) {
        		tmp_return=false;
        		return tmp_return;
        	}
        }else{
        	((pubapplication)this.getApplication()).showpubToast("网络错误，无法加载字体数据！稍后再试。");
        }
        return tmp_return;
    }


	private List<Integer> getzymsgnList(int tmp_num) {
		// A new list replaces the field, so an adapter built earlier keeps the old list. Call
		// setzymsgnGridView again after this.
		m_loc_list_zymspic.clear();
		m_loc_list_zymspic=null;
		m_loc_list_zymspic = new ArrayList<Integer>();
		m_loc_list_zymspic.add(R.drawable.nav_addtxt);
		m_loc_list_zymspic.add(R.drawable.nav_addimg);
		m_loc_list_zymspic.add(R.drawable.nav_addzs);
        // Three base buttons always appear. Sort "8" adds one (4 in all). Other sorts add three
        // only when xcs is "0" (6 in all), else stay at 3.
        if (!this.c_afferent_sort.equalsIgnoreCase("8")){
        	if(this.c_afferent_xcs.equalsIgnoreCase("0")){
				m_loc_list_zymspic.add(R.drawable.nav_addmap);
				m_loc_list_zymspic.add(R.drawable.nav_addlyb);
				m_loc_list_zymspic.add(R.drawable.nav_adddz);
        	}
        }else{
			m_loc_list_zymspic.add(R.drawable.nav_addewm);
        }
		return m_loc_list_zymspic;
	}
	private void setzymsgnGridView(float density) {
        float densityf = density;
        int size = m_loc_list_zymspic.size();
        // Each item takes (60+4)*density px and the columns equal the item count, so everything
        // sits in one row. Example: 6 items at density 2 give 768 px width and 120 px columns.
        int gridviewWidth = (int) (size * (60+4) * densityf);
        int itemWidth = (int) ((60 +0) * densityf);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        mGridview_zymsgn.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        mGridview_zymsgn.setColumnWidth(itemWidth); // 设置列表项宽
        mGridview_zymsgn.setHorizontalSpacing(1); // 设置列表项水平间距
        mGridview_zymsgn.setStretchMode(GridView.NO_STRETCH);
        mGridview_zymsgn.setNumColumns(size); // 设置列数量=列表集合数

        GridViewzymsgnbtnAdapter adapter = new GridViewzymsgnbtnAdapter(this,m_loc_list_zymspic);
		mGridview_zymsgn.setAdapter(adapter);

	}


	private void funzyedit() {
		c_tmp_edit_zyflag = true;
		  // The margins of 30 are raw pixels, not density-scaled.
		  RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT); 
		  lp.addRule(RelativeLayout.BELOW, R.id.lay_webeditmain_edittop);
		  lp.addRule(RelativeLayout.ABOVE, R.id.ray_webeditmain_bottom);
		  lp.setMargins(30, 30, 30, 30);
		  ray_webeditmain_wv.setLayoutParams(lp);
        
		  // Sort "8" reloads the page instead of running the edit scripts, and shows the bottom
		  // bar.
		  if (c_afferent_sort.equalsIgnoreCase("8")){
				  mWebmainView.reload();
		          ray_webeditmain_bottom.setVisibility(View.VISIBLE);
		  }else{
			  if(c_afferent_sort.equalsIgnoreCase("6") || c_afferent_sort.equalsIgnoreCase("8")){
	              mWebmainView.loadUrl("javascript:setScalemob(30,30);clickmove(1,2);bjico(0);");
			  }else{
	              mWebmainView.loadUrl("javascript:setScalemob(30,30);clickmove(1);bjico(0);");
			  }
			
			  // Type 2 pages stop music and page playback; other pages clear media, hide audio
			  // controls and pause auto flipping.
			  if (c_afferent_type.equalsIgnoreCase("2")) {
	    		  mWebmainView.loadUrl("javascript:MusicStopAuto();StopPagePlay(0);$('.music').hide();$('.Leavings').hide();$('#Voice').attr('src','');");
	    	  }else{
	    		  //去除一次性的录音
	    		  mWebmainView.loadUrl("javascript:$('#media').attr('src','');$('.Leavings').hide();$('#Voice').attr('src','');$('#audio_btn').css('display','none');eqShow.executePause();eqxiu.pauseAutoFlip();");
	    	  }
		  }	
          txt_webeditmain_edit_js.setText(R.string.edit_off);
          img_webeditmain_edit_js.setImageResource(R.drawable.unlock_editor);

          lay_webeditmain_edittop.setVisibility(View.VISIBLE);
          lay_webeditmain_editbottom.setVisibility(View.VISIBLE);
          fray_webeditmain_zypronext.setVisibility(View.VISIBLE);
          bottom_webeditmain_bar.setVisibility(View.GONE);
          flay_webeditmain_exit.setVisibility(View.GONE);

          fray_webeditmain_zyedit.setVisibility(View.GONE);
          // The help button hides only when the stored flag is "1". A missing value defaults to
          // "", so help shows.
          String r_user_tjfalg = getSharedPreferences("appusercjedit",MODE_PRIVATE).getString("c_user_iszyedit","");
          if(r_user_tjfalg!=null && r_user_tjfalg.equalsIgnoreCase("1")){
        	  flay_webeditmain_zyhelp.setVisibility(View.GONE);
          }else{
              flay_webeditmain_zyhelp.setVisibility(View.VISIBLE);
          }
	}

	private void jumpscdd() {
		// This local array shadows the field of the same name.
		String[] mssl_choices = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};
		AlertDialog dialog = new AlertDialog.Builder(webeditmain.this)
				.setIcon(android.R.drawable.ic_menu_more)
				.setTitle("您需要个性定制" + this.c_afferent_sortname + "多少个：")
				.setItems(mssl_choices,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// which starts at 0, so the quantity is which+1. The total is truncated to
						// int: price "12.5" with 3 chosen gives 37.5, sent as "37". An empty or
						// non-numeric price makes Float.valueOf throw.
						int tmp_price = (int) (Float.valueOf(c_afferent_price)*(which+1));
						Intent intent = new Intent();
						intent.setClass(webeditmain.this, UserAdDZ.class);
						Bundle bundle = new Bundle();
						bundle.putInt("c_go_lb", 14);
						bundle.putString("c_go_grade",c_afferent_cjid);
						bundle.putString("c_go_price",String.valueOf(tmp_price));
						bundle.putString("c_go_num", String.valueOf(which+1));
						bundle.putString("c_go_type", c_afferent_type);
						// The title is read from the page currently shown in the WebView.
						bundle.putString("c_go_title", "《" + mWebmainView.getTitle() + "》"+c_afferent_sortname+"制作" + (which+1) + "个");
						bundle.putString("c_go_text", "");
						intent.putExtras(bundle);
						webeditmain.this.startActivity(intent);
					}
				}).setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
					}
				}).create();  
		dialog.show();
	}
	private void onFrameImageInit(){
      TextView txt_no_frameimageshow = (TextView)loadshowFrameImagelayout.findViewById(R.id.txt_no_frameimageshow);
      txt_no_frameimageshow.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              loadshowFrameImagelayout.setVisibility(View.GONE);
          }
      });

      ImageView img_close_frameimge = (ImageView)loadshowFrameImagelayout.findViewById(R.id.img_close_frameimge);
      img_close_frameimge.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              loadshowFrameImagelayout.setVisibility(View.GONE);
          }
      });

      LinearLayout lay_frameimge_top = (LinearLayout)loadshowFrameImagelayout.findViewById(R.id.lay_frameimge_top);
      lay_frameimge_top.setVisibility(View.GONE);

      TextView txt_frameimgeshow_dxts = (TextView)loadshowFrameImagelayout.findViewById(R.id.txt_frameimgeshow_dxts);
      txt_frameimgeshow_dxts.setVisibility(View.VISIBLE);
      
      Button btn_frameimge_save = (Button)loadshowFrameImagelayout.findViewById(R.id.btn_frameimge_save);
      btn_frameimge_save.setText("更换图片");
      btn_frameimge_save.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
				//更换图片
				try{
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // The picked image comes back to onActivityResult with request code 1005. If
                    // the picker cannot start, the overlay stays visible and a dialog is shown
                    // instead.
                    startActivityForResult(intent, REQUEST_CODE_PICK_PIC);
                    loadshowFrameImagelayout.setVisibility(View.GONE);
                }catch(Exception e){
                	((pubapplication)getApplication()).showpubDialog(webeditmain.this, "提示", "对不起，不能调用系统相册(可能没有权限原因)！");
                }
          }
      });
      ImageView img_frameimge_nopic = (ImageView)loadshowFrameImagelayout.findViewById(R.id.img_frameimge_nopic);
      img_frameimge_nopic.setVisibility(View.VISIBLE);
      img_frameimge_nopic.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              d_cur_dialog = new AlertDialog.Builder(webeditmain.this).setTitle(R.string.hint_title)
              .setMessage("删除图片则表示当前该位置不想要显示图片，删除后这里将不显示(有可能是空白，也可能是显示背景内容)。")
              .setPositiveButton("确认删除图片", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {  
                    // Deleting means pointing the slot at a transparent 2x2 image, not leaving it
                    // empty.
                    String tmp_uppic = ((pubapplication) getApplication()).c_cur_eqymp3_domain + "syspic/img/tran_2x2.png";
                    String tmp_r = "";
                    if (c_afferent_type.equalsIgnoreCase("2")) {
                      	// Type 2 with highlight type 5 is a background, saved with code "7" and
                      	// updated by updatebjtsrc. Every other case saves code "4" and uses
                      	// updateimgsrc.
                      	if(cur_hl_type==5){
                      		tmp_r = savewebwyxcjpagedata("1", ((pubapplication) getApplication()).c_pub_cur_user, "7", tmp_uppic, "");
                        }else{
                      		tmp_r = savewebwyxcjpagedata("1", ((pubapplication) getApplication()).c_pub_cur_user, "4", tmp_uppic, "");
                        }
                    }else{
                    	tmp_r = savewebeqycjpagedata("1", ((pubapplication) getApplication()).c_pub_cur_user, "4", tmp_uppic, "");
                    }
                    // The old file is removed and the page updated only after the save answers
                    // "ok". On any other answer the page keeps the old picture.
                    if (tmp_r.equalsIgnoreCase("ok")){
                        //这里再删除作品指向的图片文件
                        if (cur_hl_txt.length() > 0){
                            // The name must contain "<user>_" after position 0; the match is
                            // case-insensitive, and the cut below skips the user name plus the
                            // underscore.
                            if (cur_hl_txt.toLowerCase().indexOf(((pubapplication) getApplication()).c_pub_cur_user.toLowerCase()+"_") > 0){
                        	    String tmp_pic_name=cur_hl_txt.toLowerCase();
                        	    int tmp_pos=tmp_pic_name.indexOf(((pubapplication) getApplication()).c_pub_cur_user.toLowerCase()+"_");
                        	    tmp_pic_name=tmp_pic_name.substring(tmp_pos+((pubapplication) getApplication()).c_pub_cur_user.length()+1);
                        	    boolean tmp_pic_f=false;
                        	    if(tmp_pic_name.indexOf("_")>0){
                            	    // The "@_" prefix lets "_<cjid>_" match at the very start of
                            	    // the rest. Example: user "ab", cjid "12", name
                            	    // "…/ab_12_x.jpg": rest "12_x.jpg", "@_12_x.jpg" holds "_12_",
                            	    // so the file is deleted. A rest with no underscore, like
                            	    // "x.jpg", is deleted as well.
                            	    if(("@_"+ tmp_pic_name).indexOf("_" + c_afferent_cjid + "_")>0){
                            	    	 tmp_pic_f=true;
                            	    }
                        	    }else{
                       	    	 tmp_pic_f=true;
                        	    }
                        	    if(tmp_pic_f){
                                  // Files go through the SDK delete only when alioss_uploadfs is
                                  // "1" and a key id is set; otherwise deluserphotofile is used.
                                  if(((pubapplication)getApplication()).alioss_uploadfs.equalsIgnoreCase("1") && ((pubapplication)getApplication()).alioss_curKeyId.length()>0){
                                	    ((pubapplication) getApplication()).deluserfilesdk(cur_hl_txt);
                                  }else{
                                	    ((pubapplication) getApplication()).deluserphotofile(cur_hl_txt);
                                  }
                        	    }
                            }
                        }
                        if (cur_hl_type == 5) {
                      		mWebmainView.loadUrl("javascript:updatebjtsrc('" + cur_hl_itemid + "','" + tmp_uppic + "')");
                        } else {
                      		mWebmainView.loadUrl("javascript:updateimgsrc('" + cur_hl_itemid + "','" + tmp_uppic + "')");
                        }
                    }else{
                    	((pubapplication) getApplication()).showpubDialog(webeditmain.this,"提示", "图片去除失败！\n网络是否正常？你可以稍后再试试。");
                    } 

                  }
              })
              .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
                          public void onClick(DialogInterface dialog, int whichButton) {  
                          }
                 }  
            )
            .create();
          d_cur_dialog.show();
          // The overlay hides as soon as the dialog opens, before the user has chosen.
          loadshowFrameImagelayout.setVisibility(View.GONE);
          }
      });

      img_frameimgeshow = (ImageView)loadshowFrameImagelayout.findViewById(R.id.img_frameimgeshow);
      img_frameimgeshow.setScaleType(ImageView.ScaleType.CENTER_CROP);
      img_frameimgeshow.setAdjustViewBounds(false);
      img_frameimgeshow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
      img_frameimgeshow.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadshowFrameImagelayout.setVisibility(View.GONE);
          }
      });
	}

	private void onWebviewLYInit(){
		TextView txt_no_framewebview = (TextView) webviewLYFramelayout.findViewById(R.id.txt_no_framewebview);
		txt_no_framewebview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webviewLYFramelayout.setVisibility(View.GONE);
			}
		});
		ImageView bth_del_framewebview = (ImageView) webviewLYFramelayout.findViewById(R.id.bth_del_framewebview);
		bth_del_framewebview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webviewLYFramelayout.setVisibility(View.GONE);
			}
		});
		
		Button btn_framewebview_queren = (Button) webviewLYFramelayout.findViewById(R.id.btn_framewebview_queren); 
		btn_framewebview_queren.setVisibility(View.GONE);
		
		TextView txttitle_framewebview = (TextView) webviewLYFramelayout.findViewById(R.id.txttitle_framewebview); 
		txttitle_framewebview.setText("宾客留言祝福信息");
		
		WebView wv_framewebview = (WebView) webviewLYFramelayout.findViewById(R.id.wv_framewebview);

		wv_framewebview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wv_framewebview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wv_framewebview.setWebChromeClient(new WebChromeClient(){

			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				new AlertDialog.Builder(view.getContext())
					.setTitle(R.string.hint_title)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,new AlertDialog.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						})
					.setCancelable(false)
					.create()
					.show();
				return true;
		
				}
				// 对应谷歌浏览器中js的confirm提示，实际最终调用onJsConfirm(view, url, message, result);
				// 还有同类函数onJsPrompt(view, url, message,defaultValue, result);
				public boolean onJsConfirm(WebView view, String url, String message,final JsResult result) {
					new AlertDialog.Builder(view.getContext())
						.setTitle(R.string.hint_title)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						})
						.setNeutralButton(android.R.string.cancel,new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.cancel();
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								result.cancel();
							}
						})
						.create()
						.show();
					return true;
				}
		});
		wv_framewebview.getSettings().setJavaScriptEnabled(true);
		wv_framewebview.getSettings().setBuiltInZoomControls(true);
		wv_framewebview.getSettings().setDomStorageEnabled(true);
		
		wv_framewebview.getSettings().setGeolocationEnabled(true);
		
		wv_framewebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			wv_framewebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		} 

		String tmp_agent = wv_framewebview.getSettings().getUserAgentString();
		if(tmp_agent.length()==0) tmp_agent = ((pubapplication)getApplication()).c_moren_webuseragent;
		tmp_agent += " wyxokokok/"+getResources().getString(R.string.version);
		
		wv_framewebview.getSettings().setUserAgentString(tmp_agent);
		
		String c_ac = MD5.lowMD5("coop_eqy_cjbdlist1" + c_afferent_cjid + ((pubapplication)this.getApplication()).c_pub_cur_user);
		String tmp_url = ((pubapplication)this.getApplication()).c_cur_wcj_domain + "/cjapi/cjbdlist.php";
		
		if (c_afferent_type.equalsIgnoreCase("2")||c_afferent_type.equalsIgnoreCase("4")){
			tmp_url = ((pubapplication)this.getApplication()).c_cur_user_domain + "/moban/cjbdlist.php";
		}
		else if (c_afferent_type.equalsIgnoreCase("5")||c_afferent_type.equalsIgnoreCase("6")){
			tmp_url = ((pubapplication)this.getApplication()).c_cur_wby_domain + "/cjapi/cjbdlist.php";
		}
		
		String tmp_gnmk = "1,2";
		if(((pubapplication)this.getApplication()).c_cur_cjcj_iswxsq.equalsIgnoreCase("1")){
			tmp_gnmk = "1,2,3";
		}
		
		tmp_url += "?lb=1&id="+c_afferent_cjid+"&user="+((pubapplication)this.getApplication()).c_pub_cur_user+"&title="+c_afferent_form+"&show=1&c_app=a"+getResources().getString(R.string.name_lm)+"&c_gnmk="+tmp_gnmk+"&sign="+c_ac;
		
		wv_framewebview.loadUrl(tmp_url);
	}

/**
 * Activity hosting the page editor; this part sets up the page that turns timed screenshots into a
 * video.
 */
	/**
	 * 初始化读秒截屏(生成视频)页面
	 */
	private void onScspPageInit() {
		// The default output size is the full screen; c_cur_tmp_pic_b is set only when a size is
		// picked from the dialog.
		c_cur_tmp_pic_w = c_pub_dm.widthPixels;
		c_cur_tmp_pic_h = c_pub_dm.heightPixels;
		// Size labels are built from the current screen so they match what the size dialog
		// assigns.
		ccsl_choices[0] = "屏幕完整大小(" + c_pub_dm.widthPixels + "x" + c_pub_dm.heightPixels
				+ ")";
		ccsl_choices[1] = "屏幕二分之一(" + c_pub_dm.widthPixels / 2 + "x" + c_pub_dm.heightPixels / 2
				+ ")";
		ImageView bth_del_framescsppage =(ImageView) scsppageFramelayout.findViewById(R.id.bth_del_framescsppage);
		bth_del_framescsppage.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Closing only hides the page; all chosen settings stay in the fields.
                scsppageFramelayout.setVisibility(View.GONE);
			}
		});
		Button btn_framescsppage_quxiao =(Button) scsppageFramelayout.findViewById(R.id.btn_framescsppage_quxiao);
		btn_framescsppage_quxiao.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
                scsppageFramelayout.setVisibility(View.GONE);		//隐藏读秒截屏页面
			}
		});
		final TextView txt_framescsppage_timehint =(TextView) scsppageFramelayout.findViewById(R.id.txt_framescsppage_timehint);
		final RadioButton rdo_framescsppage_fs_a = (RadioButton) scsppageFramelayout.findViewById(R.id.rdo_framescsppage_fs_a);
		final RadioButton rdo_framescsppage_fs_b = (RadioButton) scsppageFramelayout.findViewById(R.id.rdo_framescsppage_fs_b);
		final RadioButton rdo_framescsppage_mp3_b = (RadioButton) scsppageFramelayout.findViewById(R.id.rdo_framescsppage_mp3_b);
		txt_framescsppage_ksms =(TextView) scsppageFramelayout.findViewById(R.id.txt_framescsppage_ksms);//开始录屏秒数
		edt_framescsppage_ksms =(Button) scsppageFramelayout.findViewById(R.id.edt_framescsppage_ksms);//开始录屏秒数
		//大于5.0版本判断录制方式
        if (Build.VERSION.SDK_INT > 20){
			//录制方式默认推荐录屏
            c_cur_scsp_fs ="2";
            if (c_cur_scsp_fs.equalsIgnoreCase("2")) {
                rdo_framescsppage_fs_a.setChecked(false);
                rdo_framescsppage_fs_b.setChecked(true);
                txt_framescsppage_timehint.setText("录屏方式制作视频比较快，但需要系统授权(生成时会有提示，如果之前设置过默认允许或拒绝则不会再提示。注：如果设置了拒绝是无法录制生成视频)。\n\n生成的视频尺寸根据手机屏幕大小自动设置");
            }
        }else {
        	//隐藏录屏选项
            rdo_framescsppage_fs_b.setVisibility(View.GONE);
            // Below API 21 only mode 1 is offered, so the recording-only sound choice and the
            // start delay are hidden.
            rdo_framescsppage_mp3_b.setVisibility(View.GONE);
            txt_framescsppage_ksms.setVisibility(View.GONE);
            edt_framescsppage_ksms.setVisibility(View.GONE);
		}
		RadioGroup rdo_framescsppage_fs = (RadioGroup)findViewById(R.id.rdo_framescsppage_fs);
		rdo_framescsppage_fs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				int radioButtonId = arg0.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				String tmp_chk_name = rb.getText().toString();
                // The mode is chosen by comparing the button label with the scsp_mr string, so
                // changing either text without the other sends every choice to mode 2.
                if (tmp_chk_name.equalsIgnoreCase(getResources().getString(R.string.scsp_mr))) {
                	c_cur_scsp_fs="1";
                	txt_framescsppage_timehint.setText("该方式制作视频时间比较长");
                	rdo_framescsppage_mp3_b.setVisibility(View.GONE);
                	txt_framescsppage_ksms.setVisibility(View.GONE);
                	edt_framescsppage_ksms.setVisibility(View.GONE);
                } else {
                	c_cur_scsp_fs="2";
                	txt_framescsppage_timehint.setText("录屏方式制作视频比较快，但需要系统授权(生成时会有提示，如果之前设置过默认允许或拒绝则不会再提示。注：如果设置了拒绝是无法录制生成视频)。\n\n生成的视频尺寸根据手机屏幕大小自动设置");
                	// Mode 2 brings back the controls hidden for mode 1.
                	rdo_framescsppage_mp3_b.setVisibility(View.VISIBLE);
                	txt_framescsppage_ksms.setVisibility(View.VISIBLE);
                	edt_framescsppage_ksms.setVisibility(View.VISIBLE);
                }
			}
		});
		RadioGroup rdo_framescsppage_mp3 = (RadioGroup)findViewById(R.id.rdo_framescsppage_mp3);
		rdo_framescsppage_mp3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				int radioButtonId = arg0.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				String tmp_chk_name = rb.getText().toString();
                // Same label match: the scsy_hc text gives sound mode 1, any other button gives 2.
                if (tmp_chk_name.equalsIgnoreCase(getResources().getString(R.string.scsy_hc))) {
                	c_cur_scsy_fs=1;
                } else {
                	c_cur_scsy_fs=2;
                }
			}
		});

    	final Button edt_framescsppage_ps =(Button) scsppageFramelayout.findViewById(R.id.edt_framescsppage_ps);
    	edt_framescsppage_ps.setOnClickListener(new Button.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			//  拼接图片的页码
    			c_jt_sumpagelist = "";				// 初始化总页数
    			// 按需遍历生成通过 , 隔开的文字字符串
                for (int i = 1;i<=c_jt_sumpagenum;i++)
                    c_jt_sumpagelist = c_jt_sumpagelist+i+",";
    			// Drops the trailing comma so split gives one entry per page, e.g. 3 pages give
    			// "1,2,3".
    			if (c_jt_sumpagelist.length() > 0) c_jt_sumpagelist = c_jt_sumpagelist.substring(0,c_jt_sumpagelist.length() - 1);
    			arr_pagelist=null;
    			arr_boollist=null;
    			c_cur_tmp_lv=null;
    			arr_pagelist = c_jt_sumpagelist.split(","); // 初始化多选生成的页数分解
    			// Every page starts ticked.
    			arr_boollist =new boolean[arr_pagelist.length]; //初始化多选生成的页数数组(默认全选状态)
    	        	for(int a=0;a<arr_boollist.length;a++){
    	        		arr_boollist[a]=true;
                }
    			AlertDialog builder = new AlertDialog.Builder(webeditmain.this)
    				.setTitle("请选择您要生成的页(多选)：")// 设置对话框的标题
    				.setMultiChoiceItems(arr_pagelist, arr_boollist, new DialogInterface.OnMultiChoiceClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    					}
    				})
    				.setPositiveButton("　确　定　", new DialogInterface.OnClickListener() {
    					@Override
    		            public void onClick(DialogInterface dialog, int which){
    						String tmp_pagelist = "";
    		            	String s = "您选择了：";
    		            	for (int i = 0; i < arr_pagelist.length; i++) {
    		            		if(c_cur_tmp_lv.getCheckedItemPositions().get(i)){
    		            			s = s + c_cur_tmp_lv.getAdapter().getItem(i) +"页; ";
    	    		            	tmp_pagelist = tmp_pagelist + c_cur_tmp_lv.getAdapter().getItem(i)+",";
    		            		}
							}
		            		// arr_mp4pagelist is replaced only when at least one page is ticked;
		            		// with none ticked the previous selection stays and the estimate uses
		            		// it, or all pages if it was never set.
		            		if (tmp_pagelist.length() > 0) {
		            			arr_mp4pagelist = null;
		            			tmp_pagelist=tmp_pagelist.substring(0,tmp_pagelist.length()-1);
		            			arr_mp4pagelist = tmp_pagelist.split(",");
		            		}
	    		            edt_framescsppage_ps.setText(s);
	    					double tmp_estimate,tmp_showsec;
                            // The estimate is shown only for mode 1; mode 2 keeps its recording
                            // hint.
                            if (c_cur_scsp_fs.equalsIgnoreCase("1")) {// 方式1
								if (arr_mp4pagelist != null && arr_mp4pagelist.length > 0) {
									tmp_estimate = c_jt_sumnum * arr_mp4pagelist.length;
									tmp_showsec = (c_jt_jg * arr_mp4pagelist.length);
								} else {
									tmp_estimate = c_jt_sumnum * c_jt_sumpagenum;
									tmp_showsec = c_jt_jg * c_jt_sumpagenum;
								}
								// Estimated time for mode 1: images/3.5 + images/4.8 + display
								// seconds, then /60 for minutes, rounded half up. Example:
								// interval 2 s, c_jt_z 10 gives c_jt_sumnum 20; with 3 pages
								// picked, 60/3.5 + 60/4.8 + 6 ≈ 35.6 s, about 0.59 min, shown as 1
								// minute.
								tmp_estimate = tmp_estimate / 3.5 + tmp_estimate / 4.8  +  tmp_showsec;
								tmp_estimate = tmp_estimate / 60; // 转换为分钟
								// 显示 "制作该视频大约需要。。。。分钟"
								txt_framescsppage_timehint.setText("制作该视频大约需要"
	    							+ (new BigDecimal(tmp_estimate)).setScale(0, BigDecimal.ROUND_HALF_UP)
	    							+ "分钟");
							}
							if(c_cur_tmp_lv.getCheckedItemPositions().size()<=2){
								new AlertDialog.Builder(webeditmain.this).setMessage("必须选择2个页数以上才能生成视频！").show();
							}
    		          }
    				})
    				.setNegativeButton("取　消", null).create();// 按“取消”按钮——关闭信息提示框窗口
    			// The confirm handler reads checked positions from this list view, so it must be
    			// taken from the created dialog before show and before any confirm can fire.
    			c_cur_tmp_lv = builder.getListView();
				builder.show();
    		}
    	});
    	edt_framescsppage_ms =(Button) scsppageFramelayout.findViewById(R.id.edt_framescsppage_ms);
		edt_framescsppage_ms.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
	            AlertDialog dialog = new AlertDialog.Builder(webeditmain.this)
	            	.setIcon(android.R.drawable.ic_menu_more)
	                .setTitle("请选择每页间隔显示秒数：")
	                .setItems(mssl_choices, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
							// Items are zero-based, so the first item means 1 second; only values
							// 1 to 15 set tmp_delaytime, and any later item keeps its previous
							// value.
							c_jt_jg = which + 1;
							switch (c_jt_jg){
								case 1:
									tmp_delaytime = "1,1,1,1";
									break;
								case 2:
									tmp_delaytime = "800,1,1,2";
									break;
								case 3:
									tmp_delaytime = "600,1.5,1.5,4";
									break;
								case 4:
									tmp_delaytime = "400,2,2,6";
									break;
								case 5:
									tmp_delaytime = "300,3,3,7";
									break;
								case 6:
									tmp_delaytime = "200,4,4,8";
									break;
								case 7:
									tmp_delaytime = "150,5,5,9";
									break;
								case 8:
									tmp_delaytime = "100,6,6,10";
									break;
								case 9:
									tmp_delaytime = "90,7,7,12";
									break;
								case 10:
									tmp_delaytime = "80,8,8,14";
									break;
								case 11:
									tmp_delaytime = "70,9,9,15";
									break;
								case 12:
									tmp_delaytime = "60,10,10,16";
									break;
								case 13:
									tmp_delaytime = "50,11,11,17";
									break;
								case 14:
									tmp_delaytime = "40,12,12,18";
									break;
								case 15:
									tmp_delaytime = "30,13,13,19";
									break;
								default:
									break;
							}
	                        edt_framescsppage_ms.setText(c_jt_jg+"秒");
	                        // 设置总张数
							c_jt_sumnum = c_jt_jg * c_jt_z;
							double tmp_estimate,tmp_showsec;
                            if (c_cur_scsp_fs.equalsIgnoreCase("1")) {// 方式1
								if (arr_mp4pagelist != null && arr_mp4pagelist.length > 0) {
									tmp_estimate = c_jt_sumnum * arr_mp4pagelist.length;
									tmp_showsec = (c_jt_jg * arr_mp4pagelist.length);
								} else {
									tmp_estimate = c_jt_sumnum * c_jt_sumpagenum;
									tmp_showsec = c_jt_jg * c_jt_sumpagenum;
								}
								// Same estimate as the page dialog, recomputed here because
								// c_jt_sumnum changes with the interval; both copies must stay in
								// step.
								tmp_estimate = tmp_estimate / 3.5 + tmp_estimate / 4.8 + tmp_showsec;
								tmp_estimate = tmp_estimate / 60; // 转换为分钟
								// 显示 "制作该视频大约需要。。。。分钟"
								txt_framescsppage_timehint.setText("制作该视频大约需要"
	    							+ (new BigDecimal(tmp_estimate)).setScale(0, BigDecimal.ROUND_HALF_UP)
	    							+ "分钟");
	    					}
	                    }
	                })
	                .setNegativeButton(R.string.quxiao_btn,
	                	new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                        }                       
	                    })
	                .create();
	            dialog.show();
	    	}
    	});
		
		edt_framescsppage_ksms.setOnClickListener(new Button.OnClickListener() {
			AlertDialog dialog;
			@Override
			public void onClick(View v) {
				dialog = new AlertDialog.Builder(webeditmain.this)
						.setIcon(android.R.drawable.ic_menu_more)
						.setTitle("请选择录屏时开始启动的秒数：")
						.setItems(ksmssl_choices, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Indices 0 to 5 map to a start delay from 3.0 down to 0.8
								// seconds; any other index keeps the current c_jt_ksms.
								switch (which){
									case 0:
										c_jt_ksms = 3.0;
										break;
									case 1:
										c_jt_ksms = 2.5;
										break;
									case 2:
										c_jt_ksms = 2.0;
										break;
									case 3:
										c_jt_ksms = 1.5;
										break;
									case 4:
										c_jt_ksms = 1.0;
										break;
									case 5:
										c_jt_ksms = 0.8;
										break;
									default:
										break;
								}
								edt_framescsppage_ksms.setText(c_jt_ksms+"秒");
							}
						})
						.setNegativeButton(R.string.quxiao_btn,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								})
						.create();
				dialog.show();
			}
		});
		final Button edt_framescsppage_cc =(Button) scsppageFramelayout.findViewById(R.id.edt_framescsppage_cc);	    // 画面尺寸下拉选择
		edt_framescsppage_cc.setOnClickListener(new Button.OnClickListener() {
			AlertDialog v_d;
            @Override
			public void onClick(View v) {
				v_d = new AlertDialog.Builder(webeditmain.this)
            		.setIcon(android.R.drawable.ic_menu_more)
            		.setTitle("请选择要生成的视频尺寸：")
            		.setItems(ccsl_choices, new DialogInterface.OnClickListener() {
            			@Override
                        public void onClick(DialogInterface dialog, int which) {
            				switch (which) {
                                case 0: //  "屏幕完整大小";
                                    c_cur_tmp_pic_w = c_pub_dm.widthPixels;
                                    c_cur_tmp_pic_h = c_pub_dm.heightPixels;
                                    c_cur_tmp_pic_b = 1;
                                    break;
                                case 1:// "屏幕二分之一";
                                    // Integer division, so an odd width of 1081 becomes 540.
                                    c_cur_tmp_pic_w = c_pub_dm.widthPixels / 2;
                                    c_cur_tmp_pic_h = c_pub_dm.heightPixels / 2;
                                    c_cur_tmp_pic_b = 2;
                                    break;
                                default: break;
                            }
            				edt_framescsppage_cc.setText(c_cur_tmp_pic_w+"x"+c_cur_tmp_pic_h);
            			}
            		}).setNegativeButton(R.string.quxiao_btn,new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int which) {
            			}
            		}).create();
				v_d.show();
            }
    	});

		final Button edt_framescsppage_dx =(Button) scsppageFramelayout.findViewById(R.id.edt_framescsppage_dx);	    // 视频大小下拉选择
		edt_framescsppage_dx.setOnClickListener(new Button.OnClickListener() {
			AlertDialog v_d;
            @Override
			public void onClick(View v) {
				v_d = new AlertDialog.Builder(webeditmain.this)
            		.setIcon(android.R.drawable.ic_menu_more)
            		.setTitle("请选择压缩的大小：")
            		.setItems(dxsl_choices, new DialogInterface.OnClickListener() {
            			@Override
                        public void onClick(DialogInterface dialog, int which) {
            				// "2" is stored for 高清 and "18" for 普通, the two values c_cur_tmp_r
            				// allows.
            				switch (which) {
                                case 0: //  "高清"
                                    c_cur_tmp_r = "2";
                                    edt_framescsppage_dx.setText("高清");
                                    break;
                                case 1:// "普通";
                                	c_cur_tmp_r = "18";
                                    edt_framescsppage_dx.setText("普通");
                                    break;
                                default: break;
                            }
            			}
            		}).setNegativeButton(R.string.quxiao_btn,new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int which) {
            			}
            		}).create();
				v_d.show();
            }
    	});
    	btn_framescsppage_queren =(Button) scsppageFramelayout.findViewById(R.id.btn_framescsppage_queren);
    	btn_framescsppage_queren.setOnClickListener(new Button.OnClickListener() {
    		@Override
    		public void onClick(View v) {
				boolean isgrand = true;
				// The first confirm only requests the camera permission; readh5tovdo runs only on
				// a later click once the permission is already held.
				if (ContextCompat.checkSelfPermission(webeditmain.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					//没有，就去申请权限
					requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE_B);
					isgrand = false;
				}
				if (isgrand) {
					readh5tovdo(); // 已配置好读秒及截屏参数，下一步生成视频
				}
    		}
    	});
	}

    private void readh5tovdo(){
        btn_framescsppage_queren.setEnabled(false);
        scsppageFramelayout.setVisibility(View.GONE);
        btn_framescsppage_queren.setEnabled(true);
        if (c_cur_scsp_fs.equalsIgnoreCase("1")) {// 后台转换生成mp4

            if (c_jt_webmusicurl.length() > 0) {
                createffmpegmp3(3);// 后台转换mp3
            } else {// 未录制音乐
                readmp4hint("", "");// 读取mp4地址
            }
        } else {
            if (arr_mp4pagelist != null && arr_mp4pagelist.length > 0) {
                try {
                    Intent captureIntent = projectionManager.createScreenCaptureIntent();
                    startActivityForResult(captureIntent, RECORD_REQUEST_CODE);
                } catch (Exception e) {
                    ((pubapplication) getApplication()).showpubDialog(this, "提示", "对不起，不能调用录屏功能(可能没有打开权限或系统限制了录屏功能)！");
                }
            } else {
                ((pubapplication) getApplication()).showpubDialog(this, "提示",
                        "操作异常！当前数据可能没加载完或有误，请稍后再试。");
            }
        }
    }
    private void opencjmusic() {
        final String[] items = getResources().getStringArray(R.array.send_audio_itemsel);
        MMAlert.showAlert(this, "选择音乐", items, null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                d_cur_dialog = new AlertDialog.Builder(webeditmain.this).setTitle("音乐帮助")
                                        .setMessage(
                                                "目前贺卡中有两种音乐：\n\n一是背景音乐，当打开贺卡时会自动播放背景音乐；\n\n二是个性录音，当上传了个性录音文件后会在背景音乐的下面出现一个播放语音图标，点击可以听取您录制的内容；\n\n赶紧去试试吧，给好友们一个惊喜！")
                                        .setPositiveButton("还是不明白->查看详细说明",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        String tmp_weburl = ((pubapplication) getApplication()).c_cur_user_domain;
                                                        if (tmp_weburl.length() == 0) {
                                                            tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
                                                        }

                                                        String c_ac = MD5.lowMD5(
                                                                "wyx_qjbjsm_"
                                                                        + ((pubapplication) getApplication()).c_pub_cur_user
                                                                        + "a"
                                                                        + getResources()
                                                                        .getString(
                                                                                R.string.name_lm));

                                                        String tmp_url = tmp_weburl + ((pubapplication) getApplication()).c_wyx_help_qjbjsm
                                                                + "?c_fs=2&c_uid="
                                                                + ((pubapplication) getApplication()).c_pub_cur_user
                                                                + "&c_app=a"
                                                                + getResources().getString(R.string.name_lm)
                                                                + "&c_ac=" + c_ac;
                                                        callopenweb(tmp_url, 0, 0, "", "", "");
                                                    }
                                                }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            }
                                        }).create();
                                d_cur_dialog.show();
                                break;
                            case 1:
                                if (c_afferent_type
                                        .equalsIgnoreCase("2") || c_afferent_type
                                        .equalsIgnoreCase("4")) {
                                    mWebmainView.loadUrl("javascript:MusicStopAuto();LeavingsStop();");
                                } else {
                                    mWebmainView.loadUrl("javascript:$('#media').get(0).pause();LeavingsStop();");
                                }
                                closeloadshowpar(true, 1000);
                                Intent mainIntent = new Intent();
                                mainIntent.setClass(webeditmain.this,
                                        UserMBSel.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("c_go_lb", 4);
                                bundle.putString("c_go_sort", c_afferent_sort);
                                bundle.putString("c_go_type", c_afferent_type);
                                bundle.putString("c_go_id", c_afferent_cjid);
                                bundle.putString("c_go_yyid", c_afferent_yycjid);
                                bundle.putString("c_go_price", c_afferent_price);
                                if (c_afferent_price.equalsIgnoreCase("0")) {
                                    bundle.putInt("c_go_flag", 0);
                                } else {
                                    if (c_tmp_pay_falg) {
                                        bundle.putInt("c_go_flag", 1);
                                    } else {
                                        bundle.putInt("c_go_flag", 0);
                                    }
                                }
                                bundle.putString("c_go_title", c_afferent_title + "("
                                        + c_afferent_cjid + ")");
                                bundle.putString("c_go_lxurl", c_jt_webmp3lxurl);
                                bundle.putString("c_go_xcs", "");
                                bundle.putString("c_go_lysc", "");
                                bundle.putString("c_go_isfhzt", "");
                                mainIntent.putExtras(bundle);
                                startActivityForResult(mainIntent, 1008);
                                closeloadshowpar(false, 1000);
                                break;
                            case 2:
                                if (c_afferent_type
                                        .equalsIgnoreCase("2") || c_afferent_type
                                        .equalsIgnoreCase("4")) {
                                    mWebmainView.loadUrl("javascript:MusicStopAuto();LeavingsStop();");
                                } else {
                                    mWebmainView.loadUrl("javascript:$('#media').get(0).pause();LeavingsStop();");
                                }
                                closeloadshowpar(true, 1000);
                                Intent mainIntent_video = new Intent();
                                mainIntent_video.setClass(webeditmain.this,
                                        UserMBSel.class);
                                Bundle bundle_video = new Bundle();
                                bundle_video.putInt("c_go_lb", 6);
                                bundle_video.putString("c_go_sort", c_afferent_sort);
                                bundle_video.putString("c_go_type", c_afferent_type);
                                bundle_video.putString("c_go_id", c_afferent_cjid);
                                bundle_video.putString("c_go_yyid", c_afferent_yycjid);
                                bundle_video.putString("c_go_price", c_afferent_price);
                                if (c_afferent_price.equalsIgnoreCase("0")) {
                                    bundle_video.putInt("c_go_flag", 0);
                                } else {
                                    if (c_tmp_pay_falg) {
                                        bundle_video.putInt("c_go_flag", 1);
                                    } else {
                                        bundle_video.putInt("c_go_flag", 0);
                                    }
                                }
                                bundle_video.putString("c_go_title", c_afferent_title + "("
                                        + c_afferent_cjid + ")");
                                bundle_video.putString("c_go_lxurl", c_jt_webmp3lxurl);
                                bundle_video.putString("c_go_xcs", "");
                                bundle_video.putString("c_go_lysc",
                                        (c_jt_sumpagenum * c_jt_jg) + "");
                                bundle_video.putString("c_go_isfhzt", "");
                                mainIntent_video.putExtras(bundle_video);
                                startActivityForResult(mainIntent_video, 1008);
                                closeloadshowpar(false, 1000);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void returntoshowms() {

        d_cur_dialog = new AlertDialog.Builder(webeditmain.this).setTitle(R.string.hint_title)
                .setMessage("是否要退出编辑？确认退出时则不会对没有保存过的移动调整内容进行保存。")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        fray_webeditmain_zyedit.setVisibility(View.GONE);
                        lay_webeditmain_edittop.setVisibility(View.GONE);

                        if (c_afferent_sort.equalsIgnoreCase("8")) {
                            ray_webeditmain_bottom.setVisibility(View.GONE);
                        }
                        lay_webeditmain_editbottom.setVisibility(View.GONE);

                        fray_webeditmain_zypronext.setVisibility(View.GONE);
                        bottom_webeditmain_bar.setVisibility(View.VISIBLE);
                        flay_webeditmain_exit.setVisibility(View.VISIBLE);

                        c_tmp_edit_zyflag = false;
                        // 删除全部图片编辑资源文件
                        String tmp_ac = MD5
                                .lowMD5("eqy_move_delpic_" + c_afferent_cjid + "_"
                                        + ((pubapplication) getApplication()).c_pub_cur_user);
                        mWebmainView.loadUrl("javascript:delallImgs('" + c_afferent_cjid
                                + "','"
                                + ((pubapplication) getApplication()).c_pub_cur_user
                                + "','" + tmp_ac + "');");

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT);// 显示的长宽
                        lp.addRule(RelativeLayout.BELOW, R.id.lay_webeditmain_edittop);
                        lp.addRule(RelativeLayout.ABOVE, R.id.ray_webeditmain_bottom);
                        lp.setMargins(0, 0, 0, 0);// 距离上下左右

                        ray_webeditmain_wv.setLayoutParams(lp);

                        txt_webeditmain_edit_js.setText(R.string.edit_on);
                        img_webeditmain_edit_js.setImageResource(R.drawable.lock_editor);

                        txt_webeditmain_foot_edit.setTextColor(getResources().getColor(
                                R.color.white_n));

                        mWebmainView.reload();

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create();
        d_cur_dialog.show();
    }

    private void chkwebtext(View v,String tmp_txt) {
		String tmp_info="";
		if(tmp_txt.length()>0){
			boolean tmp_edityes=false;
			tmp_edityes=!Html.fromHtml(cur_hl_txt).toString().equalsIgnoreCase(tmp_txt)?true:false;
			//文字未变时，样式设置有修改也算作修改
			if(!tmp_edityes)
			{
				if(lay_webeditmain_fontset.getVisibility()==View.VISIBLE){
					if(c_tmp_spset_font_size.length()>0||c_tmp_spset_font_wz>0||c_tmp_spset_font_color.length()>0||cur_hl_txt_fontkey.length()>0){
						tmp_edityes=true;}
				} 
			}
			if(tmp_edityes)
			{
				//tmp_txt中的引号、括号等转换成中文的
				String s=tmp_txt.replace("'","‘");
				s=s.replace("\"","“");
				s=s.replace("<","《");s=s.replace(">","》");
				s=s.replace("%","％");
				if(cur_hl_type==4)
				{
                    //视频地址须以http://或https://开头
                    if(s.length()>7){
                        if(!s.substring(0,7).toLowerCase().equalsIgnoreCase("http://")&&!s.substring(0,8).toLowerCase().equalsIgnoreCase("https://")){
                            ((pubapplication)getApplication()).showpubDialog(this,"提示","您输入的视频地址不正确！必须是http://或https://开头的能播放的网址。");
                            return;
                        }
                    }
				}else{
				    //开启了样式设置时，处理字体、字号、对齐和颜色
					if(lay_webeditmain_fontset.getVisibility()==View.VISIBLE){
				        if(cur_hl_txt_fontkey.length()>1){
				        	if(!cur_hl_itemid.equalsIgnoreCase(cur_tmp_itemid)){
				                String tmp_fonttxt = s.replaceAll("(\r\n|\r|\n|\n\r)", "");
				                tmp_fonttxt=tmp_fonttxt.replaceAll(" ", "");
				                if(cur_hl_txt_fontly.equalsIgnoreCase("2")){
				                	//引用字体
				                	String tmp_fonts="";
				                	tmp_fonts=((pubapplication) getApplication()).sendwebyzhfontdata(cur_hl_itemid, cur_hl_txt_fontkey, tmp_fonttxt);
				                	if(tmp_fonts.length()>0){
				                		String tmp_font_name="";
				                		String tmp_font_face="";
				                		JSONObject jsonObject;
				        				try {
				        					jsonObject = new JSONObject(tmp_fonts);
				        					if(jsonObject.getString("Code").equalsIgnoreCase("200")){
				        						tmp_font_name=jsonObject.getString("FontFamily");
				        						tmp_font_face=jsonObject.getString("FontFace");
				        					}
			        					    cur_hl_txt_fonts=tmp_font_name;
				                        	tmp_font_face=jsQuote(tmp_font_face);
       			      	   			        String c_font_ac = MD5.lowMD5("coop_eqy_save_10"+((pubapplication) getApplication()).c_pub_cur_user);
       			      	   				    mWebmainView.loadUrl("javascript:updateFontCss('"+cur_hl_itemid+"','"+jsQuote(tmp_font_name)+"','"+tmp_font_face+"','"+c_afferent_cjid+"','"+c_font_ac+"','"+((pubapplication) getApplication()).c_pub_cur_user+"','"+cur_hl_txt_fontly+"',1)");
				        				} catch (JSONException e) {
				        					((pubapplication) getApplication()).showpubToast("字体引用失败1!");
				        				}
				                		
				                	}
				                }else{
				                	//自己的字体，按类型加前缀生成字体名称
				                	String tmp_ty="E_";
   		                        	if(c_afferent_type.equalsIgnoreCase("2")||c_afferent_type.equalsIgnoreCase("4")){
				                		tmp_ty="Z_";
   		                        	}else if(c_afferent_type.equalsIgnoreCase("5")||c_afferent_type.equalsIgnoreCase("6")){
   		                        		tmp_ty="W_";
                                    }
				                	String tmp_font_name=tmp_ty+c_afferent_cjid+"_"+cur_hl_itemid;
				                	String tmp_fonts="";
				                	tmp_fonts=((pubapplication) getApplication()).sendwebmyfontdata(((pubapplication) getApplication()).c_pub_cur_user, tmp_font_name, cur_hl_txt_fontkey, tmp_fonttxt);
				                	if(tmp_fonts.indexOf("<code>ok</code>")>0){				                		
				                		String c_msg = "";
				                		try {
					        				DocumentBuilderFactory dbf = DocumentBuilderFactory
													.newInstance();
											DocumentBuilder builder =  dbf.newDocumentBuilder();
											InputStream xmlstream = new ByteArrayInputStream(tmp_fonts.getBytes());
											Document doc = builder.parse(xmlstream);
											Element root = doc.getDocumentElement();
											c_msg = root.getElementsByTagName("msg").item(0).getFirstChild()
													.getNodeValue();
					        			   } catch (Exception e) {
					        				}
					        			   
				                		if(c_msg.length() > 0){
				                			cur_hl_txt_fonts=tmp_font_name;
				                        	String tmp_font_face="@font-face {font-family:\\'"+jsQuote(tmp_font_name)+"\\'; src: url(\\'"+jsQuote(c_msg)+"\\') format(\\'truetype\\'); font-weight: normal;font-style: normal;}";
				   			      	        String c_font_ac = MD5.lowMD5("coop_eqy_save_10"+((pubapplication) getApplication()).c_pub_cur_user);
				   			      	   			mWebmainView.loadUrl("javascript:updateFontCss('"+cur_hl_itemid+"','"+tmp_font_name+"','"+tmp_font_face+"','"+c_afferent_cjid+"','"+c_font_ac+"','"+((pubapplication) getApplication()).c_pub_cur_user+"','"+cur_hl_txt_fontly+"',1)");
				                        }else{
				                        	((pubapplication) getApplication()).showpubToast("字体引用失败2!");
				                        }
				                	} 
				                } 
				        	}else{
				        		((pubapplication) getApplication()).showpubToast("新添加文字时需添加后才能设置字体!");
				        	}
				        }
						if(c_tmp_spset_font_size.length()>0){
							cur_hl_txt_size = c_tmp_spset_font_size+"px";
						}
						if(c_tmp_spset_font_wz>0){
							switch(c_tmp_spset_font_wz){
							case 1:
								cur_hl_txt_align="left";
								break;
							case 2:
								cur_hl_txt_align="center";
								break;
							case 3:
								cur_hl_txt_align="right";
								break;
							}
						}
						if(c_tmp_spset_font_color.length()>0){
							cur_hl_txt_color = c_tmp_spset_font_color;
						}
				    }
				}
		    	String tmp_info_bottom="";
				if(cur_hl_txt_align.length() > 0||cur_hl_txt_size.length()>0||cur_hl_txt_color.length()>0||cur_hl_txt_fonts.length()>0){
					//有样式时，每一段都包上div和span样式标签
					if(s.indexOf("\n")>0){
				    	String[] arr_txt = (s+"\n").split("\n");
				    	for(int i = 0;i<arr_txt.length;i++)
		            	{
		            		tmp_info_bottom = "";
			            	if(arr_txt[i].length() > 0){
			                    if(cur_hl_txt_align.length() > 0){
			                    	tmp_info = tmp_info +"<div style=\"text-align:" + cur_hl_txt_align + ";\">"; 
			                    	tmp_info_bottom = "</div>";
			                    }else{
			                    	tmp_info = tmp_info +"<div>";
			                    	tmp_info_bottom = "</div>";
			                    }
			                    
			                    String tmp_style="";
			                    if(cur_hl_txt_fonts.length()>0){
			                    	 tmp_style=tmp_style+"font-family:"+cur_hl_txt_fonts+";";
			                    }
			                    if(cur_hl_txt_size.length() > 0){
			                    	tmp_style=tmp_style+"font-size:"+cur_hl_txt_size+";";
			                    }
			                    if(cur_hl_txt_color.length()>0){
			                    	tmp_style=tmp_style+"color:"+cur_hl_txt_color+";";
			                    }
			                    if(cur_hl_txt_bgcolor.length()>0){
			                    	tmp_style=tmp_style+"background-color:"+cur_hl_txt_bgcolor+";";
			                    }
			                    if(cur_hl_txt_lineH.length()>0){
			                    	tmp_style=tmp_style+" line-height:"+cur_hl_txt_lineH+";";
			                    }
			                    if(tmp_style.length()>0){
			                    	tmp_info = tmp_info +"<span style=\""+tmp_style+"\">"; 
			                    	tmp_info_bottom = "</span>"+tmp_info_bottom;
			                    }
		            	        tmp_info += arr_txt[i]+tmp_info_bottom;
			            	}
		            	}
					}else{
						tmp_info_bottom="";
						if(cur_hl_txt_align.length() > 0){
	                    	tmp_info = tmp_info +"<div style=\"text-align:" + cur_hl_txt_align + ";\">"; 
	                    	tmp_info_bottom = "</div>";
	                    }
						String tmp_style="";
	                    if(cur_hl_txt_fonts.length()>0){
	                    	 tmp_style=tmp_style+"font-family:"+cur_hl_txt_fonts+";";
	                    }
	                    if(cur_hl_txt_size.length() > 0){
	                    	tmp_style=tmp_style+"font-size:"+cur_hl_txt_size+";";
	                    }
	                    if(cur_hl_txt_color.length()>0){
	                    	tmp_style=tmp_style+"color:"+cur_hl_txt_color+";";
	                    }
	                    if(cur_hl_txt_bgcolor.length()>0){
	                    	tmp_style=tmp_style+"background-color:"+cur_hl_txt_bgcolor+";";
	                    }
	                    if(cur_hl_txt_lineH.length()>0){
	                    	tmp_style=tmp_style+" line-height:"+cur_hl_txt_lineH+";";
	                    }
	                    if(tmp_style.length()>0){
	                    	tmp_info = tmp_info +"<span style=\""+tmp_style+"\">"; 
	                    	tmp_info_bottom = "</span>"+tmp_info_bottom;
	                    }
	  		            tmp_info += s+tmp_info_bottom;
					}
					
				}else{
					tmp_info=s;
				}
	
				if(c_tmp_edit_isaise==2)
				{
					//替换内容时先保存到服务器
					String tmp_r="";
					if(cur_hl_type == 4)//视频属性
					{
						if(c_afferent_type.equalsIgnoreCase("2")){
							tmp_r=savewebwyxcjpagedata("1",((pubapplication) getApplication()).c_pub_cur_user,"6",tmp_info,"");
						}else{
							tmp_r=savewebeqycjpagedata("1",((pubapplication) getApplication()).c_pub_cur_user,"6",tmp_info,"");
						}
					}else{
						if(c_afferent_type.equalsIgnoreCase("2")){
							tmp_r=savewebwyxcjpagedata("1",((pubapplication) getApplication()).c_pub_cur_user,"2",tmp_info,"");
						}else{
							tmp_r=savewebeqycjpagedata("1",((pubapplication) getApplication()).c_pub_cur_user,"2",tmp_info,"");
						}
					}
					   
					if(tmp_r.equalsIgnoreCase("ok"))
					{
						if(cur_hl_type == 4)//视频属性
						{
							mWebmainView.loadUrl("javascript:updatevdosrc('"+cur_hl_itemid+"','"+jsQuote(tmp_info)+"')");
						}else{
							mWebmainView.loadUrl("javascript:updatedivhtml('"+cur_hl_itemid+"','"+jsQuote(tmp_info)+"')");
						}
					}else{
						((pubapplication) getApplication()).showpubDialog(this,"提示","内容更新失败！");
					}
				}else{
					if(c_tmp_cur_isaddtxt)
					{
						//直接添加文字
						if (c_afferent_sort .equalsIgnoreCase("6") || c_afferent_sort.equalsIgnoreCase("8")){
							mWebmainView.loadUrl("javascript:AddElements(1,'"+jsQuote(tmp_info)+"','',150,40,2);");
						}else{
							mWebmainView.loadUrl("javascript:AddElements(1,'"+jsQuote(tmp_info)+"','',150,40);");
						}
						c_tmp_cur_isaddtxt=false;
						cur_hl_itemid="";
					}else{
						if(cur_hl_type == 4)//视频属性
						{
							mWebmainView.loadUrl("javascript:upaddvdosrc('"+cur_hl_itemid+"','"+jsQuote(tmp_info)+"')");
						}else{
							mWebmainView.loadUrl("javascript:upadddivhtml('"+cur_hl_itemid+"','"+jsQuote(tmp_info)+"')");
						}
					}
				}
			} 
			flay_webeditmain_edit.setVisibility(View.GONE);
			if(c_tmp_edit_zyflag){
				if (c_afferent_sort.equalsIgnoreCase("8")){
					ray_webeditmain_bottom.setVisibility(View.VISIBLE);
				}
				lay_webeditmain_editbottom.setVisibility(View.VISIBLE);
				fray_webeditmain_zypronext.setVisibility(View.VISIBLE);
				fray_webeditmain_zyedit.setVisibility(View.GONE);
			}else{
				if(((pubapplication) getApplication()).c_cur_cjedit_zyms.equalsIgnoreCase("1")){fray_webeditmain_zyedit.setVisibility(View.VISIBLE);}
			}
			if (c_afferent_sort.equalsIgnoreCase("6") || c_afferent_sort.equalsIgnoreCase("8")){
				bottom_webeditmain_bar.setVisibility(View.GONE);
				fray_webeditmain_zyedit.setVisibility(View.GONE);
			}else {if(lay_webeditmain_edittop.getVisibility()==View.GONE){bottom_webeditmain_bar.setVisibility(View.VISIBLE);}}
			
			lay_webeditmain_fontset.setVisibility(View.GONE);
			btn_webeditmain_fontsize.setText("样式↑");
			if(tmp_cur_imm.isActive()){
				tmp_cur_imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0); //强制隐藏键盘
			}
		}else{
			((pubapplication) getApplication()).showpubDialog(this,"提示","请先输入需要修改的内容！");
		}
	}
	private static String jsQuote(String v) {
		if (v == null) {
			return "";
		}
		return v.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
	}
	private String savewebwyxcjpagedata(String tmp_lb,String tmp_user,String tmp_type,String tmp_txt,String tmp_rand) {
    	String tmp_return = "";
    	try{
	        //字符串替换
	    	Map<String, String> map = new HashMap<String, String>();
            tmp_txt=tmp_txt.replace("'","‘");
            String c_ac = MD5.lowMD5("coop_eqy_save_"+tmp_lb+tmp_user);
	        String c_ac2 = MD5.lowMD5("coop_eqy_cjedit_"+tmp_lb+cur_hl_page+c_afferent_cjid+cur_hl_itemid+tmp_type+tmp_user);
            map.put("lb", tmp_lb);
            map.put("user", tmp_user);
            map.put("cjid", c_afferent_cjid);
            map.put("id", cur_hl_itemid);
            map.put("page", cur_hl_page);
            map.put("type", tmp_type);
            map.put("name", tmp_txt);
            map.put("sign", c_ac);
            map.put("sign2", c_ac2);
            map.put("rd", tmp_rand);
			String tmp_weburl=((pubapplication) getApplication()).c_pub_cur_webmain_m;
			if(tmp_weburl.length()==0){tmp_weburl=((pubapplication) getApplication()).c_pub_webdomain_m;}		
            tmp_return = pubfunc.sendPostRequest((tmp_weburl+((pubapplication) getApplication()).c_save_wyx_mbedit),map, "utf-8",6);
            if(tmp_return.equalsIgnoreCase("http_error_400")){
				tmp_return="";
			}else{
				DocumentBuilderFactory dbf = DocumentBuilderFactory
				.newInstance();
				DocumentBuilder builder =  dbf.newDocumentBuilder();
				InputStream xmlstream = new ByteArrayInputStream(tmp_return.getBytes());
				Document doc = builder.parse(xmlstream);
				Element root = doc.getDocumentElement();
				String tmpmsg= root.getElementsByTagName("code").item(0).getFirstChild()
						.getNodeValue();
				if(tmpmsg.equalsIgnoreCase("ok"))
				{
					tmp_return="ok";
				}
			}
            map.clear();
    	}catch (Exception e) {
    		tmp_return="";
    	}
    	return tmp_return;
    }
	private String savewebeqycjpagedata(String tmp_lb,String tmp_user,String tmp_type,String tmp_txt,String tmp_rand) {
    	String tmp_return = "";
    	try{
	        //字符串替换
	    	Map<String, String> map = new HashMap<String, String>();
            tmp_txt=tmp_txt.replace("'","‘");
            String c_ac = MD5.lowMD5("coop_eqy_save_"+tmp_lb+tmp_user);
	        String c_ac2 = MD5.lowMD5("coop_eqy_cjedit_"+tmp_lb+cur_hl_page+c_afferent_cjid+cur_hl_itemid+tmp_type+tmp_user);
            map.put("lb", tmp_lb);
            map.put("user", tmp_user);
            map.put("cjid", c_afferent_cjid);
            map.put("id", cur_hl_itemid);
            map.put("ispid", "2");
            map.put("page", cur_hl_page);
            map.put("type", tmp_type);
            map.put("name", tmp_txt);
            map.put("sign", c_ac);
            map.put("sign2", c_ac2);
            map.put("rd", tmp_rand);
            String c_tmp_domain="";
            if(c_afferent_type.equalsIgnoreCase("5")||c_afferent_type.equalsIgnoreCase("6")){
                c_tmp_domain=((pubapplication) getApplication()).c_cur_wby_domain;
            }else{
                c_tmp_domain=((pubapplication) getApplication()).c_cur_wcj_domain;
            }
            tmp_return = pubfunc.sendPostRequest((c_tmp_domain+((pubapplication) getApplication()).c_save_wcj_phpxml),map, "utf-8",6);
            if(tmp_return.equalsIgnoreCase("http_error_400")){
				tmp_return="";
			}else{
				DocumentBuilderFactory dbf = DocumentBuilderFactory
				.newInstance();
				DocumentBuilder builder =  dbf.newDocumentBuilder();
				InputStream xmlstream = new ByteArrayInputStream(tmp_return.getBytes());
				Document doc = builder.parse(xmlstream);
				Element root = doc.getDocumentElement();
				String tmpmsg= root.getElementsByTagName("code").item(0).getFirstChild()
						.getNodeValue();
				if(tmpmsg.equalsIgnoreCase("ok"))
				{
					tmp_return="ok";
				}
			}
            map.clear();
    	}catch (Exception e) {
    		tmp_return="";
    	}
    	return tmp_return;
    }

	private String savewebaddpagedata(String tmp_lb, String tmp_user, String tmp_yycjid, String tmp_yypage, String tmp_cjid, String tmp_cjcode, String tmp_pagepic, String tmp_pageflag, String tmp_flag) {
		String tmp_return = "";
		try {   
			Map<String, String> map = new HashMap<String, String>();    
			String c_ac = MD5.lowMD5("coop_eqy_save_"+tmp_lb+tmp_user);
			String c_ac2 = MD5.lowMD5("coop_eqy_cjmbpage_"+tmp_lb+tmp_yycjid+tmp_yypage+tmp_cjid+tmp_cjcode+tmp_flag);
			map.put("lb", tmp_lb);
			map.put("user", tmp_user);
			map.put("yyid", tmp_yycjid);
			map.put("yypage", tmp_yypage);
			map.put("cjid", tmp_cjid);
			map.put("cjcode", tmp_cjcode);
			map.put("pagepic", tmp_pagepic);
			map.put("pageflag", tmp_pageflag);
			map.put("flag", tmp_flag);
			map.put("sign", c_ac);
			map.put("sign2", c_ac2);
			if (c_afferent_type.equalsIgnoreCase("2")) {
				String tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
				if (tmp_weburl.length()==0) {
					tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
				}
				tmp_return = pubfunc.sendPostRequest(tmp_weburl + ((pubapplication)getApplication()).c_save_wyx_mbedit,map,"utf-8",6);
			}else {
				String c_tmp_domain;
				if (c_afferent_type.equalsIgnoreCase("5") || c_afferent_type.equalsIgnoreCase("6")) {
					c_tmp_domain = ((pubapplication)getApplication()).c_cur_wby_domain;
				}else {
					c_tmp_domain = ((pubapplication)getApplication()).c_cur_wcj_domain;
				}
				tmp_return = pubfunc.sendPostRequest(c_tmp_domain + ((pubapplication)getApplication()).c_save_wcj_phpxml,map,"utf-8",6);
			}
			if (tmp_return.equalsIgnoreCase("http_error_400")) {
				tmp_return = "";
			}else {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();       
				DocumentBuilder builder = dbf.newDocumentBuilder();  
				InputStream xmlstream = new ByteArrayInputStream(tmp_return.getBytes()); 
				Document doc = builder.parse(xmlstream);       
				Element root = doc.getDocumentElement();       
				NodeList nl = root.getElementsByTagName("code"); 
				String c_code = nl.item(0).getFirstChild().getNodeValue();
				// the response must also carry a msg element
				nl = root.getElementsByTagName("msg"); 
				nl.item(0).getFirstChild().getNodeValue();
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
	
	private String delwebaddpagedata(String tmp_lb, String tmp_user, String tmp_yycjid, String tmp_cjpage, String tmp_cjid) {
		String tmp_return = "";
		try {   
			Map<String, String> map = new HashMap<String, String>();    
			String c_ac = MD5.lowMD5("coop_eqy_save_"+tmp_lb+tmp_user);
			String c_ac2 = MD5.lowMD5("coop_eqy_delcjpage_"+tmp_lb+tmp_cjpage+tmp_cjid);
			map.put("lb", tmp_lb);
			map.put("user", tmp_user);
			map.put("cjid", tmp_cjid); 
			map.put("cjpage", tmp_cjpage);         
			map.put("sign", c_ac);
			map.put("sign2", c_ac2);
			if (c_afferent_type.equalsIgnoreCase("2")) {
				String tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
				if (tmp_weburl.length()==0) {
					tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
				}
				tmp_return = pubfunc.sendPostRequest(tmp_weburl + ((pubapplication)getApplication()).c_save_wyx_mbedit,map,"utf-8",6);
			}else {
				String c_tmp_domain;
				if (c_afferent_type.equalsIgnoreCase("5") || c_afferent_type.equalsIgnoreCase("6")) {
					c_tmp_domain = ((pubapplication)getApplication()).c_cur_wby_domain;
				}else {
					c_tmp_domain = ((pubapplication)getApplication()).c_cur_wcj_domain;
				}
				tmp_return = pubfunc.sendPostRequest(c_tmp_domain + ((pubapplication)getApplication()).c_save_wcj_phpxml,map,"utf-8",6);
			}
			if (tmp_return.equalsIgnoreCase("http_error_400")) {
				tmp_return = "";
			}else {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();       
				DocumentBuilder builder = dbf.newDocumentBuilder();  
				InputStream xmlstream = new ByteArrayInputStream(tmp_return.getBytes()); 
				Document doc = builder.parse(xmlstream);
				Element root = doc.getDocumentElement();       
				NodeList nl = root.getElementsByTagName("code"); 
				String c_code = nl.item(0).getFirstChild().getNodeValue();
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
	
	private String movewebpagedata(String tmp_lb, String tmp_user, String tmp_oldpage, String tmp_newpage, String tmp_cjid) {
		String tmp_return = "";
		if (tmp_oldpage.length()==0) {
		}else if (tmp_newpage.length()==0) {
		}else if (tmp_cjid.length()==0) {
		}else {
			try {   
				Map<String, String> map = new HashMap<String, String>();    
				String c_ac = MD5.lowMD5("coop_eqy_save_"+tmp_lb+tmp_user);
				String c_ac2 = MD5.lowMD5("coop_eqy_movecjpage_"+tmp_lb+tmp_oldpage+tmp_newpage+tmp_cjid);
				map.put("lb", tmp_lb);
				map.put("user", tmp_user);
				map.put("cjid", tmp_cjid);
				map.put("oldpage", tmp_oldpage);
				map.put("newpage", tmp_newpage);        
				map.put("sign", c_ac);
				map.put("sign2", c_ac2);
				if (c_afferent_type.equalsIgnoreCase("2")) {
					String tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
					if (tmp_weburl.length()==0) {
						tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
					}
					tmp_return = pubfunc.sendPostRequest(tmp_weburl + ((pubapplication)getApplication()).c_save_wyx_mbedit,map,"utf-8",6);
				}else {
					String c_tmp_domain;
					if (c_afferent_type.equalsIgnoreCase("5") || c_afferent_type.equalsIgnoreCase("6")) {
						c_tmp_domain = ((pubapplication)getApplication()).c_cur_wby_domain;
					}else {
						c_tmp_domain = ((pubapplication)getApplication()).c_cur_wcj_domain;
					}
					tmp_return = pubfunc.sendPostRequest(c_tmp_domain + ((pubapplication)getApplication()).c_save_wcj_phpxml,map,"utf-8",6);
				}
				if (tmp_return.equalsIgnoreCase("http_error_400")) {
					tmp_return = "";
				}else {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();       
					DocumentBuilder builder = dbf.newDocumentBuilder();  
					InputStream xmlstream = new ByteArrayInputStream(tmp_return.getBytes()); 
					Document doc = builder.parse(xmlstream);       
					Element root = doc.getDocumentElement();       
					NodeList nl = root.getElementsByTagName("code"); 
					String c_code = nl.item(0).getFirstChild().getNodeValue();
					if (c_code.equalsIgnoreCase("ok")) {
						tmp_return = "ok";
					}
				}
				map.clear();
			} catch (Exception e) {   
				tmp_return = "";
			}
		}
		return tmp_return;
	}
	
	private boolean readwebcjpagedata(String tmp_lb, String tmp_user, String tmp_cjid) {
		boolean tmp_return = false;
		try {   
			Map<String, String> map = new HashMap<String, String>();    
			String c_ac = MD5.lowMD5("coop_eqy_cj"+tmp_lb+tmp_user);
			String c_ac2 = MD5.lowMD5("coop_eqy_cjpagelist"+tmp_lb+tmp_user+tmp_cjid);
			map.put("lb", tmp_lb);
			map.put("user", tmp_user);
			map.put("cjid", tmp_cjid);        
			map.put("sign", c_ac);
			map.put("sign2", c_ac2);
			String tmp_xml;
			if (c_afferent_type.equalsIgnoreCase("2")) {
				String tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
				if (tmp_weburl.length()==0) {
					tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
				}
				tmp_xml = pubfunc.sendPostRequest(tmp_weburl + ((pubapplication)getApplication()).c_read_wyx_mbxml,map,"utf-8",6);
			}else {
				String c_tmp_domain;
				if (c_afferent_type.equalsIgnoreCase("5") || c_afferent_type.equalsIgnoreCase("6")) {
					c_tmp_domain = ((pubapplication)getApplication()).c_cur_wby_domain;
				}else {
					c_tmp_domain = ((pubapplication)getApplication()).c_cur_wcj_domain;
				}
				tmp_xml = pubfunc.sendPostRequest(c_tmp_domain + ((pubapplication)getApplication()).c_read_wcj_phpxml,map,"utf-8",6);
			}
			if (tmp_xml.equalsIgnoreCase("http_error_400")) {
			}else {
				cur_hashMapPage.clear();
				cur_hashMapPage.put(0, "");
				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();       
					DocumentBuilder builder = dbf.newDocumentBuilder();  
					InputStream xmlstream = new ByteArrayInputStream(tmp_xml.getBytes()); 
					Document doc = builder.parse(xmlstream);       
					Element root = doc.getDocumentElement();
					NodeList nl = root.getElementsByTagName("date_count"); 
					String date_count = nl.item(0).getFirstChild().getNodeValue();
					if (date_count.equalsIgnoreCase("0")) {
					}else {
						NodeList server = root.getElementsByTagName("lists");
						if (server.getLength() > 0) {
							c_cur_moren_asc = "";
							for (int i=0;i<server.getLength();i++){
								Element person = (Element)server.item(i);
								NodeList name = person.getElementsByTagName("c_pageid");
								String db_pageid = name.item(0).getFirstChild().getNodeValue();
								name = person.getElementsByTagName("c_pagenum");
								String db_pagenum = name.item(0).getFirstChild().getNodeValue();
								name = person.getElementsByTagName("c_pageold");
								String db_pageold = name.item(0).getFirstChild().getNodeValue();
								name = person.getElementsByTagName("c_pagepic");
								String db_pagepic = name.item(0).getFirstChild().getNodeValue();
								name = person.getElementsByTagName("c_pageflag");
								String db_pageflag = name.item(0).getFirstChild().getNodeValue();
								//c_cur_moren_asc关联ID，非页号
								if (c_cur_moren_asc.length()==0) {
									c_cur_moren_asc = db_pageid + "_" + db_pagenum + "_";
								}else {
									c_cur_moren_asc = c_cur_moren_asc + "," + db_pageid + "_" + db_pagenum + "_";
								}
								if (c_afferent_type.equalsIgnoreCase("2")) {
									cur_hashMapPage.put(i+1, "0," + db_pagenum + "," + db_pageid + ","+db_pageflag+","+db_pagepic);
								}else {
									cur_hashMapPage.put(i+1, "0," + db_pagenum + "," + db_pageold + ","+db_pageflag+","+db_pagepic);
								}
							}
							tmp_return = true;
						}
					}
				}catch(Exception e) {
				}
			}
			map.clear();
		} catch (Exception e) {   
		}
		return tmp_return;
	}

    // 保存欢乐抢聚数据
    private void savehlqjdata() {
        pubapplication appinter = (pubapplication) getApplication();
        String tmp_xr = "";
        String tmp_xn = "";

        String tmp_date = "";
        String tmp_hldz = "";
        String tmp_add = "";

        String tmp_hllc = "";
        String tmp_lb = "42";

        boolean tmp_return = false;
        String c_ac = MD5.lowMD5("ixvevio_savepuddata_" + tmp_lb
                + appinter.GetNowDate(1));
        String c_ac2 = MD5.lowMD5("wyx_eqy_save_" + c_afferent_type
                + c_afferent_hlid + appinter.c_pub_cur_user);

        // 生成展示地址（编码2位+2位月份+16位MD5串）
        Calendar tmp_cal = Calendar.getInstance();
        int tmp_month = tmp_cal.get(Calendar.MONTH) + 1; // 月份从0开始计算
        String tmp_month_str;
        if (tmp_month < 10) {
            tmp_month_str = "0" + tmp_month;
        } else {
            tmp_month_str = tmp_month + "";
        }
        String tmp_codeone = "U6";
        if (c_afferent_sort.equalsIgnoreCase("1"))
        {
            tmp_codeone = "U8";
        } else if (c_afferent_sort.equalsIgnoreCase("2"))
        {
            tmp_codeone = "U7";
        } else if (c_afferent_sort.equalsIgnoreCase("5"))
        {
            tmp_codeone = "U4";
        } else if (c_afferent_sort.equalsIgnoreCase("7"))
        {
            tmp_codeone = "U2";
        } else if (c_afferent_sort.equalsIgnoreCase("8"))
        {
            tmp_codeone = "U1";
        }
        String tmp_showurl = tmp_codeone
                + tmp_month_str
                + MD5.lowMD516(
                "wyx_eqy_cj_" + c_afferent_hlid + appinter.c_pub_cur_user
                        + appinter.GetNowDate(1)).toUpperCase();

        Map<String, String> map = new HashMap<>();
        map.put("c_lb", tmp_lb);
        map.put("c_uid", appinter.c_pub_cur_user);
        map.put("c_hlid", c_afferent_hlid);
        map.put("c_type", c_afferent_type);

        map.put("c_sort", c_afferent_sort);
        map.put("c_sceneid", c_afferent_cjid);
        map.put("c_sceneurl", c_afferent_url);
        map.put("c_title", c_afferent_title);
        map.put("c_pic", c_afferent_pic);

        map.put("c_xrname", tmp_xr);
        map.put("c_xnname", tmp_xn);
        map.put("c_hltime", tmp_date);
        map.put("c_hldz", tmp_hldz);
        map.put("c_hladd", tmp_add);
        map.put("c_lat", "0");
        map.put("c_lng", "0");
        map.put("c_hllc", tmp_hllc);
        map.put("c_formset", c_afferent_form);
        map.put("c_xcsset", c_afferent_xcs);
        map.put("c_yjprice", c_afferent_price);
        map.put("c_showurl", tmp_showurl);
        map.put("c_isdl", appinter.c_pub_cur_usergrade);
        map.put("c_dzurl", c_afferent_dzurl);
        map.put("c_app", "a" + getResources().getString(R.string.name_lm));
        map.put("c_ac", c_ac);
        map.put("c_ac2", c_ac2);
        map.put("c_acdate", appinter.GetNowDate(1));

        String tmp_save_hint = "保存失败！请检查您填写的内容是否有误！";
        try {
            String tmp_domain = appinter.c_cur_wzshow_domain;
            if (tmp_domain.length() == 0) {
                tmp_domain = appinter.c_pub_webdomain_m;
            }
            String returnid = pubfunc
                    .sendPostRequest(tmp_domain
                                    + appinter.c_save_pubdata_m_url, map, "utf-8",
                            6);
            if (returnid.indexOf("ok_") >= 0) {
                returnid = returnid.substring(returnid.indexOf("ok_") + 3);
                if (appinter.isNum(returnid)) {
                    // 跳转至我的创建页
                    Intent mainIntent = new Intent(webeditmain.this,
                            ListmainCJMy.class);
                    Bundle bundle = new Bundle();
                    if (c_afferent_sort.equalsIgnoreCase("6")
                            || c_afferent_sort.equalsIgnoreCase("8")) {
                        bundle.putString("c_in_sort", c_afferent_sort);
                    } else {
                        bundle.putString("c_in_sort", "1,2,3,4,5,7");
                    }
                    bundle.putString("c_in_user", appinter.c_pub_cur_user);
                    mainIntent.putExtras(bundle);
                    webeditmain.this.startActivity(mainIntent);

                    // 打开保存目标页面
                    String db_showurl = "";
                    if (tmp_showurl.substring(0, 7).toLowerCase().equalsIgnoreCase("http://") || tmp_showurl.substring(0, 8).toLowerCase().equalsIgnoreCase("https://")) {
                        db_showurl = tmp_showurl;
                    } else {
                        if (c_afferent_type.equalsIgnoreCase("1")
                                || c_afferent_type.equalsIgnoreCase("3")
                                || c_afferent_type.equalsIgnoreCase("5")
                                || c_afferent_type.equalsIgnoreCase("6"))
                        {
                            if (appinter.c_cur_cjpic_myzs
                                    .equalsIgnoreCase("1")
                                    || c_afferent_sort.equalsIgnoreCase("6")) {
                                if (c_afferent_type.equalsIgnoreCase("5")
                                        || c_afferent_type.equalsIgnoreCase("6")) {
                                    db_showurl = appinter.c_cur_wbyzs_domain
                                            + "/v/" + tmp_showurl;
                                } else {
                                    db_showurl = appinter.c_cur_wcjzs_domain
                                            + "/v/" + tmp_showurl;
                                }
                            } else {

                                if (c_afferent_type.equalsIgnoreCase("5")
                                        || c_afferent_type.equalsIgnoreCase("6")) {
                                    db_showurl = appinter.c_cur_wby_domain
                                            + "/v/" + tmp_showurl;
                                } else {
                                    db_showurl = appinter.c_cur_wcj_domain
                                            + "/v/" + tmp_showurl;
                                }
                            }
                        } else {
                            if (appinter.c_cur_cjpic_myzs
                                    .equalsIgnoreCase("1")
                                    || c_afferent_sort.equalsIgnoreCase("6")) {
                                db_showurl = appinter.c_cur_mbzs_domain + "/v/"
                                        + tmp_showurl;
                            } else {
                                db_showurl = appinter.c_cur_user_domain + "/v/"
                                        + tmp_showurl;
                            }
                        }
                    }
                    // 打开保存目标页面
                    openwebeditmain(db_showurl, c_afferent_hlid,
                            c_afferent_type, c_afferent_cjid, returnid,
                            c_afferent_title, c_afferent_pic,
                            getIntent().getStringExtra("c_go_price"), c_afferent_form, // the new editor applies the discount itself
                            c_afferent_add, c_afferent_xcs, c_afferent_dzurl);
                    tmp_return = true;
                }
            } else if (returnid.equalsIgnoreCase("1")) {
                tmp_save_hint = "操作异常！请重新关闭再打开试试。";
            } else if (returnid.equalsIgnoreCase("2")
                    || returnid.equalsIgnoreCase("3")) {
                tmp_save_hint = "对不起，该" + c_afferent_sortname + "今天已经创建，不能重复创建(您可以到“我的”中去查看)。";
            }

        } catch (Exception e) {
        }
        if (tmp_return) {
            this.qjfreenum();
            Message msg = new Message();
            msg.what = 9;
            webeditmain.this.load_handler.sendMessage(msg);
            appinter.showpubToast("创建成功！");
        } else {
            appinter.showpubToast(tmp_save_hint);
        }
    }

    /**
     * @param tmp_f     0-否 1-是 用于:是否需要截屏并上传
     * @param tmp_title 页面标题
     * @param tmp_uppic 新的缩略图地址
     */
    private String savehlqjtitledata(String tmp_title, String tmp_f,
                                     String tmp_uppic) {
        pubapplication appinter = (pubapplication) getApplication();
        String tmp_return = "";

        // 页面截屏并上传(作标题封面图片使用) start
        if (tmp_f.equalsIgnoreCase("1")) {
            // 保存之前打开页面截屏
            mWebmainView.setDrawingCacheEnabled(true);
            Bitmap mBitmap_screen = mWebmainView.getDrawingCache();
            if (mBitmap_screen != null) {
                if (appinter.alioss_uploadfs.equalsIgnoreCase("1")
                        && appinter.alioss_curKeyId.length() > 0) {
                    // 使用阿里云OSS存储
                    tmp_uppic = appinter.readaliyunuploadpath(
                            appinter.c_pub_cur_user, c_afferent_cjid, "0",
                            "temp.jpg", 30, "", "");
                    byte[] tmp_byte = appinter.PicBitmaptoBytes(2, "",
                            mBitmap_screen,
                            320,
                            400,
                            100, 1);
                    if (tmp_byte != null) {
                        PutObjectRequest tmp_put = new PutObjectRequest(
                                appinter.alioss_bucketname, tmp_uppic, tmp_byte);
                        try {
                            if (appinter.alioss_oss.putObject(tmp_put)
                                    .getStatusCode() == 200) {
                                tmp_uppic = appinter.alioss_endpoint + "/"
                                        + tmp_uppic;
                            } else {
                                tmp_uppic = "";
                            }

                        } catch (Exception e) {
                            tmp_uppic = "";
                        }
                    } else {
                        tmp_uppic = "";
                    }

                } else {
                    // 上传至用户图片服务器
                    mBitmap_screen = appinter.PicdecodeFile_4(mBitmap_screen,
                            320);
                    tmp_uppic = appinter
                            .uploadPicFile_b(appinter.c_pub_cur_user, "", 2,
                                    mBitmap_screen, "", c_afferent_cjid, "0",
                                    -1, -1, 5, 1, 30, "");
                    if (tmp_uppic.length() == 0) { // 判断是否上传成功,不成功重新上传一次
                        tmp_uppic = appinter
                                .uploadPicFile_b(appinter.c_pub_cur_user, "",
                                        2, mBitmap_screen, "", c_afferent_cjid,
                                        "0", -1, -1, 5, 1, 30, "");
                    }
                }

                // 回收
                if (mBitmap_screen != null && !mBitmap_screen.isRecycled()) {
                    mBitmap_screen.recycle();
                    System.gc(); // 强制系统回收资源
                }
            }
            mWebmainView.setDrawingCacheEnabled(false);

        }
        // end

        String title = tmp_title.replace("'", "‘");
        title = title.replace("\"", "“");
        String tmp_lb = "45";
        String c_ac = MD5.lowMD5("ixvevio_savepuddata_" + tmp_lb
                + appinter.GetNowDate(1));
        String c_ac2 = MD5.lowMD5("wyx_eqy_cjpic_" + tmp_lb + c_afferent_hlid
                + c_afferent_cjid + appinter.c_pub_cur_user + "a"
                + getResources().getString(R.string.name_lm));
        Map<String, String> map = new HashMap<>();
        map.put("c_lb", tmp_lb);
        map.put("c_uid", appinter.c_pub_cur_user);
        map.put("c_hlid", c_afferent_hlid);
        map.put("c_cjid", c_afferent_cjid);
        map.put("c_type", c_afferent_type);
        map.put("c_title", title);
        map.put("c_desc", "");
        map.put("c_pic", tmp_uppic);
        map.put("c_app", "a" + getResources().getString(R.string.name_lm));
        map.put("c_ac", c_ac);
        map.put("c_ac2", c_ac2);
        map.put("c_acdate", appinter.GetNowDate(1));
        try {
            String tmp_domain = appinter.c_cur_wzshow_domain;
            if (tmp_domain.length() == 0) {
                tmp_domain = appinter.c_pub_webdomain_m;
            }
            String returnid = pubfunc
                    .sendPostRequest(tmp_domain
                                    + appinter.c_save_pubdata_m_url, map, "utf-8",
                            6);

            if (returnid.equalsIgnoreCase("1")) {
                // 删除原图片文件或数据库
                if (tmp_uppic.length() > 7) { // 是否更新了图片
                    if (c_afferent_pic.length() > 0) {
                        if (c_afferent_pic.toLowerCase().indexOf(
                                appinter.c_pub_cur_user.toLowerCase() + "_") > 0) {
                            String tmp_pic_name = c_afferent_pic.toLowerCase();
                            int tmp_pos = tmp_pic_name.indexOf(appinter.c_pub_cur_user
                                    .toLowerCase() + "_");
                            tmp_pic_name = tmp_pic_name.substring(tmp_pos
                                    + appinter.c_pub_cur_user.length() + 1);
                            boolean tmp_pic_f = false;
                            if (tmp_pic_name.indexOf("_") > 0) {
                                if (("@_" + tmp_pic_name).indexOf("_"
                                        + c_afferent_cjid + "_") > 0) {
                                    tmp_pic_f = true;
                                }
                            } else {
                                tmp_pic_f = true;
                            }
                            if (tmp_pic_f) {
                                if (appinter.alioss_uploadfs
                                        .equalsIgnoreCase("1")
                                        && appinter.alioss_curKeyId.length() > 0) {
                                    appinter.deluserfilesdk(c_afferent_pic); // sdk,阿里OSS云
                                } else {
                                    appinter.deluserphotofile(c_afferent_pic); // 自己或第三开放式
                                }
                            }
                        }
                    }

                    appinter.saveqjuserpic(appinter.c_pub_cur_user,
                            c_afferent_type, title + "-标题中", tmp_uppic);
                    c_afferent_pic = tmp_uppic;
                }

                if (tmp_f.equalsIgnoreCase("1") && tmp_uppic.length() < 7) {
                    tmp_return = "ok_nopic";
                } else {
                    tmp_return = "ok";
                }
            }
        } catch (Exception e) {
        }
        return tmp_return;
    }

    // 读取场景页面JSON
    private String readcjjsondata() {
        pubapplication appinter = (pubapplication) getApplication();
        String tmp_retrun = "";
        try {
            String c_ac = MD5.lowMD5("coop_eqy_cjjson" + c_afferent_cjid
                    + appinter.c_pub_cur_user);
            Map<String, String> map = new HashMap<>();
            map.put("id", c_afferent_cjid);
            map.put("user", appinter.c_pub_cur_user);
            map.put("sign", c_ac);
            String c_tmp_domain = "";
            if (c_afferent_type.equalsIgnoreCase("5")
                    || c_afferent_type.equalsIgnoreCase("6")) {
                c_tmp_domain = appinter.c_cur_wby_domain;
            } else {
                c_tmp_domain = appinter.c_cur_wcj_domain;
            }
            String tmp_json = pubfunc.sendPostRequest(
                    c_tmp_domain + "/cjapi/readpagejson.php", map, "utf-8",
                    6);
            if (!tmp_json.equalsIgnoreCase("http_error_400")) {
                if (tmp_json.indexOf("\"c\":\"error\"") <= 0) {
                    if (tmp_json.indexOf("[{") >= 0) {
                        tmp_retrun = tmp_json.substring(tmp_json.indexOf("[{"));
                    }
                }
            }
            map.clear();
        } catch (Exception e) {
        }
        return tmp_retrun;

    }

    // 删除保存的欢乐抢聚数据
    private String delhlqjdata() {
        pubapplication appinter = (pubapplication) getApplication();
        String tmp_return;
        try {
            String tmp_lb = "8";
            Map<String, String> map = new HashMap<>();
            String c_ac = MD5.lowMD5("coop_eqy_save_" + tmp_lb
                    + appinter.c_pub_cur_user);
            String c_ac2 = MD5.lowMD5("coop_eqy_delcj_" + tmp_lb + c_afferent_cjid
                    + appinter.c_pub_cur_user);
            map.put("lb", tmp_lb);
            map.put("user", appinter.c_pub_cur_user);
            map.put("cjid", c_afferent_cjid);
            map.put("sign", c_ac);
            map.put("sign2", c_ac2);
            String c_tmp_domain = "";
            if (c_afferent_type.equalsIgnoreCase("2")
                    || c_afferent_type.equalsIgnoreCase("4"))
            {
                String tmp_weburl = appinter.c_pub_cur_webmain_m;
                if (tmp_weburl.length() == 0) {
                    tmp_weburl = appinter.c_pub_webdomain_m;
                }
                tmp_return = pubfunc.sendPostRequest(
                        tmp_weburl + appinter.c_save_wyx_mbedit
                       , map,
                        "utf-8", 6);
            } else {
                if (c_afferent_type.equalsIgnoreCase("5")
                        || c_afferent_type.equalsIgnoreCase("6")) {
                    c_tmp_domain = appinter.c_cur_wby_domain;
                } else {
                    c_tmp_domain = appinter.c_cur_wcj_domain;
                }
                tmp_return = pubfunc.sendPostRequest(
                        c_tmp_domain + appinter.c_save_wcj_phpxml
                      , map,
                        "utf-8", 6);
            }
            if (tmp_return.equalsIgnoreCase("http_error_400")) {
                tmp_return = "";
            } else {
                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                // 禁止DOCTYPE声明,防止外部实体注入;解析器不支持时忽略
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (Exception e) {
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputStream xmlstream = new ByteArrayInputStream(tmp_return.getBytes());
                org.w3c.dom.Document doc = builder.parse(xmlstream);
                Element root = doc.getDocumentElement();
                String c_code = root.getElementsByTagName("code").item(0)
                        .getFirstChild().getNodeValue();

                if (c_code.equalsIgnoreCase("ok"))// 欢乐抢聚删除成功,跟入后面删除更新状态
                {
                    try {
                        tmp_lb = "44";
                        map.clear();
                        map = null;
                        map = new HashMap<>();
                        String c_ac1 = MD5.lowMD5("ixvevio_savepuddata_"
                                + tmp_lb + appinter.GetNowDate(1));
                        String c_ac21 = MD5.lowMD5("wyx_eqy_delcj_"
                                + tmp_lb + c_afferent_hlid
                                + c_afferent_cjid + appinter.c_pub_cur_user
                                + "a" + getResources().getString(R.string.name_lm));
                        map.put("c_lb", tmp_lb);
                        map.put("c_uid", appinter.c_pub_cur_user);
                        map.put("c_hlid", c_afferent_hlid);
                        map.put("c_cjid", c_afferent_cjid);
                        map.put("c_app", "a"
                                    + getResources().getString(R.string.name_lm));
                            map.put("c_ac", c_ac1);
                            map.put("c_ac2", c_ac21);
                            map.put("c_acdate", appinter.GetNowDate(1));
                            String tmp_domain = appinter.c_cur_wzshow_domain;
                        if (tmp_domain.length() == 0) {
                            tmp_domain = appinter.c_pub_webdomain_m;
                        }
                        tmp_return = pubfunc
                                    .sendPostRequest(tmp_domain
                                                    + appinter.c_save_pubdata_m_url, map,
                                            "utf-8", 6);

                        if (tmp_return.equalsIgnoreCase("1")) {
                            tmp_return = "ok";
                        }
                    } catch (Exception e) {
                        tmp_return = "";
                    }

                }
            }
            map.clear();
        } catch (Exception e) {
            tmp_return = "";
        }
        return tmp_return;
    }

	//处理高级版需要的空闲人数
	private void qjfreenum(){
		// The free count is only changed when c_cur_cjcj_iszx is not "0". An empty count becomes
		// "1" and "4" becomes "5". The new value is then written to the server.
		if (!((pubapplication)getApplication()).c_cur_cjcj_iszx.equalsIgnoreCase("0")) {
			//更新当前高级版空闲人数
			if(((pubapplication)getApplication()).c_pub_cur_qjfreenum.length() > 0){
				((pubapplication)getApplication()).c_pub_cur_qjfreenum = String.valueOf(Integer.valueOf(((pubapplication)getApplication()).c_pub_cur_qjfreenum) + 1);
			}else{
				((pubapplication)getApplication()).c_pub_cur_qjfreenum = "1";
			}
			//写入空闲人数到后台数据库保存
			((pubapplication)getApplication()).UpdateSQLUserFreeVideo(((pubapplication)getApplication()).c_pub_cur_user, ((pubapplication)getApplication()).c_pub_cur_qjfreenum, "cFreeNum");
		}
	}
	
	//传递参数重启活动
	private void openwebeditmain(String tmp_url,String tmp_hlid,String tmp_type,String tmp_yycjid,String tmp_cjid,String tmp_title,String tmp_pic,String tmp_price,String tmp_formset,String tmp_addset,String tmp_xcsset,String tmp_dzurl){
		// Without a network connection only a toast is shown and no activity is started.
		if (((pubapplication)getApplication()).isNetworkAvailable()){		//判断当前网络链接是否打开
			Intent intent = new Intent();
			intent.setClass(webeditmain.this, webeditmain.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url", tmp_url);             //地址
			bundle.putString("c_go_hlid", tmp_hlid);
			bundle.putString("c_go_type", tmp_type);
			// The sort is always taken from this activity, not from a parameter.
			bundle.putString("c_go_sort", c_afferent_sort);
			bundle.putString("c_go_xl", "");
			bundle.putString("c_go_cjid", tmp_cjid);
			bundle.putString("c_go_yycjid", tmp_yycjid);
			bundle.putString("c_go_title", tmp_title);
			bundle.putString("c_go_desc", "");
			bundle.putString("c_go_pic", tmp_pic);
			bundle.putString("c_go_price", tmp_price);
			bundle.putString("c_go_flag", "0");
			bundle.putString("c_go_form", tmp_formset);
			bundle.putString("c_go_add", tmp_addset);
			bundle.putString("c_go_xcs", tmp_xcsset);
			bundle.putString("c_go_smurl", "");
			bundle.putString("c_go_dzurl", tmp_dzurl);
			// Type "3" opens with c_go_edit 0. Every other type opens with 1.
			if (tmp_type.equalsIgnoreCase("3")) {
				bundle.putInt("c_go_edit", 0); 
			}else{
				bundle.putInt("c_go_edit", 1); 
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
			return;
		}
	}
			
	//在线程中处理各类加载请求，结果交给load_handler
	private void load_Thread(
			final int tmp_lb, 
			final String tmp_oldpage,
			final String tmp_newpage,
			final String tmp_pagepic,
			final String tmp_pageflag,
			final int tmp_load) {
		
                if (((pubapplication)getApplication()).isNetworkAvailable()){
                	// This is reset before the thread starts, so a stale result from an earlier
                	// request is never read.
                	cur_tmp_returnxml = "";
                	if (tmp_load==1){
       				    closeloadshowpar(true,1000);
       			     } else if (tmp_load==2) {
       			    	// Mode 2 shows a progress dialog that cannot be dismissed by touching
       			    	// outside it. Mode 1 and other values take different paths.
       			    	progressDialog.setMessage("正在更新图片，请不要关闭窗体，请稍等...");
			            progressDialog.setCanceledOnTouchOutside(false);		
		     		    progressDialog.show();      
       			     }
	                 Thread t = new Thread(new Runnable() {
	             	 @Override
	             	 public void run() {
	             		// Gives this worker thread a looper, which is needed by code that creates
	             		// a Handler or shows a Toast here.
	             		Looper.prepare();
        				//创建message 并制定what来区别不同消息
        				Message msg = new Message();
        				//指定what值
        				msg.what = tmp_lb;
        				Bundle bundle = new Bundle();                                                                      //用于传递字符串
        				switch(tmp_lb){
	             		   case 1:
	             			  // The old adapter is cleaned and dropped before the page data is
	             			  // read again.
	             			  if (GridViewpageAdapter_2!=null){
	             				 GridViewpageAdapter_2.clean(); 
	             				 GridViewpageAdapter_2=null;
	             			  }
			             	  boolean tmp_return = readwebcjpagedata("5",((pubapplication)getApplication()).c_pub_cur_user,c_afferent_cjid);
	        				  if (tmp_return){		
		            			  bundle.putString("msg_a","ok");
		            	      }else{	
	        					  bundle.putString("msg_a","");
	        				  }
	        				  msg.setData(bundle);	
			                  break;      
			              case 2:	            				  		            	   	 
			            	  // The code is the text after the first "/v/", so "…/v/abc12" gives
			            	  // "abc12". Without "/v/", indexOf returns -1 and the substring
			            	  // starts at index 2.
			            	  String tmp_cjcode = c_afferent_url.substring(c_afferent_url.indexOf("/v/")+3);		    	        		     
			            	  cur_tmp_returnxml = savewebaddpagedata("4",((pubapplication)getApplication()).c_pub_cur_user, c_afferent_yycjid, tmp_newpage, c_afferent_cjid,  tmp_cjcode, tmp_pagepic, tmp_pageflag, "1");
			            	  bundle.putString("msg_a",cur_tmp_returnxml);
	        				  msg.setData(bundle);	
			            	  break;
			              case 3:
			            	  cur_tmp_returnxml = delwebaddpagedata("5",((pubapplication)getApplication()).c_pub_cur_user,c_afferent_yycjid,tmp_newpage,c_afferent_cjid);
			            	  bundle.putString("msg_a",cur_tmp_returnxml);
	        				  msg.setData(bundle);	
			            	  break;
			              case 4:
			            	  savehlqjdata();
			            	  break; 
			              case 5:
			            	  //更新标题
			            	  cur_tmp_returnxml = savehlqjtitledata(tmp_oldpage,tmp_newpage, ""); 
			            	  bundle.putString("msg_a",cur_tmp_returnxml);
	        				  msg.setData(bundle);
			            	  break; 	 
			              case 6:		//读取页面数据
			            	  // The map is emptied first so that images from an earlier read do
			            	  // not stay behind.
			            	  cur_picMap.clear();
			            	  cur_tmp_returnxml = readcjjsondata();
	        				  bundle.putString("msg_a", cur_tmp_returnxml);
	        				  msg.setData(bundle);	
			            	  break;
			              case 13:	
			            	  cur_tmp_returnxml = delhlqjdata();
			            	  bundle.putString("msg_a", cur_tmp_returnxml);
	        				  msg.setData(bundle);	
			            	  break;
			              case 7://上传图片
									Bitmap tmp_bb = null;
									Bitmap m_bg_Bitmap = null;
									int tmp_return_num=0;//成功上传多少张图
									int tmp_return_fnum=0; //上传错误几张
									String tmp_uppic = "";
									BitmapFactory.Options tmp_options = new BitmapFactory.Options();
									// Only the outWidth and outHeight fields are filled in. No
									// pixel memory is allocated for this decode.
									tmp_options.inJustDecodeBounds = true;
									for(int i=0; i<Bimp.tempSelectBitmap.size();i++){
										tmp_uppic = "";  //默认每次上传值为空
										
										// Entry i of cur_picMap belongs to selected image i and
										// has the form "page,itemid,width,height,text".
										String[] arr_imglist = cur_picMap.get(i).split(",");
										cur_hl_page = arr_imglist[0]; 
										cur_hl_itemid = arr_imglist[1];
										cur_hl_width = arr_imglist[2];
										cur_hl_height = arr_imglist[3];
										// The text is everything after the fourth comma, so it may
										// itself contain commas. For "2,k9,400,300,a,b" the
										// lengths are 1+2+3+3 plus 4 commas, giving "a,b".
										cur_hl_txt = cur_picMap.get(i).substring((cur_hl_page.length()+cur_hl_itemid.length()+cur_hl_width.length()+cur_hl_height.length()+4));
										
										if (cur_hl_page!=null && cur_hl_itemid!=null && cur_hl_width!=null && cur_hl_height!=null && cur_hl_txt!=null){                    			
											// Cuts any decimal part, so "400.5" becomes "400".
											// Integer.valueOf further down needs a whole number. A
											// leading dot is kept, because indexOf must be above
											// 0.
											if (cur_hl_width.indexOf(".")>0){
												cur_hl_width = cur_hl_width.substring(0,cur_hl_width.indexOf("."));
											}
											if (cur_hl_height.indexOf(".")>0){
												cur_hl_height = cur_hl_height.substring(0,cur_hl_height.indexOf("."));
											}
											// Slots with a zero width or height upload nothing.
											// tmp_uppic stays empty, so the item is counted as
											// failed.
											if (!cur_hl_height.equalsIgnoreCase("0") && !cur_hl_width.equalsIgnoreCase("0")){		
												BitmapFactory.decodeFile(Bimp.tempSelectBitmap.get(i).getImagePath(), tmp_options);
												c_sel_picwidth = tmp_options.outWidth;
												c_sel_picheight = tmp_options.outHeight;
												
												// The size limit is 1500x2000 by default and
												// 3000x4000 when c_afferent_xcs is not "0".
												int i_mrw = 1500;  //设置图片最大宽度 px
												int i_mrh = 2000;  //设置图片最大高度 px
												if (!c_afferent_xcs.equalsIgnoreCase("0")){
													i_mrw = 3000;  //设置图片最大宽度 px
													i_mrh = 4000;  //设置图片最大高度 px
												}
									           if (c_sel_picwidth > i_mrw || c_sel_picheight > i_mrh){	                	       //图片宽或高超出最大值时按比例换算
							                	    double tmp_bs_w = (double) i_mrw/c_sel_picwidth;
							                	    double tmp_bs_h = (double) i_mrh/c_sel_picheight;
							                	    if (tmp_bs_w < tmp_bs_h){					                	       
							                	    	c_sel_picwidth = (int) (Float.valueOf(c_sel_picwidth)*tmp_bs_w);
							                	    	c_sel_picheight = (int) (Float.valueOf(c_sel_picheight)*tmp_bs_w);
							                	    }else{
							                	    	c_sel_picwidth = (int) (Float.valueOf(c_sel_picwidth)*tmp_bs_h);
							                	    	c_sel_picheight = (int) (Float.valueOf(c_sel_picheight)*tmp_bs_h);
							                	    }						     	                	                    			     
							                   }	
									           
											   // The canvas takes the slot's aspect ratio and is
											   // scaled by the larger ratio, so the whole photo
											   // fits. A 1200x800 photo in a 400x400 slot gives
											   // ratios 3 and 2, so the canvas is 1200x1200.
											   double tmp_bs_w = c_sel_picwidth/Float.valueOf(cur_hl_width);
											   double tmp_bs_h = c_sel_picheight/Float.valueOf(cur_hl_height);
											   double tmp_k_w;
											   double tmp_k_h;
											   if (tmp_bs_w > tmp_bs_h){										    	    
											     tmp_k_w = tmp_bs_w * Float.valueOf(cur_hl_width);
						                         tmp_k_h = tmp_bs_w * Float.valueOf(cur_hl_height);
							                   }else{
						                    	 tmp_k_w = tmp_bs_h * Float.valueOf(cur_hl_width);
						                         tmp_k_h = tmp_bs_h * Float.valueOf(cur_hl_height);
											   }
											   if (tmp_k_w>0 && tmp_k_h>0){							                	                                       
												 m_bg_Bitmap = Bitmap.createBitmap((int)tmp_k_w,(int)tmp_k_h, Bitmap.Config.ARGB_8888);
						                         // These offsets center the photo on the canvas. In
						                         // the example above left is 0 and top is
						                         // (1200-800)/2 = 200.
						                         int tmp_left = (int)((tmp_k_w - c_sel_picwidth)/2.0);
						                         int tmp_top = (int)((tmp_k_h - c_sel_picheight)/2.0);
						                         tmp_bb = ((pubapplication)getApplication()).mergeBitmap(m_bg_Bitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeFile(Bimp.tempSelectBitmap.get(i).getImagePath(), null), c_sel_picwidth, c_sel_picheight, true), tmp_left,tmp_top);                         
						                         // Only the merged result in tmp_bb is used after
						                         // this point, so the blank canvas is released.
						                         if (m_bg_Bitmap != null && !m_bg_Bitmap.isRecycled()) {
									                    m_bg_Bitmap.recycle();
									                    m_bg_Bitmap=null;
									                    System.gc();
									             }
						                         
						                         //判断是否相册水印
						                         if (c_afferent_xcs.equalsIgnoreCase("0") && tmp_k_w > c_screen_w){    //非相册水印且宽度比屏幕大就缩小
						                        	 tmp_bb = ((pubapplication)getApplication()).PicdecodeFile_4(tmp_bb, c_screen_w);
						                         }
						                        //上传加到阿里云图片
										    
									              if (((pubapplication)getApplication()).alioss_uploadfs.equalsIgnoreCase("1") && ((pubapplication)getApplication()).alioss_curKeyId.length()>0){
									            	//上传到阿里云
									            	tmp_uppic = ((pubapplication)getApplication()).readaliyunuploadpath(((pubapplication)getApplication()).c_pub_cur_user,c_afferent_cjid,"0",Bimp.tempSelectBitmap.get(i).getImagePath(),30,"",".png");
		            				  		        byte[] tmp_byte = ((pubapplication)getApplication()).PicBitmap2Bytes_2(tmp_bb, 100, 2);   //取得需要上传图片数组
			            				  		        if (tmp_byte!=null){    	    				  		        	
			            				  			  PutObjectRequest tmp_put = new PutObjectRequest(((pubapplication)getApplication()).alioss_bucketname,tmp_uppic, tmp_byte);
			            				  			  try {
			            				  			    // Only status 200 counts as a success. The stored
			            				  			    // path then becomes the endpoint, a "/" and the
			            				  			    // object key.
			            				  			    if(((pubapplication)getApplication()).alioss_oss.putObject(tmp_put).getStatusCode() == 200) {	
			            				  			    	tmp_uppic = ((pubapplication)getApplication()).alioss_endpoint + "/" + tmp_uppic;
			            				  			    }else{
			        				  			    	tmp_uppic = "";
			        				  			    }
			            				  			  } catch (Exception e) {
			        				  					tmp_uppic = "";
			        				  			     }
		            				  		        }else{
		            				  		        	tmp_uppic = "";
		            				  		        }
		            				  		        
		            				  		        if (tmp_bb != null && !tmp_bb.isRecycled()) {
							                                tmp_bb.recycle();
							                                tmp_bb=null;
							                                System.gc();
							                            }
									             }else{
										           //上传图片
									               tmp_uppic = ((pubapplication)getApplication()).uploadPicFile_b(((pubapplication)getApplication()).c_pub_cur_user,"",1,null,Bimp.tempSelectBitmap.get(i).getImagePath(),c_afferent_cjid,"0",c_sel_picwidth,c_sel_picheight,100,1,30,"");									    		                                      
									             }
											   }
										    }										    
										    
			                            //开始上传路径  	    										
										if (tmp_uppic.length()>7){ 
											//加入线上独立图片缩小后缩放定义
											int tmp_pcss_w=0;
											int tmp_pcss_h=0;
											// The slot is enlarged by c_cur_cjpic_fdbs only when
											// the result still fits the screen in both directions.
											// Otherwise the slot size is used as is. With a
											// 400x300 slot, a factor of "2" and a 1080x1920
											// screen, the result is 800x600.
											if (c_screen_w > Float.valueOf(cur_hl_width)*Float.valueOf(((pubapplication)getApplication()).c_cur_cjpic_fdbs) && c_screen_h > Float.valueOf(cur_hl_height)*Float.valueOf(((pubapplication)getApplication()).c_cur_cjpic_fdbs)){
												tmp_pcss_w = (int) (Float.valueOf(cur_hl_width)*Float.valueOf(((pubapplication)getApplication()).c_cur_cjpic_fdbs));
												tmp_pcss_h = (int) (Float.valueOf(cur_hl_height)*Float.valueOf(((pubapplication)getApplication()).c_cur_cjpic_fdbs));
											}else{
												tmp_pcss_w=Integer.valueOf(cur_hl_width);
												tmp_pcss_h=Integer.valueOf(cur_hl_height);
											}
											// This adds an OSS fixed resize to the URL, with "/"
											// and "," percent-encoded.
											tmp_uppic = tmp_uppic + "?x-oss-process=image%2Fresize%2Cm_fixed%2Cw_"+tmp_pcss_w+"%2Ch_"+tmp_pcss_h; 
											String tmp_r="";
			            				    //上传成功后修改数据库中对应的图片路径							               		    
											if (c_afferent_type.equalsIgnoreCase("2")){
			             	                    tmp_r = savewebwyxcjpagedata("1",((pubapplication)getApplication()).c_pub_cur_user,"4",tmp_uppic,"");			    					                      
					                   	    }else{
					                   	    	tmp_r = savewebeqycjpagedata("1",((pubapplication)getApplication()).c_pub_cur_user,"4",tmp_uppic,"");
					                   	    } 
				            				// The old picture is deleted and the user record saved
				            				// only when the new path has been stored.
				            				if(tmp_r.equalsIgnoreCase("ok")){								
											    //删除以前的照片,如果是之前留下来的就删除
                                                if (cur_hl_txt.length()>0 && cur_hl_txt.toLowerCase().indexOf(((pubapplication)getApplication()).c_pub_cur_user.toLowerCase()+"_")>0){
                                                	 // The old path counts as this user's picture only
                                                	 // when "user_" appears after position 0. The part
                                                	 // after that marker is then checked.
                                                	 String tmp_pic_name = cur_hl_txt.toLowerCase();
                                                	 int tmp_pos = tmp_pic_name.indexOf(""+((pubapplication)getApplication()).c_pub_cur_user.toLowerCase()+"_");
                                                	 tmp_pic_name = tmp_pic_name.substring(tmp_pos + ((pubapplication)getApplication()).c_pub_cur_user.length()+1);
                                                	 boolean tmp_pic_f = false;
                                                	 if(tmp_pic_name.indexOf("_")>0){
                                                		 String tmp_c_cjid = "_"+ c_afferent_cjid + "_";
			                                        	 // "@_" is put in front so that a cjid at the very
			                                        	 // start of the remainder still gives an index above
			                                        	 // 0. For example "123_a.png" with cjid 123 finds
			                                        	 // "_123_" at index 1.
			                                        	 if (("@_"+tmp_pic_name).indexOf(tmp_c_cjid)>0){
			                                        		 tmp_pic_f = true;
			                                        	 }else{
			                                        		 tmp_pic_f = false;
			                                        	 }
 
                                                	 }else{
                                                		 // A remainder without "_" carries no page id and is
                                                		 // treated as belonging to this page.
                                                		 tmp_pic_f = true; 
                                                	 }
                                                	 //属于当前用户和当前页面的图片就删除
												     if (tmp_pic_f){
												    	if (((pubapplication)getApplication()).alioss_uploadfs.equalsIgnoreCase("1") && ((pubapplication)getApplication()).alioss_curKeyId.length()>0){
    											    		//删除阿里云上当前图片
    											    		((pubapplication)getApplication()).deluserfilesdk(cur_hl_txt);
    				            				  		    }else{	
												    		 //调用服务器删除图片
												    		 ((pubapplication)getApplication()).deluserphotofile(cur_hl_txt);
												    	}
												     }
                                                }                            		                        			   
			            				        //保存用户图片记录
			            				        ((pubapplication)getApplication()).saveqjuserpic(((pubapplication)getApplication()).c_pub_cur_user,c_afferent_type,c_afferent_title + "-批量内容中",tmp_uppic);
			            				        tmp_return_num++;
				            				}else{			        	    											      
		    			                        tmp_return_fnum++;
				            				}						            						            		                                    			
									    }else{
									    	tmp_return_fnum++;
									    }
										}
									  
								  }  
						          // The selection is cleared after every batch, whatever the
						          // outcome, so failed images have to be picked again.
						          Bimp.tempSelectBitmap.clear();
							      Bimp.max = 0;
							      // Builds the summary text that is shown from msg_a.
							      if (tmp_return_fnum > 0){					
							        cur_tmp_returnxml = "成功更新" + tmp_return_num + "张图片，有" + tmp_return_fnum + "张没上传成功。";
							      }else{
							       	cur_tmp_returnxml = "成功更新" + tmp_return_num + "张图片。";
							      }
							      bundle.putString("msg_a", cur_tmp_returnxml);
			        			  msg.setData(bundle);
			                       break;  
			              case 15:      //上传剪切后的图片
			            	  cur_tmp_returnxml = picclipupload();
			            	  bundle.putString("msg_a", cur_tmp_returnxml);
		        			  msg.setData(bundle);
		        			  break;
	        			}		
	        			load_handler.sendMessage(msg);
	        			// The looper is quit first, so loop() only runs what is already queued
	        			// and then returns, and the thread ends.
	        			Looper.myLooper().quitSafely();
	        			Looper.loop();
	        	     }
	               });	 
			       t.start();      		
                 }else{				
				   ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));	
				   return;	
				}	
			 
     }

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
		// background track. If the work has music and the file is missing, createffmpegmp3(4)
		// builds it and this call stops here.
		tmp_dfile = new File(c_cur_vediopath + c_cur_tmp_locmp3_d);
		if (c_jt_webmusicurl.length() > 0 && !tmp_dfile.exists()) {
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
			throw new RuntimeException(undeclared$);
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
					mWebmainView.setDrawingCacheEnabled(false);progressDialog.dismiss();return;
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

// This section of the webeditmain class handles running FFmpeg jobs in the background,
// cleaning up after failed jobs, and the page-scroll timing and back-key handling.
// The members below are declared in other sections and are used here:
//   private void returntoshowms()
//   private void load_Thread(int tmp_lb, String tmp_oldpage, String tmp_newpage, String tmp_pagepic, String tmp_pageflag, int tmp_load)
//   private void readmp4hint(String tmp_type, String tmp_value)
//   private void readffmpegcmd()
//   private void lpffmpegmp4mp3()
//   private void delloctmpmp4()
//   private void delloctmpmp3()
//   private void delloctmppic()
//   private void closepub()


	/**
	 * Runs one FFmpeg job; tmp_num picks the stage (1, 3, 4, 5, or other) and so decides the
	 * progress text, what is deleted on failure and what runs next in onFinish.
	 */
	private void execFFmpegBinary(final String[] command,final String tmp_path,final String tmp_name,final String mp3_file,final int tmp_num) {
		try {
			ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
				boolean b_failed = false;

				@Override
				public void onFailure(String s) {
					b_failed = true;
					// Keeps only the last 300 characters of FFmpeg's output, where the error
					// usually is.
					String tmp_having=s.substring(Math.max(0, s.length()-300));
					if(tmp_having.indexOf("No such file or directory")>0)tmp_having="请先打开手机的读存储权限，否则无法操作(可以关闭App后重新再打开试试)。";
					((pubapplication) getApplication()).showpubToast("生成视频失败！" + tmp_having);
					mWebmainView.loadUrl("javascript:showrightico('','','1');");
					// Only stages 1 and 5 write a video file here, so only their partial output is
					// removed.
					switch (tmp_num) {
					case 1:
						tmp_dfile = new File(c_cur_vediopath+c_cur_locvediocjfile);
						if(tmp_dfile.exists())tmp_dfile.delete();
						tmp_dfile=null;
						break;
					case 5:
						tmp_dfile = new File(c_cur_vediopath+c_tmp_locvediofile);
						if(tmp_dfile.exists())tmp_dfile.delete();
						tmp_dfile=null;
						break;
					}
					readrawmusic();
				}

				@Override
				public void onSuccess(String s) {
					// Stages 1 and 5 post message 11 to load_handler; stage 1 also deletes the
					// temporary page pictures first.
					switch (tmp_num) {
					case 1:case 5:
						if(tmp_num==1)delloctmppic();
						Message msg1 = new Message();
						msg1.what = 11;
						load_handler.sendMessage(msg1);
						break;
					}
				}

				@Override
				public void onProgress(String s) {
					switch (tmp_num) {
					case 1:
						// Rough estimate from the count of progress callbacks, not from real
						// encoding time.
						progressDialog.setMessage("正在合成视频("+c_tmp_num*100/(c_jt_sumnum*arr_mp4pagelist.length)+"%)，请不要关闭窗体，请稍等...");
						break;
					case 3:case 4:
						progressDialog.setMessage("正在截取音乐("+c_tmp_num*50/(c_jt_jg*arr_mp4pagelist.length)+"%)，请不要关闭窗体，请稍等...");
						break;
					default:
						// Reads "time=hh:mm:ss.xx" from the log line. For example
						// "time=00:01:05.32 bitrate" gives 65 seconds, which is 50% when
						// i_sp_duration is 130.
						if(s.indexOf("frame=")>=0 && s.indexOf("time=")>0){
							String tmp_time=s.substring(s.indexOf("time=")+5);
							tmp_time=tmp_time.substring(0,tmp_time.indexOf(" "));
							if(tmp_time.indexOf(".")>=0)tmp_time=tmp_time.substring(0,tmp_time.indexOf("."));//23:59:59
							// Only an exact "hh:mm:ss" of 8 characters is parsed; anything else,
							// such as "N/A", leaves the message as it was.
							if(tmp_time.length()==8){
								String [] arr_time=tmp_time.split(":");
								int tmp_h=Integer.valueOf(arr_time[0]);
								int tmp_m=Integer.valueOf(arr_time[1]);
								int tmp_s=Integer.valueOf(arr_time[2]);
								tmp_s=tmp_s+tmp_h*3600+tmp_m*60;//总处理秒数
								tmp_m=tmp_s*100/i_sp_duration;//处理占比
								progressDialog.setMessage("正在处理视频，视频总长"+i_sp_duration+"秒,已处理"+tmp_s+"秒("+tmp_m+"%)，请不要关闭窗体或锁屏，请稍等...");
							}
						}
						break;
					}
					c_tmp_num++;
				}

				@Override
				public void onStart() {
					
					// Restarts the callback counter that onProgress uses for its percentages.
					c_tmp_num=1;
					switch (tmp_num) {
					case 1:
						progressDialog.setMessage("正在合成视频，请不要关闭窗体，请稍等...");
						break;
					case 3:case 4:
						progressDialog.setMessage("正在截取音乐，请不要关闭窗体，请稍等...");
						break;
					default:
						progressDialog.setMessage("正在生成视频，请不要关闭窗体，请稍等...");
						break;
					}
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
					// The music-trim stages chain on from here, because createffmpegmp3 returns as
					// soon as the job is started; a failed trim ends the generation instead.
					case 3:
						if(b_failed){progressDialog.dismiss();readreloadclean(0);break;}
						if(c_cur_scsp_fs.equalsIgnoreCase("1"))readmp4hint("","");
						else lpffmpegmp4mp3();
						break;
					case 4:
						if(b_failed){progressDialog.dismiss();readreloadclean(0);break;}
						readffmpegcmd();
						break;
					case 5:
						progressDialog.setCanceledOnTouchOutside(true);
						progressDialog.dismiss();
						// Stage 5 deletes its temporary input video however the job ended.
						tmp_dfile = new File(c_cur_vediopath+c_tmp_locvediofile);
						if(tmp_dfile.exists())tmp_dfile.delete();
						tmp_dfile=null;
						break;
					}
				}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {
			// On a failed start this undoes the stage, stops any FFmpeg process and reports
			// through handler message 100 with the text under "msg_a".
			readreloadclean(tmp_num);
			if(ffmpeg.isFFmpegCommandRunning())ffmpeg.killRunningProcesses();
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.dismiss();
			Message msg = new Message();
			msg.what = 100;
			Bundle b = new Bundle();
			b.putString("msg_a", "操作异常！可能可用内存不足，您可以全部关闭后重新打开再试试1。错误：" + String.valueOf(e.getMessage()));
			msg.setData(b);
			load_handler.sendMessage(msg);
		}catch(Exception e){
			readreloadclean(tmp_num);
			if(ffmpeg.isFFmpegCommandRunning())ffmpeg.killRunningProcesses();
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.dismiss();
			Message msg = new Message();
			msg.what = 100;
			Bundle b = new Bundle();
			b.putString("msg_a", "操作异常！可能可用内存不足，您可以全部关闭后重新打开再试试2。错误：" + String.valueOf(e.getMessage()));
			msg.setData(b);
			load_handler.sendMessage(msg);
		}
	}

	/**
	 * Resets the web page to page 1, clears all saved preferences and deletes temporary files for
	 * stage x; any other x deletes mp4, mp3 and pictures.
	 */
	private void readreloadclean(int x){
		if(c_afferent_type.equalsIgnoreCase("2"))mWebmainView.loadUrl("javascript:rep_delaytime(1,1,1,1);showrightico('','','1');ModelJumpPage(1);");
		else mWebmainView.loadUrl("javascript:rep_delaytime(1,1,1,1);showrightico('','','1');eqxiu.pageScroll(1);");
		// The loading overlay is hidden 500 ms later, after the page script has run.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				b_cur_thread=false;
				flay_webeditmain_load.setVisibility(View.GONE);
			}
		}, 500);
		SharedPreferences.Editor mrun = tmp_cur_preferences.edit();
		mrun.clear();
		mrun.commit();
		switch(x){
		case 1:
			delloctmpmp4();
			break;
		case 3:
			delloctmpmp3();
			break;
		case 4:
			delloctmppic();
			break;
		default:
			delloctmpmp4();
			delloctmpmp3();
			delloctmppic();
			break;
		}
	}

	//生成本地截取好的背景音乐MP3，x为后续处理的类型
	private void createffmpegmp3(final int x){
		boolean tmp_retu = true;
		final int tmp_mp3len=c_jt_jg;
		if (progressDialog == null)progressDialog = new ProgressDialog(webeditmain.this);
		progressDialog.setMessage("正在加载，请稍等...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		c_cur_tmp_locmp3=((pubapplication) getApplication()).c_pub_cur_user+"_"+c_afferent_cjid+".mp3";
		// The trimmed file name holds the page count and interval, so a cached trim is reused only
		// for the same length.
		c_cur_tmp_locmp3_d=((pubapplication) getApplication()).c_pub_cur_user+"_"+c_afferent_cjid+"_"+arr_mp4pagelist.length+"_"+c_jt_jg+".mp3";
		tmp_dfile = new File(c_cur_vediopath+c_cur_tmp_locmp3_d);
		if(!tmp_dfile.exists()){
			//执行下载背景
			tmp_dfile=null;
			tmp_dfile = new File(c_cur_vediopath+c_cur_tmp_locmp3);
			if(!tmp_dfile.exists()){
				try {
					((pubapplication) getApplication()).getFileURI(c_jt_webmusicurl, c_cur_vediopath,c_cur_tmp_locmp3);
				}catch(Exception e){
					// An empty name after a failed download skips trimming and goes straight on to
					// the next step.
					c_cur_tmp_locmp3="";	
				}
				
			}
			tmp_dfile=null;
			if (c_cur_tmp_locmp3.length() > 0){

				// The duration is read only once and then kept in t_cur_mp3time.
				if(t_cur_mp3time==0){
					//读取背景音乐时间，长度
					MediaPlayer player = MediaPlayer.create(webeditmain.this,Uri.fromFile(new File(c_cur_vediopath+c_cur_tmp_locmp3)));
					if(player!=null) t_cur_mp3time=player.getDuration()/1000;
				}
				
				
				// Trims only when the track is more than one second longer than pages × interval.
				// For example 5 pages × 3 s needs more than 16 s and cuts 15 s starting at
				// 00:00:01. Shorter tracks are renamed and used whole.
				if(t_cur_mp3time>arr_mp4pagelist.length*tmp_mp3len+1){
					String str_cmd = "-y -ss 00:00:01 -t "+((pubapplication) getApplication()).getStandardTime("HH:mm:ss", arr_mp4pagelist.length*tmp_mp3len)+" -i "+c_cur_vediopath+c_cur_tmp_locmp3+" "+c_cur_vediopath+c_cur_tmp_locmp3_d;
					String[] command = str_cmd.split(" ");
					if (command.length != 0){
						execFFmpegBinary(command, c_cur_vediopath, "", c_cur_tmp_locmp3_d, x);
						return;
					}
				}
				else {
					tmp_dfile = new File(c_cur_vediopath+c_cur_tmp_locmp3);
					tmp_dfile.renameTo(new File(c_cur_vediopath+c_cur_tmp_locmp3_d));
					tmp_dfile=null;
				}
				
			}
		}
		if(tmp_retu){
			if(c_cur_scsp_fs.equalsIgnoreCase("1")){
				switch(x){
				case 4:
					readffmpegcmd();
					break;
				default:
					readmp4hint("","");
					break;
				}
			}else{
				lpffmpegmp4mp3();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back closes the topmost open layer first, in this order; only when none is open does it
		// exit.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			if(c_tmp_edit_zyflag)returntoshowms();
			else if(loadshowFrameImagelayout.getVisibility()==View.VISIBLE)loadshowFrameImagelayout.setVisibility(View.GONE);
			else if(flay_webeditmain_page.getVisibility()==View.VISIBLE){flay_webeditmain_page.setVisibility(View.GONE);flay_webeditmain_exit.setVisibility(View.VISIBLE);}
			else if(flay_webeditmain_help.getVisibility()==View.VISIBLE)flay_webeditmain_help.setVisibility(View.GONE);
			else funjumpexit();
		}
		return false;
	}
	private void closeloadshowpar(boolean b_flag,int i_time){
		if(b_flag)loadshowFramelayout.setVisibility(View.VISIBLE);
		else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, i_time);
		}
	}

	private void pubforlp(){
		
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// c_jt_curpagenum is 1-based. The next tick is scheduled before the increment but
				// runs c_jt_jg seconds later, so it already sees the new value. With 3 pages and 2
				// s, pages change at 2, 4 and 6 s and recording ends at 8 s.
				if (arr_mp4pagelist.length >= c_jt_curpagenum) {
					// 跳到下一个录制页
					if(c_afferent_type.equalsIgnoreCase("2"))mWebmainView.loadUrl("javascript:ModelJumpPage("+arr_mp4pagelist[c_jt_curpagenum - 1]+");");
					else mWebmainView.loadUrl("javascript:eqxiu.pageScroll("+arr_mp4pagelist[c_jt_curpagenum - 1]+");");
					pubforlp();
				} else {
					pubforlpend();
				}
				c_jt_curpagenum++;
			}
		}, (int)(c_jt_jg*1000));
	}

	private void pubforlptime(final int tmp_x){
		
		// Moves the bar by 1% every tmp_x ms, from the current c_tmp_num up to 100.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				pb_webeditmain_lpbar.setProgress(c_tmp_num);
				txt_webeditmain_lppfb.setText(c_tmp_num+"%");
				c_tmp_num++;
				if(c_tmp_num<=100)pubforlptime(tmp_x);
			}
		}, tmp_x);
	}

	private void pubforlpend(){
		
		flay_webeditmain_exit.setVisibility(View.VISIBLE);
		flay_webeditmain_load.setBackgroundColor(getResources().getColor(R.color.white_n));
		flay_webeditmain_load.setVisibility(View.GONE);
		lay_webeditmain_lpProBar.setVisibility(View.GONE);
		txt_webeditmain_lphint.setText("录制完成(正在生成视频)：");
		if(c_cur_scsy_fs==1){
			if(c_afferent_type.equalsIgnoreCase("2"))mWebmainView.loadUrl("javascript:$('.music').show();$('.Leavings').show();MusicAuto();");
			else mWebmainView.loadUrl("javascript:$('#audio_btn').css('display','block');$('.Leavings').show();eqShow.executePlay();");
		}

		// After recording stops, stage 3 trims the music first when music is on; otherwise the
		// video is merged directly.
		if (recordService.isRunning()==true) {
			recordService.stopRecord();
			if(c_cur_scsy_fs==1)createffmpegmp3(3);
			else lpffmpegmp4mp3();
		}
	}
	
	private void cretopic(){
		
		progressDialog.setMessage("正在生成图片...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// Waits 2 seconds before thread job 12 starts.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				load_Thread(12,"","","","",0);               
			}
		}, 2000);
		
	}

	private void readrawmusic(){
		Uri notification = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.task3);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		r.play();
	}

	private void funjumpexit(){

		closepub();
	}

	// 剪切图片
	private void readclippic() {
		int tmp_where = 0;
		double tmp_bs = 0;
		int tmp_screen_w = ((pubapplication) getApplication()).c_pub_cur_displaymetrics
				- getResources().getDimensionPixelSize(
						R.dimen.SmallTextSize10);
		int tmp_screen_h = ((pubapplication) getApplication()).c_pub_cur_displaymetrics_h
				- getResources().getDimensionPixelSize(
						R.dimen.dialog_top_margin);
		tmp_screen_h = tmp_screen_h
				- getResources().getDimensionPixelSize(
						R.dimen.photo_thum_48)
				- getResources().getDimensionPixelSize(
						R.dimen.photo_thum_48);
		if (!c_afferent_xcs.equalsIgnoreCase("0")) {
			tmp_where = 4;
			tmp_screen_w = c_sel_picwidth;
			tmp_screen_h = c_sel_picheight;
		} else {
			// The picture's own size replaces the available area only when the area is larger in
			// both directions.
			if (tmp_screen_w > c_sel_picwidth
					&& tmp_screen_h > c_sel_picheight) {
				tmp_screen_w = c_sel_picwidth;
				tmp_screen_h = c_sel_picheight;
			}
		}

		int i_mrw = 1500;// 最大宽度
		int i_mrh = 2000;// 最大高度
		// Any quality mode other than "0" allows twice the maximum size.
		if (c_afferent_xcs.equalsIgnoreCase("0")) {
			i_mrw = 1500;
			i_mrh = 2000;
		} else {
			i_mrw = 3000;
			i_mrh = 4000;
		}

		if (tmp_screen_w > i_mrw || tmp_screen_h > i_mrh) {
			double tmp_bs_w = (double) i_mrw / (double) tmp_screen_w;
			double tmp_bs_h = (double) i_mrh / (double) tmp_screen_h;
			if (tmp_bs_w < tmp_bs_h) {
				tmp_screen_w = (int) (Float.valueOf(tmp_screen_w) * tmp_bs_w);
				tmp_screen_h = (int) (Float.valueOf(tmp_screen_h) * tmp_bs_w);
			} else {
				tmp_screen_w = (int) (Float.valueOf(tmp_screen_w) * tmp_bs_h);
				tmp_screen_h = (int) (Float.valueOf(tmp_screen_h) * tmp_bs_h);
			}
		}

		double tmp_w_bs = tmp_screen_w / Float.valueOf(cur_hl_width);// 宽度比较
		double tmp_h_bs = tmp_screen_h / Float.valueOf(cur_hl_height);// 高度比较

		// Ratios are rounded to 5 places before they are compared with 1 and with each other.
		tmp_w_bs = new BigDecimal(tmp_w_bs).setScale(5, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		tmp_h_bs = new BigDecimal(tmp_h_bs).setScale(5, BigDecimal.ROUND_HALF_UP)
				.doubleValue();

		int clip_width = 100;
		int clip_height = 100;
		// The clip keeps the cur_hl_width to cur_hl_height ratio, sized by the tighter of the two
		// ratios. Example: a 1000x1500 area with 400x400 gives 2.5 and 3.75, so the clip is
		// 1000x1000 and tmp_bs is 2.5.
		if (tmp_w_bs < 1 || tmp_h_bs < 1) {
			// 可用宽度或高度小于目标尺寸
			if (tmp_w_bs < tmp_h_bs) {
				// 以宽度为准
				clip_width = tmp_screen_w;
				clip_height = (int) (Float.valueOf(cur_hl_height) * tmp_w_bs);
			} else {
				// 以高度为准
				clip_width = (int) (Float.valueOf(cur_hl_width) * tmp_h_bs);
				clip_height = tmp_screen_h;
			}
		} else {
			if (tmp_w_bs > tmp_h_bs) {
				// 以高度为准
				clip_width = (int) (Float.valueOf(cur_hl_width) * tmp_h_bs);
				clip_height = (int) (Float.valueOf(cur_hl_height) * tmp_h_bs);
				tmp_bs = tmp_h_bs;
			} else {
				// 以宽度为准
				clip_width = (int) (Float.valueOf(cur_hl_width) * tmp_w_bs);
				clip_height = (int) (Float.valueOf(cur_hl_height) * tmp_w_bs);
				tmp_bs = tmp_w_bs;
			}
		}

		// A where of 4 (any xcs other than "0") is kept. Otherwise it becomes 3 only when tmp_bs
		// was set, which only happens when both ratios are at least 1.
		if (tmp_where == 0) {
			if (tmp_bs != 0) {
				tmp_where = 3;
			}
		}

		// 传递参数
		Intent intent = new Intent();
		intent.setClass(webeditmain.this, ClipPicture.class);
		Bundle bundle = new Bundle();
		bundle.putInt("c_go_width", clip_width);
		bundle.putInt("c_go_height", clip_height);
		bundle.putString("c_go_bs", String.valueOf(tmp_bs));
		bundle.putInt("c_go_where", tmp_where);
		intent.putExtras(bundle);
		startActivityForResult(intent, RETURN_CLIP_CODE);
	}

	// 上传剪切好的图片
	private String picclipupload() {
		String tmp_uppic = "";
		String tmp_error = "";
		int tmp_zf = 80;// 图片质量

		// Unknown quality modes fall back to 80.
		if (c_afferent_xcs.equalsIgnoreCase("1")) {
			tmp_zf = 100;
		} else if (c_afferent_xcs.equalsIgnoreCase("2")) {
			tmp_zf = 99;
		} else if (c_afferent_xcs.equalsIgnoreCase("3")) {
			tmp_zf = 90;
		}

		// 图片转码后的路径
		String tmp_uppic_file = SD_CARD_PICFILE;
		Boolean tmp_return = false;
		// A bitmap fix of 2 writes a PNG file and uploads that path instead of SD_CARD_PICFILE.
		if (((pubapplication) getApplication()).i_pub_cur_bitmap_fix == 2) {
			tmp_return = ((pubapplication) getApplication()).Bitmaptofile_png(
					((pubapplication) getApplication()).c_pub_cur_main_bitmap,
					SD_CARD_PNGFILE, tmp_zf);
			tmp_uppic_file = SD_CARD_PNGFILE;
		} else {
			tmp_return = ((pubapplication) getApplication()).Bitmaptofile(
					((pubapplication) getApplication()).c_pub_cur_main_bitmap,
					SD_CARD_PICFILE, tmp_zf);
		}
		if (tmp_return) {
			// The direct cloud upload is used only when it is switched on with "1" and a key id is
			// present. Otherwise the app upload is used, retried once.
			if (((pubapplication) getApplication()).alioss_uploadfs
					.equalsIgnoreCase("1")
					&& ((pubapplication) getApplication()).alioss_curKeyId
							.length() > 0) {
				// 阿里云直传SDK
				tmp_uppic = ((pubapplication) getApplication())
						.readaliyunuploadpath(((pubapplication) getApplication()).c_pub_cur_user,
								c_afferent_cjid, "0", tmp_uppic_file, 30, "",
								"");
				PutObjectRequest put = new PutObjectRequest(
						((pubapplication) getApplication()).alioss_bucketname, tmp_uppic,
						tmp_uppic_file);
				try {
					// Only HTTP status 200 counts as success; the stored object path is then
					// prefixed with the endpoint.
					if (((pubapplication) getApplication()).alioss_oss.putObject(put)
							.getStatusCode() == 200) {
						tmp_uppic = ((pubapplication) getApplication()).alioss_endpoint
								+ "/" + tmp_uppic;
					} else {
						tmp_uppic = "";
					}
				} catch (Exception e) {
					tmp_uppic = "";
					tmp_error = e.getMessage().toString();
				}
			} else {
				tmp_uppic = ((pubapplication) getApplication()).uploadPicFile_b(
						((pubapplication) getApplication()).c_pub_cur_user, "", 1, null,
						tmp_uppic_file, c_afferent_cjid, "0", -1, -1, tmp_zf, 1,
						30, "");
				if (tmp_uppic.length() == 0) {// 重试一次
					tmp_uppic = ((pubapplication) getApplication()).uploadPicFile_b(
							((pubapplication) getApplication()).c_pub_cur_user, "", 1, null,
							tmp_uppic_file, c_afferent_cjid, "0", -1, -1,
							tmp_zf, 1, 30, "");
				}
			}
		}
		String tmp_return_str = "";
		// Any upload result of 7 characters or fewer, including the empty string set on failure,
		// counts as a failed upload.
		if (tmp_uppic.length() > 7) {
			int  tmp_pcss_w;
			int  tmp_pcss_h;
			// The display size is scaled by c_cur_cjpic_fdbs only when the screen exceeds the
			// scaled size in both directions. Otherwise the raw size is used, so cur_hl_width and
			// cur_hl_height must then be integer text.
			if(c_screen_w > Float.valueOf(cur_hl_width)*Float.valueOf(((pubapplication) getApplication()).c_cur_cjpic_fdbs)&&
			   c_screen_h > Float.valueOf(cur_hl_height)*Float.valueOf(((pubapplication) getApplication()).c_cur_cjpic_fdbs)){
				   tmp_pcss_w = (int)(Float.valueOf(cur_hl_width)*Float.valueOf(((pubapplication) getApplication()).c_cur_cjpic_fdbs));
				   tmp_pcss_h = (int)(Float.valueOf(cur_hl_height)*Float.valueOf(((pubapplication) getApplication()).c_cur_cjpic_fdbs));
			}else{
				tmp_pcss_w = Integer.valueOf(cur_hl_width);
				tmp_pcss_h = Integer.valueOf(cur_hl_height);
			}
			// 图片自动缩放！！
			tmp_uppic = tmp_uppic
			+ "?x-oss-process=image%2Fresize%2Cm_fixed%2Cw_"
			+ tmp_pcss_w + "%2Ch_" + tmp_pcss_h;// 固定值拉伸
			
			if (c_tmp_edit_isaise == 2) {
				String tmp_r = "";
				// For main type "2", cur_hl_type 5 is saved as kind "7" and every other highlight
				// type as "4".
				if (c_afferent_type.equalsIgnoreCase("2")) {
					if (cur_hl_type == 5) {
						tmp_r = savewebwyxcjpagedata("1",
								((pubapplication) getApplication()).c_pub_cur_user, "7", tmp_uppic,
								"");
					} else {
						tmp_r = savewebwyxcjpagedata("1",
								((pubapplication) getApplication()).c_pub_cur_user, "4", tmp_uppic,
								"");
					}
				} else {
					tmp_r = savewebeqycjpagedata("1", ((pubapplication) getApplication()).c_pub_cur_user,
							"4", tmp_uppic, "");
				}
				
				if (tmp_r.equalsIgnoreCase("ok")) {
					// 删除原有图片
					if (cur_hl_txt.length() > 0){
						// Only a picture whose name holds "<user>_" after its first character is a
						// candidate for deletion; a picture from elsewhere is left alone.
						if(cur_hl_txt.toLowerCase().indexOf(((pubapplication) getApplication()).c_pub_cur_user.toLowerCase() +"_")>0){
							String tmp_pic_name = cur_hl_txt.toLowerCase();
							int tmp_pos = tmp_pic_name.indexOf(((pubapplication) getApplication()).c_pub_cur_user.toLowerCase() +"_");
							// Cuts off everything up to and including "<user>_". Lengths match
							// because the index was found in the lower-cased copy of the same
							// text.
							tmp_pic_name = tmp_pic_name.substring(tmp_pos+((pubapplication) getApplication()).c_pub_cur_user.length()+1);
							boolean tmp_pic_f = false;
					        if(tmp_pic_name.indexOf("_") > 0){
					        	// The "@_" prefix puts a "_" in front, so an id at the very start
					        	// still matches, at index 1. The old picture is deleted only when
					        	// its remaining name has no "_" or carries this data id between
					        	// underscores.
					        	if(("@_" + tmp_pic_name).indexOf("_" + c_afferent_cjid + "_") > 0) tmp_pic_f = true;
					        } else{
					        	tmp_pic_f = true;
					        }
					        if(tmp_pic_f){
								if (((pubapplication) getApplication()).alioss_uploadfs
										.equalsIgnoreCase("1")
										&& ((pubapplication) getApplication()).alioss_curKeyId
										.length() > 0) {
									((pubapplication) getApplication()).deluserfilesdk(
											cur_hl_txt);
								} else {
									((pubapplication) getApplication()).deluserphotofile(
											cur_hl_txt);
								}
					        }
						}
					}
					// The result always starts with a flag: "1" is followed by the picture
					// address, "0" by a message for the user.
					tmp_return_str = "1" + tmp_uppic;
					// 插入相册记录信息
					((pubapplication) getApplication()).saveqjuserpic(
							((pubapplication) getApplication()).c_pub_cur_user, c_afferent_type,
							c_afferent_title  + "-内容中", tmp_uppic);
				} else {
					tmp_return_str = "0图片更新失败！\n网络是否正常？你可以稍后再试试(再不行可重启一下app或重新关开机试试)。";
				}
			} else {
				tmp_return_str = "1" + tmp_uppic;
			}
		} else {
			tmp_return_str = "0图片上传失败！\n上传的图片是否有点大？你可以试着换一张图或缩小一下图片再试试(再不行可重启一下app或重新关开机试试)。"
					+ tmp_error;
		}
		// The shared bitmap is released on every path, success or failure, so it cannot be
		// uploaded twice.
		if (((pubapplication) getApplication()).c_pub_cur_main_bitmap != null
				&& !((pubapplication) getApplication()).c_pub_cur_main_bitmap
						.isRecycled()) {
			((pubapplication) getApplication()).c_pub_cur_main_bitmap.recycle();
			((pubapplication) getApplication()).c_pub_cur_main_bitmap = null;
		}
		System.gc();
		return tmp_return_str;
	}

	// 跳转用户支付
	private void jumpuserpay() {
		// Payment needs a data id; without one only a failure dialog is shown.
		if (c_afferent_cjid.length() > 0) {
			((pubapplication) getApplication()).c_cur_tmp_zfshow_flag = false;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(webeditmain.this, UserAdDZ.class);
			bundle.putInt("c_go_lb", 11);
			bundle.putString("c_go_grade", c_afferent_cjid);// 数据单号
			bundle.putString("c_go_price", c_afferent_price);// 金额
			bundle.putString("c_go_num", "");
			bundle.putString("c_go_type", c_afferent_type);// 当前类别
			bundle.putString("c_go_title",  "");// 标题
			bundle.putString("c_go_text", "");// 额外说明
			intent.putExtras(bundle);
			startActivityForResult(intent, 1010);
		} else {
			((pubapplication) getApplication()).showpubDialog(webeditmain.this, "提示",
					"对不起，提交失败！请稍后再提交。");
		}
	}
	
	// 地图定位
	private void readmaploc() {
		String tmp_lat = cur_hl_lat;
		String tmp_lng = cur_hl_lng;
		Intent intent = new Intent();
		intent.setClass(webeditmain.this, maploc.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_areano", ((pubapplication) getApplication()).c_pub_cur_area);// 缺省城市
		bundle.putString("c_areaname", ((pubapplication) getApplication()).c_pub_cur_areaname);// 缺省城市描述
		bundle.putString("c_keyname", cur_hl_txt_add);// 关键词
		// cur_hl_lat and cur_hl_lng must hold numeric text here, because an empty string makes
		// parseFloat throw.
		bundle.putDouble("c_lat", Float.parseFloat(tmp_lat));// 纬度
		bundle.putDouble("c_lng", Float.parseFloat(tmp_lng));// 经度
		bundle.putInt("c_fs", 1);// 方式
		intent.putExtras(bundle);
		startActivityForResult(intent, RETURN_MAP_DW_CODE);
	}

	// 打开网页(地址,缩放,分享,分享地址,分享标题,分享内容)
	private void callopenweb(String c_url, int tmp_z, int tmp_s,
			String tmp_s_url, String tmp_s_name, String tmp_s_text) {
		// Without a network only a toast is shown and no page is opened.
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			Intent intent = new Intent();
			intent.setClass(webeditmain.this, webmain.class);
			Bundle bundle = new Bundle();
			bundle.putInt("c_zoom", tmp_z);// 缩放
			bundle.putInt("c_share", tmp_s);// 分享
			bundle.putString("c_cur_url", c_url);
			bundle.putString("c_share_url", tmp_s_url);// 分享地址
			bundle.putString("c_share_name", tmp_s_name);// 分享标题
			bundle.putString("c_share_text", tmp_s_text);// 分享内容
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			((pubapplication) getApplication())
					.showpubToast(getResources().getString(R.string.net_message));
		}
	}

    private void readweixin(int whichButton) {
        if (( (pubapplication) getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("0")) {
            ( (pubapplication) getApplication()).showpubToast("暂时不能分享到微信中。");
        } else {
            if (( (pubapplication) getApplication()).checkApkExist(webeditmain.this, "com.tencent.mm")) {
                // A non-zero return flag means an earlier WeChat request is still being handled,
                // so a new share is refused rather than queued.
                if (( (pubapplication) getApplication()).c_cur_wyxreturn_flag
                        == 0) {
                    String tmp_wxtitle = c_afferent_title;

                    // The share method is chosen by c_pub_wxfxfs_flag: "0" uses the SDK request,
                    // "1" hands an intent straight to WeChat, and any other value falls back to
                    // copying to the clipboard.
                    if (( (pubapplication) getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("0")) {
                        WXWebpageObject webpage = new
                                WXWebpageObject();
                        webpage.webpageUrl = c_afferent_smurl;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = tmp_wxtitle;

                        msg.description = getResources()
                                .getString(R.string.app_name) + "，这个挺不错的，发给你看一下。";
                        Bitmap thumb = null;
                        // Thumbnail order is the local picture, then the remote picture, then the
                        // app icon. A getImageURI failure is swallowed, so the icon fallback below
                        // covers whatever the decode returns.
                        if (( (pubapplication) getApplication()).c_pub_cur_locpic.length()
                                > 0) {
                            thumb = ( (pubapplication) getApplication()).PicdecodeFile_2(( (pubapplication) getApplication()).c_pub_cur_locpic,
                                    40,
                                    40);
                        } else if (( (pubapplication) getApplication()).c_pub_cur_pic.length()
                                > 0) {
                            String tmp_pic = "";
                            try {
                                tmp_pic = ( (pubapplication) getApplication()).getImageURI(( (pubapplication) getApplication()).c_pub_cur_pic,
                                        "");
                            } catch (Exception ex0) {

                            }

                            thumb = ( (pubapplication) getApplication()).PicdecodeFile_2(tmp_pic,
                                    40,
                                    40);

                        }
                        // thumbData must not be empty, so a null decode falls back to the bundled
                        // icon.
                        if (null == thumb) {
                            thumb = BitmapFactory.decodeResource(
                                    getResources(),
                                    R.drawable.icon);
                        }
                        msg.thumbData = ( (pubapplication) getApplication()).bmpToByteArray(thumb,
                                true,
                                0,
                                100);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = ( (pubapplication) getApplication()).weixin_buildTransaction("webpage");
                        req.message = msg;
                        // Button 0 sends to a chat session; every other value posts to the
                        // timeline.
                        if (whichButton == 0) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        } else {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }
                        weixin_api.sendReq(req);
                        ( (pubapplication) getApplication()).progress_wait(this,
                                2000,
                                R.string.wait_message);
                    } else if (( (pubapplication) getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("1")) {

                        ( (pubapplication) getApplication())
                                .showpubToast("正在调用微信分享，请稍等...");

                        Intent intent;
                        ComponentName comp;
                        if (whichButton == 0) {
                            //发给微信列表客户等
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            comp = new ComponentName("com.tencent.mm",
                                    "com.tencent.mm.ui.tools.ShareImgUI");
                            intent.setComponent(comp);
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT,
                                    tmp_wxtitle + "\n" + c_afferent_smurl);
                            startActivity(intent);
                        } else {

                            //朋友圈
                            intent = new Intent(Intent.ACTION_SEND);
                            // Timeline images are decoded at 80×80, larger than the 40×40 used for
                            // the SDK thumbnail.
                            Bitmap thumb = null;
                            if (( (pubapplication) getApplication()).c_pub_cur_locpic.length()
                                    > 0) {
                                thumb = ( (pubapplication) getApplication()).PicdecodeFile_2(( (pubapplication) getApplication()).c_pub_cur_locpic,
                                        80,
                                        80);
                            } else if (( (pubapplication) getApplication()).c_pub_cur_pic.length()
                                    > 0) {
                                String tmp_pic = "";
                                try {
                                    tmp_pic = ( (pubapplication) getApplication()).getImageURI(( (pubapplication) getApplication()).c_pub_cur_pic,
                                            "");
                                } catch (Exception ex0) {

                                }

                                thumb = ( (pubapplication) getApplication()).PicdecodeFile_2(tmp_pic,
                                        80,
                                        80);

                            }

                            String msg_uri;
                            if (null != thumb) {
                                // The timeline target takes an image stream rather than a link, so
                                // the thumbnail is first written into MediaStore to obtain a
                                // content URI. The title and link travel separately in
                                // "Kdescription". A failed insert gives null and no stream.
                                msg_uri = MediaStore.Images.Media.insertImage(getContentResolver(),
                                        thumb,
                                        null,
                                        null);
                            } else {
                                msg_uri = MediaStore.Images.Media.insertImage(getContentResolver(),
                                        BitmapFactory.decodeResource(getResources(),
                                                R.drawable.icon),
                                        null,
                                        null);
                            }
                            comp = new ComponentName("com.tencent.mm",
                                    "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                            intent.setComponent(comp);
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            // setFlags replaces any flags already on the intent, so both the
                            // new-task flag and the read grant must be set together here. The
                            // grant lets WeChat open the content URI inserted above.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra("Kdescription",tmp_wxtitle + "\n" + c_afferent_smurl);
                            intent.putExtra(Intent.EXTRA_STREAM,msg_uri == null ? null : Uri.parse(msg_uri));
                            startActivity(intent);
                        }
                    } else {
                        // The text is copied before the dialog appears, so it stays on the
                        // clipboard even when the user cancels.
                        ClipboardManager clip =
                                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(tmp_wxtitle
                                + "\n"
                                + "\n" + c_afferent_smurl);
                        AlertDialog.Builder builder = new AlertDialog.Builder(webeditmain.this)
                                .setTitle("复制分享")
                                .setMessage(
                                        "1、复制内容及网址(已复制到剪切板中)"
                                                + "\n2、点击打开微信(找到某好友或打开朋友圈发布)"
                                                + "\n3、将复制的内容粘贴并发布即可");
                        builder.setPositiveButton("打开微信",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface
                                                                dialog,
                                                        int which) {
                                        Intent intent = new Intent();
                                        ComponentName cmp = new ComponentName("com.tencent.mm",
                                                "com.tencent.mm.ui.LauncherUI");
                                        intent.setAction(Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setComponent(cmp);
                                        startActivity(intent);
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface
                                                                dialog,
                                                        int whichButton) {
                                    }
                                });
                        Dialog dialog = builder.create();
                        dialog.show();
                    }
                } else {
                    ( (pubapplication) getApplication()).showpubToast("当前微信还在处理中，请稍后再转发分享！");
                }
            } else {
                ( (pubapplication) getApplication()).showpubToast("您还没有安装微信，无法邀请好友！");
            }
        }
    }


	private void readumengshare(){
		String tmp_title=c_afferent_title+"，这个挺不错的，发给你看一下。查看地址：" + c_afferent_smurl;
		String tmp_url=c_afferent_smurl;
		UMImage urlImage = new UMImage(this, BitmapFactory.decodeResource(
				getResources(),R.drawable.icon));//本地资源文件图片
		// Sina, QQ, Qzone and Douban are shared through the Umeng panel, and WeChat goes through
		// readweixin. The same listener handles both listener slots.
		new ShareAction(webeditmain.this).setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE,SHARE_MEDIA.DOUBAN)
				.withMedia(urlImage)
				.withText(tmp_title)
				.withTitle(tmp_title)
				.withTargetUrl(tmp_url)
				.setListenerList(umShareListener, umShareListener).open();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mWebmainView.onResume();
        MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
        super.onPause();
		// The recording service is used only on SDK above 20. Recording is stopped on pause so it
		// does not continue while the page is hidden.
		if(Build.VERSION.SDK_INT>20) {
			if (recordService != null) {
				if (recordService.isRunning()) {
					recordService.stopRecord();
				}
			}
		}
        mWebmainView.onPause();
        MobclickAgent.onPause(this);
	}
	@Override
	protected void onStart() {
        super.onStart();
	}
	@Override
	protected void onStop() {
        super.onStop();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		picrecycle();
		tmp_dfile=new File(SD_CARD_PICFILE);
		if(tmp_dfile.exists()) {
			tmp_dfile.delete();
		}
		tmp_dfile=new File(SD_CARD_PNGFILE);
		if(tmp_dfile.exists()) {
			tmp_dfile.delete();
		}
		tmp_dfile=null;
		if(Build.VERSION.SDK_INT>20) {
			if (recordService != null) {
				if (recordService.isRunning()) {
					recordService.stopRecord();
				}
			}
		}
		// Missing preference values become "" so the comparison below never dereferences null.
		String crea_type = tmp_cur_preferences.getString("crea_type", null);
		String crea_cjid = tmp_cur_preferences.getString("crea_cjjd", null);
		if (crea_type==null) {
			crea_type="";
		}
		if (crea_cjid==null) {
			crea_cjid="";
		}
		// Generated page images are removed only when the stored creation type is "2" and the
		// stored id matches this activity's cjid. Another creation's images are kept.
		if (crea_type.equalsIgnoreCase("2")&&crea_cjid.equalsIgnoreCase(c_afferent_cjid)) {
			delloctmppic();
		}
		tmp_dfile=new File(c_cur_vediopath+((pubapplication) getApplication()).c_pub_cur_user+"_"
				+c_afferent_cjid+".mp3");
		if (tmp_dfile.exists()) {
			tmp_dfile.delete();
		}
		tmp_dfile = new File(c_cur_vediopath + ((pubapplication) getApplication()).c_pub_cur_user + "_"
				+ c_afferent_cjid + "_lx.mp3");
		if (tmp_dfile.exists()) {
			tmp_dfile.delete();
		}
		tmp_dfile=null;
		// Each bitmap is recycled only once and then nulled, so a second onDestroy pass does
		// nothing.
		if(c_tmp_jt_bitmap!=null && !c_tmp_jt_bitmap.isRecycled()) {
            c_tmp_jt_bitmap.recycle();
            c_tmp_jt_bitmap=null;
            System.gc();
        }
		if(c_tmp_mr_bitmap!=null && ! c_tmp_mr_bitmap.isRecycled()) {
            c_tmp_mr_bitmap.recycle();
            c_tmp_mr_bitmap=null;
            System.gc();
        }
        // commit writes synchronously, so both stores are empty before the activity finishes.
        SharedPreferences Hlcj_Page_preferences = getSharedPreferences("Hlcj_Page",
                Context.MODE_PRIVATE);
//实例化SharedPreferences.Editor对象
        SharedPreferences.Editor Hlcj_Page_editor =
                Hlcj_Page_preferences.edit();
        Hlcj_Page_editor.clear();
        Hlcj_Page_editor.commit();
        SharedPreferences LatLngText_preferences = getSharedPreferences("LatLngText",
                Context.MODE_PRIVATE);
//实例化SharedPreferences.Editor对象
        SharedPreferences.Editor LatLngText_editor = LatLngText_preferences.edit();
        LatLngText_editor.clear();
        LatLngText_editor.commit();
        // Loading a blank page stops scripts and media in the WebView before it is released.
        mWebmainView.loadUrl("about:blank");
        arr_tmp_txt=null;
		super.onDestroy();
		if(Build.VERSION.SDK_INT>20) {
			// Unbinding runs only on SDK above 20, the same condition that guards every use of
			// recordService. It comes after super.onDestroy, once the teardown above has finished.
			unbindService(mServiceConnection);
		}
	}
	
	
	private void picrecycle(){
            // The bitmap is shared through the application object. It is nulled after recycling so
            // no other screen draws a recycled bitmap.
            if (((pubapplication) getApplication()).c_pub_cur_main_bitmap != null && !(((pubapplication) getApplication()).c_pub_cur_main_bitmap.isRecycled())) {
                ((pubapplication) getApplication()).c_pub_cur_main_bitmap.recycle();
                ((pubapplication) getApplication()).c_pub_cur_main_bitmap = null;
                System.gc();
            }
    }
    
    private void delloctmpmp4() {
        tmp_dfile=new File(c_cur_vediopath+c_cur_locvediocjfile);
		if (tmp_dfile.exists()) {
			tmp_dfile.delete();
		}
		tmp_dfile=null;
    }

    private void delloctmpmp3() {
        tmp_dfile=new File(c_cur_vediopath + ((pubapplication) getApplication()).c_pub_cur_user
                + "_" + c_afferent_cjid + "_" + arr_mp4pagelist.length + "_" + c_jt_jg + ".mp3");
		if (tmp_dfile.exists()) {
			tmp_dfile.delete();
		}
		tmp_dfile=null;
    }
    
    private void delloctmppic() {
        // Page images are named 1 through pages × count. For example, 3 pages × 4 gives img1.jpg
        // to img12.jpg. If the product is zero or less, nothing is deleted.
        for (int i=1; i <= c_jt_sumpagenum * c_jt_sumnum;i++ ) {
            tmp_dfile = new File(SD_CARD_PICPATH + c_afferent_cjid+"img" + i + ".jpg");//设置图片名称和路径
            if (tmp_dfile.exists()) {
                tmp_dfile.delete();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_CODE_B) {
            // Only the first grant result is checked. An empty result, which can come from a
            // cancelled request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                readh5tovdo();
            } else {
                ((pubapplication) getApplication()).showpubDialog(webeditmain.this,
                        "提示",
                        "对不起，没有权限是无法执行该功能。");
            }
        }
    }

	private void closepub() {
		// Every tracked activity is finished, then this one. Null slots in the list are skipped.
		for (int i=0; i < PublicWay.activityList.size();i++ ) {
			if (null != PublicWay.activityList.get(i)) {
				PublicWay.activityList.get(i).finish();
			}
		}
		finish();
	}
	

    @Override
	protected void onRestart() {
		// Photos chosen in another screen are left in Bimp.tempSelectBitmap. They are picked up
		// when the user returns to this activity.
		if (Bimp.tempSelectBitmap.size() > 0) {
            load_Thread(7, "", "","","",2);
        }
		super.onRestart();
	}

/* WebView编辑类 */
	
	@Override    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)    
{    switch (requestCode) {    
        case RECORD_REQUEST_CODE:    
            if (resultCode == Activity.RESULT_OK) {
            	// 设置录制宽高和密度
            	recordService.setConfig(c_cur_tmp_pic_w, c_cur_tmp_pic_h, c_pub_dm.densityDpi);
    			// This requires the resultCode and data returned by the capture consent screen, so
    			// it is only reached on RESULT_OK.
    			mediaProjection = projectionManager.getMediaProjection(resultCode, data); //获得mMediaProjection实例
    			recordService.setMediaProject(mediaProjection);
            	// The edit and exit controls are hidden, and the progress overlay is shown, before
            	// any page is driven.
            	flay_webeditmain_exit.setVisibility(View.GONE);
        		fray_webeditmain_zyedit.setVisibility(View.GONE);
        		flay_webeditmain_load.setBackgroundColor(0); //重置
        		flay_webeditmain_load.setVisibility(View.VISIBLE);
        		lay_webeditmain_lpProBar.setVisibility(View.VISIBLE);
        		txt_webeditmain_lphint.setText("正在录制(不要操作手机)：");
        		
    			 // Recording runs only for more than one page. Otherwise c_tmp_cur_cremp4 is set
    			 // and the page is reloaded.
    			 if(arr_mp4pagelist.length>1)
    			{
    				 mWebmainView.loadUrl("javascript:bjico(0);");
    				 if(c_cur_scsy_fs==1){  
     					// Type "2" pages take their own script calls here and in the page jumps
     					// below.
     					if(c_afferent_type.equalsIgnoreCase("2")){
     						mWebmainView.loadUrl("javascript:MusicStopAuto();StopPagePlay(0);$('.music').hide();$('.Leavings').hide();$('#Voice').attr('src','');");
     					}else{
     						mWebmainView.loadUrl("javascript:$('#media').attr('src','');$('.Leavings').hide();$('#Voice').attr('src','');eqxiu.pauseAutoFlip();$('#audio_btn').css('display','none');");
     					}
     				}
       				// The badge is shown when the price is "0", or when nothing has been paid and
       				// c_cur_cjcj_mfsp is "0".
       				if (c_afferent_price.equalsIgnoreCase("0") || (c_tmp_pay_falg==false&& ((pubapplication) getApplication()).c_cur_cjcj_mfsp.equalsIgnoreCase("0"))) {
     					mWebmainView.loadUrl("javascript:showrightico('wyx','微营销','0');");
     				}
       				
    				// The show jumps to the last listed page before the delayed callback jumps
    				// back to the first one.
    				if(c_afferent_type.equalsIgnoreCase("2")){
    					mWebmainView.loadUrl("javascript:ModelJumpPage("
							+arr_mp4pagelist[arr_mp4pagelist.length-1]+ ");");
    				}else{ 
    					mWebmainView.loadUrl("javascript:eqxiu.pageScroll("
    							+arr_mp4pagelist[arr_mp4pagelist.length-1]+ ");");
    				}
					// Page changes and recording are chained by delay. The first delay is
					// c_jt_ksms*1000 ms and the second is half that, so c_jt_ksms = 2 gives 2000
					// ms and then 1000 ms. The page is shown before recording starts.
					new Handler().postDelayed(new Runnable(){    
					    public void run() {    
							c_jt_curpagenum = 1;
							if(c_afferent_type.equalsIgnoreCase("2")){
		        				mWebmainView.loadUrl("javascript:ModelJumpPage("
		    							+arr_mp4pagelist[c_jt_curpagenum-1]+ ");");
		        			}else{
		        				mWebmainView.loadUrl("javascript:eqxiu.pageScroll("
		    							+arr_mp4pagelist[c_jt_curpagenum-1]+ ");");
		        			} 
							// This leaves c_jt_curpagenum at 2, which is the 1-based number of the
							// next page to show.
							c_jt_curpagenum++;
							new Handler().postDelayed(new Runnable(){  
								public void run() {    
									boolean tmp_retu = recordService.startRecord(c_cur_vediopath,c_tmp_locvediofile,c_cur_scsy_fs);
									if(tmp_retu){
										// The time value is the page count times c_jt_jg times 10.
										// For example, 5 pages with c_jt_jg = 3 gives 150.
										// c_tmp_num restarts at 1 for each recording.
										int tmp_num = arr_mp4pagelist.length*c_jt_jg;
										c_tmp_num=1;
										tmp_num = tmp_num*10;
										pubforlptime(tmp_num);
										pubforlp();
									}else{
										// If startRecord returns false, message 20 with an empty
										// msg_a goes to load_handler instead of the page loop.
										Message msg = new Message();   
										msg.what = 20; 
										Bundle bundle = new Bundle();
										bundle.putString("msg_a", "");
										msg.setData(bundle);
										load_handler.sendMessage(msg);
									}
								}    
					          }, (int) (c_jt_ksms * 500));

					    }    
					  }, (int) (c_jt_ksms * 1000));
    			}else{
    				c_tmp_cur_cremp4 = true;
    				mWebmainView.reload();
    			}
            }  
            break;
        case RETURN_MAP_DW_CODE:    
			if (resultCode == Activity.RESULT_OK) {
				SharedPreferences preferences = getSharedPreferences(
						"LatLngText", Activity.MODE_PRIVATE);
				cur_hl_lat = preferences.getString("dw_lat", null);
				cur_hl_lng = preferences.getString("dw_lng", null);
				String tmp_name = preferences.getString("dw_keyname", null);
				if(tmp_name==null){
					tmp_name = "";
				}
				// 读当前坐标存临时变量
				if(tmp_name.length()>0){
					// The location text is longitude first, for example "113.2,23.1;Park", or just
					// "113.2,23.1" when there is no name.
					tmp_name = cur_hl_lng+","+cur_hl_lat+";"+tmp_name;
				}else{
					tmp_name = cur_hl_lng+","+cur_hl_lat;
				}
				// 转义后放入脚本字符串
				String tmp_js_name = tmp_name.replace("\\", "\\\\").replace("'", "\\'");
				// Only edit type 2 saves to the database first. Other types update the page
				// directly, with a last argument of 1.
				if(c_tmp_edit_isaise==2){
					String tmp_str;
					if(c_afferent_type.equalsIgnoreCase("2")){
						//新增修改到数据库
						tmp_str = savewebwyxcjpagedata("1", ((pubapplication) getApplication()).c_pub_cur_user,
								"5", tmp_name, ""); // 生成参数更新数据库
					}else{
						//新增修改到数据库
						tmp_str = savewebeqycjpagedata("1", ((pubapplication) getApplication()).c_pub_cur_user,
								"5",tmp_name,"");
					}
				    
				    if(tmp_str.equalsIgnoreCase("ok")){
				    	// With c_tmp_edit_zyflag set, the map is updated in place. Otherwise a
				    	// reload is needed.
				    	if (c_tmp_edit_zyflag) {
							mWebmainView.loadUrl("javascript:upaddmapsrc('" + cur_hl_itemid +"','"+ tmp_js_name + "',0)");
						}else{//重新加载才更新
							((pubapplication) getApplication()).showpubDialog(webeditmain.this,"提示","地图修改成功！重新加载才能查看！");
							// This resets the edit state before the reload: not loaded, edit and
							// send greyed out, extra tools hidden. Cases 1008 and 1009 repeat the
							// same steps.
							if(c_afferent_edit==1){
				    	        c_tmp_isloadfinish=false;
				    	        txt_webeditmain_foot_edit.setTextColor(getResources().getColor(
				 						R.color.grey));
				    	        if(c_afferent_sort.equalsIgnoreCase("6")
				 						||c_afferent_sort.equalsIgnoreCase("8")){	
				    	        	img_webeditmain_more.setVisibility(View.VISIBLE);
				    	        }  
				    	        if(!c_afferent_xcs.equalsIgnoreCase("0"))
			 					{
				    	        	txt_webeditmain_foot_send.setTextColor(getResources().getColor(
					 						R.color.grey));
				     				img_webeditmain_yxcs.setVisibility(View.GONE);	
			 					}
				    	        img_webeditmain_qjjt.setVisibility(View.GONE);
				     			fray_webeditmain_zyedit.setVisibility(View.GONE);    			
							}					
							mWebmainView.reload();
						}
				    }else{
				    	((pubapplication) getApplication()).showpubDialog(webeditmain.this,"提示","地图更新失败(sql)！");
				    }
				}else{
					mWebmainView.loadUrl("javascript:upaddmapsrc('" + cur_hl_itemid + "','" + tmp_js_name + "',1)");
				}
				
				
			}
			break;
        case RETURN_CLIP_CODE:    
            if (resultCode == Activity.RESULT_OK) {    
            	load_Thread(15,"","","","",1);
		    }
            break;
        case REQUEST_CODE_PICK_PIC:    
            if (resultCode == Activity.RESULT_OK) {
            	picrecycle();
            	 // picrecycle runs before the new bitmap replaces c_pub_cur_main_bitmap.
            	 String tmp_fix=((pubapplication) getApplication()).getRealFilePath(data.getData());
				 ((pubapplication) getApplication()).c_pub_cur_main_bitmap = BitmapFactory.decodeFile(tmp_fix, null);
				 
				//获取图片的宽、高
				BitmapFactory.Options tmp_options = new BitmapFactory.Options();
	            // A bounds-only decode returns no bitmap and only fills outWidth and outHeight.
	            tmp_options.inJustDecodeBounds = true;
	            BitmapFactory.decodeFile(tmp_fix, tmp_options); //此时返回bm为空
	            c_sel_picwidth = tmp_options.outWidth;
	            c_sel_picheight = tmp_options.outHeight;
				
				// 获得文件后缀名
				tmp_fix = tmp_fix.substring(tmp_fix
						.lastIndexOf("."));
				if (tmp_fix.toLowerCase().indexOf("png") >= 0) {
					((pubapplication) getApplication()).i_pub_cur_bitmap_fix = 2;
				} else {
					((pubapplication) getApplication()).i_pub_cur_bitmap_fix = 1;
				}
				
			 // A failed full decode leaves the shared bitmap null, so clipping only runs when it
			 // succeeded.
			 if (((pubapplication) getApplication()).c_pub_cur_main_bitmap == null) {
						((pubapplication) getApplication())
								.showpubToast("图片加载错误(先查看该App的读存储权限有没有打开)!"+tmp_fix);
			} else {
				readclippic();
			}
			    		
			
            }
            break;
            
        case REQUEST_CODE_ADDCJ: 
        	if (resultCode == Activity.RESULT_OK) {
        		// After this, the list screen is opened with the current user, and this screen
        		// exits.
        		qjfreenum();
        		Intent mainIntent = new Intent(
						webeditmain.this, ListmainCJMy.class);
				Bundle bundle = new Bundle();// 定义一个Bundle对象
				// Sorts 6 and 8 are passed on as they are. Every other sort opens the list with
				// "1,2,3,4,5,7".
				if(c_afferent_sort.equalsIgnoreCase("6")
						||c_afferent_sort.equalsIgnoreCase("8")){	
					bundle.putString("c_in_sort", c_afferent_sort); // 分类传到下级
				}else{
					bundle.putString("c_in_sort",
							"1,2,3,4,5,7"); // 分类传到下级
				}
				
				bundle.putString("c_in_user",((pubapplication) getApplication()).c_pub_cur_user); // 用户名传到下级
				mainIntent.putExtras(bundle);
				webeditmain.this.startActivity(mainIntent);
				funjumpexit();
		   }
        	break;
        	case RETURN_CODE_PAGE:
	            if (resultCode == Activity.RESULT_OK) {  
	            	SharedPreferences preferences = getSharedPreferences(
							"Hlcj_Page", Activity.MODE_PRIVATE);
					String tmp_page = preferences.getString("page_num", null);
					String tmp_pic = preferences.getString("page_pic", null);
					String tmp_flag = preferences.getString("page_flag", null);
	            	// Both ids must be non-empty, and "/v/" must appear after the start of the
	            	// URL.
	            	if (c_afferent_cjid.length() > 0
							&& c_afferent_yycjid.length() > 0) {
						//判断新增修改目录
						if(c_afferent_url.indexOf("/v/")>0){
						    load_Thread(2,"",tmp_page+"",tmp_pic,tmp_flag,1);
						}else{
							((pubapplication) getApplication()).showpubDialog(
									webeditmain.this, "提示","参数错误，您可以先返回后再进入试试！");
						}	
					} else {
						((pubapplication) getApplication()).showpubDialog(
								webeditmain.this, "提示", "参数错误，您可以先返回后再进入试试！");
					}
	            }  break;
	        case 1008:
	            if (resultCode == Activity.RESULT_OK) { 
	            	if(c_afferent_edit==1){
	    	        	c_tmp_isloadfinish=false;
	    	        	txt_webeditmain_foot_edit.setTextColor(getResources().getColor(
		 						R.color.grey));
	    	        	if(c_afferent_sort.equalsIgnoreCase("6")
		 						||c_afferent_sort.equalsIgnoreCase("8")){	
					    	    img_webeditmain_more.setVisibility(View.VISIBLE);
	    	            }
	    	        	 if(!c_afferent_xcs.equalsIgnoreCase("0"))
	  					{
		    	        	txt_webeditmain_foot_send.setTextColor(getResources().getColor(
		 						R.color.grey));
		     				img_webeditmain_yxcs.setVisibility(View.GONE);	
	  					}
		    	        img_webeditmain_qjjt.setVisibility(View.GONE);
		     			fray_webeditmain_zyedit.setVisibility(View.GONE);
		     			/*清除临时音效文件开始*/
		     			tmp_dfile=new File(c_cur_vediopath + c_cur_tmp_locmp3);
						if(tmp_dfile.exists()){
							 tmp_dfile.delete();
						}
						tmp_dfile=new File(c_cur_vediopath + c_cur_tmp_locmp3_d);
						if(tmp_dfile.exists()){
							 tmp_dfile.delete();
						}
						tmp_dfile=new File(c_cur_vediopath + c_cur_tmp_locmp3_lx);
						if(tmp_dfile.exists()){
							 tmp_dfile.delete();
						}
						/*/清除临时音效文件结束*/
	    	        }
	            	mWebmainView.reload();
	            	
	            }  
	            // This is checked whatever the result code was, so a payment shown in the child
	            // screen still counts.
	            if (((pubapplication) getApplication()).c_cur_tmp_zfshow_flag) {
					c_tmp_pay_falg = true;
				}
	            break;
	        case 1009:
	            if (resultCode == Activity.RESULT_OK) { 
	            	setResult(Activity.RESULT_OK);// 返回保存
					funjumpexit();
	            }else if(resultCode == Activity.RESULT_FIRST_USER){
	            	if(c_afferent_edit==1){
	    	        	c_tmp_isloadfinish=false;
	    	        	txt_webeditmain_foot_edit.setTextColor(getResources().getColor(
		 						R.color.grey));
	    	        	if(c_afferent_sort.equalsIgnoreCase("6")
		 						||c_afferent_sort.equalsIgnoreCase("8")){	
					    	    img_webeditmain_more.setVisibility(View.VISIBLE);
	    	            }
	    	        	 if(!c_afferent_xcs.equalsIgnoreCase("0"))
	  					{
		    	        	txt_webeditmain_foot_send.setTextColor(getResources().getColor(
		 						R.color.grey));
		     				img_webeditmain_yxcs.setVisibility(View.GONE);	
	  					}
		    	        img_webeditmain_qjjt.setVisibility(View.GONE);
		     			fray_webeditmain_zyedit.setVisibility(View.GONE);
	    	        }
	            	mWebmainView.reload();
	            	
	            }
	            
	          //临时为了传递支付是否返回
	            SharedPreferences m_c_r_pay = getSharedPreferences("tmp_pay",Activity.MODE_PRIVATE);
				String tmp_str = m_c_r_pay.getString("pay_flag",null);
				if(tmp_str!=null&&tmp_str.equalsIgnoreCase("1")){
					c_tmp_pay_falg = true;
				}
	            break;  
	        // Either request code, on success, only marks the current item as paid.
	        case 1010:
	        case 1011://支付成功
	        	if (resultCode == Activity.RESULT_OK) {    
	            	c_tmp_pay_falg = true;
			    }
	            break;  
	        case RETURN_CODE_MBQJ:
	        	if (resultCode == Activity.RESULT_OK) {
	        		SharedPreferences preferences = getSharedPreferences(
							"tmp_create_qjmbzs", Activity.MODE_PRIVATE);
					String qjzs_pic = preferences.getString("qjzs_pic", null);
					String qjzs_w = preferences.getString("qjzs_w", null);
					String qjzs_h = preferences.getString("qjzs_h", null);
					String qjzs_c = preferences.getString("qjzs_c", null);
					if(c_afferent_sort.equalsIgnoreCase("6")||c_afferent_sort.equalsIgnoreCase("8")){
						// Sorts 6 and 8 take an extra argument of 2. Width and height are inserted
						// as bare numbers.
						mWebmainView.loadUrl("javascript:AddElements(2,'"+qjzs_pic+"','"+qjzs_c+"',"+qjzs_w+","+qjzs_h+",2);");
					}else{
						mWebmainView.loadUrl("javascript:AddElements(2,'"+qjzs_pic+"','"+qjzs_c+"',"+qjzs_w+","+qjzs_h+");");
					}        	  	
			    }
	            
				break;
	        case REQUEST_CODE_PICK_ADDPIC://选本地图片   
	            if (resultCode == Activity.RESULT_OK){ 
	            	 String tmp_fix=((pubapplication) getApplication()).getRealFilePath(data.getData());
	            	 //获取图片的宽、高
					 BitmapFactory.Options tmp_options = new BitmapFactory.Options();
		             tmp_options.inJustDecodeBounds = true;
		             BitmapFactory.decodeFile(tmp_fix, tmp_options); //此时返回bm为空
		             c_sel_picwidth = tmp_options.outWidth;
		             c_sel_picheight = tmp_options.outHeight;
		             // The picture is scaled to a fixed width of 200. For example, 800x600 gives a
		             // factor of 4 and a height of 150.
		             double tmp_scale = Float.valueOf(c_sel_picwidth)/200;
		             
		             int tmp_height = (int) (Float.valueOf(c_sel_picheight) / tmp_scale);
		             cur_tmp_addlocpic = tmp_fix;
		             // The short call is used only when c_afferent_xcs is "0" and the sort is
		             // neither 6 nor 8.
		             if ((c_afferent_xcs.equalsIgnoreCase("0"))&&(!c_afferent_sort.equalsIgnoreCase("6")&&!c_afferent_sort.equalsIgnoreCase("8"))) {
		            	mWebmainView.loadUrl("javascript:AddElements(0,'tpzddj','',200,"+ tmp_height +");"); //插入本地图片
		             }else{
		            	 mWebmainView.loadUrl("javascript:AddElements(0,'tpzddj','',200,"+ tmp_height +",2);"); //插入本地图片
		             }
			    }
	            
				break;
	        default:
				break;
			
}
	// Every request code, handled or not, reaches the superclass.
	super.onActivityResult(requestCode, resultCode, data);
  }

	/**
	 * This lays the pages out as one horizontal row, with one column per page. Each slot is
	 * 124*density wide for a 120*density item. For example, 5 pages at density 2 give a 1240 px
	 * grid with 240 px columns.
	 */
	private void setmodeGridView(float density) {
		int num = cur_hashMapPage.size();
		int columnWidth = (int)(120*density);
        int gridviewWidth = (int) (num * 124 * density);  
        int itemWidth = columnWidth;  
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(  
		         gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);  
		mGridview_page.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键  
		mGridview_page.setColumnWidth(itemWidth); // 设置列表项宽  
		mGridview_page.setHorizontalSpacing(2); // 设置列表项水平间距  
		mGridview_page.setStretchMode(GridView.NO_STRETCH);  
		mGridview_page.setNumColumns(num); // 设置列数量=列表集合数
		// A new adapter is built on every call from the current cur_hashMapPage.
		GridViewpageAdapter_2 = new GridViewpageAdapter(webeditmain.this,
				cur_hashMapPage);
		mGridview_page.setAdapter(GridViewpageAdapter_2);
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.sbar_webeditmain_font_size:
			// Progress 0 maps to 8px, so progress 12 shows "20px".
			c_tmp_spset_font_size = String.valueOf(seekBar
					.getProgress() + 8);
			txt_webeditmain_font_size.setText(c_tmp_spset_font_size
					+ "px");		
			
			break;
		case R.id.sbar_webeditmain_font_wz:
			// Progress 0, 1 and 2 map to left, centre and right. Any other value leaves the label
			// as it was.
			c_tmp_spset_font_wz = seekBar.getProgress() + 1;
			switch (c_tmp_spset_font_wz) {
			case 1:
				txt_webeditmain_font_wz.setText("左");
				break;
			case 2:
				txt_webeditmain_font_wz.setText("中");
				break;
			case 3:
				txt_webeditmain_font_wz.setText("右");
				break;
			default:
				break;
			}
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	class FontsAdapter extends BaseAdapter{// city_list_item_7.xml
	    private LayoutInflater mInflater;
	    ViewHolder list_holder = null;
	    private Vector<ListViewModel> mModels = new Vector<ListViewModel>();
		
		private void addFontsListView(String db_id,String db_pic,String db_title,String db_ztly,String db_fonts){
			ListViewModel lvModel=new ListViewModel();
			lvModel.list_model_id=db_id;
			lvModel.list_model_pic=db_pic;
			lvModel.list_model_title=db_title;
			// The font origin is kept in list_model_isfs and the font key in list_model_date. The
			// click handler in getView reads them back from these fields.
			lvModel.list_model_isfs=db_ztly;
			lvModel.list_model_date=db_fonts;
			lvModel.list_model_isms=0;
			mModels.add(lvModel);
		}
		private FontsAdapter(Context context,ListView mlistview){
			mInflater=LayoutInflater.from(context);
		}
	    private void clean(){
	    	mModels.clear();
	    }
	    private void clear(int position){
	    	mModels.remove(position);
	    }
		@Override
		public int getCount() {
			return mModels.size();
		}

		@Override
		public Object getItem(int position) {
			return position >= getCount() ? null : mModels.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			list_holder = null;
			final ListViewModel model=mModels.get(position);
			if(model.list_model_id.length()!=0){
				if(convertView==null){
					list_holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.city_list_item_7, null);
					list_holder.vh_pic = (ImageView) convertView.findViewById(R.id.img_listitem7_logo);
					list_holder.vh_xh = (ImageView) convertView.findViewById(R.id.img_listitem7_arrow);
					list_holder.vh_lay = (LinearLayout) convertView.findViewById(R.id.lay_listitem7);
					convertView.setTag(list_holder);
				}else{
					list_holder = (ViewHolder)convertView.getTag();
				}
				ImageLoader.getInstance().displayImage(model.list_model_pic, list_holder.vh_pic, ((pubapplication) getApplication()).universal_options_slt);
				// The radio button shows on only while a font key has been chosen.
				if(model.list_model_isms==1
						&&cur_hl_txt_fontkey.length()>0){//是标注
					list_holder.vh_xh.setImageResource(R.drawable.radiobutton_on);
				}else{
					list_holder.vh_xh.setImageResource(R.drawable.radiobutton_off);
				}
				list_holder.vh_lay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only one font stays marked: every row is cleared, then the tapped one is
						// set.
						for(int j=0;j<mModels.size();j++){
							mModels.get(j).list_model_isms=0;
						}
						// The font key comes from list_model_date and its origin from
						// list_model_isfs, as stored by addFontsListView.
						cur_hl_txt_fontkey=model.list_model_date;
						cur_hl_txt_fontly=model.list_model_isfs;
						model.list_model_isms=1;
						adapter_fonts.notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
		private final class ViewHolder {
			public ImageView vh_pic;
			public ImageView vh_xh;
			public LinearLayout vh_lay;
		}
	}		
	
	public class GridViewpageAdapter extends BaseAdapter{// listmainviewcj.xml
	    private Context mContext;
	    private HashMap<Integer,String> mPaths;
	    ViewHolder list_bgholder = null;
	    private String[] arr_tmp_page;
	    private String tmp_page_a="";
	    private String tmp_page_b="";
	    private String tmp_page_c="";
	    private String tmp_page_d="";
	    private String tmp_page_e="";
		public GridViewpageAdapter(Context cx,HashMap<Integer,String> paths) {
			mContext=cx.getApplicationContext();
			mPaths = paths;
		}
		@Override
		public int getCount() {
			// Keys of the page map must run 0..size-1, because getCount uses the size and getView
			// looks entries up by position.
			return mPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return position >= getCount() ? null : mPaths.get(position);
		}
	    public void clean(){
	    	mPaths.clear();
	    }
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			list_bgholder = null;
			if(convertView==null){
				list_bgholder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listmainviewcj, null);
				list_bgholder.vh_bgimg = (ImageView)convertView.findViewById(R.id.img_listmainviewcj_pic);
				list_bgholder.vh_btntxt = (TextView)convertView.findViewById(R.id.txt_listmainviewcj_name);
				list_bgholder.vh_hotico = (ImageView)convertView.findViewById(R.id.img_listmainviewcj_tstb);
				list_bgholder.vh_flay = (FrameLayout)convertView.findViewById(R.id.fLay_listmainviewcj_tstb);
				list_bgholder.vh_okico = (ImageView)convertView.findViewById(R.id.img_listmainviewcj_ok);
				convertView.setTag(list_bgholder);
			}else{
				list_bgholder = (ViewHolder)convertView.getTag();
			}
			// Rows are recycled, so the tick is hidden on every bind and shown again only for a
			// page whose first field is "1".
			list_bgholder.vh_okico.setVisibility(View.GONE);
			list_bgholder.vh_hotico.setImageResource(R.drawable.del_detail);
			// Position 0 is the "add page" tile, not a page: no caption, no delete button, and a
			// fixed icon.
			if(position==0){//首页
				list_bgholder.vh_btntxt.setVisibility(View.GONE);
				list_bgholder.vh_flay.setVisibility(View.GONE);
				list_bgholder.vh_bgimg.setImageResource(R.drawable.panel_add_icon);
			}else{
				// A value with no comma counts as an unselected page with no image. Otherwise
				// field 0 is the selected flag and field 4 the image path.
				if(mPaths.get(position).indexOf(",")>=0){
					arr_tmp_page=mPaths.get(position).split(",",-1);
					tmp_page_a=arr_tmp_page[0];
					tmp_page_e=arr_tmp_page[4];
				}else{
					tmp_page_a="0";
					tmp_page_e="";
				}
				// A path shorter than 2 characters, including empty, falls back to the
				// application's default "no image" picture.
				if(tmp_page_e.length()<2){
					tmp_page_e=((pubapplication) getApplication()).c_pic_default_noimg;
				}
				// Pages are numbered from 1 because position 0 is the add tile.
				list_bgholder.vh_btntxt.setText("第" + position + "页");
				list_bgholder.vh_btntxt.setVisibility(View.VISIBLE);
				list_bgholder.vh_flay.setVisibility(View.VISIBLE);
				if(tmp_page_a.equalsIgnoreCase("1")){//选中
					list_bgholder.vh_okico.setVisibility(View.VISIBLE);
				}
				ImageLoader.getInstance().displayImage(tmp_page_e, list_bgholder.vh_bgimg, ((pubapplication) getApplication()).universal_options_slt);
			}
			list_bgholder.vh_bgimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The add tile opens the template page list and passes on the four received
					// values. Its result comes back under request code 1007.
					if(position==0){//首页
						Intent intent=new Intent();  
						intent.setClass(webeditmain.this, ListmainCJPage.class);  
						Bundle bundle = new Bundle();  
						bundle.putString("c_go_hlid", c_afferent_hlid);  
						bundle.putString("c_go_type", c_afferent_type);
						bundle.putString("c_go_cjid", c_afferent_cjid);
						bundle.putString("c_go_yycjid", c_afferent_yycjid);
						intent.putExtras(bundle);
						startActivityForResult(intent, RETURN_CODE_PAGE); 
					}else{
						if(mPaths.get(position).indexOf(",")>=0){
							arr_tmp_page=mPaths.get(position).split(",");
							// Type "2" (multi-page) templates jump with ModelJumpPage. Other
							// templates scroll with eqxiu.pageScroll. Both take the grid position
							// as the page index.
							if(c_afferent_type.equalsIgnoreCase("2")){//多页
								mWebmainView.loadUrl("javascript:ModelJumpPage("+position+");");
							}else{
								mWebmainView.loadUrl("javascript:eqxiu.pageScroll("+position+");");
							}
						}else{
							if(c_afferent_type.equalsIgnoreCase("2")){//多页
								mWebmainView.loadUrl("javascript:ModelJumpPage("+position+");");
							}else{
								mWebmainView.loadUrl("javascript:eqxiu.pageScroll("+position+");");
							}
						}
					}
				}
			});	
			list_bgholder.vh_bgimg.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Long press toggles selection. c_cur_sel_page_a holds the first selected
					// page, or -1 when none is selected. Pressing a second page swaps the two
					// pages' data and clears both selections.
					if(position>0){
						if(mPaths.get(position).indexOf(",")>=0){
							if(mPaths.get(position).substring(0, mPaths.get(position).indexOf(",")).equalsIgnoreCase("1")){
								// 已选中的页再次长按则取消选中
								c_cur_sel_page_a=-1;
								cur_hashMapPage.put(position, "0,"+mPaths.get(position).substring(mPaths.get(position).indexOf(",")+1));
							}else{
								if(c_cur_sel_page_a==-1 || c_cur_sel_page_a == position){
									c_cur_sel_page_a=position;
									cur_hashMapPage.put(position, "1,"+mPaths.get(position).substring(mPaths.get(position).indexOf(",")+1));
								}else{
									//以前已经选过一页 两页互换后清除选中
									String tmp_pageitem="0,"+mPaths.get(position).substring(mPaths.get(position).indexOf(",")+1);
									cur_hashMapPage.put(position, "0,"+mPaths.get(c_cur_sel_page_a).substring(mPaths.get(c_cur_sel_page_a).indexOf(",")+1));
									cur_hashMapPage.put(c_cur_sel_page_a, tmp_pageitem);
									c_cur_sel_page_a=-1;
								}
							}
							GridViewpageAdapter_2.notifyDataSetChanged();
						}
					}
					return true;
				}
			});	
			list_bgholder.vh_flay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(position>0){
						// More than 2 entries means the add tile plus at least two pages, so one
						// page always survives a delete.
						if(mPaths.size()>2){
							if(mPaths.get(position).indexOf(",")>=0){
								arr_tmp_page=mPaths.get(position).split(",");
								tmp_page_b=arr_tmp_page[1];
								tmp_page_c=arr_tmp_page[2];
								tmp_page_d=arr_tmp_page[3];
							}else{
								tmp_page_b="";
								tmp_page_c="";
								tmp_page_d="0";
							}
							// A page is deletable only if field 1 is non-empty and field 3 is "1".
							if(tmp_page_b.length()>0
									&& tmp_page_d.equalsIgnoreCase("1")){
								if(c_afferent_cjid.length()>0
										&& c_afferent_yycjid.length()>0){
									// Message 8 asks the handler to delete the page. msg_a is
									// field 2 for multi-page templates and field 1 otherwise.
									// msg_b is the grid position.
									Message msg = new Message(); 
									msg.what = 8; 
									Bundle bundle = new Bundle();
									if(c_afferent_type.equalsIgnoreCase("2")){
										bundle.putString("msg_a", tmp_page_c);
									}else{
										bundle.putString("msg_a", tmp_page_b);
									}
									bundle.putString("msg_b", position+"");
									msg.setData(bundle);
									load_handler.sendMessage(msg);
								}else{
									((pubapplication) getApplication()).showpubToast("参数错误，您可以先返回后再进入试试！");
								}
							}else{
								((pubapplication) getApplication()).showpubToast("该页不能删除！");
							}
						}else{
							((pubapplication) getApplication()).showpubToast("对不起，不能全部删除页面，至少需要留一个页才能访问！\n如果要删除整个宣传页请到更多其它设置中去删除。");
						}
					}else{
						((pubapplication) getApplication()).showpubToast("该页不能删除！");
					}
				}
			});	
			return convertView;
		}
		public final class ViewHolder{
			public ImageView vh_bgimg;
			public TextView vh_btntxt;	
			public ImageView vh_hotico;
			public FrameLayout vh_flay;	
			public ImageView vh_okico;	
		}
	}		

    public class GridViewzymsgnbtnAdapter extends BaseAdapter {
        private Context mContext;
        private List<Integer> mPaths;
        ViewHolder list_bgholder = null;

        public GridViewzymsgnbtnAdapter(Context cx, List<Integer> paths) {
            mContext = cx.getApplicationContext();
            mPaths = paths;
        }

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            if (position >= getCount())
                return null;
            else
                return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is a field shared by every row, so it is cleared here and must be
            // reassigned before use in this call.
            list_bgholder = null;

            if (null == convertView) {
                list_bgholder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.photozymslistview, null);
                list_bgholder.vh_bgimg = (ImageView) convertView
                        .findViewById(R.id.img_photozymslistview);
                convertView.setTag(list_bgholder);
            } else {
                list_bgholder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the image and the click listener are set again on every call;
            // the listener then sees this row's position.
            list_bgholder.vh_bgimg.setImageResource(mPaths.get(position));
            // 每个GridView的点击
            list_bgholder.vh_bgimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Positions 0 to 5 map to the fixed button order of the list passed in, so
                    // reordering that list changes what each button does.
                    if (position == 0) { // 文字
                        // A new text box starts with the placeholder id "99999999" and every style
                        // value blank, so nothing from the box last edited carries over.
                        cur_hl_itemid = cur_tmp_itemid;
                        cur_hl_txt_color = "";
                        cur_hl_txt_bgcolor = "";
                        cur_hl_txt_size = "";
                        cur_hl_txt_align = "";
                        cur_hl_txt_fonts = "";
                        cur_hl_txt_fontkey = "";
                        cur_hl_txt_lineH = "";
                        txt_webeditmain_edit.setText("");
                        flay_webeditmain_edit.setVisibility(View.VISIBLE);
                        // When this flag is set, more panels are open and must also be hidden
                        // before the text editor shows; the bottom bar is hidden only for sort
                        // "8".
                        if (c_tmp_edit_zyflag == true) {
                            if (c_afferent_sort.equalsIgnoreCase("8")) {
                                ray_webeditmain_bottom.setVisibility(View.GONE);
                            }
                            lay_webeditmain_editbottom
                                    .setVisibility(View.GONE);
                            fray_webeditmain_zypronext
                                    .setVisibility(View.GONE);
                        }
                        bottom_webeditmain_bar.setVisibility(View.GONE);
                        fray_webeditmain_zyedit.setVisibility(View.GONE);
                        txt_webeditmain_edit.setFocusable(true);
                        txt_webeditmain_edit
                                .setFocusableInTouchMode(true);
                        txt_webeditmain_edit.requestFocus();
                        // 显示键盘
                        tmp_cur_imm.toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        c_tmp_edit_isaise = 1;
                        c_tmp_cur_isaddtxt = true;
                    } else if (position == 1) { // 图片
                        //用系统相册调用手机相册
                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            // The gallery pick uses request code 1013. The background and music
                            // pickers both use 1012, so the result cannot be told apart by request
                            // code alone.
                            startActivityForResult(intent, REQUEST_CODE_PICK_ADDPIC);
                        } catch (Exception e) {
                            ((pubapplication) getApplication()).showpubDialog(webeditmain.this, "提示",
                                    "对不起，不能调用系统相册(可能没有权限原因)！");
                        }
                    } else if (position == 2) { // 背景
                        // startActivityForResult returns at once, so the false call below runs
                        // right after the launch, not after the picker closes.
                        closeloadshowpar(true, 1000);
                        Intent mainIntent = new Intent();
                        mainIntent.setClass(webeditmain.this, UserMBSel.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("c_go_lb", 5); // 背景
                        bundle.putString("c_go_sort", c_afferent_sort);
                        bundle.putString("c_go_type", c_afferent_type);
                        bundle.putString("c_go_id", c_afferent_cjid);
                        bundle.putString("c_go_yyid", c_afferent_yycjid);
                        bundle.putString("c_go_price", "");
                        bundle.putInt("c_go_flag", 0);
                        bundle.putString("c_go_title", "");
                        bundle.putString("c_go_lxurl", "");
                        // The background picker gets c_afferent_xcs; the music picker below gets
                        // an empty value in its place.
                        bundle.putString("c_go_xcs", c_afferent_xcs);
                        bundle.putString("c_go_lysc", "");
                        bundle.putString("c_go_isfhzt", "");
                        mainIntent.putExtras(bundle);
                        startActivityForResult(mainIntent, RETURN_CODE_MBQJ);
                        closeloadshowpar(false, 1000);
                    } else if (position == 3) {
                        if (c_afferent_sort.equalsIgnoreCase("8")) {
                            closeloadshowpar(true, 1000);
                            Intent mainIntent = new Intent();
                            mainIntent.setClass(webeditmain.this,
                                    UserMBSel.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("c_go_lb", 7); // 音乐
                            bundle.putString("c_go_sort", c_afferent_sort);
                            bundle.putString("c_go_type", c_afferent_type);
                            bundle.putString("c_go_id", c_afferent_cjid);
                            bundle.putString("c_go_yyid", c_afferent_yycjid);
                            bundle.putString("c_go_price", "");
                            bundle.putInt("c_go_flag", 0);
                            bundle.putString("c_go_title", "");
                            bundle.putString("c_go_lxurl", "");
                            bundle.putString("c_go_xcs", "");
                            bundle.putString("c_go_lysc", "");
                            bundle.putString("c_go_isfhzt", "");
                            mainIntent.putExtras(bundle);
                            startActivityForResult(mainIntent, RETURN_CODE_MBQJ);
                            closeloadshowpar(false, 1000);
                        } else {
                            // Outside sort "8", this button adds an element through the page
                            // script and opens no picker.
                            mWebmainView.loadUrl("javascript:AddElements(3,'','',0,0);");
                        }
                    } else if (position == 4) {
                        mWebmainView.loadUrl("javascript:AddElements(4,'','',0,0);");
                    } else if (position == 5) {
                        mWebmainView
                                .loadUrl("javascript:AddElements(2,'http://img.scene.example/Uploads/syspic/scene/FhjRJ4NWNO8IIOtr6gtewxfabulous.png','[" +
                                                "{\"cate\":2,\"css\":{\"width\":100,\"height\":100,\"top\":430,\"left\":\"250\"},\"content\":0}" +
                                                "]',100,133);");

                    }

                }
            });
            return convertView;
        }

        public final class ViewHolder {
            public ImageView vh_bgimg;
        }

    }

    private class JsInterface {

        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;

        }

        /*
         * 读取javascript传递来的值
         */
        @JavascriptInterface
        public void readwebjsdata(String c_musicurl, String c_pagenum) {
            // A JavaScript undefined arrives as the text "undefined"; that text or an empty value
            // keeps the previous music URL.
            if (c_musicurl.length() > 0) {
                if (!c_musicurl.equalsIgnoreCase("undefined")) {
                    c_jt_webmusicurl = c_musicurl;
                }
            }
            if ((((pubapplication) getApplication()).isNum(c_pagenum))) {
                // For "3" the loop builds "1,2,3,", the trailing comma is cut, and the list
                // becomes {"1","2","3"}. For "0" nothing is built and the old page list is kept.
                c_jt_sumpagenum = Integer.valueOf(c_pagenum);
                String tmp_pagelist = "";
                for (int i = 1; i <= c_jt_sumpagenum; i++) {
                    tmp_pagelist = tmp_pagelist + i + ",";
                }
                if (tmp_pagelist.length() > 0) {
                    arr_mp4pagelist = null;
                    tmp_pagelist = tmp_pagelist.substring(0, tmp_pagelist.length() - 1);
                    arr_mp4pagelist = tmp_pagelist.split(",");
                }

                // A single page gets a 10 second interval, so the total is 10 times c_jt_z.
                if (c_jt_sumpagenum == 1) {
                    c_jt_jg = 10;
                    runOnUiThread(new Runnable() { public void run() { edt_framescsppage_ms.setText(c_jt_jg + "秒"); } });
                    c_jt_sumnum = c_jt_jg * c_jt_z;
                    tmp_delaytime = "80,8,8,14";
                }
            } else {
                // A non-numeric page count sets the count to 0 but leaves the old page list in
                // place.
                c_jt_sumpagenum = 0;
            }
        }

        @JavascriptInterface
        public void readwebjsdata2(String c_sumpic, String c_b, String c_c) {
            if ((((pubapplication) getApplication()).isNum(c_sumpic))) {
                // A non-numeric picture count becomes 0.
                c_cur_tmp_pic_sum = Integer.valueOf(c_sumpic);
            } else {
                c_cur_tmp_pic_sum = 0;
            }

            if (c_b.length() > 0) {
                if (!c_b.equalsIgnoreCase("undefined")) {
                    c_jt_webmp3lxurl = c_b;
                }
            }
        }

        /*
         * 传过来图内元素图片分辨率列表（多个用;分隔）。
         */
        @JavascriptInterface
        public void readwebimgwhdata(String c_imgwh) {
            // The input is read only if it contains a comma past the first character. A value with
            // no comma, or one that starts with a comma, is ignored.
            if (c_imgwh.indexOf(",") > 0) {
                String[] arr_imglist = c_imgwh.split(";");
                int j = 0;
                // Empty pieces between semicolons are skipped without advancing j, so the keys
                // stay 0, 1, 2, ... in step with the non-empty pieces.
                for (int i = 0; i < arr_imglist.length; i++) {
                    if (arr_imglist[i].length() > 0) {
                        if (c_afferent_type.equalsIgnoreCase("2")) {
                            cur_picMap.put(j, arr_imglist[i]);
                        } else if (cur_picMap.get(j) != null) {
                            // A piece past the stored entries is skipped. This keeps the text
                            // up to and including that entry's first comma and appends the new
                            // piece, so "p1,old" with "800" gives "p1,800". An entry with no comma
                            // is replaced outright.
                            cur_picMap.put(j, cur_picMap.get(j).substring(0, cur_picMap.get(j).indexOf(",") + 1) + arr_imglist[i]);
                        }
                        j = j + 1;
                    }
                }
            }
        }
    }
}
