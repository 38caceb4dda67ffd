// Stand-in for the app's own server (not served): the /app/<method> requests of pubapplication and the screens, one handler per method.
package com.ixvevio.wx.server;

import com.ixvevio.wx.server.StubServer.Reply;
import com.ixvevio.wx.server.StubServer.Req;
import com.ixvevio.wx.server.Store.Scene;
import com.ixvevio.wx.server.Store.User;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static com.ixvevio.wx.server.StubServer.el;
import static com.ixvevio.wx.server.StubServer.text;
import static com.ixvevio.wx.server.StubServer.xml;

class AppApi {
    private static final SecureRandom RND = new SecureRandom();
    private final StubServer srv;
    private final Store st;
    private int uploads;

    AppApi(StubServer srv) {
        this.srv = srv;
        this.st = srv.store;
    }

    void register() {
        srv.on("/app/userlogin", this::userLogin);
        srv.on("/app/SelectHLTag_list", this::tagList);
        srv.on("/app/PubPingLun_save", this::saveComment);
        srv.on("/app/UserYHQList_list", this::couponList);
        srv.on("/app/ListmainCJPage_list", this::templatePages);
        srv.on("/app/HlqjMore_save", this::saveWorkSettings);
        srv.on("/app/HlqjMore_del", this::deleteWork);
        srv.on("/app/UserAdSet_read", this::readAdvert);
        srv.on("/app/UserAdSet_save", this::saveAdvert);
        srv.on("/app/readpingwebserver", r -> text("ok"));
        srv.on("/app/readwebauyousetdata", this::settings);
        srv.on("/app/readwebuseraddata", this::userData);
        srv.on("/app/readwebhlqjdata", this::templateList);
        srv.on("/app/readwebfontsdata", this::fontList);
        srv.on("/app/sendwebyzhfontdata", this::referencedFont);
        srv.on("/app/sendwebmyfontdata", this::ownFont);
        srv.on("/app/savereadxmsc", this::saveFavourite);
        srv.on("/app/sendumengsmsapidata", this::sendNotice);
        srv.on("/app/saveqjuserpic", this::savePicture);
        srv.on("/app/deluserphotofile", this::deletePicture);
        srv.on("/app/readaliyunsts", this::sts);
        srv.on("/app/readaliyunuploadpath", this::uploadPath);
        srv.on("/app/uploadPicFile_b", this::upload);
        srv.on("/app/uploadPicFile_c", this::upload);
    }

    /** Every setting (settings.txt) as an element named like the app's field; {base} is this server's address. */
    private Reply settings(Req r) {
        StringBuilder sb = new StringBuilder("<root>" + tag("code", "ok"));
        for (Map.Entry<String, String> e : st.settings.entrySet()) {
            if (!e.getKey().startsWith("server.")) sb.append(tag(e.getKey(), e.getValue().replace("{base}", r.host)));
        }
        return xml(sb.append("</root>").toString());
    }

    /** lb 18: the user's balance, VIP level and flags; lb 31: which paid services the user holds. */
    private Reply userData(Req r) {
        User u = st.user(r.p("user"));
        if (r.p("lb").equals("31")) {
            if (u == null) return xml("<root>" + el("date_count", "0") + "</root>");
            return xml("<root>" + el("date_count", "1") + "<lists>" + el("c_mpflag", Store.isNum(u.mpgrade) && Double.parseDouble(u.mpgrade) > 1 ? "1" : "0")
                    + el("c_jfflag", u.jfflag ? "1" : "0") + el("c_adflag", u.adflag ? "1" : "0") + "</lists></root>");
        }
        if (u == null || !r.p("lb").equals("18")) return xml("<root>" + tag("code", "err") + "</root>");
        return xml("<root>" + tag("code", "ok") + tag("c_xj", money(u.cash)) + tag("c_vip", u.vip) + tag("c_zxflag", u.zxflag)
                + tag("c_usergrade", u.grade) + tag("c_ismp", u.cardTpl.isEmpty() ? "0" : "1") + tag("c_mpgrade", u.mpgrade)
                + tag("c_qjfreenum", freeNum(u)) + tag("c_adsort", u.adTitle.isEmpty() ? "" : "1") + "</root>");
    }

