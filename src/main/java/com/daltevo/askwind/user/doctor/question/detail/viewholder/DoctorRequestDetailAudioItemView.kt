/*
 * Builds one audio row from an inflated layout, shows the bean's title and duration, and hands
 * taps back to an OnClickListener owner. No audio is played here: the caller reports progress
 * through updateProgress, and the first report starts a wave animation on a main-looper Handler.
 * Each message schedules the next one, so the animation keeps running until reset removes the
 * pending messages. isPlaying is shared between these two calls and decides whether a new
 * animation chain is started. The menu icon opens a popup whose edit and delete actions close the
 * popup before notifying the listener.
 */
package com.daltevo.askwind.user.doctor.question.detail.viewholder

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import com.daltevo.askwind.R
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.AudioInfoBean
import com.daltevo.askwind.util.Util
import com.daltevo.askwind.util.ViewUtil

class DoctorRequestDetailAudioItemView(context: Context, audioInfoBean: AudioInfoBean) : View.OnClickListener {

    companion object {
        private const val TAG = "AudioItem"
        /**
         * Message codes for the four wave states; each handled state posts the next code, so
         * together they form one self-repeating chain.
         */
        private const val MSG_WHAT_ALL = 3000
        private const val MSG_WHAT_ONE = 3001
        private const val MSG_WHAT_TWO = 3002
        private const val MSG_WHAT_HIDE = 3004
    }

    lateinit var itemAudioPlayerView: View
    private lateinit var context: Context
    private lateinit var doctorQuestionAudioPlayerSeekbar: SeekBar
    private lateinit var doctorQuestionAudioPlayingTime: TextView
    private lateinit var doctorQuestionAudioPlayerWave1: ImageView
    private lateinit var doctorQuestionAudioPlayerWave2: ImageView
    private lateinit var doctorQuestionAudioPlayerWave3: ImageView
    /**
     * Set by the first updateProgress call and cleared by reset; it stops a second chain from
     * starting, since two interleaved chains would step the icons twice as often.
     */
    private var isPlaying = false
    private lateinit var handler: Handler

    var audioInfoBean: AudioInfoBean? = null
    private lateinit var doctorRequestAudioNameTextView: TextView
    private lateinit var doctorRequestAudioMenu: ImageView
    private lateinit var doctorRequestAudioPlayerLayout: ConstraintLayout
    private lateinit var doctorRequestAudioTimeTextView: TextView
    private var doctorQuestionAudioNameEditPopupWindow: PopupWindow? = null

    var onClickListener: OnClickListener? = null

