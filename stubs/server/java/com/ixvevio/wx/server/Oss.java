// Stand-in for the Aliyun OSS object store (not served): path-style PUT/GET/HEAD/DELETE /<bucket>/<key>, kept in memory.
package com.ixvevio.wx.server;

import com.ixvevio.wx.server.StubServer.Reply;
import com.ixvevio.wx.server.StubServer.Req;

import java.net.URLConnection;
import java.util.UUID;

class Oss {
    private final StubServer srv;
    private final Store st;

    Oss(StubServer srv) {
        this.srv = srv;
        this.st = srv.store;
    }

    void register() {
        srv.onPrefix("/" + bucket() + "/", this::object);
        srv.onPrefix("/uploadfile/", this::object); // pictures and sounds sent to the app's own upload requests
    }

    String bucket() {
        return st.settings.getOrDefault("server.oss_bucket", "wxbucket");
    }

    /** Objects are kept under "&lt;bucket&gt;/&lt;key&gt;" (the request path without its leading "/"). */
    private Reply object(Req r) {
        String key = StubServer.dec(r.path.substring(1));
        String inBucket = bucket() + key.substring(key.indexOf('/')); // /uploadfile/<key> also serves the bucket's <key>
        if (key.startsWith("uploadfile/") && !st.objects.containsKey(key) && st.objects.containsKey(inBucket)) key = inBucket;
        Reply rep;
        switch (r.method) {
            case "PUT":
            case "POST":
                st.objects.put(key, r.body);
                rep = StubServer.text("");
                break;
            case "DELETE":
                st.objects.remove(key);
                rep = StubServer.status(204, "");
                break;
            default: // GET, HEAD
                byte[] b = st.objects.get(key);
                if (b == null) {
                    rep = StubServer.xml("<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>"
                            + StubServer.esc(key) + "</Key></Error>");
                    rep.status = 404;
                    return rep.header("x-oss-request-id", requestId());
                }
                String type = URLConnection.guessContentTypeFromName(key);
                rep = StubServer.bytes(b, type == null ? "application/octet-stream" : type);
        }
        byte[] b = st.objects.get(key);
        if (b != null) {
            rep.header("ETag", "\"" + StubServer.md5(b).toUpperCase() + "\"");
            rep.header("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(b)));
        }
        return rep.header("x-oss-request-id", requestId());
    }

    static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, all-ones init and final xor). */
    static long crc64(byte[] b) {
        long crc = ~0L;
        for (byte x : b) {
            crc ^= x & 0xff;
            for (int i = 0; i < 8; i++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }
}
