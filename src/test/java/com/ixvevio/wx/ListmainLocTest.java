/*
 * Robolectric tests for the share history screen ListmainLoc and the FindView tab, using the local
 * server and HomeTest's static helpers. Share records are inserted straight into the wyx_share
 * table, and the screen's list, its paging and its deletes are then checked against those rows. A
 * deleted row keeps its record but has cRemark2 set to "1". The tall-screen qualifier lets the
 * list lay out enough rows below the tiles for touch and scroll checks.
 */
package com.ixvevio.wx;

import static com.ixvevio.wx.HomeTest.BASE;
import static com.ixvevio.wx.HomeTest.back;
import static com.ixvevio.wx.HomeTest.click;
import static com.ixvevio.wx.HomeTest.cls;
import static com.ixvevio.wx.HomeTest.dialog;
import static com.ixvevio.wx.HomeTest.message;
import static com.ixvevio.wx.HomeTest.next;
import static com.ixvevio.wx.HomeTest.press;
import static com.ixvevio.wx.HomeTest.serverDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** ListmainLoc (the share history home) and FindView, against the server stand-in. */
@Config(qualifiers = "w400dp-h1400dp") // room for the history list under the tiles
public class ListmainLocTest extends AppTest {

    /**
     * The type and value become the c_in_type and c_in_value deep-link extras. visible() attaches
     * the window, so list rows are laid out and can be touched.
     */
    static ListmainLoc open(String type, String value) {
        Intent i = new Intent(app(), ListmainLoc.class).putExtra("c_in_type", type).putExtra("c_in_value", value);
        ListmainLoc a = Robolectric.buildActivity(ListmainLoc.class, i).setup().visible().get();
        waitFor(() -> app().c_cur_dhcd_flag.length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the loading overlay goes
        return a;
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
            // The result of moveToFirst is ignored, so the autoid must exist.
            c.moveToFirst();
            return c.getString(0);
        }
    }

    static ListView list(ListmainLoc a) {
        return a.findViewById(R.id.lview_userfeng);
    }

