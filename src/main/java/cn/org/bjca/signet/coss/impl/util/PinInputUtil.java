/*
 * Shows a modal PIN entry dialog and reports the typed PIN or the cancellation through a small
 * callback interface.
 */
package cn.org.bjca.signet.coss.impl.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

public class PinInputUtil {

    /**
     * Exactly one of these methods is called per shown dialog, because the dialog cannot be
     * dismissed any other way.
     */
    public interface PinInputCallback {
        void onCancel();

        void onPinEntered(String pin);
    }

    public static void show(Activity activity, final PinInputCallback callback) {
        final EditText input = new EditText(activity);
        // Password variation, so the typed characters are masked.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint("请输入证书密码");
        new AlertDialog.Builder(activity).setTitle("证书密码").setView(input).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        // The text is trimmed but not validated, so " 123456 " arrives as "123456"
                        // and an empty entry arrives as "".
                        callback.onPinEntered(input.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
