/*
 * Static helpers for a two-button confirm dialog, a one-button message dialog and the loading
 * spinner.
 */
package cn.org.bjca.signet.coss.impl.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.org.bjca.signet.coss.impl.widget.LoadingDialog;

public class DialogUtil {

    /** Both buttons close the dialog, then call their listener (with a null view). */
    public static void showConfirmDialog(Activity activity, String title, String msg, String okText,
                                         final View.OnClickListener ok, String cancelText,
                                         final View.OnClickListener cancel) {
        // Not cancelable, so back or an outside tap cannot close it. One of the two listeners runs
        // once a button is pressed.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        // The listeners are View callbacks with no view here, so null is passed.
                        ok.onClick(null);
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        cancel.onClick(null);
                    }
                })
                .show();
    }

    public static void showMessage(Activity activity, String msg, DialogInterface.OnClickListener onOk) {
        // This dialog stays cancelable. If it is closed with back, onOk does not run.
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", onOk).show();
    }

    /**
     * The dialog is returned already shown. The caller must dismiss it, because LoadingDialog
     * cannot be cancelled.
     */
    public static LoadingDialog showLoadingDialog(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        return dialog;
    }
}
