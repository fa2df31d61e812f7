package com.galdato.serenity4.app.dialog.choice;

/**
 * A row of the choice list: the choice and whether it is the selected one.
 */
public class ChoiceCell {

    Choice choice;
    boolean isSelected;

    public ChoiceCell(Choice choice, boolean isSelected) {
        this.choice = choice;
        this.isSelected = isSelected;
    }

    public Choice getChoice() {
        return choice;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
