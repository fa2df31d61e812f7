/*
 * Provides a single-line numeric text input that keeps its value as a nullable Double and rewrites
 * the text to a formatted number. On focus it saves the value as previousValue and shows it
 * ungrouped, or clears the text for null or zero. When focus is lost, the typed text is parsed
 * with the locale's separators, and a failed parse falls back to previousValue. The parsed value
 * is then normalised by the nullable and zeroAsNull rules and clamped to minValue..maxValue. The
 * digits setting and minValue decide which keys the keyboard accepts. The @State fields are saved
 * and restored with Icepick, after which init reapplies the listeners and key filter.
 */
package com.galdato.serenity4.view.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.NumberConverter;

import icepick.Icepick;
import icepick.State;

import java.text.DecimalFormatSymbols;

public class NumberEditText extends AppCompatEditText {
    public static final boolean DEFAULT_NULLABLE = true;
    public static final boolean DEFAULT_ZERO_AS_NULL = true;

    @State int digits;
    /**
     * 0 by default, so minValue < 0 is false and no minus key is allowed, and a typed 0 stays 0.
     */
    @State Float minValue = 0f;
    /**
     * Used only for clamping after typed input; setValue does not clamp.
     */
    @State Float maxValue = Float.MAX_VALUE;
    @State Double currentValue;
    /**
     * Snapshot taken when focus is gained; the value undo and hasChanged compare against, and the
     * fallback for bad input.
     */
    @State Double previousValue;
    @State boolean nullable = DEFAULT_NULLABLE;
    @State boolean zeroAsNull = DEFAULT_ZERO_AS_NULL;

    String decimalSeparator;
    String groupingSeparator;
    DoneButtonListener doneButtonListener;
    ClearFocusListener clearFocusListener;

