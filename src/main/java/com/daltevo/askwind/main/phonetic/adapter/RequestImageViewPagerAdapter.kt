/*
 * Shows a list of image urls as pages, one full-size ImageView per page loaded through Glide.
 * refresh copies in new urls and notifies the pager. Because getItemPosition returns
 * POSITION_NONE, every existing page is dropped and rebuilt after each change.
 */
package com.daltevo.askwind.main.phonetic.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.daltevo.askwind.app.MyAppliation

class RequestImageViewPagerAdapter : PagerAdapter() {
    companion object {
        private const val TAG = "PagerAdapter"
    }

    private var imageList: MutableList<String> = mutableListOf()

    public fun refresh(list: List<String>) {
        // An empty list, or one with the same elements in the same order, is ignored, so the old
        // images stay on screen.
        if (list.size == 0 || imageList == list) {
            return
        }
        this.imageList.clear()
        this.imageList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return this.imageList.size
    }

    override fun getItemPosition(`object`: Any?): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough to match a view to its page.
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
        container?.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        val view = ImageView(container?.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(MyAppliation.getApplication()).load(imageList[position]).into(view)
        container?.addView(view)
        return view
    }
}
