/*
 * Binds question rows: title, content, an optional image grid, an optional update time, and a
 * separator line that is hidden on the last row. refresh copies the given list into the adapter's
 * own list and redraws everything. For a row with images, each bind creates a fresh
 * MyQuestionImageAdapter on a three-column grid and feeds it the comma-separated paths.
 */
package com.daltevo.askwind.user.client.request.adapter

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daltevo.askwind.R
import com.daltevo.askwind.user.client.request.model.bean.MyRequestItemBean
import com.daltevo.askwind.user.client.request.viewholder.ItemRequestViewHolder
import com.daltevo.askwind.util.Util
import android.support.v7.widget.RecyclerView

class MyRequestListAdapter : RecyclerView.Adapter<ItemRequestViewHolder>() {
    private var requestList:MutableList<MyRequestItemBean> = mutableListOf()
    fun refresh( requestList: List<MyRequestItemBean>?) {
        this.requestList.clear()
        // With null input this adds the list that was just cleared, so the adapter ends up empty.
        this.requestList.addAll(requestList?: this.requestList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.requestList.size
    }

    override fun onBindViewHolder(holder: ItemRequestViewHolder?, position: Int) {
        val item = requestList[position]
        holder?.itemRequestTitleTextView?.text = item.title
        holder?.itemRequestContentTextView?.text = item.content
        val requestUrl = String.format("http://m.qa-service.example/detail/question?id=%d", item.id)
        if (TextUtils.isEmpty(item.images)) {
            holder?.itemQuestionImageList?.visibility = View.GONE
        } else {
            holder?.itemQuestionImageList?.visibility = View.VISIBLE
            val imageAdapter = MyQuestionImageAdapter()
            val gridLayoutManager = GridLayoutManager(holder?.itemView?.context, 3)
            holder?.itemQuestionImageList?.adapter = imageAdapter
            holder?.itemQuestionImageList?.layoutManager = gridLayoutManager
            // The non-null assertion relies on the isEmpty check above. For example, "a.jpg,b.jpg"
            // splits into two paths, giving one grid row with two cells.
            var imagePath = requestList[position].images!!
            imageAdapter.refresh(imagePath.split(",").toMutableList())
        }
        if (TextUtils.isEmpty(item.updateDate)) {
            holder?.itemQuestionUpdateDate?.visibility = View.GONE
        } else {
            holder?.itemQuestionUpdateDate?.visibility = View.VISIBLE
            // updateDate must be a numeric string for toLong to succeed. It is read in the same
            // unit as System.currentTimeMillis, which is its fallback.
            holder?.itemQuestionUpdateDate?.text =Util.getTimeLineStr(item.updateDate?.toLong() ?: System.currentTimeMillis())
        }
        // Only the last row hides its separator; with 10 items, that is position 9.
        if (position == this.itemCount - 1) {
            holder?.itemQuestionSpliteLine?.visibility = View.GONE
        } else {
            holder?.itemQuestionSpliteLine?.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ItemRequestViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_user_my_request, parent, false)
        val holder = ItemRequestViewHolder(view)
        // The divider is added once, when the holder is created rather than on each bind, so
        // rebinding a recycled row does not stack extra dividers on its image grid.
        val divider = DividerItemDecoration(holder.itemView.context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(holder.itemView.context.resources.getDrawable(R.drawable.item_decorate)!!)
        holder.itemQuestionImageList?.addItemDecoration(divider)
        return holder
    }
}
