package com.galdato.serenity4.navigation.chip;

import java.util.ArrayList;

/**
 * The chips of one navigation, in order. The tag names the list, e.g. in the cache key of the
 * saved page position.
 */
public class ChipList extends ArrayList<ChipItem> {

    String tag;

    public ChipList(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
