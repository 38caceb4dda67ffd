/*
 * Robolectric tests for the template gallery ListmainQY, reached through its tag, yszt and soutag
 * extras, with data served from the local server's store. Each load shows an overlay that is the
 * root layout's last child. The helpers wait for the overlay to hide and then read the grid's
 * laid-out cells or its adapter. Page 1 of a set is kept in app fields as cached XML, and a later
 * open reads it from there until a pull-down refresh. Tests that add scenes to the store remove
 * them in finally.
 */
package com.ixvevio.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.ixvevio.wx.server.Store;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** ListmainQY: the template gallery (tag 7 marketing pages, tag 8 picture design / design & print). */
public class ListmainQYTest extends AppTest {
    /**
     * Same server address as HomeTest.BASE.
     */
    private static final String BASE = "http://127.0.0.1:18931";

    private static ListmainQY open(String tag, String yszt, String soutag) {
        Intent i = new Intent(app(), ListmainQY.class);
        i.putExtra("c_in_type", "");
        i.putExtra("c_in_tag", tag);
        i.putExtra("c_in_xl", "");
        i.putExtra("c_in_soutag", soutag);
        i.putExtra("c_in_yszt", yszt);
        i.putExtra("c_in_flag", 0);
        // open returns only after the first load's overlay has hidden, so the grid already holds
        // that reply.
        ListmainQY a = Robolectric.buildActivity(ListmainQY.class, i).setup().get();
        waitFor(() -> overlay(a).getVisibility() == View.GONE);
        return a;
    }

    /** The loading overlay: shown when a load starts, hidden when its reply is in the grid. */
    private static View overlay(ListmainQY a) {
        // The overlay is taken to be the last child of the root layout, so this breaks if a view
        // is ever added after it.
        ViewGroup g = a.findViewById(R.id.listmainhl_RLayout);
        return g.getChildAt(g.getChildCount() - 1);
    }

    /** Does what the user does, checks that a load started, and waits for its reply. */
    private static void load(ListmainQY a, Runnable action) {
        action.run();
        // The overlay has to be visible right after the action returns, so each load is required
        // to show it before leaving the click handler.
        assertEquals(View.VISIBLE, overlay(a).getVisibility());
        waitFor(() -> overlay(a).getVisibility() == View.GONE);
    }

    private static GridView grid(ListmainQY a) {
        return a.findViewById(R.id.lview_listmainhl);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The titles the grid shows (its laid-out cells). */
    private static List<String> titles(ListmainQY a) {
        GridView g = grid(a);
        List<String> out = new ArrayList<>();
        // Only laid-out child cells are read, so this gives the visible titles and can be fewer
        // than the adapter's count.
        for (int i = 0; i < g.getChildCount(); i++) out.add(text(g.getChildAt(i), R.id.txt_listmainviewcj_name));
        return out;
    }

    private static List<String> list(String... s) {
        return java.util.Arrays.asList(s);
    }

    private static void remoteSettings() {
        // Runs the settings request on the test thread and passes its reply to
        // readwebauyousetdatatoxml, so the settings are stored before the screen opens.
        app().readwebauyousetdatatoxml(app().readwebauyousetdata());
    }

    private static void typeAndSearch(ListmainQY a, String key) {
        ((EditText) a.findViewById(R.id.edt_listmainhl_key)).setText(key);
        a.findViewById(R.id.btn_listmainhl_search).performClick();
    }

    @Test
    public void opensTag7AndTag8GridsFromServerWithPricesAndMapFormTexts() {
        signIn("qy_open");
        remoteSettings();
        ListmainQY a = open("7", "", "");
        // Tag 7 shows its own title, its own add-button text and the dl sort row.
        assertEquals("营销宣传", text(a.getWindow().getDecorView(), R.id.txt_listmainhl_title));
        assertEquals("我的宣传页", text(a.getWindow().getDecorView(), R.id.txt_listmainhl_add));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_listmainhl_sort_dl).getVisibility());
        assertEquals(list("开业大酬宾", "新品发布会邀请", "招聘启事"), titles(a));
        GridView g = grid(a);
        // The price text depends on the template: "免费" for a free one, the price with a VIP note
        // otherwise. The second line lists the map and comment features, and is empty when a
        // template has neither.
        assertEquals("免费", text(g.getChildAt(0), R.id.txt_listmainviewcj_price));
        assertEquals("有地图　有留言", text(g.getChildAt(0), R.id.txt_listmainviewcj_isydt));
        assertEquals("￥10(VIP半价)", text(g.getChildAt(1), R.id.txt_listmainviewcj_price));
        assertEquals("有留言", text(g.getChildAt(1), R.id.txt_listmainviewcj_isydt));
        assertEquals("", text(g.getChildAt(2), R.id.txt_listmainviewcj_isydt));
        assertEquals(View.GONE, a.findViewById(R.id.flay_listmainhl_nodata).getVisibility());
        assertEquals(list("开业大酬宾", "新品发布会邀请", "招聘启事", "美食海报"), titles(open("7,8", "0", ""))); // a tag list: its own templates, not sort 7's cached page

