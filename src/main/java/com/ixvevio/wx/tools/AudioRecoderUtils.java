package com.ixvevio.wx.tools;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to an AMR file in one folder. While recording it reports the sound
 * level (dB) and the elapsed time on the main thread every SPACE ms.
 */
public class AudioRecoderUtils {

	public interface OnAudioStatusUpdateListener {
		/** Level in dB (0-90 or so) and the elapsed time in ms; called on the main thread. */
		void onUpdate(double db, long time);

		/** Called once a recording was stopped normally, with the file written. */
		void onStop(String filePath);
	}

	/** Interval between two level reports, in ms. */
	private static final int SPACE = 100;
	/** Reference amplitude for the dB value. */
	private static final int BASE = 1;

	private String FolderPath;
	private String filePath;
	private MediaRecorder mMediaRecorder;
	private long startTime;
	private OnAudioStatusUpdateListener audioStatusUpdateListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
			updateMicStatus();
		}
	};

	/**
	 * @param filePath folder the recordings go to; file names are appended to it as given.
	 */
	public AudioRecoderUtils(String filePath) {
		this.FolderPath = filePath;
		File path = new File(filePath);
		if (!path.exists()) {
			path.mkdirs();
		}
	}

	public void setOnAudioStatusUpdateListener(
			OnAudioStatusUpdateListener audioStatusUpdateListener) {
		this.audioStatusUpdateListener = audioStatusUpdateListener;
	}

	/**
	 * Starts recording to FolderPath + fileName (AMR narrow band). A recording still running
	 * is cancelled first.
	 */
	public void startRecord(String fileName) {
		if (mMediaRecorder != null) {
			cancelRecord();
		}
		filePath = FolderPath + fileName;
		mMediaRecorder = new MediaRecorder();
		try {
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(filePath);
			mMediaRecorder.setMaxDuration(1000 * 60 * 10);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			startTime = System.currentTimeMillis();
			updateMicStatus();
		} catch (IllegalStateException e) {
			releaseRecorder();
			new File(filePath).delete();
		} catch (IOException e) {
			releaseRecorder();
			new File(filePath).delete();
		} catch (RuntimeException e) {
			// MediaRecorder reports a missing microphone or permission as RuntimeException.
			releaseRecorder();
			new File(filePath).delete();
		}
	}

	/**
	 * Stops the recording, keeps the file and reports it through onStop.
	 *
	 * @return the length recorded in ms, or 0 if nothing was recording
	 */
	public long stopRecord() {
		if (mMediaRecorder == null) {
			return 0L;
		}
		mHandler.removeCallbacks(mUpdateMicStatusTimer);
		long endTime = System.currentTimeMillis();
		try {
			mMediaRecorder.stop();
		} catch (RuntimeException e) {
			// stop() right after start() has no data and throws; the file is unusable then.
			new File(filePath).delete();
		}
		releaseRecorder();
		if (audioStatusUpdateListener != null) {
			audioStatusUpdateListener.onStop(filePath);
		}
		return endTime - startTime;
	}

	/**
	 * Stops the recording and deletes its file; onStop is not called.
	 */
	public void cancelRecord() {
		mHandler.removeCallbacks(mUpdateMicStatusTimer);
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				// nothing was recorded yet
			}
			releaseRecorder();
		}
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		}
		filePath = "";
	}

	private void releaseRecorder() {
		if (mMediaRecorder != null) {
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

	/**
	 * Reads the peak amplitude since the last call, reports it as dB and schedules the next
	 * reading.
	 */
	private void updateMicStatus() {
		if (mMediaRecorder == null) {
			return;
		}
		double ratio = (double) mMediaRecorder.getMaxAmplitude() / BASE;
		double db = 0;
		if (ratio > 1) {
			db = 20 * Math.log10(ratio);
		}
		if (audioStatusUpdateListener != null) {
			audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
		}
		// The listener may have stopped the recording.
		if (mMediaRecorder != null) {
			mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
		}
	}
}
