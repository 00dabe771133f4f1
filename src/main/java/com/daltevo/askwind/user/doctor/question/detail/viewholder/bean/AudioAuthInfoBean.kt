package com.daltevo.askwind.user.doctor.question.detail.viewholder.bean

/**
 * <p>
 * Description: 音频上传获取地址信息bean
 */
class AudioAuthInfoBean {

    /**
     * All four fields default to empty strings and can never hold null.
     */
    var requestId: String = "" //请求ID
    var videoId: String = "" //资源唯一编号
    var uploadAddress: String = "" //上传地址信息
    var uploadAuth: String = "" //上传凭证
}
