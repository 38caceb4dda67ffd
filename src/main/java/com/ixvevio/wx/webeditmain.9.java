package com.ixvevio.wx;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import com.ixvevio.wx.tools.MD5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener {
	private WebView mWebmainView = null;

	private String c_afferent_type = "";
	private String c_afferent_sort = "";
    private String c_afferent_cjid = "";
    private boolean c_tmp_edit_zyflag = false;//传递过来的是否返回作业编辑控件的标记真或假
    private int c_tmp_edit_isaise = 1;//传递过来的编辑标记1默认方式，2替换内容
    private boolean c_tmp_cur_isaddtxt = false;//直接添加文字
    private int c_tmp_spset_font_wz =0;
    private String c_tmp_spset_font_size="";
    private String c_tmp_spset_font_color="";

	private int cur_hl_type = 0;
	private String cur_hl_itemid = "";
	private String cur_tmp_itemid = "99999999";//临时用来添加文字用的
	private String cur_hl_page = "1";
	private String cur_hl_txt="";
	private String cur_hl_txt_color="";
	private String cur_hl_txt_bgcolor="";
	private String cur_hl_txt_align="";
	private String cur_hl_txt_size="";
	private String cur_hl_txt_fonts="";
	private String cur_hl_txt_fontkey="";
	private String cur_hl_txt_fontly="";
	private String cur_hl_txt_lineH="";//行间距

	HorizontalScrollView lay_webeditmain_editbottom;
	LinearLayout lay_webeditmain_edittop;
	LinearLayout lay_webeditmain_fontset;
	Button btn_webeditmain_fontsize;
	RelativeLayout ray_webeditmain_bottom;
	FrameLayout fray_webeditmain_zypronext;
	FrameLayout flay_webeditmain_edit;
	FrameLayout fray_webeditmain_zyedit;
	TableRow bottom_webeditmain_bar;//常规编辑工具条
	InputMethodManager tmp_cur_imm;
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
											InputStream xmlss = new ByteArrayInputStream(tmp_fonts.getBytes());
											Document doc = builder.parse(xmlss);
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
			                    
			                    String tmp_aaaa="";
			                    if(cur_hl_txt_fonts.length()>0){
			                    	 tmp_aaaa=tmp_aaaa+"font-family:"+cur_hl_txt_fonts+";";
			                    }
			                    if(cur_hl_txt_size.length() > 0){
			                    	tmp_aaaa=tmp_aaaa+"font-size:"+cur_hl_txt_size+";";
			                    }
			                    if(cur_hl_txt_color.length()>0){
			                    	tmp_aaaa=tmp_aaaa+"color:"+cur_hl_txt_color+";";
			                    }
			                    if(cur_hl_txt_bgcolor.length()>0){
			                    	tmp_aaaa=tmp_aaaa+"background-color:"+cur_hl_txt_bgcolor+";";
			                    }
			                    if(cur_hl_txt_lineH.length()>0){
			                    	tmp_aaaa=tmp_aaaa+" line-height:"+cur_hl_txt_lineH+";";
			                    }
			                    if(tmp_aaaa.length()>0){
			                    	tmp_info = tmp_info +"<span style=\""+tmp_aaaa+"\">"; 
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
						String tmp_aaaa="";
	                    if(cur_hl_txt_fonts.length()>0){
	                    	 tmp_aaaa=tmp_aaaa+"font-family:"+cur_hl_txt_fonts+";";
	                    }
	                    if(cur_hl_txt_size.length() > 0){
	                    	tmp_aaaa=tmp_aaaa+"font-size:"+cur_hl_txt_size+";";
	                    }
	                    if(cur_hl_txt_color.length()>0){
	                    	tmp_aaaa=tmp_aaaa+"color:"+cur_hl_txt_color+";";
	                    }
	                    if(cur_hl_txt_bgcolor.length()>0){
	                    	tmp_aaaa=tmp_aaaa+"background-color:"+cur_hl_txt_bgcolor+";";
	                    }
	                    if(cur_hl_txt_lineH.length()>0){
	                    	tmp_aaaa=tmp_aaaa+" line-height:"+cur_hl_txt_lineH+";";
	                    }
	                    if(tmp_aaaa.length()>0){
	                    	tmp_info = tmp_info +"<span style=\""+tmp_aaaa+"\">"; 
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
				InputStream xmlss = new ByteArrayInputStream(tmp_return.getBytes());
				Document doc = builder.parse(xmlss);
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
            String c_tmp_aaa="";
            if(c_afferent_type.equalsIgnoreCase("5")||c_afferent_type.equalsIgnoreCase("6")){
                c_tmp_aaa=((pubapplication) getApplication()).c_cur_wby_domain;
            }else{
                c_tmp_aaa=((pubapplication) getApplication()).c_cur_wcj_domain;
            }
            tmp_return = pubfunc.sendPostRequest((c_tmp_aaa+((pubapplication) getApplication()).c_save_wcj_phpxml),map, "utf-8",6);
            if(tmp_return.equalsIgnoreCase("http_error_400")){
				tmp_return="";
			}else{
				DocumentBuilderFactory dbf = DocumentBuilderFactory
				.newInstance();
				DocumentBuilder builder =  dbf.newDocumentBuilder();
				InputStream xmlss = new ByteArrayInputStream(tmp_return.getBytes());
				Document doc = builder.parse(xmlss);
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

}