    /** lb 46: one page of templates of the sort(s), filtered by series, design set, keyword and tag. */
    private Reply templateList(Req r) {
        List<String> sorts = Arrays.asList(r.p("sort").split(","));
        String xl = r.p("xl"), yszt = r.p("yszt"), key = r.p("key").trim(), tg = r.p("tag").trim();
        int size = Math.max(1, num(r.p("pagesize"), 20)), page = Math.max(1, num(r.p("page"), 1));
        List<Scene> hits = new ArrayList<>();
        for (Scene s : st.scenes.values()) {
            if (!s.template || !sorts.contains(s.sort)) continue;
            if (!xl.isEmpty() && !xl.equals("0") && !xl.equals(s.xl)) continue;
            if (yszt.equals("1") != s.yszt.equals("1") && !yszt.isEmpty()) continue;
            if (!key.isEmpty() && !s.title.contains(key) && !s.tags.contains(key)) continue;
            if (!tg.isEmpty() && !Arrays.asList(s.tags.split(",")).contains(tg)) continue;
            hits.add(s);
        }
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (int i = (page - 1) * size; i < hits.size() && n < size; i++, n++) {
            Scene s = hits.get(i);
            sb.append("<lists>").append(el("c_id", s.hlid)).append(el("c_sort", s.sort)).append(el("c_xl", s.xl))
                    .append(el("c_type", s.type)).append(el("c_sceneid", s.id)).append(el("c_sceneurl", s.code))
                    .append(el("c_title", s.title)).append(el("c_pic", SceneApi.abs(r, s.pic))).append(el("c_price", s.price))
                    .append(el("c_dzcount", s.dzcount)).append(el("c_formset", s.form)).append(el("c_addset", s.add))
                    .append(el("c_xcsset", s.xcs)).append(el("c_smurl", SceneApi.abs(r, s.smurl))).append(el("c_dzurl", s.dzurl))
                    .append("</lists>");
        }
        return xml("<root>" + el("date_count", n) + sb + "</root>");
    }

    /** The fonts for picture designs. */
    private Reply fontList(Req r) {
        StringBuilder sb = new StringBuilder("<root>" + el("date_count", st.fonts.size()));
        for (Map<String, String> f : st.fonts) {
            sb.append("<lists>").append(el("c_flag", f.get("flag"))).append(el("c_id", f.get("id"))).append(el("c_title", f.get("title")))
                    .append(el("c_pic", SceneApi.abs(r, f.get("pic")))).append(el("c_fonts", f.get("fonts")))
                    .append(el("c_lykey", f.get("lykey"))).append(el("c_ztly", f.get("ztly"))).append("</lists>");
        }
        return xml(sb.append("</root>").toString());
    }

    private Map<String, String> font(String key) {
        for (Map<String, String> f : st.fonts) if (f.get("lykey").equals(key) || f.get("fonts").equals(key)) return f;
        return null;
    }

    /** A referenced font (ztly 2) for a text: its family and an @font-face rule naming the installed font. */
    private Reply referencedFont(Req r) {
        Map<String, String> f = font(r.p("fontkey"));
        if (f == null || r.p("text").isEmpty()) return StubServer.json("{\"Code\":\"404\",\"Msg\":\"no such font\"}");
        String fam = f.get("lykey");
        return StubServer.json("{\"Code\":\"200\",\"FontFamily\":\"" + SceneApi.js(fam) + "\",\"FontFace\":\"@font-face{font-family:'"
                + SceneApi.js(fam) + "';src:local('" + SceneApi.js(f.get("title")) + "'),local('" + SceneApi.js(fam) + "');}\"}");
    }

    /** The user's own font (ztly 1) for a text: kept by name; msg is where its font file is served (data folder fonts/). */
    private Reply ownFont(Req r) {
        Map<String, String> f = font(r.p("fontkey"));
        if (f == null || st.user(r.p("user")) == null || r.p("fontname").isEmpty()) return StubServer.code("error", "");
        st.add(st.fontsMade, "user", r.p("user"), "name", r.p("fontname"), "fontkey", r.p("fontkey"), "text", r.p("text"));
        return StubServer.code("ok", r.host + "/fonts/" + f.get("fonts") + ".ttf");
    }

    /** A project favourite (flag 1 keeps it, 0 removes it) of the signed-in user. */
    private Reply saveFavourite(Req r) {
        User u = st.user(r.p("curuser"));
        if (u == null || st.article(r.p("linkid")) == null) return text("0");
        st.favourites.removeIf(f -> f.get("user").equalsIgnoreCase(u.id) && f.get("linkid").equals(r.p("linkid")));
        if (!r.p("flag").equals("0")) st.add(st.favourites, "user", u.id, "linkid", r.p("linkid"), "title", r.p("title"), "lb", r.p("lb"));
        return text("1");
    }

