package com.galdato.serenity4.app.layout;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import icepick.Icepick;

/**
 * LinearLayout that saves and restores the @State fields of its subclasses through Icepick.
 */
public class LinearLayout extends android.widget.LinearLayout {

    public LinearLayout(Context context) {
        super(context);
    }

    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            // Icepick restores the fields and returns the inner state for super.
            state = Icepick.restoreInstanceState(this, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable state = super.onSaveInstanceState();

        try {
            return Icepick.saveInstanceState(this, state);
        } catch (Exception e) {
            // The plain super state is saved and the @State fields are lost.
            e.printStackTrace();
            return state;
        }
    }
}
