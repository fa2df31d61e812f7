package com.galdato.serenity4.app.dialog.choice;

import java.io.Serializable;

/**
 * One entry of a SingleChoiceDialog. Serializable, since the dialog keeps its choices in its
 * arguments; the key identifies the entry and must be non-null.
 */
public interface Choice extends Serializable {

    int getIcon();

    String getKey();

    String getLabel();

    boolean hasIcon();
}
