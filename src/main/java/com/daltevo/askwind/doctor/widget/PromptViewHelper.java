/*
 * A helper holds one manager and one listener. addPrompt installs a long-click handler that asks
 * the manager to show a popup at the position its Location computes. For each show, the manager
 * inflates and binds a fresh content view, measures it, places it in screen coordinates, and wraps
 * the listener so that a choice dismisses the popup first.
 */
package com.daltevo.askwind.doctor.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.daltevo.askwind.doctor.widget.location.ICalculateLocation;
import com.daltevo.askwind.doctor.widget.location.TopLeftLocation;
import android.graphics.Color;

/**
 * Long-press menus on views (e.g. copy / recall on a chat bubble): addPrompt(anchor) makes a long
 * press on the anchor pop up the manager's view at the manager's location; choosing an entry closes
 * the popup and reports the entry's index.
 */
public class PromptViewHelper {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** Where the popup sits relative to its anchor. */
    public enum Location {
        TOP_LEFT(new TopLeftLocation());

        /**
         * The calculator that show calls with the anchor's screen position, the measured content
         * view and the anchor.
         */
        final ICalculateLocation calculateLocation;

        Location(ICalculateLocation calculateLocation) {
            this.calculateLocation = calculateLocation;
        }
    }

    /** Makes and places the popup's content; subclasses inflate it and bind the entries. */
    public static abstract class PromptViewManager {
        protected Activity activity;
        /**
         * Set at each show, before inflateView and bindData run, to a wrapper that dismisses this
         * show's popup and then passes the position on.
         */
        protected OnItemClickListener onItemClickListener;
        private final String[] contentArray;
        private final Location location;
        private PopupWindow popupWindow;

        public PromptViewManager(Activity activity, String[] contentArray, Location location) {
            this.activity = activity;
            this.contentArray = contentArray;
            this.location = location;
        }

        public abstract View inflateView();

        public abstract void bindData(View view, String[] contentArray);

        void show(View anchor, final OnItemClickListener listener) {
            onItemClickListener = new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            };
            View view = inflateView();
            bindData(view, contentArray);
            // Measured without bounds and laid out so that the location calculation knows its size
            // before the popup exists.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // With a background set and outside touches allowed, a tap outside the popup closes
            // it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            int[] anchorLoc = new int[2];
            anchor.getLocationOnScreen(anchorLoc);
            int[] xy = location.calculateLocation.calculate(anchorLoc, view, anchor);
            // NO_GRAVITY makes xy absolute screen coordinates, the same frame as
            // getLocationOnScreen.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xy[0], xy[1]);
        }
    }

    private PromptViewManager promptViewManager;
    private OnItemClickListener onItemClickListener;

    public void setPromptViewManager(PromptViewManager promptViewManager) {
        this.promptViewManager = promptViewManager;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addPrompt(View anchor) {
        anchor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The manager and listener are read at press time, so they can be set after
                // addPrompt, but the manager must be set before the first long press.
                promptViewManager.show(v, onItemClickListener);
                // Returning true consumes the press, so no click follows it.
                return true;
            }
        });
    }
}
