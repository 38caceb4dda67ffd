/*
 * Hosts a WebView and intercepts the links its pages open: matching links become native screens,
 * overlays, dialogs or server posts, and the rest load in place. onCreate copies the launching
 * bundle into fields, stores a share category on pubapplication and prefixes path fragments with
 * domains. onInit then builds overlays, wires buttons, configures the WebView and loads the page.
 * Sharing runs from readsharefun into readweixin or readumengshare. Server writes run on a worker
 * thread started by load_Thread and report to load_handler on the main thread. The current content
 * id and share category live on pubapplication and are rewritten as pages change.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.wx.tools.MD5;
import com.ixvevio.wx.tools.MMAlert;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity registered with pubapplication when created. It expects its launching intent to carry
 * extras. It keeps per-page state partly in its own fields and partly on the application object,
 * so one instance serves one launched URL and the pages reached from it.
 */
public class coopwebmain extends Activity
{
    private WebView mWebmainView = null;
    private ImageView webbackBtn = null;
    private RelativeLayout ray_coopweb_refresh = null;
    /**
     * Full-screen loading overlay laid over the main layout in onInit. closeloadshowpar shows it
     * at once or hides it after a delay, and onPageStarted also hides it after ten seconds.
     */
    private View loadshowFramelayout = null;
    /**
     * Reward overlay that onResume fills and shows when pubapplication's c_pub_wzhb_czfeng is not
     * "0". Its two close controls are wired in onHBShowInit.
     */
    private View hbshowFramelayout = null;
    /**
     * Sign-up form overlay, shown when a page links to the project sign-up help path. Its submit
     * button starts load_Thread with type 3.
     */
    private View xmbmFramelayout = null;
    /**
     * WeChat API handle created in onInit from the wx_app_id resource. Only readweixin uses it, to
     * send either a request or a response.
     */
    private IWXAPI weixin_api;

    private String cur_tmp_returnxml = "";
    /**
     * The activity itself as a Context, captured for the JavaScript alert dialog built inside the
     * WebChromeClient.
     */
    final Context myWebMsgApp = this;
    /**
     * Thumbnail bitmap shared by readumengshare and readweixin. Each recycles the previous bitmap
     * before assigning a new one, and onDestroy recycles the last.
     */
    private Bitmap wx_thumb = null;

    private boolean c_tmp_mp_isshare = true;
    /**
     * Scene id from the optional c_cur_cjid extra. It stays empty when the extra is absent and is
     * posted as c_sceneid by savehlqjdata.
     */
    private String c_afferent_cjid = "";
    /**
     * URL the activity was launched with, set once in onCreate and posted as c_sceneurl. Unlike
     * c_cur_tmp_url it does not follow navigation.
     */
    private String c_cur_tmp_inurl = "";
    /**
     * Last URL navigated to. It is set from the launch URL, after the back arrow or back key, and
     * just before an in-page link is loaded in place.
     */
    private String c_cur_tmp_url = "";
    /**
     * Publisher id from the c_cur_user extra. onInit calls length() on it, so the extra must be
     * present. When it is longer than one character it enables the publisher banner and the
     * sign-in rewrite of that publisher's /bk/ page.
     */
    private String c_cur_fbuser = "";//发布用户
    private String c_cur_fbusername = "";
    private String c_cur_fbuserpic = "";
    private String c_cur_fbusersex = "";
    private String c_cur_fbarea = "";//发布区域
    private String c_cur_fbareaname = "";//发布区域名称
    /**
     * The "0" default is replaced by the c_cur_wzgrade extra. readweixin compares it with
     * c_pub_wzdjfx_flag to refuse WeChat sharing of some grades.
     */
    private String c_cur_fbwzgrade = "0";//发布文章等级
    /**
     * A value longer than one character counts as a share picture. Otherwise the icon chosen by
     * c_cur_share_sort is used.
     */
    private String c_cur_share_pic = "";//分享时带的图片
    private String c_cur_xmfb_user = "";
    private String c_cur_xmfb_app = "";

    /**
     * Values 1 to 10 pick a category icon when there is no share picture, and any other value
     * falls back to the app icon. A non-zero value also allows the ad-setting bar in onInit.
     */
    private int c_cur_share_sort = 0; //分享图片的类别
    /**
     * Read from the c_share extra. It sets the share and refresh buttons only at start; later
     * navigation recomputes the refresh button from the URL.
     */
    private int c_cur_share = 0; //是否分享，1分享
    /**
     * Counts reloads from the refresh button; after two, the next tap hides the button. It is
     * never reset, so the limit covers the whole life of this activity.
     */
    private int c_cur_showsx = 0;
    private LinearLayout lay_coopwebmain_share;
    private Button btn_coopwebmain_sharewx;
    private Button btn_coopwebmain_adset;
    private TextView txt_coopwebmain_adhint;
    private TextView txt_coopwebmain_zfhint;
    private FrameLayout flay_coopwebmain_hint;
    private FrameLayout flay_coopwebmain_wcjzz;
    private FrameLayout fray_coopwebmain_wtzz;

    private FrameLayout flay_coopwebmain_user;
    private ImageView img_coopwebmain_userlogo;
    private TextView txt_coopwebmain_username;

    TextView txt_a_framehbshow;
    TextView txtprice_framehbshow;
    TextView txt_c_framehbshow;
    TextView txt_d_framehbshow;
    TextView txt_e_framehbshow;
    EditText edt_framexmbm_name;
    EditText edt_framexmbm_job;
    EditText edt_framexmbm_compname;
    EditText edt_framexmbm_tel;
    EditText edt_framexmbm_add;
    EditText edt_framexmbm_other;
    /**
     * Also copied to pubapplication in onCreate. It selects the hint wording, the same-area check
     * in readweixin, the reward overlay in onResume and what the help button does.
     */
    int c_cur_sharems = 0;//值1表示有广告，从getintent中获取

    /**
     * Path fragments used to classify URLs. onCreate first classifies the launch URL with the bare
     * fragments, then prefixes 1, 6 and 7 with the wzshow domain and 2 with the hdshow domain, so
     * every later test needs that host too. Fragments 4 and 5 stay bare and 3 is already absolute.
     */
    private String tmp_url_1 = "/wenzhang/";
    private String tmp_url_2 = "/huodong/";
    private String tmp_url_3 = "http://u.app.example/wz/g";
    private String tmp_url_4 = "/help/";
    private String tmp_url_5 = "/mpmob/";
    private String tmp_url_6 = "/item/";
    private String tmp_url_7 = "/cyq/";

    /**
     * Paths appended to a base domain and matched in shouldOverrideUrlLoading. The account and
     * payment paths use the user domain, the project and circle help paths use the wzshow domain,
     * and each match opens a native screen instead of the page.
     */
    String tmp_url_wx_wyxuser = "/user/";  //微营销,用户中心
    String tmp_url_wx_wyxmpgl = "/mpgl/";  //微营销,名片管理
    String tmp_url_wx_wyxdown = "/down/mobdown.html";//微营销,客户端下载
    String tmp_url_wx_wmphb = "/help/wmphbsm.asp"; //微官网红包说明
    String tmp_url_wx_adset = "/help/ggsm.asp";
    String tmp_wyxlc_one_adset = "/help/wyx_lchelp.asp?fs=one_adset";
    String tmp_wyxlc_four_cjjf = "/help/wyx_lchelp.asp?fs=four_cjjf";
    String tmp_url_xm_ly = "/help/wyx_lchelp.asp?fs=xm_ly";//项目
    String tmp_url_xmly_hf = "/help/wyx_lchelp.asp?fs=xmly_hf";//项目回复
    String tmp_url_xm_sc = "/help/wyx_lchelp.asp?fs=xm_sc";//项目收藏
    String tmp_url_xm_bm = "/help/wyx_lchelp.asp?fs=xm_bm";//项目报名
    String tmp_url_cyq_ly = "/help/wyx_lchelp.asp?fs=cyq_ly";//群组/圈子
    String tmp_url_cyqly_hf = "/help/wyx_lchelp.asp?fs=cyqly_hf";//群组/圈子回复
    String tmp_url_wx_hyfw = "/user/payuser.asp?c_app=1";//微营销，会员服务
    String tmp_url_wx_gswmp = "/user/payuser.asp?c_app=gswmp";//微营销，会员服务,企业微名片
    String tmp_url_wx_hzdl = "/user/payuser.asp?c_app=hzdl";//微营销，会员合作代理
    String tmp_url_wx_zpcy = "/user/payuser.asp?c_app=zpcy";//微营销，照片冲印
    String tmp_url_go_yjfk = "/mpmob/yjfk.asp?fs=go_app";//微营销，意见反馈
    /**
     * Substrings of third-party cloud-disk hosts. Links containing them leave the app through
     * ACTION_VIEW.
     */
    String tmp_url_dsf_yunpan = ".yunpan.cn/";//一些第三方网址
    String tmp_url_dsf_panbaidu= "pan.baidu.com/";//一些第三方网址

    /**
     * Request codes matched in onActivityResult. The first may reload the page after ad settings
     * change; the second calls the page's wypl_xml script after a comment is posted.
     */
    private final int RETURN_ADSET_CODE = 1000; //广告设置返回
    private final int RETURN_PINGLUN_CODE = 1001; //发表评论返回

