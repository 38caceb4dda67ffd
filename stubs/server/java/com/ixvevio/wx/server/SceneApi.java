// Stand-in for the app's own server (not served): the scene (work) APIs, one handler per "lb", /cjapi/*.php and the /v/<code> scene pages.
package com.ixvevio.wx.server;

import com.ixvevio.wx.server.StubServer.Reply;
import com.ixvevio.wx.server.StubServer.Req;
import com.ixvevio.wx.server.Store.Elem;
import com.ixvevio.wx.server.Store.Page;
import com.ixvevio.wx.server.Store.Scene;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ixvevio.wx.server.StubServer.code;
import static com.ixvevio.wx.server.StubServer.el;
import static com.ixvevio.wx.server.StubServer.esc;
import static com.ixvevio.wx.server.StubServer.html;
import static com.ixvevio.wx.server.StubServer.json;
import static com.ixvevio.wx.server.StubServer.xml;

class SceneApi {
    /** Path values of c_save_wyx_mbedit, c_save_wcj_phpxml, c_read_wyx_mbxml, c_read_wcj_phpxml (app-api.md). */
    static final String[] SAVE_PATHS = {"/moban/savembedit.asp", "/cjapi/savexml.php"};
    static final String[] READ_PATHS = {"/moban/readmbxml.asp", "/cjapi/readxml.php"};
    /** Element kinds and their type numbers in readpagejson. */
    static final Map<String, Integer> TYPES = new LinkedHashMap<>();
    static {
        TYPES.put("txt", 2); TYPES.put("bjt", 3); TYPES.put("img", 4); TYPES.put("lyb", 5); TYPES.put("ved", 6); TYPES.put("map", 7);
    }

    private final StubServer srv;
    private final Store st;
    private final Map<String, StubServer.Handler> saveByLb = new LinkedHashMap<>();

    SceneApi(StubServer srv) {
        this.srv = srv;
        this.st = srv.store;
    }

    void register() {
        for (String p : SAVE_PATHS) srv.on(p, this::save);
        for (String p : READ_PATHS) srv.on(p, this::pageList);
        saveByLb.put("1", this::saveElem);
        saveByLb.put("4", this::addPage);
        saveByLb.put("5", this::delPage);
        saveByLb.put("6", this::movePages);
        saveByLb.put("7", this::saveMusic);
        saveByLb.put("8", this::delScene);
        srv.on("/cjapi/readpagejson.php", this::pageJson);
        srv.on("/cjapi/readdatahelp.php", this::dataHelp);
        srv.on("/cjapi/savemove.php", this::saveMove);
        srv.on("/cjapi/savebd.php", this::saveGuestMessage);
        srv.on("/cjapi/savefont.php", this::saveFont);
        srv.on("/cjapi/cjbdlist.php", this::guestList);
        srv.on("/moban/cjbdlist.php", this::guestList);
        srv.onPrefix("/v/", this::scenePage);
    }

    /** The user's own (not deleted) work named by "cjid". */
    private Scene own(Req r) {
        Scene s = st.scene(r.p("cjid"));
        return s == null || s.template || s.sceneDeleted || !s.user.equalsIgnoreCase(r.p("user")) ? null : s;
    }

    private Reply save(Req r) throws Exception {
        StubServer.Handler h = saveByLb.get(r.p("lb"));
        return h == null ? code("error", "unknown lb") : h.handle(r);
    }

    /** lb 1: new content of one element (text html, picture url, "lng,lat;name" map, video url, background). */
    private Reply saveElem(Req r) {
        Scene s = own(r);
        Elem e = s == null ? null : st.elem(s, r.p("id"));
        if (e == null) return code("error", "no such element");
        e.content = r.p("name");
        return code("ok", String.valueOf(e.id));
    }

