/*
 * Builds the menu panel: it inflates a container and adds one PopupMenuItemView for each item of
 * the current PopupMenu. It starts invisible and fades in and out. A click on a row goes to the
 * select listener set on this panel, or to the item's own listener when none is set.
 */
package com.galdato.serenity4.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.galdato.serenity4.R;

public class PopupMenuView extends FrameLayout {

    ViewGroup menu;
    PopupMenu popupMenu;
    PopupMenuItemSelectListener selectListener;

    public PopupMenuView(Context context) {
        super(context);
        init();
    }

    protected void drawMenuItem(PopupMenuItem popupMenuItem) {
        PopupMenuItemView view = new PopupMenuItemView(getContext(), popupMenuItem);
        view.setSelectListener(this::onItemClick);

        menu.addView(view);
    }

    /**
     * Rows are rebuilt from scratch on each setPopupMenu, so reusing the panel for another open
     * does not stack old rows.
     */
    protected void drawMenuItems() {

        menu.removeAllViews();

        for (PopupMenuItem popupMenuItem : popupMenu.getItemList()) {
            drawMenuItem(popupMenuItem);
        }

        requestLayout();
    }

    public PopupMenuView hide() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        startAnimation(animation);

        setVisibility(INVISIBLE);

        return this;
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        ViewGroup viewGroup = (ViewGroup) inflate(getContext(), R.layout.popup_menu, this);
        menu = viewGroup.findViewById(R.id.menu);
        // INVISIBLE rather than GONE keeps the panel measured, so its height is known before the
        // popup is positioned.
        setVisibility(INVISIBLE);
    }

    protected void onItemClick(PopupMenuItem popupMenuItem) {

        if (selectListener != null) {
            selectListener.onPopupItemSelected(popupMenuItem);
        } else {
            // Without a panel listener, the item's own listener runs directly and nothing closes
            // the popup first.
            popupMenuItem.getSelectListener().onPopupItemSelected(popupMenuItem);
        }

    }

    public PopupMenuView setPopupMenu(PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
        drawMenuItems();
        return this;
    }

    /**
     * Expects an x, y pair such as the one getLocationOnScreen fills.
     */
    public PopupMenuView setPosition(int[] location) {
        setX(location[0]);
        setY(location[1]);
        return this;
    }

    public PopupMenuView setSelectListener(PopupMenuItemSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public PopupMenuView show() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        startAnimation(animation);

        setVisibility(VISIBLE);

        return this;
    }

    public PopupMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopupMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}
