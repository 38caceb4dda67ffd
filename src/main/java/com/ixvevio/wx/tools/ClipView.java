package com.ixvevio.wx.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Crop frame overlay. It dims everything outside a clipWidth x clipHeight rectangle and draws
 * the rectangle's border. The rectangle is centred horizontally, and vertically between the
 * custom top bar height and the custom bottom bar height (both y values in this view's
 * coordinates, i.e. the content area). Touches pass through to the picture below.
 */
public class ClipView extends View {

	public interface OnDrawListenerComplete {
		void onDrawCompelete();
	}

	private final Paint mShadePaint = new Paint();
	private final Paint mBorderPaint = new Paint();
	private int customTopBarHeight = 0;
	private int customBottomBarHeight = 0;
	private int clipWidth = 300;
	private int clipHeight = 300;
	private OnDrawListenerComplete listenerComplete;

	public ClipView(Context context) {
		super(context);
		mShadePaint.setColor(Color.parseColor("#aa000000"));
		mShadePaint.setStyle(Paint.Style.FILL);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mBorderPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int left = getClipLeftMargin();
		int top = getClipTopMargin();
		int right = left + clipWidth;
		int bottom = top + clipHeight;

		// shade above, below, left and right of the frame
		canvas.drawRect(0, 0, width, top, mShadePaint);
		canvas.drawRect(0, bottom, width, height, mShadePaint);
		canvas.drawRect(0, top, left, bottom, mShadePaint);
		canvas.drawRect(right, top, width, bottom, mShadePaint);
		canvas.drawRect(left, top, right, bottom, mBorderPaint);

		if (listenerComplete != null) {
			listenerComplete.onDrawCompelete();
		}
	}

	/** x of the frame's left edge. */
	public int getClipLeftMargin() {
		int width = getWidth();
		if (width == 0) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		return (width - clipWidth) / 2;
	}

	/** y of the frame's top edge: centred in the area between the two bars. */
	public int getClipTopMargin() {
		int bottomBar = customBottomBarHeight;
		if (bottomBar <= customTopBarHeight) {
			bottomBar = getHeight() > 0 ? getHeight()
					: getResources().getDisplayMetrics().heightPixels;
		}
		return customTopBarHeight + (bottomBar - customTopBarHeight - clipHeight) / 2;
	}

	public int getCustomTopBarHeight() {
		return customTopBarHeight;
	}

	public void setCustomTopBarHeight(int customTopBarHeight) {
		this.customTopBarHeight = customTopBarHeight;
		invalidate();
	}

	public void setCustomBottomBarHeight(int customBottomBarHeight) {
		this.customBottomBarHeight = customBottomBarHeight;
		invalidate();
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public void setClipWidth(int clipWidth) {
		this.clipWidth = clipWidth;
		invalidate();
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public void setClipHeight(int clipHeight) {
		this.clipHeight = clipHeight;
		invalidate();
	}

	public void addOnDrawCompleteListener(OnDrawListenerComplete listener) {
		this.listenerComplete = listener;
	}

	public void removeOnDrawCompleteListener() {
		this.listenerComplete = null;
	}
}
