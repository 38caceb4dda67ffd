/*
 * Checks the launch hand-off and the signed-out home screen. Welcome starts WXMain with an empty
 * c_in_type extra and finishes itself. On the resulting screen, tapping the lay_wxmain_dgyx tile
 * shows a sign-in prompt toast.
 */
package com.ixvevio.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {
    @Test
    public void launcherOpensHomeWhoseTilesAskForSignIn() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).create().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WXMain.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("c_in_type"));
        assertTrue(welcome.isFinishing());

        // Built from the very intent Welcome started, so WXMain sees the same extras as on a real
        // launch.
        WXMain home = Robolectric.buildActivity(WXMain.class, next).setup().get();
        View tile = home.findViewById(R.id.lay_wxmain_dgyx);
        assertEquals(View.VISIBLE, tile.getVisibility());
        tile.performClick();
        assertEquals("请先登录注册！", ShadowToast.getTextOfLatestToast());
    }
}
