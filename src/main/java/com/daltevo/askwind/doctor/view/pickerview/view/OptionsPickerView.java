/*
 * Fills three wheels from one to three nested lists and keeps the lower wheels matched to the
 * upper ones: a release on the first or second wheel sends the wheels below it back to their first
 * item and rebuilds all item texts. A list not given hides its wheel, whose position then stays 0.
 * Confirm reports the three positions.
 */
package com.daltevo.askwind.doctor.view.pickerview.view;

import android.view.View;

import com.daltevo.askwind.doctor.view.pickerview.builder.BasePickerBuilder;
import com.daltevo.askwind.doctor.view.pickerview.interfaces.IPickerViewData;
import com.daltevo.askwind.doctor.view.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One- to three-level options picker: the second list shown is the one of the first item chosen,
 * the third the one of the first and second items chosen.
 */
public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final WheelView w1, w2, w3;
    private List<?> l1;
    private List<? extends List<?>> l2;
    private List<? extends List<? extends List<?>>> l3;

    public OptionsPickerView(BasePickerBuilder<?> o, OnOptionsSelectListener listener) {
        super(o);
        this.listener = listener;
        w1 = addWheel("");
        w2 = addWheel("");
        w3 = addWheel("");
        w1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The lower wheels go back to the top before refresh, because their old positions
                // belonged to another sublist.
                w2.setCurrentItem(0);
                w3.setCurrentItem(0);
                refresh();
            }
        });
        w2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                w3.setCurrentItem(0);
                refresh();
            }
        });
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        l1 = options1;
        l2 = options2;
        l3 = options3;
        refresh();
    }

    private void refresh() {
        w1.setItems(texts(l1));
        int i1 = w1.getCurrentItem();
        // The check i1 < l2.size() covers a second list shorter than the first; the wheel then
        // gets no items and its position clamps to 0.
        w2.setItems(texts(l2 != null && i1 < l2.size() ? l2.get(i1) : null));
        w2.setVisibility(l2 == null ? View.GONE : View.VISIBLE);
        int i2 = w2.getCurrentItem();
        // Third-level items come from l3[i1][i2] only when both indexes fit; otherwise the wheel
        // is left empty.
        w3.setItems(texts(l3 != null && i1 < l3.size() && i2 < l3.get(i1).size() ? l3.get(i1).get(i2) : null));
        w3.setVisibility(l3 == null ? View.GONE : View.VISIBLE);
    }

    private static List<String> texts(List<?> list) {
        List<String> texts = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                // A null item shows as the text null, because String.valueOf is used.
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        return texts;
    }

    @Override
    protected void onSubmit(View v) {
        // Without a listener, confirm only closes the picker.
        if (listener != null) {
            listener.onOptionsSelect(w1.getCurrentItem(), w2.getCurrentItem(), w3.getCurrentItem(), v);
        }
    }
}
