// Stand-in for the app's own server (not served): what the server keeps in memory, started from its data folder.
package com.ixvevio.wx.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Users, works (scenes) with pages and elements, templates, orders, uploads, comments, favourites, coupons. */
public class Store {

    public static final class User {
        public String id, name, pic = "", sex = "", mob = "", area = "", areaname = "", created;
        public String vip = "0", grade = "0", mpgrade = "1", zxflag = "0";
        public String cardTpl = "", cardBg = "", cardMusic = "", adTitle = "", adUrl = "";
        public boolean jfflag, adflag;
        public double cash;
    }

    public static final class Elem {
        public int id;
        public String kind, content;
        public int x, y, w, h;
        public String css = "";
    }

    public static final class Page {
        public int id, old;
        public String pic = "", flag = "1";
        public final List<Elem> elems = new ArrayList<>();
    }

    public static final class Scene {
        public int id, dzcount;
        public String hlid = "", code = "", user = "", type = "2", sort = "7", xl = "0", title = "", pic = "";
        public String price = "0", form = "", add = "0", xcs = "0", yszt = "0", tags = "", smurl = "", dzurl = "";
        public String music = "", lx = "", yycjid = "", created = "", faces = "", xrname = "", xnname = "", hltime = "", hldz = "";
        public boolean template, paid, sceneDeleted;
        public final List<Page> pages = new ArrayList<>();
    }

    public final File dir;
    public final Map<String, String> settings = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<Integer, Scene> scenes = new LinkedHashMap<>();
    public final Map<String, byte[]> objects = new LinkedHashMap<>();
    public final List<Map<String, String>> orders = new ArrayList<>(), comments = new ArrayList<>(),
            favourites = new ArrayList<>(), coupons = new ArrayList<>(), signups = new ArrayList<>(), photos = new ArrayList<>(),
            articles = new ArrayList<>(), music = new ArrayList<>(), fonts = new ArrayList<>(), cardItems = new ArrayList<>(),
            help = new ArrayList<>(), guestbook = new ArrayList<>(),
            credentials = new ArrayList<>(), notices = new ArrayList<>(), fontsMade = new ArrayList<>();
    private int nextScene = 5001, nextPage = 20001, nextElem = 30001, nextRec = 1;

    Store(File dir) throws IOException {
        this.dir = dir;
        for (String l : lines("settings.txt")) {
            int i = l.indexOf('=');
            if (i > 0) settings.put(l.substring(0, i).trim(), l.substring(i + 1).trim());
        }
        loadTemplates();
        for (String l : lines("music.txt")) music.add(rec(l, "id", "sort", "title", "file"));
        for (String l : lines("fonts.txt")) fonts.add(rec(l, "id", "flag", "title", "pic", "fonts", "lykey", "ztly"));
        for (String l : lines("cards.txt")) cardItems.add(rec(l, "kind", "id", "a", "b", "c", "pic", "title"));
        for (String l : lines("articles.txt")) articles.add(rec(l, "id", "lb", "user", "title", "text"));
        for (Map<String, String> a : articles) signIn(a.get("user"), ""); // publishers have accounts too
        for (String l : lines("help.txt")) help.add(rec(l, "path", "title", "text"));
        for (String l : lines("coupons.txt")) {
            Map<String, String> c = rec(l, "user", "code", "value", "expires", "title");
            c.put("used", "0");
            coupons.add(c);
        }
    }

    // ---- data folder ----

    List<String> lines(String name) throws IOException {
        File f = new File(dir, name);
        List<String> out = new ArrayList<>();
        if (!f.isFile()) return out;
        for (String l : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            if (!l.trim().isEmpty() && !l.startsWith("#")) out.add(l);
        }
        return out;
    }

