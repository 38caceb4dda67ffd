/*
 * Robolectric tests that drive the map picker activity maploc through its intent extras, keyword
 * search, city list, long press, location button and save and back buttons, and read the marked
 * point back out of the hint text. The helpers share the `act` field: open() and the tests assign
 * it, and search(), hint(), readHint() and save() all read from it. save() checks that the screen
 * finished with RESULT_OK and returns the point stored in the "LatLngText" preferences, which the
 * editor later turns into the map element's content. One test runs the whole round trip: it
 * creates a work on the test server, opens the editor on it, fires the editor's map-edit URL, runs
 * the picker on the intent the editor started, and hands the result back.
 */
package com.ixvevio.wx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.mapapi.model.LatLng;
import com.ixvevio.wx.server.Store;
import com.ixvevio.wx.tools.ScreenService;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the map picker (maploc) with the Baidu map stand-in, the city list, and the editor that reads its result. */
public class MapLocTest extends AppTest {
    private maploc act;

    /** Starts the picker as webeditmain.readmaploc does (c_fs 1), or in search mode (c_fs 2). */
    private maploc open(String areaname, String key, double lat, double lng, int fs) {
        // The extras carry the area, keyword, starting point and mode, and `c_areano` is left
        // empty. The bundle is attached before the build, so the screen can read it while it is
        // created.
        Intent i = new Intent(app(), maploc.class);
        Bundle b = new Bundle();
        b.putString("c_areano", "");
        b.putString("c_areaname", areaname);
        b.putString("c_keyname", key);
        b.putDouble("c_lat", lat);
        b.putDouble("c_lng", lng);
        b.putInt("c_fs", fs);
        i.putExtras(b);
        // setup() runs create, start and resume, so the returned screen is already showing its
        // initial mark or search result.
        act = Robolectric.buildActivity(maploc.class, i).setup().get();
        return act;
    }

    /**
     * Runs every task waiting on the main looper, so that results posted there reach the views
     * before a test asserts on them.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private void search(String key) {
        ((EditText) act.findViewById(R.id.txt_mapshow_key)).setText(key);
        // The click is followed by idle(), so anything the search posts to the main looper has run
        // before the caller reads the hint or a dialog.
        act.findViewById(R.id.btn_mapshow_search).performClick();
        idle();
    }

    private String hint() { return ((TextView) act.findViewById(R.id.txt_mapshow_hint)).getText().toString(); }

    /** Saves, and gives the point stored for the editor as {lat, lng}. */
    private double[] save() {
        act.findViewById(R.id.ray_mapshow_save).performClick();
        assertTrue(act.isFinishing());
        // A screen that finished without RESULT_OK fails here, before the stored point is read.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        SharedPreferences p = app().getSharedPreferences("LatLngText", Context.MODE_PRIVATE);
        // If either key is missing, parsing the empty default throws NumberFormatException, so a
        // save that stored nothing makes the test fail.
        return new double[]{Double.parseDouble(p.getString("dw_lat", "")), Double.parseDouble(p.getString("dw_lng", ""))};
    }

    private static void near(double lat, double lng, double[] got) {
        // Each axis may differ by up to 0.0005 degrees, which leaves room for rounding in the hint
        // and in the coordinate conversion.
        assertEquals(lat, got[0], 0.0005);
        assertEquals(lng, got[1], 0.0005);
    }

    /** The user's own work from a template, made through the server's create request (c_lb 42). */
    private static Store.Scene work(String user, int template) {
        Map<String, String> m = new HashMap<>();
        m.put("c_lb", "42");
        m.put("c_uid", user);
        m.put("c_sceneid", "" + template);
        // nanoTime gives each created work its own show URL, so repeated calls do not collide.
        m.put("c_showurl", "U2M" + System.nanoTime());
        String r = pubfunc.sendPostRequest(app().c_pub_webdomain_m + app().c_save_pubdata_m_url, m, "utf-8", 6);
        // The reply carries the new scene id after a three-character prefix. That id is the key
        // into the server's scene store.
        return server.store.scenes.get(Integer.valueOf(r.substring(3)));
    }

