package com.ixvevio.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Network helper of the app: form POSTs to the app's server.
 */
public class pubfunc {

	/** Reply of sendPostRequest when the request fails (no answer, or an HTTP status other than 200). */
	public static final String HTTP_ERROR = "http_error_400";

	/**
	 * POSTs the map as an application/x-www-form-urlencoded form (names and values encoded with
	 * the given encoding) and returns the reply body decoded with the same encoding.
	 * tmp_timeout is the connect and read timeout in seconds. Any failure returns "http_error_400",
	 * which is what the callers test for.
	 */
	public static String sendPostRequest(String path, Map<String, String> params, String encoding, int tmp_timeout) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					String value = entry.getValue() == null ? "" : entry.getValue();
					body.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
							.append(URLEncoder.encode(value, encoding));
				}
			}
			byte[] data = body.toString().getBytes(encoding);
			conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(tmp_timeout * 1000);
			conn.setReadTimeout(tmp_timeout * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.flush();
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return HTTP_ERROR;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				reply.write(buf, 0, n);
			}
			in.close();
			return new String(reply.toByteArray(), encoding);
		} catch (Exception e) {
			return HTTP_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Runs sendPostRequest (UTF-8, 6 seconds) on a worker thread and hands the trimmed reply to the
	 * handler as the string "msg_a" of a message with the given what.
	 */
	public static void sendPostRequest(final String path, final Map<String, String> params, final Handler handler, final int what) {
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage(what);
				Bundle bundle = new Bundle();
				bundle.putString("msg_a", sendPostRequest(path, params, "utf-8", 6).trim());
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}.start();
	}
}
