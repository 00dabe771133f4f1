/*
 * Holds one request entry as mutable fields that start empty or zero. Tags are a list, and the
 * followed count is stored as text.
 */
package com.daltevo.askwind.main.phonetic.model.bean

class PhoneticRequestBean {
    var requestTitle: String = ""
    var requestContent: String = ""

    var doctorImg: String = ""
    var doctorName: String = ""
    var doctorTitle: String = ""
    var doctorHospital: String = ""
    var tagList: List<String> = ArrayList()
    var commentNum: Int = 0

    var likeNum: Int = 0

    var followedNum: String = ""

    var date: String = ""
}
