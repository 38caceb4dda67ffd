package com.ixvevio.wx;

import android.app.Activity;
import android.widget.SeekBar;
import com.ixvevio.wx.tools.MD5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener {
	
	private String c_afferent_type = "";
	
	private String c_cur_moren_asc ;
	
	HashMap<Integer, String> cur_hashMapPage;
	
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
				String c_tmp_aaa;
				if (c_afferent_type.equalsIgnoreCase("5") || c_afferent_type.equalsIgnoreCase("6")) {
					c_tmp_aaa = ((pubapplication)getApplication()).c_cur_wby_domain;
				}else {
					c_tmp_aaa = ((pubapplication)getApplication()).c_cur_wcj_domain;
				}
				tmp_return = pubfunc.sendPostRequest(c_tmp_aaa + ((pubapplication)getApplication()).c_save_wcj_phpxml,map,"utf-8",6);
			}
			if (tmp_return.equalsIgnoreCase("http_error_400")) {
				tmp_return = "";
			}else {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();       
				DocumentBuilder builder = dbf.newDocumentBuilder();  
				InputStream xmlss = new ByteArrayInputStream(tmp_return.getBytes()); 
				Document doc = builder.parse(xmlss);       
				Element s1 = doc.getDocumentElement();       
				NodeList nl = s1.getElementsByTagName("code"); 
				String c_code = nl.item(0).getFirstChild().getNodeValue();
				// the response must also carry a msg element
				nl = s1.getElementsByTagName("msg"); 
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
				String c_tmp_aaa;
				if (c_afferent_type.equalsIgnoreCase("5") || c_afferent_type.equalsIgnoreCase("6")) {
					c_tmp_aaa = ((pubapplication)getApplication()).c_cur_wby_domain;
				}else {
					c_tmp_aaa = ((pubapplication)getApplication()).c_cur_wcj_domain;
				}
				tmp_return = pubfunc.sendPostRequest(c_tmp_aaa + ((pubapplication)getApplication()).c_save_wcj_phpxml,map,"utf-8",6);
			}
			if (tmp_return.equalsIgnoreCase("http_error_400")) {
				tmp_return = "";
			}else {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();       
				DocumentBuilder builder = dbf.newDocumentBuilder();  
				InputStream xmlss = new ByteArrayInputStream(tmp_return.getBytes()); 
				Document doc = builder.parse(xmlss);
				Element s1 = doc.getDocumentElement();       
				NodeList nl = s1.getElementsByTagName("code"); 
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
					String c_tmp_aaa;
					if (c_afferent_type.equalsIgnoreCase("5") || c_afferent_type.equalsIgnoreCase("6")) {
						c_tmp_aaa = ((pubapplication)getApplication()).c_cur_wby_domain;
					}else {
						c_tmp_aaa = ((pubapplication)getApplication()).c_cur_wcj_domain;
					}
					tmp_return = pubfunc.sendPostRequest(c_tmp_aaa + ((pubapplication)getApplication()).c_save_wcj_phpxml,map,"utf-8",6);
				}
				if (tmp_return.equalsIgnoreCase("http_error_400")) {
					tmp_return = "";
				}else {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();       
					DocumentBuilder builder = dbf.newDocumentBuilder();  
					InputStream xmlss = new ByteArrayInputStream(tmp_return.getBytes()); 
					Document doc = builder.parse(xmlss);       
					Element s1 = doc.getDocumentElement();       
					NodeList nl = s1.getElementsByTagName("code"); 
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
				String c_tmp_aaa;
				if (c_afferent_type.equalsIgnoreCase("5") || c_afferent_type.equalsIgnoreCase("6")) {
					c_tmp_aaa = ((pubapplication)getApplication()).c_cur_wby_domain;
				}else {
					c_tmp_aaa = ((pubapplication)getApplication()).c_cur_wcj_domain;
				}
				tmp_xml = pubfunc.sendPostRequest(c_tmp_aaa + ((pubapplication)getApplication()).c_read_wcj_phpxml,map,"utf-8",6);
			}
			if (tmp_xml.equalsIgnoreCase("http_error_400")) {
			}else {
				cur_hashMapPage.clear();
				cur_hashMapPage.put(0, "");
				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();       
					DocumentBuilder builder = dbf.newDocumentBuilder();  
					InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes()); 
					Document doc = builder.parse(xmlss);       
					Element s1 = doc.getDocumentElement();
					NodeList nl = s1.getElementsByTagName("date_count"); 
					String date_count = nl.item(0).getFirstChild().getNodeValue();
					if (date_count.equalsIgnoreCase("0")) {
					}else {
						NodeList server = s1.getElementsByTagName("lists");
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
}
