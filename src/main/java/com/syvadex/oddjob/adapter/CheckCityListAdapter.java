/*
 * Expandable list adapter over a list of cities. Each city is a group, and its county/district
 * entries are the children. Both row kinds are single-TextView layouts inflated through the
 * Activity context. Ids are plain positions, and hasStableIds reports false.
 */
package com.syvadex.oddjob.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.syvadex.oddjob.R;
import com.syvadex.oddjob.entity.CityBean;
import com.syvadex.oddjob.entity.XianBean;

import java.util.List;

/**
 * 城市列表: 城市为组, 县/区为子项
 */
public class CheckCityListAdapter extends BaseExpandableListAdapter {
	/**
	 * Must be an Activity, because the view methods cast it to get a LayoutInflater.
	 */
	Context context;
	List<CityBean> list;

	public CheckCityListAdapter(Context context, List<CityBean> entries) {
		this.context = context;
		this.list = entries;
	}

	public int getGroupCount() {
		return list.size();
	}

	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getXian().size();
	}

	public CityBean getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	public XianBean getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getXian().get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		// Positions double as ids, which is why hasStableIds returns false.
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout's root must be a TextView, since it is cast directly below; it is
			// inflated with no parent, so it gets default layout params.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.city_item, null);
		}
		((TextView) convertView).setText(getGroup(groupPosition).getCity());
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.xian_item, null);
		}
		((TextView) convertView).setText(getChild(groupPosition, childPosition).getName());
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every county row is selectable, so child clicks are delivered.
		return true;
	}
}
