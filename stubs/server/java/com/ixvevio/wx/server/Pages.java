// Stand-in for the app's own server (not served): its web pages (.asp content, help, cards, pay page, choice lists) and files.
package com.ixvevio.wx.server;

import com.ixvevio.wx.server.StubServer.Reply;
import com.ixvevio.wx.server.StubServer.Req;
import com.ixvevio.wx.server.Store.Scene;
import com.ixvevio.wx.server.Store.User;

import java.io.File;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static com.ixvevio.wx.server.StubServer.esc;
import static com.ixvevio.wx.server.StubServer.html;

class Pages {
    /** Path values of c_wyx_fabu_selmp, c_wyx_help_selmpbg, c_wyx_help_selmusic, c_read_wcj_mbqjzs, c_wyx_mpmob_ewmlist. */
    static final String SELMP = "/fabu/selmp.asp", SELBG = "/help/selmpbg.asp", SELMUSIC = "/help/selmusic.asp",
            QJZS = "/cjapi/readmbqjzs.php", EWMLIST = "/mpmob/ewmlist.asp";
    private static final String[] SECTIONS = {"/wenzhang/", "/huodong/", "/item/", "/cyq/"};

    private final StubServer srv;
    private final Store st;

    Pages(StubServer srv) {
        this.srv = srv;
        this.st = srv.store;
    }