        ListmainQY b = open("8", "0", "");
        assertEquals("图片设计", text(b.getWindow().getDecorView(), R.id.txt_listmainhl_title));
        assertEquals("我的设计", text(b.getWindow().getDecorView(), R.id.txt_listmainhl_add));
        assertEquals(list("美食海报"), titles(b));
        // For tag 8 with yszt "0", the template shows the xcs badge and the sort strip holds 5
        // entries.
        assertEquals("￥20(VIP免费)", text(grid(b).getChildAt(0), R.id.txt_listmainviewcj_price));
        assertEquals(View.VISIBLE, grid(b).getChildAt(0).findViewById(R.id.fLay_listmainviewcj_xcs).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.hlay_listmainhl_sort).getVisibility());
        assertEquals(5, ((GridView) b.findViewById(R.id.gview_listmainhl_sort)).getAdapter().getCount());

        // design & print: its own set; the xcs badge stays hidden there; no member-service flag, plain price
        app().c_cur_dhcd_flag = "0|wz|";
        ListmainQY c = open("8", "1", "");
        assertEquals("设计印刷", text(c.getWindow().getDecorView(), R.id.txt_listmainhl_title));
        assertEquals(list("个性名片设计", "宣传单页印刷"), titles(c));
        assertEquals("￥30", text(grid(c).getChildAt(0), R.id.txt_listmainviewcj_price));
        assertEquals(View.GONE, grid(c).getChildAt(0).findViewById(R.id.fLay_listmainviewcj_xcs).getVisibility());
        assertEquals("免费", text(grid(c).getChildAt(1), R.id.txt_listmainviewcj_price));
    }

    @Test
    public void signedOutGoesToLoginAndNoDataShowsThePanel() {
        ListmainQY a = open("7", "", "");
        // With nobody signed in, the screen starts UserLogin and finishes itself.
        assertEquals(UserLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        signIn("qy_nodata");
        // A soutag with no matches becomes the title, leaves the adapter empty and shows the
        // no-data panel.
        ListmainQY b = open("7", "", "无此标签");
        assertEquals("无此标签", text(b.getWindow().getDecorView(), R.id.txt_listmainhl_title));
        assertEquals(0, grid(b).getAdapter().getCount());
        assertEquals(View.VISIBLE, b.findViewById(R.id.flay_listmainhl_nodata).getVisibility());
    }

    @Test
    public void scrollToEndLoadsNextPageAndPullReloadsPastTheCache() {
        signIn("qy_pages");
        List<Integer> added = new ArrayList<>();
        // 22 templates of sort 7 (ids 9100 to 9121) are added to the 3 the store already has,
        // making 25: one full page of 20 and a short page of 5.
        for (int i = 0; i < 22; i++) {
            Store.Scene s = new Store.Scene();
            s.template = true;
            s.id = 9100 + i;
            s.hlid = "" + s.id;
            s.sort = "7";
            s.xl = "79";
            s.title = "模板" + i;
            s.code = "M" + s.id;
            server.store.scenes.put(s.id, s);
            added.add(s.id);
        }
        try {
            ListmainQY a = open("7", "", "");
            GridView g = grid(a);
            assertEquals(20, g.getAdapter().getCount());
            // The cached XML of page 1 records its count of 20.
            assertTrue(app().c_cur_tmp_webqyxml.contains("<date_count>20</date_count>"));
            // Selecting row 19 scrolls to the end of page 1; because the grid only reports the
            // scroll at its next layout, the test polls for the count.
            g.setSelection(19); // the grid lays out at the next frame and reports the scroll
            waitFor(() -> g.getAdapter().getCount() == 25);
            assertEquals(25, g.getAdapter().getCount());
            // The last row of the second page is 模板21, the last template added.
            assertEquals("模板21", ((ListViewModel) g.getAdapter().getItem(24)).list_model_title);
            assertEquals(View.GONE, a.findViewById(R.id.rlay_listmainhl_footer).getVisibility());
            // a short page ends the list: scrolling to its end asks for nothing more
            g.setSelection(24);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, overlay(a).getVisibility());
        } finally {
            // The added templates are removed even if an assertion fails, so the store keeps its 3
            // sort-7 templates for the other tests.
            for (Integer id : added) server.store.scenes.remove(id);
        }
        // page 1 comes from the cache until the user pulls down
        ListmainQY b = open("7", "", "");
        // The server now has only 3 templates, yet 20 rows show, because page 1 comes from the
        // cached XML.
        assertEquals(20, grid(b).getAdapter().getCount());
        View pull = b.findViewById(R.id.pull_container_listmainhl);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The finger is dragged from y 100 to 700 in steps of 20, which goes far enough that the
        // header note switches to release-to-refresh.
        for (int y = 120; y <= 700; y += 20) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        assertEquals(str(R.string.note_pull_refresh), text(pull, R.id.pull_note));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
        frames(b, 25); // the header settles: the refresh starts
        waitFor(() -> overlay(b).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the header is let go a second later
        frames(b, 25);
        assertEquals(list("开业大酬宾", "新品发布会邀请", "招聘启事"), titles(b));
        // After the refresh the cache holds the server's current reply, so none of the removed
        // templates remain.
        assertFalse(app().c_cur_tmp_webqyxml.contains("模板"));
        assertEquals(0, pull.getScrollY());
        assertEquals(str(R.string.note_pull_down), text(pull, R.id.pull_note));
        workersEnded(ListmainQY.class); // every load's worker thread has ended
    }

    private static String str(int res) {
        return app().getString(res);
    }

    /** Advances the clock and draws, frame by frame (what the display does; it runs the header's scrolling). */
    private static void frames(Activity a, int n) {
        // Each step moves the clock on by 16 ms, about one display frame, and then draws the
        // window into an off-screen 480 by 800 bitmap. Drawing is what makes the pull header's
        // scroll animation advance.
        Canvas c = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            a.getWindow().getDecorView().draw(c);
        }
    }

    @Test
    public void subCategoryButtonsAndStripReloadWithTheirSeries() {
        signIn("qy_xl");
        remoteSettings();
        ListmainQY a = open("7", "", "");
        // A sub-category button reloads with its series alone and shows a narrower title; the all
        // button brings back all 3 templates.
        load(a, () -> a.findViewById(R.id.btn_listmainhl_b).performClick());
        assertEquals(list("新品发布会邀请"), titles(a));
        assertEquals("营销宣传页", text(a.getWindow().getDecorView(), R.id.txt_listmainhl_title));
        load(a, () -> a.findViewById(R.id.btn_listmainhl_all).performClick());
        assertEquals(3, titles(a).size());

        ListmainQY b = open("8", "1", "");
        GridView strip = b.findViewById(R.id.gview_listmainhl_sort);
        assertEquals("名片", text(strip.getChildAt(2), R.id.btn_sorttxtlistview));
        // The strip's entries are laid-out cells, so the strip must be on screen. Entry 2 is 名片,
        // and its series keeps the set's own title.
        load(b, () -> strip.getChildAt(2).findViewById(R.id.btn_sorttxtlistview).performClick());
        assertEquals(list("个性名片设计"), titles(b));
        assertEquals("设计印刷", text(b.getWindow().getDecorView(), R.id.txt_listmainhl_title));
        load(b, () -> strip.getChildAt(1).findViewById(R.id.btn_sorttxtlistview).performClick());
        assertEquals(list("宣传单页印刷"), titles(b));
        // "全部_0" is the whole set again, from the cache of this set
        assertTrue(app().c_cur_tmp_websjysxml.contains("个性名片设计"));
        // Only the design-and-print cache is filled; the picture-design cache for this tag stays
        // empty.
        assertEquals("", app().c_cur_tmp_websjxml);
        load(b, () -> strip.getChildAt(0).findViewById(R.id.btn_sorttxtlistview).performClick());
        assertEquals(list("个性名片设计", "宣传单页印刷"), titles(b));
    }

    @Test
    public void keywordSearchFindsMatchingTemplatesAndEmptyKeywordToasts() {
        signIn("qy_key");
        ListmainQY a = open("7", "", "");
        load(a, () -> typeAndSearch(a, "促销"));
        assertEquals(list("开业大酬宾"), titles(a));
        // An empty keyword shows a toast and starts no load, so the overlay stays hidden and the
        // grid keeps its previous results.
        typeAndSearch(a, "");
        assertEquals("对不起，请先输入要检索的关健词！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay(a).getVisibility());
        assertEquals(list("开业大酬宾"), titles(a));
    }

    /** Opens the picker from the screen, lets the user act in it, and hands its result back. */
    private static void pick(ListmainQY a, java.util.function.Consumer<SelectHLTag> act) {
        // The tag picker is started for a result with request code 1000, c_go_lb "0" and c_go_num
        // 1.
        a.findViewById(R.id.ray_listmainhl_sou).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SelectHLTag.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(1000, req.requestCode);
        assertEquals("0", req.intent.getStringExtra("c_go_lb"));
        assertEquals(1, req.intent.getIntExtra("c_go_num", 0));
        // The picker is built from the very intent the gallery started, so it sees the same
        // extras.
        SelectHLTag p = Robolectric.buildActivity(SelectHLTag.class, req.intent).setup().get();
        act.accept(p);
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // The result reaches the gallery with null data, so the test expects the screen to learn
        // the picker's choice without the result intent.
        load(a, () -> shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null));
    }

    @Test
    public void tagPickerReturnsATagOrKeywordAndTheListReloadsWithIt() {
        signIn("qy_tag");
        ListmainQY a = open("7", "", "");
        pick(a, p -> {
            ListView l = p.findViewById(R.id.list_selecthltag);
            waitFor(() -> l.getAdapter().getCount() > 0);
            int pos = 0;
            while (!l.getAdapter().getItem(pos).equals("招聘")) pos++;
            l.performItemClick(null, pos, pos);
        });
        // A tag chosen from the list shows in the field with a label prefix. A typed keyword shows
        // as the keyword alone, and each reloads the grid with its matches.
        assertEquals("标签：招聘", text(a.getWindow().getDecorView(), R.id.edt_listmainhl_key));
        assertEquals(list("招聘启事"), titles(a));
        // searching the field as shown looks for the tag's text
        load(a, () -> a.findViewById(R.id.btn_listmainhl_search).performClick());
        assertEquals(list("招聘启事"), titles(a));

        pick(a, p -> {
            ((EditText) p.findViewById(R.id.edt_selecthltag_key)).setText("发布");
            p.findViewById(R.id.btn_selecthltag_key).performClick();
        });
        assertEquals("发布", text(a.getWindow().getDecorView(), R.id.edt_listmainhl_key));
        assertEquals(list("新品发布会邀请"), titles(a));
    }

    @Test
    public void myPagesOpensTheUsersWorksOfThisKind() {
        String user = signIn("qy_my");
        ListmainQY a = open("7", "", "");
        a.findViewById(R.id.ray_listmainhl_add).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ListmainCJMy.class.getName(), i.getComponent().getClassName());
        // The add button passes the sort group of the current kind: "1,2,3,4,5,7" for tag 7 and
        // "8" for tag 8 with yszt "0", together with the user id.
        assertEquals("1,2,3,4,5,7", i.getStringExtra("c_in_sort"));
        assertEquals(user, i.getStringExtra("c_in_user"));
        ListmainQY b = open("8", "0", "");
        b.findViewById(R.id.ray_listmainhl_add).performClick();
        assertEquals("8", shadowOf(b).getNextStartedActivity().getStringExtra("c_in_sort"));

        app().userlogout();
        // After logout the same button only shows a toast and starts nothing.
        b.findViewById(R.id.ray_listmainhl_add).performClick();
        assertNull(shadowOf(b).getNextStartedActivity());
        assertEquals("您还没有登录，请先注册登录才能使用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingATemplateOpensTheEditorAndOfflineToasts() {
        signIn("qy_edit");
        ListmainQY a = open("7", "", "");
        // The click goes on the cell's picture, which is the view that opens the editor.
        grid(a).getChildAt(0).findViewById(R.id.img_listmainviewcj_pic).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(webeditmain.class.getName(), i.getComponent().getClassName());
        // Every editor extra comes from the first template: the view URL uses its code, and the
        // share URL is that URL with b_share=yes added.
        assertEquals(BASE + "/v/M1001", i.getStringExtra("c_cur_url"));
        assertEquals("1001", i.getStringExtra("c_go_hlid"));
        assertEquals("2", i.getStringExtra("c_go_type"));
        assertEquals("7", i.getStringExtra("c_go_sort"));
        assertEquals("71", i.getStringExtra("c_go_xl"));
        assertEquals("1001", i.getStringExtra("c_go_cjid"));
        assertEquals("开业大酬宾", i.getStringExtra("c_go_title"));
        assertEquals(BASE + "/img/t1.png", i.getStringExtra("c_go_pic"));
        assertEquals("0", i.getStringExtra("c_go_price"));
        assertEquals("宾客留言", i.getStringExtra("c_go_form"));
        assertEquals("1", i.getStringExtra("c_go_add"));
        assertEquals("0", i.getStringExtra("c_go_xcs"));
        assertEquals(BASE + "/v/M1001?b_share=yes", i.getStringExtra("c_go_smurl"));
        assertEquals("", i.getStringExtra("c_go_dzurl"));
        assertEquals("", i.getStringExtra("c_go_yycjid"));
        assertEquals(0, i.getIntExtra("c_go_payflag", -1));
        assertEquals(2, i.getIntExtra("c_go_edit", -1));

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next tap starts nothing and shows the network message.
        shadowOf(cm).setActiveNetworkInfo(null);
        grid(a).getChildAt(1).findViewById(R.id.img_listmainviewcj_pic).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(str(R.string.net_message), ShadowToast.getTextOfLatestToast());
    }
}
