package com.ixvevio.wx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ixvevio.wx.tools.MD5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;

public class webeditmain extends Activity implements
        SeekBar.OnSeekBarChangeListener {
    private WebView mWebmainView = null;
    // 当前息内容属性
    private String c_afferent_url = "";
    private String c_afferent_hlid = "";
    private String c_afferent_type = "";
    private String c_afferent_sort = "";
    private String c_afferent_sortname = "营销宣传页";
    private String c_afferent_cjid = "";
    private String c_afferent_title = "";
    private String c_afferent_pic = "";
    private String c_afferent_price = "";
    private String c_afferent_form = "";
    private String c_afferent_add = "";
    private String c_afferent_xcs = "";
    private String c_afferent_dzurl = "";

    private Handler load_handler;
    // 保存欢乐抢聚数据
    private void savehlqjdata() {
        pubapplication appinter = (pubapplication) getApplication();
        String tmp_xr = "";
        String tmp_xn = "";

        String tmp_date = "";
        String tmp_hldz = "";
        String tmp_add = "";

        String tmp_hllc = "";
        String tmp_lb = "42";

        boolean tmp_return = false;
        String c_ac = MD5.lowMD5("ixvevio_savepuddata_" + tmp_lb
                + appinter.GetNowDate(1));
        String c_ac2 = MD5.lowMD5("wyx_eqy_save_" + c_afferent_type
                + c_afferent_hlid + appinter.c_pub_cur_user);

        // 生成展示地址（编码2位+2位月份+16位MD5串）
        Calendar tmp_cal = Calendar.getInstance();
        int tmp_month = tmp_cal.get(Calendar.MONTH) + 1; // 月份从0开始计算
        String tmp_month_str;
        if (tmp_month < 10) {
            tmp_month_str = "0" + tmp_month;
        } else {
            tmp_month_str = tmp_month + "";
        }
        String tmp_codeone = "U6";
        if (c_afferent_sort.equalsIgnoreCase("1"))
        {
            tmp_codeone = "U8";
        } else if (c_afferent_sort.equalsIgnoreCase("2"))
        {
            tmp_codeone = "U7";
        } else if (c_afferent_sort.equalsIgnoreCase("5"))
        {
            tmp_codeone = "U4";
        } else if (c_afferent_sort.equalsIgnoreCase("7"))
        {
            tmp_codeone = "U2";
        } else if (c_afferent_sort.equalsIgnoreCase("8"))
        {
            tmp_codeone = "U1";
        }
        String tmp_showurl = tmp_codeone
                + tmp_month_str
                + MD5.lowMD516(
                "wyx_eqy_cj_" + c_afferent_hlid + appinter.c_pub_cur_user
                        + appinter.GetNowDate(1)).toUpperCase();

        Map<String, String> map = new HashMap<>();
        map.put("c_lb", tmp_lb);
        map.put("c_uid", appinter.c_pub_cur_user);
        map.put("c_hlid", c_afferent_hlid);
        map.put("c_type", c_afferent_type);

        map.put("c_sort", c_afferent_sort);
        map.put("c_sceneid", c_afferent_cjid);
        map.put("c_sceneurl", c_afferent_url);
        map.put("c_title", c_afferent_title);
        map.put("c_pic", c_afferent_pic);

        map.put("c_xrname", tmp_xr);
        map.put("c_xnname", tmp_xn);
        map.put("c_hltime", tmp_date);
        map.put("c_hldz", tmp_hldz);
        map.put("c_hladd", tmp_add);
        map.put("c_lat", "0");
        map.put("c_lng", "0");
        map.put("c_hllc", tmp_hllc);
        map.put("c_formset", c_afferent_form);
        map.put("c_xcsset", c_afferent_xcs);
        map.put("c_yjprice", c_afferent_price);
        map.put("c_showurl", tmp_showurl);
        map.put("c_isdl", appinter.c_pub_cur_usergrade);
        map.put("c_dzurl", c_afferent_dzurl);
        map.put("c_app", "a" + getResources().getString(R.string.name_lm));
        map.put("c_ac", c_ac);
        map.put("c_ac2", c_ac2);
        map.put("c_acdate", appinter.GetNowDate(1));

        String tmp_save_hint = "保存失败！请检查您填写的内容是否有误！";
        try {
            String tmp_domain = appinter.c_cur_wzshow_domain;
            if (tmp_domain.length() == 0) {
                tmp_domain = appinter.c_pub_webdomain_m;
            }
            String returnid = pubfunc
                    .sendPostRequest(tmp_domain
                                    + appinter.c_save_pubdata_m_url, map, "utf-8",
                            6);
            if (returnid.indexOf("ok_") >= 0) {
                returnid = returnid.substring(returnid.indexOf("ok_") + 3);
                if (appinter.isNum(returnid)) {
                    // 跳转至我的创建页
                    Intent mainIntent = new Intent(webeditmain.this,
                            ListmainCJMy.class);
                    Bundle bundle = new Bundle();
                    if (c_afferent_sort.equalsIgnoreCase("6")
                            || c_afferent_sort.equalsIgnoreCase("8")) {
                        bundle.putString("c_in_sort", c_afferent_sort);
                    } else {
                        bundle.putString("c_in_sort", "1,2,3,4,5,7");
                    }
                    bundle.putString("c_in_user", appinter.c_pub_cur_user);
                    mainIntent.putExtras(bundle);
                    webeditmain.this.startActivity(mainIntent);

                    // 打开保存目标页面
                    String db_showurl = "";
                    if (tmp_showurl.substring(0, 7).toLowerCase().equalsIgnoreCase("http://") || tmp_showurl.substring(0, 8).toLowerCase().equalsIgnoreCase("https://")) {
                        db_showurl = tmp_showurl;
                    } else {
                        if (c_afferent_type.equalsIgnoreCase("1")
                                || c_afferent_type.equalsIgnoreCase("3")
                                || c_afferent_type.equalsIgnoreCase("5")
                                || c_afferent_type.equalsIgnoreCase("6"))
                        {
                            if (appinter.c_cur_cjpic_myzs
                                    .equalsIgnoreCase("1")
                                    || c_afferent_sort.equalsIgnoreCase("6")) {
                                if (c_afferent_type.equalsIgnoreCase("5")
                                        || c_afferent_type.equalsIgnoreCase("6")) {
                                    db_showurl = appinter.c_cur_wbyzs_domain
                                            + "/v/" + tmp_showurl;
                                } else {
                                    db_showurl = appinter.c_cur_wcjzs_domain
                                            + "/v/" + tmp_showurl;
                                }
                            } else {

                                if (c_afferent_type.equalsIgnoreCase("5")
                                        || c_afferent_type.equalsIgnoreCase("6")) {
                                    db_showurl = appinter.c_cur_wby_domain
                                            + "/v/" + tmp_showurl;
                                } else {
                                    db_showurl = appinter.c_cur_wcj_domain
                                            + "/v/" + tmp_showurl;
                                }
                            }
                        } else {
                            if (appinter.c_cur_cjpic_myzs
                                    .equalsIgnoreCase("1")
                                    || c_afferent_sort.equalsIgnoreCase("6")) {
                                db_showurl = appinter.c_cur_mbzs_domain + "/v/"
                                        + tmp_showurl;
                            } else {
                                db_showurl = appinter.c_cur_user_domain + "/v/"
                                        + tmp_showurl;
                            }
                        }
                    }
                    // 打开保存目标页面
                    openwebeditmain(db_showurl, c_afferent_hlid,
                            c_afferent_type, c_afferent_cjid, returnid,
                            c_afferent_title, c_afferent_pic,
                            c_afferent_price, c_afferent_form,
                            c_afferent_add, c_afferent_xcs, c_afferent_dzurl);
                    tmp_return = true;
                }
            } else if (returnid.equalsIgnoreCase("1")) {
                tmp_save_hint = "操作异常！请重新关闭再打开试试。";
            } else if (returnid.equalsIgnoreCase("2")
                    || returnid.equalsIgnoreCase("3")) {
                tmp_save_hint = "对不起，该" + c_afferent_sortname + "今天已经创建，不能重复创建(您可以到“我的”中去查看)。";
            }

        } catch (Exception e) {
        }
        if (tmp_return) {
            this.qjfreenum();
            Message msg = new Message();
            msg.what = 9;
            webeditmain.this.load_handler.sendMessage(msg);
            appinter.showpubToast("创建成功！");
        } else {
            appinter.showpubToast(tmp_save_hint);
        }
    }

    /**
     * @param tmp_f     0-否 1-是 用于:是否需要截屏并上传
     * @param tmp_title 页面标题
     * @param tmp_uppic 新的缩略图地址
     */
    private String savehlqjtitledata(String tmp_title, String tmp_f,
                                     String tmp_uppic) {
        pubapplication appinter = (pubapplication) getApplication();
        String tmp_return = "";

        // 页面截屏并上传(作标题封面图片使用) start
        if (tmp_f.equalsIgnoreCase("1")) {
            // 保存之前打开页面截屏
            mWebmainView.setDrawingCacheEnabled(true);
            Bitmap mBitmap_screen = mWebmainView.getDrawingCache();
            if (mBitmap_screen != null) {
                if (appinter.alioss_uploadfs.equalsIgnoreCase("1")
                        && appinter.alioss_curKeyId.length() > 0) {
                    // 使用阿里云OSS存储
                    tmp_uppic = appinter.readaliyunuploadpath(
                            appinter.c_pub_cur_user, c_afferent_cjid, "0",
                            "temp.jpg", 30, "", "");
                    byte[] tmp_byte = appinter.PicBitmaptoBytes(2, "",
                            mBitmap_screen,
                            320,
                            400,
                            100, 1);
                    if (tmp_byte != null) {
                        PutObjectRequest tmp_put = new PutObjectRequest(
                                appinter.alioss_bucketname, tmp_uppic, tmp_byte);
                        try {
                            if (appinter.alioss_oss.putObject(tmp_put)
                                    .getStatusCode() == 200) {
                                tmp_uppic = appinter.alioss_endpoint + "/"
                                        + tmp_uppic;
                            } else {
                                tmp_uppic = "";
                            }

                        } catch (Exception e) {
                            tmp_uppic = "";
                        }
                    } else {
                        tmp_uppic = "";
                    }

                } else {
                    // 上传至用户图片服务器
                    mBitmap_screen = appinter.PicdecodeFile_4(mBitmap_screen,
                            320);
                    tmp_uppic = appinter
                            .uploadPicFile_b(appinter.c_pub_cur_user, "", 2,
                                    mBitmap_screen, "", c_afferent_cjid, "0",
                                    -1, -1, 5, 1, 30, "");
                    if (tmp_uppic.length() == 0) { // 判断是否上传成功,不成功重新上传一次
                        tmp_uppic = appinter
                                .uploadPicFile_b(appinter.c_pub_cur_user, "",
                                        2, mBitmap_screen, "", c_afferent_cjid,
                                        "0", -1, -1, 5, 1, 30, "");
                    }
                }

                // 回收
                if (mBitmap_screen != null && !mBitmap_screen.isRecycled()) {
                    mBitmap_screen.recycle();
                    System.gc(); // 强制系统回收资源
                }
            }
            mWebmainView.setDrawingCacheEnabled(false);

        }
        // end

        String title = tmp_title.replace("'", "‘");
        title = title.replace("\"", "“");
        String tmp_lb = "45";
        String c_ac = MD5.lowMD5("ixvevio_savepuddata_" + tmp_lb
                + appinter.GetNowDate(1));
        String c_ac2 = MD5.lowMD5("wyx_eqy_cjpic_" + tmp_lb + c_afferent_hlid
                + c_afferent_cjid + appinter.c_pub_cur_user + "a"
                + getResources().getString(R.string.name_lm));
        Map<String, String> map = new HashMap<>();
        map.put("c_lb", tmp_lb);
        map.put("c_uid", appinter.c_pub_cur_user);
        map.put("c_hlid", c_afferent_hlid);
        map.put("c_cjid", c_afferent_cjid);
        map.put("c_type", c_afferent_type);
        map.put("c_title", title);
        map.put("c_desc", "");
        map.put("c_pic", tmp_uppic);
        map.put("c_app", "a" + getResources().getString(R.string.name_lm));
        map.put("c_ac", c_ac);
        map.put("c_ac2", c_ac2);
        map.put("c_acdate", appinter.GetNowDate(1));
        try {
            String tmp_domain = appinter.c_cur_wzshow_domain;
            if (tmp_domain.length() == 0) {
                tmp_domain = appinter.c_pub_webdomain_m;
            }
            String returnid = pubfunc
                    .sendPostRequest(tmp_domain
                                    + appinter.c_save_pubdata_m_url, map, "utf-8",
                            6);

            if (returnid.equalsIgnoreCase("1")) {
                // 删除原图片文件或数据库
                if (tmp_uppic.length() > 7) { // 是否更新了图片
                    if (c_afferent_pic.length() > 0) {
                        if (c_afferent_pic.toLowerCase().indexOf(
                                appinter.c_pub_cur_user.toLowerCase() + "_") > 0) {
                            String tmp_pic_aa = c_afferent_pic.toLowerCase();
                            int indexOf = tmp_pic_aa.indexOf(appinter.c_pub_cur_user
                                    .toLowerCase() + "_");
                            tmp_pic_aa = tmp_pic_aa.substring(indexOf
                                    + appinter.c_pub_cur_user.length() + 1);
                            boolean tmp_pic_f = false;
                            if (tmp_pic_aa.indexOf("_") > 0) {
                                if (("@_" + tmp_pic_aa).indexOf("_"
                                        + c_afferent_cjid + "_") > 0) {
                                    tmp_pic_f = true;
                                }
                            } else {
                                tmp_pic_f = true;
                            }
                            if (tmp_pic_f) {
                                if (appinter.alioss_uploadfs
                                        .equalsIgnoreCase("1")
                                        && appinter.alioss_curKeyId.length() > 0) {
                                    appinter.deluserfilesdk(c_afferent_pic); // sdk,阿里OSS云
                                } else {
                                    appinter.deluserphotofile(c_afferent_pic); // 自己或第三开放式
                                }
                            }
                        }
                    }

                    appinter.saveqjuserpic(appinter.c_pub_cur_user,
                            c_afferent_type, title + "-标题中", tmp_uppic);
                    c_afferent_pic = tmp_uppic;
                }

                if (tmp_f.equalsIgnoreCase("1") && tmp_uppic.length() < 7) {
                    tmp_return = "ok_nopic";
                } else {
                    tmp_return = "ok";
                }
            }
        } catch (Exception e) {
        }
        return tmp_return;
    }

    // 读取场景页面JSON
    private String readcjjsondata() {
        pubapplication appinter = (pubapplication) getApplication();
        String tmp_retrun = "";
        try {
            String c_ac = MD5.lowMD5("coop_eqy_cjjson" + c_afferent_cjid
                    + appinter.c_pub_cur_user);
            Map<String, String> map = new HashMap<>();
            map.put("id", c_afferent_cjid);
            map.put("user", appinter.c_pub_cur_user);
            map.put("sign", c_ac);
            String c_tmp_aaa = "";
            if (c_afferent_type.equalsIgnoreCase("5")
                    || c_afferent_type.equalsIgnoreCase("6")) {
                c_tmp_aaa = appinter.c_cur_wby_domain;
            } else {
                c_tmp_aaa = appinter.c_cur_wcj_domain;
            }
            String tmp_json = pubfunc.sendPostRequest(
                    c_tmp_aaa + "/cjapi/readpagejson.php", map, "utf-8",
                    6);
            if (!tmp_json.equalsIgnoreCase("http_error_400")) {
                if (tmp_json.indexOf("\"c\":\"error\"") <= 0) {
                    if (tmp_json.indexOf("[{") >= 0) {
                        tmp_retrun = tmp_json.substring(tmp_json.indexOf("[{"));
                    }
                }
            }
            map.clear();
        } catch (Exception e) {
        }
        return tmp_retrun;

    }

    // 删除保存的欢乐抢聚数据
    private String delhlqjdata() {
        pubapplication appinter = (pubapplication) getApplication();
        String tmp_return;
        try {
            String tmp_lb = "8";
            Map<String, String> map = new HashMap<>();
            String c_ac = MD5.lowMD5("coop_eqy_save_" + tmp_lb
                    + appinter.c_pub_cur_user);
            String c_ac2 = MD5.lowMD5("coop_eqy_delcj_" + tmp_lb + c_afferent_cjid
                    + appinter.c_pub_cur_user);
            map.put("lb", tmp_lb);
            map.put("user", appinter.c_pub_cur_user);
            map.put("cjid", c_afferent_cjid);
            map.put("sign", c_ac);
            map.put("sign2", c_ac2);
            String c_tmp_aaa = "";
            if (c_afferent_type.equalsIgnoreCase("2")
                    || c_afferent_type.equalsIgnoreCase("4"))
            {
                String tmp_weburl = appinter.c_pub_cur_webmain_m;
                if (tmp_weburl.length() == 0) {
                    tmp_weburl = appinter.c_pub_webdomain_m;
                }
                tmp_return = pubfunc.sendPostRequest(
                        tmp_weburl + appinter.c_save_wyx_mbedit
                       , map,
                        "utf-8", 6);
            } else {
                if (c_afferent_type.equalsIgnoreCase("5")
                        || c_afferent_type.equalsIgnoreCase("6")) {
                    c_tmp_aaa = appinter.c_cur_wby_domain;
                } else {
                    c_tmp_aaa = appinter.c_cur_wcj_domain;
                }
                tmp_return = pubfunc.sendPostRequest(
                        c_tmp_aaa + appinter.c_save_wcj_phpxml
                      , map,
                        "utf-8", 6);
            }
            if (tmp_return.equalsIgnoreCase("http_error_400")) {
                tmp_return = "";
            } else {
                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                // 禁止DOCTYPE声明,防止外部实体注入;解析器不支持时忽略
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (Exception e) {
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputStream xmlss = new ByteArrayInputStream(tmp_return.getBytes());
                org.w3c.dom.Document doc = builder.parse(xmlss);
                Element root = doc.getDocumentElement();
                String c_code = root.getElementsByTagName("code").item(0)
                        .getFirstChild().getNodeValue();

                if (c_code.equalsIgnoreCase("ok"))// 欢乐抢聚删除成功,跟入后面删除更新状态
                {
                    try {
                        tmp_lb = "44";
                        map.clear();
                        map = null;
                        map = new HashMap<>();
                        String c_ac1 = MD5.lowMD5("ixvevio_savepuddata_"
                                + tmp_lb + appinter.GetNowDate(1));
                        String c_ac21 = MD5.lowMD5("wyx_eqy_delcj_"
                                + tmp_lb + c_afferent_hlid
                                + c_afferent_cjid + appinter.c_pub_cur_user
                                + "a" + getResources().getString(R.string.name_lm));
                        map.put("c_lb", tmp_lb);
                        map.put("c_uid", appinter.c_pub_cur_user);
                        map.put("c_hlid", c_afferent_hlid);
                        map.put("c_cjid", c_afferent_cjid);
                        map.put("c_app", "a"
                                    + getResources().getString(R.string.name_lm));
                            map.put("c_ac", c_ac1);
                            map.put("c_ac2", c_ac21);
                            map.put("c_acdate", appinter.GetNowDate(1));
                            String tmp_domain = appinter.c_cur_wzshow_domain;
                        if (tmp_domain.length() == 0) {
                            tmp_domain = appinter.c_pub_webdomain_m;
                        }
                        tmp_return = pubfunc
                                    .sendPostRequest(tmp_domain
                                                    + appinter.c_save_pubdata_m_url, map,
                                            "utf-8", 6);

                        if (tmp_return.equalsIgnoreCase("1")) {
                            tmp_return = "ok";
                        }
                    } catch (Exception e) {
                        tmp_return = "";
                    }

                }
            }
            map.clear();
        } catch (Exception e) {
            tmp_return = "";
        }
        return tmp_return;
    }

}
