package com.daltevo.askwind.doctor.widget.location;

import android.view.View;

public class TopRightLocation implements ICalculateLocation {
    @Override
    public int[] calculate(int[] anchorLoc, View popupView, View anchorView) {
        int[] loc = new int[2];
        // For example, an anchor 200 wide and a popup 80 wide give 120, so x becomes anchorX +
        // 120.
        int xoff = anchorView.getWidth() - popupView.getWidth();
        loc[0] = anchorLoc[0] + xoff;
        loc[1] = anchorLoc[1] - popupView.getHeight();
        return loc;
    }
}
