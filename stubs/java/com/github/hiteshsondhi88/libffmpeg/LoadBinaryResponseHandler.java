// Stand-in for FFmpegAndroid (its binaries are for Android devices only): hears whether the machine's ffmpeg was found; override what you need.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
	/** ffmpeg was found on the PATH. The default does nothing more. */
	public void onSuccess() {
	}

	/** No ffmpeg on the PATH. The default does nothing more. */
	public void onFailure() {
	}
}
