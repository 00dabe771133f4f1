package com.daltevo.askwind.user.doctor.question.detail.intf

import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.ImageInfoBean

/**
 * Actions the detail page forwards to its presenter. submit(true) publishes directly, while
 * submit(false) does not.
 */
interface IDoctorQuestionDetailPresenter {

    /**
     * 退出当前页面
     */
    fun quit()

    /**
     * 开始录制
     */
    fun startRecord()

    /**
     * 停止录制
     */
    fun stopRecord()

    /**
     * 添加图片
     *
     * @param image 图片信息
     */
    fun addImage(image: ImageInfoBean)

    /**
     * 请求详情
     * @param questionId 问题id
     */
    fun requestDetail(questionId: Int)

    /**
     * 提交问题
     *
     * @param publish 是否要直接发布
     */
    fun submit(publish: Boolean)

    /**
     * 请求获取ossAuth
     *
     * @param name name
     */
    fun requestUploadUrl(name: String)
}
