package com.ixvevio.wx.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string (UTF-8 bytes) as lower-case hex: lowMD5 gives the 32-character digest, lowMD516
 * the 16-character short form (characters 8 to 24 of the full digest).
 */
public class MD5 {

	public static String lowMD5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				int v = b & 0xff;
				if (v < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(v));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String lowMD516(String s) {
		return lowMD5(s).substring(8, 24);
	}
}
