/*
 * Full-screen overlay that inflates the context menu layout into itself and keeps the
 * ContextMenuView found there. show adds it to the hosting Activity as a match-parent content view
 * and tints the status and navigation bars with the dimmed color. hide sets both bars back to the
 * navigation-bar color and detaches the overlay from its parent. Both paths cast the Context to
 * Activity, so the overlay must be built with an Activity.
 */
package com.galdato.serenity4.view.menu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;

public class ContextLayout extends FrameLayout {

    ContextMenuView contextMenuView;


    public ContextLayout(Context context) {
        super(context);
        init();
    }

    public ContextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    protected void dimBackground() {
        Activity activity = (Activity) getContext();
        int color = ContextCompat.getColor(getContext(), R.color.dimmed_background);
        activity.getWindow().setNavigationBarColor(color);
        activity.getWindow().setStatusBarColor(color);
    }

    public ContextMenuView getContextMenuView() {
        return this.contextMenuView;
    }

    public void hide() {
        undimBackground();

        // Skips removal when the overlay was never added or has already been removed, so calling
        // hide twice is harmless.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }


    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so the lookup searches the freshly inflated children.
        ViewGroup layoutView = (ViewGroup) inflate(getContext(), R.layout.context_layout, this);
        this.contextMenuView = layoutView.findViewById(R.id.context_menu_view);
    }

    public void show() {
        ((Activity) getContext()).addContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dimBackground();
    }

    protected void undimBackground() {
        Activity activity = (Activity) getContext();
        int color = ContextCompat.getColor(getContext(), R.color.navigation_bar_background);
        activity.getWindow().setNavigationBarColor(color);
        activity.getWindow().setStatusBarColor(color);
    }

}
