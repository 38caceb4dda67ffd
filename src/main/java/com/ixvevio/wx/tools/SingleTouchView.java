package com.ixvevio.wx.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A view holding one sticker bitmap (a watermark). One finger on the picture drags it; one
 * finger on the control handle at its lower right corner rotates and scales it about its
 * centre; two fingers pinch-scale and rotate it. While editable it draws a frame and the
 * handle; when not editable (for snapshots) it draws the picture only. A tap calls the click
 * listener and the onViewClick callback, a long press the long-click listener. Touches outside
 * the picture are not taken, so stickers lying under it still get them.
 */
public class SingleTouchView extends View {

	public interface onViewClick {
		/** Called on a tap on the picture with the tap position in this view. */
		void onClick(float scrollX, float scrollY);
	}

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ROTATE_ZOOM = 2;
	private static final int MODE_PINCH = 3;

	/** Smallest side, in pixels, the picture can be scaled down to. */
	private static final float MIN_SIDE = 20f;

	private Bitmap mBitmap;
	private int mPicType = 1;
	private Drawable mControlDrawable;
	private float mDegree = 0f;
	private float mScale = 1f;
	private final PointF mCenter = new PointF();
	private boolean mPositioned = false;
	private boolean mEditable = true;
	private int mFrameColor = Color.WHITE;
	private int mMeasureWidth = 0;
	private int mMeasureHeight = 0;
	private onViewClick mViewClick;

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mControlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private final int mTouchSlop;

	// touch state
	private int mMode = MODE_NONE;
	private float mDownX, mDownY;
	private float mStartScale, mStartDegree;
	private float mStartDistance, mStartAngle;
	private final PointF mStartCenter = new PointF();
	private boolean mMoved;
	private boolean mLongPressed;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mLongPressRunnable = new Runnable() {
		public void run() {
			if (!mMoved) {
				mLongPressed = true;
				performLongClick();
			}
		}
	};

	public SingleTouchView(Context context) {
		this(context, null);
	}

