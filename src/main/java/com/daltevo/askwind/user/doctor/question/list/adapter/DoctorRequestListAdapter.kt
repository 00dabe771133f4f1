/*
 * Uses the same row layout and holder as the handled list, but for doctor requests. refresh swaps
 * in a new list and forces a full rebind, and each bind fills the title, the content, a
 * "#"-prefixed tips tag and a date.
 */
package com.daltevo.askwind.user.doctor.question.list.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daltevo.askwind.R
import com.daltevo.askwind.user.doctor.question.list.model.bean.DoctorQuestionBean
import com.daltevo.askwind.user.doctor.question.list.viewholder.ItemDoctorRequestViewHolder
import com.daltevo.askwind.util.Util

class DoctorRequestListAdapter(activity: Activity) : RecyclerView.Adapter<ItemDoctorRequestViewHolder>() {

    private var context: Activity = activity

    private var requestList= mutableListOf<DoctorQuestionBean>()

    /**
     * Null input leaves the list empty, because the elvis fallback is the list that was just
     * cleared.
     */
    fun refresh(requestList: List<DoctorQuestionBean>?){
        this.requestList.clear()
        this.requestList.addAll(requestList?: this.requestList)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ItemDoctorRequestViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(
            R.layout.item_doctor_request, parent, false)
        return ItemDoctorRequestViewHolder(view)
    }

    override fun getItemCount(): Int {
        return requestList.size
    }

    override fun onBindViewHolder(holder: ItemDoctorRequestViewHolder?, position: Int) {
        // The last row hides its divider with INVISIBLE, so the divider's space stays; earlier
        // rows reset it to VISIBLE for recycled holders.
        if(position == itemCount - 1){
            holder?.itemDoctorRequestSplitView?.visibility = View.INVISIBLE
        } else {
            holder?.itemDoctorRequestSplitView?.visibility = View.VISIBLE
        }

        holder?.itemDoctorRequestTitleTextView?.text = requestList[position].title
        holder?.itemDoctorRequestContentTextView?.text = requestList[position].content
        holder?.itemDoctorRequestTipTextView?.text = "#" + requestList[position].tips
        // The date is always the current time at bind time, not a value from the bean.
        holder?.itemDoctorRequestDateTextView?.text = Util.getTimeLineStr(
            System.currentTimeMillis())

        holder?.itemView?.setOnClickListener {
        }
    }

}
