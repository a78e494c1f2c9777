/*
 * Backs a list of checkbox rows, one per JiNeng, and keeps two pieces of state: a Boolean per
 * position for the check mark, and a list of names chosen by clicks. extractData fills the check
 * marks from an array of names and refreshes the list. Each click then flips that position's flag
 * through setCheckStatusByPosition and adds or removes the row's name. getJinengCheckList joins
 * the chosen names into one comma-separated string.
 */
package com.syvadex.oddjob.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.syvadex.oddjob.R;
import com.syvadex.oddjob.entity.JiNeng;

import java.util.ArrayList;
import java.util.List;

public class CheckJiNengAdapter extends BaseAdapter {
	Context context;
    List<JiNeng> list;
    /**
     * 每一项是否选中
     */
    List<Boolean> booleans;
    /**
     * Holds the names picked by clicks. extractData does not touch it, so earlier picks get in
     * only through setJinengCheckList or add.
     */
    List<String> jinengCheckList;

    public CheckJiNengAdapter(Context context,  List<JiNeng> entries) {
        this.context = context;
        this.list = entries;
        booleans = new ArrayList<Boolean>();
        jinengCheckList = new ArrayList<String>();
    }

    public int getCount() {
        return list.size();
    }

    public JiNeng getItem(int position) {
        return list.get(position);
    }
    public long getItemId(int position) {
        return position;
    }

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null) {
			// The context must be an Activity, because its layout inflater is used; any other
			// Context fails this cast.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.check_jineng_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.name = (CheckBox) convertView.findViewById(R.id.jineng_name);
			convertView.setTag(viewHolder);
		}

		viewHolder = (ViewHolder) convertView.getTag();
		final JiNeng jineng = this.list.get(position);
		if(viewHolder!=null){
			viewHolder.name.setText(this.list.get(position).getName());
		}
		viewHolder.name.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag is flipped first, and its new value decides whether the name is added
				// or removed.
				boolean type=setCheckStatusByPosition(position);
				if(type){
					add(jineng.getName());
				}else{
					remove(jineng.getName());
				}
			}
		});
		// Until extractData has run, booleans is empty, and the checkbox keeps whatever state its
		// recycled view had.
		if(booleans.size()>0){
			if(booleans.get(position)){
				viewHolder.name.setChecked(true);
			}else{
				viewHolder.name.setChecked(false);
			}
		}
		return convertView;
	}
	/**
	 * Works out the check marks by comparing each item's name with the given names, then redraws
	 * the list.
	 */
	public void extractData(String[] checkList) {
       for(int i=0;i<list.size();i++){
       		booleans.add(i,false);// 没有已选技能时也有这一项
       		for(int j=0;j<checkList.length;j++){
       			if(list.get(i).getName().equals(checkList[j])){
       				booleans.add(i,true);
       				break;
       			}else{
       				booleans.add(i,false);
       			}
       		}
       }
        notifyDataSetChanged();
    }
	/**
	 * booleans must already hold an entry at this position, which extractData provides. Returns
	 * the new value, so a false flag becomes true and true is returned.
	 */
	public boolean setCheckStatusByPosition(int position){
		boolean is = booleans.get(position);
		if (is) {
			booleans.set(position, false);
		} else {
			booleans.set(position, true);
		}
		notifyDataSetChanged();
		return booleans.get(position);
	}
	
	static class ViewHolder{
		CheckBox name;
		
	}
	/**
	 * Returns null when nothing is chosen. For ["A", "B"] it builds "A" and then "A,B".
	 */
	public String getJinengCheckList() {
		String jinengCheck=null;
		for(int i=0;i<jinengCheckList.size();i++){
			if(i==0){
				jinengCheck=jinengCheckList.get(i);
			}else{
				jinengCheck+=","+jinengCheckList.get(i);
			}
		}
		return jinengCheck;
	}
	/**
	 * Keeps the caller's list object itself, so later clicks change that same list.
	 */
	public void setJinengCheckList(List<String> jinengCheckList) {
		this.jinengCheckList = jinengCheckList;
	}

	public void add(String string) {
		jinengCheckList.add(string);
		
	}

	/**
	 * Only the first equal name is removed, while add does not check for duplicates.
	 */
	public void remove(String string) {
		for(int i=0;i<jinengCheckList.size();i++){
			if(jinengCheckList.get(i).equals(string)){
				jinengCheckList.remove(i);
				break;
			}
		}
	}
}
