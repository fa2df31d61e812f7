package com.galdato.serenity4.view.actionbar;

import java.util.ArrayList;

/**
 * The actions of one ActionBar, in order; also a list row shown by ActionListViewHolder.
 */
public class ActionList extends ArrayList<Action> {
}
