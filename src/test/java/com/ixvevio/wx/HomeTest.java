/*
 * Robolectric tests that drive the home grid WXMain and the UserLogin screen against the local
 * StubServer on port 18931, whose settings each test may edit. The helpers start the activity and
 * wait until the remote settings reply has reached the app's fields. The tests then read the
 * intents, dialogs and toasts the app produced. Several static helpers here are imported by the
 * other screen tests. Any test that changes server.store.settings puts the old value back in a
 * finally block, so later tests see the defaults, and serverDown always restarts the server from
 * the same data folder.
 */
package com.ixvevio.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.ixvevio.wx.server.StubServer;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** WXMain (the home grid) and the sign-in, against the server stand-in. */
public class HomeTest extends AppTest {
    /**
     * Every URL the app builds is expected to start with this address; its port is the one
     * serverDown restarts the server on.
     */
    static final String BASE = "http://127.0.0.1:18931";

    /**
     * setup() runs create, start and resume with empty deep-link extras. Either wait condition
     * ends the wait: a non-empty flag string means the reply arrived. An auyouset of 0 is the
     * state the server-down test asserts when no reply can arrive.
     */
    private static ActivityController<WXMain> start() {
        Intent i = new Intent(app(), WXMain.class).putExtra("c_in_type", "").putExtra("c_in_value", "");
        ActivityController<WXMain> c = Robolectric.buildActivity(WXMain.class, i).setup();
        waitFor(() -> app().c_cur_dhcd_flag.length() > 0 || app().c_cur_auyouset == 0); // the settings' answer
        return c;
    }