    /** lb 4: copy page "yypage" of template "yyid" into the work; msg = the new page id. */
    private Reply addPage(Req r) {
        Scene s = own(r), t = st.scene(r.p("yyid"));
        Page src = t == null ? null : st.page(t, r.p("yypage"));
        if (s == null || src == null) return code("error", "no such page");
        Page p = st.copyPage(src, s);
        if (!r.p("pagepic").isEmpty()) p.pic = r.p("pagepic");
        if (!r.p("pageflag").isEmpty()) p.flag = r.p("pageflag");
        return code("ok", String.valueOf(p.id));
    }

    /** lb 5 (save path): delete page "cjpage" (page id, or page number) of the work; one page always stays. */
    private Reply delPage(Req r) {
        Scene s = own(r);
        Page p = s == null ? null : st.page(s, r.p("cjpage"));
        if (p == null || s.pages.size() < 2) return code("error", "page not deleted");
        s.pages.remove(p);
        return code("ok", String.valueOf(p.id));
    }

    /** lb 6: new page order; oldpage "id_num_,..." as listed, newpage "num,num,..." in the new order. */
    private Reply movePages(Req r) {
        Scene s = own(r);
        String[] olds = r.p("oldpage").split(","), news = r.p("newpage").split(",");
        if (s == null || olds.length != s.pages.size() || news.length != olds.length) return code("error", "bad pages");
        List<Page> order = new ArrayList<>();
        for (String n : news) {
            Page p = st.page(s, n.trim());
            if (p == null || order.contains(p)) return code("error", "bad page " + n);
            order.add(p);
        }
        s.pages.clear();
        s.pages.addAll(order);
        return code("ok", r.p("newpage"));
    }

    /** lb 7: background music (yylx 1) or voice recording (yylx 2) of the work; an empty url removes it. */
    private Reply saveMusic(Req r) {
        Scene s = own(r);
        if (s == null) return code("error", "no such work");
        if (r.p("yylx").equals("2")) s.lx = r.p("url");
        else if (r.p("url").isEmpty()) return code("error", "no music");
        else s.music = r.p("url");
        return code("ok", r.p("url").isEmpty() ? "deleted" : r.p("url"));
    }

    /** lb 8: delete the work's scene (its record goes with c_lb 44). */
    private Reply delScene(Req r) {
        Scene s = own(r);
        if (s == null) return code("error", "no such work");
        s.sceneDeleted = true;
        s.pages.clear();
        return code("ok", String.valueOf(s.id));
    }

    /** Read path, lb 5: the work's pages. */
    private Reply pageList(Req r) {
        return xml(pagesXml(r, r.p("lb").equals("5") ? st.scene(r.p("cjid")) : null));
    }

    /** date_count and one lists element (c_pageid, c_pagenum, c_pageold, c_pagepic, c_pageflag) per page. */
    static String pagesXml(Req r, Scene s) {
        if (s == null || s.sceneDeleted) return "<root>" + el("date_count", "0") + "</root>";
        StringBuilder sb = new StringBuilder("<root>" + el("date_count", s.pages.size()));
        int n = 0;
        for (Page p : s.pages) {
            sb.append("<lists>").append(el("c_pageid", p.id)).append(el("c_pagenum", ++n)).append(el("c_pageold", p.old))
                    .append(el("c_pagepic", abs(r, p.pic))).append(el("c_pageflag", p.flag)).append("</lists>");
        }
        return sb.append("</root>").toString();
    }

    /** The work's elements as a JSON array (type 4 = picture). */
    private Reply pageJson(Req r) {
        Scene s = st.scene(r.p("id"));
        if (s == null || s.sceneDeleted) return json("{\"c\":\"error\",\"msg\":\"no such scene\"}");
        StringBuilder sb = new StringBuilder("[");
        for (Page p : s.pages) {
            for (Elem e : p.elems) {
                if (sb.length() > 1) sb.append(',');
                sb.append("{\"id\":\"").append(e.id).append("\",\"pId\":\"").append(p.id).append("\",\"type\":")
                        .append(TYPES.get(e.kind)).append(",\"css\":{\"left\":").append(e.x).append(",\"top\":").append(e.y)
                        .append(",\"width\":").append(e.w).append(",\"height\":").append(e.h).append("},\"content\":\"")
                        .append(js(e.content)).append("\"}");
            }
        }
        return json(sb.append("]").toString());
    }

