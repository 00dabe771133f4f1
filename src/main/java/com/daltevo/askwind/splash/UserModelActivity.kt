/*
 * Lets the user pick a mode from four clickable views, and every click goes through selectMode.
 * The two role choices set the LOGINBACK flag through ShareUtils and store the mode through
 * UserModelManager so later code can read it. They then open LoginActivity and close this screen.
 * The two text links instead open fixed web pages in BrowserActivity and leave this screen open
 * underneath.
 */
package com.daltevo.askwind.splash

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.daltevo.askwind.R
import com.daltevo.askwind.app.BaseNoumengActivity
import com.daltevo.askwind.browser.BrowserActivity
import com.daltevo.askwind.login.LoginActivity
import com.daltevo.askwind.splash.manager.UserModelManager
import com.daltevo.askwind.util.ShareUtils

class UserModelActivity : BaseNoumengActivity() {

    companion object {

        val TAG: String = "UserModelActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_model);
        initEvent()
    }

    private fun initEvent() {
        findViewById<LinearLayout>(R.id.user_model_select_doctor_layout).setOnClickListener {
            selectMode(UserModelManager.USER_MODE_DOCTOR)
        }
        findViewById<LinearLayout>(R.id.user_model_select_user_layout).setOnClickListener {
            selectMode(UserModelManager.USER_MODEL_USER)
        }
        findViewById<TextView>(R.id.yhys).setOnClickListener {
            selectMode(UserModelManager.USER_MODEL_XIEYIYHYS)
        }
        findViewById<TextView>(R.id.yszc).setOnClickListener {
            selectMode(UserModelManager.USER_MODEL_XIEYIYSZC)
        }
    }

    /**
     * Any string other than the four UserModelManager constants matches no branch, so nothing
     * happens.
     */
    private fun selectMode(model: String) {
        when (model) {
            UserModelManager.USER_MODE_DOCTOR -> {
                // The flag is written before the mode is stored and before the login screen
                // starts.
                ShareUtils.putBoolean(this, "LOGINBACK", true)
                UserModelManager.selectModel(UserModelManager.USER_MODE_DOCTOR)
                startActivity(Intent(this, LoginActivity::class.java))
                // Because this screen is finished, pressing back from the login screen does not
                // return here.
                finish()
            }
            UserModelManager.USER_MODEL_USER -> {
                ShareUtils.putBoolean(this, "LOGINBACK", true)
                UserModelManager.selectModel(UserModelManager.USER_MODEL_USER)
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
            UserModelManager.USER_MODEL_XIEYIYHYS -> {
                // Nothing is finished in this branch, so closing the web page returns to the mode
                // choice.
                BrowserActivity.browse(this, "http://m.app.example/detail/case?id=4829", true)
            }
            UserModelManager.USER_MODEL_XIEYIYSZC -> {
                BrowserActivity.browse(this, "http://m.app.example/detail/case?id=4476", true)
            }
        }
    }

}
