/*
 * Lets the user place image and text watermarks over a batch of photos chosen from the album, one
 * page at a time, then save the current page to the device gallery or send the stamped pages to
 * another app. On start it opens a multi-photo picker. The picker's result fills the page path
 * list, the per-page temp-file map and a one-row thumbnail grid, and shows the first photo as the
 * background. Each watermark is a SingleTouchView laid over the background and tracked in
 * singleList. A page is stamped by capturing the screen area over the background into a file,
 * which happens before every page switch (thumbnail tap or horizontal fling), before sharing and
 * on save. The flag character at the front of each map entry records which pages have been
 * captured, and onDestroy deletes every temp file named by that map and by the text watermark
 * list.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvevio.wx.photo.activity.AlbumSelPhoto;
import com.ixvevio.wx.photo.util.Bimp;
import com.ixvevio.wx.tools.MMAlert;
import com.ixvevio.wx.tools.SingleTouchView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to its own two seek bars and to touches on the watermark layout, which are fed to the
 * gesture detector for page flings.
 */
public class ClipSYPic extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    SingleTouchView SingleTouchView;
    /**
     * A fling must move at least 50 px horizontally to change page.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    /**
     * With 0, any fling with a nonzero horizontal velocity passes the speed test.
     */
    private static final int FLING_MIN_VELOCITY = 0;
    /**
     * Absolute paths of the chosen photos, indexed by page; this list backs the thumbnail grid and
     * the background.
     */
    List<String> m_loc_list_modepic = new ArrayList<String>();// 样式图片
    /**
     * Maps each page index (0..n-1) to its temp capture path prefixed by one flag character; the
     * real path starts after that character, so every reader calls substring(1).
     */
    HashMap<Integer, String> cur_hashMapSY = new HashMap<Integer, String>();
    /**
     * Reused buffer for the lines of the current text watermark; it is cleared before each split.
     */
    ArrayList<String> tmp_list = new ArrayList<String>();
    //+++++++++++++++++++++++++文字水印编辑用控件+++++++++++++++++++++++++
    InputMethodManager tmp_cur_imm;// 输入控制
    //+++++++++++++++++++++++++文字水印编辑用控件+++++++++++++++++++++++++
    private String SD_CARD_PICPATH = "";// 文字水印临时目录
    List<String> m_loc_list_txtsy = new ArrayList<String>();// 文字水印项
    DisplayMetrics c_pub_dm;
    RelativeLayout.LayoutParams m_lp;
    /**
     * Maximum number of photos the picker may return; the 9 here is always replaced in onCreate by
     * the c_go_num extra.
     */
    private int c_afferent_num = 9;
    /**
     * Number of text watermark images written successfully; it names the next temp PNG and is used
     * as the index into m_loc_list_txtsy.
     */
    private int m_cur_txt_num = 0;
    /**
     * Index of the page shown as background, kept within 0..pages-1 by the fling and grid
     * handlers.
     */
    private int m_cur_position = 0;
    /**
     * Text box width in px (seek bar progress + 20); it decides how many characters fit on one
     * line.
     */
    private int c_tmp_spset_font_wz = 400;
    /**
     * Font size in px (progress + 8); the renderer receives this value plus 5 as the per-character
     * size.
     */
    private int c_tmp_spset_font_size = 40;
    /**
     * Text colour as a hex string for Color.parseColor, set by the colour swatches.
     */
    private String c_tmp_spset_font_color = "#000000";
    RelativeLayout clipsypic_RLayout;
    private final int REQUEST_CODE_PICK_PIC = 1005;
    private final int REQUEST_CODE_MORE_PIC = 1006;
    ImageView img_clipsypic_bg;
    LinearLayout lay_clipsypic_top;
    TextView txt_clipsypic_font_size;
    TextView txt_clipsypic_font_wz;
    TextView txt_clipsypic_font_color;
    Button btn_clipsypic_fontsize;
    SeekBar sbar_clipsypic_font_wz;
    SeekBar sbar_clipsypic_font_size;
    GridView mGridview_fs;
    EditText txt_clipsypic_edit;
    FrameLayout flay_clipsypic_txt;
    GridViewfsbtnAdapter gridViewfspicAdapter;
    /**
     * Every watermark view ever added, in creation order; the save and share checks and each
     * capture use it.
     */
    private List<SingleTouchView> singleList; //图片添加List集合
    /**
     * Once true, the grid adapter stops asking ImageLoader for thumbnails, so a refresh after a
     * capture only updates the unsaved marker; nothing sets it back to false.
     */
    private boolean m_tmp_loadfinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, otherwise the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipsypic);
        // The thread policy only logs disk and network access on the main thread, while the VM
        // policy kills the process when a SQLite object leaks.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            StrictMode.setThreadPolicy(
                    new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
                            .penaltyLog().build());
            StrictMode.setVmPolicy(
                    new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ((pubapplication) getApplication()).verifyStoragePermissions(this);
        }
        // The launching intent must carry extras with c_go_num; without any extras getExtras()
        // returns null and this line throws.
        c_afferent_num = getIntent().getExtras().getInt("c_go_num");
        onInit();
        //+++++++++++++++++++++ 相册获取 +++++++++++++++++++++
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
        Intent intent0 = new Intent(ClipSYPic.this, AlbumSelPhoto.class);
        intent0.putExtra("c_num", c_afferent_num);
        // Handled under REQUEST_CODE_MORE_PIC; if the user comes back with no photos, the activity
        // finishes.
        startActivityForResult(intent0, REQUEST_CODE_MORE_PIC);
    }

    /**
     * Caches the screen metrics, picks the temp directory, binds every view and wires all
     * handlers; it only prepares the screen, and the page data arrives later in onActivityResult.
     */
    private void onInit() {
        c_pub_dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(c_pub_dm);// 获得当前分辨率
        SD_CARD_PICPATH = ((pubapplication) ClipSYPic.this.getApplication()).PIC_TEMP_PATH;
        // Without an SD card, temp files go to the application's alternative temp path instead.
        if (!((pubapplication) getApplication()).gethasSdcard()) {
            SD_CARD_PICPATH = ((pubapplication) getApplication()).PIC_TEMP_PATH_MOB;
        }
        tmp_cur_imm = (InputMethodManager) this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // One LayoutParams instance shared by every watermark view added in addSingleView.
        m_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        mGridview_fs = (GridView) findViewById(R.id.gview_clipsypic);
        img_clipsypic_bg = (ImageView) findViewById(R.id.img_clipsypic_bg);


        singleList = new ArrayList<SingleTouchView>();
        // 创建手势检测器
        mGestureDetector = new GestureDetector(this, myGestureListener);
        lay_clipsypic_top = (LinearLayout) findViewById(R.id.lay_clipsypic_top);
        clipsypic_RLayout = (RelativeLayout) findViewById(R.id.clipsypic_RLayout);
        // Being long-clickable lets the layout consume ACTION_DOWN when onTouch returns false, so
        // the later MOVE and UP events still reach the gesture detector.
        clipsypic_RLayout.setOnTouchListener(this);
        clipsypic_RLayout.setLongClickable(true);
        flay_clipsypic_txt = (FrameLayout) findViewById(R.id.flay_clipsypic_txt);
        // The text editing panel stays hidden until the user chooses the text watermark type.
        flay_clipsypic_txt.setVisibility(View.GONE);// 先隐藏
        // 设置图片文字宽度
        sbar_clipsypic_font_wz = (SeekBar) findViewById(R.id.sbar_clipsypic_font_wz);
        sbar_clipsypic_font_wz.setOnSeekBarChangeListener(this);
        txt_clipsypic_font_wz = (TextView) findViewById(R.id.txt_clipsypic_font_wz);
        // 设置文字大小
        sbar_clipsypic_font_size = (SeekBar) findViewById(R.id.sbar_clipsypic_font_size);
        sbar_clipsypic_font_size.setOnSeekBarChangeListener(this);
        txt_clipsypic_font_size = (TextView) findViewById(R.id.txt_clipsypic_font_size);
        txt_clipsypic_font_color = (TextView) findViewById(R.id.txt_clipsypic_font_color);
        TextView txt_clipsypic_font_black = (TextView) findViewById(R.id.txt_clipsypic_font_black);
        // Each swatch sets the preview label's text and contrasting colour and stores the hex
        // value used for rendering; a choice only affects text watermarks created afterwards.
        txt_clipsypic_font_black.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txt_clipsypic_font_color.setText("黑色");
                txt_clipsypic_font_color.setTextColor(getResources().getColor(R.color.white_n));
                c_tmp_spset_font_color = "#000000";
            }
        });
        TextView txt_clipsypic_font_white = (TextView) findViewById(R.id.txt_clipsypic_font_white);
        txt_clipsypic_font_white.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txt_clipsypic_font_color.setText("白色");
                txt_clipsypic_font_color.setTextColor(getResources().getColor(R.color.black));
                c_tmp_spset_font_color = "#ffffff";
            }
        });
        TextView txt_clipsypic_font_red = (TextView) findViewById(R.id.txt_clipsypic_font_red);
        txt_clipsypic_font_red.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txt_clipsypic_font_color.setText("红色");
                txt_clipsypic_font_color.setTextColor(getResources().getColor(R.color.red));
                c_tmp_spset_font_color = "#ff0000";
            }
        });
        TextView txt_clipsypic_font_orange = (TextView) findViewById(R.id.txt_clipsypic_font_orange);
        txt_clipsypic_font_orange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txt_clipsypic_font_color.setText("橙色");
                txt_clipsypic_font_color.setTextColor(getResources().getColor(R.color.orange));
                c_tmp_spset_font_color = "#ff7a00";
            }
        });
        TextView txt_clipsypic_font_yellow = (TextView) findViewById(R.id.txt_clipsypic_font_yellow);
        txt_clipsypic_font_yellow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txt_clipsypic_font_color.setText("黄色");
                txt_clipsypic_font_color.setTextColor(getResources().getColor(R.color.yellow));
                c_tmp_spset_font_color = "#ffff00";
            }
        });
        TextView txt_clipsypic_font_green = (TextView) findViewById(R.id.txt_clipsypic_font_green);
        txt_clipsypic_font_green.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txt_clipsypic_font_color.setText("绿色");
                txt_clipsypic_font_color.setTextColor(getResources().getColor(R.color.green));
                c_tmp_spset_font_color = "#00ff00";
            }
        });
        TextView txt_clipsypic_font_cyan = (TextView) findViewById(R.id.txt_clipsypic_font_cyan);
        txt_clipsypic_font_cyan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txt_clipsypic_font_color.setText("青色");
                txt_clipsypic_font_color.setTextColor(getResources().getColor(R.color.teal));
                c_tmp_spset_font_color = "#00FFFF";
            }
        });
        TextView txt_clipsypic_font_blue = (TextView) findViewById(R.id.txt_clipsypic_font_blue);
        txt_clipsypic_font_blue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txt_clipsypic_font_color.setText("蓝色");
                txt_clipsypic_font_color.setTextColor(getResources().getColor(R.color.blue));
                c_tmp_spset_font_color = "#0000ff";
            }
        });
        TextView txt_clipsypic_font_purple = (TextView) findViewById(R.id.txt_clipsypic_font_purple);
        txt_clipsypic_font_purple.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txt_clipsypic_font_color.setText("紫色");
                txt_clipsypic_font_color.setTextColor(getResources().getColor(R.color.purple));
                c_tmp_spset_font_color = "#ff00ff";
            }
        });
        TextView txt_clipsypic_font_grey = (TextView) findViewById(R.id.txt_clipsypic_font_grey);
        txt_clipsypic_font_grey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txt_clipsypic_font_color.setText("灰色");
                txt_clipsypic_font_color.setTextColor(getResources().getColor(R.color.grey));
                c_tmp_spset_font_color = "#666666";
            }
        });
        TextView txt_clipsypic_editbg = (TextView) findViewById(R.id.txt_clipsypic_editbg);
        // Tapping the panel background cancels text entry: it hides the panel and the keyboard and
        // creates nothing.
        txt_clipsypic_editbg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                flay_clipsypic_txt.setVisibility(View.GONE);
                if (tmp_cur_imm.isActive()) tmp_cur_imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        });
        txt_clipsypic_edit = (EditText) findViewById(R.id.txt_clipsypic_edit);
        Button btn_clipsypic_queren = (Button) findViewById(R.id.btn_clipsypic_queren);
        btn_clipsypic_queren.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty input shows a prompt and leaves the panel open.
                if (txt_clipsypic_edit.getText().toString().length() != 0) {
                    String tmp_sptxt = txt_clipsypic_edit.getText().toString();
                    // Line splitting: with the defaults (width 400, size 40), tmp_ztdx1 is 45 and
                    // i_tnum is 400/45+1 = 9.
                    int tmp_ztdx1 = c_tmp_spset_font_size + 5;
                    int i_tnum = (c_tmp_spset_font_wz / tmp_ztdx1) + 1;
                    String tmp_line = "";
                    tmp_list.clear();
                    // A line is pushed whenever (i+1) is a multiple of i_tnum, so the first line
                    // holds i_tnum-1 characters and later lines hold i_tnum; for example, 12
                    // characters at i_tnum 9 give lines of 8 and 4. If the width is below size+5,
                    // i_tnum is 1: the first line pushed is empty, and then each line holds one
                    // character.
                    for (int i = 0; i < tmp_sptxt.length(); i++) {
                        if ((i + 1) % i_tnum == 0) {
                            tmp_list.add(tmp_line);
                            tmp_line = tmp_sptxt.charAt(i) + "";
                        } else {
                            tmp_line += tmp_sptxt.charAt(i);
                        }
                    }
                    // Flushes the last partial line; this always runs, so the renderer gets at
                    // least one line.
                    tmp_list.add(tmp_line);
                    // The file name comes from m_cur_txt_num, and onDestroy deletes every path in
                    // this list.
                    m_loc_list_txtsy.add(
                            SD_CARD_PICPATH + "wyx_txttmpPhoto" + m_cur_txt_num + ".png");
                    // Renders the lines into that PNG, using tmp_ztdx1 as the per-character size
                    // and the box width; the bitmap placed on screen is decoded back from the
                    // file.
                    boolean tmp_writeok = ((pubapplication) ClipSYPic.this.getApplication()).txtWriteImage(
                            m_loc_list_txtsy.get(m_cur_txt_num), tmp_ztdx1, c_tmp_spset_font_wz,
                            Color.parseColor(c_tmp_spset_font_color), 0, 0, tmp_list, null);
                    if (tmp_writeok) {
                        Bitmap c_pub_cur_main_bitmap = BitmapFactory.decodeFile(
                                m_loc_list_txtsy.get(m_cur_txt_num), null);
                        if (c_pub_cur_main_bitmap != null) {
                            clipsypic_RLayout.addView(addSingleView(c_pub_cur_main_bitmap, 1));
                        }
                        // The counter advances only after a successful write, even when decoding
                        // then yields no bitmap.
                        m_cur_txt_num++;
                    } else {
                        ((pubapplication) ClipSYPic.this.getApplication()).showpubToast(
                                "添加文字失败，请稍等再试试。");
                    }
                    // Hides the keyboard and the panel after both success and failure; the typed
                    // text stays in the field.
                    if (tmp_cur_imm.isActive()) tmp_cur_imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    flay_clipsypic_txt.setVisibility(View.GONE);
                } else {
                    ((pubapplication) ClipSYPic.this.getApplication()).showpubDialog(ClipSYPic.this, "提示",
                            "请输入文字内容！");
                }
            }
        });
        ImageView btn_clipsypic_return = (ImageView) findViewById(R.id.btn_clipsypic_return);
        btn_clipsypic_return.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();// 结束Activity&从栈中移除该Activity
            }
        });
        RelativeLayout ray_clipsypic_add = (RelativeLayout) findViewById(R.id.ray_clipsypic_add);
        // Offers two watermark types: index 0 picks an image from the system gallery (its result
        // comes back under REQUEST_CODE_PICK_PIC), and index 1 opens the text panel; other indexes
        // do nothing.
        ray_clipsypic_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MMAlert.showAlert(ClipSYPic.this, "水印类型",
                        ClipSYPic.this.getResources().getStringArray(R.array.select_spsy_item_tp), null,
                        new MMAlert.OnAlertSelectId() {
                            @Override
                            public void onClick(int whichButton) {
                                switch (whichButton) {
                                    case 0:
                                        // If no app handles ACTION_PICK, startActivityForResult
                                        // throws and a dialog is shown instead.
                                        try {
                                            Intent intent;
                                            intent = new Intent(Intent.ACTION_PICK);
                                            intent.setType("image/*");
                                            startActivityForResult(intent, REQUEST_CODE_PICK_PIC);// 1005
                                        } catch (Exception e) {
                                            ((pubapplication) ClipSYPic.this.getApplication()).showpubDialog(
                                                    ClipSYPic.this, "提示",
                                                    "对不起，不能调用系统相册(可能没有权限原因)！");
                                        }
                                        break;
                                    case 1:
                                        flay_clipsypic_txt.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                );
            }
        });
        RelativeLayout ray_clipsypic_save = (RelativeLayout) findViewById(R.id.ray_clipsypic_save);
        ray_clipsypic_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Needs at least one watermark view in singleList; views hidden by the delete
                // dialog still count.
                if (singleList.size() > 0) {
                    Date d = new Date();
                    long longtime = d.getTime();
                    // Epoch milliseconds keep repeated saves from sharing a file name.
                    String tmp_picfile = ((pubapplication) getApplication()).c_pub_cur_user + "sypic" + longtime + ".jpg";
                    String MOB_DCIM = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator;
                    String MOB_DCIM_C = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
                    // Prefers DCIM/Camera and falls back to DCIM; if neither exists, the name
                    // stays relative, with no directory.
                    File f = new File(MOB_DCIM_C);
                    if (!f.exists()) {
                        File f1 = new File(MOB_DCIM);
                        if (f1.exists()) {
                            tmp_picfile = MOB_DCIM + tmp_picfile;
                        }
                    } else {
                        tmp_picfile = MOB_DCIM_C + tmp_picfile;
                    }
                    // Position -1 writes straight to this path and leaves the page map untouched.
                    boolean tmp_return = readsinglepic(tmp_picfile, -1);
                    if (tmp_return) {
                        // The media scan broadcast makes the new file visible to gallery apps.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(tmp_picfile));
                        intent.setData(uri);
                        ClipSYPic.this.sendBroadcast(intent);
                        ((pubapplication) getApplication()).showpubDialog(ClipSYPic.this, "保存成功",
                                "当前页面已保存到相册中。\n您可以直接打开手机的图库或微信进行分享图片了。");
                    } else {
                        ((pubapplication) getApplication()).showpubDialog(ClipSYPic.this, "保存失败",
                                "当前页面保存到相册进出现异常，请稍等再试试。");
                    }
                } else {
                    ((pubapplication) getApplication()).showpubDialog(ClipSYPic.this, "提示",
                            "请先选择要添加的水印->点击“水印插入”再考滤是否存入相册。");
                }


            }
        });
        RelativeLayout ray_clipsypic_share = (RelativeLayout) findViewById(R.id.ray_clipsypic_share);
        ray_clipsypic_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (singleList.size() > 0) {
                    // Captures the current page into its temp file first so the share includes it;
                    // the share is still sent when that capture fails.
                    boolean tmp_f = readsinglepic(cur_hashMapSY.get(m_cur_position), m_cur_position);
                    if (tmp_f) {
                        m_tmp_loadfinish = true;
                        // Refreshes the grid so the current thumbnail drops its unsaved marker.
                        gridViewfspicAdapter.notifyDataSetChanged();// 提示刷新
                    }
                    readxtwxshare();
                } else {
                    ((pubapplication) getApplication()).showpubDialog(ClipSYPic.this, "提示",
                            "请先选择要添加的水印(目前只支持图片)->点击“水印插入”即可选择水印。");
                }

            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both bars report only an offset, and the floor is added here: progress 0 gives width 20
        // and font size 8. The label updates on every change, including changes made in code.
        switch (seekBar.getId()) {
            case R.id.sbar_clipsypic_font_wz:
                c_tmp_spset_font_wz = seekBar.getProgress() + 20;
                txt_clipsypic_font_wz.setText(c_tmp_spset_font_wz + "宽");
                break;
            case R.id.sbar_clipsypic_font_size:
                c_tmp_spset_font_size = seekBar.getProgress() + 8;
                txt_clipsypic_font_size.setText(c_tmp_spset_font_size + "px");
                break;
            default:
                break;
        }
    }

    /**
     * Nothing happens when dragging starts or stops; the values are applied continuously in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * One-row thumbnail strip over m_loc_list_modepic; each cell shows a marker while its page has
     * not been captured and switches the background page when tapped.
     */
    public class GridViewfsbtnAdapter extends BaseAdapter {
        public final class ViewHolder {
            public ImageView vh_bgimg;
            public ImageView vh_bgimgts;
            public TextView vh_bgtxt;
        }

        private Context mContext;
        private List<String> mPaths;

        /**
         * Holder for the cell being bound; this shared field is reset on every getView call.
         */
        ViewHolder list_bgholder = null;

        public GridViewfsbtnAdapter(Context cx, List<String> paths) {
            mContext = cx.getApplicationContext();
            mPaths = paths;
        }

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            return position >= getCount() ? null : mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            list_bgholder = null;
            // New cells look up their child views once and store them as the tag; recycled cells
            // reuse them.
            if (convertView == null) {
                list_bgholder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.photocllistview, null);
                list_bgholder.vh_bgimg = (ImageView) convertView.findViewById(R.id.img_photocllistview);
                list_bgholder.vh_bgimgts = (ImageView) convertView.findViewById(R.id.img_photocllistview_ts);
                list_bgholder.vh_bgtxt = (TextView) convertView.findViewById(R.id.txt_photocllistview);
                convertView.setTag(list_bgholder);
            } else {
                list_bgholder = (ViewHolder) convertView.getTag();
            }
            // 列表图片更新 =============================
            list_bgholder.vh_bgtxt.setVisibility(View.GONE);
            // Reads the flag character of this page's entry: "1" hides the marker, anything else
            // shows it. cur_hashMapSY must hold a key for every adapter position, which
            // getmodeList ensures by filling both collections in the same loop.
            if (cur_hashMapSY.get(position).substring(0, 1).equalsIgnoreCase("1")) {
                list_bgholder.vh_bgimgts.setVisibility(View.GONE);
            } else {
                list_bgholder.vh_bgimgts.setVisibility(View.VISIBLE);
            }
            // After the first capture, thumbnails are not reloaded, and a recycled cell keeps
            // whatever image it already shows.
            if (!m_tmp_loadfinish) {
                ImageLoader.getInstance().displayImage("file://" + mPaths.get(position).toString(),
                        list_bgholder.vh_bgimg,
                        ((pubapplication) ClipSYPic.this.getApplication()).universal_options_slt);
            }
            // The listener is replaced on each bind so that it captures this cell's position.
            list_bgholder.vh_bgimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current page does nothing. Otherwise the page being left is
                    // captured before the background changes, while the watermark views stay in
                    // place over the new photo.
                    if (m_cur_position != position) {
                        boolean tmp_f = readsinglepic(cur_hashMapSY.get(m_cur_position), m_cur_position);
                        if (tmp_f) {
                            m_tmp_loadfinish = true;
                            gridViewfspicAdapter.notifyDataSetChanged();// 提示刷新
                        }
                        m_cur_position = position;
                        Drawable drawable = Drawable.createFromPath(mPaths.get(position));
                        img_clipsypic_bg.setImageDrawable(drawable);
                    }
                }
            });
            return convertView;
        }
    }


    /**
     * Captures the visible page with all its watermarks and writes it to tmp_file at quality 100,
     * returning false when singleList is empty or the write fails. Any tmp_pos other than -1 means
     * tmp_file is a map entry: its flag character is dropped and the entry is stored again with
     * flag "1" before the write.
     */
    private Boolean readsinglepic(String tmp_file, int tmp_pos) {
        Boolean tmp_return = false;
        if (singleList.size() > 0) {
            for (int i = 0; i < singleList.size(); i++) {
                // Takes every overlay out of edit mode so that the capture shows them in their
                // non-editable form.
                singleList.get(i).setEditable(false);
            }
            m_tmp_Bitmap = getViewBitmap();
            if (tmp_pos != -1) {
                tmp_file = tmp_file.substring(1);
                cur_hashMapSY.put(tmp_pos, "1" + tmp_file);
            }
            tmp_return = ((pubapplication) ClipSYPic.this.getApplication()).Bitmaptofile(m_tmp_Bitmap, tmp_file,
                    100);
            // The bitmap is recycled only after a successful write; on failure m_tmp_Bitmap keeps
            // it until the next capture replaces it or onDestroy recycles it.
            if (tmp_return && m_tmp_Bitmap != null && !m_tmp_Bitmap.isRecycled()) {
                m_tmp_Bitmap.recycle();
                m_tmp_Bitmap = null;
                System.gc();
            }
        }
        return tmp_return;
    }

    /**
     * 设置模块的适配器
     *
     * @param density
     */
    private void setmodeGridView(float density) {
        // Sizes the grid as one row, giving each page 64 dp of width and a 60 dp column; for
        // example, 3 pages at density 2.0 give a 384 px grid with 120 px columns.
        int size = m_loc_list_modepic.size();
        int length = 60;
        int gridviewWidth = (int) (size * (length + 4) * density);// 64
        int itemWidth = (int) (length * density);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(gridviewWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mGridview_fs.setLayoutParams(params);
        mGridview_fs.setColumnWidth(itemWidth);
        mGridview_fs.setHorizontalSpacing(1); // 间距
        mGridview_fs.setStretchMode(GridView.NO_STRETCH);
        // Using as many columns as pages keeps every thumbnail in a single horizontal row.
        mGridview_fs.setNumColumns(size);
        gridViewfspicAdapter = new GridViewfsbtnAdapter(this, m_loc_list_modepic);
        // 设置适配器
        mGridview_fs.setAdapter(gridViewfspicAdapter);
    }

    /**
     * 获得已选图片模块的列表
     *
     * @param tmp_num
     *         ：已选图片数量
     * @return
     */
    private List<String> getmodeList(int tmp_num) {
        // Appends to both m_loc_list_modepic and cur_hashMapSY with keys 0..tmp_num-1, so it
        // assumes both start empty; tmp_num must not exceed the size of Bimp.tempSelectBitmap.
        // Each temp path is SD_CARD_PICPATH plus the user name, "_picsy_tmp" and the index.
        for (int i = 0; i < tmp_num; i++) {
            m_loc_list_modepic.add(Bimp.tempSelectBitmap.get(i).getImagePath());
            /**
             * 0标志水印没有选择
             * 1标志水印已选择
             */
            cur_hashMapSY.put(i, "0" + SD_CARD_PICPATH + ((pubapplication) getApplication()).c_pub_cur_user +
                    "_picsy_tmp" + i + ".jpg");
        }
        return m_loc_list_modepic;
    }

    /**
     * Wraps a bitmap in a new SingleTouchView, registers it in singleList and returns the inflated
     * root for the caller to add to clipsypic_RLayout. Types 2 and 3 also get a zoom control, zero
     * rotation and a red frame; every caller in this file passes type 1.
     */
    private View addSingleView(Bitmap bitmap, int tmp_lx) {
        View view = View.inflate(this, R.layout.singletouchview, null);//这里用 singletouchview 布局
        view.setLayoutParams(m_lp);
        final SingleTouchView ivSingle = (SingleTouchView) view.findViewById(R.id.SingleTouchView_a);
        if (null != bitmap) {
            ivSingle.setImageBitamp(bitmap);
        }
        ivSingle.setPicType(tmp_lx);
        if (tmp_lx == 2 || tmp_lx == 3) {
            ivSingle.setControlDrawable(ContextCompat.getDrawable(ClipSYPic.this, R.drawable.st_zoom_icon));
            ivSingle.setImageDegree((float) 0, false, true);
            ivSingle.setFrameColor(Color.RED);
        }
        singleList.add(ivSingle);

        //设置单点触摸视图测量用的宽度和高度
        ivSingle.setOnMeasure(c_pub_dm.widthPixels / 2, c_pub_dm.heightPixels / 2);

        ivSingle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap turns editing back on after a capture has switched it off.
                if (!ivSingle.isEditable()) ivSingle.setEditable(true);
            }
        });

        ivSingle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Confirming only hides the view, which stays in singleList; the save and share
                // checks still count it, and each capture still calls setEditable on it.
                Dialog d_cur_dialog = new AlertDialog.Builder(ClipSYPic.this).setTitle("删除水印").setMessage(
                        "是否确认要删除该水印？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ivSingle.setVisibility(View.GONE);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create();
                d_cur_dialog.show();
                // Returning false leaves the long press unconsumed, so the click handler can also
                // run when the finger lifts.
                return false;
            }
        });

        ivSingle.setOnViewClick(new SingleTouchView.onViewClick() {
            @Override
            public void onClick(float scrollX, float scrollY) {

            }
        });
        return view;
    }

    /**
     * 分享到微信朋友圈
     */
    private void readxtwxshare() {
        // Builds a send intent aimed at one fixed component of another app and attaches the files
        // of every captured page; pages never captured through readsinglepic are skipped.
        if (cur_hashMapSY.size() > 0) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri msg_uri = null;
            ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setType("image/*");
            // NEW_TASK and read-permission flags accompany the explicit component target.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            final ArrayList<Uri> imageList = new ArrayList<Uri>();
            // Relies on keys running 0..size()-1, since a gap would return null here. Only pages
            // saved at least once (flag "1") have a file to share.
            for (int i = 0; i < cur_hashMapSY.size(); i++) {
                if (!cur_hashMapSY.get(i).startsWith("1")) continue;
                String tmp_glfile = cur_hashMapSY.get(i).substring(1);
                msg_uri = Uri.fromFile(new File(tmp_glfile));
                imageList.add(msg_uri);
            }
            // Two or more files switch the intent to ACTION_SEND_MULTIPLE with the URI list.
            // Otherwise msg_uri holds the single file, or null when no page has been captured, and
            // goes out with ACTION_SEND.
            if (imageList.size() > 1) {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_STREAM, imageList);
            } else {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, msg_uri);
            }
            // If the target component is not installed, startActivity throws
            // ActivityNotFoundException.
            startActivity(intent);
        } else {
            ((pubapplication) getApplication()).showpubDialog(ClipSYPic.this, "提示",
                    "对不起，请先选择要添加的图片(水印)，才能进行分享到朋友圈。");
        }
    }

    /**
     * Latest screen capture, held between getViewBitmap and the file write in readsinglepic.
     */
    private Bitmap m_tmp_Bitmap;

    /**
     * Crops the window's drawing cache to the area of the background image: x starts at 0, y
     * starts below the status bar and the top bar, and the size is the image view's width and
     * height. For example, a 72 px status bar and a 120 px top bar give y = 192.
     */
    private Bitmap getViewBitmap() {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        //获取状态栏高度
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        final int statusBarHeight = frame.top;
        // Assumes the image view sits at the left edge directly under the top bar; if y plus its
        // height exceeds the cache, createBitmap throws IllegalArgumentException.
        Bitmap finalBitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, lay_clipsypic_top.getHeight() + statusBarHeight,
                img_clipsypic_bg.getWidth(), img_clipsypic_bg.getHeight());
        view.destroyDrawingCache();
        return finalBitmap;
    }

    GestureDetector mGestureDetector;

    /**
     * 简单手势监听器
     */
    GestureDetector.SimpleOnGestureListener myGestureListener =
            new GestureDetector.SimpleOnGestureListener() {// 实例SimpleOnGestureListener对象，并重写其onFling()方法
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    int tmp_f = 0;
                    /**
                     * e1 第1个ACTION_DOWN MotionEvent
                     * e2 最后一个 ACTION_MOVE MotionEvent
                     * velocityX X轴上的移动速度，像素/秒
                     *
                     */
                    // 当用户手指在屏幕上面滑动时执行的操作
                    float x = e1.getX() - e2.getX();
                    // Despite its name, y is the opposite horizontal delta, positive when the
                    // finger moved right; vertical movement is never checked. For example, down at
                    // x=300 and up at x=200 gives x=100 > 50, so the next page is chosen.
                    float y = e2.getX() - e1.getX();
                    if (x > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                        // 从右向左滑动
                        if (m_cur_position < cur_hashMapSY.size() - 1) {
                            tmp_f = 1;
                        } else {
                            ((pubapplication) getApplication()).showpubToast("已是最后一张了");
                        }
                    } else if (y > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                        // 从左向右滑动
                        if (m_cur_position > 0) {
                            tmp_f = 2;
                        } else {
                            ((pubapplication) getApplication()).showpubToast("已是最前一张了");
                        }
                    }
                    // The page being left is captured first; then the position moves and the
                    // background is reloaded from the original photo, not from the captured file.
                    if (tmp_f > 0) {
                        Boolean tmp_sy = readsinglepic(cur_hashMapSY.get(m_cur_position), m_cur_position);
                        if (tmp_sy) {
                            m_tmp_loadfinish = true;
                            gridViewfspicAdapter.notifyDataSetChanged();// 提示刷新
                        }
                        if (tmp_f == 1) {
                            m_cur_position++;
                        } else {
                            m_cur_position--;
                        }
                        Drawable drawable = Drawable.createFromPath(m_loc_list_modepic.get(m_cur_position).toString());
                        img_clipsypic_bg.setImageDrawable(drawable);
                    }
                    return false;
                }
            };

    /**
     * Every touch on the layout goes to the detector, and its result decides whether the event is
     * consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 委托给Gesture检测
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 对话框确认后把选择的图片作为水印添加到页面中
     *
     * @param tmp_isqbg
     * @param tmp_pic
     */
    private void addsypicview(boolean tmp_isqbg, String tmp_pic) {
        // When tmp_isqbg is true, white pixels and then black pixels are passed to eraseColor with
        // 0 as the replacement; a bitmap that is null after these steps is not added.
        Bitmap c_pub_cur_main_bitmap = BitmapFactory.decodeFile(
                tmp_pic, null);
        if (tmp_isqbg) {
            c_pub_cur_main_bitmap = ((pubapplication) getApplication()).eraseColor(
                    c_pub_cur_main_bitmap, Color.WHITE, 0);
            c_pub_cur_main_bitmap = ((pubapplication) getApplication()).eraseColor(
                    c_pub_cur_main_bitmap, Color.BLACK, 0);
        }
        if (c_pub_cur_main_bitmap != null) {
            clipsypic_RLayout.addView(addSingleView(c_pub_cur_main_bitmap, 1));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {
            // Gallery pick: the returned URI is turned into a file path, and the user chooses
            // whether black and white become transparent before the watermark is added. A
            // cancelled pick adds nothing.
            case REQUEST_CODE_PICK_PIC:
                if (RESULT_OK == resultCode) {
                    final String tmp_pic = ((pubapplication) this.getApplication()).getRealFilePath(
                            result.getData());
                    Dialog d_cur_dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(
                            "是否自动去除该图片的黑色和白色背景(黑色和白色变成透明色)？").setPositiveButton("自动去除", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            addsypicview(true, tmp_pic);
                        }
                    }).setNegativeButton("保留原图", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            addsypicview(false, tmp_pic);
                        }
                    }).create();
                    d_cur_dialog.show();
                }
                break;
            case REQUEST_CODE_MORE_PIC:
                // The picker's result arrives through the shared Bimp list, not the intent, and
                // resultCode is ignored; the paths are copied out before Bimp is cleared below.
                if (Bimp.tempSelectBitmap.size() > 0) {
                    getmodeList(Bimp.tempSelectBitmap.size());
                    setmodeGridView(c_pub_dm.density);
                    // m_cur_position is still 0 here, so the first chosen photo becomes the
                    // background.
                    Drawable drawable = Drawable.createFromPath(m_loc_list_modepic.get(m_cur_position).toString());
                    img_clipsypic_bg.setImageDrawable(drawable);
                    Bimp.tempSelectBitmap.clear();
                    Bimp.max = 0;
                } else {
                    // Choosing no photos closes the editor.
                    ClipSYPic.this.finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    protected void onDestroy() {
        // Deletes the text watermark PNGs and each page's temp capture (with the flag character
        // removed); files saved to DCIM are left alone. The collections are cleared and nulled, so
        // no handler may use them after this point.
        File tmp_dfile;
        for (int i = 0; i < m_loc_list_txtsy.size(); i++) {
            tmp_dfile = new File(m_loc_list_txtsy.get(i).toString());
            if (tmp_dfile.exists()) {
                tmp_dfile.delete();
            }
        }
        for (int i = 0; i < cur_hashMapSY.size(); i++) {
            String tmp_glfile = cur_hashMapSY.get(i).substring(1);
            tmp_dfile = new File(tmp_glfile);
            if (tmp_dfile.exists()) {
                tmp_dfile.delete();
            }
        }
        cur_hashMapSY.clear();
        cur_hashMapSY = null;
        m_loc_list_modepic.clear();
        m_loc_list_modepic = null;
        // Releases a capture that was left unrecycled after a failed write.
        if (m_tmp_Bitmap != null && !m_tmp_Bitmap.isRecycled()) {
            m_tmp_Bitmap.recycle();
            m_tmp_Bitmap = null;
            System.gc();
        }
        super.onDestroy();
    }
}
