/*
 * Non-cancelable dialog that shows only a spinner, so code must dismiss it.
 */
package cn.org.bjca.signet.coss.impl.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
