/*
 * Base for form fields whose value is a MaterialButton. It switches that button between a
 * highlighted and a plain color set, and it saves and restores the view's @State fields through
 * Icepick around the normal view state. Subclasses must assign valueView before highlightValue is
 * called.
 */
package com.galdato.serenity4.view.form;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.R;

import icepick.Icepick;
import icepick.State;

public class FormField extends FrameLayout {
    MaterialButton valueView;

    @State
    boolean highlightSelected;

    public FormField(@NonNull Context context) {
        super(context);
    }

    public FormField(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FormField(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void highlightValue(boolean highlight) {
        // The highlight shows only when the field allows it and the caller asks for it; every
        // other case restores the plain colors.
        if(highlightSelected && highlight) {
            valueView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.highlighted_beta_button_background));
            valueView.setRippleColorResource(R.color.highlighted_beta_button_ripple);
            valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.highlighted_beta_button));
        }
        else {
            valueView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.beta_button_background));
            valueView.setRippleColorResource(R.color.beta_button_ripple);
            valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.beta_button));
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            // Icepick returns the state left after its own fields are read, which is what super
            // expects. Errors in either step are printed and swallowed, so a bad restore does not
            // crash the view.
            state = Icepick.restoreInstanceState(this, state);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable state = super.onSaveInstanceState();

        try {
            // Wraps the framework's state with the @State fields; if that fails, the unwrapped
            // state is returned.
            state = Icepick.saveInstanceState(this, state);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return state;
    }
}