    static Map<String, String> rec(String line, String... keys) {
        String[] v = line.split("\\|", -1);
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i++) m.put(keys[i], i < v.length ? v[i].trim() : "");
        return m;
    }

    /** templates.txt: T (template), P (page of the last template), E (element of the last page). */
    private void loadTemplates() throws IOException {
        Scene t = null;
        Page p = null;
        for (String l : lines("templates.txt")) {
            String[] v = l.split("\\|", -1);
            if (v[0].equals("T")) {
                t = new Scene();
                t.template = true;
                t.id = Integer.parseInt(v[1]);
                t.hlid = v[1];
                t.sort = v[2]; t.xl = v[3]; t.type = v[4]; t.title = v[5]; t.price = v[6]; t.form = v[7];
                t.add = v[8]; t.xcs = v[9]; t.yszt = v[10]; t.tags = v[11]; t.pic = v[12]; t.dzurl = v[13];
                t.music = v.length > 14 ? v[14] : "";
                t.code = "M" + t.id;
                t.smurl = "/v/" + t.code + "?b_share=yes";
                t.user = "";
                t.created = today();
                scenes.put(t.id, t);
            } else if (v[0].equals("P") && t != null) {
                p = newPage(t, v[1]);
            } else if (v[0].equals("E") && p != null) {
                String[] g = v[2].split(",");
                addElem(p, v[1], Integer.parseInt(g[0]), Integer.parseInt(g[1]), Integer.parseInt(g[2]), Integer.parseInt(g[3]), v[3]);
            }
        }
    }

    // ---- scenes ----

    Page newPage(Scene s, String pic) {
        Page p = new Page();
        p.id = nextPage++;
        p.old = s.pages.size() + 1;
        p.pic = pic;
        s.pages.add(p);
        return p;
    }

    Elem addElem(Page p, String kind, int x, int y, int w, int h, String content) {
        Elem e = new Elem();
        e.id = nextElem++;
        e.kind = kind; e.x = x; e.y = y; e.w = w; e.h = h; e.content = content;
        p.elems.add(e);
        return e;
    }

    /** A copy of template page {@code src} appended to {@code to}. */
    Page copyPage(Page src, Scene to) {
        Page p = new Page();
        p.id = nextPage++;
        p.old = src.old;
        p.pic = src.pic;
        for (Elem e : src.elems) {
            Elem c = addElem(p, e.kind, e.x, e.y, e.w, e.h, e.content);
            c.css = e.css;
        }
        to.pages.add(p);
        return p;
    }

    Scene newWork() {
        Scene s = new Scene();
        s.id = nextScene++;
        s.created = today();
        scenes.put(s.id, s);
        return s;
    }

    Scene scene(String id) {
        return isNum(id) ? scenes.get((int) Double.parseDouble(id)) : null;
    }

    Scene sceneByCode(String code) {
        for (Scene s : scenes.values()) if (s.code.equalsIgnoreCase(code) && !s.sceneDeleted) return s;
        return null;
    }

    /** Page by its id, else by its 1-based number. */
    Page page(Scene s, String idOrNum) {
        if (!isNum(idOrNum)) return null;
        int v = Integer.parseInt(idOrNum);
        for (Page p : s.pages) if (p.id == v) return p;
        return v >= 1 && v <= s.pages.size() ? s.pages.get(v - 1) : null;
    }

    Elem elem(Scene s, String id) {
        for (Page p : s.pages) for (Elem e : p.elems) if (String.valueOf(e.id).equals(id)) return e;
        return null;
    }

    // ---- users ----

    public synchronized User user(String id) {
        return id == null ? null : users.get(id.toLowerCase());
    }

    /** The user, created with no VIP and no balance on first sign-in. */
    public synchronized User signIn(String id, String name) {
        User u = user(id);
        if (u == null) {
            u = new User();
            u.id = id;
            u.name = name == null || name.isEmpty() ? id : name;
            u.created = now();
            users.put(id.toLowerCase(), u);
        }
        return u;
    }

    /** For tests: set a user's membership level ("1","2","6" VIP, "5" ordinary). */
    public synchronized void setVip(String id, String vip) { signIn(id, id).vip = vip; }

    /** For tests: set a user's cash balance. */
    public synchronized void setCash(String id, double cash) { signIn(id, id).cash = cash; }

    /** For tests: give a user a coupon worth {@code value} yuan. */
    public synchronized void addCoupon(String id, String code, int value) {
        coupons.add(rec(id + "|" + code + "|" + value + "|2099-12-31|优惠券" + value + "元|0", "user", "code", "value", "expires", "title", "used"));
    }

    Map<String, String> coupon(String user, String code) {
        for (Map<String, String> c : coupons) if (c.get("user").equalsIgnoreCase(user) && c.get("code").equals(code)) return c;
        return null;
    }

    boolean couponUsable(Map<String, String> c) {
        return c != null && c.get("used").equals("0") && c.get("expires").compareTo(today()) >= 0;
    }

    // ---- records ----

    synchronized Map<String, String> add(List<Map<String, String>> list, String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(nextRec++));
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        m.put("date", now());
        list.add(m);
        return m;
    }

    static List<Map<String, String>> where(List<Map<String, String>> list, String k, String v) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) if (v.equalsIgnoreCase(m.get(k))) out.add(m);
        return out;
    }

    Map<String, String> article(String id) {
        for (Map<String, String> a : articles) if (a.get("id").equals(id)) return a;
        return null;
    }

    static boolean isNum(String s) { return StubServer.isNum(s); }

    static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
