package com.ixvevio.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** ListmainLoc (the share history home) and FindView, against the server stand-in. */
public class ListmainLocTest extends AppTest {
    private static final String BASE = "http://127.0.0.1:18931";

    private static ListmainLoc open(String type, String value) {
        Intent i = new Intent(app(), ListmainLoc.class).putExtra("c_in_type", type).putExtra("c_in_value", value);
        ListmainLoc a = Robolectric.buildActivity(ListmainLoc.class, i).setup().get();
        waitFor(() -> app().c_cur_dhcd_flag.length() > 0);
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> true);
    }

    /** A share record of the user, as sharing an article keeps it; returns its autoid. */
    private static long share(String user, String lb, String title, String linkid) {
        ContentValues v = new ContentValues();
        v.put("cUid", user);
        v.put("clb", lb);
        v.put("cRemark1", title);
        v.put("cLinkID", linkid);
        return app().pub_mOpenHelper.getWritableDatabase().insert("wyx_share", null, v);
    }

    private static String remark2(long autoid) {
        try (Cursor c = app().pub_mOpenHelper.getReadableDatabase()
                .rawQuery("SELECT cRemark2 FROM wyx_share WHERE autoid=?", new String[] {String.valueOf(autoid)})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.lview_userfeng);
    }

    private static List<String> titles(Activity a) {
        List<String> out = new ArrayList<>();
        ListView l = list(a);
        for (int i = 0; i < l.getAdapter().getCount(); i++) out.add(((ListViewModel) l.getAdapter().getItem(i)).list_model_title);
        return out;
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String cls(Intent i) {
        return i.getComponent().getClassName().replace("com.ixvevio.wx.", "");
    }

    private static void click(Activity a, int id) {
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

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void theShareHistoryPagesOpensRefreshesAndDeletes() {
        String id = signIn("sharer");
        long first = share(id, "1", "", "100");
        for (int i = 2; i <= 25; i++) share(id, "1", "文章" + i, String.valueOf(100 + i));
        share(id, "1", "已删", "999");
        app().pub_mOpenHelper.getWritableDatabase().execSQL("UPDATE wyx_share SET cRemark2='1' WHERE cRemark1='已删'");
        share("other", "1", "别人的", "998");
        ListmainLoc a = open("", "");
        List<String> t = titles(a);
        assertEquals(20, t.size());
        assertEquals("文章25", t.get(0));
        assertEquals("文章6", t.get(19));

        shadowOf(list(a)).getOnScrollListener().onScroll(list(a), 0, 20, 20); // scrolled to the end
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlay_listmainloc_footer).getVisibility());
        waitFor(() -> titles(a).size() == 25);
        assertEquals("未知分享标题", titles(a).get(24));
        assertEquals(View.GONE, a.findViewById(R.id.rlay_listmainloc_footer).getVisibility());

        list(a).performItemClick(null, 0, 0);
        Intent i = next(a);
        assertEquals("coopwebmain", cls(i));
        assertEquals(BASE + "/wenzhang/info_125_sharer~awyx.html", i.getStringExtra("c_cur_url"));
        assertEquals(id, i.getStringExtra("c_cur_user"));
        assertEquals(1, i.getIntExtra("c_share", 0));

        share(id, "2", "新活动", "300");
        a.onSnapToTop(); // pulled down and let go
        waitFor(() -> titles(a).get(0).equals("新活动"));
        idle();
        assertEquals(a.getString(R.string.note_pull_down), ((TextView) a.findViewById(R.id.pull_note)).getText().toString());
        list(a).performItemClick(null, 0, 0);
        assertEquals(BASE + "/huodong/info_300_sharer~awyx.html", next(a).getStringExtra("c_cur_url"));

        list(a).getOnItemLongClickListener().onItemLongClick(list(a), null, 19, 19); // the last row of page 1
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitFor(() -> !titles(a).contains("文章7"));
        assertEquals("1", remark2(first + 6));
        assertEquals("", remark2(first + 5));
        assertEquals(20, titles(a).size());

        list(a).getOnItemLongClickListener().onItemLongClick(list(a), null, 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        waitFor(() -> titles(a).isEmpty());
        assertEquals("1", remark2(first));
        assertEquals("", remark2(first + 26)); // the other user's record
    }

    @Test
    public void tilesBannerMenuAndDeepLinks() throws Exception {
        String id = signIn("locuser");
        ListmainLoc a = open("3", "usercard");
        assertEquals("UserCard", cls(next(a)));
        click(a, R.id.lay_listmainloc_tz);
        Intent i = next(a);
        assertEquals("coopwebmain", cls(i));
        assertEquals(BASE + "/huodong/info_3.html", i.getStringExtra("c_cur_url"));
        click(a, R.id.tlay_listmainloc_b11);
        i = next(a);
        assertEquals("Listmain", cls(i));
        assertEquals("13", i.getStringExtra("c_in_wzsort"));
        click(a, R.id.tlay_listmainloc_b14);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("对不起，必须升级成为VIP会员才能批量加粉！", message(d));
        press(d, AlertDialog.BUTTON_POSITIVE);
        i = next(a);
        assertEquals("UserAdDZ", cls(i));
        assertEquals(8, i.getIntExtra("c_go_lb", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tlay_listmainloc_b17).getVisibility());
        click(a, R.id.tlay_listmainloc_b19);
        i = next(a);
        assertEquals("webmain", cls(i));
        assertEquals(BASE + "/help/zzfw.asp?c_v=0&c_app=awyx&c_user=" + id + "&c_ac=" + md5("wyx_zzfw_" + id + "@0@awyx"),
                i.getStringExtra("c_cur_url"));

        click(a, R.id.img_listmainloc_menu);
        ListView menu = a.findViewById(R.id.listV_framemenulist);
        assertTrue(menu.isShown());
        menu.performItemClick(null, 3, 3);
        assertEquals(BASE + "/help/wyx_lchelp.asp?c_lm=wyx&c_reg=1&c_w=1&user=" + id, next(a).getStringExtra("c_cur_url"));
        assertFalse(menu.isShown());
        app().userlogout();
        click(a, R.id.img_listmainloc_menu);
        assertEquals("UserLogin", cls(next(a)));

        signIn("locuser");
        a = open("2", BASE + "/bbs/list.asp?user=");
        assertEquals(BASE + "/bbs/list.asp?user=" + id, next(a).getStringExtra("c_cur_url"));
    }

    @Test
    public void findViewRowsFollowTheSettingsAndTheMembership() {
        String id = signIn("finder");
        server.store.settings.put("c_cur_dhcd_flag", "0|wz|hd|jf|");
        ListmainLoc loc;
        try {
            loc = open("", "");
        } finally {
            server.store.settings.put("c_cur_dhcd_flag", "0|wz|hd|xm|wzsp|xsp|dz|qwt|jf|dzsp|mp|xy|hb|help|rw|hyfw|");
        }
        click(loc, R.id.lay_listmainloc_foot_ts);
        Intent i = next(loc);
        assertEquals("FindView", cls(i));
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, i.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        FindView f = Robolectric.buildActivity(FindView.class, i).setup().get();
        assertEquals(View.VISIBLE, f.findViewById(R.id.lay_findview_hd).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.lay_findview_rw).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.lay_findview_item).getVisibility());
        assertEquals(View.VISIBLE, f.findViewById(R.id.tlay_findview_hyfw).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.tlay_findview_pthy).getVisibility());

        click(f, R.id.lay_findview_card);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("对不起，必须升级成为VIP会员才能创建自已的个性名片！", message(d));
        press(d, AlertDialog.BUTTON_POSITIVE);
        assertEquals("UserAdDZ", cls(next(f)));
        click(f, R.id.tlay_findview_hyfw);
        assertEquals(8, next(f).getIntExtra("c_go_lb", 0));

        app().c_pub_cur_uservip = "2"; // as the server's user status says after a purchase
        click(f, R.id.lay_findview_card);
        assertEquals("UserCard", cls(next(f)));
        click(f, R.id.lay_findview_wsxy);
        assertEquals(BASE + "/wenzhang/list.asp?lb=11&show=0&user=" + id, next(f).getStringExtra("c_cur_url"));

        click(f, R.id.lay_findview_foot_wx);
        i = next(f);
        assertEquals("ListmainLoc", cls(i));
        assertEquals("", i.getStringExtra("c_in_type"));
        assertEquals("", i.getStringExtra("c_in_value"));
        Robolectric.buildActivity(ListmainLoc.class, i).setup();
    }

    private static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void onBothTabsALateSecondBackOnlyWarnsAgain() throws Exception {
        ListmainLoc l = open("", "");
        FindView f = Robolectric.buildActivity(FindView.class).setup().get();
        for (int i = 0; i < 3; i++) { // each press comes after the two seconds of the one before
            back(l);
            back(f);
            assertFalse(l.isFinishing() || f.isFinishing());
            if (i < 2) Thread.sleep(2300);
        }
        back(f);
        assertTrue(f.isFinishing());
        assertTrue(l.isFinishing()); // the exit closes every screen
    }

    @Test
    public void aLongPressOnlyAsksToDelete() {
        String id = signIn("presser");
        share(id, "1", "长按", "700");
        org.robolectric.RuntimeEnvironment.setQualifiers("w400dp-h1400dp"); // room for the list under the tiles
        Intent in = new Intent(app(), ListmainLoc.class).putExtra("c_in_type", "").putExtra("c_in_value", "");
        ListmainLoc a = Robolectric.buildActivity(ListmainLoc.class, in).setup().visible().get();
        waitFor(() -> list(a).getChildCount() > 0);
        View row = list(a).getChildAt(0);
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 300));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        list(a).dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(a));
    }

    @Test
    public void pagingGoesOnAfterTheTemplateListReachedItsEnd() throws Exception {
        String id = signIn("pager");
        for (int i = 1; i <= 25; i++) share(id, "1", "文章" + i, String.valueOf(i));
        Intent q = new Intent(app(), ListmainQY.class).putExtra("c_in_type", "").putExtra("c_in_tag", "7")
                .putExtra("c_in_xl", "").putExtra("c_in_soutag", "").putExtra("c_in_yszt", "").putExtra("c_in_flag", 0);
        ListmainQY qy = Robolectric.buildActivity(ListmainQY.class, q).setup().get();
        waitFor(() -> ((android.widget.GridView) qy.findViewById(R.id.lview_listmainhl)).getAdapter().getCount() > 0);
        ListmainLoc a = open("", "");
        assertEquals(20, titles(a).size());
        shadowOf(list(a)).getOnScrollListener().onScroll(list(a), 0, 20, 20);
        waitFor(() -> titles(a).size() == 25);
        Thread.sleep(200); // every load's worker thread has ended
        for (Thread th : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : th.getStackTrace()) assertFalse(e.getClassName().startsWith(ListmainLoc.class.getName() + "$"));
        }
    }

    @Test
    public void aFailedUpdateDownloadAsksAgainAndTheInstallerStartsOnce() throws Exception {
        ListmainLoc a = open("", "");
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(server.store.settings.get("c_app_uptext"), message(first));
        server.stop();
        try {
            press(first, AlertDialog.BUTTON_POSITIVE);
            waitFor(() -> ShadowDialog.getLatestDialog() != first);
        } finally {
            server = com.ixvevio.wx.server.StubServer.start(18931, new java.io.File("stubs/server/data"));
        }
        press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = next(a);
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals(new java.io.File(app().PIC_TEMP_PATH, app().down_file).getPath(), i.getData().getPath());
        assertNull(next(a));
    }
}
