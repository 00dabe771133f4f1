/*
 * Collects one line of text in a bottom dialog and passes it to submitListener when submit is
 * pressed. On first show, onCreate inflates the layout, sizes the window and wires the listeners.
 * show() then posts a delayed message so the handler can focus the input and raise the soft
 * keyboard. A TextWatcher keeps recordNameText, the length counter and the submit button's state
 * in step with the edit text. initTitle prefills the field, so it must run after the dialog has
 * been created.
 */
package com.daltevo.askwind.user.doctor.question.detail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.daltevo.askwind.R

class DoctorQuestionRecordDialog(context: Context) : Dialog(context, R.style.bottom_dialog),
    View.OnClickListener {
    companion object {
        private const val TAG = "DoctorRequestRecord"
        private const val MSG_WHAT_SHOW_INPUT = 2000
        private const val MSG_DELAY_TIME = 100L
    }

    /**
     * Copy of the input's current contents, refreshed by the TextWatcher; this is the value handed
     * to onSubmit.
     */
    private var recordNameText: String = ""
    private var recordNameTextNum = 0
    private lateinit var closeTextView: TextView
    private lateinit var submitBtn: Button
    private lateinit var recordNameInputEditText: EditText
    private lateinit var titleTextNumTextView: TextView

    var submitListener: OnRecordNameInputSubmit? = null

    /**
     * Only MSG_WHAT_SHOW_INPUT is acted on, and a null message is ignored. The field is made
     * focusable before requesting focus so showSoftInput has a focused target.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (null != msg && msg.what == MSG_WHAT_SHOW_INPUT) {
                recordNameInputEditText.isFocusableInTouchMode = true
                recordNameInputEditText.isFocusable = true
                recordNameInputEditText.requestFocus()
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(recordNameInputEditText, 0)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_record_name_input)
        initView()
        initData()
    }

    override fun show() {
        // On first display super.show() runs onCreate, so the views exist before the handler
        // receives the message 100 ms later.
        super.show()
        // 延迟弹出软键盘
        handler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_INPUT,MSG_DELAY_TIME)
    }

    override fun onClick(v: View?) {
        if (v == closeTextView) {
            dismiss()
        } else if (v == submitBtn) {
            // An empty name shows a toast instead of calling the listener; the dialog is dismissed
            // in both branches.
            if (TextUtils.isEmpty(recordNameText)) {
                Toast.makeText(context, "输入不能为空", Toast.LENGTH_SHORT).show()
            } else {
                Log.d(TAG, "submitBtn click")
                Log.d(TAG, "submitBtn submitListener = $submitListener")
                submitListener?.onSubmit(recordNameText)
            }
            dismiss()
        }
    }

    private fun initView() {
        setCancelable(true)
        // Back press cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false)
        window!!.setGravity(Gravity.BOTTOM)
        val window = window
        val layoutParams = window!!.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        closeTextView = findViewById(R.id.iv_doctor_request_record_name_exit)
        submitBtn = findViewById(R.id.btn_doctor_request_record_name_submit)
        recordNameInputEditText = findViewById(R.id.et_doctor_request_record_name_input)
        titleTextNumTextView = findViewById(R.id.tv_doctor_request_record_title_num)
    }

    private fun initData() {
        closeTextView.setOnClickListener(this)
        submitBtn.setOnClickListener(this)
        // The field is usually empty here, so the button starts with no listener and the disabled
        // background until text arrives.
        if (recordNameInputEditText.text.toString().isNotEmpty()) {
            submitBtn.setOnClickListener(this)
            submitBtn.setBackgroundResource(R.drawable.common_corn_btn_bg)
        } else {
            submitBtn.setOnClickListener(null)
            submitBtn.setBackgroundResource(R.drawable.common_corn_btn_disabled_bg)
        }
        recordNameInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                recordNameText = s?.toString() ?: ""
                recordNameTextNum = recordNameText.length
                // For example, typing "abc" sets the counter to "(3/20)".
                val recordNumText = String.format("(%d/20)", recordNameTextNum)
                titleTextNumTextView.text = recordNumText
                // The button is enabled by re-attaching this dialog as its click listener; setting
                // null makes taps do nothing.
                if (recordNameText.isNotEmpty()) {
                    submitBtn.setOnClickListener(this@DoctorQuestionRecordDialog)
                    submitBtn.setBackgroundResource(R.drawable.common_corn_btn_bg)
                } else {
                    submitBtn.setOnClickListener(null)
                    submitBtn.setBackgroundResource(R.drawable.common_corn_btn_disabled_bg)
                }
            }

        })
    }

    /**
     * Requires a created dialog, because the edit text is lateinit and is assigned in initView.
     */
    fun initTitle(title: String) {
        // 初始化标题
        this.recordNameText = title
        // setText fires afterTextChanged, which updates the counter and the button; for "Visit"
        // the counter reads "(5/20)" and submit becomes active.
        recordNameInputEditText.setText(title)
        recordNameInputEditText.setSelection(title.length)
    }


    interface OnRecordNameInputSubmit {
        fun onSubmit(name: String);
    }
}
