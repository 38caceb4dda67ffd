/*
 * Lets the user pick one image from the system gallery and turn it in 90-degree steps. It then
 * saves the image as a new JPEG in the app's private files directory and hands that file's
 * absolute path back through the "Text" shared preferences under c_text, with RESULT_OK. The pick
 * result, rotate and save handlers all share the decoded image in cur_bitmap; rotate and save
 * refuse to act until a pick has loaded it. Each replaced bitmap is recycled, and onDestroy
 * releases the last one.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;

// 个性图片处理：选一张本机图片，可旋转，保存为新图片后路径写入 Text 的 c_text 并返回
public class PhotoCLView extends Activity {
	/**
	 * Request code that lets onActivityResult tell the gallery pick apart from other results.
	 */
	private final int RETURN_PICK_CODE = 1001;
	private Bitmap cur_bitmap;
	private ImageView img_photoclview_pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoclview);
		img_photoclview_pic = (ImageView) findViewById(R.id.img_photoclview_pic);
		Button btn_photoclview_back = (Button) findViewById(R.id.btn_photoclview_back);
		btn_photoclview_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_photoclview_sel = (Button) findViewById(R.id.btn_photoclview_sel);
		btn_photoclview_sel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, RETURN_PICK_CODE);
				} catch (Exception e) {
					((pubapplication) getApplication()).showpubToast("对不起，不能调用系统相册(可能没有权限原因)！");
				}
			}
		});
		Button btn_photoclview_rotate = (Button) findViewById(R.id.btn_photoclview_rotate);
		btn_photoclview_rotate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (cur_bitmap == null) {
					((pubapplication) getApplication()).showpubToast("请先选择图片！");
					return;
				}
				// Each click turns the current image by a further 90 degrees by building a new
				// bitmap, so a 400x300 image becomes 300x400. The old bitmap is recycled only
				// after the new one has been copied from it.
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				Bitmap tmp_bitmap = Bitmap.createBitmap(cur_bitmap, 0, 0, cur_bitmap.getWidth(),
						cur_bitmap.getHeight(), matrix, true);
				cur_bitmap.recycle();
				cur_bitmap = tmp_bitmap;
				img_photoclview_pic.setImageBitmap(cur_bitmap);
			}
		});
		Button btn_photoclview_ok = (Button) findViewById(R.id.btn_photoclview_ok);
		btn_photoclview_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (cur_bitmap == null) {
					((pubapplication) getApplication()).showpubToast("请先选择图片！");
					return;
				}
				// The file name carries the current time in milliseconds, so every save writes a
				// new file instead of overwriting an earlier one.
				File tmp_file = new File(getFilesDir(), "photoclview_" + System.currentTimeMillis() + ".jpg");
				try {
					FileOutputStream tmp_out = new FileOutputStream(tmp_file);
					cur_bitmap.compress(Bitmap.CompressFormat.JPEG, 90, tmp_out);
					tmp_out.close();
				} catch (Exception e) {
					((pubapplication) getApplication()).showpubToast("图片保存失败！");
					return;
				}
				// commit writes synchronously, so the path is stored before finish hands control
				// back to the caller.
				SharedPreferences.Editor editor = getSharedPreferences("Text", MODE_PRIVATE).edit();
				editor.putString("c_text", tmp_file.getAbsolutePath());
				editor.commit();
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RETURN_PICK_CODE && resultCode == RESULT_OK && data != null) {
			// A null path and an undecodable file both end in the same error toast; in that case
			// the previously loaded bitmap is kept.
			String tmp_path = ((pubapplication) getApplication()).getRealFilePath(data.getData());
			Bitmap tmp_bitmap = tmp_path == null ? null : BitmapFactory.decodeFile(tmp_path);
			if (tmp_bitmap == null) {
				((pubapplication) getApplication()).showpubToast("图片加载错误(先查看该App的读存储权限有没有打开)!");
			} else {
				if (cur_bitmap != null) cur_bitmap.recycle();
				cur_bitmap = tmp_bitmap;
				img_photoclview_pic.setImageBitmap(cur_bitmap);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The view is cleared first so it no longer holds the bitmap that is about to be recycled.
		img_photoclview_pic.setImageBitmap(null);
		if (cur_bitmap != null && !cur_bitmap.isRecycled()) {
			cur_bitmap.recycle();
			cur_bitmap = null;
		}
		super.onDestroy();
	}
}
