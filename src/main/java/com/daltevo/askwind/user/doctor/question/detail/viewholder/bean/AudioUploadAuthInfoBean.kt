/*
 * Holds upload credentials (a security token, an access key id and its secret) plus an expiration
 * kept as unparsed text; every field defaults to an empty string.
 */
package com.daltevo.askwind.user.doctor.question.detail.viewholder.bean

class AudioUploadAuthInfoBean {
    var SecurityToken: String = "" //安全令牌
    var AccessKeyId: String = ""  //上传令牌Id
    var AccessKeySecret: String = "" //上传密钥
    var Expiration: String = "" //过期时间

    override fun toString(): String {
        return "AudioUploadAuthInfoBean(SecurityToken='$SecurityToken', AccessKeyId='$AccessKeyId', AccessKeySecret='$AccessKeySecret', Expiration='$Expiration')"
    }
}
