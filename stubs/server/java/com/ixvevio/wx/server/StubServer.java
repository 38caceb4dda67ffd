// Stand-in for the app's own server (not served): a small loopback HTTP server that keeps what the app sends and answers from it.
package com.ixvevio.wx.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The server: a dispatcher from request paths to one small handler method each. */
public class StubServer {

    /** One request: method, path, query and form fields, body bytes and headers. */
    public static final class Req {
        public final String method, path, host;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        public final byte[] body;
        final HttpExchange ex;

        Req(HttpExchange ex, byte[] body) {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = ex.getRequestURI().getRawPath();
            String h = ex.getRequestHeaders().getFirst("Host");
            this.host = "http://" + (h == null ? "127.0.0.1" : h);
            this.body = body;
            parseForm(ex.getRequestURI().getRawQuery(), query);
            String ct = header("Content-Type");
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            } else if (ct.startsWith("multipart/form-data") && ct.contains("boundary=")) {
                Multipart.parse(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), this);
            }
        }

        /** A field from the form, else from the query, else "". */
        public String p(String name) {
            String v = form.get(name);
            if (v == null) v = query.get(name);
            return v == null ? "" : v;
        }

        public String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }
    }

    /** One reply. */
    public static final class Reply {
        int status = 200;
        String type = "text/plain; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        public Reply header(String k, String v) { headers.put(k, v); return this; }
    }

    public interface Handler { Reply handle(Req r) throws Exception; }

    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final List<Object[]> prefixes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;
    public final Store store;

    private StubServer(File dataDir) throws IOException {
        store = new Store(dataDir);
        new AppApi(this).register();
        new PubData(this).register();
        new SceneApi(this).register();
        new Pages(this).register();
        new Oss(this).register();
    }

    /** Serves requests whose path equals {@code path}. */
    void on(String path, Handler h) { exact.put(path, h); }

    /** Serves requests whose path starts with {@code prefix} (longest prefix wins). */
    void onPrefix(String prefix, Handler h) {
        prefixes.add(new Object[]{prefix, h});
        prefixes.sort((a, b) -> ((String) b[0]).length() - ((String) a[0]).length());
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer s = new StubServer(dataDir);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        pool = null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18931;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, data);
        System.out.println("server stand-in on http://127.0.0.1:" + port + " data " + data.getAbsolutePath());
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply rep;
        try {
            Req r = new Req(ex, readAll(ex.getRequestBody()));
            Handler h = exact.get(r.path);
            if (h == null) {
                for (Object[] p : prefixes) {
                    if (r.path.startsWith((String) p[0])) { h = (Handler) p[1]; break; }
                }
            }
            if (h != null) {
                synchronized (store) { rep = h.handle(r); }
            } else {
                rep = null;
            }
            if (rep == null) rep = status(404, "not found: " + r.path);
        } catch (Exception e) {
            rep = status(500, "error: " + e);
        }
        for (Map.Entry<String, String> e : rep.headers.entrySet()) ex.getResponseHeaders().set(e.getKey(), e.getValue());
        ex.getResponseHeaders().set("Content-Type", rep.type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(rep.body.length));
            ex.sendResponseHeaders(rep.status, -1);
        } else {
            ex.sendResponseHeaders(rep.status, rep.body.length == 0 ? -1 : rep.body.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(rep.body); }
        }
        ex.close();
    }

    // ---- reply helpers ----

    static Reply text(String s) {
        Reply r = new Reply();
        r.body = s.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Reply html(String s) {
        Reply r = text(s);
        r.type = "text/html; charset=utf-8";
        return r;
    }

    static Reply xml(String s) {
        Reply r = text("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + s);
        r.type = "text/xml; charset=utf-8";
        return r;
    }

    static Reply json(String s) {
        Reply r = text(s);
        r.type = "application/json; charset=utf-8";
        return r;
    }

    static Reply bytes(byte[] b, String type) {
        Reply r = new Reply();
        r.body = b;
        r.type = type;
        return r;
    }

    static Reply status(int code, String msg) {
        Reply r = text(msg);
        r.status = code;
        return r;
    }

    static Reply redirect(String to) {
        Reply r = text("");
        r.status = 302;
        return r.header("Location", to);
    }

    /** {@code <root><code>..</code><msg>..</msg></root>}, the scene APIs' reply. */
    static Reply code(String code, String msg) {
        return xml("<root><code>" + esc(code) + "</code><msg>" + esc(msg) + "</msg></root>");
    }

    // ---- small utilities ----

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** XML element whose text is never empty: "0" stands for an empty value, as the app's parsers expect. */
    static String el(String name, Object v) {
        String s = v == null ? "" : String.valueOf(v);
        return "<" + name + ">" + (s.isEmpty() ? "0" : esc(s)) + "</" + name + ">";
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) { return md5(s.getBytes(StandardCharsets.UTF_8)); }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            if (i < 0) into.put(dec(kv), "");
            else into.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    static boolean isNum(String s) {
        return s != null && s.matches("-?\\d+(\\.\\d+)?");
    }

    /** Minimal multipart/form-data reader (fields and files). */
    static final class Multipart {
        static void parse(byte[] body, String boundary, Req r) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length + 2; // skip CRLF
                int next = indexOf(body, sep, start);
                if (next < 0 || start >= body.length) break;
                int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (hdrEnd < 0 || hdrEnd > next) break;
                String hdr = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                int dataStart = hdrEnd + 4, dataEnd = next - 2;
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                String name = attr(hdr, "name"), file = attr(hdr, "filename");
                if (name != null) {
                    if (file != null) {
                        r.files.put(name, data);
                        r.fileNames.put(name, file);
                    } else {
                        r.form.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        static String attr(String hdr, String a) {
            int i = hdr.indexOf(" " + a + "=\"");
            if (i < 0) i = hdr.indexOf(";" + a + "=\"");
            if (i < 0) return null;
            int s = i + a.length() + 3;
            return hdr.substring(s, hdr.indexOf('"', s));
        }

        static int indexOf(byte[] h, byte[] n, int from) {
            outer:
            for (int i = Math.max(0, from); i <= h.length - n.length; i++) {
                for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
