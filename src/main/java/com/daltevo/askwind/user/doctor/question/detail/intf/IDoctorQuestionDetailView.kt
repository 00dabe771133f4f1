package com.daltevo.askwind.user.doctor.question.detail.intf

import com.daltevo.askwind.user.doctor.question.detail.viewholder.DoctorRequestDetailAudioItemView
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.AudioInfoBean
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.DoctorQuestionDetailBean
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.ImageInfoBean

/**
 * What the presenter drives on the detail page. refreshAudioList accepts null, but
 * refreshImageList takes a non-null list, so "no images" must be passed as an empty list.
 * updateAudioItemPlayProgress receives the item view together with its position, so progress can
 * be drawn on a bound row without looking it up again. showRecordingView and hideRecordingView
 * bracket a recording.
 */
interface IDoctorQuestionDetailView {

    /**
     * 退出页面
     */
    fun quit()

    /**
     * 展示保存成功后的对框
     *
     * @param type 类型
     */
    fun showSaveDialog(type: Int)

    /**
     * 刷新录音条目
     *
     * @param audioList 录音列表
     */
    fun refreshAudioList(audioList: MutableList<AudioInfoBean>?)

    /**
     * 刷新图片条目
     *
     * @param imageList 图片列表
     */
    fun refreshImageList(imageList: List<ImageInfoBean>)

    /**
     * 更新录音条目中的播放进度
     *
     * @param itemView 条目项
     * @param time 进度
     * @param position 位置
     */
    fun updateAudioItemPlayProgress(
        itemView: DoctorRequestDetailAudioItemView, time: Int, position: Int
    )

    /**
     * 重置所有录音条目
     */
    fun resetAllAudioItem()

    /**
     * 显示录音界面
     */
    fun showRecordingView()

    /**
     * 隐藏录音界面
     */
    fun hideRecordingView()

    /**
     * 显示图片预览对框
     *
     * @param imageList 图片列表
     * @param currentIndex 默认的索引
     */
    fun showImagePreviewDialog(imageList: List<ImageInfoBean>, currentIndex: Int)

    /**
     * 请求刷新详情页面
     *
     * @param detail bean对象
     */
    fun loadDetailData(detail: DoctorQuestionDetailBean)

    /**
     * 显示加载转圈界面
     * @param show 是否显示
     */
    fun showLoading(show: Boolean)

    /**
     * 提交成功
     */
    fun submitComplete()

    /**
     * 吐司
     *
     * @param msg 提示内容
     */
    fun toast(msg: String)

    /**
     * 显示提交对框
     *
     * @param title 提示文字
     */
    fun showSubmitDialog(title: String)

    /**
     * 隐藏提交对框
     */
    fun hideSubmitDialog()
}
