/*
 * Holds one audio clip's metadata, seeded from the constructor's name, path and duration. Equality
 * checks only duration, local path and playback URL, ignoring id, title and dates, while clone
 * copies every field into a new instance.
 */
package com.daltevo.askwind.user.doctor.question.detail.viewholder.bean

class AudioInfoBean(name: String = "", path: String = "", time: Int = 0) {
    var id: Int? = 0
    var duration: Int? = 0 //时长
    var audioPath: String? = "" //本地音频文件保存路径
    var title: String? = "" //名称
    var createData: String? = ""
    var updateDate: String? = ""
    var url = ""//播放地址

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AudioInfoBean

        if (duration != other.duration) return false
        if (audioPath != other.audioPath) return false
        if (url != other.url) return false

        return true
    }

    /**
     * Runs after the property initializers above, so these arguments replace their defaults;
     * AudioInfoBean() leaves title and path empty and duration 0.
     */
    init {
        title = name
        audioPath = path
        duration = time
    }


    fun clone(): AudioInfoBean {
        val cloneBean = AudioInfoBean()
        cloneBean.id = id
        cloneBean.duration = duration
        cloneBean.audioPath = audioPath
        cloneBean.title = title
        cloneBean.createData = createData
        cloneBean.updateDate = updateDate
        cloneBean.url = url
        return cloneBean
    }

}
