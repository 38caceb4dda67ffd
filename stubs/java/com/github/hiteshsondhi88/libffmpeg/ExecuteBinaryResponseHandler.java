// Stand-in for FFmpegAndroid (its binaries are for Android devices only): hears one ffmpeg run, on the main thread; override what you need.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
	/** The run begins. The default does nothing more. */
	public void onStart() {
	}

	/** One line of ffmpeg's output (stdout and stderr). The default does nothing more. */
	public void onProgress(String message) {
	}

	/** ffmpeg ended with exit code 0; the whole output. The default does nothing more. */
	public void onSuccess(String message) {
	}

	/** ffmpeg could not start or ended with another exit code; the whole output. The default does nothing more. */
	public void onFailure(String message) {
	}

	/** The run is over (after onSuccess or onFailure). The default does nothing more. */
	public void onFinish() {
	}
}
