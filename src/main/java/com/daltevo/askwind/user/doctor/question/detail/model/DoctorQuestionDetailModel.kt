/*
 * Turns each model call into one HttpUtil request against the same base URL. submitQuestion and
 * getOSSAuthInfo pack their arguments into a BaseParameter and post it, requestQuestionDetail
 * builds a GET path from the question id, and the two upload methods pass straight through to
 * HttpUtil. The class keeps no state of its own, and results reach the caller only through the
 * supplied callbacks.
 */
package com.daltevo.askwind.user.doctor.question.detail.model

import android.util.Log

import com.daltevo.askwind.http.BaseParameter
import com.daltevo.askwind.http.CommonResponse
import com.daltevo.askwind.http.HttpCallback
import com.daltevo.askwind.http.HttpUtil
import com.daltevo.askwind.user.doctor.question.detail.intf.IDoctorQuestionDetailModel
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.DoctorQuestionDetailBean

import okhttp3.Callback

class DoctorQuestionDetailModel : IDoctorQuestionDetailModel {
    override fun submitQuestion(
        mediaInfos: String, isPublish: Boolean, doctorId: String,   questionId: Int, covers: String,  callback: HttpCallback<CommonResponse<Boolean>>
    ) {
        val parameter = BaseParameter()
        parameter["isPublish"] = isPublish
        parameter["mediaInfos"] = mediaInfos
        parameter["covers"] = covers
        parameter["doctorId"] = doctorId
        // The question id goes to the server under the key "id", not "questionId".
        parameter["id"] = questionId
        Log.d(TAG, "parameter = $parameter")
        HttpUtil.postAsync("https://api.clinic.example/", "api/audiomaterial/save", parameter, callback)
    }

    override fun requestQuestionDetail(
        questionId: Int, callback: HttpCallback<CommonResponse<DoctorQuestionDetailBean>>
    ) {
        // %d puts the id into the path, so 42 gives "api/audiomaterial/42/detail". That is why an
        // empty BaseParameter is passed.
        val url = String.format("api/audiomaterial/%d/detail", questionId)
        HttpUtil.getAsync("https://api.clinic.example/", url, BaseParameter(), callback)
    }

    override fun getOSSAuthInfo(
        md5: String, mimeType: String,  fileExt: String, callback: HttpCallback<CommonResponse<String>>
    ) {
        val params = BaseParameter()
        // Server key names differ from the argument names: mimeType is sent as contentType and md5
        // as contentMd5.
        params["contentType"] = mimeType
        params["fileExt"] = fileExt
        params["contentMd5"] = md5
        HttpUtil.postAsync("https://api.clinic.example/", "api/oss/auth", params, callback)
    }

    override fun uploadFile(remote: String, local: String, mimetype:String, callback: Callback) {
        // HttpUtil takes the callback before the mimetype, the reverse of this method's order.
        HttpUtil.uploadFile(remote, local, callback, mimetype)
    }

    override fun uploadFileOss(remote: String, local: String, mimetype: String, callback: Callback) {
        // The argument order is swapped in the same way as in uploadFile.
        HttpUtil.uploadFileOss(remote, local, callback, mimetype)
    }

    companion object {
        private const val TAG = "QuestionDetailModel"
    }
}
