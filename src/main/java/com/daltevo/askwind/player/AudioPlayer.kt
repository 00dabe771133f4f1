/*
 * Wraps one shared MediaPlayer that loads a path asynchronously, starts it as soon as it is
 * prepared and reports progress from a background HandlerThread. createPlayer must run before
 * play, pause or stop do anything, since they act through a nullable player that only createPlayer
 * builds; after release, createPlayer builds a new one. Data flows from play (setDataSource,
 * prepareAsync) to onPrepared (start, duration, first tick), and the timer then moves PREPARED to
 * PLAYING and repeats every 80 ms. Completion, error, stop and release all return the status to
 * IDLE. The timer and stop lock the instance while touching shared status.
 */
package com.daltevo.askwind.player

import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import android.util.Log

class AudioPlayer : MediaPlayer.OnPreparedListener {
    companion object {
        private val TAG = "AudioPlayer"

        const val STATUS_IDLE: Int = 100
        const val STATUS_PREPARED:Int = 101
        const val STATUS_PLAYING:Int = 102
        const val STATUS_ERROR:Int = 103
        const val STATUS_PAUSE:Int = 104

        private const val MSG_WHAT_TIMER:Int = 1000

        /**
         * The Holder object creates the single player, and its timer thread, the first time
         * INSTANCE is read.
         */
        val INSTANCE:AudioPlayer by lazy { Holder.INSTANCE }

    }

    private object Holder {
        val INSTANCE:AudioPlayer = AudioPlayer()
    }

    /**
     * An empty string means nothing is loaded, and play compares new paths against it.
     */
    private var currentPlayingUrl:String = ""

    private var mediaPlayer:MediaPlayer?= null

    var playCompleteListener:OnPlayCompleteListener?= null
    var playProgressListener:OnPlayProgressUpdateListener? = null

    private var mIsPrepared:Boolean = false
    private var mIsError =false

    private var currentStatus:Int = STATUS_IDLE

    /**
     * Duration is in milliseconds; it is -1 if the player was missing when onPrepared ran.
     */
    private var duration = 0

    private var timer: HandlerThread
    private var handler: Handler

