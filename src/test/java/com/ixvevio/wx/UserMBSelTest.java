/*
 * Drives UserMBSel, which loads a server list page into a WebView and saves the item the user
 * tapped. The choices are templates, backgrounds, decorations, QR codes, GIFs, music and voice
 * recordings for a work or the user's card. pick() reproduces in Java what the page's pick() does:
 * it fetches the same page over HTTP, extracts the values of its pick(this,'…') calls, and pushes
 * the chosen one into the WebView history, where the screen reads it as the title. Tests then tap
 * save and check either the result and shared preferences handed back, or the server store once
 * the screen's worker has finished. The signed-in user, works and dialog helpers come from
 * UserAdDZTest.
 */
package com.ixvevio.wx;

import static com.ixvevio.wx.UserAdDZTest.BASE;
import static com.ixvevio.wx.UserAdDZTest.dialog;
import static com.ixvevio.wx.UserAdDZTest.message;
import static com.ixvevio.wx.UserAdDZTest.startedForResult;
import static com.ixvevio.wx.UserAdDZTest.text;
import static com.ixvevio.wx.UserAdDZTest.toast;
import static com.ixvevio.wx.UserAdDZTest.user;
import static com.ixvevio.wx.UserAdDZTest.work;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import com.ixvevio.wx.server.Store;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class UserMBSelTest extends AppTest {

    /**
     * id 0 sends an empty c_go_id, the case with no work. Sort 7 and the type reach the list URLs
     * that pick() expects, such as c_type=3&c_sort=7.
     */
    static Intent mb(int lb, String type, int id, int flag) {
        return new Intent(app(), UserMBSel.class).putExtra("c_go_lb", lb).putExtra("c_go_sort", "7")
                .putExtra("c_go_type", type).putExtra("c_go_id", id == 0 ? "" : String.valueOf(id))
                .putExtra("c_go_yyid", "").putExtra("c_go_price", "50").putExtra("c_go_flag", flag)
                .putExtra("c_go_title", "作品" + id).putExtra("c_go_lxurl", "").putExtra("c_go_xcs", "")
                .putExtra("c_go_lysc", "").putExtra("c_go_isfhzt", "");
    }

    static UserMBSel open(Intent i) {
        return Robolectric.buildActivity(UserMBSel.class, i).setup().get();
    }

    /**
     * Reads the list page the screen loaded from the server and taps item n, as the page's pick() does by setting
     * document.title (Robolectric's WebView reports as title its current history entry).
     */
    static String pick(UserMBSel m, String listPath, int n) throws Exception {
        WebView wv = m.findViewById(R.id.wv_usermbsel_a);
        String url = shadowOf(wv).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BASE + listPath));
        // Captures the second argument of each pick(this,'…') call, in page order.
        Matcher x = Pattern.compile("pick\\(this,'([^']*)'\\)").matcher(UserAdDZTest.get(url));
        // find() runs n+1 times, so group(1) holds item n counting from 0 (n = 1 takes the
        // second). A page with fewer items fails the assertion.
        for (int i = 0; i <= n; i++) assertTrue(url, x.find());
        // Pushing the value makes it the WebView's title, which the screen takes as the choice on
        // save.
        shadowOf(wv).pushEntryToHistory(x.group(1));
        return x.group(1);
    }

    /** The list page as loaded, nothing tapped yet: its title is the page's own. */
    static void nothingPicked(UserMBSel m) {
        shadowOf((WebView) m.findViewById(R.id.wv_usermbsel_a)).pushEntryToHistory("选择");
    }

    static void save(UserMBSel m) {
        m.findViewById(R.id.ray_usermbsel_save).performClick();
    }

    static byte[] object(String url) {
        // Strips BASE and the following slash to get the store key, so it only finds URLs that
        // start with BASE; a missing key yields null.
        return server.store.objects.get(url.substring(BASE.length() + 1));
    }

    @Test
    public void eachModeReturnsTheChoiceOfItsServerList() throws Exception {
        String u = user("mbsel1");
        Store.Scene s = work(u, "3");
        SharedPreferences zs = app().getSharedPreferences("tmp_create_qjmbzs", Activity.MODE_PRIVATE);
        // Columns: lb, list path, picked picture path, width, height, and the style value written
        // to the shared preferences.
        String[][] modes = {{"5", "/cjapi/readmbqjzs.php?c_type=3&c_sort=7&", "/img/zs1.png", "100", "80", "opacity:1"},
                {"7", "/mpmob/ewmlist.asp?", "/img/ewm1.png", "120", "120", ""},
                {"8", "/cjapi/readmbqjzs.php?c_type=3&c_sort=7&", "/img/gif1.gif", "60", "60", ""}};
        for (String[] md : modes) { // decorations, QR codes, GIFs: handed to the editor through tmp_create_qjmbzs
            UserMBSel m = open(mb(Integer.parseInt(md[0]), "3", s.id, 1));
            pick(m, md[1], 0);
            save(m);
            assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
            assertTrue(m.isFinishing());
            // Each mode overwrites the same four keys, so each pass checks the values of its own
            // pick.
            assertEquals(BASE + md[2], zs.getString("qjzs_pic", null));
            assertEquals(md[3], zs.getString("qjzs_w", null));
            assertEquals(md[4], zs.getString("qjzs_h", null));
            assertEquals(md[5], zs.getString("qjzs_c", null));
        }

        UserMBSel h5 = open(mb(9, "3", s.id, 1)); // H5 music: the URL itself comes back
        String v = pick(h5, "/cjapi/readmusic.php?fs=1&sort=99&", 0);
        save(h5);
        assertEquals(BASE + "/music/calm.mp3", v);
        // Besides being returned, the chosen URL is left in c_cur_web_imgurl.
        assertEquals(v, app().c_cur_web_imgurl);
        assertEquals(Activity.RESULT_OK, shadowOf(h5).getResultCode());

        UserMBSel sm = open(mb(4, "3", s.id, 1)); // scene music: kept by the server for the work
        v = pick(sm, "/cjapi/readmusic.php?fs=1&sort=7&", 0);
        save(sm);
        // This save runs on a worker, so the test waits for the screen to finish before reading
        // the toast and the store.
        UserAdDZTest.finished(sm);
        assertEquals("背景音乐设置成功！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(sm).getResultCode());
        assertEquals(BASE + "/music/happy.mp3", s.music);

        UserMBSel bg = open(mb(2, "3", s.id, 1)); // card background and music: saved, then the card opens
        // Index 1 picks the second background, which the server stores as 2.
        v = pick(bg, "/help/selmpbg.asp?c_fs=1&c_uid=" + u, 1);
        bg.findViewById(R.id.btn_usermbsel_pa).performClick(); // the preview opens and closes
        assertEquals(android.view.View.VISIBLE, bg.findViewById(R.id.rlay_usermbsel_preview).getVisibility());
        bg.findViewById(R.id.btn_usermbsel_pclose).performClick();
        assertEquals(android.view.View.GONE, bg.findViewById(R.id.rlay_usermbsel_preview).getVisibility());
        save(bg);
        UserAdDZTest.finished(bg);
        assertEquals("名片背景设置成功！查看自已的名片。", toast());
        assertEquals("2", server.store.user(u).cardBg);
        Intent card = UserAdDZTest.started(bg, webmain.class);
        assertEquals(BASE + "/mp/" + u, card.getStringExtra("c_cur_url"));
        // After saving, the screen opens the user's card page with c_share set to 1.
        assertEquals(1, card.getIntExtra("c_share", 0));
        UserMBSel mu = open(mb(3, "3", s.id, 1));
        v = pick(mu, "/help/selmusic.asp?c_fs=1&c_uid=" + u, 0);
        save(mu);
        UserAdDZTest.finished(mu);
        assertEquals(v, server.store.user(u).cardMusic);
        workersEnded(UserMBSel.class); // each save's worker ended
    }

    @Test
    public void voiceMessageIsUnlockedRecordedAndUploaded() throws Exception {
        String u = user("voice1");
        Store.Scene s = work(u, "3");
        server.store.setCash(u, 60);
        app().readwebuseraddata("18", u);
        UserMBSel m = open(mb(6, "3", s.id, 0).putExtra("c_go_lysc", "1"));
        assertEquals("选择音乐文件", shadowOf(dialog()).getTitle().toString());
        shadowOf(dialog()).clickOnItem(1); // record, not paid yet: to the unlock order
        IntentForResult pay = startedForResult(m, UserAdDZ.class, 2001);
        // lb 11 with the work id as grade is the same unlock order that UserAdDZTest pays with
        // cash.
        assertEquals(11, pay.intent.getIntExtra("c_go_lb", 0));
        assertEquals(String.valueOf(s.id), pay.intent.getStringExtra("c_go_grade"));
        UserAdDZ a = UserAdDZTest.open(pay.intent);
        UserAdDZTest.payAndConfirm(a);
        UserAdDZTest.finished(a);
        assertTrue(s.paid);
        // Handing back the unlock's result code is what lets recording be offered next.
        shadowOf(m).receiveResult(pay.intent, shadowOf(a).getResultCode(), null);

        // Taken before recording, because the converted MP3 is read by name from this folder
        // later.
        File dir = new File(m.c_cur_vediopath);
        m.findViewById(R.id.btn_usermbsel_pa).performClick();
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("点击开始->说话录音(需录1秒)", text(m, R.id.btn_audiorecod));
        m.findViewById(R.id.btn_audiorecod).performClick();
        File amr = microphone(m);
        m.findViewById(R.id.btn_audiorecod).performClick(); // tapped again: cancelled, the file is dropped
        assertFalse(amr.exists());
        assertFalse(m.findViewById(R.id.btn_audiorecod).isShown());

        m.findViewById(R.id.btn_usermbsel_pa).performClick();
        shadowOf(dialog()).clickOnItem(1);
        m.findViewById(R.id.btn_audiorecod).performClick();
        microphone(m);
        // Conversion and showing the confirm button go through a worker and posted messages. The
        // loop runs up to 400 rounds of 100 ms looper time plus 20 ms real sleep, and stops as
        // soon as the button shows.
        for (int i = 0; i < 400 && !m.findViewById(R.id.btn_framemp3play_qr).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(m.findViewById(R.id.btn_framemp3play_qr).isShown());
        byte[] mp3 = Files.readAllBytes(new File(dir, m.c_cur_tmp_audiomp3).toPath());
        m.findViewById(R.id.btn_framemp3play_qr).performClick();
        UserAdDZTest.finished(m);
        assertEquals("录制音乐设置成功！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        // The upload lands under alioss_endpoint with a name holding the user and work id, and the
        // stored bytes equal the converted MP3.
        assertTrue(s.lx, s.lx.startsWith(app().alioss_endpoint + "/") && s.lx.contains(u + "_" + s.id + "_lx_"));
        assertArrayEquals(mp3, object(s.lx));
    }

    /** Plays the microphone's part: the recorder under test writes no sound, so one AMR second is written to its file. */
    private static File microphone(UserMBSel m) throws Exception {
        // The path joins c_cur_vediopath and c_cur_tmp_audiofile with no separator, so it matches
        // the screen's file only when the folder path ends with one.
        File amr = new File(m.c_cur_vediopath + m.c_cur_tmp_audiofile);
        byte[] frame = new byte[13];
        frame[0] = 0x04;
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(amr)) {
            // The file is a 6-byte "#!AMR\n" header, then 50 frames of 13 bytes, each starting
            // with 0x04 followed by zeros: 6 + 650 = 656 bytes.
            out.write("#!AMR\n".getBytes("US-ASCII"));
            for (int i = 0; i < 50; i++) out.write(frame);
        }
        return amr;
    }

    /** The device's media library as Listmp3Loc reads it: one MP3. */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the provider is registered, and returned by every query.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The row holds two values, so the query must ask for exactly two columns or
            // MatrixCursor.addRow throws. The uri, selection and sort are ignored.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {"春天", path});
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void localMp3IsUploadedAsTheWorksMusic() throws Exception {
        String u = user("locmp3");
        Store.Scene s = work(u, "3");
        File mp3 = new File(app().VIDEO_TEMP_PATH, "spring.mp3");
        // Files.copy refuses an existing target, so the file must not remain from an earlier run.
        Files.copy(new File("stubs/server/data/music/spring.mp3").toPath(), mp3.toPath());
        Media.path = mp3.getPath();
        // Registered under the authority media, the one the platform's media store URIs use, so
        // those queries reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
        UserMBSel m = open(mb(4, "3", s.id, 1));
        assertEquals("上传自定义背景音乐", text(m, R.id.btn_usermbsel_pa));
        m.findViewById(R.id.btn_usermbsel_pa).performClick();
        IntentForResult r = startedForResult(m, Listmp3Loc.class, 2003);
        Listmp3Loc l = Robolectric.buildActivity(Listmp3Loc.class, r.intent).setup().get();
        ListView lv = l.findViewById(R.id.list_listmp3loc);
        // The local list is filled during setup, so unlike the coupon list it needs no wait.
        assertEquals(1, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        assertEquals(mp3.getPath(), app().c_cur_web_imgurl);
        // The picked path travels through c_cur_web_imgurl. Handing back the result starts the
        // upload, which is checked byte for byte against the copied file.
        shadowOf(m).receiveResult(r.intent, Activity.RESULT_OK, null);
        UserAdDZTest.finished(m);
        assertEquals("背景音乐设置成功！", toast());
        assertTrue(s.music, s.music.startsWith(app().alioss_endpoint + "/"));
        assertArrayEquals(Files.readAllBytes(mp3.toPath()), object(s.music));
    }

    @Test
    public void choicesAreCheckedPaidTemplatesGoToPaymentAndRecordingsCanBeDeleted() throws Exception {
        String u = user("mbsel2");
        Store.Scene s = work(u, "3");
        // Each entry pairs an lb with the toast that mode shows when saved with nothing picked.
        String[][] empty = {{"2", "请先选择您想引用的背景！"}, {"5", "请先选择您想引用的装饰内容！"}, {"9", "请先选择您想引用的背景音乐！"}};
        for (String[] e : empty) {
            UserMBSel m = open(mb(Integer.parseInt(e[0]), "3", s.id, 1));
            nothingPicked(m);
            save(m);
            assertEquals(e[1], toast());
            assertFalse(m.isFinishing());
        }

        // a template of a higher class than the user's card grade is paid for first
        server.store.setCash(u, 100);
        app().readwebuseraddata("18", u);
        UserMBSel t = open(mb(1, "3", s.id, 1));
        // The second template on the list, 1g0220, is above the user's card grade, so saving first
        // asks for a grade 2 order priced at 20.
        String v = pick(t, "/fabu/selmp.asp?c_fs=1&c_uid=" + u, 1);
        assertEquals("1g0220", v);
        save(t);
        assertEquals("你选的模板需要付费！", toast());
        IntentForResult pay = startedForResult(t, UserAdDZ.class, 2000);
        assertEquals(2, pay.intent.getIntExtra("c_go_lb", 0));
        assertEquals("2", pay.intent.getStringExtra("c_go_grade"));
        assertEquals("20", pay.intent.getStringExtra("c_go_price"));
        // Nothing is saved on the server until the grade is paid.
        assertEquals("", server.store.user(u).cardTpl);
        UserAdDZ a = UserAdDZTest.open(pay.intent);
        UserAdDZTest.payAndConfirm(a);
        UserAdDZTest.finished(a);
        assertEquals("2", server.store.user(u).mpgrade);
        shadowOf(t).receiveResult(pay.intent, shadowOf(a).getResultCode(), null);
        // The second save, after the grade 2 payment, goes through, and the server records
        // template 02.
        save(t);
        UserAdDZTest.finished(t);
        assertEquals("02", server.store.user(u).cardTpl);

        // the recording of a work can be deleted; unlocking needs a work; speech synthesis is switched off
        s.lx = BASE + "/wxbucket/old.mp3";
        UserMBSel d = open(mb(6, "3", s.id, 1).putExtra("c_go_lxurl", s.lx));
        // Item 2 of the chooser is speech synthesis, which only shows a switched-off message.
        shadowOf(dialog()).clickOnItem(2);
        assertEquals("对不起，暂时关闭文字合成语音功能！", message(dialog()));
        d.findViewById(R.id.btn_usermbsel_sclx).performClick();
        UserAdDZTest.answer(DialogInterface.BUTTON_POSITIVE);
        UserAdDZTest.finished(d);
        assertEquals("录制音乐设置成功！", toast());
        assertEquals("", s.lx);
        // No work id and no payment: saving fails with a dialog, and the loop below drains every
        // recorded start to check that none was the order screen.
        UserMBSel n = open(mb(6, "3", 0, 0));
        save(n);
        assertEquals("对不起，提交失败！请稍后再提交。", message(dialog()));
        for (Intent i; (i = shadowOf(n).getNextStartedActivity()) != null; ) { // no order screen
            assertFalse(i.getComponent() != null && i.getComponent().getClassName().equals(UserAdDZ.class.getName()));
        }
    }
}
