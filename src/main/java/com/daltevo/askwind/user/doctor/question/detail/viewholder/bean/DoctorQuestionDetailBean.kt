/*
 * Describes one consultation's detail: the doctor, record id, numeric status and template codes,
 * text fields, and lists of attached audio clips and cover strings.
 */
package com.daltevo.askwind.user.doctor.question.detail.viewholder.bean

import java.util.ArrayList

/**
 * <p>
 * Description: 会诊详情Bean
 */
class DoctorQuestionDetailBean {
    var doctorId = 0 //医生用户id
    var doctorName: String? = "" //医生姓名
    var id = 0 //数据id
    var status = 0
    var template = 0
    var title: String? = ""
    var content: String? = ""

    var label: String? = "" //问题标签
    var tips: String? = "" //教程

    /**
     * Both lists start empty but are nullable, so readers must handle null as well as an empty
     * list.
     */
    var audios: MutableList<AudioInfoBean>? = ArrayList()
    var covers: MutableList<String>? = ArrayList()


    var createData: String? = ""
    var updateDate: String? = ""
}