    private static WXMain home() {
        return start().get();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so a second call returns
     * the following one or null; the tests use assertNull(next(a)) to prove nothing else was
     * started.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String cls(Intent i) {
        // getShortClassName is relative to the app package, for example ".Listmain", and
        // substring(1) drops the leading dot to give "Listmain".
        return i.getComponent().getShortClassName().substring(1);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so its dialog or started intent
        // is in place before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(Dialog d) {
        // Reads the AlertDialog's built-in message view, so it only works for dialogs that set a
        // message rather than a list of items.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static Dialog dialog() {
        // Returns the latest dialog shown in the process, which can still be one from an earlier
        // step; callers compare identity when they wait for a new one.
        return ShadowDialog.getLatestDialog();
    }

    static void press(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server offers an update, the user leaves it for later and the screen closes: no download receiver stays. */
    static void updateLeftForLater(java.util.function.Supplier<ActivityController<?>> screen) {
        // put returns the previous value, which is saved so the finally block can restore it.
        // Setting the version code to 99 makes the server offer the update that the dialog below
        // announces.
        String code = server.store.settings.put("c_app_vercode", "99");
        ActivityController<?> c;
        try {
            c = screen.get();
        } finally {
            // The version code is restored as soon as the screen is built, so only this start sees
            // the offer.
            server.store.settings.put("c_app_vercode", code);
        }
        // The offer arrives with the asynchronous settings reply, so the test polls until the
        // update dialog is the latest one.
        waitFor(() -> dialog() != null && message(dialog()).startsWith("新版本1.1"));
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        // The full teardown has to run before the receivers are checked, because the download
        // receiver must be gone once the screen is destroyed.
        c.pause().stop().destroy();
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            assertFalse(w.intentFilter.hasAction("android.intent.action.auyoubaikedown"));
        }
    }

    static void back(Activity a) {
        // Calls the activity's onKeyDown directly, so only its own back handling runs, with no
        // dispatch through the window.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Runs the step with the server stand-in stopped, then starts it again. */
    static void serverDown(Runnable step) throws Exception {
        server.stop();
        try {
            step.run();
        } finally {
            // This runs in finally, so a step that throws still leaves the server up on the same
            // port for the tests after it; the static field points to the new instance.
            server = StubServer.start(18931, new File("stubs/server/data"));
        }
    }

    private static String userColumn(String user, String column) {
        // The user is a bound parameter, while the column name is pasted into the SQL text, so
        // callers pass only fixed column names.
        try (Cursor c = app().pub_mOpenHelper.getReadableDatabase()
                .rawQuery("SELECT " + column + " FROM wyx_user WHERE cUid=?", new String[] {user})) {
            // Returns null when wyx_user has no row for that user, which is how a failed sign-in
            // is shown to have stored nothing.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void signInStoresTheUserAndTheNextStartRestoresIt() {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        // Clicking with the name field empty only shows a toast and signs nobody in.
        login.findViewById(R.id.btn_userlogin_login).performClick();
        assertEquals("请先输入用户名！", ShadowToast.getTextOfLatestToast());
        assertEquals("", app().c_pub_cur_user);

        assertEquals("Lina", signIn("Lina"));
        assertEquals("Lina", app().c_pub_cur_name);
        assertEquals("0", app().c_pub_cur_uservip);
        assertEquals("0", app().c_pub_userxj_count);
        assertEquals("Lina", server.store.user("lina").name);
        // readloginuser restores the user from what the sign-in stored, and after userlogout it
        // finds nobody and returns false.
        app().c_pub_cur_user = ""; // what a new process starts with
        assertTrue(app().readloginuser());
        assertEquals("Lina", app().c_pub_cur_user);
        app().userlogout();
        assertEquals("", app().c_pub_cur_user);
        assertFalse(app().readloginuser());
    }

    @Test
    public void signInFailuresLeaveNobodySignedIn() throws Exception {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        // The attempt counts as over once the login button is enabled again, so tryName can also
        // run inside serverDown.
        Runnable tryName = () -> {
            login.findViewById(R.id.btn_userlogin_login).performClick();
            waitFor(() -> login.findViewById(R.id.btn_userlogin_login).isEnabled());
        };
        ((EditText) login.findViewById(R.id.edt_userlogin_user)).setText("no such/name");
        // A name the server does not accept gives the user-name error, while the server being
        // unreachable gives the network error. Neither failure finishes the screen or writes a
        // wyx_user row.
        tryName.run();
        assertEquals("登录失败！请检查用户名是否有误。", message(dialog()));
        ((EditText) login.findViewById(R.id.edt_userlogin_user)).setText("offline");
        serverDown(tryName);
        assertEquals("登录失败！请检查网络后再试。", message(dialog()));
        assertEquals("", app().c_pub_cur_user);
        assertFalse(login.isFinishing());
        assertNull(userColumn("offline", "iLogin"));
    }

    @Test
    public void remoteSettingsSetTheTilesAndTheBanner() throws Exception {
        // With the flags "0|wz|hd|" the banner and the listed tiles show, xcysj is hidden, and a
        // tile that is visible but not enabled (zsxm) only shows the closed message.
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
            assertEquals("Listmain", cls(next(a)));
            click(a, R.id.lay_wxmain_zsxm); // switched off
            assertEquals("对不起，暂时关闭，不能使用！", message(dialog()));
            assertNull(next(a));
        } finally {
            server.store.settings.put("c_cur_cjcj_issj", "1");
            server.store.settings.put("c_cur_dhcd_flag", flags);
        }
        // The check for ended worker threads runs after the settings have been restored, once the
        // screen's loads are done.
        workersEnded(WXMain.class);
    }

    @Test
    public void withTheServerDownTheTilesAreClosedUntilTheSettingsArrive() throws Exception {
        // A one-element array lets the lambda pass the controller out, since a lambda cannot
        // assign a local variable.
        ActivityController<?>[] c = new ActivityController<?>[1];
        serverDown(() -> c[0] = start());
        WXMain a = (WXMain) c[0].get();
        // With no settings reply, auyouset stays 0 and every tile answers with the closed message
        // instead of opening.
        assertEquals(0, app().c_cur_auyouset);
        click(a, R.id.lay_wxmain_jcwz);
        assertEquals("对不起，暂时关闭，不能使用！", message(dialog()));
        assertNull(next(a));
        // pause then resume makes the screen ask for the settings again, and once the flags arrive
        // the same tile opens Listmain.
        c[0].pause().resume(); // back on the screen: the settings are asked again
        waitFor(() -> app().c_cur_dhcd_flag.length() > 0);
        click(a, R.id.lay_wxmain_jcwz);
        assertEquals("Listmain", cls(next(a)));
    }

    @Test
    public void tilesOpenTheirScreensForASignedInUser() {
        signIn("tileuser");
        WXMain a = home();
        // The tiles differ only in their extras: dgyx sends tag 7 with an empty yszt, sjys sends
        // tag 8 with yszt "1", and xcysj sends yszt "0".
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

        // The disclaimer shows only on the first click; once it is accepted, the second click
        // opens SPYSCL at once.
        click(a, R.id.tlay_wxmain_wxxsp); // the disclaimer first, once
        assertTrue(message(dialog()).startsWith("该功能基于微信上进行操作"));
        assertNull(next(a));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("SPYSCL", cls(next(a)));
        click(a, R.id.tlay_wxmain_wxxsp);
        assertEquals("SPYSCL", cls(next(a)));

        click(a, R.id.lay_wxmain_tpsy);
        // A user who is not a member is told they may pick 1 picture, and c_go_num carries that 1
        // to ClipSYPic.
        assertEquals("请先选择要添加水印的图片，一次最多可以选1张图片(VIP会员可以选多张)。", message(dialog()));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        i = next(a);
        assertEquals("ClipSYPic", cls(i));
        assertEquals(1, i.getIntExtra("c_go_num", 0));

        click(a, R.id.lay_wxmain_qsy);
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        assertEquals(1, next(a).getIntExtra("c_go_lb", 0));
        // For a non-member the second item goes to the purchase screen with c_go_lb 8 and the
        // price taken from the c_cur_hyfy_grhy setting.
        click(a, R.id.lay_wxmain_qsy); // the second watermark type is for members: buy it
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        i = next(a);
        assertEquals("UserAdDZ", cls(i));
        assertEquals(8, i.getIntExtra("c_go_lb", 0));
        assertEquals(server.store.settings.get("c_cur_hyfy_grhy"), i.getStringExtra("c_go_price"));

        click(a, R.id.lay_wxmain_wsxy);
        assertEquals("对不起，必须升级成为VIP会员才能查看！", message(dialog()));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("UserAdDZ", cls(next(a)));
    }

    @Test
    public void theVipLevelTheServerKeepsOpensTheMemberTiles() {
        String id = signIn("vipuser");
        // The VIP level is set in the server's user record, not in the app. The app only gets "5"
        // when home() fetches the user's settings, and c_cur_useradset reaching 1 marks that
        // moment.
        server.store.user(id).vip = "5";
        WXMain a = home();
        waitFor(() -> app().c_cur_useradset == 1);
        assertEquals("5", app().c_pub_cur_uservip);

        click(a, R.id.lay_wxmain_tpsy);
        // With VIP level 5 the picture limit follows the level, here 5, where a non-member gets 1.
        assertEquals("请先选择要添加水印的图片，一次最多可以选5张图片。", message(dialog()));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(5, next(a).getIntExtra("c_go_num", 0));

        click(a, R.id.lay_wxmain_qsy);
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        Intent i = next(a);
        assertEquals("ClipSYSP", cls(i));
        assertEquals(2, i.getIntExtra("c_go_lb", 0));

        click(a, R.id.lay_wxmain_wsxy);
        i = next(a);
        assertEquals("coopwebmain", cls(i));
        // A member gets the list page with the signed-in user's id added to the end of the URL.
        assertEquals(BASE + "/wenzhang/list.asp?lb=11&show=0&user=" + id, i.getStringExtra("c_cur_url"));
    }

    @Test
    public void theMenuAndTheBannerByItsFlag() {
        WXMain a = home();
        click(a, R.id.ray_wxmain_menu);
        // When nobody is signed in, the menu sends the user to UserLogin.
        assertEquals("UserLogin", cls(next(a)));
        click(a, R.id.lay_wxmain_tz);
        Intent i = next(a);
        assertEquals("webmain", cls(i));
        assertEquals(BASE + "/huodong/info_3.html", i.getStringExtra("c_cur_url"));
        // Flag "7" with a go?lm=xcsj link opens the template gallery with tag 8, and the link's
        // tag parameter becomes c_in_soutag.
        app().c_cur_tz_flag_a = "7";
        app().c_cur_tz_azurl_a = "go?lm=xcsj&lmid=3&tag=开业";
        click(a, R.id.lay_wxmain_tz);
        i = next(a);
        assertEquals("ListmainQY", cls(i));
        assertEquals("8", i.getStringExtra("c_in_tag"));
        assertEquals("开业", i.getStringExtra("c_in_soutag"));
        // Flag "4" with login=yes needs a signed-in user; once one exists, c_app is rewritten to
        // awyx and the user id is appended after user=.
        app().c_cur_tz_flag_a = "4";
        app().c_cur_tz_azurl_a = BASE + "/huodong/info.asp?login=yes&c_app=xxx&user=";
        click(a, R.id.lay_wxmain_tz);
        assertEquals("UserLogin", cls(next(a)));

        String id = signIn("menuuser");
        click(a, R.id.lay_wxmain_tz);
        assertEquals(BASE + "/huodong/info.asp?login=yes&c_app=awyx&user=" + id, next(a).getStringExtra("c_cur_url"));
        click(a, R.id.ray_wxmain_menu);
        ListView menu = a.findViewById(R.id.listV_framemenulist);
        assertTrue(menu.isShown());
        // Menu position 0 opens UserAdSet and position 3 opens the help page for this user;
        // choosing an item also hides the menu.
        menu.performItemClick(null, 0, 0);
        assertEquals("UserAdSet", cls(next(a)));
        assertFalse(menu.isShown());
        click(a, R.id.ray_wxmain_menu);
        menu.performItemClick(null, 3, 3);
        i = next(a);
        assertEquals("webmain", cls(i));
        assertEquals(BASE + "/help/wyx_lchelp.asp?c_lm=wyx&c_reg=1&c_w=1&user=" + id, i.getStringExtra("c_cur_url"));
    }

    @Test
    public void theUpdateAsksAgainAfterAFailedDownloadThenInstallsOnce() throws Exception {
        WXMain a = home();
        // The update offer is the first dialog after start, and its message is the server's
        // c_app_uptext.
        Dialog first = dialog();
        assertEquals(server.store.settings.get("c_app_uptext"), message(first));
        serverDown(() -> {
            press(first, AlertDialog.BUTTON_POSITIVE);
            // The test waits for a different dialog object, since the failed download shows the
            // same offer again.
            waitFor(() -> dialog() != first);
        });
        assertEquals("新版本下载失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(message(first), message(dialog()));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // peekNextStartedActivity leaves the intent in the queue, so next(a) below still receives
        // it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = next(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        File apk = new File(i.getData().getPath());
        assertEquals(new File(app().PIC_TEMP_PATH, app().down_file), apk);
        // The file handed to the installer must match the server's package file byte for byte, and
        // assertNull below shows the installer is started only once.
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/server/data/down/wx_update.apk").toPath()),
                Files.readAllBytes(apk.toPath())));
        assertNull(next(a));
    }

    @Test
    public void theUnfinishedMp4IsOfferedAfterStart() {
        // commit() writes at once, so the saved unfinished-mp4 state is there before the screen
        // reads it at start.
        app().getSharedPreferences("tmp_create_mp4", 0).edit().putString("crea_type", "2").putString("crea_cjjd", "5001").commit();
        WXMain a = home();
        // The question appears only after a delay, so the clock is advanced 2 seconds before the
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("之前生成mp4视频还没完成，是否继续去生成视频？", message(dialog()));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("ListmainCJMy", cls(next(a)));
    }

    @Test
    public void anUpdateLeftForLaterLeavesNoReceiverBehind() {
        updateLeftForLater(HomeTest::start);
    }

    @Test
    public void thePushAliasIsStoredOnceAndAnExpiredUserIsSignedOut() {
        String id = signIn("PushUser");
        home();
        // After the push alias is registered, the user's cXXTS column becomes "1" and the
        // in-memory flag follows it.
        waitFor(() -> "1".equals(userColumn(id, "cXXTS")));
        assertEquals("1", app().c_pub_cur_xxtsflag);

        // Marking the user as expired on the server and resetting c_cur_useradset lets the next
        // start fetch the user's settings again. That start signs the user out, sets iLogin to "0"
        // and leaves nothing for readloginuser to restore.
        server.store.user(id).zxflag = "1";
        app().c_cur_useradset = 0;
        home();
        waitFor(() -> app().c_pub_cur_user.isEmpty());
        assertEquals("0", userColumn(id, "iLogin"));
        assertFalse(app().readloginuser());
    }

    @Test
    public void backTwiceExitsAndALatePressOnlyWarnsAgain() throws Exception {
        WXMain a = home();
        for (int i = 0; i < 2; i++) { // each press comes after the two seconds of the one before
            back(a);
            assertEquals(a.getString(R.string.quit_message), ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            // 2300 ms goes 300 ms past the two-second window, so the next press counts as a first
            // press again.
            Thread.sleep(2300);
        }
        // The two presses that follow come within the window, so the second one finishes the
        // screen and kills the process.
        back(a);
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
