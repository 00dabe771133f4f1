/*
 * Shows a single-button dialog sized to a fraction of the screen width. Callers register a
 * listener with addOnClickListener, then build the view with createCompleteDialog. The button runs
 * that listener, then dismisses the dialog.
 */
package com.daltevo.askwind.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.daltevo.askwind.R
import com.daltevo.askwind.util.ViewUtil

class CompleteDialog(context: Context) : Dialog(context, R.style.info_update_complete_dialog) {
    /**
     * Lateinit: a button press before addOnClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onClickListener: View.OnClickListener

    fun addOnClickListener(listener: View.OnClickListener): CompleteDialog {
        this.onClickListener = listener
        return this@CompleteDialog
    }

    fun createCompleteDialog(): CompleteDialog {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_compile_layout, null)
        var mButton = contentView.findViewById<Button>(R.id.btn_complete)
        setContentView(contentView)

        var layoutParams = window!!.attributes
        // Example: a display width of 1080 pixels times 0.6 gives 648.
        var width = (ViewUtil.getDisplayWidth(context) * WIDTH_PERCENT).toInt()
        layoutParams.width = width

        window!!.setGravity(Gravity.NO_GRAVITY)
        mButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickListener.onClick(v)
                this@CompleteDialog.dismiss()
            }
        })
        return this
    }

    companion object {
        /**
         * The setter is private, so outside code can read the ratio but not change it.
         */
        var WIDTH_PERCENT: Float = 0.6F
            private set
    }
}
