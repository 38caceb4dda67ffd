// Stand-in for the Aliyun VOD upload SDK (not served): the upload client as the code uses it.
package com.alibaba.sdk.android.vod.upload;

public interface VODUploadClient {
	void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime,
			VODUploadCallback callback);

	void addFile(String filePath, String endpoint, String bucket, String object);

	void start();

	void stop();

	void clearFiles();
}
