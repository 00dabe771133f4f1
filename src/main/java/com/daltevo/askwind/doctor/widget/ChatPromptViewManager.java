/*
 * Supplies the chat popup's content for PromptViewHelper: inflateView builds a PromptView, and
 * bindData gives it the labels and passes each tapped item's index on to the manager's
 * onItemClickListener. The shorter constructors fill in two fixed labels, and the one-argument
 * form also uses TOP_LEFT placement.
 */
package com.daltevo.askwind.doctor.widget;

import android.app.Activity;
import android.view.View;

public class ChatPromptViewManager extends PromptViewHelper.PromptViewManager{

    public ChatPromptViewManager(
            Activity activity,
            String[] contentArray,
            PromptViewHelper.Location location) {
        super(activity, contentArray,location);
    }

    public ChatPromptViewManager(Activity activity) {
        this(activity, new String[]{"复制", "撤回"}, PromptViewHelper.Location.TOP_LEFT);
    }

    public ChatPromptViewManager(
            Activity activity,
            PromptViewHelper.Location location) {
        this(activity, new String[]{"复制", "撤回"}, location);
    }

    @Override
    public View inflateView() {
        return new PromptView(activity);
    }

    @Override
    public void bindData(View view, String[] contentArray) {
        // Views of any other type are left with no labels and no click handling.
        if (view instanceof PromptView) {
            PromptView pv = (PromptView) view;
            pv.setContentArray(contentArray);
            pv.setOnItemClickListener(new PromptView.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // The listener is read when the tap happens, not when the view is bound, so
                    // one set after binding still gets clicks; with none set, the tap is dropped.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
        }
    }


}
