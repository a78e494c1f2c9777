/*
 * Binds a list of ChangyongWeizhi entries to rows of the changyongdizhi_item layout, showing each
 * entry's name in a single TextView. getView inflates a row only when no recycled view is passed
 * in, and keeps the TextView in a ViewHolder tag so recycled rows skip the lookup.
 */
package com.syvadex.oddjob.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvadex.oddjob.R;
import com.syvadex.oddjob.entity.ChangyongWeizhi;

import java.util.List;

public class ChangYongWeiZhiListAdapter extends BaseAdapter {
	Context context;
    List<ChangyongWeizhi> list;

    public ChangYongWeiZhiListAdapter(Context context,  List<ChangyongWeizhi> entries) {
        this.context = context;
        this.list = entries;
    }

    public int getCount() {
        return list.size();
    }

    public ChangyongWeizhi getItem(int position) {
        return list.get(position);
    }
    public long getItemId(int position) {
        return position;
    }

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null) {
			// The context must be an Activity, because its layout inflater is reached by a cast;
			// any other Context throws ClassCastException here.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.changyongdizhi_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.changyongzizhi_name);
			convertView.setTag(viewHolder);
		}

		// The tag is read back for both fresh and recycled rows, so any recycled view must be one
		// this adapter inflated.
		viewHolder = (ViewHolder) convertView.getTag();
		ChangyongWeizhi yinPin = this.getItem(position);
		if(viewHolder!=null){
			viewHolder.tvName.setText(yinPin.getName());
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView tvName;
	}
}
