/*
 * Declares a single dismiss operation for anything that can be closed.
 */
package com.galdato.serenity4.app.dialog;

public interface Dismissable {

    void dismiss();
}
