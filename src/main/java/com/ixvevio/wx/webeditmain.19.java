package com.ixvevio.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.HashMap;
import java.util.Vector;

public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener {
	GridViewpageAdapter GridViewpageAdapter_2;
	FontsAdapter adapter_fonts;

	private WebView mWebmainView = null; 

	private Handler load_handler;

	/**接收数据 开始*/	
	private String c_afferent_hlid="";//接收 模板ID
	private String c_afferent_type="";//接收 模板 页面 2多页
	private String c_afferent_cjid="";//接收 模板CJID
	private String c_afferent_yycjid="";//接收 模板应用场景解决方案ID
	/**接收数据 结束*/	

	/****	当前操作	****/	
	private String cur_hl_txt_fontkey="";//当前热力字体
	private String cur_hl_txt_fontly="";//当前热力字体来自
	
	// 每页一项，逗号分隔：第1项为是否选中(1-是 0-不是)，第5项为图片路径
	HashMap<Integer,String> cur_hashMapPage;
	private int c_cur_sel_page_a;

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
					arr_tmp_page=mPaths.get(position).split(",");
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
						startActivityForResult(intent, 1007); 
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
									String tmp_aaa="0,"+mPaths.get(position).substring(mPaths.get(position).indexOf(",")+1);
									cur_hashMapPage.put(position, "0,"+mPaths.get(c_cur_sel_page_a).substring(mPaths.get(c_cur_sel_page_a).indexOf(",")+1));
									cur_hashMapPage.put(c_cur_sel_page_a, tmp_aaa);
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
}
