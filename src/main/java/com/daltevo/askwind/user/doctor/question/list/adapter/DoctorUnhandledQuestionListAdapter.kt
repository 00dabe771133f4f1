/*
 * Shows a doctor's pending work as one RecyclerView list built from two sources: draft questions
 * first, then unhandled questions. refresh replaces both lists, skipping either one that is null,
 * and triggers a full rebind. getItemCount sums the two sizes. onBindViewHolder maps each flat
 * position back into one of the lists, shows a status header on each group's first row and adjusts
 * dividers at group and list ends.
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

class DoctorUnhandledQuestionListAdapter(activity: Activity) : RecyclerView.Adapter<ItemDoctorRequestViewHolder>(){

    private var context: Activity = activity

    private var requestList= mutableListOf<DoctorQuestionBean>()

    /**
     * The two groups are kept apart so the bind step can tell which header and which list a
     * position belongs to.
     */
    private var draftQuestionList = mutableListOf<DoctorQuestionBean>()
    private var unhandledQuestionList = mutableListOf<DoctorQuestionBean>()


    /**
     * A null list is treated as empty, since each list is cleared before its null-guarded addAll.
     */
    fun refresh(draftQuestionList: List<DoctorQuestionBean>?,
                unhandledQuestionList: List<DoctorQuestionBean>?){
        this.draftQuestionList.clear()
        this.unhandledQuestionList.clear()
        draftQuestionList?.let {
            this.draftQuestionList.addAll(0, draftQuestionList)
        }
        unhandledQuestionList?.let {
            this.unhandledQuestionList.addAll(unhandledQuestionList)
        }
        notifyDataSetChanged()
    }


    private var draftQuestion : DoctorQuestionBean? = null
    private var unhandledQuestion: DoctorQuestionBean? = null

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ItemDoctorRequestViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(
            R.layout.item_doctor_request, parent, false)

        return ItemDoctorRequestViewHolder(view)
    }

    override fun getItemCount(): Int {
        return draftQuestionList.size + unhandledQuestionList.size
    }

    override fun onBindViewHolder(holder: ItemDoctorRequestViewHolder?, position: Int) {
        if(position == itemCount - 1){
            holder?.itemDoctorRequestSplitView?.visibility = View.GONE
            holder?.itemDoctorRequestEndLineLayout?.visibility = View.VISIBLE
        } else {
            holder?.itemDoctorRequestEndLineLayout?.visibility = View.GONE
            holder?.itemDoctorRequestSplitView?.visibility = View.VISIBLE
        }

        // Drafts come first, then the unhandled questions; each group gets a header on its first item
        var bean = DoctorQuestionBean()
        // Positions below the draft count belong to drafts. For example, with 2 drafts and 3
        // unhandled items, positions 0–1 are drafts and positions 2–4 map to unhandled indices
        // 0–2.
        if(position <= draftQuestionList.size - 1){
            if(draftQuestionList.size > 0){
                if(position == 0){
                    holder?.itemQuestionStatusLayout?.visibility = View.VISIBLE
                    holder?.itemQuestionStatusTextView?.text = "草稿"
                } else {
                    holder?.itemQuestionStatusLayout?.visibility = View.GONE
                }

                // The last draft hides its divider but keeps its space, marking the boundary
                // before the unhandled header. This runs after the overall last-row check, so when
                // there are no unhandled items it replaces the GONE set above.
                if(position == draftQuestionList.size - 1){
                    holder?.itemDoctorRequestSplitView?.visibility = View.INVISIBLE
                }
            }

            bean = draftQuestionList[position]
        } else {
            if(unhandledQuestionList.size > 0){
                // Subtracting the draft count gives the index inside the unhandled list, so
                // position 2 in the example above is that group's header row.
                if(position - draftQuestionList.size == 0){
                    holder?.itemQuestionStatusLayout?.visibility = View.VISIBLE
                    holder?.itemQuestionStatusTextView?.text = "未处理"
                } else {
                    holder?.itemQuestionStatusLayout?.visibility = View.GONE
                }

                bean = unhandledQuestionList[position - draftQuestionList.size]
            }
        }

        holder?.itemDoctorRequestTitleTextView?.text = bean.title
        holder?.itemDoctorRequestContentTextView?.text = bean.content
        holder?.itemDoctorRequestTipTextView?.text = bean.label
        // A null updateDate shows the current time.
        holder?.itemDoctorRequestDateTextView?.text = Util.getTimeLineStr(
            bean.updateDate?.toLong() ?: System.currentTimeMillis())

        holder?.itemView?.setOnClickListener {
        }
    }

}
