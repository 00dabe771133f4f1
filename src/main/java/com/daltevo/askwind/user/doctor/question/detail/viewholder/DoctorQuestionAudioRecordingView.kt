/*
 * Animates a four-bar recording indicator by changing the visibility of four ImageViews taken from
 * an inflated layout. A main-looper Handler works as a state machine. Each message sets the bars
 * for one step and schedules the next step 500 ms later, cycling HIDE, ONE, TWO, THREE, FOUR and
 * back to HIDE, so the loop repeats until stopped. start() seeds the loop with a single message,
 * and stop() cancels whichever step is pending. The caller is responsible for placing contentView
 * in its own layout.
 */
package com.daltevo.askwind.user.doctor.question.detail.viewholder

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.daltevo.askwind.R

class DoctorQuestionAudioRecordingView constructor(context: Context) {

    /**
     * The layout is inflated with a null parent, so it has no layout params until the caller
     * attaches it.
     */
    var contentView: View

    private var recordingProgress1: ImageView
    private var recordingProgress2: ImageView
    private var recordingProgress3: ImageView
    private var recordingProgress4: ImageView

    /**
     * Bound to the main looper, so the visibility changes run on the UI thread whichever thread
     * calls start or stop.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            // A null message gives a null what, which matches no branch, so nothing changes and no
            // next step is scheduled.
            val what = msg?.what
            when (what) {
                MSG_WHAT_ONE -> {
                    recordingProgress1.visibility = View.VISIBLE
                    recordingProgress2.visibility = View.INVISIBLE
                    recordingProgress3.visibility = View.INVISIBLE
                    recordingProgress4.visibility = View.INVISIBLE
                    // Each branch schedules only its successor, so one start call keeps exactly
                    // one message pending at a time.
                    sendEmptyMessageDelayed(MSG_WHAT_TOW, 500)
                }

                MSG_WHAT_TOW -> {
                    recordingProgress1.visibility = View.VISIBLE
                    recordingProgress2.visibility = View.VISIBLE
                    recordingProgress3.visibility = View.INVISIBLE
                    recordingProgress4.visibility = View.INVISIBLE
                    sendEmptyMessageDelayed(MSG_WHAT_THREE, 500)
                }

                MSG_WHAT_THREE -> {
                    recordingProgress1.visibility = View.VISIBLE
                    recordingProgress2.visibility = View.VISIBLE
                    recordingProgress3.visibility = View.VISIBLE
                    recordingProgress4.visibility = View.INVISIBLE
                    sendEmptyMessageDelayed(MSG_WHAT_FOUR, 500)
                }

                MSG_WHAT_FOUR -> {
                    recordingProgress1.visibility = View.VISIBLE
                    recordingProgress2.visibility = View.VISIBLE
                    recordingProgress3.visibility = View.VISIBLE
                    recordingProgress4.visibility = View.VISIBLE
                    sendEmptyMessageDelayed(MSG_WHAT_HIDE, 500)
                }

                // One full cycle is five steps of 500 ms, or 2.5 s, going from zero visible bars
                // up to four and back.
                MSG_WHAT_HIDE -> {
                    recordingProgress1.visibility = View.INVISIBLE
                    recordingProgress2.visibility = View.INVISIBLE
                    recordingProgress3.visibility = View.INVISIBLE
                    recordingProgress4.visibility = View.INVISIBLE
                    sendEmptyMessageDelayed(MSG_WHAT_ONE, 500)
                }
            }
        }
    }

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_doctor_question_recording, null)
        recordingProgress1 = contentView.findViewById(R.id.iv_phonetic_request_doctor_progress1)
        recordingProgress2 = contentView.findViewById(R.id.iv_phonetic_request_doctor_progress2)
        recordingProgress3 = contentView.findViewById(R.id.iv_phonetic_request_doctor_progress3)
        recordingProgress4 = contentView.findViewById(R.id.iv_phonetic_request_doctor_progress4)
    }

    fun start() {
        // The loop begins with HIDE, so the first change comes 500 ms after start. Calling start
        // twice without stop leaves two chains running at once.
        handler.sendEmptyMessageDelayed(MSG_WHAT_HIDE, 500)
    }

    fun stop() {
        // All five codes are removed because which single step is pending depends on when stop is
        // called. The bars keep whatever visibility the last step set.
        handler.removeMessages(MSG_WHAT_HIDE)
        handler.removeMessages(MSG_WHAT_FOUR)
        handler.removeMessages(MSG_WHAT_THREE)
        handler.removeMessages(MSG_WHAT_TOW)
        handler.removeMessages(MSG_WHAT_ONE)
    }

    companion object {
        private const val TAG = "RecordingProgress"
        /**
         * These values only need to differ from each other within this handler.
         */
        private const val MSG_WHAT_ONE = 4000
        private const val MSG_WHAT_TOW = 4001
        private const val MSG_WHAT_THREE = 4002
        private const val MSG_WHAT_FOUR = 4003
        private const val MSG_WHAT_HIDE = 4004
    }
}
