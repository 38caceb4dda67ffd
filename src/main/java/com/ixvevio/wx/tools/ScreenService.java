package com.ixvevio.wx.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;

/**
 * Screen recorder the editor binds to. The editor hands it the recording size and density
 * (setConfig) and the MediaProjection the user allowed (setMediaProject); startRecord then
 * mirrors the screen into a virtual display drawn onto a MediaRecorder surface, writing an
 * H.264 MP4 (with microphone sound in sound mode 1) until stopRecord.
 */
public class ScreenService extends Service {

	private static final String CHANNEL_ID = "screen_record";
	private static final int NOTIFY_ID = 1201;

	private MediaProjection mediaProjection;
	private MediaRecorder mediaRecorder;
	private VirtualDisplay virtualDisplay;
	private boolean running = false;
	private int width = 720;
	private int height = 1280;
	private int dpi = 1;

	public class RecordBinder extends Binder {
		public ScreenService getRecordService() {
			return ScreenService.this;
		}
	}

	private final RecordBinder binder = new RecordBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (running) {
			stopRecord();
		}
		super.onDestroy();
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Size of the recorded video and the density of the mirrored display. From Android 10 on the
	 * service also becomes a foreground service here, which the system requires before the
	 * projection is created.
	 */
	public void setConfig(int width, int height, int dpi) {
		// H.264 encoders want even sizes
		this.width = width - (width % 2);
		this.height = height - (height % 2);
		this.dpi = dpi;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			startService(new Intent(this, ScreenService.class));
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Screen recording",
					NotificationManager.IMPORTANCE_LOW));
			Notification notification = new Notification.Builder(this, CHANNEL_ID)
					.setSmallIcon(android.R.drawable.presence_video_online)
					.setContentTitle("Screen recording").build();
			startForeground(NOTIFY_ID, notification,
					ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
		}
	}

	public void setMediaProject(MediaProjection project) {
		mediaProjection = project;
	}

	/**
	 * Starts recording the screen to dir + fileName.
	 *
	 * @param audioMode 1 records the microphone along with the picture; other values record
	 *            the picture only (the sound track is added afterwards)
	 * @return false if there is no projection, a recording runs already, or the recorder
	 *         could not start
	 */
	public boolean startRecord(String dir, String fileName, int audioMode) {
		if (mediaProjection == null || running) {
			return false;
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		String path = dir + fileName;
		File old = new File(path);
		if (old.exists()) {
			old.delete();
		}
		mediaRecorder = new MediaRecorder();
		try {
			if (audioMode == 1) {
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			}
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setOutputFile(path);
			mediaRecorder.setVideoSize(width, height);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			if (audioMode == 1) {
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			}
			mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
			mediaRecorder.setVideoFrameRate(30);
			mediaRecorder.prepare();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				// required before a virtual display is created
				mediaProjection.registerCallback(new MediaProjection.Callback() {
					@Override
					public void onStop() {
						if (running) {
							stopRecord();
						}
					}
				}, null);
			}
			virtualDisplay = mediaProjection.createVirtualDisplay("ScreenService", width,
					height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
					mediaRecorder.getSurface(), null, null);
			mediaRecorder.start();
			running = true;
			return true;
		} catch (IOException e) {
			releaseAll();
			return false;
		} catch (RuntimeException e) {
			// IllegalStateException / SecurityException from recorder or projection
			releaseAll();
			return false;
		}
	}

	/**
	 * Stops the recording; the MP4 is complete once this returns.
	 *
	 * @return false if nothing was recording
	 */
	public boolean stopRecord() {
		if (!running) {
			return false;
		}
		running = false;
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			// stop right after start: no frames were written
		}
		releaseAll();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			stopForeground(true);
		}
		return true;
	}

	private void releaseAll() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (virtualDisplay != null) {
			virtualDisplay.release();
			virtualDisplay = null;
		}
		if (mediaProjection != null) {
			// a projection serves one recording; the editor asks for a new one each time
			MediaProjection p = mediaProjection;
			mediaProjection = null;
			p.stop();
		}
	}
}
