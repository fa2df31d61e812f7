/*
 * Does the geometry for the popup: it finds where the screenshot should slide to and then puts the
 * menu under it. It keeps no state, and get returns a new instance on each call.
 */
package com.galdato.serenity4.view.popup;

import android.view.View;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.converter.ScreenConverter;

public class PopupMenuPositioner {

    public static PopupMenuPositioner get() {
        return new PopupMenuPositioner();
    }

    /**
     * Example: image 300 px, menu 400 px and space 16 px need 716 px; from screen Y 1000 with no
     * effect height and a lower limit of 1900, 1716 fits, so the result is 1000. From 1300, 2016
     * overflows, so the result is 1184. The upper check runs first, so it wins if both limits are
     * broken.
     */
    public int getTargetY(View popupView, PopupMenuView popupMenuView, int effectHeight, int upperPositionLimit, int lowerPositionLimit) {

        ScreenConverter screenConverter = ScreenConverter.get();

        Log.d(PopupMenuPositioner.class.getSimpleName(), "popupHeight: " + popupView.getHeight() + " | popupMenuHeight: " + popupMenuView.getHeight());

        int space = popupView.getContext().getResources().getDimensionPixelSize(R.dimen.space);

        // Height consisting of view, menu and space
        int requiredHeight = popupView.getHeight() + space + popupMenuView.getHeight();

        // Target position
        int targetY = screenConverter.getLocationYOnScreen(popupView) + effectHeight;

        // Keep the target position below the upper position limit
        if (targetY < upperPositionLimit) {
            return upperPositionLimit;
        }

        // Adjust target position if needed, to not extend the bottom screen limit
        if ((targetY + requiredHeight) > lowerPositionLimit) {
            return lowerPositionLimit - requiredHeight;
        }

        return targetY;

    }

    /**
     * Reads the image's current screen position, so call it only after the slide has ended. The
     * menu's left edge is set to screen_space_h, and its top to one space below the image's
     * bottom.
     */
    public void positionPopupMenuView(PopupMenuView popupMenuView, View popupView) {

        ScreenConverter screenConverter = ScreenConverter.get();

        int screenSpaceH = popupView.getContext().getResources().getDimensionPixelSize(R.dimen.screen_space_h);

        int space = popupView.getContext().getResources().getDimensionPixelSize(R.dimen.space);

        int popupMenuY = screenConverter.getLocationYOnScreen(popupView) + popupView.getHeight() + space;

        popupMenuView.setX(screenSpaceH);
        popupMenuView.setY(popupMenuY);
    }
}
