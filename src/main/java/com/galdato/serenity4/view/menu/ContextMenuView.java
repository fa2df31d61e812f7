/*
 * Floating menu panel that turns a ContextMenu into ContextMenuItemView children inside its
 * inflated menu container and fades itself in or out on show and hide. Setting a menu rebuilds
 * every row. Each row's clicks go through onItemClick, which prefers a panel-wide select listener
 * and otherwise falls back to the item's own listener. The panel starts invisible once inflated
 * and stays that way until show is called.
 */
package com.galdato.serenity4.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.galdato.serenity4.R;

public class ContextMenuView extends FrameLayout {

    ContextMenu contextMenu;
    ViewGroup menu;
    ContextMenuItemSelectListener selectListener;


    public ContextMenuView(Context context) {
        super(context);
        init();
    }

    public ContextMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContextMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    protected void drawMenuItem(ContextMenuItem contextMenuItem) {
        ContextMenuItemView menuItemView = new ContextMenuItemView(getContext(), contextMenuItem);
        menuItemView.setSelectListener(this::onItemClick);
        this.menu.addView(menuItemView);
    }

    protected void drawMenuItems() {
        // Clearing first keeps rows from an earlier menu from piling up when the same panel is
        // reused for another menu.
        this.menu.removeAllViews();

        for(ContextMenuItem menuItem : this.contextMenu.getItemList()) {
            drawMenuItem(menuItem);
        }

        requestLayout();
    }

    public ContextMenuView hide() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        startAnimation(animation);
        setVisibility(INVISIBLE);

        return this;
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        ViewGroup layout = (ViewGroup) inflate(getContext(), R.layout.context_menu, this);
        this.menu = layout.findViewById(R.id.menu);
        setVisibility(INVISIBLE);
    }

    protected void onItemClick(ContextMenuItem contextMenuItem) {
        // ContextMenuHelper sets the panel-wide listener on every open, so the item's own listener
        // is called directly only when no panel listener is set.
        if(this.selectListener != null) {
            this.selectListener.onContextItemSelected(contextMenuItem);
        }
        else {
            contextMenuItem.getSelectListener().onContextItemSelected(contextMenuItem);
        }
    }

    public ContextMenuView setContextMenu(ContextMenu contextMenu) {
        this.contextMenu = contextMenu;
        drawMenuItems();
        return this;
    }

    public ContextMenuView setPosition(int[] position) {
        // position holds x at index 0 and y at index 1. setX and setY place the view by adjusting
        // its translation from its laid-out spot.
        setX(position[0]);
        setY(position[1]);
        return this;
    }

    public ContextMenuView setSelectListener(ContextMenuItemSelectListener contextMenuSelectListener) {
        this.selectListener = contextMenuSelectListener;
        return this;
    }

    public ContextMenuView show() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        startAnimation(animation);
        setVisibility(View.VISIBLE);
        return this;
    }

}
