package com.ixvevio.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import java.util.HashMap;
import java.util.List;

public class webeditmain extends Activity implements SeekBar.OnSeekBarChangeListener {
    private WebView mWebmainView = null;
    private String c_afferent_type = "";
    private String c_afferent_sort = "";
    private String c_afferent_cjid = "";
    private String c_afferent_yycjid = "";
    private String c_afferent_xcs = "";
    private boolean c_tmp_edit_zyflag = false;
    private int c_tmp_edit_isaise = 1;
    private boolean c_tmp_cur_isaddtxt = false;

    private String cur_hl_itemid = ""; // 当前选择编辑的文字框id
    private String cur_tmp_itemid = "99999999";

    private String cur_hl_txt_color = ""; // 字体框字体颜色
    private String cur_hl_txt_bgcolor = ""; // 字体框背景颜色
    private String cur_hl_txt_align = ""; // 字体对齐方式
    private String cur_hl_txt_size = ""; // 字号
    private String cur_hl_txt_fonts = ""; // 字体
    private String cur_hl_txt_fontkey = ""; // 所选的字体关键词
    private String cur_hl_txt_lineH = ""; // 字体行高

    RelativeLayout ray_webeditmain_bottom;
    FrameLayout flay_webeditmain_edit, fray_webeditmain_zyedit, fray_webeditmain_zypronext;
    EditText txt_webeditmain_edit;
    HorizontalScrollView lay_webeditmain_editbottom;
    TableRow bottom_webeditmain_bar;
    Button edt_framescsppage_ms;
    InputMethodManager tmp_cur_imm;

    String[] arr_mp4pagelist;
    int c_jt_z;
    int c_jt_jg;
    int c_jt_sumnum;
    int c_jt_sumpagenum;
    String tmp_delaytime;
    String c_jt_webmusicurl;
    String c_jt_webmp3lxurl;
    int c_cur_tmp_pic_sum;
    HashMap<Integer, String> cur_picMap;

    public class GridViewzymsgnbtnAdapter extends BaseAdapter {
        private Context mContext;
        private List<Integer> mPaths;
        ViewHolder list_bgholder = null;

        public GridViewzymsgnbtnAdapter(Context cx, List<Integer> paths) {
            mContext = cx.getApplicationContext();
            mPaths = paths;
        }

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            if (position >= getCount())
                return null;
            else
                return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is a field shared by every row, so it is cleared here and must be
            // reassigned before use in this call.
            list_bgholder = null;

