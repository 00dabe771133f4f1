/*
 * Plain holder for one request item's fields, all defaulting to zero or empty strings.
 */
package com.daltevo.askwind.user.client.request.model.bean

class MyRequestItemBean {
    var id: Int? = 0
    var title: String? = ""
    var content: String? = ""
    var requestItemUrl: String = ""
    var createDate: String? = ""
    var updateDate: String? = ""
    var images: String? = ""
    var userId: Int? = 0
}
