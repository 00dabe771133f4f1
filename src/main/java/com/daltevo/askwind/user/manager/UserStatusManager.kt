/*
 * Keeps the current user's status in a process-wide singleton, answers gender and disease-label
 * queries from it, and refreshes it from the server. loadDoctorStatus posts the user id and app
 * mode asynchronously, and a successful response replaces userStatusInfo. userGender and contains
 * read that field directly. Until a load succeeds, they work on the default empty UserStatus.
 */
package com.daltevo.askwind.user.manager

import com.alibaba.fastjson.TypeReference
import com.daltevo.askwind.http.BaseParameter
import com.daltevo.askwind.http.CommonResponse
import com.daltevo.askwind.http.HttpCallback
import com.daltevo.askwind.http.HttpUtil
import com.daltevo.askwind.main.mine.model.UserStatus
import com.daltevo.askwind.splash.manager.UserModelManager
import com.daltevo.askwind.user.client.info.model.UserDisease

object UserStatusManager {

    val TAG: String = UserStatusManager::class.java.canonicalName!!
    val GENDER_MALE = "男"
    val GENDER_FEMALE = "女"
    val GENDER_UNSET = "未设置性别"

    val GENDER_FLAG_MALE = 0
    val GENDER_FLAG_FEMALE = 1

    var userStatusInfo = UserStatus()

    /**
     * Maps the stored gender text to a flag. Only an exact match with GENDER_MALE gives
     * GENDER_FLAG_MALE (0). Any other text, including GENDER_UNSET, gives GENDER_FLAG_FEMALE (1).
     */
    fun userGender(): Int {
        return if (userStatusInfo == null) {
            -1
        } else if (userStatusInfo.gender == GENDER_MALE) {
            GENDER_FLAG_MALE
        } else {
            GENDER_FLAG_FEMALE
        }
    }

    /**
     * Returns true only when the stored labels hold an element equal to disease, so matching
     * follows UserDisease's equality.
     */
    fun contains(disease: UserDisease): Boolean {
        return if (userStatusInfo == null || userStatusInfo.labels == null || userStatusInfo.labels.isEmpty()) {
            false
        } else {
            userStatusInfo.labels.contains(disease)
        }
    }

    fun loadDoctorStatus() {
        val baseParameter = BaseParameter()
        // Falls back to "0" when the manager instance, its user info or the id is null.
        baseParameter["userId"] = UserManager.getIntance()?.userInfo?.id ?: "0"
        // "1" when the app runs in doctor mode, "0" otherwise
        baseParameter["ctype"] = if (UserModelManager.getSelectedModel() == "doctor") "1" else "0"

        HttpUtil.postAsync("https://api.clinic-service.example/",
                "api/user/view/doctor",
                baseParameter,
                object : HttpCallback<CommonResponse<UserStatus>>() {
                    override fun createTypeReference(): TypeReference<CommonResponse<UserStatus>> {
                        // The anonymous subclass lets fastjson see the full generic type
                        // CommonResponse<UserStatus> when parsing.
                        return object : TypeReference<CommonResponse<UserStatus>>() {}
                    }

                    // Replaces the cached status only for a successful response carrying data;
                    // otherwise the previous value stays.
                    override fun onSuccess(commonResponse: CommonResponse<UserStatus>?) {
                        if (commonResponse != null && commonResponse.isSuccess && commonResponse.data != null) {
                            UserStatusManager.userStatusInfo = commonResponse.data
                        }
                    }

                    // A failed request leaves userStatusInfo unchanged.
                    override fun onFailure() {

                    }
                })
    }
}