    /** A push notice to a known user, kept for them. */
    private Reply sendNotice(Req r) {
        if (st.user(r.p("touser")) == null || r.p("title").isEmpty()) return text("0");
        st.add(st.notices, "device", r.p("device"), "app", r.p("app"), "touser", r.p("touser"), "title", r.p("title"),
                "text", r.p("text"), "extra", r.p("extrakey") + "=" + r.p("extravalue"));
        return text("1");
    }

    private Reply savePicture(Req r) {
        if (st.user(r.p("user")) == null || !r.p("url").startsWith("http")) return text("0");
        st.add(st.photos, "user", r.p("user"), "type", r.p("type"), "title", r.p("title"), "pic", r.p("url"), "lb", "qj");
        return text("1");
    }

    /** Deletes an uploaded picture of the user (its name holds "&lt;user&gt;_"). */
    private Reply deletePicture(Req r) {
        String url = r.p("url"), key = url.startsWith(r.host + "/") ? url.substring(r.host.length() + 1) : "";
        if (key.contains("?")) key = key.substring(0, key.indexOf('?'));
        if (r.p("user").isEmpty() || !key.contains("/" + r.p("user") + "_") || st.objects.remove(StubServer.dec(key)) == null) return text("0");
        return text("1");
    }

    /** Temporary credentials for the object store, kept by the server for the signed-in user. */
    private Reply sts(Req r) {
        User u = st.user(r.p("user"));
        if (u == null) return StubServer.json("{\"StatusCode\":\"403\",\"ErrorMessage\":\"not signed in\"}");
        // The secret and token are random strings that are never stored (only the key id and
        // expiry are kept), and the Oss stub reads no signature or token headers, so unlike real
        // Aliyun STS credentials, these are never checked against object-store requests.
        String id = "STS." + rnd(16), secret = rnd(30), token = rnd(40);
        String exp = Instant.now().plusSeconds(3600).toString();
        st.add(st.credentials, "user", u.id, "keyid", id, "expires", exp);
        return StubServer.json("{\"StatusCode\":\"200\",\"AccessKeyId\":\"" + id + "\",\"AccessKeySecret\":\"" + secret
                + "\",\"SecurityToken\":\"" + token + "\",\"Expiration\":\"" + exp + "\"}");
    }

    private static String rnd(int n) {
        StringBuilder sb = new StringBuilder();
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        for (int i = 0; i < n; i++) sb.append(abc.charAt(RND.nextInt(abc.length())));
        return sb.toString();
    }

    /** The object key for an upload: &lt;folder of the kind&gt;/&lt;user&gt;_[&lt;id&gt;_]&lt;n&gt;&lt;ext&gt;. */
    private String key(Req r) {
        String ext = r.p("ext"), name = r.p("filename");
        if (ext.isEmpty() && name.contains(".")) ext = name.substring(name.lastIndexOf('.'));
        if (!ext.isEmpty() && !ext.startsWith(".")) ext = "." + ext;
        String dir = !r.p("dir").isEmpty() ? r.p("dir") : r.p("kind").equals("3") ? "userpic" : r.p("kind").equals("31") ? "scenemp3" : "scenepic";
        return dir.replace("/", "") + "/" + r.p("user") + "_" + (r.p("id").isEmpty() ? "" : r.p("id") + "_")
                + (System.currentTimeMillis() % 100000000L) + (++uploads) + ext.toLowerCase();
    }

    private Reply uploadPath(Req r) {
        return st.user(r.p("user")) == null ? text("") : text(key(r));
    }

    /** A picture or sound sent base64 in "filedata": kept under /uploadfile/, the reply is its URL. */
    private Reply upload(Req r) {
        if (st.user(r.p("user")) == null || r.p("filedata").isEmpty()) return text("");
        byte[] b;
        try {
            b = Base64.getDecoder().decode(r.p("filedata").trim());
        } catch (IllegalArgumentException e) {
            return text("");
        }
        String key = "uploadfile/" + key(r);
        st.objects.put(key, b);
        return text(r.host + "/" + key);
    }

    private static int num(String s, int def) {
        return s.matches("\\d{1,6}") ? Integer.parseInt(s) : def;
    }

    /** Money as the app shows it: "12" or "12.5". */
    static String money(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }

    /** Plain XML element (may be empty). */
    static String tag(String name, Object v) {
        return "<" + name + ">" + StubServer.esc(v == null ? "" : String.valueOf(v)) + "</" + name + ">";
    }

