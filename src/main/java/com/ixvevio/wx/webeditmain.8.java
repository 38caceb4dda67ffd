package com.ixvevio.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import com.ixvevio.wx.tools.MD5;
import com.ixvevio.wx.tools.MMAlert;

public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener {
    HorizontalScrollView lay_webeditmain_editbottom;
    LinearLayout lay_webeditmain_edittop;
    Dialog d_cur_dialog;

    RelativeLayout ray_webeditmain_wv;
    FrameLayout flay_webeditmain_exit, fray_webeditmain_zyedit, fray_webeditmain_zypronext;
    TableRow bottom_webeditmain_bar;

    String[] arr_mp4pagelist;
    RelativeLayout ray_webeditmain_bottom;

    Button btn_framescsppage_queren;

    ImageView img_webeditmain_edit_js;
    TextView txt_webeditmain_edit_js;
    TextView txt_webeditmain_foot_edit;

    private WebView mWebmainView = null;
    private View scsppageFramelayout = null;

    private MediaProjectionManager projectionManager;

    private String c_afferent_type = "";// 传入的模板种类id

    private String c_afferent_sort = "";
    private String c_afferent_cjid = "";// 传入的模板或用户uid
    private String c_afferent_yycjid = "";// 传入的预约编号id
    private String c_afferent_title = "";
    private String c_afferent_price = "";// 传入的付款价格

    private boolean c_tmp_edit_zyflag = false;
    private boolean c_tmp_pay_falg = false;// 是否付款

    int c_jt_jg;// 读取页面加载的时间间隔
    int c_jt_sumpagenum;// 读取页面的总页数
    String c_jt_webmusicurl, c_jt_webmp3lxurl;
    String c_cur_scsp_fs;
    private void readh5tovdo(){
        btn_framescsppage_queren.setEnabled(false);
        scsppageFramelayout.setVisibility(View.GONE);
        btn_framescsppage_queren.setEnabled(true);
        if (c_cur_scsp_fs.equalsIgnoreCase("1")) {// 后台转换生成mp4

            if (c_jt_webmusicurl.length() > 0) {
                createffmpegmp3(3);// 后台转换mp3
            } else {// 未录制音乐
                readmp4hint("", "");// 读取mp4地址
            }
        } else {
            if (arr_mp4pagelist != null && arr_mp4pagelist.length > 0) {
                try {
                    Intent captureIntent = projectionManager.createScreenCaptureIntent();
                    startActivityForResult(captureIntent, 5);
                } catch (Exception e) {
                    ((pubapplication) getApplication()).showpubDialog(this, "提示", "对不起，不能调用录屏功能(可能没有打开权限或系统限制了录屏功能)！");
                }
            } else {
                ((pubapplication) getApplication()).showpubDialog(this, "提示",
                        "操作异常！当前数据可能没加载完或有误，请稍后再试。");
            }
        }
    }
    private void opencjmusic() {
        final String[] items = getResources().getStringArray(R.array.send_audio_itemsel);
        MMAlert.showAlert(this, "选择音乐", items, null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                d_cur_dialog = new AlertDialog.Builder(webeditmain.this).setTitle("音乐帮助")
                                        .setMessage(
                                                "目前贺卡中有两种音乐：\n\n一是背景音乐，当打开贺卡时会自动播放背景音乐；\n\n二是个性录音，当上传了个性录音文件后会在背景音乐的下面出现一个播放语音图标，点击可以听取您录制的内容；\n\n赶紧去试试吧，给好友们一个惊喜！")
                                        .setPositiveButton("还是不明白->查看详细说明",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        String tmp_weburl = ((pubapplication) getApplication()).c_cur_user_domain;
                                                        if (tmp_weburl.length() == 0) {
                                                            tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
                                                        }

                                                        String c_ac = MD5.lowMD5(
                                                                "wyx_qjbjsm_"
                                                                        + ((pubapplication) getApplication()).c_pub_cur_user
                                                                        + "a"
                                                                        + getResources()
                                                                        .getString(
                                                                                R.string.name_lm));

                                                        String tmp_url = tmp_weburl + ((pubapplication) getApplication()).c_wyx_help_qjbjsm
                                                                + "?c_fs=2&c_uid="
                                                                + ((pubapplication) getApplication()).c_pub_cur_user
                                                                + "&c_app=a"
                                                                + getResources().getString(R.string.name_lm)
                                                                + "&c_ac=" + c_ac;
                                                        callopenweb(tmp_url, 0, 0, "", "", "");
                                                    }
                                                }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            }
                                        }).create();
                                d_cur_dialog.show();
                                break;
                            case 1:
                                if (c_afferent_type
                                        .equalsIgnoreCase("2") || c_afferent_type
                                        .equalsIgnoreCase("4")) {
                                    mWebmainView.loadUrl("javascript:MusicStopAuto();LeavingsStop();");
                                } else {
                                    mWebmainView.loadUrl("javascript:$('#media').get(0).pause();LeavingsStop();");
                                }
                                closeloadshowpar(true, 1000);
                                Intent mainIntent = new Intent();
                                mainIntent.setClass(webeditmain.this,
                                        UserMBSel.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("c_go_lb", 4);
                                bundle.putString("c_go_sort", c_afferent_sort);
                                bundle.putString("c_go_type", c_afferent_type);
                                bundle.putString("c_go_id", c_afferent_cjid);
                                bundle.putString("c_go_yyid", c_afferent_yycjid);
                                bundle.putString("c_go_price", c_afferent_price);
                                if (c_afferent_price.equalsIgnoreCase("0")) {
                                    bundle.putInt("c_go_flag", 0);
                                } else {
                                    if (c_tmp_pay_falg) {
                                        bundle.putInt("c_go_flag", 1);
                                    } else {
                                        bundle.putInt("c_go_flag", 0);
                                    }
                                }
                                bundle.putString("c_go_title", c_afferent_title + "("
                                        + c_afferent_cjid + ")");
                                bundle.putString("c_go_lxurl", c_jt_webmp3lxurl);
                                bundle.putString("c_go_xcs", "");
                                bundle.putString("c_go_lysc", "");
                                bundle.putString("c_go_isfhzt", "");
                                mainIntent.putExtras(bundle);
                                startActivityForResult(mainIntent, 1008);
                                closeloadshowpar(false, 1000);
                                break;
                            case 2:
                                if (c_afferent_type
                                        .equalsIgnoreCase("2") || c_afferent_type
                                        .equalsIgnoreCase("4")) {
                                    mWebmainView.loadUrl("javascript:MusicStopAuto();LeavingsStop();");
                                } else {
                                    mWebmainView.loadUrl("javascript:$('#media').get(0).pause();LeavingsStop();");
                                }
                                closeloadshowpar(true, 1000);
                                Intent mainIntent_video = new Intent();
                                mainIntent_video.setClass(webeditmain.this,
                                        UserMBSel.class);
                                Bundle bundle_video = new Bundle();
                                bundle_video.putInt("c_go_lb", 6);
                                bundle_video.putString("c_go_sort", c_afferent_sort);
                                bundle_video.putString("c_go_type", c_afferent_type);
                                bundle_video.putString("c_go_id", c_afferent_cjid);
                                bundle_video.putString("c_go_yyid", c_afferent_yycjid);
                                bundle_video.putString("c_go_price", c_afferent_price);
                                if (c_afferent_price.equalsIgnoreCase("0")) {
                                    bundle_video.putInt("c_go_flag", 0);
                                } else {
                                    if (c_tmp_pay_falg) {
                                        bundle_video.putInt("c_go_flag", 1);
                                    } else {
                                        bundle_video.putInt("c_go_flag", 0);
                                    }
                                }
                                bundle_video.putString("c_go_title", c_afferent_title + "("
                                        + c_afferent_cjid + ")");
                                bundle_video.putString("c_go_lxurl", c_jt_webmp3lxurl);
                                bundle_video.putString("c_go_xcs", "");
                                bundle_video.putString("c_go_lysc",
                                        (c_jt_sumpagenum * c_jt_jg) + "");
                                bundle_video.putString("c_go_isfhzt", "");
                                mainIntent_video.putExtras(bundle_video);
                                startActivityForResult(mainIntent_video, 1008);
                                closeloadshowpar(false, 1000);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void returntoshowms() {

        d_cur_dialog = new AlertDialog.Builder(webeditmain.this).setTitle(R.string.hint_title)
                .setMessage("是否要退出编辑？确认退出时则不会对没有保存过的移动调整内容进行保存。")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        fray_webeditmain_zyedit.setVisibility(View.GONE);
                        lay_webeditmain_edittop.setVisibility(View.GONE);

                        if (c_afferent_sort.equalsIgnoreCase("8")) {
                            ray_webeditmain_bottom.setVisibility(View.GONE);
                        }
                        lay_webeditmain_editbottom.setVisibility(View.GONE);

                        fray_webeditmain_zypronext.setVisibility(View.GONE);
                        bottom_webeditmain_bar.setVisibility(View.VISIBLE);
                        flay_webeditmain_exit.setVisibility(View.VISIBLE);

                        c_tmp_edit_zyflag = false;
                        // 删除全部图片编辑资源文件
                        String tmp_ac = MD5
                                .lowMD5("eqy_move_delpic_" + c_afferent_cjid + "_"
                                        + ((pubapplication) getApplication()).c_pub_cur_user);
                        mWebmainView.loadUrl("javascript:delallImgs('" + c_afferent_cjid
                                + "','"
                                + ((pubapplication) getApplication()).c_pub_cur_user
                                + "','" + tmp_ac + "');");

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT);// 显示的长宽
                        lp.addRule(RelativeLayout.BELOW, R.id.lay_webeditmain_edittop);
                        lp.addRule(RelativeLayout.ABOVE, R.id.ray_webeditmain_bottom);
                        lp.setMargins(0, 0, 0, 0);// 距离上下左右

                        ray_webeditmain_wv.setLayoutParams(lp);

                        txt_webeditmain_edit_js.setText(R.string.edit_on);
                        img_webeditmain_edit_js.setImageResource(R.drawable.lock_editor);

                        txt_webeditmain_foot_edit.setTextColor(getResources().getColor(
                                R.color.white_n));

                        mWebmainView.reload();

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create();
        d_cur_dialog.show();
    }
}
