/*
 * Supplies one full-size ImageView page per image to the preview ViewPager. Views are cached by
 * position in imageViewList and reused when a page is created again. The view itself serves as the
 * page key checked by isViewFromObject.
 */
package com.daltevo.askwind.user.doctor.question.detail.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.daltevo.askwind.app.MyAppliation
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.ImageInfoBean

class ImagePreviewAdapter : PagerAdapter() {

    private val imageList = mutableListOf<ImageInfoBean>()
    private val imageViewList = mutableMapOf<Int, ImageView>()

    fun refresh(imageList: List<ImageInfoBean>) {
        this.imageList.clear()
        this.imageList.addAll(imageList)
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return imageList.size
    }

    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
        // Detaches the cached view for that position but keeps it in the map, so instantiateItem
        // can reuse it.
        container?.removeView(imageViewList[position])
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {

        var imageView = imageViewList.get(position)
        if (imageView == null) {
            imageView = ImageView(container?.context)
            imageView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageViewList.put(position, imageView)
        }

        // The image is loaded again each time the page is instantiated, even when the view comes
        // from the cache.
        Glide.with(MyAppliation.getApplication())
                .load(
                        imageList.get(position).imagePath
                ).into(imageView)
        container?.addView(imageView)
        // The returned view is the key that ViewPager later hands to isViewFromObject and
        // destroyItem.
        return imageView
    }

}
