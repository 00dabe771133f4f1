/*
 * Lets the user edit their gender and followed diseases, then sends both to the server. onCreate
 * binds the views and click listeners, then starts loadUserDisease. A successful load calls
 * fillUserInfo, which sets the gender from UserStatusManager and adds one checkbox per disease,
 * each tagged with its UserDisease and pre-checked when the user already follows it. The complete
 * button runs uploadData, which gathers the checked tags, joins their names with commas and posts
 * them with the gender. mIsUploading blocks repeat posts until a callback clears it, and a
 * successful post refreshes the user, broadcasts a status event and closes the screen.
 */
package com.daltevo.askwind.user.client.info

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.TypeReference
import com.daltevo.askwind.R
import com.daltevo.askwind.app.BaseActivity
import com.daltevo.askwind.http.BaseParameter
import com.daltevo.askwind.http.CommonResponse
import com.daltevo.askwind.http.HttpCallback
import com.daltevo.askwind.http.HttpUtil
import com.daltevo.askwind.main.mine.model.UserStatus
import com.daltevo.askwind.user.client.info.model.UserDisease
import com.daltevo.askwind.user.manager.UserManager
import com.daltevo.askwind.user.manager.UserStatusManager

import org.greenrobot.eventbus.EventBus

class UserEditActivity : BaseActivity(), View.OnClickListener {

    companion object {

        const val TAG = "UserEditActivity"

        /**
         * These codes are sent as userGender and compared with UserStatusManager.userGender(); any
         * other value makes setSexSelected do nothing.
         */
        const val SEX_MALE = 0
        const val SEX_FEMALE = 1
    }

    /**
     * 选择的关注病症入口
     */
    private lateinit var mUserFollowedDiseaseGroup: RadioGroup

    private lateinit var mUserInfoMaleLayout: RelativeLayout
    private lateinit var mUserInfoFemaleLayout: RelativeLayout
    private lateinit var mUserInfoFemaleSelected: ImageView
    private lateinit var mUserInfoMaleSelected: ImageView
    private lateinit var mUserInfoMaleText: TextView
    private lateinit var mUserInfoFemaleText: TextView
    /**
     * Starts as male and is sent as-is if the gender indicators were never set, for example when
     * the load returned no diseases.
     */
    private var mUserInfoSex = SEX_MALE
    private lateinit var mUserInfoEditComplete: Button


    private lateinit var mBackBtnLayout: LinearLayout

