/*
 * Works like reorder-to-front, except that selecting the start tab clears the history: [0,2,1]
 * plus 0 gives [0].
 */
package com.galdato.serenity4.navigation.tabbar.backstack;

import java.io.Serializable;

public class FinishAfterStartBackStack extends TabBarBackStack implements Serializable {
    @Override
    public boolean add(Integer position) {
        if (position == startPosition)
            stack.clear();
        else
            stack.remove(position);
        return stack.add(position);
    }
}