    private Scene ownWork(Req r) {
        Scene s = st.scene(r.p("cjid"));
        return s == null || s.template || !s.user.equalsIgnoreCase(r.p("user")) ? null : s;
    }

    /** Sign-in: the kept user (created on first sign-in with no VIP and no balance). */
    private Reply userLogin(Req r) {
        String id = r.p("user").trim();
        if (id.isEmpty() || !id.matches("[\\p{L}\\p{N}_.@-]+")) return xml("<root><code>err</code></root>");
        User u = st.signIn(id, id);
        return xml("<root>" + tag("code", "ok") + tag("c_uid", u.id) + tag("c_name", u.name) + tag("c_pic", u.pic) + tag("c_sex", u.sex)
                + tag("c_mob", u.mob) + tag("c_rsgy", "") + tag("c_area", u.area) + tag("c_areaname", u.areaname)
                + tag("c_usergrade", u.grade) + tag("c_tjuser", "") + tag("c_uservip", u.vip) + tag("c_xjcount", money(u.cash))
                + tag("c_freenum", freeNum(u)) + "</root>");
    }

    /** Works the user made from templates so far. */
    int freeNum(User u) {
        int n = 0;
        for (Scene s : st.scenes.values()) if (!s.template && s.user.equalsIgnoreCase(u.id)) n++;
        return n;
    }

    /** The distinct tags of the templates, joined by "|". */
    private Reply tagList(Req r) {
        TreeSet<String> tags = new TreeSet<>();
        for (Scene s : st.scenes.values()) {
            if (!s.template) continue;
            for (String t : s.tags.split(",")) if (!t.trim().isEmpty()) tags.add(t.trim());
        }
        return text(String.join("|", tags));
    }

    /** A comment on an article (lb 1) or circle post (lb 2); the article page lists it. */
    private Reply saveComment(Req r) {
        User u = st.user(r.p("user"));
        if (u == null || r.p("text").trim().isEmpty() || st.article(r.p("lbid")) == null) return text("0");
        st.add(st.comments, "lb", r.p("lb"), "lbid", r.p("lbid"), "user", u.id, "name", u.name, "jsuser", r.p("jsuser"),
                "jsapp", r.p("jsapp"), "fbuser", r.p("fbuser"), "text", r.p("text"));
        return text("1");
    }

    /** The user's unused, unexpired coupons. */
    private Reply couponList(Req r) {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (Map<String, String> c : st.coupons) {
            if (!c.get("user").equalsIgnoreCase(r.p("user")) || !st.couponUsable(c)) continue;
            n++;
            sb.append("<lists>").append(el("c_yhm", c.get("code"))).append(el("c_title", c.get("title")))
                    .append(el("c_price", c.get("value"))).append(el("c_enddate", c.get("expires"))).append("</lists>");
        }
        return xml("<root>" + el("date_count", n) + sb + "</root>");
    }

    /** The pages of the template a work came from. */
    private Reply templatePages(Req r) {
        Scene t = st.scene(r.p("yycjid"));
        return xml(SceneApi.pagesXml(r, t != null && t.template ? t : null));
    }

    /** Names, time and place of the user's work (an empty field stays unchanged). */
    private Reply saveWorkSettings(Req r) {
        Scene s = ownWork(r);
        if (s == null) return text("0");
        if (!r.p("xrname").isEmpty()) s.xrname = r.p("xrname");
        if (!r.p("xnname").isEmpty()) s.xnname = r.p("xnname");
        if (!r.p("hltime").isEmpty()) s.hltime = r.p("hltime");
        if (!r.p("hldz").isEmpty()) s.hldz = r.p("hldz");
        return text("1");
    }

    private Reply deleteWork(Req r) {
        Scene s = ownWork(r);
        if (s == null) return text("0");
        st.scenes.remove(s.id);
        return text("1");
    }

    /** The user's advert as "title@$@url". */
    private Reply readAdvert(Req r) {
        User u = st.user(r.p("user"));
        return text(u == null || u.adTitle.isEmpty() ? "" : u.adTitle + "@$@" + u.adUrl);
    }

    private Reply saveAdvert(Req r) {
        User u = st.user(r.p("user"));
        if (u == null || r.p("title").trim().isEmpty()) return text("0");
        u.adTitle = r.p("title").trim();
        u.adUrl = r.p("url").trim();
        u.adflag = true;
        return text("1");
    }
}
