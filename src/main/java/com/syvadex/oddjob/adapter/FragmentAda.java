/*
 * Pager adapter that serves fragments by position straight from the given list, with the page
 * count equal to the list size.
 */
package com.syvadex.oddjob.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAda extends FragmentPagerAdapter {
	List<Fragment> list;

	public FragmentAda(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
