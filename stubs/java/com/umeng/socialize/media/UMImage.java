// Stand-in for the Umeng share SDK (not served): an image to share, written to a local file when the share is handed over.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {
	private final Context context;
	private final Bitmap bitmap;

	public UMImage(Context context, Bitmap bitmap) {
		this.context = context.getApplicationContext();
		this.bitmap = bitmap;
	}

	/** Writes the image as a PNG into the cache folder and gives the file; null when there is no image. */
	public File toLocalFile() throws IOException {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		File file = new File(dir, "umeng_share_image.png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("the share image could not be written to " + file);
			}
		} finally {
			out.close();
		}
		return file;
	}
}