    /**
     * Cleared and rebuilt from the checked boxes on every upload attempt.
     */
    private val mUserFollowedDiseaseList = ArrayList<UserDisease>()

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_edit)
        mUserFollowedDiseaseGroup = findViewById(R.id.user_followed_disease_edit_group)

        mUserInfoMaleLayout = findViewById(R.id.user_info_male_layout)
        mUserInfoFemaleLayout = findViewById(R.id.user_info_female_layout)
        mUserInfoFemaleSelected = findViewById(R.id.user_info_female_selected)
        mUserInfoMaleSelected = findViewById(R.id.user_info_male_selected)
        mUserInfoMaleText = findViewById(R.id.user_info_male_text)
        mUserInfoFemaleText = findViewById(R.id.user_info_female_text)
        mUserInfoEditComplete = findViewById(R.id.user_info_edit_complete_btn)

        mBackBtnLayout = findViewById(R.id.btn_back)

        mUserInfoMaleLayout.setOnClickListener(this)
        mUserInfoFemaleLayout.setOnClickListener(this)
        mUserInfoEditComplete.setOnClickListener(this)
        mBackBtnLayout.setOnClickListener(this)

        // Listeners are already set, so the complete button works before the list arrives; with no
        // checkboxes yet, the upload sends an empty disease string.
        loadUserDisease()
    }

    override fun onClick(v: View) {
        // Compares by reference against the bound views; clicks from any other view fall through
        // and do nothing.
        if (v == mUserInfoFemaleLayout) {
            setSexSelected(SEX_FEMALE)
        } else if (v == mUserInfoMaleLayout) {
            setSexSelected(SEX_MALE)
        } else if (v == mUserInfoEditComplete) {
            uploadData()
        } else if (v == mBackBtnLayout) {
            finish()
        }
    }

    private fun loadUserDisease() {
        showLoadingDelay()

        val parameter = BaseParameter()

        HttpUtil.getAsync("https://api.host.example/v2/", "user/disease", parameter,
                object : HttpCallback<CommonResponse<List<UserDisease>>>() {
                    // Without the disease list there is nothing to edit, so the screen shows a
                    // toast and closes.
                    override fun onFailure() {
                        showToast(R.string.load_failed)
                        finish()
                    }

                    override fun onSuccess(result: CommonResponse<List<UserDisease>>) {
                        // An unsuccessful or empty response leaves the screen open with no
                        // checkboxes and the gender indicators unset.
                        if (result.isSuccess && result.data != null && result.data.size > 0) {
                            fillUserInfo(result.data)
                        }
                    }

                    // The anonymous subclass keeps the full nested generic type so fastjson can
                    // parse the list of UserDisease inside the response.
                    override fun createTypeReference(): TypeReference<CommonResponse<List<UserDisease>>> {
                        return object : TypeReference<CommonResponse<List<UserDisease>>>() {

                        }
                    }

                    // Hides the loading indicator started by showLoadingDelay in loadUserDisease.
                    override fun onFinish() {
                        super.onFinish()
                        hideLoadingDelay()
                    }
                })
    }

    /**
     * Builds one checkbox per disease inside the radio group, in list order, and also applies the
     * stored gender to the toggle views.
     */
    private fun fillUserInfo(diseaseList: List<UserDisease>) {
        setSexSelected(UserStatusManager.userGender())

        if (diseaseList != null && diseaseList.size > 0) {
            for (disease in diseaseList) {
                val checkBox = LayoutInflater.from(this).inflate(
                        R.layout.user_edit_checkbox, mUserFollowedDiseaseGroup, false) as CheckBox
                checkBox.text = disease.name
                // The tag is how uploadData later recovers the UserDisease object behind each
                // checked box.
                checkBox.setTag(R.id.user_disease_item, disease)
                //判断current用户是否关注此病
                if (UserStatusManager.contains(disease)) {
                    checkBox.isChecked = true
                }
                mUserFollowedDiseaseGroup.addView(checkBox)
            }
        }
    }

    /**
     * Updates both the stored code and the two indicators and text colours, so the UI and the
     * uploaded value stay in step.
     */
    private fun setSexSelected(selectSex: Int) {
        when (selectSex) {
            SEX_MALE -> {
                mUserInfoSex = SEX_MALE
                mUserInfoFemaleSelected.visibility = View.GONE
                mUserInfoMaleSelected.visibility = View.VISIBLE
                mUserInfoFemaleText.setTextColor(resources.getColor(R.color.color_text_gray))
                mUserInfoMaleText.setTextColor(resources.getColor(R.color.color_main_blue))
            }
            SEX_FEMALE -> {
                mUserInfoSex = SEX_FEMALE
                mUserInfoFemaleSelected.visibility = View.VISIBLE
                mUserInfoMaleSelected.visibility = View.GONE

                mUserInfoMaleText.setTextColor(resources.getColor(R.color.color_text_gray))
                mUserInfoFemaleText.setTextColor(resources.getColor(R.color.color_main_blue))
            }
        }
    }

    /**
     * Set when a post starts and cleared only in onUploadFailed or onUploadSuccess.
     */
    private var mIsUploading = false

    private fun uploadData() {
        if (mIsUploading) {
            return
        }
        mIsUploading = true

        mUserFollowedDiseaseList.clear()
        // Expects every child of the group to be a CheckBox from fillUserInfo. With 3 children the
        // range is 0..2; with 0 children it is 0..-1, which is empty.
        for (index in (0..mUserFollowedDiseaseGroup.childCount - 1)) {
            val checkBox = mUserFollowedDiseaseGroup.getChildAt(index) as CheckBox
            if (checkBox.isChecked) {
                val disease = checkBox.getTag(R.id.user_disease_item) as UserDisease
                mUserFollowedDiseaseList.add(disease)
            }
        }

        val parameter = BaseParameter()
        parameter.put("userGender", mUserInfoSex)
        // For example, checked diseases named A and C are sent as "A,C".
        parameter.put("disease", getUserDisease(mUserFollowedDiseaseList))

        HttpUtil.postAsync("https://api.host.example/", "api/user/follow/disease", parameter,
                object : HttpCallback<CommonResponse<String>>() {
                    override fun onFailure() {
                        onUploadFailed()
                    }

                    override fun onSuccess(result: CommonResponse<String>) {
                        if (result.isSuccess) {
                            onUploadSuccess()
                        } else {
                            onUploadFailed(result.message)
                        }
                    }

                    override fun createTypeReference(): TypeReference<CommonResponse<String>> {
                        return object : TypeReference<CommonResponse<String>>() {}
                    }
                })
    }

    /**
     * The vararg lets onFailure call this with no argument; a missing, null or empty message falls
     * back to the generic upload_failed text.
     */
    private fun onUploadFailed(vararg message: String?) {
        mIsUploading = false
        val msg = if (message.isNotEmpty()) message[0] else null
        if (TextUtils.isEmpty(msg)) {
            showToast(R.string.upload_failed)
        } else {
            showToast(msg)
        }
    }

    private fun onUploadSuccess() {
        mIsUploading = false
        showToast(R.string.upload_success)
        // Refreshes the cached user before posting the event, so listeners that handle the event
        // can read the new state; finish comes last.
        UserManager.getIntance().updateUserInfo()
        EventBus.getDefault().post(UserStatus.UserStatusEvent())
        finish()

    }

    /**
     * Joins names with commas and no spaces: ["A"] gives "A", ["A","B","C"] gives "A,B,C", and
     * null or empty gives an empty string.
     */
    private fun getUserDisease(diseaseList: List<UserDisease>?): String {
        //先判断
        if (diseaseList == null || diseaseList.size == 0) {
            return ""
        }

        val diseaseText = StringBuffer()
        diseaseText.append(diseaseList[0].name)
        if (diseaseList.size > 1) {
            for (index in (1..diseaseList.size - 1)) {
                diseaseText.append(",")
                diseaseText.append(diseaseList[index].name)
            }
        }

        return diseaseText.toString()
    }
}
