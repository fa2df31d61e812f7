package com.galdato.serenity4.view.header.action;

/**
 * Implemented by the activity that shows action headers.
 */
public interface OnActionHeaderClickListener {

    void onActionHeaderClick(int actionId);
}