    /** The page's edit links land here (the app catches them first); answers what was asked. */
    private Reply dataHelp(Req r) {
        String what = !r.p("c_edit").isEmpty() ? "edit " + r.p("c_edit") : !r.p("c_add").isEmpty() ? "add " + r.p("c_add")
                : "move result " + r.p("f");
        return html("<html><body><p>" + esc(what) + "</p></body></html>");
    }

    /**
     * Free-mode save from the scene page: moves "id:x,y,w,h,css;..." and adds "page:kind:x,y,w,h:content;..."
     * (content URL-encoded). Reply f code: 200 saved, 101 nothing, 102 bad signature, 104 no such work.
     */
    private Reply saveMove(Req r) {
        String cj = r.p("cjid"), user = r.p("user");
        if (!r.p("ac").equals(StubServer.md5("eqy_move_save_" + cj + "_" + user))) return StubServer.text("102");
        Scene s = st.scene(cj);
        if (s == null || s.sceneDeleted || !s.user.equalsIgnoreCase(user)) return StubServer.text("104");
        int n = 0;
        for (String m : r.p("moves").split(";")) {
            String[] a = m.split(":", 2);
            Elem e = a.length < 2 ? null : st.elem(s, a[0]);
            String[] g = e == null ? new String[0] : a[1].split(",", 5);
            if (g.length < 4) continue;
            e.x = num(g[0]); e.y = num(g[1]); e.w = num(g[2]); e.h = num(g[3]);
            if (g.length > 4) e.css = StubServer.dec(g[4]);
            n++;
        }
        for (String m : r.p("adds").split(";")) {
            String[] a = m.split(":", 4);
            Page p = a.length < 4 ? null : st.page(s, a[0]);
            String[] g = p == null ? new String[0] : a[2].split(",");
            if (g.length < 4 || !TYPES.containsKey(a[1])) continue;
            st.addElem(p, a[1], num(g[0]), num(g[1]), num(g[2]), num(g[3]), StubServer.dec(a[3]));
            n++;
        }
        return StubServer.text(n > 0 ? "200" : "101");
    }

    /** Font of one text element (updateFontCss in the page): the element's font-family and the work's @font-face rule. */
    private Reply saveFont(Req r) {
        if (!r.p("ac").equals(StubServer.md5("coop_eqy_save_10" + r.p("user")))) return StubServer.text("102");
        Scene s = own(r);
        Elem e = s == null ? null : st.elem(s, r.p("id"));
        if (e == null || r.p("name").isEmpty()) return StubServer.text("104");
        e.css = e.css.replaceAll("font-family:[^;]*;?", "") + "font-family:" + r.p("name") + ";";
        if (!s.faces.contains(r.p("face"))) s.faces += r.p("face") + "\n";
        return StubServer.text("200");
    }

    /** A guest message left on a work's message board. */
    private Reply saveGuestMessage(Req r) {
        Scene s = st.scene(r.p("cjid"));
        if (s == null || r.p("name").isEmpty() || r.p("text").isEmpty()) return StubServer.redirect(r.host + "/v/" + (s == null ? "" : s.code));
        st.add(st.guestbook, "cjid", String.valueOf(s.id), "name", r.p("name"), "text", r.p("text"));
        return StubServer.redirect(r.host + "/v/" + s.code);
    }