	public SingleTouchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SingleTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mDensity = context.getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(1.5f * mDensity);
		mFramePaint.setColor(mFrameColor);
		mControlPaint.setStyle(Paint.Style.FILL);
	}

	/** Sets the sticker picture (name as the callers spell it). */
	public void setImageBitamp(Bitmap bitmap) {
		mBitmap = bitmap;
		mPositioned = false;
		requestLayout();
		invalidate();
	}

	/**
	 * Type 1 pictures start scaled down to fit the box given by setOnMeasure; other types start
	 * at their own size.
	 */
	public void setPicType(int picType) {
		mPicType = picType;
		mPositioned = false;
		invalidate();
	}

	/** The handle drawn at the lower right corner; without one a plain round handle is drawn. */
	public void setControlDrawable(Drawable drawable) {
		mControlDrawable = drawable;
		invalidate();
	}

	/**
	 * Sets the rotation in degrees.
	 *
	 * @param relative true adds degree to the current rotation, false sets it
	 * @param redraw true redraws at once
	 */
	public void setImageDegree(float degree, boolean relative, boolean redraw) {
		mDegree = relative ? mDegree + degree : degree;
		mDegree = mDegree % 360f;
		if (redraw) {
			invalidate();
		}
	}

	/** Colour of the frame drawn while editable. */
	public void setFrameColor(int color) {
		mFrameColor = color;
		mFramePaint.setColor(color);
		invalidate();
	}

	/**
	 * Size this view takes when its layout size is not fixed; type 1 pictures also start fitted
	 * into it.
	 */
	public void setOnMeasure(int width, int height) {
		mMeasureWidth = width;
		mMeasureHeight = height;
		mPositioned = false;
		requestLayout();
		invalidate();
	}

	public boolean isEditable() {
		return mEditable;
	}

	/** Editable views show frame and handle and take the handle; others draw the picture only. */
	public void setEditable(boolean editable) {
		mEditable = editable;
		invalidate();
	}

	public void setOnViewClick(onViewClick viewClick) {
		mViewClick = viewClick;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wantW = mMeasureWidth > 0 ? mMeasureWidth : (mBitmap != null ? mBitmap.getWidth() : 0);
		int wantH = mMeasureHeight > 0 ? mMeasureHeight : (mBitmap != null ? mBitmap.getHeight() : 0);
		setMeasuredDimension(resolveSize(wantW, widthMeasureSpec),
				resolveSize(wantH, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!mPositioned) {
			placeInitial();
		}
	}

	/** Centres the picture in the view and gives it its starting scale. */
	private void placeInitial() {
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		mCenter.set(getWidth() / 2f, getHeight() / 2f);
		mScale = 1f;
		if (mPicType == 1) {
			float boxW = mMeasureWidth > 0 ? mMeasureWidth : getWidth();
			float boxH = mMeasureHeight > 0 ? mMeasureHeight : getHeight();
			float fit = Math.min(boxW / mBitmap.getWidth(), boxH / mBitmap.getHeight());
			if (fit < 1f) {
				mScale = fit;
			}
		}
		mPositioned = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null || mBitmap.isRecycled()) {
			return;
		}
		if (!mPositioned) {
			placeInitial();
		}
		float halfW = mBitmap.getWidth() / 2f;
		float halfH = mBitmap.getHeight() / 2f;
		canvas.save();
		canvas.translate(mCenter.x, mCenter.y);
		canvas.rotate(mDegree);
		canvas.scale(mScale, mScale);
		canvas.drawBitmap(mBitmap, -halfW, -halfH, mBitmapPaint);
		canvas.restore();

		if (mEditable) {
			PointF[] c = corners();
			Path path = new Path();
			path.moveTo(c[0].x, c[0].y);
			for (int i = 1; i < 4; i++) {
				path.lineTo(c[i].x, c[i].y);
			}
			path.close();
			canvas.drawPath(path, mFramePaint);

			PointF ctl = c[2];
			int r = controlRadius();
			if (mControlDrawable != null) {
				mControlDrawable.setBounds((int) ctl.x - r, (int) ctl.y - r, (int) ctl.x + r,
						(int) ctl.y + r);
				mControlDrawable.draw(canvas);
			} else {
				mControlPaint.setColor(mFrameColor);
				canvas.drawCircle(ctl.x, ctl.y, r * 0.6f, mControlPaint);
			}
		}
	}

	private int controlRadius() {
		if (mControlDrawable != null && mControlDrawable.getIntrinsicWidth() > 0) {
			return mControlDrawable.getIntrinsicWidth() / 2;
		}
		return (int) (14 * mDensity);
	}

	/** The picture's corners in view coordinates: top left, top right, bottom right, bottom left. */
	private PointF[] corners() {
		float halfW = mBitmap.getWidth() * mScale / 2f;
		float halfH = mBitmap.getHeight() * mScale / 2f;
		float[][] local = { { -halfW, -halfH }, { halfW, -halfH }, { halfW, halfH }, { -halfW, halfH } };
		PointF[] out = new PointF[4];
		double rad = Math.toRadians(mDegree);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		for (int i = 0; i < 4; i++) {
			float x = local[i][0];
			float y = local[i][1];
			out[i] = new PointF(mCenter.x + x * cos - y * sin, mCenter.y + x * sin + y * cos);
		}
		return out;
	}

	/** True if (x, y) lies on the rotated, scaled picture. */
	private boolean isOnPicture(float x, float y) {
		double rad = Math.toRadians(-mDegree);
		float dx = x - mCenter.x;
		float dy = y - mCenter.y;
		float lx = (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
		float ly = (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
		return Math.abs(lx) <= mBitmap.getWidth() * mScale / 2f
				&& Math.abs(ly) <= mBitmap.getHeight() * mScale / 2f;
	}

	private boolean isOnControl(float x, float y) {
		PointF ctl = corners()[2];
		float r = controlRadius() * 1.5f;
		return Math.abs(x - ctl.x) <= r && Math.abs(y - ctl.y) <= r;
	}

	private static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	private static float angle(float x1, float y1, float x2, float y2) {
		return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
	}

	/** Scale limited so the picture's shorter side stays at least MIN_SIDE. */
	private float limitScale(float scale) {
		float minSide = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
		if (minSide > 0 && minSide * scale < MIN_SIDE) {
			return MIN_SIDE / minSide;
		}
		return scale;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null || mBitmap.isRecycled() || !isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mEditable && isOnControl(x, y)) {
				mMode = MODE_ROTATE_ZOOM;
				mStartDistance = distance(mCenter.x, mCenter.y, x, y);
				mStartAngle = angle(mCenter.x, mCenter.y, x, y);
			} else if (isOnPicture(x, y)) {
				mMode = MODE_DRAG;
			} else {
				mMode = MODE_NONE;
				return false;
			}
			mDownX = x;
			mDownY = y;
			mStartCenter.set(mCenter);
			mStartScale = mScale;
			mStartDegree = mDegree;
			mMoved = false;
			mLongPressed = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			mHandler.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				mMode = MODE_PINCH;
				mMoved = true;
				mHandler.removeCallbacks(mLongPressRunnable);
				mStartDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
				mStartAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
				mStartScale = mScale;
				mStartDegree = mDegree;
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mMoved && distance(mDownX, mDownY, x, y) > mTouchSlop) {
				mMoved = true;
				mHandler.removeCallbacks(mLongPressRunnable);
			}
			if (!mMoved || mLongPressed) {
				return true;
			}
			if (mMode == MODE_DRAG) {
				mCenter.set(mStartCenter.x + x - mDownX, mStartCenter.y + y - mDownY);
			} else if (mMode == MODE_ROTATE_ZOOM && mStartDistance > 0) {
				float dist = distance(mCenter.x, mCenter.y, x, y);
				mScale = limitScale(mStartScale * dist / mStartDistance);
				mDegree = mStartDegree + angle(mCenter.x, mCenter.y, x, y) - mStartAngle;
			} else if (mMode == MODE_PINCH && event.getPointerCount() >= 2 && mStartDistance > 0) {
				float dist = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
				mScale = limitScale(mStartScale * dist / mStartDistance);
				mDegree = mStartDegree
						+ angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
						- mStartAngle;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			if (mMode == MODE_PINCH) {
				// the finger left on the picture goes on dragging from here
				int stay = event.getActionIndex() == 0 ? 1 : 0;
				mMode = MODE_DRAG;
				mDownX = event.getX(stay);
				mDownY = event.getY(stay);
				mStartCenter.set(mCenter);
			}
			return true;
		case MotionEvent.ACTION_UP:
			mHandler.removeCallbacks(mLongPressRunnable);
			if (!mMoved && !mLongPressed) {
				performClick();
				if (mViewClick != null) {
					mViewClick.onClick(x, y);
				}
			}
			mMode = MODE_NONE;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mHandler.removeCallbacks(mLongPressRunnable);
			mMode = MODE_NONE;
			return true;
		}
		return true;
	}
}
