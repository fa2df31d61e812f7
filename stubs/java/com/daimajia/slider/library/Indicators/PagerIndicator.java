// Stand-in for AndroidImageSlider (com.daimajia.slider:library 1.1.5; Maven Central serves it, but
// it is built on android.support.v4 and the Picasso 2.5 API, neither of which this program has):
// only the members this program calls.
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in: a row of round dots, one per slide, the current one in the selected colour and size.
 */
public class PagerIndicator extends LinearLayout {

    public enum IndicatorVisibility {
        Visible, Invisible
    }

    public enum Unit {
        DP, Px
    }

    int selectedColor = Color.WHITE;
    int unselectedColor = Color.GRAY;
    float selectedWidth = 6;
    float selectedHeight = 6;
    float unselectedWidth = 6;
    float unselectedHeight = 6;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorVisibility(IndicatorVisibility visibility) {
        setVisibility(visibility == IndicatorVisibility.Visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDefaultIndicatorColor(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    public void setDefaultSelectedIndicatorSize(float width, float height, Unit unit) {
        selectedWidth = toPixels(width, unit);
        selectedHeight = toPixels(height, unit);
    }

    public void setDefaultUnselectedIndicatorSize(float width, float height, Unit unit) {
        unselectedWidth = toPixels(width, unit);
        unselectedHeight = toPixels(height, unit);
    }

    float toPixels(float value, Unit unit) {
        return unit == Unit.DP
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics())
                : value;
    }

    /**
     * Called by SliderLayout whenever the slides or the current slide change.
     */
    public void showPosition(int count, int position) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            boolean selected = i == position;
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(selected ? selectedColor : unselectedColor);
            View dotView = new View(getContext());
            dotView.setBackground(dot);
            LayoutParams params = new LayoutParams((int) (selected ? selectedWidth : unselectedWidth),
                    (int) (selected ? selectedHeight : unselectedHeight));
            params.setMargins(4, 4, 4, 4);
            addView(dotView, params);
        }
    }
}
