/*
 * Shows a list of image paths, one image view per path, loading each one with Glide. refresh
 * replaces the whole list and redraws every item, so callers pass the complete set each time.
 */
package com.daltevo.askwind.user.client.request.adapter

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.daltevo.askwind.R
import com.daltevo.askwind.user.client.request.viewholder.ItemMyQuestionImageViewHolder

class MyQuestionImageAdapter: RecyclerView.Adapter<ItemMyQuestionImageViewHolder>(){
    companion object {
        private val TAG ="ImageAdapter"
    }
    /**
     * The adapter's own copy, so later changes to the caller's list do not affect what is shown.
     */
    private var imagePathList: MutableList<String> = mutableListOf()


    fun refresh(imagePathList: List<String>) {
        Log.d(TAG, "imagePathList = $imagePathList")
        this.imagePathList.clear()
        this.imagePathList.addAll(imagePathList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ItemMyQuestionImageViewHolder {
        val view =  LayoutInflater.from(parent?.context).inflate(R.layout.item_my_question_image, parent, false)
        return ItemMyQuestionImageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.imagePathList.size
    }

    override fun onBindViewHolder(holder: ItemMyQuestionImageViewHolder?, position: Int) {
        holder?.myQuestionImageView?.visibility = View.VISIBLE
        // The path at this position is passed to Glide unchanged, and the load is tied to the item
        // view's context.
        Glide.with(holder?.itemView?.context).load(this.imagePathList[position]).into(holder?.myQuestionImageView)
    }

}
