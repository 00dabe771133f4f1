package com.daltevo.askwind.doctor.view.pickerview.interfaces;

/** An options-picker item that supplies its own text; other items show their toString(). */
public interface IPickerViewData {
    String getPickerViewText();
}
