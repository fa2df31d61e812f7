/*
 * Replaces the top tab instead of stacking on it: [0,2] plus 1 gives [0,1], and selecting the
 * start tab from [0,1] leaves [0].
 */
package com.galdato.serenity4.navigation.tabbar.backstack;

import java.io.Serializable;

public class ReturnToStartBackStack extends TabBarBackStack implements Serializable {
    @Override
    public boolean add(Integer position) {
        // Drop the current top entry
        if (stack.size() > 1) {
            stack.remove(stack.size() - 1);
        }
        if (position != startPosition)
            stack.add(position);
        return true;
    }
}
