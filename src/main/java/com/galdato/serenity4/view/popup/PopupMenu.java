package com.galdato.serenity4.view.popup;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a Popup menu, top to bottom; add them to getItemList().
 */
public class PopupMenu {

    List<PopupMenuItem> itemList = new ArrayList<>();

    public List<PopupMenuItem> getItemList() {
        return itemList;
    }
}
