/*
 * Drives a context menu overlay for one fragment view. openContextMenu fills the shared
 * ContextMenuView with a menu, shows the overlay and registers a back-press handler. closeMenu
 * hides both layers, runs any pending close action, notifies the listener and cancels that
 * handler. Selecting an item closes the menu and then calls the item's own select listener through
 * runOnClose. The helper observes the fragment's view lifecycle and drops every reference on
 * destroy, so it must not be used after that.
 */
package com.galdato.serenity4.view.menu;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.navigation.tabbar.backstack.BackPressObserver;
import com.galdato.serenity4.notification.Vibrator;

public class ContextMenuHelper implements LifecycleObserver {

    View anchorView;
    BackPressObserver backPressObserver;
    Context context;
    Fragment fragment;
    ContextLayout contextLayout;
    ContextMenuListener listener;

    Runnable runOnClose;

    boolean isOpen;


    public ContextMenuHelper(Fragment fragment) {
        // getViewLifecycleOwner throws while the fragment has no view, so the helper must be built
        // between onCreateView and onDestroyView.
        fragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.contextLayout = new ContextLayout(this.context);
    }

    public static ContextMenuHelper with(Fragment fragment) {
        return new ContextMenuHelper(fragment);
    }

    public ContextMenuHelper closeMenu(Runnable runOnClose) {
        this.runOnClose = runOnClose;
        return closeMenu();
    }

    public ContextMenuView getContextMenuView() {
        return this.contextLayout.getContextMenuView();
    }

    protected void initBackPressObserver() {
        this.backPressObserver = BackPressObserver.with(this.fragment, () -> {
            if (this.isOpen()) {
                this.closeMenu();
                return true;
            }

            return false;
        });
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        this.fragment = null;
        this.context = null;
        this.backPressObserver = null;
        this.contextLayout = null;
        this.anchorView = null;
        this.listener = null;
        this.runOnClose = null;
    }

    protected void onMenuItemSelected(ContextMenuItem contextMenuItem) {
        // Routing the item callback through runOnClose means the overlay is already hidden when
        // the item acts, and onContextMenuClosed fires only after the item's callback returns.
        closeMenu(() -> contextMenuItem.getSelectListener().onContextItemSelected(contextMenuItem));
    }

    public ContextMenuHelper openContextMenu(View anchor, ContextMenu contextMenu) {
        this.anchorView = anchor;

        Vibrator.with(this.context).tick();
        Keyboard.hide(this.fragment);

        ContextMenuView contextMenuView = this.contextLayout.getContextMenuView();

        contextMenuView.setContextMenu(contextMenu);
        contextMenuView.setSelectListener(this::onMenuItemSelected);

        this.contextLayout.show();
        contextMenuView.show();

        // Clicks that reach the overlay itself rather than a menu row close the menu.
        this.contextLayout.setOnClickListener((view) -> this.closeMenu());

        if (this.listener != null) {
            this.listener.onContextMenuOpened();
        }

        // A new back-press observer is made on every open, and closeMenu cancels it. Back closes
        // the menu and consumes the press only while isOpen is true.
        initBackPressObserver();

        this.isOpen = true;
        return this;
    }

    public ContextMenuHelper setListener(ContextMenuListener contextMenuListener) {
        this.listener = contextMenuListener;
        return this;
    }

    public ContextMenuHelper closeMenu() {
        ContextMenuView contextMenuView = this.contextLayout.getContextMenuView();
        contextMenuView.hide();
        this.contextLayout.hide();

        if (this.runOnClose != null) {
            this.runOnClose.run();
            this.runOnClose = null;
        }

        if (this.listener != null) {
            this.listener.onContextMenuClosed();
        }

        // backPressObserver is assigned only in openContextMenu, so closeMenu requires an earlier
        // open.
        this.backPressObserver.cancel();

        this.isOpen = false;
        return this;
    }

}
