/*
 * Floating action button with a white icon tint that can appear after a delay. Every constructor
 * applies the tint through init. showDelayed posts show to the view's queue, by default after
 * LONG_DELAY milliseconds.
 */
package net.dorsavik.main.deal.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FloatingSearchButton extends FloatingActionButton {

    public static final int VERY_SHORT_DELAY = 100;
    public static final int SHORT_DELAY      = 200;
    public static final int DEFAULT_DELAY    = 800;
    /**
     * DEFAULT_DELAY and LONG_DELAY are both 800 ms.
     */
    public static final int LONG_DELAY       = 800;

    public FloatingSearchButton(Context context) {
        super(context);
        init();
    }

    public FloatingSearchButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public FloatingSearchButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    protected void init() {
        setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
    }

    public void showDelayed() {
        showDelayed(LONG_DELAY);
    }

    public void showDelayed(int delay) {
        // show runs later on the view's queue rather than now. Calling this twice queues two show
        // calls.
        postDelayed(this::show, delay);
    }

}
