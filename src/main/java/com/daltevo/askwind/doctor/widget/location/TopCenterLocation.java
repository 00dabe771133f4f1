package com.daltevo.askwind.doctor.widget.location;

import android.view.View;

public class TopCenterLocation implements ICalculateLocation {

    @Override
    public int[] calculate(int[] anchorLoc, View popupView, View anchorView) {
        int[] loc = new int[2];
        // The offset is half the width difference. For example, widths of 200 and 100 give 50, so
        // x becomes anchorX + 50.
        int windowPopX = (anchorView.getWidth() - popupView.getWidth()) / 2;
        loc[0] = anchorLoc[0] + windowPopX;
        // y is moved up by the popup's height, not the anchor's.
        loc[1] = anchorLoc[1] - popupView.getHeight();
        return loc;
    }

}