            if (null == convertView) {
                list_bgholder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.photozymslistview, null);
                list_bgholder.vh_bgimg = (ImageView) convertView
                        .findViewById(R.id.img_photozymslistview);
                convertView.setTag(list_bgholder);
            } else {
                list_bgholder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the image and the click listener are set again on every call;
            // the listener then sees this row's position.
            list_bgholder.vh_bgimg.setImageResource(mPaths.get(position));
            // 每个GridView的点击
            list_bgholder.vh_bgimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Positions 0 to 5 map to the fixed button order of the list passed in, so
                    // reordering that list changes what each button does.
                    if (position == 0) { // 文字
                        // A new text box starts with the placeholder id "99999999" and every style
                        // value blank, so nothing from the box last edited carries over.
                        cur_hl_itemid = cur_tmp_itemid;
                        cur_hl_txt_color = "";
                        cur_hl_txt_bgcolor = "";
                        cur_hl_txt_size = "";
                        cur_hl_txt_align = "";
                        cur_hl_txt_fonts = "";
                        cur_hl_txt_fontkey = "";
                        cur_hl_txt_lineH = "";
                        txt_webeditmain_edit.setText("");
                        flay_webeditmain_edit.setVisibility(View.VISIBLE);
                        // When this flag is set, more panels are open and must also be hidden
                        // before the text editor shows; the bottom bar is hidden only for sort
                        // "8".
                        if (c_tmp_edit_zyflag == true) {
                            if (c_afferent_sort.equalsIgnoreCase("8")) {
                                ray_webeditmain_bottom.setVisibility(View.GONE);
                            }
                            lay_webeditmain_editbottom
                                    .setVisibility(View.GONE);
                            fray_webeditmain_zypronext
                                    .setVisibility(View.GONE);
                        }
                        bottom_webeditmain_bar.setVisibility(View.GONE);
                        fray_webeditmain_zyedit.setVisibility(View.GONE);
                        txt_webeditmain_edit.setFocusable(true);
                        txt_webeditmain_edit
                                .setFocusableInTouchMode(true);
                        txt_webeditmain_edit.requestFocus();
                        // 显示键盘
                        tmp_cur_imm.toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        c_tmp_edit_isaise = 1;
                        c_tmp_cur_isaddtxt = true;
                    } else if (position == 1) { // 图片
                        //用系统相册调用手机相册
                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            // The gallery pick uses request code 1013. The background and music
                            // pickers both use 1012, so the result cannot be told apart by request
                            // code alone.
                            startActivityForResult(intent, 1013);
                        } catch (Exception e) {
                            pubapplication tmp_app = ((pubapplication) getApplication());
                            tmp_app.showpubDialog(webeditmain.this, "提示",
                                    "对不起，不能调用系统相册(可能没有权限原因)！");
                        }
                    } else if (position == 2) { // 背景
                        // startActivityForResult returns at once, so the false call below runs
                        // right after the launch, not after the picker closes.
                        closeloadshowpar(true, 1000);
                        Intent mainIntent = new Intent();
                        mainIntent.setClass(webeditmain.this, UserMBSel.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("c_go_lb", 5); // 背景
                        bundle.putString("c_go_sort", c_afferent_sort);
                        bundle.putString("c_go_type", c_afferent_type);
                        bundle.putString("c_go_id", c_afferent_cjid);
                        bundle.putString("c_go_yyid", c_afferent_yycjid);
                        bundle.putString("c_go_price", "");
                        bundle.putInt("c_go_flag", 0);
                        bundle.putString("c_go_title", "");
                        bundle.putString("c_go_lxurl", "");
                        // The background picker gets c_afferent_xcs; the music picker below gets
                        // an empty value in its place.
                        bundle.putString("c_go_xcs", c_afferent_xcs);
                        bundle.putString("c_go_lysc", "");
                        bundle.putString("c_go_isfhzt", "");
                        mainIntent.putExtras(bundle);
                        startActivityForResult(mainIntent, 1012);
                        closeloadshowpar(false, 1000);
                    } else if (position == 3) {
                        if (c_afferent_sort.equalsIgnoreCase("8")) {
                            closeloadshowpar(true, 1000);
                            Intent mainIntent = new Intent();
                            mainIntent.setClass(webeditmain.this,
                                    UserMBSel.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("c_go_lb", 7); // 音乐
                            bundle.putString("c_go_sort", c_afferent_sort);
                            bundle.putString("c_go_type", c_afferent_type);
                            bundle.putString("c_go_id", c_afferent_cjid);
                            bundle.putString("c_go_yyid", c_afferent_yycjid);
                            bundle.putString("c_go_price", "");
                            bundle.putInt("c_go_flag", 0);
                            bundle.putString("c_go_title", "");
                            bundle.putString("c_go_lxurl", "");
                            bundle.putString("c_go_xcs", "");
                            bundle.putString("c_go_lysc", "");
                            bundle.putString("c_go_isfhzt", "");
                            mainIntent.putExtras(bundle);
                            startActivityForResult(mainIntent, 1012);
                            closeloadshowpar(false, 1000);
                        } else {
                            // Outside sort "8", this button adds an element through the page
                            // script and opens no picker.
                            mWebmainView.loadUrl("javascript:AddElements(3,'','',0,0);");
                        }
                    } else if (position == 4) {
                        mWebmainView.loadUrl("javascript:AddElements(4,'','',0,0);");
                    } else if (position == 5) {
                        mWebmainView
                                .loadUrl("javascript:AddElements(2,'http://img.scene.example/Uploads/syspic/scene/FhjRJ4NWNO8IIOtr6gtewxfabulous.png','[" +
                                                "{\"cate\":2,\"css\":{\"width\":100,\"height\":100,\"top\":430,\"left\":\"250\"},\"content\":0}" +
                                                "]',100,133);");

                    }

                }
            });
            return convertView;
        }

        public final class ViewHolder {
            public ImageView vh_bgimg;
        }

    }

    private class JsInterface {

        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;

        }

        /*
         * 读取javascript传递来的值
         */
        @JavascriptInterface
        public void readwebjsdata(String c_musicurl, String c_pagenum) {
            // A JavaScript undefined arrives as the text "undefined"; that text or an empty value
            // keeps the previous music URL.
            if (c_musicurl.length() > 0) {
                if (!c_musicurl.equalsIgnoreCase("undefined")) {
                    c_jt_webmusicurl = c_musicurl;
                }
            }
            if ((((pubapplication) getApplication()).isNum(c_pagenum))) {
                // For "3" the loop builds "1,2,3,", the trailing comma is cut, and the list
                // becomes {"1","2","3"}. For "0" nothing is built and the old page list is kept.
                c_jt_sumpagenum = Integer.valueOf(c_pagenum);
                String tmp_aaa = "";
                for (int i = 1; i <= c_jt_sumpagenum; i++) {
                    tmp_aaa = tmp_aaa + i + ",";
                }
                if (tmp_aaa.length() > 0) {
                    arr_mp4pagelist = null;
                    tmp_aaa = tmp_aaa.substring(0, tmp_aaa.length() - 1);
                    arr_mp4pagelist = tmp_aaa.split(",");
                }

                // A single page gets a 10 second interval, so the total is 10 times c_jt_z.
                if (c_jt_sumpagenum == 1) {
                    c_jt_jg = 10;
                    edt_framescsppage_ms.setText(c_jt_jg + "秒");
                    c_jt_sumnum = c_jt_jg * c_jt_z;
                    tmp_delaytime = "80,8,8,14";
                }
            } else {
                // A non-numeric page count sets the count to 0 but leaves the old page list in
                // place.
                c_jt_sumpagenum = 0;
            }
        }

        @JavascriptInterface
        public void readwebjsdata2(String c_sumpic, String c_b, String c_c) {
            if ((((pubapplication) getApplication()).isNum(c_sumpic))) {
                // A non-numeric picture count becomes 0.
                c_cur_tmp_pic_sum = Integer.valueOf(c_sumpic);
            } else {
                c_cur_tmp_pic_sum = 0;
            }

            if (c_b.length() > 0) {
                if (!c_b.equalsIgnoreCase("undefined")) {
                    c_jt_webmp3lxurl = c_b;
                }
            }
        }

        /*
         * 传过来图内元素图片分辨率列表（多个用;分隔）。
         */
        @JavascriptInterface
        public void readwebimgwhdata(String c_imgwh) {
            // The input is read only if it contains a comma past the first character. A value with
            // no comma, or one that starts with a comma, is ignored.
            if (c_imgwh.indexOf(",") > 0) {
                String[] arr_imglist = c_imgwh.split(";");
                int j = 0;
                // Empty pieces between semicolons are skipped without advancing j, so the keys
                // stay 0, 1, 2, ... in step with the non-empty pieces.
                for (int i = 0; i < arr_imglist.length; i++) {
                    if (arr_imglist[i].length() > 0) {
                        if (c_afferent_type.equalsIgnoreCase("2")) {
                            cur_picMap.put(j, arr_imglist[i]);
                        } else {
                            // This branch expects an entry under every index j. It keeps the text
                            // up to and including that entry's first comma and appends the new
                            // piece, so "p1,old" with "800" gives "p1,800". An entry with no comma
                            // is replaced outright.
                            cur_picMap.put(j, cur_picMap.get(j).substring(0, cur_picMap.get(j).indexOf(",") + 1) + arr_imglist[i]);
                        }
                        j = j + 1;
                    }
                }
            }
        }
    }

}
