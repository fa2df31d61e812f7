/*
 * Holds the key, label and icon resource that Choice asks for, all set once in the constructor.
 */
package com.galdato.serenity4.view.sort;

import com.galdato.serenity4.app.dialog.choice.Choice;

/**
 * A sort order shown by SortView and offered in its single-choice dialog.
 */
public class SortOption implements Choice {

    String key;
    String label;
    int icon;

    public SortOption(String key, String label, int icon) {
        this.key = key;
        this.label = label;
        this.icon = icon;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean hasIcon() {
        // Android gives no resource the id 0, so 0 marks an option shown without an icon.
        return icon != 0;
    }
}