    void register() {
        for (String d : new String[]{"img", "music", "down", "fonts", "syspic"}) srv.onPrefix("/" + d + "/", this::file);
        for (String s : SECTIONS) srv.onPrefix(s, this::content);
        srv.onPrefix("/help/", this::help);
        for (Map<String, String> h : st.help) srv.on(h.get("path"), this::help);
        srv.on("/user/payuser.asp", this::payPage);
        srv.on("/user/chkmg.asp", this::autoLogin);
        srv.onPrefix("/bk/", this::userHome);
        srv.onPrefix("/mp/", this::card);
        srv.on(SELMP, r -> choices(r, "名片模板", "mb"));
        srv.on(SELBG, r -> choices(r, "名片背景", "bg"));
        srv.on(SELMUSIC, r -> choices(r, "名片音乐", "mpm"));
        srv.on(QJZS, r -> choices(r, "装饰", r.p("c_w").equals("4") ? "gif" : "zs"));
        srv.on(EWMLIST, r -> choices(r, "我的二维码", "ewm"));
        srv.on("/cjapi/readmusic.php", this::musicList);
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>.it{padding:6px;border-bottom:1px solid #ddd}.sel{background:#fdd}"
                + "</style></head><body>" + body + "</body></html>";
    }

    static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    /** Files of the data folder: /img, /music, /down, /fonts. */
    private Reply file(Req r) throws Exception {
        String rel = StubServer.dec(r.path.substring(1));
        File f = new File(st.dir, rel);
        if (rel.contains("..") || !f.isFile()) return null;
        String t = URLConnection.guessContentTypeFromName(f.getName());
        if (f.getName().endsWith(".mp3")) t = "audio/mpeg";
        if (f.getName().endsWith(".apk")) t = "application/vnd.android.package-archive";
        return StubServer.bytes(Files.readAllBytes(f.toPath()), t == null ? "application/octet-stream" : t);
    }

    /** Article id from info.asp?c_id=ID or info_ID[_user][~aAPP].html (also infa_). */
    static String contentId(Req r, String rest) {
        if (!r.p("c_id").isEmpty()) return r.p("c_id");
        if (rest.startsWith("info_") || rest.startsWith("infa_")) {
            String id = rest.substring(5);
            for (String stop : new String[]{"_", "~", "."}) if (id.contains(stop)) id = id.substring(0, id.indexOf(stop));
            return id;
        }
        return "";
    }

    /** /wenzhang/ (lb 1), /huodong/ (2), /item/ (3), /cyq/ (4): list.asp and info pages, made from the kept articles. */
    private Reply content(Req r) {
        String sec = "", rest = "";
        for (String s : SECTIONS) if (r.path.startsWith(s)) { sec = s; rest = r.path.substring(s.length()); }
        String lb = String.valueOf(java.util.Arrays.asList(SECTIONS).indexOf(sec) + 1);
        if (rest.startsWith("list")) return list(r, sec, lb);
        Map<String, String> a = st.article(contentId(r, rest));
        if (a == null || !a.get("lb").equals(lb)) return null;
        String z = r.host + "/help/wyx_lchelp.asp?fs=", app = "&c_app=" + (r.p("c_app").isEmpty() ? "0" : r.p("c_app"))
                + "&c_fauser=" + a.get("user");
        StringBuilder b = new StringBuilder("<h2>" + esc(a.get("title")) + "</h2><p>" + esc(a.get("text")) + "</p><p>发布：<a href=\""
                + r.host + "/bk/" + a.get("user") + "\">" + esc(a.get("user")) + "</a></p>");
        String zid = r.p("c_zid");
        if (zid.isEmpty() && rest.matches("inf[oa]_[^_~.]+_[^~.]+[~.].*")) zid = rest.substring(rest.indexOf('_', 5) + 1).split("[~.]")[0];
        User sharer = st.user(zid);
        if (sharer != null && !sharer.adTitle.isEmpty()) {
            b.append("<div id=\"ad\" class=\"it\">").append(sharer.adUrl.isEmpty() ? esc(sharer.adTitle) : "<a href=\""
                    + esc(sharer.adUrl) + "\">" + esc(sharer.adTitle) + "</a>").append("</div>");
        }
        if (lb.equals("3")) {
            b.append("<p>已报名：").append(Store.where(st.signups, "linkid", a.get("id")).size()).append("人　<a href=\"").append(z)
                    .append("xm_bm").append(app).append("\">我要报名</a>　<a href=\"").append(z).append("xm_sc").append(app)
                    .append("\">收藏</a></p>");
        }
        if (lb.equals("3") || lb.equals("4")) {
            String ly = lb.equals("3") ? "xm_ly" : "cyq_ly", hf = lb.equals("3") ? "xmly_hf" : "cyqly_hf";
            String clb = lb.equals("3") ? "1" : "2";
            b.append("<p><a href=\"").append(z).append(ly).append(app).append("\">留言</a></p><ul id=\"pl\">");
            for (Map<String, String> c : st.comments) {
                if (!c.get("lbid").equals(a.get("id")) || !c.get("lb").equals(clb)) continue;
                b.append("<li><a href=\"").append(z).append(hf).append(app).append("&c_uid=").append(c.get("user"))
                        .append("&c_name=").append(enc(c.get("name"))).append("\">").append(esc(c.get("name")))
                        .append("</a>：").append(esc(c.get("text"))).append(" <small>").append(c.get("date")).append("</small></li>");
            }
            b.append("</ul><script>function wypl_xml(){location.reload()}</script>");
        }
        return html(page(a.get("title"), b.toString()));
    }

    /** list.asp: lb 11 = the user's saved articles (favourites), otherwise the section's articles. */
    private Reply list(Req r, String sec, String lb) {
        StringBuilder b = new StringBuilder("<ul>");
        String title;
        if (r.p("lb").equals("11")) {
            title = "文章收藏";
            for (Map<String, String> f : Store.where(st.favourites, "user", r.p("user"))) {
                Map<String, String> a = st.article(f.get("linkid"));
                String path = a == null ? sec : SECTIONS[Integer.parseInt(a.get("lb")) - 1];
                b.append("<li class=\"it\"><a href=\"").append(r.host).append(path).append("info.asp?c_id=").append(f.get("linkid"))
                        .append("\">").append(esc(f.get("title").isEmpty() && a != null ? a.get("title") : f.get("title")))
                        .append("</a> ").append(f.get("date")).append("</li>");
            }
        } else {
            title = "列表";
            for (Map<String, String> a : Store.where(st.articles, "lb", lb)) {
                b.append("<li class=\"it\"><a href=\"").append(r.host).append(sec).append("info_").append(a.get("id"))
                        .append(".html\">").append(esc(a.get("title"))).append("</a></li>");
            }
        }
        return html(page(title, b.append("</ul>").toString()));
    }

    /** Help pages: their text comes from help.txt; the page shows who asks and what they hold. */
    private Reply help(Req r) {
        for (Map<String, String> h : st.help) {
            if (!h.get("path").equals(r.path)) continue;
            User u = st.user(!r.p("c_user").isEmpty() ? r.p("c_user") : !r.p("user").isEmpty() ? r.p("user") : r.p("c_uid"));
            String who = u == null ? "" : "<p class=\"it\">用户：" + esc(u.name) + "　会员等级：" + esc(u.vip) + "　现金："
                    + AppApi.money(u.cash) + "元</p>";
            return html(page(h.get("title"), "<h3>" + esc(h.get("title")) + "</h3>" + who + "<p>" + esc(h.get("text")) + "</p>"));
        }
        return null;
    }

    /** The web pay page: shows the order; online payment is not available here, so it stays unpaid. */
    private Reply payPage(Req r) {
        User u = st.user(r.p("c_uid"));
        if (u == null) return html(page("支付", "<p>请先登录</p>"));
        if (r.p("i_save").equals("yes") && Store.isNum(r.p("c_price"))) {
            st.add(st.orders, "no", "web-" + u.id + "-" + st.orders.size(), "user", u.id, "fs", r.p("c_lm").equals("21") ? "8" : "0",
                    "price", r.p("c_price"), "text", r.p("c_title"), "mob", r.p("c_mob"), "status", "unpaid");
        }
        return html(page("支付", "<h3>" + esc(r.p("c_title")) + "</h3><p>金额：" + esc(r.p("c_price")) + "元</p><p>用户："
                + esc(u.name) + "　现金余额：" + AppApi.money(u.cash) + "元</p><p>订单已记录，未支付：网上支付暂不可用。</p>"));
    }

    /** Sign-in from the app's link, then on to c_url. */
    private Reply autoLogin(Req r) {
        User u = st.user(r.p("user"));
        if (u == null) return html(page("登录", "<p>用户不存在</p>"));
        String to = r.p("c_url").startsWith("/") ? r.p("c_url") : "/bk/" + u.id;
        return StubServer.redirect(r.host + to);
    }

    /** /bk/&lt;user&gt;: the user's home page with their articles and works. */
    private Reply userHome(Req r) {
        User u = st.user(StubServer.dec(r.path.substring(4)));
        if (u == null) return null;
        StringBuilder b = new StringBuilder("<h3>" + esc(u.name) + "</h3><ul>");
        for (Map<String, String> a : Store.where(st.articles, "user", u.id)) {
            b.append("<li class=\"it\"><a href=\"").append(r.host).append(SECTIONS[Integer.parseInt(a.get("lb")) - 1]).append("info_")
                    .append(a.get("id")).append(".html\">").append(esc(a.get("title"))).append("</a></li>");
        }
        for (Scene s : st.scenes.values()) {
            if (!s.template && s.user.equalsIgnoreCase(u.id)) b.append("<li class=\"it\"><a href=\"").append(r.host).append("/v/")
                    .append(s.code).append("\">").append(esc(s.title)).append("</a></li>");
        }
        return html(page(u.name, b.append("</ul>").toString()));
    }

    /** /mp/&lt;user&gt;, /mp/&lt;user&gt;@&lt;bg&gt; (background preview), /mp/&lt;user&gt;/&lt;tpl&gt; (template preview). */
    private Reply card(Req r) {
        String rest = StubServer.dec(r.path.substring(4)), tpl = null, bg = null;
        if (rest.contains("/")) { tpl = rest.substring(rest.indexOf('/') + 1); rest = rest.substring(0, rest.indexOf('/')); }
        if (rest.contains("@")) { bg = rest.substring(rest.indexOf('@') + 1); rest = rest.substring(0, rest.indexOf('@')); }
        User u = st.user(rest);
        if (u == null) return null;
        tpl = tpl == null ? u.cardTpl : tpl;
        bg = bg == null ? u.cardBg : bg;
        Map<String, String> b = item("bg", bg);
        String style = b == null ? "" : " style=\"background-image:url('" + esc(SceneApi.abs(r, b.get("pic"))) + "')\"";
        Map<String, String> t = item("mb", tpl);
        return html(page(u.name + "的微名片", "<div class=\"card mb" + esc(tpl) + "\"" + style + "><h2>" + esc(u.name) + "</h2><p>"
                + esc(u.mob) + "</p><p>" + esc(u.areaname) + "</p><p>模板：" + esc(t == null ? "默认" : t.get("title")) + "</p></div>"
                + (u.cardMusic.isEmpty() ? "" : "<audio autoplay loop src=\"" + esc(u.cardMusic) + "\"></audio>")));
    }

    private Map<String, String> item(String kind, String id) {
        for (Map<String, String> c : st.cardItems) if (c.get("kind").equals(kind) && c.get("id").equals(id)) return c;
        return null;
    }

    /** The value a choice list puts into the page title when an item is tapped (UserMBSel reads it). */
    private String choiceValue(Req r, Map<String, String> c, User u) {
        switch (c.get("kind")) {
            case "mb": return (u == null ? "0" : u.mpgrade) + c.get("a") + c.get("id") + c.get("b");
            case "bg": return c.get("id");
            case "mpm": return SceneApi.abs(r, c.get("pic"));
            default: return c.get("a") + "_" + c.get("b") + "_" + c.get("c") + "_" + SceneApi.abs(r, c.get("pic"));
        }
    }

    /** A choice list page: tapping an item sets document.title to its value. */
    private Reply choices(Req r, String title, String kind) {
        User u = st.user(r.p("c_uid"));
        StringBuilder b = new StringBuilder("<h4>" + esc(title) + "</h4>");
        for (Map<String, String> c : st.cardItems) {
            if (!c.get("kind").equals(kind)) continue;
            b.append(choice(choiceValue(r, c, u), c.get("title"), SceneApi.abs(r, kind.equals("mpm") ? "" : c.get("pic"))));
        }
        return html(choicePage(b.toString()));
    }

    static String choice(String value, String label, String pic) {
        return "<div class=\"it\" onclick=\"pick(this,'" + SceneApi.js(value) + "')\">" + (pic.isEmpty() ? "" : "<img width=\"60\" src=\""
                + esc(pic) + "\"> ") + esc(label) + "</div>";
    }

    static String choicePage(String body) {
        return page("选择", body + "<script>function pick(e,v){[].forEach.call(document.querySelectorAll('.sel'),function(x){"
                + "x.className='it'});e.className='it sel';document.title=v}</script>");
    }

    /** /cjapi/readmusic.php: the music of a sort (99 = H5 music); the title becomes the track's URL. */
    private Reply musicList(Req r) {
        StringBuilder b = new StringBuilder("<h4>背景音乐</h4>");
        List<Map<String, String>> list = Store.where(st.music, "sort", r.p("sort"));
        if (list.isEmpty() && !r.p("sort").equals("99")) list = Store.where(st.music, "sort", "0");
        for (Map<String, String> m : list) {
            String url = r.host + "/music/" + m.get("file");
            b.append(choice(url, m.get("title"), "")).append("<audio controls preload=\"none\" src=\"").append(esc(url)).append("\"></audio>");
        }
        return html(choicePage(b.toString()));
    }
}
