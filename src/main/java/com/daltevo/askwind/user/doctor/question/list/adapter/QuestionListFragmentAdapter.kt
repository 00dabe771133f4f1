/*
 * Supplies a ViewPager with a fixed, prebuilt list of fragments: getItem returns the fragment at
 * that index and getCount is the list size, so page order follows list order.
 */
package com.daltevo.askwind.user.doctor.question.list.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class QuestionListFragmentAdapter(fm: FragmentManager,
                                  fragmentList: List<Fragment>) : FragmentPagerAdapter(fm) {

    private var fragmentList: List<Fragment> = fragmentList

    private var fm: FragmentManager = fm

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
