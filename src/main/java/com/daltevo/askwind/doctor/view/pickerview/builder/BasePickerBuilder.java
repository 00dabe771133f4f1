package com.daltevo.askwind.doctor.view.pickerview.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * Settings shared by the picker builders; each setter returns the concrete builder so calls
 * chain. Text sizes are in sp. The views read the fields.
 */
@SuppressWarnings("unchecked")
public abstract class BasePickerBuilder<B extends BasePickerBuilder<B>> {
    public final Context context;
    public ViewGroup decorView;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public boolean centerLabel = true;
    public String titleText = "";
    public int titleSize = 18;
    public String cancelText = "";
    public String submitText = "";
    public int contentTextSize = 18;
    public float lineSpacingMultiplier = 1.6f;
    public int dividerColor = 0xFFD5D5D5;
    public int textColorCenter = 0xFF2A2A2A;
    public Calendar startDate, endDate, date;

    protected BasePickerBuilder(Context context) {
        this.context = context;
    }

    /** The picker is laid over this group; by default over the activity's content. */
    public B setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return (B) this;
    }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    public B setType(boolean[] type) {
        this.type = type;
        return (B) this;
    }

    public B setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return (B) this;
    }

    /** true: the unit label is drawn on the selected row only; false: on every row. */
    public B isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return (B) this;
    }

    public B setTitleText(String titleText) {
        this.titleText = titleText;
        return (B) this;
    }

    public B setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return (B) this;
    }

    public B setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return (B) this;
    }

    public B setSubmitText(String submitText) {
        this.submitText = submitText;
        return (B) this;
    }

    public B setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return (B) this;
    }

    /** Row height as a multiple of the text size. */
    public B setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return (B) this;
    }

    public B setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return (B) this;
    }

    public B setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return (B) this;
    }

    public B setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return (B) this;
    }

    /** The time shown first. */
    public B setDate(Calendar date) {
        this.date = date;
        return (B) this;
    }
}
