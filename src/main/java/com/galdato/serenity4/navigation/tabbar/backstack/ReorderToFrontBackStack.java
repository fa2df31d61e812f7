/*
 * Keeps each tab once and moves a reselected tab to the top: [0,1,2] plus 1 gives [0,2,1].
 */
package com.galdato.serenity4.navigation.tabbar.backstack;

import java.io.Serializable;

/**
 * Reorder to latest
 */
public class ReorderToFrontBackStack extends TabBarBackStack implements Serializable {
    @Override
    public boolean add(Integer position) {
        stack.remove(position);
        return stack.add(position);
    }
}
