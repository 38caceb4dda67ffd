package com.ixvevio.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.ixvevio.wx.tools.ScreenService;
import java.io.File;
import java.util.HashMap;

/* WebView编辑类 */
public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener {
	private WebView mWebmainView = null;// webview定义全局
	FrameLayout flay_webeditmain_load, flay_webeditmain_exit,
			fray_webeditmain_zyedit;
	ImageView img_webeditmain_more, img_webeditmain_yxcs, img_webeditmain_qjjt;
	TextView txt_webeditmain_font_size, txt_webeditmain_font_wz,
			txt_webeditmain_lphint, txt_webeditmain_foot_edit,
			txt_webeditmain_foot_send;
	LinearLayout lay_webeditmain_lpProBar;
	private String c_afferent_url = "";//传入的地址
	private String c_afferent_type = "";//传入的类型
	private String c_afferent_sort = "";//传入的分类
	private String c_afferent_cjid = "";
	private String c_afferent_yycjid = "";
	private String c_afferent_price = "";
	private String c_afferent_xcs = "";
	private int c_afferent_edit = 0; //是否允许编辑
	private boolean c_tmp_edit_zyflag = false;
	/**
	 * A value of 2 selects the save-to-database path for map edits.
	 */
	private int c_tmp_edit_isaise = 1; // 编辑的类型
	private int c_tmp_spset_font_wz = 0;
	private String c_tmp_spset_font_size = "";
	File tmp_dfile;
	int c_tmp_num, c_jt_jg;
	/**
	 * This is multiplied by 1000 to get the first delay in milliseconds.
	 */
	double c_jt_ksms;
	int c_jt_curpagenum;
	String c_tmp_locvediofile;
	String c_cur_vediopath;
	String c_cur_tmp_locmp3, c_cur_tmp_locmp3_d, c_cur_tmp_locmp3_lx;
	private String cur_hl_itemid = "", cur_hl_lat = "", cur_hl_lng = "";
	String[] arr_mp4pagelist;
	int c_cur_tmp_pic_w, c_cur_tmp_pic_h;/* 当前网页背景图片宽高 */
	private String cur_tmp_addlocpic = "";
	int c_cur_scsy_fs;// 屏幕录制播放方式
	private int c_sel_picwidth, c_sel_picheight;
	private boolean c_tmp_pay_falg = false;
	private boolean c_tmp_isloadfinish = false; //网页是否加载完成
	private boolean c_tmp_cur_cremp4 = false;
	HashMap<Integer, String> cur_hashMapPage;
	GridView mGridview_page;
	GridViewpageAdapter GridViewpageAdapter_2;
	DisplayMetrics c_pub_dm;// 屏幕尺寸
	private MediaProjectionManager projectionManager; // 投影管理类
	private MediaProjection mediaProjection; // 投影对象
	private ScreenService recordService; // 录屏服务
	private Handler load_handler;
	
	@Override    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)    
{    switch (requestCode) {    
        case 5:    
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
        case 1002:    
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
        case 1003:    
            if (resultCode == Activity.RESULT_OK) {    
            	load_Thread(15,"","","","",1);
		    }
            break;
        case 1005:    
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
            
        case 1006: 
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
        	case 1007:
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
	        case 1012:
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
	        case 1013://选本地图片   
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
		             double tmp_aaa = Float.valueOf(c_sel_picwidth)/200;
		             
		             int tmp_height = (int) (Float.valueOf(c_sel_picheight) / tmp_aaa);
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

}
