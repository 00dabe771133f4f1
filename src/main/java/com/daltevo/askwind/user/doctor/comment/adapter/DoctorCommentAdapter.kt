package com.daltevo.askwind.user.doctor.comment.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.daltevo.askwind.R
import com.daltevo.askwind.user.doctor.comment.model.bean.DoctorCommentBean

/**
 * One row per material of the doctor: its title and how many comments it has.
 */
class DoctorCommentAdapter : RecyclerView.Adapter<DoctorCommentAdapter.ViewHolder>() {
    private var commentList: List<DoctorCommentBean> = emptyList()

    fun refresh(list: List<DoctorCommentBean>) {
        // A copy, since the caller keeps clearing and refilling its own list.
        commentList = list.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_doctor_comment, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = commentList[position].title
        holder.commentNum.text = "${commentList[position].commentNum}条评论"
    }

    override fun getItemCount(): Int = commentList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_item_doctor_comment_title)
        val commentNum: TextView = itemView.findViewById(R.id.tv_item_doctor_comment_num)
    }
}
