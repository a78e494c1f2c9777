/*
 * Shows each WorkType as a row holding its name and a nested grid of its second-level DataEeJi
 * entries, and announces a picked grid item as a broadcast. For every bound row, getView builds a
 * fresh CheckZhiWeiErJiTypeListAdapter over that WorkType's entries, so the grid always shows the
 * current row's children. A click in a grid sends an Intent with action "zhiwei_type" carrying the
 * clicked entry's ID and name plus the parent WorkType's ID; a receiver must be registered for
 * that action to get the choice.
 */
package com.syvadex.oddjob.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvadex.oddjob.R;
import com.syvadex.oddjob.entity.DataEeJi;
import com.syvadex.oddjob.entity.WorkType;
import com.syvadex.oddjob.util.MyGridView;

import java.util.List;

public class CheckZhiWeiTypeListAdapter extends BaseAdapter {
	Context context;
    List<WorkType> list;

    public CheckZhiWeiTypeListAdapter(Context context,  List<WorkType> entries) {
        this.context = context;
        this.list = entries;
    }

    public int getCount() {
        return list.size();
    }

    public WorkType getItem(int position) {
        return list.get(position);
    }
    public long getItemId(int position) {
        return position;
    }

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.check_zhiwei_type_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.weizhi_name);
			viewHolder.gv = (MyGridView) convertView.findViewById(R.id.zhiwei_type);
			convertView.setTag(viewHolder);
		}

		viewHolder = (ViewHolder) convertView.getTag();
		if(viewHolder!=null){
			viewHolder.name.setText(this.list.get(position).getName());
			CheckZhiWeiErJiTypeListAdapter cWjTypeListAdapter=new CheckZhiWeiErJiTypeListAdapter(context, list.get(position).getDataEeJi());
			viewHolder.gv.setAdapter(cWjTypeListAdapter);
		}
		// The listener is replaced on each bind, so on a recycled row it captures the new position
		// rather than the one the view was first built for; fenlei_1 therefore names the row's
		// current WorkType.
		viewHolder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			  
	        @Override  
	        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,  
	                long arg3) {  
	            MyGridView gv = (MyGridView) arg0;  
	            // The grid's own adapter supplies the item, so arg2 indexes that row's DataEeJi
	            // list, not the outer WorkType list.
	            DataEeJi dataEeJi =  (DataEeJi) gv.getItemAtPosition(arg2);  
	            Intent imageIntent=new Intent();
				imageIntent.setAction("zhiwei_type");
				imageIntent.putExtra("fenlei_2", dataEeJi.getID());
				imageIntent.putExtra("fenlei_1", list.get(position).getID());
				imageIntent.putExtra("fenlei_name", dataEeJi.getName());
				context.sendBroadcast(imageIntent);
	        }  
	    });  
		return convertView;
	}

	
	static class ViewHolder{
		TextView name;
		MyGridView gv;
	}
}
