package com.ixvevio.wx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.SeekBar;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ixvevio.wx.photo.util.Bimp;
import java.util.HashMap;

public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener{
	
	private ProgressDialog progressDialog;		//加载时显示
	
	private Handler load_handler;				//加载结果处理
	
	private String  c_afferent_url = "";        //传递的页面地址
	private String  c_afferent_type = "";       //传递的大类类型
	private String  c_afferent_sort = "";       //传递的二级分类定义
	private String  c_afferent_cjid = "";       //传递的页面ID（数据表id）
	private String  c_afferent_yycjid = "";
	private String  c_afferent_title = "";	  
	private String  c_afferent_xcs = "";        //传递是否相册水印定义（0是非）

	private int     c_screen_w;                 //屏幕宽度
	private int     c_screen_h;                 //屏幕高度
	
	private String cur_hl_itemid = "";        //当前页面参数
	private String cur_hl_page = "1";
	private String cur_hl_width = "400";
	private String cur_hl_height = "400";
	private String cur_hl_txt = "";

	private String cur_tmp_returnxml = "";    //返回处理结果的代码
	
	HashMap<Integer, String> cur_picMap ;	//页面图片参数
	private int c_sel_picwidth;		//当前图片大小
	private int c_sel_picheight;
	GridViewpageAdapter GridViewpageAdapter_2;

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
							                	    double tmp_bs_w = i_mrw/c_sel_picwidth;
							                	    double tmp_bs_h = i_mrh/c_sel_picheight;
							                	    if (tmp_bs_w > tmp_bs_h){					                	       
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
						                         tmp_bb = ((pubapplication)getApplication()).mergeBitmap(m_bg_Bitmap, BitmapFactory.decodeFile(Bimp.tempSelectBitmap.get(i).getImagePath(), null), tmp_left,tmp_top);                         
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
                                                	 String tmp_pic_aa = cur_hl_txt.toLowerCase();
                                                	 int indexOf = tmp_pic_aa.indexOf(""+((pubapplication)getApplication()).c_pub_cur_user.toLowerCase()+"_");
                                                	 tmp_pic_aa = tmp_pic_aa.substring(indexOf + ((pubapplication)getApplication()).c_pub_cur_user.length()+1);
                                                	 boolean tmp_pic_f = false;
                                                	 if(tmp_pic_aa.indexOf("_")>0){
                                                		 String tmp_c_cjid = "_"+ c_afferent_cjid + "_";
			                                        	 // "@_" is put in front so that a cjid at the very
			                                        	 // start of the remainder still gives an index above
			                                        	 // 0. For example "123_a.png" with cjid 123 finds
			                                        	 // "_123_" at index 1.
			                                        	 if (("@_"+tmp_pic_aa).indexOf(tmp_c_cjid)>0){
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
	        			// loop() blocks this thread after the result has been sent and does not
	        			// return until the looper is quit.
	        			Looper.loop();
	        	     }
	               });	 
			       t.start();      		
                 }else{				
				   ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));	
				   return;	
				}	
			 
     }

}
