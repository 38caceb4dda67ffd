package com.ixvevio.wx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.mapapi.model.LatLng;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MapLocTest extends AppTest {
    private maploc act;

    /** Starts the picker as webeditmain.readmaploc does (c_fs 1), or in search mode (c_fs 2). */
    private maploc open(String areaname, String key, double lat, double lng, int fs) {
        Intent i = new Intent(app(), maploc.class);
        Bundle b = new Bundle();
        b.putString("c_areano", "");
        b.putString("c_areaname", areaname);
        b.putString("c_keyname", key);
        b.putDouble("c_lat", lat);
        b.putDouble("c_lng", lng);
        b.putInt("c_fs", fs);
        i.putExtras(b);
        act = Robolectric.buildActivity(maploc.class, i).setup().get();
        return act;
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private void search(String key) {
        ((EditText) act.findViewById(R.id.txt_mapshow_key)).setText(key);
        act.findViewById(R.id.btn_mapshow_search).performClick();
        idle();
    }

    private String hint() { return ((TextView) act.findViewById(R.id.txt_mapshow_hint)).getText().toString(); }

    /** Saves, and gives the point stored for the editor as {lat, lng}. */
    private double[] save() {
        act.findViewById(R.id.ray_mapshow_save).performClick();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        SharedPreferences p = app().getSharedPreferences("LatLngText", Context.MODE_PRIVATE);
        return new double[]{Double.parseDouble(p.getString("dw_lat", "")), Double.parseDouble(p.getString("dw_lng", ""))};
    }

    private static void near(double lat, double lng, double[] got) {
        assertEquals(lat, got[0], 0.0005);
        assertEquals(lng, got[1], 0.0005);
    }

    @Test
    public void searchInCityPickCityLongPressMyLocationAndSave() {
        app().c_pub_cur_lat = "";
        open("广东/广州/天河", "", 23.1, 113.3, 1);
        Button city = act.findViewById(R.id.btn_mapshow_city);
        assertEquals("广州", city.getText().toString());
        assertTrue(hint().startsWith(act.getString(R.string.txt_hint_map) + "；G坐标：23.1"));

        search("广州塔"); // the POI list's point, in the map's BD-09, is saved as GCJ-02
        near(23.106765, 113.324543, readHint());

        city.performClick();
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(citylist.class.getName(), pick.getComponent().getClassName());
        citylist cl = Robolectric.buildActivity(citylist.class, pick).setup().get();
        ListView list = cl.findViewById(R.id.list_citylist);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("上海", ((TextView) row).getText().toString());
        list.performItemClick(row, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(cl).getResultCode());
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("上海", city.getText().toString());
        near(31.230061, 121.473464, readHint());

        search("外滩");
        near(31.239730, 121.490509, readHint());

        act.maplong_listener.onMapLongClick(new LatLng(31.3, 121.6));
        long[] pattern = shadowOf((android.os.Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
        assertArrayEquals(new long[]{0, 50, 50, 300, 50}, pattern);
        double[] pressed = readHint();
        assertEquals(31.3 - 0.006, pressed[0], 0.001);

        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        View local = act.findViewById(R.id.btn_mapshow_local);
        local.performClick(); // no location yet: one is asked for
        assertEquals(act.getString(R.string.dw_message),
                shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertArrayEquals(pressed, readHint(), 0);
        waitFor(() -> app().c_pub_cur_lat.length() > 0);
        local.performClick();
        double[] mine = readHint();
        assertEquals(22.54, mine[0], 0.01); // the machine's fix, within the GCJ-02 shift
        assertEquals(114.06, mine[1], 0.01);

        double[] saved = save();
        assertArrayEquals(mine, saved, 0);
        assertEquals("外滩", app().getSharedPreferences("LatLngText", Context.MODE_PRIVATE).getString("dw_keyname", null));
    }

    /** The marked point as the hint shows it ("...；G坐标：lat,lng"). */
    private double[] readHint() {
        String h = hint();
        String[] v = h.substring(h.indexOf("G坐标：") + 4).split(",");
        return new double[]{Double.parseDouble(v[0]), Double.parseDouble(v[1])};
    }
}
