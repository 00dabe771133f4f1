/*
 * Shows a set of images as swipeable pages in a full-width dialog, with a row of dots below
 * marking the current page. The views are looked up in onCreate, so callers must call show()
 * before refresh(), as DoctorRequestDetailImageAdapter does. refresh() copies the list, hands it
 * to ImagePreviewAdapter and jumps to the chosen page. After that, every page selection rebuilds
 * the dots through setIndicator.
 */
package com.daltevo.askwind.user.doctor.question.detail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.daltevo.askwind.R
import com.daltevo.askwind.user.doctor.question.detail.adapter.ImagePreviewAdapter
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.ImageInfoBean

class ImagePreviewDialog(context: Context) : Dialog(context, R.style.bottom_dialog) {

    private lateinit var imagePreviewViewpager: ViewPager
    private lateinit var imagePreviewIndicatorLayout: LinearLayout
    private val adapter = ImagePreviewAdapter()
    /**
     * Own copy of the shown images; only its size is read, to decide how many dots setIndicator
     * draws.
     */
    private val imageList = mutableListOf<ImageInfoBean>()

    companion object {
        private const val TAG = "ImagePreviewDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_image_preview_layout)
        initView()
        initData()
    }

    private fun initView() {
        imagePreviewViewpager =
                findViewById<ViewPager>(R.id.vp_image_preview_holder)
        imagePreviewIndicatorLayout =
                findViewById<LinearLayout>(R.id.ll_image_preview_indicator)

        //初始化窗口
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Centers the dialog vertically and stretches it to the screen width, while its height
        // follows the content.
        window.setGravity(Gravity.CENTER_VERTICAL)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
    }

    private fun initData() {

        imagePreviewViewpager.adapter = adapter
        imagePreviewViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Keeps the dots in step with swipes by rebuilding the whole row on each selection.
            override fun onPageSelected(position: Int) {
                setIndicator(position)
            }

        })
    }

    fun refresh(imageList: List<ImageInfoBean>, currentIndex: Int) {
        this.imageList.clear()
        this.imageList.addAll(imageList)

        adapter.refresh(imageList)

        // Jumps without animation. When the pager is already on currentIndex, for example 0 on a
        // fresh dialog, ViewPager fires no onPageSelected, so the explicit call below draws the
        // dots.
        imagePreviewViewpager.setCurrentItem(currentIndex, false)

        setIndicator(currentIndex)
    }

    /**
     * Replaces all dots with one per image, filled only at currentIndex: with 3 images and index 1
     * it draws unselected, selected, unselected. An empty list draws nothing, since 0..-1 is an
     * empty range.
     */
    fun setIndicator(currentIndex: Int) {
        imagePreviewIndicatorLayout.removeAllViews()
        for (i in 0..(imageList.size - 1)) {
            val imageView = ImageView(context)
            val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            imageView.layoutParams = layoutParams
            imageView.setPadding(10, 0, 10, 0)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            if (i == currentIndex) {
                imageView.setImageResource(R.drawable.indicator_dot_selected)
            } else {
                imageView.setImageResource(R.drawable.indicator_dot_unselected)
            }
            imagePreviewIndicatorLayout.addView(imageView)
        }
    }
}
