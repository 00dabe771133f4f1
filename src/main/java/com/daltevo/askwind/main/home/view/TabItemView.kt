/*
 * Builds one bottom-tab view from the main_tab_item_view layout and fills its label and icon from
 * resource ids at construction. setSelect toggles the icon's selected state and switches the label
 * between two color resources. get hands out the root view so callers can attach the tab, and
 * getTv hands out the unread badge so they can update its count.
 */
package com.daltevo.askwind.main.home.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltevo.askwind.R

class TabItemView(context: Context, textId: Int, resId: Int, numb: String) {
    var context: Context = context

    private val tabItemView: View = View.inflate(context, R.layout.main_tab_item_view, null)
    private val tabItemIcon: ImageView = tabItemView.findViewById(R.id.tab_item_icon)
    private val tabItemText: TextView = tabItemView.findViewById(R.id.tab_item_name)
    private val unread_msg_number: TextView = tabItemView.findViewById(R.id.unread_msg_number)

    init {
        tabItemText.setText(textId)
        tabItemIcon.setImageResource(resId)

    }

    fun setSelect(selected: Boolean) {
        tabItemIcon.isSelected = selected
        if (selected) {
            tabItemText.setTextColor(context.resources.getColor(R.color.blue_my))
        }
        else
            tabItemText.setTextColor(context.resources.getColor(R.color.color_main_text_ccc))
    }

    fun get(): View {
        return tabItemView
    }

    fun getTv(): View {
        return unread_msg_number
    }
}
