/*
 * Builds one row of the popup menu. It inflates the item layout and shows the item's icon. The
 * label is the item's literal text, or else a string resource resolved through the context. A
 * click on the row reports the row's item to the given listener. Only the two-argument constructor
 * inflates the layout and fills the views; the other constructors store the item only.
 */
package com.galdato.serenity4.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.button.RoundIcon;

public class PopupMenuItemView extends FrameLayout {

    View itemView;
    RoundIcon iconView;
    TextView labelView;
    PopupMenuItem popupMenuItem;

    public PopupMenuItemView(Context context, PopupMenuItem popupMenuItem) {
        super(context);
        // The item must be set before init, because updateViews reads it during inflation.
        this.popupMenuItem = popupMenuItem;
        init();
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.popup_menu_item, this);
        itemView = findViewById(R.id.popup_menu_item);
        iconView = findViewById(R.id.popup_menu_item_icon);
        labelView = findViewById(R.id.popup_menu_item_label);

        updateViews();
    }

    public PopupMenuItemView(Context context, AttributeSet attrs, PopupMenuItem popupMenuItem) {
        super(context, attrs);
        this.popupMenuItem = popupMenuItem;
    }

    public PopupMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, PopupMenuItem popupMenuItem) {
        super(context, attrs, defStyleAttr);
        this.popupMenuItem = popupMenuItem;
    }

    public PopupMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, PopupMenuItem popupMenuItem) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.popupMenuItem = popupMenuItem;
    }

    /**
     * Requires the inflated row view; each call replaces the previous click listener and passes
     * this row's item to the new listener.
     */
    public void setSelectListener(PopupMenuItemSelectListener listener) {

        itemView.setOnClickListener(v -> listener.onPopupItemSelected(popupMenuItem));
    }

    protected void updateViews() {

        iconView.setIcon(popupMenuItem.getIcon());

        // A literal label wins; otherwise getLabelId must name a valid string resource, or
        // getString throws.
        if (popupMenuItem.hasLabel()) {
            labelView.setText(popupMenuItem.getLabel());
        } else {
            labelView.setText(getContext().getString(popupMenuItem.getLabelId()));
        }

    }
}