    static List<String> titles(ListmainLoc a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(a).getAdapter().getCount(); i++) out.add(((ListViewModel) list(a).getAdapter().getItem(i)).list_model_title);
        return out;
    }

    private static void scrolledToTheEnd(ListmainLoc a) {
        // Calls the list's scroll listener directly with first 0, 20 visible and 20 in total, so
        // the last loaded row counts as in view, which is what asks for the next page.
        shadowOf(list(a)).getOnScrollListener().onScroll(list(a), 0, 20, 20);
    }

    /** A finger held on the first row for a long press, then lifted; the delete choice is then made. */
    private static void longPressFirstRowAndChoose(ListmainLoc a, int choice) {
        // The first idle makes sure row 0 is laid out before its size and position are read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list(a).getChildAt(0);
        // The touch lands at the middle of the row, in the list's own coordinates.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout by a 300 ms margin makes the list fire its long
        // click rather than an item click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 300));
        list(a).dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(a)); // no article opens
        shadowOf((AlertDialog) dialog()).clickOnItem(choice);
    }

    @Test
    public void theShareHistoryPagesOpensRefreshesAndDeletes() {
        String id = signIn("sharer");
        // The setup is 25 rows for this user, of which the oldest has an empty title. There is
        // also one row already marked deleted and one row of another user, and neither of those
        // two may appear.
        long first = share(id, "1", "", "100");
        for (int i = 2; i <= 25; i++) share(id, "1", "文章" + i, String.valueOf(100 + i));
        app().pub_mOpenHelper.getWritableDatabase().execSQL("UPDATE wyx_share SET cRemark2='1' WHERE autoid=" + share(id, "1", "已删", "9"));
        long other = share("other", "1", "别人的", "8");
        ListmainLoc a = open("", "");
        // Pages hold 20 rows, newest first, so page 1 runs from 文章25 down to 文章6 and page 2 holds
        // the other five, ending with the empty-titled row.
        assertEquals(20, titles(a).size());
        assertEquals("文章25", titles(a).get(0));
        assertEquals("文章6", titles(a).get(19));
        scrolledToTheEnd(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlay_listmainloc_footer).getVisibility());
        waitFor(() -> titles(a).size() == 25);
        // The empty-titled row shows a placeholder title, and the footer hides once the page has
        // arrived.
        assertEquals("未知分享标题", titles(a).get(24));
        assertEquals(View.GONE, a.findViewById(R.id.rlay_listmainloc_footer).getVisibility());

        list(a).performItemClick(null, 0, 0);
        Intent i = next(a);
        assertEquals("coopwebmain", cls(i));
        // The URL is built from the row: link id 125 (100 + 25) with the user and app suffix.
        // Category "1" leads to wenzhang, while category "2" further down leads to huodong.
        assertEquals(BASE + "/wenzhang/info_125_sharer~awyx.html", i.getStringExtra("c_cur_url"));
        assertEquals(id, i.getStringExtra("c_cur_user"));

        long news = share(id, "2", "新活动", "300");
        a.onSnapToTop(); // pulled down and let go
        waitFor(() -> titles(a).get(0).equals("新活动"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(a.getString(R.string.note_pull_down), ((TextView) a.findViewById(R.id.pull_note)).getText().toString());
        list(a).performItemClick(null, 0, 0);
        assertEquals(BASE + "/huodong/info_300_sharer~awyx.html", next(a).getStringExtra("c_cur_url"));

        longPressFirstRowAndChoose(a, 0); // 删除记录
        waitFor(() -> titles(a).get(0).equals("文章25"));
        // Autoids run first, 文章2..25, the deleted row, the other user's row and then news, so news
        // - 3 is 文章25; deleting one record marks only news.
        assertEquals("1", remark2(news));
        assertEquals("", remark2(news - 3));
        longPressFirstRowAndChoose(a, 1); // 清空记录
        waitFor(() -> titles(a).isEmpty());
        // Clearing marks every row of this user, including the oldest, but leaves the other user's
        // row as it was.
        assertEquals("1", remark2(first));
        assertEquals("", remark2(other));
    }

    @Test
    public void pagingGoesOnAfterTheTemplateListReachedItsEnd() throws Exception {
        String id = signIn("pager");
        for (int i = 1; i <= 25; i++) share(id, "1", "文章" + i, String.valueOf(i));
        Intent q = new Intent(app(), ListmainQY.class).putExtra("c_in_type", "").putExtra("c_in_tag", "7")
                .putExtra("c_in_xl", "").putExtra("c_in_soutag", "").putExtra("c_in_yszt", "").putExtra("c_in_flag", 0);
        // The gallery is opened first and allowed to reach the end of its one short page; the
        // history must still fetch its own second page afterwards.
        ListmainQY qy = Robolectric.buildActivity(ListmainQY.class, q).setup().get(); // its one short page
        waitFor(() -> ((GridView) qy.findViewById(R.id.lview_listmainhl)).getAdapter().getCount() > 0);
        ListmainLoc a = open("", "");
        assertEquals(20, titles(a).size());
        scrolledToTheEnd(a);
        waitFor(() -> titles(a).size() == 25);
        workersEnded(ListmainLoc.class);
    }

    @Test
    public void tilesBannerMenuAndDeepLinks() throws Exception {
        String id = signIn("locuser");
        ListmainLoc a = open("3", "usercard");
        // Deep-link type "3" with value usercard opens UserCard as soon as the screen starts.
        assertEquals("UserCard", cls(next(a)));
        click(a, R.id.lay_listmainloc_tz);
        Intent i = next(a);
        assertEquals("coopwebmain", cls(i));
        assertEquals(BASE + "/huodong/info_3.html", i.getStringExtra("c_cur_url"));
        click(a, R.id.tlay_listmainloc_b14);
        assertEquals("对不起，必须升级成为VIP会员才能批量加粉！", message(dialog()));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        i = next(a);
        assertEquals("UserAdDZ", cls(i));
        assertEquals(8, i.getIntExtra("c_go_lb", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tlay_listmainloc_b17).getVisibility());
        click(a, R.id.tlay_listmainloc_b19);
        // The expected c_ac is the MD5 of "wyx_zzfw_" + id + "@0@awyx" in hex, and %032x pads it
        // to 32 digits when the digest begins with zero bits.
        String ac = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(("wyx_zzfw_" + id + "@0@awyx").getBytes("UTF-8"))));
        assertEquals(BASE + "/help/zzfw.asp?c_v=0&c_app=awyx&c_user=" + id + "&c_ac=" + ac, next(a).getStringExtra("c_cur_url"));

        click(a, R.id.img_listmainloc_menu);
        ListView menu = a.findViewById(R.id.listV_framemenulist);
        assertTrue(menu.isShown());
        menu.performItemClick(null, 3, 3);
        assertEquals(BASE + "/help/wyx_lchelp.asp?c_lm=wyx&c_reg=1&c_w=1&user=" + id, next(a).getStringExtra("c_cur_url"));
        assertFalse(menu.isShown());
        // After logout the same menu button leads to UserLogin instead of opening the menu.
        app().userlogout();
        click(a, R.id.img_listmainloc_menu);
        assertEquals("UserLogin", cls(next(a)));

        signIn("locuser");
        // Deep-link type "2" opens the given URL with the user id appended after user=.
        a = open("2", BASE + "/bbs/list.asp?user=");
        assertEquals(BASE + "/bbs/list.asp?user=" + id, next(a).getStringExtra("c_cur_url"));
    }

    @Test
    public void anUpdateLeftForLaterLeavesNoReceiverBehind() {
        signIn("updater"); // the offer comes with a user's settings
        HomeTest.updateLeftForLater(() -> Robolectric.buildActivity(ListmainLoc.class,
                new Intent(app(), ListmainLoc.class).putExtra("c_in_type", "").putExtra("c_in_value", "")).setup());
    }

    @Test
    public void findViewRowsFollowTheSettingsAndTheMembership() {
        signIn("finder");
        // The wider flag string only applies while the screen opens, and it is restored right
        // after.
        String flags = server.store.settings.put("c_cur_dhcd_flag", "0|wz|hd|jf|");
        ListmainLoc loc;
        try {
            loc = open("", "");
        } finally {
            server.store.settings.put("c_cur_dhcd_flag", flags);
        }
        click(loc, R.id.lay_listmainloc_foot_ts);
        Intent i = next(loc);
        assertEquals("FindView", cls(i));
        // REORDER_TO_FRONT is the only flag set, so the tab switch brings an existing FindView
        // forward instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, i.getFlags());
        FindView f = Robolectric.buildActivity(FindView.class, i).setup().get();
        assertEquals(View.VISIBLE, f.findViewById(R.id.lay_findview_hd).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.lay_findview_rw).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.lay_findview_item).getVisibility());
        assertEquals(View.VISIBLE, f.findViewById(R.id.tlay_findview_hyfw).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.tlay_findview_pthy).getVisibility());

        click(f, R.id.lay_findview_card);
        assertEquals("对不起，必须升级成为VIP会员才能创建自已的个性名片！", message(dialog()));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("UserAdDZ", cls(next(f)));
        click(f, R.id.tlay_findview_hyfw);
        assertEquals(8, next(f).getIntExtra("c_go_lb", 0));
        // Setting the in-memory VIP level is enough for the card tile to open UserCard; no server
        // call is made.
        app().c_pub_cur_uservip = "2"; // as the server's user status says after a purchase
        click(f, R.id.lay_findview_card);
        assertEquals("UserCard", cls(next(f)));

        click(f, R.id.lay_findview_foot_wx);
        i = next(f);
        // Going back to the history tab sends empty deep-link extras, so no deep link is replayed.
        assertEquals("ListmainLoc", cls(i));
        assertEquals("", i.getStringExtra("c_in_type"));
        assertEquals("", i.getStringExtra("c_in_value"));
    }

    @Test
    public void onBothTabsALateSecondBackOnlyWarnsAgain() throws Exception {
        ListmainLoc l = open("", "");
        FindView f = Robolectric.buildActivity(FindView.class).setup().get();
        // Each round presses back on both screens. After the first two rounds the sleep goes past
        // the window, so every press so far counts as a first press.
        for (int i = 0; i < 3; i++) { // each press comes after the two seconds of the one before
            back(l);
            back(f);
            assertFalse(l.isFinishing() || f.isFinishing());
            if (i < 2) Thread.sleep(2300);
        }
        // This press comes within the window of the last round's press on f, so f finishes and l
        // finishes along with it.
        back(f);
        assertTrue(f.isFinishing());
        assertTrue(l.isFinishing()); // the exit closes every screen
    }

    @Test
    public void aFailedUpdateDownloadAsksAgainAndTheInstallerStartsOnce() throws Exception {
        // Same flow as the home screen's update check: a failed download offers the update again,
        // and the second try starts the installer for the downloaded file exactly once.
        ListmainLoc a = open("", "");
        android.app.Dialog first = dialog();
        assertEquals(server.store.settings.get("c_app_uptext"), message(first));
        serverDown(() -> {
            press(first, AlertDialog.BUTTON_POSITIVE);
            waitFor(() -> dialog() != first);
        });
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = next(a);
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals(new File(app().PIC_TEMP_PATH, app().down_file).getPath(), i.getData().getPath());
        assertNull(next(a));
    }
}
