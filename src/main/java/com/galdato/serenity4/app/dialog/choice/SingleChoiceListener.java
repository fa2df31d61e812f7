/*
 * Callback that receives the single Choice the user picked.
 */
package com.galdato.serenity4.app.dialog.choice;

public interface SingleChoiceListener {

    void onSelected(Choice choice);
}
