/*
 * Feeds up to five attached images, plus a trailing add tile, into a RecyclerView. refresh()
 * replaces the image list. Binding loads each image with Glide, shows its delete button and wires
 * a tap to open ImagePreviewDialog on that image. Delete taps go to deleteListener with the bound
 * position.
 */
package com.daltevo.askwind.user.doctor.question.detail.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.daltevo.askwind.R
import com.daltevo.askwind.user.doctor.question.detail.ImagePreviewDialog
import com.daltevo.askwind.user.doctor.question.detail.viewholder.ItemDoctorRequestImageViewHolder
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.ImageInfoBean

class DoctorRequestDetailImageAdapter(private val context: Context) :
        RecyclerView.Adapter<ItemDoctorRequestImageViewHolder>() {

    companion object {
        private const val TAG = "ImageAdapter"
        /**
         * Image count at which the add tile is no longer shown.
         */
        private const val MAX_IMAGE_SIZE = 5
    }

    private var imagePathList = mutableListOf<ImageInfoBean>()

    fun refresh(imagePathList: List<ImageInfoBean>) {
        Log.d(TAG, "imagePathList = $imagePathList")
        this.imagePathList.clear()
        this.imagePathList.addAll(imagePathList)
        notifyDataSetChanged()
    }

    interface OnDeleteListener {
        fun onDeleted(position: Int)
    }

    /**
     * Receives the position of the image whose delete button was tapped; the adapter itself
     * removes nothing, so the listener must call refresh.
     */
    var deleteListener: OnDeleteListener? = null

    override fun onCreateViewHolder(parent: ViewGroup?,
                                    viewType: Int): ItemDoctorRequestImageViewHolder {
        val itemView = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_doctor_request_image, parent, false)

        return ItemDoctorRequestImageViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // Below the limit, one extra slot holds the add tile: 2 images give 3 items, with the tile
        // at position 2. At 5 images the count is exactly 5 and no tile appears.
        return if (imagePathList.size < MAX_IMAGE_SIZE) {
            imagePathList.size +
                    // 末尾的添加图标占一个位置
                    1
        } else {
            MAX_IMAGE_SIZE
        }
    }

    override fun onBindViewHolder(holder: ItemDoctorRequestImageViewHolder?, position: Int) {

        // At the limit every position is an image, so the last slot must not be treated as the add
        // tile.
        if (imagePathList.size == MAX_IMAGE_SIZE) {
            // 显示
            holder?.doctorRequestImageViewDelete?.visibility = View.VISIBLE
            Glide.with(context)
                    .load(imagePathList.get(position).imagePath)
                    .into(holder?.doctorRequestImageView)

            addEvent4SelectedImage(holder, position)
        } else if (position == itemCount - 1) { //最后一个需要显示的那个图标
            Log.d(TAG, "POSITION = $position = ICON")
            holder?.doctorRequestImageViewDelete?.visibility = View.GONE
            Glide.with(context)
                    .load(R.drawable.img_add_image)
                    .into(holder?.doctorRequestImageView)
            // 添加按钮
            addImageEvent(holder)
        } else {
            // 显示
            Log.d(TAG, "POSITION = $position = IMAGE")
            holder?.doctorRequestImageViewDelete?.visibility = View.VISIBLE
            Glide.with(context)
                    .load(imagePathList.get(position).imagePath)
                    .into(holder?.doctorRequestImageView)
            addEvent4SelectedImage(holder, position)
        }
    }

    private fun addEvent4SelectedImage(holder: ItemDoctorRequestImageViewHolder?,
                                       position: Int) {

        holder?.doctorRequestImageViewDelete?.setOnClickListener {
            // Passes the position captured when this holder was last bound.
            deleteListener?.onDeleted(position)
        }


        holder?.doctorRequestImageView?.setOnClickListener {
            Log.d(TAG, "itemView Clicked")
            //图片预览
            val imagePreviewDialog = ImagePreviewDialog(holder?.itemView?.context!!)
            // show() must come before refresh(), because show() triggers the dialog's onCreate,
            // where its pager and indicator views are looked up. The whole list is passed so the
            // user can swipe to the other images.
            imagePreviewDialog.show()
            imagePreviewDialog.refresh(imagePathList, position)
        }

    }

    private fun addImageEvent(holder: ItemDoctorRequestImageViewHolder?) {

    }


}
