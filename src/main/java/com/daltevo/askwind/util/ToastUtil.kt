/*
 * Shows the given text as a short-length toast on the given context.
 */
package com.daltevo.askwind.util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    fun toast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
