/*
 * Builds the overlay in code from the builder's fields and leaves the wheel row empty for
 * subclasses, which fill it through addWheel after this constructor has made the row. show
 * attaches the overlay, dismiss detaches it, and confirm runs onSubmit before dismissing, so the
 * choice is read while the wheels are still in place.
 */
package com.daltevo.askwind.doctor.view.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevo.askwind.doctor.view.pickerview.builder.BasePickerBuilder;

/**
 * Bottom panel laid over the decor view: a bar with cancel, title and confirm above a row of
 * wheels. Confirm reports the choice and closes; cancel or a tap on the dimmed area closes.
 */
public abstract class BasePickerView {
    protected final BasePickerBuilder<?> o;
    protected final Context context;
    protected final LinearLayout wheels;
    private final FrameLayout root;

    protected BasePickerView(BasePickerBuilder<?> o) {
        this.o = o;
        this.context = o.context;
        float density = context.getResources().getDisplayMetrics().density;
        root = new FrameLayout(context);
        // Translucent black fills the whole decor view behind the panel, and tapping it closes the
        // picker.
        root.setBackgroundColor(0x60000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // The panel consumes its own taps, so a tap on the bar or the wheels does not reach the
        // root's listener and close the picker.
        content.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        // An empty cancel or confirm text falls back to a built-in label, so each button always
        // shows something.
        TextView cancel = barText(TextUtils.isEmpty(o.cancelText) ? "取消" : o.cancelText, 16, 0xFF666666);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = barText(o.titleText, o.titleSize, 0xFF333333);
        TextView submit = barText(TextUtils.isEmpty(o.submitText) ? "确定" : o.submitText, 16, 0xFF1E88E5);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
                dismiss();
            }
        });
        // Bar height in dp turned into pixels, e.g. 48 at density 2.0 gives 96 px.
        int barHeight = (int) (48 * density);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        // Zero width with weight 1 lets the title take whatever width the two buttons leave.
        bar.addView(title, new LinearLayout.LayoutParams(0, barHeight, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(bar);
        content.addView(wheels);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView barText(String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    protected WheelView addWheel(String label) {
        WheelView wheel = new WheelView(context, o, label);
        // Every wheel gets weight 1, so the visible wheels split the row width evenly, and GONE
        // ones take none.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void show() {
        // Already attached: adding the same view a second time would fail because it already has a
        // parent, so show returns instead.
        if (root.getParent() != null) {
            return;
        }
        // Without a decor view set, the context must be an Activity, since it is cast to reach the
        // content frame.
        ViewGroup decor = o.decorView != null ? o.decorView
                : (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        decor.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        // Does nothing when the picker is not shown, so cancel, the dimmed area and confirm can
        // all call it.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    /** Confirm was tapped: report the current choice. */
    protected abstract void onSubmit(View v);
}
