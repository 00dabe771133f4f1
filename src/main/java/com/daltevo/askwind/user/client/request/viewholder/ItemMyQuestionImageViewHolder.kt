/*
 * Holds the ImageView of one image cell, looked up once when the holder is created.
 */
package com.daltevo.askwind.user.client.request.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.daltevo.askwind.R

class ItemMyQuestionImageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
    var myQuestionImageView: ImageView

    init {
        // The lookup happens once here, so binding code can reuse the field instead of searching
        // the view tree again.
        myQuestionImageView = itemView.findViewById(R.id.iv_my_requestion_image)
    }
}