    /** Opens the editor on the work (c_go_edit 1) with its page loaded, as openwebeditmain does. */
    private static webeditmain editor(Store.Scene s) {
        // The editor binds ScreenService on start, so the binder of a service built here is
        // registered first, and that bind gets an answer.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ScreenService.class),
                Robolectric.setupService(ScreenService.class).onBind(null));
        Intent i = new Intent(app(), webeditmain.class);
        Bundle b = new Bundle();
        b.putString("c_cur_url", app().c_pub_webdomain_m + "/v/" + s.code);
        b.putString("c_go_hlid", s.hlid); b.putString("c_go_type", s.type); b.putString("c_go_sort", s.sort);
        b.putString("c_go_xl", s.xl); b.putString("c_go_cjid", "" + s.id); b.putString("c_go_yycjid", s.yycjid);
        b.putString("c_go_title", s.title); b.putString("c_go_desc", ""); b.putString("c_go_pic", s.pic);
        b.putString("c_go_price", s.price); b.putInt("c_go_payflag", 0); b.putString("c_go_flag", "0");
        b.putString("c_go_form", s.form); b.putString("c_go_add", s.add); b.putString("c_go_xcs", s.xcs);
        b.putString("c_go_smurl", ""); b.putString("c_go_dzurl", s.dzurl); b.putInt("c_go_edit", 1);
        i.putExtras(b);
        webeditmain w = Robolectric.buildActivity(webeditmain.class, i).setup().get();
        WebView wv = w.findViewById(R.id.coop_web_wv);
        // No real page loads under Robolectric, so onPageFinished is called by hand with the last
        // loaded URL. The 6000 ms idle then lets the editor's delayed main-looper work run.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        return w;
    }

    @Test
    public void editorMapElementSearchedInCityAndSavedBackToTheEditor() throws Exception {
        Store.Scene s = work(signIn("mapper"), 1001);
        Store.Elem map = null;
        // The loop keeps the last element of kind "map" on the second page. Its content has the
        // form "lng,lat;place name".
        for (Store.Elem e : s.pages.get(1).elems) if (e.kind.equals("map")) map = e;
        assertEquals("116.407413,39.904214;北京市东城区", map.content);
        webeditmain w = editor(s);
        app().c_pub_cur_areaname = "北京";
        WebView wv = w.findViewById(R.id.coop_web_wv);
        // The editor reads an edit request from this URL: the element id, width, height and
        // content joined by underscores. The content is URL-encoded in UTF-8 because it holds a
        // comma, a semicolon and non-ASCII text.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, app().c_pub_webdomain_m + "/cjapi/readdatahelp.php?c_edit=eqy_map_2_"
                + map.id + "_" + map.w + "_" + map.h + "_" + URLEncoder.encode(map.content, "UTF-8"));
        Intent go = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals(maploc.class.getName(), go.getComponent().getClassName());

        act = Robolectric.buildActivity(maploc.class, go).setup().get();
        assertEquals("北京", ((Button) act.findViewById(R.id.btn_mapshow_city)).getText().toString());
        assertEquals("北京市东城区", ((EditText) act.findViewById(R.id.txt_mapshow_key)).getText().toString());
        // The hint lists latitude first, so the expected values are given as (lat, lng), the
        // reverse of the element's content.
        near(39.904214, 116.407413, readHint()); // the element's point is marked
        search("故宫"); // a POI of the city's list, in the map's BD-09, kept as GCJ-02
        near(39.917752, 116.397048, readHint());
        double[] saved = save();
        near(39.917752, 116.397048, saved);

        // Handing RESULT_OK back with no data makes the editor read the point from "LatLngText".
        // It then rewrites the element as lng,lat followed by ";" and the searched keyword.
        shadowOf(w).receiveResult(go, Activity.RESULT_OK, null);
        SharedPreferences p = app().getSharedPreferences("LatLngText", Context.MODE_PRIVATE);
        assertEquals(p.getString("dw_lng", "") + "," + p.getString("dw_lat", "") + ";故宫", map.content);
    }

    @Test
    public void cityListLongPressAndMyLocationMarkThePoint() {
        // Of the slash-separated area name, the city button shows the middle part.
        open("广东/广州/天河", "", 23.1, 113.3, 1);
        Button city = act.findViewById(R.id.btn_mapshow_city);
        assertEquals("广州", city.getText().toString());
        city.performClick();
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(citylist.class.getName(), pick.getComponent().getClassName());
        citylist cl = Robolectric.buildActivity(citylist.class, pick).setup().get();
        ListView list = cl.findViewById(R.id.list_citylist);
        // Row 1 of the city list is checked by its text before it is clicked, so the test picks a
        // known city.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("上海", ((TextView) row).getText().toString());
        list.performItemClick(row, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(cl).getResultCode());
        // The result is delivered with null data, so the picker must take the chosen city from
        // somewhere other than the result intent.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("上海", city.getText().toString());
        near(31.230061, 121.473464, readHint()); // the city's point
        search("外滩"); // and the search now runs in that city
        near(31.239730, 121.490509, readHint());

        act.maplong_listener.onMapLongClick(new LatLng(31.3, 121.6));
        long[] pattern = shadowOf((Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
        // A long press both vibrates with this pattern and moves the mark.
        assertArrayEquals(new long[]{0, 50, 50, 300, 50}, pattern);
        double[] pressed = readHint();
        // The marked latitude comes back about 0.006 lower than the pressed point (within 0.001),
        // the shift the picker's coordinate conversion applies here.
        assertEquals(31.3 - 0.006, pressed[0], 0.001);

        // The location permissions and a recent network fix are set up before the button is
        // pressed, so the location request the first press starts can succeed.
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        View local = act.findViewById(R.id.btn_mapshow_local);
        // With no current location yet, the first press opens a progress dialog and leaves the
        // long-pressed mark untouched, as the next two asserts check.
        local.performClick(); // no location yet: one is asked for, nothing marked
        assertEquals(act.getString(R.string.dw_message),
                shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertArrayEquals(pressed, readHint(), 0);
        // waitFor blocks until the requested fix has been stored in c_pub_cur_lat. Only then does
        // the second press mark it.
        waitFor(() -> app().c_pub_cur_lat.length() > 0);
        local.performClick();
        double[] mine = readHint();
        assertEquals(22.54, mine[0], 0.01); // the machine's fix, within the GCJ-02 shift
        assertEquals(114.06, mine[1], 0.01);
        // Saving stores exactly the hinted point, which is why the comparison uses a zero
        // tolerance.
        assertArrayEquals(mine, save(), 0);
    }

    @Test
    public void searchMessagesStartUpSearchAndBackWithoutResult() {
        // The starting point is (0, 0) because in search mode the keyword search decides what is
        // marked.
        open("北京市", "天安门", 0, 0, 2); // search mode: the keyword is searched at once
        assertEquals("天安门", ((EditText) act.findViewById(R.id.txt_mapshow_key)).getText().toString());
        // The search in search mode is posted during start-up, so the looper has to run before the
        // point is read.
        idle();
        near(39.908776, 116.397590, readHint());
        // An empty keyword shows an alert and does no search.
        search("");
        assertEquals("请先输入要检索的内容。", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        search("外滩"); // a place of another city
        assertEquals("没找到要检索的内容！", ShadowToast.getTextOfLatestToast());
        // A keyword with no match in the current city leaves the previous mark in place and shows
        // no dialog.
        near(39.908776, 116.397590, readHint());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // This intent has no coordinates and no c_areano, so the screen's defaults are used.
        ActivityController<maploc> c = Robolectric.buildActivity(maploc.class, new Intent(app(), maploc.class)
                .putExtra("c_areaname", "北京").putExtra("c_keyname", "").putExtra("c_fs", 2)).setup();
        act = c.get();
        assertTrue(hint().contains("G坐标：")); // no keyword: the given (default) point is marked instead
        act.findViewById(R.id.img_mapshow_back).performClick();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        // Leaving by the back button writes nothing to "LatLngText".
        assertNull(app().getSharedPreferences("LatLngText", Context.MODE_PRIVATE).getString("dw_lat", null));
        // The controller is driven to destroy so that this screen is torn down before the next one
        // is built.
        c.pause().stop().destroy();

        // Only the mode is given; the area, keyword and coordinates are all missing.
        act = Robolectric.buildActivity(maploc.class, new Intent(app(), maploc.class).putExtra("c_fs", 1)).setup().get();
        assertFalse(act.isFinishing()); // started with no area name: the screen opens
    }

    /** The marked point as the hint shows it ("...；G坐标：lat,lng"). */
    private double[] readHint() {
        String h = hint();
        // The offset of 4 skips the four characters of the "G坐标：" marker, and the rest is split on
        // the comma into lat and lng. A hint without the marker gives indexOf −1, so parsing
        // starts at index 3 and fails.
        String[] v = h.substring(h.indexOf("G坐标：") + 4).split(",");
        return new double[]{Double.parseDouble(v[0]), Double.parseDouble(v[1])};
    }
}
