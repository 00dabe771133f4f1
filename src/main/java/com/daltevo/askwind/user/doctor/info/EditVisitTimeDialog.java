/*
 * Bottom dialog for editing one calendar day's visit schedule. Morning and afternoon each choose
 * one of four types (ordinary, expert, special, rest), plus a repeat toggle and a notes field. The
 * constructor picks a layout, wires the views and preselects them from the given VisitInfo.
 * Confirm posts the choice to "schedules/update". On success it updates the VisitInfo and the
 * calendar cell's view holder, closes the dialog and, for repeating schedules, posts a
 * CalendarView.UpdateVisitInfoEvent.
 */
package com.daltevo.askwind.user.doctor.info;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ShareUtils;
import com.daltevo.askwind.util.ViewUtil;
import com.daltevo.askwind.view.calendar.CalendarView;
import com.daltevo.askwind.view.calendar.VisitInfo;

import org.greenrobot.eventbus.EventBus;

public class EditVisitTimeDialog extends Dialog implements View.OnClickListener {
    private VisitInfo visitInfo;
    /**
     * Each index matches the same index in mForenoonViews and mAfternoonViews; the selected index
     * is turned back into this string to send as am or pm.
     */
    private final String[] types = {"普通", "专家", "特需", "休息"};
    private CalendarView.MyViewHolder viewHolder;

    /**
     * Filled in configView in the order normal, expert, special, nothing, matching types.
     */
    private View mForenoonViews[] = new View[4];
    private View mAfternoonViews[] = new View[4];
    private EditText editText;
    private View mRepeatView;
    private TextView mRepeatTitle;
    /**
     * Existing notes, placed in the remark field when the dialog is built.
     */
    private String notes;

    public EditVisitTimeDialog(Context context, VisitInfo visitInfo, CalendarView.MyViewHolder viewHolder, String notes) {
        super(context);
        this.visitInfo = visitInfo;
        this.viewHolder = viewHolder;
        this.notes = notes;
        configView(context);
    }

    private void configView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A stored value of "1" picks the elder layout; any other value uses the standard layout.
        String elder = ShareUtils.getValue(context, "elder");
        if(elder.equals("1")){
            setContentView(R.layout.edit_visit_time_elder);
        }else{
            setContentView(R.layout.edit_visit_time);
        }

        // Styles the window as a borderless sheet, cancelable by touching outside, with layout
        // params set to full width, content height and bottom gravity.
        getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
        View view = getWindow().getDecorView();

        view.setPadding(0,
                0,
                0,
                0);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        findViewById(R.id.btn_close).setOnClickListener(this);

        mForenoonViews[0] = findViewById(R.id.forenoon_title_normal);
        mForenoonViews[1] = findViewById(R.id.forenoon_title_expert);
        mForenoonViews[2] = findViewById(R.id.forenoon_title_special);
        mForenoonViews[3] = findViewById(R.id.forenoon_title_nothing);
        mAfternoonViews[0] = findViewById(R.id.afternoon_title_normal);
        mAfternoonViews[1] = findViewById(R.id.afternoon_title_expert);
        mAfternoonViews[2] = findViewById(R.id.afternoon_title_special);
        mAfternoonViews[3] = findViewById(R.id.afternoon_title_nothing);
        editText = findViewById(R.id.remark);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        mRepeatView = findViewById(R.id.repeat_layout);
        mRepeatTitle = findViewById(R.id.repeat_title);
        mRepeatView.setOnClickListener(this);

        for (View v : mForenoonViews) {
            v.setOnClickListener(this);
        }

        for (View v : mAfternoonViews) {
            v.setOnClickListener(this);
        }

        // The inner month is zero-based, hence +1; inner month 0 and day 5 give "1月5日".
        String dateText = String.format("%s月%s日", visitInfo.getInnerMonth() + 1, visitInfo.getInnerDay());
        ((TextView) findViewById(R.id.date_forenoon)).setText(getContext().getString(R.string.edit_visit_s_forenoon, dateText));
        ((TextView) findViewById(R.id.date_afternoon)).setText(getContext().getString(R.string.edit_visit_s_afternoon, dateText));

        String am = visitInfo.getAm();
        String pm = visitInfo.getPm();
        // An empty value, "休息" (rest) or "无" (none) selects the rest option. Any other value is
        // matched against types; a value that matches nothing leaves the morning unselected, so
        // confirm would show a toast.
        if (TextUtils.isEmpty(am) || "休息".equals(am) || "无".equals(am)) {
            mForenoonViews[3].setSelected(true);
        } else {
            for (int i = 0; i < types.length; i++) {
                if (types[i].equals(am)) {
                    mForenoonViews[i].setSelected(true);
                    break;
                }
            }
        }

