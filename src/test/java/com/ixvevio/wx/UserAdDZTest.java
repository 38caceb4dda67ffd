/*
 * Drives the order and payment screen UserAdDZ against the server object from AppTest, checking
 * both what the screen shows and what the server's store records. Static helpers sign a user in
 * and load settings and user data into the app object, seed works into the store, build the launch
 * intent from c_go_* extras (c_go_lb picks the kind of order), and wrap Robolectric's toast,
 * dialog and started-activity shadows. Payments that run on a worker thread are followed by a wait
 * for a toast or for the screen to finish before the main looper is idled and results are read.
 * UserMBSelTest reuses these helpers.
 */
package com.ixvevio.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.ixvevio.wx.server.Store;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UserAdDZTest extends AppTest {
    static final String BASE = "http://127.0.0.1:18931";
    /**
     * Last work id handed out. It is static and never reset here, so ids keep rising across tests
     * and work() never overwrites a scene it stored before.
     */
    static int works = 9100;

    /** Signs the user in and reads the app's settings and the user's data from the server, as the home screen does. */
    static String user(String name) {
        // Cleared first so the wait cannot be met by a user left over from an earlier call.
        app().c_pub_cur_user = ""; // signIn waits for a signed-in user
        String u = signIn(name);
        assertEquals(name, u);
        app().readwebauyousetdatatoxml(app().readwebauyousetdata());
        app().readwebuseraddata("18", u);
        return u;
    }

    /** A work (scene) of the user kept by the server. */
    static Store.Scene work(String u, String type) {
        Store.Scene s = new Store.Scene();
        // Pre-increment: with the counter at 9100 this work gets 9101, and the same number keys
        // the store map and ends the title.
        s.id = ++works;
        s.user = u;
        s.type = type;
        s.title = "作品" + s.id;
        server.store.scenes.put(s.id, s);
        return s;
    }

    /**
     * lb goes in as an int extra, the rest as strings. num, title and text start empty; a test
     * overrides one by calling putExtra again with the same key, which replaces the value.
     */
    static Intent order(int lb, String grade, String price, String type) {
        return new Intent(app(), UserAdDZ.class).putExtra("c_go_lb", lb).putExtra("c_go_grade", grade)
                .putExtra("c_go_price", price).putExtra("c_go_type", type).putExtra("c_go_num", "")
                .putExtra("c_go_title", "").putExtra("c_go_text", "");
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible. A dialog
     * shown or a finish() called while opening is therefore already observable when this returns.
     */
    static UserAdDZ open(Intent i) { return Robolectric.buildActivity(UserAdDZ.class, i).setup().get(); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * The latest toast of the whole test, not of one screen. A wait for a text can also be met by
     * an older toast with the same words.
     */
    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

    static String message(AlertDialog d) { return shadowOf(d).getMessage().toString(); }

    /** Taps a button of the latest dialog and lets the main thread handle it. */
    static void answer(int button) {
        // AlertDialog delivers a button's listener through a message on the main looper. The idle
        // is what actually runs the listener before the caller checks the outcome.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps confirm on the order screen and accepts its question (the payment then runs on a worker thread). */
    static void payAndConfirm(UserAdDZ a) {
        a.findViewById(R.id.btn_useraddz_qrdz).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits until the screen has finished, then lets the main thread show what the worker posted before. */
    static void finished(Activity a) {
        waitFor(a::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts orders whose user field equals u; calling u.equals also copes with orders that have
     * no user entry. Zero means the screen refused before anything reached the server.
     */
    static long ordersOf(String u) { return server.store.orders.stream().filter(o -> u.equals(o.get("user"))).count(); }

    /**
     * Orders keep their insertion order, so this is the most recent one. With no orders the index
     * is -1 and get throws.
     */
    static Map<String, String> lastOrder() { return server.store.orders.get(server.store.orders.size() - 1); }

    static String get(String url) throws Exception {
        // Parsed twice so toASCIIString percent-encodes non-ASCII characters before toURL.
        // getResponseCode sends the request, and any status but 200 fails the test before the body
        // is read.
        HttpURLConnection c = (HttpURLConnection) new URI(new URI(url).toASCIIString()).toURL().openConnection();
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static Intent started(Activity a, Class<?> screen) {
        // Consumes the next recorded start, so calls must follow the order in which the screen
        // started activities. With none left it returns null and getComponent throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static IntentForResult startedForResult(Activity a, Class<?> screen, int requestCode) {
        // The for-result queue and the plain queue are separate. Both are drained so a later
        // started() does not see this start again.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(screen.getName(), r.intent.getComponent().getClassName());
        assertEquals(requestCode, r.requestCode);
        shadowOf(a).getNextStartedActivity(); // the same start, as listed among all started screens
        return r;
    }

    @Test
    public void alipayTopUpIsSignedByServerAndAnswersUnpaid() throws Exception {
        String u = user("alipay1");
        UserAdDZ a = open(order(0, "0", "30", ""));
        // A top-up (lb 0) asks no question before contacting the server. The request runs off the
        // main thread, so the test polls for the failure toast instead of idling once.
        a.findViewById(R.id.btn_useraddz_qrdz).performClick();
        waitFor(() -> "支付失败".equals(toast()));
        Map<String, String> o = lastOrder();
        assertEquals(u, o.get("user"));
        assertEquals("30", o.get("price"));
        assertEquals("unpaid", o.get("status"));
        // Order numbers are prefixed with the channel and the user: android-<user>- here,
        // web-<user>- for the order the pay page writes below.
        assertTrue(o.get("no").startsWith("android-" + u + "-"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_useraddz_webpay).getVisibility());
        assertEquals("确认会员充值", text(a, R.id.btn_useraddz_qrdz));

        // pay on the web instead: the pay page of the server records the order, still unpaid
        a.findViewById(R.id.btn_useraddz_mobwebpay).performClick();
        // The pay URL carries the user and the price taken from c_go_price (30).
        IntentForResult web = startedForResult(a, webmain.class, 2000);
        String url = web.intent.getStringExtra("c_cur_url");
        assertTrue(url, url.startsWith(BASE + "/user/payuser.asp?i_save=yes&c_uid=" + u + "&"));
        assertTrue(url, url.contains("&c_price=30&c_lm=1&"));
        // Fetching the page is what records the web order, so lastOrder() now returns that one
        // instead of the android order.
        assertTrue(get(url).contains("未支付"));
        assertTrue(lastOrder().get("no").startsWith("web-" + u + "-"));

        // or through WeChat: the official account is copied and WeChat opened
        a.findViewById(R.id.btn_useraddz_mobwxpay).performClick();
        AlertDialog d = dialog();
        assertEquals("提示：微信公众号已复制到剪切板中", shadowOf(d).getTitle().toString());
        assertTrue(message(d).startsWith("您先搜索微信公众号“wxyx_pay”或“本店支付”"));
        assertEquals("wxyx_pay", ((ClipboardManager) a.getSystemService(Activity.CLIPBOARD_SERVICE)).getText().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Robolectric only records the start, so the test passes without that app installed.
        // Accepting the dialog is what triggers the start.
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alipayRefusesBadAmountExistingVipAndAnOrderTheServerWillNotSign() {
        String u = user("alipay2");
        UserAdDZ a = open(order(0, "0", "30", ""));
        ((EditText) a.findViewById(R.id.edt_useraddz_kcfy)).setText(""); // (the field takes at most 5 digits)
        a.findViewById(R.id.btn_useraddz_qrdz).performClick();
        // An empty amount is refused on the device with a toast, and no order reaches the server.
        assertEquals("对不起，请正确输入您要充值的金额！", toast());
        assertEquals(0, ordersOf(u));

        String v = user("alipay3");
        server.store.setVip(v, "1");
        // Re-read after changing the store; otherwise the screen would judge the VIP order against
        // the data loaded by user().
        app().readwebuseraddata("18", v);
        UserAdDZ b = open(order(8, "1", "98", ""));
        b.findViewById(R.id.btn_useraddz_qrdz).performClick();
        assertEquals("您已经是VIP会员，不能重复开通，谢谢！", message(dialog()));
        assertEquals(0, ordersOf(v));

        app().c_pub_cur_user = "nobody_here"; // a user the server does not know: it refuses to sign
        UserAdDZ c = open(order(0, "0", "30", ""));
        c.findViewById(R.id.btn_useraddz_qrdz).performClick();
        assertEquals("验证失败，请返回重新进入操作！", toast());
        // A refused signing leaves the confirm label restored and the web pay panel hidden, unlike
        // the unpaid case where the panel shows.
        assertEquals("确认会员充值", text(c, R.id.btn_useraddz_qrdz));
        assertEquals(View.GONE, c.findViewById(R.id.lay_useraddz_webpay).getVisibility());
        assertEquals(0, ordersOf("nobody_here"));
    }

    @Test
    public void vipFeeLeavesOutTheServicesTheServerSaysAreHeld() {
        String u = user("vipfee1");
        server.store.user(u).jfflag = true;
        UserAdDZ a = open(order(8, "1", "98", ""));
        // The held services arrive after the screen opens, so the test waits for the jf line
        // before checking the price.
        waitFor(() -> "已开通".equals(text(a, R.id.txt_useraddz_hyfw_jf)));
        // The price falls from the 98 passed in to 48, leaving out the held service's share (98 −
        // 48 = 50). The order then sent uses 48, with fs equal to the lb, 8.
        assertEquals("48", text(a, R.id.edt_useraddz_kcfy));
        assertFalse("已开通".equals(text(a, R.id.txt_useraddz_hyfw_mp)));
        a.findViewById(R.id.btn_useraddz_qrdz).performClick();
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals("48", lastOrder().get("price"));
        assertEquals("8", lastOrder().get("fs"));
        assertEquals("确认开通会员服务", text(a, R.id.btn_useraddz_qrdz));
    }

    @Test
    public void cashBalancePaysTheUnlockAndTooLittleIsRefused() {
        String u = user("cash1");
        Store.Scene s = work(u, "2");
        server.store.setCash(u, 80);
        app().readwebuseraddata("18", u);
        UserAdDZ a = open(order(11, String.valueOf(s.id), "50", "2"));
        assertEquals("￥80元", text(a, R.id.txt_useraddz_kyxj));
        // The cash top-up button stays hidden while the balance covers the price: 80 ≥ 50.
        assertEquals(View.GONE, a.findViewById(R.id.btn_useraddz_xjcz).getVisibility());
        a.findViewById(R.id.btn_useraddz_qrdz).performClick();
        assertEquals("确认定制后将从您的现金上扣除50元作为请柬解锁费用？", message(dialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        finished(a);
        assertEquals("请柬解锁支付成功！请可以去分享了，谢谢！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(app().c_cur_tmp_zfshow_flag);
        // 80 − 50 = 30 on both sides: the app's balance field and the server's record.
        assertEquals("30", app().c_pub_userxj_count);
        assertEquals(30.0, server.store.user(u).cash, 0.001);
        assertTrue(s.paid);
        assertEquals("b", lastOrder().get("fs"));
        assertEquals("(Z)", lastOrder().get("text"));

        // Opened without re-reading user data, so this check uses the 30 the first payment left in
        // the app. Since 30 < 50, it is refused before any request, and the user still has one
        // order.
        UserAdDZ b = open(order(11, String.valueOf(s.id), "50", "2"));
        b.findViewById(R.id.btn_useraddz_qrdz).performClick();
        assertEquals("对不起，您的可用现金不足，无法请柬解锁！", toast());
        assertEquals(View.VISIBLE, b.findViewById(R.id.btn_useraddz_xjcz).getVisibility());
        assertEquals(1, ordersOf(u));
        assertFalse(b.isFinishing());
    }

    @Test
    public void couponPaysOnceAndIsSpent() {
        String u = user("coupon1");
        Store.Scene s = work(u, "5");
        server.store.addCoupon(u, "YH8801", 50);
        UserAdDZ a = open(order(11, String.valueOf(s.id), "50", "5"));
        a.findViewById(R.id.btn_useraddz_yhm).performClick();
        IntentForResult pick = startedForResult(a, UserYHQList.class, 2003);
        UserYHQList list = Robolectric.buildActivity(UserYHQList.class, pick.intent).setup().get();
        ListView lv = list.findViewById(R.id.list_useryhqlist);
        // The coupon list loads after setup, hence the wait for one row.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        shadowOf(lv).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The result carries no data; the chosen code reaches the screen through app fields, which
        // the second round below sets by hand.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertEquals("YH8801", text(a, R.id.txt_useraddz_yhmhm));
        a.findViewById(R.id.btn_useraddz_qrdz).performClick();
        assertEquals("确认使用该优惠券作为解锁请柬解锁费用吗？", message(dialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        finished(a);
        assertEquals("请柬解锁支付成功！请可以去分享了，谢谢！", toast());
        assertTrue(s.paid);
        assertEquals("YH8801", lastOrder().get("coupon"));
        assertEquals("(W)", lastOrder().get("text"));
        assertEquals("0", app().c_pub_userxj_count); // the coupon paid, not the cash
        assertEquals("", app().c_cur_tmp_webyhqxml);

        // spent: the list no longer offers it, and the server refuses it once more
        UserAdDZ b = open(order(11, String.valueOf(s.id), "50", "5"));
        b.findViewById(R.id.btn_useraddz_yhm).performClick();
        IntentForResult again = startedForResult(b, UserYHQList.class, 2003);
        UserYHQList list2 = Robolectric.buildActivity(UserYHQList.class, again.intent).setup().get();
        waitFor(() -> "您还没有可用的优惠券。".equals(text(list2, R.id.txt_useryhqlist_hint)));
        // The list offers nothing to pick, so the spent code is placed where a pick would leave
        // it, making the server check it again.
        app().c_cur_web_imgurl = "YH8801";
        shadowOf(b).receiveResult(again.intent, Activity.RESULT_OK, null);
        b.findViewById(R.id.btn_useraddz_qrdz).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "请柬解锁失败！请检查您的优惠券是否已使用或已过期！".equals(toast()));
        assertFalse(b.isFinishing());
    }

    @Test
    public void urgentSurchargeAndUpgradeForDiscount() {
        String u = user("urgent1");
        Store.Scene s = work(u, "4");
        server.store.setCash(u, 200);
        app().readwebuseraddata("18", u);
        // Cleared so the first confirm stops at the contact check.
        app().c_pub_cur_mob = "";
        UserAdDZ a = open(order(12, "委托:" + s.id, "50", "4"));
        a.findViewById(R.id.chk_useraddz_jjflag).performClick();
        // Checking urgent adds 20: 50 + 20 = 70. That is also the order price and the cash taken
        // (200 − 70 = 130).
        assertEquals("70", text(a, R.id.edt_useraddz_kcfy));
        a.findViewById(R.id.btn_useraddz_qrdz).performClick();
        assertEquals("请先填写您的联系方式。", message(dialog()));
        ((EditText) a.findViewById(R.id.edt_useraddz_mob)).setText("13900000000");
        payAndConfirm(a);
        finished(a);
        assertEquals("委托制作成功！请等待我们与您联系。", toast());
        assertEquals("70", lastOrder().get("price"));
        assertEquals("(Z)(加急20元)", lastOrder().get("text"));
        assertEquals("13900000000", lastOrder().get("mob"));
        assertEquals(130.0, server.store.user(u).cash, 0.001);

        // upgrade for a discount: only the membership the server has granted gives it
        server.store.settings.put("c_cur_jf_isktsy", "1");
        // The finally block puts 2 back on the server even if reading fails, so later settings
        // reads see 2 again.
        try {
            app().readwebauyousetdatatoxml(app().readwebauyousetdata());
        } finally {
            server.store.settings.put("c_cur_jf_isktsy", "2");
        }
        UserAdDZ v = open(order(10, "v1", "50", ""));
        assertEquals("升级普通会员", text(v, R.id.btn_useraddz_sjvip));
        v.findViewById(R.id.btn_useraddz_sjvip).performClick();
        // The upgrade button opens a membership order (lb 9) for result 2002. Paying it and
        // handing its result code back to v is what changes v's price.
        IntentForResult up = startedForResult(v, UserAdDZ.class, 2002);
        assertEquals(9, up.intent.getIntExtra("c_go_lb", 0));
        UserAdDZ m = open(up.intent);
        payAndConfirm(m);
        finished(m);
        assertEquals("开通普通会员成功！", toast());
        assertEquals("5", server.store.user(u).vip);
        shadowOf(v).receiveResult(up.intent, shadowOf(m).getResultCode(), null);
        // With the membership granted, the price is 80% of 50, i.e. 40, and the upgrade button is
        // hidden.
        assertEquals("40", text(v, R.id.edt_useraddz_kcfy));
        assertTrue(text(v, R.id.txt_useraddz_redhint).startsWith("您是普通会员已享受8折优惠"));
        assertEquals(View.GONE, v.findViewById(R.id.btn_useraddz_sjvip).getVisibility());
    }

    @Test
    public void helpFaqFeedbackRecordsTopUpAndLeave() throws Exception {
        String u = user("help1");
        UserAdDZ a = open(order(9, "1", "30", ""));
        assertEquals("普通会员说明", text(a, R.id.btn_useraddz_hysm));
        a.findViewById(R.id.btn_useraddz_help).performClick();
        String url = started(a, webmain.class).getStringExtra("c_cur_url");
        // The help URL for lb 9 ends with the signed-in user, and the page it names must be served
        // with status 200.
        assertEquals(BASE + "/help/hyfwb.asp?c_dj=2&c_fs=1&c_app=awyx&c_user=" + u, url);
        assertTrue(get(url).contains("普通会员服务"));

        UserAdDZ b = open(order(10, "v2", "50", ""));
        assertEquals("充值记录", text(b, R.id.btn_useraddz_help));
        b.findViewById(R.id.btn_useraddz_help).performClick();
        assertEquals("", started(b, UserMoneryList.class).getStringExtra("c_go_lm"));
        b.findViewById(R.id.btn_useraddz_cjwt).performClick();
        String faq = started(b, webmain.class).getStringExtra("c_cur_url");
        assertEquals(BASE + "/help/qjcjwt.asp?c_lm=wyx&user=" + u + "&c_w=2", faq);
        assertTrue(get(faq).contains("常见问题"));
        b.findViewById(R.id.btn_useraddz_yjfk).performClick();
        Intent fk = started(b, UserYjfk.class);
        assertEquals("", fk.getStringExtra("c_go_txt"));
        assertEquals(0, fk.getIntExtra("c_go_lm", -1));
        b.findViewById(R.id.btn_useraddz_xjcz).performClick(); // balance 0 is short of 50: top up
        Intent top = started(b, UserAdDZ.class);
        // With a balance of 0, the top-up order (lb 0) carries 50, which here is both the order
        // price and the shortfall.
        assertEquals(0, top.getIntExtra("c_go_lb", -1));
        assertEquals("50", top.getStringExtra("c_go_price"));

        b.findViewById(R.id.btn_useraddz_return).performClick();
        assertEquals("您还没有点击确认定制小视频，是否离开页面？", message(dialog()));
        // Negative keeps the screen open. The back key then raises a question whose positive
        // answer finishes it.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(b.isFinishing());
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(b.isFinishing());
    }

    @Test
    public void orderScreenChecksBeforeAnyPayment() {
        String u = user("checks1");
        server.store.setCash(u, 500);
        app().readwebuseraddata("18", u);
        app().c_pub_cur_mob = "13800000000";
        app().c_pub_cur_address = "";
        Intent print = order(14, "p1", "60", "").putExtra("c_go_title", "个性照片印刷").putExtra("c_go_num", "2");
        UserAdDZ a = open(print);
        // For lb 14 the screen shows its own title, not the c_go_title passed in; that title
        // instead leads the order text.
        assertEquals("照片印刷", text(a, R.id.txt_useraddz_title));
        a.findViewById(R.id.btn_useraddz_qrdz).performClick();
        // Checks run in a fixed order, address before name. Each one stops the confirm with a
        // dialog before any payment question.
        assertEquals("请先填写您的收件人姓名和快递地址。", message(dialog()));
        ((EditText) a.findViewById(R.id.edt_useraddz_text)).setText("北京市海淀区一号");
        a.findViewById(R.id.btn_useraddz_qrdz).performClick();
        assertEquals("请先填写您的收件人姓名。", message(dialog()));
        ((EditText) a.findViewById(R.id.edt_useraddz_name)).setText("张三");
        payAndConfirm(a);
        finished(a);
        // The order text is built as title + "；(E)" + address + "(" + name + ")", with fs d and
        // the c_go_num of 2.
        assertEquals("个性照片印刷；(E)北京市海淀区一号(张三)", lastOrder().get("text"));
        assertEquals("d", lastOrder().get("fs"));
        assertEquals("2", lastOrder().get("num"));

        // no price given: the service's own default, not a made-up one
        UserAdDZ d = open(order(11, "x1", "0", ""));
        // A price of 0 makes the screen fall back to lb 11's default of 50.
        assertEquals("50", text(d, R.id.edt_useraddz_kcfy));

        server.store.setVip(u, "5");
        app().readwebuseraddata("18", u);
        UserAdDZ m = open(order(9, "1", "30", ""));
        m.findViewById(R.id.btn_useraddz_qrdz).performClick();
        // Unlike lb 8 above, where the VIP check ran on the tap, the existing-membership check
        // here comes after the first question is accepted.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("您已经是普通会员，不能重复开通，谢谢！", message(dialog()));
        assertEquals(1, ordersOf(u));

        app().c_cur_jf_isktzf = "0";
        UserAdDZ off = open(order(11, "x1", "50", ""));
        // With payment switched off in the app, the screen refuses while opening and finishes
        // itself, which is already done when setup returns.
        assertEquals("您好，暂时不支持支付功能！", message(dialog()));
        assertTrue(off.isFinishing());
    }
}
