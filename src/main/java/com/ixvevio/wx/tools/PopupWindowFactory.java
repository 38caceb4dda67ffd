package com.ixvevio.wx.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Wraps a content view in a PopupWindow sized to its content.
 */
public class PopupWindowFactory {

	private PopupWindow mPop;

	public PopupWindowFactory(Context mContext, View view) {
		mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPop.setFocusable(false);
		mPop.setOutsideTouchable(false);
	}

	public PopupWindow getPopupWindow() {
		return mPop;
	}

	/**
	 * Shows the popup over parent's window at the gravity and offset given.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (mPop.isShowing()) {
			return;
		}
		mPop.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}
}
