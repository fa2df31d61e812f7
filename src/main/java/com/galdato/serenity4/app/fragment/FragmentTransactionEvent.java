package com.galdato.serenity4.app.fragment;

/**
 * Posted on the main bus whenever the fragment shown in the tab bar may have changed: a tab
 * switch or a change of a tab's back stack.
 */
public class FragmentTransactionEvent {
}
