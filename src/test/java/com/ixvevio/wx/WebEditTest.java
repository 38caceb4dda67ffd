/*
 * Plays the page's part against the web-page editor: the test fires page-finished, feeds
 * navigations to readdatahelp.php that the editor intercepts, and calls the app_read_jsdata bridge
 * directly. It then reads back the javascript: URLs the editor loads and the scenes in the server
 * store to see what was saved. Each test makes a fresh user and a fresh work copied from a seeded
 * template through the server's create request. Screens the editor starts (picker, cropper, album,
 * page list, map, music chooser, send) are built by Robolectric from the captured intents, and
 * their results are fed back with receiveResult.
 */
package com.ixvevio.wx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.ixvevio.wx.photo.activity.AlbumSelPhoto;
import com.ixvevio.wx.server.Store;
import com.ixvevio.wx.tools.ClipPicture;
import com.ixvevio.wx.tools.ScreenService;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: the web-page editor (webeditmain). The test plays the page's part: its navigations and app_read_jsdata calls. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebEditTest extends AppTest {
    static final String SERVER = "http://127.0.0.1:18931";
    /**
     * Short name for the result code that sub-screens return.
     */
    static final int OK = Activity.RESULT_OK;
    String user;
    /**
     * Controller of the last editor opened; pickInAlbum drives its lifecycle so onRestart runs.
     */
    ActivityController<webeditmain> ctl;

    @Before
    public void setUp() {
        // nanoTime modulo 1000000 gives a user name that changes between runs, so works and files
        // from other runs rarely clash.
        user = signIn("ed" + System.nanoTime() % 1000000);
        app().readwebauyousetdatatoxml(app().readwebauyousetdata()); // as the home screen does
        // Loads the signed-in user's data before any screen opens.
        app().readwebuseraddata("18", user);
        // Binding ScreenService hands back the binder of a Robolectric-created service, so the
        // editor's bindService connects.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ScreenService.class),
                Robolectric.setupService(ScreenService.class).onBind(null));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The user's own work made from a template by the server's create request (c_lb 42, as savehlqjdata sends it). */
    Store.Scene work(int template) {
        // The seeded template that supplies the form, xcs, price and dzurl settings copied into
        // the new work.
        Store.Scene t = server.store.scenes.get(template);
        Map<String, String> m = new HashMap<>();
        // c_showurl gets a nanoTime suffix so every created work has its own value.
        m.put("c_lb", "42"); m.put("c_uid", user); m.put("c_sceneid", "" + template); m.put("c_showurl", "U2T" + System.nanoTime());
        m.put("c_formset", t.form); m.put("c_xcsset", t.xcs); m.put("c_yjprice", t.price); m.put("c_dzurl", t.dzurl);
        // The reply carries the new scene's id after a three-character prefix; substring(3) drops
        // the prefix, and the id looks up the created scene in the store.
        return server.store.scenes.get(Integer.valueOf(pubfunc.sendPostRequest(SERVER + "/user/savepubdata.asp", m, "utf-8", 6).substring(3)));
    }

    /** Opens the editor as the app does: edit 1 on a work (openwebeditmain), edit 2 on a template (ListmainQY). */
    webeditmain open(Store.Scene s, int edit) {
        Bundle b = new Bundle();
        b.putString("c_cur_url", SERVER + "/v/" + s.code);
        b.putString("c_go_hlid", s.hlid); b.putString("c_go_type", s.type); b.putString("c_go_sort", s.sort);
        b.putString("c_go_xl", s.xl); b.putString("c_go_cjid", "" + s.id); b.putString("c_go_yycjid", s.yycjid);
        b.putString("c_go_title", s.title); b.putString("c_go_desc", ""); b.putString("c_go_pic", s.pic);
        b.putString("c_go_price", s.price); b.putInt("c_go_payflag", 0); b.putString("c_go_flag", "0");
        b.putString("c_go_form", s.form); b.putString("c_go_add", s.add); b.putString("c_go_xcs", s.xcs);
        // Only a template preview (edit 2) gets an smurl, prefixed with SERVER because the stored
        // value is a path.
        b.putString("c_go_smurl", edit == 2 ? SERVER + s.smurl : ""); b.putString("c_go_dzurl", s.dzurl);
        b.putInt("c_go_edit", edit);
        return open(new Intent(app(), webeditmain.class).putExtras(b));
    }

    webeditmain open(Intent i) {
        ctl = Robolectric.buildActivity(webeditmain.class, i).setup();
        return ctl.get();
    }

    static WebView wv(webeditmain w) { return (WebView) w.findViewById(R.id.coop_web_wv); }

    /** The last address or script the editor gave its page. */
    static String js(webeditmain w) { return shadowOf(wv(w)).getLastLoadedUrl(); }

    /** The page finishes loading; edits are allowed 5 s later. */
    static void loaded(webeditmain w) {
        shadowOf(wv(w)).getWebViewClient().onPageFinished(wv(w), js(w));
        // Idles 6000 ms so the 5 s delay after load has surely passed.
        idle(6000);
    }

    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** The page navigates to readdatahelp.php (which the editor catches). */
    static void nav(webeditmain w, String query) {
        // Calls the client's shouldOverrideUrlLoading directly, as if the page had followed the
        // link.
        shadowOf(wv(w)).getWebViewClient().shouldOverrideUrlLoading(wv(w), SERVER + "/cjapi/readdatahelp.php?" + query);
    }

    /** The pencil of element e on page p, as the scene page builds its link. */
    static void pencil(webeditmain w, Store.Elem e, int page, String value) throws Exception {
        // Builds c_edit=eqy_kind_page_id_w_h_value; URLEncoder turns spaces into "+", so these
        // become "%20" to match percent encoding: "a b" is sent as "a%20b".
        nav(w, "c_edit=eqy_" + e.kind + "_" + page + "_" + e.id + "_" + e.w + "_" + e.h + "_" + URLEncoder.encode(value, "UTF-8").replace("+", "%20"));
    }

    /** The page calls the bridge app_read_jsdata. */
    static void bridge(webeditmain w, String method, String... args) throws Exception {
        Object o = shadowOf(wv(w)).getJavascriptInterface("app_read_jsdata");
        // Looks the method up with an all-String signature, so the number of arguments has to
        // match or getMethod throws NoSuchMethodException.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = o.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(o, (Object[]) args);
    }

    static Store.Elem elem(Store.Scene s, int page, String kind) {
        // Pages are numbered from 1; returns the first element of that kind and fails the test if
        // there is none.
        for (Store.Elem e : s.pages.get(page - 1).elems) if (e.kind.equals(kind)) return e;
        throw new AssertionError("no " + kind);
    }

    /** A red picture in the camera folder, where the album screen finds it. */
    static File photo(String name, int wd, int ht) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        f.getParentFile().mkdirs();
        // A solid red picture, so its pixels can be told apart from transparent padding after
        // scaling.
        Bitmap b = Bitmap.createBitmap(wd, ht, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        // Written as lossless PNG at quality 100.
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        return f;
    }

    /** The gallery pick answered with the file; returns what the editor starts next. */
    static IntentForResult pickFile(webeditmain w, File f) {
        // Asserts that the editor started a gallery pick, answers it with the file's URI, and
        // returns the next screen started for a result, which is normally the cropper.
        IntentForResult pick = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(w).receiveResult(pick.intent, OK, new Intent().setData(Uri.fromFile(f)));
        return shadowOf(w).getNextStartedActivityForResult();
    }

    /** The cropper: the user keeps the whole picture; back in the editor. */
    static void clipWhole(webeditmain w, IntentForResult clip) {
        // 1003 is the request code the editor uses for the cropper.
        assertEquals(1003, clip.requestCode);
        ClipPicture c = Robolectric.buildActivity(ClipPicture.class, clip.intent).setup().get();
        // Keeping the whole picture asks for a confirmation, which positive() accepts; only then
        // does the cropper finish.
        c.findViewById(R.id.ray_clippic_ytsave).performClick();
        positive();
        assertTrue(c.isFinishing());
        // The editor receives RESULT_OK with no data.
        shadowOf(w).receiveResult(clip.intent, OK, null);
    }

    /** The album screen: the user ticks the first picture and is done; the editor comes back (onRestart). */
    void pickInAlbum(webeditmain w) {
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(AlbumSelPhoto.class.getName(), i.getComponent().getClassName());
        AlbumSelPhoto a = Robolectric.buildActivity(AlbumSelPhoto.class, i).setup().get();
        GridView g = (GridView) a.findViewById(R.id.albumselphoto_grid);
        // The album grid fills in the background, so the test waits for its first picture.
        waitFor(() -> g.getAdapter().getCount() > 0);
        g.performItemClick(null, 0, 0);
        a.findViewById(R.id.albumselphoto_done).performClick();
        // Pausing, stopping and restarting the editor makes it run onRestart, where it takes up
        // the album's choice.
        ctl.pause().stop().restart().start().resume();
    }

    /** A cell of a grid of the editor (pages or free-mode tools), clicked on its view {@code id}. */
    static View cell(webeditmain w, int grid, int pos, int id) {
        GridView g = (GridView) w.findViewById(grid);
        // The adapter builds a new cell view with its listeners, so a click on it reaches the
        // editor as a click on the grid would.
        return g.getAdapter().getView(pos, null, g).findViewById(id);
    }

    static int count(webeditmain w, int grid) {
        GridView g = (GridView) w.findViewById(grid);
        // Returns -1 while the grid has no adapter, so "not built yet" differs from an empty grid.
        return g.getAdapter() == null ? -1 : g.getAdapter().getCount();
    }

    static String msg() {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Returns "" when no dialog has been shown yet.
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static void positive() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle(0) runs the tasks the click posted to the main looper.
        idle(0);
    }

    static void menu(int item) { shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item); }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static int vis(Activity a, int id) { return a.findViewById(id).getVisibility(); }

    // ---- job 1: open a work and a template preview ----

    @Test
    public void opensWorkWithItsHelpStepsAndTemplatePreviewWithItsBar() {
        Store.Scene s = work(1003);
        webeditmain w = open(s, 1);
        // A work opens on its own /v/code address, with no share parameter.
        assertEquals(SERVER + "/v/" + s.code, js(w));
        assertEquals(View.VISIBLE, vis(w, R.id.bottom_webeditmain_bar));
        assertEquals(View.GONE, vis(w, R.id.lay_webeditmain_bottom));
        // Each of the eight help pictures must be showing before the tap on the help background
        // moves to the next one.
        for (int n = 1; n <= 8; n++) {
            assertEquals(View.VISIBLE, vis(w, w.getResources().getIdentifier("imt_webeditmain_help_" + n, "id", w.getPackageName())));
            click(w, R.id.txt_webeditmain_helpbg);
        }
        assertEquals(View.GONE, vis(w, R.id.flay_webeditmain_help));
        // After the last help step, c_user_isedit "1" records that the help was seen, so a second
        // open skips it.
        assertEquals("1", w.getSharedPreferences("appusercjedit", 0).getString("c_user_isedit", ""));
        click(w, R.id.lay_webeditmain_foot_edit);
        // Editing is refused until the page has finished loading.
        assertEquals("还没加载完，请稍等一下再试。", msg());
        loaded(w);
        assertEquals(View.VISIBLE, vis(w, R.id.img_webeditmain_qjjt));
        // After loading, the editor asks the page for its data by running jstoappdata().
        assertEquals("javascript:jstoappdata();", js(w));
        assertEquals(View.GONE, vis(open(s, 1), R.id.flay_webeditmain_help)); // seen once

        webeditmain p = open(server.store.scenes.get(1005), 2); // a design (sort 8) template
        // A template preview opens its M-prefixed address with b_share=yes.
        assertEquals(SERVER + "/v/M1005?b_share=yes", js(p));
        assertEquals(View.VISIBLE, vis(p, R.id.lay_webeditmain_bottom));
        assertEquals(View.GONE, vis(p, R.id.bottom_webeditmain_bar));
        assertEquals(View.VISIBLE, vis(p, R.id.btn_webeditmain_share));
    }

    // ---- job 2: edit one text element ----

    @Test
    public void editsATextAndItsStyleUnchangedTextSavesNothing() throws Exception {
        Store.Scene s = work(1001);
        webeditmain w = open(s, 1);
        loaded(w);
        Store.Elem e = elem(s, 1, "txt");
        // The pencil link carries the element's current content, 24px and centred.
        pencil(w, e, 1, e.content);
        assertEquals(View.VISIBLE, vis(w, R.id.flay_webeditmain_edit));
        assertEquals("开业大酬宾", text(w, R.id.txt_webeditmain_edit).trim());
        assertEquals("24px", text(w, R.id.txt_webeditmain_font_size));
        assertEquals("中", text(w, R.id.txt_webeditmain_font_wz));
        type(w, R.id.txt_webeditmain_edit, "开业大酬宾\n三天");
        click(w, R.id.btn_webeditmain_fontsize);
        click(w, R.id.txt_webeditmain_font_blue);
        ((SeekBar) w.findViewById(R.id.sbar_webeditmain_font_size)).setProgress(22);
        click(w, R.id.btn_webeditmain_queren);
        String line = "<div style=\"text-align:center;\"><span style=\"font-size:30px;color:#0000ff;\">%s</span></div>";
        // Each line of the edited text becomes its own centred div with a span of the new size and
        // colour.
        String saved = String.format(line, "开业大酬宾") + String.format(line, "三天");
        assertEquals(saved, e.content);
        assertTrue(js(w).startsWith("javascript:updatedivhtml('" + e.id + "','<div"));
        assertEquals(View.VISIBLE, vis(w, R.id.bottom_webeditmain_bar));

        // Confirming text that is equal to what the pencil sent saves nothing, so the content
        // changed in the store stays as it is.
        pencil(w, e, 1, saved);
        e.content = "changed elsewhere";
        click(w, R.id.btn_webeditmain_queren);
        assertEquals("changed elsewhere", e.content);
    }

    @Test
    public void aTextStartsFromItsOwnStyle() throws Exception {
        Store.Scene s = work(1001);
        webeditmain w = open(s, 1);
        loaded(w);
        // b is the fourth element of page 1, a text with no style of its own.
        Store.Elem a = elem(s, 1, "txt"), b = s.pages.get(0).elems.get(3);
        pencil(w, a, 1, a.content); // 24px, centred: the seek bars move off 0
        click(w, R.id.txt_webeditmain_editbg);
        pencil(w, b, 1, "全场八折");
        // b's size shows the default, not the 24px left over from a.
        assertEquals("默认", text(w, R.id.txt_webeditmain_font_size));
        click(w, R.id.btn_webeditmain_fontsize);
        click(w, R.id.txt_webeditmain_font_green);
        click(w, R.id.btn_webeditmain_queren);
        assertEquals("<span style=\"color:#00ff00;\">全场八折</span>", b.content);
        pencil(w, b, 1, "<span style=\"background-color:#ffff00;font-size:14px;\">全场八折</span>");
        type(w, R.id.txt_webeditmain_edit, "全场七折");
        click(w, R.id.btn_webeditmain_queren);
        // The rebuilt span lists font-size before background-color, whatever order the page sent
        // them in.
        assertEquals("<span style=\"font-size:14px;background-color:#ffff00;\">全场七折</span>", b.content);
    }

    @Test
    public void fontsOfADesignReferencedOrOwnGoIntoTheSavedText() throws Exception {
        Store.Scene s = work(1004); // a design (sort 8) lists the fonts
        webeditmain w = open(s, 1);
        loaded(w);
        ListView fonts = (ListView) w.findViewById(R.id.listV_webeditmain_font);
        assertEquals(3, fonts.getAdapter().getCount()); // flag 1 only
        Store.Elem e = elem(s, 1, "txt");
        for (int row : new int[]{2, 0}) { // a referenced font, then an own font
            pencil(w, e, 1, e.content);
            click(w, R.id.btn_webeditmain_fontsize);
            fonts.getAdapter().getView(row, null, fonts).findViewById(R.id.lay_listitem7).performClick();
            click(w, R.id.btn_webeditmain_queren);
            // A referenced font is saved under its own family name.
            if (row == 2) assertEquals("<div><span style=\"font-family:zcool-kuaile;font-size:20px;\">本周特惠</span></div>", e.content);
        }
        // An own font is saved under Z_sceneId_elemId, and the server must have been asked to make
        // that font.
        String own = "Z_" + s.id + "_" + e.id;
        assertTrue(e.content, e.content.contains("font-family:" + own + ";"));
        assertTrue(server.store.fontsMade.stream().anyMatch(f -> own.equals(f.get("name"))));
    }

    @Test
    public void pageReportsThroughTheBridgeOnItsOwnThread() throws Exception {
        webeditmain w = open(work(1003), 1);
        Throwable[] err = {null};
        Thread t = new Thread(() -> {
            // The bridge is called from a thread other than the main one, as a page's script calls
            // it.
            try { bridge(w, "readwebjsdata", "undefined", "1"); } catch (Throwable x) { err[0] = x; }
        });
        t.start();
        t.join();
        assertNull(err[0]);
        // Before the looper runs, the view still shows its old text, so the bridge posts its view
        // updates to the main thread.
        assertNotEquals("10秒", text(w, R.id.edt_framescsppage_ms)); // views belong to the UI thread (a device throws)
        idle(0);
        assertEquals("10秒", text(w, R.id.edt_framescsppage_ms));
    }

    // ---- job 3: replace and delete a picture, batch-replace pictures ----

    @Test
    public void replacesThenDeletesAPicture() throws Exception {
        Store.Scene s = work(1001);
        webeditmain w = open(s, 1);
        loaded(w);
        Store.Elem e = elem(s, 1, "img");
        // An image's pencil link carries the picture's full address.
        pencil(w, e, 1, SERVER + e.content);
        assertTrue(w.findViewById(R.id.btn_frameimge_save).isShown());
        click(w, R.id.btn_frameimge_save);
        // A 520 x 360 photo, kept whole by the cropper.
        clipWhole(w, pickFile(w, photo("a.png", 520, 360)));
        waitFor(() -> e.content.startsWith(SERVER + "/wxbucket/scenepic/" + user + "_" + s.id + "_"));
        // The store key is the part between SERVER plus "/" and the '?'.
        String key = e.content.substring(SERVER.length() + 1, e.content.indexOf('?'));
        assertTrue(server.store.objects.containsKey(key));
        // The stored address asks for the picture resized to 260 x 180, half of the 520 x 360
        // photo.
        assertTrue(e.content.endsWith("?x-oss-process=image%2Fresize%2Cm_fixed%2Cw_260%2Ch_180"));
        waitFor(() -> js(w).equals("javascript:updateimgsrc('" + e.id + "','" + e.content + "')"));

        pencil(w, e, 1, e.content);
        click(w, R.id.img_frameimge_nopic);
        positive();
        // Deleting a picture puts in a transparent 2 x 2 placeholder.
        assertEquals(SERVER + "/syspic/img/tran_2x2.png", e.content);
        waitFor(() -> !server.store.objects.containsKey(key)); // the user's old picture is removed
    }

    @Test
    public void batchReplacesThePicturesThePageReports() throws Exception {
        Store.Scene s = work(1002); // an eqxiu-style page (type 1)
        s.sort = "5"; // an album: batch replacing is offered
        webeditmain w = open(s, 1);
        loaded(w);
        Store.Elem e = elem(s, 1, "img");
        photo("b.png", 800, 600);
        click(w, R.id.lay_webeditmain_foot_more);
        menu(5);
        // The editor asks the page for the size of each listed element id.
        waitFor(() -> js(w).equals("javascript:jstoappimgdata('" + e.id + ",');"));
        // Each reply entry has the form id,width,height,url and ends with ';'.
        bridge(w, "readwebimgwhdata", e.id + ",260,180," + SERVER + e.content + ";n9,100,100,;"); // one size more than asked for
        pickInAlbum(w);
        waitFor(() -> "成功更新1张图片。".equals(msg()));
        assertTrue(e.content.startsWith(SERVER + "/wxbucket/scenepic/" + user + "_" + s.id + "_"));
    }

    @Test
    public void picturesOverTheSizeLimitAreScaledDownToFit() throws Exception {
        Store.Scene d = work(1004); // a design with xcs "1": limit 3000x4000 on the picture's own size
        webeditmain w = open(d, 1);
        loaded(w);
        pencil(w, elem(d, 1, "img"), 1, SERVER + "/img/t4.png");
        click(w, R.id.btn_frameimge_save);
        File wide = photo("wide.png", 3100, 1000);
        Intent clip = pickFile(w, wide).intent;
        wide.delete();
        // 3100 x 1000 is over 3000 wide, so it is scaled to 3000 x 967 (1000 x 3000 / 3100);
        // cutting that to the slot's 320:360 gives 967 x 320 / 360, about 859 wide, within 1 px.
        assertEquals(967, clip.getIntExtra("c_go_height", 0), 1); // 3000x967, then the slot's 320:360
        assertEquals(859, clip.getIntExtra("c_go_width", 0), 1);

        Store.Scene s = work(1001); // a type 2 page
        s.sort = "5";
        w = open(s, 1);
        loaded(w);
        // With "1" as its first value, the editor asks with jstoappimgdata() and no ids, and reply
        // entries start with an extra leading field.
        bridge(w, "readwebjsdata2", "1", "", "");
        Store.Elem e = elem(s, 1, "img");
        // 1600 x 2100 is over the 1500 x 2000 limit both ways.
        photo("big.png", 1600, 2100); // over 1500x2000 both ways
        click(w, R.id.lay_webeditmain_foot_more);
        menu(5);
        assertEquals("javascript:jstoappimgdata();", js(w));
        bridge(w, "readwebimgwhdata", "1," + e.id + ",260,180," + SERVER + e.content + ";");
        pickInAlbum(w);
        waitFor(() -> msg().startsWith("成功更新"));
        assertEquals("成功更新1张图片。", msg());
        byte[] up = server.store.objects.get(e.content.substring(SERVER.length() + 1, e.content.indexOf('?')));
        Bitmap b = BitmapFactory.decodeByteArray(up, 0, up.length);
        // Walks the middle row in from both edges over transparent pixels; margins equal within 2
        // px show that the photo is centred.
        int y = b.getHeight() / 2, l = 0, r = b.getWidth() - 1;
        while (Color.alpha(b.getPixel(l, y)) == 0) l++;
        while (Color.alpha(b.getPixel(r, y)) == 0) r--;
        assertEquals(l, b.getWidth() - 1 - r, 2); // the scaled photo sits in the middle of the slot-shaped canvas
    }

    // ---- job 4: page manager ----

    @Test
    public void pageManagerListsMovesAddsAndDeletesPages() throws Exception {
        Store.Scene s = work(1001);
        int p1 = s.pages.get(0).id, p2 = s.pages.get(1).id, grid = R.id.gview_webeditmain_page;
        webeditmain w = open(s, 1);
        loaded(w);
        click(w, R.id.lay_webeditmain_foot_page);
        waitFor(() -> count(w, grid) == 3); // the "add" tile and 2 pages
        // Long-pressing cell 1 and then cell 2 swaps the two pages; cell 0 is the add tile.
        cell(w, grid, 1, R.id.img_listmainviewcj_pic).performLongClick();
        cell(w, grid, 2, R.id.img_listmainviewcj_pic).performLongClick(); // swapped
        click(w, R.id.btn_webeditmain_pagequeren);
        assertEquals("移动成功！", msg());
        assertEquals(Arrays.asList(p2, p1), Arrays.asList(s.pages.get(0).id, s.pages.get(1).id));

        click(w, R.id.lay_webeditmain_foot_page);
        // The add tile opens ListmainCJPage for a result.
        cell(w, grid, 0, R.id.img_listmainviewcj_pic).performClick();
        IntentForResult add = shadowOf(w).getNextStartedActivityForResult();
        ListmainCJPage lp = Robolectric.buildActivity(ListmainCJPage.class, add.intent).setup().get();
        ListView list = (ListView) lp.findViewById(R.id.list_listmaincjpage);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1); // the template's page 2
        // The page list's own result code is handed back to the editor.
        shadowOf(w).receiveResult(add.intent, shadowOf(lp).getResultCode(), null);
        waitFor(() -> s.pages.size() == 3 && "添加成功！".equals(msg()));
        // The page added from the template's page 2 holds an lyb element in second place.
        assertEquals("lyb", s.pages.get(2).elems.get(1).kind);
        waitFor(() -> count(w, grid) == 4);

        // The delete badge of cell 1 removes the first page, now p2, which leaves p1 first.
        cell(w, grid, 1, R.id.fLay_listmainviewcj_tstb).performClick();
        idle(0);
        assertTrue(msg().startsWith("请确认要删除该页(第1页)吗？"));
        positive();
        waitFor(() -> s.pages.size() == 2 && "删除成功！".equals(toast()));
        assertEquals(p1, s.pages.get(0).id);
    }

    // ---- job 5: free-edit mode ----

    @Test
    public void freeModeAddsElementsSavesThemAndLeaves() throws Exception {
        Store.Scene s = work(1001);
        webeditmain w = open(s, 1);
        loaded(w);
        click(w, R.id.lay_webeditmain_foot_edit);
        assertEquals(View.VISIBLE, vis(w, R.id.lay_webeditmain_edittop));
        assertEquals(View.GONE, vis(w, R.id.bottom_webeditmain_bar));
        assertEquals(View.VISIBLE, vis(w, R.id.flay_webeditmain_zyhelp));
        click(w, R.id.imt_webeditmain_help_zy);
        assertEquals("1", w.getSharedPreferences("appusercjedit", 0).getString("c_user_iszyedit", ""));
        int grid = R.id.gview_webeditmain_zymsgn, tool = R.id.img_photozymslistview;
        // The free-mode tool grid has six cells.
        assertEquals(6, count(w, grid));

        cell(w, grid, 0, tool).performClick(); // text
        type(w, R.id.txt_webeditmain_edit, "新品到店");
        click(w, R.id.btn_webeditmain_queren);
        // AddElements gets the kind, content, an empty field, width and height; a new text is
        // placed at 150 x 40.
        assertEquals("javascript:AddElements(1,'新品到店','',150,40);", js(w));
        cell(w, grid, 3, tool).performClick(); // map
        assertEquals("javascript:AddElements(3,'','',0,0);", js(w));
        nav(w, "c_add=eqy_map_1_n2_150_40_" + URLEncoder.encode("116.407413,39.904214;北京市东城区", "UTF-8")); // the new map's place
        assertEquals(maploc.class.getName(), shadowOf(w).getNextStartedActivityForResult().intent.getComponent().getClassName());
        cell(w, grid, 4, tool).performClick(); // message board
        assertEquals("javascript:AddElements(4,'','',0,0);", js(w));
        cell(w, grid, 2, tool).performClick(); // decoration, chosen in UserMBSel (which keeps it in tmp_create_qjmbzs)
        IntentForResult zs = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(5, zs.intent.getIntExtra("c_go_lb", 0));
        // The preferences that UserMBSel would write are written here directly.
        w.getSharedPreferences("tmp_create_qjmbzs", 0).edit().putString("qjzs_pic", SERVER + "/img/zs1.png")
                .putString("qjzs_w", "60").putString("qjzs_h", "40").putString("qjzs_c", "").commit();
        shadowOf(w).receiveResult(zs.intent, OK, null);
        assertEquals("javascript:AddElements(2,'" + SERVER + "/img/zs1.png','',60,40);", js(w));
        cell(w, grid, 1, tool).performClick(); // a picture of the phone: placed, then cropped and uploaded when the page asks
        pickFile(w, photo("c.png", 400, 300));
        // The picture is placed as a tpzddj placeholder at 200 x 150, half of the 400 x 300 photo.
        assertEquals("javascript:AddElements(0,'tpzddj','',200,150);", js(w));
        // The page reports the new image element n3; only then does the editor crop and upload the
        // photo.
        nav(w, "c_add=eqy_img_1_n3_200_150_tpzddj");
        clipWhole(w, shadowOf(w).getNextStartedActivityForResult());
        waitFor(() -> js(w).startsWith("javascript:upaddimgsrc('n3','" + SERVER + "/wxbucket/scenepic/"));

        click(w, R.id.rlay_webeditmain_edit_bc); // save: the page posts what was added, then reports the result
        waitFor(() -> js(w).startsWith("javascript:savemove("));
        // ac is the last quoted argument of the savemove call.
        String call = js(w), ac = call.substring(call.lastIndexOf(",'") + 2, call.lastIndexOf("');"));
        assertEquals("javascript:savemove('" + s.id + "','" + user + "','" + ac + "');", call);
        Map<String, String> m = new HashMap<>();
        m.put("cjid", "" + s.id); m.put("user", user); m.put("ac", ac); m.put("moves", "");
        // Each added element is given as page:kind:x,y,w,h:encoded content, with ';' between
        // elements.
        m.put("adds", "1:txt:20,20,150,40:" + URLEncoder.encode("新品到店", "UTF-8") + ";1:lyb:20,180,280,120:");
        // The page passes the server's reply back to the editor through c_move=tj&f=.
        nav(w, "c_move=tj&f=" + pubfunc.sendPostRequest(SERVER + "/cjapi/savemove.php", m, "utf-8", 6));
        assertEquals("保存成功！", msg());
        // The two new elements follow the page's four existing ones, at index 4 and 5.
        assertEquals("新品到店", s.pages.get(0).elems.get(4).content);
        assertEquals("lyb", s.pages.get(0).elems.get(5).kind);

        click(w, R.id.btn_webeditmain_edit_fh);
        positive();
        assertEquals(View.GONE, vis(w, R.id.lay_webeditmain_edittop));
        assertEquals(View.VISIBLE, vis(w, R.id.bottom_webeditmain_bar));
        // Leaving free mode asks the page to drop its added pictures, then reloads the page once.
        assertTrue(js(w).startsWith("javascript:delallImgs('" + s.id + "'"));
        assertEquals(1, shadowOf(wv(w)).getReloadInvocations());
    }

    // ---- job 6: music ----

    @Test
    public void stockMusicChosenInUserMBSelIsSavedToTheWork() throws Exception {
        Store.Scene s = work(1001);
        webeditmain w = open(s, 1);
        loaded(w);
        // The page reports its music and 2 pages.
        bridge(w, "readwebjsdata", SERVER + "/music/happy.mp3", "2");
        bridge(w, "readwebjsdata2", "1", SERVER + "/wxbucket/scenemp3/lx.mp3", "");
        click(w, R.id.lay_webeditmain_foot_mp3);
        menu(2); // record
        IntentForResult rec = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(6, rec.intent.getIntExtra("c_go_lb", 0));
        assertEquals("10", rec.intent.getStringExtra("c_go_lysc")); // 2 pages x 5 s
        assertEquals(SERVER + "/wxbucket/scenemp3/lx.mp3", rec.intent.getStringExtra("c_go_lxurl"));
        click(w, R.id.lay_webeditmain_foot_mp3);
        menu(1); // stock music
        IntentForResult mus = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(1008, mus.requestCode);
        assertEquals(4, mus.intent.getIntExtra("c_go_lb", 0));
        UserMBSel u = Robolectric.buildActivity(UserMBSel.class, mus.intent).setup().get();
        // the list page puts the chosen music in its title (Robolectric's WebView gives its last address as title)
        ((WebView) u.findViewById(R.id.wv_usermbsel_a)).loadUrl(SERVER + "/music/calm.mp3");
        click(u, R.id.ray_usermbsel_save);
        waitFor(u::isFinishing);
        // The chosen music is saved to the work when UserMBSel saves, before its result reaches
        // the editor.
        assertEquals(SERVER + "/music/calm.mp3", s.music);
        shadowOf(w).receiveResult(mus.intent, shadowOf(u).getResultCode(), null);
        // The editor reloads the page once the music result comes back.
        assertEquals(1, shadowOf(wv(w)).getReloadInvocations());
    }

    // ---- job 7: title and cover, map, guest messages ----

    @Test
    public void titleMapAndGuestMessages() throws Exception {
        Store.Scene s = work(1001);
        webeditmain w = open(s, 1);
        loaded(w);
        click(w, R.id.lay_webeditmain_foot_more);
        menu(3);
        assertEquals(View.VISIBLE, vis(w, R.id.flay_webeditmain_titleedit));
        // An empty title is refused with a message.
        type(w, R.id.edt_webeditmain_titleedit, "");
        click(w, R.id.btn_webeditmain_qrgx);
        assertEquals("标题不能为空！", msg());
        type(w, R.id.edt_webeditmain_titleedit, "盛大开业");
        click(w, R.id.btn_webeditmain_qrgx);
        waitFor(() -> "更新成功！".equals(msg()));
        assertEquals("盛大开业", s.title);

        Store.Elem map = elem(s, 2, "map");
        pencil(w, map, 2, map.content);
        IntentForResult loc = shadowOf(w).getNextStartedActivityForResult();
        // The map's content has the form "lng,lat;name", so 39.904214 is its latitude.
        assertEquals(39.904214, loc.intent.getDoubleExtra("c_lat", 0), 1e-5);
        assertEquals("北京市东城区", loc.intent.getStringExtra("c_keyname"));
        maploc m = Robolectric.buildActivity(maploc.class, loc.intent).setup().get();
        type(m, R.id.txt_mapshow_key, "东城区政府");
        click(m, R.id.ray_mapshow_save);
        shadowOf(w).receiveResult(loc.intent, shadowOf(m).getResultCode(), null);
        assertEquals("地图修改成功！重新加载才能查看！", msg());
        // The saved place stays near the same coordinates and takes its name from the typed key.
        assertTrue(map.content, map.content.matches("116\\.40\\d*,39\\.90\\d*;东城区政府"));

        // For both WebViews, a confirm dismissed with back must cancel the JsResult so the page is
        // not left waiting.
        for (WebView v : new WebView[]{wv(w), (WebView) w.findViewById(R.id.wv_framewebview)}) { // a confirm dismissed with back
            JsResult r = new JsResult(null);
            shadowOf(v).getWebChromeClient().onJsConfirm(v, SERVER, "删除？", r);
            ShadowAlertDialog.getLatestDialog().cancel();
            idle(0);
            assertTrue(shadowOf(r).wasCancelled());
        }
        click(w, R.id.lay_webeditmain_foot_hz);
        assertTrue(w.findViewById(R.id.wv_framewebview).isShown());
        String list = shadowOf((WebView) w.findViewById(R.id.wv_framewebview)).getLastLoadedUrl();
        // The guest list is opened with the work's id, the user and the list's title.
        assertTrue(list, list.startsWith(SERVER + "/moban/cjbdlist.php?lb=1&id=" + s.id + "&user=" + user + "&title=宾客留言"));
        Map<String, String> note = new HashMap<>();
        note.put("cjid", "" + s.id); note.put("name", "小王"); note.put("text", "恭喜开业");
        pubfunc.sendPostRequest(SERVER + "/cjapi/savebd.php", note, "utf-8", 6); // a visitor writes on the board
        // toASCIIString percent-encodes the non-ASCII title so URL can open the address.
        try (java.io.InputStream in = new java.net.URL(new java.net.URI(list).toASCIIString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("恭喜开业"));
        }
    }

    // ---- job 8: make my own copy of a template ----

    @Test
    public void makesOwnCopyOfATemplateAndReopensOnItMembersOnlyPastTheFreeCount() {
        Store.Scene t = server.store.scenes.get(1003);
        webeditmain p = open(t, 2);
        click(p, R.id.btn_webeditmain_add);
        menu(0); // make it myself
        assertEquals("请确认要创建制作该营销宣传页吗？", msg());
        positive();
        waitFor(p::isFinishing);
        // The new work is found as the scene this user owns.
        Store.Scene made = server.store.scenes.values().stream().filter(x -> user.equals(x.user)).findFirst().get();
        assertEquals("1003", made.yycjid);
        // The preview starts the editor on the new work first, then ListmainCJMy.
        Intent again = shadowOf(p).getNextStartedActivity(), mine = shadowOf(p).getNextStartedActivity();
        assertEquals(ListmainCJMy.class.getName(), mine.getComponent().getClassName());
        assertEquals("" + made.id, again.getStringExtra("c_go_cjid"));
        assertEquals("1003", again.getStringExtra("c_go_yycjid"));
        assertEquals(1, again.getIntExtra("c_go_edit", 0));
        assertEquals(SERVER + "/v/" + made.code, again.getStringExtra("c_cur_url"));
        // Creating one work sets the free count to "1".
        assertEquals("1", app().c_pub_cur_qjfreenum);
        waitFor(() -> "创建成功！".equals(toast())); // posted by the worker after the screen has finished

        app().c_pub_cur_qjfreenum = "3"; // the free count is used up: members only
        webeditmain q = open(t, 2);
        click(q, R.id.btn_webeditmain_add);
        menu(0);
        assertEquals("对不起，必须成为普通会员(8折优惠)或VIP会员(5折优惠)才能进行创建宣传页。", msg());
        positive();
        Intent pay = shadowOf(q).getNextStartedActivity();
        assertEquals(UserAdDZ.class.getName(), pay.getComponent().getClassName());
        assertEquals(9, pay.getIntExtra("c_go_lb", 0));
        // The members-only path opens UserAdDZ with c_go_lb 9 and a price of 30.
        assertEquals("30", pay.getStringExtra("c_go_price"));
    }

    // ---- job 9: send and share, delete, exit ----

    @Test
    public void sendsAndSharesDeletesTheWorkAndExits() throws Exception {
        webeditmain p = open(server.store.scenes.get(1003), 2);
        click(p, R.id.btn_webeditmain_share);
        menu(0);
        assertEquals("您还没有安装微信，无法邀请好友！", toast());
        PackageInfo wx = new PackageInfo(); // a package named like WeChat: its SDK sends nothing to it
        wx.packageName = "com.tencent.mm";
        // The package needs some signature; this one is arbitrary.
        wx.signatures = new Signature[]{new Signature("0badc0de")};
        shadowOf(app().getPackageManager()).installPackage(wx);
        click(p, R.id.btn_webeditmain_share);
        menu(1); // the request is built and handed to the SDK
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        click(p, R.id.btn_webeditmain_share);
        menu(2); // Umeng
        // The send goes through a chooser, so the real send intent is its EXTRA_INTENT.
        Intent send = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(SERVER + "/v/M1003?b_share=yes"));
        // Announces that a share target was chosen, which the app takes as a finished share.
        app().sendBroadcast(new Intent("com.umeng.socialize.SHARE_TARGET_CHOSEN").setPackage(app().getPackageName())
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.sina.weibo", "x.Share")));
        idle(0);
        assertEquals("分享成功", toast());

        Store.Scene s = work(1003);
        webeditmain w = open(s, 1);
        loaded(w);
        click(w, R.id.lay_webeditmain_foot_send);
        menu(0);
        IntentForResult hs = shadowOf(w).getNextStartedActivityForResult();
        HlqjSend h = Robolectric.buildActivity(HlqjSend.class, hs.intent).setup().get();
        click(h, R.id.btn_hlqjsend_send);
        // HlqjSend also sends through a chooser whose text ends with the work's address.
        Intent text = shadowOf(h).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith(SERVER + "/v/" + s.code));

        click(w, R.id.img_webeditmain_delete);
        positive();
        waitFor(w::isFinishing);
        // Deleting the work ends the editor with RESULT_OK and removes the scene from the store.
        assertEquals(OK, shadowOf(w).getResultCode());
        assertNull(server.store.scenes.get(s.id));
        workersEnded(webeditmain.class);

        webeditmain x = open(work(1003), 1);
        click(x, R.id.img_webeditmain_exit);
        assertTrue(x.isFinishing());
    }

    // ---- rules and failures ----

    @Test
    public void membershipDiscountAppliesOnceAndAnUnlockLetsThePageBeSaved() {
        // The user becomes a VIP, and the user's data is read again so the app sees it.
        server.store.setVip(user, "1");
        app().readwebuseraddata("18", user);
        webeditmain p = open(server.store.scenes.get(1002), 2); // price 10, VIP half price
        click(p, R.id.btn_webeditmain_add);
        menu(0);
        positive();
        waitFor(p::isFinishing);
        webeditmain w = open(shadowOf(p).getNextStartedActivity()); // the editor on the new work
        loaded(w);
        click(w, R.id.img_webeditmain_qjjt);
        // A work that is not yet unlocked cannot be saved as a picture; the editor starts payment
        // for a result instead.
        assertEquals("对不起，必须解锁才能存为图片。", toast());
        IntentForResult pay = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(11, pay.intent.getIntExtra("c_go_lb", 0));
        // The price of 5 is half of the template's 10.
        assertEquals("5", pay.intent.getStringExtra("c_go_price"));
        // An OK payment result unlocks the work, so the second tap starts making the picture.
        shadowOf(w).receiveResult(pay.intent, OK, null); // paid
        click(w, R.id.img_webeditmain_qjjt);
        assertEquals("正在生成图片...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void refusalsAndServerFailuresAreReported() throws Exception {
        Store.Scene s = work(1003); // one page
        int grid = R.id.gview_webeditmain_page;
        webeditmain w = open(s, 1);
        loaded(w);
        click(w, R.id.lay_webeditmain_foot_page);
        waitFor(() -> count(w, grid) == 2);
        cell(w, grid, 1, R.id.fLay_listmainviewcj_tstb).performClick();
        // The only page cannot be deleted.
        assertTrue(toast().startsWith("对不起，不能全部删除页面，至少需要留一个页才能访问！"));
        cell(w, grid, 0, R.id.img_listmainviewcj_pic).performClick();
        Intent add = shadowOf(w).getNextStartedActivityForResult().intent;
        // Writes the Hlcj_Page preferences that the page list would leave, naming page 9, which
        // the template does not have.
        w.getSharedPreferences("Hlcj_Page", 0).edit().putString("page_num", "9").putString("page_pic", "").putString("page_flag", "1").commit();
        shadowOf(w).receiveResult(add, OK, null); // a page the template does not have
        waitFor(() -> "操作失败！添加当前页失败。".equals(msg()));
        // The failed add leaves the work with its single page.
        assertEquals(1, s.pages.size());

        webeditmain p = open(server.store.scenes.get(1003), 2); // already made from it today
        click(p, R.id.btn_webeditmain_add);
        menu(0);
        positive();
        // Making a second work from the same template on the same day is refused, and the preview
        // stays open.
        waitFor(() -> "对不起，该营销宣传页今天已经创建，不能重复创建(您可以到“我的”中去查看)。".equals(toast()));
        assertFalse(p.isFinishing());
    }
}
