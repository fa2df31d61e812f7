package com.galdato.serenity4.navigation.chip;

import androidx.fragment.app.Fragment;

/**
 * Creates the page for a chip tag. Returning null gives an empty page.
 */
public interface FragmentFactory {

    Fragment createFragment(String tag);
}