    init {
        itemAudioPlayerView = LayoutInflater.from(context).inflate(R.layout.item_doctor_request_audio, null)
        this.context = context
        doctorQuestionAudioPlayerSeekbar = itemAudioPlayerView.findViewById(R.id.sb_doctor_question_audio_player_progress)
        doctorQuestionAudioPlayingTime = itemAudioPlayerView.findViewById(R.id.tv_doctor_question_audio_current_time)
        doctorQuestionAudioPlayerWave1 = itemAudioPlayerView.findViewById(R.id.iv_icon_player_wave1)
        doctorQuestionAudioPlayerWave2 = itemAudioPlayerView.findViewById(R.id.iv_icon_player_wave2)
        doctorQuestionAudioPlayerWave3 = itemAudioPlayerView.findViewById(R.id.iv_icon_player_wave3)
        // Cycles the wave icons: none, one, two, all, every 500 ms
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message?) {
                when (msg?.what) {
                    MSG_WHAT_ALL -> {
                        doctorQuestionAudioPlayerWave1.visibility = View.VISIBLE
                        doctorQuestionAudioPlayerWave2.visibility = View.VISIBLE
                        doctorQuestionAudioPlayerWave3.visibility = View.VISIBLE
                        // Completes the loop HIDE, ONE, TWO, ALL, HIDE with 500 ms per step, so
                        // one full cycle takes 2 s.
                        this.sendEmptyMessageDelayed(MSG_WHAT_HIDE, 500)
                    }
                    MSG_WHAT_ONE -> {
                        doctorQuestionAudioPlayerWave1.visibility = View.VISIBLE

                        doctorQuestionAudioPlayerWave2.visibility = View.INVISIBLE
                        doctorQuestionAudioPlayerWave3.visibility = View.INVISIBLE

                        this.sendEmptyMessageDelayed(MSG_WHAT_TWO, 500)
                    }
                    MSG_WHAT_TWO -> {
                        doctorQuestionAudioPlayerWave1.visibility = View.VISIBLE
                        doctorQuestionAudioPlayerWave2.visibility = View.VISIBLE

                        doctorQuestionAudioPlayerWave3.visibility = View.INVISIBLE

                        this.sendEmptyMessageDelayed(MSG_WHAT_ALL, 500)
                    }
                    MSG_WHAT_HIDE -> {
                        doctorQuestionAudioPlayerWave1.visibility = View.INVISIBLE
                        doctorQuestionAudioPlayerWave2.visibility = View.INVISIBLE
                        doctorQuestionAudioPlayerWave3.visibility = View.INVISIBLE

                        this.sendEmptyMessageDelayed(MSG_WHAT_ONE, 500)
                    }
                }
            }
        }
        this.audioInfoBean = audioInfoBean

        doctorRequestAudioNameTextView = itemAudioPlayerView.findViewById(R.id.tv_doctor_request_audio_name)
        doctorRequestAudioMenu = itemAudioPlayerView.findViewById(R.id.iv_doctor_request_audio_menu)
        doctorRequestAudioPlayerLayout = itemAudioPlayerView.findViewById(R.id.cl_doctor_request_audio_player)
        doctorRequestAudioTimeTextView = itemAudioPlayerView.findViewById(R.id.tv_doctor_request_audio_time)

        // Must run after audioInfoBean and every view field is assigned, because it reads them and
        // an unassigned lateinit field throws on access.
        initData()
        initEvent()
    }

    private fun initData() {
        // Progress is only set in code through updateProgress, so dragging by the user is turned
        // off.
        doctorQuestionAudioPlayerSeekbar.isEnabled = false
        doctorRequestAudioNameTextView.text = audioInfoBean?.title
        // A null bean or null duration is shown as formatTime(0).
        doctorRequestAudioTimeTextView.text = Util.formatTime(audioInfoBean?.duration ?: 0)
    }

    private fun initEvent() {
        doctorRequestAudioMenu.setOnClickListener(this)
        doctorRequestAudioPlayerLayout.setOnClickListener(this)
    }

    private fun play() {
        Log.d(TAG, "play now")
        // The loop starts at HIDE, so all icons are hidden first and a single wave appears 500 ms
        // later.
        handler.sendEmptyMessage(MSG_WHAT_HIDE)
    }

    private fun showPopupWindow() {
        val editNameMenuView = LayoutInflater.from(context).inflate(R.layout.layout_audio_name_edit_menu, null)
        val editNameView = editNameMenuView.findViewById<TextView>(R.id.tv_doctor_request_audio_menu_edit_name)
        val deleteView = editNameMenuView.findViewById<TextView>(R.id.tv_doctor_request_audio_menu_edit_delete)
        editNameView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                doctorQuestionAudioNameEditPopupWindow?.dismiss()
                onClickListener?.onEditClicked(audioInfoBean)
            }

        })
        deleteView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                doctorQuestionAudioNameEditPopupWindow?.dismiss()
                onClickListener?.onDeleteClicked(audioInfoBean)
            }

        })
        // The popup is focusable, with content width and a fixed height of 40 dp converted to
        // pixels.
        doctorQuestionAudioNameEditPopupWindow = PopupWindow(editNameMenuView, WindowManager.LayoutParams.WRAP_CONTENT, ViewUtil.dip2px(context, 40), true)
        doctorQuestionAudioNameEditPopupWindow?.isTouchable = true

        // Measuring with 0, 0 (UNSPECIFIED) gives the menu's natural width, which is needed before
        // it is shown to place it.
        editNameMenuView.measure(0, 0)
        // The window height is the fixed 40 dp value; measuredHeight is used only if the window is
        // null.
        val heightOther = doctorQuestionAudioNameEditPopupWindow?.height ?: editNameMenuView.measuredHeight
        val widthOther = editNameMenuView.measuredWidth

        // Place the popup left of the menu icon, vertically centred on it
        val location = IntArray(2)
        doctorRequestAudioMenu.getLocationOnScreen(location)
        val xOther = location[0] - widthOther
        // Example: icon at x 900, y 500 and 24 px tall, popup 300 px wide and 120 px tall gives x
        // 600 and y 500 - (120 - 24) / 2 = 452, so its right edge meets the icon.
        val yOther = location[1] - (heightOther - doctorRequestAudioMenu.height) / 2

        val h = ViewUtil.SCREEN_HEIGHT

        doctorQuestionAudioNameEditPopupWindow?.showAtLocation(doctorRequestAudioMenu, Gravity.TOP or Gravity.START, xOther, yOther)
    }

    /**
     * Each call updates the bar and the time text; only the first call after construction or after
     * reset starts the animation.
     */
    fun updateProgress(progress: Int, currentTime: Int) {
        doctorQuestionAudioPlayerSeekbar.progress = progress
        doctorQuestionAudioPlayingTime.text = Util.formatTime(currentTime)

        if (!isPlaying) {
            isPlaying = true
            play()
        }
    }

    fun reset() {
        // Clearing is delayed 200 ms. An updateProgress call in that gap still sees isPlaying
        // true, starts nothing, and then has its progress reset to zero by this runnable.
        handler.postDelayed(object : Runnable {
            override fun run() {
                isPlaying = false
                // All four codes are removed, because whichever message is pending would otherwise
                // keep the chain going.
                handler.removeMessages(MSG_WHAT_ALL)
                handler.removeMessages(MSG_WHAT_ONE)
                handler.removeMessages(MSG_WHAT_TWO)
                handler.removeMessages(MSG_WHAT_HIDE)
                handler.removeCallbacks(null)

                // At rest all three waves are shown, unlike any single step of the loop, which
                // starts from hidden.
                doctorQuestionAudioPlayerWave1.visibility = View.VISIBLE
                doctorQuestionAudioPlayerWave2.visibility = View.VISIBLE
                doctorQuestionAudioPlayerWave3.visibility = View.VISIBLE
                doctorQuestionAudioPlayingTime.text = "00:00"
                doctorQuestionAudioPlayerSeekbar.progress = 0
            }

        }, 200)
    }

    override fun onClick(v: View?) {
        // Clicks from views other than these two fall through and are ignored.
        when (v) {
            doctorRequestAudioMenu -> {
                showPopupWindow()
            }
            doctorRequestAudioPlayerLayout -> {
                // Passes this row so the listener can drive it later through updateProgress and
                // reset.
                onClickListener?.onPlayerClicked(this, audioInfoBean)
            }
        }
    }

    /**
     * Each callback gets the nullable bean as it is stored, so an implementation must handle null.
     */
    interface OnClickListener {
        fun onPlayerClicked(itemView: DoctorRequestDetailAudioItemView, audioInfoBean: AudioInfoBean?)

        fun onEditClicked(audioInfoBean: AudioInfoBean?)

        fun onDeleteClicked(audioInfoBean: AudioInfoBean?)
    }
}
