package com.ixvevio.wx.tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform VideoView, measured to fill the space its parent gives it instead of
 * shrinking to the video's aspect ratio, so the preview area keeps its layout size.
 */
public class VideoView extends android.widget.VideoView {

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
