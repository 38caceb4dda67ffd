package com.ixvevio.wx;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over ListViewModel rows. Kind 11 rows are the user's own share records (title,
 * and the kind of thing shared). The rows are built in code.
 */
public class ListMasterAdapter extends BaseAdapter {

	private final List<ListViewModel> mList = new ArrayList<ListViewModel>();
	private final Activity mActivity;
	/** Text put before every title; "" for none. */
	private final String mTitlePrefix;
	/** Screen width in pixels; limits the title width. */
	private final int mScreenWidth;

	/**
	 * The only caller (ListmainLoc) passes null for handler and headerView. The loading view
	 * and the application are not needed by the rows; the screen shows and hides its overlay
	 * itself.
	 *
	 * @param headerView optional view added above the rows, or null
	 */
	public ListMasterAdapter(Handler handler, Activity activity, ListView listView,
			View headerView, View loadView, String titlePrefix, int screenWidth,
			pubapplication app) {
		mActivity = activity;
		mTitlePrefix = titlePrefix == null ? "" : titlePrefix;
		mScreenWidth = screenWidth;
		if (headerView != null && listView != null) {
			listView.addHeaderView(headerView);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Removes every row (call notifyDataSetChanged afterwards). */
	public void clean() {
		mList.clear();
	}

	/**
	 * Adds one local share record.
	 *
	 * @param kind row kind (11 = share record)
	 * @param id record id (autoid)
	 * @param lb category of the shared item ("2" = activity, else article)
	 * @param user owner user id
	 * @param title title shown
	 * @param linkid id of the shared article/activity
	 */
	public void addLocUserFXListView(int kind, String id, String lb, String user,
			String title, String linkid) {
		ListViewModel model = new ListViewModel();
		model.list_model_sort = kind;
		model.list_model_id = id;
		model.list_model_lb = lb;
		model.list_model_user = user;
		model.list_model_title = title;
		model.list_model_wxid = linkid;
		mList.add(model);
	}

	static class ViewHolder {
		TextView title;
		TextView type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			float density = mActivity.getResources().getDisplayMetrics().density;
			int pad = (int) (12 * density);
			LinearLayout row = new LinearLayout(mActivity);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			holder = new ViewHolder();
			holder.title = new TextView(mActivity);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.title.setTextColor(Color.BLACK);
			holder.title.setSingleLine(true);
			holder.title.setEllipsize(TextUtils.TruncateAt.END);
			if (mScreenWidth > 2 * pad) {
				holder.title.setMaxWidth(mScreenWidth - 2 * pad);
			}
			holder.type = new TextView(mActivity);
			holder.type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			holder.type.setTextColor(Color.GRAY);
			row.addView(holder.title);
			row.addView(holder.type);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListViewModel model = mList.get(position);
		holder.title.setText(mTitlePrefix + model.list_model_title);
		if (model.list_model_sort == 11) {
			holder.type.setText("2".equals(model.list_model_lb) ? "分享的活动" : "分享的文章");
			holder.type.setVisibility(View.VISIBLE);
		} else {
			holder.type.setVisibility(View.GONE);
		}
		return convertView;
	}
}
