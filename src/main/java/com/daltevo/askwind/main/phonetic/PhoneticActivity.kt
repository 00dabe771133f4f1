/*
 * Hosts the phonetic screen: sets the activity layout and places a PhoneticFragment in the
 * container only on first creation, because after a restore the fragment manager brings back the
 * existing fragment.
 */
package com.daltevo.askwind.main.phonetic

import android.os.Bundle
import com.daltevo.askwind.R
import com.daltevo.askwind.app.BaseActivity

class PhoneticActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phonetic)
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.container, PhoneticFragment.newInstance())
                    .commit()
        }
    }
}
