/*
 * Data holder for one question entry in the doctor question list. It carries ids, status codes,
 * text fields, cover image addresses and attached AudioBean items. Every property is mutable with
 * a default, so an instance can be built empty and then filled field by field.
 */
package com.daltevo.askwind.user.doctor.question.list.model.bean

class DoctorQuestionBean {
    var id: Int = 0
    var questionStatus: Int = 0
    var status: Int = 0
    var template = 0

    var doctorId: String? = ""
    var label: String = ""
    var title: String = ""

    var covers: List<String>? = ArrayList()

    var tips: String? = ""

    var createDate: String? = ""
    var updateDate: String? = ""

    var audios: List<AudioBean>? = ArrayList()
    var doctorName: String? = ""
    var content: String? = ""

    /**
     * Builds a readable dump for logging. Lists print through their own toString, so each
     * AudioBean appears as its default object text because that class does not override toString.
     */
    override fun toString(): String {
        return "DoctorQuestionBean(id=$id, title='$title', content='$content', label='$label', doctorId='$doctorId', tips='$tips', doctorName='$doctorName', status=$status, audios=$audios, createDate='$createDate', updateDate='$updateDate', covers=$covers, template=$template)"
    }
}
