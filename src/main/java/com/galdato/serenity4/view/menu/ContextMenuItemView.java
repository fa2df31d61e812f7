/*
 * One row of a context menu. It inflates the item layout, shows the item's icon, and shows either
 * the item's literal label or the string resource named by its label id. Clicks on the inner item
 * view go to the select listener that was set, along with the item this row was built for.
 */
package com.galdato.serenity4.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.button.RoundIcon;

public class ContextMenuItemView extends FrameLayout {

    RoundIcon iconView;
    View itemView;
    TextView labelView;
    ContextMenuItem contextMenuItem;


    public ContextMenuItemView(Context context, ContextMenuItem contextMenuItem) {
        super(context);
        this.contextMenuItem = contextMenuItem;
        // Only this constructor calls init, so only it builds the child views that
        // setSelectListener and updateViews depend on.
        init();
    }

    public ContextMenuItemView(Context context, AttributeSet attrs, ContextMenuItem contextMenuItem) {
        super(context, attrs);
        this.contextMenuItem = contextMenuItem;
    }

    public ContextMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, ContextMenuItem contextMenuItem) {
        super(context, attrs, defStyleAttr);
        this.contextMenuItem = contextMenuItem;
    }

    public ContextMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ContextMenuItem contextMenuItem) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.contextMenuItem = contextMenuItem;
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.context_menu_item, this);

        this.itemView = findViewById(R.id.context_menu_item);
        this.iconView = findViewById(R.id.context_menu_item_icon);
        this.labelView = findViewById(R.id.context_menu_item_label);

        updateViews();
    }

    public void setSelectListener(ContextMenuItemSelectListener selectListener) {
        // A View holds a single click listener, so calling this again replaces the previous
        // listener instead of adding to it.
        this.itemView.setOnClickListener((View view) ->
                selectListener.onContextItemSelected(this.contextMenuItem));
    }

    protected void updateViews() {
        this.iconView.setIcon( this.contextMenuItem.getIcon());

        // A literal label takes priority, and getLabelId is read only when hasLabel is false.
        if ( this.contextMenuItem.hasLabel()) {
            this.labelView.setText( this.contextMenuItem.getLabel());
        }
        else {
            this.labelView.setText(getContext().getString( this.contextMenuItem.getLabelId()));
        }
    }

}
