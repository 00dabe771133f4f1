/*
 * Feeds a ViewPager two order-list pages: position 0 is OrderListAFragment and position 1 is
 * OrderListBFragment, both created once in the constructor. getItem returns null for any other
 * position, while getCount is fixed at 2. FragmentPagerAdapter calls getItem only when its
 * FragmentManager holds no fragment for that position.
 */
package com.daltevo.askwind.doctor.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class MyOrderFragmentPagerAdapter extends FragmentPagerAdapter {
    private final int PAGER_COUNT = 2;
    private OrderListAFragment myFragment1 = null;
    private OrderListBFragment myFragment2 = null;


    public MyOrderFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        myFragment1 = new OrderListAFragment();
        myFragment2 = new OrderListBFragment();
    }

    @Override
    public int getCount() {
        return PAGER_COUNT;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }

    /**
     * Logs the position to standard output before the base class detaches the page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        System.out.println("position Destory" + position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = myFragment1;
                break;
            case 1:
                fragment = myFragment2;
                break;
            default:
                break;
        }
        return fragment;
    }
}
