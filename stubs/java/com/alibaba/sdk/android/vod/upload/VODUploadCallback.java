// Stand-in for the Aliyun VOD upload SDK (not served): what the upload client reports, on its worker thread.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

public abstract class VODUploadCallback {
	/** The file is stored in the bucket under its object key. */
	public abstract void onUploadSucceed(UploadFileInfo info);

	/** The file was not stored: code is the HTTP status (or the client error's name), message the reply or error text. */
	public abstract void onUploadFailed(UploadFileInfo info, String code, String message);

	/** Bytes sent so far of the file's total. */
	public abstract void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize);

	/** Not reported by this client: a refused token comes back as a failed upload (HTTP 403). */
	public abstract void onUploadTokenExpired();

	/** Not reported by this client: it makes no retries. */
	public abstract void onUploadRetry(String code, String message);

	/** Not reported by this client: it makes no retries. */
	public abstract void onUploadRetryResume();

	/** The file's upload begins. */
	public abstract void onUploadStarted(UploadFileInfo uploadFileInfo);
}
