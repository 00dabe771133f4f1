/*
 * Base for receiving OCR results. launchIdCardActivity opens IDCardInformationActivity with the
 * card side, OCR parameters and show-info flag as extras, and stores itself in a static field of
 * that activity so the screen can hand its result back through onOcrResult.
 */
package cn.org.bjca.identifycore.callback;

import android.content.Context;
import android.content.Intent;

import cn.org.bjca.identifycore.activity.IDCardInformationActivity;
import cn.org.bjca.identifycore.enums.CtidIDCardSide;
import cn.org.bjca.identifycore.params.OCRParams;

/**
 * 核心页面的回掉方法
 */
public abstract class OCRResultCallback {
    /**
     * 上下文
     */
    private Context context;

    public OCRResultCallback(Context context) {
        this.context = context;
    }

    /**
     * Returns true even when context is null and no screen is started.
     */
    public final boolean launchIdCardActivity(CtidIDCardSide fISideFlag, OCRParams fOCRParams, boolean isShowPersonInfo) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("IDCardSide", fISideFlag);
            intent.putExtra("mOCRParams", fOCRParams);
            intent.putExtra("showPersonInfo", isShowPersonInfo);
            intent.setClass(context, IDCardInformationActivity.class);
            // Set before startActivity so the activity finds the callback when it starts; a later
            // launch replaces it.
            IDCardInformationActivity.ocrCallback = this;
            context.startActivity(intent);
        }
        return true;
    }

    /**
     * 获取信息回调方法
     *
     * @param params
     */
    public abstract void onOcrResult(OCRParams params);

}
