/*
 * Records no selections, so only the start position remains and canPop returns false.
 */
package com.galdato.serenity4.navigation.tabbar.backstack;

import java.io.Serializable;

public class FinishBackStack extends TabBarBackStack implements Serializable {
    @Override
    public boolean add(Integer position) {
        return true;
    }
}
