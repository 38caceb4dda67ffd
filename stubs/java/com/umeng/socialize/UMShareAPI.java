// Stand-in for the Umeng share SDK (not served): holds the share waiting for the system chooser and reports how it ended.
package com.umeng.socialize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
	private static UMShareAPI instance;

	private ShareAction pending;
	private BroadcastReceiver pendingReceiver;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/**
	 * The chooser came back. A share whose target was not picked (no chosen-app report came
	 * first) was cancelled by the user.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != ShareAction.REQUEST_SHARE || pending == null) {
			return;
		}
		ShareAction share = pending;
		finishPending();
		for (UMShareListener l : share.listeners()) {
			l.onCancel(share.platform(null));
		}
	}

	synchronized void setPending(ShareAction share, BroadcastReceiver receiver) {
		pending = share;
		pendingReceiver = receiver;
	}

	/** The user picked an app for the share: onResult with its platform. */
	void report(ShareAction share, String chosenPackage) {
		if (share != pending) {
			return;
		}
		finishPending();
		for (UMShareListener l : share.listeners()) {
			l.onResult(share.platform(chosenPackage));
		}
	}

	synchronized void finishPending() {
		if (pendingReceiver != null) {
			try {
				pending.activity().unregisterReceiver(pendingReceiver);
			} catch (IllegalArgumentException alreadyGone) {
				// the activity was destroyed and its receivers went with it
			}
		}
		pending = null;
		pendingReceiver = null;
	}
}
