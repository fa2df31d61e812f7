/*
 * Shows a tappable form field whose value is a set of choices picked in a MultipleChoiceDialog.
 * Labels and keys come from two parallel lists, and the chosen items are stored as indexes into
 * both lists. Tapping the value hides the keyboard and opens the dialog with a copy of the current
 * indexes. The dialog's onFinish hands the new indexes back through setPositions, which redraws
 * the text and the clear icon. The lists and flags are @State fields, and after a restore the
 * views are redrawn from them.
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
import com.galdato.serenity4.app.dialog.MultipleChoiceDialog;
import com.galdato.serenity4.app.layout.Keyboard;

import icepick.State;

import java.util.ArrayList;

/**
 * Relies on the inherited valueView, highlightSelected and highlightValue, which initViews and
 * updateClearIcon use.
 */
public class MultipleChoiceField extends FormField implements MultipleChoiceDialog.OnFinishListener {
    @State boolean isClearable;
    @State String emptyValue;
    @State String label;
    /**
     * Each entry pairs with the valueList entry at the same index, so both lists must stay the
     * same length and order.
     */
    @State ArrayList<String> keyList = new ArrayList<>();
    @State ArrayList<String> valueList = new ArrayList<>();
    /**
     * Indexes into keyList and valueList; an empty list means nothing is selected.
     */
    @State ArrayList<Integer> selectedPositions = new ArrayList<>();

    ImageView clearIcon;
    TextView labelView;

    public MultipleChoiceField(Context context) {
        super(context);
        init(null);
    }

    public MultipleChoiceField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MultipleChoiceField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public String getEmptyValue() {
        return emptyValue;
    }

    public ArrayList<String> getKeyList() {
        return keyList;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Maps each selected index to its key, in selection order; every index must be below
     * keyList.size().
     */
    public ArrayList<String> getSelectedKeyList() {
        ArrayList<String> result = new ArrayList<>();

        for (Integer position : selectedPositions) {
            result.add(keyList.get(position));
        }

        return result;
    }

    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public ArrayList<String> getSelectedValueList() {
        ArrayList<String> result = new ArrayList<>();

        for (Integer position : selectedPositions) {
            result.add(valueList.get(position));
        }

        return result;
    }

    /**
     * Joins the selected labels with ", ". For example, positions [0, 2] over values [A, B, C]
     * give "A, C". Returns null rather than "" when nothing is selected.
     */
    public String getSelectedValues() {
        String result = "";

        ArrayList<String> selectedValues = getSelectedValueList();

        if (selectedValues.size() > 0) {
            for (String value : selectedValues) {
                result += (result.length() > 0 ? ", " : "") +  value;
            }
        }

        return result.length() > 0 ? result : null;
    }

    public ArrayList<String> getValueList() {
        return valueList;
    }

    /**
     * Reads the XML attributes before initViews so that isClearable and the lists are set when the
     * views are first drawn. Without attributes, isClearable keeps its field default of false, so
     * the clear icon is hidden.
     */
    protected void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.form_field, this);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.MultipleChoiceField,
                    0,
                    0
            );

            label = a.getString(R.styleable.MultipleChoiceField_multipleChoiceField_label);
            emptyValue = a.getString(R.styleable.MultipleChoiceField_multipleChoiceField_emptyValue);

            // Keys are appended to the already created list, so any entries added earlier stay in
            // front.
            CharSequence[] keys = a.getTextArray(R.styleable.MultipleChoiceField_multipleChoiceField_keys);
            if (keys != null) {
                for (int i = 0; i < keys.length; i++) {
                    keyList.add(keys[i].toString());
                }
            }

            CharSequence[] values = a.getTextArray(R.styleable.MultipleChoiceField_multipleChoiceField_values);
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    valueList.add(values[i].toString());
                }
            }

            // The clearable and highlight flags default to true only when attributes are present.
            isClearable = a.getBoolean(R.styleable.MultipleChoiceField_multipleChoiceField_clearable, true);
            highlightSelected = a.getBoolean(R.styleable.MultipleChoiceField_multipleChoiceField_highlightSelected, true);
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
     * Clears the current list in place instead of replacing it. A list passed to setPositions is
     * therefore emptied too.
     */
    protected void onClearClick() {
        selectedPositions.clear();
        updateValue();
        updateClearIcon();
    }

    @Override
    public void onFinish(ArrayList<Integer> selectedPositions) {
        setPositions(selectedPositions);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        updateViews();
    }

    /**
     * Requires the context to be both an Activity and a SerenityActivity, or the casts throw. The
     * dialog gets a copy of the positions, so its edits do not change this field until onFinish
     * delivers them.
     */
    protected void onSelectClick() {
        Keyboard.hide((Activity) getContext());

        MultipleChoiceDialog.create(label)
                .setItems(valueList, new ArrayList<>(selectedPositions))
                .setOnFinishListener(this)
                .show(((SerenityActivity) getContext()).getSupportFragmentManager());
    }

    public void setClearable(boolean isClearable) {
        this.isClearable = isClearable;
        clearIcon.setVisibility(isClearable ? View.VISIBLE : View.GONE);
    }

    public void setEmptyValue(String emptyValue) {
        this.emptyValue = emptyValue;
    }

    /**
     * Stores the caller's list itself and does not redraw. Call setPositions or setSelected
     * afterwards so the indexes match the new list.
     */
    public void setKeyList(ArrayList<String> keyList) {
        this.keyList = keyList;
    }

    public void setLabel(String label) {
        this.label = label;
        updateLabel();
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it change this
     * field's selection.
     */
    public void setPositions(ArrayList<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
        updateValue();
        updateClearIcon();
    }

    /**
     * Turns keys into indexes with indexOf and silently drops keys not found in keyList. For
     * example, ["b", "x"] over keys [a, b] selects [1].
     */
    public void setSelected(ArrayList<String> selectedKeyList) {
        ArrayList<Integer> selectedPositions = new ArrayList<>();

        for (String key : selectedKeyList) {
            int position = keyList.indexOf(key);

            if (position >= 0) {
                selectedPositions.add(position);
            }
        }

        setPositions(selectedPositions);
    }

    public void setValueList(ArrayList<String> valueList) {
        this.valueList = valueList;
    }

    /**
     * An empty selection dims the clear icon to 30% with the plain icon colour and turns
     * highlighting off. Any selection shows it at full opacity in the clear-button colour.
     */
    protected void updateClearIcon() {
        if (selectedPositions.isEmpty()) {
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

    /**
     * Shows emptyValue for no selection, the single label for one item, and otherwise the count in
     * the pattern. For example, three selections replace "%number%" with "3".
     */
    protected void updateValue() {
        if (selectedPositions.isEmpty()) {
            valueView.setText(emptyValue);
        } else if (selectedPositions.size() == 1) {
            valueView.setText(valueList.get(selectedPositions.get(0)));
        } else {
            valueView.setText(getContext().getString(R.string.form_field_multiple_choice_pattern).replace("%number%", String.valueOf(selectedPositions.size())));
        }
    }

    protected void updateViews() {
        updateLabel();
        updateValue();
        updateClearIcon();
    }
}
