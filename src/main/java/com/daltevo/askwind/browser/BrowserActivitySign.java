package com.daltevo.askwind.browser;

import android.content.Context;
import android.content.Intent;

/**
 * The web page of the signing agreement: the plain in-app page, started on its own class.
 */
public class BrowserActivitySign extends BrowserActivity {

    public static void browse(Context context, String url) {
        open(context, new Intent(context, BrowserActivitySign.class).putExtra("url", url));
    }
}
