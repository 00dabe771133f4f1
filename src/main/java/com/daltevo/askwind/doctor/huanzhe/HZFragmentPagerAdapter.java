/*
 * Pager adapter fixed at a single page, which is the first fragment of the list it receives. Any
 * further list entries are never shown.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class HZFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * getCount always reports 1, so the pager only asks getItem for position 0. The list must hold
	 * at least one fragment, or get(0) throws.
	 */
	private final int PAGER_COUNT = 1;
	private List<Fragment> listf = null;

	public HZFragmentPagerAdapter(FragmentManager fm, List<Fragment> listfs) {
		super(fm);
		listf = listfs;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		System.out.println("position Destory" + position);
		super.destroyItem(container, position, object);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return listf.get(0);

		default:
			break;
		}
		return null;
	}

	@Override
	public int getCount() {
		return PAGER_COUNT;
	}
}
