package com.ixvevio.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener{
	

    LinearLayout lay_webeditmain_edittop;
    HorizontalScrollView lay_webeditmain_editbottom;
    RelativeLayout ray_webeditmain_wv;
    RelativeLayout ray_webeditmain_bottom;
    TableRow bottom_webeditmain_bar;

    FrameLayout fray_webeditmain_zyedit;
    FrameLayout fray_webeditmain_zypronext;
    FrameLayout flay_webeditmain_zyhelp;
    FrameLayout flay_webeditmain_exit;

    ImageView img_webeditmain_edit_js;
    TextView txt_webeditmain_edit_js;

    private WebView mWebmainView = null;

    GridView mGridview_zymsgn;
    List<Integer> m_loc_list_zymspic = new ArrayList<Integer>();//GridView
    
    private View loadshowFrameImagelayout = null;
    ImageView img_frameimgeshow;
    
    ListView listV_webeditmain_font;
    


    private String c_afferent_type="";
    private String c_afferent_sort="";
    private String c_afferent_sortname="营销宣传页";
    private String c_afferent_cjid="";
    private String c_afferent_price="";
    private String c_afferent_xcs="";
    private boolean c_tmp_edit_zyflag = false;
    
    
    private int cur_hl_type = 0;
    private String cur_hl_itemid = "";
    private String cur_hl_txt = "";
    
    private String[] mssl_choices; 
    Dialog d_cur_dialog;
    FontsAdapter adapter_fonts;//字体适配器
    

    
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
                InputStream xmlss = new ByteArrayInputStream(((pubapplication)this.getApplication()).c_cur_tmp_fontsxml.getBytes());
                Element root = builder.parse(xmlss).getDocumentElement();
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
                    startActivityForResult(intent, 1005);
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
                        	    String tmp_pic_aa=cur_hl_txt.toLowerCase();
                        	    int indexOf=tmp_pic_aa.indexOf(((pubapplication) getApplication()).c_pub_cur_user.toLowerCase()+"_");
                        	    tmp_pic_aa=tmp_pic_aa.substring(indexOf+((pubapplication) getApplication()).c_pub_cur_user.length()+1);
                        	    boolean tmp_pic_f=false;
                        	    if(tmp_pic_aa.indexOf("_")>0){
                            	    // The "@_" prefix lets "_<cjid>_" match at the very start of
                            	    // the rest. Example: user "ab", cjid "12", name
                            	    // "…/ab_12_x.jpg": rest "12_x.jpg", "@_12_x.jpg" holds "_12_",
                            	    // so the file is deleted. A rest with no underscore, like
                            	    // "x.jpg", is deleted as well.
                            	    if(("@_"+ tmp_pic_aa).indexOf("_" + c_afferent_cjid + "_")>0){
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

}
