/*
 * BaseAdapter over second-level job category entries, one name row each. A view holder lets
 * recycled rows skip findViewById.
 */
package com.syvadex.oddjob.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvadex.oddjob.R;
import com.syvadex.oddjob.entity.DataEeJi;

import java.util.List;

/**
 * 二级职位类型
 */
public class CheckZhiWeiErJiTypeListAdapter extends BaseAdapter {
	/**
	 * Must be an Activity, because getView casts it to get an inflater.
	 */
	Context context;
    List<DataEeJi> list;

    public CheckZhiWeiErJiTypeListAdapter(Context context,  List<DataEeJi> entries) {
        this.context = context;
        this.list = entries;
    }

    public int getCount() {
        return list.size();
    }

    public DataEeJi getItem(int position) {
        return list.get(position);
    }
    public long getItemId(int position) {
        return position;
    }

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.check_zhiwei_erji_type_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.weizhi_name);
			// The holder is stored as the tag only on first inflation; recycled views already
			// carry it.
			convertView.setTag(viewHolder);
		}

		// Read back from the tag on both paths, which covers new and recycled rows.
		viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.name.setText(this.list.get(position).getName());
		return convertView;
	}
	
	/**
	 * Caches the name label of one row.
	 */
	static class ViewHolder{
		TextView name;
	}
}
