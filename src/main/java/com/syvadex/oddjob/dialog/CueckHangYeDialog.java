/*
 * Dialog listing JiNeng entries by name under a settable title, using the same result layout and
 * row layout as the district dialog. Views and adapter are bound in onCreate, so setTitleText,
 * setListAdapterData and setListOnItemClickListener need the dialog created or shown first. The
 * adapter reads the dialog's own list, which setListAdapterData replaces in full.
 */
package com.syvadex.oddjob.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvadex.oddjob.R;
import com.syvadex.oddjob.entity.JiNeng;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择所属行业对话框
 */
public class CueckHangYeDialog extends Dialog {
	private TextView titleTv;
	private ListView listView;
	private List<JiNeng> list = new ArrayList<JiNeng>();
	private HangYeAdapter adapter;

	public CueckHangYeDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because this layout is shared with the district dialog, the title and list ids come from
		// it.
		setContentView(R.layout.widget_city_check_result);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleTv = (TextView) findViewById(R.id.product_search_dialog_title);
		listView = (ListView) findViewById(R.id.product_search_dialog_lv);
		adapter = new HangYeAdapter();
		listView.setAdapter(adapter);
	}

	public void setTitleText(String title) {
		titleTv.setText(title);
	}

	/**
	 * 每次替换列表数据
	 */
	public void setListAdapterData(List<JiNeng> data) {
		list.clear();
		// Entries are copied in, so the caller's list can change afterwards without effect. An
		// empty list leaves no rows.
		list.addAll(data);
		adapter.notifyDataSetChanged();
	}

	public void setListOnItemClickListener(AdapterView.OnItemClickListener l) {
		listView.setOnItemClickListener(l);
	}

	private class HangYeAdapter extends BaseAdapter {

		public int getCount() {
			return list.size();
		}

		public JiNeng getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled one is offered, and the name is rewritten on
			// every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_city_list, parent, false);
			}
			TextView name = (TextView) convertView.findViewById(R.id.item_compete_name);
			name.setText(list.get(position).getName());
			return convertView;
		}
	}
}
