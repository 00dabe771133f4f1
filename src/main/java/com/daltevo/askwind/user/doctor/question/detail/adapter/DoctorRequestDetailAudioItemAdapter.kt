/*
 * Builds one DoctorRequestDetailAudioItemView per audio entry inside the given parent layout and
 * wires each view to the shared click listener. It keeps the views so their playback display can
 * be reset together.
 */
package com.daltevo.askwind.user.doctor.question.detail.adapter

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import com.daltevo.askwind.user.doctor.question.detail.viewholder.DoctorRequestDetailAudioItemView
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.AudioInfoBean

class DoctorRequestDetailAudioItemAdapter(
        private val parent: ViewGroup,
        private val listener: DoctorRequestDetailAudioItemView.OnClickListener
) {
    private var audioItemViewList =
            mutableListOf<DoctorRequestDetailAudioItemView>()
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Resets only the views present at call time; a refresh still queued on the handler is not
     * covered.
     */
    fun resetPlayProgress() {
        Log.d("AudioPlayer", "resetPlayProgress")
        audioItemViewList.forEach {
            it.reset()
        }
    }

    fun refresh(audioItemList: List<AudioInfoBean>?) {
        // The rebuild is posted to the main looper, so it runs on the UI thread even when refresh
        // is called from another thread.
        handler.post(object: Runnable{
            override fun run() {


                parent.removeAllViews()
                audioItemViewList.clear()
                audioItemList?.let{
                    // The old views are already removed here, so a null or empty list leaves the
                    // parent empty; this return exits run().
                    if (it.isEmpty()) return
                    it.forEach {
                        val audioItemView = DoctorRequestDetailAudioItemView(parent.context, it)
                        audioItemView.onClickListener = listener

                        parent.addView(audioItemView.itemAudioPlayerView)
                        audioItemViewList.add(audioItemView)

                    }

                }
            }

        })
    }
}
