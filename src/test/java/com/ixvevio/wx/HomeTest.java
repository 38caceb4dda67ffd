package com.ixvevio.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** WXMain (the home grid) and the sign-in, against the server stand-in. */
public class HomeTest extends AppTest {
    private static final String BASE = "http://127.0.0.1:18931";

    private static ActivityController<WXMain> start() {
        Intent i = new Intent(app(), WXMain.class).putExtra("c_in_type", "").putExtra("c_in_value", "");
        ActivityController<WXMain> c = Robolectric.buildActivity(WXMain.class, i).setup();
        waitFor(() -> app().c_cur_dhcd_flag.length() > 0 || app().c_cur_auyouset == 0);
        return c;
    }

    private static WXMain home() {
        return start().get();
    }

    private static Intent next(WXMain a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String cls(Intent i) {
        return i.getComponent().getClassName().replace("com.ixvevio.wx.", "");
    }

    private static void click(WXMain a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String userColumn(String user, String column) {
        try (Cursor c = app().pub_mOpenHelper.getReadableDatabase()
                .rawQuery("SELECT " + column + " FROM wyx_user WHERE cUid=?", new String[] {user})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void signInStoresTheUserAndTheNextStartRestoresIt() {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        login.findViewById(R.id.btn_userlogin_login).performClick();
        assertEquals("请先输入用户名！", ShadowToast.getTextOfLatestToast());
        assertEquals("", app().c_pub_cur_user);

        String id = signIn("Lina");
        assertEquals("Lina", id);
        assertEquals("Lina", app().c_pub_cur_name);
        assertEquals("0", app().c_pub_cur_uservip);
        assertEquals("0", app().c_pub_userxj_count);
        assertEquals("Lina", server.store.user("lina").name);
        assertEquals("1", userColumn("Lina", "iLogin"));

        app().c_pub_cur_user = ""; // what a new process starts with
        assertTrue(app().readloginuser());
        assertEquals("Lina", app().c_pub_cur_user);
        app().userlogout();
        assertEquals("", app().c_pub_cur_user);
        assertFalse(app().readloginuser());
    }

    @Test
    public void remoteSettingsSetTheTilesAndTheBanner() throws Exception {
        server.store.settings.put("c_cur_cjcj_issj", "0");
        String flags = server.store.settings.put("c_cur_dhcd_flag", "0|wz|hd|");
        try {
            WXMain a = home();
            assertEquals("0|wz|hd|", app().c_cur_dhcd_flag);
            assertEquals(View.VISIBLE, a.findViewById(R.id.lay_wxmain_tz).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.tlay_wxmain_wxxsp).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.lay_wxmain_dgyx).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.lay_wxmain_xcysj).getVisibility());
            click(a, R.id.lay_wxmain_jcwz);
            Intent i = next(a);
            assertEquals("Listmain", cls(i));
            assertEquals("", i.getStringExtra("c_in_wzsort"));
            click(a, R.id.lay_wxmain_zsxm); // switched off
            assertEquals("对不起，暂时关闭，不能使用！", message(ShadowDialog.getLatestDialog()));
            assertNull(next(a));
        } finally {
            server.store.settings.put("c_cur_cjcj_issj", "1");
            server.store.settings.put("c_cur_dhcd_flag", flags);
        }
        Thread.sleep(200); // every load's worker thread has ended
        for (Thread th : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : th.getStackTrace()) assertFalse(e.getClassName().startsWith(WXMain.class.getName() + "$"));
        }
    }

    @Test
    public void withTheServerDownTheTilesAreClosedUntilTheSettingsArrive() throws Exception {
        server.stop();
        ActivityController<WXMain> c;
        try {
            c = start();
        } finally {
            server = com.ixvevio.wx.server.StubServer.start(18931, new File("stubs/server/data"));
        }
        WXMain a = c.get();
        assertEquals(0, app().c_cur_auyouset);
        click(a, R.id.lay_wxmain_jcwz);
        assertEquals("对不起，暂时关闭，不能使用！", message(ShadowDialog.getLatestDialog()));
        assertNull(next(a));

        c.pause().resume(); // back on the screen: the settings are asked again
        waitFor(() -> app().c_cur_dhcd_flag.length() > 0);
        click(a, R.id.lay_wxmain_jcwz);
        assertEquals("Listmain", cls(next(a)));
    }

