// Stand-in for the app's own server (not served): the public save endpoint (c_save_pubdata_m_url, one handler per c_lb) and order signing.
package com.ixvevio.wx.server;

import com.ixvevio.wx.server.StubServer.Reply;
import com.ixvevio.wx.server.StubServer.Req;
import com.ixvevio.wx.server.Store.Page;
import com.ixvevio.wx.server.Store.Scene;
import com.ixvevio.wx.server.Store.User;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.ixvevio.wx.server.StubServer.text;

class PubData {
    /** Path values of pubapplication's c_save_pubdata_m_url and c_wyx_alipay_zfurl (see /tmp/contract/app-api.md). */
    static final String SAVE_PATH = "/user/savepubdata.asp", ALIPAY_PATH = "/user/alipaysign.asp";

    private final StubServer srv;
    private final Store st;
    private final Map<String, StubServer.Handler> byLb = new LinkedHashMap<>();

    PubData(StubServer srv) {
        this.srv = srv;
        this.st = srv.store;
    }

    void register() {
        srv.on(SAVE_PATH, this::save);
        srv.on(ALIPAY_PATH, this::alipaySign);
        byLb.put("17", this::saveOrder);
        byLb.put("18", this::saveCardChoice);
        byLb.put("19", this::savePhoto);
        byLb.put("35", this::saveSignup);
        byLb.put("42", this::createWork);
        byLb.put("44", this::deleteWork);
        byLb.put("45", this::saveTitle);
    }

    private Reply save(Req r) throws Exception {
        StubServer.Handler h = byLb.get(r.p("c_lb"));
        return h == null ? text("0") : h.handle(r);
    }

    /** c_lb 17: pay an order from the kept cash balance or a coupon. "1" = paid; "0" = refused. */
    private Reply saveOrder(Req r) {
        User u = st.user(r.p("c_uid"));
        String price = r.p("c_price"), fs = r.p("c_fs"), yhm = r.p("c_yhm"), grade = r.p("c_g");
        if (u == null || !Store.isNum(price)) return text("0");
        double fee = Double.parseDouble(price);
        if (!yhm.isEmpty()) {
            Map<String, String> c = st.coupon(u.id, yhm);
            if (!st.couponUsable(c) || Double.parseDouble(c.get("value")) < fee) return text("0");
            c.put("used", "1");
        } else {
            if (u.cash < fee) return text("0");
            u.cash -= fee;
        }
        switch (fs) {
            case "2": u.mpgrade = grade; break;
            case "4": u.jfflag = true; break;
            case "8": u.vip = "1"; u.mpgrade = grade; break;
            case "9": u.vip = "5"; break;
            case "b":
                Scene s = st.scene(grade);
                if (s != null && s.user.equalsIgnoreCase(u.id)) s.paid = true;
                break;
            default: break;
        }
        st.add(st.orders, "no", "order-" + u.id + "-" + st.orders.size(), "user", u.id, "fs", fs, "price", price,
                "grade", grade, "num", r.p("c_ktzt"), "mob", r.p("c_mob"), "text", r.p("c_text"), "coupon", yhm,
                "cjtype", r.p("c_cjtype"), "tjuser", r.p("c_tjuser"), "status", "paid");
        return text("1");
    }

    /** c_lb 18: the user's card template (c_w 1), background (2) or music (3). */
    private Reply saveCardChoice(Req r) {
        User u = st.user(r.p("c_uid"));
        String v = r.p("c_num");
        if (u == null || v.isEmpty()) return text("0");
        switch (r.p("c_w")) {
            case "1": u.cardTpl = v; break;
            case "2": u.cardBg = v; break;
            case "3": case "4": u.cardMusic = v; break;
            default: return text("0");
        }
        return text("1");
    }

    /** c_lb 19: a picture with title and text kept for the user. */
    private Reply savePhoto(Req r) {
        User u = st.user(r.p("c_uid"));
        if (u == null || r.p("c_pic").isEmpty()) return text("0");
        st.add(st.photos, "user", u.id, "title", r.p("c_title"), "text", r.p("c_text"), "pic", r.p("c_pic"),
                "sort", r.p("i_sort"), "lb", r.p("c_lb"));
        return text("1");
    }

    /** c_lb 35: sign-up for a project; the reply is the new record id, or "error" (not a number: coopwebmain takes any number as saved). */
    private Reply saveSignup(Req r) {
        if (st.article(r.p("c_linkid")) == null || r.p("c_zsname").isEmpty() || r.p("c_tel").isEmpty()) return text("error");
        Map<String, String> m = st.add(st.signups, "linkid", r.p("c_linkid"), "user", r.p("c_uid"), "name", r.p("c_zsname"),
                "job", r.p("c_job"), "comp", r.p("c_compname"), "tel", r.p("c_tel"), "add", r.p("c_add"), "remark", r.p("c_remark"));
        return text(m.get("id"));
    }

