/*
 * Shows a round image for each string in the supplied list, passing the string as the image source
 * to the application's shared bitmap loader. getView inflates the row layout only when no recycled
 * view is given, and keeps its image view in a Holder tag so later calls only rebind the source.
 */
package com.syvadex.oddjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.dialog.ChageUserHeadDialog;
import com.syvadex.oddjob.photo.RoundImageView;

import java.util.List;

public class ShowMorePhotoAdapter extends BaseAdapter {
	private List<String> checkList;
	String userName;
	String userIcon;
	Context context;
	boolean isShow = false;
	int max = 8;
	ChageUserHeadDialog userHeadDialog;

	/**
	 * Stores the caller's list itself, not a copy, and getCount reads it directly, so it must not
	 * be null.
	 */
	public ShowMorePhotoAdapter(Context context, List<String> nameList) {
		this.context = context;
		this.checkList = nameList;
	}

	@Override
	public int getCount() {
		return checkList.size();
	}

	@Override
	public Object getItem(int position) {
		return checkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_photo_list_view, null);
			holder.iv = (RoundImageView) convertView
					.findViewById(R.id.grid_item_iv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The size check matters only for an empty list. If a load fails, the login head drawable
		// is shown in place of the image.
		if (checkList != null && checkList.size() > 0) {
			BitmapDisplayConfig config = new BitmapDisplayConfig();
			config.setLoadFailedDrawable(context.getResources().getDrawable(
					R.drawable.login_user_head));
			MyApplication.getInstance().getBitmapUtilsInstance().display
					(holder.iv, checkList.get(position), config);
		}
		return convertView;
	}

	public void setIconStatus(boolean b) {
		this.isShow = b;
	}

	private class Holder {
		private RoundImageView iv;
	}
}
