/*
 * Shows a centred confirmation dialog with cancel and confirm buttons; the tip text depends on a
 * type code. The two click listeners are copied onto the buttons in onCreate, which runs during
 * the first show. So onCancelClicked and onConfirmClicked must be assigned before then, and later
 * assignments are not applied to the buttons.
 */
package com.daltevo.askwind.user.doctor.question.detail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.daltevo.askwind.R

class DoctorQuestionSaveDialog(context: Context): Dialog(context, R.style.center_dialog) {
    companion object {
        private const val TAG: String = "SaveDialog"
        /**
         * Type codes accepted by show(type); any other value leaves the tip text as it was.
         */
        const val TYPE_IMAGE: Int = 0
        const val TYPE_AUDIO: Int = 1
    }

    private lateinit var cancelBtn: Button
    private lateinit var confirmBtn: Button
    private lateinit var tipContent: TextView

    var onCancelClicked: View.OnClickListener? = null
    var onConfirmClicked: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_question_save_layout)
        initView()
        initEvent()
    }

    fun show(type: Int) {
        // The tip is set after super.show() because onCreate, which assigns tipContent, runs on
        // the first show.
        super.show()

        when(type) {
            TYPE_AUDIO -> {
                tipContent.text = context.resources.getText(R.string.doctor_question_save_content_audio)
            }
            TYPE_IMAGE -> {
                tipContent.text = context.resources.getText(R.string.doctor_question_save_content_image)
            }
        }
    }

    private fun initView() {
        // Back press and outside taps are both ignored. Nothing here calls dismiss, so the
        // supplied listeners must close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window!!.setGravity(Gravity.CENTER)
        val window = window
        val layoutParams = window!!.attributes
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams

        cancelBtn = findViewById(R.id.btn_doctor_question_save_cancel)
        confirmBtn = findViewById(R.id.btn_doctor_question_save_confirm)
        tipContent = findViewById(R.id.tv_doctor_question_save_tip_content)
    }

    private fun initEvent() {
        cancelBtn.setOnClickListener(onCancelClicked)
        confirmBtn.setOnClickListener(onConfirmClicked)
    }
}
