/*
 * Plain data holder for one audio attachment: identifier, title, dates, address and duration.
 */
package com.daltevo.askwind.user.doctor.question.list.model.bean

class AudioBean {
    var id: Int = 0
    var createDate: String = ""
    var title: String = ""
    var updateDate: String = ""
    var url: String = ""
    var duration: Long = 0L
}
