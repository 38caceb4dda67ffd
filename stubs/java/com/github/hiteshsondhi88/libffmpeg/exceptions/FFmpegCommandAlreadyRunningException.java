// Stand-in for FFmpegAndroid (its binaries are for Android devices only): an FFmpeg command is still running.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
	public FFmpegCommandAlreadyRunningException(String message) {
		super(message);
	}
}
