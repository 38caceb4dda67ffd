/*
 * Lists MP3 audio from the device media library whose files still exist. A tap stores the chosen
 * file path in the application's c_cur_web_imgurl field and finishes with RESULT_OK. onCreate
 * fills two parallel lists through readmp3list before it builds the list adapter. If nothing was
 * found, the hint text is shown.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 本机MP3选择：列出手机媒体库中的MP3，选中后路径放入 c_cur_web_imgurl 并返回
public class Listmp3Loc extends Activity {
	/**
	 * Parallel lists: the title at index i of mp3_names belongs to the path at index i of
	 * mp3_paths, so a list row position picks the matching path.
	 */
	private List<String> mp3_names = new ArrayList<String>();
	private List<String> mp3_paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listmp3loc);
		Button btn_listmp3loc_back = (Button) findViewById(R.id.btn_listmp3loc_back);
		btn_listmp3loc_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView txt_listmp3loc_hint = (TextView) findViewById(R.id.txt_listmp3loc_hint);
		readmp3list();
		if (mp3_paths.size() == 0) {
			txt_listmp3loc_hint.setVisibility(View.VISIBLE);
		}
		ListView list_listmp3loc = (ListView) findViewById(R.id.list_listmp3loc);
		list_listmp3loc.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mp3_names));
		list_listmp3loc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((pubapplication) getApplication()).c_cur_web_imgurl = mp3_paths.get(position);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	// 从媒体库读取 MP3 文件(只取存在的文件)
	private void readmp3list() {
		Cursor cursor = null;
		try {
			// The projection order fixes the column indexes read below: 0 is the title and 1 is
			// the file path. Only rows with MIME type audio/mpeg come back, sorted by title.
			cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA },
					MediaStore.Audio.Media.MIME_TYPE + "=?", new String[] { "audio/mpeg" },
					MediaStore.Audio.Media.TITLE);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String tmp_path = cursor.getString(1);
					// Rows whose path is null or whose file no longer exists are left out of both
					// lists together, which keeps the two lists aligned.
					if (tmp_path != null && new File(tmp_path).exists()) {
						mp3_names.add(cursor.getString(0));
						mp3_paths.add(tmp_path);
					}
				}
			}
		} catch (Exception e) {
			((pubapplication) getApplication()).showpubToast("对不起，不能读取手机上的音乐(可能没有权限原因)！");
		} finally {
			if (cursor != null) cursor.close();
		}
	}
}