    @Test
    public void tilesOpenTheirScreensForASignedInUser() {
        String id = signIn("tileuser");
        WXMain a = home();
        click(a, R.id.lay_wxmain_dgyx);
        Intent i = next(a);
        assertEquals("ListmainQY", cls(i));
        assertEquals("7", i.getStringExtra("c_in_tag"));
        assertEquals("", i.getStringExtra("c_in_yszt"));
        click(a, R.id.lay_wxmain_sjys);
        i = next(a);
        assertEquals("8", i.getStringExtra("c_in_tag"));
        assertEquals("1", i.getStringExtra("c_in_yszt"));
        click(a, R.id.lay_wxmain_xcysj);
        assertEquals("0", next(a).getStringExtra("c_in_yszt"));

        click(a, R.id.tlay_wxmain_wxxsp); // the disclaimer first, once
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(message(d).startsWith("该功能基于微信上进行操作"));
        assertNull(next(a));
        press(d, AlertDialog.BUTTON_POSITIVE);
        assertEquals("SPYSCL", cls(next(a)));
        click(a, R.id.tlay_wxmain_wxxsp);
        assertEquals("SPYSCL", cls(next(a)));

        click(a, R.id.lay_wxmain_tpsy);
        d = ShadowDialog.getLatestDialog();
        assertEquals("请先选择要添加水印的图片，一次最多可以选1张图片(VIP会员可以选多张)。", message(d));
        press(d, AlertDialog.BUTTON_POSITIVE);
        i = next(a);
        assertEquals("ClipSYPic", cls(i));
        assertEquals(1, i.getIntExtra("c_go_num", 0));

        click(a, R.id.lay_wxmain_qsy); // the second watermark type is for members: buy it
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        i = next(a);
        assertEquals("UserAdDZ", cls(i));
        assertEquals(8, i.getIntExtra("c_go_lb", 0));
        assertEquals(server.store.settings.get("c_cur_hyfy_grhy"), i.getStringExtra("c_go_price"));

        click(a, R.id.lay_wxmain_wsxy);
        d = ShadowDialog.getLatestDialog();
        assertEquals("对不起，必须升级成为VIP会员才能查看！", message(d));
        press(d, AlertDialog.BUTTON_POSITIVE);
        assertEquals("UserAdDZ", cls(next(a)));
        assertEquals(id, server.store.user(id).id);
    }

    @Test
    public void theVipLevelTheServerKeepsOpensTheMemberTiles() {
        String id = signIn("vipuser");
        server.store.user(id).vip = "5";
        WXMain a = home();
        waitFor(() -> app().c_cur_useradset == 1);
        assertEquals("5", app().c_pub_cur_uservip);

        click(a, R.id.lay_wxmain_tpsy);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("请先选择要添加水印的图片，一次最多可以选5张图片。", message(d));
        press(d, AlertDialog.BUTTON_POSITIVE);
        assertEquals(5, next(a).getIntExtra("c_go_num", 0));

        click(a, R.id.lay_wxmain_qsy);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent i = next(a);
        assertEquals("ClipSYSP", cls(i));
        assertEquals(2, i.getIntExtra("c_go_lb", 0));
        assertEquals(2, i.getIntExtra("c_go_fs", 0));

        click(a, R.id.lay_wxmain_wsxy);
        i = next(a);
        assertEquals("coopwebmain", cls(i));
        assertEquals(BASE + "/wenzhang/list.asp?lb=11&show=0&user=" + id, i.getStringExtra("c_cur_url"));
    }

    @Test
    public void theMenuAndTheBanner() {
        WXMain a = home();
        click(a, R.id.ray_wxmain_menu);
        assertEquals("UserLogin", cls(next(a)));
        click(a, R.id.lay_wxmain_tz);
        Intent i = next(a);
        assertEquals("webmain", cls(i));
        assertEquals(BASE + "/huodong/info_3.html", i.getStringExtra("c_cur_url"));
        app().c_cur_tz_flag_a = "7";
        app().c_cur_tz_azurl_a = "go?lm=xcsj&lmid=3&tag=开业";
        click(a, R.id.lay_wxmain_tz);
        i = next(a);
        assertEquals("ListmainQY", cls(i));
        assertEquals("8", i.getStringExtra("c_in_tag"));
        assertEquals("开业", i.getStringExtra("c_in_soutag"));

        String id = signIn("menuuser");
        a = home();
        click(a, R.id.ray_wxmain_menu);
        View menu = a.findViewById(R.id.listV_framemenulist);
        assertTrue(menu.isShown());
        ListView list = (ListView) menu;
        list.performItemClick(null, 0, 0);
        assertEquals("UserAdSet", cls(next(a)));
        assertFalse(menu.isShown());
        click(a, R.id.ray_wxmain_menu);
        list.performItemClick(null, 3, 3);
        i = next(a);
        assertEquals("webmain", cls(i));
        assertEquals(BASE + "/help/wyx_lchelp.asp?c_lm=wyx&c_reg=1&c_w=1&user=" + id, i.getStringExtra("c_cur_url"));
    }

