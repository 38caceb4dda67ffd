// Stand-in for FFmpegAndroid (its binaries are for Android devices only): runs the same argument arrays through the machine's ffmpeg (found on the PATH) on a worker thread, reporting start, each output line, success or failure with the whole output, and finish on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
	private static FFmpeg instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean running;
	private volatile Process process;

	private FFmpeg() {
	}

	public static synchronized FFmpeg getInstance(Context context) {
		if (instance == null) {
			instance = new FFmpeg();
		}
		return instance;
	}

	/** The ffmpeg executable on the PATH; null when there is none. */
	private static File findBinary() {
		String path = System.getenv("PATH");
		if (path != null) {
			for (String dir : path.split(File.pathSeparator)) {
				File f = new File(dir, "ffmpeg");
				if (dir.length() > 0 && f.isFile() && f.canExecute()) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Looks for ffmpeg on the PATH and answers on the main thread: onSuccess when found, onFailure
	 * when not. Throws when this machine cannot start programs at all (no PATH).
	 */
	public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
		if (System.getenv("PATH") == null) {
			throw new FFmpegNotSupportedException("no PATH: this machine cannot start ffmpeg");
		}
		final boolean found = findBinary() != null;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (found) {
					handler.onSuccess();
				} else {
					handler.onFailure();
				}
			}
		});
	}

	/** Runs "ffmpeg cmd..." on a worker thread; one run at a time. */
	public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler)
			throws FFmpegCommandAlreadyRunningException {
		synchronized (this) {
			if (running) {
				throw new FFmpegCommandAlreadyRunningException("an ffmpeg run is still going on; one run at a time");
			}
			running = true;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				post(handler, 0, null);
				StringBuilder output = new StringBuilder();
				boolean ok = false;
				File binary = findBinary();
				if (binary == null) {
					output.append("ffmpeg not found on the PATH");
				} else {
					List<String> args = new ArrayList<String>();
					args.add(binary.getPath());
					for (String a : cmd) {
						args.add(a);
					}
					try {
						process = new ProcessBuilder(args).redirectErrorStream(true).start();
						process.getOutputStream().close();
						BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
						String line;
						while ((line = reader.readLine()) != null) {
							output.append(line).append('\n');
							post(handler, 1, line);
						}
						reader.close();
						ok = process.waitFor() == 0;
					} catch (Exception e) {
						output.append(e.toString());
					}
				}
				process = null;
				running = false;
				post(handler, ok ? 2 : 3, output.toString());
				post(handler, 4, null);
			}
		}, "FFmpeg").start();
	}

	/** 0 start, 1 progress, 2 success, 3 failure, 4 finish, each posted to the main thread in order. */
	private void post(final ExecuteBinaryResponseHandler handler, final int what, final String message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				switch (what) {
				case 0:
					handler.onStart();
					break;
				case 1:
					handler.onProgress(message);
					break;
				case 2:
					handler.onSuccess(message);
					break;
				case 3:
					handler.onFailure(message);
					break;
				default:
					handler.onFinish();
					break;
				}
			}
		});
	}

	public boolean isFFmpegCommandRunning() {
		return running;
	}

	/** Ends the running ffmpeg process; its run then reports failure and finish. */
	public boolean killRunningProcesses() {
		Process p = process;
		if (p == null) {
			return false;
		}
		p.destroy();
		return true;
	}
}
