package com.ixvevio.wx.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * List chooser dialog. The rows are the given items, followed by the optional extra row
 * ("exit" text); the extra row reports the index items.length. A cancel button closes the
 * dialog without calling back.
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	public static Dialog showAlert(final Context context, final String title,
			final String[] items, final String exit, final OnAlertSelectId alertDo) {
		int count = (items == null ? 0 : items.length);
		boolean hasExit = exit != null && exit.length() > 0;
		final String[] rows = new String[count + (hasExit ? 1 : 0)];
		for (int i = 0; i < count; i++) {
			rows[i] = items[i];
		}
		if (hasExit) {
			rows[count] = exit;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setItems(rows, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (alertDo != null) {
					alertDo.onClick(which);
				}
			}
		});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog dlg = builder.create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		return dlg;
	}
}
