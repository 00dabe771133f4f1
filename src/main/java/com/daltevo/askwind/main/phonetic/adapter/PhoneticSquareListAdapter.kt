/*
 * Keeps its own list of Message records and shows each one as a row. refresh swaps in new contents
 * and redraws every row. onBindViewHolder fills a reused holder from the message at its position,
 * resetting every view it may have set before, and wires a row click to open the message url in
 * BrowserActivity.
 */
package com.daltevo.askwind.main.phonetic.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.daltevo.askwind.R
import com.daltevo.askwind.app.MyAppliation
import com.daltevo.askwind.browser.BrowserActivity
import com.daltevo.askwind.main.home.model.Message
import com.daltevo.askwind.main.phonetic.model.viewholder.ItemPhoneticSquareViewHolder
import com.daltevo.askwind.util.Util

class PhoneticSquareListAdapter : RecyclerView.Adapter<ItemPhoneticSquareViewHolder>() {
    companion object {
        private const val TAG = "Adapter"
    }

    /**
     * The adapter owns this list, and refresh copies elements into it rather than keeping the
     * caller's list.
     */
    private var requestList = mutableListOf<Message>()

    fun refresh(requestList: MutableList<Message>?) {
        Log.d(TAG,"requestList===111111 "+requestList)
        this.requestList.clear()
        // On null input the list has just been cleared, so adding it to itself adds nothing and
        // the adapter ends up empty.
        this.requestList.addAll(requestList?:this.requestList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return requestList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ItemPhoneticSquareViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_phonetic_square_request, parent, false)
        return ItemPhoneticSquareViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemPhoneticSquareViewHolder?, position: Int) {
        // Skips a position beyond the current list size and leaves the holder as it was.
        if (position >= itemCount) return
        val message = requestList[position]
        // The image pager is hidden in every row, and nothing in this method gives it images.
        holder?.requestImageViewPager?.visibility = View.GONE
        holder?.requestTitleTextView?.text = message.title
        holder?.requestContentTextView?.text = message.subtitle
        // The author block is shown and filled only when an author exists. Otherwise it is hidden,
        // so a reused row does not keep an earlier author.
        if (message.author != null) {
            holder?.requestAuthorLayout?.visibility = View.VISIBLE
            Glide.with(MyAppliation.getApplication()).load(message.author.image).into(holder?.doctorImageView)
            holder?.doctorNameTextView?.text = message.author.name
            holder?.doctorTitleTextView?.text = message.author.title
            holder?.doctorHospitalTextView?.text = message.author.hosiptal
        } else {
            holder?.requestAuthorLayout?.visibility = View.GONE
        }
        holder?.requestLikeTextView?.text = message.praiseNum.toString()
        holder?.requestCommentTextView?.text = message.commentNum.toString()
        holder?.requestFollowedTextView?.text = message.listenNum.toString() + "人已收听"
        holder?.requestDateTextView?.text = Util.getTimeLineStr(message.updateTime)
        holder?.requestTagsList?.text = message.tag
        // A listener is set only for a non-empty url and cleared otherwise, so a recycled row
        // never opens another message's link.
        if (!TextUtils.isEmpty(message.url)) {
            holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    BrowserActivity.browse(holder?.itemView?.context, message.url, true)
                }
            })
            holder?.requestImageViewPager?.isClickable = false
        } else {
            holder?.itemView?.setOnClickListener(null)
        }
    }
}
