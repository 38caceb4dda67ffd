package com.ixvevio.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserAdDZTest extends AppTest {

    /** Signs the user in and reads the app's settings from the server, as the home screen does at start. */
    static String user(String name) {
        String u = signIn(name);
        app().readwebauyousetdatatoxml(app().readwebauyousetdata());
        return u;
    }

    static Intent order(int lb, String grade, String price, String type) {
        return new Intent(app(), UserAdDZ.class).putExtra("c_go_lb", lb).putExtra("c_go_grade", grade)
                .putExtra("c_go_price", price).putExtra("c_go_type", type).putExtra("c_go_num", "")
                .putExtra("c_go_title", "").putExtra("c_go_text", "");
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void alipayTopUpIsSignedByServerAndAnswersUnpaid() {
        String u = user("alipay1");
        UserAdDZ a = Robolectric.buildActivity(UserAdDZ.class, order(0, "0", "30", "")).setup().get();
        a.findViewById(R.id.btn_useraddz_qrdz).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> o = server.store.orders.get(server.store.orders.size() - 1);
        assertEquals(u, o.get("user"));
        assertEquals("30", o.get("price"));
        assertEquals("unpaid", o.get("status"));
        assertTrue(o.get("no").startsWith("android-" + u + "-"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_useraddz_webpay).getVisibility());
        assertEquals("确认会员充值", text(a, R.id.btn_useraddz_qrdz));
        assertEquals("0", app().c_pub_userxj_count);
    }
}
