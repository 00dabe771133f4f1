/*
 * Holds direct references to the views of one doctor question row in a RecyclerView: the status
 * badge layout and text, the title, content, tip and date texts, a split view and an end-line
 * layout. The views are resolved from itemView by resource id once in the init block. Binding code
 * then writes into these fields for whichever question the recycled row currently shows.
 */
package com.daltevo.askwind.user.doctor.question.list.viewholder

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.daltevo.askwind.R

class ItemDoctorRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var itemQuestionStatusLayout: ConstraintLayout
    var itemQuestionStatusTextView: TextView
    var itemDoctorRequestTitleTextView: TextView
    var itemDoctorRequestContentTextView: TextView
    var itemDoctorRequestTipTextView: TextView
    var itemDoctorRequestDateTextView: TextView
    var itemDoctorRequestSplitView: View
    var itemDoctorRequestEndLineLayout: LinearLayout

    /**
     * Each lookup runs only when the holder is constructed. Rebinding a recycled row therefore
     * reuses these references instead of searching the view tree again.
     */
    init {
        itemQuestionStatusLayout = itemView.findViewById(R.id.cl_question_status_layout)
        itemQuestionStatusTextView = itemView.findViewById(R.id.tv_question_status)
        itemDoctorRequestTitleTextView = itemView.findViewById(R.id.tv_item_doctor_request_title)
        itemDoctorRequestContentTextView = itemView.findViewById(R.id.tv_item_doctor_request_content)
        itemDoctorRequestTipTextView = itemView.findViewById(R.id.tv_doctor_request_tip)
        itemDoctorRequestDateTextView = itemView.findViewById(R.id.doctor_request_date)
        itemDoctorRequestSplitView = itemView.findViewById(R.id.v_item_doctor_request_split)
        itemDoctorRequestEndLineLayout = itemView.findViewById(R.id.cl_question_end_line_layout)
    }
}
