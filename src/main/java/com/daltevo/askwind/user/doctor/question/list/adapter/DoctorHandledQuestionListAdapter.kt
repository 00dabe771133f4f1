/*
 * Feeds a RecyclerView with handled doctor questions, one item_doctor_request row per
 * DoctorQuestionBean. Callers replace the whole list through refresh, which triggers a full
 * rebind. onBindViewHolder then fills the title, content, label and a timeline date, and switches
 * the last row from a divider to an end-line layout.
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

class DoctorHandledQuestionListAdapter(activity: Activity) : RecyclerView.Adapter<ItemDoctorRequestViewHolder>(){

    private var context: Activity = activity

    private var requestList= mutableListOf<DoctorQuestionBean>()

    /**
     * The list is cleared first, so a null argument leaves the adapter empty: the fallback then
     * adds the just-cleared list to itself, which adds nothing.
     */
    fun refresh(requestList: List<DoctorQuestionBean>?){
        this.requestList.clear()
        this.requestList.addAll(0, requestList?: this.requestList)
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
        // Both branches set both views, because recycled holders keep the visibility from their
        // previous position.
        if(position == itemCount - 1){
            holder?.itemDoctorRequestSplitView?.visibility = View.GONE
            holder?.itemDoctorRequestEndLineLayout?.visibility = View.VISIBLE
        } else {
            holder?.itemDoctorRequestEndLineLayout?.visibility = View.GONE
            holder?.itemDoctorRequestSplitView?.visibility = View.VISIBLE
        }

        val bean = requestList[position]
        holder?.itemDoctorRequestTitleTextView?.text = bean.title
        holder?.itemDoctorRequestContentTextView?.text = bean.content
        holder?.itemDoctorRequestTipTextView?.text = bean.label
        // A null updateDate falls back to the current time, so the row shows as just updated.
        holder?.itemDoctorRequestDateTextView?.text = Util.getTimeLineStr(
            bean.updateDate?.toLong() ?: System.currentTimeMillis())

        val url = String.format(
            "http://m.sample-host.example/detail/question?id=%d", bean.id)
    }

}
