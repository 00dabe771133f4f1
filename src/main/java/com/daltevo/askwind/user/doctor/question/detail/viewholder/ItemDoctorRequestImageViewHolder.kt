/*
 * Holds the image and delete-icon views of one image row, found once in init so an adapter can
 * bind them without looking them up again.
 */
package com.daltevo.askwind.user.doctor.question.detail.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.daltevo.askwind.R

class ItemDoctorRequestImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var doctorRequestImageView: ImageView
    lateinit var doctorRequestImageViewDelete: ImageView

    init {
        this.doctorRequestImageView = itemView.findViewById(R.id.iv_doctor_request_image)
        this.doctorRequestImageViewDelete = itemView.findViewById(R.id.iv_doctor_request_image_delete)
    }
}
