/*
 * Gives HomeFragment the single shared HomeLiveData instance.
 */
package net.dorsavik.main.home;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

    public HomeLiveData getHomeLiveData() {
        return HomeLiveData.getInstance();
    }
}
