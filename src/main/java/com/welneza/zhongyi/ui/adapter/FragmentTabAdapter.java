/*
 * Serves a fixed, caller-supplied list of fragments to a pager, one per position; the count and
 * each page come straight from that list.
 */
package com.welneza.zhongyi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> mViews;
	
	public FragmentTabAdapter(FragmentManager mgr,ArrayList<Fragment> views) {
		super(mgr);
		mViews = views;
	}
	@Override
	public Fragment getItem(int pos) {
		return mViews.get(pos);
	}
	
	@Override
	public int getCount() {
		return mViews.size();
	}
}
