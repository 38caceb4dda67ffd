package com.ixvevio.wx.tools;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a content or file Uri into a local file path, including the document Uris the
 * system picker returns from Android 4.4 on (external storage, downloads and media documents).
 */
public class GetPathFromUri4kitkat {

	/**
	 * Returns the file path behind the uri, or null if none can be found.
	 */
	public static String getUriPath(final Context context, final Uri uri) {
		if (uri == null) {
			return null;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri)) {
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// id is "primary:DCIM/a.mp4"
				final String[] split = DocumentsContract.getDocumentId(uri).split(":");
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				final String id = DocumentsContract.getDocumentId(uri);
				if (id.startsWith("raw:")) {
					return id.substring(4);
				}
				try {
					final Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"),
							Long.valueOf(id));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// id is "image:123", "video:123" or "audio:123"
				final String[] split = DocumentsContract.getDocumentId(uri).split(":");
				if (split.length < 2) {
					return null;
				}
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri == null) {
					return null;
				}
				return getDataColumn(context, contentUri, "_id=?",
						new String[] { split[1] });
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Reads the _data column of the first row the query gives, or null.
	 */
	private static String getDataColumn(Context context, Uri uri,
			String selection, String[] selectionArgs) {
		final String column = MediaStore.MediaColumns.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { column }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(column);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