    /**
     * Umeng share callbacks that only toast the outcome. readumengshare registers this one
     * listener twice in setListenerList.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ((pubapplication)getApplication()).showpubToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ((pubapplication)getApplication()).showpubToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ((pubapplication)getApplication()).showpubToast("分享取消");
        }
    };

    /**
     * Reads the launch extras, records the share category on pubapplication and prepares the
     * domain-qualified fragments before calling onInit, which depends on all of them.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        // A window feature must be requested before any content is added, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coopwebmain);

        pubapplication.getInstance().addActivity(this);
        // Above API level 10, main-thread disk and network access is only logged. The VM policy's
        // penaltyDeath, however, ends the process when a SQLite object such as a cursor is leaked,
        // so every cursor opened in this class must be closed.
        if (Build.VERSION.SDK_INT > 10)
        {
            StrictMode.setThreadPolicy(
                    new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                            .detectDiskWrites().detectNetwork()
                            .penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects().penaltyLog()
                    .penaltyDeath().build());
        }

        // getExtras returns null for an intent without extras, and the next line would then throw.
        // String extras missing from the bundle come back as null.
        Bundle bundle = this.getIntent().getExtras();//得到传过来的bundle
        String c_cur_url = bundle.getString("c_cur_url");//读出bundle中的数据
        c_cur_fbuser = bundle.getString("c_cur_user");
        c_cur_fbusername = bundle.getString("c_cur_username");
        c_cur_fbuserpic = bundle.getString("c_cur_userpic");
        c_cur_fbusersex= bundle.getString("c_cur_usersex");
        c_cur_fbarea = bundle.getString("c_cur_area");
        c_cur_fbareaname = bundle.getString("c_cur_areaname");
        c_cur_fbwzgrade = bundle.getString("c_cur_wzgrade");

        // getInt returns 0 for an absent key. A missing c_share therefore hides the share button,
        // and a missing c_share_sort selects the default icon.
        c_cur_share = bundle.getInt("c_share");
        c_cur_share_pic = bundle.getString("c_share_pic");
        c_cur_share_sort = bundle.getInt("c_share_sort");
        c_cur_sharems = bundle.getInt("c_share_ms");

        // Overwritten only when present, so c_afferent_cjid keeps its empty default.
        if (null!=bundle.getString("c_cur_cjid")){
            c_afferent_cjid = bundle.getString("c_cur_cjid");
        }

        ((pubapplication)getApplication()).c_cur_baike_sharems = c_cur_sharems;

        // A null URL becomes empty. Every fragment test below then returns -1, the category is
        // cleared, and the WebView is later asked to load the empty string.
        if(null==c_cur_url) {
            c_cur_url = "";
        } else{
            c_cur_tmp_inurl = c_cur_url;
            c_cur_tmp_url = c_cur_url;
        }
        // The launch URL is tested with the bare fragments and with > 0, so a fragment at index 0
        // does not count. A URL with /wenzhang/ after its host gives a positive index and category
        // "1". Because of the test order, a URL that also contains /item/ still stays "1".
        if (c_cur_tmp_url.indexOf(this.tmp_url_1)>0) {
            ((pubapplication)getApplication()).c_cur_baike_sharesort = "1";
        } else if (c_cur_tmp_url.indexOf(this.tmp_url_2)>0) {
            ((pubapplication)getApplication()).c_cur_baike_sharesort = "2";
        } else if (c_cur_tmp_url.indexOf(this.tmp_url_6)>0) {
            ((pubapplication)getApplication()).c_cur_baike_sharesort = "3";
        } else if (c_cur_tmp_url.indexOf(this.tmp_url_7)>0) {
            ((pubapplication)getApplication()).c_cur_baike_sharesort = "4";
        } else {
            ((pubapplication)getApplication()).c_cur_baike_sharesort = "";
        }
        // An empty wzshow or hdshow domain falls back to the mobile web domain before the
        // fragments are prefixed. With wzshow domain D, tmp_url_1 becomes D + "/wenzhang/", so
        // later tests only match that host.
        String tmp_wzdomain = ((pubapplication)getApplication()).c_cur_wzshow_domain;
        String tmp_hddomain = ((pubapplication)getApplication()).c_cur_hdshow_domain;
        if (tmp_wzdomain.length()==0) tmp_wzdomain = ((pubapplication)getApplication()).c_pub_webdomain_m;
        if (tmp_hddomain.length()==0) tmp_hddomain = ((pubapplication)getApplication()).c_pub_webdomain_m;
        this.tmp_url_1 = tmp_wzdomain + this.tmp_url_1;
        this.tmp_url_2 = tmp_hddomain + this.tmp_url_2;
        this.tmp_url_6 = tmp_wzdomain + this.tmp_url_6;
        this.tmp_url_7 = tmp_wzdomain + this.tmp_url_7;

        // onInit must run after the prefixing, because its call to readbaikewzid matches the full
        // fragments.
        onInit(c_cur_url);
    }

    /**
     * Builds the screen in a fixed order. Overlays are added to the root layout, buttons are
     * wired, the content id is read from the URL, and the WebView is configured before it loads.
     * The local share count is read last, once the id is known.
     */
    private void onInit(String tmp_url){
        weixin_api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));

        // Each overlay is inflated without a parent, added to fill the root RelativeLayout and
        // hidden until needed. Later children of a RelativeLayout draw over earlier ones, so the
        // overlays cover the page.
        loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);//内容区域
        RelativeLayout coopwebmain_RLayout = (RelativeLayout) findViewById(R.id.coopwebmain_RLayout);
        coopwebmain_RLayout.addView(loadshowFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadshowFramelayout.setVisibility(View.GONE); //初始状态是不显示的，只有待会需要的时候才让它显示出来

        hbshowFramelayout = super.getLayoutInflater().inflate(R.layout.framehbshow, null);//内容区域
        coopwebmain_RLayout.addView(hbshowFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        hbshowFramelayout.setVisibility(View.GONE); //初始状态是不显示的，只有待会需要的时候才让它显示出来
        // onHBShowInit and onXMBMInit look up children of their own overlay, so each runs right
        // after that overlay is inflated.
        onHBShowInit();

        xmbmFramelayout = super.getLayoutInflater().inflate(R.layout.framexmbm, null);//内容区域
        coopwebmain_RLayout.addView(xmbmFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        xmbmFramelayout.setVisibility(View.GONE); //初始状态是不显示的，只有待会需要的时候才让它显示出来
        onXMBMInit();

        // Both scene overlays start hidden; the URL checks further down decide whether to show
        // them.
        flay_coopwebmain_wcjzz = (FrameLayout) findViewById(R.id.flay_coopwebmain_wcjzz);
        flay_coopwebmain_wcjzz.setVisibility(View.GONE);
        fray_coopwebmain_wtzz = (FrameLayout) findViewById(R.id.fray_coopwebmain_wtzz);
        fray_coopwebmain_wtzz.setVisibility(View.GONE);

        flay_coopwebmain_user = (FrameLayout) findViewById(R.id.flay_coopwebmain_user);
        img_coopwebmain_userlogo = (ImageView) findViewById(R.id.img_coopwebmain_userlogo);
        txt_coopwebmain_username= (TextView) findViewById(R.id.txt_coopwebmain_username);
        // The publisher banner appears only when all three hold: a publisher id longer than one
        // character was passed, the recommend-read flag is not "0", and the publisher differs,
        // ignoring case, from the signed-in user.
        if (c_cur_fbuser.length()>1){
            if (((pubapplication)getApplication()).c_pub_Tuijian_ReadFlag.equalsIgnoreCase("0")){
                flay_coopwebmain_user.setVisibility(View.GONE);
            }else{
                if (c_cur_fbuser.equalsIgnoreCase(((pubapplication)getApplication()).c_pub_cur_user)){
                    flay_coopwebmain_user.setVisibility(View.GONE);
                }else{
                    flay_coopwebmain_user.setVisibility(View.VISIBLE);
                    // Loads the publisher avatar into the banner, with no_person_c as placeholder.
                    ImageManager2.from(this).displayImage(img_coopwebmain_userlogo, c_cur_fbuserpic, R.drawable.no_person_c, 120, 120, 0, 2);
                    txt_coopwebmain_username.setText(c_cur_fbusername);
                }
            }
        }else{
            flay_coopwebmain_user.setVisibility(View.GONE);
        }
        LinearLayout lay_coopwebmain_user = (LinearLayout)findViewById(R.id.lay_coopwebmain_user);
        // Tapping the banner opens the publisher's /bk/ page in webmain, using the same URL as the
        // share link. The user domain falls back to the mobile web domain when empty.
        lay_coopwebmain_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tmp_weburl = ((pubapplication)getApplication()).c_cur_user_domain;
                if (tmp_weburl.length()==0) tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
                String tmp_url = tmp_weburl + "/bk/" + c_cur_fbuser;
                callopenweb(tmp_url, 0, 0, tmp_url, "", "");
            }
        });
        // Closing the banner only hides it. Nothing records the choice, so it appears again on the
        // next launch.
        ImageView img_coopwebmain_cancel = (ImageView)findViewById(R.id.img_coopwebmain_cancel);
        img_coopwebmain_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flay_coopwebmain_user.setVisibility(View.GONE);
            }
        });

        mWebmainView = (WebView) findViewById(R.id.coop_web_wv);

        // The back arrow steps back in WebView history when a network is connected and history
        // exists; otherwise it finishes the activity.
        webbackBtn = (ImageView) findViewById(R.id.btn_coopweb_goback);
        webbackBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isNetworkAvailable() && mWebmainView.canGoBack()) {
                    mWebmainView.goBack();
                    ((pubapplication) getApplication()).progress_wait(coopwebmain.this, 500, R.string.wait_message);
                    // Shows the loading overlay; the page-start and page-finish callbacks of the
                    // returning page schedule its removal.
                    closeloadshowpar(true, 1000);
                    // Re-reads the URL, then recomputes the share category and refresh button with
                    // the domain-qualified fragments. Here the tmp_url_7 test uses >= 0, unlike
                    // the launch-time test.
                    c_cur_tmp_url = mWebmainView.getUrl();
                    if (c_cur_tmp_url.indexOf(tmp_url_1)>0){
                        ((pubapplication)getApplication()).c_cur_baike_sharesort = "1";
                    }else if (c_cur_tmp_url.indexOf(tmp_url_2)>0){
                        ((pubapplication)getApplication()).c_cur_baike_sharesort = "2";
                    }else if (c_cur_tmp_url.indexOf(tmp_url_6)>0){
                        ((pubapplication)getApplication()).c_cur_baike_sharesort = "3";
                    }else if (c_cur_tmp_url.indexOf(tmp_url_7)>=0){
                        ((pubapplication)getApplication()).c_cur_baike_sharesort = "4";
                    }else{
                        ((pubapplication)getApplication()).c_cur_baike_sharesort = "";
                    }
                    // The refresh button is shown only if the URL contains one of fragments 1 to
                    // 5; fragments 6 and 7 are not part of this test.
                    if (c_cur_tmp_url.indexOf(tmp_url_1)<0 && c_cur_tmp_url.indexOf(tmp_url_2)<0 && c_cur_tmp_url.indexOf(tmp_url_3)<0 && c_cur_tmp_url.indexOf(tmp_url_4)<0 && c_cur_tmp_url.indexOf(tmp_url_5)<0){
                        ray_coopweb_refresh.setVisibility(View.INVISIBLE); //不显示刷新按钮
                    }else {
                        ray_coopweb_refresh.setVisibility(View.VISIBLE); //显示刷新按钮
                    }
                } else {
                    funjumpexit();
                }
            }
        });

        ray_coopweb_refresh = (RelativeLayout) findViewById(R.id.ray_coopweb_refresh);
        // Reload limit traced: the first two taps raise c_cur_showsx to 1 and then 2 and reload.
        // The third tap finds 2, hides the button and toasts instead.
        ray_coopweb_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c_cur_showsx<2){
                    c_cur_showsx++;
                    mWebmainView.reload(); //刷新
                }else{
                    ray_coopweb_refresh.setVisibility(View.INVISIBLE); //不显示刷新按钮
                    ((pubapplication)getApplication()).showpubToast("刷新次数过多，无法刷新！");
                }
            }
        });

        RelativeLayout ray_coopweb_share = (RelativeLayout) findViewById(R.id.ray_coopweb_share);
        ray_coopweb_share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sharing needs a loaded page, so a null, empty or about:blank URL is refused with
                // a toast.
                if (mWebmainView.getUrl() == null
                        || mWebmainView.getUrl().length() == 0
                        || mWebmainView.getUrl().equalsIgnoreCase("about:blank")) {
                    ((pubapplication) getApplication()).showpubToast("内容还没有加载出来，无法分享！");
                } else {
                    // A page whose lowercased URL contains c_wyx_mpmob_wxhbshow after index 0 gets
                    // a dialog instead of the share menu.
                    if (mWebmainView.getUrl().toString().toLowerCase().indexOf(((pubapplication)getApplication()).c_wyx_mpmob_wxhbshow)>0){
                        ((pubapplication)getApplication()).showpubDialog(coopwebmain.this,"提示","对不起，该页面不能分享。");
                    }else {
                        readsharefun();
                    }
                }
            }
        });
        // At start, c_cur_share sets both buttons together; later navigation recomputes only the
        // refresh button.
        if (c_cur_share == 1) {
            ray_coopweb_share.setVisibility(View.VISIBLE);//显示分享按钮
            ray_coopweb_refresh.setVisibility(View.VISIBLE);//显示刷新按钮
        } else {
            ray_coopweb_share.setVisibility(View.INVISIBLE);//不显示分享按钮
            ray_coopweb_refresh.setVisibility(View.INVISIBLE);//不显示刷新按钮
        }

        RelativeLayout ray_coopweb_exit = (RelativeLayout) findViewById(R.id.ray_coopweb_exit);
        ray_coopweb_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funjumpexit();
            }
        });

        ImageView img_coopwebmain_hintdel = (ImageView) findViewById(R.id.img_coopwebmain_hintdel);
        img_coopwebmain_hintdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flay_coopwebmain_hint.setVisibility(View.GONE);
            }
        });
        // For a paid ad (c_cur_sharems 1) the help button finishes this screen and opens
        // ListmainMy. Otherwise it opens the points help page on the web-main domain, falling back
        // to the mobile domain.
        Button btn_coopwebmain_jfhelp = (Button) findViewById(R.id.btn_coopwebmain_jfhelp);
        btn_coopwebmain_jfhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c_cur_sharems == 1) { //是广告
                    finish();
                    Intent mainIntent = new Intent(coopwebmain.this, ListmainMy.class);
                    startActivity(mainIntent);
                } else {
                    String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
                    if (tmp_weburl.length() == 0)
                        tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
                    callopenweb(tmp_weburl + ((pubapplication) getApplication()).c_wyx_help_jfsm, 0, 0, "", "", "");
                }
            }
        });

        // The ad-setting bar needs both a non-zero share sort and c_cur_jf_isadset not equal to
        // "0".
        RelativeLayout lay_coopwebmain_adset = (RelativeLayout) findViewById(R.id.lay_coopwebmain_adset);
        if (c_cur_share_sort != 0 && !((pubapplication)getApplication()).c_cur_jf_isadset.equalsIgnoreCase("0")){
            lay_coopwebmain_adset.setVisibility(View.VISIBLE);
        }else{
            lay_coopwebmain_adset.setVisibility(View.GONE);
        }

        lay_coopwebmain_share = (LinearLayout)findViewById(R.id.lay_coopwebmain_share);
        btn_coopwebmain_sharewx = (Button) findViewById(R.id.btn_coopwebmain_sharewx);
        btn_coopwebmain_adset = (Button) findViewById(R.id.btn_coopwebmain_adset);
        txt_coopwebmain_adhint = (TextView) findViewById(R.id.txt_coopwebmain_adhint);
        txt_coopwebmain_zfhint = (TextView) findViewById(R.id.txt_coopwebmain_zfhint);
        // When c_pub_wzhb_maxvalue is "0", the forward hint states a fixed 10 points. The category
        // branch below can overwrite this text.
        if (((pubapplication)getApplication()).c_pub_wzhb_maxvalue.equalsIgnoreCase("0")) {
            txt_coopwebmain_zfhint.setText("转发奖励积分：10");
        }
        TextView txt_coopwebmain_yrhint = (TextView) findViewById(R.id.txt_coopwebmain_yrhint);
        flay_coopwebmain_hint = (FrameLayout) findViewById(R.id.flay_coopwebmain_hint);
        // For categories 1 and 2 the wording depends on c_cur_sharems. For ads, an area name
        // longer than one character limits the wording to that area, otherwise the whole country
        // is named, and the help button is relabelled as a publish action.
        if (((pubapplication)getApplication()).c_cur_baike_sharesort.equalsIgnoreCase("1")||((pubapplication)getApplication()).c_cur_baike_sharesort.equalsIgnoreCase("2")){
            if (c_cur_sharems==1) {
                if (c_cur_fbareaname.length()>1) {
                    txt_coopwebmain_zfhint.setText("投放区域：" + c_cur_fbareaname + " → 只有该区域才有奖励及积分");
                }else{
                    txt_coopwebmain_zfhint.setText("投放区域：全国 → 转发送红包及积分奖励");
                }
                txt_coopwebmain_yrhint.setVisibility(View.GONE);
                btn_coopwebmain_jfhelp.setText("我来发布");
            }else {
                txt_coopwebmain_zfhint.setText("转发在宣传自已的广告同时还有积分奖励");
                txt_coopwebmain_yrhint.setVisibility(View.GONE);
            }
            // The hint panel is hidden at once, and again by a main-thread runnable after 30000
            // ms, so every branch of this method leaves it hidden.
            flay_coopwebmain_hint.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    flay_coopwebmain_hint.setVisibility(View.GONE);
                }
            }, 30000);
        }else{
            flay_coopwebmain_hint.setVisibility(View.GONE);
        }

        // The WeChat button in the share row always passes 1, so it shares to moments rather than
        // to a chat.
        btn_coopwebmain_sharewx.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                readweixin(1);
            }
        });
        // Both ad-setting buttons start UserAdSet for a result. A RESULT_OK return can then reload
        // the page in onActivityResult.
        Button btn_coopwebmain_adseta = (Button) findViewById(R.id.btn_coopwebmain_adseta);
        btn_coopwebmain_adseta.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent mainIntent = new Intent();
                mainIntent.setClass(coopwebmain.this, UserAdSet.class);
                startActivityForResult(mainIntent, RETURN_ADSET_CODE);
            }
        });
        btn_coopwebmain_adset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent mainIntent = new Intent();
                mainIntent.setClass(coopwebmain.this, UserAdSet.class);
                startActivityForResult(mainIntent, RETURN_ADSET_CODE);
            }
        });

        // The VIP overlay appears when the launch URL contains a /v/ path on the wcj or wby domain
        // and the user's VIP level is none of 1, 2 or 6.
        if ((
                (tmp_url.indexOf(((pubapplication)getApplication()).c_cur_wcj_domain + "/v/")>=0)
                || (tmp_url.indexOf(((pubapplication)getApplication()).c_cur_wby_domain + "/v/")>=0)
            ) && (
            !((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1")
          &&!((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")
          &&!((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")
            )) {
            flay_coopwebmain_wcjzz.setVisibility(View.VISIBLE);
        }
        RelativeLayout ray_coopwebmain_wcjzz = (RelativeLayout) findViewById(R.id.ray_coopwebmain_wcjzz);
        ray_coopwebmain_wcjzz.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                readviphint();
            }
        });
        // Groups as written: the create-scene overlay shows in two cases. One is a signed-in user
        // matching one of four resource-defined names on a wcj /v/ URL; the other is any URL with
        // a wby /v/ path.
        if ((
                    (((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_auser))
                    ||((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_buser))
                    ||((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_cuser))
                    ||((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_duser))
                    ) && (tmp_url.indexOf(((pubapplication)getApplication()).c_cur_wcj_domain + "/v/")>=0)
                ) || (tmp_url.indexOf(((pubapplication)getApplication()).c_cur_wby_domain + "/v/")>=0)
               ) {
            fray_coopwebmain_wtzz.setVisibility(View.VISIBLE);
        }else{
            fray_coopwebmain_wtzz.setVisibility(View.GONE);
        }
        RelativeLayout ray_coopwebmain_wtzz = (RelativeLayout) findViewById(R.id.ray_coopwebmain_wtzz);
        // After confirmation, load_Thread runs type 4 with sort "3", which savehlqjdata posts as
        // c_type. The second create button below passes "6" instead.
        ray_coopwebmain_wtzz.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Dialog d_cur_dialog = new AlertDialog.Builder(coopwebmain.this)
                        .setTitle(R.string.hint_title)
                        .setMessage("请确认要创建该(E企业上的)场景吗？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,int which)
                            {
                                load_Thread(4, 1, "3","1");
                            }
                        }).setNegativeButton("取消",
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {

                                    }
                                }).create();
                d_cur_dialog.show();
            }
        });

        RelativeLayout ray_coopwebmain_wbywtzz = (RelativeLayout) findViewById(R.id.ray_coopwebmain_wbywtzz);
        ray_coopwebmain_wbywtzz.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Dialog d_cur_dialog = new AlertDialog.Builder(coopwebmain.this)
                        .setTitle(R.string.hint_title)
                        .setMessage("请确认要创建该(Waibou上的)场景吗？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                load_Thread(4, 1, "6","1");
                            }
                        }).setNegativeButton("取消",
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {

                                    }
                                }).create();
                d_cur_dialog.show();
            }
        });

        // Sets c_cur_baike_wzid from the launch URL. The link handlers and readlocbaikesharedata
        // at the end of this method read it.
        readbaikewzid(tmp_url);

        // shouldOverrideUrlLoading returns true on every path, so the WebView never follows a link
        // by itself. Matching links are handled natively, and the rest are loaded explicitly with
        // loadUrl in the final branch.
        mWebmainView.setWebViewClient(new WebViewClient() {

            @Override //防止加载网页时调起系统浏览器
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Null, empty and about:blank targets are swallowed without loading anything.
                    if(url != null && url.length() != 0 && !url.equalsIgnoreCase("about:blank")){
                        String webview_url = url;

                        // Account and payment routes are matched on the user domain, and project
                        // and circle routes on the wzshow domain. Both fall back to the mobile web
                        // domain.
                        String tmp_weburl = ((pubapplication)getApplication()).c_cur_user_domain;
                        if (tmp_weburl.length()==0) tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
                        String tmp_wzweburl = ((pubapplication)getApplication()).c_cur_wzshow_domain;
                        if (tmp_wzweburl.length()==0) tmp_wzweburl = ((pubapplication)getApplication()).c_pub_webdomain_m;

                        // Any URL containing tel: opens the dialer. substring(4) assumes the
                        // scheme starts the string, so "tel:123" dials "123".
                        if (webview_url.indexOf("tel:") >= 0) {
                            Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + webview_url.substring(4)));
                            startActivity(mIntent);
                            return true;
                        }
                        else if (webview_url.equalsIgnoreCase(tmp_weburl + tmp_url_wx_wyxuser)
                                ||webview_url.equalsIgnoreCase(tmp_weburl + tmp_url_wx_wyxmpgl)
                                ||webview_url.equalsIgnoreCase(tmp_weburl + tmp_url_wx_wyxdown)){
                            closeloadshowpar(true,1000);//在打开网页前把动画打开，等待。
                            // These three targets must equal the URL exactly, ignoring case,
                            // rather than merely be contained in it. If the current page's
                            // original URL is under /mp/ on the web-main domain, UserCardInfo
                            // opens. Otherwise UserUpdate opens with the signed-in user's id,
                            // name, picture and rsgy, and c_lb 1.
                            Intent mainIntent = new Intent();
                            String tmp_web = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
                            if (tmp_web.length()==0) tmp_web = ((pubapplication)getApplication()).c_pub_webdomain_m;
                            if (mWebmainView.getOriginalUrl().indexOf(tmp_web + "/mp/")>=0){
                                mainIntent.setClass(coopwebmain.this, UserCardInfo.class);
                            }else{
                                mainIntent.setClass(coopwebmain.this, UserUpdate.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("c_userno",((pubapplication)getApplication()).c_pub_cur_user);
                                bundle.putString("c_username",((pubapplication)getApplication()).c_pub_cur_name);
                                bundle.putString("c_userpic",((pubapplication)getApplication()).c_pub_cur_pic);
                                bundle.putString("c_rsgy",((pubapplication)getApplication()).c_pub_cur_rsgy);
                                bundle.putInt("c_lb",1);
                                mainIntent.putExtras(bundle);
                            }
                            startActivity(mainIntent);
                            // Each native hand-off in this handler shows the overlay before
                            // startActivity and schedules its removal 1000 ms later.
                            closeloadshowpar(false,1000);
                            return true; //只有上面时才调用终端的方法
                        }
                        else if (webview_url.indexOf(tmp_weburl + tmp_url_wx_wmphb)>=0){
                            closeloadshowpar(true,1000);//在打开网页前把动画打开，等待。
                            // The tmp_url_wx_wmphb link opens WxpyqAdd with c_go_lb 1 instead of
                            // the help page.
                            Intent intent = new Intent();
                            intent.setClass(coopwebmain.this, WxpyqAdd.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("c_go_lb", 1);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            closeloadshowpar(false,1000);
                            return true; //只有上面时才调用终端的方法
                        }
                        else if (webview_url.indexOf(tmp_weburl + tmp_wyxlc_four_cjjf)>=0){
                            closeloadshowpar(true,1000);//在打开网页前把动画打开，等待。
                            // The tmp_wyxlc_four_cjjf help link opens Jfmain instead of the page.
                            Intent intent = new Intent();
                            intent.setClass(coopwebmain.this, Jfmain.class);
                            startActivity(intent);
                            closeloadshowpar(false,1000);
                            return true; //只有上面时才调用终端的方法
                        }
                        else if (webview_url.indexOf(tmp_wzweburl + tmp_url_xm_ly)>=0
                                ||webview_url.indexOf(tmp_wzweburl + tmp_url_xmly_hf)>=0
                                ){
                            // Project comment links need a signed-in user and a known content id.
                            // Otherwise a dialog explains, and the link is still consumed.
                            if (((pubapplication)getApplication()).c_pub_cur_user.length()>0
                                    &&((pubapplication)getApplication()).c_cur_baike_wzid.length()>0
                                    ){
                                String tmp_fb_user = "";
                                String tmp_hy_app = "";
                                String tmp_hy_user = "";
                                String tmp_hy_name = "";
                                String tmp_url = "";
                                // Reply links carry their target in the query. Each value runs
                                // from just after key= to the next & or the end of the URL. For
                                // &c_app=a7&c_uid=u9&c_name=A%20B this gives c_app "a7", c_uid
                                // "u9" and the decoded name "A B". A c_app of "0" becomes empty,
                                // and a decoding failure keeps the raw text.
                                if (webview_url.indexOf(tmp_wzweburl + tmp_url_xmly_hf)>=0){
                                    if (webview_url.indexOf("c_app=")>=0){
                                        tmp_url = webview_url.substring(webview_url.indexOf("c_app=")+6);
                                        if (tmp_url.indexOf("&")>=0) {
                                            tmp_hy_app = tmp_url.substring(0, tmp_url.indexOf("&"));
                                        }else{
                                            tmp_hy_app = tmp_url;
                                        }
                                        if (tmp_hy_app.equalsIgnoreCase("0"))tmp_hy_app = "";
                                    }
                                    if (webview_url.indexOf("c_fauser=")>=0){
                                        tmp_url = webview_url.substring(webview_url.indexOf("c_fauser=")+9);
                                        if (tmp_url.indexOf("&")>=0) {
                                            tmp_fb_user = tmp_url.substring(0, tmp_url.indexOf("&"));
                                        }else{
                                            tmp_fb_user = tmp_url;
                                        }
                                    }
                                    if (webview_url.indexOf("c_uid=")>=0){
                                        tmp_url = webview_url.substring(webview_url.indexOf("c_uid=")+6);
                                        if (tmp_url.indexOf("&")>=0) {
                                            tmp_hy_user = tmp_url.substring(0, tmp_url.indexOf("&"));
                                        }else{
                                            tmp_hy_user = tmp_url;
                                        }
                                    }
                                    if (webview_url.indexOf("c_name=")>=0){
                                        tmp_url = webview_url.substring(webview_url.indexOf("c_name=")+7);
                                        if (tmp_url.indexOf("&")>=0) {
                                            tmp_hy_name = tmp_url.substring(0, tmp_url.indexOf("&"));
                                        }else{
                                            tmp_hy_name = tmp_url;
                                        }
                                        try{
                                            tmp_hy_name = URLDecoder.decode(tmp_hy_name,"UTF-8");
                                        }catch(Exception ex){

                                        }
                                    }
                                    // Anonymous classes can capture only final or effectively
                                    // final locals. The tmp_ variables are reassigned above, hence
                                    // these copies.
                                    final String xx_fb_user = tmp_fb_user;
                                    final String xx_hy_app = tmp_hy_app;
                                    final String xx_hy_user = tmp_hy_user;
                                    final String xx_hy_name = tmp_hy_name;
                                    MMAlert.showAlert(coopwebmain.this, tmp_hy_name, getResources()
                                                    .getStringArray(R.array.send_pinglun_item), null,
                                            new MMAlert.OnAlertSelectId() {
                                                @Override
                                                public void onClick(int whichButton) {
                                                    // Menu item 0 opens PubPingLun for a reply with c_lb
                                                    // 1, its text prefilled with the target's name; the
                                                    // result returns as RETURN_PINGLUN_CODE. Item 1
                                                    // opens the target's /bk/ page unless the target is
                                                    // the signed-in user.
                                                    switch (whichButton) {
                                                        case 0://回复
                                                            Intent intent = new Intent();
                                                            intent.setClass(coopwebmain.this, PubPingLun.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putInt("c_lb", 1);
                                                            bundle.putString("c_lbid", ((pubapplication)getApplication()).c_cur_baike_wzid);
                                                            bundle.putString("c_jsuser", xx_hy_user);
                                                            bundle.putString("c_jsapp",xx_hy_app);
                                                            bundle.putString("c_fbuser",xx_fb_user);
                                                            bundle.putString("c_title", "请输入留言内容：");
                                                            bundle.putString("c_text", "回复@"+xx_hy_name+"：");
                                                            intent.putExtras(bundle); //用这种方式传递值
                                                            startActivityForResult(intent, RETURN_PINGLUN_CODE);
                                                            break;
                                                        case 1://查看该用户主页
                                                            if (xx_hy_user.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)){
                                                                ((pubapplication) getApplication()).showpubToast("自已就不用查看了，如果要看请到我的中去查看。");
                                                            }else {
                                                                String tmp_weburl = ((pubapplication) getApplication()).c_cur_user_domain;
                                                                if (tmp_weburl.length() == 0)
                                                                    tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
                                                                String tmp_url = tmp_weburl + "/bk/" + xx_hy_user;
                                                                callopenweb(tmp_url, 0, 0, tmp_url, "", "");
                                                            }
                                                            break;
                                                    }
                                                }
                                            });
                                    return true; //只有上面是才调用终端的方法
                                }
                                else {
                                    // A plain comment link parses only c_app and c_fauser, so
                                    // c_jsuser and the prefilled text go out empty.
                                    if (webview_url.indexOf("c_app=")>=0){
                                        tmp_url = webview_url.substring(webview_url.indexOf("c_app=")+6);
                                        if (tmp_url.indexOf("&")>=0) {
                                            tmp_hy_app = tmp_url.substring(0, tmp_url.indexOf("&"));
                                        }else{
                                            tmp_hy_app = tmp_url;
                                        }
                                        if (tmp_hy_app.equalsIgnoreCase("0"))tmp_hy_app = "";
                                    }
                                    if (webview_url.indexOf("c_fauser=")>=0){
                                        tmp_url = webview_url.substring(webview_url.indexOf("c_fauser=")+9);
                                        if (tmp_url.indexOf("&")>=0) {
                                            tmp_fb_user = tmp_url.substring(0, tmp_url.indexOf("&"));
                                        }else{
                                            tmp_fb_user = tmp_url;
                                        }
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(coopwebmain.this, PubPingLun.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("c_lb", 1);
                                    bundle.putString("c_lbid", ((pubapplication)getApplication()).c_cur_baike_wzid);
                                    bundle.putString("c_jsuser", tmp_hy_user);
                                    bundle.putString("c_jsapp", tmp_hy_app);
                                    bundle.putString("c_fbuser", tmp_fb_user);
                                    bundle.putString("c_title", "请输入留言内容：");
                                    bundle.putString("c_text", tmp_hy_name);
                                    intent.putExtras(bundle); //用这种方式传递值
                                    startActivityForResult(intent, RETURN_PINGLUN_CODE);
                                    return true; //只有上面是才调用终端的方法
                                }
                            }
                            else
                            {
                                ((pubapplication) getApplication()).showpubDialog(coopwebmain.this, "提示", "对不起，您还没有登录或加载错误，不能进行操作。");
                                return true;
                            }
                        }
                        else if (webview_url.indexOf(tmp_wzweburl + tmp_url_xm_bm)>=0
                                ){
                            // Sign-up needs a content id but, unlike commenting, no signed-in
                            // user.
                            if (((pubapplication)getApplication()).c_cur_baike_wzid.length()>0
                                    ){
                                // The publisher fields are reset before parsing. Values from an
                                // earlier link then cannot reach the notification that
                                // load_handler sends after a successful sign-up.
                                c_cur_xmfb_app = "";
                                c_cur_xmfb_user = "";
                                String tmp_url = "";
                                if (webview_url.indexOf("c_app=")>=0){
                                    tmp_url = webview_url.substring(webview_url.indexOf("c_app=")+6);
                                    if (tmp_url.indexOf("&")>=0) {
                                        c_cur_xmfb_app = tmp_url.substring(0, tmp_url.indexOf("&"));
                                    }else{
                                        c_cur_xmfb_app = tmp_url;
                                    }
                                    if (c_cur_xmfb_app.equalsIgnoreCase("0"))c_cur_xmfb_app = "";
                                }
                                if (webview_url.indexOf("c_fauser=")>=0){
                                    tmp_url = webview_url.substring(webview_url.indexOf("c_fauser=")+9);
                                    if (tmp_url.indexOf("&")>=0) {
                                        c_cur_xmfb_user = tmp_url.substring(0, tmp_url.indexOf("&"));
                                    }else{
                                        c_cur_xmfb_user = tmp_url;
                                    }
                                }

                                // Only shows the form; the submit button wired in onXMBMInit sends
                                // it.
                                xmbmFramelayout.setVisibility(View.VISIBLE);
                                return true; //只有上面是才调用终端的方法
                            }
                            else
                            {
                                ((pubapplication) getApplication()).showpubDialog(coopwebmain.this, "提示", "对不起，加载错误，不能进行操作。");
                                return true;
                            }
                        }
                        else if (webview_url.indexOf(tmp_wzweburl + tmp_url_xm_sc)>=0
                                ){
                            // Favorites need a signed-in user and a content id. savereadxmsc
                            // records them with "37" and "1", the content id, the page title and
                            // the parsed publisher fields; a false return shows a failure toast.
                            if (((pubapplication)getApplication()).c_pub_cur_user.length()>0
                                    &&((pubapplication)getApplication()).c_cur_baike_wzid.length()>0
                                    ){
                                c_cur_xmfb_app = "";
                                c_cur_xmfb_user = "";
                                String tmp_url = "";
                                if (webview_url.indexOf("c_app=")>=0){
                                    tmp_url = webview_url.substring(webview_url.indexOf("c_app=")+6);
                                    if (tmp_url.indexOf("&")>=0) {
                                        c_cur_xmfb_app = tmp_url.substring(0, tmp_url.indexOf("&"));
                                    }else{
                                        c_cur_xmfb_app = tmp_url;
                                    }
                                    if (c_cur_xmfb_app.equalsIgnoreCase("0"))c_cur_xmfb_app = "";
                                }
                                if (webview_url.indexOf("c_fauser=")>=0){
                                    tmp_url = webview_url.substring(webview_url.indexOf("c_fauser=")+9);
                                    if (tmp_url.indexOf("&")>=0) {
                                        c_cur_xmfb_user = tmp_url.substring(0, tmp_url.indexOf("&"));
                                    }else{
                                        c_cur_xmfb_user = tmp_url;
                                    }
                                }

                                if (((pubapplication)getApplication()).savereadxmsc("37","1",((pubapplication)getApplication()).c_cur_baike_wzid,mWebmainView.getTitle(),c_cur_xmfb_app,c_cur_xmfb_user)){

                                }else{
                                    ((pubapplication)getApplication()).showpubToast("操作失败！请稍后再试。");
                                }
                                return true; //只有上面是才调用终端的方法
                            }
                            else
                            {
                                ((pubapplication) getApplication()).showpubDialog(coopwebmain.this, "提示", "对不起，您还没有登录或加载错误，不能进行操作。");
                                return true;
                            }
                        }
                        else if (webview_url.indexOf(tmp_wzweburl + tmp_url_cyq_ly)>=0
                                ||webview_url.indexOf(tmp_wzweburl + tmp_url_cyqly_hf)>=0
                                ){
                            // Circle comment links repeat the project comment flow, with c_lb 2 in
                            // the PubPingLun bundle.
                            if (((pubapplication)getApplication()).c_pub_cur_user.length()>0
                                    &&((pubapplication)getApplication()).c_cur_baike_wzid.length()>0
                                    ){
                                String tmp_fb_user = "";
                                String tmp_hy_app = "";
                                String tmp_hy_user = "";
                                String tmp_hy_name = "";
                                String tmp_url = "";
                                if (webview_url.indexOf(tmp_wzweburl + tmp_url_cyqly_hf)>=0){
                                    if (webview_url.indexOf("c_app=")>=0){
                                        tmp_url = webview_url.substring(webview_url.indexOf("c_app=")+6);
                                        if (tmp_url.indexOf("&")>=0) {
                                            tmp_hy_app = tmp_url.substring(0, tmp_url.indexOf("&"));
                                        }else{
                                            tmp_hy_app = tmp_url;
                                        }
                                        if (tmp_hy_app.equalsIgnoreCase("0"))tmp_hy_app = "";
                                    }
                                    if (webview_url.indexOf("c_fauser=")>=0){
                                        tmp_url = webview_url.substring(webview_url.indexOf("c_fauser=")+9);
                                        if (tmp_url.indexOf("&")>=0) {
                                            tmp_fb_user = tmp_url.substring(0, tmp_url.indexOf("&"));
                                        }else{
                                            tmp_fb_user = tmp_url;
                                        }
                                    }
                                    if (webview_url.indexOf("c_uid=")>=0){
                                        tmp_url = webview_url.substring(webview_url.indexOf("c_uid=")+6);
                                        if (tmp_url.indexOf("&")>=0) {
                                            tmp_hy_user = tmp_url.substring(0, tmp_url.indexOf("&"));
                                        }else{
                                            tmp_hy_user = tmp_url;
                                        }
                                    }
                                    if (webview_url.indexOf("c_name=")>=0){
                                        tmp_url = webview_url.substring(webview_url.indexOf("c_name=")+7);
                                        if (tmp_url.indexOf("&")>=0) {
                                            tmp_hy_name = tmp_url.substring(0, tmp_url.indexOf("&"));
                                        }else{
                                            tmp_hy_name = tmp_url;
                                        }
                                        try{
                                            tmp_hy_name = URLDecoder.decode(tmp_hy_name,"UTF-8");
                                        }catch(Exception ex){

                                        }
                                    }
                                    final String xx_fb_user = tmp_fb_user;
                                    final String xx_hy_app = tmp_hy_app;
                                    final String xx_hy_user = tmp_hy_user;
                                    final String xx_hy_name = tmp_hy_name;
                                    MMAlert.showAlert(coopwebmain.this, tmp_hy_name, getResources()
                                                    .getStringArray(R.array.send_pinglun_item), null,
                                            new MMAlert.OnAlertSelectId() {
                                                @Override
                                                public void onClick(int whichButton) {
                                                    switch (whichButton) {
                                                        case 0://回复
                                                            Intent intent = new Intent();
                                                            intent.setClass(coopwebmain.this, PubPingLun.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putInt("c_lb", 2);
                                                            bundle.putString("c_lbid", ((pubapplication)getApplication()).c_cur_baike_wzid);
                                                            bundle.putString("c_jsuser", xx_hy_user);
                                                            bundle.putString("c_jsapp",xx_hy_app);
                                                            bundle.putString("c_fbuser",xx_fb_user);
                                                            bundle.putString("c_title", "请输入留言内容：");
                                                            bundle.putString("c_text", "回复@"+xx_hy_name+"：");
                                                            intent.putExtras(bundle); //用这种方式传递值
                                                            startActivityForResult(intent, RETURN_PINGLUN_CODE);
                                                            break;
                                                        case 1://查看该用户主页
                                                            if (xx_hy_user.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)){
                                                                ((pubapplication) getApplication()).showpubToast("自已就不用查看了，如果要看请到我的中去查看。");
                                                            }else {
                                                                String tmp_weburl = ((pubapplication) getApplication()).c_cur_user_domain;
                                                                if (tmp_weburl.length() == 0)
                                                                    tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
                                                                String tmp_url = tmp_weburl + "/bk/" + xx_hy_user;
                                                                callopenweb(tmp_url, 0, 0, tmp_url, "", "");
                                                            }
                                                            break;
                                                    }
                                                }
                                            });
                                    return true; //只有上面是才调用终端的方法
                                }
                                else {
                                    if (webview_url.indexOf("c_app=")>=0){
                                        tmp_url = webview_url.substring(webview_url.indexOf("c_app=")+6);
                                        if (tmp_url.indexOf("&")>=0) {
                                            tmp_hy_app = tmp_url.substring(0, tmp_url.indexOf("&"));
                                        }else{
                                            tmp_hy_app = tmp_url;
                                        }
                                        if (tmp_hy_app.equalsIgnoreCase("0"))tmp_hy_app = "";
                                    }
                                    if (webview_url.indexOf("c_fauser=")>=0){
                                        tmp_url = webview_url.substring(webview_url.indexOf("c_fauser=")+9);
                                        if (tmp_url.indexOf("&")>=0) {
                                            tmp_fb_user = tmp_url.substring(0, tmp_url.indexOf("&"));
                                        }else{
                                            tmp_fb_user = tmp_url;
                                        }
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(coopwebmain.this, PubPingLun.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("c_lb", 2);
                                    bundle.putString("c_lbid", ((pubapplication)getApplication()).c_cur_baike_wzid);
                                    bundle.putString("c_jsuser", tmp_hy_user);
                                    bundle.putString("c_jsapp", tmp_hy_app);
                                    bundle.putString("c_fbuser", tmp_fb_user);
                                    bundle.putString("c_title", "请输入留言内容：");
                                    bundle.putString("c_text", tmp_hy_name);
                                    intent.putExtras(bundle); //用这种方式传递值
                                    startActivityForResult(intent, RETURN_PINGLUN_CODE);
                                    return true; //只有上面是才调用终端的方法
                                }
                            }
                            else
                            {
                                ((pubapplication) getApplication()).showpubDialog(coopwebmain.this, "提示", "对不起，您还没有登录或加载错误，不能进行操作。");
                                return true;
                            }
                        }
                        else if (webview_url.indexOf(tmp_weburl + tmp_url_wx_hyfw)>=0){
                            // Membership links open UserAdDZ. The exact text &c_lm=29& selects
                            // c_go_lb 9 with the c_cur_hyfy_pthy price; anything else gets c_go_lb
                            // 8 with c_cur_hyfy_grhy. Because of the surrounding ampersands,
                            // c_lm=29 as the last parameter does not match.
                            closeloadshowpar(true,1000);//在打开网页前把动画打开，等待。
                            Intent intent = new Intent();
                            intent.setClass(coopwebmain.this, UserAdDZ.class);
                            Bundle bundle = new Bundle();
                            if (webview_url.indexOf("&c_lm=29&")>=0) {
                                bundle.putInt("c_go_lb", 9);
                                bundle.putString("c_go_grade", "1");
                                bundle.putString("c_go_price", ((pubapplication)getApplication()).c_cur_hyfy_pthy);
                            } else {
                                bundle.putInt("c_go_lb", 8);
                                bundle.putString("c_go_grade", "1");
                                bundle.putString("c_go_price", ((pubapplication)getApplication()).c_cur_hyfy_grhy);
                            }
                            bundle.putString("c_go_num","");
                            bundle.putString("c_go_type","");
                            bundle.putString("c_go_title","");
                            bundle.putString("c_go_text","");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            closeloadshowpar(false,1000);
                            return true; //只有上面时才调用终端的方法
                        }
                        else if (webview_url.indexOf(tmp_weburl + tmp_url_wx_hzdl)>=0){
                            closeloadshowpar(true,1000);//在打开网页前把动画打开，等待。
                            Intent intent = new Intent();
                            intent.setClass(coopwebmain.this, UserAdDZ.class);
                            Bundle bundle = new Bundle();
                            // Price defaults to "498" and title to empty. Each is replaced by the
                            // &c_price= or &c_title= value up to the next &. The title is
                            // URL-decoded, and a decoding failure leaves it encoded.
                            String tmp_title = "";
                            String tmp_price = "498";
                            if (webview_url.indexOf("&c_price=")>=0){
                                tmp_price = webview_url.substring(webview_url.indexOf("&c_price=")+9);
                                if (tmp_price.indexOf("&")>=0) tmp_price = tmp_price.substring(0,tmp_price.indexOf("&"));
                            }
                            if (webview_url.indexOf("&c_title=")>=0){
                                tmp_title = webview_url.substring(webview_url.indexOf("&c_title=")+9);
                                if (tmp_title.indexOf("&")>=0) tmp_title = tmp_title.substring(0,tmp_title.indexOf("&"));
                                try{
                                    tmp_title = URLDecoder.decode(tmp_title,"UTF-8");
                                }catch(UnsupportedEncodingException e){

                                }
                            }

                            bundle.putInt("c_go_lb", 0);
                            bundle.putString("c_go_grade", "0");
                            bundle.putString("c_go_price", tmp_price);
                            bundle.putString("c_go_num","");
                            bundle.putString("c_go_type","");
                            bundle.putString("c_go_title",tmp_title);
                            bundle.putString("c_go_text","");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            closeloadshowpar(false,1000);
                            return true; //只有上面时才调用终端的方法
                        }
                        else if (webview_url.indexOf(tmp_weburl + tmp_url_wx_zpcy)>=0){
                            closeloadshowpar(true,1000);//在打开网页前把动画打开，等待。
                            Intent intent = new Intent();
                            intent.setClass(coopwebmain.this, UserAdDZ.class);
                            Bundle bundle = new Bundle();
                            // Photo printing order with defaults of price 20, quantity 1 and an
                            // empty product id. Each default is overridden by its &-prefixed
                            // parameter.
                            String tmp_title = "";
                            String tmp_price = "20";
                            String tmp_num = "1";
                            String tmp_glid = "";

                            if (webview_url.indexOf("&c_glid=")>=0){
                                tmp_glid = webview_url.substring(webview_url.indexOf("&c_glid=")+8);
                                if (tmp_glid.indexOf("&")>=0) tmp_glid = tmp_glid.substring(0,tmp_glid.indexOf("&"));
                            }

                            if (webview_url.indexOf("&c_num=")>=0){
                                tmp_num = webview_url.substring(webview_url.indexOf("&c_num=")+7);
                                if (tmp_num.indexOf("&")>=0) tmp_num = tmp_num.substring(0,tmp_num.indexOf("&"));
                            }
                            if (webview_url.indexOf("&c_price=")>=0){
                                tmp_price = webview_url.substring(webview_url.indexOf("&c_price=")+9);
                                if (tmp_price.indexOf("&")>=0) tmp_price = tmp_price.substring(0,tmp_price.indexOf("&"));
                                // The price is rounded half-up to a whole number, so "12.5"
                                // becomes "13" and "12.4" becomes "12". A non-numeric value makes
                                // the BigDecimal constructor throw NumberFormatException, and
                                // nothing here catches it.
                                tmp_price = "" + ((int)(new BigDecimal(tmp_price).setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue()));
                            }
                            if (webview_url.indexOf("&c_title=")>=0){
                                tmp_title = webview_url.substring(webview_url.indexOf("&c_title=")+9);
                                if (tmp_title.indexOf("&")>=0) tmp_title = tmp_title.substring(0,tmp_title.indexOf("&"));
                                try{
                                    tmp_title = URLDecoder.decode(tmp_title,"UTF-8");
                                }catch(UnsupportedEncodingException e){

                                }
                            }
                            // Without a title parameter, one is built from the page title and the
                            // quantity: a page titled X with c_num=3 gives 《X》照片冲印制作3个.
                            if (tmp_title.length()==0) tmp_title = "《" + mWebmainView.getTitle() + "》照片冲印制作" + tmp_num + "个";
                            bundle.putInt("c_go_lb", 14); //类别
                            bundle.putString("c_go_grade", tmp_glid); //产品号
                            bundle.putString("c_go_price", tmp_price); //单价
                            bundle.putString("c_go_num",tmp_num); //数量
                            bundle.putString("c_go_type","1");
                            bundle.putString("c_go_title",tmp_title); //标题
                            bundle.putString("c_go_text","");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            closeloadshowpar(false,1000);
                            return true; //只有上面时才调用终端的方法
                        }
                        else if (webview_url.indexOf(tmp_weburl + tmp_url_wx_gswmp)>=0){
                            closeloadshowpar(true,1000);//在打开网页前把动画打开，等待。
                            // Company card service: fixed title and explanatory text, price from
                            // c_cur_hyfy_gswmp, and c_go_lb 0.
                            Intent intent = new Intent();
                            intent.setClass(coopwebmain.this, UserAdDZ.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("c_go_lb", 0);
                            bundle.putString("c_go_grade", "0");
                            bundle.putString("c_go_price", ((pubapplication)getApplication()).c_cur_hyfy_gswmp);
                            bundle.putString("c_go_num","");
                            bundle.putString("c_go_type","");
                            bundle.putString("c_go_title","开通企业微名片服务");
                            bundle.putString("c_go_text","注：在线开通充值后工作日2天内会有我司专业人员与你联系向你索取相关需求与相关素材。"
                                    + "目前是通过支付宝进行充值支付(充值的钱不能直接提现，会涉及到刷卡套现、网银来回手续费及年费)。支付成功后自动会把费用充值到你的钱包中。"
                                    + "如有疑问请致电0000-00000000咨询或QQ咨询：10000000，谢谢！"
                                    + "\n\nwww.marketing-app.example\n示例科技 提供支持");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            closeloadshowpar(false,1000);
                            return true; //只有上面时才调用终端的方法
                        }
                        else if (webview_url.indexOf(tmp_weburl + tmp_url_wx_adset)>=0 || webview_url.indexOf(tmp_weburl + tmp_wyxlc_one_adset)>=0){
                            closeloadshowpar(true,1000);//在打开网页前把动画打开，等待。
                            // Either ad-setting help link opens UserAdSet without requesting a
                            // result, so returning from it does not reload the page.
                            Intent mainIntent = new Intent(coopwebmain.this, UserAdSet.class);
                            startActivity(mainIntent);
                            closeloadshowpar(false,1000);
                            return true; //只有上面时才调用终端的方法
                        }
                        else if (webview_url.indexOf(tmp_weburl + tmp_url_go_yjfk)>=0){
                            closeloadshowpar(true,1000);//在打开网页前把动画打开，等待。
                            // The feedback link opens UserYjfk with empty text and c_go_lm 0.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(coopwebmain.this, UserYjfk.class);
                            bundle.putString("c_go_txt", "");
                            bundle.putInt("c_go_lm",0);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            closeloadshowpar(false,1000);
                            return true; //只有上面时才调用终端的方法
                        }
                        else if(webview_url.indexOf(tmp_url_dsf_yunpan)>=0||webview_url.indexOf(tmp_url_dsf_panbaidu)>=0){
                            // Cloud-disk links go to another app through ACTION_VIEW. If no app
                            // can handle the URI, startActivity throws ActivityNotFoundException.
                            Uri uri = Uri.parse(webview_url);
                            //调用系统的浏览器
                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            startActivity(intent);
                            return true; //只有上面时才调用终端的方法
                        }
                        else if (webview_url.indexOf(((pubapplication)getApplication()).c_cur_wcj_domain + "/m/")>=0
                                || webview_url.indexOf(((pubapplication)getApplication()).c_cur_wcj_domain + "/index.php")>=0
                                || webview_url.indexOf(((pubapplication)getApplication()).c_cur_wby_domain + "/m/")>=0
                                || webview_url.indexOf(((pubapplication)getApplication()).c_cur_wby_domain + "/index.php")>=0
                                ) {
                            // Template pages under /m/ or /index.php on the wcj or wby domain are
                            // not opened; readviphint shows the VIP message or the offer instead.
                            readviphint();
                            return true; //只有上面时才调用终端的方法
                        }
                        else if (((pubapplication)getApplication()).c_pub_cur_user.length()>1&&c_cur_fbuser.length()>1
                                &&webview_url.indexOf(tmp_weburl + "/bk/" + c_cur_fbuser)>=0){
                            //自动登录
                            String c_ac = MD5.lowMD5("SALT_USER_LOGIN" + ((pubapplication)getApplication()).c_pub_cur_user);
                            // Links to the launching publisher's /bk/ page are rewritten to
                            // chkmg.asp. The new URL carries the signed-in user's id, name, sex
                            // and picture, the target path, and an MD5 check value of a fixed
                            // prefix plus the user id. webmain opens it while sharing the plain
                            // /bk/ URL, and both ids must be longer than one character.
                            String tmp_url = tmp_weburl + "/user/chkmg.asp?user=" + ((pubapplication)getApplication()).c_pub_cur_user
                                    + "&c_name=" + ((pubapplication)getApplication()).c_pub_cur_name + "&c_sex=" + ((pubapplication)getApplication()).c_pub_cur_sex
                                    + "&c_pic=" + ((pubapplication)getApplication()).c_pub_cur_pic + "&touser=&c_url=/bk/" + c_cur_fbuser + "&c_ac=" + c_ac;
                            callopenweb(tmp_url, 0, 0, tmp_weburl + "/bk/" + c_cur_fbuser, "","");
                            return true; //只有上面时才调用终端的方法
                        }
                        else {
                            // Every other link loads in this WebView. Only this branch reaches the
                            // category and refresh updates below, because every other branch
                            // returns.
                            c_cur_tmp_url = webview_url;
                            mWebmainView.loadUrl(webview_url);
                        }

                        // Same category rules as the back arrow, applied to the new URL.
                        if (webview_url.indexOf(tmp_url_1)>0){
                            ((pubapplication)getApplication()).c_cur_baike_sharesort = "1";
                        }else if (webview_url.indexOf(tmp_url_2)>0){
                            ((pubapplication)getApplication()).c_cur_baike_sharesort = "2";
                        }else if (webview_url.indexOf(tmp_url_6)>0){
                            ((pubapplication)getApplication()).c_cur_baike_sharesort = "3";
                        }else if (webview_url.indexOf(tmp_url_7)>=0){
                            ((pubapplication)getApplication()).c_cur_baike_sharesort = "4";
                        }else{
                            ((pubapplication)getApplication()).c_cur_baike_sharesort = "";
                        }

                        // c_cur_tmp_url equals webview_url at this point, so mixing the two
                        // changes nothing. Unlike the back-arrow test, this one also counts
                        // tmp_url_6. When the button is hidden, readbaikewzid is skipped and
                        // c_cur_baike_wzid keeps the previous page's id.
                        if (webview_url.indexOf(tmp_url_1)<0 && webview_url.indexOf(tmp_url_2)<0 && webview_url.indexOf(tmp_url_3)<0 && c_cur_tmp_url.indexOf(tmp_url_4)<0 && c_cur_tmp_url.indexOf(tmp_url_5)<0 && c_cur_tmp_url.indexOf(tmp_url_6)<0){
                            ray_coopweb_refresh.setVisibility(View.INVISIBLE); //不显示刷新按钮
                        }else {
                            readbaikewzid(webview_url);
                            ray_coopweb_refresh.setVisibility(View.VISIBLE); //显示刷新按钮
                        }
                    }
                    return true;
                }

                // Load errors are ignored: the overlay is left as it is and no message appears.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                }
                // Shows the overlay at every page start and posts a hide after 10000 ms whatever
                // onPageFinished does, so a page that never finishes still clears it.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    closeloadshowpar(true,1000);//在打开网页前把动画打开，等待。

                    new Handler().postDelayed(new Runnable() {
                        public void run()
                        {
                            loadshowFramelayout.setVisibility(View.GONE); //10秒钟够了进行消除
                        }
                    }, 10000);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the overlay 1000 ms after the page finishes.
                    closeloadshowpar(false,1000); //加载结束，延时消除。
                    super.onPageFinished(view, url);
                }
            });
            // JavaScript alerts become a native dialog that cannot be cancelled. OK is the only
            // way out, so result.confirm() is always reached, and the page's script waits until
            // then.
            mWebmainView.setWebChromeClient(new WebChromeClient(){
                @Override
                public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                    String tmp_title = getResources().getString(R.string.hint_title);
                    // An alert whose text contains ZCM: gets a clipboard title. On OK, the text
                    // after the first four characters is copied, so "ZCM:AB12" copies "AB12".
                    if (message.indexOf("ZCM:")>=0) tmp_title = "注册码已复制到剪切板中";
                    new AlertDialog.Builder(myWebMsgApp)
                            .setTitle(tmp_title)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok,new AlertDialog.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                    if (message.indexOf("ZCM:")>=0){
                                        ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                                        clip.setText(message.substring(4));
                                    }
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                    return true;
                }

            });
            /*长按网页图片时提示保存图片*/
            mWebmainView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v){
                    // Long-pressing an image, linked or not, stores its URL in c_cur_web_imgurl
                    // for SaveWebViewImage and offers the save dialog.
                    WebView.HitTestResult hitTestResult = ((WebView)v).getHitTestResult();
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                            hitTestResult.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE||
                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        ((pubapplication)getApplication()).c_cur_web_imgurl = hitTestResult.getExtra().toString();
                        savewebpicdialog();
                    }
                    // Returning false leaves the long press unconsumed, so the WebView's own
                    // handling still runs.
                    return false;
                }
            });
            mWebmainView.getSettings().setLoadWithOverviewMode(true); //会使图片不随webview的大小变换，只会自动适配宽度
            mWebmainView.getSettings().setUseWideViewPort(true); //会使图片不随webview的大小变换
            mWebmainView.getSettings().setJavaScriptEnabled(true); //支持js
            mWebmainView.getSettings().setBuiltInZoomControls(false); //是否显示缩放按钮，默认false
            mWebmainView.getSettings().setDomStorageEnabled(true); //使用localStorage则必须打开
            mWebmainView.getSettings().setGeolocationEnabled(true); //可以使用定位
            mWebmainView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
                mWebmainView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // The app tag is appended to the WebView's default agent, or to c_moren_webuseragent
            // when that is empty. The result ends in wyxokokok/<version>,c_app=a<name_lm>, which
            // pages can read.
            String tmp_agent = mWebmainView.getSettings().getUserAgentString();
            if (tmp_agent.length()==0)tmp_agent = ((pubapplication)getApplication()).c_moren_webuseragent;
            tmp_agent = tmp_agent + " wyxokokok/" + getResources().getString(R.string.version) + ",c_app=a" + getResources().getString(R.string.name_lm);
            mWebmainView.getSettings().setUserAgentString(tmp_agent);//在User-Agent後面補上app名稱

            // Loads only after the clients, settings and user agent are in place, so the first
            // request already carries them.
            mWebmainView.loadUrl(tmp_url);

            // Runs after readbaikewzid above, because it keys the local share count on the content
            // id.
            readlocbaikesharedata();
    }

    /**
     * Wires both close controls of the reward overlay and caches the text views that onResume
     * fills. It must run before the first onResume, which onCreate ensures by calling it through
     * onInit.
     */
    private void onHBShowInit(){
        TextView txt_no_framehbshow = (TextView) hbshowFramelayout.findViewById(R.id.txt_no_framehbshow);
        txt_no_framehbshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hbshowFramelayout.setVisibility(View.GONE);
            }
        });
        ImageView bth_del_framehbshow = (ImageView) hbshowFramelayout.findViewById(R.id.bth_del_framehbshow);
        bth_del_framehbshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hbshowFramelayout.setVisibility(View.GONE);
            }
        });
        txtprice_framehbshow = (TextView) hbshowFramelayout.findViewById(R.id.txtprice_framehbshow);
        txt_a_framehbshow = (TextView) hbshowFramelayout.findViewById(R.id.txt_a_framehbshow);
        txt_c_framehbshow = (TextView) hbshowFramelayout.findViewById(R.id.txt_c_framehbshow);
        txt_d_framehbshow = (TextView) hbshowFramelayout.findViewById(R.id.txt_d_framehbshow);
        txt_e_framehbshow = (TextView) hbshowFramelayout.findViewById(R.id.txt_e_framehbshow);
    }

    /**
     * Wires the sign-up form. Both close controls hide it, the phone field is prefilled with the
     * signed-in user's mobile number, and the submit button validates before starting the
     * background post.
     */
    private void onXMBMInit(){
        TextView txt_no_framexmbm = (TextView) xmbmFramelayout.findViewById(R.id.txt_no_framexmbm);
        txt_no_framexmbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xmbmFramelayout.setVisibility(View.GONE);
            }
        });
        ImageView bth_del_framexmbm = (ImageView) xmbmFramelayout.findViewById(R.id.bth_del_framexmbm);
        bth_del_framexmbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xmbmFramelayout.setVisibility(View.GONE);
            }
        });
        edt_framexmbm_name = (EditText) xmbmFramelayout.findViewById(R.id.edt_framexmbm_name);
        edt_framexmbm_job = (EditText) xmbmFramelayout.findViewById(R.id.edt_framexmbm_job);
        edt_framexmbm_compname = (EditText) xmbmFramelayout.findViewById(R.id.edt_framexmbm_compname);
        edt_framexmbm_tel = (EditText) xmbmFramelayout.findViewById(R.id.edt_framexmbm_tel);
        edt_framexmbm_tel.setText(((pubapplication)getApplication()).c_pub_cur_mob);
        edt_framexmbm_add = (EditText) xmbmFramelayout.findViewById(R.id.edt_framexmbm_add);
        edt_framexmbm_other = (EditText) xmbmFramelayout.findViewById(R.id.edt_framexmbm_other);
        Button btn_framexmbm_queren = (Button) xmbmFramelayout.findViewById(R.id.btn_framexmbm_queren);
        btn_framexmbm_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((pubapplication)getApplication()).c_cur_baike_wzid.length()>0){
                    // Name and phone must each be longer than one character; the other fields may
                    // be empty. load_Thread type 3 runs xmbmdata, and load_handler reports the
                    // result.
                    if (edt_framexmbm_name.getText().toString().length()>1&&edt_framexmbm_tel.getText().toString().length()>1){
                        load_Thread(3,1,"","1");
                    }else{
                        ((pubapplication)getApplication()).showpubDialog(coopwebmain.this,"提示","请输入您的姓名或联系方式。");
                    }
                }else{
                    ((pubapplication) getApplication()).showpubToast("操作异常，请返回重新提交。");
                }
            }
        });
    }

    /**
     * VIP levels 1, 2 and 6 only get a message to build pages on a computer. Any other level is
     * offered the membership purchase in UserAdDZ with c_go_lb 8 and the c_cur_hyfy_grhy price.
     */
    private void readviphint(){
        if ((((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1")
                ||((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")
                ||((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")
             )){
            ((pubapplication)getApplication()).showpubDialog(this,"提示","您已是VIP会员，请用你的会员帐号："+((pubapplication)getApplication()).c_pub_cur_user+" 用电脑登录微营销(www.marketing-app.example)去自助创建您的动态宣传页。");
        }else{
            Dialog dialog = new AlertDialog.Builder(this) //定义一个警告框
                    .setTitle(R.string.hint_title) //标题
                    .setMessage("使用此模板必须开通VIP会员才能自助制作类似列表中的动态宣传页(电脑上制作)，是否需要开通VIP会员？") //内容
                    .setPositiveButton("去了解一下，查看", new DialogInterface.OnClickListener() { //点击事件
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setClass(coopwebmain.this, UserAdDZ.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("c_go_lb", 8);
                            bundle.putString("c_go_grade", "1");
                            bundle.putString("c_go_price", ((pubapplication)getApplication()).c_cur_hyfy_grhy);
                            bundle.putString("c_go_num","");
                            bundle.putString("c_go_type","");
                            bundle.putString("c_go_title","");
                            bundle.putString("c_go_text","");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("以后再说，取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).create(); //创建
            dialog.show();
        }
    }
     
    /**
     * Opens a URL in the separate webmain activity, passing zoom and share flags plus the share
     * URL, name and text. When pubapplication reports no network, only a toast appears. Every
     * caller here passes 0 for zoom and share.
     */
    private void callopenweb(String c_url, int tmp_z, int tmp_s, String tmp_s_url, String tmp_s_name, String tmp_s_text) {
        if (((pubapplication)getApplication()).isNetworkAvailable()) {//在有网络的前提下，发起网络请求。
            closeloadshowpar(true, 1000);//在打开网页前把动画打开，等待。
            Intent intent = new Intent();
            intent.setClass(coopwebmain.this, webmain.class);
            Bundle bundle = new Bundle();
            bundle.putInt("c_zoom", tmp_z);
            bundle.putInt("c_share", tmp_s);
            bundle.putString("c_cur_url", c_url);
            bundle.putString("c_share_url", tmp_s_url);
            bundle.putString("c_share_name", tmp_s_name);
            bundle.putString("c_share_text", tmp_s_text);
            intent.putExtras(bundle);
            startActivity(intent);
            closeloadshowpar(false,1000);
        } else {
            ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
        }
    }

    private void readlocbaikesharedata(){
        // Needs a signed-in user and a content id; otherwise the share button keeps its layout
        // text.
        if (((pubapplication)getApplication()).c_pub_cur_user.length()>0&&((pubapplication)getApplication()).c_cur_baike_wzid.length()>0){
            String tmp_hint = "";
            SQLiteDatabase db = ((pubapplication)getApplication()).pub_mOpenHelper.getWritableDatabase();
            String strsql = "SELECT iWXHY,iWXPYQ,iWB FROM wyx_share where clb=? and cUid=? and cLinkID=?";
            // Looks up the local wyx_share row keyed by share category, user id and content id.
            // The counts are read as strings.
            Cursor myCursor_read = db.rawQuery(strsql, new String[] {((pubapplication)getApplication()).c_cur_baike_sharesort, ((pubapplication)getApplication()).c_pub_cur_user, ((pubapplication)getApplication()).c_cur_baike_wzid});
            if (myCursor_read.moveToFirst()) {
                String tmp_wxhy = myCursor_read.getString(myCursor_read.getColumnIndex("iWXHY"));
                String tmp_wxpyq = myCursor_read.getString(myCursor_read.getColumnIndex("iWXPYQ"));
                String tmp_wb = myCursor_read.getString(myCursor_read.getColumnIndex("iWB"));
                if (!tmp_wxhy.equalsIgnoreCase("0")) tmp_hint = "微信好友" + tmp_wxhy + "次;";
                if (!tmp_wxpyq.equalsIgnoreCase("0")) tmp_hint = "微信朋友圈" + tmp_wxpyq + "次;";
                if (!tmp_wb.equalsIgnoreCase("0")) tmp_hint = "微博" + tmp_wb + "次;";
                if (tmp_hint.length() > 0) {
                    tmp_hint = "已分享" + tmp_hint;
                }
                // Only the moments count reaches the screen. A non-zero value is appended to the
                // share button, so "3" adds (您已分享3次).
                if (!tmp_wxpyq.equalsIgnoreCase("0")) {
                    btn_coopwebmain_sharewx.setText(getResources().getString(R.string.share_wxpyq) + "　" + "(您已分享" + tmp_wxpyq + "次)");
                }
            } else {
                // With no matching row, the label is reset to the plain moments text.
                btn_coopwebmain_sharewx.setText(getResources().getString(R.string.share_wxpyq));
            }
            // Closing the cursor matters because the StrictMode VM policy set in onCreate ends the
            // process on leaked SQLite objects.
            myCursor_read.close();
        }
    }

    /**
     * Derives c_cur_baike_wzid from a URL. URLs with none of fragments 1, 2, 6 or 7 clear it, and
     * a c_id parameter takes priority. Otherwise the segment after /info_ or /infa_ is cut at the
     * first underscore, then tilde, then dot.
     */
    private void readbaikewzid(String tmp_url){
        //从网址中取出当前内容的ID
        if ((tmp_url.indexOf(this.tmp_url_1)<0) && (tmp_url.indexOf(this.tmp_url_2)<0)  && (tmp_url.indexOf(this.tmp_url_6)<0) && (tmp_url.indexOf(this.tmp_url_7)<0)) {
            ((pubapplication)getApplication()).c_cur_baike_wzid = "";
        } else if (tmp_url.indexOf("c_id=") >=0){
            // For &c_id=88&x=1 the id is "88"; when c_id is the last parameter, the id runs to the
            // end of the URL.
            String s = tmp_url.substring(tmp_url.indexOf("c_id=")+5);
            if (s.indexOf("&")>=0) {
                ((pubapplication)getApplication()).c_cur_baike_wzid = s.substring(0, s.indexOf("&"));
            }else{
                ((pubapplication)getApplication()).c_cur_baike_wzid = s;
            }
        } else if ((tmp_url.indexOf("/info_")>=0) || (tmp_url.indexOf("/infa_")>=0)){
            String s;
            if (tmp_url.indexOf("/info_")>=0) {
                s = tmp_url.substring(tmp_url.indexOf("/info_")+6);
            }else{
                s = tmp_url.substring(tmp_url.indexOf("/infa_")+6);
            }
            // Order matters: /info_123_2.html gives "123", /infa_45~u.html gives "45" and
            // /info_7.html gives "7". For /info_12~u_3.html the underscore is found first, giving
            // "12~u".
            if (s.indexOf("_")>=0) {
                ((pubapplication)getApplication()).c_cur_baike_wzid = s.substring(0,s.indexOf("_"));
            } else if (s.indexOf("~")>=0){
                ((pubapplication)getApplication()).c_cur_baike_wzid = s.substring(0,s.indexOf("~"));
            } else if (s.indexOf(".")>=0){
                ((pubapplication)getApplication()).c_cur_baike_wzid = s.substring(0,s.indexOf("."));
            } else {
                ((pubapplication)getApplication()).c_cur_baike_wzid = s;
            }
        }else {
            ((pubapplication)getApplication()).c_cur_baike_wzid = "";
        }
    }

    /**
     * Called on every resume. When returning from UserAdSet, the ad-setting prompt is swapped for
     * the share row as soon as c_pub_userad_sort is non-empty.
     */
    private void showwxroadset(){
        if (((pubapplication)getApplication()).c_pub_userad_sort.length()>0){
            lay_coopwebmain_share.setVisibility(View.VISIBLE);
            btn_coopwebmain_adset.setVisibility(View.GONE);
            txt_coopwebmain_adhint.setVisibility(View.GONE);
        }else{
            lay_coopwebmain_share.setVisibility(View.GONE);
            btn_coopwebmain_adset.setVisibility(View.VISIBLE);
            txt_coopwebmain_adhint.setVisibility(View.VISIBLE);
        }
    }

     /**
      * Share menu: items 0 and 1 pass their index to readweixin (0 chat, 1 moments), and item 2
      * opens the URL in a browser. Item 3 goes to Umeng unless the page is the moments
      * red-envelope page, which gets a toast instead.
      */
     private void readsharefun(){
        MMAlert.showAlert(this, getString(R.string.send_share), getResources()
                        .getStringArray(R.array.send_share_item2), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0://微信朋友
                            case 1://微信朋友圈
                                readweixin(whichButton);
                                break;
                            case 2://浏览器中打开
                                openwebBrowser(mWebmainView.getUrl());
                                break;
                            case 3://友盟分享
                                if (mWebmainView.getUrl().indexOf(((pubapplication)getApplication()).c_wyx_mpmob_wxpyq)>0){
                                    ((pubapplication)getApplication()).showpubToast("目前红包只能在微信中分享发放。");
                                }else {
                                    readumengshare();
                                }
                                break;
                        }
                    }
                });
    }
     /**
      * Failures such as no app handling the URL are caught and shown as a toast.
      */
     private void openwebBrowser(String tmp_url){
        try {
            Uri uri = Uri.parse(tmp_url.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }catch (Exception ex){
            ((pubapplication) getApplication()).showpubToast("对不起，不能打开第三方游览器。");
        }
     }
     /**
      * Umeng share. The title is the page title unless the URL matches one of four promotion
      * pages, whose titles come from string resources. The target URL is the current page.
      */
     private void readumengshare(){
         String tmp_title = mWebmainView.getTitle();
         String tmp_url = mWebmainView.getUrl();
         if (tmp_url.indexOf(((pubapplication)getApplication()).c_wyx_mpmob_mpdy)>0){
             tmp_title = getResources().getString(R.string.user_fxmpdyhint);
         }else if (tmp_url.indexOf(((pubapplication)getApplication()).c_wyx_mpmob_stcs)>0){
             tmp_title = getResources().getString(R.string.user_fxstcshint);
         }else if (tmp_url.indexOf(((pubapplication)getApplication()).c_wyx_mpmob_jfdy)>0){
             tmp_title = getResources().getString(R.string.user_fxjfdyhint);
         }else if (tmp_url.indexOf(((pubapplication)getApplication()).c_wyx_mpmob_hytj)>0){
             tmp_title = getResources().getString(R.string.user_fxhytjhint);
         }

         // The previous thumbnail is recycled first, so only one bitmap is held.
         if (wx_thumb != null && !wx_thumb.isRecycled()) {
             wx_thumb.recycle();
             wx_thumb = null;
         }
         // A share picture is resolved to a local file by getImageURI, decoded at 300 by 300, and
         // the file is then deleted. Any failure leaves wx_thumb null, and the app icon is used.
         if (c_cur_share_pic.length()>1){
             String c_tmp_locsharepic = "";
             try {
                 c_tmp_locsharepic = ((pubapplication)getApplication()).getImageURI(c_cur_share_pic, "");
             }catch(Exception ex)
             {

             }

             if (c_tmp_locsharepic.length()> 0 ){
                 try{
                     wx_thumb = ((pubapplication)getApplication()).PicdecodeFile_5(c_tmp_locsharepic,300,300);
                     File tmp_dfile = new File(c_tmp_locsharepic);
                     if (tmp_dfile.exists()) {
                         tmp_dfile.delete();
                     }
                 }catch(Exception ex)
                 {
                 }
             }
         }else {
             // Without a share picture, sorts 1 to 10 map to category icons and any other sort to
             // the app icon.
             switch (c_cur_share_sort) {
                 case 1:
                     wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_lvyou);
                     break;
                 case 2:
                     wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_qinggan);
                     break;
                 case 3:
                     wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.ico_job);
                     break;
                 case 4:
                     wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_yule);
                     break;
                 case 5:
                     wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_xiaohua);
                     break;
                 case 6:
                     wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.ico_wenxue);
                     break;
                 case 7:
                     wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_meishi);
                     break;
                 case 8:
                     wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_jiankang);
                     break;
                 case 9:
                     wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_shenghuo);
                     break;
                 case 10:
                     wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.ico_qita);
                     break;
                 default:
                     wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
                     break;
             }
         }
         if (wx_thumb==null){
             wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
         }
         UMImage urlImage = new UMImage(this, wx_thumb);
         // Offers four platforms. The image, text, title and target URL go to whichever one the
         // user picks, and umShareListener reports the outcome.
         new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.DOUBAN)
                 .withMedia(urlImage).withText(tmp_title).withTitle(tmp_title).withTargetUrl(tmp_url)
                 .setListenerList(umShareListener,umShareListener).open();
     }

    /**
     * WeChat share in one of three modes chosen by c_pub_wxfxfs_flag: "0" uses the SDK, "1" starts
     * WeChat's share screens by intent, and anything else copies the text and opens WeChat.
     * whichButton 0 means a chat; any other value means moments.
     */
    private void readweixin(int whichButton){
        // Needs the WeChat package installed; otherwise the method only shows a toast.
        if (((pubapplication)getApplication()).checkApkExist(this,"com.tencent.mm")){
            // Grade gate: flag "1" refuses grade "1", flag "2" refuses grades 1 and 2, flag "3"
            // refuses grades 1 to 3, and other flags allow every grade. With flag "2" and grade
            // "2", the method toasts and returns.
            if ( ((pubapplication)getApplication()).c_pub_wzdjfx_flag.equalsIgnoreCase("1") ){
                if (c_cur_fbwzgrade.equalsIgnoreCase("1")){
                    ((pubapplication)getApplication()).showpubToast("对不起，内容1可能没有审核或权限等级不够，内容无法分享到微信！");
                    return;
                }
            }else if ( ((pubapplication)getApplication()).c_pub_wzdjfx_flag.equalsIgnoreCase("2") ) {
                if (c_cur_fbwzgrade.equalsIgnoreCase("1") || c_cur_fbwzgrade.equalsIgnoreCase("2")){
                    ((pubapplication)getApplication()).showpubToast("对不起，内容2可能没有审核或权限等级不够，内容无法分享到微信！");
                    return;
                }
            }else if ( ((pubapplication)getApplication()).c_pub_wzdjfx_flag.equalsIgnoreCase("3") ) {
                if (c_cur_fbwzgrade.equalsIgnoreCase("1") || c_cur_fbwzgrade.equalsIgnoreCase("2") || c_cur_fbwzgrade.equalsIgnoreCase("3")){
                    ((pubapplication)getApplication()).showpubToast("对不起，内容3可能没有审核或权限等级不够，内容无法分享到微信！");
                    return;
                }
            }
            boolean tmp_ok = true;
            // Paid ads with a publish area longer than three characters can be shared only when
            // the user's area is at least four characters long and the first four match. For
            // example, 110105 and 110108 share 1101 and pass, while an empty user area fails.
            if (c_cur_sharems==1&&c_cur_fbarea.length()>3) {
                if (((pubapplication) getApplication()).c_pub_cur_area.length()>3) {
                    //比较区域代码的前4位
                    if (c_cur_fbarea.substring(0,4).equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_area.substring(0,4))) {
                        tmp_ok = true;
                    } else {
                        tmp_ok = false;
                    }
                }else{
                    tmp_ok = false;
                }
            }
            if (tmp_ok) {
                String tmp_url = mWebmainView.getUrl();
                String tmp_title;
                String tmp_description;
                // Four promotion pages and the moments red-envelope page get fixed titles, several
                // including the user's name. Other pages use the page title for both title and
                // description.
                if (tmp_url.indexOf(((pubapplication) getApplication()).c_wyx_mpmob_mpdy) > 0) {
                    tmp_title = "我是" + ((pubapplication) getApplication()).c_pub_cur_name + "，我为微名片做代言";
                    tmp_description = getResources().getString(R.string.user_fxmpdyhint);
                } else if (tmp_url.indexOf(((pubapplication) getApplication()).c_wyx_mpmob_stcs) > 0) {
                    tmp_title = "告诉您一个可以每天赚钱的秘密";
                    tmp_description = getResources().getString(R.string.user_fxstcshint);
                } else if (tmp_url.indexOf(((pubapplication) getApplication()).c_wyx_mpmob_jfdy) > 0) {
                    tmp_title = "我是" + ((pubapplication) getApplication()).c_pub_cur_name + "，我为微营销加粉做代言";
                    tmp_description = getResources().getString(R.string.user_fxjfdyhint);
                } else if (tmp_url.indexOf(((pubapplication) getApplication()).c_wyx_mpmob_hytj) > 0) {
                    tmp_title = "我是" + ((pubapplication) getApplication()).c_pub_cur_name + "，我为自已代言";
                    tmp_description = getResources().getString(R.string.user_fxhytjhint);
                } else if (tmp_url.indexOf(((pubapplication) getApplication()).c_wyx_mpmob_wxpyq) > 0) {
                    tmp_title = "给大家发福利了,快来抢吧！";
                    tmp_description = "我是" + ((pubapplication) getApplication()).c_pub_cur_name + "，我给大家发福利了，快来抢吧！关注我天天有惊喜哦。";
                } else {
                    tmp_title = mWebmainView.getTitle();
                    tmp_description = mWebmainView.getTitle();
                }

                if (((pubapplication)getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("0")){
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = tmp_url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = tmp_title;
                    msg.description = tmp_description;

                    // The old thumbnail is recycled before a new one is chosen.
                    if (wx_thumb != null && !wx_thumb.isRecycled()) {
                        wx_thumb.recycle();
                        wx_thumb = null;
                    }

                    // Thumbnail order: tmp_url_3 pages get icon_tpwz and red-envelope pages get
                    // yx_hb. Other pages try the cached share picture, then a downloaded one, then
                    // the category icon, and finally the app icon.
                    if (tmp_url.indexOf(this.tmp_url_3)>=0){
                        wx_thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tpwz);
                    } else if (tmp_url.indexOf(((pubapplication) getApplication()).c_wyx_mpmob_wxpyq) > 0) {
                        wx_thumb = BitmapFactory.decodeResource(getResources(), R.drawable.yx_hb);
                    } else {
                        if (c_cur_share_pic.length() > 1) {
                            // The memory-cache bitmap is copied at the app's configured picture
                            // width and height.
                            Bitmap tmp_bmp = ImageManager2.from(this).readmemorycacheImage(c_cur_share_pic, ((pubapplication) getApplication()).i_pub_cur_picsize_w, ((pubapplication) getApplication()).i_pub_cur_picsize_h);
                            wx_thumb = null;
                            if (tmp_bmp != null) {
                                wx_thumb = Bitmap.createBitmap(tmp_bmp, 0, 0, ((pubapplication) getApplication()).i_pub_cur_picsize_w, ((pubapplication) getApplication()).i_pub_cur_picsize_h, null, true);
                            }

                            if (wx_thumb == null && c_cur_share_pic.toLowerCase().substring(0, 7).equalsIgnoreCase("http://")) {
                                try {
                                    String tmp_pic = ((pubapplication) getApplication()).getImageURI(c_cur_share_pic, "");
                                    wx_thumb = ((pubapplication) getApplication()).PicdecodeFile_5(tmp_pic, 80, 80);
                                } catch (Exception ex) {
                                    try {
                                        if (((pubapplication) getApplication()).c_pub_cur_locpic.length() > 1)
                                            wx_thumb = ((pubapplication) getApplication()).PicdecodeFile_5(((pubapplication) getApplication()).c_pub_cur_locpic, 80, 80);
                                    } catch (Exception ex3) {
                                    }
                                }
                            }
                        }
                        if (wx_thumb == null){
                            switch (c_cur_share_sort) {
                                case 1:
                                    wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_lvyou);
                                    break;
                                case 2:
                                    wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_qinggan);
                                    break;
                                case 3:
                                    wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.ico_job);
                                    break;
                                case 4:
                                    wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_yule);
                                    break;
                                case 5:
                                    wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_xiaohua);
                                    break;
                                case 6:
                                    wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.ico_wenxue);
                                    break;
                                case 7:
                                    wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_meishi);
                                    break;
                                case 8:
                                    wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_jiankang);
                                    break;
                                case 9:
                                    wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_shenghuo);
                                    break;
                                case 10:
                                    wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.ico_qita);
                                    break;
                            }
                        }
                    }
                    if (wx_thumb==null){
                        wx_thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
                    }

                    // The chosen bitmap is converted to bytes for the message thumbnail by
                    // pubapplication.bmpToByteArray.
                    msg.thumbData = ((pubapplication)getApplication()).bmpToByteArray(wx_thumb, false, 1, 90);

                    SendMessageToWX.Req req;
                    // With no stored WeChat bundle, this is an app-started share: a new request
                    // goes to chat for 0 or moments otherwise, and c_cur_baike_sherelb is set to 1
                    // or 2 to match. With a bundle, the message answers WeChat's GetMessage
                    // request under the stored transaction, and the activity finishes.
                    if (pubapplication.weixin_bundle==null) {
                        req = new SendMessageToWX.Req();
                        req.transaction = ((pubapplication) getApplication()).weixin_buildTransaction("webpage");
                        req.message = msg;
                        if (whichButton == 0) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            ((pubapplication) getApplication()).c_cur_baike_sherelb = 1;
                        } else {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            ((pubapplication) getApplication()).c_cur_baike_sherelb = 2;
                        }
                        weixin_api.sendReq(req);
                    }else{
                        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
                        resp.transaction = pubapplication.weixin_getTransaction();
                        resp.message = msg;
                        weixin_api.sendResp(resp);
                        finish();
                    }
                }else if (((pubapplication)getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("1")){
                    ((pubapplication)getApplication()).showpubToast("正在调用微信分享，请稍等...");
                    // Intent mode: chat shares send plain text, the title and URL, to WeChat's
                    // image-share screen. Moments shares send an image stream to its timeline
                    // screen, with the text in the Kdescription extra.
                    if (whichButton == 0){
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        ComponentName comp = new ComponentName( "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI" );
                        intent.setComponent( comp );
                        intent.setAction("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, tmp_title + "\n" + tmp_url);
                        this.startActivity(intent);
                    }else {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        Uri msg_uri = null;
                        if (c_cur_share_pic.length()>1) {
                            if (c_cur_share_pic.toLowerCase().substring(0, 7).equalsIgnoreCase("http://")) {
                                String tmp_pic = "";
                                try {
                                    tmp_pic = ((pubapplication) getApplication()).getImageURI(c_cur_share_pic, "");
                                }catch (Exception ex){
                                }
                                File f = new File(tmp_pic);
                                if (f != null && f.exists() && f.isFile()) {
                                    msg_uri = Uri.fromFile(f);
                                }
                            }
                        }else{
                            // Without a share picture, the category icon is written into
                            // MediaStore, adding a gallery image on each share, and its content
                            // URI is attached.
                            int msg_icon = R.drawable.icon;
                            switch (c_cur_share_sort) {
                                case 1:
                                    msg_icon = R.drawable.icon_lvyou; break;
                                case 2:
                                    msg_icon = R.drawable.icon_qinggan; break;
                                case 3:
                                    msg_icon = R.drawable.ico_job; break;
                                case 4:
                                    msg_icon = R.drawable.icon_yule; break;
                                case 5:
                                    msg_icon = R.drawable.icon_xiaohua; break;
                                case 6:
                                    msg_icon = R.drawable.ico_wenxue; break;
                                case 7:
                                    msg_icon = R.drawable.icon_meishi; break;
                                case 8:
                                    msg_icon = R.drawable.icon_jiankang; break;
                                case 9:
                                    msg_icon = R.drawable.icon_shenghuo; break;
                                case 10:
                                    msg_icon = R.drawable.ico_qita; break;
                            }
                            String filename = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), msg_icon), null,null);
                            msg_uri = Uri.parse(filename);
                        }
                        ComponentName comp = new ComponentName( "com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.SEND");
                        intent.setType("image/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra("Kdescription",tmp_title + "\n" + tmp_url);
                        intent.putExtra(Intent.EXTRA_STREAM,msg_uri);
                        startActivity(intent);
                    }
                }else{
                    // Fallback mode copies the title and URL to the clipboard and offers to launch
                    // WeChat's main screen, where the user pastes them.
                    ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(tmp_title + "\n\n" + tmp_url);
                    new AlertDialog.Builder(this)
                            .setTitle("复制分享")
                            .setMessage("1、复制内容及网址(已复制到剪切板中)\n2、点击打开微信(找到某好友或打开朋友圈发布)\n3、将复制的内容粘贴并发布即可")
                            .setPositiveButton("打开微信", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(cmp);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }).create().show();
                }
            }else{
                ((pubapplication)getApplication()).showpubToast("对不起，该有偿文章指定分享" + c_cur_fbareaname + "区域，您不是该区域(如果您是该区域请到个人资料中去修改)！");
            }
        }else{
            ((pubapplication)getApplication()).showpubToast("您还没有安装微信，无法分享！");
        }
    }

    /**
     * Exit used by the back arrow, the exit button and the back key.
     */
    private void funjumpexit(){
        finish();
    }

    /**
     * The back key steps back in WebView history when a network is connected and history exists,
     * and returns true to consume the key. Otherwise it finishes the activity and returns false.
     * Other keys return false without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event)
    {
        if (keyCoder == KeyEvent.KEYCODE_BACK)
        {
            if (isNetworkAvailable()&&mWebmainView.canGoBack()) {
                mWebmainView.goBack();
                closeloadshowpar(true,1000);
                c_cur_tmp_url = mWebmainView.getUrl();
                return true;
            } else {
                funjumpexit();
                return false;
            }
        }
        return false;
    }

    /**
     * true shows the loading overlay at once. false posts a hide after i_time ms on a Handler
     * bound to the calling thread, so callers must be on a thread with a Looper. A later show does
     * not cancel a pending hide: calling false at 0 ms and true at 500 ms still hides the overlay
     * at 1000 ms.
     */
    private void closeloadshowpar(boolean b_flag, int i_time)
    {
        if (b_flag){
            loadshowFramelayout.setVisibility(View.VISIBLE);
        }else{
            new Handler().postDelayed(new Runnable(){
                public void run()
                {
                        loadshowFramelayout.setVisibility(View.GONE);
                }
            }, i_time);
        }
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED; a missing service
     * or list gives false. It gates the back arrow and back key, while link opening and background
     * posts use pubapplication's own check.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Refreshes the share row, then shows a pending reward once. When c_pub_wzhb_czfeng is not
     * "0", an ad page shows the points, plus the cash amount if c_pub_wzhb_czprice is not "0".
     * Both fields are then reset to "0" whether or not the overlay was shown.
     */
    @Override
    protected void onResume()
    {
        showwxroadset();
        if (!((pubapplication)getApplication()).c_pub_wzhb_czfeng.equalsIgnoreCase("0")){
            if (c_cur_sharems==1){
                if (!((pubapplication)getApplication()).c_pub_wzhb_czprice.equalsIgnoreCase("0")){
                    txtprice_framehbshow.setText(((pubapplication)getApplication()).c_pub_wzhb_czprice + "元");
                }else{
                    txtprice_framehbshow.setVisibility(View.GONE);
                    txt_c_framehbshow.setVisibility(View.GONE);
                    txt_a_framehbshow.setText("恭喜您获得积分");
                    txt_e_framehbshow.setText("积分已经存入您的积分帐上");
                }
                txt_d_framehbshow.setText(((pubapplication)getApplication()).c_pub_wzhb_czfeng + "积分");
                hbshowFramelayout.setVisibility(View.VISIBLE);

                ((pubapplication)getApplication()).c_pub_wzhb_czprice = "0";
                ((pubapplication)getApplication()).c_pub_wzhb_czfeng = "0";
            }else{
                ((pubapplication)getApplication()).c_pub_wzhb_czprice = "0";
                ((pubapplication)getApplication()).c_pub_wzhb_czfeng = "0";
            }
        }

        super.onResume();
        // The WebView and MobclickAgent resume here and pause in onPause, keeping each pair
        // balanced.
        mWebmainView.onResume();
        /**
         * 普通的页面统计
         */
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mWebmainView.onPause();
        /**
         * 普通的页面统计
         */
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Loading about:blank replaces the current page, stopping its scripts and media, before
        // the thumbnail is recycled and the activity is torn down.
        mWebmainView.loadUrl("about:blank");
        if (wx_thumb != null && !wx_thumb.isRecycled()) {
            wx_thumb.recycle();
            wx_thumb = null;
        }
        super.onDestroy();
    }

    /**
     * Handles the two request codes this class starts, then forwards every result to UMShareAPI so
     * that Umeng share screens receive theirs.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RETURN_ADSET_CODE://广告设置返回
                if(resultCode==Activity.RESULT_OK){ //判断是否返回
                    if (mWebmainView != null && mWebmainView != null) {
                        // A reload happens only if the URL shows the user's own ad, marked by
                        // &c_zid= or by _<user id>~; otherwise the user is told to reopen the
                        // page.
                        if (mWebmainView.getUrl().indexOf("&c_zid=")>0 || mWebmainView.getUrl().indexOf("_" + ((pubapplication)getApplication()).c_pub_cur_user + "~")>0) {
                            mWebmainView.reload(); //网页要重新加载，用户才可以看到自已的广告标识
                        }else{
                            ((pubapplication)getApplication()).showpubToast("请先关闭后再打开就会显示您的广告！");
                        }
                    }
                }
                break;
            case RETURN_PINGLUN_CODE://发表评论的返回代码
                if(resultCode==Activity.RESULT_OK){ //判断是否返回
                    if (mWebmainView != null){
                        // After a comment is posted, the page's wypl_xml script function is
                        // invoked in place instead of reloading the page.
                        mWebmainView.loadUrl("javascript:wypl_xml()");
                    }
                }
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /* 长按网页图片后的菜单：保存图片 */
    DialogInterface.OnClickListener savewebpic_select =new DialogInterface.OnClickListener ()
    {
        // Item 0 saves the image stored by the long-press handler, and only signed-in users may
        // save.
        public void onClick(DialogInterface dialog, int which)
        {
            switch(which)
            {
                case 0:
                    //保存网页图片到本地，只供登陆用户使用
                    if (((pubapplication)getApplication()).c_pub_cur_user.length()!=0){
                        ((pubapplication)getApplication()).SaveWebViewImage();
                    }else{
                        ((pubapplication)getApplication()).showpubToast("您还没有登陆，不能操作！");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * One-item dialog for the long-pressed image. Choosing the item runs savewebpic_select, and
     * cancel does nothing.
     */
    private void savewebpicdialog()
    {
        String[] choices = {"保存图片到手机"};

        AlertDialog dialog =new AlertDialog.Builder(this).setIcon(
                android.R.drawable.ic_menu_more)
                .setTitle("提示") /* 设置title */
                .setItems(choices, savewebpic_select) /* 设置列表显示，注册监听 */
                .setNegativeButton(R.string.quxiao_btn,new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        //退出dialog中的下拉菜单，不处理
                    }
                })
                .create();
        dialog.show();
    }

    //提交项目报名
    public String xmbmdata(){
        // Runs on the worker thread from load_Thread. It returns the new record id, or an empty
        // string on any failure, which load_handler case 3 treats as failure.
        String tmp_return = "";
        try{
            String tmp_lb = "35";
            String tmp_name = edt_framexmbm_name.getText().toString();
            String tmp_job = edt_framexmbm_job.getText().toString();
            String tmp_compname = edt_framexmbm_compname.getText().toString();
            String tmp_tel = edt_framexmbm_tel.getText().toString();
            String tmp_add = edt_framexmbm_add.getText().toString();
            String tmp_other = edt_framexmbm_other.getText().toString();

            // Two MD5 check values go with the form. One is built from a fixed prefix, the type 35
            // and today's date, and that same date is sent as c_acdate. The other comes from
            // another prefix, the content id and the user id.
            String c_ac = MD5.lowMD5("SALT_SAVE_PUBDATA_" + tmp_lb + ((pubapplication)getApplication()).GetNowDate(1));
            String c_ac2 = MD5.lowMD5("SALT_ITEMBM_SAVE_" + ((pubapplication) getApplication()).c_cur_baike_wzid + ((pubapplication)getApplication()).c_pub_cur_user);
            Map<String, String> map = new HashMap<String, String>();
            map.put("c_lb", tmp_lb);
            map.put("c_uid", ((pubapplication)getApplication()).c_pub_cur_user);
            map.put("c_linkid", ((pubapplication) getApplication()).c_cur_baike_wzid);//关联ID
            map.put("c_zsname", tmp_name);
            map.put("c_job", tmp_job);
            map.put("c_compname", tmp_compname);
            map.put("c_tel", tmp_tel);
            map.put("c_add", tmp_add);
            map.put("c_remark", tmp_other);
            map.put("c_app", "a" + getResources().getString(R.string.name_lm));
            map.put("c_ac2", c_ac2);
            map.put("c_ac", c_ac);
            map.put("c_acdate", ((pubapplication) getApplication()).GetNowDate(1));

            String tmp_domain = ((pubapplication)getApplication()).c_cur_user_domain;
            if (tmp_domain.length()==0) tmp_domain = ((pubapplication)getApplication()).c_pub_webdomain_m;
            // Success requires a reply that is not http_error_400, is non-empty and passes isNum.
            // Exceptions from the request or the field reads are swallowed.
            String returnid = pubfunc.sendPostRequest(tmp_domain + ((pubapplication)getApplication()).c_save_pubdata_m_url, map, "utf-8", 6);
            if (!returnid.equalsIgnoreCase("http_error_400") && ((pubapplication)getApplication()).isNum(returnid) && (returnid.length() > 0)) {
                tmp_return = returnid;
            }
        }catch(Exception ex){

        }
        return tmp_return;
    }
    //创建场景
    private void savehlqjdata(String tmp_title,String tmp_type){

        // Scene details not collected on this screen go out empty, along with zero coordinates and
        // an empty form setting.
        String tmp_xr = "";
        String tmp_xn = "";
        String tmp_date = "";
        String tmp_hldz = "";
        String tmp_add = "";
        String tmp_hllc = "";

        String tmp_lb = "42";
        String c_ac = MD5.lowMD5("SALT_SAVE_PUBDATA_" + tmp_lb + ((pubapplication) getApplication()).GetNowDate(1));
        // c_ac2 covers the scene type, a fixed 0 and the user id, so type "3" and type "6"
        // requests produce different check values.
        String c_ac2 = MD5.lowMD5("SALT_EQY_SAVE_" + tmp_type + "0" + ((pubapplication) getApplication()).c_pub_cur_user);
        Calendar cur_set_date = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1, and the result is padded to two digits, so
        // March gives "03".
        int tmp_month =cur_set_date.get(Calendar.MONTH)+1;
        String tmp_month_str;
        if (tmp_month<10){
            tmp_month_str = "0" + tmp_month;
        }else{
            tmp_month_str = "" + tmp_month;
        }

        String tmp_codeone = "U2";
        // The show-URL code is U2, then the month, then the uppercased lowMD516 digest of a
        // prefix, the user id and today's date. In November it starts U211.
        String tmp_showurl = tmp_codeone + tmp_month_str + MD5.lowMD516("wyx_eqy_cj_0" + ((pubapplication) getApplication()).c_pub_cur_user + ((pubapplication) getApplication()).GetNowDate(1)).toUpperCase();

        Map<String, String> map = new HashMap<String, String>();
        map.put("c_lb", tmp_lb);
        map.put("c_uid", ((pubapplication) getApplication()).c_pub_cur_user);
        map.put("c_hlid", "0");
        map.put("c_type", tmp_type);
        map.put("c_sort", "7");
        // Ties the new scene to the launch extras: the optional scene id and the launch URL, not
        // the current one.
        map.put("c_sceneid", c_afferent_cjid);
        map.put("c_sceneurl", c_cur_tmp_inurl);

        map.put("c_title", tmp_title);
        map.put("c_pic", "");
        map.put("c_xrname", tmp_xr);
        map.put("c_xnname", tmp_xn);
        map.put("c_hltime", tmp_date);
        map.put("c_hldz", tmp_hldz);
        map.put("c_hladd", tmp_add);
        map.put("c_lat", "0");
        map.put("c_lng", "0");

        map.put("c_hllc", tmp_hllc);
        map.put("c_formset", "");
        map.put("c_xcsset", "0");
        map.put("c_yjprice", "100");//默认邀请价格
        map.put("c_showurl", tmp_showurl);

        map.put("c_app", "a" + getResources().getString(R.string.name_lm));
        map.put("c_ac", c_ac);
        map.put("c_ac2", c_ac2);
        map.put("c_acdate", ((pubapplication) getApplication()).GetNowDate(1));

        String returnid;
        String tmp_save_hint = "保存失败！请检查您填写的内容是否有误！";
        try {
            String tmp_domain = ((pubapplication)getApplication()).c_cur_user_domain;
            if (tmp_domain.length()==0) tmp_domain = ((pubapplication)getApplication()).c_pub_webdomain_m;
            // A reply containing ok_ followed by a number means the scene was created. Replies
            // "1", and "2" or "3", get their own messages; any other reply, or an exception, keeps
            // the default failure text.
            returnid = pubfunc.sendPostRequest(tmp_domain + ((pubapplication)getApplication()).c_save_pubdata_m_url, map, "utf-8", 6);
            if (returnid.indexOf("ok_") >= 0) {
                returnid = returnid.substring(returnid.indexOf("ok_") + 3);
                if (((pubapplication)getApplication()).isNum(returnid)) {
                    tmp_save_hint = "创建成功！您可以去电脑上打开进行编辑了。";
                }
            } else if (returnid.equalsIgnoreCase("1")) {
                tmp_save_hint = "操作异常！请重新关闭再打开试试。";
            } else if (returnid.equalsIgnoreCase("2") || returnid.equalsIgnoreCase("3")) {
                tmp_save_hint = "对不起，该场景今天已经创建，不能重复创建(您可以到“我的”中去查看)。";
            }
        } catch (Exception ex) {

        }
        // Posts what 9 with the hint to load_handler. load_Thread then posts its own what 4, which
        // hides the overlay.
        Message msg = new Message();
        msg.what = 9;
        Bundle bundle = new Bundle();
        bundle.putString("msg_a", tmp_save_hint);
        msg.setData(bundle);
        load_handler.sendMessage(msg);
    }
    /**
     * Runs a server write off the main thread. Type 3 submits the sign-up via xmbmdata, and type 4
     * creates a scene via savehlqjdata with tmp_sort as its type. tmp_load 1 shows the overlay
     * first.
     */
    private void load_Thread(final int tmp_lb,int tmp_load, final String tmp_sort, final String tmp_page){
        // The page title is read here on the calling thread, since WebView methods belong to the
        // UI thread, and passed to the worker as a final local.
        final String tmp_title = mWebmainView.getTitle().toString();
        if (((pubapplication)getApplication()).isNetworkAvailable()) {//在有网络的前提下，发起网络请求。
            cur_tmp_returnxml = "";
            if (tmp_load == 1) {
                closeloadshowpar(true, 1000);//在打开网页前把动画打开，等待。
            }
            // The worker builds one message whose what equals tmp_lb and sends it to load_handler
            // when done; only type 3 attaches a result.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    String tmp_retrun = "";
                    // A Looper is prepared for the worker and quit before loop() is called, so
                    // loop() returns at once and the thread ends after sending.
                    Looper.prepare();
                    Message msg = new Message();
                    msg.what = tmp_lb;
                    Bundle bundle = new Bundle();
                    switch (tmp_lb) {
                        case 3:
                            tmp_retrun = xmbmdata();
                            bundle.putString("msg_a", tmp_retrun);
                            msg.setData(bundle);
                            break;
                        case 4:
                            savehlqjdata(tmp_title, tmp_sort);
                            break;
                    }
                    load_handler.sendMessage(msg);
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            });
            t.start();
        } else {
            ((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
        }
    }
    /**
     * Created while the activity is constructed on the main thread, so worker messages are handled
     * on the main thread, where views may be touched.
     */
    private Handler load_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String tmp_xml;
            String tmp_hint;
            switch (msg.what) {
                case 3://项目报名
                    closeloadshowpar(false, 1000);
                    tmp_xml = msg.getData().getString("msg_a");
                    // A non-empty id means the sign-up was saved: the publisher is notified, a
                    // success dialog appears and the form closes. An empty id shows a failure
                    // dialog and leaves the form open.
                    if (tmp_xml.length() > 0) {
                        //通知项目发布者有人报名
                        String tmp_extra = "3";
                        String tmp_extravalue = "listmainxm";
                        String tmp_open = "go_custom";
                        // The publisher's app code defaults to c_cur_show_isxmts. A parsed code
                        // has every "a" and "i" removed, so "a12" becomes "12".
                        String tmp_app = ((pubapplication)getApplication()).c_cur_show_isxmts;
                        if (c_cur_xmfb_app.length()>0) {
                            c_cur_xmfb_app = c_cur_xmfb_app.replace("a","");
                            c_cur_xmfb_app = c_cur_xmfb_app.replace("i","");
                            tmp_app = c_cur_xmfb_app;
                        }
                        // The notification is sent only when the publisher id is known.
                        // sendumengsmsapidata is tried with "a" and, if that returns false, again
                        // with "i".
                        if (c_cur_xmfb_user.length()>0&&!((pubapplication)getApplication()).sendumengsmsapidata("a",tmp_app,c_cur_xmfb_user,"项目报名","您发布的招商项目有人报名了，快去看一下吧","",tmp_open,tmp_extra,tmp_extravalue)){
                            ((pubapplication)getApplication()).sendumengsmsapidata("i",tmp_app,c_cur_xmfb_user,"项目报名","您发布的招商项目有人报名了，快去看一下吧","",tmp_open,tmp_extra,tmp_extravalue);
                        }

                        ((pubapplication)getApplication()).showpubDialog(coopwebmain.this, "提示", "提交报名成功！请耐心等待发布者和您联系。");
                        xmbmFramelayout.setVisibility(View.GONE);
                    } else {
                        ((pubapplication)getApplication()).showpubDialog(coopwebmain.this, "提示", "对不起，提交失败！请稍后再提交。");
                    }
                    break;
                // For type 4 this message arrives after savehlqjdata's what 9 message, since both
                // go to the same handler in order.
                case 4: //加载完成，关闭动作
                    closeloadshowpar(false, 1000);
                    break;
                // An empty hint is not shown; savehlqjdata supplies a non-empty one on every path.
                case 9://创建场景结果
                    tmp_hint = msg.getData().getString("msg_a");
                    if(tmp_hint.length()>0) ((pubapplication)getApplication()).showpubDialog(coopwebmain.this, "提示", tmp_hint);
                    closeloadshowpar(false, 1000);
                    break;
            }
        }
    };

}
