/*
 * Shows a bottom sheet with cancel, submit and save actions, routing every tap through one onClick
 * to the matching callback. Listeners are read at click time, so they can be set or replaced at
 * any point after construction. If a listener is unset, that tap does nothing. Only cancel, back
 * press or an outside tap closes the sheet.
 */
package com.daltevo.askwind.user.doctor.question.detail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.daltevo.askwind.R

class DoctorQuestionSubmitDialog(context: Context) : Dialog(context, R.style.bottom_dialog),
    View.OnClickListener {

    private lateinit var dialogCancelTextView: TextView
    private lateinit var dialogSubmitTextView: TextView
    private lateinit var dialogSaveTextView: TextView

    var submitListener: OnSubmitListener? = null
    var saveListener: OnSaveListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_doctor_question_submit_layout)
        initView()
        initData()
    }

    override fun onClick(v: View?) {
        if (v == dialogCancelTextView) {
            dismiss()
        } else if (v == dialogSubmitTextView) {
            // This does not dismiss the sheet; the callback decides whether it stays open. The
            // same holds for save.
            submitListener?.onSubmitClicked()
        } else if (v == dialogSaveTextView) {
            saveListener?.onSaveClicked()
        }
    }

    private fun initView() {
        // The views are looked up before the window is sized, and both steps must follow
        // setContentView.
        dialogCancelTextView = findViewById(R.id.tv_question_submit_dialog_cancel)
        dialogSubmitTextView = findViewById(R.id.tv_question_submit_dialog_submit)
        dialogSaveTextView = findViewById(R.id.tv_question_submit_dialog_save)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.setGravity(Gravity.BOTTOM)
        val window = window
        val layoutParams = window!!.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }

    private fun initData() {
        dialogCancelTextView.setOnClickListener(this)
        dialogSubmitTextView.setOnClickListener(this)
        dialogSaveTextView.setOnClickListener(this)
    }

    /**
     * Each callback interface has one method with no arguments, so the dialog passes no state to
     * it.
     */
    interface OnSubmitListener {
        // 提交的事件
        fun onSubmitClicked();
    }

    interface OnSaveListener {
        // 保存的事件
        fun onSaveClicked();
    }
}
