package com.daltevo.askwind.user.doctor.question.detail.intf

import com.daltevo.askwind.http.CommonResponse
import com.daltevo.askwind.http.HttpCallback
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.DoctorQuestionDetailBean

import okhttp3.Callback

/**
 * Network calls behind the doctor question detail page. Server results arrive through
 * HttpCallback, while the two upload methods hand back a raw OkHttp Callback, so callers read that
 * response themselves.
 */
interface IDoctorQuestionDetailModel {

    /**
     * 提交问题
     *
     * @param mediaInfos 提交给服务器的资源列表
     * @param isPublish 是否要直接发布
     * @param doctorId 医生id
     * @param questionId 问题id
     * @param callback 回调
     */
    fun submitQuestion(
        mediaInfos: String,
        isPublish: Boolean,
        doctorId: String,
        questionId: Int,
        covers: String,
        callback: HttpCallback<CommonResponse<Boolean>>
    )

    /**
     * 请求医生端详情页面
     *
     * @param questionId 问题id
     * @param callback 回调
     */
    fun requestQuestionDetail(
        questionId: Int, callback: HttpCallback<CommonResponse<DoctorQuestionDetailBean>>
    )
    /**
     * remote is the destination and local is the path of the file on the device.
     */
    fun uploadFile(remote: String, local: String, mimetype:String, callback: Callback)
    /**
     * md5, mimeType and fileExt all describe the one file about to be uploaded.
     */
    fun getOSSAuthInfo(
        md5: String, mimeType: String,  fileExt: String, callback: HttpCallback<CommonResponse<String>>
    )
    fun uploadFileOss(remote: String, local: String, mimetype: String, callback: Callback)
}
