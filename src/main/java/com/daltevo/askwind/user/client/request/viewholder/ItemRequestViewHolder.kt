/*
 * Holds the title, content, update date, divider and image list views of one request row. Each
 * view is looked up once when the holder is built, so an adapter can fill them directly on every
 * bind.
 */
package com.daltevo.askwind.user.client.request.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.daltevo.askwind.R

class ItemRequestViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
    var itemRequestTitleTextView: TextView
    var itemRequestContentTextView: TextView
    var itemQuestionSpliteLine: View
    var itemQuestionImageList: RecyclerView
    var itemQuestionUpdateDate:TextView

    init {
        // The explicit cast here and the inferred type on the following lines both rely on these
        // ids existing in the inflated row layout.
        itemRequestTitleTextView = itemView.findViewById(R.id.tv_item_my_request_title) as TextView
        itemRequestContentTextView = itemView.findViewById(R.id.tv_item_my_request_content)
        itemQuestionSpliteLine = itemView.findViewById(R.id.v_item_my_question_split_line)
        // Each row carries its own nested RecyclerView, which a row adapter can fill with the
        // image cells.
        itemQuestionImageList = itemView.findViewById(R.id.rv_my_question_image_list)
        itemQuestionUpdateDate = itemView.findViewById(R.id.tv_my_question_update_date)
    }

}
