/*
 * Renders the detail screen for one question and lets the user attach voice recordings and photos
 * before saving or publishing it. onCreate reads the question id, binds the views, then creates
 * the presenter and asks it to load the detail. The presenter calls back through the view
 * interface to fill the text fields, the audio list and the image grid; most of those callbacks
 * post their work to the UI handler. Recording is driven by touches on the record button, which
 * are turned into delayed start/stop messages. Saving and publishing both go through
 * presenter.submit, with only the publish flag differing.
 */
package com.daltevo.askwind.user.doctor.question.detail

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.daltevo.askwind.R
import com.daltevo.askwind.app.BaseActivity
import com.daltevo.askwind.player.AudioPlayer
import com.daltevo.askwind.user.doctor.question.detail.adapter.DoctorRequestDetailAudioItemAdapter
import com.daltevo.askwind.user.doctor.question.detail.adapter.DoctorRequestDetailImageAdapter
import com.daltevo.askwind.user.doctor.question.detail.intf.IDoctorQuestionDetailPresenter
import com.daltevo.askwind.user.doctor.question.detail.intf.IDoctorQuestionDetailView
import com.daltevo.askwind.user.doctor.question.detail.presenter.DoctorQuestionDetailPresenter
import com.daltevo.askwind.user.doctor.question.detail.viewholder.DoctorQuestionAudioRecordingView
import com.daltevo.askwind.user.doctor.question.detail.viewholder.DoctorRequestDetailAudioItemView
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.AudioInfoBean
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.DoctorQuestionDetailBean
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.ImageInfoBean
import com.daltevo.askwind.util.HandlerUtil
import com.daltevo.askwind.util.ImageUtils
import com.daltevo.askwind.util.PermissionCherker
import com.daltevo.askwind.util.ToastUtil
import com.daltevo.askwind.util.Util

import java.util.ArrayList

/**
 * Serves as the presenter's view and as its own touch, click, submit and save listener, so every
 * user action on this screen ends up as a presenter call.
 */
