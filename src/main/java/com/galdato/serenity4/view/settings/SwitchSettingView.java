/*
 * A settings row with a switch, inflated from a layout and filled from XML attributes or from a
 * SwitchSetting through update. The row shows either one single line or a title, text and
 * description, each hidden when empty. Setting any of the last three hides the single line, and
 * setSingleText hides the other three. The change listener is kept in a field so the non-animated
 * setChecked can detach and reattach it, keeping those changes from reaching it. When the row is
 * enabled, a tap anywhere on it clicks the switch.
 */
package com.galdato.serenity4.view.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galdato.serenity4.R;

public class SwitchSettingView extends FrameLayout {

    /**
     * Last listener given to setOnCheckedChangedListener, null until then. The non-animated
     * setChecked reattaches it.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    View layout;
    TextView titleView;
    TextView textView;
    TextView descriptionView;
    TextView singleTextView;
    SwitchCompat buttonView;

    public SwitchSettingView(Context context) {
        super(context);
        init(null);
    }

    public SwitchSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SwitchSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    protected boolean hasValue(String value) {
        // Null and empty both count as no value, so setTitle("") hides the title.
        return value != null && value.length() > 0;
    }

    protected void inflateLayout() {
        inflate(getContext(), R.layout.switch_setting, this);
    }

    protected void init(AttributeSet attrs) {
        initLayout(attrs);
    }

    protected void initLayout(AttributeSet attrs) {

        // Inflate layout
        inflateLayout();

        // Init widgets
        layout = findViewById(R.id.layout);
        titleView = layout.findViewById(R.id.title);
        textView = layout.findViewById(R.id.switch_text);
        descriptionView = layout.findViewById(R.id.description);
        singleTextView = layout.findViewById(R.id.single_text);
        // The switch is found by tag, not by id.
        buttonView = layout.findViewWithTag("switch_button");

        // Set up attributes
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.SwitchSetting,
                    0, 0
            );

            // Get data
            String title = a.getString(R.styleable.SwitchSetting_switchSetting_title);
            String text = a.getString(R.styleable.SwitchSetting_switchSetting_text);
            String description = a.getString(R.styleable.SwitchSetting_switchSetting_description);
            boolean isChecked = a.getBoolean(R.styleable.SwitchSetting_switchSetting_checked, false);

            // Update view
            setTitle(title);
            setText(text);
            setDescription(description);
            // Applies the XML state without animation and without notifying a listener.
            setChecked(isChecked, false);
        } else {
            // Update view
            setTitle(null);
            setText(null);
            setDescription(null);
        }
        // Runs after the widgets are found, because it uses buttonView and layout.
        updateEnabled();
    }

    public boolean isChecked() {
        return buttonView.isChecked();
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /**
     * animate true goes straight to the switch, which animates and notifies its listener. animate
     * false only acts when the state differs: it detaches the listener, sets the state and jumps
     * to the end drawables so the thumb does not slide.
     */
    public void setChecked(boolean checked, boolean animate) {
        if (animate) {
            buttonView.setChecked(checked);
        } else {
            if (checked != isChecked()) {
                buttonView.setOnCheckedChangeListener(null);
                buttonView.setChecked(checked);
                buttonView.jumpDrawablesToCurrentState();
                // Reattaches the stored field, which setOnCheckedChangedListener keeps equal to
                // the switch's listener.
                buttonView.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        }
    }

    public void setDescription(String value) {
        descriptionView.setText(value);
        descriptionView.setVisibility(hasValue(value) ? View.VISIBLE : View.GONE);
        singleTextView.setVisibility(View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Calls super first so updateEnabled reads the new isEnabled value.
        super.setEnabled(enabled);
        updateEnabled();
    }

    public void setOnCheckedChangedListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
        buttonView.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setSingleText(String value) {
        singleTextView.setText(value);
        titleView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        singleTextView.setVisibility(View.VISIBLE);
    }

    public void setText(String value) {
        textView.setText(value);
        textView.setVisibility(hasValue(value) ? View.VISIBLE : View.GONE);
        singleTextView.setVisibility(View.GONE);
    }

    public void setTitle(String value) {
        titleView.setText(value);
        titleView.setVisibility(hasValue(value) ? View.VISIBLE : View.GONE);
        singleTextView.setVisibility(View.GONE);
    }

    public void update(SwitchSetting setting) {

        // Any non-null singleText, even an empty one, selects single-line mode; the title, text
        // and description are then ignored.
        if (setting.getSingleText() != null) {
            setSingleText(setting.getSingleText());
        } else {
            setTitle(setting.getTitle());
            setText(setting.getText());
            setDescription(setting.getDescription());
        }

        // Reset the listener
        // (Prevents from getting fired when we programmatically adjust the checked state)
        setOnCheckedChangedListener(null);
        // Goes through the animated path with no listener attached, so a state change animates but
        // notifies no one.
        setChecked(setting.isChecked());
        // May pass null when the weak listener has been collected, which leaves the switch with no
        // listener.
        setOnCheckedChangedListener(setting.getListener());
    }

    protected void updateEnabled() {
        buttonView.setEnabled(isEnabled());
        if (isEnabled()) {
            layout.setBackgroundResource(R.drawable.ripple);
            // performClick toggles the switch and fires its listener as a direct tap on the switch
            // would.
            layout.setOnClickListener((v) -> buttonView.performClick());
        } else {
            // Disabled rows lose the ripple and the row click, and the switch itself is disabled
            // above.
            layout.setBackground(null);
            layout.setOnClickListener(null);
        }
    }
}
