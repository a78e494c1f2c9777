/*
 * Lists second-level DataEeJi entries by name and highlights at most one of them. The selection
 * lives only in selectedPosition: setSelectedPosition stores it, and getView compares each row's
 * position against it to choose dark text on a grey background or lighter text on white. Because
 * setSelectedPosition does not refresh the list, the caller must trigger a redraw, for example
 * through notifyDataSetChanged, before the new highlight appears.
 */
package com.syvadex.oddjob.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvadex.oddjob.R;
import com.syvadex.oddjob.entity.DataEeJi;

import java.util.List;

public class FeiLei2TypeListAdapter extends BaseAdapter {
	Context context;
    List<DataEeJi> list;
    /**
     * Starts at -1, which no row position matches, so nothing is highlighted until a selection is
     * set.
     */
    private int selectedPosition = -1;

    public FeiLei2TypeListAdapter(Context context,  List<DataEeJi> entries) {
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
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.check_zhiwei_type_fenlei2_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.weizhi_name);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.fenlei2_layout);
			convertView.setTag(viewHolder);
		}

		viewHolder = (ViewHolder) convertView.getTag();
		if(viewHolder!=null){
			viewHolder.name.setText(this.list.get(position).getName());
		}
		

		// Both branches set colors on every bind, so a recycled row that was highlighted is reset
		// to the plain look.
		if (selectedPosition == position) {
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.black_333333));
			viewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.color_efefef));
		} else {
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.black_666666));
			viewHolder.layout.setBackgroundResource(R.color.white);
		}
		
		
			return convertView;
	}
	
	static class ViewHolder{
		TextView name;
		LinearLayout layout;
	}
	public void setSelectedPosition(int position) {  
	    selectedPosition = position;  
	}
}
