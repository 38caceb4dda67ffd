package com.ixvevio.wx;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import com.ixvevio.wx.tools.ScreenService;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.UMShareListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing SeekBar.OnSeekBarChangeListener obliges this activity to supply the
 * progress-changed and start/stop tracking-touch callbacks for any seek bar that registers it.
 */
public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener {
    private WebView mWebmainView = null;
    LinearLayout lay_webeditmain_edittop, lay_webeditmain_fontset, lay_webeditmain_foot_edit, lay_webeditmain_foot_page, lay_webeditmain_foot_more, lay_webeditmain_more;

    FrameLayout flay_webeditmain_edit, flay_webeditmain_titleedit, flay_webeditmain_help, flay_webeditmain_zyhelp, flay_webeditmain_exit, flay_webeditmain_load, flay_webeditmain_page;

    HorizontalScrollView lay_webeditmain_editbottom;
    EditText txt_webeditmain_edit;
    RelativeLayout ray_webeditmain_wv, ray_webeditmain_bottom;
    SeekBar sbar_webeditmain_font_size, sbar_webeditmain_font_wz;
    /**
     * The list is created with the object, so at first it is empty rather than null.
     */
    List<Integer> m_loc_list_zymspic = new ArrayList<Integer>();
    /**
     * Unlike the list above, both maps start null, so reading either before it is assigned throws
     * NullPointerException.
     */
    HashMap<Integer, String> cur_picMap;
    HashMap<Integer, String> cur_hashMapPage;
    GridView mGridview_page;
    ImageView img_webeditmain_edit_js, img_webeditmain_more, img_webeditmain_yxcs, img_webeditmain_qjjt, img_webeditmain_plsctp;
    TextView txt_webeditmain_edit_js, txt_webeditmain_foot_edit, txt_webeditmain_foot_send, txt_webeditmain_lphint,
            txt_webeditmain_lppfb, txt_webeditmain_font_size, txt_webeditmain_font_wz, txt_webeditmain_font_color;
    Button btn_webeditmain_fontsize;
    Button edt_framescsppage_ms, edt_framescsppage_ksms;
    TextView txt_framescsppage_ksms;

    Button btn_framescsppage_queren;
    ProgressBar pb_webeditmain_lpbar;
    LinearLayout lay_webeditmain_lpProBar;
    InputMethodManager tmp_cur_imm;
    GridViewpageAdapter GridViewpageAdapter_2;

    private View loadshowFramelayout = null;
    private View scsppageFramelayout = null;
    private View loadshowFrameImagelayout = null;

    private View webviewLYFramelayout = null;
    FrameLayout fray_webeditmain_zyedit, fray_webeditmain_zypronext;
    GridView mGridview_zymsgn;
    ImageView img_frameimgeshow;
    DisplayMetrics c_pub_dm;
    //下面是传入的
    private String c_afferent_url = "", c_afferent_hlid = "", c_afferent_type = "", c_afferent_sort = "", c_afferent_sortname = "营销宣传页",
            c_afferent_xl = "", c_afferent_cjid = "", c_afferent_yycjid = "",
            c_afferent_title = "", c_afferent_desc = "", c_afferent_pic = "", c_afferent_price = "";
    private int c_afferent_payflag = 0;
    private String c_afferent_flag = "", c_afferent_form = "", c_afferent_add = "", c_afferent_xcs = "", c_afferent_smurl = "", c_afferent_dzurl = "";
    private int c_afferent_edit = 0;
    private int c_tmp_ishelp_num = 0;
    private boolean c_tmp_edit_zyflag = false;
    /**
     * This starts at 1, while the neighbouring edit flags start at 0 or false.
     */
    private int c_tmp_edit_isaise = 1;
    private boolean c_tmp_cur_isaddtxt = false;
    private boolean c_tmp_cur_istssave = false;
    private int c_tmp_spset_font_wz = 0;
    private String c_tmp_spset_font_size = "", c_tmp_spset_font_color = "";
    private int cur_hl_type = 0;

    /**
     * Page, width and height are kept as strings with the defaults "1", "400" and "400", so any
     * arithmetic on them needs parsing first.
     */
    private String cur_hl_itemid = "", cur_tmp_itemid = "99999999", cur_hl_page = "1", cur_hl_width = "400", cur_hl_height = "400", cur_hl_txt = "", cur_hl_txt_add = "", cur_hl_lat = "", cur_hl_lng = "";
    private String cur_hl_txt_color = "", cur_hl_txt_bgcolor = "", cur_hl_txt_align = "", cur_hl_txt_size = "", cur_hl_txt_fonts = "",
            cur_hl_txt_fontkey = "", cur_hl_txt_fontly = "", cur_hl_txt_lineH = "";
    private String cur_tmp_addlocpic = "", cur_tmp_returnxml = "";
    /**
     * These codes are blank finals, so every constructor must assign each one exactly once. The
     * compiler rejects any path that leaves one unset or sets it twice.
     */
    private final int RETURN_MAP_DW_CODE;
    private final int RETURN_CLIP_CODE;

    private final int REQUEST_CODE_PICK_PIC;
    private final int REQUEST_CODE_ADDCJ;
    private final int RETURN_CODE_PAGE; //利用页面跳转
    private final int RETURN_CODE_MP3; //利用页面跳转
    private final int RETURN_CODE_MORE; //利用页面跳转
    private final int RETURN_PAY_CODE;
    private final int REQUEST_CODE_SENDCJ;
    private final int RETURN_CODE_MBQJ; //利用模板取景页面 
    private final int REQUEST_CODE_PICK_ADDPIC;//添加图片

    private final int CAMERA_REQUEST_CODE_B;
    private String tmp_url_hl_edit;
    private String tmp_url_hl_add;
    private String tmp_url_hl_move;
    private boolean c_tmp_more_flag = true;
    private boolean c_tmp_pay_falg = false;
    private boolean c_tmp_isloadfinish = false, c_tmp_cur_cremp4 = false;
    private String SD_CARD_PICPATH = "", SD_CARD_PICFILE = "", SD_CARD_PNGFILE = "";
    /**
     * The pixel memory of these bitmaps cannot be reclaimed while these fields still refer to
     * them.
     */
    Bitmap c_tmp_jt_bitmap, c_tmp_mr_bitmap;
    ImageView imt_webeditmain_help_1;
    TableRow bottom_webeditmain_bar;
    ListView listV_webeditmain_font;
    FontsAdapter adapter_fonts;
    ListView c_cur_tmp_lv;
    Dialog d_cur_dialog;
    FFmpeg ffmpeg;
    String c_cur_vediopath;
    Thread t_cur_thread;
    File tmp_dfile;
    int i_sp_duration;
    /**
     * Fields without an initializer start as false, 0 or null. ffmpeg, the thread and the arrays
     * below stay null until something assigns them.
     */
    boolean c_tmp_noffmpeg_flag;
    SharedPreferences tmp_cur_preferences;

    private String[] mssl_choices;
    private String[] ccsl_choices;
    private String[] dxsl_choices;
    private String[] ksmssl_choices;

    int c_tmp_num, c_cur_tmp_pic_sum, c_cur_tmp_pic_w, c_cur_tmp_pic_h, c_cur_tmp_pic_b, c_jt_num, c_jt_z, c_jt_jg,
            c_cur_scsy_fs;
    String[] arr_tmp_txt, arr_pagelist, arr_mp4pagelist;
    String c_cur_tmp_locmp3, c_cur_tmp_locmp3_d, c_cur_scsp_fs;
    String c_cur_tmp_r, c_cur_tmp_locmp3_lx;
    boolean b_cur_thread;
    int t_cur_mp3time;
    String c_jt_webmusicurl, c_jt_webmp3lxurl;
    String c_cur_locvediocjfile, c_tmp_locvediofile;
    double c_jt_ksms;
    String c_jt_sumpagelist, tmp_delaytime;

    private int c_screen_w, c_screen_h, c_sel_picwidth, c_sel_picheight;
    private boolean c_is_readpagelist;
    private int c_cur_sel_page_a;
    private String c_cur_moren_asc;
    int c_jt_sumnum, c_jt_sumpagenum, c_jt_curpagenum;
    boolean[] arr_boollist;
    private ProgressDialog progressDialog;
    /**
     * This is also a blank final and follows the same one-assignment rule as the codes above.
     */
    private final int RECORD_REQUEST_CODE;

    private MediaProjectionManager projectionManager;
    /**
     * This stays null until a projection is obtained, and Android grants one only after the user
     * accepts the screen-capture prompt.
     */
    private MediaProjection mediaProjection;
    private ScreenService recordService;
    private ServiceConnection mServiceConnection;

    private IWXAPI weixin_api; // IWXAPI是第三方app和微信通信的openapi接口
    private Handler load_handler;
    private UMShareListener umShareListener;
}
