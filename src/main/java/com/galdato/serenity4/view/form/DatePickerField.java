/*
 * A form field that lets the user pick a date in a DatePickerDialog, keeps it as year, month and
 * day, and shows it as text with an optional clear icon. A selectedDay of 0 means no date, and
 * getDate, getDateTime and updateClearIcon all test for that. Every change goes through
 * setDate(int, int, int), which stores the parts and then refreshes the text and the clear icon.
 * The @State fields are saved and restored by FormField, after which updateViews redraws them.
 */
package com.galdato.serenity4.view.form;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.TimeConverter;

import icepick.State;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DatePickerField extends FormField implements DatePickerDialog.OnDateSetListener {
    ImageView clearIcon;
    TextView labelView;

    @State
    String label;
    @State
    String emptyValue;
    @State
    boolean isClearable;
    @State
    int dateDiff;
    @State
    int selectedYear;
    @State
    int selectedMonth;
    @State
    int selectedDay;

    public DatePickerField(@NonNull Context context) {
        super(context);
        init(null);
    }

    public DatePickerField(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DatePickerField(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public String getDate() {
        // The time part is always midnight, so the string ends in 00:00:00.
        DateTime date = selectedDay > 0 ? new DateTime(selectedYear, selectedMonth, selectedDay, 0, 0 ,0) : null;
        if(date != null)
            return date.toString(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));

        return null;
    }

    public int getDateDiff() {
        return dateDiff;
    }

    public DateTime getDateTime() {
        return selectedDay > 0 ? new DateTime(selectedYear, selectedMonth, selectedDay, 0, 0 ,0) : null;
    }

    public String getEmptyValue() {
        return emptyValue;
    }

    public String getLabel() {
        return label;
    }

    protected void init(@Nullable AttributeSet attrs) {
        View.inflate(getContext(), R.layout.form_field, this);

        // Without attributes, label and emptyValue stay null, and both isClearable and
        // highlightSelected stay false.
        if(attrs != null) {
            TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.DatePickerField, 0, 0);
            label = array.getString(R.styleable.DatePickerField_datePickerField_label);
            emptyValue = array.getString(R.styleable.DatePickerField_datePickerField_emptyValue);
            dateDiff = array.getInt(R.styleable.DatePickerField_datePickerField_dateDiff, 0);
            isClearable = array.getBoolean(R.styleable.DatePickerField_datePickerField_clearable, true);
            highlightSelected = array.getBoolean(R.styleable.DatePickerField_datePickerField_highlightSelected, true);
            array.recycle();
        }

        // initViews must run first, because updateViews writes to the views it finds.
        initViews();
        updateViews();
    }

    protected void initViews() {
        clearIcon = findViewById(R.id.clear);
        labelView = findViewById(R.id.label);
        // valueView is the field declared in FormField, so highlightValue works on this same
        // button.
        valueView = findViewById(R.id.value);

        clearIcon.setVisibility(isClearable ? View.VISIBLE : View.GONE);

        valueView.setOnClickListener(view -> onSelectClick());

        clearIcon.setOnClickListener(v -> onClearClick());
    }

    protected void onClearClick() {
        setDate(0, 0, 0);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The dialog counts months from 0 while Joda counts from 1, so January arrives as 0 and is
        // stored as 1.
        setDate(year, ++month, day);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // super runs Icepick first, so the restored fields are in place before the views are
        // redrawn.
        updateViews();
    }

    protected void onSelectClick() {
        // The context must be an Activity, or this cast throws ClassCastException.
        Keyboard.hide((Activity)getContext());

        DateTime date = getDateTime();
        // Without a selected date, start from today shifted by dateDiff
        date = date != null ? date : new DateTime().plusDays(dateDiff);

        // The month is turned back to the dialog's 0-based form; this field is the callback, so
        // the choice returns through onDateSet.
        new DatePickerDialog(getContext(), R.style.SerenityCalendarTheme, this, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth()).show();
    }

    public void setClearable(boolean clearable) {
        isClearable = clearable;
        clearIcon.setVisibility(clearable ? View.VISIBLE : View.GONE);
    }

    public void setDate(String date) {
        if(date != null) {
            // The string must match yyyy-MM-dd HH:mm:ss, otherwise Joda throws
            // IllegalArgumentException; null leaves the date unchanged.
            setDateTime(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(date));
        }
    }

    public void setDateDiff(int dateDiff) {
        // This only changes the day the next dialog opens on when no date is selected.
        this.dateDiff = dateDiff;
    }

    public void setDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;

        updateValue();
        updateClearIcon();
    }

    public void setDateTime(DateTime dateTime) {
        if(dateTime != null)
            setDate(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth());
    }

    public void setEmptyValue(String emptyValue) {
        // The text is not refreshed here; a new empty value shows on the next updateValue.
        this.emptyValue = emptyValue;
    }

    public void setLabel(String label) {
        this.label = label;
        updateLabel();
    }

    protected void updateClearIcon() {
        if(getDate() == null) {
            clearIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.icon));
            // Without a date the clear icon is greyed and dimmed, and the value loses its
            // highlight.
            clearIcon.setAlpha(0.3f);

            highlightValue(false);
        }
        else {
            clearIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.clear_button_background));
            clearIcon.setAlpha(1f);

            highlightValue(true);
        }
    }

    protected void updateLabel() {
        labelView.setText(label);
    }

    protected void updateValue() {
        DateTime date = getDateTime();
        if (date != null)
            valueView.setText(TimeConverter.get().date(date, true));
        else
            valueView.setText(emptyValue);
    }

    protected void updateViews() {
        updateLabel();
        updateValue();
        updateClearIcon();
    }
}
