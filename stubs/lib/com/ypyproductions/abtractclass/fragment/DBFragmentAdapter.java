package com.ypyproductions.abtractclass.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Stand-in for the unserved YPY library's pager adapter: one page per fragment of the list.
 */
public class DBFragmentAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> listFragments;

	public DBFragmentAdapter(FragmentManager fm, ArrayList<Fragment> listFragments) {
		super(fm);
		this.listFragments = listFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return listFragments.get(position);
	}

	@Override
	public int getCount() {
		return listFragments.size();
	}
}
