// Stand-in for the Umeng push service (not served): keeps the device token and the aliases it is given, and answers the callbacks.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {
	private static final String KEY_ALIASES = "aliases";
	private static final String KEY_STARTS = "app_starts";
	private static final String KEY_ENABLED = "enabled";
	private static PushAgent instance;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(UmengRegistrar.PREFS, Context.MODE_PRIVATE);
	}

	/** Counts the app start, as the push service's start statistics do. */
	public void onAppStart() {
		SharedPreferences prefs = prefs();
		prefs.edit().putInt(KEY_STARTS, prefs.getInt(KEY_STARTS, 0) + 1).commit();
	}

	/** Switches push on and answers with the device token (made once, then kept). */
	public void enable(final IUmengRegisterCallback callback) {
		final String token = UmengRegistrar.getRegistrationId(context);
		prefs().edit().putBoolean(KEY_ENABLED, true).commit();
		if (callback != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onRegistered(token);
				}
			});
		}
	}

	/** Keeps the alias of the given type for this device; true once it is kept. */
	public boolean addAlias(String alias, String type) {
		if (alias == null || alias.length() == 0 || type == null || type.length() == 0) {
			return false;
		}
		synchronized (PushAgent.class) {
			SharedPreferences prefs = prefs();
			Set<String> aliases = new HashSet<String>(prefs.getStringSet(KEY_ALIASES, new HashSet<String>()));
			aliases.add(type + ":" + alias);
			return prefs.edit().putStringSet(KEY_ALIASES, aliases).commit();
		}
	}

	/** Keeps the alias as above and answers the callback on the main thread. */
	public void addAlias(final String alias, final String type, final UTrack.ICallBack callback) {
		final boolean kept = addAlias(alias, type);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onMessage(kept, kept ? "alias " + type + ":" + alias + " set for " + UmengRegistrar.getRegistrationId(context) : "alias or type empty");
			}
		});
	}
}
