/*
 * Reads the "url" query parameter from the link that launched this activity. A non-empty value is
 * handed to BrowserActivity.browse, and then the activity closes itself, so it stays open for only
 * one launch.
 */
package com.daltevo.askwind.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.daltevo.askwind.R
import com.daltevo.askwind.browser.BrowserActivity

class SchemeActivity : Activity() {

    private var params: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scheme)
        initIntent()
    }

    companion object {
        const val TAG: String = "SchemeActivity"
        const val URL: String = "url"
    }

    fun initIntent() {
        val intent: Intent = intent
        val uri = intent.getData()
        if (uri != null) {
            // If the intent has no data or no such parameter, params stays null. An empty value
            // also skips browsing, but finish still runs in every case.
            params = uri.getQueryParameter(URL)
        }
        Log.d(TAG, "url = " + params)
        if (!TextUtils.isEmpty(params)) {
            BrowserActivity.browse(this, params);
        }
        finish()

    }
}
