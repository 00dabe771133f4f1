package com.daltevo.askwind.doctor.widget.location;

import android.view.View;

public class BottomCenterLocation implements ICalculateLocation {

    @Override
    public int[] calculate(int[] anchorLoc, View popupView, View anchorView) {
        int[] loc = new int[2];
        // The offset is half the width difference. For example, an anchor 200 wide and a popup 100
        // wide give 50, so x becomes anchorX + 50.
        int windowPopX = (anchorView.getWidth() - popupView.getWidth()) / 2;
        loc[0] = anchorLoc[0] + windowPopX;
        // y is one anchor height below anchorLoc. Popup height is not used.
        loc[1] = anchorLoc[1] + anchorView.getHeight();
        return loc;
    }

}