        // The afternoon follows the same rules as the morning.
        if (TextUtils.isEmpty(pm) || "休息".equals(pm) || "无".equals(pm)) {
            mAfternoonViews[3].setSelected(true);
        } else {
            for (int i = 0; i < types.length; i++) {
                if (types[i].equals(pm)) {
                    mAfternoonViews[i].setSelected(true);
                    break;
                }
            }
        }

        // Only "1" counts as repeat on; any other value, including null, leaves it off.
        boolean isSelected = "1".equals(visitInfo.getRepeat());
        mRepeatView.setSelected(isSelected);
        mRepeatTitle.setText(R.string.edit_visit_repeat);

        editText.setText(notes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.forenoon_title_normal:
            case R.id.forenoon_title_expert:
            case R.id.forenoon_title_special:
            case R.id.forenoon_title_nothing:
                // Makes the four morning views act as a radio group: only the tapped view stays
                // selected.
                for (View v1 : mForenoonViews) {
                    v1.setSelected(v1.getId() == v.getId());
                }
                break;
            case R.id.afternoon_title_normal:
            case R.id.afternoon_title_expert:
            case R.id.afternoon_title_special:
            case R.id.afternoon_title_nothing:
                // The afternoon views form their own radio group.
                for (View v1 : mAfternoonViews) {
                    v1.setSelected(v1.getId() == v.getId());
                }
                break;
            case R.id.btn_confirm:
                onConfimClicked();
                break;
            case R.id.repeat_layout:
                // Repeat is a plain toggle that onConfimClicked reads as "1" or "0".
                mRepeatView.setSelected(!mRepeatView.isSelected());
                break;
        }
    }

    private void onConfimClicked() {
        String amType = null;
        boolean hasAmType = false;
        // The first selected view's index picks the type string; with none selected, hasAmType
        // stays false.
        for (int i = 0; i < mForenoonViews.length; i++) {
            if (mForenoonViews[i].isSelected()) {
                amType = types[i];
                hasAmType = true;
                break;
            }
        }

        String pmType = null;
        boolean hasPmType = false;
        for (int i = 0; i < mAfternoonViews.length; i++) {
            if (mAfternoonViews[i].isSelected()) {
                pmType = types[i];
                hasPmType = true;
                break;
            }
        }

        // The morning is checked first, so at most one toast appears and no request is sent.
        if (!hasAmType) {
            ViewUtil.showToast(R.string.please_choose_forenoon_type);
            return;
        }

        if (!hasPmType) {
            ViewUtil.showToast(R.string.please_choose_afternoon_type);
            return;
        }

        // The year is printed as-is, while month and day are padded to two digits; inner month 2
        // and day 7 give "0307" after the year.
        String day = String.format("%s%02d%02d", visitInfo.getInnerYear(), visitInfo.getInnerMonth() + 1, visitInfo.getInnerDay());
        String repeat = mRepeatView.isSelected() ? "1" : "0";
        BaseParameter parameter = new BaseParameter();
        parameter.put("id", UserManager.getIntance().getUserInfo().getId());
        parameter.put("day", day);
        parameter.put("am", amType);
        parameter.put("pm", pmType);

        // Final copies so the anonymous callback below can read them.
        final String amType1 = amType;
        final String pmType1 = pmType;

        // Trimmed, and sent and used in the view holder in this trimmed form.
        final String notes = editText.getText().toString().trim();
        parameter.put("notes", notes);

        parameter.put("repeat", repeat);

        HttpUtil.postAsync("schedules/update", parameter, new HttpCallback<CommonResponse>() {
            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse>() {
                };
            }

            @Override
            public void onSuccess(CommonResponse response) {
                // Local state changes only after the server reports success; notes are updated
                // before fillData redraws the cell.
                if (response.isSuccess()) {
                    visitInfo.setDay(day);
                    visitInfo.setAm(amType1);
                    visitInfo.setPm(pmType1);
                    visitInfo.setRepeat(repeat);
                    viewHolder.updateNotes(notes);
                    viewHolder.fillData(visitInfo);
                    dismiss();

                    // Only a repeating schedule posts the update event; otherwise just this one
                    // cell is refreshed.
                    if ("1".equals(repeat)) {
                        EventBus.getDefault().post(new CalendarView.UpdateVisitInfoEvent());
                    }
                } else {
                    // Shows the server's message, or the generic edit_failed text when the message
                    // is empty; the dialog stays open.
                    ViewUtil.showToast(TextUtils.isEmpty(response.getMessage()) ? MyAppliation.getApplication().getString(R.string.edit_failed) : response.getMessage());
                }
            }

            @Override
            public void onFailure() {
                // On request failure only a toast appears, the dialog stays open and visitInfo is
                // left unchanged.
                ViewUtil.showToast(R.string.edit_failed);
            }
        });
    }
}
