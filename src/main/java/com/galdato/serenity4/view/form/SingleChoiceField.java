/*
 * Form field that shows one entry picked from parallel key and value lists, with a label and an
 * optional clear icon. Each constructor inflates the layout, reads any XML attributes, binds the
 * child views and draws them. A tap on the value opens a single-choice dialog; its pick, the clear
 * icon and setSelected all change the selection through setPosition, which redraws the value text
 * and the clear icon together. The @State fields carry the selection across recreation, and
 * restoring state redraws the views from them.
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
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.SingleChoiceDialog;
import com.galdato.serenity4.app.layout.Keyboard;

import icepick.State;

import java.util.ArrayList;

/**
 * Lets the user pick one entry. keyList and valueList are parallel: the same index names one
 * item's key and its displayed value. selectedPosition -1 means nothing is selected.
 */
public class SingleChoiceField extends FormField {
    @State boolean isClearable;
    @State String label;
    @State ArrayList<String> keyList = new ArrayList<>();
    @State ArrayList<String> valueList = new ArrayList<>();
    /**
     * getKey, getValue and updateValue check only for a negative position, so a position must also
     * stay below the size of both lists, or get throws IndexOutOfBoundsException.
     */
    @State int selectedPosition = -1;

    ImageView clearIcon;
    TextView labelView;

    public SingleChoiceField(Context context) {
        super(context);
        init(null);
    }

    public SingleChoiceField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SingleChoiceField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Returns the selected key, or null when nothing is selected.
     */
    public String getKey() {
        // For example, keys ["a","b"], values ["Apple","Banana"] and position 1 give "b" here and
        // "Banana" from getValue.
        return selectedPosition >= 0 ? keyList.get(selectedPosition) : null;
    }

    /**
     * Returns the selected displayed value, or null when nothing is selected.
     */
    public String getValue() {
        return selectedPosition >= 0 ? valueList.get(selectedPosition) : null;
    }

    /**
     * Inflating comes first because initViews looks up the child views. Attributes are read only
     * for XML inflation.
     */
    protected void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.form_field, this);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.SingleChoiceField,
                    0,
                    0
            );

            label = a.getString(R.styleable.SingleChoiceField_singleChoiceField_label);

            // Keys and values are read as separate arrays, so the XML must list them in the same
            // order and number for one index to name one item.
            CharSequence[] keys = a.getTextArray(R.styleable.SingleChoiceField_singleChoiceField_keys);
            if (keys != null) {
                for (CharSequence key : keys) {
                    keyList.add(key.toString());
                }
            }

            CharSequence[] values = a.getTextArray(R.styleable.SingleChoiceField_singleChoiceField_values);
            if (values != null) {
                for (CharSequence value : values) {
                    valueList.add(value.toString());
                }
            }

            // Both flags default to true in XML; a field built in code skips this block, so
            // isClearable keeps its field default of false.
            isClearable = a.getBoolean(R.styleable.SingleChoiceField_singleChoiceField_clearable, true);
            highlightSelected = a.getBoolean(R.styleable.SingleChoiceField_singleChoiceField_highlightSelected, true);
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
        // Clearing goes through setPosition(-1), so the value falls back to the empty-value text
        // and the icon dims.
        clearIcon.setOnClickListener(v -> setPosition(-1));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Redrawing here shows the label and selection held after the superclass restore.
        updateViews();
    }

    /**
     * The context must be a SerenityActivity, or the casts throw ClassCastException.
     */
    protected void onSelectClick() {
        Keyboard.hide((Activity) getContext());

        // The dialog lists the displayed values with the current position marked, and hands the
        // chosen index back to setPosition.
        SingleChoiceDialog.create(label)
                .setItems(valueList, selectedPosition, this::setPosition)
                .show(((SerenityActivity) getContext()).getSupportFragmentManager());
    }

    protected void setPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        updateValue();
        updateClearIcon();
    }

    /**
     * A key that is null or not in keyList clears the selection.
     */
    public void setSelected(String key) {
        // indexOf returns the first match, so with repeated keys the earliest item is selected.
        setPosition(keyList.indexOf(key));
    }

    protected void updateClearIcon() {
        boolean hasSelection = selectedPosition >= 0;

        // With a selection the icon takes the clear-button colour at full opacity; without one it
        // takes the plain icon colour at 0.3 alpha, so it looks inactive.
        clearIcon.setColorFilter(ContextCompat.getColor(
                getContext(),
                hasSelection ? R.color.clear_button_background : R.color.icon
        ));
        clearIcon.setAlpha(hasSelection ? 1.0f : 0.3f);

        highlightValue(hasSelection);
    }

    protected void updateValue() {
        valueView.setText(selectedPosition >= 0
                ? valueList.get(selectedPosition)
                : getContext().getString(R.string.form_field_empty_value));
    }

    protected void updateViews() {
        // The label stays null when none was given in XML or set before this call.
        labelView.setText(label);
        updateValue();
        updateClearIcon();
    }
}
