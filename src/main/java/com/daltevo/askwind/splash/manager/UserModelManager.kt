/*
 * Keeps the chosen user mode in two places: in memory and in a private preferences file named
 * user_model. The same file also holds a first-login flag. The preferences are opened once, when
 * the object is first used, so MyAppliation.getApplication must already return a context at that
 * point. selectModel writes both copies. getSelectedModel fills the memory copy from storage when
 * it is empty, while getUserType and getCType read only the memory copy.
 */
package com.daltevo.askwind.splash.manager

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.daltevo.askwind.app.MyAppliation

object UserModelManager {

    private const val TAG = "UserModelManager"

    const val KEY_USER_MODEL = "key_user_model"

    const val SP_USER_MODEL = "user_model"

    const val KEY_FIRST_LOGIN = "key_first_login"

    private var sharedPreference: SharedPreferences? = null

    private var userMode = ""

    const val USER_MODE_DOCTOR = "doctor"

    const val USER_MODEL_USER = "user"

    const val USER_MODEL_XIEYIYHYS = "xieyiyhys"

    const val USER_MODEL_XIEYIYSZC = "xieyiyszc"

    const val DOCTOR_TYPE = 0
    const val USER_TYPE = 4


    init {
        sharedPreference = MyAppliation.getApplication().getSharedPreferences(
            SP_USER_MODEL,
            Context.MODE_PRIVATE
        )
    }

    fun selectModel(model: String) {
        userMode = model
        // commit writes to storage before it returns.
        sharedPreference!!.edit().putString(KEY_USER_MODEL, userMode).commit()
    }

    fun getSelectedModel(): String {
        userMode = if (TextUtils.isEmpty(userMode)) {
            sharedPreference!!.getString(KEY_USER_MODEL, "")!!
        } else {
            userMode
        }
        return userMode
    }

    /**
     * "user" maps to USER_TYPE (4). Any other mode, including an empty one that has not yet been
     * loaded, maps to DOCTOR_TYPE (0).
     */
    fun getUserType(): Int {
        return if (TextUtils.equals(USER_MODEL_USER, userMode)) {
            USER_TYPE
        } else {
            DOCTOR_TYPE
        }
    }

    /**
     * Uses the same test as getUserType but with different numbers: "user" gives 0 and anything
     * else gives 1.
     */
    fun getCType(): Int {
        return if (TextUtils.equals(USER_MODEL_USER, userMode)) {
            0
        } else {
            1
        }
    }

    fun updateLoginType() {
        sharedPreference!!.edit().putBoolean(KEY_FIRST_LOGIN, false).commit()
    }

    fun isFirstLogin(): Boolean {
        // Returns true until updateLoginType stores false.
        return sharedPreference!!.getBoolean(KEY_FIRST_LOGIN, true)
    }


    /**
     * Stores an empty string in memory and in storage, so getSelectedModel then returns an empty
     * string.
     */
    fun clearModel() {
        selectModel("")
    }

}
