/*
 * Shows the selected sort option as an icon and an optional label. Once setSortOptionList has
 * wired a click handler, a tap opens a SingleChoiceDialog that lists the options. A pick goes
 * through onOptionSelected, which updates the selection when auto-update is on and then always
 * notifies the caller's Listener. selectedOption and showText are the state that updateViews
 * renders, so each setter that changes them calls it.
 */
package com.galdato.serenity4.view.sort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.dialog.choice.SingleChoiceDialog;

import java.util.List;

public class SortView extends FrameLayout {

    public interface Listener {
        void onSortOptionSelected(SortOption selectedOption);
    }

    List<SortOption> sortOptionList;
    SortOption selectedOption;

    View layout;
    ImageView iconView;
    TextView labelView;

    boolean isAutoUpdateEnabled = true;
    boolean showText = true;

    public SortView(Context context) {
        super(context);
        init();
    }

    /**
     * The list is stored before init so initOptions can preselect its first entry; the other
     * constructors leave both the list and the selection null.
     */
    public SortView(Context context, List<SortOption> sortOptionList) {
        super(context);
        this.sortOptionList = sortOptionList;
        init();
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SortOption getSelectedOption() {
        return selectedOption;
    }

    /**
     * initLayout must run first because updateViews writes to the icon and label views it looks
     * up.
     */
    protected void init() {
        initLayout();
        initOptions();
        updateViews();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.sort_view, this);
        layout = findViewById(R.id.layout);
        iconView = layout.findViewById(R.id.icon);
        labelView = layout.findViewById(R.id.label);
    }

    protected void initOptions() {
        // Only fills an empty selection; with a null or empty list nothing is selected, and
        // updateViews then leaves the icon and label text untouched.
        if (sortOptionList != null && sortOptionList.size() > 0 && selectedOption == null) {
            selectedOption = sortOptionList.get(0);
        }
    }

    /**
     * With auto-update off, the view keeps showing the old option and the listener decides whether
     * to call setSelectedOption; the listener is notified in both cases and must not be null.
     */
    protected void onOptionSelected(SortOption option, Listener listener) {
        if (isAutoUpdateEnabled) {
            setSelectedOption(option);
        }
        listener.onSortOptionSelected(option);
    }

    public void openChoiceDialog(FragmentManager fragmentManager, String title, Listener listener) {
        SingleChoiceDialog.create(title, (List) sortOptionList, selectedOption)
                .setListener(option -> onOptionSelected((SortOption) option, listener))
                .show(fragmentManager);
    }

    public void setAutoUpdateEnabled(boolean autoUpdateEnabled) {
        isAutoUpdateEnabled = autoUpdateEnabled;
    }

    /**
     * updateViews resets label visibility from showText, so a later setSelectedOption or
     * setShowText overrides what this sets.
     */
    public void setHasLabel(boolean hasLabel) {
        labelView.setVisibility(hasLabel ? VISIBLE : GONE);
    }

    public void setSelectedOption(SortOption option) {
        selectedOption = option;
        updateViews();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        updateViews();
    }

    public void setSortOptionList(FragmentManager fragmentManager, String dialogTitle, List<SortOption> sortOptionList, Listener listener) {
        // Does not rerun initOptions, so a view built without a list still has no selection after
        // this call.
        this.sortOptionList = sortOptionList;
        layout.setOnClickListener(v -> openChoiceDialog(fragmentManager, dialogTitle, listener));
    }

    protected void updateViews() {
        if (selectedOption != null) {
            iconView.setImageResource(selectedOption.getIcon());
            labelView.setText(selectedOption.getLabel());
        }
        labelView.setVisibility(showText ? VISIBLE : GONE);
    }
}
