/*
 * Inflates an item layout holding one text view for a followed disease name; get returns the root
 * view for a parent to add, and setText can change the label at any time.
 */
package com.daltevo.askwind.main.mine.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.daltevo.askwind.R

class UserInfoFollowedDiseaseItem (context: Context){
    private val layoutView = LayoutInflater.from(context).inflate(R.layout.user_info_followed_disease_item,null)
    private val userInfoFollowedDiseaseItem = layoutView.findViewById<TextView>(R.id.user_followed_disease_tv)

    fun get(): View {
        return layoutView
    }

    fun setText (text: String){
        userInfoFollowedDiseaseItem.text = text
    }
}