    @Test
    public void theUpdateDownloadsTheApkAndStartsTheInstaller() throws Exception {
        WXMain a = home();
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_wxmain_uphint).getVisibility());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(server.store.settings.get("c_app_uptext"), message(d));
        press(d, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = next(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        File apk = new File(i.getData().getPath());
        assertEquals(new File(app().PIC_TEMP_PATH, app().down_file), apk);
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/server/data/down/wx_update.apk").toPath()),
                Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void theUnfinishedMp4IsOfferedAfterStart() {
        app().getSharedPreferences("tmp_create_mp4", 0).edit().putString("crea_type", "2")
                .putString("crea_cjjd", "5001").commit();
        WXMain a = home();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("之前生成mp4视频还没完成，是否继续去生成视频？", message(d));
        press(d, AlertDialog.BUTTON_POSITIVE);
        assertEquals("ListmainCJMy", cls(next(a)));
    }

    @Test
    public void thePushAliasIsStoredOnceAndAnExpiredUserIsSignedOut() {
        String id = signIn("PushUser");
        home();
        waitFor(() -> "1".equals(userColumn(id, "cXXTS")));
        assertEquals("1", app().c_pub_cur_xxtsflag);
        assertTrue(app().getSharedPreferences("umeng_push_standin", 0).getAll().toString().contains("KAIXIN:pushuser"));

        server.store.user(id).zxflag = "1";
        app().c_cur_useradset = 0;
        WXMain a = home();
        waitFor(() -> app().c_pub_cur_user.isEmpty());
        assertEquals("0", userColumn(id, "iLogin"));
        assertFalse(app().readloginuser());
    }

    private static void back(android.app.Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceExitsAndALatePressOnlyWarnsAgain() throws Exception {
        WXMain a = home();
        for (int i = 0; i < 2; i++) { // each press comes after the two seconds of the one before
            back(a);
            assertEquals(a.getString(R.string.quit_message), ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            Thread.sleep(2300);
        }
        back(a);
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aFailedUpdateDownloadAsksAgainAndTheInstallerStartsOnce() throws Exception {
        WXMain a = home();
        Dialog first = ShadowDialog.getLatestDialog();
        server.stop();
        try {
            press(first, AlertDialog.BUTTON_POSITIVE);
            waitFor(() -> ShadowDialog.getLatestDialog() != first);
        } finally {
            server = com.ixvevio.wx.server.StubServer.start(18931, new File("stubs/server/data"));
        }
        assertEquals("新版本下载失败！", ShadowToast.getTextOfLatestToast());
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(server.store.settings.get("c_app_uptext"), message(again));
        press(again, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, next(a).getAction());
        assertNull(next(a));
    }

    @Test
    public void signInFailuresLeaveNobodySignedIn() throws Exception {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.edt_userlogin_user)).setText("no such/name");
        login.findViewById(R.id.btn_userlogin_login).performClick();
        waitFor(() -> login.findViewById(R.id.btn_userlogin_login).isEnabled());
        assertEquals("登录失败！请检查用户名是否有误。", message(ShadowDialog.getLatestDialog()));
        server.stop();
        try {
            ((android.widget.EditText) login.findViewById(R.id.edt_userlogin_user)).setText("offline");
            login.findViewById(R.id.btn_userlogin_login).performClick();
            waitFor(() -> login.findViewById(R.id.btn_userlogin_login).isEnabled());
        } finally {
            server = com.ixvevio.wx.server.StubServer.start(18931, new File("stubs/server/data"));
        }
        assertEquals("登录失败！请检查网络后再试。", message(ShadowDialog.getLatestDialog()));
        assertEquals("", app().c_pub_cur_user);
        assertFalse(login.isFinishing());
        assertNull(userColumn("offline", "iLogin"));
    }
}
