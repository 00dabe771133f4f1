/*
 * Checks microphone access by actually opening and starting a recorder rather than querying
 * permission state, so a recorder that starts counts as granted.
 */
package com.daltevo.askwind.util

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

object PermissionCherker {

    private const val TAG = "PermissionCherker"

    /**
     * 检查录音权限
     */
    fun checkAudioRecorder(): Boolean {
        var audioRecord: AudioRecord? = null
        try {
            // Minimum buffer for 44.1 kHz mono 16-bit PCM, the same format passed to the
            // constructor below.
            val bufferSizeInBytes = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes)

            audioRecord.startRecording()//开始录音
        } catch (e: Exception) {
            return false
        } finally {
            // Runs on both the true and false paths; audioRecord stays null when the constructor
            // threw.
            if (audioRecord != null) {
                audioRecord.release()
            }
        }
        return true
    }

}
