/*
 * Describes one image for upload: its local path and the returned upload URL, along with its MD5,
 * content type and file extension.
 */
package com.daltevo.askwind.user.doctor.question.detail.viewholder.bean

class ImageInfoBean {
    var uploadUrl = "" //返回图片上传地址
    var imagePath = "" //本地图片文件路径
    var contentMd5: String = "" //图片文件md5
    var contentType: String = "" // 图片类型
    var fileExt: String = "" //上传文件格式

    /**
     * Copies all five fields into a new instance, so reassigning the copy's fields leaves this one
     * unchanged.
     */
    fun clone(): ImageInfoBean {
        val cloneBean = ImageInfoBean()
        cloneBean.uploadUrl = uploadUrl
        cloneBean.imagePath = imagePath
        cloneBean.contentMd5 = contentMd5
        cloneBean.contentType = contentType
        cloneBean.fileExt = fileExt
        return cloneBean
    }
}
