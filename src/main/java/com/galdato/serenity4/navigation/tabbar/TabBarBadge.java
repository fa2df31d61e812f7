/*
 * A small badge inflated from tab_bar_badge that shows a short value and hides itself when there
 * is nothing to show.
 */
package com.galdato.serenity4.navigation.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.R;

public class TabBarBadge extends FrameLayout {

    TextView valueView;

    public TabBarBadge(Context context) {
        super(context);
        init();
    }

    public TabBarBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabBarBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void hide() {
        setVisibility(GONE);
    }

    protected void init() {
        View.inflate(getContext(), R.layout.tab_bar_badge, this);
        valueView = findViewById(R.id.value);
    }

    public void setValue(int value) {
        setValue(String.valueOf(value));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setValue(String value) {
        // null, the empty string and "0" all hide the badge, so setValue(0) hides it.
        if (value == null || value.equals("") || value.equals("0")) {
            hide();
        }
        else {
            // Values longer than two characters collapse to "...": 7 and 42 show as they are,
            // while 100 shows "...".
            String finalValue = value.length() > 2 ? "..." : value;
            valueView.setText(finalValue);
            show();
        }
    }
}