    /** The guest messages of a work. */
    private Reply guestList(Req r) {
        Scene s = st.scene(r.p("id"));
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + esc(r.p("title"))
                + "</title></head><body><h3>" + esc(r.p("title")) + "</h3><ul id=\"list\">");
        List<Map<String, String>> list = s == null ? new ArrayList<>() : Store.where(st.guestbook, "cjid", String.valueOf(s.id));
        for (Map<String, String> m : list) {
            sb.append("<li><b>").append(esc(m.get("name"))).append("</b> ").append(esc(m.get("date"))).append("<br>")
                    .append(esc(m.get("text"))).append("</li>");
        }
        if (list.isEmpty()) sb.append("<li>暂时没有留言</li>");
        return html(sb.append("</ul></body></html>").toString());
    }

    /** /v/&lt;code&gt;[?p=N]: the scene, every page a div (page N shown first), every element a div with its id. */
    private Reply scenePage(Req r) {
        Scene s = st.sceneByCode(r.path.substring(3));
        if (s == null) return null;
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=320,user-scalable=no\"><title>" + esc(s.title) + "</title><style>"
                + ".page{position:relative;width:320px;height:500px;overflow:hidden;display:none;background-size:cover}"
                + ".el{position:absolute;overflow:hidden}.el img{width:100%;height:100%}.ico{display:none;position:absolute;"
                + "right:0;top:0;background:red;color:#fff}" + s.faces.replace("<", "") + "</style></head><body>"
                + "<audio id=\"media\" loop src=\"" + esc(abs(r, s.music)) + "\"></audio><audio id=\"Voice\" src=\""
                + esc(abs(r, s.lx)) + "\"></audio><div class=\"music\" id=\"audio_btn\">&#9835;</div>");
        String info = String.join(" ", s.xrname, s.xnname, s.hltime, s.hldz).trim();
        if (!info.isEmpty()) sb.append("<div id=\"info\">").append(esc(info)).append("</div>");
        int n = 0;
        for (Page p : s.pages) {
            n++;
            String bg = "";
            for (Elem e : p.elems) if (e.kind.equals("bjt")) bg = "background-image:url('" + esc(abs(r, e.content)) + "');";
            sb.append("<div class=\"page\" id=\"page").append(n).append("\" data-pid=\"").append(p.id).append("\" style=\"")
                    .append(bg).append("\">");
            for (Elem e : p.elems) sb.append(elemHtml(r, s, n, e));
            sb.append("</div>");
        }
        sb.append("<script>var W={cj:'").append(s.id).append("',user:'").append(js(s.user)).append("',type:'").append(s.type)
                .append("',pen:").append(!s.template && s.sort.equals("7")).append("};\n").append(PAGE_JS).append("</script></body></html>");
        return html(sb.toString());
    }

    private String elemHtml(Req r, Scene s, int page, Elem e) {
        String in, extra = "";
        switch (e.kind) {
            case "img": in = "<img src=\"" + esc(abs(r, e.content)) + "\">"; break;
            case "ved": in = "<video controls src=\"" + esc(abs(r, e.content)) + "\"></video>"; break;
            case "map": in = "<a href=\"geo:" + esc(e.content.split(";")[0]) + "\">" + esc(e.content.contains(";")
                    ? e.content.substring(e.content.indexOf(';') + 1) : e.content) + "</a>";
                extra = " data-v=\"" + esc(e.content) + "\""; break;
            case "lyb": in = "<form class=\"Leavings\" method=\"post\" action=\"/cjapi/savebd.php\"><input type=\"hidden\" "
                    + "name=\"cjid\" value=\"" + s.id + "\"><input name=\"name\" placeholder=\"姓名\"><input name=\"text\" "
                    + "placeholder=\"留言\"><button>留言</button></form>";
                return "<div class=\"el\" id=\"" + e.id + "\" data-kind=\"lyb\" data-page=\"" + page + "\" style=\"left:" + e.x
                        + "px;top:" + e.y + "px;width:" + e.w + "px;height:" + e.h + "px\">" + in + "</div>";
            case "bjt": in = ""; extra = " data-v=\"" + esc(abs(r, e.content)) + "\""; break; // the page background (its pencil at top left)
            default: in = e.content;
        }
        return "<div class=\"el\" id=\"" + e.id + "\" data-kind=\"" + e.kind + "\" data-page=\"" + page + "\"" + extra
                + " style=\"left:" + e.x + "px;top:" + e.y + "px;width:" + e.w + "px;height:" + e.h + "px;"
                + (e.kind.equals("bjt") ? "z-index:0;" : "") + esc(e.css) + "\">" + in + "<a class=\"ico\"" 
                + (e.kind.equals("bjt") ? " style=\"left:0;right:auto\"" : "") + ">&#9998;</a></div>";
    }

    /** The functions the app calls in the page (webeditmain) and the calls back to the app (app_read_jsdata). */
    static final String PAGE_JS = String.join("\n",
            "var cur=1,drag=0,sel=null,moved={},hist=[],added=[],seq=0,delay='1,1,1,1';",
            "function $(s){var n=typeof s=='string'?[].slice.call(document.querySelectorAll(s)):[s];var o={get:function(i){return n[i]},",
            " attr:function(k,v){if(v===undefined)return n[0]?(n[0].getAttribute(k)||''):'';n.forEach(function(e){e.setAttribute(k,v)});return o},",
            " css:function(k,v){n.forEach(function(e){e.style[k]=v});return o},show:function(){return o.css('display','')},",
            " hide:function(){return o.css('display','none')}};return o}",
            "function pages(){return document.querySelectorAll('.page')}",
            "function byId(id){return document.getElementById(id)}",
            "function ModelJumpPage(n){var p=pages();cur=Math.max(1,Math.min(n,p.length));for(var i=0;i<p.length;i++)p[i].style.display=i==cur-1?'block':'none'}",
            "var eqxiu={pageScroll:ModelJumpPage,pauseAutoFlip:function(){clearInterval(W.flip)}};",
            "var eqShow={executePlay:function(){MusicAuto()},executePause:function(){MusicStopAuto()}};",
            "function MusicAuto(){var m=byId('media');if(m.getAttribute('src'))m.play()}",
            "function MusicStopAuto(){byId('media').pause()}",
            "function LeavingsStop(){byId('Voice').pause()}",
            "function StopPagePlay(n){clearInterval(W.flip)}",
            "function rep_delaytime(a,b,c,d){delay=[a,b,c,d].join(',')}",
            "function dhHide(n){W.dh=n}function dbratio(n){W.ratio=n}",
            "function setScalemob(a,b){document.body.style.margin=a+'px '+b+'px'}",
            "function mark(id,on){var m=byId(id);if(!m){m=document.createElement('div');m.id=id;m.style.cssText='position:fixed;right:4px;bottom:4px';document.body.appendChild(m)}m.style.display=on?'block':'none';return m}",
            "function showrightico(a,b,f){mark('wm',f=='0').innerHTML=b}",
            "function showrightewm(a,b,f){mark('ewm',f=='0').innerHTML=b?'QR':''}",
            "function elv(e){var k=e.getAttribute('data-kind');return k=='img'?e.querySelector('img').src:k=='bjt'?e.getAttribute('data-v'):k=='ved'?e.querySelector('video').src:k=='map'?(e.getAttribute('data-v')||e.textContent):e.innerHTML.replace(/<a class=\"ico\".*<\\/a>$/,'')}",
            "function editurl(e,act){var k=e.getAttribute('data-kind');return '/cjapi/readdatahelp.php?'+act+'=eqy_'+k+'_'+e.getAttribute('data-page')+'_'+e.id+'_'+e.offsetWidth+'_'+e.offsetHeight+'_'+encodeURIComponent(elv(e))}",
            "function bjico(n){[].forEach.call(document.querySelectorAll('.el'),function(e){var a=e.querySelector('.ico');if(a){a.style.display=n?'block':'none';a.onclick=function(){location.href=editurl(e,'c_edit')}}})}",
            "function editDisplay(){bjico(1)}",
            "function bb(u,n){var x=new XMLHttpRequest();x.open('GET',u);x.onload=function(){bjico(x.responseText.indexOf('[')==0?1:0)};x.send()}",
            // the editor asks for the page's data once its owner's marketing page (sort 7) has loaded: its pencils show
            "function jstoappdata(){if(!window.app_read_jsdata)return;if(W.pen)bjico(1);var ims=document.querySelectorAll('.el[data-kind=img]').length;",
            " app_read_jsdata.readwebjsdata(byId('media').getAttribute('src')||'',String(pages().length));",
            " app_read_jsdata.readwebjsdata2(String(ims),byId('Voice').getAttribute('src')||'','')}",
            "function imgdata(e,full){return (full?e.getAttribute('data-page')+',':'')+e.id+','+e.offsetWidth+','+e.offsetHeight+','+elv(e)+';'}",
            "function jstoappimgdata(ids){if(!window.app_read_jsdata)return;var s='';",
            " if(ids===undefined){[].forEach.call(document.querySelectorAll('.el[data-kind=img]'),function(e){s+=imgdata(e,1)})}",
            " else{ids.split(',').forEach(function(i){var e=byId(i);if(e)s+=imgdata(e,0)})}app_read_jsdata.readwebimgwhdata(s)}",
            "function px(e,k,d){return parseInt(e.style[k])||d}",
            "function rec(e){moved[e.id]=px(e,'left',e.offsetLeft)+','+px(e,'top',e.offsetTop)+','+px(e,'width',e.offsetWidth)+','+px(e,'height',e.offsetHeight)+','+encodeURIComponent((e.style.zIndex?'z-index:'+e.style.zIndex+';':'')+(e.style.fontFamily?'font-family:'+e.style.fontFamily+';':''))}",
            "function clickmove(n,m){drag=n;[].forEach.call(document.querySelectorAll('.el:not([data-kind=bjt])'),function(e){e.onmousedown=e.ontouchstart=function(ev){if(!drag)return;sel=e;",
            " var t=ev.touches?ev.touches[0]:ev,x0=t.clientX-e.offsetLeft,y0=t.clientY-e.offsetTop;hist.push([e.id,e.style.left,e.style.top]);",
            " document.onmousemove=document.ontouchmove=function(v){var q=v.touches?v.touches[0]:v;e.style.left=(q.clientX-x0)+'px';e.style.top=(q.clientY-y0)+'px';rec(e)};",
            " document.onmouseup=document.ontouchend=function(){document.onmousemove=document.ontouchmove=null}}})}",
            "function cleararrdata(){moved={};hist=[];added=[]}",
            "function evokerFun(){var h=hist.pop();if(!h)return;var e=byId(h[0]);e.style.left=h[1];e.style.top=h[2];rec(e)}",
            "function changlayer(n){if(!sel)return;var z=parseInt(sel.style.zIndex||'1');sel.style.zIndex=n==1?z+1:Math.max(0,z-1);rec(sel)}",
            "function edtprePage(n){ModelJumpPage(n==1?cur-1:cur+1)}",
            "function savemove(cj,user,ac){var mv=[],ad=[];for(var k in moved)if(k.indexOf('n')!=0)mv.push(k+':'+moved[k]);",
            " added.forEach(function(e){ad.push(e.getAttribute('data-page')+':'+e.getAttribute('data-kind')+':'+px(e,'left',e.offsetLeft)+','+px(e,'top',e.offsetTop)+','+px(e,'width',e.offsetWidth)+','+px(e,'height',e.offsetHeight)+':'+encodeURIComponent(elv(e)))});",
            " var x=new XMLHttpRequest();x.open('POST','/cjapi/savemove.php');x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');",
            " x.onload=function(){location.href='/cjapi/readdatahelp.php?c_move=tj&f='+x.responseText};",
            " x.send('cjid='+cj+'&user='+encodeURIComponent(user)+'&ac='+ac+'&moves='+encodeURIComponent(mv.join(';'))+'&adds='+encodeURIComponent(ad.join(';')))}",
            "function delallImgs(cj,user,ac){added=added.filter(function(e){if(e.getAttribute('data-kind')=='img'&&elv(e).indexOf('tpzddj')>=0){e.parentNode.removeChild(e);return false}return true})}",
            "var KINDS=['img','txt','img','map','lyb'];",
            "function AddElements(k,pic,css,w,h,f){var p=pages()[cur-1],e=document.createElement('div'),kind=KINDS[k];e.id='n'+(++seq);e.className='el';",
            " e.setAttribute('data-kind',kind);e.setAttribute('data-page',cur);e.style.cssText='left:20px;top:20px;width:'+(w||150)+'px;height:'+(h||40)+'px';",
            " e.innerHTML=(kind=='img'?'<img src=\"'+pic+'\">':kind=='txt'?pic:kind=='map'?'':kind=='lyb'?'<form class=\"Leavings\"></form>':'')+'<a class=\"ico\">&#9998;</a>';",
            " p.appendChild(e);added.push(e);clickmove(drag);if(kind=='map')upaddmapsrc(e.id,pic||'116.407413,39.904214;北京市东城区');if(k==0||k==3)location.href=editurl(e,'c_add')}",
            "function setsrc(id,u){var e=byId(id);if(!e)return;var k=e.getAttribute('data-kind');if(k=='bjt'){e.setAttribute('data-v',u);e.parentNode.style.backgroundImage='url('+u+')'}",
            " else if(k=='img')e.querySelector('img').src=u;else if(k=='ved')e.querySelector('video').src=u}",
            "function updateimgsrc(id,u){setsrc(id,u)}function updatebjtsrc(id,u){setsrc(id,u)}function upaddimgsrc(id,u){setsrc(id,u)}",
            "function upaddbjtsrc(id,u){setsrc(id,u)}function updatevdosrc(id,u){setsrc(id,u)}function upaddvdosrc(id,u){setsrc(id,u)}",
            "function sethtml(id,h){var e=byId(id);if(e)e.innerHTML=h+'<a class=\"ico\">&#9998;</a>'}",
            "function updatedivhtml(id,h){sethtml(id,h)}function upadddivhtml(id,h){sethtml(id,h)}",
            "function upaddmapsrc(id,v,f){var e=byId(id);if(!e)return;e.setAttribute('data-v',v);var a=e.querySelector('a:not(.ico)');",
            " if(!a){a=document.createElement('a');e.insertBefore(a,e.firstChild)}a.href='geo:'+v.split(';')[0];a.textContent=v.split(';')[1]||v}",
            "function updateFontCss(id,name,face,cj,ac,user,ly,n){var s=document.createElement('style');s.textContent=face;document.head.appendChild(s);",
            " var e=byId(id);if(!e)return;e.style.fontFamily=name;var x=new XMLHttpRequest();x.open('POST','/cjapi/savefont.php');",
            " x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');x.send('cjid='+cj+'&user='+encodeURIComponent(user)+'&ac='+ac+'&id='+id+'&name='+encodeURIComponent(name)+'&face='+encodeURIComponent(face))}",
            "function autoRefresh(){location.reload()}",
            "ModelJumpPage(parseInt((location.search.match(/[?&]p=(\\d+)/)||[0,'1'])[1]));bjico(0);");

    private static int num(String s) {
        try {
            return (int) Math.round(Double.parseDouble(s.replace("px", "").trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    /** A picture/music path kept relative to the server made absolute with the request's host. */
    static String abs(Req r, String v) {
        return v == null || v.isEmpty() || v.startsWith("http://") || v.startsWith("https://") ? v : r.host + v;
    }

    static String js(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("\n", "\\n").replace("\r", "");
    }
}
