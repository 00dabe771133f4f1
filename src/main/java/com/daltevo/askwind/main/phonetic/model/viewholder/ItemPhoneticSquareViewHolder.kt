/*
 * Holds the views of one phonetic square list row, looked up once from the inflated item view when
 * the holder is built, so an adapter can fill them on each bind without searching the view tree
 * again. Each lookup runs in the constructor and is assigned to a non-null Kotlin type, so every
 * ID must exist in the row's layout or construction fails.
 */
package com.daltevo.askwind.main.phonetic.model.viewholder

import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltevo.askwind.R

class ItemPhoneticSquareViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView){


    /**
     * Header images are shown in a pager rather than one image view, so the adapter must supply it
     * with its own pager adapter.
     */
    var requestImageViewPager:ViewPager =itemView.findViewById(R.id.vp_phonetic_header)
    var requestTitleTextView:TextView = itemView.findViewById(R.id.tv_phonetic_request_title)
    var requestContentTextView:TextView =itemView.findViewById(R.id.tv_phonetic_request_content)
    var requestAuthorLayout:ConstraintLayout =itemView.findViewById(R.id.layout_phonetic_request_author)
    /**
     * The doctor fields are grouped inside the author layout.
     */
    var doctorImageView:ImageView =itemView.findViewById(R.id.iv_phonetic_request_doctor)
    var doctorNameTextView:TextView =itemView.findViewById(R.id.tv_phonetic_request_doctor_name)
    var doctorTitleTextView:TextView = itemView.findViewById(R.id.tv_phonetic_request_doctor_title)
    var doctorHospitalTextView:TextView =itemView.findViewById(R.id.tv_phonetic_request_doctor_hospital)
    var requestLikeTextView:TextView =itemView.findViewById(R.id.tv_phonetic_request_doctor_like)
    var requestCommentTextView:TextView =itemView.findViewById(R.id.tv_phonetic_request_doctor_comment)
    var requestFollowedTextView:TextView =itemView.findViewById(R.id.tv_phonetic_request_doctor_followed)
    var requestDateTextView:TextView = itemView.findViewById(R.id.tv_phonetic_request_date)
    var requestTagsList:TextView =itemView.findViewById(R.id.ll_phonetic_request_tag_layout)


}