    init {
        timer = HandlerThread("AudioTimer")
        timer.start()

        // Reports playback progress every 80 ms until playback goes idle
        handler = object : Handler(timer.looper) {
            override fun handleMessage(msg: Message?) {
                when (msg?.what) {
                    MSG_WHAT_TIMER -> synchronized(this@AudioPlayer) {
                        if (currentStatus != STATUS_IDLE) {
                            if (currentStatus == STATUS_PREPARED) currentStatus = STATUS_PLAYING
                            // Integer math: at 30000 ms of a 120000 ms track this gives
                            // 30000*100/120000 = 25. A duration of zero or -1 yields 0.
                            val percent: Int = if (duration > 0) (mediaPlayer?.currentPosition ?: 0) * 100 / duration else 0
                            Log.d(TAG, "current: ${mediaPlayer?.currentPosition}, duration: $duration")
                            // Time is whole seconds, so 30000 ms is reported as 30.
                            playProgressListener?.onPlayProgressUpdate((mediaPlayer?.currentPosition ?: 0) / 1000, percent)
                            // The next tick is queued only while not idle, so setting IDLE also
                            // ends the loop.
                            sendEmptyMessageDelayed(MSG_WHAT_TIMER, 80)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs once prepareAsync finishes and starts playback at once, so callers never call start
     * themselves.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        Log.d(TAG, "onPrepared=======")
        mIsPrepared = true
        currentStatus = AudioPlayer.STATUS_PREPARED
        mediaPlayer?.start()
        duration = mediaPlayer?.duration ?: (-1)
        handler.sendEmptyMessageDelayed(MSG_WHAT_TIMER, 80)
    }

    interface OnPlayCompleteListener{
        fun onComplete()
    }

    interface OnPlayErrorListener{
        fun onError()
    }

    interface OnPlayProgressUpdateListener{
        fun onPlayProgressUpdate(time: Int, progress:Int)
    }

    /**
     * The listener is replaced on every call, but the player and its callbacks are built only
     * while none exists.
     */
    fun createPlayer(l: OnPlayCompleteListener) {
        this.playCompleteListener = l
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setOnPreparedListener(this)
            mediaPlayer?.setOnCompletionListener (object : MediaPlayer.OnCompletionListener{
                override fun onCompletion(mp: MediaPlayer?) {
                    Log.d(TAG, "mediaplayer complete: $playCompleteListener")
                    mIsPrepared = false
                    currentPlayingUrl = ""
                    mediaPlayer?.stop()
                    // Stop then reset returns the player to its idle state so the next
                    // setDataSource is accepted.
                    mediaPlayer?.reset()
                    currentStatus = STATUS_IDLE
                    handler.removeMessages(MSG_WHAT_TIMER)
                    playCompleteListener?.onComplete()
                }
            })

            mediaPlayer?.setOnErrorListener(object : MediaPlayer.OnErrorListener{
                // Returning true marks the error handled, so MediaPlayer does not also call
                // onCompletion; the caller hears about the error through onComplete instead.
                override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                    Log.d(TAG, "onError: what=$what, extra=$extra, complete: $playCompleteListener\")")
                    mIsError = true
                    currentPlayingUrl = ""
                    mediaPlayer?.reset()
                    mIsPrepared = false
                    currentStatus = STATUS_IDLE
                    var isPrepared = currentStatus
                    handler.removeMessages(MSG_WHAT_TIMER)
                    playCompleteListener?.onComplete()
                    return true
                }
            })
        }
    }

    fun pause() {
        // Only PLAYING can pause, so a pause in the first 80 ms after preparing, before the first
        // tick, is ignored.
        if (currentStatus == STATUS_PLAYING) {
            currentStatus = STATUS_PAUSE
            if (mediaPlayer != null) {
                mediaPlayer?.pause()
            }
        }
    }

    /**
     * Passes no progress listener, so a new path clears any earlier one.
     */
    fun play(path: String) {
        play(path, null)
    }

    fun play(path: String, l: OnPlayProgressUpdateListener?) {
        Log.d(TAG, "path: $path")
        if (TextUtils.isEmpty(path)) {
            return
        }

        mIsError = false
        // Pending ticks are dropped here; onPrepared queues them again once the new source is
        // ready.
        handler.removeMessages(MSG_WHAT_TIMER)

        // A path equal to the current one is ignored, so it restarts only after completion, error,
        // stop or release clears the URL.
        if (!TextUtils.equals(path, currentPlayingUrl)) {
            if (currentStatus != STATUS_PREPARED) {
                mediaPlayer?.stop()
                mediaPlayer?.reset()
                currentStatus = STATUS_IDLE
            }
            mediaPlayer?.setDataSource(path)
            // Returns at once; playback begins later in onPrepared.
            mediaPlayer?.prepareAsync()

            currentPlayingUrl = path
            playProgressListener = l
        }
    }

    fun stop() {
        // Shares the timer's lock, so a tick never reads the status halfway through this change.
        synchronized(this) {
            if (currentStatus != STATUS_IDLE) {
                mediaPlayer?.stop()
                mediaPlayer?.reset()
                mIsPrepared = false
                currentStatus = STATUS_IDLE
            }
            // Cleared even when already idle, so the same path can be played again.
            currentPlayingUrl = ""
        }
    }

    fun release() {
        handler.removeMessages(MSG_WHAT_TIMER)
        // Listeners hear onComplete before teardown; with the player null afterwards, play only
        // records the path until createPlayer runs.
        playCompleteListener?.onComplete()
        playProgressListener = null
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        currentPlayingUrl = ""
        currentStatus = STATUS_IDLE
    }
}
