package com.ixvevio.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.webkit.WebView;
import android.widget.SeekBar;
import com.ixvevio.wx.photo.util.Bimp;
import com.ixvevio.wx.photo.util.PublicWay;
import com.ixvevio.wx.tools.ScreenService;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import java.io.File;

public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener {

	String[] arr_mp4pagelist;
	String[] arr_tmp_txt;
	String c_cur_vediopath;
	Bitmap c_tmp_jt_bitmap;
	Bitmap c_tmp_mr_bitmap;
	private IWXAPI weixin_api;
	private WebView mWebmainView = null;
	private String c_afferent_cjid = "";
	private String c_afferent_title = "";
	private String c_afferent_smurl = "";
	private String SD_CARD_PICPATH = "";
	private String SD_CARD_PICFILE = "";
	private String SD_CARD_PNGFILE = "";
	int c_jt_jg;
	int c_jt_sumnum;
	int c_jt_sumpagenum;
	private ServiceConnection mServiceConnection;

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

                            Uri msg_uri;
                            if (null != thumb) {
                                // The timeline target takes an image stream rather than a link, so
                                // the thumbnail is first written into MediaStore to obtain a
                                // content URI. The title and link travel separately in
                                // "Kdescription".
                                msg_uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                                        thumb,
                                        null,
                                        null));
                            } else {
                                msg_uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                                        BitmapFactory.decodeResource(getResources(),
                                                R.drawable.icon),
                                        null,
                                        null));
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
                            intent.putExtra(Intent.EXTRA_STREAM,msg_uri);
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
	private UMShareListener umShareListener;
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
    private ScreenService recordService;

    SharedPreferences tmp_cur_preferences;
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
    
    File tmp_dfile;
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

    String c_cur_locvediocjfile;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == (int) 1014) {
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

}
