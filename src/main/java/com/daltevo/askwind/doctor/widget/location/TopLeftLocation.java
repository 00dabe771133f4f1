package com.daltevo.askwind.doctor.widget.location;

import android.view.View;

public class TopLeftLocation implements ICalculateLocation {
    @Override
    public int[] calculate(int[] anchorLoc, View popupView, View anchorView) {
        int[] loc = new int[2];
        // x is kept as given. Only y moves, by the popup's height, so the popup sits above the
        // anchor.
        loc[0] = anchorLoc[0];
        loc[1] = anchorLoc[1] - popupView.getHeight();
        return loc;
    }

}