@SuppressLint("ParcelCreator")
class DoctorQuestionDetailActivity : BaseActivity(),
	IDoctorQuestionDetailView,
	View.OnTouchListener,
	View.OnClickListener,
	DoctorQuestionSubmitDialog.OnSubmitListener,
	DoctorQuestionSubmitDialog.OnSaveListener {
	/**
	 * MSG_DELAY_TIME is the delay in milliseconds before a queued start or stop record message
	 * runs; REQUEST_CODE_PICK_PHOTO is the only request code onActivityResult handles.
	 */
	companion object {
		private const val TAG = "DoctorRequestDetail"
		const val REQUEST_CODE_PICK_PHOTO = 1000
		private const val MSG_DELAY_TIME = 500L
		private const val MSG_WHAT_START_RECORD = 2000
		private const val MSG_WHAT_STOP_RECORD = 2001
	}

	// Runs the delayed start/stop record requests posted by startRecord()/stopRecord()
	private val handler: Handler = object : Handler() {
		override fun handleMessage(msg: Message?) {
			when (msg?.what) {
				MSG_WHAT_START_RECORD -> presenter.startRecord()
				MSG_WHAT_STOP_RECORD -> presenter.stopRecord()
			}
		}
	}

	/**
	 * Stays 0 when the intent carries no id extra.
	 */
	private var questionId: Int = 0

	private lateinit var presenter: IDoctorQuestionDetailPresenter

	private var isPlaying: Boolean = false
	/**
	 * Holds the flag passed to the most recent submit from the submit dialog.
	 */
	private var publish: Boolean = false

	private lateinit var backBtn: LinearLayout
	private lateinit var pageNameTextView: TextView
	private lateinit var rightBtn: Button
	private lateinit var questionDetailProgress: ProgressBar
	private lateinit var questionDetailTitle: TextView
	private lateinit var questionDetailContent: TextView
	private lateinit var questionDetailLabel: TextView
	private lateinit var questionDetailDoctorComment: TextView
	private lateinit var audioTipLayout: LinearLayout
	private lateinit var audioListLayout: LinearLayout
	private lateinit var imageListView: RecyclerView
	private lateinit var recordButtonTextView: TextView
    private lateinit var recordingViewLayout: FrameLayout
    private lateinit var recordingView: DoctorQuestionAudioRecordingView
	private lateinit var recordNameInputDialog: DoctorQuestionRecordDialog

	private lateinit var saveDialog: DoctorQuestionSaveDialog
	private lateinit var questionSubmitDialog: DoctorQuestionSubmitDialog
    /**
     * Only assigned in showImagePreviewDialog.
     */
    private var imagePreviewDialog : ImagePreviewDialog ?=null
	private lateinit var audioListAdapter: DoctorRequestDetailAudioItemAdapter
	private lateinit var imageListAdapter: DoctorRequestDetailImageAdapter
	/**
	 * Set by updateAudioItemPlayProgress to the row whose progress was last updated.
	 */
	private var currentPlayingItem: DoctorRequestDetailAudioItemView? = null
	private lateinit var imageListLayoutManager : GridLayoutManager


	/**
	 * The order is required: initData wires listeners onto views that initView looks up, and it
	 * builds the presenter that requests the detail.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_doctor_request_detail)

		initIntent()
		initView()
		initData()

	}

	override fun onResume() {
        // The recording view is built only on the first resume; the isInitialized check stops it
        // being added to the layout again on every later resume.
        if (!::recordingView.isInitialized) {
            recordingView=DoctorQuestionAudioRecordingView(this)
            recordingViewLayout.addView(recordingView.contentView)
        }
		super.onResume()
	}

	override fun onPause() {
        super.onPause()
        // Releases the shared audio player whenever the screen leaves the foreground.
        AudioPlayer.INSTANCE.release()
    }

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		Log.d(TAG, "requestCode = $requestCode , resultCode = $resultCode")
		when (requestCode) {
			// Any other request code is ignored.
			REQUEST_CODE_PICK_PHOTO -> {
				if (resultCode == Activity.RESULT_OK) {
					val imageUri = data?.data
					Log.i(TAG, "uri = ${imageUri?.toString()}")
					val realPath = Util.getPathByUri(this@DoctorQuestionDetailActivity, imageUri)
					// The loading indicator is shown before compression, and this method hides it
					// again only when compression returns an empty path; on success it stays shown
					// here.
					showLoading(true)
					val compressPath = ImageUtils.compressImage(realPath)
					Log.i(TAG, "realPath = $compressPath")
					if (!TextUtils.isEmpty(compressPath)) {
						val imageInfoBean = ImageInfoBean()
						imageInfoBean.imagePath = compressPath
						presenter.addImage(imageInfoBean)
					} else {
						showLoading(false)
					}
				}
			}
		}

	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		when (keyCode) {
			// Back is handed to the presenter instead of finishing directly. Other keys return
			// false without calling super.
			KeyEvent.KEYCODE_BACK -> {
				presenter.quit()
				return true
			}
			else -> return false
		}
	}

	override fun onTouch(v: View?, event: MotionEvent?): Boolean {
		Log.d(TAG, "action = ${event?.action}")
		when (event?.action) {
			// A press schedules the start of recording, and a release or cancel schedules the
			// stop. Returning true consumes every event, so this view keeps receiving the rest of
			// the gesture, including the UP.
			MotionEvent.ACTION_DOWN -> {
				startRecord()
			}
			MotionEvent.ACTION_CANCEL -> {
				stopRecord()
			}
			MotionEvent.ACTION_UP -> {
				stopRecord()
			}
			else -> {
			}
		}
		return true
	}

	override fun onClick(v: View?) {
		when {
			v == backBtn -> presenter.quit()
			// The right button opens the submit dialog rather than submitting directly.
			v == rightBtn -> questionSubmitDialog.show()
		}
	}

	override fun loadDetailData(detail: DoctorQuestionDetailBean) {
		questionDetailTitle.text = detail.title
		questionDetailContent.text = detail.content
		questionDetailLabel.text = detail.label
		// An empty or null tips value hides the comment line; otherwise the tips are shown after a
		// fixed prefix.
		if (TextUtils.isEmpty(detail.tips)){
			questionDetailDoctorComment.visibility = View.GONE
		}else{
			questionDetailDoctorComment.visibility = View.VISIBLE
			questionDetailDoctorComment.text = "备注：${detail.tips}"
		}
		refreshAudioList(detail.audios)
		refreshImageList(getImageList(detail.covers))
	}

	override fun refreshAudioList(audioList: MutableList<AudioInfoBean>?) {
		// Posted to the UI handler so the presenter may call this from any thread. Both branches
		// pass the list, even a null one, to the adapter; only the placeholder and list visibility
		// differ.
		HandlerUtil.getUIHandler().post {
			if (audioList != null && audioList.size > 0) {
				audioTipLayout.visibility = View.GONE
				audioListLayout.visibility = View.VISIBLE
				audioListAdapter.refresh(audioList)
			} else {
				audioTipLayout.visibility = View.VISIBLE
				audioListLayout.visibility = View.GONE
				audioListAdapter.refresh(audioList)
			}
		}
	}

	override fun refreshImageList(imageList: List<ImageInfoBean>) {
		HandlerUtil.getUIHandler().post {
			imageListAdapter.refresh(imageList)
		}
	}

    /**
     * Restores the idle button label and moves focus back to the record button.
     */
    override fun hideRecordingView() {
        recordingViewLayout.visibility = View.GONE
        recordingView.stop()
		recordButtonTextView.text = "按住 说话"
		recordButtonTextView.requestFocus()
		recordButtonTextView.requestFocusFromTouch()
    }

    override fun showRecordingView() {
        recordingViewLayout.visibility = View.VISIBLE
        recordingView.start()
		recordButtonTextView.text = "松开 结束"
		recordButtonTextView.clearFocus()
    }

	override fun showSubmitDialog(title: String) {
		// A new dialog is built on every call. The presenter must implement the record-name
		// interface, or the cast throws.
		recordNameInputDialog = DoctorQuestionRecordDialog(this)
		recordNameInputDialog.submitListener = presenter as DoctorQuestionRecordDialog.OnRecordNameInputSubmit
		recordNameInputDialog.show()
		recordNameInputDialog.initTitle(title)
	}

	override fun hideSubmitDialog() {
		// Must follow showSubmitDialog; otherwise the lateinit field is unset and reading it
		// throws.
		if (recordNameInputDialog.isShowing) {
			recordNameInputDialog.dismiss()
		}
	}

	override fun showImagePreviewDialog(imageList: List<ImageInfoBean>, currentIndex: Int) {
		imagePreviewDialog = ImagePreviewDialog(this)
	}

	override fun toast(msg: String) {
		ToastUtil.toast(this, msg)
	}

	override fun submitComplete(){
		finish()
	}

	override fun onSubmitClicked() {
		Log.d(TAG, "onSubmitClicked")
		// Publishing submits with true, while onSaveClicked below submits the same data with
		// false.
		publish = true
		presenter.submit(publish)
		questionSubmitDialog.dismiss()
	}

	override fun onSaveClicked() {
		Log.d(TAG, "onSaveClicked")
		publish = false
		presenter.submit(publish)
		questionSubmitDialog.dismiss()
	}

	override fun updateAudioItemPlayProgress(itemView: DoctorRequestDetailAudioItemView, time: Int, position: Int) {
		// Posted to the UI thread; remembers the row being updated before moving its progress bar.
		HandlerUtil.getUIHandler().post {
			currentPlayingItem = itemView
			itemView.updateProgress(position, time)
		}
	}

	override fun resetAllAudioItem() {
		audioListAdapter.resetPlayProgress()
	}

	override fun showLoading(show:Boolean){
		HandlerUtil.getUIHandler().post {
			if (show){
				showLoading()
			}else{
				hideLoading()
			}
		}
	}

	/**
	 * Cancel throws away the changes and closes the screen. Confirm saves without publishing and
	 * only dismisses the dialog.
	 */
	override fun showSaveDialog(type: Int) {
		saveDialog = DoctorQuestionSaveDialog(this)
		saveDialog.onCancelClicked = View.OnClickListener {
			saveDialog.dismiss()
			finish()
		}
		saveDialog.onConfirmClicked = View.OnClickListener {
			presenter.submit(false)
			saveDialog.dismiss()
		}
		saveDialog.show(type)
	}

	override fun quit() {
		finish()
	}

	private fun initIntent() {
		// Defaults to 0 when the extra is missing.
		questionId = intent.getIntExtra("INTENT_KEY_QUESTION_ID", 0)
	}

	private fun initView() {
		backBtn = findViewById(R.id.btn_back)
		pageNameTextView = findViewById(R.id.nav_title)
		rightBtn = findViewById(R.id.btn_right)
		questionDetailProgress = findViewById(R.id.pb_doctor_detail_progress_view)
		questionDetailTitle = findViewById(R.id.tv_doctor_request_detail_title)
		questionDetailContent = findViewById(R.id.tv_doctor_request_detail_content)
		questionDetailLabel = findViewById(R.id.tv_doctor_request_detail_tip)
		questionDetailDoctorComment = findViewById(R.id.tv_doctor_request_detail_comment)
		audioTipLayout = findViewById(R.id.ll_doctor_request_phonetic_tip_layout)
		audioListLayout = findViewById(R.id.ll_doctor_request_phonetic_holder_layout)
		imageListView = findViewById(R.id.rv_doctor_request_img_list_view)
		recordButtonTextView = findViewById(R.id.tv_doctor_request_phonetic_controller)
		recordingViewLayout = findViewById(R.id.fl_doctor_request_detail_record_layout)

		questionSubmitDialog = DoctorQuestionSubmitDialog(this)
		questionSubmitDialog.saveListener = this
		questionSubmitDialog.submitListener = this

	}

	private fun initData() {
		// Permission is requested when missing, but setup continues either way without waiting for
		// the answer.
		if (!PermissionCherker.checkAudioRecorder()) {
			ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO),
					900)
		}
		presenter = DoctorQuestionDetailPresenter(this)
		recordingViewLayout.visibility = View.GONE
		recordButtonTextView.setOnTouchListener(this)
		backBtn.setOnClickListener(this)
		rightBtn.setOnClickListener(this)
		rightBtn.visibility = View.VISIBLE
		rightBtn.text = "保存"
		pageNameTextView.text = "问题处理"
		// The adapter adds its rows straight into audioListLayout. The presenter must implement
		// both listener interfaces cast here, or a ClassCastException is thrown.
		audioListAdapter = DoctorRequestDetailAudioItemAdapter(audioListLayout,
				presenter as DoctorRequestDetailAudioItemView.OnClickListener)
		imageListAdapter = DoctorRequestDetailImageAdapter(this)
		imageListAdapter.deleteListener = presenter as DoctorRequestDetailImageAdapter.OnDeleteListener
		// Shows images in a three-column grid.
		imageListLayoutManager = GridLayoutManager(this, 3)
		imageListView.adapter = imageListAdapter
		imageListView.layoutManager = imageListLayoutManager
		val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
		divider.setDrawable(resources.getDrawable(R.drawable.item_decorate))
		imageListView.addItemDecoration(divider)
		presenter.requestDetail(questionId)

		recordButtonTextView.setOnFocusChangeListener { _, hasFocus ->
			if (hasFocus) {
				Log.d(TAG, "onFocus")
			} else {
				Log.d(TAG, "loseFocus")
			}
		}
	}

	private fun startRecord() {
		// Clearing both pending messages before queuing makes the latest touch win. Example: DOWN
		// at 0 ms queues start for 500 ms; UP at 200 ms removes it and queues stop for 700 ms, so
		// a tap shorter than 500 ms never calls presenter.startRecord, only stopRecord.
		handler.removeMessages(MSG_WHAT_START_RECORD)
		handler.removeMessages(MSG_WHAT_STOP_RECORD)
		handler.sendEmptyMessageDelayed(MSG_WHAT_START_RECORD, MSG_DELAY_TIME)
	}

	private fun stopRecord() {
		// Mirrors startRecord: a stop queued by UP can still be replaced by a new DOWN arriving
		// within 500 ms.
		handler.removeMessages(MSG_WHAT_START_RECORD)
		handler.removeMessages(MSG_WHAT_STOP_RECORD)
		handler.sendEmptyMessageDelayed(MSG_WHAT_STOP_RECORD, MSG_DELAY_TIME)
	}

	/**
	 * Builds entries for images already on the server, using each string as both the upload URL
	 * and the display path; null or empty input gives an empty list.
	 */
	private fun getImageList(covers: MutableList<String>?): MutableList<ImageInfoBean> {
		val list = ArrayList<ImageInfoBean>()
		if (covers == null || covers.size == 0) {
			return list
		}
		covers.forEach {
			val imageInfoBean = ImageInfoBean()
			imageInfoBean.uploadUrl = it
			imageInfoBean.imagePath = it
			list.add(imageInfoBean)
		}
		return list
	}

}
