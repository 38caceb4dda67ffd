package com.ixvevio.wx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.ixvevio.wx.server.Store;
import com.ixvevio.wx.photo.activity.AlbumSelPhoto;
import com.ixvevio.wx.tools.ClipPicture;
import com.ixvevio.wx.tools.ScreenService;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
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
import org.robolectric.shadows.ShadowActivity;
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
        Store.Scene t = server.store.scenes.get(template); // what savehlqjdata sends from the template
        m.put("c_formset", t.form); m.put("c_xcsset", t.xcs); m.put("c_yjprice", t.price); m.put("c_dzurl", t.dzurl);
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
        nav(w, "c_edit=eqy_" + e.kind + "_" + page + "_" + e.id + "_" + e.w + "_" + e.h + "_" + URLEncoder.encode(value, "UTF-8").replace("+", "%20"));
    }

    /** The page navigates to its help address (readdatahelp.php), which the editor catches. */
    static void nav(webeditmain w, String query) {
        shadowOf(wv(w)).getWebViewClient().shouldOverrideUrlLoading(wv(w), SERVER + "/cjapi/readdatahelp.php?" + query);
    }

    /** The cropper started by the editor: the user takes the whole picture; back in the editor. */
    static void clipWhole(webeditmain w, ShadowActivity.IntentForResult clip) {
        assertEquals(1003, clip.requestCode);
        ClipPicture c = Robolectric.buildActivity(ClipPicture.class, clip.intent).setup().get();
        c.findViewById(R.id.ray_clippic_ytsave).performClick();
        positive();
        assertTrue(c.isFinishing());
        shadowOf(w).receiveResult(clip.intent, android.app.Activity.RESULT_OK, null);
    }

    static View tool(webeditmain w, int pos) {
        GridView g = (GridView) w.findViewById(R.id.gview_webeditmain_zymsgn);
        View v = g.getAdapter().getView(pos, null, g).findViewById(R.id.img_photozymslistview);
        v.performClick();
        return v;
    }

    static Store.Elem elem(Store.Scene s, int page, String kind) {
        for (Store.Elem e : s.pages.get(page - 1).elems) if (e.kind.equals(kind)) return e;
        throw new AssertionError("no " + kind);
    }

    static ShadowAlertDialog lastDialog() { return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()); }

    /** The page calls the app's bridge app_read_jsdata (on its JavaBridge thread when {@code bridge}). */
    static void bridge(webeditmain w, String method, String... args) throws Exception {
        Object o = shadowOf(wv(w)).getJavascriptInterface("app_read_jsdata");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = o.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(o, (Object[]) args);
    }

    /** A picture in the device's camera folder, where the album screen finds it. */
    static File photo(String name, int wd, int ht) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(wd, ht, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        return f;
    }

    /** The album screen started by the editor: the user ticks the first picture and is done; then back in the editor. */
    void pickInAlbum(webeditmain w) {
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(AlbumSelPhoto.class.getName(), i.getComponent().getClassName());
        AlbumSelPhoto a = Robolectric.buildActivity(AlbumSelPhoto.class, i).setup().get();
        GridView g = (GridView) a.findViewById(R.id.albumselphoto_grid);
        waitFor(() -> g.getAdapter().getCount() > 0);
        g.performItemClick(null, 0, 0);
        a.findViewById(R.id.albumselphoto_done).performClick();
        ctl.pause().stop().restart().start().resume();
    }

    /** The gallery pick (request 1005/1013) answered with the file. */
    static ShadowActivity.IntentForResult pickFile(webeditmain w, File f) {
        ShadowActivity.IntentForResult pick = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(w).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        return shadowOf(w).getNextStartedActivityForResult();
    }

    static void positive() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    static void menu(int item) {
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
    }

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
        assertEquals("开业大酬宾", edit.getText().toString().trim());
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

    @Test
    public void textStyleRulesStartFromTheElementOwnStyle() throws Exception {
        Store.Scene s = work(1001);
        webeditmain w = open(s, 1);
        loaded(w);
        Store.Elem a = elem(s, 1, "txt"), b = s.pages.get(0).elems.get(3);
        pencil(w, a, 1, a.content); // 24px, centred: the seek bars move off 0
        click(w, R.id.txt_webeditmain_editbg);
        pencil(w, b, 1, "全场八折");
        assertEquals("默认", ((TextView) w.findViewById(R.id.txt_webeditmain_font_size)).getText().toString());
        click(w, R.id.btn_webeditmain_fontsize);
        click(w, R.id.txt_webeditmain_font_green);
        click(w, R.id.btn_webeditmain_queren);
        assertEquals("<span style=\"color:#00ff00;\">全场八折</span>", b.content);
        pencil(w, b, 1, "<span style=\"background-color:#ffff00;font-size:14px;\">全场八折</span>");
        ((EditText) w.findViewById(R.id.txt_webeditmain_edit)).setText("全场七折");
        click(w, R.id.btn_webeditmain_queren);
        assertEquals("<span style=\"font-size:14px;background-color:#ffff00;\">全场七折</span>", b.content);
    }

    // ---- job 3: replace and delete a picture, batch-replace pictures ----

    @Test
    public void replacesThenDeletesAPicture() throws Exception {
        Store.Scene s = work(1001);
        webeditmain w = open(s, 1);
        loaded(w);
        Store.Elem e = elem(s, 1, "img");
        pencil(w, e, 1, SERVER + e.content);
        assertTrue(w.findViewById(R.id.btn_frameimge_save).isShown());
        click(w, R.id.btn_frameimge_save);
        clipWhole(w, pickFile(w, photo("a.png", 520, 360)));
        waitFor(() -> e.content.startsWith(SERVER + "/wxbucket/scenepic/" + user + "_" + s.id + "_"));
        String key = e.content.substring(SERVER.length() + 1, e.content.indexOf('?'));
        assertTrue(server.store.objects.containsKey(key));
        assertTrue(e.content.endsWith("?x-oss-process=image%2Fresize%2Cm_fixed%2Cw_260%2Ch_180"));
        waitFor(() -> js(w).equals("javascript:updateimgsrc('" + e.id + "','" + e.content + "')"));

        pencil(w, e, 1, e.content);
        w.findViewById(R.id.img_frameimge_nopic).performClick();
        positive();
        assertEquals(SERVER + "/syspic/img/tran_2x2.png", e.content);
        waitFor(() -> !server.store.objects.containsKey(key)); // the user's old picture is removed
    }

    @Test
    public void batchReplacesThePicturesThePageReports() throws Exception {
        Store.Scene s = work(1002); // eqxiu-style page (type 1)
        s.sort = "5";
        webeditmain w = open(s, 1);
        loaded(w);
        Store.Elem e = elem(s, 1, "img");
        photo("b.png", 800, 600);
        click(w, R.id.lay_webeditmain_foot_more);
        menu(5);
        waitFor(() -> js(w).startsWith("javascript:jstoappimgdata("));
        assertEquals("javascript:jstoappimgdata('" + e.id + ",');", js(w));
        bridge(w, "readwebimgwhdata", e.id + ",260,180," + SERVER + e.content + ";");
        pickInAlbum(w);
        waitFor(() -> "成功更新1张图片。".equals(lastDialog().getMessage()));
        assertTrue(e.content.startsWith(SERVER + "/wxbucket/scenepic/" + user + "_" + s.id + "_"));
    }

    @Test
    public void picturesOverTheSizeLimitAreScaledDownToFit() throws Exception {
        Store.Scene d = work(1004); // design with xcs "1": limit 3000x4000, the picture's own size
        webeditmain w = open(d, 1);
        loaded(w);
        pencil(w, elem(d, 1, "img"), 1, SERVER + "/img/t4.png");
        click(w, R.id.btn_frameimge_save);
        File wide = photo("wide.png", 3100, 1000);
        Intent clip = pickFile(w, wide).intent;
        wide.delete();
        assertEquals(967, clip.getIntExtra("c_go_height", 0), 1); // 3000x967, then the slot's 320:360
        assertEquals(859, clip.getIntExtra("c_go_width", 0), 1);

        Store.Scene s = work(1001); // type 2 page, batch through the "more" menu
        s.sort = "5";
        w = open(s, 1);
        loaded(w);
        bridge(w, "readwebjsdata2", "1", "", "");
        Store.Elem e = elem(s, 1, "img");
        photo("big.png", 1600, 2100); // over 1500x2000 both ways
        click(w, R.id.lay_webeditmain_foot_more);
        menu(5);
        assertEquals("javascript:jstoappimgdata();", js(w));
        bridge(w, "readwebimgwhdata", "1," + e.id + ",260,180," + SERVER + e.content + ";");
        pickInAlbum(w);
        waitFor(() -> lastDialog().getMessage() != null && lastDialog().getMessage().toString().startsWith("成功更新"));
        assertEquals("成功更新1张图片。", lastDialog().getMessage());
    }

    // ---- job 4: page manager ----

    @Test
    public void pageManagerListsMovesAddsAndDeletesPages() throws Exception {
        Store.Scene s = work(1001);
        int p1 = s.pages.get(0).id, p2 = s.pages.get(1).id;
        webeditmain w = open(s, 1);
        loaded(w);
        click(w, R.id.lay_webeditmain_foot_page);
        GridView g = (GridView) w.findViewById(R.id.gview_webeditmain_page);
        waitFor(() -> g.getAdapter() != null && g.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, vis(w, R.id.flay_webeditmain_page));
        g.getAdapter().getView(1, null, g).findViewById(R.id.img_listmainviewcj_pic).performLongClick();
        g.getAdapter().getView(2, null, g).findViewById(R.id.img_listmainviewcj_pic).performLongClick();
        click(w, R.id.btn_webeditmain_pagequeren);
        assertEquals("移动成功！", lastDialog().getMessage());
        assertEquals(p2, s.pages.get(0).id);
        assertEquals(p1, s.pages.get(1).id);

        click(w, R.id.lay_webeditmain_foot_page);
        g.getAdapter().getView(0, null, g).findViewById(R.id.img_listmainviewcj_pic).performClick();
        ShadowActivity.IntentForResult add = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(1007, add.requestCode);
        ListmainCJPage lp = Robolectric.buildActivity(ListmainCJPage.class, add.intent).setup().get();
        android.widget.ListView list = (android.widget.ListView) lp.findViewById(R.id.list_listmaincjpage);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1); // the template's page 2
        assertTrue(lp.isFinishing());
        shadowOf(w).receiveResult(add.intent, android.app.Activity.RESULT_OK, null);
        waitFor(() -> s.pages.size() == 3 && "添加成功！".equals(lastDialog().getMessage()));
        assertEquals("lyb", s.pages.get(2).elems.get(1).kind);
        waitFor(() -> g.getAdapter() != null && g.getAdapter().getCount() == 4);

        g.getAdapter().getView(1, null, g).findViewById(R.id.fLay_listmainviewcj_tstb).performClick();
        idle(0);
        assertTrue(lastDialog().getMessage().toString().startsWith("请确认要删除该页(第1页)吗？"));
        positive();
        waitFor(() -> s.pages.size() == 2);
        assertEquals(p1, s.pages.get(0).id);
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- job 5: free-edit mode ----

    @Test
    public void freeModeAddsElementsSavesThemAndLeaves() throws Exception {
        Store.Scene s = work(1001);
        webeditmain w = open(s, 1);
        loaded(w);
        click(w, R.id.lay_webeditmain_foot_edit);
        assertEquals(View.VISIBLE, vis(w, R.id.lay_webeditmain_edittop));
        assertEquals(View.VISIBLE, vis(w, R.id.lay_webeditmain_editbottom));
        assertEquals(View.GONE, vis(w, R.id.bottom_webeditmain_bar));
        assertEquals(View.VISIBLE, vis(w, R.id.flay_webeditmain_zyhelp));
        click(w, R.id.imt_webeditmain_help_zy);
        assertEquals("1", w.getSharedPreferences("appusercjedit", 0).getString("c_user_iszyedit", ""));
        assertEquals(6, ((GridView) w.findViewById(R.id.gview_webeditmain_zymsgn)).getAdapter().getCount());

        tool(w, 0); // text
        assertEquals(View.VISIBLE, vis(w, R.id.flay_webeditmain_edit));
        ((EditText) w.findViewById(R.id.txt_webeditmain_edit)).setText("新品到店");
        click(w, R.id.btn_webeditmain_queren);
        assertEquals("javascript:AddElements(1,'新品到店','',150,40);", js(w));
        tool(w, 3);
        assertEquals("javascript:AddElements(3,'','',0,0);", js(w));
        tool(w, 4);
        assertEquals("javascript:AddElements(4,'','',0,0);", js(w));
        tool(w, 2); // decoration, chosen in UserMBSel
        ShadowActivity.IntentForResult zs = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(5, zs.intent.getIntExtra("c_go_lb", 0));
        w.getSharedPreferences("tmp_create_qjmbzs", 0).edit().putString("qjzs_pic", SERVER + "/img/zs1.png")
                .putString("qjzs_w", "60").putString("qjzs_h", "40").putString("qjzs_c", "").commit();
        shadowOf(w).receiveResult(zs.intent, android.app.Activity.RESULT_OK, null);
        assertEquals("javascript:AddElements(2,'" + SERVER + "/img/zs1.png','',60,40);", js(w));
        tool(w, 1); // a picture of the phone: added, then cropped and uploaded when the page asks for it
        pickFile(w, photo("c.png", 400, 300));
        assertEquals("javascript:AddElements(0,'tpzddj','',200,150);", js(w));
        nav(w, "c_add=eqy_img_1_n3_200_150_tpzddj");
        clipWhole(w, shadowOf(w).getNextStartedActivityForResult());
        waitFor(() -> js(w).startsWith("javascript:upaddimgsrc('n3','" + SERVER + "/wxbucket/scenepic/"));

        click(w, R.id.rlay_webeditmain_edit_bc); // save: the page posts what was added, then reports the result
        waitFor(() -> js(w).startsWith("javascript:savemove("));
        String call = js(w), ac = call.substring(call.lastIndexOf(",'") + 2, call.lastIndexOf("');"));
        assertEquals("javascript:savemove('" + s.id + "','" + user + "','" + ac + "');", call);
        Map<String, String> m = new HashMap<>();
        m.put("cjid", "" + s.id); m.put("user", user); m.put("ac", ac); m.put("moves", "");
        m.put("adds", "1:txt:20,20,150,40:" + URLEncoder.encode("新品到店", "UTF-8") + ";1:lyb:20,180,280,120:");
        nav(w, "c_move=tj&f=" + pubfunc.sendPostRequest(SERVER + "/cjapi/savemove.php", m, "utf-8", 6));
        assertEquals("保存成功！", lastDialog().getMessage());
        assertEquals(6, s.pages.get(0).elems.size());
        assertEquals("新品到店", s.pages.get(0).elems.get(4).content);

        click(w, R.id.btn_webeditmain_edit_fh);
        positive();
        assertEquals(View.GONE, vis(w, R.id.lay_webeditmain_edittop));
        assertEquals(View.VISIBLE, vis(w, R.id.bottom_webeditmain_bar));
        assertTrue(js(w).startsWith("javascript:delallImgs('" + s.id + "'"));
        assertEquals(1, shadowOf(wv(w)).getReloadInvocations());
    }

    // ---- job 6: music ----

    @Test
    public void stockMusicChosenInUserMBSelIsSavedToTheWork() throws Exception {
        Store.Scene s = work(1001);
        webeditmain w = open(s, 1);
        loaded(w);
        bridge(w, "readwebjsdata", SERVER + "/music/happy.mp3", "2");
        bridge(w, "readwebjsdata2", "1", SERVER + "/wxbucket/scenemp3/lx.mp3", "");
        click(w, R.id.lay_webeditmain_foot_mp3);
        menu(2); // record
        ShadowActivity.IntentForResult rec = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(1008, rec.requestCode);
        assertEquals(6, rec.intent.getIntExtra("c_go_lb", 0));
        assertEquals("10", rec.intent.getStringExtra("c_go_lysc")); // 2 pages x 5 s
        assertEquals(SERVER + "/wxbucket/scenemp3/lx.mp3", rec.intent.getStringExtra("c_go_lxurl"));
        click(w, R.id.lay_webeditmain_foot_mp3);
        menu(1); // stock music
        ShadowActivity.IntentForResult mus = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(4, mus.intent.getIntExtra("c_go_lb", 0));
        assertEquals("" + s.id, mus.intent.getStringExtra("c_go_id"));
        UserMBSel u = Robolectric.buildActivity(UserMBSel.class, mus.intent).setup().get();
        // the list page puts the chosen music's address in its title (Robolectric's WebView reports its last address)
        ((WebView) u.findViewById(R.id.wv_usermbsel_a)).loadUrl(SERVER + "/music/calm.mp3");
        u.findViewById(R.id.ray_usermbsel_save).performClick();
        waitFor(u::isFinishing);
        assertEquals(SERVER + "/music/calm.mp3", s.music);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(u).getResultCode());
        shadowOf(w).receiveResult(mus.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(wv(w)).getReloadInvocations());
    }

    // ---- job 7: title and cover, map, guest messages ----

    @Test
    public void titleCoverMapAndGuestMessages() throws Exception {
        Store.Scene s = work(1001);
        webeditmain w = open(s, 1);
        loaded(w);
        click(w, R.id.lay_webeditmain_foot_more);
        menu(3);
        assertEquals(View.VISIBLE, vis(w, R.id.flay_webeditmain_titleedit));
        ((EditText) w.findViewById(R.id.edt_webeditmain_titleedit)).setText("");
        click(w, R.id.btn_webeditmain_qrgx);
        assertEquals("标题不能为空！", lastDialog().getMessage());
        ((EditText) w.findViewById(R.id.edt_webeditmain_titleedit)).setText("盛大开业");
        click(w, R.id.btn_webeditmain_qrgx);
        waitFor(() -> "更新成功！".equals(lastDialog().getMessage()));
        assertEquals("盛大开业", s.title);
        assertTrue(app().c_cur_tmp_sxshow_flag);

        Store.Elem map = elem(s, 2, "map");
        pencil(w, map, 2, map.content);
        ShadowActivity.IntentForResult loc = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(maploc.class.getName(), loc.intent.getComponent().getClassName());
        assertEquals(39.904214, loc.intent.getDoubleExtra("c_lat", 0), 1e-5);
        assertEquals("北京市东城区", loc.intent.getStringExtra("c_keyname"));
        maploc m = Robolectric.buildActivity(maploc.class, loc.intent).setup().get();
        ((EditText) m.findViewById(R.id.txt_mapshow_key)).setText("东城区政府");
        m.findViewById(R.id.ray_mapshow_save).performClick();
        shadowOf(w).receiveResult(loc.intent, shadowOf(m).getResultCode(), null);
        assertEquals("地图修改成功！重新加载才能查看！", lastDialog().getMessage());
        assertTrue(map.content, map.content.matches("116\\.40\\d*,39\\.90\\d*;东城区政府"));

        click(w, R.id.lay_webeditmain_foot_hz);
        assertTrue(w.findViewById(R.id.wv_framewebview).isShown());
        String list = shadowOf((WebView) w.findViewById(R.id.wv_framewebview)).getLastLoadedUrl();
        assertTrue(list, list.startsWith(SERVER + "/moban/cjbdlist.php?lb=1&id=" + s.id + "&user=" + user + "&title=宾客留言"));
        Map<String, String> msg = new HashMap<>();
        msg.put("cjid", "" + s.id); msg.put("name", "小王"); msg.put("text", "恭喜开业");
        pubfunc.sendPostRequest(SERVER + "/cjapi/savebd.php", msg, "utf-8", 6); // a visitor writes on the message board
        assertTrue(get(list).contains("恭喜开业"));
    }

    static String get(String url) throws Exception {
        java.net.URLConnection c = new java.net.URL(new java.net.URI(url).toASCIIString()).openConnection();
        try (java.io.InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), "UTF-8"); }
    }

    // ---- job 8: make my own copy of a template ----

    @Test
    public void makesOwnCopyOfATemplateAndReopensOnItMembersOnlyPastTheFreeCount() {
        Store.Scene t = server.store.scenes.get(1003);
        webeditmain p = open(t, 2);
        loaded(p);
        click(p, R.id.btn_webeditmain_add);
        menu(0); // make it myself
        assertEquals("请确认要创建制作该营销宣传页吗？", lastDialog().getMessage());
        positive();
        waitFor(p::isFinishing);
        Store.Scene made = null;
        for (Store.Scene x : server.store.scenes.values()) if (user.equals(x.user) && "1003".equals(x.yycjid)) made = x;
        assertNotNull(made);
        Intent again = shadowOf(p).getNextStartedActivity(), list = shadowOf(p).getNextStartedActivity();
        assertEquals(ListmainCJMy.class.getName(), list.getComponent().getClassName());
        assertEquals("1,2,3,4,5,7", list.getStringExtra("c_in_sort"));
        assertEquals(webeditmain.class.getName(), again.getComponent().getClassName());
        assertEquals("" + made.id, again.getStringExtra("c_go_cjid"));
        assertEquals("1003", again.getStringExtra("c_go_yycjid"));
        assertEquals(1, again.getIntExtra("c_go_edit", 0));
        assertEquals(app().c_cur_wcj_domain + "/v/" + made.code, again.getStringExtra("c_cur_url"));
        assertEquals("1", app().c_pub_cur_qjfreenum);
        assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());

        app().c_pub_cur_qjfreenum = "3"; // the free count is used up: members only
        webeditmain q = open(t, 2);
        click(q, R.id.btn_webeditmain_add);
        menu(0);
        assertEquals("对不起，必须成为普通会员(8折优惠)或VIP会员(5折优惠)才能进行创建宣传页。", lastDialog().getMessage());
        positive();
        Intent pay = shadowOf(q).getNextStartedActivity();
        assertEquals(UserAdDZ.class.getName(), pay.getComponent().getClassName());
        assertEquals(9, pay.getIntExtra("c_go_lb", 0));
        assertEquals("30", pay.getStringExtra("c_go_price"));
    }

    // ---- job 9: share, delete, exit ----

    @Test
    public void sharesTheTemplateDeletesTheWorkAndExits() throws Exception {
        webeditmain p = open(server.store.scenes.get(1003), 2);
        click(p, R.id.btn_webeditmain_share);
        menu(0);
        assertEquals("您还没有安装微信，无法邀请好友！", ShadowToast.getTextOfLatestToast());
        android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0badc0de")};
        shadowOf(app().getPackageManager()).installPackage(wx);
        click(p, R.id.btn_webeditmain_share);
        menu(1); // the WeChat request is built and handed to its SDK, which sends nothing here
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        click(p, R.id.btn_webeditmain_share);
        menu(2);
        Intent chooser = shadowOf(p).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(SERVER + "/v/M1003?b_share=yes"));
        app().sendBroadcast(new Intent("com.umeng.socialize.SHARE_TARGET_CHOSEN").setPackage(app().getPackageName())
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.sina.weibo", "x.Share")));
        idle(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        Store.Scene s = work(1003);
        webeditmain w = open(s, 1);
        loaded(w);
        click(w, R.id.img_webeditmain_delete);
        positive();
        waitFor(w::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(w).getResultCode());
        assertNull(server.store.scenes.get(s.id));

        webeditmain x = open(work(1003), 1);
        click(x, R.id.img_webeditmain_exit);
        assertTrue(x.isFinishing());
    }

    @Test
    public void pageReportsThroughTheBridgeOnItsOwnThread() throws Exception {
        webeditmain w = open(work(1003), 1);
        Throwable[] err = {null};
        Thread t = new Thread(() -> {
            try { bridge(w, "readwebjsdata", "undefined", "1"); } catch (Throwable x) { err[0] = x; }
        });
        t.start();
        t.join();
        assertNull(err[0]);
        TextView ms = (TextView) w.findViewById(R.id.edt_framescsppage_ms);
        assertFalse(ms.getText().toString().equals("10秒")); // views are the UI thread's (a device throws on the bridge thread)
        idle(0);
        assertEquals("10秒", ms.getText().toString());
    }
}
