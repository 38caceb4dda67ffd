package com.ixvevio.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ixvevio.wx.tools.ClipPicture;
import java.math.BigDecimal;

public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener {

	// 传递过来的参数
	private String c_afferent_type = "";// 传递过来的主类型
	private String c_afferent_cjid = "";// 传递过来的编辑内容所属的数据单号
	private String c_afferent_title = "";// 传递过来的内容标题
	private String c_afferent_price = "";// 费用
	private String c_afferent_xcs = "";// 图片质量方式(0:默认)

	private int c_tmp_edit_isaise = 1;
	private int cur_hl_type = 0;

	// 全局变量
	private String cur_hl_width = "400";
	private String cur_hl_height = "400";
	private String cur_hl_txt = "";// 高亮内容
	private String cur_hl_txt_add = "";// 高亮地址
	private String cur_hl_lat = "";// 高亮纬度
	private String cur_hl_lng = "";// 高亮经度

	private String SD_CARD_PICFILE = "";
	private String SD_CARD_PNGFILE = "";
	private int c_screen_w;// 屏幕最大宽度
	private int c_screen_h;// 屏幕最大高度
	private int c_sel_picwidth;// 选中的图片的宽度
	private int c_sel_picheight;// 选中的图片的高度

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
			if (tmp_bs_w > tmp_bs_h) {
				tmp_screen_w = (int) (Float.valueOf(tmp_screen_w) * tmp_bs_w);
				tmp_screen_h = (int) (Float.valueOf(tmp_screen_h) * tmp_bs_w);
			} else {
				tmp_screen_w = (int) (Float.valueOf(tmp_screen_w) * tmp_bs_h);
				tmp_screen_h = (int) (Float.valueOf(tmp_screen_h) * tmp_bs_h);
			}
		}

		double tmp_a = tmp_screen_w / Float.valueOf(cur_hl_width);// 宽度比较
		double tmp_b = tmp_screen_h / Float.valueOf(cur_hl_height);// 高度比较

		// Ratios are rounded to 5 places before they are compared with 1 and with each other.
		tmp_a = new BigDecimal(tmp_a).setScale(5, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		tmp_b = new BigDecimal(tmp_b).setScale(5, BigDecimal.ROUND_HALF_UP)
				.doubleValue();

		int clip_width = 100;
		int clip_height = 100;
		// The clip keeps the cur_hl_width to cur_hl_height ratio, sized by the tighter of the two
		// ratios. Example: a 1000x1500 area with 400x400 gives 2.5 and 3.75, so the clip is
		// 1000x1000 and tmp_bs is 2.5.
		if (tmp_a < 1 || tmp_b < 1) {
			// 可用宽度或高度小于目标尺寸
			if (tmp_a < tmp_b) {
				// 以宽度为准
				clip_width = tmp_screen_w;
				clip_height = (int) (Float.valueOf(cur_hl_height) * tmp_a);
			} else {
				// 以高度为准
				clip_width = (int) (Float.valueOf(cur_hl_width) * tmp_b);
				clip_height = tmp_screen_h;
			}
		} else {
			if (tmp_a > tmp_b) {
				// 以高度为准
				clip_width = (int) (Float.valueOf(cur_hl_width) * tmp_b);
				clip_height = (int) (Float.valueOf(cur_hl_height) * tmp_b);
				tmp_bs = tmp_b;
			} else {
				// 以宽度为准
				clip_width = (int) (Float.valueOf(cur_hl_width) * tmp_a);
				clip_height = (int) (Float.valueOf(cur_hl_height) * tmp_a);
				tmp_bs = tmp_a;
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
		startActivityForResult(intent, 1003);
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
		String tmp_uppic_aaa = SD_CARD_PICFILE;
		Boolean tmp_return = false;
		// A bitmap fix of 2 writes a PNG file and uploads that path instead of SD_CARD_PICFILE.
		if (((pubapplication) getApplication()).i_pub_cur_bitmap_fix == 2) {
			tmp_return = ((pubapplication) getApplication()).Bitmaptofile_png(
					((pubapplication) getApplication()).c_pub_cur_main_bitmap,
					SD_CARD_PNGFILE, tmp_zf);
			tmp_uppic_aaa = SD_CARD_PNGFILE;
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
								c_afferent_cjid, "0", tmp_uppic_aaa, 30, "",
								"");
				PutObjectRequest put = new PutObjectRequest(
						((pubapplication) getApplication()).alioss_bucketname, tmp_uppic,
						tmp_uppic_aaa);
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
						tmp_uppic_aaa, c_afferent_cjid, "0", -1, -1, tmp_zf, 1,
						30, "");
				if (tmp_uppic.length() == 0) {// 重试一次
					tmp_uppic = ((pubapplication) getApplication()).uploadPicFile_b(
							((pubapplication) getApplication()).c_pub_cur_user, "", 1, null,
							tmp_uppic_aaa, c_afferent_cjid, "0", -1, -1,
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
							String tmp_pic_aa = cur_hl_txt.toLowerCase();
							int tmp_pos = tmp_pic_aa.indexOf(((pubapplication) getApplication()).c_pub_cur_user.toLowerCase() +"_");
							// Cuts off everything up to and including "<user>_". Lengths match
							// because the index was found in the lower-cased copy of the same
							// text.
							tmp_pic_aa = tmp_pic_aa.substring(tmp_pos+((pubapplication) getApplication()).c_pub_cur_user.length()+1);
							boolean tmp_pic_f = false;
					        if(tmp_pic_aa.indexOf("_") > 0){
					        	// The "@_" prefix puts a "_" in front, so an id at the very start
					        	// still matches, at index 1. The old picture is deleted only when
					        	// its remaining name has no "_" or carries this data id between
					        	// underscores.
					        	if(("@_" + tmp_pic_aa).indexOf("_" + c_afferent_cjid + "_") > 0) tmp_pic_f = true;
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
		startActivityForResult(intent, 1002);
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

}
