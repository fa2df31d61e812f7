package com.galdato.serenity4.navigation.chip;

/**
 * Posted on the main bus once the pager has settled on a newly selected page. The id is the hash
 * code of the fragment holding the pager.
 */
public class ChipNavigationEvent {

    int id;

    public ChipNavigationEvent(int id) {
        this.id = id;
    }
}
