/*
 * Drives the coopwebmain screen under Robolectric. Tests open it with the extras a list item
 * passes, then feed links to its WebViewClient, alerts to its WebChromeClient, and clicks to its
 * buttons and share menu. Outcomes are read from started intents, toasts, dialogs, the clipboard,
 * the app's wyx_share table and the records the test server keeps in server.store. WeChat replies
 * reach the app through WXEntryActivity with SDK-shaped extras. open must run before the other
 * helpers, and app-wide fields set on app(), such as c_cur_baike_sherelb, carry over into later
 * calls.
 */
package com.ixvevio.wx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import com.ixvevio.wx.server.Store;
import com.ixvevio.wx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the web-page screen; the test plays the page's part (its links and alerts). */
public class CoopWebTest extends AppTest {
    /**
     * Each open call replaces these, so link, next, share and the view lookups always act on the
     * screen opened last.
     */
    private coopwebmain act;
    private WebView wv;
    /**
     * open reads these when it builds the extras, so a test changes grade before it calls open;
     * area belongs with the area name 广州 that open passes.
     */
    private String grade = "0", area = "4401";

    /** Opens the screen as ListmainLoc does for a list item. */
    private coopwebmain open(String url, String fbuser, int share, int sort, int ms) {
        Intent i = new Intent(app(), coopwebmain.class);
        Bundle b = new Bundle();
        b.putString("c_cur_url", url);
        b.putString("c_cur_user", fbuser); b.putString("c_cur_username", fbuser); b.putString("c_cur_userpic", "");
        b.putString("c_cur_usersex", ""); b.putString("c_cur_area", area); b.putString("c_cur_areaname", "广州");
        b.putString("c_cur_wzgrade", grade); b.putInt("c_share", share); b.putString("c_share_pic", "");
        b.putInt("c_share_sort", sort); b.putInt("c_share_ms", ms);
        i.putExtras(b);
        // setup runs the create, start and resume steps, so the first page load has already been
        // requested when open returns.
        act = Robolectric.buildActivity(coopwebmain.class, i).setup().get();
        wv = act.findViewById(R.id.coop_web_wv);
        return act;
    }

    private static String wz(String path) { return app().c_cur_wzshow_domain + path; }

    private static String article() { return wz("/wenzhang/info_1_editor~awyx.html"); }

    private static String project() { return wz("/item/info_4_editor~awyx.html"); }

