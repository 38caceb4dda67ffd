// Stand-in for FFmpegAndroid (its binaries are for Android devices only): FFmpeg cannot run on this machine.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
	public FFmpegNotSupportedException(String message) {
		super(message);
	}
}
