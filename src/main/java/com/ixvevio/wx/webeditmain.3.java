package com.ixvevio.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar.OnSeekBarChangeListener;
import com.ixvevio.wx.photo.util.Bimp;
import com.ixvevio.wx.tools.ScreenService;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

public class webeditmain extends Activity implements OnSeekBarChangeListener{
	// 全屏截屏，相关类
	private MediaProjectionManager projectionManager;
	boolean b_cur_thread=false;
	SharedPreferences tmp_cur_preferences;
	FFmpeg ffmpeg = null;
	private String c_afferent_url = "";
	private String c_afferent_hlid = "";
	private String c_afferent_type = "";
	private String c_afferent_sort = "";
	private String c_afferent_sortname = "营销宣传页";
	private String c_afferent_xl = "";
	private String c_afferent_cjid = "";
	private String c_afferent_yycjid = "";
	private String c_afferent_title = "";
	private String c_afferent_desc = "";
	private String c_afferent_pic = "";
	private String c_afferent_price = "";
	private int c_afferent_payflag = 0;
	private String c_afferent_flag = "";
	private String c_afferent_form = "";
	private String c_afferent_add = "";
	private String c_afferent_xcs = "";
	private String c_afferent_smurl = "";
	private String c_afferent_dzurl = "";
	private int c_afferent_edit = 0;
	// 免支付标志：价格为0或已支付
	private boolean c_tmp_pay_falg = false;
	private ServiceConnection mServiceConnection;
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
 }
