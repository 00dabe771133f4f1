/*
 * Records microphone PCM with AudioRecord, measures loudness after each read, and encodes the
 * samples to MP3 through SimpleLame into a file. Calls must go init, then createRecord, then
 * startRecord, which blocks its thread in a read loop that pushes copied buffers onto a shared
 * queue. AudioRecord's periodic position callback pops and encodes one queued chunk at a time,
 * under LOCK. stopRecord ends the loop through the status field and encodes any chunks still
 * queued.
 */
package com.brivinex.lame.audio

import android.media.AudioRecord
import android.media.MediaRecorder
import android.text.TextUtils
import android.util.Log
import com.brivinex.lame.SimpleLame
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class AudioRecorder : AudioRecord.OnRecordPositionUpdateListener {
    private var bufferSizeInBytes: Int = 0
    private var audioRecord: AudioRecord? = null
    private var status = STATUS_RECORDING
    private var audioChunkList: MutableList<AudioChunk> = ArrayList()
    private lateinit var mp3Buffer: ByteArray
    private lateinit var fos: FileOutputStream
    private lateinit var file: File
    private var audioFormat: Int = 0
    private var sampleRate: Int = 0
    private var channelConfig: Int = 0

    /**
     * Latest loudness in decibels from the read loop, replaced after every read.
     */
    var fb: Double =  0.0

    /**
     * 缓冲区改变
     * @param recorder 录音器
     */
    override fun onPeriodicNotification(recorder: AudioRecord?) {
        // Fires once every FRAME_COUNT frames of recording progress and encodes at most one queued
        // chunk per call.
        popAudioChunk()
    }

    override fun onMarkerReached(recorder: AudioRecord?) {

    }

    /**
     * 初始化录音设备
     *
     * @param sampleRate 采样率
     * @param channelConfig 通道
     * @param audioFormat 音频格式
     */
    fun init(sampleRate: Int, channelConfig: Int, audioFormat: Int) {
        this.sampleRate = sampleRate
        this.channelConfig = channelConfig
        this.audioFormat = audioFormat
        // Minimum capture buffer in bytes for this format; it also sizes the read array and the
        // MP3 output buffer.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        SimpleLame.init(sampleRate, 1, sampleRate, BIT_RATE)
    }

    /**
     * 创建录音设备
     */
    fun createRecord() {
        status = STATUS_RECORDING
        this.audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRate, channelConfig, audioFormat, bufferSizeInBytes
        )
        audioRecord?.setRecordPositionUpdateListener(this)
        audioRecord?.setPositionNotificationPeriod(FRAME_COUNT)
        // Worked size: a 3584-byte minimum buffer gives 3584 × 2 × 1.25 = 8960, plus 7200 = 16160
        // bytes, reused for every encode.
        mp3Buffer = ByteArray((bufferSizeInBytes.toDouble() * 2.0 * 1.25).toInt() + 7200)
    }

    /**
     * 开始录音
     */
    fun startRecord(sourcePath: String) {

        if (TextUtils.isEmpty(sourcePath)) {
            throw IllegalStateException("录音尚未初始化,请检查是否禁止了录音权限~")
        }
        try {

            file = File(sourcePath)
            fos = FileOutputStream(file)
            audioRecord?.startRecording()
            // Blocks the calling thread until status leaves STATUS_RECORDING; any exception,
            // including one from the loop, is only logged.
            handleAudioData()
        } catch (e: Exception) {
            Log.d(TAG, "e = $e")
        }
    }

    /**
     * 停止录音
     */
    fun stopRecord() {
        audioRecord?.release()
        audioRecord = null
        // Setting STOP ends the read loop in handleAudioData; the drain below then encodes the
        // queued chunks on this thread.
        status = STATUS_STOP
        /**
         * 将剩余内容压入编码队列
         */
        while (audioChunkList.size > 0) {
            popAudioChunk()
        }
        /**
         * 录音结束后,释放资源
         */
        try {
            audioChunkList.clear()
        } catch (e: Exception) {

            Log.d(TAG, "e = $e")
        }

    }

    /**
     * 获取录音数据
     */
    private fun handleAudioData() {
        val raw = ShortArray(bufferSizeInBytes)
        while (status == STATUS_RECORDING) {
            /**
             * 在采集缓冲区获取音频数据
             * 如果读取失败,则返回负值:ERROR_INVALID_OPERATION,ERROR_BAD_VALUE
             */
            val readSize = audioRecord?.read(raw, 0, bufferSizeInBytes) ?: 0
            var v = 0.0
            // 将 buffer 内容取出，进行平方和运算
            for (i in raw.indices) {
                v += (raw[i] * raw[i].toLong()).toDouble()
            }
            // 平方和除以数据总长度，得到音量大小。
            val mean = v / readSize.toDouble()
            var db = 0.0
            // Example: if every sample is 100 and readSize equals the array length, mean is 10000
            // and db is 40; a readSize of 0 makes mean infinite or NaN.
            db = 10 * Math.log10(mean)
            fb = db
            Log.d("ppppppppppppppppppp", "分贝值:$db")

            // 缓冲区会被下一次读取覆盖,入队前先复制
            pushAudioChunk(raw.copyOf(), readSize)
        }
    }

    /**
     * 压入待编码队列
     *
     * @param audioData 音频数据
     * @param dataSize 数据大小
     */
    private fun pushAudioChunk(audioData: ShortArray, dataSize: Int) {
        synchronized(LOCK) {
            Log.d(TAG, "dataSize ================ $dataSize")
            // Chunks are appended at the tail, and popAudioChunk removes index 0, so they are
            // encoded in capture order.
            audioChunkList.add(AudioChunk(audioData, dataSize))
        }
    }

    /**
     * 出列,开始编码
     */
    private fun popAudioChunk() {
        synchronized(LOCK) {
            if (audioChunkList.size > 0) {
                encodeAudioChunk(audioChunkList.removeAt(0))
            }

        }
    }

    /**
     *  编码音频
     * @param audioChunk 音频数据块
     */
    private fun encodeAudioChunk(audioChunk: AudioChunk) {
        val rawData = audioChunk.rawData
        val rawSize = audioChunk.readSize
        // A read that returned zero or a negative error code is dropped without encoding.
        if (rawSize > 0) {
            //编码并存入mp3 buffer, 返回编码的数据长度,如果<0则表示出错
            val encodeSize = SimpleLame.encode(rawData, rawData, rawSize, mp3Buffer)
            if (encodeSize < 0) {
                Log.e(TAG, "Lame encoded size: $encodeSize")
                return
            }
            try {
                // A failed write is only logged, so that chunk's MP3 bytes are lost while
                // recording continues.
                fos.write(mp3Buffer, 0, encodeSize)
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e(TAG, "e : $Unit")
            }
        }
    }

    companion object {
        private const val TAG = "AudioRecorder"
        const val STATUS_RECORDING = 100
        const val STATUS_STOP = 101
        private var BIT_RATE = 32
        /**
         * Notification period in frames; at a 16000 Hz sample rate, 160 frames is 10 ms.
         */
        private var FRAME_COUNT = 160
        private const val LOCK = "lock"
    }


}
