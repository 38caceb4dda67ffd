package com.ixvevio.wx.photo.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvevio.wx.R;
import com.ixvevio.wx.photo.util.Bimp;
import com.ixvevio.wx.photo.util.ImageItem;
import com.ixvevio.wx.photo.util.PublicWay;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Album picker. Lists the device's pictures (MediaStore, newest first; if that gives none, the
 * files of DCIM/Camera) and lets up to c_num (int extra) be ticked. Pictures already in
 * Bimp.tempSelectBitmap start ticked. "Done" replaces Bimp.tempSelectBitmap with the ticked
 * pictures in the order they were ticked, sets Bimp.max to their number and finishes with
 * RESULT_OK. "Back" empties the selection and finishes with RESULT_CANCELED.
 */
public class AlbumSelPhoto extends Activity {

	private int c_num = 1;
	private final List<String> allPaths = new ArrayList<String>();
	/** Ticked paths, in tick order. */
	private final List<String> selPaths = new ArrayList<String>();
	private GridView grid;
	private TextView txt_done;
	private TextView txt_empty;
	private PicAdapter adapter;
	private ExecutorService loader;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private LruCache<String, Bitmap> thumbCache;
	private int thumbSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.albumselphoto);
		PublicWay.activityList.add(this);

		c_num = getIntent().getIntExtra("c_num", 1);
		if (c_num < 1) {
			c_num = 1;
		}
		for (ImageItem item : Bimp.tempSelectBitmap) {
			if (item != null && item.getImagePath() != null
					&& !selPaths.contains(item.getImagePath()) && selPaths.size() < c_num) {
				selPaths.add(item.getImagePath());
			}
		}

		int cacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		thumbCache = new LruCache<String, Bitmap>(cacheKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
		thumbSize = getResources().getDisplayMetrics().widthPixels / 3;
		loader = Executors.newFixedThreadPool(2);

		txt_empty = (TextView) findViewById(R.id.albumselphoto_empty);
		txt_done = (TextView) findViewById(R.id.albumselphoto_done);
		grid = (GridView) findViewById(R.id.albumselphoto_grid);
		adapter = new PicAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = allPaths.get(position);
				if (selPaths.contains(path)) {
					selPaths.remove(path);
				} else if (selPaths.size() >= c_num) {
					Toast.makeText(AlbumSelPhoto.this,
							getString(R.string.albumselphoto_max, c_num), Toast.LENGTH_SHORT).show();
				} else {
					selPaths.add(path);
				}
				adapter.notifyDataSetChanged();
				showDoneText();
			}
		});
		findViewById(R.id.albumselphoto_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelSelect();
			}
		});
		txt_done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishSelect();
			}
		});
		showDoneText();

		loader.execute(new Runnable() {
			public void run() {
				final List<String> found = readImagePaths();
				uiHandler.post(new Runnable() {
					public void run() {
						allPaths.clear();
						allPaths.addAll(found);
						adapter.notifyDataSetChanged();
						if (allPaths.isEmpty()) {
							txt_empty.setText(R.string.albumselphoto_empty);
							txt_empty.setVisibility(View.VISIBLE);
						} else {
							txt_empty.setVisibility(View.GONE);
						}
					}
				});
			}
		});
	}

	private void showDoneText() {
		txt_done.setText(getString(R.string.albumselphoto_done, selPaths.size(), c_num));
	}

	/** Hands the ticked pictures back through Bimp and closes. */
	private void finishSelect() {
		Bimp.tempSelectBitmap.clear();
		for (String path : selPaths) {
			Bimp.tempSelectBitmap.add(new ImageItem(path));
		}
		Bimp.max = Bimp.tempSelectBitmap.size();
		setResult(RESULT_OK);
		finish();
	}

	/** Leaves with no pictures picked. */
	private void cancelSelect() {
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelSelect();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		PublicWay.activityList.remove(this);
		loader.shutdownNow();
		super.onDestroy();
	}

	/**
	 * Paths of the pictures on the device, newest first: MediaStore's list of existing files,
	 * or, if it gives none, the picture files in DCIM/Camera.
	 */
	private List<String> readImagePaths() {
		List<String> paths = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor != null) {
				int col = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				while (col >= 0 && cursor.moveToNext()) {
					String path = cursor.getString(col);
					if (path != null && new File(path).isFile()) {
						paths.add(path);
					}
				}
			}
		} catch (RuntimeException e) {
			// no permission or no media provider: use the camera folder below
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (paths.isEmpty()) {
			File camera = new File(Environment.getExternalStorageDirectory(), "DCIM"
					+ File.separator + "Camera");
			File[] files = camera.listFiles();
			if (files != null) {
				Arrays.sort(files, new Comparator<File>() {
					public int compare(File a, File b) {
						return Long.compare(b.lastModified(), a.lastModified());
					}
				});
				for (File f : files) {
					String name = f.getName().toLowerCase();
					if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
							|| name.endsWith(".png") || name.endsWith(".webp")
							|| name.endsWith(".gif") || name.endsWith(".bmp"))) {
						paths.add(f.getAbsolutePath());
					}
				}
			}
		}
		return paths;
	}

	/** Decodes a picture scaled down to about size x size pixels. */
	private static Bitmap decodeThumb(String path, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= size && opts.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private static class ViewHolder {
		ImageView pic;
		CheckBox check;
	}

	private class PicAdapter extends BaseAdapter {
		public int getCount() {
			return allPaths.size();
		}

		public Object getItem(int position) {
			return allPaths.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.albumselphoto_item, parent, false);
				holder = new ViewHolder();
				holder.pic = (ImageView) convertView.findViewById(R.id.albumselphoto_item_pic);
				holder.check = (CheckBox) convertView.findViewById(R.id.albumselphoto_item_check);
				ViewGroup.LayoutParams lp = holder.pic.getLayoutParams();
				lp.height = thumbSize;
				holder.pic.setLayoutParams(lp);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String path = allPaths.get(position);
			holder.check.setChecked(selPaths.contains(path));
			final ImageView pic = holder.pic;
			pic.setTag(path);
			Bitmap cached = thumbCache.get(path);
			if (cached != null) {
				pic.setImageBitmap(cached);
			} else {
				pic.setImageDrawable(null);
				loader.execute(new Runnable() {
					public void run() {
						final Bitmap bmp = decodeThumb(path, thumbSize);
						if (bmp == null) {
							return;
						}
						thumbCache.put(path, bmp);
						uiHandler.post(new Runnable() {
							public void run() {
								// the view may show another picture by now
								if (path.equals(pic.getTag())) {
									pic.setImageBitmap(bmp);
								}
							}
						});
					}
				});
			}
			return convertView;
		}
	}
}
