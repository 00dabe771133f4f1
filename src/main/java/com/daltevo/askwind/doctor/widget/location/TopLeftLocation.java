package com.daltevo.askwind.doctor.widget.location;

import android.view.View;

public class TopLeftLocation implements ICalculateLocation {
    @Override
    public int[] calculate(int[] anchorLoc, View popupView, View anchorView) {
        int[] loc = new int[2];
        // x is kept as given. Only y moves, by the anchor's height rather than the popup's.
        loc[0] = anchorLoc[0];
        loc[1] = anchorLoc[1] - anchorView.getHeight();
        return loc;
    }

}