    public NumberEditText(Context context) {
        super(context);
        init(null);
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void clear() {
        currentValue = null;
        format();
    }

    protected void format() {
        format(false);
    }

    /**
     * Applies the rules in this order. First, a non-nullable null becomes previousValue, or 0 if
     * there is none. Then zero becomes null when zeroAsNull is set. Clamping runs only for typed
     * input: with minValue 0 and maxValue 10, a typed 15 becomes 10. A null value shows as empty
     * text.
     */
    protected void format(boolean triggeredByTextChange) {
        if (currentValue == null && !nullable) {
            currentValue = previousValue != null ? previousValue : 0;
        }

        if (currentValue != null && Double.valueOf(0).equals(currentValue) && zeroAsNull) {
            currentValue = null;
        }

        if (currentValue != null && triggeredByTextChange) {
            if (currentValue < minValue) currentValue = (double) minValue;
            if (currentValue > maxValue) currentValue = (double) maxValue;
        }

        String newText = "";

        if (currentValue != null) {
            newText = NumberConverter.get().format(currentValue, digits);
        }

        setText(newText);
    }

    /**
     * Entry point when focus is lost. It parses the text and hands the result to format(true) so
     * that the clamping applies.
     */
    protected void formatValueAfterInput() {
        try {
            String text = getStringValue();

            if (text == null || text.length() <= 0) {
                currentValue = null;
            } else {
                // When the text holds the locale decimal separator, the grouping separators are
                // removed and the decimal separator is made a dot. For example, with ',' as
                // decimal and '.' as grouping, "1.234,5" becomes "1234.5".
                if (text.contains(decimalSeparator)) {
                    text = text
                        .replace(groupingSeparator, "")
                        .replace(decimalSeparator, ".")
                    ;
                }

                // Collapses runs of two to four dots into one before parsing.
                text = text
                    .replace("....", ".")
                    .replace("...", ".")
                    .replace("..", ".")
                ;

                currentValue = Double.parseDouble(text);
            }
        } catch (Exception exception) {
            currentValue = previousValue;
        }

        format(true);
    }

    public int getDigits() {
        return digits;
    }

    public Double getDouble() {
        return currentValue;
    }

    /**
     * Truncates toward zero, and a null value reads as 0.
     */
    public int getIntValue() {
        return (int) getValue();
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public Double getPreviousDouble() {
        return previousValue;
    }

    public int getPreviousIntValue() {
        return (int) getPreviousValue();
    }

    public double getPreviousValue() {
        return previousValue != null ? previousValue : 0;
    }

    public String getStringValue() {
        if (getText() != null) {
            return getText().toString();
        } else {
            return null;
        }
    }

    public double getValue() {
        return currentValue != null ? currentValue : 0;
    }

    /**
     * A change between null and a value counts as a change, two nulls count as unchanged, and
     * otherwise Double.equals decides.
     */
    public boolean hasChanged() {
        if (currentValue == null && previousValue != null) return true;
        if (previousValue == null && currentValue != null) return true;
        if (currentValue == null) return false;

        return !currentValue.equals(previousValue);
    }

    protected void init(AttributeSet attrs) {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        DecimalFormatSymbols formatSymbols = DecimalFormatSymbols.getInstance();
        decimalSeparator = String.valueOf(formatSymbols.getDecimalSeparator());
        groupingSeparator = String.valueOf(formatSymbols.getGroupingSeparator());

        readAttributeSet(attrs);
        setAllowedKeys();
        setLines(1);
        setMaxLines(1);
        initListeners();
    }

    protected void initListeners() {
        setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(hasFocus));

        setOnEditorActionListener((v, actionId, event) -> onActionButtonClicked(actionId));
    }

    public boolean isNull() {
        return currentValue == null;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isZeroAsNull() {
        return zeroAsNull;
    }

    protected void moveCursorToEnd() {
        post(() -> setSelection(length()));
    }

    /**
     * Consumes only the Done action. Clearing focus runs the focus listener, which parses the
     * text, so doneButtonListener sees the final value.
     */
    protected boolean onActionButtonClicked(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Keyboard.hide(this);
            clearFocus();

            if (doneButtonListener != null) doneButtonListener.onDoneClick();

            return true;
        }

        return false;
    }

    protected void onClearFocus() {
        formatValueAfterInput();

        if (clearFocusListener != null) clearFocusListener.onClearFocus();
    }

    protected void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            onSetFocus();
        } else {
            onClearFocus();
        }
    }

    /**
     * Clears focus on Back before the IME handles the key, so the typed text is parsed and
     * formatted.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) clearFocus();
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
        init(null);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    /**
     * Saves previousValue before the user edits, which undo and hasChanged depend on. Null or zero
     * shows an empty field; any other value is shown without grouping and fully selected.
     */
    protected void onSetFocus() {
        preventRefocus();

        previousValue = currentValue;

        if (currentValue == null || currentValue == 0) {
            setText("");
        } else {
            ungroupValue();
            selectAll();
        }
    }

    /**
     * Makes the grandparent view take focus before its children. Any failure, such as a missing or
     * non-ViewGroup grandparent, is only printed.
     */
    protected void preventRefocus() {
        try {
            ViewGroup recyclerView = (ViewGroup) getParent().getParent();
            recyclerView.setFocusableInTouchMode(true);
            recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected void readAttributeSet(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.NumberEditText,
                    0,
                    0
            );

            digits = a.getInt(R.styleable.NumberEditText_numberEditText_digits, 0);
            minValue = a.getFloat(R.styleable.NumberEditText_numberEditText_minValue, 0f);
            maxValue = a.getFloat(R.styleable.NumberEditText_numberEditText_maxValue, Float.MAX_VALUE);

            nullable = a.getBoolean(R.styleable.NumberEditText_numberEditText_nullable, DEFAULT_NULLABLE);
            // zeroAsNull is only honoured for nullable fields; a non-nullable field always ends up
            // false.
            zeroAsNull = nullable ?
                a.getBoolean(R.styleable.NumberEditText_numberEditText_zeroAsNull, DEFAULT_ZERO_AS_NULL)
                :
                false;
            a.recycle();
        }
    }

    @Override
    public void selectAll() {
        // Posted so the selection runs after the current event has finished.
        post(super::selectAll);
    }

    /**
     * Decimals are allowed only when digits is above zero, and the minus key only when minValue is
     * negative. For example, digits 2, a ',' decimal separator and minValue -5 give
     * "0123456789.,-". Before Android O, only the sign and decimal flags are passed.
     */
    protected void setAllowedKeys() {
        boolean allowDecimals = digits > 0;
        boolean allowNegative = minValue < 0;
        String keys = "0123456789";

        if (allowDecimals) {
            keys += "." + (!decimalSeparator.equals(".") ? decimalSeparator : "");
        }

        if (allowNegative) {
            keys += "-";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setKeyListener(DigitsKeyListener.getInstance(keys));
        } else {
            setKeyListener(DigitsKeyListener.getInstance(allowNegative, allowDecimals));
        }
    }

    public void setClearFocusListener(ClearFocusListener listener) {
        clearFocusListener = listener;
    }

    public void setDigits(int digits) {
        this.digits = digits;
        setAllowedKeys();
        format();
    }

    public void setDoneButtonListener(DoneButtonListener doneButtonListener) {
        this.doneButtonListener = doneButtonListener;
    }

    public void setMaxValue(double maxValue) {
        setMaxValue((float) maxValue);
    }

    /**
     * Does not reformat; the new bound applies from the next typed input.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(double minValue) {
        setMinValue((float) minValue);
    }

    /**
     * Re-derives the allowed keys, since a negative minimum enables the minus key.
     */
    public void setMinValue(float minValue) {
        this.minValue = minValue;
        setAllowedKeys();
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;

        // Turning nullable off also turns zeroAsNull off, keeping the rule that zeroAsNull implies
        // nullable.
        zeroAsNull = nullable && zeroAsNull;

        format();
    }

    /**
     * Refreshes the key filter only when digits actually changes, then formats without clamping.
     */
    public void setValue(Double currentValue, int digits) {
        if (digits != this.digits) {
            this.digits = digits;
            setAllowedKeys();
        }

        this.currentValue = currentValue;

        format();
    }

    public void setValue(Double currentValue) {
        this.currentValue = currentValue;

        format();
    }

    public void setValue(float currentValue, int digits) {
        setValue((double) currentValue, digits);
    }

    public void setValue(int currentValue) {
        setValue((double) currentValue);
    }

    public void setZeroAsNull(boolean zeroAsNull) {
        this.zeroAsNull = zeroAsNull;
        // Turning zeroAsNull on forces nullable on; unlike setNullable, this does not reformat.
        nullable = zeroAsNull || nullable;
    }

    public void undo() {
        currentValue = previousValue;

        format();
    }

    protected void ungroupValue() {
        if (currentValue != null) {
            setText(NumberConverter.get().format(currentValue, digits, false));
        }
    }

    public interface ClearFocusListener {
        void onClearFocus();
    }

    public interface DoneButtonListener {
        void onDoneClick();
    }
}