    /**
     * This calls the client's shouldOverrideUrlLoading directly, as the WebView would for a link
     * tapped on the page. A true result means the screen handled the link itself.
     */
    private boolean link(String url) { return shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url); }

    /**
     * Each call removes the intent it returns from Robolectric's queue, and it gives null when no
     * activity was started.
     */
    private Intent next() { return shadowOf(act).getNextStartedActivity(); }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    /**
     * Idling the main looper lets posted work and dialogs appear before the next assertion;
     * replies from worker threads still need waitFor.
     */
    private static void click(View v) { v.performClick(); shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * The dialog may be left over from an earlier step, so waitForDialog also checks that it is
     * showing and what it says.
     */
    private static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    private static String message(AlertDialog d) { return shadowOf(d).getMessage().toString(); }

    /** Picks item n of the share menu. */
    private void share(int n) {
        // As the tests use them, items 0 and 1 share to WeChat and are counted in iWXHY and iWXPYQ
        // once WeChat answers OK. Item 2 starts an ACTION_VIEW of the page and item 3 a chooser.
        click(act.findViewById(R.id.ray_coopweb_share));
        shadowOf(dialog()).clickOnItem(n);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A package named like WeChat (not signed as WeChat, so its SDK sends nothing). */
    static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature("0badc0de")};
        shadowOf(app().getPackageManager()).installPackage(wx);
    }

    /** WeChat hands the app's WXEntryActivity a message, as its SDK delivers one (with the SDK's checksum). */
    static Activity fromWeChat(Bundle message) {
        String content = "weixin://sendresp?appid=" + app().getString(R.string.wx_app_id);
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent i = new Intent(app(), WXEntryActivity.class).putExtras(message)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, i).setup().get();
        // WXEntryActivity closes itself in onCreate whatever it receives, so every delivery leaves
        // a finishing activity.
        assertTrue(entry.isFinishing());
        return entry;
    }

    /** WeChat's answer to the share just sent. */
    private static void weChatAnswers(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        // A SendMessageToWX response carries the send command type, which is the only type onResp
        // counts; errCode then decides whether anything is recorded.
        resp.toBundle(b);
        fromWeChat(b);
    }

    /**
     * For example, z("xm_bm") gives the domain plus /help/wyx_lchelp.asp?fs=xm_bm, and the tests
     * append c_app=0, c_fauser and other parameters before passing it to link.
     */
    private static String z(String fs) { return app().c_cur_wzshow_domain + "/help/wyx_lchelp.asp?fs=" + fs; }

    /** Fills the project sign-up form and sends it. */
    private void signUp(String name, String tel) {
        ((EditText) act.findViewById(R.id.edt_framexmbm_name)).setText(name);
        ((EditText) act.findViewById(R.id.edt_framexmbm_tel)).setText(tel);
        click(act.findViewById(R.id.btn_framexmbm_queren));
    }

    private void waitForDialog(String text) {
        // This polls because the reply dialog only comes up after a worker thread hears back from
        // the server.
        waitFor(() -> dialog() != null && dialog().isShowing() && text.equals(message(dialog())));
    }

    @Test
    public void pageOpensWithCallerUrlThenBackAndRefreshAtMostTwice() throws Exception {
        open(article(), "editor", 1, 1, 0);
        assertEquals(article(), shadowOf(wv).getLastLoadedUrl());
        // The WebView's user-agent ends with the app's own marker.
        assertTrue(wv.getSettings().getUserAgentString().endsWith(" wyxokokok/1.0,c_app=awyx"));
        // Opening takes the article id from the URL (info_1_ gives "1"), and the share sort
        // matches the c_share_sort extra of 1.
        assertEquals("1", app().c_cur_baike_wzid);
        assertEquals("1", app().c_cur_baike_sharesort);
        assertTrue(get(article()).contains("<title>微营销入门</title>"));

        View refresh = act.findViewById(R.id.ray_coopweb_refresh);
        // Of three taps, the first two reload and the third is refused with a toast and hides the
        // refresh button.
        for (int n = 0; n < 3; n++) click(refresh);
        assertEquals(2, shadowOf(wv).getReloadInvocations());
        assertEquals("刷新次数过多，无法刷新！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, refresh.getVisibility());

        // With history, the back button steps back and the screen stays; without history, the
        // screen closes.
        shadowOf(wv).setCanGoBack(true);
        click(act.findViewById(R.id.btn_coopweb_goback));
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(act.isFinishing());
        shadowOf(wv).setCanGoBack(false);
        click(act.findViewById(R.id.btn_coopweb_goback));
        assertTrue(act.isFinishing());
    }

    @Test
    public void pageLinksRouteAsTheLinkTableSays() throws Exception {
        // The test signs in because the home-page link below builds a URL that contains the user
        // id.
        String me = signIn("linker");
        open(article(), "editor", 1, 1, 0);
        String u = app().c_cur_user_domain;

        assertTrue(link("tel:02012345678"));
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02012345678", dial.getDataString());
        // A dial link does not count as navigation, so the share state and the refresh button are
        // left untouched.
        assertEquals("1", app().c_cur_baike_sharesort); // the page's share state stays
        assertEquals("1", app().c_cur_baike_wzid);
        assertEquals(View.VISIBLE, act.findViewById(R.id.ray_coopweb_refresh).getVisibility());

        assertTrue(link(u + "/mpmob/yjfk.asp?fs=go_app"));
        Intent fb = next();
        assertEquals(UserYjfk.class.getName(), fb.getComponent().getClassName());
        assertEquals(0, fb.getIntExtra("c_go_lm", -1));

        // The membership price comes from c_cur_hyfy_pthy, not from the link, and c_lm=29 gives
        // purchase kind 9.
        app().c_cur_hyfy_pthy = "98";
        assertTrue(link(u + "/user/payuser.asp?c_app=1&c_lm=29&x=1"));
        Intent pay = next();
        assertEquals(UserAdDZ.class.getName(), pay.getComponent().getClassName());
        assertEquals(9, pay.getIntExtra("c_go_lb", 0));
        assertEquals("98", pay.getStringExtra("c_go_price"));

        // In a print order, c_price=12.5 arrives as "13", c_num=3 shows up only in the title,
        // c_glid=7 goes on as the grade, and the kind is 14.
        assertTrue(link(u + "/user/payuser.asp?c_app=zpcy&c_glid=7&c_price=12.5&c_num=3"));
        Intent print = next();
        assertEquals(14, print.getIntExtra("c_go_lb", 0));
        assertEquals("13", print.getStringExtra("c_go_price"));
        assertEquals("7", print.getStringExtra("c_go_grade"));
        assertTrue(print.getStringExtra("c_go_title").endsWith("》照片冲印制作3个"));

        assertTrue(link(u + "/help/ggsm.asp"));
        assertEquals(UserAdSet.class.getName(), next().getComponent().getClassName());

        // A link to an outside https page leaves the app through ACTION_VIEW.
        assertTrue(link("https://pan.baidu.com/s/abc"));
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://pan.baidu.com/s/abc", browser.getDataString());

        // A user home page (/bk/) opens webmain on chkmg.asp with the signed-in user, and the
        // original address becomes its share URL.
        assertTrue(link(u + "/bk/editor"));
        Intent home = next();
        assertEquals(webmain.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getStringExtra("c_cur_url").startsWith(u + "/user/chkmg.asp?user=" + me + "&"));
        assertEquals(u + "/bk/editor", home.getStringExtra("c_share_url"));

        // Another article on the same site loads in place. No activity starts, yet link still
        // returns true and the article id becomes "2".
        String other = wz("/wenzhang/info_2_editor~awyx.html");
        assertTrue(link(other));
        assertNull(next());
        assertEquals(other, shadowOf(wv).getLastLoadedUrl());
        assertEquals("2", app().c_cur_baike_wzid);

        final boolean[] confirmed = {false};
        // The callback records the confirm, which the alert's OK button must trigger.
        JsResult result = new JsResult(r -> confirmed[0] = true);
        // An alert that starts with ZCM: is taken as a registration code, and the part after the
        // prefix goes to the clipboard.
        assertTrue(shadowOf(wv).getWebChromeClient().onJsAlert(wv, other, "ZCM:AB12CD", result));
        AlertDialog alert = dialog();
        assertEquals("注册码已复制到剪切板中", shadowOf(alert).getTitle().toString());
        click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(confirmed[0]);
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AB12CD", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareMenuWeChatModesUmengAndTheShareCount() {
        String me = signIn("sharer");
        // A stored row with iWXPYQ=3 for this user and article shows up as the count on the quick
        // share button.
        app().pub_mOpenHelper.getWritableDatabase().execSQL(
                "INSERT INTO wyx_share (cUid,clb,cLinkID,iWXHY,iWXPYQ,iWB) VALUES (?,?,?,?,?,?)",
                new Object[]{me, "1", "1", 0, 3, 0});
        app().c_cur_jf_isadset = "1";
        app().c_pub_userad_sort = "1";
        open(article(), "editor", 1, 1, 0);
        Button quick = act.findViewById(R.id.btn_coopwebmain_sharewx);
        assertEquals(View.VISIBLE, act.findViewById(R.id.lay_coopwebmain_share).getVisibility());
        assertEquals(act.getString(R.string.share_wxpyq) + "　(您已分享3次)", quick.getText().toString());

        // No WeChat package is installed yet, so item 0 is refused.
        share(0);
        assertEquals("您还没有安装微信，无法分享！", ShadowToast.getTextOfLatestToast());

        installWeChat();
        // c_pub_wxfxfs_flag picks the WeChat route. With "0" the quick button takes the SDK route
        // and leaves kind 2 pending. "1" starts WeChat's share component with the URL twice. "2"
        // copies the URL twice, separated by a blank line, and shows a dialog.
        app().c_pub_wxfxfs_flag = "0";
        click(quick);
        assertEquals(2, app().c_cur_baike_sherelb);

        app().c_pub_wxfxfs_flag = "1";
        share(0);
        Intent friend = next();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", friend.getComponent().getClassName());
        assertEquals(article() + "\n" + article(), friend.getStringExtra(Intent.EXTRA_TEXT));

        app().c_pub_wxfxfs_flag = "2";
        share(1);
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(article() + "\n\n" + article(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制分享", shadowOf(dialog()).getTitle().toString());

        share(2);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(article(), view.getDataString());

        share(3);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(article()));
        // Cancelling the chooser reports 分享取消, and success is only learned from the share-target
        // broadcast that names the chosen component.
        shadowOf(act).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        share(3); // the user picks an app in the chooser
        app().sendBroadcast(new Intent("com.umeng.socialize.SHARE_TARGET_CHOSEN").setPackage(app().getPackageName())
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new android.content.ComponentName("com.sina.weibo", "x.Share")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void projectSignUpFavouriteCommentAndCreateScene() {
        String me = signIn("joiner");
        // Sort 3 with info_4_ in the URL makes this project 4, the linkid the server stores later.
        open(project(), "editor", 1, 3, 0);
        assertTrue(link(z("xm_bm") + "&c_app=0&c_fauser=editor"));
        View send = act.findViewById(R.id.btn_framexmbm_queren);
        assertTrue(send.isShown());
        signUp("张三", "13800000000");
        waitForDialog("提交报名成功！请耐心等待发布者和您联系。");
        workersEnded(coopwebmain.class); // the sign-up worker ends
        // The server recorded the sign-up for project 4 under the signed-in user, and the form's
        // send button is hidden afterwards.
        Map<String, String> signup = server.store.signups.get(0);
        assertEquals("4", signup.get("linkid"));
        assertEquals(me, signup.get("user"));
        assertEquals("13800000000", signup.get("tel"));
        assertFalse(send.isShown());
        assertEquals("editor", server.store.notices.get(0).get("touser")); // the publisher is told

        assertTrue(link(z("xm_sc") + "&c_app=0&c_fauser=editor"));
        Map<String, String> fav = server.store.favourites.get(0);
        assertEquals(me, fav.get("user"));
        assertEquals("4", fav.get("linkid"));

        // A comment link opens PubPingLun for a result, with kind 1 and the project id, and the
        // typed text reaches the server with the publisher as fbuser.
        assertTrue(link(z("xm_ly") + "&c_app=0&c_fauser=editor"));
        Intent ly = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(PubPingLun.class.getName(), ly.getComponent().getClassName());
        assertEquals(1, ly.getIntExtra("c_lb", 0));
        assertEquals("4", ly.getStringExtra("c_lbid"));
        PubPingLun pl = Robolectric.buildActivity(PubPingLun.class, ly).setup().get();
        ((EditText) pl.findViewById(R.id.edt_pubpinglun_text)).setText("想了解加盟条件");
        click(pl.findViewById(R.id.btn_pubpinglun_send));
        waitFor(pl::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pl).getResultCode());
        assertEquals("想了解加盟条件", server.store.comments.get(0).get("text"));
        assertEquals("editor", server.store.comments.get(0).get("fbuser"));
        // Handing RESULT_OK back makes the screen load the page's wypl_xml script.
        shadowOf(act).receiveResult(ly, Activity.RESULT_OK, null);
        assertEquals("javascript:wypl_xml()", shadowOf(wv).getLastLoadedUrl());

        // A template page on c_cur_wby_domain shows the create-scene frame. Creating twice gives
        // success first, then a same-day refusal.
        open(app().c_cur_wby_domain + "/v/M1001", "", 0, 0, 0); // a partner template
        assertEquals(View.VISIBLE, act.findViewById(R.id.fray_coopwebmain_wtzz).getVisibility());
        for (String reply : new String[]{"创建成功！您可以去电脑上打开进行编辑了。",
                "对不起，该场景今天已经创建，不能重复创建(您可以到“我的”中去查看)。"}) {
            click(act.findViewById(R.id.ray_coopwebmain_wbywtzz));
            click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
            waitForDialog(reply);
        }
        Store.Scene work = null;
        // Exactly one non-template scene belongs to this user, and its yycjid 1001 is the page
        // path M1001 without the letter.
        for (Store.Scene s : server.store.scenes.values()) if (!s.template && s.user.equals(me)) { assertNull(work); work = s; }
        assertEquals("6", work.type);
        assertEquals("1001", work.yycjid);
    }

    @Test
    public void replyLinkOffersReplyOrThePosterHome() throws Exception {
        String me = signIn("replier");
        open(wz("/cyq/info_5_editor~awyx.html"), "editor", 1, 4, 0);
        // The poster's name is URL-encoded in the link and comes back decoded as the menu title.
        assertTrue(link(z("cyqly_hf") + "&c_app=0&c_fauser=editor&c_uid=lisi&c_name=" + URLEncoder.encode("李四", "UTF-8")));
        assertEquals("李四", shadowOf(dialog()).getTitle().toString());
        shadowOf(dialog()).clickOnItem(0);
        Intent reply = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(2, reply.getIntExtra("c_lb", 0));
        assertEquals("5", reply.getStringExtra("c_lbid"));
        assertEquals("lisi", reply.getStringExtra("c_jsuser"));
        assertEquals("", reply.getStringExtra("c_jsapp"));
        assertEquals("editor", reply.getStringExtra("c_fbuser"));
        // The reply is prefilled with a mention of the poster, and sending it unchanged counts as
        // empty and is refused.
        assertEquals("回复@李四：", reply.getStringExtra("c_text"));
        PubPingLun pl = Robolectric.buildActivity(PubPingLun.class, reply).setup().get();
        click(pl.findViewById(R.id.btn_pubpinglun_send)); // only the prefilled "reply to" text
        assertEquals("请先输入留言内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(pl.isFinishing());
        assertTrue(server.store.comments.isEmpty());

        // Item 1 opens the poster's home page, but for the signed-in user's own id only a toast
        // appears.
        assertTrue(link(z("cyqly_hf") + "&c_app=0&c_fauser=editor&c_uid=" + me + "&c_name=me"));
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("自已就不用查看了，如果要看请到我的中去查看。", ShadowToast.getTextOfLatestToast());
        assertTrue(link(z("cyqly_hf") + "&c_app=0&c_fauser=editor&c_uid=lisi&c_name=x"));
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(app().c_cur_user_domain + "/bk/lisi", next().getStringExtra("c_cur_url"));
    }

    @Test
    public void signUpCommentFavouriteAndSceneRefusals() {
        // Without sign-in, commenting shows a refusal dialog and starts nothing, and favouriting
        // stores nothing.
        open(project(), "editor", 1, 3, 0); // not signed in
        assertTrue(link(z("xm_ly") + "&c_app=0&c_fauser=editor"));
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        assertEquals("对不起，您还没有登录或加载错误，不能进行操作。", message(dialog()));
        assertTrue(link(z("xm_sc") + "&c_app=0&c_fauser=editor"));
        assertTrue(server.store.favourites.isEmpty());

        assertTrue(link(z("xm_bm") + "&c_app=0&c_fauser=editor")); // sign-up asks for no sign-in, but a name
        // Sign-up needs no account but refuses a one-character name.
        signUp("张", "13800000000");
        assertEquals("请输入您的姓名或联系方式。", message(dialog()));

        // For a project id the server does not know, the send fails and no sign-up or notice is
        // stored.
        open(wz("/item/info_99_editor~awyx.html"), "editor", 1, 3, 0); // a project the server doesn't know
        assertTrue(link(z("xm_bm") + "&c_app=0&c_fauser=editor"));
        signUp("张三", "13800000000");
        waitForDialog("对不起，提交失败！请稍后再提交。");
        assertTrue(server.store.signups.isEmpty());
        assertTrue(server.store.notices.isEmpty());

        // An unknown template id makes scene creation fail with an error dialog.
        open(app().c_cur_wby_domain + "/v/NOPE", "", 0, 0, 0);
        click(act.findViewById(R.id.ray_coopwebmain_wbywtzz));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitForDialog("操作异常！请重新关闭再打开试试。");
    }

    @Test
    public void shareRefusedByGradeAreaPageAndRedPacketRules() {
        installWeChat();
        // With flag "2", grade-2 content is refused on item 1 and no share kind is set, while
        // grade 3 passes and item 0 sets kind 1.
        app().c_pub_wzdjfx_flag = "2";
        grade = "2";
        open(article(), "editor", 1, 1, 0);
        share(1);
        assertEquals("对不起，内容2可能没有审核或权限等级不够，内容无法分享到微信！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app().c_cur_baike_sherelb);
        grade = "3";
        open(article(), "editor", 1, 1, 0);
        share(0);
        assertEquals(1, app().c_cur_baike_sherelb);

        // ms=1 marks a paid article bound to the page's area 4401, so a user in area 1101 is
        // refused.
        app().c_pub_cur_area = "1101";
        open(article(), "editor", 1, 1, 1); // a paid article for the area 4401 (广州)
        share(0);
        assertEquals("对不起，该有偿文章指定分享广州区域，您不是该区域(如果您是该区域请到个人资料中去修改)！",
                ShadowToast.getTextOfLatestToast());

        // On red-packet pages, the show page cannot be shared at all, and the wxpyq page refuses
        // the chooser item with a toast and starts nothing.
        open(app().c_pub_webdomain_m + "/mpmob/wxhbshow.asp?id=1", "", 1, 0, 0);
        click(act.findViewById(R.id.ray_coopweb_share));
        assertEquals("对不起，该页面不能分享。", message(dialog()));
        open(app().c_pub_webdomain_m + "/mpmob/wxpyq.asp?id=1", "", 1, 0, 0);
        share(3);
        assertEquals("目前红包只能在微信中分享发放。", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void weChatAnswersRecordTheShareThatTheHistoryListsAndCounts() {
        String me = signIn("wxsharer");
        installWeChat();
        open(article(), "editor", 1, 1, 0);
        // Two OK answers after item 0, one after item 1 and one cancel all land in a single row
        // keyed by sort, user and article, with iWXHY 2 and iWXPYQ 1.
        share(0);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        share(0);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        share(1);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        share(1);
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL); // recorded nothing
        try (Cursor c = app().pub_mOpenHelper.getReadableDatabase().rawQuery(
                "SELECT clb,cLinkID,iWXHY,iWXPYQ FROM wyx_share WHERE cUid=?", new String[]{me})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("1|1|2|1", c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getInt(3));
        }

        // The share history lists that row under a fallback title, and reopening it shows the
        // iWXPYQ count of 1 on the quick button.
        ListmainLoc loc = ListmainLocTest.open("", "");
        assertEquals(List.of("未知分享标题"), ListmainLocTest.titles(loc));
        ListmainLocTest.list(loc).performItemClick(null, 0, 0);
        act = Robolectric.buildActivity(coopwebmain.class, shadowOf(loc).getNextStartedActivity()).setup().get();
        assertEquals(act.getString(R.string.share_wxpyq) + "　(您已分享1次)",
                ((Button) act.findViewById(R.id.btn_coopwebmain_sharewx)).getText().toString());
    }

    @Test
    public void weChatAsksForContentAndTheChosenArticleAnswersIt() {
        installWeChat();
        GetMessageFromWX.Req ask = new GetMessageFromWX.Req();
        ask.transaction = "ask1";
        Bundle b = new Bundle();
        ask.toBundle(b);
        // A content request from WeChat is stored on pubapplication and opens Welcome.
        Activity entry = fromWeChat(b);
        try {
            assertEquals("ask1", pubapplication.weixin_getTransaction());
            assertEquals(Welcome.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
            open(article(), "editor", 1, 1, 0);
            share(0);
            // While a request is pending, item 0 answers WeChat and closes the screen, leaving no
            // share kind pending.
            assertTrue(act.isFinishing()); // the answer went to WeChat
            assertEquals(0, app().c_cur_baike_sherelb);
        } finally {
            // weixin_bundle is static, so it is cleared even when an assertion fails, which keeps
            // the pending request out of other tests.
            pubapplication.weixin_bundle = null;
        }
    }
}