    /** c_lb 42: the user's own work made from a template: "ok_&lt;id&gt;", "1" error, "2" already made today. */
    private Reply createWork(Req r) {
        User u = st.user(r.p("c_uid"));
        Scene t = st.scene(r.p("c_sceneid"));
        String url = r.p("c_sceneurl");
        if ((t == null || !t.template) && url.contains("/v/")) t = st.sceneByCode(url.substring(url.indexOf("/v/") + 3));
        if ((t == null || !t.template)) t = st.scene(r.p("c_hlid"));
        if (u == null || t == null || r.p("c_showurl").isEmpty()) return text("1");
        for (Scene s : st.scenes.values()) {
            if (!s.template && s.user.equalsIgnoreCase(u.id) && s.yycjid.equals(String.valueOf(t.id))
                    && s.created.equals(Store.today()) && !s.sceneDeleted) return text("2");
        }
        Scene w = st.newWork();
        w.user = u.id; w.code = r.p("c_showurl"); w.hlid = t.hlid; w.yycjid = String.valueOf(t.id);
        w.type = r.p("c_type").isEmpty() ? t.type : r.p("c_type");
        w.sort = r.p("c_sort").isEmpty() ? t.sort : r.p("c_sort");
        w.title = r.p("c_title").isEmpty() ? t.title : r.p("c_title");
        w.pic = r.p("c_pic").isEmpty() ? t.pic : r.p("c_pic");
        w.price = r.p("c_yjprice"); w.form = r.p("c_formset"); w.xcs = r.p("c_xcsset"); w.dzurl = r.p("c_dzurl");
        w.music = t.music; w.xl = t.xl; w.add = t.add; w.tags = t.tags;
        w.xrname = r.p("c_xrname"); w.xnname = r.p("c_xnname"); w.hltime = r.p("c_hltime"); w.hldz = r.p("c_hldz");
        for (Page p : t.pages) st.copyPage(p, w);
        t.dzcount++;
        return text("ok_" + w.id);
    }

    /** c_lb 44: removes the user's work record (after the scene API deleted its pages). */
    private Reply deleteWork(Req r) {
        Scene s = st.scene(r.p("c_cjid"));
        if (s == null || s.template || !s.user.equalsIgnoreCase(r.p("c_uid"))) return text("0");
        st.scenes.remove(s.id);
        return text("1");
    }

    /** c_lb 45: new title and (when given) cover picture of the user's work. */
    private Reply saveTitle(Req r) {
        Scene s = st.scene(r.p("c_cjid"));
        if (s == null || s.template || !s.user.equalsIgnoreCase(r.p("c_uid")) || r.p("c_title").isEmpty()) return text("0");
        s.title = r.p("c_title");
        if (r.p("c_pic").length() > 7) s.pic = r.p("c_pic");
        return text("1");
    }

    private static final String[] ORDER_KEYS = {"partner", "seller_id", "out_trade_no", "subject", "body", "total_fee",
            "notify_url", "service", "payment_type", "_input_charset", "it_b_pay", "return_url"};

    /**
     * c_wyx_alipay_zfurl: keeps the order (unpaid) and answers "alipay_ok_" + the order string echoing partner,
     * seller_id, out_trade_no, total_fee ... as sent (values keep their quotes), plus a digest of it.
     */
    private Reply alipaySign(Req r) {
        User u = st.user(r.p("c_uid"));
        if (u == null) return text("alipay_error_nouser");
        String no = unq(r.p("out_trade_no")), fee = unq(r.p("total_fee"));
        if (no.isEmpty() || !Store.isNum(fee) || !no.startsWith("android-" + u.id + "-")) return text("alipay_error_order");
        StringBuilder sb = new StringBuilder();
        for (String k : ORDER_KEYS) {
            if (r.form.containsKey(k)) sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(r.form.get(k));
        }
        String order = sb.toString();
        st.add(st.orders, "no", no, "user", u.id, "fs", r.p("c_lm").equals("21") ? "8" : "0", "price", fee,
                "mob", r.p("c_mob"), "text", unq(r.p("subject")), "status", "unpaid");
        return text("alipay_ok_" + order + "&sign=\"" + StubServer.md5(order) + "\"&sign_type=\"MD5\"");
    }

    private static String unq(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }
}
