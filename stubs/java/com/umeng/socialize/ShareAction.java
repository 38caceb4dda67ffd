// Stand-in for the Umeng share SDK (not served): hands each share to the system as an ACTION_SEND intent and reports to the listeners.
package com.umeng.socialize;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ShareAction {
	/** Request code of the system share chooser; UMShareAPI.onActivityResult reads it. */
	static final int REQUEST_SHARE = 0x5A4E;
	static final String ACTION_CHOSEN = "com.umeng.socialize.SHARE_TARGET_CHOSEN";

	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private UMImage media;
	private String text;
	private String title;
	private String targetUrl;
	private UMShareListener[] listeners = new UMShareListener[0];

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		media = image;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		targetUrl = url;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... list) {
		listeners = list;
		return this;
	}

	/**
	 * Opens the system share chooser with an ACTION_SEND intent: the text (with the target URL when
	 * the text lacks it), the title as subject, and the image as a stream. The listeners hear
	 * onResult when the user picks an app, onCancel when the chooser comes back with none (through
	 * UMShareAPI.onActivityResult), onError when the share can't be handed over.
	 */
	public void open() {
		UMShareAPI api = UMShareAPI.get(activity);
		api.finishPending();
		try {
			String body = text == null ? "" : text;
			if (targetUrl != null && targetUrl.length() > 0 && body.indexOf(targetUrl) < 0) {
				body = body.length() > 0 ? body + "\n" + targetUrl : targetUrl;
			}
			Intent send = new Intent(Intent.ACTION_SEND);
			send.putExtra(Intent.EXTRA_TEXT, body);
			if (title != null) {
				send.putExtra(Intent.EXTRA_SUBJECT, title);
				send.putExtra(Intent.EXTRA_TITLE, title);
			}
			File image = media == null ? null : media.toLocalFile();
			if (image != null) {
				send.setType("image/png");
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
				send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				send.setType("text/plain");
			}

			Intent chosen = new Intent(ACTION_CHOSEN).setPackage(activity.getPackageName());
			PendingIntent sender = PendingIntent.getBroadcast(activity, REQUEST_SHARE, chosen,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					ComponentName target = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
					UMShareAPI.get(context).report(ShareAction.this, target == null ? null : target.getPackageName());
				}
			};
			activity.registerReceiver(receiver, new IntentFilter(ACTION_CHOSEN), Context.RECEIVER_NOT_EXPORTED);
			api.setPending(this, receiver);
			activity.startActivityForResult(Intent.createChooser(send, title, sender.getIntentSender()), REQUEST_SHARE);
		} catch (Exception e) {
			api.finishPending();
			for (UMShareListener l : listeners) {
				l.onError(platform(null), e);
			}
		}
	}

	Activity activity() {
		return activity;
	}

	UMShareListener[] listeners() {
		return listeners;
	}

	/** The platform of the chosen app's package among the display list; the list's first when none matches. */
	SHARE_MEDIA platform(String pkg) {
		for (SHARE_MEDIA m : displayList) {
			String appPackage;
			switch (m) {
			case SINA:
				appPackage = "com.sina.weibo";
				break;
			case QQ:
				appPackage = "com.tencent.mobileqq";
				break;
			case QZONE:
				appPackage = "com.qzone";
				break;
			default:
				appPackage = "com.douban.frodo";
				break;
			}
			if (appPackage.equals(pkg)) {
				return m;
			}
		}
		return displayList.length > 0 ? displayList[0] : null;
	}
}
