/*
 * Names an upload target by endpoint, bucket name and stored file path, and toString prints all
 * three.
 */
package com.daltevo.askwind.user.doctor.question.detail.viewholder.bean

class AudioUploadAddressBean {
    var Endpoint: String = "" //endpoint地址
    var Bucket: String = "" //bucket name
    var FileName: String = "" //oss文件存放路径

    override fun toString(): String {
        return "AudioUploadAddressBean(Endpoint='$Endpoint', Bucket='$Bucket', FileName='$FileName')"
    }
}
