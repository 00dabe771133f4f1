package com.daltevo.askwind.doctor.widget.location;

import android.view.View;

/**
 * each implement represents a location in the anchor view, for example, top left, bottom center.
 */
public interface ICalculateLocation {
    /**
     * calculate popwindow x and y coordinates.
     * <p>
     *
     * @param anchorLocation popup window show at anchorLocation, {see anchorLoc}
     * @param popupView the content of popup view. can get popup view width and height, to
     *                  adjust your position.
     * @param anchorView anchor view. can calculate the anchor view's width and height, to
     *                   adjust your position.
     * @return int[] popwindow is pop at this position.
     */
    int[] calculate(int[] anchorLocation, View popupView, View anchorView);
}
