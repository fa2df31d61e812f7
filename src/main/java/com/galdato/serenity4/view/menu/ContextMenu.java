package com.galdato.serenity4.view.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a context menu, top to bottom; add them to getItemList().
 */
public class ContextMenu {

    List<ContextMenuItem> itemList = new ArrayList<>();

    public List<ContextMenuItem> getItemList() {
        return itemList;
    }
}
