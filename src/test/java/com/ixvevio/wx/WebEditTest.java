package com.ixvevio.wx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.ixvevio.wx.server.Store;
import com.ixvevio.wx.tools.ScreenService;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: the web-page editor (webeditmain); the test plays the page's part (navigations and app_read_jsdata). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebEditTest extends AppTest {
    static final String SERVER = "http://127.0.0.1:18931";
    String user;
    ActivityController<webeditmain> ctl;

    @Before
    public void setUp() {
        user = signIn("ed" + System.nanoTime() % 1000000);
        app().readwebauyousetdatatoxml(app().readwebauyousetdata());
        app().readwebuseraddata("18", user);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ScreenService.class),
                Robolectric.setupService(ScreenService.class).onBind(null));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The user's own work made from a template through the server's create request (c_lb 42). */
    Store.Scene work(int template) {
        Map<String, String> m = new HashMap<>();
        m.put("c_lb", "42");
        m.put("c_uid", user);
        m.put("c_sceneid", "" + template);
        m.put("c_showurl", "U2T" + System.nanoTime());
        String r = pubfunc.sendPostRequest(SERVER + "/user/savepubdata.asp", m, "utf-8", 6);
        return server.store.scenes.get(Integer.valueOf(r.substring(3)));
    }

    /** Opens the editor as the app does: edit 1 for a work (openwebeditmain), edit 2 for a template (ListmainQY). */
    webeditmain open(Store.Scene s, int edit) {
        Intent i = new Intent(app(), webeditmain.class);
        Bundle b = new Bundle();
        b.putString("c_cur_url", SERVER + "/v/" + s.code);
        b.putString("c_go_hlid", s.hlid); b.putString("c_go_type", s.type); b.putString("c_go_sort", s.sort);
        b.putString("c_go_xl", s.xl); b.putString("c_go_cjid", "" + s.id); b.putString("c_go_yycjid", s.yycjid);
        b.putString("c_go_title", s.title); b.putString("c_go_desc", ""); b.putString("c_go_pic", s.pic);
        b.putString("c_go_price", s.price); b.putInt("c_go_payflag", 0); b.putString("c_go_flag", "0");
        b.putString("c_go_form", s.form); b.putString("c_go_add", s.add); b.putString("c_go_xcs", s.xcs);
        b.putString("c_go_smurl", edit == 2 ? SERVER + s.smurl : ""); b.putString("c_go_dzurl", s.dzurl);
        b.putInt("c_go_edit", edit);
        i.putExtras(b);
        ctl = Robolectric.buildActivity(webeditmain.class, i).setup();
        return ctl.get();
    }

    static WebView wv(webeditmain w) { return (WebView) w.findViewById(R.id.coop_web_wv); }

    static String js(webeditmain w) { return shadowOf(wv(w)).getLastLoadedUrl(); }

    /** The page finishes loading; the editor waits 5 s before edits are allowed. */
    static void loaded(webeditmain w) {
        shadowOf(wv(w)).getWebViewClient().onPageFinished(wv(w), shadowOf(wv(w)).getLastLoadedUrl());
        idle(6000);
    }

    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** The page's pencil link for element e of page p (c_edit) as the scene page builds it. */
    static void pencil(webeditmain w, Store.Elem e, int page, String value) throws Exception {
        shadowOf(wv(w)).getWebViewClient().shouldOverrideUrlLoading(wv(w), SERVER + "/cjapi/readdatahelp.php?c_edit=eqy_"
                + e.kind + "_" + page + "_" + e.id + "_" + e.w + "_" + e.h + "_" + URLEncoder.encode(value, "UTF-8").replace("+", "%20"));
    }

    static Store.Elem elem(Store.Scene s, int page, String kind) {
        for (Store.Elem e : s.pages.get(page - 1).elems) if (e.kind.equals(kind)) return e;
        throw new AssertionError("no " + kind);
    }

    static ShadowAlertDialog lastDialog() { return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()); }

    static void click(webeditmain w, int id) { w.findViewById(id).performClick(); }

    static int vis(webeditmain w, int id) { return w.findViewById(id).getVisibility(); }

    // ---- job 1: open a work and a template preview ----

    @Test
    public void opensWorkWithHelpAndTemplatePreviewWithItsBar() {
        Store.Scene s = work(1003);
        webeditmain w = open(s, 1);
        assertEquals(SERVER + "/v/" + s.code, shadowOf(wv(w)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, vis(w, R.id.bottom_webeditmain_bar));
        assertEquals(View.GONE, vis(w, R.id.lay_webeditmain_bottom));
        assertEquals(View.VISIBLE, vis(w, R.id.flay_webeditmain_help));
        for (int n = 1; n <= 8; n++) {
            int img = w.getResources().getIdentifier("imt_webeditmain_help_" + n, "id", w.getPackageName());
            assertEquals("help step " + n, View.VISIBLE, vis(w, img));
            click(w, R.id.txt_webeditmain_helpbg);
        }
        assertEquals(View.GONE, vis(w, R.id.flay_webeditmain_help));
        assertEquals("1", w.getSharedPreferences("appusercjedit", 0).getString("c_user_isedit", ""));
        click(w, R.id.lay_webeditmain_foot_edit);
        assertEquals("还没加载完，请稍等一下再试。", lastDialog().getMessage());
        loaded(w);
        assertEquals(View.VISIBLE, vis(w, R.id.img_webeditmain_qjjt));
        assertEquals("javascript:jstoappdata();", js(w));
        assertEquals(View.GONE, vis(w, R.id.flay_webeditmain_help)); // seen once: not shown again

        Store.Scene t = server.store.scenes.get(1005); // a design (sort 8) template
        webeditmain p = open(t, 2);
        assertEquals(SERVER + "/v/M1005?b_share=yes", shadowOf(wv(p)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, vis(p, R.id.lay_webeditmain_bottom));
        assertEquals(View.GONE, vis(p, R.id.bottom_webeditmain_bar));
        assertEquals(View.VISIBLE, vis(p, R.id.btn_webeditmain_share));
        assertEquals(View.GONE, vis(p, R.id.flay_webeditmain_help));
    }

    // ---- job 2: edit one text element ----

    @Test
    public void editsTextStyleAndSavesItUnchangedTextSavesNothing() throws Exception {
        Store.Scene s = work(1001);
        webeditmain w = open(s, 1);
        loaded(w);
        Store.Elem e = elem(s, 1, "txt");
        pencil(w, e, 1, e.content);
        assertEquals(View.VISIBLE, vis(w, R.id.flay_webeditmain_edit));
        EditText edit = (EditText) w.findViewById(R.id.txt_webeditmain_edit);
        assertEquals("开业大酬宾", edit.getText().toString());
        assertEquals("24px", ((TextView) w.findViewById(R.id.txt_webeditmain_font_size)).getText().toString());
        assertEquals("中", ((TextView) w.findViewById(R.id.txt_webeditmain_font_wz)).getText().toString());
        edit.setText("开业大酬宾\n三天");
        click(w, R.id.btn_webeditmain_fontsize);
        click(w, R.id.txt_webeditmain_font_blue);
        ((android.widget.SeekBar) w.findViewById(R.id.sbar_webeditmain_font_size)).setProgress(22);
        click(w, R.id.btn_webeditmain_queren);
        String saved = "<div style=\"text-align:center;\"><span style=\"font-size:30px;color:#0000ff;\">开业大酬宾</span></div>"
                + "<div style=\"text-align:center;\"><span style=\"font-size:30px;color:#0000ff;\">三天</span></div>";
        assertEquals(saved, e.content);
        assertTrue(js(w).startsWith("javascript:updatedivhtml('" + e.id + "','<div"));
        assertEquals(View.GONE, vis(w, R.id.flay_webeditmain_edit));
        assertEquals(View.VISIBLE, vis(w, R.id.bottom_webeditmain_bar));

        pencil(w, e, 1, saved);
        e.content = "changed elsewhere";
        click(w, R.id.btn_webeditmain_queren);
        assertEquals("changed elsewhere", e.content);
    }
}
