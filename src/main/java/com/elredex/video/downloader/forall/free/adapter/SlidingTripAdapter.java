/*
 * Pairs a fragment pager adapter with a list of tab titles and gives each page position its title
 * string.
 */
package com.elredex.video.downloader.forall.free.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ypyproductions.abtractclass.fragment.DBFragmentAdapter;

import java.util.ArrayList;

public class SlidingTripAdapter extends DBFragmentAdapter {
	private ArrayList<String> fast_list_titles;

	public SlidingTripAdapter(FragmentManager fm, ArrayList<Fragment> listFragments, ArrayList<String> mListTitles) {
		super(fm, listFragments);
		fast_list_titles = mListTitles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The title list is used only when the position indexes into a non-empty list. A null
		// list, or an out-of-range position such as 3 with three titles or -1, defers to the
		// superclass title.
		if (fast_list_titles != null && fast_list_titles.size() > 0
				&& position < fast_list_titles.size() && position >= 0) {
			return fast_list_titles.get(position);
		}
		return super.getPageTitle(position);
	}
}
