// Stand-in for the Umeng push SDK (not served): gives the device token this install keeps.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {
	static final String PREFS = "umeng_push_standin";
	static final String KEY_TOKEN = "device_token";

	/** The device token: made once at random, then kept in SharedPreferences. */
	public static String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		synchronized (UmengRegistrar.class) {
			String token = prefs.getString(KEY_TOKEN, "");
			if (token.length() == 0) {
				token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
				prefs.edit().putString(KEY_TOKEN, token).commit();
			}
			return token;
		}
	}
}
