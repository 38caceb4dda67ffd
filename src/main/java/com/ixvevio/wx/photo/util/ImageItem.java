package com.ixvevio.wx.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One picked picture: its file path, and its bitmap decoded on first use.
 */
public class ImageItem {

	/** Longest side, in pixels, of the bitmap getBitmap decodes. */
	private static final int MAX_SIDE = 1280;

	private String imagePath;
	private Bitmap bitmap;

	public ImageItem(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	/**
	 * The picture, scaled down by a power of two until its longest side is at most MAX_SIDE.
	 * Decoded once and kept; null if the file cannot be read. A recycled bitmap is decoded again.
	 */
	public Bitmap getBitmap() {
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = null;
			if (imagePath != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, opts);
				int sample = 1;
				while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) {
					sample *= 2;
				}
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = sample;
				bitmap = BitmapFactory.decodeFile(imagePath, opts);
			}
		}
		return bitmap;
	}
}
