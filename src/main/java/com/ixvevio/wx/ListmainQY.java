/*
 * Shows a paged grid of items for one category, with a category button bar, an optional horizontal
 * sub-category strip, keyword or tag search and pull-to-refresh. The items arrive as XML through
 * the application object. onCreate reads the launch extras into the filter fields, and every later
 * filter change calls load_Thread. load_Thread fetches on a worker thread, or takes a cached reply
 * for an unfiltered first page, and posts the text to load_handler on the main thread. The handler
 * hands reloads to refreshhllistview and next pages to refreshhlnextlistview, and both parse
 * through webhlqjdatatoxml into CJAdapter rows. All of these share the filter fields, the paging
 * counters and the application's cached XML and end-of-data flag, so each request sends whatever
 * filter is current when its thread runs.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.wx.tools.PullRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Receives the gestures of its own PullRefreshLayout: onPullOut, onPullIn and onSnapToTop drive
 * the header text and arrow, and a snap starts a refresh through pull_mHandler.
 */
public class ListmainQY extends Activity implements PullRefreshLayout.OnPullListener, PullRefreshLayout.OnPullStateListener {
    /**
     * Header parts of the pull-to-refresh area, looked up in onInit; the arrow image and the
     * progress view swap visibility while a refresh runs.
     */
    private PullRefreshLayout mPullLayout;
    private View mProgress;
    private View mActionImage;
    private TextView mActionText;
    private TextView mTimeText;
    private Animation mRotateUpAnimation;
    private Animation mRotateDownAnimation;
    /**
     * MSG_LOADING is also passed to load_Thread as its load kind, where 1 means a full reload, so
     * this value must stay equal to that code.
     */
    private static final int MSG_LOADING = 1;
    private static final int MSG_LOADED = 2;
    /**
     * Grid of result items backed by CJAdapter; its scroll listener requests the next page.
     */
    GridView mListView;
    private CJAdapter adapter;
    /**
     * Category bar of ten buttons; each sets category "7" plus its own sub-category code, empty
     * for the all button and "71" to "79" for the others.
     */
    HorizontalScrollView hlay_listmainhl_sort;
    LinearLayout lay_listmainhl_sort_dl;
    Button btn_listmainhl_all, btn_listmainhl_a, btn_listmainhl_b, btn_listmainhl_c, btn_listmainhl_d,
            btn_listmainhl_e, btn_listmainhl_f, btn_listmainhl_g, btn_listmainhl_h, btn_listmainhl_i;
    /**
     * Horizontal sub-category strip, filled from a menu string of the application only for
     * category "8".
     */
    GridView gview_listmainhl_sort;
    GridViewsortAdapter grid_adapter;
    FrameLayout flay_listmainhl_nodata;
    RelativeLayout rlay_listmainhl_footer;
    /**
     * Full-screen loading overlay, inflated and attached in onInit.
     */
    private View loadshowFramelayout = null;
    LinearLayout lay_listmainhl_search;
    EditText edt_listmainhl_key;
    ImageView img_listmainhl_sou;
    TextView txt_listmainhl_title, txt_listmainhl_add;
    InputMethodManager tmp_cur_imm;
    /**
     * Sub-category entries of the form label_code, split from the menu string by getsortList and
     * shown by GridViewsortAdapter.
     */
    List<String> m_loc_list_sorttxt = new ArrayList<String>();
    /**
     * Values read from the launch extras in onCreate; for category "8", c_afferent_yszt also
     * selects the title, the menu string, the cache slot and the badge rule.
     */
    private String c_afferent_type = "", c_afferent_tag = "", c_afferent_xl = "", c_afferent_yszt = "";
    private int c_afferent_flag = 0;
    /**
     * Current category sent with every request; it holds a comma-separated list when the launch
     * tag had a comma, and such a list bypasses the first-page cache.
     */
    private String c_cur_tmp_sort = "7";
    /**
     * Current sub-category code; empty means all, and then the strip highlights its first entry.
     */
    private String c_cur_tmp_xl = "";
    /**
     * Keyword and tag filters are kept exclusive: each path that sets one of them clears the
     * other.
     */
    private String c_cur_tmp_soukey = "";
    private String c_cur_tmp_soutag = "";
    /**
     * Title restored by searches and filter changes; for category "8" onCreate replaces it with
     * the title it chose.
     */
    private String c_cur_tmp_title = "营销宣传页";
    /**
     * Reply text written by the worker thread in load_Thread and copied into the message it posts.
     */
    private String cur_tmp_returnxml = "";
    /**
     * Prefix shown before a chosen tag in the search box and stripped again when the box text is
     * searched as a keyword.
     */
    private String c_tmp_cytag = "标签：";
    /**
     * Page number of the last requested page; reset to 1 on each reload and raised by one for each
     * next page.
     */
    private int coefficient = 1;
    /**
     * m_cur_listitem is the item count that last triggered a next-page load; m_cur_listitemcount
     * is the count at which the next one fires, raised by 20 per page to match the 20 sent with
     * each request.
     */
    private int m_cur_listitem = 0;
    private int m_cur_listitemcount = 20;
    /**
     * Set from the application's end flag after each parse; while true, scrolling requests no more
     * pages.
     */
    private boolean endOfAlbums = false;
    /**
     * Sent by refreshhllistview so that closeloadshowpar hides the overlay after its delay.
     */
    private final int MSG_LOADBK = 99;
    /**
     * Request code of the tag picker opened from the search area; matched in onActivityResult.
     */
    private final int RETURN_QJTAG_CODE = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设定无标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listmainhl);
        pubapplication.getInstance().addActivity(this);
        // From API 11 on, disk and network access on the main thread is logged, and a leaked
        // SQLite object ends the process through penaltyDeath.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
                    .detectNetwork().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog()
                    .penaltyDeath().build());
        }
        // With an empty user name the login screen is opened and this activity asked to finish.
        if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {//当前用户未登录
            Intent mainIntent = new Intent();
            mainIntent.setClass(ListmainQY.this, UserLogin.class);
            startActivity(mainIntent);
            finish();
        }
        // The extras block below writes to views looked up here, so onInit must run first.
        onInit();
        // Without extras no filter is set and no load is started.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            c_afferent_type = bundle.getString("c_in_type");
            c_afferent_tag = bundle.getString("c_in_tag");
            c_afferent_xl = bundle.getString("c_in_xl");
            c_afferent_yszt = bundle.getString("c_in_yszt");
            c_afferent_flag = bundle.getInt("c_in_flag");
            c_cur_tmp_soutag = bundle.getString("c_in_soutag");
            c_cur_tmp_xl = c_afferent_xl;
            // A tag without a comma must parse as an integer, since Integer.valueOf throws
            // NumberFormatException otherwise; only 7 and 8 change the screen, and any other
            // number keeps the default category "7".
            if (c_afferent_tag.length() > 0 && c_afferent_tag.indexOf(",") < 0) {
                switch (Integer.valueOf(c_afferent_tag)) {
                    case 7:
                        c_cur_tmp_sort = "7";
                        lay_listmainhl_sort_dl.setVisibility(LinearLayout.VISIBLE);
                        txt_listmainhl_title.setText("营销宣传");
                        txt_listmainhl_add.setText("我的宣传页");
                        // A passed sub-category moves the highlight from the all button to its own
                        // button, e.g. "72" lights button b; codes without a branch here leave no
                        // button lit.
                        if (c_afferent_xl.length() > 0) {
                            btn_listmainhl_all.setBackgroundResource(R.drawable.switch_line);
                            if (c_afferent_xl.equalsIgnoreCase("71")) {
                                btn_listmainhl_a.setBackgroundResource(R.drawable.switch_line_effect);
                            } else if (c_afferent_xl.equalsIgnoreCase("72")) {
                                btn_listmainhl_b.setBackgroundResource(R.drawable.switch_line_effect);
                            } else if (c_afferent_xl.equalsIgnoreCase("73")) {
                                btn_listmainhl_c.setBackgroundResource(R.drawable.switch_line_effect);
                            } else if (c_afferent_xl.equalsIgnoreCase("75")) {
                                btn_listmainhl_e.setBackgroundResource(R.drawable.switch_line_effect);
                            }
                        }
                        break;
                    case 8:
                        c_cur_tmp_sort = "8";
                        // c_afferent_yszt equal to "1" picks the other title; the same flag later
                        // picks the menu string, the cache slot and the badge rule.
                        if (c_afferent_yszt.equalsIgnoreCase("1")) {
                            txt_listmainhl_title.setText("设计印刷");
                        } else {
                            txt_listmainhl_title.setText("图片设计");
                        }
                        // Stored so that searches and sub-category changes restore this title
                        // instead of the default.
                        c_cur_tmp_title = txt_listmainhl_title.getText().toString();
                        txt_listmainhl_add.setText("我的设计");
                        break;
                }
            } else {
                // A comma-separated tag becomes the category itself and is sent as a list in every
                // request; an empty tag also lands here and leaves the category empty.
                c_cur_tmp_sort = c_afferent_tag;
                lay_listmainhl_sort_dl.setVisibility(LinearLayout.VISIBLE);
            }
            // For category "8" the menu string comes from the application, chosen by
            // c_afferent_yszt; it is used only if an underscore appears after its first character.
            if (c_cur_tmp_sort.equalsIgnoreCase("8")) {
                String tmp_sortmenu = ((pubapplication) getApplication()).c_wcj_sortmenu_tpsj;
                if (c_afferent_yszt.equalsIgnoreCase("1")) {
                    tmp_sortmenu = ((pubapplication) getApplication()).c_wcj_sortmenu_sjys;
                }
                if (tmp_sortmenu.indexOf("_") > 0) {
                    DisplayMetrics c_pub_dm = new DisplayMetrics();//定义一个DisplayMetrics 对象
                    getWindowManager().getDefaultDisplay().getMetrics(c_pub_dm);
                    // getsortList must run before setsortGridView, which sizes the strip from the
                    // list and hands the new list to its adapter.
                    getsortList(tmp_sortmenu);
                    setsortGridView(c_pub_dm.density);
                    // With a single entry the strip stays hidden.
                    if (m_loc_list_sorttxt.size() > 1) {
                        hlay_listmainhl_sort.setVisibility(HorizontalScrollView.VISIBLE);
                    }
                }
            }
            // First load: a full reload of page "1" with the overlay shown.
            load_Thread(1, 1, c_cur_tmp_sort, "1");
        }
        // A tag passed at launch replaces whatever title was set above.
        if (c_cur_tmp_soutag.length() > 0) {
            txt_listmainhl_title.setText(c_cur_tmp_soutag);
        }
    }

    /**
     * onInit:(初始化对象). <br/>
     */
    private void onInit() {
        // Runs once from onCreate. It looks up the views, hides the overlay, the empty-state view,
        // the footer and the sort rows, and attaches all click, scroll and pull listeners.
        tmp_cur_imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        RelativeLayout listmainhl_RLayout = (RelativeLayout) findViewById(R.id.listmainhl_RLayout);
        // The loading overlay is added at full size over the whole layout. It
        // stays hidden until a load starts.
        loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
        listmainhl_RLayout.addView(loadshowFramelayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadshowFramelayout.setVisibility(View.GONE);
        // The empty-state view and the paging footer start hidden; refreshhllistview shows the
        // first when a reload yields no rows, and onScroll shows the second while a next page
        // loads.
        flay_listmainhl_nodata = (FrameLayout) findViewById(R.id.flay_listmainhl_nodata);
        flay_listmainhl_nodata.setVisibility(FrameLayout.GONE);
        rlay_listmainhl_footer = (RelativeLayout) findViewById(R.id.rlay_listmainhl_footer);
        rlay_listmainhl_footer.setVisibility(RelativeLayout.GONE);
        txt_listmainhl_title = (TextView) findViewById(R.id.txt_listmainhl_title);
        mPullLayout = (PullRefreshLayout) ListmainQY.this.findViewById(R.id.pull_container_listmainhl);
        // TOP_SHOW_HEIGHT is static, so it applies to every PullRefreshLayout; onResume sets it
        // again according to the search bar.
        PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_160);
        mRotateUpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
        mRotateDownAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
        mPullLayout.setOnActionPullListener(this);
        mPullLayout.setOnPullStateChangeListener(this);
        // The header views are found under the framework ids progress and icon, so the layout must
        // declare them under those ids.
        mProgress = findViewById(android.R.id.progress);
        mActionImage = findViewById(android.R.id.icon);
        mActionText = (TextView) findViewById(R.id.pull_note);
        mTimeText = (TextView) findViewById(R.id.refresh_time);
        mActionText.setText(R.string.note_pull_down);
        ImageView img_listmainhl_return = (ImageView) findViewById(R.id.img_listmainhl_return);
        img_listmainhl_return.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {//返回
                finish();
            }
        });
        lay_listmainhl_search = (LinearLayout) findViewById(R.id.lay_listmainhl_search);
        edt_listmainhl_key = (EditText) findViewById(R.id.edt_listmainhl_key);
        img_listmainhl_sou = (ImageView) findViewById(R.id.img_listmainhl_sou);
        RelativeLayout ray_listmainhl_sou = (RelativeLayout) findViewById(R.id.ray_listmainhl_sou);
        ray_listmainhl_sou.setVisibility(RelativeLayout.VISIBLE);
        // Opens the tag picker with the current tag; the choice comes back through
        // onActivityResult and the shared preferences it reads.
        ray_listmainhl_sou.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                Bundle bundle = new Bundle();
                mainIntent.setClass(ListmainQY.this, SelectHLTag.class);
                bundle.putString("c_go_lb", "0");
                bundle.putInt("c_go_num", 1);
                bundle.putString("c_go_value", c_cur_tmp_soutag);
                mainIntent.putExtras(bundle);
                startActivityForResult(mainIntent, RETURN_QJTAG_CODE);
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });
        Button btn_listmainhl_search = (Button) findViewById(R.id.btn_listmainhl_search);
        btn_listmainhl_search.setOnClickListener(new OnClickListener() {
            // An empty box only shows a toast. Otherwise the tag filter is dropped and the prefix
            // stripped, so the prefix plus "abc" becomes keyword "abc"; then page 1 is reloaded
            // and the keyboard hidden.
            public void onClick(View v) {
                if (edt_listmainhl_key.getText().toString().length() > 0) {
                    c_cur_tmp_soutag = "";
                    txt_listmainhl_title.setText(c_cur_tmp_title);
                    c_cur_tmp_soukey = edt_listmainhl_key.getText().toString().replace(c_tmp_cytag, "");
                    load_Thread(1, 1, c_cur_tmp_sort, "1");
                    // The keyboard is hidden only when the input method reports itself active.
                    if (tmp_cur_imm.isActive()) {
                        tmp_cur_imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                } else {
                    ((pubapplication) getApplication()).showpubToast("对不起，请先输入要检索的关健词！");
                }
            }
        });
        final RelativeLayout ray_listmainhl_add = (RelativeLayout) findViewById(R.id.ray_listmainhl_add);
        txt_listmainhl_add = (TextView) findViewById(R.id.txt_listmainhl_add);
        ((pubapplication) getApplication()).startFlick(ray_listmainhl_add, 300);//添加按钮闪动
        ray_listmainhl_add.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A tap opens the user's own list with category "8", or with the list
                // "1,2,3,4,5,7" for every other category.
                if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
                    Intent mainIntent = new Intent(ListmainQY.this, ListmainCJMy.class);
                    Bundle bundle = new Bundle();
                    if (c_cur_tmp_sort.equalsIgnoreCase("8")) {
                        bundle.putString("c_in_sort", "8");
                    } else {
                        bundle.putString("c_in_sort", "1,2,3,4,5,7");
                    }
                    bundle.putString("c_in_user", ((pubapplication) getApplication()).c_pub_cur_user);
                    mainIntent.putExtras(bundle);
                    startActivity(mainIntent);
                } else {
                    ((pubapplication) getApplication()).showpubToast("您还没有登录，请先注册登录才能使用！");
                }
                ((pubapplication) getApplication()).stopFlick(ray_listmainhl_add);
            }
        });
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ((pubapplication) getApplication()).stopFlick(ray_listmainhl_add);
            }
        }, 5000);
        // The whole category bar and three inner sort rows start hidden; onCreate shows the bar
        // for category "7" or for a tag list.
        lay_listmainhl_sort_dl = (LinearLayout) findViewById(R.id.lay_listmainhl_sort_dl);
        lay_listmainhl_sort_dl.setVisibility(LinearLayout.GONE);
        LinearLayout lay_listmainhl_sort_c = (LinearLayout) findViewById(R.id.lay_listmainhl_sort_c);
        lay_listmainhl_sort_c.setVisibility(LinearLayout.GONE);
        LinearLayout lay_listmainhl_sort_d = (LinearLayout) findViewById(R.id.lay_listmainhl_sort_d);
        lay_listmainhl_sort_d.setVisibility(LinearLayout.GONE);
        LinearLayout lay_listmainhl_sort_e = (LinearLayout) findViewById(R.id.lay_listmainhl_sort_e);
        lay_listmainhl_sort_e.setVisibility(LinearLayout.GONE);
        hlay_listmainhl_sort = (HorizontalScrollView) findViewById(R.id.hlay_listmainhl_sort);
        hlay_listmainhl_sort.setVisibility(HorizontalScrollView.GONE);
        gview_listmainhl_sort = (GridView) findViewById(R.id.gview_listmainhl_sort);
        btn_listmainhl_all = (Button) findViewById(R.id.btn_listmainhl_all);
        // The highlight is set after sortwhereevent, which first resets every button background
        // for category "7"; in the other order the new highlight would be cleared.
        btn_listmainhl_all.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                c_cur_tmp_sort = "7";
                c_cur_tmp_xl = "";
                sortwhereevent(c_cur_tmp_sort);
                btn_listmainhl_all.setBackgroundResource(R.drawable.switch_line_effect);
            }
        });
        // Buttons a to i follow the same pattern, with sub-category codes "71" to "79" in order.
        btn_listmainhl_a = (Button) findViewById(R.id.btn_listmainhl_a);
        btn_listmainhl_a.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                c_cur_tmp_sort = "7";
                c_cur_tmp_xl = "71";
                sortwhereevent(c_cur_tmp_sort);
                btn_listmainhl_a.setBackgroundResource(R.drawable.switch_line_effect);
            }
        });
        btn_listmainhl_b = (Button) findViewById(R.id.btn_listmainhl_b);
        btn_listmainhl_b.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                c_cur_tmp_sort = "7";
                c_cur_tmp_xl = "72";
                sortwhereevent(c_cur_tmp_sort);
                btn_listmainhl_b.setBackgroundResource(R.drawable.switch_line_effect);
            }
        });
        btn_listmainhl_c = (Button) findViewById(R.id.btn_listmainhl_c);
        btn_listmainhl_c.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                c_cur_tmp_sort = "7";
                c_cur_tmp_xl = "73";
                sortwhereevent(c_cur_tmp_sort);
                btn_listmainhl_c.setBackgroundResource(R.drawable.switch_line_effect);
            }
        });
        btn_listmainhl_d = (Button) findViewById(R.id.btn_listmainhl_d);
        btn_listmainhl_d.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                c_cur_tmp_sort = "7";
                c_cur_tmp_xl = "74";
                sortwhereevent(c_cur_tmp_sort);
                btn_listmainhl_d.setBackgroundResource(R.drawable.switch_line_effect);
            }
        });
        btn_listmainhl_e = (Button) findViewById(R.id.btn_listmainhl_e);
        btn_listmainhl_e.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                c_cur_tmp_sort = "7";
                c_cur_tmp_xl = "75";
                sortwhereevent(c_cur_tmp_sort);
                btn_listmainhl_e.setBackgroundResource(R.drawable.switch_line_effect);
            }
        });
        btn_listmainhl_f = (Button) findViewById(R.id.btn_listmainhl_f);
        btn_listmainhl_f.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                c_cur_tmp_sort = "7";
                c_cur_tmp_xl = "76";
                sortwhereevent(c_cur_tmp_sort);
                btn_listmainhl_f.setBackgroundResource(R.drawable.switch_line_effect);
            }
        });
        btn_listmainhl_g = (Button) findViewById(R.id.btn_listmainhl_g);
        btn_listmainhl_g.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                c_cur_tmp_sort = "7";
                c_cur_tmp_xl = "77";
                sortwhereevent(c_cur_tmp_sort);
                btn_listmainhl_g.setBackgroundResource(R.drawable.switch_line_effect);
            }
        });
        btn_listmainhl_h = (Button) findViewById(R.id.btn_listmainhl_h);
        btn_listmainhl_h.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                c_cur_tmp_sort = "7";
                c_cur_tmp_xl = "78";
                sortwhereevent(c_cur_tmp_sort);
                btn_listmainhl_h.setBackgroundResource(R.drawable.switch_line_effect);
            }
        });
        btn_listmainhl_i = (Button) findViewById(R.id.btn_listmainhl_i);
        btn_listmainhl_i.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                c_cur_tmp_sort = "7";
                c_cur_tmp_xl = "79";
                sortwhereevent(c_cur_tmp_sort);
                btn_listmainhl_i.setBackgroundResource(R.drawable.switch_line_effect);
            }
        });
        mListView = (GridView) findViewById(R.id.lview_listmainhl);
        // CJAdapter is an inner class and reads the activity's c_cur_tmp_sort and c_afferent_yszt
        // while binding rows.
        adapter = new CJAdapter(this, mListView, (pubapplication) getApplication());
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int _lastItem = (firstVisibleItem + visibleItemCount);
                if ((_lastItem > 0 && totalItemCount > 0)
                        && (_lastItem == m_cur_listitemcount)
                        && (endOfAlbums != true)
                        && (m_cur_listitem == _lastItem ? false : true)) {
                    // The footer stays visible while the page is appended and is hidden by
                    // refreshhlnextlistview.
                    m_cur_listitem = _lastItem;
                    rlay_listmainhl_footer.setVisibility(RelativeLayout.VISIBLE);
                    m_cur_listitemcount += 20;
                    coefficient += 1;
                    // Load kind 2 appends rows instead of replacing them, and the overlay is shown
                    // as well as the footer.
                    load_Thread(2, 1, c_cur_tmp_sort, coefficient + "");
                }
            }
        });
    }

    /**
     * sortwhereevent:(排序快捷菜单事件触发). <br/>
     */
    private void sortwhereevent(String tmp_sort) {
        // Only category "7" has the button bar, so only then are all ten buttons reset; the caller
        // highlights its own button afterwards.
        if (tmp_sort.equalsIgnoreCase("7")) {
            btn_listmainhl_all.setBackgroundResource(R.drawable.switch_line);
            btn_listmainhl_a.setBackgroundResource(R.drawable.switch_line);
            btn_listmainhl_b.setBackgroundResource(R.drawable.switch_line);
            btn_listmainhl_c.setBackgroundResource(R.drawable.switch_line);
            btn_listmainhl_d.setBackgroundResource(R.drawable.switch_line);
            btn_listmainhl_e.setBackgroundResource(R.drawable.switch_line);
            btn_listmainhl_f.setBackgroundResource(R.drawable.switch_line);
            btn_listmainhl_g.setBackgroundResource(R.drawable.switch_line);
            btn_listmainhl_h.setBackgroundResource(R.drawable.switch_line);
            btn_listmainhl_i.setBackgroundResource(R.drawable.switch_line);
        }
        // Any sub-category change drops the keyword, the tag and the search bar, then reloads page
        // 1 and jumps back to the first item.
        c_cur_tmp_soutag = "";
        txt_listmainhl_title.setText(c_cur_tmp_title);
        c_cur_tmp_soukey = "";
        edt_listmainhl_key.setText("");
        img_listmainhl_sou.setImageResource(R.drawable.nav_search);
        lay_listmainhl_search.setVisibility(LinearLayout.GONE);
        load_Thread(1, 1, c_cur_tmp_sort, "1");
        mListView.scrollTo(0, 0);
        mListView.setSelection(0);
    }

    /**
     * getsortList:(分解分类字串). <br/>
     */
    private List<String> getsortList(String tmp_sort) {
        // The list is replaced by a new object, so an adapter made before this call would keep the
        // old list; setsortGridView makes its adapter afterwards.
        m_loc_list_sorttxt.clear();
        m_loc_list_sorttxt = null;
        m_loc_list_sorttxt = new ArrayList<String>();
        // split takes a regular expression, so the bar is escaped, and empty pieces are skipped;
        // e.g. "A_1|B_2|" gives the two entries "A_1" and "B_2".
        String[] arr_sortlist = tmp_sort.split("\\|");
        for (int i = 0; i < arr_sortlist.length; i++) {
            if (arr_sortlist[i].length() > 0) {
                m_loc_list_sorttxt.add(arr_sortlist[i]);
            }
        }
        return m_loc_list_sorttxt;
    }

    /**
     * setsortGridView:(分类布局设置). <br/>
     */
    private void setsortGridView(float density) {
        // Each entry gets 60 dp when there are at most six and 40 dp otherwise, scaled by density.
        // E.g. eight entries at density 2 give 80 px columns and a strip 640 px wide, all on one
        // row because the column count equals the entry count.
        int size = m_loc_list_sorttxt.size();
        int length = 40;
        if (m_loc_list_sorttxt.size() <= 6) {
            length = 60;
        } else {
            FrameLayout.LayoutParams params_lay = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params_lay.gravity = Gravity.LEFT;
            LinearLayout lay_listmainhl_grid = (LinearLayout) findViewById(R.id.lay_listmainhl_grid);
            lay_listmainhl_grid.setLayoutParams(params_lay);
        }
        int gridviewWidth = (int) (size * (length) * (density));
        int itemWidth = (int) ((length) * (density));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gview_listmainhl_sort.setLayoutParams(params);
        gview_listmainhl_sort.setColumnWidth(itemWidth);
        gview_listmainhl_sort.setHorizontalSpacing(1);
        // NO_STRETCH keeps each column at exactly itemWidth, with 1 px between columns.
        gview_listmainhl_sort.setStretchMode(GridView.NO_STRETCH);
        gview_listmainhl_sort.setNumColumns(size);
        grid_adapter = new GridViewsortAdapter(this, m_loc_list_sorttxt);
        gview_listmainhl_sort.setAdapter(grid_adapter);
    }

    /**
     * refreshhllistview:(刷新列表信息). <br/>
     */
    private void refreshhllistview(String tmp_xml) {
        // A full reload resets the old rows and the paging counters to the first-page state before
        // parsing, so the next scroll trigger is again at 20 items.
        boolean tmp_hasdata;
        flay_listmainhl_nodata.setVisibility(FrameLayout.GONE);
        adapter.clean();
        coefficient = 1;
        m_cur_listitem = 0;
        m_cur_listitemcount = 20;
        tmp_hasdata = webhlqjdatatoxml(tmp_xml, "20", adapter);
        // false means the reply reported zero rows or could not be parsed, and the empty-state
        // view is shown.
        if (tmp_hasdata == false) {
            flay_listmainhl_nodata.setVisibility(FrameLayout.VISIBLE);
        }
        // The parser leaves its end-of-data result in the application object, so it is read only
        // after the parse call.
        endOfAlbums = ((pubapplication) getApplication()).c_pub_tmp_boolean;
        adapter.notifyDataSetChanged();
        rlay_listmainhl_footer.setVisibility(RelativeLayout.GONE);
        loadshowFramelayout.setVisibility(View.GONE);
        // MSG_LOADBK leads to closeloadshowpar(false), which hides the overlay once more after one
        // second.
        Message msg = new Message();
        msg.what = MSG_LOADBK;
        load_handler.sendMessage(msg);
    }

    /**
     * refreshhlnextlistview:(根据滚动更新ListView). <br/>
     */
    private void refreshhlnextlistview(String tmp_xml) {
        // Appends the next page to the existing rows; the counters were already advanced in
        // onScroll, and the empty-state view is left as it is.
        webhlqjdatatoxml(tmp_xml, "20", adapter);
        endOfAlbums = ((pubapplication) getApplication()).c_pub_tmp_boolean;
        adapter.notifyDataSetChanged();
        rlay_listmainhl_footer.setVisibility(RelativeLayout.GONE);
        loadshowFramelayout.setVisibility(View.GONE);
    }

    /**
     * CJAdapter:自定义ListView类显示格式. <br/>
     */
    class CJAdapter extends BaseAdapter {
        /**
         * Rows are kept in a Vector and rendered only for sort 16, the one value webhlqjdatatoxml
         * assigns; list_holder is reset and refilled on every getView call.
         */
        ViewHolder list_holder = null;
        private pubapplication mApp;
        private LayoutInflater mInflater;
        private Vector<ListViewModel> mModels = new Vector<ListViewModel>();
        private Context mContext;

        public CJAdapter(Context context, GridView gridView, pubapplication tmp_mapp) {
            super();
            mInflater = LayoutInflater.from(context);
            mContext = context;
            mApp = tmp_mapp;
        }

        /**
         * Model field names differ from the reply fields. c_xl goes to list_model_edate, c_addset
         * to list_model_sdate, c_formset to list_model_remark and c_xcsset to list_model_yyjf.
         * c_smurl goes to list_model_usersex, c_dzurl to list_model_pic6, c_sort to
         * list_model_isfs, c_sceneid to list_model_wxid and c_sceneurl to list_model_http. getView
         * and openwebeditmain read them under these names.
         */
        public void addHLListView(int c_sort, String db_id, String db_type, String db_sort, String db_xl,
                                  String db_sceneid, String db_sceneurl, String db_title, String db_pic, String db_price, String db_count,
                                  String db_formset, String db_addset, String db_xcsset, String db_smurl, String db_dzurl) {
            ListViewModel model = new ListViewModel();
            model.list_model_sort = c_sort;
            model.list_model_id = db_id;
            model.list_model_lb = db_type;
            model.list_model_isfs = db_sort;
            model.list_model_edate = db_xl;
            model.list_model_wxid = db_sceneid;
            model.list_model_http = db_sceneurl;
            model.list_model_title = db_title;
            model.list_model_pic = db_pic;
            model.list_model_price = db_price;
            model.list_model_count = db_count;
            model.list_model_remark = db_formset;
            model.list_model_sdate = db_addset;
            model.list_model_yyjf = db_xcsset;
            model.list_model_usersex = db_smurl;
            model.list_model_pic6 = db_dzurl;
            mModels.add(model);
        }

        /**
         * clean empties all rows before a reload; clear removes one row by position.
         */
        public void clean() {
            mModels.removeAllElements();
        }

        public void clear(int position) {
            mModels.remove(position);
        }

        public final class ViewHolder {
            public ImageView vh_pic;
            public TextView vh_title, vh_txtprice, vh_txtisydt;
            public FrameLayout vh_flay, vh_flayxcs;
            public LinearLayout vh_layprice;
        }

        @Override
        public int getCount() {
            return mModels.size();
        }

        /**
         * Positions past the end give null instead of an index error.
         */
        @Override
        public Object getItem(int position) {
            return position >= getCount() ? null : mModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            list_holder = null;
            final ListViewModel model = mModels.get(position);
            // For any other sort, or a row with an empty id, convertView is returned as given,
            // without binding.
            switch (model.list_model_sort) {
                case 16:
                    if (model.list_model_id.length() == 0) {
                        return convertView;
                    } else {
                        // A row view is inflated only when none is recycled; the holder kept in
                        // its tag saves repeated findViewById calls.
                        if (convertView == null) {
                            list_holder = new ViewHolder();
                            convertView = mInflater.inflate(R.layout.listmainviewcj, null);
                            list_holder.vh_pic = (ImageView) convertView.findViewById(R.id.img_listmainviewcj_pic);
                            list_holder.vh_title = (TextView) convertView.findViewById(R.id.txt_listmainviewcj_name);
                            list_holder.vh_flay = (FrameLayout) convertView.findViewById(R.id.fLay_listmainviewcj_tstb);
                            list_holder.vh_layprice = (LinearLayout) convertView.findViewById(R.id.lay_listmainviewcj_price);
                            list_holder.vh_txtprice = (TextView) convertView.findViewById(R.id.txt_listmainviewcj_price);
                            list_holder.vh_txtisydt = (TextView) convertView.findViewById(R.id.txt_listmainviewcj_isydt);
                            list_holder.vh_flayxcs = (FrameLayout) convertView.findViewById(R.id.fLay_listmainviewcj_xcs);
                            convertView.setTag(list_holder);
                        } else {
                            list_holder = (ViewHolder) convertView.getTag();
                        }
                        list_holder.vh_flay.setVisibility(View.VISIBLE);
                        list_holder.vh_title.setText(model.list_model_title);
                        // Price "0" shows the free label. Any other price gets a yen sign, plus a
                        // VIP note when the application's c_cur_dhcd_flag contains "|hyfw|", with
                        // one wording for category "8" and another for the rest.
                        if (model.list_model_price.equalsIgnoreCase("0")) {
                            list_holder.vh_txtprice.setText("免费");
                        } else {
                            if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|hyfw|") >= 0) {
                                if (c_cur_tmp_sort.equalsIgnoreCase("8")) {
                                    list_holder.vh_txtprice.setText("￥" + model.list_model_price + "(VIP免费)");
                                } else {
                                    list_holder.vh_txtprice.setText("￥" + model.list_model_price + "(VIP半价)");
                                }
                            } else {
                                list_holder.vh_txtprice.setText("￥" + model.list_model_price);
                            }
                        }
                        list_holder.vh_layprice.setVisibility(View.VISIBLE);
                        // Two flags build the feature text: list_model_sdate equal to "1", and a
                        // list_model_remark longer than one character. Both, either one or neither
                        // give four different texts.
                        if (model.list_model_sdate.equalsIgnoreCase("1") && model.list_model_remark.length() > 1) {
                            list_holder.vh_txtisydt.setText("有地图　有留言");
                        } else if (model.list_model_sdate.equalsIgnoreCase("1")) {
                            list_holder.vh_txtisydt.setText("有地图");
                        } else if (model.list_model_remark.length() > 1) {
                            list_holder.vh_txtisydt.setText("有留言");
                        } else {
                            list_holder.vh_txtisydt.setText("");
                        }
                        // The badge needs list_model_yyjf set and not "0", and it stays hidden
                        // whenever c_afferent_yszt is "1".
                        if (model.list_model_yyjf.equalsIgnoreCase("0") || model.list_model_yyjf.length() <= 0) {
                            list_holder.vh_flayxcs.setVisibility(View.GONE);
                        } else {
                            if (c_afferent_yszt.equalsIgnoreCase("1")) {
                                list_holder.vh_flayxcs.setVisibility(View.GONE);
                            } else {
                                list_holder.vh_flayxcs.setVisibility(View.VISIBLE);
                            }
                        }
                        // Picture addresses of two characters or fewer, including the empty string
                        // the parser makes from "0", show the placeholder; longer ones load
                        // through ImageLoader with the application's options.
                        if (model.list_model_pic.length() > 2) {
                            ImageLoader.getInstance().displayImage(model.list_model_pic, list_holder.vh_pic, mApp.universal_options_slt);
                        } else {
                            list_holder.vh_pic.setImageResource(R.drawable.no_pic);
                        }
                        // A new listener is set on each bind, so a recycled view always opens the
                        // model of its current position.
                        list_holder.vh_pic.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                openwebeditmain(model.list_model_http, model.list_model_id, model.list_model_lb, model.list_model_isfs, model.list_model_wxid, model.list_model_title,
                                        model.list_model_pic, model.list_model_price, model.list_model_remark, model.list_model_sdate, model.list_model_edate, model.list_model_yyjf, model.list_model_usersex, model.list_model_pic6);
                            }
                        });
                    }
                    break;
            }
            return convertView;
        } // End of getView

    } // End of CJAdapter

    /**
     * webhlqjdatatoxml:(分析XML). <br/>
     */
    private boolean webhlqjdatatoxml(String tmp_xml, String tmp_num, CJAdapter adapter) {
        // Parses one reply and adds one row per lists element to the given adapter; the result is
        // true whenever date_count is not "0", even if no lists element is present.
        String db_id, db_sort, db_xl, db_type, db_sceneid, db_sceneurl, db_title, db_pic, db_price, db_dzcount, date_count, db_formset, db_addset, db_xcsset, db_smurl, db_dzurl;
        boolean tmp_return = false;
        try {
            // Entity reference expansion is turned off on the factory before the builder is made.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setExpandEntityReferences(false);
            DocumentBuilder builder = dbf.newDocumentBuilder();
            // getBytes encodes with the platform default charset before the parser reads the
            // bytes.
            InputStream xmlstream = new ByteArrayInputStream(tmp_xml.getBytes());
            Document doc = builder.parse(xmlstream);
            Element root = doc.getDocumentElement();
            // Only the first date_count element is read; every field element must exist and hold
            // text, since getFirstChild on an empty element returns null.
            date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
            if (!date_count.equalsIgnoreCase("0")) {
                NodeList books = root.getElementsByTagName("lists");
                if (books.getLength() > 0) {
                    for (int i = 0; i < books.getLength(); i++) {
                        Element book = (Element) books.item(i);
                        db_id = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
                        db_sort = book.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue();
                        db_xl = book.getElementsByTagName("c_xl").item(0).getFirstChild().getNodeValue();
                        db_type = book.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
                        db_sceneid = book.getElementsByTagName("c_sceneid").item(0).getFirstChild().getNodeValue();
                        db_sceneurl = book.getElementsByTagName("c_sceneurl").item(0).getFirstChild().getNodeValue();
                        db_title = book.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
                        db_pic = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
                        db_price = book.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
                        db_dzcount = book.getElementsByTagName("c_dzcount").item(0).getFirstChild().getNodeValue();
                        db_formset = book.getElementsByTagName("c_formset").item(0).getFirstChild().getNodeValue();
                        db_addset = book.getElementsByTagName("c_addset").item(0).getFirstChild().getNodeValue();
                        db_xcsset = book.getElementsByTagName("c_xcsset").item(0).getFirstChild().getNodeValue();
                        db_smurl = book.getElementsByTagName("c_smurl").item(0).getFirstChild().getNodeValue();
                        db_dzurl = book.getElementsByTagName("c_dzurl").item(0).getFirstChild().getNodeValue();
                        // Several fields use "0" for no value and become empty strings here;
                        // price, count, type, sort, xl, addset and xcsset keep their text.
                        if (db_sceneid.equalsIgnoreCase("0")) {
                            db_sceneid = "";
                        }
                        if (db_sceneurl.equalsIgnoreCase("0")) {
                            db_sceneurl = "";
                        } else {
                            // relative scene addresses are completed with the domain for their type
                            if (db_sceneurl.toLowerCase().startsWith("http://")
                                    || db_sceneurl.toLowerCase().startsWith("https://")) {
                            } else {
                                // Example: type "3" with address "abc" becomes c_cur_wcjzs_domain
                                // + "/v/abc". Types "5" and "6" use c_cur_wbyzs_domain, and every
                                // type other than 1, 3, 5 and 6 uses c_cur_mbzs_domain.
                                if (db_type.equalsIgnoreCase("1") || db_type.equalsIgnoreCase("3")
                                        || db_type.equalsIgnoreCase("5") || db_type.equalsIgnoreCase("6")) {
                                    if (db_type.equalsIgnoreCase("5") || db_type.equalsIgnoreCase("6")) {
                                        db_sceneurl = (((pubapplication) getApplication()).c_cur_wbyzs_domain + "/v/")  + db_sceneurl;
                                    } else {
                                        db_sceneurl = (((pubapplication) getApplication()).c_cur_wcjzs_domain + "/v/")  + db_sceneurl;
                                    }
                                } else {
                                    db_sceneurl = (((pubapplication) getApplication()).c_cur_mbzs_domain + "/v/")  + db_sceneurl;
                                }
                            }
                        }
                        if (db_pic.equalsIgnoreCase("0")) {
                            db_pic = "";
                        }
                        if (db_title.equalsIgnoreCase("0")) {
                            db_title = "";
                        }
                        if (db_formset.equalsIgnoreCase("0")) {
                            db_formset = "";
                        }
                        if (db_smurl.equalsIgnoreCase("0")) {
                            db_smurl = "";
                        }
                        if (db_dzurl.equalsIgnoreCase("0")) {
                            db_dzurl = "";
                        }
                        adapter.addHLListView(16, db_id, db_type, db_sort, db_xl, db_sceneid, db_sceneurl, db_title, db_pic, db_price, db_dzcount, db_formset, db_addset, db_xcsset,
                                db_smurl, db_dzurl);
                    }
                    // Rows are only added while date_count is not "0", so true here means at least
                    // the count was non-zero.
                    tmp_return = true;
                } else {
                    tmp_return = true;
                }
            }
            // A date_count equal to tmp_num ("20" in every call here) clears the end flag; any
            // other value, including "0", sets it, so "13" ends paging.
            if (!tmp_num.equalsIgnoreCase(date_count)) {//最后一条记录
                ((pubapplication) getApplication()).c_pub_tmp_boolean = true;
            } else {
                ((pubapplication) getApplication()).c_pub_tmp_boolean = false;
            }
        } catch (Exception e) {
        }
        // Any exception, including a missing element, ends parsing with false; rows added before
        // it stay in the adapter, and the application's end flag keeps its old value.
        return tmp_return;
    }

    /**
     * openwebeditmain:(打开编辑页面显示). <br/>
     */
    private void openwebeditmain(String tmp_url, String tmp_hlid, String tmp_type, String tmp_sort, String tmp_cjid, String tmp_title,
                                 String tmp_pic, String tmp_price, String tmp_formset, String tmp_addset, String tmp_xl, String tmp_xcsset, String tmp_smurl, String tmp_dzurl) {
        // Without a network only a toast is shown. Otherwise the editor opens with the row's
        // fields, constant values for yycjid, desc, payflag and flag, and edit mode 2.
        if (((pubapplication) getApplication()).isNetworkAvailable()) {
            Intent intent = new Intent();
            intent.setClass(ListmainQY.this, webeditmain.class);
            Bundle bundle = new Bundle();
            bundle.putString("c_cur_url", tmp_url);
            bundle.putString("c_go_hlid", tmp_hlid);
            bundle.putString("c_go_type", tmp_type);
            bundle.putString("c_go_sort", tmp_sort);
            bundle.putString("c_go_xl", tmp_xl);
            bundle.putString("c_go_cjid", tmp_cjid);
            bundle.putString("c_go_yycjid", "");
            bundle.putString("c_go_title", tmp_title);
            bundle.putString("c_go_desc", "");
            bundle.putString("c_go_pic", tmp_pic);
            bundle.putString("c_go_price", tmp_price);
            bundle.putInt("c_go_payflag", 0);
            bundle.putString("c_go_flag", "0");
            bundle.putString("c_go_form", tmp_formset);
            bundle.putString("c_go_add", tmp_addset);
            bundle.putString("c_go_xcs", tmp_xcsset);
            bundle.putString("c_go_smurl", tmp_smurl);
            bundle.putString("c_go_dzurl", tmp_dzurl);
            bundle.putInt("c_go_edit", 2);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
        }
    }

    /**
     * load_Thread:(后台线程加载列表数据). <br/>
     *
     * @param tmp_lb 1 = 重新加载, 2 = 加载下一页
     */
    private void load_Thread(final int tmp_lb, int tmp_load, final String tmp_sort, final String tmp_page) {
        // Without a network only a toast is shown and nothing is loaded.
        if (((pubapplication) getApplication()).isNetworkAvailable()) {
            cur_tmp_returnxml = "";
            // tmp_load 1 shows the overlay at once; every caller in this class passes 1.
            if (tmp_load == 1) {
                closeloadshowpar(true);
            }
            // A reload clears the end flag, so scrolling can page again once the new rows arrive.
            if (tmp_lb == 1) {
                endOfAlbums = false;
            }
            // The runnable reads c_cur_tmp_xl, c_cur_tmp_soukey, c_cur_tmp_soutag and
            // c_afferent_yszt when it runs, not when it is created, so a filter changed in between
            // is the one sent.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    // Looper.prepare gives the worker thread a Looper of its own; msg.what carries
                    // the load kind so load_handler can tell reloads from next pages.
                    Looper.prepare();
                    Message msg = new Message();
                    msg.what = tmp_lb;
                    Bundle bundle = new Bundle();
                    switch (tmp_lb) {
                        case 1:
                            // A filtered reload, or one of a tag list, always goes to the server.
                            // An empty reply is retried exactly once.
                            if (c_cur_tmp_xl.length() > 0 || tmp_sort.indexOf(",") >= 0
                                    || c_cur_tmp_soukey.length() > 0 || c_cur_tmp_soutag.length() > 0) {
                                // The arguments after the user name are the category, the
                                // sub-category, c_afferent_yszt, the keyword and the tag, then
                                // "20" and the page. The "20" matches the 20-item step in onScroll
                                // and the count the parser checks, and the other constants are the
                                // same in every request here.
                                cur_tmp_returnxml = ((pubapplication) getApplication()).readwebhlqjdata("46", ((pubapplication) getApplication()).c_pub_cur_user,
                                        tmp_sort, "0", c_cur_tmp_xl, c_afferent_yszt, c_cur_tmp_soukey, c_cur_tmp_soutag, "", "20", tmp_page, "1");
                                if (cur_tmp_returnxml.length() < 1) {
                                    cur_tmp_returnxml = ((pubapplication) getApplication()).readwebhlqjdata("46", ((pubapplication) getApplication()).c_pub_cur_user,
                                            tmp_sort, "0", c_cur_tmp_xl, c_afferent_yszt, c_cur_tmp_soukey, c_cur_tmp_soutag, "", "20", tmp_page, "1");
                                }
                            } else {
                                // unfiltered first page is cached in the application
                                String tmp_xml = "";
                                // The cache slot depends on the category and c_afferent_yszt:
                                // category "8" has two slots, and every other single category
                                // shares c_cur_tmp_webqyxml.
                                if (tmp_sort.equalsIgnoreCase("8")) {
                                    if (c_afferent_yszt.equalsIgnoreCase("1")) {
                                        tmp_xml = ((pubapplication) getApplication()).c_cur_tmp_websjysxml;
                                    } else {
                                        tmp_xml = ((pubapplication) getApplication()).c_cur_tmp_websjxml;
                                    }
                                } else {
                                    tmp_xml = ((pubapplication) getApplication()).c_cur_tmp_webqyxml;
                                }
                                // An empty slot means no cached page, so the server is asked and
                                // the reply stored in the same slot; an empty reply leaves the
                                // slot empty, so the next load asks again.
                                if (tmp_xml.length() == 0) {
                                    cur_tmp_returnxml = ((pubapplication) getApplication()).readwebhlqjdata("46", ((pubapplication) getApplication()).c_pub_cur_user,
                                            tmp_sort, "0", c_cur_tmp_xl, c_afferent_yszt, c_cur_tmp_soukey, c_cur_tmp_soutag, "", "20", tmp_page, "1");
                                    if (cur_tmp_returnxml.length() < 1) {
                                        cur_tmp_returnxml = ((pubapplication) getApplication()).readwebhlqjdata("46", ((pubapplication) getApplication()).c_pub_cur_user,
                                                tmp_sort, "0", c_cur_tmp_xl, c_afferent_yszt, c_cur_tmp_soukey, c_cur_tmp_soutag, "", "20", tmp_page, "1");
                                    }
                                    if (tmp_sort.equalsIgnoreCase("8")) {
                                        if (c_afferent_yszt.equalsIgnoreCase("1")) {
                                            ((pubapplication) getApplication()).c_cur_tmp_websjysxml = cur_tmp_returnxml;
                                        } else {
                                            ((pubapplication) getApplication()).c_cur_tmp_websjxml = cur_tmp_returnxml;
                                        }
                                    } else {
                                        ((pubapplication) getApplication()).c_cur_tmp_webqyxml = cur_tmp_returnxml;
                                    }
                                } else {
                                    // A cached reply is used as is, without a request.
                                    cur_tmp_returnxml = tmp_xml;
                                }
                            }
                            // The reply, empty or not, travels in the message bundle under msg_a.
                            bundle.putString("msg_a", cur_tmp_returnxml);
                            msg.setData(bundle);
                            break;
                        case 2:
                            // Next pages are never cached; the request carries the page number
                            // from onScroll and is retried once when the reply is empty.
                            cur_tmp_returnxml = ((pubapplication) getApplication()).readwebhlqjdata("46", ((pubapplication) getApplication()).c_pub_cur_user,
                                    tmp_sort, "0", c_cur_tmp_xl, c_afferent_yszt, c_cur_tmp_soukey, c_cur_tmp_soutag, "", "20", tmp_page, "1");
                            if (cur_tmp_returnxml.length() < 1) {
                                cur_tmp_returnxml = ((pubapplication) getApplication()).readwebhlqjdata("46", ((pubapplication) getApplication()).c_pub_cur_user,
                                        tmp_sort, "0", c_cur_tmp_xl, c_afferent_yszt, c_cur_tmp_soukey, c_cur_tmp_soutag, "", "20", tmp_page, "1");
                            }
                            bundle.putString("msg_a", cur_tmp_returnxml);
                            msg.setData(bundle);
                            break;
                    }
                    // load_handler was created on the main thread together with the activity, so
                    // its handleMessage runs there and may touch views.
                    load_handler.sendMessage(msg);
                }
            });
            t.start();
        } else {
            ((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
        }
    }

    /**
     * Runs on the main thread: kind 1 replaces the rows, kind 2 appends them, and MSG_LOADBK hides
     * the overlay after a delay.
     */
    private Handler load_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty reply also reaches refreshhllistview; its parse then fails and the
                    // empty-state view is shown.
                    String tmp_xml = msg.getData().getString("msg_a");
                    refreshhllistview(tmp_xml);
                    break;
                case 2:
                    tmp_xml = msg.getData().getString("msg_a");
                    refreshhlnextlistview(tmp_xml);
                    break;
                case MSG_LOADBK:
                    closeloadshowpar(false);
                    break;
            }
        }
    };

    /**
     * GridViewsortAdapter:排序快捷菜单-显示组件. <br/>
     */
    private class GridViewsortAdapter extends BaseAdapter {
        /**
         * Buttons of the sub-category strip. Every non-empty entry must contain an underscore,
         * since the label is the text before the first one and the code the text after it.
         */
        ViewHolder list_bgholder = null;
        private List<String> mPaths;
        private Context mContext;

        public GridViewsortAdapter(Context cx, List<String> paths) {
            // Row views are inflated with the application context.
            mContext = cx.getApplicationContext();
            mPaths = paths;
        }

        public final class ViewHolder {
            public Button vh_sorttxt;
        }

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return position >= getCount() ? null : mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            list_bgholder = null;
            if (convertView == null) {
                list_bgholder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sorttxtlistview, null);
                list_bgholder.vh_sorttxt = (Button) convertView.findViewById(R.id.btn_sorttxtlistview);
                convertView.setTag(list_bgholder);
            } else {
                list_bgholder = (ViewHolder) convertView.getTag();
            }
            if (mPaths.get(position).length() > 0) {
                // E.g. entry "A_81" shows label "A" and stands for code "81".
                list_bgholder.vh_sorttxt.setText(mPaths.get(position).substring(0, mPaths.get(position).indexOf("_")));
            } else {
                list_bgholder.vh_sorttxt.setText("");
            }
            // With no sub-category chosen the first entry is highlighted; otherwise the entry
            // whose code matches c_cur_tmp_xl.
            if ((c_cur_tmp_xl.length() == 0 && position == 0)) {
                list_bgholder.vh_sorttxt.setBackgroundResource(R.drawable.switch_line_effect);
            } else {
                if (c_cur_tmp_xl.equalsIgnoreCase(mPaths.get(position).substring(mPaths.get(position).indexOf("_") + 1))) {
                    list_bgholder.vh_sorttxt.setBackgroundResource(R.drawable.switch_line_effect);
                } else {
                    list_bgholder.vh_sorttxt.setBackgroundResource(R.drawable.switch_line);
                }
            }
            list_bgholder.vh_sorttxt.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Code "0" stands for all and is stored as an empty sub-category;
                    // sortwhereevent then reloads page 1.
                    c_cur_tmp_xl = mPaths.get(position).substring(mPaths.get(position).indexOf("_") + 1);
                    if (c_cur_tmp_xl.equalsIgnoreCase("0")) {
                        c_cur_tmp_xl = "";
                    }
                    sortwhereevent(c_cur_tmp_sort);
                    // The highlight of every button depends on the new c_cur_tmp_xl, so the whole
                    // strip is redrawn.
                    grid_adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * closeloadshowpar:(加载进度条显示). <br/>
     */
    private void closeloadshowpar(boolean b_flag) {
        // true shows the overlay at once. false hides it after 1000 ms through a Handler on the
        // calling thread, which is the main thread for every caller here.
        if (b_flag) {
            loadshowFramelayout.setVisibility(View.VISIBLE);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadshowFramelayout.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RETURN_QJTAG_CODE:
                // The picker leaves its choice in the SelectTagText preferences, and tag_type must
                // be present since equalsIgnoreCase is called on it. Type "1" turns the text into
                // a keyword search; any other type makes it a tag, shown in the box after the
                // prefix.
                if (resultCode == RESULT_OK) {
                    String tmp_type = "", tmp_text = "";
                    SharedPreferences preferences = getSharedPreferences("SelectTagText", MODE_PRIVATE);
                    tmp_type = preferences.getString("tag_type", null);
                    tmp_text = preferences.getString("tag_text", null);
                    c_cur_tmp_soutag = tmp_text;
                    if (tmp_type.equalsIgnoreCase("1")) {
                        c_cur_tmp_soukey = c_cur_tmp_soutag;
                        c_cur_tmp_soutag = "";
                        edt_listmainhl_key.setText(c_cur_tmp_soukey);
                    } else {
                        c_cur_tmp_soukey = "";
                        edt_listmainhl_key.setText(c_tmp_cytag + c_cur_tmp_soutag);
                    }
                    // Either way page 1 is reloaded with the new filter.
                    load_Thread(1, 1, c_cur_tmp_sort, "1");
                }
                break;
            default:
                break;
        }
        // The super call runs after the handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // The taller pull height applies while the search bar is shown.
        if (lay_listmainhl_search.getVisibility() == View.VISIBLE) {
            PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_250);
        } else {
            PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_160);
        }
        super.onResume();
        // MobclickAgent.onResume here and MobclickAgent.onPause in onPause are paired, so the
        // analytics session of this screen opens and closes with it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drives a pull refresh on the main thread: MSG_LOADING drops the cached first page of the
     * current category so the reload goes to the server, and MSG_LOADED collapses the header.
     */
    private Handler pull_mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING:
                    // Only the slots of categories "7" and "8" are cleared, and the slot for "8"
                    // is chosen by c_afferent_yszt as in load_Thread.
                    if (c_cur_tmp_sort.equalsIgnoreCase("7")) {
                        ((pubapplication) getApplication()).c_cur_tmp_webqyxml = "";
                    } else if (c_cur_tmp_sort.equalsIgnoreCase("8")) {
                        if (c_afferent_yszt.equalsIgnoreCase("1")) {
                            ((pubapplication) getApplication()).c_cur_tmp_websjysxml = "";
                        } else {
                            ((pubapplication) getApplication()).c_cur_tmp_websjxml = "";
                        }
                    }
                    load_Thread(MSG_LOADING, 1, c_cur_tmp_sort, "1");
                    // The header is collapsed 1000 ms later on a timer, whenever the reply
                    // arrives.
                    sendEmptyMessageDelayed(MSG_LOADED, 1000);
                    break;
                case MSG_LOADED:
                    pull_dataloaded();
                    break;
            }
        }
    };

    /**
     * True from a snap until pull_dataloaded runs; while set, pull gestures leave the header alone
     * and another snap starts no second load.
     */
    private boolean mInLoading = false;

    /**
     * Ends a refresh: stopping in the action view is turned off again, the header is hidden and
     * the arrow replaces the progress view. The text and arrow are then set for a layout that is
     * still pulled out, and the update time comes from the application's GetNowDate(2).
     */
    private void pull_dataloaded() {
        if (mInLoading) {
            mInLoading = false;
            mPullLayout.setEnableStopInActionView(false);
            mPullLayout.hideActionView();
            mActionImage.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            if (mPullLayout.isPullOut()) {
                mActionText.setText(R.string.note_pull_refresh);
                mActionImage.clearAnimation();
                mActionImage.startAnimation(mRotateUpAnimation);
            } else {
                mActionText.setText(R.string.note_pull_down);
            }
            mTimeText.setText(getString(R.string.note_update_at, ((pubapplication) getApplication()).GetNowDate(2)));
        }
    }

    /**
     * Past the pull threshold the text changes and the arrow turns up, unless a refresh is
     * running.
     */
    @Override
    public void onPullOut() {
        if (!mInLoading) {
            mActionText.setText(R.string.note_pull_refresh);
            mActionImage.clearAnimation();
            mActionImage.startAnimation(mRotateUpAnimation);
        }
    }

    /**
     * Back under the threshold the text resets and the arrow turns down again, unless a refresh is
     * running.
     */
    @Override
    public void onPullIn() {
        if (!mInLoading) {
            mActionText.setText(R.string.note_pull_down);
            mActionImage.clearAnimation();
            mActionImage.startAnimation(mRotateDownAnimation);
        }
    }

    /**
     * A snap starts one refresh when none is running: the header keeps the progress view until
     * pull_dataloaded, and MSG_LOADING starts the reload.
     */
    @Override
    public void onSnapToTop() {
        if (!mInLoading) {
            mInLoading = true;
            mPullLayout.setEnableStopInActionView(true);
            mActionImage.clearAnimation();
            mActionImage.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            mActionText.setText(R.string.note_pull_loading);
            pull_mHandler.sendEmptyMessage(MSG_LOADING);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ixvevio.wx.tools.PullRefreshLayout.OnPullStateListener#onShow()
     */
    @Override
    public void onShow() {

    }

    /*
     * (non-Javadoc)
     * @see com.ixvevio.wx.tools.PullRefreshLayout.OnPullStateListener#onHide()
     */
    @Override
    public void onHide() {

    }
}
