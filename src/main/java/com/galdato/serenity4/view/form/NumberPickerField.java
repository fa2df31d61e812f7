/*
 * Shows a tappable form field holding one whole number, picked from a NumberPickerDialog. A tap
 * hides the keyboard and opens the dialog with the current number and range, and onNumberSelected
 * stores the result and redraws. A value of 0 means "nothing selected": it shows emptyValue, dims
 * the clear icon, and is what clearing sets. So a picked 0 looks the same as an empty field.
 * Settings are @State fields, and the views are redrawn after the superclass restores state.
 */
package com.galdato.serenity4.view.form;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;

import icepick.State;

public class NumberPickerField extends FormField implements NumberPickerDialog.Listener {
    @State String emptyValue;
    @State int max;
    @State int min;
    @State String label;
    @State boolean isClearable;
    @State int selectedNumber;
    @State int step;
    @State String textPattern;

    ImageView clearIcon;
    TextView labelView;

    public NumberPickerField(Context context) {
        super(context);
        init(null);
    }

    public NumberPickerField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NumberPickerField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public String getEmptyValue() {
        return emptyValue;
    }

    public String getLabel() {
        return label;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getNumber() {
        return selectedNumber;
    }

    /**
     * Fills the pattern, or the bare number when no pattern is set. For example, "%number% min"
     * with 15 gives "15 min".
     */
    public String getNumberText() {
        String pattern = textPattern != null ? textPattern : "%number%";

        return pattern.replace("%number%", String.valueOf(selectedNumber));
    }

    public int getStep() {
        return step;
    }

    /**
     * Returns the shown text, which is emptyValue when the number is 0.
     */
    public String getText() {
        return valueView.getText().toString();
    }

    public String getTextPattern() {
        return textPattern;
    }

    /**
     * Defaults of 0..100 step 1 apply only when attributes are present; otherwise every int field
     * starts at 0.
     */
    protected void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.form_field, this);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.NumberPickerField,
                    0,
                    0
            );

            label = a.getString(R.styleable.NumberPickerField_numberPickerField_label);
            emptyValue = a.getString(R.styleable.NumberPickerField_numberPickerField_emptyValue);
            textPattern = a.getString(R.styleable.NumberPickerField_numberPickerField_textPattern);

            min = a.getInt(R.styleable.NumberPickerField_numberPickerField_min, 0);
            max = a.getInt(R.styleable.NumberPickerField_numberPickerField_max, 100);
            step = a.getInt(R.styleable.NumberPickerField_numberPickerField_step, 1);
            selectedNumber = a.getInt(R.styleable.NumberPickerField_numberPickerField_value, 0);

            isClearable = a.getBoolean(R.styleable.NumberPickerField_numberPickerField_clearable, true);
            highlightSelected = a.getBoolean(R.styleable.NumberPickerField_numberPickerField_highlightSelected, true);
            a.recycle();
        }

        initViews();
        updateViews();
    }

    protected void initViews() {
        clearIcon = findViewById(R.id.clear);
        labelView = findViewById(R.id.label);
        valueView = findViewById(R.id.value);

        clearIcon.setVisibility(isClearable ? View.VISIBLE : View.GONE);
        valueView.setOnClickListener(v -> onSelectClick());
        clearIcon.setOnClickListener(v -> onClearClick());
    }

    /**
     * Resets to 0, the value treated as empty.
     */
    protected void onClearClick() {
        selectedNumber = 0;
        updateValue();
        updateClearIcon();
    }

    @Override
    public void onNumberSelected(int number) {
        setNumber(number);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        updateViews();
    }

    /**
     * Requires an Activity context. The dialog reads min, max, step and textPattern at this
     * moment, so the setters below take effect on the next open.
     */
    protected void onSelectClick() {
        Keyboard.hide((Activity) getContext());

        NumberPickerDialog.show(getContext(), label, selectedNumber, min, max, step, textPattern, this);
    }

    public void setClearable(boolean isClearable) {
        this.isClearable = isClearable;
        clearIcon.setVisibility(isClearable ? View.VISIBLE : View.GONE);
    }

    public void setEmptyValue(String emptyValue) {
        this.emptyValue = emptyValue;
    }

    public void setLabel(String label) {
        this.label = label;
        updateLabel();
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setNumber(int selectedNumber) {
        this.selectedNumber = selectedNumber;
        updateValue();
        updateClearIcon();
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Does not redraw; the new pattern shows on the next updateValue.
     */
    public void setTextPattern(String textPattern) {
        this.textPattern = textPattern;
    }

    /**
     * Keys off selectedNumber == 0, so a chosen 0 also dims the icon and turns highlighting off.
     */
    protected void updateClearIcon() {
        if (selectedNumber == 0) {
            clearIcon.setColorFilter(ContextCompat.getColor(
                    getContext(),
                    R.color.icon
            ));

            clearIcon.setAlpha(0.3f);

            highlightValue(false);
        } else {
            clearIcon.setColorFilter(ContextCompat.getColor(
                    getContext(),
                    R.color.clear_button_background
            ));

            clearIcon.setAlpha(1.0f);

            highlightValue(true);
        }
    }

    protected void updateLabel() {
        labelView.setText(label);
    }

    protected void updateValue() {
        if (selectedNumber != 0) {
            valueView.setText(getNumberText());
        } else {
            valueView.setText(emptyValue);
        }
    }

    protected void updateViews() {
        updateLabel();
        updateValue();
        updateClearIcon();
    }
}
