package com.ixvevio.wx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.ixvevio.wx.tools.ScreenService;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import java.io.File;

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
@SuppressWarnings("deprecation")
public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener {
	private WebView mWebmainView = null;
	FFmpeg ffmpeg;
	FrameLayout flay_webeditmain_help;
	FrameLayout flay_webeditmain_exit;
	FrameLayout flay_webeditmain_page;
	FrameLayout flay_webeditmain_load;
	LinearLayout lay_webeditmain_lpProBar;
	TextView txt_webeditmain_lphint;
	ProgressBar pb_webeditmain_lpbar;
	TextView txt_webeditmain_lppfb;

	String[] arr_mp4pagelist;
	SharedPreferences tmp_cur_preferences;
	File tmp_dfile;

	String c_cur_vediopath,c_cur_locvediocjfile,c_tmp_locvediofile;

	int c_jt_curpagenum,t_cur_mp3time,c_cur_scsy_fs,c_jt_jg,c_jt_sumnum,i_sp_duration;
	String c_jt_webmusicurl,c_cur_tmp_locmp3,c_cur_tmp_locmp3_d,c_cur_scsp_fs;
	boolean b_cur_thread;
	int c_tmp_num;
	private Handler load_handler;

	private View loadshowFramelayout=null;
	private View loadshowFrameImagelayout=null;
	
	private ProgressDialog progressDialog;
	private ScreenService recordService;

	private boolean c_tmp_edit_zyflag=false;
	private String c_afferent_type="";
	private String c_afferent_cjid="";
	/**
	 * Runs one FFmpeg job; tmp_num picks the stage (1, 3, 4, 5, or other) and so decides the
	 * progress text, what is deleted on failure and what runs next in onFinish.
	 */
	private void execFFmpegBinary(final String[] command,final String tmp_path,final String tmp_name,final String mp3_file,final int tmp_num) {
		try {
			ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

				@Override
				public void onFailure(String s) {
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
							tmp_time=tmp_time.substring(0,tmp_time.indexOf("."));//23:59:59
							// Only an exact "hh:mm:ss" of 8 characters is parsed; anything else
							// leaves the message as it was.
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
					// soon as the job is started.
					case 3:
						if(c_cur_scsp_fs.equalsIgnoreCase("1"))readmp4hint("","");
						else lpffmpegmp4mp3();
						break;
					case 4:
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
	
	
}
